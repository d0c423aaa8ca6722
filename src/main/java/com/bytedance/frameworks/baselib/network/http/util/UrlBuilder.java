/*
 * Collects query parameters in a LinkedHashMap and renders them onto the base url on every build()
 * call. toString returns the same result, so the builder can be built again after more params are
 * added.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a url from a base and query parameters (added in order, values url-encoded). */
public class UrlBuilder {
    public String url;
    public final Map<String, String> params = new LinkedHashMap<>();

    public UrlBuilder() {
    }

    public UrlBuilder(String url) {
        this.url = url;
    }

    public UrlBuilder addParam(String name, String value) {
        if (name != null) {
            // A repeated name replaces the earlier value but keeps its first position. A null
            // value becomes empty, and a null name is ignored.
            params.put(name, value == null ? "" : value);
        }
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

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public String build() {
        // A null url builds only the query, e.g. "?k=v".
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // Params are appended after any query the url already has. Base "a?x=1" with y = "b c"
        // gives "a?x=1&y=b+c", and base "a?" gives "a?y=b+c" with no extra '&'.
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (hasQuery) {
                char last = sb.charAt(sb.length() - 1);
                if (last != '?' && last != '&') {
                    sb.append('&');
                }
            } else {
                sb.append('?');
                hasQuery = true;
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
