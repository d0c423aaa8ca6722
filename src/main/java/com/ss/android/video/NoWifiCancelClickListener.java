package com.ss.android.video;

import android.content.DialogInterface;

/**
 * 
 * MediaViewLayout非WIFI网络提示框取消按钮的监听器
 *
 */
final class NoWifiCancelClickListener implements DialogInterface.OnClickListener {

	private MediaViewLayout layout;
	
	NoWifiCancelClickListener(final MediaViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Cancel only notifies the callback. allowMobilePlay stays unchanged, so the next network
        // change can prompt again.
        if (layout.hasCallback()) {
        	layout.callback.handleNoWifiCancelClick();
        }
	}

}
