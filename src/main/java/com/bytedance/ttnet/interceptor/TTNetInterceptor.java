/*
 * Passes each intercepted call to whatever interceptor AppConfig returns at that moment, looking
 * it up anew on every call. With none configured, it returns null instead of proceeding along the
 * chain.
 */
package com.bytedance.ttnet.interceptor;

import com.bytedance.retrofit2.interceptor.Chain;
import com.bytedance.retrofit2.interceptor.Interceptor;
import com.bytedance.retrofit2.interceptor.Response;
import com.bytedance.ttnet.AppConfig;

import java.io.IOException;

public final class TTNetInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Interceptor interceptor = AppConfig.getInterceptor();
        return interceptor != null ? interceptor.intercept(chain) : null;
    }
}
