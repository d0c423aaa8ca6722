/*
 * Keeps a single DownloadProxy built lazily through DownloadProxyFactory, with a public delegate
 * field.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.bridge.ModuleMarker;
import com.bytedance.article.depend.base.Singleton;

public final class DownloadProxy implements ModuleMarker {
    private static Singleton<DownloadProxy> instance = new DownloadProxyFactory();

    public ModuleMarker delegate;

    public static DownloadProxy getInstance() {
        return instance.get();
    }
}
