/*
 * A styled prompt dialog; callers fill its image, title, subtitle, footer and background through
 * public fields. The constructor inflates the layout, wires the close control to
 * AnimatedCancelListener, halves the alpha of the image and close control in night mode, and uses
 * onTouch to fade the close control and footer while pressed. If the background is an
 * AnimationDrawable, show starts it and dismiss stops it, so it runs only while the dialog is
 * open. show also logs a "pop" event. The listeners close the dialog through dismissIfShowing.
 */
package com.ss.android.article.base.feature.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

public final class AnimatedPromptDialog
        extends Dialog
        implements View.OnTouchListener {
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView footerView;
    /**
     * Only an AnimationDrawable is acted on, by show and dismiss; any other drawable, or null, is
     * ignored by this class.
     */
    public Drawable background;
    public Context mContext;
    /**
     * Prefix for every logged event name; for example, prefix "x" gives "x_show", "x_open" and
     * "x_cancel".
     */
    String eventPrefix;
    private ImageView actionButton;
    private FrameLayout container;

    public AnimatedPromptDialog(Context context, String prefix) {
        super(context, R.style.s);
        setContentView(R.layout.b6);

        this.mContext = context;
        this.eventPrefix = prefix;

        this.container = ((FrameLayout) findViewById(R.id.dy));
        this.imageView = ((ImageView) findViewById(R.id.m1));
        this.titleView = ((TextView) findViewById(R.id.m2));
        this.subtitleView = ((TextView) findViewById(R.id.m3));
        this.actionButton = ((ImageView) findViewById(R.id.m5));
        this.footerView = ((TextView) findViewById(R.id.m4));

        this.actionButton.setOnClickListener(new AnimatedCancelListener(this));

        // Night mode changes only the alpha of the image and the close control; the text colours
        // come from the same resources either way.
        boolean nightMode = AppSettings2.getSettings().isNightMode();

        this.container.setBackgroundResource(R.drawable.i5);
        this.imageView.setAlpha(nightMode ? 0.5F : 1.0F);
        this.actionButton.setAlpha(nightMode ? 0.5F : 1.0F);

        this.titleView.setTextColor(this.mContext.getResources().getColor(R.color.bp));
        this.subtitleView.setTextColor(this.mContext.getResources().getColor(R.color.c3));
        this.footerView.setTextColor(this.mContext.getResources().getColor(R.color.c9));

        // The same touch listener fades both views; it returns false, so the close control's click
        // listener still receives the tap.
        this.actionButton.setOnTouchListener(this);
        this.footerView.setOnTouchListener(this);

        setCanceledOnTouchOutside(true);
    }

    /**
     * Dismisses only when the context is an Activity that is not finishing and the dialog is
     * showing; with a non-Activity context this never dismisses.
     */
    final void dismissIfShowing() {
        if (((this.mContext instanceof Activity)) && (!((Activity) this.mContext).isFinishing()) && (isShowing())) {
            dismiss();
        }
    }

    @Override
    public final void dismiss() {
        // A running animation is stopped before super.dismiss so the frame animation is halted
        // whenever the dialog closes.
        if ((this.background != null) && ((this.background instanceof AnimationDrawable))) {
            AnimationDrawable animation = (AnimationDrawable) this.background;
            if (animation.isRunning()) {
                animation.stop();
            }
        }
        super.dismiss();
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // DOWN sets alpha to 0.5, and UP or CANCEL restores 1.0; MOVE and other actions leave the
        // alpha as it is.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.5F);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0F);
        }

        return false;
    }

    @Override
    public final void show() {
        // super.show runs first, then the animation starts unless it is already running, and the
        // show event is logged on every call.
        super.show();
        if ((this.background != null) && ((this.background instanceof AnimationDrawable))) {
            AnimationDrawable animation = (AnimationDrawable) this.background;
            if (!animation.isRunning()) {
                animation.start();
            }
        }
        EventLogger.onEvent(this.mContext, "pop", this.eventPrefix + "_show");
    }
}
