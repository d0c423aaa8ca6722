/*
 * Builds the FileProxy returned by FileProxy.getInstance, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class FileProxyFactory extends Singleton<FileProxy> {
    FileProxyFactory() {
    }

    @Override
    public final FileProxy create() {
        return new FileProxy();
    }
}
