package com.bytedance.frameworks.baselib.network.http;

import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.okhttp.OkHttpClientFactory;

import java.net.InetAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Settings of the HTTP layer shared by all its clients: the host setting, the host resolver, the
 * common parameters added to request urls, and the url encoding.
 * <p>
 * The host setting: when the system property {@value #HOST_PROPERTY} (or {@link #setHostOverride})
 * holds a base such as {@code http://127.0.0.1:8080}, {@link #rewriteUrl} replaces the scheme,
 * host and port of every request url with it; path and query stay. Unset, urls go out as given.
 */
public final class HttpConfig {

    /**
     * Read only when no override is set through setHostOverride.
     */
    public static final String HOST_PROPERTY = "app.api.host";

    /** Resolves a host name to addresses; null or empty falls back to the system resolver. */
    public interface HostResolver {
        List<InetAddress> resolve(String host) throws Exception;
    }

    /** Supplies the common parameters added to request urls. */
    public interface CommonParamsProvider {
        Map<String, String> getCommonParams();
    }

    /** Told of each request as it starts. */
    public static class RequestHook<T> {
        public void onRequest(T request) {
        }
    }

    /** Told of each request once its response is read. */
    public static class ResponseHook<T> {
        public void onResponse(T request) {
        }
    }

    /**
     * Volatile, so settings made on one thread are seen by the threads sending requests.
     */
    private static volatile String hostOverride;
    private static volatile HostResolver hostResolver;
    private static volatile boolean hostResolverEnabled;
    private static volatile CommonParamsProvider commonParamsProvider;
    private static volatile boolean initialized;
    /**
     * Guarded by synchronized getOkHttpClient, so it is not volatile.
     */
    private static OkHttpClientFactory clientFactory;

    private HttpConfig() {
    }

    public static void ensureInitialized() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    // ---- host setting

    public static void setHostOverride(String base) {
        hostOverride = base;
    }

    /** The base every request is sent to, or null to send requests where their url says. */
    public static String getHostOverride() {
        // An override wins over the property. An empty override counts as unset, so the property
        // then applies.
        String base = hostOverride;
        if (TextUtils.isEmpty(base)) {
            base = System.getProperty(HOST_PROPERTY);
        }
        // Empty becomes null, so callers only test for null.
        return TextUtils.isEmpty(base) ? null : base;
    }

    /** The url with its scheme, host and port replaced by the host setting, when one is set. */
    public static String rewriteUrl(String url) {
        String base = getHostOverride();
        if (base == null || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        // No "://", or an empty scheme in front of it: the url goes out unchanged.
        if (schemeEnd <= 0) {
            return url;
        }
        String scheme = url.substring(0, schemeEnd);
        // Only http and https urls are rewritten; other schemes keep their host.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return url;
        }
        int pathStart = url.length();
        for (int i = schemeEnd + 3; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                pathStart = i;
                break;
            }
        }
        String rest = url.substring(pathStart);
        // Drops one trailing slash so the base and "/x" don't join as "//x".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (rest.length() == 0) {
            rest = "/";
        }
        return base + rest;
    }

    /** The one OkHttp client of the app, built by OkHttpClientFactory (it applies the host setting). */
    public static synchronized OkHttpClient getOkHttpClient() {
        // Made once, on first use, and reused after that.
        if (clientFactory == null) {
            clientFactory = new OkHttpClientFactory();
        }
        return clientFactory.getClient();
    }

    // ---- host resolver

    public static boolean isHostResolverEnabled() {
        // Both the flag and a resolver are needed.
        return hostResolverEnabled && hostResolver != null;
    }

    public static void setHostResolver(HostResolver resolver) {
        hostResolver = resolver;
        // Passing null turns resolving off.
        hostResolverEnabled = resolver != null;
    }

    public static HostResolver getHostResolver() {
        return hostResolver;
    }

    // ---- common params

    public static void setCommonParamsProvider(CommonParamsProvider provider) {
        commonParamsProvider = provider;
    }

    /** Adds the common params to the url unless the request's config turns them off. */
    public static String applyConfig(String url, RequestConfig config) {
        // A null config means the params are added, as does a new RequestConfig.
        if (config != null && !config.addCommonParams) {
            return url;
        }
        return applyDefaultConfig(url);
    }

    /** Adds the common params that the url doesn't carry yet. */
    public static String applyDefaultConfig(String url) {
        CommonParamsProvider provider = commonParamsProvider;
        if (url == null || provider == null) {
            return url;
        }
        Map<String, String> params = provider.getCommonParams();
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Decides whether the first added param follows '?' or '&'.
        boolean hasQuery = url.indexOf('?') >= 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Entries with a null key or value are left out.
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            // A key the url already has (as ?key= or &key=) keeps the url's value. The test uses
            // the key before encoding.
            if (url.contains("?" + e.getKey() + "=") || url.contains("&" + e.getKey() + "=")) {
                continue;
            }
            sb.append(hasQuery ? '&' : '?');
            hasQuery = true;
            sb.append(urlEncode(e.getKey())).append('=').append(urlEncode(e.getValue()));
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        try {
            // Form encoding: a space becomes '+' and non-ASCII becomes UTF-8 %XX.
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    // ---- encoding

    /** Percent-encodes the chars of the url that may not stand in a url (spaces, non-ASCII, ...). */
    public static String encodeUrl(String url) throws Exception {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(url.length());
        // Works on UTF-8 bytes, so "é" becomes "%C3%A9" and a space becomes "%20". '%' is kept, so
        // escapes already in the url stay as they are.
        byte[] bytes = url.getBytes("UTF-8");
        for (byte b : bytes) {
            int c = b & 0xff;
            if (c > 0x20 && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '\\' && c != '^'
                    && c != '`' && c != '{' && c != '|' && c != '}') {
                sb.append((char) c);
            } else {
                // Two uppercase hex digits per byte; for example 0x0a gives "%0A".
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        // Throws IllegalArgumentException when the result is still no valid URI, for example a '%'
        // not followed by two hex digits.
        URI.create(sb.toString());
        return sb.toString();
    }
}
