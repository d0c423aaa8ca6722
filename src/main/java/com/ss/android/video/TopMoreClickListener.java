/*
 * Forwards a click on the top more button to the layout's callback, passing the layout and view,
 * when a callback exists.
 */
package com.ss.android.video;

import android.view.View;

/**
 * 
 * MediaViewLayout顶部更多按钮点击监听器
 *
 */
final class TopMoreClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	TopMoreClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.hasCallback()) {
			layout.callback.handleTopMoreClick(layout, view);
		}
	}
}
