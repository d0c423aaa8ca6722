package com.bytedance.frameworks.baselib.network.http.util;

/** Collects the query parameters of a request; the url is set when the host is known. */
public class UrlParamsBuilder extends UrlBuilder {
    /**
     * The url starts null, so build() returns only "?a=1" until a url is set.
     */
    public UrlParamsBuilder() {
        super();
    }
}
