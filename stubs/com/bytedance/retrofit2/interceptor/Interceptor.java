// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): sees a request on its way and may change it or its response.
package com.bytedance.retrofit2.interceptor;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;
}
