/*
 * Abstracts the HTTP POST that HttpUploader uses to send a monitor payload with a given content
 * type.
 */
package com.bytedance.frameworks.core.monitor;

public interface HttpClient {
    HttpResponse post(String url, byte[] content, String contentType);
}
