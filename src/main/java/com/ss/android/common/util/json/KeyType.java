/*
 * Its class decides which read branch fillObject takes and which primitive setter it calls, while
 * the annotated field itself is still assigned.
 */
package com.ss.android.common.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定{@link KeyName}字段解析时使用的{@link Class}，代替字段声明的类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface KeyType {
	Class<?> value();
}
