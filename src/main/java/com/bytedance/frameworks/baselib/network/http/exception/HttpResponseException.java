package com.bytedance.frameworks.baselib.network.http.exception;

import java.io.IOException;

/** A response whose status is not a success; carries the status code. */
public class HttpResponseException extends IOException {
    /**
     * The HTTP status, such as 404. SsOkHttp3Client passes the response's status message along
     * with it.
     */
    private final int statusCode;

    public HttpResponseException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
