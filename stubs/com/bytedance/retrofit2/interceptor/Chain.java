// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the rest of the request's way, for an interceptor to go on with.
package com.bytedance.retrofit2.interceptor;

import com.bytedance.retrofit2.client.Request;

import java.io.IOException;

public interface Chain {
    Request request();

    Response proceed(Request request) throws IOException;
}
