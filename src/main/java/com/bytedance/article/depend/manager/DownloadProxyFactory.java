/*
 * Builds the DownloadProxy that DownloadProxy.getInstance hands out, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class DownloadProxyFactory extends Singleton<DownloadProxy> {
    DownloadProxyFactory() {
    }

    @Override
    public final DownloadProxy create() {
        return new DownloadProxy();
    }
}
