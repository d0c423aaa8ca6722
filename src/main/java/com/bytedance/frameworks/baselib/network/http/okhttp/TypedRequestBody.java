/*
 * Wraps a TypedOutput as an OkHttp RequestBody, pairing it with a given media type and passing its
 * length and bytes through when the request is written.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

final class TypedRequestBody extends RequestBody {
   private MediaType mediaType;
   private TypedOutput typedOutput;

   TypedRequestBody(MediaType mediaType, TypedOutput typedOutput) {
      this.mediaType = mediaType;
      this.typedOutput = typedOutput;
   }

   @Override
   public final MediaType contentType() {
      return this.mediaType;
   }

   @Override
   public final void writeTo(BufferedSink sink) throws IOException {
      // Bytes go straight into the sink's output stream, with no intermediate copy.
      this.typedOutput.writeTo(sink.outputStream());
   }

   @Override
   public final long contentLength() {
      return this.typedOutput.length();
   }
}
