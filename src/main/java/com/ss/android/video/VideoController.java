/*
 * Controls inline feed, detail-page and splash video playback by tying a MediaViewLayout to an
 * SSMediaPlayerWrapper and turning player messages into UI updates and analytics events. A play
 * entry point (the play overloads, showBackwardVideo or playSplashUrl) resets the per-session
 * fields. For a real start, startPlay then plays a caller URL, reuses a container held by
 * VideoCacheController, or starts a GetPlayUrlThread whose result comes back through handleMsg.
 * playUrl does not start the player directly: it queues work in the pending-runnable list, which
 * surfaceCreated or textureViewCreated flush once a surface exists. Whenever a new wrapper is
 * built, mHandler is rebuilt with it, and only the previous wrapper is kept, in mLastPlayer.
 * Completion, errors and explicit releases run through handlePlaybackStopped, stopPlayback and
 * releasePlayer, which fold the play-time counters into reports and reset the shared session
 * fields.
 */
package com.ss.android.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.article.common.util.UrlUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.article.base.feature.detail2.DetailDataHolder;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.feed.FeedView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.GetPlayUrlThread;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.feature.video.RelatedVideoItem;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoClarityHelper;
import com.ss.android.article.base.feature.video.VideoPref;
import com.ss.android.article.base.feature.video.cache.VideoCacheController;
import com.ss.android.article.base.feature.video.cache.VideoCacheManager;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.common.ad.AdEventLogger;
import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.video.diagnosis.VideoDiagnosisRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three callback roles. As MessageHandler.IHandler it receives the messages posted to
 * mHandler. As IMediaCallback it receives clicks, seek-bar moves and surface events from the
 * layout it creates. As IVideoController it is the API that feed and detail screens call.
 * Instances come from the public constructors or from the lazily built singleton, and all state
 * lives in instance fields shared by these three roles.
 */
public class VideoController implements MessageHandler.IHandler, IMediaCallback, IVideoController {

    private static final String TAG = "VideoController";

    /**
     * Built lazily by getInstance and dropped by reset. The private constructor behind it creates
     * a player but sets no context, container or layout. Methods that check hasContext therefore
     * return early until initMediaView supplies a context.
     */
    private static VideoController sInstance;

    /**
     * Target for wrapper messages, URL-fetch results and the delayed runnables below. A new
     * instance is created each time a new wrapper is built, so the two are always replaced as a
     * pair.
     */
    MessageHandler mHandler = new MessageHandler(this);

    /**
     * Held weakly so the controller, which can be the process-wide singleton, does not pin an
     * activity. Entry points such as playUrl, handleMsg and play check hasContext before
     * dereferencing it.
     */
    WeakReference<Context> mContextRef;
    /**
     * Parent view group the layout is shown in and moved in or out of when full screen starts or
     * ends. Unlike the feed cell reference below, it is held strongly.
     */
    ViewGroup mContainerView;
    /**
     * Feed cell the inline player sits over. syncPosition reads its window location, and handleMsg
     * may drop a fetched URL when it is gone. releasePlayer, pauseAtList and dismiss clear it.
     */
    private WeakReference<View> mContainerViewRef;
    /**
     * Optional related-video header. releasePlayer and pauseAtList empty and hide it when it is a
     * RelativeLayout. For list playback, handlePlaybackStopped and stopPlayback pass it to
     * showRelatedVideo.
     */
    private WeakReference<View> mRelatedViewRef;

    /**
     * URL fetch started by startPlay when no URL or cached data is available. It is cancelled by
     * releasePlayer, pauseAtList and stopPlayback.
     */
    private GetPlayUrlThread mPlayUrlThread;

    IMediaLayout mMediaLayout;
    SSMediaPlayerWrapper mMediaPlayer;
    /**
     * Wrapper replaced by the latest swap. It gets onRelease when it is parked here and onDestroy
     * only at the next swap, so this controller holds at most two wrappers at once.
     */
    private SSMediaPlayerWrapper mLastPlayer;

    /**
     * Sends short stat labels such as feed_play, detail_break or fullscreen_drag_volume.
     * setStatData binds it to the current article, ad id and subject id.
     */
    VideoStatsReporter mBehaviorLogger;
    private WeakReference<IVideoController.ICloseListener> mCloseListenerRef;
    private WeakReference<IVideoController.IPlayCompleteListener> mPlayCompleteListenerRef;
    private WeakReference<IVideoController.IShareListener> mShareListenerRef;
    /**
     * Receives onError, onVideoClick, onSkip and onComplete, each with the accumulated play time
     * and a percent, for splash playback.
     */
    WeakReference<IVideoController.ISplashAdListener> mSplashAdListenerRef;
    private WeakReference<IVideoFullscreen> mFullScreenListenerRef;
    private WeakReference<DetailDataHolder> mDetailPageListenerRef;
    /**
     * Article the inline player was bound to by play(CellRef). getBindedTag hides it while in full
     * screen, and releasePlayer nulls it.
     */
    private Object mBindedTag;
    /**
     * Per-session playback statistics. They are recreated by the play entry points and by
     * handleRetryClick, tagged with mSessionId through setWid, and fed timing marks such as at and
     * bft from handleMsg.
     */
    VideoStatistics mPlayStatLogger;

    private String mPlayUrl;
    /**
     * Last position from message 109. Reset to 0 on release and stop, and read for percent reports
     * and the resume point.
     */
    private long mCurrentPosition;
    int mVideoWidth = 0;
    int mVideoHeight = 0;
    /**
     * Set to -1 by each play entry point, so ProgressRunnable keeps calling requestDuration until
     * message 108 stores a positive value.
     */
    long mDuration;
    /**
     * Source label from the detail caller. getCategoryLabel uses it only outside list mode, and
     * only when it is one of six click_ labels.
     */
    private String mCategoryLabelOverride;
    private String mAdGoLandingUrl;
    /**
     * A positive value makes isAd true. playPatchVideo overwrites it with the patch clip's own id,
     * and stopPlayback zeroes it. releasePlayer leaves it unchanged.
     */
    long mAdId;
    /**
     * Payload attached to ad events, holding log_extra when one is known. It is rebuilt by the
     * play entry points and by each patch start.
     */
    JSONObject mAdLogObject;

    private WeakReference<IVideoController.IThirdPartnerListner> mThirdPartnerListenerRef;
    /**
     * Set by showThirdPartnerGuide. When it has a package name, an open URL and a download URL,
     * the end of playback shows an open or download banner instead of the plain toolbar.
     */
    private ThirdVideoPartnerData mThirdPartnerData;

    Article mArticle;
    String mVideoId;
    /**
     * Flipped, not set, by the full-screen handlers, so each call assumes it holds the current
     * state. Exit paths other than handleBackClick also tell the full-screen listener.
     */
    private boolean mFullScreen = false;
    /**
     * Set when full screen is entered from the view with id sp. While it is set,
     * handleOrientationChanged ignores sensor rotation. requestOrienation clears it on any
     * non-landscape request.
     */
    private boolean mFullScreenFromTitle = false;
    /**
     * Playback that started without a user tap. In list mode it hides the toolbar and title and
     * skips most break and over stats, and handlePlaybackStopped releases the player at the end.
     */
    private boolean mIsDirectPlay;
    /**
     * True for inline feed playback. play(CellRef) sets it true; showBackwardVideo, playSplashUrl
     * and the detail play overload set it false.
     */
    public boolean mIsList;
    /**
     * Set true only by handlePlaybackStopped, and cleared by resumePlayback, releasePlayer and
     * stopPlayback. While true, the current video has run to a stop, so the break and video_over
     * reports guarded by !mHasStarted are skipped.
     */
    boolean mHasStarted;
    /**
     * Set by message 305. After an error it decides whether a backup-URL retry is allowed and
     * whether that retry seeks back to the failure point.
     */
    boolean mPrepared = false;
    /**
     * From API 17 up, the play stretch starts on info code 3 of message 304. Below it, message 305
     * starts the stretch instead.
     */
    private boolean mIsAndroid17Plus = false;
    /**
     * When true, a new surface pauses the video instead of flushing queued work. The detail play
     * paths set it when re-entering a video that had already stopped, and continuePlay then shows
     * the cover instead of resetting.
     */
    private boolean mResumeOnSurface;
    int mLoopCount = 0;

    /**
     * Recomputed by resumePlayback. It is false for list direct play, so startPlayback drops audio
     * focus there instead of requesting it.
     */
    private boolean mAllowAudioFocus = true;
    /**
     * Non-null exactly while focus is held, so it also stops startPlayback from requesting focus
     * twice.
     */
    private AudioFocusListener mAudioFocusListener;

    /**
     * Set by handleBackClick. releasePlayer then reports the close with true once, in detail mode,
     * and clears the flag.
     */
    private boolean mCloseNotified = false;
    /**
     * Work queued by runWhenSurfaceReady until a surface is usable. surfaceCreated or
     * textureViewCreated flushes it, and clearPendingRunnables drops it on release or stop.
     */
    private ArrayList<Runnable> mPendingRunnables;
    /**
     * Guards flushPendingRunnables against running again while a queued runnable triggers another
     * flush.
     */
    private boolean mRunningPending;

    /**
     * Tracks registration on the application context, so register and unregister each take effect
     * once per session.
     */
    private boolean mNetworkReceiverRegistered = false;
    /**
     * Set by message 303. handlePlaybackStopped reads it to try one backup URL or to show the
     * failure toast, and the end-cover paths skip related videos while it is set.
     */
    private boolean mHasError = false;
    private boolean mActivityDestroyed = false;
    /**
     * runWhenSurfaceReady needs this flag and the layout's own check together. playUrl,
     * continuePlay and handleClarityChange clear it before replacing the surface, so their work
     * waits for the next callback.
     */
    private boolean mSurfaceValid = false;
    /**
     * Stops surfaceCreated from attaching the display twice to a surface it has already used. It
     * is cleared whenever a new surface is forced.
     */
    private boolean mSurfaceAttached = false;

    //play time related fields
    private boolean mIsBuffering = false;
    /**
     * Wall-clock milliseconds played in finished stretches. Pause, buffering start, seek, errors
     * and the report paths fold in now minus mPlayStartTime and zero the start. Example: a stretch
     * started at 10000 and folded at 16500 adds 6500.
     */
    private long mTotalPlayTime = 0;
    /**
     * Nonzero while a play stretch is running. Info codes 702 and 3, message 305 below API 17, and
     * resumePlayback set it only when it is not already running, so a stretch is never restarted
     * mid-way.
     */
    private long mPlayStartTime = 0;
    /**
     * Time shown at both ends of the time text in the stopped state. For non-patch videos,
     * updatePlayTime copies mDuration into it on each tick.
     */
    private long mLastPlayPosition;
    /**
     * Reused by syncPosition for the window coordinates of the feed cell and of mContainerView.
     * The y difference becomes the layout's top margin.
     */
    int[] mLocationInWindow = new int[2];
    int[] mParentLocation = new int[2];
    /**
     * Seek-bar position when a drag began. onStopTrackingTouch subtracts it from mDragPosition to
     * report drag time and percent.
     */
    private long mDragStartPosition = 0;
    private long mDragPosition;
    /**
     * Set when a related video is opened from the end screen. While set, releasePlayer(false) in
     * list mode and dismiss(false) keep the player. resumeMedia clears it.
     */
    private boolean mRelatedClickPending = false;
    /**
     * Set by onEnterDetailEvent. Direct feed plays then get the feed_back_play_over label and also
     * send a regular video_over.
     */
    private boolean mEnteredDetail = false;

    /**
     * Time of the last non-landscape request. dismiss keeps the player if it arrives within 2000
     * ms of this, e.g. right after a rotation back to portrait.
     */
    private long mLastOrientationChangeTime = 0;
    /**
     * Target of a horizontal gesture seek. It is clamped to the duration and applied by
     * handleTouchUp.
     */
    private long mDragTargetPosition = 0;
    /**
     * Where the next start seeks to; -1 means from the beginning. It comes from the remembered
     * position or a caller offset, and resumePlayback clears it after startPlayback uses it.
     */
    private long mSeekStartPosition;

    private String mCategory;
    private String mQuery;
    private String mLogExtra;
    private long mSearchResultId = 0;
    private JSONObject mLogPb;
    private String mSource;
    private boolean mIsPatchVideo = false;
    /**
     * 3 for the main video, 1 or 2 for a patch clip started by playPatchVideo (1 when isMiddleAd
     * is true), and -1 after a reset. isPatchVideo is true for 1 and 2, and handlePlaybackStopped
     * branches on this value to choose what plays next.
     */
    int mPlayType = 3;
    /**
     * Position at the last countdown step. updatePlayTime measures whole elapsed seconds from it.
     */
    private long mPlayStartTimePatch = 0;
    /**
     * Seeded from the duration in seconds when not positive, then counted down by updatePlayTime
     * while a patch clip plays.
     */
    private int mPatchRemainTime = -1;
    /**
     * Seconds left before handleAdJumpClick will act; it acts only at 0 or below. Taken from the
     * patch entry and counted down by updatePlayTime. A value of -1 selects the second
     * setIsPatchVideo argument.
     */
    private int mAdRemainTime = -1;
    /**
     * Set by pauseAtList and cleared by the play entry points and releaseMedia. While set,
     * releaseWhenOnPause keeps the session, and dismiss keeps a paused patch clip visible.
     */
    private boolean mPauseFromList = false;

    /**
     * Tracking URLs for splash playback. They are sent when its first play stretch starts,
     * together with the splash play event.
     */
    private List<String> mSplashPlayList;
    /**
     * Set when the user taps play on a player that is not in state 207. hasPatchVideo then returns
     * false, so later patch lookups for this session find nothing.
     */
    private boolean mPatchPlayPending = false;
    boolean mIsLive = false;
    private boolean mIsSplashAd = false;
    /**
     * Play data taken from a URL-fetch message or from VideoCacheController. Code here reads its a
     * field for clarities and backup URLs, iterates its b list for patch entries, and reads c_3
     * for live playback.
     */
    com.ss.ttvideoengine.b.e mDataContainer;

    private long mPauseStartTime = 0;
    private long mPausedDuration = 0;
    /**
     * Lets resolveCachedUrl route HTTP URLs through the local cache proxy. It is enabled per
     * article by isCacheEnabled, turned off for patch, live, splash and backup-URL plays, and
     * turned off when the cache controller reports a failure.
     */
    private boolean mUseCache = false;
    /**
     * Set when a landing page is opened. The next releaseWhenOnPause pauses at list instead of
     * releasing, so the session can be continued on return.
     */
    private boolean mAdLandingClicked = false;
    /**
     * Backup-URL attempts in this session. handlePlaybackStopped allows a single one before
     * showing the error toast.
     */
    private int mRetryCount = 0;
    /**
     * Gesture seek scale together with mProgressMax: handleTouchProgress moves touchX / 10 * 5000
     * ms, so a 20-unit move shifts the target by 10000 ms.
     */
    private int mProgressStep = 5 * 1000;
    private int mProgressMax = 10;
    private String mErrorMessage = null;
    /**
     * Device id prefixed with the current time. Each play entry point regenerates it, and the
     * statistics carry it as wid.
     */
    private String mSessionId = "";
    /**
     * Limits the debug timing toast in message 304 to one per session. generateSessionId clears
     * it.
     */
    private boolean mEnterReported = false;
    /**
     * Position of the last clarity switch. fillClarityInfo reports it as a percent and then zeroes
     * it.
     */
    private long mClarityChangePosition;
    /**
     * elapsedRealtime at play start. The first rendering signal logs go_start_play with the
     * elapsed time and zeroes this value, so the event is sent at most once per start.
     */
    private long mLoadStartTime;
    /**
     * Shared auto-play helper. In detail mode it can take over video_over reports, full-screen
     * handling and the end cover.
     */
    private AutoPlayManager mAutoPlayHelper = AutoPlayManager.getInstance();
    int mPatchType;
    /**
     * Created on the first start with auto-rotate enabled and registered with EventBus for pop-up
     * visibility changes.
     */
    private AutoRotateCallback mAutoRotateCallback;

    /**
     * Registered on the application context for connectivity broadcasts while a session runs. The
     * flag above tracks the registration.
     */
    private final BroadcastReceiver mNetworkReceiver = new NetworkChangeReceiver(this);
    /**
     * Posted by syncPosition(true) so the layout is repositioned on a later loop instead of
     * immediately.
     */
    private ToolBarLayoutRunnable mSyncPositionRunnable = new ToolBarLayoutRunnable(this);
    /**
     * Posted by resumePlayback after 3000 ms for patch clips, or after the configured interval for
     * HTTP URLs. It is removed on prepare, release, pauseAtList and stop.
     */
    private PlaybackRetryTask mDismissToolBarRunnable = new PlaybackRetryTask(this);
    private StopEndCoverCallback mStopEndCoverCallback;
    private ReshowEndCoverCallback mReshowEndCoverCallback;

    /**
     * Clarity chosen in the last handleClarityChange. It is reported as clarity_actual and reset
     * to empty on release.
     */
    private String mClarityActual = "";
    /**
     * Single polling runnable. scheduleProgressUpdate posts it and cancelProgressUpdate removes
     * it, so only one chain runs on the current handler.
     */
    private final Runnable mProgressRunnable = new ProgressRunnable(this);

    /**
     * Used only by getInstance. It leaves mContextRef and mMediaLayout null until initMediaView
     * fills them.
     */
    private VideoController() {
        initPlayer();
    }

    public VideoController(Context context, ViewGroup container, boolean isListVideo) {
        this(context, container, isListVideo, null);
    }

    /**
     * Builds the wrapper and the behaviour logger, then inflates the layout with this controller
     * as its callback. ctrlFlagFlags may be null, as the three-argument constructor passes.
     */
    public VideoController(Context context, ViewGroup container, boolean isListVideo, EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlagFlags) {
        mContextRef = new WeakReference<>(context);
        initPlayer();
        mContainerView = container;
        mIsList = isListVideo;
        initMediaLayout(context, isListVideo, ctrlFlagFlags);
    }

    /**
     * Selects the video info for the preferred clarity, falling back to the normal clarity.
     */
    private static com.ss.ttvideoengine.b.d selectVideoInfo(com.ss.ttvideoengine.b.f videoInfo) {
        // When no supported entry matches the preferred clarity, VideoClarityHelper.getVideoInfo
        // is asked with argument 2. The result can still be null, and callers check for that.
        com.ss.ttvideoengine.b.d tempVideoInfo = VideoClarityHelper.getVideoInfoWithClarity(
                VideoClarityHelper.getSupportVideoInfos(videoInfo));
        return tempVideoInfo == null ? VideoClarityHelper.getVideoInfo(videoInfo, 2) : tempVideoInfo;
    }

    /**
     * Returns the URL unchanged unless it is HTTP, caching is on for this session and in settings,
     * and the video is not live. Otherwise VideoCacheManager maps it to a proxy URL keyed by the
     * video id, with the selected clarity's definition string appended so that each clarity is
     * cached under its own key.
     */
    private String resolveCachedUrl(String url) {
        String encryKey = null;
        if (UrlUtils.isHttpUrl(url) && mUseCache && AppSettings2.getInstance().isVideoCacheEnabled() && !mIsLive) {
            String videoId = mVideoId;
            String videoUrl = null;
            String sizeUrl = null;
            if (mDataContainer != null && mDataContainer.a != null) {
                // Retrieve selected VideoInfo for VideoCache downloading
                com.ss.ttvideoengine.b.d selectedVideoInfo;
                // Without a layout the helper's preferred clarity is used; otherwise the clarity
                // currently selected in the layout wins.
                if (mMediaLayout == null) {
                    selectedVideoInfo = VideoClarityHelper.getVideoInfoWithClarity(
                            VideoClarityHelper.getSupportVideoInfos(mDataContainer.a)
                    );
                } else {
                    selectedVideoInfo = mMediaLayout.getSelectClarity();
                }
                if (selectedVideoInfo != null) {
                    videoUrl = MediaHelper.getVideoSource(selectedVideoInfo.c);
                    sizeUrl = MediaHelper.getVideoSource(selectedVideoInfo.d);
                    encryKey = MediaHelper.getVideoSource(selectedVideoInfo.e);
                    // The key is the id with the definition string appended, e.g. id v1 and string
                    // hd give v1hd. When the string is empty, the plain id is kept.
                    if (!TextUtils.isEmpty(VideoClarityHelper.getDefinitionStr(selectedVideoInfo.h))) {
                        videoId += VideoClarityHelper.getDefinitionStr(selectedVideoInfo.h);
                    }
                }
            }

            // The raw URL and the clarity's main, size and key sources all go to the cache manager
            // together.
            String proxyUrl = VideoCacheManager.inst().proxyUrl(videoId, url, videoUrl, sizeUrl, encryKey);
            // Pre-download and the sv stats field happen only when the result points to the
            // loopback proxy; sv is 1.1 for player type 0 and 2.1 otherwise. In every case the
            // returned string replaces the input URL.
            if (proxyUrl.startsWith("http://127.0.0.1")) {
                VideoCacheManager.inst().preDownload(videoId, url, videoUrl, sizeUrl, encryKey);
                if (mPlayStatLogger != null) {
                    mPlayStatLogger.putString("sv", SSMediaPlayerWrapper.mediaPlayerType == 0 ? "1.1" : "2.1");
                }
            }
            url = proxyUrl;
        }
        return url;
    }

    private void setContainerSize(int width, int height) {
        if (mMediaLayout != null) {
            mMediaLayout.setContainerSize(width, height);
        }
    }

