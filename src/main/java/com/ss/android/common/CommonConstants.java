/*
 * Host and news path as non-final statics, so callers can reassign them.
 */
package com.ss.android.common;

public final class CommonConstants {
    public static String NATIVE_APP_HOST = "http://app-host.example";
    public static String NEWS_PATH = "/news_article";
}
