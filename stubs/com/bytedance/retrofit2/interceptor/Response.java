// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the response an interceptor chain gives back: the raw client response.
package com.bytedance.retrofit2.interceptor;

public final class Response {
    public final com.bytedance.retrofit2.client.Response raw;

    public Response(com.bytedance.retrofit2.client.Response raw) {
        this.raw = raw;
    }
}
