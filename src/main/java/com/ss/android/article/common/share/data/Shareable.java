/*
 * Root contract that every share data type extends, and its only member is the share URL.
 */
package com.ss.android.article.common.share.data;

public interface Shareable {
    String getShareUrl();
}
