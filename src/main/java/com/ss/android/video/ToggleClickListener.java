/*
 * Switches MediaPlayerActivity between full screen and the smaller window. It picks icon ot when
 * the activity is landscape and l1 otherwise, syncs settings, sets that icon on closeView and
 * requests the opposite of the current landscape state.
 */
package com.ss.android.video;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.essay.criticism.R;

/**
 * 
 * MediaPlayerActivity内部切换全屏小窗的点击监听器
 *
 */
final class ToggleClickListener implements View.OnClickListener {
	
	private MediaPlayerActivity activity;
	
	ToggleClickListener(final MediaPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int iconId = 0;
		if (activity.isLandscape) {
			iconId = R.drawable.ot;
		} else {
			iconId = R.drawable.l1;
		}
	    AppSettings2 appSettings = activity.appInstance;
	    AppSettings2.syncSettings();
	    activity.closeView.setBackgroundResource(iconId);
	    activity.setFullscreen(!activity.isLandscape);
	}

}
