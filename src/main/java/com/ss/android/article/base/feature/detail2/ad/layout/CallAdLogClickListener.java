/*
 * Handles the button below a call ad in DetailAdView. It logs a call click and then a generic
 * click with the view's ad id and wrapped log extra, and then dials the cell's phone number.
 * bindData attaches it only when both the phone number and the button text are non-empty.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.ArticleFilter;

/**
 * 组件下按钮点击，用于拨打电话
 */
final class CallAdLogClickListener implements View.OnClickListener {

	private DetailAdView adView;
	private VideoCallCell adModel;

	CallAdLogClickListener(DetailAdView adView, VideoCallCell adModel) {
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
