/*
 * Forwards location calls to a settable ILocation delegate through one lazily created
 * LocationProxy. Without a delegate, getLocTime gives 0, getLocationData gives null, isDataNew
 * gives false, and tryLocale does nothing.
 */
package com.bytedance.article.depend.manager;

import android.content.Context;

import com.bytedance.article.depend.base.Singleton;
import com.bytedance.common.plugin.interfaces.location.ILocation;

import org.json.JSONObject;

public final class LocationProxy implements ILocation {
    private static Singleton<LocationProxy> instance = new LocationProxyFactory();

    public ILocation delegate;

    public static LocationProxy getInstance() {
        return instance.get();
    }

    @Override
    public final long getLocTime(Context context) {
        return this.delegate != null ? this.delegate.getLocTime(context) : 0;
    }

    @Override
    public final JSONObject getLocationData(Context context) {
        return this.delegate != null ? this.delegate.getLocationData(context) : null;
    }

    @Override
    public final boolean isDataNew(Context context, long j) {
        // A missing delegate looks the same as stale data here, since both give false.
        return this.delegate != null ? this.delegate.isDataNew(context, j) : false;
    }

    @Override
    public final void tryLocale(Context context, boolean z, boolean z2) {
        if (this.delegate != null) {
            this.delegate.tryLocale(context, z, z2);
        }
    }
}
