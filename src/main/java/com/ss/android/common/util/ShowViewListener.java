/*
 * Animator listener that sets the held view to VISIBLE as an animation starts, so
 * ViewAnimations.fadeIn shows it from the first frame.
 */
package com.ss.android.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowViewListener extends AnimatorListenerAdapter {

    private View view;

    ShowViewListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        view.setVisibility(View.VISIBLE);
    }
}
