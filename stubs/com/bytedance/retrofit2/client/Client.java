// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the HTTP client a call runs on.
package com.bytedance.retrofit2.client;

import java.io.IOException;

public interface Client {
    Response execute(Request request) throws IOException;

    interface Provider {
        Client get();
    }
}
