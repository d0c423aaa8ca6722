// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the result of a call, the raw response with its converted body.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

public class Response<T> {
    public final com.bytedance.retrofit2.client.Response raw;
    public final T body;

    protected Response(com.bytedance.retrofit2.client.Response raw, T body) {
        this.raw = raw;
        this.body = body;
    }

    public com.bytedance.retrofit2.client.Response raw() {
        return raw;
    }

    public T body() {
        return body;
    }

    public int code() {
        return raw == null ? 0 : raw.status;
    }

    public List<Header> headers() {
        return raw == null ? null : raw.headers;
    }

    public boolean isSuccessful() {
        return raw != null && raw.status >= 200 && raw.status < 300;
    }
}
