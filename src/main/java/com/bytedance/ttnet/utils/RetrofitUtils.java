/*
 * Hands out retrofit services for a host, building each host's Retrofit once and caching it, with
 * a second cache of separate Retrofits for retry services. Every Retrofit shares one TTNetClient,
 * which passes calls to SsOkHttp3Client and fills the call's NetworkResponse. Each Retrofit gets
 * its own PriorityExecutor, UrlEncodeInterceptor and gson converter. downloadFile bypasses
 * retrofit and streams a GET from HttpConfig's OkHttp client to disk.
 */
package com.bytedance.ttnet.utils;

import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.frameworks.baselib.network.http.okhttp.SsOkHttp3Client;
import com.bytedance.frameworks.baselib.network.http.retrofit.PriorityExecutor;
import com.bytedance.frameworks.baselib.network.http.retrofit.UrlEncodeInterceptor;
import com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson.GsonConverterFactory;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.ttnet.http.NetworkResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the app's retrofit services for a host: calls run on the OkHttp client (SsOkHttp3Client),
 * are dispatched by priority (PriorityExecutor), get their urls filtered (UrlEncodeInterceptor)
 * and their JSON bodies converted by gson. One Retrofit is kept per host.
 */
public final class RetrofitUtils {
    private static final Map<String, Retrofit> RETROFITS = new ConcurrentHashMap<>();
    private static final Map<String, Retrofit> ALTERNATE_RETROFITS = new ConcurrentHashMap<>();
    /**
     * One client serves every host; the provider below hands out this same object each time.
     */
    private static final Client CLIENT = new TTNetClient(new SsOkHttp3Client());
    private static final Client.Provider CLIENT_PROVIDER = new Client.Provider() {
        @Override
        public Client get() {
            return CLIENT;
        }
    };

    private RetrofitUtils() {
    }

    /**
     * Runs calls on the OkHttp client and reports each one in the NetworkResponse the call carries
     * as its extra info: the response headers (upper-case names) in extraJson, success, the time it
     * took and whether it went over https.
     */
    private static final class TTNetClient implements Client {
        private final Client delegate;

        TTNetClient(Client delegate) {
            this.delegate = delegate;
        }

        @Override
        public com.bytedance.retrofit2.client.Response execute(com.bytedance.retrofit2.client.Request request) throws java.io.IOException {
            // Requests without a NetworkResponse in extraInfo are passed through with nothing
            // recorded.
            NetworkResponse info = request.extraInfo instanceof NetworkResponse ? (NetworkResponse) request.extraInfo : null;
            long start = System.currentTimeMillis();
            if (info != null) {
                // The check is case-sensitive, so only a url starting with lower-case "https"
                // counts.
                info.isHttps = request.url != null && request.url.startsWith("https");
            }
            try {
                com.bytedance.retrofit2.client.Response response = delegate.execute(request);
                if (info != null) {
                    org.json.JSONObject headers = new org.json.JSONObject();
                    for (com.bytedance.retrofit2.client.Header h : response.headers) {
                        if (h.getName() != null) {
                            try {
                                // Names are upper-cased with Locale.US so the result doesn't
                                // depend on the device locale. For example, "Content-Type" becomes
                                // "CONTENT-TYPE", and a later header of the same name replaces an
                                // earlier one.
                                headers.put(h.getName().toUpperCase(java.util.Locale.US), h.getValue());
                            } catch (org.json.JSONException ignored) {
                            }
                        }
                    }
                    info.extraJson = headers;
                    // Only 2xx counts as success, so a 304 or 404 sets success to false.
                    info.success = response.status >= 200 && response.status < 300;
                }
                return response;
            } finally {
                if (info != null) {
                    // Set in finally, so a call that throws still gets its elapsed time, while
                    // success and headers stay unset.
                    info.costTime = System.currentTimeMillis() - start;
                }
            }
        }
    }

    /**
     * Each Retrofit gets new executor, interceptor and converter instances; only the client is
     * shared.
     */
    private static Retrofit build(String host) {
        return new Retrofit.Builder()
                .baseUrl(host)
                .client(CLIENT_PROVIDER)
                .httpExecutor(new PriorityExecutor())
                .addInterceptor(new UrlEncodeInterceptor())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getRetrofit(String host) {
        Retrofit r = RETROFITS.get(host);
        if (r == null) {
            r = build(host);
            RETROFITS.put(host, r);
        }
        return r;
    }

    public static <S> S createService(String host, Class<S> service) {
        if (TextUtils.isEmpty(host) || service == null) {
            return null;
        }
        return getRetrofit(host).create(service);
    }

    /** A service on a separate Retrofit of the host, for a second try after the first failed. */
    public static <S> S createAlternateService(String host, Class<S> service) {
        if (TextUtils.isEmpty(host) || service == null) {
            return null;
        }
        // Kept apart from RETROFITS, so the same host gets a second Retrofit with its own
        // executor.
        Retrofit r = ALTERNATE_RETROFITS.get(host);
        if (r == null) {
            r = build(host);
            ALTERNATE_RETROFITS.put(host, r);
        }
        return r.create(service);
    }

    /**
     * Downloads url into dirPath/fileName (through a .tmp file in tempDirPath, or in dirPath),
     * reading maxLength bytes at a time. The status code goes into statusCode[0] when given.
     */
    public static boolean downloadFile(int maxLength, String url, String dirPath, String tempDirPath, String fileName,
                                       Object callback, String tag, Object requestHeaders, Object responseHeaders,
                                       int[] statusCode, String[] remoteIp) throws Exception {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File dir = new File(dirPath);
        File tmpDir = TextUtils.isEmpty(tempDirPath) ? dir : new File(tempDirPath);
        if ((!dir.exists() && !dir.mkdirs()) || (!tmpDir.exists() && !tmpDir.mkdirs())) {
            return false;
        }
        File tmp = new File(tmpDir, fileName + ".tmp");
        // Runs synchronously on the caller's thread; a network failure here throws before any temp
        // file exists.
        Response response = HttpConfig.getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).execute();
        try {
            if (statusCode != null && statusCode.length > 0) {
                // Written before the success check, so a caller sees a code such as 404 even when
                // false is returned.
                statusCode[0] = response.code();
            }
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                // maxLength sets the buffer size; 0 or below falls back to 8192.
                byte[] buf = new byte[maxLength > 0 ? maxLength : 8192];
                int n;
                // read returns -1 at the end of the body, and it cannot return 0 here because the
                // buffer is never empty.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
            File target = new File(dir, fileName);
            // Returns false when the rename fails, and the finally block then deletes the leftover
            // temp file.
            return tmp.renameTo(target);
        } finally {
            response.close();
            // After a successful rename, tmp no longer exists, so this removes only a partial or
            // unrenamed download.
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }
}
