/*
 * Animation listener that flips the image view's selected field when its animation ends and
 * applies the new value with setSelected.
 */
package com.ss.android.article.base.ui;

import android.view.animation.Animation;

final class SelectToggleListener implements Animation.AnimationListener {
    private AnimationImageView imageView;

    SelectToggleListener(AnimationImageView imageView) {
        this.imageView = imageView;
    }

    public final void onAnimationEnd(Animation animation) {
        // Ends the animation state first, so setSelected below is not ignored.
        imageView.clearAnimation();
        // The field and the view's selected state are kept equal, e.g. false becomes true and the
        // view is marked selected.
        imageView.selected = !imageView.selected;
        imageView.setSelected(imageView.selected);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
