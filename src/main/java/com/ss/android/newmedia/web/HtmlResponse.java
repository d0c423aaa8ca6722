package com.ss.android.newmedia.web;

/**
 * Result of a page fetch: the status, the raw body with its content type, the body as text, and
 * the url asked for next to the url that answered.
 */
public class HtmlResponse {
    /**
     * 0 until a response arrives; fetch sets -1 when it failed before any status.
     */
    public int statusCode;
    public byte[] body;
    public String contentType;
    public String content;
    public String originUrl;
    /**
     * Equals originUrl unless the connection ended at another url.
     */
    public String targetUrl;

    public HtmlResponse() {
    }

    public HtmlResponse(String originUrl) {
        this.originUrl = originUrl;
        this.targetUrl = originUrl;
    }
}
