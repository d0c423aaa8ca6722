/*
 * When the user confirms the mobile-data alert, sets the shared allowMobilePlay flag on the
 * settings object, starts the view's video, and then logs a confirm event with the stored id and
 * the view's ad id.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

/**
 * 流量提醒确认：允许流量播放并开始播放
 */
final class NetAlertConfirmListener implements DialogInterface.OnClickListener {

	private DetailAdView adView;
	private long adId;

	NetAlertConfirmListener(DetailAdView adView, long adId) {
		this.adView = adView;
		this.adId = adId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adView.app.allowMobilePlay = true;
		adView.playVideo();
		EventLogger.onEvent(adView.getContext(), "video", "net_alert_confirm",
		                 adId, adView.adId);
	}
}
