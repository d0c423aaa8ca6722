package com.bytedance.frameworks.baselib.network.http;

/** Per-request settings carried as a request's extra info: whether the common params are added. */
public class RequestConfig {
    /**
     * True by default, so only an explicit false leaves the common params out.
     */
    public boolean addCommonParams = true;
    public boolean isCustomizedCookie;
}
