// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): changes a request before it is built.
package com.bytedance.retrofit2;

public interface RequestInterceptor {
    void interceptRequest(RequestBuilder builder);
}
