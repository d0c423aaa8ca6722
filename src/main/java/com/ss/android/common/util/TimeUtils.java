/*
 * Holds a static date-time formatter for the yyyy-MM-dd HH:mm:ss pattern, built when the class
 * loads.
 */
package com.ss.android.common.util;

import java.text.SimpleDateFormat;

/**
 * Extra Time Utils
 */
public final class TimeUtils {
    private static SimpleDateFormat sTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * The empty body only forces class loading, and so creates the formatter.
     */
    public static synchronized void init() {
    }
}
