// Stands in for the maker's pluggable HTTP client (com.bytedance.common.utility.CommonHttpClient):
// the app sets the client its library code fetches urls with.
package com.bytedance.common.utility;

public abstract class CommonHttpClient {
    private static volatile CommonHttpClient instance;

    public static void setInstance(CommonHttpClient client) {
        instance = client;
    }

    public static CommonHttpClient getInstance() {
        return instance;
    }

    /** The body of url, reading at most maxLength bytes when maxLength > 0. */
    public abstract String get(int maxLength, String url) throws Exception;

    /** Posts data (of the content type) to url and returns the response body. */
    public abstract String post(int maxLength, String url, byte[] data, String contentType) throws Exception;
}
