/*
 * Sends the app's HTTP GET, form POST, raw-byte POST and file download requests on the shared
 * OkHttp client, after AppLog appends the common query params. Every text request ends in execute.
 * execute records the status with AppLog and copies the response headers to the caller. It throws
 * HttpResponseException for a non-2xx status, unzips gzip bodies and reads at most maxLength bytes
 * before decoding. The many entry points that behave alike simply delegate to executeGet,
 * executeRequest, executePost or postData. Helpers also read the Cache-Control max-age, split a
 * Content-Type and name the current network type.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.ttnet.http.NetworkResponse;
import com.ss.android.common.applog.AppLog;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.http.legacy.message.HeaderGroup;
import com.ss.android.http.legacy.message.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP calls, through the network layer's client: GET and POST with the common params, bodies read up to a size limit, and the
 * network state read from the ConnectivityManager (inherited). A non-2xx status throws
 * HttpResponseException with the status, so callers can tell a 304 from a failure.
 */
public class NetworkUtils extends com.bytedance.common.utility.NetworkUtils {
    /**
     * Captures the digits after max-age, with spaces allowed around the equals sign, e.g. "public,
     * max-age = 600" gives 600.
     */
    private static final Pattern MAX_AGE = Pattern.compile("max-age\\s*=\\s*(\\d+)");
    /**
     * Captures the charset value after an optional opening quote, up to a space, semicolon or
     * quote, e.g. text/html; charset="utf-8" gives utf-8; the match is case-sensitive.
     */
    private static final Pattern CHARSET = Pattern.compile("charset\\s*=\\s*\"?([^\\s;\"]+)");

    private static String userAgent;
    private static String customUserAgent;

    /** The app's one OkHttp client (part of the network layer: it applies the host setting). */
    private static OkHttpClient getClient() {
        return HttpConfig.getOkHttpClient();
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static void setCustomUserAgent(String agent) {
        customUserAgent = agent;
    }

    static String getUserAgent() {
        // The custom agent wins when it is non-empty; otherwise the default is returned, possibly
        // null, and then addRequestHeaders sets no User-Agent.
        return !TextUtils.isEmpty(customUserAgent) ? customUserAgent : userAgent;
    }

    // ---- network state ----

    public static boolean isFastNetwork(Context context) {
        // Only Wi-Fi and 4G count as fast; every other type, unknown included, is slow.
        NetworkType type = getNetworkType(context);
        return type == NetworkType.WIFI || type == NetworkType.MOBILE_4G;
    }

    public static String getAccessType(Context context) {
        // The three access-type getters below all return this same name.
        return getAccessTypeName(getNetworkType(context));
    }

    public static String getNetworkAccessType(Context context) {
        return getAccessType(context);
    }

    public static String getCurrentAccessTypeName(Context context) {
        return getAccessType(context);
    }

    public static String getNetworkTypeName(Context context) {
        return getAccessType(context);
    }

    public static String getNetworkOperator(Context context) {
        // A missing telephony service or any exception gives an empty string; the same holds in
        // getCarrier.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getNetworkOperator() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getNetworkOperatorName() : "";
        } catch (Exception e) {
            return "";
        }
    }

    // ---- common params ----

    /** Adds the params every API request carries (device, app, version, network...). */
    public static void addParams(List<NameValuePair> params) {
        AppLog.putCommonParams(params);
    }

    @SuppressWarnings("unchecked")
    public static void putCommonParams(List params) {
        // Raw-list form for callers without generics; because the cast is unchecked, items of
        // another type fail only when they are read as NameValuePair.
        addParams((List<NameValuePair>) params);
    }

    public static String addCommonParams(String url) {
        return AppLog.addCommonParams(url, false);
    }

    /** Asks the server for the stored copy only if it changed (ETag). */
    public static void addHeaders(List<Header> headers, String etag) {
        if (headers != null && !TextUtils.isEmpty(etag)) {
            // Nothing is added for a null list or an empty ETag. When the stored copy is current
            // the server answers 304, which execute reports as HttpResponseException with code
            // 304.
            headers.add(new BasicHeader("If-None-Match", etag));
        }
    }

    // ---- GET ----

