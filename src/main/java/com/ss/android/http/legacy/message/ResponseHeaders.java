package com.ss.android.http.legacy.message;

/**
 * The headers of a response the caller wants to read after the request (ETag, Cache-Control, ...).
 */
public class ResponseHeaders extends HeaderGroup {
}
