package com.ss.android.common.util;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Shows and hides views with a 360 ms decelerating fade combined with a vertical slide.
 */
public final class ViewAnimations {

    private static final Interpolator interpolator = new DecelerateInterpolator();

    /** The same as fadeIn / fadeOut, by the names other callers use. */
    public static void show(View view) {
        fadeIn(view);
    }

    public static void hide(View view) {
        fadeOut(view);
    }

    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        // A hidden view that is still opaque starts fully transparent, shifted up by its own height
        if (view.getVisibility() != View.VISIBLE && view.getAlpha() != 0.0F) {
            view.setAlpha(0.0F);
            // Starting one view height above makes the fade-in also slide down into place.
            view.setTranslationY(-view.getHeight());
        }
        ViewPropertyAnimator animator = view.animate();
        animator.alpha(1.0F).translationY(0.0F).setDuration(360L).setInterpolator(interpolator)
                .setListener(new ShowViewListener(view)).start();
    }

    /**
     * Unlike fadeIn, a null view is not checked here and would throw.
     */
    public static void fadeOut(View view) {
        ViewPropertyAnimator animator = view.animate();
        // Slides up by the current height while fading; the listener hides the view once the
        // animation ends.
        animator.alpha(0.0F).translationY(-view.getHeight()).setDuration(360L).setInterpolator(interpolator)
                .setListener(new HideViewListener(view)).start();
    }
}
