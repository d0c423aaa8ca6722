/*
 * A prompt dialog with a text action; callers fill its image, title, subtitle and footer through
 * public fields. The constructor inflates the layout, sends taps on the action text view to
 * AuthCancelListener, sets text colours from resources, halves the image alpha in night mode, and
 * uses onTouch to fade the action and footer views while pressed. show logs a "pop" event named
 * from the prefix plus "_show". The click listeners close the dialog through dismissIfShowing,
 * which acts only for an Activity context that is not finishing.
 */
package com.ss.android.article.base.feature.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

public final class AuthPromptDialog
        extends Dialog
        implements View.OnTouchListener {
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView footerView;
    String eventPrefix;

    Context mContext;
    private TextView actionView;
    private FrameLayout container;

    public AuthPromptDialog(Context context, String prefix) {
        super(context, R.style.s);
        setContentView(R.layout.ep);

        this.mContext = context;
        this.eventPrefix = prefix;

        this.container = ((FrameLayout) findViewById(R.id.dy));
        this.imageView = ((ImageView) findViewById(R.id.m1));
        this.titleView = ((TextView) findViewById(R.id.m2));
        this.subtitleView = ((TextView) findViewById(R.id.m3));
        this.actionView = ((TextView) findViewById(R.id.m5));
        this.footerView = ((TextView) findViewById(R.id.m4));

        this.actionView.setOnClickListener(new AuthCancelListener(this));

        boolean nightMode = AppSettings2.getSettings().isNightMode();

        this.container.setBackgroundResource(R.drawable.i5);
        // Only the image is dimmed in night mode; the action text view keeps full alpha.
        this.imageView.setAlpha(nightMode ? 0.5F : 1.0F);

        this.titleView.setTextColor(ContextCompat.getColor(this.mContext, R.color.bp));
        this.subtitleView.setTextColor(ContextCompat.getColor(this.mContext, R.color.c3));
        this.actionView.setTextColor(ContextCompat.getColor(this.mContext, R.color.bz));
        this.footerView.setTextColor(ContextCompat.getColor(this.mContext, R.color.c9));

        // onTouch returns false, so after the fade the action view's click listener still receives
        // the tap.
        this.actionView.setOnTouchListener(this);
        this.footerView.setOnTouchListener(this);

        setCanceledOnTouchOutside(true);
    }

    /**
     * A non-Activity context or a finishing Activity means no dismissal; the dialog must also be
     * showing.
     */
    final void dismissIfShowing() {
        if (((this.mContext instanceof Activity)) && (!((Activity) this.mContext).isFinishing()) && (isShowing())) {
            dismiss();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // DOWN sets alpha to 0.5, and UP or CANCEL restores 1.0; other actions such as MOVE leave
        // the alpha unchanged.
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
        // The show event is logged on every call, even when the dialog was already showing.
        super.show();
        EventLogger.onEvent(this.mContext, "pop", this.eventPrefix + "_show");
    }
}
