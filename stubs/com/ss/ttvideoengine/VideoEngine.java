package com.ss.ttvideoengine;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.ss.ttm.player.IMediaPlayer;
import com.ss.ttvideoengine.fetch.InfoFetcher;
import com.ss.ttvideoengine.log.EventLogger;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.utils.VideoError;

/**
 * Stand-in for the video engine: plays a video by its id. It fetches the play info through
 * InfoFetcher (DefaultInfoLoader, the app's NetClient, the API server), then plays the main URL
 * on a PlayerProxy (a clock player, see com.ss.ttm.player.TTPlayer) and reports to its
 * VideoEventListener.
 */
public class VideoEngine {
    /** 0 stopped, 1 playing, 2 paused (as told to onStatusChanged). */
    public int state;
    /** Length of the video in ms once prepared, else 0. */
    public long duration;
    private final Context context;
    private String videoId;
    private VideoInfo videoInfo;
    private VideoError fetchError;
    private String cancelReason;
    private InfoValidator infoValidator;
    private VideoEventListener listener;
    private final EventLogger eventLogger = new EventLogger();
    private InfoFetcher fetcher;
    private IMediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenPrepared;

    public VideoEngine(Context context) {
        this.context = context;
    }

    public void setVideoID(String videoId) {
        if (videoId != null && !videoId.equals(this.videoId)) {
            releasePlayer();
            this.videoInfo = null;
        }
        this.videoId = videoId;
    }

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void setInfoValidator(InfoValidator infoValidator) {
        this.infoValidator = infoValidator;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void play() {
        playWhenPrepared = true;
        if (player != null) {
            if (prepared) {
                player.start();
                notifyStatus(1);
            }
            return;
        }
        if (videoInfo != null) {
            applyVideoInfo(this, videoInfo);
            return;
        }
        if (fetcher != null) {
            return;
        }
        eventLogger.beginEvent(videoId);
        fetcher = new InfoFetcher(null);
        fetcher.videoId = videoId;
        fetcher.callback = new InfoFetcher.FetchCallback(this);
        fetcher.fetch();
    }

    public void pause() {
        playWhenPrepared = false;
        if (player != null && prepared) {
            player.pause();
            notifyStatus(2);
        }
    }

    public void seekTo(int msec) {
        if (player != null && prepared) {
            player.seekTo(msec);
        }
    }

    public int getCurrentPlaybackTime() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public VideoError getFetchError() {
        return fetchError;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void release() {
        if (fetcher != null) {
            synchronized (fetcher) {
                fetcher.cancelled = true;
            }
            fetcher.infoLoader.cancel();
            fetcher = null;
        }
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        state = 0;
        duration = 0;
    }

    public long getCurrentPosition() {
        return getCurrentPlaybackTime();
    }

    private void notifyStatus(int status) {
        state = status;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    private void notifyError(VideoError error) {
        eventLogger.errors.add(error);
        if (listener != null) {
            listener.onError2(error);
        }
    }

    public static void setVideoInfo(VideoEngine engine, VideoInfo info) {
        engine.videoInfo = info;
    }

    public static void onInfoFetched(VideoEngine engine, VideoInfo info) {
        engine.fetcher = null;
        engine.fetchError = null;
    }

    public static InfoValidator getInfoValidator(VideoEngine engine) {
        return engine.infoValidator;
    }

    public static void setFetchError(VideoEngine engine, VideoError error) {
        engine.fetcher = null;
        engine.fetchError = error;
    }

    public static void notifyFetchError(VideoEngine engine, VideoError error) {
        engine.notifyError(error);
        engine.eventLogger.report();
    }

    public static void setCancelReason(VideoEngine engine, String reason) {
        engine.cancelReason = reason;
    }

    public static void onFetchCancelled(VideoEngine engine) {
        engine.fetcher = null;
    }

    public static EventLogger getEventLogger(VideoEngine engine) {
        return engine.eventLogger;
    }

    public static VideoEventListener getListener(VideoEngine engine) {
        return engine.listener;
    }

    /** Plays the main URL of the info on a new player. */
    public static void applyVideoInfo(final VideoEngine engine, VideoInfo info) {
        String url = info != null ? info.getPlayUrl() : null;
        if (url == null || url.length() == 0) {
            engine.notifyError(new VideoError("kTTVideoErrorDomainFetchingInfo", -9997, "no play url"));
            return;
        }
        engine.releasePlayer();
        final IMediaPlayer player = PlayerProxy.create(engine.context);
        engine.player = player;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                engine.prepared = true;
                engine.duration = mp.getDuration();
                if (engine.eventLogger.currentEvent != null) {
                    engine.eventLogger.currentEvent.prepareTime = System.currentTimeMillis();
                }
                if (engine.listener != null) {
                    engine.listener.onPrepared();
                }
                if (engine.playWhenPrepared) {
                    mp.start();
                    engine.notifyStatus(1);
                }
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == 3) {
                    if (engine.eventLogger.currentEvent != null) {
                        engine.eventLogger.currentEvent.renderTime = System.currentTimeMillis();
                    }
                    if (engine.listener != null) {
                        engine.listener.onRenderStart();
                    }
                } else if (engine.listener != null) {
                    engine.listener.onInfo(what, extra);
                }
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (engine.listener != null) {
                    engine.listener.onBuffering(percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (engine.listener != null) {
                    engine.listener.onSeekComplete(0);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                if (engine.listener != null) {
                    engine.listener.onVideoSizeChanged();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                engine.notifyStatus(0);
                engine.eventLogger.report();
                if (engine.listener != null) {
                    engine.listener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                engine.notifyError(new VideoError("kTTVideoErrorDomainVideoOwnPlayer", what, String.valueOf(extra)));
                engine.eventLogger.report();
                return true;
            }
        });
        try {
            player.setDataSource(engine.context, Uri.parse(url), null);
            if (engine.surface != null) {
                player.setSurface(engine.surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            engine.notifyError(new VideoError("kTTVideoErrorDomainVideoOwnPlayer", -1, e.getMessage()));
        }
    }
}
