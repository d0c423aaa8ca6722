/*
 * Logs a cancel event under the video category when the user declines the mobile-data alert. It
 * passes the stored id and the view's current ad id, and it does not start playback.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

/**
 * 流量提醒取消
 */
final class NetAlertCancelListener implements DialogInterface.OnClickListener {

	private DetailAdView adView;
	private long adId;

	NetAlertCancelListener(DetailAdView adView, long adId) {
		this.adView = adView;
		this.adId = adId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventLogger.onEvent(adView.getContext(), "video", "net_alert_cancel",
		                 adId, adView.adId);
	}
}
