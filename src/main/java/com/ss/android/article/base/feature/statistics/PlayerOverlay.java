/*
 * Overlay for the embedded ad player, holding the video surface, a dim layer and a controls layout
 * with a play button. A touch shows the controls. Lifting the finger while the source is ready
 * schedules HideOverlayTask to hide them after 2000 ms. Button clicks go to the OverlayCallback.
 * The touch handler, the hide task and the owning player all call createView, which hides the
 * controls and cancels the pending hide.
 */
package com.ss.android.article.base.feature.statistics;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.overlay.OverlayView;
import com.ss.android.article.base.feature.overlay.SurfaceCallback;
import com.ss.android.article.base.feature.playback.ProgressSource;
import com.ss.android.essay.criticism.R;

public final class PlayerOverlay extends OverlayView {
    SurfaceView surfaceView;
    View dimView;
    private View controlsLayout;
    private ImageView playButton;
    /**
     * True while the controls are shown by a touch, which makes the next ACTION_DOWN hide them.
     */
    private boolean touchActive = false;
    OverlayCallback callback;
    private Runnable hideTask;
    
    public PlayerOverlay(Context context, OverlayCallback overlayCallback, ProgressSource progressSource) {
        super(context, progressSource);
        callback = overlayCallback;
        hideTask = new HideOverlayTask(this);
    }
    
    /**
     * Cancels any pending auto-hide, hides the controls and clears touchActive, so the next touch
     * shows them again.
     */
    public final void createView() {
        cancelHide();
        UIUtils.setViewVisibility(controlsLayout, View.GONE);
        touchActive = false;
    }
    
    public final void setPlayIcon(@DrawableRes int resId) {
        playButton.setImageResource(resId);
    }
    
    @Override
    public final void bindView(View view) {
        surfaceView = (SurfaceView)view.findViewById(R.id.se);
        
        SurfaceHolder holder = surfaceView.getHolder();
        // A surface without a holder leaves surfaceHolder unset and registers no callback.
        if (holder != null) {
            surfaceHolder = holder;
            holder.setFormat(-3);
            holder.addCallback(new SurfaceCallback(this));
        }
        
        dimView = view.findViewById(R.id.sf);
        controlsLayout = view.findViewById(R.id.sh);
        playButton = (ImageView)(controlsLayout.findViewById(R.id.si));
        playButton.setOnClickListener(new OverlayClickListener(this));
    }
    
    public final void setDimmed(boolean setColor) {
        Context context = getContext(); 
        // Always hides the controls. True paints the dim layer with a colour and false clears its
        // background; either way the layer is shown.
        if (getContext() != null) {
            UIUtils.setViewVisibility(controlsLayout, View.GONE);
            if (setColor) {
                dimView.setBackgroundColor(context.getResources().getColor(R.color.t7));
            } else {
                dimView.setBackgroundDrawable(null);
            }
            
            UIUtils.setViewVisibility(dimView, View.VISIBLE);
        }
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent event) {        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (!this.touchActive) {
                // While the dim layer is visible, a touch shows nothing.
                if (!UIUtils.isViewVisible(dimView)) { 
                    cancelHide();
                    UIUtils.setViewVisibility(controlsLayout, View.VISIBLE);
                    setPlayIcon(progressSource.isReady() ? R.drawable.h4 : R.drawable.fo);
                    touchActive = true;
                }
                break;
            }
            // Touching while the controls are shown hides them
            
        case MotionEvent.ACTION_CANCEL:
            createView();
            break;
            
        case MotionEvent.ACTION_UP:
            // Auto-hide is scheduled only for a touch that showed the controls, and only while the
            // source is ready.
            if (touchActive && progressSource.isReady()) { 
                controlsLayout.postDelayed(hideTask, 2000);
            }
            break;
        }
        
        // Consuming every event keeps the rest of the gesture, including ACTION_UP and
        // ACTION_CANCEL, coming to this view.
        return true;
    }

    public final void cancelHide() {
        // Skips the removal when bindView has not yet set controlsLayout.
        if (controlsLayout != null) {
            if (hideTask != null) {
                controlsLayout.removeCallbacks(hideTask);
            }
        }
    }
    
    public static interface OverlayCallback {
        public abstract void onPlayToggle();
    }
}
