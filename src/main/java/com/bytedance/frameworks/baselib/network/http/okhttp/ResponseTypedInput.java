/*
 * Adapts an OkHttp response body to the TypedInput interface so its content type, byte stream and
 * length can be read through it, with optional gzip unwrapping.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.retrofit2.mime.TypedInput;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

final class ResponseTypedInput implements TypedInput {
   private ResponseBody response;
   private boolean gzip;

   ResponseTypedInput(ResponseBody response, boolean gzip) {
      this.response = response;
      this.gzip = gzip;
   }

   @Override
   public final String mimeType() {
      MediaType mediaType = this.response.contentType();
      return mediaType == null ? null : mediaType.toString();
   }

   @Override
   public final InputStream openStream() throws IOException {
      InputStream stream = this.response.source().inputStream();
      // GZIPInputStream reads the gzip header as soon as it is built, so a body that is not gzip
      // fails here with an IOException.
      if (this.gzip) {
         stream = new GZIPInputStream(stream);
         if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag("SsOkHttp3Client", "get gzip response for file download");
         }
      }

      return stream;
   }

   @Override
   public final long length() throws IOException {
      // The raw body's length, which is the compressed size when gzip is set.
      return this.response.contentLength();
   }
}
