/*
 * Declares the contract between feed, detail and splash screens and the component that plays video
 * in them. initMediaView builds the player view into a container. Playback starts through one of
 * the play overloads, playSplashUrl or showBackwardVideo. Pause, resume, continue and sync calls
 * steer it, and dismiss or one of the release methods ends it. Nested listener interfaces carry
 * close, share, replay, third-party and splash ad events back to the caller, and
 * getMediaViewLayout exposes the IMediaLayout that draws the player.
 */
package com.ss.android.article.base.feature.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.detail2.DetailDataHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.event.EventBus;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONObject;

public interface IVideoController {

    /**
     * onClose carries a released flag, the same kind of choice that dismiss(boolean release)
     * takes.
     */
    public interface ICloseListener {
        void onClose(boolean released);
    }

    public interface IShareListener {
        void onFullScreenMoreClick();
        void onTopMoreClick();
    }

    public interface IPlayCompleteListener {
        void onItemShare(int position);

        void onReplay();

        void onShare();
    }

    /**
     * The two auto-play codes are 302 and 303, both positive, so they never overlap the negative
     * toast codes below.
     */
    int AUTO_PLAY_IN_FEED_FULLSCREEN = 303;
    int AUTO_PLAY_IN_FEED_NORMAL = 302;
    /**
     * The toast info codes are all negative, one each from -975 to -981, so no two failures share
     * a value.
     */
    int TOAST_INFO_VIDEO_ADDRESS_FAIL = -976;
    int TOAST_INFO_VIDEO_API_FAIL = -980;
    int TOAST_INFO_VIDEO_EMPTY_RESPONSE = -979;
    int TOAST_INFO_VIDEO_FETCH_URL_FAIL = -978;
    int TOAST_INFO_VIDEO_MOBILE_CODEC_ERROR = -975;
    int TOAST_INFO_VIDEO_NETWORK_UNAVAILABLE = -977;
    int TOAST_INFO_VIDEO_TIME_OUT = -981;

    /**
     * Both event types are built once here, each from its own fixed name, so posters and
     * subscribers can refer to the same constant.
     */
    EventBus.EventType STOP_END_COVER = new EventBus.EventType("auto_play_next_stop_end_cover");
    EventBus.EventType RESHOW_END_COVER = new EventBus.EventType("auto_play_next_reshow_end_cover");

    public interface IThirdPartnerListner {
        void onClick();

        void onShowEvent(String label);
    }

    /**
     * Every splash callback except onTimeOut carries the ad id and an intent code; onTimeOut
     * carries neither.
     */
    interface ISplashAdListener {

        void onComplete(long adId, int intent);

        void onError(long adId, int intent);

        void onSkip(long adId, int intent);

        void onTimeOut();

        void onVideoClick(long adId, int intent);
    }

    boolean backPress(Activity activity);

    void clearOnCloseListener();

    void continuePlay(boolean resume);

    void dismiss(boolean release);

    Object getBindedTag();

    String getCategory();

    int getContainerHeight();

    Context getContext();

    String getCurrentLabel();

    long getCurrentPlayPosition();

    DetailDataHolder getDetailPageListener();

    IMediaLayout getMediaViewLayout();

    int getPct();

    String getVideoId();

    /**
     * fromBackKey separates a hardware back-key press from a tap on the given view.
     */
    void handleFullScreenBackClick(IMediaLayout mediaLayout, View view, boolean fromBackKey);

    void handleOrientationChanged(int orientation);

    void handlePatchRootViewClick();

    void initMediaView(Context context, ViewGroup container, boolean isList, EnumSet<IMediaViewLayout.CtrlFlag> flags);

    boolean isActivityOnDestroy();

    boolean isDirectPlay();

    boolean isFullScreen();

    boolean isPatchVideo();

    boolean isPauseFromList();

    boolean isVideoPaused();

    boolean isVideoPlaybackCompleted();

    boolean isVideoPlaying();

    boolean isVideoVisible();

    void onActivityDestroy();

    void onEnterDetailEvent();

    void pauseAtList();

    void pauseVideo();

    /**
     * Feed-cell form of play, taking the CellRef plus cover and container views; resumeMedia takes
     * the same pair of views.
     */
    boolean play(CellRef cellRef, int width, int height, View coverView, View containerView, boolean autoPlay);

    boolean play(String videoId, String title, String category, long adId, Article article, String logExtra, int width, int height, int videoType, List<String> trackUrls, long duration, String label, boolean isPatch, String source, String enterFrom, JSONObject extra);

    /**
     * Differs from the overload above only by directPlay, inserted between source and enterFrom,
     * so every later positional argument shifts by one.
     */
    boolean play(String videoId, String title, String category, long adId, Article article, String logExtra, int width, int height, int videoType, List<String> trackUrls, long duration, String label, boolean isPatch, String source, boolean directPlay, String enterFrom, JSONObject extra);

    /**
     * Takes both a remote url and a localPath for the splash video, plus the display time and skip
     * and mute switches.
     */
    boolean playSplashUrl(String videoId, String url, String localPath, String title, long adId, int width, int height, List<String> trackUrls, String logExtra, String label, int displayTime, boolean showSkip, final boolean mute);

    void releaseMedia();

    void releaseMediaFromSplash(boolean isSkip, final int reason);

    void releaseWhenOnPause();

    void releaseWithMiniVideo(boolean cleanScreenBeforeTransfer);

    void resumeMedia(View coverView, View containerView);

    void resumeVideo();

    void setActivityOnDestroy(boolean destroyed);

    void setBindedTag(Object tag);

    void setDetailPageListener(DetailDataHolder listener);

    void setFullScreenListener(IVideoFullscreen listener);

    void setOnCloseListener(ICloseListener listener);

    void setPlayCompleteListener(IPlayCompleteListener listener);

    void setShareListener(IShareListener listener);

    void setSplashAdListener(ISplashAdListener listener);

    void showAdGoLanding(String text);

    boolean showBackwardVideo(Article article, long adId, String category, int width, int height, String source, String logExtra, long position, String label);

    void showNewCover(Article article);

    void showThirdPartnerGuide(final ThirdVideoPartnerData partnerData, final IThirdPartnerListner listener);

    void stopAutoPlayAnimation();

    void syncPosition(boolean force);

    void unRegisterReceiver();
}
