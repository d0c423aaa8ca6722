/*
 * Records the surface container's size on every layout change and resizes the player surface only
 * when that size differs from the stored screen size.
 */
package com.ss.android.video;

import android.view.View;

import com.bytedance.common.utility.Logger;

/**
 * MediaViewLayout内部容器SurfaceLayout的布局变化监听器
 *
 */
final class SurfaceLayoutChangeListener implements View.OnLayoutChangeListener {

	private MediaViewLayout layout;
	
	SurfaceLayoutChangeListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		layout.viewWidth = view.getWidth();
		layout.viewHeight = view.getHeight();
		Logger.d("MediaViewLayout", "width:" + layout.viewWidth + ",height:" + layout.viewHeight);
		// The comparison skips resizing when the size is unchanged, so two layouts at 1080 by 608
		// resize once.
		if (layout.screenHeight != layout.viewHeight || layout.screenWidth != layout.viewWidth) {
			layout.screenWidth = layout.viewWidth;
			layout.screenHeight = layout.viewHeight;
			layout.setPlayerSurfaceViewSize(true);
		}
	}

}
