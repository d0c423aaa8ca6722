/*
 * An OkHttp interceptor that, before passing each request on, swaps its url for the one
 * HttpConfig.rewriteUrl returns and keeps its method, headers and body.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends each request to the base of the host setting (HttpConfig.rewriteUrl), when one is set. */
final class HostSettingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String rewritten = HttpConfig.rewriteUrl(url);
        // An unchanged url skips the rebuild. A rewritten url that OkHttp can't parse leaves the
        // request as it came.
        if (rewritten != null && !rewritten.equals(url)) {
            HttpUrl httpUrl = HttpUrl.parse(rewritten);
            if (httpUrl != null) {
                request = request.newBuilder().url(httpUrl).build();
            }
        }
        return chain.proceed(request);
    }
}
