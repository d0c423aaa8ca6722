/*
 * Plays one video at a time on a VideoEngine and shows it in a MediaViewLayout placed in a
 * container view, over a feed cover in list mode. A play call runs startVideo, which releases the
 * old engine, makes a new one through newEngine and calls startPlayer. The engine's callbacks then
 * move loadState to 2 on prepare or 3 on error, while a main-thread handler repeats the progress
 * task. User actions come back from the layout as IMediaCallback calls that read and change the
 * same fields: loadState, duration, seekStartPosition, fullScreen and isList. Nothing works until
 * initMediaView has set a context and a layout; the public constructors do this, the getInstance
 * singleton does not.
 */
package com.ss.android.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail2.DetailDataHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoPref;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.video.MediaViewLayout;
import com.ss.ttvideoengine.VideoEngine;
import com.ss.ttvideoengine.VideoEventListener;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.net.DefaultInfoLoader;
import com.ss.ttvideoengine.utils.VideoError;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.List;

/**
 * The controller of the new video player: plays a video by its id on the video engine (which
 * fetches the play info itself) inside a MediaViewLayout put over the container, and drives the
 * layout's controls, progress and loading states from the engine's events.
 */
public class VideoPlayerController implements IVideoController, IMediaCallback, VideoEventListener {
    /**
     * Created lazily by getInstance and dropped by releaseInstance, both under the class lock, so
     * two threads cannot make two instances.
     */
    private static VideoPlayerController sInstance;

    MediaViewLayout mediaLayout;
    VideoEngine videoEngine;
    /**
     * Main-thread handler for the progress task and the layout tasks; removeCallbacks on it is how
     * progress updates are stopped.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly, so once the context is collected hasContext turns false and most entry points
     * return early.
     */
    WeakReference<Context> contextRef;
    Article article;
    boolean liveVideo;
    /** 0 nothing asked, 1 fetching / preparing, 2 prepared, 3 failed. */
    int loadState;
    /**
     * Reused buffers that syncPosition fills with the window coordinates of the cover and the
     * container, just before a LayoutUpdateTask is run or posted.
     */
    final int[] viewLocation = new int[2];
    final int[] parentLocation = new int[2];
    ViewGroup containerView;
    /** The feed cell's cover the player is put over, as VideoController's mContainerViewRef. */
    WeakReference<View> coverViewRef;
    /**
     * Last position the engine reported through onProgress; getCurrentPlayPosition falls back to
     * it only when no engine exists.
     */
    long currentPosition;
    /**
     * Set from the engine in onPrepared and 0 before that, which is why every percent and seek
     * calculation checks duration > 0 first.
     */
    long duration;
    /** Where the next prepared video starts (a remembered or clarity-change position), else 0. */
    long seekStartPosition;

    private String videoId;
    private String category;
    private long adId;
    private String adGoLandingUrl;
    private String logExtra;
    private boolean isList;
    private boolean fullScreen;
    private boolean pauseFromList;
    private boolean activityDestroyed;
    private boolean directPlay;
    private boolean patchVideo;
    private boolean completed;
    private boolean seekEnabled;
    private Object bindedTag;
    private DetailDataHolder detailDataHolder;
    private IVideoFullscreen fullscreenListener;
    private ICloseListener closeListener;
    private IPlayCompleteListener playCompleteListener;
    private IShareListener shareListener;
    private ISplashAdListener splashAdListener;
    private EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlags;
    private NetworkChangeReceiver networkReceiver;
    /**
     * One shared instance, so removing it before each post keeps at most one copy queued.
     */
    private final Runnable progressTask = new ProgressUpdateTask(this);

    /**
     * Leaves context and layout unset; the instance needs initMediaView before any play call
     * succeeds.
     */
    private VideoPlayerController() {
    }

    public VideoPlayerController(Context context, ViewGroup container, boolean shouldBeSeekEnable) {
        this(context, container, shouldBeSeekEnable, null);
    }

    /**
     * Always builds the layout in list mode; the detail and splash play calls switch isList off
     * later.
     */
    public VideoPlayerController(Context context, ViewGroup container, boolean shouldBeSeekEnable,
                                 EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        this.seekEnabled = shouldBeSeekEnable;
        this.ctrlFlags = flags;
        initMediaView(context, container, true, flags);
    }

    public static VideoPlayerController getInstance() {
        synchronized (VideoPlayerController.class) {
            if (sInstance == null) {
                sInstance = new VideoPlayerController();
            }
            return sInstance;
        }
    }

    /**
     * Frees the engine, receiver and layout before dropping the reference, so a later getInstance
     * starts empty.
     */
    public static void releaseInstance() {
        synchronized (VideoPlayerController.class) {
            if (sInstance != null) {
                sInstance.releaseMedia();
                sInstance = null;
            }
        }
    }

    final boolean hasContext() {
        return contextRef != null && contextRef.get() != null;
    }

    // ---- engine ----

