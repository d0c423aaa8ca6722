/*
 * Ties the player to an overlay view. It builds the view from the progress source, sizes and shows
 * it, and clears its surface state on release. It also uses the view's context to tell whether the
 * host is still alive.
 */
package com.ss.android.article.base.feature.video.player;

import android.content.Context;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.overlay.OverlayPlaceholder;
import com.ss.android.article.base.feature.overlay.OverlayView;
import com.ss.android.article.base.feature.playback.PlaybackProgress;
import com.ss.android.article.base.feature.playback.ProgressSource;
import com.ss.android.player.controller.VideoPlayer;

public abstract class ViewVideoPlayer<A extends OverlayView, B extends PlaybackProgress> extends VideoPlayer<B> {
    public A view;
    /**
     * Cast from playerThread when the field initialiser runs, which is after the parent
     * constructor; the same object is passed to createView.
     */
    public ProgressSource player = (ProgressSource) playerThread;

    public abstract A createView(Context context, ProgressSource progressSource);

    public ViewVideoPlayer(Context context) {
        new OverlayPlaceholder();
        // createView runs inside the constructor, before subclass field initialisers, so
        // implementations must not depend on subclass fields.
        this.view = createView(context, this.player);
    }

    /**
     * Always resets and shows the view. A zero width or height leaves the layout size untouched,
     * so (640, 0) only makes the view visible; otherwise existing layout params are reused and
     * edited.
     */
    public void setVideoSize(int width, int height) {
        reset();
        A overlayView = this.view;
        if (!(width == 0 || height == 0)) {
            android.view.ViewGroup.LayoutParams layoutParams;
            if (overlayView.view.getLayoutParams() != null) {
                layoutParams = overlayView.view.getLayoutParams();
            } else {
                layoutParams = new android.view.ViewGroup.LayoutParams(width, height);
            }
            layoutParams.width = width;
            layoutParams.height = height;
            overlayView.view.setLayoutParams(layoutParams);
        }
        UIUtils.setViewVisibility(this.view.getView(), View.VISIBLE);
    }

    @Override
    public void onPlayerException(int i, Exception exception) {
        super.onPlayerException(i, exception);
    }

    @Override
    public void release() {
        super.release();
        A overlayView = this.view;
        // Clearing surfaceReady and pendingAction makes a later playVideo wait for the surface
        // again instead of running an old task.
        overlayView.contextRef = null;
        overlayView.surfaceReady = false;
        overlayView.pendingAction = null;
        overlayView.surfaceHolder = null;
    }

    /**
     * True when there is no view, no context, or the context's activity is gone; BaseVideoPlayer
     * ignores URL replies in that case.
     */
    public final boolean isActive() {
        if (this.view == null) {
            return true;
        }
        Context context = this.view.getContext();
        return context == null || android.support.a.a.AppHelpers.isActivityGone(context);
    }

    protected final Context getHostContext() {
        return this.view == null ? null : this.view.getContext();
    }
}
