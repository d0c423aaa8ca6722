/*
 * Adds a playback statistics record to BaseVideoPlayer by overriding its hooks. A new
 * VideoStatistics is created on loadUrl and again on each playVideo, so every play writes its own
 * record. Callbacks then stamp times, buffering counts and mapped error codes into it. A retry
 * through getPlayUrl flushes the current record and starts a fresh one, while release or final
 * failure stops it. Most hooks use stats without a null check, so loadUrl or playVideo must run
 * before them.
 */
package com.ss.android.article.base.feature.video.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.android.article.base.feature.statistics.VideoStatistics;
import com.ss.android.article.base.feature.overlay.OverlayView;
import com.ss.android.article.base.feature.playback.PlaybackProgress;
import com.ss.android.common.applog.AppLog;

public abstract class StatsVideoPlayer<A extends OverlayView> extends BaseVideoPlayer<A> {
    /**
     * Set true on completion and cleared by reset and playVideo; it is passed to stop when the
     * record ends.
     */
    public boolean paused;

    private VideoStatistics stats;

    /**
     * Holds the per-play id that playVideo builds from the current time and AppLog.k(); the record
     * uses it as its video id.
     */
    private String sourceUrl = "";

    /** Buffering of the current record: periods started (-1 after a retry reset) and whether one is open. */
    private int bufferCount;
    private boolean bufferPending;

    public StatsVideoPlayer(Context context) {
        super(context);
    }

    /**
     * The version label depends on the progress thread's buffer percent: 0 gives "1.0", and any
     * other value gives "2.0".
     */
    private String getPlayerVersion() {
        return ((PlaybackProgress) super.playerThread).getBufferPercent() == 0 ? "1.0" : "2.0";
    }

    /**
     * A buffer percent of 0 maps to "0", 1 maps to "-1", and any other value maps to an empty
     * string.
     */
    private String getStateCode() {
        String str = "";
        switch (((PlaybackProgress) super.playerThread).getBufferPercent()) {
            case 0:
                return "0";
            case 1:
                return "-1";
            default:
                return str;
        }
    }

    @Override
    public final void onPlayerException(int i, Exception exc) {
        super.onPlayerException(i, exc);
        VideoStatistics stats = this.stats;
        // map player exception codes to report codes
        int errorType = -1;
        // For example, 104 maps to 1003, while codes not listed keep -1.
        switch (i) {
            case 100:
                errorType = 1004;
                break;
            case 101:
                errorType = 1005;
                break;
            case 102:
                errorType = 1006;
                break;
            case 103:
                errorType = 1009;
                break;
            case 104:
                errorType = 1003;
                break;
            case 105:
                errorType = 1008;
                break;
            case 106:
                errorType = 1007;
                break;
            case 107:
                errorType = 1001;
                break;
            case 109:
                errorType = 1002;
                break;
            default:
                break;
        }
        if (stats.data != null) {
            try {
                // Records that carry a "vt" key get 5000 added, so 104 is stored as 6003.
                int reportedType = stats.hasKey("vt") ? errorType + 5000 : errorType;
                stats.data.put("errt", reportedType);
            } catch (Exception e) {
                // statistics are best effort
            }
        }
    }

    @Override
    public final void loadUrl(int i, String str, long j, String str2, int i2, long j2) {
        // Opens a record before the URL request, so API errors reported from the reply have
        // somewhere to go.
        this.stats = new VideoStatistics(getHostContext(), super.videoId, getPlayerVersion(), getStateCode());
        super.loadUrl(i, str, j, str2, i2, j2);
    }

    @Override
    public final void onBufferingUpdate(long j) {
        super.onBufferingUpdate(j);
        VideoStatistics stats = this.stats;
        // Any update while no period is open opens one; onInfo closes it on 702 or 3.
        if (!bufferPending) {
            updateBufferState(stats);
        }
        // Each update whose value is 90 or more calls markTime for "bft".
        if (j >= 90) {
            this.stats.markTime("bft");
        }
    }

    /** Called once the first frame of the video is rendered; subclasses react to it (nothing by default). */
    protected void onRenderStart() {
    }

    @Override
    protected final void onPlayError(Bundle bundle) {
        super.onPlayError(bundle);
        // Reports only the first error text and the first data error, passing empty strings for
        // the second ones.
        this.stats.reportApiError(bundle.getString("url"), bundle.getString("error1"), "", bundle.getString("data_error1"), "");
    }

    @Override
    protected final void onUrlLoaded(Bundle bundle, Object obj) {
        super.onUrlLoaded(bundle, obj);
        // In the normal path super.onUrlLoaded has just called playVideo, which replaced the
        // record, so "at" lands in the new record.
        this.stats.markTime("at");
    }

    @Override
    public final void setDataSource(String str) {
        super.setDataSource(str);
        this.stats.setPlayUrl(str);
    }

    @Override
    public final void playVideo(String str, boolean z) {
        // Replaces the record before playing, so stamps made on the loadUrl record are not carried
        // over.
        this.stats = new VideoStatistics(getHostContext(), super.videoId, getPlayerVersion(), getStateCode());
        super.playVideo(str, z);
        this.paused = false;
        this.sourceUrl = System.currentTimeMillis() + "_" + AppLog.k();
        this.stats.putLong("ad_exist", 0);
        this.stats.putLong("type", 65537);
        this.stats.setVideoId(this.sourceUrl);
    }

