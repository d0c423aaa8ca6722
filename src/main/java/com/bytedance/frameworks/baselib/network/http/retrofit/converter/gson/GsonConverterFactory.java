/*
 * Supplies Gson-backed converters, one turning objects into JSON request bodies and one parsing
 * response bodies into the requested type, each with a TypeAdapter looked up for the given Type.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit.converter.gson;

import com.bytedance.retrofit2.Converter;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends Converter.Factory {
   private final Gson gson;

   private GsonConverterFactory(Gson gson) {
      this.gson = gson;
   }

   public static GsonConverterFactory create() {
      // The factory can only be built here, with a Gson that has default settings.
      return new GsonConverterFactory(new Gson());
   }

   @Override
   public final Converter<?, TypedOutput> requestBodyConverter(Type type) {
      return new RequestBodyConverter<>(this.gson.getAdapter(TypeToken.get(type)));
   }

   @Override
   public final Converter<TypedInput, ?> responseBodyConverter(Type type, Annotation[] annotations) {
      return new ResponseBodyConverter<>(this.gson.getAdapter(TypeToken.get(type)));
   }
}
