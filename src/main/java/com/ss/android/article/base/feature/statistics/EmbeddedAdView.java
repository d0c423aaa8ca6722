/*
 * Video player for ads embedded in a detail page, built on StatsVideoPlayer. It supplies a
 * PlayerOverlay as its view, passing itself as the overlay's callback so play-button clicks reach
 * onPlayToggle. Its media backend is a MediaPlayerWrapper. The overlay is dimmed once the video
 * size is known and undimmed when rendering starts. PlaybackListener turns playback callbacks into
 * embeded_ad events that carry playTime and the shared extras JSON, which setLogExtra and the
 * completion and break handlers fill in.
 */
package com.ss.android.article.base.feature.statistics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.overlay.OverlayView;
import com.ss.android.article.base.feature.playback.ProgressSource;
import com.ss.android.article.base.feature.video.player.StatsVideoPlayer;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.player.callback.AbstractPlaybackListener;
import com.ss.android.media.player.api.MediaOptions;
import com.ss.android.newmedia.AppBase;

import org.json.JSONException;

public final class EmbeddedAdView extends StatsVideoPlayer implements PlayerOverlay.OverlayCallback {
    public EmbeddedAdView(Context context) {
        super(context);
        // Playback callbacks from the parent player are routed to PlaybackListener, which logs
        // them as ad events.
        callback = new PlaybackListener();
    }

    @Override
    public final OverlayView createView(Context context, ProgressSource progressSource) {
        return new PlayerOverlay(context, this, progressSource);
    }

    @Override
    public final MediaOptions createOptions() {
        return new MediaPlayerWrapper();
    }
    
    @Override
    public final void onPlayToggle() {
        // Does nothing before the overlay exists or while isActive() is true.
        if (view == null || isActive()) {
            return;
        }
        
        boolean playing = (player.isReady() ? true : false);
        ((PlayerOverlay)view).setPlayIcon(playing ? R.drawable.fo : R.drawable.h4);
        // When isReady() is true, the pending auto-hide is cancelled and sound is unmuted.
        // Otherwise the overlay is undimmed, its controls are hidden and the surface is detached.
        if (playing) {
            ((PlayerOverlay)view).cancelHide();
            super.setMuted(false);
        } else {
            ((PlayerOverlay)view).setDimmed(false);
            ((PlayerOverlay)view).createView();
            setSurfaceAttached(false);
        }
    }
    
    @Override
    public final void setVideoSize(int width, int height) {
        super.setVideoSize(width, height);
        // The surface is made visible and the dim layer drawn over it as soon as a size is
        // reported; onRenderStart removes that layer once frames arrive.
        UIUtils.setViewVisibility(((PlayerOverlay)view).surfaceView, View.VISIBLE);
        ((PlayerOverlay)view).setDimmed(true);
    }
    
    @Override
    protected final void onRenderStart() {
        super.onRenderStart();
        UIUtils.setViewVisibility(((PlayerOverlay)view).dimView, View.GONE);
    }
    
    @Override
    public final void release() {
        super.release(); 
        
        // Detaches the overlay from whatever ViewGroup holds it, so attachToParent can add it to a
        // new container later.
        View overView = view.getView();
        if (overView.getParent() != null && (overView.getParent() instanceof ViewGroup)) {
            ((ViewGroup)overView.getParent()).removeView(overView);
        }
    }
    
    /**
     * Puts the overlay view (the video surface and its controls) into the given container once.
     */
    public final void attachToParent(ViewGroup parent) {
        View overView = view.getView();
        // A view that already has a parent is left where it is, since adding it to a second parent
        // would throw.
        if (parent != null && overView != null && overView.getParent() == null) {
            parent.addView(overView);
        }
    }

    /**
     * The ad's log extra goes with every event this player logs.
     */
    public final void setLogExtra(String logExtra) {
        try {
            // A JSONException is dropped, which leaves any earlier log_extra in place.
            extras.put("log_extra", logExtra);
        } catch (JSONException e) {
        }
    }

    public final class PlaybackListener extends AbstractPlaybackListener {
        private EmbeddedAdView owner = EmbeddedAdView.this;
        
        private boolean hasPlayed() {
            // Events are logged only once owner.playTime is above zero.
            return owner.playTime > 0;
        }

        @Override
        public final void onPlayComplete() {
            super.onPlayComplete();
            if (hasPlayed()) {
                try {
                    long position = owner.player.getPosition();
                    long duration = owner.player.getDuration();
                    // Writes into the shared extras object, so duration and percent also travel
                    // with every event logged after this one.
                    owner.extras.putOpt("duration", owner.player.getPosition());
                    owner.extras.putOpt("percent", MediaHelper.timeToPercent(position, duration));
                } catch (JSONException e) {}
                EventLogger.onEvent(AppBase.getAppContext(), "embeded_ad", "detail_over", owner.playTime, 0, owner.extras);
            }
        }
        
        @Override
        public final void onPlayStart(boolean autoStart) {
            super.onPlayStart(autoStart);
            if (hasPlayed()) {
                // An automatic start is logged as detail_play, and any other start as
                // detail_continue.
                if (autoStart) {
                    EventLogger.onEvent(AppBase.getAppContext(), "embeded_ad", "detail_play", owner.playTime, 0, owner.extras);
                } else {
                    EventLogger.onEvent(AppBase.getAppContext(), "embeded_ad", "detail_continue", owner.playTime, 0, owner.extras);
                }
            }
        }
        
        @Override
        public final void onPlayPause(boolean autoPause) {
            super.onPlayPause(autoPause);
            // Only pauses with autoPause false are logged.
            if (hasPlayed() && !autoPause) {
                EventLogger.onEvent(AppBase.getAppContext(), "embeded_ad", "detail_pause", owner.playTime, 0, owner.extras);
            }
        }
        
        @Override
        public final void onPlayBreak(boolean breakAuto) {
            super.onPlayBreak(breakAuto);            
            // A break is logged only when it is automatic and the player is not paused. It adds
            // the same duration and percent fields as completion.
            if (hasPlayed() && !owner.paused && breakAuto) {
                try {
                    long position = owner.player.getPosition();
                    long duration = owner.player.getDuration();
                    owner.extras.putOpt("duration", owner.player.getPosition());
                    owner.extras.putOpt("percent", MediaHelper.timeToPercent(position, duration));
                } catch (JSONException e) {}
                EventLogger.onEvent(AppBase.getAppContext(), "embeded_ad", "detail_break", owner.playTime, 0, owner.extras);
            }
        }
    }
}