    @Override
    public final void onInfo(int i, int i2) {
        super.onInfo(i, i2);
        // 3 is the first rendered frame.
        if (i == 3) {
            onRenderStart();
        }
        VideoStatistics stats = this.stats;
        // 701 and 702 are the media player's buffering start and end infos, and 701 only counts.
        // With a period opened by onBufferingUpdate and a count of 0, a 701 and then a 702 close
        // it and write a bc of 1.
        if (i == 701) {
            bufferCount++;
        } else if (bufferPending && (i == 702 || i == 3)) {
            updateBufferState(stats);
        }
    }

    @Override
    protected final void showPlayError(Bundle bundle) {
        super.showPlayError(bundle);
        String string = bundle.getString("url");
        String string2 = bundle.getString("error1");
        String string3 = bundle.getString("error2");
        String string4 = bundle.getString("data_error1");
        String string5 = bundle.getString("data_error2");
        this.stats.reportApiError(string, string2, string3, string4, string5);
        this.stats.flush();
    }

    @Override
    public final void onError(int i, int i2) {
        super.onError(i, i2);
        switch (i) {
            case 200:
                // State error 200 stores a text instead of numbers and skips the code mapping.
                this.stats.putError("video_error_what", "video state error: " + i);
                break;
            default: {
                this.stats.putError("video_error_what", Integer.valueOf(i2));
                this.stats.putError("video_error_extra", Integer.valueOf(i2));
                VideoStatistics stats = this.stats;
                // map media error codes to report codes
                int errorType;
                // For example, -1004 maps to 2003, or 7003 when the record has "vt"; unlisted
                // codes become 1000.
                switch (i) {
                    case -3648:
                        errorType = 2007;
                        break;
                    case -1106:
                        errorType = 2008;
                        break;
                    case -1011:
                        errorType = 2004;
                        break;
                    case -1008:
                        errorType = 2009;
                        break;
                    case -1007:
                        errorType = 2012;
                        break;
                    case -1004:
                        errorType = 2003;
                        break;
                    case -110:
                        errorType = 2006;
                        break;
                    case -101:
                        errorType = 2005;
                        break;
                    case -38:
                        errorType = 2001;
                        break;
                    case -19:
                        errorType = 2002;
                        break;
                    case -1:
                        errorType = 2010;
                        break;
                    case 48:
                        errorType = 2011;
                        break;
                    default:
                        errorType = 1000;
                        break;
                }
                if (stats.data != null) {
                    try {
                        // Records with "vt" also get "br" set to 1.
                        if (stats.hasKey("vt")) {
                            errorType += 5000;
                            stats.data.put("br", 1);
                        }
                        stats.data.put("errt", errorType);
                    } catch (Exception e) {
                        // statistics are best effort
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        this.paused = true;
        // Ending more than 2000 ms before the reported duration, for example at position 57000 of
        // 60000, marks "br" on records that carry "vt".
        if (super.player.getDuration() - super.player.getPosition() > 2000) {
            VideoStatistics stats = this.stats;
            if (stats.data != null) {
                try {
                    if (stats.hasKey("vt")) {
                        stats.data.put("br", 1);
                    }
                } catch (Exception e) {
                    // statistics are best effort
                }
            }
            this.stats.flush();
        }
        this.stats.flush();
    }

    /**
     * Opens a buffering period (stamping "bs"), or closes the open one (stamping "be"); the record
     * keeps the count of periods started so far under "bc".
     */
    private void updateBufferState(VideoStatistics stats) {
        bufferPending = !bufferPending;
        stats.markTime(bufferPending ? "bs" : "be");
        stats.putLong("bc", bufferCount);
    }

    @Override
    public final void reset() {
        super.reset();
        this.paused = false;
    }

    @Override
    protected final String getPlayUrl() {
        // A non-empty retry URL means the current record is finished: its timeout and timing are
        // stamped and it is flushed before a new record starts.
        String playUrl = super.getPlayUrl();
        if (!TextUtils.isEmpty(playUrl)) {
            this.stats.markTimeout();
            VideoStatistics stats = this.stats;
            String videoId = super.videoId;
            String version = getPlayerVersion();
            String stateCode = getStateCode();
            long previousPlayTime;
            if (stats.data == null) {
                previousPlayTime = 0L;
            } else {
                // The old record's "pt" is read before data is cleared, so it can be copied as
                // "retry_pt" when it is above zero.
                previousPlayTime = stats.data.optLong("pt");
            }
            stats.markTiming();
            stats.flush();
            // bufferCount, data and networkChanged are reset before start2 so the retry starts a clean
            // record that still keeps the old video id.
            bufferCount = -1;
            stats.data = null;
            stats.networkChanged = false;
            stats.start2(videoId, version, stateCode);
            stats.setPlayUrl(playUrl);
            stats.setVideoId(stats.videoId);
            if (stats.data != null && previousPlayTime > 0L) {
                VideoStatistics.putExtra(stats.data, "retry_pt", Long.valueOf(previousPlayTime));
            }
        }
        return playUrl;
    }

    @Override
    public void release() {
        super.release();
        // A record is stopped only when a video id has been set by loadUrl.
        if (!android.support.a.a.AppHelpers.isEmpty(super.videoId)) {
            this.stats.stop(this.paused);
        }
    }

    @Override
    protected final void onPlayFailed() {
        super.onPlayFailed();
        // After super.onPlayFailed has released the player, the record gets its timeout and timing
        // stamps and is stopped.
        this.stats.markTimeout();
        this.stats.markTiming();
        this.stats.stop(this.paused);
    }
}
