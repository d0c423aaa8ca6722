/*
 * Forwards a full-screen button click to the callback. When full-screen rotation is enabled in
 * settings, the orientation recorded by the layout's listener is mapped through OrientationUtils.
 * A result of 8 calls the four-argument handler with true and false; every other case uses the
 * two-argument handler.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.OrientationUtils;

/**
 * 
 * MediaViewLayout的全屏按钮点击监听器
 *
 */
final class FullScreenClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	FullScreenClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.hasCallback()) {
			if (AppSettings2.getInstance().isFullScreenRotateEnabled()) {
				int orientation = layout.orientationListener.currentOrientation;
				if (OrientationUtils.instance.getScreenOrientation(orientation) == 8) {
					layout.callback.handleFullScreenClick(layout, view, true, false);
				} else {
					layout.callback.handleFullScreenClick(layout, view);
				}
			} else {
				layout.callback.handleFullScreenClick(layout, view);
			}
		}
	}
}
