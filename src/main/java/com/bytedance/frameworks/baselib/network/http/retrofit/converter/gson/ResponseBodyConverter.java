/*
 * Parses a typed response body into an object with a Gson TypeAdapter, decoding the stream with
 * the charset taken from its MIME type.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.mime.MimeUtil;
import com.bytedance.retrofit2.mime.TypedInput;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;

final class ResponseBodyConverter<T> implements Converter {
   private final TypeAdapter<T> adapter;

   ResponseBodyConverter(TypeAdapter<T> adapter) {
      this.adapter = adapter;
   }

   private T read(TypedInput input) throws IOException {
      // With no MIME type UTF-8 is used; otherwise MimeUtil picks the charset and is given UTF-8
      // as its default.
      String charset = input.mimeType() != null ? MimeUtil.parseCharset(input.mimeType(), "UTF-8") : "UTF-8";
      InputStreamReader reader = new InputStreamReader(input.openStream(), charset);
      JsonReader jsonReader = new JsonReader(reader);
      try {
         return this.adapter.read(jsonReader);
      } finally {
         // Closing the reader also closes the input's stream, and this runs whether parsing
         // returns or throws.
         try {
            reader.close();
         } catch (IOException ignored) {
            // a failed close does not affect the parsed result
         }
      }
   }

   @Override
   public final Object convert(Object value) throws IOException {
      return this.read((TypedInput) value);
   }
}
