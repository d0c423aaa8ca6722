/*
 * Adds per-request details to the base response: session key, elapsed time, retry counts, cache
 * and HTTPS flags, timeout state, trace id and extra JSON.
 */
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseNetworkResponse;

import org.json.JSONObject;

public final class NetworkResponse extends BaseNetworkResponse {
    public String sessionKey;
    public long costTime;
    public int maxRetry;
    public int retryCount;
    public JSONObject extraJson;
    /**
     * Starts at -1 until a caller stores a real network type.
     */
    public int netType = -1;
    public boolean fromCache;
    public boolean isHttps;
    public boolean isTimeout = false;
    public String traceId;
    public boolean success;
}
