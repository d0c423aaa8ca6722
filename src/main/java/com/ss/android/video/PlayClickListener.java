/*
 * Forwards a click on the center play button to the layout's callback, passing the layout and
 * view, when a callback exists.
 */
package com.ss.android.video;

import android.view.View;

/**
 * 
 * MediaViewLayout的中间播放按钮点击监听器
 *
 */
final class PlayClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	PlayClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.hasCallback()) {
			layout.callback.handlePlayClick(layout, view);
		}
	}
}
