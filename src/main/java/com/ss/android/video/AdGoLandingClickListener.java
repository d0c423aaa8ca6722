/*
 * Forwards a click on the ad landing control to the layout's callback with true, and does nothing
 * when the layout has no callback.
 */
package com.ss.android.video;

import android.view.View;

/**
 * 
 * MediaViewLayout的广告跳转点击监听器
 *
 */
final class AdGoLandingClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	AdGoLandingClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if (layout.hasCallback()) {
			layout.callback.handleAdGoLandingClick(true);
		}
	}
}
