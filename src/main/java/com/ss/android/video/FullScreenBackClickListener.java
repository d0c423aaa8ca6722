/*
 * Forwards a click on the full-screen back button to the layout's callback, passing the layout and
 * view, when a callback exists.
 */
package com.ss.android.video;

import android.view.View;

/**
 * 
 * MediaViewLayout的全屏的回退按钮点击监听器
 *
 */
final class FullScreenBackClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	FullScreenBackClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		if (layout.hasCallback()) {
			layout.callback.handleFullScreenBackClick(layout, v);
		}
	}
}
