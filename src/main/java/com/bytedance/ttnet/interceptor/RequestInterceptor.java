package com.bytedance.ttnet.interceptor;

import com.bytedance.retrofit2.RequestBuilder;
import com.bytedance.retrofit2.ResponseInterceptor;
import com.bytedance.retrofit2.Response;
import com.bytedance.retrofit2.client.Request;

/**
 * Base of the app's call interceptors: processRequest sees each request before it is built,
 * checkApiError each response before it is converted (and may throw to fail the call).
 */
public abstract class RequestInterceptor implements com.bytedance.retrofit2.RequestInterceptor, ResponseInterceptor {

    public void processRequest(RequestBuilder request) {
    }

    public void checkApiError(Request request, Response response) throws Throwable {
    }

    @Override
    public final void interceptRequest(RequestBuilder builder) {
        processRequest(builder);
    }

    @Override
    public final void interceptResponse(Request request, Response response) throws Throwable {
        checkApiError(request, response);
    }
}
