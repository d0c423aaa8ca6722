/*
 * Logs two events under the call tag, a call click and then a generic click, and then dials the
 * phone number of a call ad shown in a three-picture layout. The ad id and log extras come from
 * the layout, not from the cell.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.ArticleFilter;

/**
 * 拨打电话点击监听
 */
final class CallAdClickListener implements View.OnClickListener {

	private DetailAdThreePicLayout adView;
	private VideoCallCell adModel;

	CallAdClickListener(DetailAdThreePicLayout adView, VideoCallCell adModel) {
		this.adView = adView;
		this.adModel = adModel;
	}

	@Override
	public final void onClick(View v) {
		AdEventLogger.onAdEvent(adView.getContext(), "detail_call",
		                "click_call", adView.adId, 0L, adView.logExtraJson, 1);
		AdEventLogger.onAdEvent(adView.getContext(), "detail_call",
		                "click", adView.adId, 0L, adView.logExtraJson, 1);

		ArticleFilter.dial(adView.getContext(), adModel.phoneNumber);
	}
}
