/*
 * Installs one uploader for the performance monitor into the shared AppHelpers fields. When asked
 * to post, it sends the body gzip-compressed through NetworkUtils.postData and wraps the reply
 * text in an HttpResponse.
 */
package com.ss.android.newmedia;

import com.bytedance.frameworks.core.monitor.HttpClient;
import com.bytedance.frameworks.core.monitor.HttpResponse;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

/**
 * The http client of the performance monitor uploads (AppHelpers.monitorHttpClient): posts through
 * the app's network layer; a status of 200 with the server's json when it answered, 0 otherwise.
 */
final class MonitorHttpClient implements HttpClient {
    /** Where the monitor logs go (b.monitorUploadUrl). */
    static final String UPLOAD_URL = "https://mon.netsdk.example/monitor/collect/";

    /**
     * Fills each shared field only while it is unset, so a client or upload url set earlier is
     * kept and calling this again changes nothing.
     */
    static void install() {
        if (android.support.a.a.AppHelpers.monitorHttpClient == null) {
            android.support.a.a.AppHelpers.monitorHttpClient = new MonitorHttpClient();
        }
        if (android.support.a.a.AppHelpers.isEmpty(android.support.a.a.AppHelpers.monitorUploadUrl)) {
            android.support.a.a.AppHelpers.monitorUploadUrl = UPLOAD_URL;
        }
    }

    @Override
    public HttpResponse post(String url, byte[] content, String contentType) {
        HttpResponse response = new HttpResponse();
        try {
            // Any non-null reply counts as an answer; a null reply leaves the status as the fresh
            // HttpResponse holds it.
            String text = NetworkUtils.postData(-1, url, content, NetworkUtils.CompressType.GZIP, contentType);
            if (text != null) {
                response.statusCode = 200;
                try {
                    response.body = new JSONObject(text);
                } catch (Exception notJson) {
                    // A reply that is not JSON still keeps the 200 status, only without a body.
                    response.body = null;
                }
            }
        } catch (Exception e) {
            response.statusCode = 0;
        }
        return response;
    }
}
