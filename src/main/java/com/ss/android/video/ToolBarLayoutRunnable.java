/*
 * Moves the media layout to the recorded window position by anchoring it top-left and offsetting
 * it with margins inside the container.
 */
package com.ss.android.video;

import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 将视频布局移动到记录的窗口位置的任务
 *
 */
final class ToolBarLayoutRunnable implements Runnable {
	
	private VideoController controller;
	
	ToolBarLayoutRunnable(final VideoController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		FrameLayout.LayoutParams params = controller.mMediaLayout.getLayoutParams();
        if (params != null) {
            // The top margin is the window y minus the parent's window y, so 500 and 200 give 300.
            // The left margin uses the window x unchanged.
            params.topMargin = controller.mLocationInWindow[1] - controller.mParentLocation[1];
            params.leftMargin = controller.mLocationInWindow[0];
            params.gravity = Gravity.LEFT | Gravity.TOP;
            controller.mMediaLayout.setLayoutParams(params);
            controller.mContainerView.requestLayout();
        }
	
	}
}