    public static String executeGet(int maxLength, String url) throws Exception {
        // Common params are added by default.
        return executeGet(maxLength, url, true);
    }

    public static String executeGet(int maxLength, String url, boolean addCommonParams) throws Exception {
        return executeRequest(maxLength, url, addCommonParams, null, null, null);
    }

    public static String executeGet(int maxLength, String url, List<NameValuePair> params) throws Exception {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            // Params join an existing query with '&' or start one with '?', e.g. "/a?x=1" with b=2
            // gives "/a?x=1&b=2"; the common params are appended after them.
            sb.append(url.indexOf('?') >= 0 ? '&' : '?').append(format(params));
        }
        return executeGet(maxLength, sb.toString(), true);
    }

    public static String doGet(int maxLength, String url) throws Exception {
        return executeGet(maxLength, url, true);
    }

    public static String request(int maxLength, String url) throws Exception {
        return executeGet(maxLength, url, true);
    }

    public static String requestWithResponse(int maxLength, String url, boolean addCommonParams,
                                             List<Header> requestHeaders, HeaderGroup responseHeaders,
                                             NetworkResponse extra) throws Exception {
        return executeRequest(maxLength, url, addCommonParams, requestHeaders, responseHeaders, extra);
    }

    /**
     * GET with extra request headers; the response headers are copied into responseHeaders (also
     * for a non-2xx status, before HttpResponseException is thrown).
     */
    public static String executeRequest(int maxLength, String url, boolean addCommonParams,
                                        List<Header> requestHeaders, HeaderGroup responseHeaders,
                                        NetworkResponse extra) throws Exception {
        // Common params are appended before the url reaches the builder, so they are part of the
        // request URL.
        if (addCommonParams) {
            url = addCommonParams(url);
        }
        Request.Builder builder = new Request.Builder().url(url).get();
        addRequestHeaders(builder, requestHeaders);
        OkHttpClient c = getClient();
        // A connect timeout above 0 in extra builds a one-off client whose read and write timeouts
        // also come from extra, each falling back to 15000 ms, e.g. connect 5000 with read 0 gives
        // 5000/15000/15000. newBuilder keeps the shared client's other settings.
        if (extra != null && extra.connectTimeout > 0) {
            c = c.newBuilder().connectTimeout(extra.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(extra.readTimeout > 0 ? extra.readTimeout : 15000, TimeUnit.MILLISECONDS)
                    .writeTimeout(extra.writeTimeout > 0 ? extra.writeTimeout : 15000, TimeUnit.MILLISECONDS)
                    .build();
        }
        // execute fills in extra.success when extra is given.
        return execute(c, builder.build(), maxLength, responseHeaders, extra);
    }

    // ---- POST ----

    public static String executePost(int maxLength, String url, List<NameValuePair> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // Null params and null pairs are skipped; a null value is sent as an empty string
                // so the name still appears, e.g. a=null posts "a=".
                if (pair != null) {
                    form.add(pair.name, pair.value != null ? pair.value : "");
                }
            }
        }
        // Common params go into the query string, not the form body.
        Request.Builder builder = new Request.Builder().url(addCommonParams(url)).post(form.build());
        return execute(getClient(), builder.build(), maxLength, null);
    }

    public static String doPost(int maxLength, String url, List<NameValuePair> params) throws Exception {
        return executePost(maxLength, url, params);
    }

    @SuppressWarnings("unchecked")
    public static String requestWithParams(int maxLength, String url, List params) throws Exception {
        return executePost(maxLength, url, (List<NameValuePair>) params);
    }

    @SuppressWarnings("unchecked")
    public static String executeRequest(int maxLength, String url, List params) throws Exception {
        return executePost(maxLength, url, (List<NameValuePair>) params);
    }

    /** Posts raw bytes, gzip-compressed first when asked. */
    public static String postData(int maxLength, String url, byte[] data, CompressType compress,
                                  String contentType) throws Exception {
        Request.Builder builder = new Request.Builder().url(addCommonParams(url));
        // A null array is posted as an empty body.
        byte[] body = data != null ? data : new byte[0];
        if (compress == CompressType.GZIP) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(bos);
            gz.write(body);
            // close must come before toByteArray because it writes the gzip trailer; the whole
            // body is compressed in memory.
            gz.close();
            body = bos.toByteArray();
            builder.header("Content-Encoding", "gzip");
        }
        // Without a content type the bytes go as application/octet-stream; MediaType.parse returns
        // null for an unparsable string, which leaves the body without a type.
        MediaType type = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
        builder.post(RequestBody.create(type, body));
        return execute(getClient(), builder.build(), maxLength, null);
    }

    public static String executePostData(int maxLength, String url, byte[] data, CompressType compress,
                                         String contentType) throws Exception {
        return postData(maxLength, url, data, compress, contentType);
    }

    // ---- download ----

    /**
     * Downloads url into dirPath/fileName, through a ".tmp" file that is renamed when complete.
     * Returns false on any failure or when the body passes maxLength.
     */
    public static boolean downloadFile(int maxLength, String url, String dirPath, String tempDirPath,
                                       String fileName, DownloadCallback callback, String tag,
                                       List<Header> requestHeaders, HeaderGroup responseHeaders,
                                       int[] statusCode, String[] remoteIp) {
        // The three required arguments must be non-empty; tempDirPath is optional and defaults to
        // dirPath.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File dir = new File(dirPath);
        File tmpDir = TextUtils.isEmpty(tempDirPath) ? dir : new File(tempDirPath);
        // Each missing directory is created; if either cannot be created, the method returns false
        // before any request.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        if (!tmpDir.exists() && !tmpDir.mkdirs()) {
            return false;
        }
        // Bytes are written to fileName.tmp in the temp directory, so fileName appears in dirPath
        // only through the rename after the whole body is written.
        File tmp = new File(tmpDir, fileName + ".tmp");
        Request.Builder builder = new Request.Builder().url(url).get();
        addRequestHeaders(builder, requestHeaders);
        Response response = null;
        try {
            response = getClient().newCall(builder.build()).execute();
            // Status and headers are reported even for a non-2xx response, before the method
            // returns false.
            if (statusCode != null && statusCode.length > 0) {
                statusCode[0] = response.code();
            }
            copyHeaders(response, responseHeaders);
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // OkHttp gives -1 when the server sends no length, and the callback receives it
            // unchanged.
            long total = response.body().contentLength();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    done += n;
                    // The limit is checked before each chunk is written, and 0 or less means no
                    // limit, e.g. maxLength 10000 with 8192-byte reads: 8192 passes, 16384 fails.
                    if (maxLength > 0 && done > maxLength) {
                        return false;
                    }
                    out.write(buf, 0, n);
                    if (callback != null) {
                        // Progress is reported on the calling thread after each chunk, with the
                        // running byte count.
                        callback.onProgress(tag, done, total);
                    }
                }
            } finally {
                // Both streams are closed on every path, including the early return for an
                // oversized body.
                out.close();
                in.close();
            }
            File target = new File(dir, fileName);
            // An existing target is removed first because renameTo may not replace a file; the
            // rename result is the method's result.
            if (target.exists()) {
                target.delete();
            }
            return tmp.renameTo(target);
        } catch (Exception e) {
            // Network and file exceptions give false instead of leaving the method.
            return false;
        } finally {
            if (response != null) {
                response.close();
            }
            // Removes the partial file on every failure path; after a successful rename the tmp
            // file no longer exists, so the target is untouched.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    /** Progress of downloadFile. */
    public interface DownloadCallback {
        void onProgress(String tag, long current, long total);
    }

    // ---- headers ----

    /** Seconds the response may be kept (Cache-Control max-age), or -1. */
    public static long getCacheAge(HeaderGroup headers) {
        if (headers == null) {
            return -1;
        }
        // Only the first Cache-Control header is read; a missing header, no max-age or a number
        // too large for a long gives -1.
        Header header = headers.getFirstHeader("Cache-Control");
        if (header == null || header.getValue() == null) {
            return -1;
        }
        Matcher m = MAX_AGE.matcher(header.getValue());
        if (m.find()) {
            try {
                return Long.parseLong(m.group(1));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /** How long (seconds) the server lets the response stand; the same as the cache age. */
    public static long getResponseTime(HeaderGroup headers) {
        return getCacheAge(headers);
    }

    /** Splits "text/html; charset=utf-8" into the mime type and the charset (null if none). */
    public static android.util.Pair<String, String> parseContentType(String contentType) {
        // Null or empty input gives null rather than a pair.
        if (TextUtils.isEmpty(contentType)) {
            return null;
        }
        String mime = contentType;
        // The mime type is everything before the first ';', trimmed; without ';' the whole string
        // is used, e.g. "image/png" gives ("image/png", null).
        int semi = contentType.indexOf(';');
        if (semi >= 0) {
            mime = contentType.substring(0, semi);
        }
        String charset = null;
        Matcher m = CHARSET.matcher(contentType);
        if (m.find()) {
            charset = m.group(1);
        }
        return new android.util.Pair<String, String>(mime.trim(), charset);
    }

    // ---- internals ----

    private static void addRequestHeaders(Request.Builder builder, List<Header> headers) {
        // User-Agent is set first, and builder.header replaces any earlier value of the same name,
        // so a User-Agent in headers overrides it and a later duplicate in the list wins.
        String agent = getUserAgent();
        if (!TextUtils.isEmpty(agent)) {
            builder.header("User-Agent", agent);
        }
        if (headers != null) {
            for (Header header : headers) {
                // Null headers and headers with a null value are skipped.
                if (header != null && header.getValue() != null) {
                    builder.header(header.getName(), header.getValue());
                }
            }
        }
    }

    private static void copyHeaders(Response response, HeaderGroup target) {
        if (target == null) {
            return;
        }
        // The target is emptied first so it holds only this response's headers; repeated names
        // become separate entries, in order.
        target.clear();
        okhttp3.Headers headers = response.headers();
        for (int i = 0; i < headers.size(); i++) {
            target.addHeader(new BasicHeader(headers.name(i), headers.value(i)));
        }
    }

    private static String execute(OkHttpClient c, Request request, int maxLength, HeaderGroup responseHeaders)
            throws Exception {
        return execute(c, request, maxLength, responseHeaders, null);
    }

    private static String execute(OkHttpClient c, Request request, int maxLength, HeaderGroup responseHeaders,
                                  NetworkResponse extra) throws Exception {
        // The call blocks the current thread until the response arrives.
        Response response = c.newCall(request).execute();
        try {
            // The status is passed to AppLog before the status check, so failed requests are
            // recorded too.
            AppLog.setLastHttpCode(response.code());
            if (extra != null) {
                // extra.success reflects only the status and is set before the body is read, so it
                // can be true even if reading the body later fails.
                extra.success = response.isSuccessful();
            }
            copyHeaders(response, responseHeaders);
            if (!response.isSuccessful()) {
                // Headers were already copied, so a caller can still read them, e.g. an ETag on a
                // 304.
                throw new HttpResponseException(response.code(), response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            }
            InputStream in = body.byteStream();
            // The body is unzipped here only when the response header says gzip; maxLength then
            // limits the unzipped size.
            if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            byte[] bytes = readLimited(in, maxLength);
            // UTF-8 is used unless the Content-Type names a charset.
            String charset = "UTF-8";
            MediaType type = body.contentType();
            if (type != null && type.charset() != null) {
                charset = type.charset().name();
            }
            return new String(bytes, charset);
        } finally {
            // Closing releases the connection on every path, including the thrown status error.
            response.close();
        }
    }

    private static byte[] readLimited(InputStream in, int maxLength) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        int total = 0;
        while ((n = in.read(buf)) > 0) {
            total += n;
            // maxLength is in bytes; a value of 0 or less means no limit.
            if (maxLength > 0 && total > maxLength) {
                // Fails once the running total passes the limit, so a read can overshoot by at
                // most one buffer, e.g. limit 100 with a 300-byte stream fails after the first
                // read.
                throw new IOException("response too large: over " + maxLength + " bytes");
            }
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * Builds an encoded query with no leading '?': null pairs are skipped, '&' goes only between
     * entries and a null value leaves "name=", e.g. [a b=1, c=null] gives "a+b=1&c=".
     */
    static String format(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                if (pair == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(pair.name, "UTF-8")).append('=');
                if (pair.value != null) {
                    sb.append(URLEncoder.encode(pair.value, "UTF-8"));
                }
            }
        } catch (IOException e) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }
}
