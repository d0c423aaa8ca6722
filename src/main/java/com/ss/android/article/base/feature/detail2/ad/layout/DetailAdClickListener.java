/*
 * Handles a tap on the large-picture ad card. When the card holds a download presenter the tap
 * starts the download; otherwise it logs a click event and opens the ad's link through AdActions,
 * using the fields of the AdItem it was built with.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;

/**
 * 大图广告点击事件
 *
 */
final class DetailAdClickListener implements View.OnClickListener {

    private DetailAdLargePicLayout owner;
    private AdItem                 adModel;

    DetailAdClickListener(DetailAdLargePicLayout owner, AdItem adModel) {
        this.owner = owner;
        this.adModel = adModel;
    }

    @Override public final void onClick(View view) {
        // Call ads log under "detail_call" and every other kind under "detail_ad"; the label is
        // used only by the event on the link-opening path.
        String label =  adModel instanceof VideoCallCell? "detail_call" : "detail_ad";
        if (owner.adController != null) {
            owner.adController.startDownload();
        } else {
            AdItem ad = adModel;
            AdActions.AdClickEvent adEvent = new AdActions.AdClickEvent(owner.getContext(), label,
                    "click", ad.adId, ad.logExtra);

            AdActions.openAdUrl(owner.getContext(), ad.openUrl, ad.webUrl, ad.webTitle, ad.orientation,
                    adEvent);
        }
    }
}
