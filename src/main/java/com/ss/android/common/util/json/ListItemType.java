/*
 * Takes precedence over the field's generic argument in parseListField; only a plain class that is
 * not a List is accepted.
 */
package com.ss.android.common.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对于有些字段有List对象，那么注明其泛型参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ListItemType {
	Class<?> value();
}
