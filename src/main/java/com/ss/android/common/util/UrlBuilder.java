package com.ss.android.common.util;

/**
 * Builds absolute URLs by prefixing a fixed scheme and host to a path; an instance builds a url
 * with query params (as UrlBuilder2).
 */
public class UrlBuilder extends UrlBuilder2 {

    public UrlBuilder() {
    }

    public UrlBuilder(String url) {
        super(url);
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
