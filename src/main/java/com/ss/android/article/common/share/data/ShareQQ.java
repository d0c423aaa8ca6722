/*
 * Contract for supplying the content, image URL and title that the QQ accessors return.
 */
package com.ss.android.article.common.share.data;

public interface ShareQQ extends Shareable {
    String getQQContent();

    String getQQImageUrl();

    String getQQTitle();
}
