/*
 * Declares the operations a video player's view layer offers its controller. These cover showing
 * and dismissing covers, end covers, loading, retry, the toolbar and the player itself. They also
 * cover entering and leaving full screen, sizing the container, surface and video, and clarity
 * selection. Ad, splash and patch video panels, the no-Wi-Fi dialog, and the touch-progress and
 * volume overlays are declared here too. IVideoController returns an implementation from
 * getMediaViewLayout and receives one in handleFullScreenBackClick.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.ad.action.AdItem;
import com.ss.android.image.model.ImageInfo;
import com.ss.ttvideoengine.b.d;

import java.lang.ref.WeakReference;

public interface IMediaLayout {
    void dismissAllEndCover();

    void dismissCover();

    void dismissMediaPlayer();

    void dismissRetry();

    void dismissToolBar();

    void dismissToolBar(boolean fullScreen, boolean animate);

    void enterFullScreen(ViewGroup viewGroup);

    void exitFullScreen(ViewGroup viewGroup);

    FrameLayout.LayoutParams getLayoutParams();

    /**
     * Returns a ttvideoengine d, the same type VideoClarityHelper chooses among when it picks an
     * entry from a SparseArray keyed by clarity constants.
     */
    d getSelectClarity();

    int getVisibility();

    /**
     * Takes a boxed Boolean rather than a boolean, so null is a possible argument here.
     */
    void handleBtnAdShowOrHide(Boolean show);

    boolean isCellType();

    boolean isEndCoverLayoutVisible();

    boolean isFullScreen();

    boolean isNoWifiDialogShowing();

    boolean isSurfaceViewValid();

    void onAccountRefresh(boolean isLogin);

    boolean outOfBuffer(int position);

    void releaseMediaPlayer();

    void removeDismissToolBarMsg();

    void removeMediaView();

    void reshowEndCover();

    void sendDismissToolBarMsg();

    void setAdGoLanding(boolean goLanding);

    /**
     * The context arrives wrapped in a WeakReference, so this argument on its own does not keep
     * the context reachable.
     */
    void setBtnAdInfo(AdItem adItem, WeakReference<Context> weakReference);

    void setCallback(IMediaCallback callback);

    void setContainerLayoutParams(int width, int height);

    void setContainerSize(int width, int height);

    void setDetailAutoPlayKeepFullScreen(boolean keepFullScreen);

    void setDirectPlay(boolean directPlay);

    void setIsLiveVideo(boolean isLiveVideo);

    void setIsPatchVideo(boolean isPatchVideo, boolean isPatchFullScreen);

    void setIsSplashAdVideo(boolean isSplashAdVideo, boolean showSkipButton, boolean showTimer);

    void setKeepScreenOn(boolean keepScreenOn);

    void setLayoutParams(FrameLayout.LayoutParams layoutParams);

    void setOuterVideoCellType(int cellType);

    void setPlayIcon(boolean isPlaying, boolean isFullScreen);

    void setPlayerSurfaceViewSize(boolean fullScreen);

    void setSurfaceViewVisible(int visibility);

    void setTheme(boolean isNightMode);

    void setThirdImageUrl(String url);

    void setTitle(String title);

    void setTitleTextSize(int textSize);

    void setVideoSize(int width, int height);

    void setVisibility(int visibility);

    void showCover(ImageInfo imageInfo, boolean visible);

    void showHideBottomLayout(boolean show);

    void showLoading();

    void showLoadingCover(ImageInfo imageInfo);

    void showMediaPlayer(ViewGroup viewGroup);

    void showNewCover(Article article);

    void showOrHideWatermark(boolean show);

    void showPatchRelativeView(boolean show);

    void showPlayBtn(boolean show);

    void showRetry();

    void showToolBar(boolean isFullScreen);

    void showToolBar(boolean isFullScreen, boolean autoDismiss, boolean animate);

    void stopAutoPlayEndCover();

    void trySetTitleVisiable(boolean visible);

    void updateAdLeftTime(int leftTime, int totalTime);

    void updateAdPatchVideoPanel(boolean show);

    /**
     * Can take the SparseArray<d> that VideoClarityHelper.getSupportVideoInfos builds, whose keys
     * are VIDEO_CLARITY_HD 0, VIDEO_CLARITY_FLUENCY 1 and VIDEO_CLARITY_FAST 2.
     */
    void restoreClaritySelectByCache(String videoId, SparseArray<d> videoInfos);

    void dismissNewCover();

    void clearView();

    void disableAutoRotate();

    void enableAutoRotate();

    int getClarityCount();

    boolean isAutoRotateEnabled();

    void dismissLoading();

    void dismissLoadingCover();

    void setSeekProgress(int progress);

    void setSeekSecondaryProgress(int progress);

    void setTimeDesc(long current, long duration);

    void showRelatedVideo(Object data, View view);

    /**
     * The no-Wi-Fi dialog, touch-progress and volume show and dismiss calls return boolean, unlike
     * the void cover and toolbar calls, so callers can branch on their result.
     */
    boolean dismissNoWifiNoticeDialog();

    void setSelectClarityItem(d videoInfo, View view);

    boolean showNoWifiNoticeDialog(Context context);

    void showLiveError(String message, boolean showRetry);

    boolean dismissTouchProgress();

    boolean dismissVolume();

    boolean showTouchProgress(Context context, boolean forward, long position, long duration);

    boolean showVolume(Context context, int volume);

    void resetClaritySelectors();

    int getContainerHeight();

    void showEndCoverOnResume(Article article);

    void showEndCover(CellRef cellRef, Article article);
}
