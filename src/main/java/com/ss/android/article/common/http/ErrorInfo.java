/*
 * Contract for results that report a numeric error code and a tip text.
 */
package com.ss.android.article.common.http;

public interface ErrorInfo {

    int getErrorCode();

    String getErrorTips();
}
