/*
 * Click wrapper that ignores clicks while the image view is animating. Otherwise it plays the
 * view's hide animation first, then passes the click to the wrapped listener.
 */
package com.ss.android.article.base.ui;

import android.view.View;

final class GuardedClickListener implements View.OnClickListener {
    private AnimationImageView imageView;
    private View.OnClickListener listener;

    GuardedClickListener(AnimationImageView imageView, View.OnClickListener listener) {
        this.imageView = imageView;
        this.listener = listener;
    }

    public final void onClick(View v) {
        if (!imageView.animating) {
            imageView.playHideAnimation();
            listener.onClick(v);
        }
    }
}
