/*
 * Contract for a shareable object that has a title alongside the share URL.
 */
package com.ss.android.article.common.share.data;

public interface ShareTitled extends Shareable {
    @Override
    String getShareUrl();

    String getTitle();
}
