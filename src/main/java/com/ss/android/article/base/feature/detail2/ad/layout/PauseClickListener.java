/*
 * Pauses the video ad's app download when its progress button is tapped; without a presenter it
 * does nothing.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

/**
 * 暂停下载监听
 */
final class PauseClickListener implements View.OnClickListener {

	private DetailAdView adView;

	PauseClickListener(DetailAdView adView) {
		this.adView = adView;
	}

	@Override
	public final void onClick(View view) {
		if (adView.adHandler != null) {
			adView.adHandler.pauseDownload();
		}
	}
}
