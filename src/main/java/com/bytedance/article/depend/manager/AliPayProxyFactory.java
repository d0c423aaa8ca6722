/*
 * Builds the AliPayProxy returned by AliPayProxy.getInstance, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class AliPayProxyFactory extends Singleton<AliPayProxy> {
    AliPayProxyFactory() {
    }

    @Override
    public final AliPayProxy create() {
        return new AliPayProxy();
    }
}
