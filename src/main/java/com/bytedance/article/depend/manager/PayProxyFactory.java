/*
 * Builds the PayProxy returned by PayProxy.getInstance, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class PayProxyFactory extends Singleton<PayProxy> {
    PayProxyFactory() {
    }

    @Override
    public final PayProxy create() {
        return new PayProxy();
    }
}
