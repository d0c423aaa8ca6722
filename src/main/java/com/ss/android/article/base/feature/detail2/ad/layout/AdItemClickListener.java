/*
 * Handles taps on a detail-page ad. When the view holds a download presenter, the tap starts the
 * download. Otherwise it logs a click event and opens the ad's URLs. DetailAdView.bindData
 * attaches one instance to the whole view and to its title.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;

/**
 * 广告条目点击监听
 */
final class AdItemClickListener implements View.OnClickListener {

	private DetailAdView adView;
	private AdItem adModel;

	AdItemClickListener(DetailAdView adView, AdItem adModel) {
		this.adView = adView;
		this.adModel = adModel;
	}

	@Override
	public final void onClick(View view) {
		// Call ads are logged under a separate tag from other ads.
		String tag = adModel instanceof VideoCallCell ? "detail_call"
				: "detail_ad";
		if (adView.adHandler != null) {
			adView.adHandler.startDownload();
		} else {
			AdActions.AdClickEvent event = new AdActions.AdClickEvent(adView.getContext(), tag,
			                                      "click", adModel.id, adModel.logExtra, 1);
			AdActions
					.openAdUrl(adView.getContext(), adModel.openUrl, adModel.webUrl, adModel.webTitle, adModel.orientation, event);
		}
	}
}
