/*
 * Handles taps on the whole ad card. When the layout has a presenter, which only VideoItem ads
 * get, the tap starts the download. Otherwise it builds a click event tagged "detail_call" for
 * VideoCallCell models or "detail_ad" for others, and opens the ad's URL with it.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;

/**
 * Click event for ad item.
 */
final class AdClickListener implements View.OnClickListener {
    private AdItem model;
    private DetailAdGroupPicLayout layout;

    AdClickListener(DetailAdGroupPicLayout layout, AdItem model) {
        this.layout = layout;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // The tag is only used on the URL-opening branch.
        String tag = model instanceof VideoCallCell ? "detail_call" : "detail_ad";
        if (layout.presenter != null) {
            layout.presenter.startDownload();
        } else {
            AdActions.AdClickEvent event = new AdActions.AdClickEvent(layout.getContext(), tag, "click", model.id, model.logExtra, 1);
            AdActions.openAdUrl(layout.getContext(), model.openUrl, model.webUrl, model.webTitle, model.orientation, event);
        }
    }
}
