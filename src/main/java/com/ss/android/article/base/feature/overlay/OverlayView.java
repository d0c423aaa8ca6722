/*
 * Base class for an overlay. It inflates layout d4 as a hidden view, lets the subclass bind it
 * through bindView and routes its touches back to onTouchEvent. The context is held only weakly,
 * so no view is built once it has been collected; getView retries creation while the view is still
 * null. surfaceReady and pendingAction are shared with SurfaceCallback, which runs a deferred
 * action when the surface appears.
 */
package com.ss.android.article.base.feature.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.playback.ProgressSource;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;

public abstract class OverlayView {

    public ProgressSource progressSource;
    public WeakReference<Context> contextRef;
    public View view;
    public SurfaceHolder surfaceHolder;
    public boolean surfaceReady = false;
    public Runnable pendingAction = null;

    public OverlayView(Context context, ProgressSource progressSource) {
        this.progressSource = progressSource;
        this.contextRef = new WeakReference<Context>(context);
        // createView calls the abstract bindView from this constructor, so subclass field
        // initializers have not run yet when bindView executes.
        createView();
    }

    private void createView() {
        Context context = this.getContext();
        if (context != null) {
            this.view = LayoutInflater.from(context).inflate(R.layout.d4, null);
            UIUtils.setViewVisibility(this.view, View.GONE);
            this.bindView(this.view);
            this.view.setOnTouchListener(new OverlayTouchListener(this));
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public abstract void bindView(View view);

    public final Context getContext() {
        return !(this.contextRef != null && this.contextRef.get() != null) ? null : this.contextRef.get();
    }

    public final View getView() {
        if (this.view == null) {
            createView();
        }
        return this.view;
    }
}
