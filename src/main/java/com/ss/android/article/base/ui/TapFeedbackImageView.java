/*
 * Image view used as a tap-feedback overlay, added by the static factory to a RelativeLayout,
 * LinearLayout or FrameLayout. Its constructor loads the il drawable, captures display metrics and
 * wires two phases. scaleIn grows the view from zero with an overshoot over 300 ms; through
 * FeedbackAnimationStartListener it makes the view visible, then starts animationSet. animationSet
 * scales to 1.5 times while fading out over 100 ms, and through FeedbackAnimationEndListener it
 * hides the view with GONE.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

public final class TapFeedbackImageView extends ImageView {
    /**
     * Static, so all instances share the size measured for the most recent view added by
     * addToGroup.
     */
    static int measuredWidth = 0;
    static int measuredHeight = 0;

    private int drawableRes = R.drawable.il;
    /**
     * Pivot type 1 is relative to the view itself, and the 0.5 values centre both scales on the
     * view.
     */
    ScaleAnimation scaleIn = new ScaleAnimation(0, 1, 0, 1, 1, 0.5f, 1, 0.5f);
    private ScaleAnimation scaleOut = new ScaleAnimation(1, 1.5f, 1, 1.5f, 1, 0.5f, 1, 0.5f);
    private AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
    /**
     * false lets each child keep its own interpolator instead of sharing one.
     */
    AnimationSet animationSet = new AnimationSet(false);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(2);
    private LinearInterpolator linearInterpolator = new LinearInterpolator();

    private TapFeedbackImageView(Context context) {
        super(context);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        NightModeHelper.init();
        loadDrawable();

        scaleIn.setInterpolator(overshootInterpolator);
        scaleIn.setDuration(300);

        scaleOut.setInterpolator(linearInterpolator);
        scaleOut.setDuration(100);
        fadeOut.setDuration(100);
        animationSet.addAnimation(scaleOut);
        animationSet.addAnimation(fadeOut);

        scaleIn.setAnimationListener(new FeedbackAnimationStartListener(this));
        animationSet.setAnimationListener(new FeedbackAnimationEndListener(this));
    }

    public static TapFeedbackImageView attach(ViewGroup vg) {
        return addToGroup(vg);
    }

    public static TapFeedbackImageView addToGroup(ViewGroup vg) {
        // Any other ViewGroup type gets no view, and null is returned.
        boolean supported = vg instanceof RelativeLayout || vg instanceof LinearLayout || vg instanceof FrameLayout;
        if (supported) {
            TapFeedbackImageView feedbackButton = new TapFeedbackImageView(vg.getContext());
            feedbackButton.setId(R.id.n);
            // GONE keeps the view from taking a slot in a LinearLayout's flow; the other layouts
            // use INVISIBLE.
            feedbackButton.setVisibility(vg instanceof LinearLayout ? View.GONE : View.INVISIBLE);
            // Measured with UNSPECIFIED specs so the size follows the drawable, and that size
            // becomes the fixed layout width and height.
            feedbackButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            measuredWidth = feedbackButton.getMeasuredWidth();
            measuredHeight = feedbackButton.getMeasuredHeight();
            vg.addView(feedbackButton, new ViewGroup.LayoutParams(measuredWidth, measuredHeight));
            return feedbackButton;
        }

        return null;
    }

    public final void loadDrawable() {
        // Resolves drawableRes through the view's current resources on each call, so calling it
        // again reloads the drawable.
        Drawable drawable = getResources().getDrawable(drawableRes);

        setImageDrawable(drawable);
    }
}
