// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): turns a body into an object and back; factories make them per type.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    abstract class Factory {
        public Converter<TypedInput, ?> responseBodyConverter(Type type, Annotation[] annotations) {
            return null;
        }

        public Converter<?, TypedOutput> requestBodyConverter(Type type) {
            return null;
        }
    }
}
