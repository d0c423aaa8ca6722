// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): sees each response before it is converted.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Request;

public interface ResponseInterceptor {
    void interceptResponse(Request request, Response response) throws Throwable;
}
