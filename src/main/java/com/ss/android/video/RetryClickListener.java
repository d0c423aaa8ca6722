/*
 * On retry, resets the play icon using liveVideo, hides the retry view and shows loading, then
 * notifies the callback. The view changes happen even without a callback.
 */
package com.ss.android.video;

import android.view.View;

/**
 * 
 * MediaViewLayout播放错误后的重试按钮的点击监听器
 *
 */
final class RetryClickListener implements View.OnClickListener {

	private MediaViewLayout layout;
	
	RetryClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View v) {
		layout.setPlayIcon(false, layout.liveVideo);
		layout.dismissRetry();
    	layout.showLoading();
		if (layout.hasCallback()) {
			layout.callback.handleRetryClick(layout, v);
		}
	}
}