    /** Starts or resumes the video; showControl keeps the controls up for a moment. */
    final void startPlayer(boolean showControl) {
        // Without an engine or a layout this does nothing, so it must follow newEngine or
        // playSplashUrl.
        if (videoEngine == null || mediaLayout == null) {
            return;
        }
        completed = false;
        mediaLayout.setPlayIcon(false, liveVideo);
        // Only a fresh or failed load shows the spinner and moves to 1; resuming a prepared video
        // (state 2) skips it.
        if (loadState == 0 || loadState == 3) {
            loadState = 1;
            mediaLayout.showLoading();
        }
        videoEngine.play();
        if (showControl) {
            mediaLayout.showToolBar(true);
        }
        scheduleProgress();
    }

    final void postDismissToolBar() {
        if (mediaLayout != null) {
            mediaLayout.sendDismissToolBarMsg();
        }
    }

    final void cancelDismissToolBar() {
        if (mediaLayout != null) {
            mediaLayout.removeDismissToolBarMsg();
        }
    }

    /**
     * Removing before posting restarts the loop instead of queuing a second copy of it.
     */
    private void scheduleProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Registered once, on the application context, so it outlives the activity; releaseMedia and
     * unRegisterReceiver take it off that same context.
     */
    private void registerReceiver(Context context) {
        if (networkReceiver == null && context != null) {
            networkReceiver = new NetworkChangeReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.getApplicationContext().registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Returns false without a live context, a layout or a video id, and then touches no state. On
     * success it resets position, duration and completion and shows the layout in the current
     * container. Playback starts with the controls shown only when not auto-playing.
     */
    private boolean startVideo(String videoId, String title, Article article, int width, int height, boolean autoPlay) {
        Context context = contextRef != null ? contextRef.get() : null;
        if (context == null || mediaLayout == null || android.support.a.a.AppHelpers.isEmpty(videoId)) {
            return false;
        }
        // The old engine must go first, so its callbacks and progress task stop before the fields
        // below are reset.
        releaseEngine();
        this.videoId = videoId;
        this.article = article;
        this.completed = false;
        this.currentPosition = 0;
        this.duration = 0;
        mediaLayout.setTitle(title);
        mediaLayout.setVideoSize(width, height);
        if (containerView != null) {
            mediaLayout.showMediaPlayer(containerView);
        }
        mediaLayout.setVisibility(View.VISIBLE);
        newEngine(context, videoId);
        // Reset after newEngine so startPlayer treats this as a fresh load and shows the spinner.
        loadState = 0;
        startPlayer(!autoPlay);
        return true;
    }

    /** Makes the engine for the video, with this controller as its listener and the network receiver registered. */
    private void newEngine(Context context, String videoId) {
        // These two calls set process-wide state in the engine library each time an engine is
        // made, not only for this engine.
        DefaultInfoLoader.setNetClient(new MediaPlayerNetClient());
        VideoEventManager.instance.setListener(VideoEventFlusher.getInstance());
        videoEngine = new VideoEngine(context);
        videoEngine.setVideoID(videoId);
        videoEngine.setListener(this);
        registerReceiver(context);
    }

    /** Has the engine play the stream (a clarity of the video, a splash ad's file) in place of its info. */
    private void playStream(com.ss.ttvideoengine.b.d stream) {
        // Builds a VideoInfo whose video holds only this stream, so the engine plays it directly
        // instead of fetching info by id; the caller must already have an engine.
        VideoInfo info = new VideoInfo();
        info.data = new VideoInfo.Data();
        info.data.video = new com.ss.ttvideoengine.b.f();
        info.data.video.c = stream;
        // The engine is released before the new info is set, then startPlayer restarts it from
        // load state 0.
        videoEngine.release();
        VideoEngine.setVideoInfo(videoEngine, info);
        loadState = 0;
        startPlayer(false);
    }

    /**
     * Ends the current playback only; the receiver, the layout and the listeners are kept.
     */
    private void releaseEngine() {
        handler.removeCallbacks(progressTask);
        if (videoEngine != null) {
            videoEngine.release();
            videoEngine = null;
        }
        loadState = 0;
    }

    // ---- VideoEventListener ----

    @Override
    public void onProgress(int position) {
        // Only stored here; nothing is redrawn.
        currentPosition = position;
    }

    @Override
    public void onInfo(int infoType, int extra) {
        if (mediaLayout == null) {
            return;
        }
        // Info 701 shows the loading view and 702 hides it; every other info type is ignored.
        if (infoType == 701) {
            mediaLayout.showLoading();
        } else if (infoType == 702) {
            mediaLayout.dismissLoading();
        }
    }

    @Override
    public void onError2(VideoError videoError) {
        // State 3 lets a later startPlayer or retry click begin a fresh load with the spinner.
        loadState = 3;
        handler.removeCallbacks(progressTask);
        if (mediaLayout != null) {
            mediaLayout.dismissLoading();
            mediaLayout.showRetry();
        }
    }

    @Override
    public void onBuffering(int percent) {
        if (mediaLayout != null) {
            mediaLayout.setSeekSecondaryProgress(percent);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        if (mediaLayout != null) {
            // Status 1 is the only one that shows the pause icon and keeps the screen on; any
            // other status shows the play icon.
            mediaLayout.setPlayIcon(status != 1, liveVideo);
            mediaLayout.setKeepScreenOn(status == 1);
        }
    }

    @Override
    public void onSeekComplete(int seeking) {
        if (mediaLayout != null) {
            mediaLayout.dismissLoading();
        }
    }

    @Override
    public void onPrepared() {
        // Marks the video prepared and applies a pending start position once. After a clarity
        // change at 42000, seekTo(42000) runs here and the field goes back to 0, so a later
        // prepare starts normally.
        loadState = 2;
        if (videoEngine != null) {
            duration = videoEngine.duration;
            if (seekStartPosition > 0) {
                videoEngine.seekTo((int) seekStartPosition);
                seekStartPosition = 0;
            }
        }
        scheduleProgress();
        postDismissToolBar();
    }

    @Override
    public void onCompletion() {
        // The completed flag keeps handleOrientationChanged from entering full screen; startPlayer
        // and startVideo clear it again.
        completed = true;
        handler.removeCallbacks(progressTask);
        if (mediaLayout != null) {
            // Draws the ended state (full time, bar at 100) directly, since the progress task was
            // just stopped.
            mediaLayout.setTimeDesc(duration, duration);
            mediaLayout.setSeekProgress(100);
            mediaLayout.setPlayIcon(true, liveVideo);
        }
        if (playCompleteListener != null) {
            playCompleteListener.onReplay();
        }
    }

    @Override
    public void onRenderStart() {
        // Posted to the main-thread handler rather than run inside the engine callback.
        handler.post(new DismissLoadingTask(this));
    }

    @Override
    public void onVideoSizeChanged() {
        if (mediaLayout != null) {
            mediaLayout.setPlayerSurfaceViewSize(true);
        }
    }

    @Override
    public void onVideoStatusException(int status) {
        // Treated as a fetch error, so the user sees the same retry view as for onError2.
        onError2(new VideoError("kTTVideoErrorDomainFetchingInfo", status));
    }

    // ---- IVideoController ----

    @Override
    public boolean backPress(Activity activity) {
        // In full screen the back key only leaves full screen and is consumed; otherwise false
        // lets the activity handle it.
        if (fullScreen) {
            handleFullScreenBackClick(mediaLayout, null, true);
            return true;
        }
        return false;
    }

    @Override
    public void clearOnCloseListener() {
        closeListener = null;
    }

    @Override
    public void continuePlay(boolean resume) {
        if (resume) {
            resumeVideo();
        }
    }

    @Override
    public void dismiss(boolean release) {
        // Hides the player first, releases only when asked, and always tells the close listener
        // whether it released.
        if (mediaLayout != null) {
            mediaLayout.dismissMediaPlayer();
        }
        if (release) {
            releaseMedia();
        }
        if (closeListener != null) {
            closeListener.onClose(release);
        }
    }

    @Override
    public Object getBindedTag() {
        return bindedTag;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public int getContainerHeight() {
        return mediaLayout != null ? mediaLayout.getContainerHeight() : 0;
    }

    @Override
    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    @Override
    public String getCurrentLabel() {
        return getCategoryLabel("click");
    }

    @Override
    public long getCurrentPlayPosition() {
        return videoEngine != null ? videoEngine.getCurrentPosition() : currentPosition;
    }

    @Override
    public DetailDataHolder getDetailPageListener() {
        return detailDataHolder;
    }

    @Override
    public IMediaLayout getMediaViewLayout() {
        return mediaLayout;
    }

    @Override
    public int getPct() {
        // Whole percent of the current position: 30000 of 120000 gives 25; with no duration yet it
        // is 0.
        return duration > 0 ? (int) (getCurrentPlayPosition() * 100 / duration) : 0;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    @Override
    public void handleFullScreenBackClick(IMediaLayout mediaLayout, View view, boolean fromBackKey) {
        // Always leaves full screen, whatever view or back-key flag is passed.
        handleFullScreenClick(mediaLayout, view, false, false);
    }

    /** Landscape (0) enters full screen while a prepared video is on; portrait (1) leaves it. */
    @Override
    public void handleOrientationChanged(int state) {
        // Acts only while the video is shown and an engine exists; state values other than 0 and 1
        // change nothing.
        if (isVideoVisible() && videoEngine != null) {
            if (state == 0 && loadState == 2 && !completed && !fullScreen) {
                handleFullScreenClick(mediaLayout, null);
            }
            if (state == 1 && fullScreen) {
                handleFullScreenClick(mediaLayout, null);
            }
        }
    }

    @Override
    public void handlePatchRootViewClick() {
    }

    @Override
    public void initMediaView(Context context, ViewGroup container, boolean isList, EnumSet<IMediaViewLayout.CtrlFlag> flags) {
        // A null context keeps the previous context and layout untouched.
        if (context == null) {
            return;
        }
        this.contextRef = new WeakReference<>(context);
        this.containerView = container;
        this.isList = isList;
        // The old layout's views are removed before a new one replaces it, so the container does
        // not keep a stale player.
        if (mediaLayout != null) {
            mediaLayout.removeMediaView();
        }
        mediaLayout = new MediaViewLayout(context, android.support.b.a.AppCompatViewInflaterCopy.cloneInflater(context.getApplicationContext())
                .inflate(R.layout.d6, null, false), isList, flags);
        // Layout clicks and surface events come back to this controller through IMediaCallback.
        mediaLayout.setCallback(this);
    }

    @Override
    public boolean isActivityOnDestroy() {
        return activityDestroyed;
    }

    @Override
    public boolean isDirectPlay() {
        return directPlay;
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public boolean isPatchVideo() {
        return patchVideo;
    }

    @Override
    public boolean isPauseFromList() {
        return pauseFromList;
    }

    @Override
    public boolean isVideoPaused() {
        // Engine state 2 counts as paused and 1 as playing; any other state is neither.
        return videoEngine != null && videoEngine.state == 2;
    }

    @Override
    public boolean isVideoPlaybackCompleted() {
        return completed;
    }

    @Override
    public boolean isVideoPlaying() {
        return videoEngine != null && videoEngine.state == 1;
    }

    @Override
    public boolean isVideoVisible() {
        return mediaLayout != null && mediaLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityDestroy() {
        // Marks the activity gone and frees everything; a later playSplashUrl or showBackwardVideo
        // clears the flag.
        activityDestroyed = true;
        releaseMedia();
    }

    @Override
    public void onEnterDetailEvent() {
    }

    @Override
    public void pauseAtList() {
        // The flag keeps releaseWhenOnPause from releasing a video paused by the list; resumeVideo
        // clears it.
        pauseFromList = true;
        pauseVideo();
    }

    @Override
    public void pauseVideo() {
        // Stops the progress loop and shows the play icon and tool bar even when no engine exists.
        if (videoEngine != null) {
            videoEngine.pause();
        }
        handler.removeCallbacks(progressTask);
        if (mediaLayout != null) {
            mediaLayout.setPlayIcon(true, liveVideo);
            mediaLayout.showToolBar(true);
        }
    }

    @Override
    public boolean play(CellRef cellRef, int width, int height, View coverView, View containerView, boolean autoPlay) {
        // A null cell or a cell without an article is refused. The container is replaced only by a
        // ViewGroup; otherwise the earlier container stays.
        if (cellRef == null || cellRef.article == null) {
            return false;
        }
        this.isList = true;
        this.category = cellRef.category;
        this.seekStartPosition = 0;
        if (containerView instanceof ViewGroup) {
            this.containerView = (ViewGroup) containerView;
        }
        this.coverViewRef = new WeakReference<>(coverView);
        if (!startVideo(cellRef.article.videoId, cellRef.article.title, cellRef.article, width, height, autoPlay)) {
            return false;
        }
        // The layout takes the cover's current size and is moved over it right away (force), not
        // through the handler.
        mediaLayout.setContainerSize(coverView.getWidth(), coverView.getHeight());
        syncPosition(true);
        return true;
    }

    @Override
    public boolean play(String videoUrl, String category, String title, long adId, Article article, String videoId,
                        int coverMode, int width, int height, List<String> adPlayUrlList, long seekPosition,
                        String categoryLabel, boolean isDirectPlay, String adGoLandingUrl, String logExtra,
                        JSONObject extraParams) {
        // Same as the full call, with isPatchVideo false.
        return play(videoUrl, category, title, adId, article, videoId, coverMode, width, height, adPlayUrlList,
                seekPosition, categoryLabel, isDirectPlay, adGoLandingUrl, false, logExtra, extraParams);
    }

    @Override
    public boolean play(String videoUrl, String category, String title, long adId, Article article, String videoId,
                        int coverMode, int width, int height, List<String> adPlayUrlList, long seekPosition,
                        String categoryLabel, boolean isDirectPlay, String adGoLandingUrl, boolean isPatchVideo,
                        String logExtra, JSONObject extraParams) {
        // Detail-page play: list mode is off, and the passed seek position is kept until
        // onPrepared applies it. isDirectPlay doubles as autoPlay, so a direct play starts with
        // the controls hidden.
        this.category = category;
        this.adId = adId;
        this.adGoLandingUrl = adGoLandingUrl;
        this.logExtra = logExtra;
        this.patchVideo = isPatchVideo;
        this.directPlay = isDirectPlay;
        this.isList = false;
        this.liveVideo = article != null && article.isLive();
        this.seekStartPosition = seekPosition;
        return startVideo(videoId, title, article, width, height, isDirectPlay);
    }

    /** Plays the splash ad's video file at marginTop in the container, its tool bar and title hidden. */
    @Override
    public boolean playSplashUrl(String path, String videoId, String title, String desc, long adId, int videoWidth,
                                 int videoHeight, List<String> playStartUrlList, String adGoLandingUrl, String logExtra,
                                 int marginTop, boolean fromSplashActivity, boolean reLoadSurfaceView) {
        // Needs both a video id and a file path. The engine is made here directly, not through
        // newEngine, so this call registers no network receiver and does not set the info loader's
        // client.
        Context context = getContext();
        if (context == null || mediaLayout == null || android.support.a.a.AppHelpers.isEmpty(videoId)
                || android.support.a.a.AppHelpers.isEmpty(path)) {
            return false;
        }
        releaseEngine();
        this.videoId = videoId;
        this.adId = adId;
        this.adGoLandingUrl = adGoLandingUrl;
        this.logExtra = logExtra;
        this.category = title;
        this.isList = false;
        this.patchVideo = true;
        this.pauseFromList = false;
        this.activityDestroyed = false;
        mediaLayout.setIsSplashAdVideo(true, fromSplashActivity, reLoadSurfaceView);
        mediaLayout.setVideoSize(videoWidth, videoHeight);
        mediaLayout.showMediaPlayer(containerView);
        // Pins the layout to the top left of the container, marginTop pixels down.
        FrameLayout.LayoutParams params = mediaLayout.getLayoutParams();
        if (params != null) {
            params.topMargin = marginTop;
            params.leftMargin = 0;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            mediaLayout.setLayoutParams(params);
        }
        mediaLayout.setTitle(desc);
        mediaLayout.dismissToolBar(false, true);
        mediaLayout.trySetTitleVisiable(false);
        videoEngine = new VideoEngine(context);
        videoEngine.setVideoID(videoId);
        videoEngine.setListener(this);
        com.ss.ttvideoengine.b.d stream = new com.ss.ttvideoengine.b.d();
        // The file path is set on the stream, which playStream gives to the engine as its only
        // video.
        stream.b_3 = path;
        playStream(stream);
        return true;
    }

    @Override
    public void releaseMedia() {
        // Order: stop the engine and progress, cancel the tool bar's pending hide, drop the
        // receiver, then release the layout's player.
        releaseEngine();
        cancelDismissToolBar();
        if (networkReceiver != null) {
            try {
                Context context = getContext();
                if (context != null) {
                    context.getApplicationContext().unregisterReceiver(networkReceiver);
                }
            } catch (Exception e) {
                // not registered any more
            }
            // Cleared even when the context is gone or unregistering failed, so the next newEngine
            // registers afresh.
            networkReceiver = null;
        }
        if (mediaLayout != null) {
            mediaLayout.releaseMediaPlayer();
        }
    }

    @Override
    public void releaseMediaFromSplash(boolean isSkip, int reason) {
        // Does a plain full release whatever the skip flag or reason.
        releaseMedia();
    }

    @Override
    public void releaseWhenOnPause() {
        // A video paused from the list survives onPause so it can resume in place.
        if (!pauseFromList) {
            releaseMedia();
        }
    }

    @Override
    public void releaseWithMiniVideo(boolean cleanScreenBeforeTransfer) {
        releaseMedia();
    }

    @Override
    public void resumeMedia(View coverView, View containerView) {
        // Re-attaches the layout only when the new container is a ViewGroup; the resume itself is
        // posted.
        coverViewRef = new WeakReference<>(coverView);
        if (containerView instanceof ViewGroup) {
            this.containerView = (ViewGroup) containerView;
            if (mediaLayout != null) {
                mediaLayout.showMediaPlayer(this.containerView);
            }
        }
        resumeVideo();
    }

    @Override
    public void resumeVideo() {
        // The flag clears now, while the resume runs later on the handler.
        pauseFromList = false;
        handler.post(new ResumeVideoTask(this));
    }

    @Override
    public void setActivityOnDestroy(boolean destroyed) {
        activityDestroyed = destroyed;
    }

    @Override
    public void setBindedTag(Object tag) {
        bindedTag = tag;
    }

    @Override
    public void setDetailPageListener(DetailDataHolder listener) {
        detailDataHolder = listener;
    }

    @Override
    public void setFullScreenListener(IVideoFullscreen listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setOnCloseListener(ICloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void setPlayCompleteListener(IPlayCompleteListener listener) {
        playCompleteListener = listener;
    }

    @Override
    public void setShareListener(IShareListener listener) {
        shareListener = listener;
    }

    @Override
    public void setSplashAdListener(ISplashAdListener listener) {
        splashAdListener = listener;
    }

    @Override
    public void showAdGoLanding(String url) {
        adGoLandingUrl = url;
        // The url is stored in every case; the landing button shows only for an ad (adId > 0) on
        // the detail page that is not a patch video and has a non-empty url.
        if (adId > 0 && !isList && !android.support.a.a.AppHelpers.isEmpty(adGoLandingUrl) && !patchVideo) {
            mediaLayout.setAdGoLanding(true);
        }
    }

    /**
     * Shows the video the detail page went back to, with its cover, where it was left: a
     * remembered position wins only when the caller passed none.
     */
    @Override
    public boolean showBackwardVideo(Article article, long localSeekPos, String category, int videoWidth,
                                     int videoHeight, String categoryLabel, String adGoLandingUrl, long adId,
                                     String logExtra) {
        // Prepares the engine and shows the cover but does not start playback.
        if (!hasContext() || android.support.a.a.AppHelpers.isEmpty(article.videoId)) {
            return false;
        }
        // A different video still on screen is fully released first.
        if (!android.support.a.a.AppHelpers.isEmpty(videoId) && !videoId.equals(article.videoId) && isVideoVisible()) {
            releaseMedia();
        }
        // An engine already made for this same video is kept, so returning to it does not rebuild
        // the player.
        if (videoEngine == null || !article.videoId.equals(videoId)) {
            releaseEngine();
            newEngine(getContext(), article.videoId);
        }
        // A remembered position is used only when the caller's is 0 or less, remembering is on and
        // the last video matches. With localSeekPos 0 and a last position of 15000 for this id,
        // playback starts at 15000; localSeekPos 8000 always starts at 8000.
        seekStartPosition = localSeekPos <= 0 && AppSettings2.getInstance().isLastVideoRememberEnabled()
                && TextUtils.equals(article.videoId, VideoPref.getLastVideoId())
                ? VideoPref.getLastVideoPos() : localSeekPos;
        this.videoId = article.videoId;
        this.article = article;
        this.category = category;
        this.adGoLandingUrl = adGoLandingUrl;
        this.logExtra = logExtra;
        this.adId = adId;
        this.pauseFromList = false;
        this.activityDestroyed = false;
        this.directPlay = false;
        this.patchVideo = false;
        this.isList = false;
        this.liveVideo = article.isLive();
        mediaLayout.setVideoSize(videoWidth, videoHeight);
        mediaLayout.showMediaPlayer(containerView);
        mediaLayout.setTitle(article.title);
        // The cover is the large image, else the detail large image, else the middle image; with
        // none, the layout keeps whatever it shows.
        ImageInfo cover = article.largeImage != null ? article.largeImage
                : article.detailVideoLargeImage != null ? article.detailVideoLargeImage : article.middleImage;
        if (cover != null) {
            mediaLayout.showCover(cover, false);
        }
        return true;
    }

    @Override
    public void showNewCover(Article article) {
        if (mediaLayout != null) {
            mediaLayout.showNewCover(article);
        }
    }

    @Override
    public void showThirdPartnerGuide(ThirdVideoPartnerData partnerData, IThirdPartnerListner listener) {
    }

    @Override
    public void stopAutoPlayAnimation() {
    }

    /** Moves the layout over the feed cell's cover again, e.g. after the list scrolled. */
    @Override
    public void syncPosition(boolean force) {
        // Acts only in list mode, outside full screen, with layout, container and cover all
        // present.
        View cover = coverViewRef != null ? coverViewRef.get() : null;
        if (mediaLayout == null || containerView == null || cover == null || fullScreen || !isList) {
            return;
        }
        cover.getLocationInWindow(viewLocation);
        containerView.getLocationInWindow(parentLocation);
        // force moves the layout now, within this call; otherwise the move is posted to the
        // main-thread handler.
        if (force) {
            new LayoutUpdateTask(this).run();
        } else {
            handler.post(new LayoutUpdateTask(this));
        }
    }

    @Override
    public void unRegisterReceiver() {
        // Same unregistration as in releaseMedia, without stopping playback.
        if (networkReceiver != null) {
            try {
                Context context = getContext();
                if (context != null) {
                    context.getApplicationContext().unregisterReceiver(networkReceiver);
                }
            } catch (Exception e) {
                // not registered any more
            }
            networkReceiver = null;
        }
    }

    // ---- IMediaCallback ----

    @Override
    public String getCategoryLabel(String sourceTab) {
        // With tab "click": list mode with category "__all__" or empty gives "click_headline",
        // category "video" gives "click_video", and the detail page gives "click_detail".
        if (isList) {
            return "__all__".equals(category) || android.support.a.a.AppHelpers.isEmpty(category) ? sourceTab + "_headline"
                    : sourceTab + "_" + category;
        }
        return sourceTab + "_detail";
    }

    @Override
    public void handleTrySkipAdClick() {
    }

    /** Logs the ad's click and opens its landing page. */
    @Override
    public void handleAdGoLandingClick(boolean fromMiddleAd) {
        // Falls back to the application instance when no context is held; nothing happens without
        // a landing url.
        Context context = getContext() != null ? getContext() : AppBase.getInstance();
        if (android.support.a.a.AppHelpers.isEmpty(adGoLandingUrl)) {
            return;
        }
        // Events and the track url are sent only for ads; the page opens either way.
        if (adId > 0) {
            // A patch video logs two events. The first label is "feed_click" in a list or
            // "detail_click" on the detail page, with "_landingpage" added for a middle ad, e.g.
            // "feed_click_landingpage"; the second is "click". Other ads log one "ad_click".
            if (patchVideo) {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", (isList ? "feed_click" : "detail_click")
                        + (fromMiddleAd ? "_landingpage" : ""), adId, 0, logExtra, 0);
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "click", adId, 0, logExtra, 0);
            } else {
                AdEventLogger.logAdEvent(AppBase.getInstance(), "embeded_ad", "ad_click", adId, 0, logExtra, 0);
            }
            UrlOpener.sendTrackUrl(adGoLandingUrl, AppBase.getInstance());
        }
        AdsAppActivity.openUrl(context, adGoLandingUrl, null);
    }

    @Override
    public void handleAdJumpClick() {
    }

    /** A vertical drag in full screen: each 3 px changes the music volume by 1 %, from maxPct if given. */
    @Override
    public void handleVolume(float touchY, boolean lightScreen, int maxPct) {
        Context context = getContext();
        if (!fullScreen || context == null || mediaLayout == null) {
            return;
        }
        // With max 15 and volume 9 the start is 60 %. A 30 px move with lightScreen true gives 70,
        // so the volume becomes 15 * 70 / 100 = 10; with lightScreen false it gives 50 and volume
        // 7. The set volume is held between 0 and the maximum.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curPct = maxPct > 0 ? maxPct : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume;
        curPct = (int) (lightScreen ? curPct + touchY / 3 : curPct - touchY / 3);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC,
                Math.max(0, Math.min(maxVolume * curPct / 100, maxVolume)), 0);
        mediaLayout.showVolume(context, curPct);
    }

    @Override
    public void requestOrienation(int orientation) {
        Context context = getContext();
        // 0 and 1 are the platform's landscape and portrait request values; a context that is not
        // an activity ignores the request.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    /** Plays the chosen clarity's stream on from where the video is. */
    @Override
    public void handleClarityChange() {
        // Does nothing without an engine or a chosen clarity.
        com.ss.ttvideoengine.b.d clarity = mediaLayout != null ? mediaLayout.getSelectClarity() : null;
        if (videoEngine == null || clarity == null) {
            return;
        }
        // Remembers where playback is, then restarts the engine on the chosen stream; onPrepared
        // seeks back there.
        seekStartPosition = getCurrentPlayPosition();
        mediaLayout.dismissCover();
        playStream(clarity);
    }

    @Override
    public void handleShareClick() {
        if (shareListener != null) {
            shareListener.onTopMoreClick();
        }
    }

    @Override
    public void handleTouchUp() {
        postDismissToolBar();
    }

    @Override
    public void handleTouchProgress(float touchingProgress, boolean touching) {
        // Seeks only when the finger lifts: 25.5 % of 200000 goes to 51000.
        if (!touching && videoEngine != null && duration > 0) {
            videoEngine.seekTo((int) (duration * touchingProgress / 100));
        }
    }

    @Override
    public void handlePlayClick(IMediaLayout mediaLayout, View clickView) {
        // Pauses when playing; otherwise runs ShowControlTask at once and schedules the tool bar
        // to hide.
        if (isVideoPlaying()) {
            pauseVideo();
        } else {
            new ShowControlTask(this).run();
            postDismissToolBar();
        }
    }

    @Override
    public void handleFullScreenClick(IMediaLayout mediaLayout, View clickView) {
        // Toggles: each click asks for the opposite of the current full-screen state.
        handleFullScreenClick(mediaLayout, clickView, false, !fullScreen);
    }

    @Override
    public void handleFullScreenClick(IMediaLayout layout, View clickView, boolean checkClarity, boolean isFullScreen) {
        // Always acts on the controller's own layout, and needs an activity context for the
        // orientation request.
        Context context = getContext();
        if (mediaLayout == null || !(context instanceof Activity)) {
            return;
        }
        // Only a real change enters or exits full screen, but the listener hears the current state
        // on every call.
        if (isFullScreen && !fullScreen) {
            fullScreen = true;
            mediaLayout.enterFullScreen(containerView);
            requestOrienation(0);
        } else if (!isFullScreen && fullScreen) {
            fullScreen = false;
            mediaLayout.exitFullScreen(containerView);
            requestOrienation(1);
            // Leaving full screen puts the layout back over the feed cover at once.
            syncPosition(true);
        }
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(fullScreen);
        }
    }

    @Override
    public void handleFullScreenMoreClick(IMediaLayout mediaLayout, View clickView) {
        if (shareListener != null) {
            shareListener.onFullScreenMoreClick();
        }
    }

    @Override
    public void handleRetryClick(IMediaLayout layout, View clickView) {
        if (mediaLayout != null) {
            mediaLayout.dismissRetry();
        }
        // The existing engine is reused; state 0 makes startPlayer show the spinner and play
        // again.
        loadState = 0;
        startPlayer(false);
    }

    @Override
    public void handleReplayClick() {
        // Seeks to the start, then plays; without an engine startPlayer returns at once.
        if (videoEngine != null) {
            videoEngine.seekTo(0);
        }
        startPlayer(false);
    }

    @Override
    public void handleRootViewClick(IMediaLayout layout, View clickView, boolean isFullScreen, boolean isPlayerError) {
        // A click on a player in error does nothing; otherwise the tool bar shows and its hide is
        // scheduled.
        if (mediaLayout == null || isPlayerError) {
            return;
        }
        mediaLayout.showToolBar(true);
        postDismissToolBar();
    }

    @Override
    public void unregisterStopEndCoverCallback() {
    }

    @Override
    public void registerStopEndCoverCallback() {
    }

    @Override
    public void unregisterReshowEndCoverCallback() {
    }

    @Override
    public void registerReshowEndCoverCallback() {
    }

    @Override
    public void handleBackClick(IMediaLayout mediaLayout, View clickView) {
        // Back leaves full screen first; outside full screen the player is closed and released.
        if (fullScreen) {
            handleFullScreenBackClick(mediaLayout, clickView);
        } else {
            dismiss(true);
        }
    }

    @Override
    public void handleFullScreenBackClick(IMediaLayout mediaLayout, View clickView) {
        handleFullScreenClick(mediaLayout, clickView, false, false);
    }

    @Override
    public void handleCloseClick(IMediaLayout mediaLayout, View clickView) {
        dismiss(true);
    }

    @Override
    public void handleVideoCoverGodetail(IMediaLayout mediaLayout, View clickView) {
    }

    @Override
    public void handleVideoCoverReplay(IMediaLayout mediaLayout, View clickView) {
        handleReplayClick();
    }

    @Override
    public void handleTopMoreClick(IMediaLayout mediaLayout, View clickView) {
        if (shareListener != null) {
            shareListener.onTopMoreClick();
        }
    }

    @Override
    public void handleSplashSkipClick() {
    }

    @Override
    public void handleNoWifiPositiveClick() {
        // Accepting hides the notice and posts DelayedHideControlTask; cancelling, below, hides it
        // and closes the player with a release.
        if (mediaLayout != null) {
            mediaLayout.dismissNoWifiNoticeDialog();
        }
        handler.post(new DelayedHideControlTask(this));
    }

    @Override
    public void handleNoWifiCancelClick() {
        if (mediaLayout != null) {
            mediaLayout.dismissNoWifiNoticeDialog();
        }
        dismiss(true);
    }

    @Override
    public void handleItemShareClick(int shareIndex) {
        if (playCompleteListener != null) {
            playCompleteListener.onItemShare(shareIndex);
        }
    }

    @Override
    public void handleRelatedVideoClick(IMediaLayout mediaLayout, View clickView) {
    }

    @Override
    public void handleThirdPartnerClick() {
    }

    @Override
    public void onStartTrackingTouch(IMediaLayout mediaLayout, SeekBar seekBar) {
        cancelDismissToolBar();
    }

    @Override
    public void onProgressChanged(IMediaLayout layout, SeekBar seekBar, int progress, boolean fromUser) {
        // Only a user's drag updates the time text: progress 50 on a duration of 120000 shows
        // 60000.
        if (fromUser && mediaLayout != null && duration > 0) {
            mediaLayout.setTimeDesc(duration * progress / 100, duration);
        }
    }

    @Override
    public void onStopTrackingTouch(IMediaLayout mediaLayout, SeekBar seekBar) {
        // Seeking on release happens only for a controller built with seek enabled; the singleton
        // leaves it false.
        if (seekEnabled && videoEngine != null && duration > 0) {
            videoEngine.seekTo((int) (duration * seekBar.getProgress() / 100));
        }
        postDismissToolBar();
    }

    @Override
    public void surfaceCreated(IMediaLayout mediaLayout, SurfaceHolder holder) {
        // The layout's surface or texture is handed to the engine when it appears, and set to null
        // when destroyed so the engine holds none.
        if (videoEngine != null) {
            videoEngine.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(IMediaLayout mediaLayout, SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void textureViewCreated(IMediaLayout mediaLayout, Surface surface) {
        if (videoEngine != null) {
            videoEngine.setSurface(surface);
        }
    }

    @Override
    public void surfaceDestroyed(IMediaLayout mediaLayout, SurfaceHolder holder) {
        if (videoEngine != null) {
            videoEngine.setSurface(null);
        }
    }

    @Override
    public boolean isPrepared() {
        // True only between onPrepared and the next release, error or new load.
        return loadState == 2;
    }

    @Override
    public AutoPlayManager getVideoAutoPlayHelperDetail() {
        return null;
    }

    @Override
    public boolean isCurrentVideoAutoRotatable() {
        return false;
    }

    @Override
    public boolean isAd() {
        // Any positive ad id marks the video as an ad.
        return adId > 0;
    }

    @Override
    public long getGroupId() {
        // 0 when no article is set.
        return article != null ? article.groupId : 0L;
    }
}
