/*
 * Pairs a URL string with its HttpURLConnection so the request can report its URI and be cancelled
 * by disconnecting.
 */
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.AbortableRequest;

import java.net.HttpURLConnection;
import java.net.URI;

public final class HttpConnectionHolder implements AbortableRequest {
    private String url;
    private HttpURLConnection connection;

    public HttpConnectionHolder(String url, HttpURLConnection connection) {
        this.url = url;
        this.connection = connection;
    }

    @Override
    public final URI getUri() {
        return URI.create(this.url);
    }

    @Override
    public final void abort() {
        // Any error from disconnect is swallowed, so abort does not throw, and a null connection
        // makes it do nothing.
        try {
            if (this.connection != null) {
                this.connection.disconnect();
            }
        } catch (Throwable ignored) {
        }

    }
}
