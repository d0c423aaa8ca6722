/*
 * A text view that plays one loaded animation on demand and hides itself when the animation ends,
 * so it shows only while playing.
 */
package com.ss.android.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ss.android.essay.criticism.R;

public class ActionAnimView extends TextView {
    private Animation animation;

    public ActionAnimView(Context context) {
        super(context);
        // Only this constructor hides the view up front; the two XML constructors keep whatever
        // visibility the layout sets.
        onAnimationEnd();
        try {
            this.animation = AnimationUtils.loadAnimation(context, R.anim.a);
        } catch (Exception e) {
            this.animation = null;
        }
    }

    public ActionAnimView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        try {
            this.animation = AnimationUtils.loadAnimation(context, R.anim.a);
        } catch (Exception e) {
            this.animation = null;
        }
    }

    public ActionAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            this.animation = AnimationUtils.loadAnimation(context, R.anim.a);
        } catch (Exception e) {
            this.animation = null;
        }
    }

    @Override
    protected void onAnimationEnd() {
        setVisibility(View.INVISIBLE);
    }

    public final void playAnimation() {
        if (this.animation != null) {
            // Clearing and resetting make a replay start from the beginning even if the previous
            // run has not finished.
            clearAnimation();
            this.animation.reset();
            setVisibility(View.VISIBLE);
            startAnimation(this.animation);
        }
    }
}
