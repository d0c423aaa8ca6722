/*
 * Contract for a shareable profile: it gives a timestamp, avatar and cover URLs, a nickname and a
 * source name.
 */
package com.ss.android.article.common.share.data;

public interface ShareIdentity extends Shareable {
    long getTimestamp();

    String getAvatarUrl();

    String getCoverUrl();

    String getNickname();

    String getSourceName();
}
