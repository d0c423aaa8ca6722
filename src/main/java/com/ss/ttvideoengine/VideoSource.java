/*
 * Holds a video id, its article play info, a key and a timestamp as public mutable fields, with no
 * checks on any of them.
 */
package com.ss.ttvideoengine;

import com.ss.android.article.base.feature.model.Article;

public final class VideoSource {
    public String videoId;
    public Article playInfo;
    public String key;
    public long timestamp;

    public VideoSource(String videoId, Article playInfo, String key, long timestamp) {
        this.videoId = videoId;
        this.playInfo = playInfo;
        this.key = key;
        this.timestamp = timestamp;
    }
}
