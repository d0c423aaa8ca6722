package com.ss.android.splashad.model;

import java.util.List;

/**
 * The video of a splash ad ("video_info"): its id and source urls, the tracking urls for play,
 * play-over and action, the video height, and the local file once cached.
 */
public class AdVideoModel {
    /**
     * No field here is derived from another; each set of names is filled on its own.
     */
    public String videoId;
    public List<String> videoUrls;
    public List<String> playTrackUrls;
    public List<String> playOverTrackUrls;
    public List<String> actionTrackUrls;
    public int videoHeight;
    /** Path of the cached video file, set once the video is downloaded. */
    public String localPath;

    // names the splash screens read
    public String videoUrl;
    public String playUrl;
    public String videoSource;
    public int height;
    public long duration;
    public List<String> clickUrl;
    public List<String> completeUrl;
    /** The same lists as clickUrl / completeUrl (action and play-over trackers). */
    public List<String> clickTrackUrl;
    public List<String> playOverTrackUrl;

    /**
     * Every list starts null, not empty.
     */
    public AdVideoModel() {
    }
}
