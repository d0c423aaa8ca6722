/*
 * Builds the LocationProxy that LocationProxy.getInstance hands out, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class LocationProxyFactory extends Singleton<LocationProxy> {
    LocationProxyFactory() {
    }

    @Override
    public final LocationProxy create() {
        return new LocationProxy();
    }
}
