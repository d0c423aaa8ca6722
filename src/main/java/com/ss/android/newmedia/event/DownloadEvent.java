package com.ss.android.newmedia.event;

/** Posted on the message bus once an ad's download has an id. */
public class DownloadEvent {
    /**
     * The id the download was given when it started.
     */
    public final long downloadId;

    public DownloadEvent(long downloadId) {
        this.downloadId = downloadId;
    }
}
