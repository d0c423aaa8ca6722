/*
 * Gives the Cronet network stack its host-side hooks: the cookie header name and debug logging
 * routed through LogUtil. registerAdapter hands the eagerly created single instance to
 * CronetProxy.
 */
package com.ss.android.newmedia.net.cronet;

import com.bytedance.common.plugin.faces.CronetProxy;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.http.cronet.ICronetDepend;

public final class CronetDependAdapter implements ICronetDepend {
    private static CronetDependAdapter instance = new CronetDependAdapter();

    private CronetDependAdapter() {
    }

    @Override
    public final void setAdapter(ICronetDepend iCronetDepend) {
    }

    @Override
    public final String getSsCookieKey() {
        return "X-SS-Cookie";
    }

    @Override
    public final void loggerD(String str, String str2) {
        LogUtil.debugWithTag(str, str2);
    }

    @Override
    public final boolean loggerDebug() {
        return LogUtil.isDebugEnabled();
    }

    /**
     * Any failure while registering is logged and then rethrown, so the caller still sees it.
     */
    public static void registerAdapter() throws Throwable {
        try {
            CronetProxy.inst().setAdapter(instance);
        } catch (Throwable th) {
            LogUtil.error("CronetDependAdapter", "load CronetDependManager exception: " + th);
            throw th;
        }
    }
}
