/*
 * Runnable that pins the controller's media layout to the top-left of its container at the
 * recorded view location, then asks the container to lay out again. Null layout params skip the
 * whole update.
 */
package com.ss.android.video.player;

import android.view.Gravity;
import android.widget.FrameLayout;

final class LayoutUpdateTask implements Runnable {

    private VideoPlayerController controller;

    LayoutUpdateTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        FrameLayout.LayoutParams layoutParams = controller.mediaLayout.getLayoutParams();
        if (layoutParams != null) {
            // The top margin is relative to the parent, so a view y of 500 with a parent y of 120
            // gives 380. The left margin uses the raw view x.
            layoutParams.topMargin = controller.viewLocation[1] -
                    controller.parentLocation[1];
            layoutParams.leftMargin = controller.viewLocation[0];
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            controller.mediaLayout.setLayoutParams(layoutParams);
            controller.containerView.requestLayout();
        }
    }
}