    private void seekTo(long pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
        }
    }

    /**
     * Refreshes time text, seek bar and the remembered resume point from a position and duration.
     * List direct play has no visible controls, so it returns at once. The position is saved on
     * every tick for the id VideoPref tracks, which lets a later play or clarity switch resume
     * near this point.
     */
    private void updatePlayTime(long curPosition, long duration) {
        if (mIsList && isDirectPlay()) {
            return;
        }
        // Seeds the patch countdown once from the duration, e.g. 15000 ms gives 15 s.
        if (mPatchRemainTime <= 0) {
            int duration2 = (int) duration;
            mPatchRemainTime = duration2 / 1000;
        }
        mMediaLayout.setTimeDesc(curPosition, duration);
        int pct = MediaHelper.timeToPercent(curPosition, duration);
        mMediaLayout.setSeekProgress(pct);
        if (TextUtils.equals(mVideoId, VideoPref.getLastVideoId())) {
            VideoPref.setLastVideoPos(curPosition);
        }
        if (!isPatchVideo()) {
            mLastPlayPosition = mDuration;
        }
        // Counts down in whole seconds only and moves the baseline to the current position.
        // Example: baseline 3000 and a tick at 5400 subtract 2 and set the baseline to 5400; a
        // tick at 3800 subtracts nothing.
        if (isPatchVideo()) {
            int cost = (int) (curPosition - mPlayStartTimePatch) / 1000;
            if (cost > 0) {
                mPlayStartTimePatch = curPosition;
                mPatchRemainTime -= cost;
                mAdRemainTime -= cost;
                if (mAdRemainTime > 0) {
                    // The first argument is the remaining clip time in whole seconds. The second
                    // is -1 once the skip countdown has run out.
                    mMediaLayout.updateAdLeftTime((int) ((duration - curPosition) / 1000L), mAdRemainTime);
                } else {
                    mMediaLayout.updateAdLeftTime((int) ((duration - curPosition) / 1000L), -1);
                }
            }
        }
    }

    /**
     * Uses the application instance as context, so reporting does not depend on mContextRef still
     * holding an activity.
     */
    private void sendVideoLog(String tag, JSONObject params) {
        sendAppLog(AppBase.getInstance(), tag, params);
    }

    /**
     * Sends the event in the old format, the new V3 format, or both, as the feature flags choose.
     * The old format is sent only when an article is bound, and it writes item_id and aggr_type
     * into params, which the new format then merges as well.
     */
    private void sendAppLog(Context context, String tag, JSONObject params) {
        String label = getCategoryLabel("click");
        //Old appLogger event
        if (AppSettings2.getInstance().getFeatureFlags().isAppLogOld()) {
            try {
                if (mArticle != null) {
                    params.put("item_id", mArticle.itemId);
                    params.put("aggr_type", mArticle.itemType);
                    EventLogger.log(context, tag, label, mArticle.groupId, mAdId, params);
                }
            } catch (JSONException e) {
                // Nothing
            }
        }
        //New appLogger event
        if (AppSettings2.getInstance().getFeatureFlags().isAppLogNew()) {
            // Article fields default to 0 when none is bound. author_id is added only when an
            // article is bound.
            JsonBuilder builder = new JsonBuilder();
            builder.put("group_id", Long.valueOf(mArticle != null ? mArticle.groupId : 0L))
                    .put("item_id", Long.valueOf(mArticle != null ? mArticle.itemId : 0L))
                    .put("aggr_type", Integer.valueOf(mArticle != null ? mArticle.itemType : 0))
                    .put("ad_id", Long.valueOf(mAdId))
                    .put("log_pb", mLogPb);
            if (mArticle != null) {
                builder.put("author_id", Long.valueOf(mArticle.getPublisherId()));
            }
            String categoryName;
            // Label rewrite: click_ plus the current category becomes click_category with that
            // category as name. click_headline keeps its label and uses mCategory as name. Any
            // other label drops the click_ prefix for the name, e.g. click_related gives related.
            if (label.equals("click_" + mCategory)) {
                label = "click_category";
                categoryName = mCategory;
            } else {
                categoryName = label.equals("click_headline") ? mCategory : label.replaceFirst("click_", "");
            }
            // Search context is added only when a search result id was passed through extraParams.
            if (mSearchResultId != 0L) {
                builder.put("search_result_id", Long.valueOf(mSearchResultId)).put("query", mQuery).put("source", mSource);
            }
            builder.put("enter_from", label).put("category_name", categoryName);
            if (AppSettings2.getInstance().getFeatureFlags().isApplogStaging()) {
                builder.put("_staging_flag", Integer.valueOf(1));
            }
            // Caller params are merged after the defaults, then the JSON goes out through
            // onEventV3.
            builder.putAll(params);
            android.support.a.a.AppHelpers.onEventV3(tag, builder.json);
        }
    }

    /**
     * Adds clarity fields only when play data with an a field exists. The early return also leaves
     * mClarityChangePosition as it is.
     */
    private void fillClarityInfo(JSONObject params) {
        if (mDataContainer == null || mDataContainer.a == null) {
            return;
        }
        try {
            params.put("clarity_num", mMediaLayout.getClarityCount());
            // Auto mode reports AUTO. Otherwise the default clarity 0 maps to 720p, 1 to 480p and
            // any other value to 360p.
            if (VideoClarityHelper.isAutoMode()) {
                params.put("clarity_choose", "AUTO");
            } else {
                String clarityChoose;
                int defaultClarity = VideoClarityHelper.getDefaultVideoClarity();
                switch (defaultClarity) {
                    case 0:
                        clarityChoose = "720p";
                        break;
                    case 1:
                        clarityChoose = "480p";
                        break;
                    default:
                        clarityChoose = "360p";
                        break;
                }
                params.put("clarity_choose", clarityChoose);
            }
            params.put("clarity_actual", mClarityActual);
            // The switch point is converted to a percent of mDuration by
            // MediaHelper.timeToPercent, and then zeroed below, so a later report does not repeat
            // it.
            params.put("clarity_change_time", "" + MediaHelper.timeToPercent(mClarityChangePosition, mDuration));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        mClarityChangePosition = 0;
    }

    /**
     * Lazy creation with double-checked locking on the class. After reset nulls the field, the
     * next call builds a new controller.
     */
    public static VideoController getInstance() {
        if (sInstance == null) {
            synchronized (VideoController.class) {
                if (sInstance == null) {
                    sInstance = new VideoController();
                }
            }
        }
        return sInstance;
    }

    /**
     * The cache is used for articles marked as preloading, or for any article while the cache
     * debug switch is on.
     */
    private static boolean isCacheEnabled(Article article) {
        return article.isPreloading() || VideoCacheController.isDebugOpen();
    }

    public static void reset() {
        sInstance = null;
    }

    /**
     * 播放视频
     */
    private void playUrl(String url) {
        // Without a context nothing is set, not even mPlayUrl.
        if (!hasContext()) {
            return;
        }

        // Resolving first means mPlayUrl, the data source and the stats all see the proxy address
        // when the cache applies.
        String localURL = resolveCachedUrl(url);

        mResumeOnSurface = false;
        mPlayUrl = localURL;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDataSource(localURL);
        }

        // Control state: list direct play hides the toolbar and the title; patch clips and live
        // streams hide the toolbar; other plays show the toolbar, and the title only in list mode
        // outside full screen.
        if (mIsList && isDirectPlay()) {
            mMediaLayout.setDirectPlay(true);
            mMediaLayout.dismissToolBar(false, false);
            mMediaLayout.trySetTitleVisiable(false);
        } else if (mIsPatchVideo) {
            mMediaLayout.dismissToolBar(false, !isPatchVideo());
            mMediaLayout.trySetTitleVisiable(false);
        } else if (mIsLive) {
            mMediaLayout.dismissToolBar(false, false);
        } else {
            mMediaLayout.setDirectPlay(false);
            mMediaLayout.showToolBar(false);
            mMediaLayout.trySetTitleVisiable(mIsList && !isFullScreen());
        }

        // The landing button appears only for a detail-page ad that has a landing URL and is not a
        // patch clip.
        if (mAdId > 0 && !mIsList && !android.support.a.a.AppHelpers.isEmpty(mAdGoLandingUrl) && !isPatchVideo()) {
            mMediaLayout.setAdGoLanding(true);
        } else {
            mMediaLayout.setAdGoLanding(false);
        }

        mMediaLayout.dismissCover();
        mMediaLayout.setPlayerSurfaceViewSize(!mIsPatchVideo);

        // An empty source leaves the data source set but queues nothing, so playback does not
        // start. Otherwise both surface flags are cleared and the surface view is hidden and shown
        // again, so runWhenSurfaceReady always queues FullscreenTask until surfaceCreated or
        // textureViewCreated flushes it.
        if (!android.support.a.a.AppHelpers.isEmpty(localURL)) {
            LogUtil.debugWithTag(TAG, "Get Video Source: " + mPlayUrl);
            mSurfaceAttached = false;
            mSurfaceValid = false;

            mMediaLayout.setSurfaceViewVisible(View.GONE);
            mMediaLayout.setSurfaceViewVisible(View.VISIBLE);
            mMediaLayout.setPlayIcon(false, mIsLive);

            runWhenSurfaceReady(new FullscreenTask(this));
            if (mPlayStatLogger != null) {
                mPlayStatLogger.switchVideo(mVideoId, localURL);
            }
        }
    }

    private boolean isOutOfBuffer(int progress) {
        return mMediaLayout.outOfBuffer(progress);
    }

    /**
     * @param isDueToVideoChage true if it is releasing player for video change. false for release due to
     *                          other conditions
     */
    private void releasePlayer(boolean isDueToVideoChage) {
        // Pre-download, screen-on and auto-rotate are dropped before the early return below, so
        // they end even when the rest of the release is skipped.
        VideoCacheManager.inst().cancelPreDownload();
        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOn(false);
            mMediaLayout.disableAutoRotate();
        }
        // The rest is skipped without a context, or for a list player kept for a pending
        // related-video click when this release is not caused by a video change.
        if (!hasContext() || (!isDueToVideoChage && mIsList && mRelatedClickPending)) {
            return;
        }
        LogUtil.debugWithTag(TAG, "releaseMedia");
        if (mPlayUrlThread != null) {
            mPlayUrlThread.cancelRequest();
        }
        // The resume point is saved only for the video VideoPref tracks and only before the end
        // was reached. getCurrentPlayPosition returns -1 unless the player is playing or paused,
        // so an idle player stores nothing.
        if (mMediaPlayer != null) {
            // lastVideo position remember
            if (!mHasStarted && TextUtils.equals(mVideoId, VideoPref.getLastVideoId())) {
                long curPos = getCurrentPlayPosition();
                if (curPos > 0) {
                    VideoPref.setLastVideoPos(curPos);
                }
            }
            mMediaPlayer.release();
        }
        // In detail mode, when the auto-play helper claims the next video while in full screen,
        // only its overlays are dismissed and full screen is kept. updateAutoPlayNext is evaluated
        // before mFullScreen, so it also runs outside full screen.
        if (!mIsList && !mIsLive && !isPatchOrLiveBlocked() && mAutoPlayHelper != null
                && mAutoPlayHelper.updateAutoPlayNext(mFullScreen, isAd(), mThirdPartnerData) && mFullScreen) {
            AutoPlayManager.dismissOverlays(mMediaLayout);
        } else if (mMediaLayout != null) {
            mMediaLayout.dismissNoWifiNoticeDialog();
            if (mFullScreen) {
                mFullScreen = !mFullScreen;
                mMediaLayout.exitFullScreen(mContainerView);
                requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                IVideoFullscreen fullscreenListener = null;
                if (mFullScreenListenerRef != null) {
                    fullscreenListener = mFullScreenListenerRef.get();
                }
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(mFullScreen);
                }
            }

            // Otherwise full screen is left with a portrait request and a listener call, and the
            // layout then drops its own player.
            mMediaLayout.releaseMediaPlayer();
        }
        cancelProgressUpdate();
        mHandler.removeCallbacks(mDismissToolBarRunnable);
        if (mContainerViewRef != null) {
            mContainerViewRef.clear();
        }

        // The header is emptied only when it is a RelativeLayout; the reference is cleared either
        // way.
        if (mRelatedViewRef != null) {
            View relateView = mRelatedViewRef.get();
            if (relateView != null && relateView instanceof RelativeLayout) {
                ((RelativeLayout) relateView).removeAllViews();
                relateView.setVisibility(View.GONE);
            }

            mRelatedViewRef.clear();
        }
        mBindedTag = null;
        // markFinished gets true when the end was not reached, so the stats record an unfinished
        // play.
        if (mPlayStatLogger != null && !android.support.a.a.AppHelpers.isEmpty(mVideoId)) {
            mPlayStatLogger.markFinished(!mHasStarted);
        }
        // Splash sessions skip the break and video_over reports here; their listener gets the
        // counts through the other splash callbacks.
        if (!mIsSplashAd) {
            if (!mHasStarted && !android.support.a.a.AppHelpers.isEmpty(mVideoId)
                    && (!mIsList || (mIsList && !isDirectPlay()))) {
                mBehaviorLogger.sendStat(mIsList ? "feed_break" : "detail_break");
            }

            JSONObject params = new JSONObject();
            try {
                // Folds the running stretch in first. Example: 4000 ms already counted plus a
                // stretch started 2500 ms ago reports 6500 before the paused time is subtracted.
                if (mPlayStartTime > 0) {
                    mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                    mPlayStartTime = 0;
                }
                params.put("duration", mTotalPlayTime - mPausedDuration);
                params.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                params.put("small_play_time", mPausedDuration);
                params.put("log_extra", mLogExtra);
                if (mArticle != null && mArticle.videoSubjectId > 0) {
                    params.put("video_subject_id", mArticle.videoSubjectId);
                }
            } catch (Exception e) {
                //
            }
            // Ad break events are sent only for a video that did not reach its end, and list
            // direct play is left out. Patch clips get the patch_ variants.
            if (!mHasStarted && mAdId > 0 && !android.support.a.a.AppHelpers.isEmpty(mVideoId)
                    && (!mIsList || (mIsList && !isDirectPlay()))) {
                if (isPatchVideo()) {
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", mIsList ?
                            "patch_feed_break" : "patch_detail_break", mAdId, 0, params, 0);
                } else {
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", mIsList ?
                            "feed_break" : "detail_break", mAdId, 0, params, 0);
                }
            }

            // video_over is sent here only when the end was not reached, because
            // handlePlaybackStopped already reports finished videos and sets mHasStarted.
            if (!mHasStarted && mArticle != null) {
                try {
                    params.put("position", mIsList ? "list" : "detail");
                    params.put("item_id", mArticle.itemId);
                    params.put("aggr_type", mArticle.itemType);
                    if (mArticle.videoSubjectId > 0) {
                        params.put("video_subject_id", mArticle.videoSubjectId);
                    }
                    fillClarityInfo(params);
                } catch (JSONException e) {
                    // Nothing
                }

                // List direct play reports feed_auto_over to the ad logger for ads, or to the
                // generic logger when detail auto-play is off.
                if (mIsDirectPlay && mIsList) {
                    JSONObject params2 = new JSONObject();
                    try {
                        params2.put("duration", mTotalPlayTime);
                        params2.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                        params2.put("log_extra", mLogExtra);
                        params2.put("position", mIsList ? "list" : "detail");
                        params2.put("item_id", mArticle.itemId);
                        if (mArticle.videoSubjectId > 0) {
                            params2.put("video_subject_id", mArticle.videoSubjectId);
                        }
                        fillClarityInfo(params2);
                    } catch (JSONException e) {
                        // Nothing
                    }

                    if (mAdId > 0) {
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                                "feed_auto_over", mAdId, 0, params2, 2);
                    } else if (!isAutoPlayEnabled()) {
                        EventLogger.log(AppBase.getInstance(), "video_over", "feed_auto_over",
                                mArticle.groupId, 0, params2);
                    } else if (!mIsList && mAutoPlayHelper != null) {
                        mAutoPlayHelper.reportVideoOver(mContextRef == null ? null : mContextRef.get(),
                                getCategoryLabel("click"), mArticle.groupId, mAdId, params);
                    }

                    // A feed video whose detail page was opened also sends the regular video_over
                    // with the detailed params.
                    if (mEnteredDetail) {
                        sendVideoLog("video_over", params);
                    }

                } else if (!isAutoPlayEnabled()) {
                    sendVideoLog("video_over", params);
                } else if (!mIsList && mAutoPlayHelper != null) {
                    mAutoPlayHelper.reportVideoOver(mContextRef == null ? null : mContextRef.get(),
                            getCategoryLabel("click"), mArticle.groupId, mAdId, params);
                }
            }
        }

        IVideoController.ICloseListener closeListener = null;
        if (mCloseListenerRef != null) {
            closeListener = mCloseListenerRef.get();
        }
        // Only after a back click, and only in detail mode, is the close reported here, with true;
        // notifyClose reports false elsewhere.
        if (!mIsList && closeListener != null && mCloseNotified) {
            mCloseNotified = false;
            closeListener.onClose(true);
        }

        // Resets the per-video state so the next entry point starts clean. mAdId, mLogExtra,
        // mLogPb and mSearchResultId are left unchanged here.
        mIsDirectPlay = false;
        mEnteredDetail = false;
        mAdGoLandingUrl = null;
        mCategory = null;
        mTotalPlayTime = 0;
        mPlayStartTime = 0;
        mCurrentPosition = 0;
        mDuration = 0;
        mHasStarted = false;
        mPrepared = false;
        mHasError = false;
        mDragPosition = 0;
        mPlayUrl = null;
        mLoopCount = 0;
        mIsBuffering = false;
        mSeekStartPosition = -1;
        mVideoHeight = 0;
        mVideoWidth = 0;
        mVideoId = null;
        mCloseNotified = false;
        mPausedDuration = 0;
        mPlayType = -1;
        mArticle = null;
        mThirdPartnerListenerRef = null;
        mThirdPartnerData = null;
        mSurfaceAttached = false;
        mIsPatchVideo = false;
        mPlayStartTimePatch = 0;
        mPatchRemainTime = 0;
        mAdRemainTime = 0;
        mPatchPlayPending = false;
        mIsSplashAd = false;
        mIsLive = false;
        mDataContainer = null;
        mLastPlayPosition = 0;
        mRetryCount = 0;
        unregisterNetworkReceiver();
        clearPendingRunnables();
        abandonAudioFocus();

        if (mMediaLayout != null) {
            mMediaLayout.clearView();
        }
        mUseCache = false;
        mClarityActual = "";
    }

    /**
     * Starts the first entry in the b list whose c matches the requested type and whose h is set,
     * and returns true. It returns false when hasPatchVideo says no or nothing matches. The clip
     * replaces the ad id, log extra, landing URL and countdown, gets a fresh handler and wrapper,
     * logs show and play events, sends its track URLs, and plays without the cache.
     */
    private boolean playPatchVideo(boolean isMiddleAd) {
        if (!hasPatchVideo())
            return false;

        // Type 1 is asked for with isMiddleAd true and type 2 otherwise; the chosen value also
        // becomes mPlayType.
        int type = isMiddleAd ? 1 : 2;
        mMediaLayout.handleBtnAdShowOrHide(false);
        for (int i = 0; i < mDataContainer.b.size(); i++) {
            com.ss.ttvideoengine.b.c videoAd = mDataContainer.b.get(i);
            if (videoAd != null && videoAd.c == type && videoAd.h != null) {
                mMediaLayout.setVideoSize(videoAd.h.f, videoAd.h.g);
                mVideoWidth = videoAd.h.f;
                mVideoHeight = videoAd.h.g;

                mPlayType = type;
                mIsPatchVideo = true;
                mAdId = videoAd.e;
                mLogExtra = videoAd.a;
                mAdGoLandingUrl = videoAd.f;
                mAdRemainTime = videoAd.b;
                mMediaLayout.setIsPatchVideo(true, mAdRemainTime == -1);
                mMediaLayout.updateAdLeftTime(videoAd.d, mAdRemainTime);
                if (mMediaPlayer != null) {
                    if (mLastPlayer != null) {
                        mLastPlayer.onDestroy();
                    }
                    mLastPlayer = mMediaPlayer;
                    mMediaPlayer.onRelease();
                }
                // Swap pattern: the older spare is destroyed, the current wrapper is parked after
                // onRelease, and a new handler is built before the wrapper that posts to it.
                mHandler = new MessageHandler(this);
                mMediaPlayer = new SSMediaPlayerWrapper(mHandler, false);
                mTotalPlayTime = 0;
                mHasError = false;
                mAdLogObject = new JSONObject();
                try {
                    if (!android.support.a.a.AppHelpers.isEmpty(mLogExtra)) {
                        mAdLogObject.put("log_extra", mLogExtra);
                    }
                } catch (JSONException e) {
                    /* do nothing */
                }
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                        "show", mAdId, 0, mAdLogObject, 0);
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", mIsList ? "feed_play" : "detail_play",
                        mAdId, 0, mAdLogObject, 0);
                UrlOpener.sendTrackUrls(videoAd.g, AppBase.getInstance());
                mUseCache = false;
                if (mPlayStatLogger != null) {
                    // The stats type differs between the two patch kinds.
                    mPlayStatLogger.setType(isMiddleAd ? 196608 : 196609);
                }
                // playUrl uses the h entry's source, so the patch clip replaces the main video's
                // surface and controls until it ends.
                playUrl(MediaHelper.getVideoSource(videoAd.h.b_3));
                return true;
            }
        }
        return false;

    }

    /**
     * Rebuilds the layout only when the context changes, removing the old media view first. With
     * the same context, only the list flag is updated, and container and flags are ignored.
     */
    @Override
    public void initMediaView(Context context, ViewGroup container,
            boolean isInList, EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        mIsList = isInList;
        if (this.mContextRef == null || this.mContextRef.get() != context) {
            this.mContextRef = new WeakReference<>(context);
            this.mContainerView = container;
            if (this.mMediaLayout != null) {
                this.mMediaLayout.removeMediaView();
            }
            initMediaLayout(context, isInList, flags);
            mCloseNotified = false;
        }
    }

    /**
     * Creates the wrapper on the current mHandler. Both constructors call it before any layout
     * exists.
     */
    private void initPlayer() {
        mIsAndroid17Plus = Build.VERSION.SDK_INT >= 17;
        mMediaPlayer = new SSMediaPlayerWrapper(mHandler, false);
        mBehaviorLogger = new VideoStatsReporter(AbstractArticleApplication.getInstance());
    }

    /**
     * Inflates layout d6 through a cloned inflater of the application context, applies the app
     * theme, and registers this controller for the layout's callbacks.
     */
    private void initMediaLayout(Context context, boolean isInList, EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        mMediaLayout = new MediaViewLayout(context, android.support.b.a.AppCompatViewInflaterCopy.cloneInflater(context.getApplicationContext())
                .inflate(R.layout.d6, null, false), isInList, flags);
        mMediaLayout.setTheme(AppSettings2.getInstance().getTheme());
        mMediaLayout.setCallback(this);
    }

    /**
     * Runs the work at once only when the layout reports a valid surface and mSurfaceValid agrees.
     * Otherwise it appends to the queue, keeping order and allowing duplicates.
     */
    private void runWhenSurfaceReady(Runnable r) {
        if (mMediaLayout.isSurfaceViewValid() && mSurfaceValid) {
            r.run();
        } else {
            if (mPendingRunnables == null) {
                mPendingRunnables = new ArrayList<Runnable>();
            }
            mPendingRunnables.add(r);
        }
    }

    /**
     * Picks one of three sources in order: a caller URL, which is URL-decoded and played directly;
     * a container already held by VideoCacheController; or a network fetch that answers with
     * message 10 or 11. A cached container is stored even when a URL is given.
     */
    private void startPlay(String videoUrl, String videoId, int coverMode) {
        mVideoId = videoId;
        if (isDirectPlay()) {
            mMediaLayout.setDirectPlay(true);
            mMediaLayout.dismissToolBar(false, false);
            mMediaLayout.trySetTitleVisiable(false);
        } else if (mIsPatchVideo) {
            mMediaLayout.dismissToolBar(false, !isPatchVideo());
            mMediaLayout.trySetTitleVisiable(false);
        } else if (mIsLive) {
            mMediaLayout.dismissToolBar(false, false);
        }

        // Live streams log a loading event before any data arrives.
        if (mIsLive) {
            EventLogger.log(AppBase.getInstance(), "live", "loading", mArticle != null ? mArticle.groupId : 0, 0);
        }
        if (mArticle != null && mArticle.detailVideoLargeImage != null) {
            mMediaLayout.showLoadingCover(mArticle.detailVideoLargeImage);
        }
        mMediaLayout.showLoading();
        // The cache controller may first parse URLs out of the article, so the lookup that follows
        // can hit.
        VideoCacheController.getInstance().parseUrlFromArticleIfNeed(mArticle);
        com.ss.ttvideoengine.b.e cachedContainer = VideoCacheController.getInstance().getDataContainer(videoId);
        if (cachedContainer != null) {
            mDataContainer = cachedContainer;
            // A video the cache controller marked as failed plays without the cache proxy.
            if (mUseCache && VideoCacheController.getInstance().hasFailed(videoId)) {
                mUseCache = false;
            }
        }
        // A decoding error leaves nothing started and shows no error.
        if (!TextUtils.isEmpty(videoUrl)) {
            try {
                videoUrl = URLDecoder.decode(videoUrl, "UTF-8");
                playUrl(videoUrl);
            } catch (UnsupportedEncodingException e) {
                // nothing
            }
        } else if (cachedContainer != null) {
            playSelectedClarity();
        } else {
            // The fetch gets the cover mode, item id, category, 1 for normal or 2 for live, and
            // the ad id.
            mPlayUrlThread = new GetPlayUrlThread(mHandler, coverMode, videoId, mArticle != null ? mArticle.itemId : 0, mCategory, !mIsLive ? 1 : 2, mAdId, true);
            mPlayUrlThread.start();
            if (android.support.a.a.AppHelpers.isDebuggable(AbstractArticleApplication.getInstance())) {
                Log.e("url_cache", "get url from network!");
            }
        }
    }

    /**
     * True only in detail mode while the helper reports playing. The report paths then hand
     * video_over to the helper.
     */
    private boolean isAutoPlayEnabled() {
        return !mIsList && mAutoPlayHelper != null && mAutoPlayHelper.playing;
    }

    /**
     * Also clears mEnterReported, so the debug timing toast can appear once in the new session.
     */
    private void generateSessionId() {
        mSessionId = System.currentTimeMillis() + "_" + AppLog.getDeviceId();
        mEnterReported = false;
    }

    /**
     * Reports the close with false, unlike the true passed by releasePlayer after a back click.
     */
    private void notifyClose() {
        IVideoController.ICloseListener closeListener = null;
        if (mCloseListenerRef != null) {
            closeListener = mCloseListenerRef.get();
        }
        if (closeListener != null) {
            closeListener.onClose(false);
        } else {
            LogUtil.errorWithTag(TAG, "close listenerRef is null or empty");
        }
    }

    /**
     * True when patch entries exist, the user has not tapped play on an idle player in this
     * session, the network is up and this is not direct play.
     */
    private boolean hasPatchVideo() {
        return mDataContainer != null && mDataContainer.b != null && mDataContainer.b.size() > 0
                && !mPatchPlayPending && NetworkUtils.isNetworkAvailable(AbstractArticleApplication.getInstance()) && !isDirectPlay();
    }

    /**
     * Checks for any b entry with c equal to 2 and h set, the same match playPatchVideo(false)
     * makes. handlePlaybackStopped uses it to decide whether a type-2 clip follows the main video.
     */
    private boolean hasClarityType2() {
        if (mDataContainer != null && mDataContainer.b != null && mDataContainer.b.size() > 0) {
            for (int i = 0; i < mDataContainer.b.size(); i++) {
                com.ss.ttvideoengine.b.c videoAd = mDataContainer.b.get(i);
                if (videoAd != null && videoAd.c == 2 && videoAd.h != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while a type-1 clip plays, or while the main video plays with a type-2 clip waiting.
     * Full-screen exit and auto-play handling are held back then.
     */
    private boolean isPatchOrLiveBlocked() {
        return mPlayType == 1 || (mPlayType == 3 && hasClarityType2());
    }

    /**
     * Runs a copy of the queue so runnables can enqueue more work without a
     * concurrent-modification error. The original list is cleared afterwards, which also drops
     * anything queued during the run.
     */
    private void flushPendingRunnables() {
        if (!mRunningPending && mPendingRunnables != null && !mPendingRunnables.isEmpty()) {
            mRunningPending = true;
            @SuppressWarnings("unchecked")
            ArrayList<Runnable> runnables = (ArrayList<Runnable>) mPendingRunnables.clone();
            for (Runnable r: runnables) {
                r.run();
            }
            mPendingRunnables.clear();
            mRunningPending = false;
        }
    }

    private void clearPendingRunnables() {
        if (mPendingRunnables != null && !mPendingRunnables.isEmpty()) {
            mPendingRunnables.clear();
        }
    }

    /**
     * Failures from the audio service are swallowed; the listener is nulled only after
     * abandonAudioFocus succeeds.
     */
    private void abandonAudioFocus() {
        try {
            if (mAudioFocusListener != null) {
                AudioManager am = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(mAudioFocusListener);
                mAudioFocusListener = null;
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * The flag is cleared before unregistering, so a failed call is not retried.
     */
    private void unregisterNetworkReceiver() {
        if (mNetworkReceiverRegistered) {
            Context context = AppBase.getInstance();
            mNetworkReceiverRegistered = false;
            try {
                context.unregisterReceiver(mNetworkReceiver);
            } catch (Exception e) {
                //
            }
        }
    }

    /**
     * Drops messages once the context, layout or message is missing or the activity is gone, so
     * late results after teardown change nothing.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!hasContext()) {
            return;
        }
        final Context context = mContextRef.get();
        if (mMediaLayout == null || msg == null || android.support.a.a.AppHelpers.isActivityGone(context)) {
            return;
        }

        switch (msg.what) {
            case 10: {
                // play url fetched
                View containerView = mContainerViewRef != null ? mContainerViewRef.get() : null;
                // Drops the fetch result when a feed video was scrolled away (container gone)
                // while not paused from the list. This depends on the platform check in AppHelpers.keepsDetachedSurface().
                boolean gaplessAction = (android.support.a.a.AppHelpers.keepsDetachedSurface() && containerView == null && mIsList && !isPauseFromList()) ? false : true;
                // When kept, the container in msg.obj replaces mDataContainer, and API errors in
                // the bundle are recorded afterwards in any case.
                if (gaplessAction) {
                    Bundle bundle = msg.getData();
                    if (!android.support.a.a.AppHelpers.isEmpty(bundle.getString("video_id"))) {
                        if (mPlayStatLogger != null) {
                            mPlayStatLogger.markTime("at");
                        }
                        // Results whose object is not a container, or without a video id, start
                        // nothing.
                        if (msg.obj instanceof com.ss.ttvideoengine.b.e) {
                            mDataContainer = (com.ss.ttvideoengine.b.e) msg.obj;
                            // Live data is acted on only for a BaseActivity that is not destroyed.
                            // A missing c_3, or one with neither b nor c, shows the j5 error.
                            if (mIsLive) {
                                // Check if activity is null, or if detached
                                Context baseContext = mContextRef.get();
                                if (baseContext instanceof BaseActivity && mIsLive
                                        && !((BaseActivity) baseContext).isDestroyed()) {
                                    if (mDataContainer != null && mDataContainer.c_3 != null
                                            && (mDataContainer.c_3.b != null || mDataContainer.c_3.c != null)) {
                                        // Status values 2, 0 and 1 in c_3.a each show an error
                                        // string and log a live event. Any other value plays the
                                        // stream.
                                        if (mDataContainer.c_3.a == 2) {
                                            mMediaLayout.showLiveError(baseContext.getResources().getString(R.string.j6), !mIsList);
                                            EventLogger.log(AppBase.getInstance(), "live", "waiting", mArticle != null ? mArticle.groupId : 0, 0);
                                        } else if (mDataContainer.c_3.a == 0) {
                                            mMediaLayout.showLiveError(baseContext.getResources().getString(R.string.j5), !mIsList);
                                            EventLogger.log(AppBase.getInstance(), "live", "loadingfail", mArticle != null ? mArticle.groupId : 0, 0);
                                        } else if (mDataContainer.c_3.a == 1) {
                                            mMediaLayout.showLiveError(baseContext.getResources().getString(R.string.j4), !mIsList);
                                            EventLogger.log(AppBase.getInstance(), "live", "over", mArticle != null ? mArticle.groupId : 0, 0);
                                        } else {
                                            // Uses c_3.b, or c_3.c when b is null, and plays its a
                                            // field through a new wrapper without the cache.
                                            com.ss.ttvideoengine.b.a liveVideoInfo = mDataContainer.c_3.b != null ? mDataContainer.c_3.b : mDataContainer.c_3.c;
                                            mMediaLayout.setVideoSize(mVideoWidth, mVideoHeight);
                                            mMediaLayout.setIsLiveVideo(true);
                                            mPlayType = 3;
                                            if (mMediaPlayer != null) {
                                                if (mLastPlayer != null) {
                                                    mLastPlayer.onDestroy();
                                                }
                                                mLastPlayer = mMediaPlayer;
                                                mMediaPlayer.onRelease();
                                            }
                                            mHandler = new MessageHandler(this);
                                            mMediaPlayer = new SSMediaPlayerWrapper(mHandler);
                                            mTotalPlayTime = 0;
                                            mHasError = false;
                                            if (mPlayStatLogger != null) {
                                                mPlayStatLogger.setType(131072);
                                            }
                                            mUseCache = false;
                                            playUrl(liveVideoInfo.a);
                                        }
                                    } else {
                                        mMediaLayout.showLiveError(baseContext.getResources().getString(R.string.j5), !mIsList);
                                    }
                                }
                            }
                            // Runs for live and non-live data alike: a type-1 clip first, and the
                            // main video only when none started and the a field exists.
                            if (!playPatchVideo(true) && mDataContainer.a != null) {
                                playSelectedClarity();
                            }
                        }
                    }

                    // API errors are recorded even for a successful fetch whenever the bundle
                    // carries them.
                    String error = bundle.getString("error1");
                    String dataError = bundle.getString("data_error1");
                    String url = bundle.getString("url");
                    if (mPlayStatLogger != null && (!TextUtils.isEmpty(error) || !TextUtils.isEmpty(dataError))) {
                        mPlayStatLogger.putApiError(url, error, "", dataError, "");
                    }
                }
                break;
            }
            case 11: {
                // fetching play url failed
                Bundle bundle = msg.getData();
                // Both error slots are checked, and the first matching text picks the toast
                // suffix: time out -981, api fail -980, empty response -979, anything else -978.
                String[] errorStrArr = new String[]{bundle.getString("error1"), bundle.getString("error2")};
                String[] dataErrorStrArr = new String[]{bundle.getString("data_error1"), bundle.getString("data_error2")};
                if ("time out".equals(errorStrArr[0]) || "time out".equals(errorStrArr[1])) {
                    UIUtils.showToast(context, context.getString(R.string.t2) + "-981");
                } else if ("api fail".equals(errorStrArr[0]) || "api fail".equals(errorStrArr[1])) {
                    UIUtils.showToast(context, context.getString(R.string.t2) + "-980");
                } else if ("empty response".equals(errorStrArr[0]) || "empty response".equals(errorStrArr[1])) {
                    UIUtils.showToast(context, context.getString(R.string.t2) + "-979");
                } else {
                    UIUtils.showToast(context, context.getString(R.string.t2) + "-978");
                }
                String url = bundle.getString("url");
                // Shows the retry control; handleRetryClick starts over from there.
                mMediaLayout.dismissLoading();
                mMediaLayout.showRetry();
                // Stats are flushed, get both error slots, and are finished as not started.
                if (mPlayStatLogger != null) {
                    mPlayStatLogger.flushStatistics();
                    mPlayStatLogger.putApiError(url, errorStrArr[0], errorStrArr[1], dataErrorStrArr[0], dataErrorStrArr[1]);
                    mPlayStatLogger.markFinished(true);
                }
                VideoDiagnosisRequest.reportApiError(mVideoId);
                break;
            }
            // A new duration also refreshes the time text, so a known length replaces the
            // article's estimate.
            case 108: {
                // duration update
                if (msg.obj instanceof Long) {
                    mDuration = (Long) msg.obj;
                    updatePlayTime(mCurrentPosition, mDuration);
                }
                break;
            }
            case 109: {
                // position update
                if (msg.obj instanceof Long) {
                    mCurrentPosition = (Long) msg.obj;
                    updatePlayTime(mCurrentPosition, mDuration);
                }
                break;
            }
            case 301:
                // buffering progress
                if (!mIsBuffering && mPlayStatLogger != null) {
                    // Until the stats contain vt, each buffering update comes back here. Once vt
                    // exists, markVideoStart runs and mIsBuffering turns true, which stops
                    // re-entry.
                    VideoStatistics statLogger = mPlayStatLogger;
                    boolean started;
                    if (statLogger.hasField("vt")) {
                        statLogger.markVideoStart();
                        started = true;
                    } else {
                        started = false;
                    }
                    mIsBuffering = started;
                    // Below API 17 the first buffering update can be the first rendering signal,
                    // so go_start_play is logged here once and mLoadStartTime is zeroed.
                    if (mLoadStartTime > 0 && Build.VERSION.SDK_INT < 17) {
                        final JSONObject obj = new JSONObject();
                        try {
                            obj.put("load_time", SystemClock.elapsedRealtime() - mLoadStartTime);
                            obj.put("item_id", mArticle != null ? Long.valueOf(mArticle.itemId) : "");
                            obj.put("position", mIsList ? "list" : "detail");
                        } catch (JSONException e) {
                            // Nothing
                        }
                        mLoadStartTime = 0;
                        EventLogger.log(AbstractArticleApplication.getInstance(), "go_start_play", getCategoryLabel("click"), getGroupId(), 0, obj);
                    }
                }

                if (msg.obj instanceof Integer) {
                    int archPercent = (Integer) msg.obj;
                    // A buffered percent of 90 or more marks bft in the stats; the same value
                    // drives the seek bar's secondary progress.
                    if (mPlayStatLogger != null && archPercent >= 90) {
                        mPlayStatLogger.markTime("bft");
                    }
                    mMediaLayout.setSeekSecondaryProgress(archPercent);
                }
                break;

            case 302:
                handlePlaybackStopped(msg.what);
                break;
            case 303: {
                // player error
                final int what = msg.arg1;
                final int extra = msg.arg2;

                // The what and extra pair is kept for the diagnosis request sent after a failed
                // retry.
                mErrorMessage = "Error: (" + what + "," + extra + ")";
                VideoDiagnosisRequest.appendPlayerLog(mErrorMessage);
                LogUtil.errorWithTag(TAG, mErrorMessage);

                mHasError = true;
                if (mPlayStatLogger != null) {
                    mPlayStatLogger.putError("video_error_what", Integer.valueOf(what));
                    mPlayStatLogger.putError("video_error_extra", Integer.valueOf(extra));
                    VideoStatistics statLogger = mPlayStatLogger;
                    int errCode;
                    // Known what codes map to 2001 through 2012 and any other to 1000.
                    switch (what) {
                        case -3648:
                            errCode = 2007;
                            break;
                        case -1106:
                            errCode = 2008;
                            break;
                        case -1011:
                            errCode = 2004;
                            break;
                        case -1008:
                            errCode = 2009;
                            break;
                        case -1007:
                            errCode = 2012;
                            break;
                        case -1004:
                            errCode = 2003;
                            break;
                        case -110:
                            errCode = 2006;
                            break;
                        case -101:
                            errCode = 2005;
                            break;
                        case -38:
                            errCode = 2001;
                            break;
                        case -19:
                            errCode = 2002;
                            break;
                        case -1:
                            errCode = 2010;
                            break;
                        case 48:
                            errCode = 2011;
                            break;
                        default:
                            errCode = 1000;
                            break;
                    }
                    if (statLogger.statistics != null) {
                        try {
                            // Once the stats contain vt, 5000 is added and br is set, e.g. -1004
                            // gives 7003 after vt and 2003 before.
                            if (statLogger.hasField("vt")) {
                                errCode += 5000;
                                statLogger.statistics.put("br", 1);
                            }
                            statLogger.statistics.put("errt", errCode);
                        } catch (Exception e) {
                            // Nothing
                        }
                    }
                }
                mMediaLayout.dismissLoading();
                // The break stat skips list direct play.
                if (mBehaviorLogger != null && (!mIsList || (mIsList && !isDirectPlay()))) {
                    mBehaviorLogger.sendStat(mIsList ? "feed_break" : "detail_break");
                }
                // Live streams show the j5 error.
                if (mIsLive) {
                    mMediaLayout.showLiveError(context.getResources().getString(R.string.j5), !mIsList);
                }

                // Folds the running stretch in before reporting, as the other report paths do.
                JSONObject params = new JSONObject();
                try {

                    if (mPlayStartTime > 0) {
                        mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                        mPlayStartTime = 0;
                    }
                    if (mPauseStartTime > 0) {
                        mPauseStartTime = System.currentTimeMillis();
                        mPausedDuration += mPauseStartTime;
                    }
                    params.put("duration", mTotalPlayTime - mPausedDuration);
                    params.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                    params.put("small_play_time", mPausedDuration);
                    params.put("log_extra", mLogExtra);
                    if (mArticle != null && mArticle.videoSubjectId > 0) {
                        params.put("video_subject_id", mArticle.videoSubjectId);
                    }
                } catch (JSONException e) {
                    //
                }

                // The splash listener gets the play time and percent at the moment of failure.
                if (mSplashAdListenerRef != null) {
                    IVideoController.ISplashAdListener splashAdListener = mSplashAdListenerRef.get();
                    if (splashAdListener != null) {
                        splashAdListener.onError(mTotalPlayTime, MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                    }
                }

                // Ad break events use the patch_ variants while a patch clip plays, and skip list
                // direct play.
                if (mAdId > 0 && (!mIsList || (mIsList && !isDirectPlay()))) {
                    if (isPatchVideo()) {
                        AdEventLogger.logAdEvent(context, "embeded_ad", mIsList ?
                                "patch_feed_break" : "patch_detail_break", mAdId, 0, params, 0);
                    } else {
                        AdEventLogger.logAdEvent(context, "embeded_ad", mIsList ?
                                "feed_break" : "detail_break", mAdId, 0, params, 0);
                    }
                }

                try {
                    params.put("position", mIsList ? "list" : "detail");
                    fillClarityInfo(params);
                } catch (JSONException e) {
                    // Nothing
                }

                if (mArticle != null) {
                    try {
                        params.put("item_id", mArticle.itemId);
                        params.put("aggr_type", mArticle.itemType);
                    } catch (JSONException e) {
                        // Nothing
                    }
                    // Detail plays and tapped list plays report video_over, through the helper
                    // while detail auto-play is on.
                    if (!mIsList || (mIsList && !isDirectPlay())) {
                        if (!isAutoPlayEnabled()) {
                            sendAppLog(context, "video_over", params);
                        } else {
                            mAutoPlayHelper.reportVideoOver(mContextRef == null ? null : mContextRef.get(),
                                    getCategoryLabel("click"), mArticle.groupId, mAdId, params);
                        }
                    }

                    // Direct plays use feed_back_play_over once the detail page was opened,
                    // feed_play_over in the feed otherwise, and auto_detail_play_over on detail
                    // pages.
                    if (mIsDirectPlay) {
                        final JSONObject obj = new JSONObject();
                        try {
                            obj.put("duration", mTotalPlayTime);
                            obj.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                            obj.put("log_extra", mLogExtra);
                            obj.put("position", mIsList ? "list" : "detail");
                            if (mArticle != null) {
                                obj.put("item_id", mArticle.itemId);
                            }
                            fillClarityInfo(obj);
                        } catch (JSONException e) {
                            // Nothing
                        }

                        String label = mIsList ? (mEnteredDetail ? "feed_back_play_over" : "feed_play_over") : "auto_detail_play_over";
                        if (mAdId > 0) {
                            AdEventLogger.logAdEvent(context, "embeded_ad", label, mAdId, 0, obj, 0);
                        } else {
                            EventLogger.log(context, "video_over", label, mArticle != null ? mArticle.groupId : 0, 0, obj);
                        }
                        if (mEnteredDetail && mIsList) {
                            sendVideoLog("video_over", obj);
                        }
                    }
                }
                // Zeroed after reporting so later reports in this session start from zero.
                mTotalPlayTime = 0;
                mPausedDuration = 0;
                break;
            }
            case 304: {
                // player info
                int arg1 = msg.arg1;
                // Code 701 ends the current stretch and shows loading; live streams also log
                // loading.
                if (arg1 == 701) {
                    if (mPlayStartTime > 0) {
                        mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                        mPlayStartTime = 0;
                    }
                    if (mIsLive) {
                        EventLogger.log(AppBase.getInstance(), "live", "loading", mArticle != null ? mArticle.groupId : 0, 0);
                    }
                    mMediaLayout.showLoading();
                } else if (arg1 == 702) {
                    // Code 702 starts a stretch if none runs, hides loading and restarts polling
                    // and toolbar hiding.
                    if (mPlayStartTime <= 0) {
                        mPlayStartTime = System.currentTimeMillis();
                    }
                    mMediaLayout.dismissLoading();
                    scheduleProgressUpdate();
                    mMediaLayout.sendDismissToolBarMsg();
                } else if (mIsAndroid17Plus && arg1 == 3) {
                    // From API 17, code 3 acts like 702 and also hides the loading cover. When it
                    // opens the first stretch of a splash video, the splash play event and its
                    // URLs are sent.
                    if (mPlayStartTime <= 0) {
                        if (mIsSplashAd) {
                            AdEventLogger.logAdEvent(AppBase.getInstance(), "splash_ad", "play", mAdId, 0, mAdLogObject, 3);
                            UrlOpener.sendTrackUrls(mSplashPlayList, AppBase.getInstance());
                        }
                        mPlayStartTime = System.currentTimeMillis();
                    }
                    mMediaLayout.dismissLoading();
                    mMediaLayout.dismissLoadingCover();
                    scheduleProgressUpdate();
                    mMediaLayout.sendDismissToolBarMsg();
                }
                // Code 701 counts a buffer. Code 702, and code 3 while vt is missing, mark video
                // start at most once and set mIsBuffering; other codes clear it.
                if (mPlayStatLogger != null) {
                    VideoStatistics statLogger = mPlayStatLogger;
                    boolean isStart;
                    if (arg1 == 701) {
                        statLogger.bufferCount++;
                        isStart = false;
                    } else if (arg1 == 702) {
                        if (!statLogger.hasField("vt")) {
                            statLogger.markVideoStart();
                            isStart = true;
                        } else {
                            isStart = false;
                        }
                    } else if (!statLogger.hasField("vt") && arg1 == 3) {
                        statLogger.markVideoStart();
                        isStart = true;
                    } else {
                        isStart = false;
                    }
                    mIsBuffering = isStart;
                    // Debug builds with a retry threshold show one toast per session with the api
                    // and video delays, each measured from pt. mEnterReported blocks repeats only
                    // after a toast was shown.
                    if (android.support.a.a.AppHelpers.isDebuggable(context)
                            && AppSettings2.getInstance().videoRetryThreshold > 0
                            && !mEnterReported && mPlayStatLogger != null) {
                        VideoStatistics debugLogger = mPlayStatLogger;
                        boolean shown;
                        if (debugLogger.statistics != null && context != null) {
                            if (!debugLogger.statistics.has("vt")) {
                                shown = false;
                            } else {
                                String sv = debugLogger.statistics.optString("sv");
                                long pt = debugLogger.statistics.optLong("pt");
                                UIUtils.displayToast(context, sv + " api:" + (debugLogger.statistics.optLong("at") - pt)
                                        + " vv:" + (debugLogger.statistics.optLong("vt") - pt));
                                shown = true;
                            }
                        } else {
                            shown = false;
                        }
                        mEnterReported = shown;
                    }
                }
                // go_start_play is logged at the first 702 or 3 after a start, then mLoadStartTime
                // is zeroed.
                if (mLoadStartTime > 0 && (arg1 == 702 || arg1 == 3)) {
                    final JSONObject obj = new JSONObject();
                    try {
                        obj.put("load_time", SystemClock.elapsedRealtime() - mLoadStartTime);
                        obj.put("item_id", mArticle != null ? Long.valueOf(mArticle.itemId) : "");
                        obj.put("position", mIsList ? "list" : "detail");
                    } catch (JSONException e) {
                        // Nothing
                    }
                    mLoadStartTime = 0;
                    EventLogger.log(AbstractArticleApplication.getInstance(), "go_start_play", getCategoryLabel("click"), getGroupId(), 0, obj);
                }
                break;
            }
            case 305:
                // prepared
                mPrepared = true;
                // On prepare, the scheduled mDismissToolBarRunnable is removed.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mDismissToolBarRunnable);
                    mLoopCount = 0;
                    // Below API 17 no info code 3 arrives, so the stretch, the splash play event,
                    // polling and toolbar hiding start here, and HideLoadingTask runs after 1000
                    // ms.
                    if (!mIsAndroid17Plus) {
                        if (mPlayStartTime <= 0) {
                            if (mIsSplashAd) {
                                AdEventLogger.logAdEvent(AppBase.getInstance(), "splash_ad", "play", mAdId, 0, mAdLogObject, 3);
                                UrlOpener.sendTrackUrls(mSplashPlayList, AppBase.getInstance());
                            }
                            mPlayStartTime = System.currentTimeMillis();
                        }
                        scheduleProgressUpdate();
                        mMediaLayout.sendDismissToolBarMsg();
                        mHandler.postDelayed(new HideLoadingTask(this), 1000);
                    }
                }
                break;
            case 306: {
                if (mMediaLayout != null) {
                    mMediaLayout.dismissLoading();
                }
                break;
            }
            // State errors are stored as text in the error field.
            case 308: {
                if (msg.obj instanceof Integer && mPlayStatLogger != null) {
                    int errorInfo = (Integer) msg.obj;
                    mPlayStatLogger.putError("video_error_what", (Object) ("video state error: " + errorInfo));
                }
                break;
            }
            case 309: {
                if (mMediaPlayer != null) {
                    mMediaPlayer.execPendingActions();
                }
                break;
            }
            case 310: {
                if (msg.obj instanceof Integer && mPlayStatLogger != null) {
                    int extra = (Integer) msg.obj;
                    VideoStatistics statLogger = mPlayStatLogger;
                    if (statLogger.statistics != null) {
                        try {
                            // The exception code is stored, plus 5000 after video start, e.g. 12
                            // becomes 5012.
                            int errType = statLogger.hasField("vt") ? extra + 5000 : extra;
                            statLogger.statistics.put("errt", errType);
                        } catch (Exception e) {
                            // Nothing
                        }
                    }
                    VideoDiagnosisRequest.appendPlayerLog("exception " + extra);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Toggles pause and play. A pause logs pause stats, and ad sessions also log a pause ad event.
     */
    @Override
    public void handlePlayClick(IMediaLayout mediaLayout, View mediaView) {
        if (mMediaPlayer == null || !hasContext()) {
            return;
        }

        if (mMediaPlayer.isPlaying()) {
            pauseVideo();
            mBehaviorLogger.sendStat(mIsList ? "feed_pause" : "detail_pause");
            if (mAdId > 0) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", mIsList ? "feed_pause" : "detail_pause", mAdId, 0, mAdLogObject, 0);
            }
        } else {
            DetailDataHolder detailDataHolder = null;
            if (mDetailPageListenerRef != null) {
                detailDataHolder = mDetailPageListenerRef.get();
            }
            // Without play data, a detail holder that is present is reset instead of starting
            // playback.
            if ((mDataContainer == null || mDataContainer.a == null) && detailDataHolder != null) {
                detailDataHolder.reset();
                return;
            }
            mMediaLayout.sendDismissToolBarMsg();
            cancelProgressUpdate();
            scheduleProgressUpdate();
            // Any state other than 207 restarts the main video. mPatchPlayPending makes
            // hasPatchVideo false from here on, so no patch clip is chosen again.
            if (mMediaPlayer.getCurrentState() != 207) {
                mBehaviorLogger.sendStat(mIsList ? "feed_play" : "detail_play");
                mPatchPlayPending = true;
                mMediaLayout.showMediaPlayer(mContainerView);
                // The click and play ad events are sent only when an ad that had reached its end
                // is played again.
                if (mAdId > 0 && mHasStarted) {
                    if (mIsList) {
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "click", mAdId, 0, mAdLogObject, 2);
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "feed_play", mAdId, 0, mAdLogObject, 2);
                    } else {
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "detail_play", mAdId, 0, mAdLogObject, 1);
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "detail_show", mAdId, 0, mAdLogObject, 1);
                    }
                }
                playSelectedClarity();
            } else { // continue play
                // State 207 resumes in place through resumePlayback.
                if (mAdId > 0 && !mHasStarted) {
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", mIsList ? "feed_continue" : "detail_continue", mAdId, 0, mAdLogObject, 0);
                }
                mBehaviorLogger.sendStat(mIsList ? "feed_continue" : "detail_continue");
                resumePlayback(false);
            }
        }
    }

    /**
     * Opens the related item's URL and sets mRelatedClickPending, so releasePlayer(false) and
     * dismiss(false) keep the list player until resumeMedia clears the flag.
     */
    @Override
    public void handleRelatedVideoClick(IMediaLayout mediaLayout, View mediaView) {
        Object tag = mediaView.getTag();
        if (tag instanceof RelatedVideoItem) {
            RelatedVideoItem item = (RelatedVideoItem) tag;
            if (!android.support.a.a.AppHelpers.isEmpty(item.mOpenUrl)) {
                EventLogger.log(mediaView.getContext(), "video", "feed_click_related_video", 0, 0);
                UrlHelper.handleOpenUrl(mediaView.getContext(), item.mOpenUrl, null);
                mRelatedClickPending = true;
                FeedImageUtils.relatedClicked = true;
            }
        }
    }

    /**
     * Tells the play-complete listener, restarts polling and resumes. A player in state 209 is
     * logged as a new play, any other state as continue.
     */
    @Override
    public void handleReplayClick() {
        if (mPlayCompleteListenerRef != null) {
            IVideoController.IPlayCompleteListener listener = mPlayCompleteListenerRef.get();
            if (listener != null) {
                listener.onReplay();
            }
        }
        mMediaLayout.sendDismissToolBarMsg();
        cancelProgressUpdate();
        scheduleProgressUpdate();
        // The same 209 check later picks play or continue for the ad event, after resumePlayback
        // has run.
        if (mMediaPlayer.getCurrentState() == 209) {
            mBehaviorLogger.sendStat(mIsList ? "feed_play" : "detail_play");
        } else {
            mBehaviorLogger.sendStat(mIsList ? "feed_continue" : "detail_continue");
            JSONObject params = new JSONObject();
            try {
                params.put("View", mIsList ? "Channel" : "Detail");
                if (mIsList) {
                    params.put("View Channel", mCategory);
                }
            } catch (Exception e) {
            }
        }
        resumePlayback(false);

        JSONObject jobig = null;
        try {
            jobig = new JSONObject();
            if (mIsList) {
                jobig.put("position", "list");
            } else {
                jobig.put("position", "detail");
            }
        } catch (JSONException e) {
            /* do nothing */
        }
        sendVideoLog("video_play", jobig);
        if (mAdId > 0) {
            if (mMediaPlayer.getCurrentState() == 209) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", mIsList ? "feed_play" : "detail_play", mAdId, 0, mAdLogObject, 0);
            } else {
                EventLogger.log(AppBase.getInstance(), "embeded_ad", mIsList ? "feed_continue" : "detail_continue", mAdId, 0, mAdLogObject);
            }
        }
    }

    /**
     * Resets the wrapper, starts fresh stats and load timing, then tries a type-1 clip before the
     * main video. Without play data nothing starts.
     */
    @Override
    public void handleRetryClick(IMediaLayout mediaLayout, View mediaView) {
        mMediaPlayer.reset();
        mPlayStatLogger = new VideoStatistics(AppBase.getInstance(), mVideoId);
        mPlayStatLogger.setWid(mSessionId);
        mLoadStartTime = SystemClock.elapsedRealtime();
        if (!playPatchVideo(true)) {
            if (mDataContainer != null && mDataContainer.a != null) {
                playSelectedClarity();
            }
        }
    }

    /**
     * Screen taps are ignored in list direct play.
     */
    @Override
    public void handleRootViewClick(IMediaLayout mediaLayout, View mediaView, boolean isRoot, boolean isFullScreen) {
        if (mMediaPlayer == null || (mIsList && isDirectPlay())) {
            return;
        }
        // Splash taps fold the running stretch and report it to the splash listener.
        if (mIsSplashAd) {
            if (mSplashAdListenerRef != null) {
                IVideoController.ISplashAdListener splashAdListener = mSplashAdListenerRef.get();
                if (splashAdListener != null) {
                    if (mPlayStartTime > 0) {
                        mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                        mPlayStartTime = 0;
                    }
                    splashAdListener.onVideoClick(mTotalPlayTime, MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                }
            }
        } else if (isPatchVideo()) {
            // When landing clicks are enabled, patch taps open the landing page and release a list
            // player that is in full screen. Otherwise the tap shows or hides the play button.
            if (AppSettings2.getInstance().isAdLandingEnabled()) {
                handleAdGoLandingClick(false);
                if (mFullScreen && mIsList) {
                    releaseMedia();
                }
            } else {
                if (isRoot) {
                    mMediaLayout.showPlayBtn(true);
                    mMediaLayout.setPlayIcon(isVideoPlaying() ? false : true, false);
                } else {
                    mMediaLayout.showPlayBtn(false);
                }
                mMediaLayout.removeDismissToolBarMsg();
                mMediaLayout.sendDismissToolBarMsg();
            }
        } else {
            if (isRoot) {
                // After the end, a third party with all three fields gets the banner variant of
                // the toolbar.
                if (mHasStarted && mThirdPartnerData != null && !android.support.a.a.AppHelpers.isEmpty(mThirdPartnerData.androidOpenUrl)
                        && !android.support.a.a.AppHelpers.isEmpty(mThirdPartnerData.androidDownloadUrl)
                        && !android.support.a.a.AppHelpers.isEmpty(mThirdPartnerData.packageName)) {
                    mMediaLayout.showToolBar(isFullScreen, true, false);
                } else if (mIsPatchVideo) {
                    mMediaLayout.showToolBar(isFullScreen, false, !isPatchVideo());
                } else {
                    mMediaLayout.showToolBar(isFullScreen);
                }
            }
            // The auto-hide timer restarts only while playing, so a paused video keeps its
            // controls.
            if (mMediaPlayer.isPlaying()) {
                mMediaLayout.removeDismissToolBarMsg();
                mMediaLayout.sendDismissToolBarMsg();
            } else {
                mMediaLayout.removeDismissToolBarMsg();
            }
            if (isRoot && mBehaviorLogger != null) {
                mBehaviorLogger.sendStat(mIsList ? "feed_click_screen" : "detail_click_screen");
            }
        }
    }

    /**
     * Attaches the holder once per surface. mResumeOnSurface pauses instead of running the queue.
     * Without a player or context, only mSurfaceValid is set and the display stays unattached.
     */
    @Override
    public void surfaceCreated(IMediaLayout container, SurfaceHolder holder) {
        LogUtil.debugWithTag(TAG, "surfaceCreated");
        if (!mSurfaceAttached) {
            mSurfaceValid = true;
            if (mMediaPlayer != null && hasContext()) {
                mMediaPlayer.setDisplay(holder);
                mSurfaceAttached = true;
                final Context context = mContextRef.get();
                if (mResumeOnSurface) {
                    pauseVideo();
                } else {
                    flushPendingRunnables();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(final IMediaLayout container, SurfaceHolder holder, int format,
            int width, int height) {
        LogUtil.debugWithTag(TAG, "surfaceChanged, format = " + format + ", width = " + width + ", height = " + height);
    }

    /**
     * Clears both flags, so runWhenSurfaceReady queues until the next surface arrives.
     */
    @Override
    public void surfaceDestroyed(final IMediaLayout container, SurfaceHolder holder) {
        mSurfaceValid = false;
        mSurfaceAttached = false;
        LogUtil.debugWithTag(TAG, "surfaceDestroyed");
    }

    /**
     * Unlike surfaceCreated, it does not set mSurfaceValid, so later runWhenSurfaceReady calls
     * still queue until another flush.
     */
    @Override
    public void textureViewCreated(IMediaLayout container, Surface surface) {
        LogUtil.debugWithTag(TAG, "textureViewCreated");
        mMediaPlayer.setSurface(surface);
        mSurfaceAttached = true;
        if (mResumeOnSurface) {
            pauseVideo();
        } else {
            flushPendingRunnables();
        }
    }

    /**
     * Starts or resumes the wrapper after preparing the session: hides the detail holder's cover
     * in detail mode, records the id for resume, and sets auto-rotate, screen-on and audio focus.
     */
    final void startPlayback(boolean videoClarityChange) {
        DetailDataHolder detailDataHolder = null;
        if (mDetailPageListenerRef != null) {
            detailDataHolder = mDetailPageListenerRef.get();
        }
        // handlePlaybackStopped calls setShown(true) on the same holder when playback ends.
        if (!mIsList && detailDataHolder != null) {
            detailDataHolder.setShown(false);
        }
        // When a new main video starts, its saved position is reset to -1. Patch clips and live
        // streams get no seek start at all.
        if (mPlayType == 3 && !mIsLive) {
            if (!TextUtils.equals(mVideoId, VideoPref.getLastVideoId())) {
                VideoPref.setLastVideoId(mVideoId);
                VideoPref.setLastVideoPos(-1);
            }
        } else {
            mSeekStartPosition = -1;
        }
        // Auto-rotate is off for list direct play and splash videos.
        if (isDirectPlay() && mIsList) {
            mMediaLayout.disableAutoRotate();
        } else if (mIsSplashAd) {
            mMediaLayout.disableAutoRotate();
        } else {
            mMediaLayout.enableAutoRotate();
        }
        if (mMediaLayout != null) {
            mMediaLayout.setKeepScreenOn(true);
        }
        // Focus is requested once per session. The ignoring listener keeps it held until
        // abandonAudioFocus.
        if (mAllowAudioFocus) {
            try {
                if (mAudioFocusListener == null) {
                    mAudioFocusListener = new AudioFocusListener();
                    AudioManager mAudio = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
                    mAudio.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                }
            } catch (Throwable e) {
                // ignore
            }
        } else {
            abandonAudioFocus();
        }
        mMediaLayout.setVisibility(View.VISIBLE);
        // The last argument is false for splash videos and for list direct play, and true
        // otherwise.
        mMediaPlayer.start(videoClarityChange, mSeekStartPosition,
                (mIsSplashAd) ?
                        false :
                        !mIsDirectPlay || !mIsList
        );
        // The rotate callback is registered when the layout reports auto-rotate, or when one
        // already exists.
        if (mMediaLayout != null && mMediaLayout.isAutoRotateEnabled()) {
            if (mAutoRotateCallback == null) {
                mAutoRotateCallback = new AutoRotateCallback(this);
            }
            EventBus.register(BaseAppData.popUiShowStateChangedType, mAutoRotateCallback);
        } else if (mAutoRotateCallback != null) {
            EventBus.register(BaseAppData.popUiShowStateChangedType, mAutoRotateCallback);
        }
    }

    /**
     * Acts only while the video is visible.
     */
    @Override
    public boolean backPress(Activity activity) {
        if (isVideoVisible()) {
            // First press leaves full screen and returns true.
            if (mFullScreen) {
                mFullScreen = !mFullScreen;
                mMediaLayout.exitFullScreen(mContainerView);
                mMediaLayout.trySetTitleVisiable(mIsList && mHasStarted);
                requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mBehaviorLogger.sendStat(mIsList ? "fullscreen_exit_back_button_list" : "fullscreen_exit_back_button_detail");
                IVideoFullscreen fullscreenListener = null;
                if (mFullScreenListenerRef != null) {
                    fullscreenListener = mFullScreenListenerRef.get();
                }
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreen(mFullScreen);
                }
                return true;
            } else if ((activity instanceof FeedView) || mIsList || mContextRef == null || mContextRef.get() == null) {
                // In feed activities, list mode or without a context, back is left to the
                // activity.
                return false;
            } else {
                mBehaviorLogger.sendStat("detail_video_close_key");
                releaseMedia();
                notifyClose();
                return true;
            }
        }
        return false;
    }

    /**
     * Pauses the wrapper and detaches the view from the list cell, keeping the session fields so
     * continuePlay can resume. Fetch, polling, receiver and queued work stop.
     */
    @Override
    public void pauseAtList() {
        LogUtil.debugWithTag(TAG, "pauseAtList");
        if (mMediaLayout != null) {
            // This flag makes releaseWhenOnPause keep the session, and it tells the URL-fetch
            // handler to keep its result.
            mPauseFromList = true;
            if (mPlayUrlThread != null) {
                mPlayUrlThread.cancelRequest();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
            }
            mMediaLayout.dismissNoWifiNoticeDialog();
            mMediaLayout.releaseMediaPlayer();
            mMediaLayout.setKeepScreenOn(false);
            cancelProgressUpdate();
            mHandler.removeCallbacks(mDismissToolBarRunnable);
            if (mContainerViewRef != null) {
                mContainerViewRef.clear();
            }
            if (mRelatedViewRef != null) {
                View relateView = mRelatedViewRef.get();
                if (relateView != null && relateView instanceof RelativeLayout) {
                    ((RelativeLayout) relateView).removeAllViews();
                    relateView.setVisibility(View.GONE);
                }

                mRelatedViewRef.clear();
            }
            unregisterNetworkReceiver();
            clearPendingRunnables();
        }
    }

    /**
     * Called with 302 from handleMsg at the end of a clip. It clears the resume point, leaves full
     * screen unless something follows, draws the end state, retries a backup URL after an error,
     * sends the over reports, and picks the next clip by mPlayType.
     */
    final void handlePlaybackStopped(int state) {
        if (TextUtils.equals(mVideoId, VideoPref.getLastVideoId())) {
            VideoPref.setLastVideoId(null);
            VideoPref.setLastVideoPos(-1);
        }
        DetailDataHolder detailDataHolder = null;
        if (mDetailPageListenerRef != null) {
            detailDataHolder = mDetailPageListenerRef.get();
        }
        if (!mIsList && detailDataHolder != null) {
            detailDataHolder.setShown(true);
        }
        if (!hasContext()) {
            return;
        }

        Context context = mContextRef.get();
        // Needs a BaseActivity that is not destroyed and a layout.
        if (!(context instanceof BaseActivity) || mMediaLayout == null || ((BaseActivity) context).isDestroyed()) {
            return;
        }

        // When the helper takes over the next video in full screen, only its overlays are
        // dismissed. Otherwise full screen ends unless a patch clip is held back, though
        // third-party data still forces the exit.
        if (!mIsList && !mIsLive && !isPatchOrLiveBlocked() && mAutoPlayHelper != null
                && mAutoPlayHelper.updateAutoPlayNext(mFullScreen, isAd(), mThirdPartnerData) && mFullScreen) {
            AutoPlayManager.dismissOverlays(mMediaLayout);
        } else if (mFullScreen && (!isPatchOrLiveBlocked() || mThirdPartnerData != null)) { // priorty to patch
            mFullScreen = false;
            if (!mIsList && detailDataHolder != null) {
                detailDataHolder.setVisibleFlag(mFullScreen);
            }
            if (mMediaLayout != null) {
                mMediaLayout.exitFullScreen(mContainerView);
            }
            requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IVideoFullscreen fullscreenListener = null;
            if (mFullScreenListenerRef != null) {
                fullscreenListener = mFullScreenListenerRef.get();
            }
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(mFullScreen);
            }
            if (mBehaviorLogger != null) {
                mBehaviorLogger.sendStat(mIsList ? "feed_fullscreen_exit_normal" : "detail_fullscreen_exit_normal");
            }
        }
        // The patch mark stays on for type 1, so the view keeps its patch layout for the main
        // video that follows.
        mMediaLayout.setKeepScreenOn(false);
        mMediaLayout.disableAutoRotate();
        cancelProgressUpdate();
        if (mPlayType != 1) {
            mMediaLayout.setIsPatchVideo(false, false);
        }
        mMediaLayout.setPlayIcon(true, mIsLive);

        // List direct play just drops the view's player. Other modes show the finished state with
        // the bar at 100.
        if (mIsList && isDirectPlay()) {
            mMediaLayout.releaseMediaPlayer();
        } else {
            mMediaLayout.setSeekProgress(100);
            mMediaLayout.setTimeDesc(mLastPlayPosition, mLastPlayPosition);

            mMediaLayout.removeDismissToolBarMsg();

            // The banner uses the open image when the package is installed and the download image
            // otherwise, and the partner gets the matching show event.
            if (mThirdPartnerData != null && !TextUtils.isEmpty(mThirdPartnerData.packageName)
                    && !TextUtils.isEmpty(mThirdPartnerData.androidOpenUrl) && !TextUtils.isEmpty(mThirdPartnerData.androidDownloadUrl)) {
                boolean showOpen = ArticleFilter.isPackageInstalled(AbstractArticleApplication.getInstance(), mThirdPartnerData.packageName);
                if (showOpen) {
                    mMediaLayout.setThirdImageUrl(mThirdPartnerData.inBannerOpenImgUrl);
                } else {
                    mMediaLayout.setThirdImageUrl(mThirdPartnerData.inBannerDownloadImgUrl);
                }
                if (mThirdPartnerListenerRef != null) {
                    IVideoController.IThirdPartnerListner partnerListner = mThirdPartnerListenerRef.get();
                    if (partnerListner != null) {
                        partnerListner.onShowEvent(showOpen ? "player_show_jump" : "player_show_download");
                    }
                }
                mMediaLayout.showToolBar(true, true, false);
            } else if (mIsPatchVideo) {
                mMediaLayout.showToolBar(true, false, !isPatchVideo());
            } else {
                mMediaLayout.showToolBar(true);
            }
            mMediaLayout.dismissLoading();
            mMediaLayout.trySetTitleVisiable(mIsList);
        }

        if (mIsLive) {
            mMediaLayout.showLiveError(context.getResources().getString(R.string.j4), !mIsList);
        }

        // Without an error, list mode shows related videos, while detail mode shows the cover
        // after a type-2 clip or a main video with no type-2 clip waiting.
        if (!mHasError && mArticle != null && mArticle.groupId > 0) {
            if (mIsList) {
                final View relatedView = mRelatedViewRef == null ? null : mRelatedViewRef.get();
                mMediaLayout.showRelatedVideo(getBindedTag(), relatedView);
                if (AppSettings2.getInstance().getFeatureFlags().isUseVideoFinishNewUI() && mAdId <= 0 && !mIsLive && mThirdPartnerData == null) {
                    mMediaLayout.showNewCover(mArticle);
                }
            } else if (mPlayType == 2 || (mPlayType == 3 && !hasClarityType2())) {
                mMediaLayout.showCover(mArticle.largeImage, mIsList);
                if (AppSettings2.getInstance().getFeatureFlags().isUseVideoFinishNewUI() && mAdId <= 0 && !mIsLive && mThirdPartnerData == null) {
                    mMediaLayout.showNewCover(mArticle);
                }
            }
        }
        // From here mHasStarted is true, so percent is reported as 100 and the !mHasStarted break
        // reports elsewhere are skipped.
        mHasStarted = true;
        long leaveTime = 0;
        JSONObject statistics = null;
        if (mPlayStatLogger != null) {
            // A stop more than 2000 ms before the end counts as a break, e.g. duration 60000 at
            // position 55000.
            if (mDuration - mCurrentPosition > 2000) {
                mPlayStatLogger.markBreak();
            }
            // The stats are ended here, and their vt value becomes the ad leave time used below.
            statistics = mPlayStatLogger.endAndGetStatistics();
            try {
                if (statistics != null && statistics.has("vt")) {
                    leaveTime = statistics.getLong("vt");
                }
            } catch (Exception e) {
                leaveTime = 0;
            }
        }
        // Picks a backup URL: the c string of a.c, or its d string when c is empty, and none when
        // both are empty.
        if (mHasError) {
            String bakUrl;
            // Only one backup-URL retry per video. No retry when network is down, or when the
            // player had already prepared and AppHelpers.resumesRetryAtFailurePoint() is false.
            if (mRetryCount > 0) {
                bakUrl = null;
            } else if (!android.support.a.a.AppHelpers.resumesRetryAtFailurePoint() && mPrepared) {
                bakUrl = null;
            } else if (!NetworkUtils.isNetworkAvailable(AbstractArticleApplication.getInstance())) {
                bakUrl = null;
            } else if (mRetryCount <= 0 && mDataContainer != null && mDataContainer.a != null && mDataContainer.a.c != null) {
                if (android.support.a.a.AppHelpers.isEmpty(mDataContainer.a.c.c) && android.support.a.a.AppHelpers.isEmpty(mDataContainer.a.c.d)) {
                    bakUrl = null;
                } else if (!android.support.a.a.AppHelpers.isEmpty(mDataContainer.a.c.c)) {
                    bakUrl = mDataContainer.a.c.c;
                } else {
                    bakUrl = mDataContainer.a.c.d;
                }
            } else {
                bakUrl = null;
            }
            // A backup retry seeks back to the failure point only when the player had prepared and
            // the platform check allows it. The increment makes a later failure fall through to
            // the toast.
            if (!android.support.a.a.AppHelpers.isEmpty(bakUrl)) {
                if (mPrepared && android.support.a.a.AppHelpers.resumesRetryAtFailurePoint()) {
                    mSeekStartPosition = getCurrentPlayPosition();
                }
                mRetryCount++;
                mMediaPlayer.reset();
                mHasError = false;
                mUseCache = false;
                playUrl(MediaHelper.getVideoSource(bakUrl));
                return;
            }
            // Toast suffix: -977 off Wi-Fi, -976 for state -10000, and -975 otherwise.
            String text;
            if (!NetworkUtils.isWifi(context)) {
                text = context.getString(R.string.t7) + "-977";
            } else if (state == -10000) {
                text = context.getString(R.string.t7) + "-976";
            } else {
                text = context.getString(R.string.t7) + "-975";
            }
            // A failed play through the cache marks the video, so startPlay skips the cache next
            // time.
            if (mDataContainer != null && !android.support.a.a.AppHelpers.isEmpty(mVideoId) && mUseCache) {
                mUseCache = false;
                VideoCacheController.getInstance().setPlayFailFlag(mVideoId);
            }
            UIUtils.showToast(context, text);
            // When enabled, the diagnosis request gets the id, URL, toast text, player error and
            // final stats.
            if (AppSettings2.getInstance().getFeatureFlags().isVideoDiagnosisEnabled()) {
                new VideoDiagnosisRequest(mVideoId, mPlayUrl, text, mErrorMessage, statistics).start();
            }
            releasePlayer(false);
        }
        // feed_over or detail_over goes out except for list direct play. A direct feed play seen
        // from the detail page also sends feed_over.
        if (mBehaviorLogger != null) {
            if (!mIsList || (mIsList && !isDirectPlay())) {
                mBehaviorLogger.sendStat(mIsList ? "feed_over" : "detail_over");
            }
            if (mIsList && isDirectPlay() && mEnteredDetail) {
                mBehaviorLogger.sendStat("feed_over");
            }
        }
        JSONObject params = new JSONObject();
        try {

            if (mPlayStartTime > 0) {
                mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                mPlayStartTime = 0;
            }
            if (mPauseStartTime > 0) {
                mPauseStartTime = System.currentTimeMillis();
                mPausedDuration += mPauseStartTime;
            }
            // The reported duration excludes mPausedDuration.
            params.put("duration", mTotalPlayTime - mPausedDuration);
            if (mHasStarted) {
                params.put("percent", 100);
            } else {
                params.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
            }
            params.put("small_play_time", mPausedDuration);
            params.put("log_extra", mLogExtra);
            if (mArticle != null && mArticle.videoSubjectId > 0) {
                params.put("video_subject_id", mArticle.videoSubjectId);
            }
        } catch (Exception e) {
            //
        }

        // The splash listener gets the completion with play time and percent.
        if (mSplashAdListenerRef != null) {
            IVideoController.ISplashAdListener splashAdListener = mSplashAdListenerRef.get();
            if (splashAdListener != null) {
                splashAdListener.onComplete(mTotalPlayTime, MediaHelper.timeToPercent(mCurrentPosition, mDuration));
            }
        }

        // Non-splash ads send over events, using the patch_ variants for clips.
        if (mAdId > 0) {
            if (!mIsSplashAd) {
                if (!mIsList || (mIsList && !isDirectPlay())) {
                    if (isPatchVideo()) {
                        AdEventLogger.logAdEvent(context, "embeded_ad", mIsList ?
                                "patch_feed_over" : "patch_detail_over", mAdId, 0, params, 0);
                    } else {
                        AdEventLogger.logAdEvent(context, "embeded_ad", mIsList ?
                                "feed_over" : "detail_over", mAdId, 0, params, 0);
                    }
                }
                if (mIsList && isDirectPlay() && mEnteredDetail) {
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                            isPatchVideo() ? "patch_feed_over" : "feed_over",
                            mAdId, 0, params, 0);
                }
            } else {
                // Splash ads log play_over with the percent of total play time against the
                // duration.
                JSONObject paramLog = null;
                try {
                    paramLog = new JSONObject();
                    paramLog.put("log_extra", mLogExtra);
                    paramLog.put("duration", mTotalPlayTime);
                    paramLog.put("percent", MediaHelper.timeToPercent(mTotalPlayTime, mDuration));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventLogger.logAdEvent(AppBase.getInstance(), "splash_ad", "play_over", mAdId, 0, paramLog, 3);
            }
        }

        try {
            params.put("position", mIsList ? "list" : "detail");
            fillClarityInfo(params);
        } catch (JSONException e) {
            // Nothing
        }

        if (mArticle != null) {
            try {
                params.put("item_id", mArticle.itemId);
                params.put("aggr_type", mArticle.itemType);
            } catch (JSONException e) {
                // Nothing
            }

            // video_over goes to the helper while detail auto-play is on, and to the event log
            // otherwise.
            if (!mIsList || (mIsList && !isDirectPlay())) {
                if (!isAutoPlayEnabled()) {
                    sendVideoLog("video_over", params);
                } else if (!mIsList && mAutoPlayHelper != null) {
                    mAutoPlayHelper.reportVideoOver(mContextRef == null ? null : mContextRef.get(),
                            getCategoryLabel("click"), mArticle.groupId, mAdId, params);
                }
            }

            // Direct plays also report with the same labels used on errors.
            if (mIsDirectPlay) {
                JSONObject params2 = new JSONObject();
                try {
                    params2.put("duration", mTotalPlayTime);
                    params2.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                    params2.put("log_extra", mLogExtra);
                    params2.put("position", mIsList ? "list" : "detail");
                    params2.put("item_id", mArticle.itemId);
                    if (mArticle.videoSubjectId > 0) {
                        params2.put("video_subject_id", mArticle.videoSubjectId);
                    }
                    fillClarityInfo(params2);
                } catch (Exception e) {
                    // noop
                }

                String label = "auto_detail_play_over";
                if (mIsList) {
                    label = mEnteredDetail ? "feed_back_play_over" : "feed_play_over";
                }
                if (mAdId > 0) {
                    AdEventLogger.logAdEvent(context, "embeded_ad", label, mAdId, 0, params2, 0);
                } else {
                    EventLogger.log(context, "video_over", label, mArticle.groupId, 0, params2);
                }
                if (mIsList && mEnteredDetail) {
                    sendAppLog(context, "video_over", params);
                }
            }
        }

        // A finished list direct play releases the whole session.
        if (isDirectPlay() && mIsList) {
            releaseMedia();
            mTotalPlayTime = 0;
            mPausedDuration = 0;
        }

        if (mDetailPageListenerRef != null) {
            mDetailPageListenerRef.get();
        }
        // After a type-1 clip the main video starts with fresh stats that carry the clip's leave
        // time, and with caching as the article allows.
        if (mPlayType == 1) {
            stopPlayback(false);
            mTotalPlayTime = 0;
            mPausedDuration = 0;
            if (mPlayStatLogger != null) {
                mPlayStatLogger.initStatistics(mVideoId);
                mPlayStatLogger.setAdLeaveTime(leaveTime);
            }
            if (mArticle != null) {
                mUseCache = isCacheEnabled(mArticle);
            }
            playSelectedClarity();
        } else if (mPlayType == 3) {
            // After the main video a type-2 clip plays when one exists. Otherwise only polling
            // stops and the pause-at-list mark is cleared.
            if (hasClarityType2()) {
                stopPlayback(false);
                mTotalPlayTime = 0;
                mPausedDuration = 0;
                if (mPlayStatLogger != null) {
                    mPlayStatLogger.initStatistics(mVideoId);
                }
                playPatchVideo(false);
            } else {
                cancelProgressUpdate();
                mPauseFromList = false;
            }
        } else if (mPlayType == 2) {
            // After a type-2 clip the wrapper is released and the clip and timing state is reset,
            // including mAdId.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            cancelProgressUpdate();
            mTotalPlayTime = 0;
            mPlayStartTime = 0;
            mCurrentPosition = 0;
            mDuration = 0;
            mHasStarted = false;
            mPrepared = false;
            mHasError = false;
            mDragPosition = 0;
            mIsBuffering = false;
            mSeekStartPosition = -1;
            mVideoHeight = 0;
            mVideoWidth = 0;
            mPlayType = -1;
            mIsPatchVideo = false;
            mPlayStartTimePatch = 0;
            mPatchRemainTime = 0;
            mAdRemainTime = 0;
            mAdId = 0;
            mPauseFromList = false;
            unregisterNetworkReceiver();
            clearPendingRunnables();
        } else {
            mTotalPlayTime = 0;
            mPausedDuration = 0;
        }
        // The helper's end cover appears only for a detail-page main video of a video article
        // without a third party, where the session is not an ad or is a patch clip.
        if (mAutoPlayHelper != null && !isPatchOrLiveBlocked() && !mIsList && !mIsLive && android.support.a.a.AppHelpers.isVideo(mArticle) &&
                mThirdPartnerData == null && (!isAd() || isPatchVideo())) {

            mAutoPlayHelper.showEndCover(this, context, mFullScreen);
        }
    }

    /**
     * Opens the landing URL, falling back to the application context. Patch clips log
     * click_landingpage for the middle-ad source, or click, plus a plain click; main-video ads log
     * ad_click. In both cases the landing track URL is sent.
     */
    @Override
    public void handleAdGoLandingClick(boolean fromMiddleAd) {
        Context context = null;
        if (mContextRef != null) {
            context = mContextRef.get();
        }
        if (context == null) {
            context = AppBase.getInstance();
        }
        if (!android.support.a.a.AppHelpers.isEmpty(mAdGoLandingUrl)) {
            if (mAdId > 0) {
                if (isPatchVideo()) {
                    if (fromMiddleAd) {
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                                mIsList ? "feed_click_landingpage" : "detail_click_landingpage",
                                mAdId, 0, mAdLogObject, 0);
                    } else {
                        AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                                mIsList ? "feed_click" : "detail_click", mAdId, 0, mAdLogObject, 0);
                    }
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "click", mAdId, 0, mAdLogObject, 0);
                } else {
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "ad_click", mAdId, 0, mAdLogObject, 0);
                }
                UrlOpener.sendTrackUrl(mAdGoLandingUrl, AppBase.getInstance());
            }
            // The next releaseWhenOnPause then pauses at list instead of releasing.
            mAdLandingClicked = true;
            AdsAppActivity.openUrl(context, mAdGoLandingUrl, null);
        }
    }

    @Override
    public void showAdGoLanding(String url) {
        mAdGoLandingUrl = url;
        // The button is turned on with the same rule playUrl uses, but is never turned off here.
        if (mAdId > 0 && !mIsList && !android.support.a.a.AppHelpers.isEmpty(mAdGoLandingUrl) && !isPatchVideo()) {
            mMediaLayout.setAdGoLanding(true);
        }
    }

    /**
     * Logs a click for ads, then opens the detail page through DetailNavigator with the current ad
     * id and category.
     */
    @Override
    public void handleVideoCoverGodetail(IMediaLayout mediaLayout, View mediaView) {
        if (!hasContext()) {
            return;
        }
        if (mAdId > 0) {
            AdEventLogger.logAdEvent(AppBase.getInstance(),
                    "embeded_ad", "click", mAdId, 0, mAdLogObject, 0);
        }

        if (mArticle != null) {
            ServiceManager.getService(DetailNavigator.class).openDetail(AppBase.getInstance(), mArticle, mAdId, mCategory);
        }
    }

    /**
     * Logs the replay and a video_play, then goes through handlePlayClick to restart the stopped
     * player.
     */
    @Override
    public void handleVideoCoverReplay(IMediaLayout mediaLayout, View mediaView) {
        EventLogger.log(mediaView.getContext(), "video", mIsList ? "feed_replay" : "detail_replay", 0, 0);
        try {
            JSONObject jobig = new JSONObject();
            if (mIsList) {
                jobig.put("position", "list");
            } else {
                jobig.put("position", "detail");
            }
            sendVideoLog("video_play", jobig);
        } catch (JSONException e) {
            // Nothing
        }
        handlePlayClick(mediaLayout, mediaView);
    }

    /**
     * Exists only to hold audio focus; focus changes do not pause or duck playback.
     */
    static final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public final void onAudioFocusChange(int focusChange) {
            // simply ignore it.
        }
    }

    /**
     * The flag is set before registering, so a failed register is not retried until unregister
     * clears the flag.
     */
    private void registerNetworkReceiver() {
        if (!mNetworkReceiverRegistered) {
            Context context = AppBase.getInstance();
            mNetworkReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.registerReceiver(mNetworkReceiver, filter);
            } catch (Exception e) {
                //
            }
        }
    }

    /**
     * Starts the main video from the a field at the preferred clarity. It syncs the clarity
     * selector, sizes the view, sets type 3, swaps in a wrapper, applies the remembered position,
     * tags the stats and hands the source to playUrl. Without play data or a usable clarity,
     * nothing happens.
     */
    final void playSelectedClarity() {
        if (mDataContainer == null || mDataContainer.a == null) {
            return;
        }
        // The ad button is shown only for the main video; playPatchVideo hides it.
        mMediaLayout.handleBtnAdShowOrHide(true);
        com.ss.ttvideoengine.b.f videoInfo = mDataContainer.a;
        com.ss.ttvideoengine.b.d tempVideoInfo = selectVideoInfo(videoInfo);

        if (tempVideoInfo != null) {
            mMediaLayout.restoreClaritySelectByCache(
                    VideoClarityHelper.getDefinitionStr(tempVideoInfo.h),
                    VideoClarityHelper.getSupportVideoInfos(videoInfo));
            mMediaLayout.setSelectClarityItem(tempVideoInfo, null);
            mMediaLayout.setVideoSize(tempVideoInfo.f, tempVideoInfo.g);
            mVideoWidth = tempVideoInfo.f;
            mVideoHeight = tempVideoInfo.g;
            mPlayType = 3;
            mMediaLayout.setIsPatchVideo(false, false);
            if (mMediaPlayer != null) {
                if (mLastPlayer != null) {
                    mLastPlayer.onDestroy();
                }
                mLastPlayer = mMediaPlayer;
                mMediaPlayer.onRelease();
            }
            mHandler = new MessageHandler(this);
            mMediaPlayer = new SSMediaPlayerWrapper(mHandler, false);
            mTotalPlayTime = 0;
            mHasError = false;
            // The remembered position applies only when the setting is on and the a field's id
            // equals the remembered id.
            if (AppSettings2.getInstance().isLastVideoRememberEnabled() && TextUtils.equals(videoInfo.a, VideoPref.getLastVideoId())) {
                mSeekStartPosition = VideoPref.getLastVideoPos();
            }
            // The stats record whether a patch could still play, and use the ad or non-ad type.
            if (mPlayStatLogger != null) {
                mPlayStatLogger.putTime("ad_exist", hasPatchVideo() ? 1L : 0L);
                mPlayStatLogger.setType(isAd() ? 65537 : 65536);
            }
            playUrl(MediaHelper.getVideoSource(tempVideoInfo.b_3));
        }
    }

    /**
     * Acts only once the countdown reaches 0 or less. A type-1 clip gives way to the main video,
     * while a type-2 clip just stops.
     */
    @Override
    public void handleAdJumpClick() {
        if (mAdRemainTime <= 0) {
            if (mPlayType == 1) {
                stopPlayback(true);
                playSelectedClarity();
            } else if (mPlayType == 2) {
                stopPlayback(true);
            }
        }
    }

    @Override
    public void setSplashAdListener(IVideoController.ISplashAdListener splashAdListener) {
        mSplashAdListenerRef = new WeakReference<>(splashAdListener);
    }

    /**
     * Folds the running stretch and reports the skip to the splash listener; playback is not
     * stopped here.
     */
    @Override
    public void handleSplashSkipClick() {
        if (mSplashAdListenerRef != null) {
            IVideoController.ISplashAdListener splashAdListener = mSplashAdListenerRef.get();
            if (splashAdListener != null) {
                if (mPlayStartTime > 0) {
                    mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                    mPlayStartTime = 0;
                }
                splashAdListener.onSkip(mTotalPlayTime, MediaHelper.timeToPercent(mCurrentPosition, mDuration));
            }
        }
    }

    /**
     * Reattaches a paused or detached session. It shows the player, restores live and patch marks,
     * sizes the view to the feed cell for direct play in a FeedView, and sets the controls.
     */
    @Override
    public void continuePlay(boolean isDirect) {
        // Clearing both flags and cycling the surface view makes ResetStateRunnable wait in the
        // queue for a fresh surface.
        mSurfaceAttached = false;
        mSurfaceValid = false;
        mIsDirectPlay = isDirect;
        mPauseFromList = false;
        mMediaLayout.showMediaPlayer(mContainerView);
        mMediaLayout.setIsLiveVideo(mIsLive);
        if (isPatchVideo()) {
            mMediaLayout.setIsPatchVideo(true, mAdRemainTime == -1);
        }
        if (mContextRef != null && mContextRef.get() instanceof FeedView && isDirect && mContainerViewRef != null) {
            View containerView = mContainerViewRef.get();
            if (containerView != null) {
                setContainerSize(containerView.getWidth(), containerView.getHeight());
            }
        }

        mMediaLayout.setSurfaceViewVisible(View.GONE);
        mMediaLayout.setSurfaceViewVisible(View.VISIBLE);
        // List direct play hides all controls. Other modes call dismissToolBar with true as the
        // first argument.
        if (mIsList && isDirectPlay()) {
            mMediaLayout.setDirectPlay(true);
            mMediaLayout.dismissToolBar(false, false);
        } else {
            mMediaLayout.setDirectPlay(false);
            mMediaLayout.dismissToolBar(true, false);
        }

        if (mAdId > 0 && !mIsList && !android.support.a.a.AppHelpers.isEmpty(mAdGoLandingUrl) && !isPatchVideo()) {
            mMediaLayout.setAdGoLanding(true);
        } else {
            mMediaLayout.setAdGoLanding(false);
        }

        mMediaLayout.dismissLoading();
        mMediaLayout.setPlayerSurfaceViewSize(!mIsPatchVideo);
        // Queues the reposition over the feed cell for a later loop.
        syncPosition(true);
        // A session whose video had ended shows the finished cover with auto-rotate off instead of
        // resetting.
        if (!mResumeOnSurface) {
            runWhenSurfaceReady(new ResetStateRunnable(this));
        } else {
            mMediaLayout.disableAutoRotate();
            if (mArticle != null) {
                mMediaLayout.showCover(mArticle.largeImage, false);
            }
        }
    }

    /**
     * Ends the stretch, pauses, drops audio focus and screen-on, and cancels auto-hide.
     */
    @Override
    public void pauseVideo() {
        LogUtil.debugWithTag(TAG, "pauseVideo");
        if (mPlayStartTime > 0) {
            mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
            mPlayStartTime = 0;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        abandonAudioFocus();
        mMediaLayout.removeDismissToolBarMsg();
        mMediaLayout.setKeepScreenOn(false);

        // The main video shows the toolbar and play icon. A patch clip shows the icon only when
        // landing clicks are off.
        if (!mIsPatchVideo) {
            mMediaLayout.showToolBar(true, false, !isPatchVideo() && mIsPatchVideo);
            mMediaLayout.setPlayIcon(true, mIsLive);
        } else {
            if (isPatchVideo() && !AppSettings2.getInstance().isAdLandingEnabled()) {
                mMediaLayout.setPlayIcon(true, mIsLive);
            }
        }
    }

    @Override
    public boolean isActivityOnDestroy() {
        return mActivityDestroyed;
    }

    @Override
    public void setActivityOnDestroy(boolean activityDestroyed) {
        mActivityDestroyed = activityDestroyed;
    }

    /**
     * ResumeVideoRunnable waits in the queue until the surface is usable.
     */
    @Override
    public void resumeVideo() {
        runWhenSurfaceReady(new ResumeVideoRunnable(this));
    }

    /**
     * Unregister removes only the callback built by the latest register call.
     */
    @Override
    public void unregisterReshowEndCoverCallback() {
        if (mReshowEndCoverCallback != null) {
            EventBus.unregister(IVideoController.RESHOW_END_COVER, mReshowEndCoverCallback);
        }
    }

    /**
     * Each register builds a new callback and replaces the field, so unregister can no longer
     * reach the previous one.
     */
    @Override
    public void registerReshowEndCoverCallback() {
        mReshowEndCoverCallback = new ReshowEndCoverCallback(this);
        if (mReshowEndCoverCallback != null) {
            EventBus.register(IVideoController.RESHOW_END_COVER, mReshowEndCoverCallback);
        }
    }

    @Override
    public void unregisterStopEndCoverCallback() {
        if (mStopEndCoverCallback != null) {
            EventBus.unregister(IVideoController.STOP_END_COVER, mStopEndCoverCallback);
        }
    }

    @Override
    public void registerStopEndCoverCallback() {
        mStopEndCoverCallback = new StopEndCoverCallback(this);
        if (mStopEndCoverCallback != null) {
            EventBus.register(IVideoController.STOP_END_COVER, mStopEndCoverCallback);
        }
    }

    /**
     * Holds the controller weakly so EventBus does not keep it alive. On any event it asks the
     * layout to show the end cover again.
     */
    static final class ReshowEndCoverCallback implements EventListener {
        private WeakReference<VideoController> controllerRef;

        ReshowEndCoverCallback(VideoController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final Object onCallback(Object... args) {
            VideoController controller = null;
            if (controllerRef != null) {
                controller = controllerRef.get();
            }
            if (controller != null && controller.getMediaViewLayout() != null) {
                controller.getMediaViewLayout().reshowEndCover();
            }

            return null;
        }
    }

    /**
     * Holds the controller weakly. On any event it stops the auto-play end-cover animation.
     */
    static final class StopEndCoverCallback implements EventListener {
        private WeakReference<VideoController> controllerRef;

        StopEndCoverCallback(VideoController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final Object onCallback(Object... args) {
            VideoController controller = null;
            if (controllerRef != null) {
                controller = controllerRef.get();
            }
            if (controller != null) {
                controller.stopAutoPlayAnimation();
            }

            return null;
        }
    }

    /**
     * Follows pop-up visibility while the video is visible: true disables auto-rotate, false
     * enables it again only before the end and outside list direct play.
     */
    static final class AutoRotateCallback implements EventListener {
        private WeakReference<VideoController> controllerRef;

        AutoRotateCallback(VideoController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final Object onCallback(Object... args) {
            if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                boolean checkShown = ((Boolean) args[0]).booleanValue();
                VideoController controller = controllerRef.get();
                if (controller != null && controller.mMediaLayout != null &&
                        controller.isVideoVisible()) {
                    if (checkShown) {
                        controller.mMediaLayout.disableAutoRotate();
                    } else if (!controller.mHasStarted &&
                            (!controller.isDirectPlay() || !controller.mIsList)) {
                        controller.mMediaLayout.enableAutoRotate();
                    }
                }
            }

            return null;
        }
    }

    /**
     * Polls the wrapper every 600 ms after the first 800 ms delay set by scheduleProgressUpdate.
     * It stops once the controller is collected or cancelProgressUpdate removes it.
     */
    static final class ProgressRunnable implements Runnable {
        private WeakReference<VideoController> controllerRef;

        ProgressRunnable(VideoController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void run() {
            VideoController controller = controllerRef.get();
            if (controller != null) {
                if (controller.mMediaPlayer != null) {
                    // The duration is requested until one is known, and the position is requested
                    // on every run.
                    if (controller.mDuration <= 0L) {
                        controller.mMediaPlayer.requestDuration();
                    }
                    controller.mMediaPlayer.requestCurPosition();
                }
                // Reposts on the controller's current handler, which is where cancelProgressUpdate
                // looks for it.
                controller.mHandler.postDelayed(this, 600L);
            }
        }
    }

    /**
     * Aligns the inline layout with the feed cell: top margin is the cell's window y minus
     * mContainerView's window y, and left margin is the cell's window x. Example: cell y 900 and
     * parent y 200 give 700.
     */
    @Override
    public void syncPosition(boolean delay) {
        if (mFullScreen) {
            return;
        }
        View containerView = null;
        if (mContainerViewRef != null) {
            containerView = mContainerViewRef.get();
        }
        // Full screen, detail mode or a collected cell skip the alignment.
        if (containerView == null || !mIsList) {
            return;
        }
        containerView.getLocationInWindow(mLocationInWindow);
        if (mMediaLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {

            mContainerView.getLocationInWindow(mParentLocation);
            // With delay, the posted runnable applies the position later; otherwise it is applied
            // now.
            if (delay) {
                mHandler.post(mSyncPositionRunnable);
            } else {
                FrameLayout.LayoutParams params = mMediaLayout.getLayoutParams();
                if (params != null) {
                    params.topMargin = mLocationInWindow[1] - mParentLocation[1];
                    params.leftMargin = mLocationInWindow[0];
                    params.gravity = Gravity.TOP | Gravity.LEFT;
                    mMediaLayout.setLayoutParams(params);
                }
            }
        }
    }

    final void cancelProgressUpdate() {
        mHandler.removeCallbacks(mProgressRunnable);
    }

    /**
     * Button path: not from orientation and not from gravity sensing.
     */
    @Override
    public void handleFullScreenClick(IMediaLayout mediaLayout, View mediaView) {
        handleFullScreenClick(mediaLayout, mediaView, false, false);
    }

    /**
     * Toggles full screen. Entering hides the title and requests landscape, or reverse landscape
     * when fromOrientation is set. Leaving shows the title for list videos that ended and requests
     * portrait. Ad sessions log an ad event on entry.
     */
    @Override
    public void handleFullScreenClick(IMediaLayout mediaLayout, View mediaView,
            boolean fromOrientation, boolean retentionFullscreen) {
        if (!hasContext()) {
            return;
        }
        // The flag flips before the activity check, and the sp view id is recorded before it as
        // well.
        mFullScreen = !mFullScreen;
        if (mediaView != null && mediaView.getId() == R.id.sp) {
            mFullScreenFromTitle = true;
        }
        if (!(mContextRef.get() instanceof Activity)) {
            LogUtil.debugWithTag(TAG, "context is not activity, not support this function.");
            return;
        }
        if (mFullScreen) {
            mMediaLayout.enterFullScreen(mContainerView);
            mMediaLayout.trySetTitleVisiable(false);
            requestOrienation(fromOrientation ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (retentionFullscreen) {
                mBehaviorLogger.sendStat(mIsList ? "feed_fullscreen_gravity_sensing" : "detail_fullscreen_gravity_sensing");
            } else {
                mBehaviorLogger.sendStat(mIsList ? "feed_fullscreen" : "detail_fullscreen");
            }
        } else {
            mMediaLayout.exitFullScreen(mContainerView);
            mMediaLayout.trySetTitleVisiable(mIsList && mHasStarted);
            requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (retentionFullscreen) {
                mBehaviorLogger.sendStat(mIsList ? "feed_fullscreen_exit_gravity_sensing" : "detail_fullscreen_exit_gravity_sensing");
            } else {
                mBehaviorLogger.sendStat(mIsList ? "feed_fullscreen_exit_normal" : "detail_fullscreen_exit_normal");
            }
        }
        IVideoFullscreen fullscreenListener = null;
        if (mFullScreenListenerRef != null) {
            fullscreenListener = mFullScreenListenerRef.get();
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(mFullScreen);
        }

        // Only entering full screen logs the ad event.
        if (mFullScreen && mAdId > 0) {
            String label = mIsList ? "feed_fullscreen" : "detail_fullscreen";
            AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", label, mAdId, 0, mAdLogObject, 0);
        }
    }

    @Override
    public void handleFullScreenBackClick(IMediaLayout mediaLayout, View mediaView) {
        handleFullScreenBackClick(mediaLayout, mediaView, false);
    }

    /**
     * Leaves full screen from the back control or gravity. It flips the flag, so it assumes full
     * screen is on, logs which exit happened and tells the auto-play helper.
     */
    @Override
    public void handleFullScreenBackClick(IMediaLayout mediaLayout, View mediaView, boolean fromGravity) {
        if (!hasContext()) {
            return;
        }
        // In detail mode the holder's visibility follows the new state.
        mFullScreen = !mFullScreen;
        DetailDataHolder detailDataHolder = null;
        if (mDetailPageListenerRef != null) {
            detailDataHolder = mDetailPageListenerRef.get();
        }
        if (!mIsList && detailDataHolder != null) {
            detailDataHolder.setVisibleFlag(mFullScreen);
        }
        if (!(mContextRef.get() instanceof Activity)) {
            LogUtil.debugWithTag(TAG, "context is not activity, not support this function.");
            return;
        }
        if (mMediaLayout != null) {
            mMediaLayout.exitFullScreen(mContainerView);
            mMediaLayout.trySetTitleVisiable(mIsList && mHasStarted);
        }
        requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        IVideoFullscreen fullscreenListener = null;
        if (mFullScreenListenerRef != null) {
            fullscreenListener = mFullScreenListenerRef.get();
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(mFullScreen);
        }
        if (mArticle != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("item_id", mArticle.itemId);
                params.put("aggr_type", mArticle.itemType);
            } catch (JSONException e) {
                // Nothing
            }
            if (fromGravity) {
                EventLogger.log(AppBase.getInstance(), "video",
                        mIsList ? "feed_fullscreen_exit_gravity_sensing" : "detail_fullscreen_exit_gravity_sensing",
                        mArticle.groupId, mAdId, params);
            } else {
                EventLogger.log(AppBase.getInstance(), "video",
                        mIsList ? "feed_fullscreen_exit_back_button" : "detail_fullscreen_exit_back_button",
                        mArticle.groupId, mAdId, params);
            }
        }
        if (mAutoPlayHelper != null) {
            mAutoPlayHelper.toggleFullScreenReport(mContextRef != null ? mContextRef.get() : null, mFullScreen);
        }
    }

    /**
     * In full screen it only leaves full screen, without telling the listener. Otherwise it marks
     * the close and the activity, then releases, which reports the close with true in detail mode.
     */
    @Override
    public void handleBackClick(IMediaLayout mediaLayout, View mediaView) {
        if (mFullScreen) {
            mFullScreen = !mFullScreen;
            mMediaLayout.exitFullScreen(mContainerView);
            requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mCloseNotified = true;
            mActivityDestroyed = true;
            releaseMedia();
        }
    }

    /**
     * Releases the view's player and the session, then reports the close with false.
     */
    @Override
    public void handleCloseClick(IMediaLayout mediaLayout, View mediaView) {
        if (!mIsList) {
            mBehaviorLogger.sendStat("detail_video_close_button");
        }
        mMediaLayout.releaseMediaPlayer();
        releaseMedia();
        notifyClose();
    }

    /**
     * Forwarded to the share listener when one is still alive.
     */
    @Override
    public void handleTopMoreClick(IMediaLayout mediaLayout, View mediaView) {
        if (mShareListenerRef != null) {
            IVideoController.IShareListener listener = mShareListenerRef.get();
            if (listener != null) {
                listener.onTopMoreClick();
            }
        }
    }

    @Override
    public void handleFullScreenMoreClick(IMediaLayout mediaLayout, View mediaView) {
        if (mShareListenerRef != null) {
            IVideoController.IShareListener listener = mShareListenerRef.get();
            if (listener != null) {
                listener.onFullScreenMoreClick();
            }
        }
    }

    @Override
    public void handleItemShareClick(int index) {
        if (mPlayCompleteListenerRef != null) {
            IVideoController.IPlayCompleteListener listener = mPlayCompleteListenerRef.get();
            if (listener != null) {
                listener.onItemShare(index);
            }
        }
    }

    @Override
    public void handleShareClick() {
        if (mPlayCompleteListenerRef != null) {
            IVideoController.IPlayCompleteListener listener = mPlayCompleteListenerRef.get();
            if (listener != null) {
                listener.onShare();
            }
        }
    }

    @Override
    public void handleThirdPartnerClick() {
        if (mThirdPartnerListenerRef != null) {
            IVideoController.IThirdPartnerListner partnerListner = mThirdPartnerListenerRef.get();
            if (partnerListner != null) {
                partnerListner.onClick();
            }
        }
    }

    /**
     * Logs only; the clip keeps playing.
     */
    @Override
    public void handleTrySkipAdClick() {
        EventLogger.log(AppBase.getInstance(), "embeded_ad",
                mIsList ? "feed_try_skip" : "detail_try_skip", mAdId, 0, mAdLogObject);
    }

    @Override
    public void handlePatchRootViewClick() {
    }

    /**
     * Wi-Fi warning confirmed: playback resumes and the choice is logged.
     */
    @Override
    public void handleNoWifiPositiveClick() {
        resumePlayback(false);
        EventLogger.log(AppBase.getInstance(), "video", "net_alert_confirm", mArticle != null ? mArticle.groupId : 0, 0);
    }

    /**
     * Warning cancelled: the choice is logged and the session is released.
     */
    @Override
    public void handleNoWifiCancelClick() {
        EventLogger.log(AppBase.getInstance(), "video", "net_alert_cancel", mArticle != null ? mArticle.groupId : 0, 0);
        releaseMedia();
    }

    /**
     * Cancels first, so exactly one polling chain runs on the current handler.
     */
    final void scheduleProgressUpdate() {
        cancelProgressUpdate();
        mHandler.postDelayed(mProgressRunnable, 800L);
    }

    final boolean hasContext() {
        return mContextRef != null && mContextRef.get() != null;
    }

    /**
     * Starts inline feed playback for a cell. It returns false without a context or layout, or
     * when the cell or its article lacks a video id; in those last cases the current session is
     * also released.
     */
    @Override
    public boolean play(CellRef cellRef, int width, int height, View containerView, View relatedView,
                        boolean isDirectPlay) {
        // Debug builds show a toast that this player is in use.
        if (getContext() != null && android.support.a.a.AppHelpers.isDebuggable(getContext())) { // for debugging initDialog
            Toast.makeText(getContext(), "old videoplayer", Toast.LENGTH_SHORT).show();
        }
        VideoCacheManager.inst().cancelPreDownload();
        if (!hasContext() || mMediaLayout == null) {
            return false;
        }
        if (cellRef == null) {
            releasePlayer(false);
            return false;
        }
        Article article = cellRef.article;
        if (article == null || android.support.a.a.AppHelpers.isEmpty(article.videoId)) {
            releasePlayer(false);
            return false;
        }

        // A different video releases the old session first, while the same video keeps it.
        if (!android.support.a.a.AppHelpers.isEmpty(mVideoId) && !mVideoId.equals(article.videoId)) {
            releasePlayer(true);
        }
        // With resume enabled and the same id, playback starts from the saved position.
        if (AppSettings2.getInstance().isLastVideoRememberEnabled()
                && TextUtils.equals(article.videoId, VideoPref.getLastVideoId())) {
            mSeekStartPosition = VideoPref.getLastVideoPos();
            EventLogger.log(AppBase.getInstance(), "list_over", "list_continue");
        } else {
            mSeekStartPosition = -1;
        }
        mMediaLayout.resetClaritySelectors();
        generateSessionId();
        mPauseFromList = false;
        mResumeOnSurface = false;
        mCategoryLabelOverride = null;
        mActivityDestroyed = false;
        mAdId = cellRef.adId;
        mIsDirectPlay = isDirectPlay;
        mLogExtra = cellRef.logExtra;
        mLogPb = cellRef.logPb;
        mAdLogObject = new JSONObject();
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(mLogExtra)) {
                mAdLogObject.put("log_extra", mLogExtra);
            }
        } catch (JSONException e) {
            /* do nothing */
        }
        // Swap pattern: the old spare is destroyed, the current wrapper is parked, and a fresh
        // handler and wrapper are built.
        if (mMediaPlayer != null) {
            if (mLastPlayer != null) {
                mLastPlayer.onDestroy();
            }
            mLastPlayer = mMediaPlayer;
            mMediaPlayer.onRelease();
        }
        mHandler = new MessageHandler(this);
        mMediaPlayer = new SSMediaPlayerWrapper(mHandler, false);
        mTotalPlayTime = 0;
        mHasError = false;
        setBindedTag(article);
        mContainerViewRef = new WeakReference<>(containerView);
        mRelatedViewRef = new WeakReference<>(relatedView);
        mCategory = cellRef.category;
        mArticle = article;
        // Article video type 1 is treated as live.
        mIsLive = article.videoType == 1;
        mIsList = true;
        mRetryCount = 0;
        mMediaLayout.setOuterVideoCellType(cellRef.cellType);
        // Title size is 16 for cell types 7, 8 and 12, 15 for type 9, and unchanged otherwise.
        if (cellRef.cellType != 7 && cellRef.cellType != 8 && cellRef.cellType != 12) {
            if (cellRef.cellType == 9) {
                mMediaLayout.setTitleTextSize(15);
            }
        } else {
            mMediaLayout.setTitleTextSize(16);
        }
        if (isAd()) {
            mMediaLayout.showOrHideWatermark(false);
        } else {
            mMediaLayout.showOrHideWatermark(true);
        }
        mMediaLayout.showMediaPlayer(mContainerView);
        mMediaLayout.setTitle(article.title);
        mMediaLayout.setBtnAdInfo(article.adTrackData, mContextRef);
        mMediaLayout.setTheme(AppSettings2.getInstance().getTheme());
        // The article duration in seconds times 1000 fills the time text until the player reports
        // one. mDuration is then set to -1 so polling asks the player.
        updatePlayTime(mSeekStartPosition > 0 ? mSeekStartPosition : 0, article.videoDuration * 1000);
        mDuration = -1;
        mUseCache = isCacheEnabled(article);
        if (mIsLive) {
            // Live streams take their size from the cell.
            mVideoWidth = containerView.getWidth();
            mVideoHeight = containerView.getHeight();
        }
        if (mArticle != null) {
            mBehaviorLogger.setStatData("video", mArticle, mAdId, mArticle.videoSubjectId);
        }
        // mIsList was just set true, so this reduces to a tapped play.
        if (!mIsList || (mIsList && !isDirectPlay)) {
            mBehaviorLogger.sendStat(mIsList ? "feed_play" : "detail_play");
        }
        // Ads send their click track URLs for every start, and the feed_play event only for tapped
        // plays.
        if (mAdId > 0) {
            if (mIsList && !isDirectPlay) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "feed_play", mAdId, 0, mAdLogObject, 2);
            }
            UrlOpener.sendTrackUrls(article.adVideoClickTrackUrls, AppBase.getInstance());
        }
        setContainerSize(containerView.getWidth(), containerView.getHeight());
        syncPosition(false);
        // Fresh stats carry the new session id, and load timing starts here for go_start_play.
        mPlayStatLogger = new VideoStatistics(AppBase.getInstance(), article.videoId);
        mPlayStatLogger.setWid(mSessionId);
        mLoadStartTime = SystemClock.elapsedRealtime();
        // The empty URL makes startPlay use cached data or fetch from the network.
        startPlay("", article.videoId, article.getCoverMode());
        String position = mIsList ? "list" : "detail";
        if (mArticle != null) {
            final JSONObject obj = new JSONObject();
            try {
                obj.put("position", position);
                obj.put("item_id", mArticle.itemId);
                obj.put("aggr_type", mArticle.itemType);
                obj.put("log_extra", mLogExtra);
            } catch (JSONException e) {
                // Nothing
            }
            // Direct plays log feed_auto_play; tapped plays log video_play.
            if (isDirectPlay) {
                if (mAdId > 0) {
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "feed_auto_play", mAdId, 0, obj, 2);
                } else {
                    EventLogger.log(AppBase.getInstance(), "video_play", "feed_auto_play", mArticle.groupId, 0, obj);
                }
            } else {
                sendVideoLog("video_play", obj);
            }
        }
        // The network receiver is registered only after a successful start.
        registerNetworkReceiver();
        mCloseNotified = false;
        return true;
    }

    /**
     * Same as the full overload with isPatchVideo false.
     */
    @Override
    public boolean play(String videoUrl, String category, String title, long adId, Article article,
                        String videoId, int coverMode, int width, int height, List<String> adPlayUrlList, long seekPosition,
                        String categoryLabel, boolean isDirectPlay, String adGoLandingUrl, String logExtra, JSONObject extraParams) {
        return play(videoUrl, category, title, adId, article, videoId, coverMode, width, height,
                adPlayUrlList, seekPosition, categoryLabel, isDirectPlay, adGoLandingUrl, false, logExtra, extraParams);
    }

    /**
     * Re-enters a detail page for a video without starting playback. It releases a different
     * visible video, restores the clarity selector from existing data, picks the start position
     * and shows a cover image.
     */
    @Override
    public boolean showBackwardVideo(Article article, long localSeekPos, String category,
                                     int videoWidth, int videoHeight, String categoryLabel, String adGoLandingUrl, long adId, String logExtra) {
        if (!hasContext()) {
            return false;
        }
        String videoId = article.videoId;
        if (android.support.a.a.AppHelpers.isEmpty(videoId)) {
            LogUtil.errorWithTag(TAG, "No video info");
            return false;
        }

        if (!android.support.a.a.AppHelpers.isEmpty(mVideoId) && !mVideoId.equals(videoId) && isVideoVisible()) {
            releasePlayer(true);
        }

        if (mMediaLayout != null && mDataContainer != null && mDataContainer.a != null) {
            com.ss.ttvideoengine.b.f videoInfo = mDataContainer.a;
            com.ss.ttvideoengine.b.d tempVideoInfo = selectVideoInfo(videoInfo);
            if (tempVideoInfo != null) {
                mMediaLayout.restoreClaritySelectByCache(
                        VideoClarityHelper.getDefinitionStr(tempVideoInfo.h),
                        VideoClarityHelper.getSupportVideoInfos(videoInfo));
            }
        }

        // ignoreFirstAd is true when the remembered position is used or no local position was
        // given. Example: local position 5000 keeps 5000 and leaves it false.
        boolean ignoreFirstAd = false;
        if (AppSettings2.getInstance().isLastVideoRememberEnabled()
                && TextUtils.equals(videoId, VideoPref.getLastVideoId())) {
            long lastPos = VideoPref.getLastVideoPos();
            if (lastPos > 0 && localSeekPos <= 0) {
                mSeekStartPosition = lastPos;
                ignoreFirstAd = true;
            } else {
                mSeekStartPosition = localSeekPos;
            }
        } else {
            mSeekStartPosition = localSeekPos;
        }
        if (!ignoreFirstAd && (localSeekPos <= 0)) {
            ignoreFirstAd = true;
        }

        generateSessionId();
        mVideoId = videoId;
        mPauseFromList = false;
        mResumeOnSurface = false;
        mActivityDestroyed = false;
        mIsDirectPlay = false;
        mArticle = article;
        mIsLive = article.isLive();
        mHasError = false;
        mCategory = category;
        // Detail mode with full-width container and the given height.
        mMediaLayout.setVideoSize(videoWidth, videoHeight);
        mMediaLayout.showMediaPlayer(mContainerView);
        mIsList = false;
        mDuration = -1;
        mUseCache = isCacheEnabled(article);
        mMediaLayout.setTitle(article.title);
        mCategoryLabelOverride = categoryLabel;
        mRetryCount = 0;
        setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);

        // A fresh entry takes the ad fields. A video that already ended keeps the old size and
        // resumes on the surface.
        if (ignoreFirstAd && !mHasStarted) {
            mAdGoLandingUrl = adGoLandingUrl;
            mLogExtra = logExtra;
            mAdId = adId;
            mIsPatchVideo = false;
            mTotalPlayTime = 0;
            mCloseNotified = false;
        } else {
            mMediaLayout.setVideoSize(mVideoWidth, mVideoHeight);
            mResumeOnSurface = mHasStarted && !mIsDirectPlay;
        }
        // The cover prefers the large image, then the detail image, then the middle image.
        if (mArticle != null) {
            if (mArticle.largeImage != null) {
                mMediaLayout.showCover(mArticle.largeImage, mIsList);
            } else if (mArticle.detailVideoLargeImage != null) {
                mMediaLayout.showCover(mArticle.detailVideoLargeImage, mIsList);
            } else if (mArticle.middleImage != null) {
                mMediaLayout.showCover(mArticle.middleImage, mIsList);
            }
        }
        return true;
    }

    /**
     * Releases only when forced, treating it as a video change.
     */
    @Override
    public void releaseWithMiniVideo(boolean forceReleaseVideo) {
        if (forceReleaseVideo) {
            releasePlayer(true);
        }
    }

    /**
     * Plays a local splash file. Both id and path are required. A wrapper is created with true,
     * and the layout is pinned at marginTop from the top-left, with no toolbar or title.
     */
    @Override
    public boolean playSplashUrl(String path, String videoId, String title, String desc,
                                 long adId, int videoWidth, int videoHeight, List<String> playStartUrlList,
                                 String adGoLandingUrl, String logExtra, int marginTop, boolean fromSplashActivity, boolean reLoadSurfaceView) {
        LogUtil.debugWithTag(TAG, "video local url " + path);
        LogUtil.debugWithTag(TAG, "video mVideoId " + videoId);
        if (!hasContext()) {
            return false;
        } else if (android.support.a.a.AppHelpers.isEmpty(videoId) || android.support.a.a.AppHelpers.isEmpty(path)) {
            LogUtil.errorWithTag(TAG, "No video info");
            return false;
        }

        // A different visible video is released first.
        if (!android.support.a.a.AppHelpers.isEmpty(mVideoId) && !mVideoId.equals(videoId) && isVideoVisible()) {
            releasePlayer(true);
        }

        generateSessionId();
        mPauseFromList = false;
        mResumeOnSurface = false;
        mActivityDestroyed = false;
        mAdGoLandingUrl = adGoLandingUrl;
        mAdId = adId;
        mHasError = false;
        mCategory = title;
        mMediaLayout.setIsSplashAdVideo(true, fromSplashActivity, reLoadSurfaceView);
        mMediaLayout.setVideoSize(videoWidth, videoHeight);
        mMediaLayout.showMediaPlayer(mContainerView);
        // Without FrameLayout params the layout stays where it is.
        if (!(mMediaLayout.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            LogUtil.debugWithTag(TAG, "syncPositionForSplash layout params!");
        } else {
            mContainerView.getLocationInWindow(mParentLocation);
            FrameLayout.LayoutParams params = mMediaLayout.getLayoutParams();
            if (params != null) {
                params.topMargin = marginTop;
                params.leftMargin = 0;
                params.gravity = Gravity.TOP | Gravity.LEFT;
                mMediaLayout.setLayoutParams(params);
            }
        }
        mIsList = false;
        mDuration = -1;
        mMediaLayout.setTitle(desc);

        if (mMediaPlayer != null) {
            if (mLastPlayer != null) {
                mLastPlayer.onDestroy();
            }
            mLastPlayer = mMediaPlayer;
            mMediaPlayer.onRelease();
        }
        mHandler = new MessageHandler(this);
        mMediaPlayer = new SSMediaPlayerWrapper(mHandler, true);
        // Splash sessions count as patch clips for the controls, and mIsSplashAd skips the regular
        // reports.
        mIsPatchVideo = true;
        setContainerSize(videoWidth, videoHeight);
        mIsSplashAd = true;
        mTotalPlayTime = 0;
        mMediaLayout.dismissToolBar(false, true);
        mMediaLayout.trySetTitleVisiable(false);
        mMediaLayout.showLoading();
        // Exceptions from playUrl are swallowed, and the method still returns true.
        try {
            mUseCache = false;
            playUrl(path);
        } catch (Exception e) {
            // No-op
        }
        // mAdLogObject is filled after playUrl; the splash play event that reads it is sent later,
        // when the first stretch starts.
        mLogExtra = logExtra;
        mAdLogObject = new JSONObject();
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(mLogExtra)) {
                mAdLogObject.put("log_extra", mLogExtra);
            }
        } catch (JSONException e) {
            /* do nothing */
        }

        if (mArticle != null) {
            mBehaviorLogger.setStatData("video", mArticle, mAdId, mArticle.videoSubjectId);
        }
        mSplashPlayList = playStartUrlList;
        mCloseNotified = false;
        return true;
    }

    /**
     * Starts or continues detail playback. When ignoreFirstAd holds and the video has not ended,
     * it is a fresh start with ad fields, stats, a play event and startPlay. Otherwise the
     * existing session continues through continuePlay.
     */
    @Override
    public boolean play(String videoUrl, String category, String title, long adId, Article article,
                        String videoId, int coverMode, int width, int height, List<String> adPlayUrlList,
                        long seekPosition, String categoryLabel, boolean isDirectPlay, String adGoLandingUrl, boolean isPatchVideo,
                        String logExtra, JSONObject extraParams) {
        if (getContext() != null && android.support.a.a.AppHelpers.isDebuggable(getContext())) { // for debugging initDialog
            Toast.makeText(getContext(), "old videoplayer", Toast.LENGTH_SHORT)
                    .show();
        }
        VideoCacheManager.inst().cancelPreDownload();
        if (!hasContext()) {
            return false;
        } else if (android.support.a.a.AppHelpers.isEmpty(videoId) && android.support.a.a.AppHelpers.isEmpty(videoUrl)) {
            LogUtil.errorWithTag(TAG, "No video info");
            return false;
        }

        // A different visible video is released first.
        if (!android.support.a.a.AppHelpers.isEmpty(mVideoId) && !mVideoId.equals(videoId) && isVideoVisible()) {
            releasePlayer(true);
        }

        mMediaLayout.resetClaritySelectors();
        // ignoreFirstAd is true when the remembered position is used or no caller offset was
        // given.
        boolean ignoreFirstAd = false;
        if (AppSettings2.getInstance().isLastVideoRememberEnabled()
                && TextUtils.equals(videoId, VideoPref.getLastVideoId())) {
            long lastPos = VideoPref.getLastVideoPos();
            if (lastPos > 0 && seekPosition <= 0) {
                mSeekStartPosition = lastPos;
                ignoreFirstAd = true;
                EventLogger.log(AppBase.getInstance(), "list_over", "detail_continue");
            } else {
                mSeekStartPosition = seekPosition;
            }
        } else {
            mSeekStartPosition = seekPosition;
        }
        if (!ignoreFirstAd && (seekPosition <= 0)) {
            ignoreFirstAd = true;
        }

        generateSessionId();
        mPauseFromList = false;
        mResumeOnSurface = false;
        mActivityDestroyed = false;
        mIsDirectPlay = isDirectPlay;

        // Search context for the V3 events comes from extraParams when present.
        if (extraParams != null) {
            mLogPb = extraParams.optJSONObject("log_pb");
            mSearchResultId = extraParams.optLong("search_result_id");
            mSource = extraParams.optString("source");
            mQuery = extraParams.optString("query");
        }
        mArticle = article;
        mIsLive = article.isLive();

        mHasError = false;
        mCategory = category;
        mMediaLayout.setVideoSize(width, height);
        mMediaLayout.showMediaPlayer(mContainerView);
        mMediaLayout.dismissNewCover();
        mMediaLayout.dismissAllEndCover();
        mIsList = false;
        mDuration = -1;
        mUseCache = isCacheEnabled(article);
        mMediaLayout.setTitle(title);

        mCategoryLabelOverride = categoryLabel;
        mRetryCount = 0;
        // Patch callers size the container exactly; others use full width.
        if (isPatchVideo) {
            setContainerSize(width, height);
        } else {
            setContainerSize(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // The helper may enter full screen. Landscape is requested only when it is not keeping
        // full screen and the activity is currently portrait.
        if (mAutoPlayHelper != null) {
            mAutoPlayHelper.enterFullScreenAuto(mMediaLayout, mIsList, mContainerView);
            if (!mAutoPlayHelper.keepFullScreen) {
                Context context = hasContext() ? mContextRef.get() : null;
                int ori = (context instanceof Activity ? ((Activity) context).getRequestedOrientation() : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    requestOrienation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
        // Fresh start: ad fields, stats and the play event are set up before startPlay.
        if (ignoreFirstAd && !mHasStarted) {
            mAdGoLandingUrl = adGoLandingUrl;
            mLogExtra = logExtra;
            mAdId = adId;
            mIsPatchVideo = isPatchVideo;
            mAdLogObject = new JSONObject();
            try {
                if (!android.support.a.a.AppHelpers.isEmpty(mLogExtra)) {
                    mAdLogObject.put("log_extra", mLogExtra);
                }
            } catch (JSONException e) {
                /* do nothing */
            }
            if (mArticle != null) {
                mBehaviorLogger.setStatData("video", mArticle, mAdId, mArticle.videoSubjectId);
            }

            mBehaviorLogger.sendStat(mIsList ? "feed_play" : "detail_play");
            if (mAdId > 0) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "detail_play", mAdId, 0, mAdLogObject, 0);
                UrlOpener.sendTrackUrls(adPlayUrlList, AppBase.getInstance());
            }

            mPlayStatLogger = new VideoStatistics(AppBase.getInstance(), videoId);
            mPlayStatLogger.setWid(mSessionId);
            mLoadStartTime = SystemClock.elapsedRealtime();
            // Report initial play event
            String position = mIsList ? "list" : "detail";
            final JSONObject obj = new JSONObject();
            if (mArticle != null) {
                try {
                    obj.put("position", position);
                    obj.put("item_id", mArticle.itemId);
                    obj.put("aggr_type", mArticle.itemType);
                } catch (JSONException e) {
                    // Nothing
                }
            }
            // The helper reports auto-play starts in detail mode instead of a plain video_play.
            if (!isAutoPlayEnabled()) {
                sendVideoLog("video_play", obj);
            } else if (!mIsList) {
                try {
                    obj.put("version_type", "high");
                } catch (JSONException e) {
                    // Nothing
                }
                AutoPlayManager.reportAutoEvent(mContextRef == null ? null : mContextRef.get(),
                        "video_play_auto", getCategoryLabel("click"), mArticle.groupId, mAdId, obj);
            }
            mTotalPlayTime = 0;
            startPlay(videoUrl, videoId, coverMode);
            if (isAd()) {
                mMediaLayout.showOrHideWatermark(false);
            } else {
                mMediaLayout.showOrHideWatermark(true);
            }

            registerNetworkReceiver();
            mCloseNotified = false;
            return true;
        }
        // Continue path: the previous size is kept, and a video that already ended resumes on its
        // surface.
        mMediaLayout.setVideoSize(mVideoWidth, mVideoHeight);
        mResumeOnSurface = mHasStarted && !mIsDirectPlay;
        // Direct plays log video_play again on return to the detail page.
        if (mIsDirectPlay && mArticle != null) {
            final JSONObject obj = new JSONObject();
            try {
                obj.put("position", "detail");
                obj.put("item_id", mArticle.itemId);
                obj.put("aggr_type", mArticle.itemType);
            } catch (JSONException e) {
                // Nothing
            }

            sendVideoLog("video_play", obj);

            if (mAdId > 0) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "detail_play", mAdId, 0, mAdLogObject, 0);
            }
        }

        continuePlay(mIsDirectPlay);
        registerNetworkReceiver();
        if (isAd()) {
            mMediaLayout.showOrHideWatermark(false);
        } else {
            mMediaLayout.showOrHideWatermark(true);
        }
        return true;
    }

    /**
     * When asked, logs play_break with the leave type and the percent of play time, then releases.
     */
    @Override
    public void releaseMediaFromSplash(boolean reportAd, int leaveType) {
        if (reportAd) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                if (mPlayStartTime > 0) {
                    mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                    mPlayStartTime = 0;
                }
                json.put("break_reason", leaveType);
                json.put("duration", mTotalPlayTime);
                json.put("percent", MediaHelper.timeToPercent(mTotalPlayTime, mDuration));
                json.put("log_extra", mLogExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdEventLogger.logAdEvent(AbstractArticleApplication.getInstance(), "splash_ad", "play_break", mAdId, 0, json, 0);
        }
        LogUtil.debugWithTag(TAG, "mDuration :" + mDuration);
        LogUtil.debugWithTag(TAG, "mCurrent :" + mCurrentPosition);
        LogUtil.debugWithTag(TAG, "mTotalPlayTime :" + mTotalPlayTime);
        releaseMedia();
    }

    /**
     * Called when the activity pauses. A session paused at list stays. After a landing click it
     * pauses at list once; otherwise it releases.
     */
    @Override
    public void releaseWhenOnPause() {
        if (AppSettings2.getInstance().getFeatureFlags().isEnableFeedBackWithVideoLog()) {
            SSMediaPlayerWrapper.onIjkLog("releaseWhenOnPause");
        }
        if (!mPauseFromList) {
            if (mAdLandingClicked) {
                mAdLandingClicked = false;
                pauseAtList();
            } else {
                releaseMedia();
            }
        }
    }

    /**
     * Clears the pause and resume marks, so releasePlayer ends the session unless a related click
     * is pending.
     */
    @Override
    public void releaseMedia() {
        mPauseFromList = false;
        mResumeOnSurface = false;
        releasePlayer(false);
    }

    @Override
    public boolean isPauseFromList() {
        return mPauseFromList;
    }

    @Override
    public void unRegisterReceiver() {
        unregisterNetworkReceiver();
    }

    @Override
    public boolean isDirectPlay() {
        return mIsDirectPlay;
    }

    /**
     * Visible means the layout exists and is VISIBLE.
     */
    @Override
    public boolean isVideoVisible() {
        return mMediaLayout != null && mMediaLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setFullScreenListener(IVideoFullscreen listener) {
        mFullScreenListenerRef = new WeakReference<>(listener);
    }

    /**
     * The auto-play helper also gets the holder.
     */
    @Override
    public void setDetailPageListener(DetailDataHolder listener) {
        mDetailPageListenerRef = new WeakReference<>(listener);
        if (mAutoPlayHelper != null) {
            mAutoPlayHelper.setDetailFragment(listener);
        }
    }

    @Override
    public void setOnCloseListener(IVideoController.ICloseListener closeListener) {
        mCloseListenerRef = new WeakReference<>(closeListener);
    }

    /**
     * Drops the listener, so later closes go unreported.
     */
    @Override
    public void clearOnCloseListener() {
        mCloseListenerRef = null;
    }

    @Override
    public void setPlayCompleteListener(IVideoController.IPlayCompleteListener listener) {
        mPlayCompleteListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void setShareListener(IVideoController.IShareListener listener) {
        mShareListenerRef = new WeakReference<>(listener);
    }

    /**
     * Switches clarity in place. It records the switch point and clarity for the reports, resolves
     * the new URL with a clarity-specific cache key, replaces the wrapper, then recreates the
     * surface and queues PauseVideoTask.
     */
    @Override
    public void handleClarityChange() {
        if (mDataContainer == null || mDataContainer.a == null) {
            return;
        }
        // Without a selected clarity it returns after only this position update.
        mClarityChangePosition = mCurrentPosition;
        com.ss.ttvideoengine.b.d selectedClaritytInfo = mMediaLayout.getSelectClarity();
        if (selectedClaritytInfo != null) {
            mClarityActual = selectedClaritytInfo.h;
        } else {
            return;
        }
        String localURL = resolveCachedUrl(MediaHelper.getVideoSource(selectedClaritytInfo.b_3));
        if (!android.support.a.a.AppHelpers.isEmpty(localURL)) {
            mPlayUrl = localURL;
            // The current wrapper is released before the swap.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                if (mLastPlayer != null) {
                    mLastPlayer.onDestroy();
                }
                mLastPlayer = mMediaPlayer;
                mMediaPlayer.onRelease();
            }
            mHandler = new MessageHandler(this);
            mMediaPlayer = new SSMediaPlayerWrapper(mHandler, false);
            mMediaPlayer.setDataSource(localURL);
            // updatePlayTime saves the position on every tick for the remembered id, so this
            // resumes near the switch point; other videos start from -1.
            if (TextUtils.equals(mVideoId, VideoPref.getLastVideoId())) {
                mSeekStartPosition = VideoPref.getLastVideoPos();
            } else {
                mSeekStartPosition = -1;
            }

            // Clearing the flags and cycling the surface view makes PauseVideoTask wait for the
            // new surface.
            mSurfaceAttached = false;
            mSurfaceValid = false;

            mMediaLayout.setSurfaceViewVisible(View.GONE);
            mMediaLayout.setSurfaceViewVisible(View.VISIBLE);
            mMediaLayout.setPlayIcon(false, mIsLive);
            mMediaLayout.dismissCover();
            mMediaLayout.showLoading();

            runWhenSurfaceReady(new PauseVideoTask(this));
        }
    }

    /**
     * Hides and releases when the view goes away. The release is skipped within 2000 ms of a
     * portrait request, in full screen, or for a patch clip paused at list. A pending related
     * click keeps everything unless isAdBreak.
     */
    @Override
    public void dismiss(boolean isAdBreak) {
        LogUtil.debugWithTag(TAG, "dismiss");
        if (!isAdBreak && mRelatedClickPending) {
            return;
        }
        if (mContainerViewRef != null) {
            mContainerViewRef.clear();
        }
        if (!isPauseFromList() || !isPatchVideo()) {
            mMediaLayout.setVisibility(View.INVISIBLE);
        }
        // Example: a portrait request 1500 ms ago keeps the player.
        final boolean statusChange = System.currentTimeMillis() - mLastOrientationChangeTime < 2000;
        if (!statusChange && !mFullScreen && (!isPauseFromList() || !isPatchVideo())) {
            releasePlayer(isAdBreak);
        }
    }

    @Override
    public boolean isVideoPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }

    @Override
    public String getCurrentLabel() {
        return null;
    }

    /**
     * Folds the running stretch and logs entry into the detail page from an auto-playing feed
     * video; later over reports use the detail variants.
     */
    @Override
    public void onEnterDetailEvent() {
        mEnteredDetail = true;
        JSONObject jsonObject = new JSONObject();
        try {
            if (mPlayStartTime > 0) {
                mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                mPlayStartTime = 0;
            }
            jsonObject.put("duration", mTotalPlayTime);
            jsonObject.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
            jsonObject.put("log_extra", mLogExtra);
            jsonObject.put("position", mIsList ? "list" : "detail");
            if (mArticle != null) {
                jsonObject.put("item_id", mArticle.itemId);
            }
        } catch (JSONException e) {
            // Nothing
        }
        if (mAdId > 0) {
            AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "click_feed_auto_play",
                    mAdId, 0, jsonObject, 0);
        } else {
            EventLogger.log(AppBase.getInstance(), "enter_detail", "click_feed_auto_play",
                    mArticle != null ? mArticle.groupId : 0, 0, jsonObject);
        }
    }

    /**
     * Derived from mPlayType, unlike mIsPatchVideo, which callers and splash set directly.
     */
    @Override
    public boolean isPatchVideo() {
        return mPlayType == 1 || mPlayType == 2;
    }

    @Override
    public long getGroupId() {
        return mArticle != null ? mArticle.groupId : 0;
    }

    @Override
    public DetailDataHolder getDetailPageListener() {
        return mDetailPageListenerRef != null ? mDetailPageListenerRef.get() : null;
    }

    @Override
    public Context getContext() {
        return !hasContext() ? null : mContextRef.get();
    }

    @Override
    public int getContainerHeight() {
        if (mMediaLayout == null) {
            return 0;
        }
        return mMediaLayout.getContainerHeight();
    }

    @Override
    public void setBindedTag(Object bindedTag) {
        this.mBindedTag = bindedTag;
    }

    /**
     * In full screen no article is returned, so related videos get nothing to bind.
     */
    @Override
    public Object getBindedTag() {
        return mFullScreen ? null : mBindedTag;
    }

    @Override
    public String getCategory() {
        return mCategory;
    }

    /**
     * Returns a source label for analytics.
     */
    @Override
    public String getCategoryLabel(String prefix) {
        String label = null;
        // Rule 1: If it's not in the list view, and a label override was defined, then use it
        if (!mIsList && !android.support.a.a.AppHelpers.isEmpty(mCategoryLabelOverride)) {
            // Outside list mode, an override is used only when it is one of these six labels.
            if ("click_related".equals(mCategoryLabelOverride) ||
                    "click_album".equals(mCategoryLabelOverride) ||
                    "click_search".equals(mCategoryLabelOverride) ||
                    "click_pgc".equals(mCategoryLabelOverride) ||
                    "click_subject".equals(mCategoryLabelOverride) ||
                    "click_favorite".equals(mCategoryLabelOverride)) {
                label = mCategoryLabelOverride;
            }
        }

        // Rule 2: Otherwise, default to combination of prefix and mCategory
        if (label == null) {
            // Example: prefix click with category __all__ gives click_headline, category video
            // gives click_video, and no category gives click.
            if ("__all__".equals(mCategory)) {
                label = prefix + "_headline";
            } else if (!android.support.a.a.AppHelpers.isEmpty(mCategory)) {
                label = prefix + "_" + mCategory;
            } else {
                label = prefix;
            }
        }

        return label;
    }

    @Override
    public int getPct() {
        return MediaHelper.timeToPercent(mCurrentPosition, mDuration);
    }

    @Override
    public AutoPlayManager getVideoAutoPlayHelperDetail() {
        return mAutoPlayHelper;
    }

    @Override
    public void showThirdPartnerGuide(ThirdVideoPartnerData data, IVideoController.IThirdPartnerListner listner) {
        mThirdPartnerData = data;
        mThirdPartnerListenerRef = new WeakReference<>(listner);
    }

    /**
     * Gesture seek preview, running only while the duration is known and the wrapper state is 206
     * or 207.
     */
    @Override
    public void handleTouchProgress(float touchX, boolean lightscreen) {
        if (mMediaPlayer == null || !hasContext() || mCurrentPosition < 0 || mMediaLayout == null) {
            return;
        }
        Context context = mContextRef.get();
        int currentState = mMediaPlayer.getCurrentState();
        if (mDuration > 0 && (currentState == 206 || currentState == 207)) {
            // A positive lightscreen moves forward, otherwise backward, by touchX / 10 * 5000 ms,
            // clamped to the range 0 to mDuration.
            int offset = (int) (touchX / mProgressMax * mProgressStep);
            if (lightscreen) {
                mDragTargetPosition += offset;
            } else {
                mDragTargetPosition -= offset;
            }
            if (mDragTargetPosition > mDuration) {
                mDragTargetPosition = mDuration;
            }
            if (mDragTargetPosition < 0) {
                mDragTargetPosition = 0;
            }
            // When showTouchProgress returns true, the target restarts from the current position
            // and a drag stat is sent.
            if (mMediaLayout.showTouchProgress(context, lightscreen, mDragTargetPosition, mDuration)) {
                mDragTargetPosition = mCurrentPosition;
                mBehaviorLogger.sendStat("fullscreen_drag_process");
            }
        }
    }

    /**
     * Seeks to the gesture target once the preview closes. It skips the seek outside full screen,
     * without a duration, or when the target equals the current position.
     */
    @Override
    public void handleTouchUp() {
        if (mMediaLayout != null) {
            if (mMediaLayout.dismissTouchProgress()) {
                if (mDragTargetPosition == mCurrentPosition || !mFullScreen || mDuration <= 0) {
                    return;
                }
                mDragPosition = mDragTargetPosition;
                cancelProgressUpdate();
                seekTo(mDragPosition);
                scheduleProgressUpdate();
                mBehaviorLogger.sendStat(mIsList ? "feed_move_bar" : "detail_move_bar");
                // Loading shows when the current position lies outside the buffered range, e.g.
                // 30000 of 120000 checks 25.
                if (isOutOfBuffer((int) ((mCurrentPosition * 100) / mDuration))) {
                    mMediaLayout.showLoading();
                    if (mPlayStartTime > 0) {
                        mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                        mPlayStartTime = 0;
                    }
                    mIsBuffering = false;
                    if (mPlayStatLogger != null) {
                        mPlayStatLogger.switchVideo(mVideoId, mPlayUrl);
                    }
                }
            }
            mMediaLayout.sendDismissToolBarMsg();
        }
    }

    /**
     * Full-screen volume gesture. The level starts from maxPct when positive, otherwise from the
     * current volume.
     */
    @Override
    public void handleVolume(float touchY, boolean lightScreen, int maxPct) {
        if (!mFullScreen || mMediaPlayer == null || mMediaLayout == null) {
            return;
        }
        Context context = mContextRef.get();
        int maxVolume = mMediaPlayer.getMaxVolume();
        // Example: volume 6 of 15 is 40 percent, a 30-unit upward move gives 50, and the new
        // volume is 7.
        int curPct = maxPct > 0 ? maxPct : (mMediaPlayer.getCurrentVolume() * 100 / maxVolume);
        if (lightScreen) {
            curPct = (int) (curPct + (touchY / 3));
        } else {
            curPct = (int) (curPct - (touchY / 3));
        }
        mMediaPlayer.setVolume(maxVolume * curPct / 100, false);
        if (mMediaLayout.showVolume(context, curPct)) {
            mBehaviorLogger.sendStat("fullscreen_drag_volume");
        }
    }

    /**
     * Completion here means wrapper state 209.
     */
    @Override
    public boolean isVideoPlaybackCompleted() {
        return mMediaPlayer != null && mMediaPlayer.getCurrentState() == 209;
    }

    @Override
    public boolean isCurrentVideoAutoRotatable() {
        return true;
    }

    /**
     * Turns bar progress into a drag position using the integer resource c as the bar maximum.
     * Example: maximum 1000, progress 250 and duration 80000 give 20000.
     */
    @Override
    public void onProgressChanged(IMediaLayout mediaLayout, SeekBar seekBar, int progress, boolean fromUser) {
        if (!hasContext()) {
            return;
        }
        final Context context = mContextRef.get();
        if (mDuration > 0) {
            mDragPosition = (int) ((float) (progress * mDuration) / context.getResources().getInteger(R.integer.c));
        } else {
            mDragPosition = 0;
        }

    }

    /**
     * Polling and auto-hide pause while dragging, and the start point is saved for the drag
     * report.
     */
    @Override
    public void onStartTrackingTouch(IMediaLayout mediaLayout, SeekBar seekBar) {
        cancelProgressUpdate();
        mDragStartPosition = mDragPosition;
        mMediaLayout.removeDismissToolBarMsg();
    }

    /**
     * In state 209 the drag restarts the main video from the chosen point. Otherwise it seeks,
     * resumes polling and logs drag_bar.
     */
    @Override
    public void onStopTrackingTouch(IMediaLayout mediaLayout, SeekBar seekBar) {
        if (mMediaPlayer.getCurrentState() == 209) {
            mSeekStartPosition = mDragPosition;
            if (mMediaLayout != null) {
                mMediaLayout.showMediaPlayer(mContainerView);
            }
            playSelectedClarity();
        } else {
            cancelProgressUpdate();
            seekTo(mDragPosition);
            scheduleProgressUpdate();
            mMediaLayout.sendDismissToolBarMsg();
            mBehaviorLogger.sendStat(mIsList ? "feed_move_bar" : "detail_move_bar");
            JSONObject jsonObject = new JSONObject();
            try {
                if (mPlayStartTime > 0) {
                    mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                    mPlayStartTime = 0;
                }
                // Drag time and percent are signed, e.g. from 10000 to 4000 gives drag_time -6000.
                if (mDragPosition - mDragStartPosition > 0) {
                    jsonObject.put("drag_pct", MediaHelper.timeToPercent(mDragPosition - mDragStartPosition, mDuration));
                    jsonObject.put("drag_time", mDragPosition - mDragStartPosition);
                } else {
                    jsonObject.put("drag_pct", MediaHelper.timeToPercent(mDragStartPosition - mDragPosition, mDuration) * -1);
                    jsonObject.put("drag_time", -1L * (mDragStartPosition - mDragPosition));
                }
                jsonObject.put("log_extra", mLogExtra);
                jsonObject.put("position", mIsList ? "list" : "detail");
                if (mArticle != null) {
                    jsonObject.put("item_id", mArticle.itemId);
                }
            } catch (JSONException e) {
                // Nothing
            }
            EventLogger.log(AppBase.getInstance(), "drag_bar", "video_bar", mArticle != null ? mArticle.groupId : 0, mAdId, jsonObject);
            // Loading shows when the bar lands beyond the buffered part, and the stats restart
            // their timing through switchVideo.
            if (isOutOfBuffer(seekBar.getProgress())) {
                mMediaLayout.showLoading();
                if (mIsLive) {
                    EventLogger.log(AppBase.getInstance(), "live", "loading", mArticle != null ? mArticle.groupId : 0, 0);
                }
                if (mPlayStartTime > 0) {
                    mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                    mPlayStartTime = 0;
                }
                mIsBuffering = false;
                if (mPlayStatLogger != null) {
                    mPlayStatLogger.switchVideo(mVideoId, mPlayUrl);
                }
            }
        }
    }

    /**
     * Sensor rotation: state 0 enters full screen when the wrapper is in one of the listed states,
     * and state 1 leaves it. Both are ignored when the video is hidden or full screen came from
     * the title.
     */
    @Override
    public void handleOrientationChanged(int state) {
        if (isVideoVisible() && !mFullScreenFromTitle) {
            if (mMediaPlayer != null) {
                if (state == 0) {
                    int currentState = mMediaPlayer.getCurrentState();
                    if ((currentState == 207 || currentState == 206 || currentState == 208
                            || currentState == 205 || currentState == 202) && !mFullScreen) {
                        handleFullScreenClick(mMediaLayout, null);
                    }
                }
                if (state == 1 && mFullScreen) {
                    handleFullScreenClick(mMediaLayout, null);
                }
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        return mFullScreen;
    }

    /**
     * Stops the current clip but keeps mVideoId, mArticle and mDataContainer, so the next clip can
     * start. Timing, play type, ad and patch state are reset. When clearDetail is true, an ad that
     * had not ended also logs a skip event.
     */
    final void stopPlayback(boolean clearDetail) {
        if (mMediaLayout != null) {
            mMediaLayout.disableAutoRotate();
        }
        if (mPlayUrlThread != null) {
            mPlayUrlThread.cancelRequest();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        // Full screen is kept while a patch clip is held back.
        if (mFullScreen && !isPatchOrLiveBlocked()) {
            mFullScreen = !mFullScreen;
            mMediaLayout.exitFullScreen(mContainerView);
            requestOrienation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            IVideoFullscreen fullscreenListener = null;
            if (mFullScreenListenerRef != null) {
                fullscreenListener = mFullScreenListenerRef.get();
            }
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(mFullScreen);
            }
        }
        mMediaLayout.updateAdPatchVideoPanel(false);
        mMediaLayout.setPlayIcon(true, mIsLive);
        cancelProgressUpdate();
        mHandler.removeCallbacks(mDismissToolBarRunnable);
        // Type 1 keeps the patch mark for the main video that follows.
        if (mPlayType != 1) {
            mMediaLayout.setIsPatchVideo(false, false);
        }

        mMediaLayout.setSeekProgress(100);

        mMediaLayout.setTimeDesc(mLastPlayPosition, mLastPlayPosition);

        mMediaLayout.removeDismissToolBarMsg();

        if (mIsPatchVideo) {
            mMediaLayout.showToolBar(true, false, !isPatchVideo());
        } else {
            mMediaLayout.showToolBar(true);
        }
        mMediaLayout.dismissLoading();
        mMediaLayout.trySetTitleVisiable(mIsList);
        // Same end-state rules as handlePlaybackStopped.
        if (!mHasError && mArticle != null && mArticle.groupId > 0) {
            if (mIsList) {
                final View relatedView = mRelatedViewRef == null ? null : mRelatedViewRef.get();
                mMediaLayout.showRelatedVideo(getBindedTag(), relatedView);
                if (AppSettings2.getInstance().getFeatureFlags().isUseVideoFinishNewUI() && mAdId <= 0 && !mIsLive && mThirdPartnerData == null) {
                    mMediaLayout.showNewCover(mArticle);
                }
            } else if (mPlayType == 2 || (mPlayType == 3 && !hasClarityType2())) {
                mMediaLayout.showCover(mArticle.largeImage, mIsList);
                if (AppSettings2.getInstance().getFeatureFlags().isUseVideoFinishNewUI() && mAdId <= 0 && !mIsLive && mThirdPartnerData == null) {
                    mMediaLayout.showNewCover(mArticle);
                }
            }
        }
        if (!mHasStarted && !android.support.a.a.AppHelpers.isEmpty(mVideoId)
                && (!mIsList || (mIsList && !isDirectPlay()))) {
            mBehaviorLogger.sendStat(mIsList ? "feed_break" : "detail_break");
        }
        JSONObject params = new JSONObject();
        try {
            if (mPlayStartTime > 0) {
                mTotalPlayTime += System.currentTimeMillis() - mPlayStartTime;
                mPlayStartTime = 0;
            }
            params.put("duration", mTotalPlayTime - mPausedDuration);
            params.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
            params.put("small_play_time", mPausedDuration);
            params.put("log_extra", mLogExtra);
            if (mArticle != null && mArticle.videoSubjectId > 0) {
                params.put("video_subject_id", mArticle.videoSubjectId);
            }
        } catch (Exception e) {
            //
        }
        // Ad break and skip events are sent only for a video that had not ended.
        if (!mHasStarted && mAdId > 0 && !android.support.a.a.AppHelpers.isEmpty(mVideoId)) {
            if (clearDetail) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                        mIsList ? "feed_skip" : "detail_skip", mAdId, 0, params, 0);
            }

            if (isPatchVideo()) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                        mIsList ? "patch_feed_break" : "patch_detail_break", mAdId, 0, params, 0);
            } else {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad",
                        mIsList ? "feed_break" : "detail_break", mAdId, 0, params, 0);
            }
        }

        // video_over for an unfinished video uses the same routing as releasePlayer.
        if (!mHasStarted && mArticle != null) {
            try {
                params.put("position", mIsList ? "list" : "detail");
                params.put("item_id", mArticle.itemId);
                params.put("aggr_type", mArticle.itemType);
                if (mArticle != null && mArticle.videoSubjectId > 0) {
                    params.put("video_subject_id", mArticle.videoSubjectId);
                }
                fillClarityInfo(params);
            } catch (JSONException e) {
                // Nothing
            }

            if (mIsDirectPlay && mIsList) {
                final JSONObject obj = new JSONObject();
                try {
                    obj.put("duration", mTotalPlayTime);
                    obj.put("percent", MediaHelper.timeToPercent(mCurrentPosition, mDuration));
                    obj.put("log_extra", mLogExtra);
                    obj.put("position", mIsList ? "list" : "detail");
                    if (mArticle != null) {
                        obj.put("item_id", mArticle.itemId);
                        if (mArticle.videoSubjectId > 0) {
                            obj.put("video_subject_id", mArticle.videoSubjectId);
                        }
                    }
                    fillClarityInfo(obj);
                } catch (JSONException e) {
                    // Nothing
                }

                if (mAdId > 0) {
                    AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "feed_auto_over", mAdId, 0, obj, 0);
                } else {
                    EventLogger.log(AppBase.getInstance(), "video_over", "feed_auto_over", mArticle.groupId, 0, obj);
                }
                if (mEnteredDetail) {
                    sendVideoLog("video_over", params);
                }
            } else if (!isAutoPlayEnabled()) {
                sendVideoLog("video_over", params);
            } else if (!mIsList && mAutoPlayHelper != null) {
                mAutoPlayHelper.reportVideoOver(mContextRef == null ? null : mContextRef.get(),
                        getCategoryLabel("click"), mArticle.groupId, mAdId, params);
            }
        }
        // After the reset, mAdId is 0 until playPatchVideo sets a new one.
        mTotalPlayTime = 0;
        mPlayStartTime = 0;
        mCurrentPosition = 0;
        mDuration = 0;
        mHasStarted = false;
        mPrepared = false;
        mHasError = false;
        mDragPosition = 0;
        mIsBuffering = false;
        mSeekStartPosition = -1;
        mVideoHeight = 0;
        mVideoWidth = 0;
        mPlayType = -1;
        mIsPatchVideo = false;
        mPlayStartTimePatch = 0;
        mPatchRemainTime = 0;
        mAdRemainTime = 0;
        mAdId = 0;
        mIsPatchVideo = false;
        unregisterNetworkReceiver();
        clearPendingRunnables();
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public boolean isVideoPaused() {
        return mMediaPlayer != null ? mMediaPlayer.isPaused() : false;
    }

    /**
     * Destroys only the current wrapper; the parked one in mLastPlayer is untouched.
     */
    @Override
    public void onActivityDestroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.onDestroy();
        }
    }

    /**
     * Rebinds the feed cell views.
     */
    @Override
    public void resumeMedia(View containerView, View relatedVideoHeader) {
        LogUtil.debugWithTag(TAG, "resumeMedia");
        // Missing references are filled in any case.
        if (mContainerViewRef == null || mContainerViewRef.get() == null) {
            mContainerViewRef = new WeakReference<>(containerView);
            mRelatedViewRef = new WeakReference<>(relatedVideoHeader);
        }
        // After a related click the old references are replaced only when gone, and the layout
        // stays hidden. The flag is cleared either way.
        if (!mRelatedClickPending) {
            mContainerViewRef = new WeakReference<>(containerView);
            mRelatedViewRef = new WeakReference<>(relatedVideoHeader);
            mMediaLayout.setVisibility(View.VISIBLE);
        }
        mRelatedClickPending = false;
    }

    /**
     * Returns -1 unless the wrapper is playing or paused.
     */
    @Override
    public long getCurrentPlayPosition() {
        return (isVideoPlaying() || isVideoPaused()) ? mCurrentPosition : -1;
    }

    @Override
    public IMediaLayout getMediaViewLayout() {
        return mMediaLayout;
    }

    @Override
    public String getVideoId() {
        return mVideoId;
    }

    @Override
    public void showNewCover(Article article) {
        if (mMediaLayout != null) {
            mMediaLayout.showNewCover(article);
        }
    }

    @Override
    public void stopAutoPlayAnimation() {
        if (mMediaLayout != null) {
            mMediaLayout.stopAutoPlayEndCover();
        }
    }

    /**
     * Requests the orientation on an activity context, swallowing errors, and closes the volume
     * and touch overlays.
     */
    @Override
    public void requestOrienation(int orientation) {
        if (hasContext()) {
            final boolean isLandscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                    orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            // Any non-landscape request clears the title mark.
            if (!isLandscape) {
                mFullScreenFromTitle = false;
            }
            Context context = mContextRef.get();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                try {
                    activity.setRequestedOrientation(orientation);
                } catch (Throwable t) {
                }
                if (mMediaLayout != null) {
                    mMediaLayout.dismissVolume();
                    mMediaLayout.dismissTouchProgress();
                }
                // Landscape sets FLAG_FULLSCREEN. Other orientations clear it and record the time
                // dismiss checks.
                if (isLandscape) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    mLastOrientationChangeTime = System.currentTimeMillis();
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Resumes through startPlayback and clears the seek start, so it is used once.
     */
    final void resumePlayback(boolean isDirect) {
        mMediaLayout.setPlayIcon(false, mIsLive);
        // Audio focus is skipped for list direct play.
        mAllowAudioFocus = !mIsDirectPlay || !mIsList;
        if (isPatchVideo()) {
            mMediaLayout.updateAdPatchVideoPanel(true);
        }
        if (mMediaPlayer != null) {
            startPlayback(isDirect);
            mSeekStartPosition = -1;
        }
        mHasStarted = false;
        // A tap starts the stretch now; a direct start waits for the info or prepare messages.
        if (!isDirect && mPlayStartTime <= 0) {
            mPlayStartTime = System.currentTimeMillis();
        }
        // Patch clips schedule mDismissToolBarRunnable after 3000 ms. HTTP sources under an
        // enabled retry policy schedule it after the configured seconds.
        if (isPatchVideo() && isDirect) {
            mHandler.postDelayed(mDismissToolBarRunnable, 3000);
        } else if (isDirect && AppSettings2.getInstance().videoPlayRetryPolicy > 0 && UrlUtils.isHttpUrl(mPlayUrl)) {
            mHandler.postDelayed(mDismissToolBarRunnable, AppSettings2.getInstance().videoPlayRetryInterval * 1000);
        }
    }

    /**
     * Any positive ad id counts, including a patch clip's own id.
     */
    @Override
    public boolean isAd() {
        return mAdId > 0;
    }
}
