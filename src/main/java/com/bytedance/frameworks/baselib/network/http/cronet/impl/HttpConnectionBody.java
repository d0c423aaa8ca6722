/*
 * Adapts an HttpURLConnection response to the TypedInput interface: type and length come from the
 * response headers, and the body stream is wrapped for gzip decoding when the constructor flag
 * asks for it.
 */
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

final class HttpConnectionBody implements TypedInput {
    private HttpURLConnection connection;
    private boolean gzip;

    /**
     * The flag z fixes, for this body's lifetime, whether openStream decompresses.
     */
    HttpConnectionBody(HttpURLConnection httpURLConnection, boolean z) {
        this.connection = httpURLConnection;
        this.gzip = z;
    }

    @Override
    public final String mimeType() {
        return this.connection.getHeaderField("Content-Type");
    }

    @Override
    public final long length() throws IOException {
        // Gives -1 when Content-Length is absent or unparsable.
        return this.connection.getContentLength();
    }

    @Override
    public final InputStream openStream() throws IOException {
        InputStream inputStream = this.connection.getInputStream();
        if (this.gzip) {
            // The GZIPInputStream constructor reads the gzip header at once, so a body without one
            // throws an IOException here.
            inputStream = new GZIPInputStream(inputStream);
            if (LogUtil.isDebugEnabled()) {
                LogUtil.verboseWithTag("SsCronetHttpClient", "get gzip response for file download");
            }
        }
        return inputStream;
    }
}
