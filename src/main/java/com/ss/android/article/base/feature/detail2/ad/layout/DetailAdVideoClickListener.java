/*
 * Handles taps on a detail ad's video area. With no network it only shows a short message. On
 * Wi-Fi, or once AppSettings2 allows mobile play, it calls playVideo on the view at once.
 * Otherwise it builds a data warning dialog whose confirm and cancel listeners get the view and
 * the article's group id. The view supplies the context, ad id and log extra for every event sent.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

/**
 * 视频区域点击监听，非 Wi-Fi 且未允许时先弹出流量提醒
 */
final class DetailAdVideoClickListener implements View.OnClickListener {

	private DetailAdView adView;
	/**
	 * Read only to choose the event tag: a VideoCallCell gives detail_call, and any other item
	 * gives detail_ad.
	 */
	private AdItem adModel;

	DetailAdVideoClickListener(DetailAdView adView, AdItem adModel) {
		this.adView = adView;
		this.adModel = adModel;
	}

	@Override
	public void onClick(View view) {
		// With no network, a short message is shown and nothing is logged.
		if (!NetworkUtils.isNetworkAvailable(adView.getContext())) {
			android.support.a.a.AppHelpers.showToast(adView.getContext(), R.string.jw, 0);
		} else {
			// On mobile data, the user must confirm the data warning until allowMobilePlay is
			// set; confirming sets it, so later taps play directly.
			if (!NetworkUtils.isWifi(adView.getContext()) && !AppSettings2.getInstance().allowMobilePlay) {
				ActionDialogBuilder dialog = NightModeHelper
						.createDialogBuilder(adView.getContext());
				// Without an article the group id is 0; this value is passed as the listeners'
				// adId argument.
				long groupId = adView.article == null ? 0 : adView.article.groupId;
				dialog.setMessage(R.string.t_);
				dialog.setPositiveButton(R.string.t9, new NetAlertConfirmListener(
						adView, groupId));
				dialog.setNegativeButton(R.string.ta, new NetAlertCancelListener(
						adView, groupId));
				// Sent when the dialog is built, before the user answers, so a shown warning is
				// counted even if it is later cancelled.
				EventLogger.onEvent(adView.getContext(), "video", "net_alert_show",
				                 groupId, adView.adId);
				// Not cancelable, so the user must choose confirm or cancel, and each choice is
				// logged.
				dialog.setCancelable(false);
				dialog.show();
			} else {
				// The network check above has already passed, so playVideo is reached only with a
				// connection.
				adView.playVideo();
			}
			// The click is logged whether the video plays or the dialog is shown.
			String tag = adModel instanceof VideoCallCell ? "detail_call"
					: "detail_ad";
			AdEventLogger.onAdEvent(adView.getContext(), tag, "click", adView.adId,
			                    0L, adView.logExtraJson, 1);
		}
	}
}
