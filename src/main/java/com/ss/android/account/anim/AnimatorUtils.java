/*
 * Each method returns an unstarted ObjectAnimator on one View property: ALPHA from 0 to 1 or 1 to
 * 0, or TRANSLATION_X between the given values. The caller sets the duration and listeners, and
 * starts it.
 */
package com.ss.android.account.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Animators of single views: fade in, fade out, move along x. */
public final class AnimatorUtils {
    /**
     * Only static factories; not meant to be instantiated.
     */
    private AnimatorUtils() {
    }

    public static Animator fadeIn(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
    }

    public static Animator fadeOut(View view) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
    }

    public static Animator translateX(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to);
    }
}
