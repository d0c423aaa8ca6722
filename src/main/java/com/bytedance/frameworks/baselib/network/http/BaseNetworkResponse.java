package com.bytedance.frameworks.baselib.network.http;

/**
 * What the HTTP layer reports about one request besides its body: the timeouts the caller set for
 * it, and the result of checking the response signature.
 */
public class BaseNetworkResponse {
    /**
     * Milliseconds. SsOkHttp3Client applies them only when connectTimeout > 0.
     */
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public String decodedSign;
    public String expectedSign;
    public boolean isJsonBody;
    public long signCheckTime;
}
