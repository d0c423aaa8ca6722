// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): a service method sent as HTTP POST to the given path (or to its @Url argument).
package com.bytedance.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    String value() default "";
}
