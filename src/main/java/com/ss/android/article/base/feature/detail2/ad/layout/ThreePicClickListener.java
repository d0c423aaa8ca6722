/*
 * Handles a tap on the three-picture ad card. With a download presenter the tap starts the
 * download; otherwise a click event is logged and the ad's link is opened through AdActions, using
 * the fields of the item this listener holds.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;

/**
 * 3图广告点击事件
 *
 */
final class ThreePicClickListener implements View.OnClickListener {

    private AdItem                 adModel;
    private DetailAdThreePicLayout owner;

    ThreePicClickListener(DetailAdThreePicLayout owner, AdItem adModel) {
        this.owner = owner;
        this.adModel = adModel;
    }

    @Override
    public final void onClick(View view) {
        // Call ads log under "detail_call" and all others under "detail_ad"; the label is used
        // only on the link-opening path.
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
