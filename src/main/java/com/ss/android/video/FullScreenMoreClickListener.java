/*
 * Forwards a click on the full-screen more button to the layout's callback, passing the layout and
 * view, if a callback is set.
 */
package com.ss.android.video;

import android.view.View;

/**
 * 
 * MediaViewLayout的全屏的更多按钮点击监听器
 *
 */
final class FullScreenMoreClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	FullScreenMoreClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.hasCallback()) {
			layout.callback.handleFullScreenMoreClick(layout, view);
		}
	}
}
