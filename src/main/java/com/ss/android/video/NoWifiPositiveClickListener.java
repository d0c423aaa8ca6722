package com.ss.android.video;

import android.content.DialogInterface;

import com.ss.android.article.base.app.AppSettings2;

/**
 * 
 * MediaViewLayout非WIFI网络提示框点击确定按钮的监听器
 *
 */
final class NoWifiPositiveClickListener implements DialogInterface.OnClickListener {

	private MediaViewLayout layout;
	
	NoWifiPositiveClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // allowMobilePlay (the mobile-play setting the feed reads too) stops NetworkChangeReceiver
        // from showing the dialog again and lets ResumeVideoRunnable resume on mobile data.
        AppSettings2.getInstance().allowMobilePlay = true;
        if (layout.hasCallback()) {
        	layout.callback.handleNoWifiPositiveClick();
        }
	}

}
