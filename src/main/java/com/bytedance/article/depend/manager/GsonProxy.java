/*
 * Parses JSON either through a settable ServiceLocator delegate or, with none set, through a new
 * Gson instance, all behind one lazily created GsonProxy.
 */
package com.bytedance.article.depend.manager;

import android.util.Log;

import com.bytedance.article.bridge.ServiceLocator;
import com.bytedance.article.depend.base.Singleton;
import com.bytedance.common.utility.LogUtil;

public final class GsonProxy implements ServiceLocator {
    private static Singleton<GsonProxy> instance = new GsonProxyFactory();

    public ServiceLocator delegate;

    public static GsonProxy getInstance() {
        return instance.get();
    }

    @Override
    public final <T> T getService(String str, Class<T> cls) {
        if (this.delegate != null) {
            try {
                return this.delegate.getService(str, cls);
            } catch (Exception e) {
                Log.d("GsonDependManager", "fromJson exception: " + e);
                if (LogUtil.isDebugEnabled()) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return null;
    }

    /** The object of cls parsed from json: through the delegate when one is set, else with gson. */
    public final <T> T fromJson(String json, Class<T> cls) {
        if (this.delegate != null) {
            // The json text is passed as getService's string argument, so delegate errors follow
            // the debug rule above.
            return getService(json, cls);
        }
        try {
            return new com.google.gson.Gson().fromJson(json, cls);
        } catch (Exception e) {
            Log.d("GsonDependManager", "fromJson exception: " + e);
            return null;
        }
    }
}
