/*
 * Builds the GsonProxy returned by GsonProxy.getInstance, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class GsonProxyFactory extends Singleton<GsonProxy> {
    GsonProxyFactory() {
    }

    @Override
    public final GsonProxy create() {
        return new GsonProxy();
    }
}
