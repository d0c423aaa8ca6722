package com.ss.android.common.util;

import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds absolute URLs by prefixing a fixed scheme and host to a path; an instance builds a url
 * from a base and query params; the params are also posted as a form by the callers that read
 * them (params).
 */
public class UrlBuilder {
    public String url;
    /** The same base url, under the name some callers set. */
    public String baseUrl;
    public final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public UrlBuilder() {
    }

    public UrlBuilder(String url) {
        this.url = url;
    }

    public UrlBuilder addParam(String name, String value) {
        params.add(new NameValuePair(name, value));
        return this;
    }

    public UrlBuilder addParam(String name, int value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder addParam(String name, long value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder addParam(String name, double value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder addIntParam(String name, int value) {
        return addParam(name, value);
    }

    public UrlBuilder addLongParam(String name, long value) {
        return addParam(name, value);
    }

    public String build() {
        String base = url != null ? url : baseUrl;
        if (base == null) {
            base = "";
        }
        if (params.isEmpty()) {
            return base;
        }
        String query = NetworkUtils.format(params);
        int q = base.indexOf('?');
        if (q < 0) {
            return base + "?" + query;
        }
        if (q == base.length() - 1 || base.endsWith("&")) {
            return base + query;
        }
        return base + "&" + query;
    }

    @Override
    public String toString() {
        return build();
    }

    /**
     * These constants are built during class initialization, so buildIbUrl must not depend on any
     * state set later.
     */
    public static final String LOCATION_QUERY_PATH = buildIbUrl("/location/suloin/");
    public static final String LOCATION_UPLOAD_PATH = buildIbUrl("/location/suusci/");
    public static final String LOCATION_CANCEL_PATH = buildIbUrl("/location/cancel/");

    public static String buildIbUrl(String path) {
        // The path is appended unchanged, so it must start with "/".
        return "http://ib.app-host.example" + path;
    }

    public static String buildSecurityUrl(String path) {
        return "https://security.app-host.example" + path;
    }

    public static String buildIsubUrl(String path) {
        return "http://isub.app-host.example" + path;
    }

    public static String buildIchannelUrl(String path) {
        return "http://ichannel.app-host.example" + path;
    }
}
