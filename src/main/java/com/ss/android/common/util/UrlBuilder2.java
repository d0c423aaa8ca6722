package com.ss.android.common.util;

import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a url from a base and query params; the params are also posted as a form by the callers
 * that read them (params).
 */
public class UrlBuilder2 {
    public String url;
    /** The same base url, under the name some callers set. */
    public String baseUrl;
    public final List<NameValuePair> params = new ArrayList<NameValuePair>();

    public UrlBuilder2() {
    }

    public UrlBuilder2(String url) {
        this.url = url;
    }

    public UrlBuilder2 addParam(String name, String value) {
        params.add(new NameValuePair(name, value));
        return this;
    }

    public UrlBuilder2 addParam(String name, int value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder2 addParam(String name, long value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder2 addParam(String name, double value) {
        return addParam(name, String.valueOf(value));
    }

    public UrlBuilder2 addIntParam(String name, int value) {
        return addParam(name, value);
    }

    public UrlBuilder2 addLongParam(String name, long value) {
        return addParam(name, value);
    }

    public String build() {
        // url wins over baseUrl; with neither set the base is empty, so the result starts with
        // "?".
        String base = url != null ? url : baseUrl;
        if (base == null) {
            base = "";
        }
        // No params: the base comes back unchanged, with no '?' added.
        if (params.isEmpty()) {
            return base;
        }
        String query = NetworkUtils.format(params);
        // Joins the query by the base's shape: "a" gives "a?x=1"; "a?" and "a?b=2&" take it
        // directly; "a?b=2" gives "a?b=2&x=1".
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
}
