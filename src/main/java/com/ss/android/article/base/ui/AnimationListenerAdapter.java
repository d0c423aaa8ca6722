package com.ss.android.article.base.ui;

import android.view.animation.Animation;

/**
 * An animation listener that does nothing; subclasses override the callbacks they need.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

    /**
     * Empty bodies let a subclass override only the callbacks it uses.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
