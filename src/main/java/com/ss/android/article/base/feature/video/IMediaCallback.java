/*
 * Contract for receiving player UI events and answering player state queries. Most click handlers
 * receive the IMediaLayout and the View involved. It also covers seek bar tracking, surface and
 * texture lifecycle, and end-cover callback registration, plus queries for prepared state, ad
 * status, auto-rotation, the auto-play helper and the group id.
 */
package com.ss.android.article.base.feature.video;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import com.ss.android.article.base.feature.share.AutoPlayManager;

public interface IMediaCallback {
    String getCategoryLabel(String sourceTab);

    void handleTrySkipAdClick();

    void handleAdGoLandingClick(boolean closeFullscreen);

    void handleAdJumpClick();

    void handleVolume(float volume,boolean hasSound,int volumeDropChange);

    void requestOrienation(int orientation);

    void handleClarityChange();

    void handleShareClick();

    void handleTouchUp();

    void handleTouchProgress(float touchingProgress, boolean touching);

    void handlePlayClick(IMediaLayout mediaLayout, View clickView);

    void handleFullScreenClick(IMediaLayout mediaLayout, View clickView);

    /**
     * Overload that adds checkClarity and isFullScreen flags; implementers must supply both forms.
     */
    void handleFullScreenClick(IMediaLayout mediaLayout, View clickView, boolean checkClarity, boolean isFullScreen);

    void handleFullScreenMoreClick(IMediaLayout mediaLayout, View clickView);

    void handleRetryClick(IMediaLayout mediaLayout, View clickView);

    void handleReplayClick();

    void handleRootViewClick(IMediaLayout mediaLayout, View clickView, boolean isFullScreen, boolean isPlayerError);

    /**
     * Register and unregister come in pairs for the stop and reshow end-cover callbacks;
     * DialogShowHelper posts IVideoController.RESHOW_END_COVER when its last dialog is removed.
     */
    void unregisterStopEndCoverCallback();

    void registerStopEndCoverCallback();

    void unregisterReshowEndCoverCallback();

    void registerReshowEndCoverCallback();

    void handleBackClick(IMediaLayout mediaLayout, View clickView);

    void handleFullScreenBackClick(IMediaLayout mediaLayout, View clickView);

    void handleFullScreenBackClick(IMediaLayout mediaLayout, View clickView, boolean checkAutoPlayStatus);

    void handleCloseClick(IMediaLayout mediaLayout, View clickView);

    void handleVideoCoverGodetail(IMediaLayout mediaLayout, View clickView);

    void handleVideoCoverReplay(IMediaLayout mediaLayout, View clickView);

    void handleTopMoreClick(IMediaLayout mediaLayout, View clickView);

    void handleSplashSkipClick();

    void handleNoWifiPositiveClick();

    void handleNoWifiCancelClick();

    void handleItemShareClick(int shareIndex);

    void handleRelatedVideoClick(IMediaLayout mediaLayout, View clickView);

    void handleThirdPartnerClick();

    /**
     * These follow the SeekBar.OnSeekBarChangeListener methods, with the layout added as the first
     * argument.
     */
    void onStartTrackingTouch(IMediaLayout mediaLayout, SeekBar seekBar);

    void onProgressChanged(IMediaLayout mediaLayout, SeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(IMediaLayout mediaLayout, SeekBar seekBar);

    /**
     * These follow SurfaceHolder.Callback signatures with the layout added; textureViewCreated
     * passes a Surface instead of a holder.
     */
    void surfaceCreated(IMediaLayout mediaLayout, SurfaceHolder holder);

    void surfaceChanged(IMediaLayout mediaLayout, SurfaceHolder holder, int format, int width, int height);

    void textureViewCreated(IMediaLayout mediaLayout, Surface surface);

    void surfaceDestroyed(IMediaLayout mediaLayout, SurfaceHolder holder);

    boolean isPrepared();

    AutoPlayManager getVideoAutoPlayHelperDetail();

    boolean isCurrentVideoAutoRotatable();

    boolean isAd();

    long getGroupId();
}
