/*
 * Ends a vertical collapse animation for one view. When the animation ends, it sets the view's
 * layout height to 0 and reports visible=false to the optional listener. When the animation is
 * cancelled, it leaves the height alone and reports visible=true. Repeat and start do nothing.
 */
package com.ss.android.article.base.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 垂直收缩动画Listener.
 */
public final class CollapseAnimatorListener implements Animator.AnimatorListener {

    private final View target;

    private OnVisibilityChangeListener listener;

    public CollapseAnimatorListener(View view, OnVisibilityChangeListener listener) {
        target = view;
        this.listener = listener;
    }

    @Override
    public final void onAnimationCancel(Animator arg0) {
        if (listener != null) {
            listener.onVisibilityChanged(target, true);
        }
    }

    @Override
    public final void onAnimationEnd(Animator arg0) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // Only the layout height changes here, and the view's visibility is untouched.
        params.height = 0;
        target.setLayoutParams(params);
        if (listener != null) {
            listener.onVisibilityChanged(target, false);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public final void onAnimationStart(Animator arg0) {
    }
}
