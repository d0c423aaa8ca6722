/*
 * Handles a tap on the embedded ad in the picture pages. It builds a click event tagged embeded_ad
 * and click with the ad id and log extra. It then passes that event to AdActions with the ad's
 * open URL, web URL, title and display type.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.view.View;

import com.ss.android.ad.action.AdActions;

final class EmbeddedAdClickListener implements View.OnClickListener {

    private PictureDetailLayout.PictureAdapter adapter;

    EmbeddedAdClickListener(PictureDetailLayout.PictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // adInfo is read on each tap, so the layout must hold it before the ad view can be tapped.
        AdActions.AdClickEvent event = new AdActions.AdClickEvent(
                this.adapter.layout.getContext(),
                "embeded_ad",
                "click",
                this.adapter.layout.adInfo.adId,
                this.adapter.layout.adInfo.logExtra
        );
        AdActions.sendClickEvent(
                this.adapter.layout.getContext(),
                this.adapter.layout.adInfo.openUrl,
                this.adapter.layout.adInfo.webUrl,
                this.adapter.layout.adInfo.webTitle,
                this.adapter.layout.adInfo.displayType,
                event
        );
    }
}
