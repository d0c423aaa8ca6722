/*
 * Contract for share metadata: it gives body text, an image URL, a tagline, a duration and a
 * title.
 */
package com.ss.android.article.common.share.data;

public interface ShareMeta extends Shareable {
    String getBodyText();

    String getImageUrl();

    String getTagline();

    long getDuration();

    String getTitleText();
}
