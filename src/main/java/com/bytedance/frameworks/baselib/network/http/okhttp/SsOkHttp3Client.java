/*
 * Adapts retrofit's Request and Response to OkHttp. execute copies the url, headers, method and
 * body into an OkHttp request and runs it synchronously on the client from
 * HttpConfig.getOkHttpClient. It then wraps the status, headers and body back into a retrofit
 * Response.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.frameworks.baselib.network.http.BaseNetworkResponse;
import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.client.Response;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * The client retrofit calls run on: sends each request through the app's OkHttp client (with the
 * timeouts of the request's BaseNetworkResponse extra info, when it sets them). A status that is
 * not 2xx throws HttpResponseException with the status.
 */
public final class SsOkHttp3Client implements Client {

    @Override
    public Response execute(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
        for (Header h : request.headers) {
            // Headers with a null name or value are dropped, because OkHttp's addHeader rejects
            // nulls.
            if (h.getName() != null && h.getValue() != null) {
                builder.addHeader(h.getName(), h.getValue());
            }
        }
        RequestBody body = null;
        TypedOutput out = request.body;
        if (out != null) {
            MediaType type = out.mimeType() == null ? null : MediaType.parse(out.mimeType());
            body = new TypedRequestBody(type, out);
        } else if ("POST".equals(request.method)) {
            // A POST without a body still gets an empty one, because OkHttp requires a body for
            // POST. Other methods without a body pass null.
            body = RequestBody.create(null, new byte[0]);
        }
        builder.method(request.method, body);
        okhttp3.OkHttpClient client = HttpConfig.getOkHttpClient();
        // Per-request timeouts apply only when the connect timeout is positive. Read and write
        // then default to 15000 ms when they aren't set; connect 5000, read 0 and write 0 give
        // 5000/15000/15000. newBuilder shares the app client's connection pool and dispatcher.
        if (request.extraInfo instanceof BaseNetworkResponse && ((BaseNetworkResponse) request.extraInfo).connectTimeout > 0) {
            BaseNetworkResponse timeouts = (BaseNetworkResponse) request.extraInfo;
            client = client.newBuilder()
                    .connectTimeout(timeouts.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeouts.readTimeout > 0 ? timeouts.readTimeout : 15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeouts.writeTimeout > 0 ? timeouts.writeTimeout : 15000, TimeUnit.MILLISECONDS)
                    .build();
        }
        okhttp3.Response resp = client.newCall(builder.build()).execute();
        // A non-2xx response is closed before throwing so its connection is released, and its body
        // never reaches the caller.
        if (!resp.isSuccessful()) {
            int code = resp.code();
            String message = resp.message();
            resp.close();
            throw new HttpResponseException(code, message);
        }
        List<Header> headers = new ArrayList<>();
        Headers h = resp.headers();
        for (int i = 0; i < h.size(); i++) {
            headers.add(new Header(h.name(i), h.value(i)));
        }
        ResponseBody responseBody = resp.body();
        // The url is that of the final request, which can differ from request.url after redirects
        // or the host-setting rewrite. The body stays open for ResponseTypedInput to read.
        return new Response(resp.request().url().toString(), resp.code(), resp.message(), headers,
                responseBody == null ? null : new ResponseTypedInput(responseBody, false));
    }
}
