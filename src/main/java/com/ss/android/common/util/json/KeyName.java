/*
 * Kept at runtime and allowed only on fields, so scanFieldInfos finds it by reflection; fields
 * without it are never read or written.
 */
package com.ss.android.common.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注字段对应的JSON键名，被标注的非静态字段可由{@link JsonMapper}解析和序列化
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface KeyName {
	String value();
}
