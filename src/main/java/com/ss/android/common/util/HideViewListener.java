/*
 * Animator listener that sets the held view to INVISIBLE once an animation ends, so
 * ViewAnimations.fadeOut hides the view only after it has faded.
 */
package com.ss.android.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewListener extends AnimatorListenerAdapter {

    private View view;

    HideViewListener(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        view.setVisibility(View.INVISIBLE);
    }
}
