/*
 * Builds the ShareProxy returned by ShareProxy.getInstance, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class ShareProxyFactory extends Singleton<ShareProxy> {
    ShareProxyFactory() {
    }

    @Override
    public final ShareProxy create() {
        return new ShareProxy();
    }
}
