package com.bytedance.article.depend.manager;

import com.bytedance.article.bridge.FileCopier;
import com.bytedance.article.depend.base.Singleton;

import java.io.File;

/**
 * File copy proxy. Without a delegate a copy silently does nothing and throws nothing.
 */
public final class FileProxy implements FileCopier {
    private static Singleton<FileProxy> instance = new FileProxyFactory();

    public FileCopier delegate;

    public static FileProxy getInstance() {
        return instance.get();
    }

    @Override
    public final void copyFile(File file, File file2) throws Exception {
        if (this.delegate != null) {
            this.delegate.copyFile(file, file2);
        }
    }
}
