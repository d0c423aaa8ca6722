package com.bytedance.common.plugin.mop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a host-side method whose call is passed to the method of the same name in a plugin. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MopAgent {
    /**
     * Kept at runtime so reflection can read it. Empty by default.
     */
    String packageName() default "";

    TargetType targetType() default TargetType.Plugin;
}
