/*
 * Serializes an object to UTF-8 JSON with a Gson TypeAdapter and returns it as an in-memory byte
 * array labelled as JSON.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

final class RequestBodyConverter<T> implements Converter {
   private static final Charset UTF8 = Charset.forName("UTF-8");
   private final TypeAdapter<T> adapter;

   RequestBodyConverter(TypeAdapter<T> adapter) {
      this.adapter = adapter;
   }

   @Override
   public final Object convert(Object value) throws IOException {
      ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
      JsonWriter writer = new JsonWriter(new OutputStreamWriter(stream, UTF8));
      // The cast to T is unchecked, so the value's type is not verified at this point.
      this.adapter.write(writer, (T) value);
      // Closing the writer flushes the characters buffered in the OutputStreamWriter into the byte
      // stream, so toByteArray would return a truncated body without it.
      writer.close();
      return new TypedByteArray("application/json; charset=UTF-8", stream.toByteArray());
   }
}
