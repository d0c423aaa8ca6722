/*
 * Handles a click on an embedded ad in a FeedItemCell. It first logs an "embeded_ad" click with
 * the ad id and any log_extra. Then, only for action type 1 with a phone number, it logs a call
 * event and dials that number.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.ArticleFilter;

import org.json.JSONObject;

final class EmbeddedAdClickListener implements View.OnClickListener {

    private FeedItemCell adHolder;

    EmbeddedAdClickListener (FeedItemCell adHolder) {
        this.adHolder = adHolder;
    }

    @Override
    public final void onClick(View v) {
        // Without an item or a context nothing is logged or dialed.
        if (adHolder.feedItem2 == null || adHolder.context == null)
            return;
        // extra is built outside the try block, so the call event below reuses the same object,
        // including its log_extra.
        JSONObject extra = new JSONObject();
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(adHolder.feedItem2.logExtra))
                extra.put("log_extra", adHolder.feedItem2.logExtra);
            AdEventLogger.logAdEvent(adHolder.context, "embeded_ad", "click", adHolder.feedItem2.adId, 2, extra, 2);
        } catch (Exception e) {
            // ignore
        }

        // Only action type 1 has a follow-up; every other type just logs the click.
        switch (adHolder.feedItem2.actionType) {
            case 1:
                //通话广告
                if (!android.support.a.a.AppHelpers.isEmpty(adHolder.feedItem2.phoneNumber))
                    try {
                        // The call event is logged before dialing. An exception from either step
                        // is swallowed, so a failed dial leaves the click silent.
                        AdEventLogger.logAdEvent(adHolder.context, "feed_call", "click_call", adHolder.feedItem2.adId, adHolder.feedItem2.actionType, extra, 2);
                        ArticleFilter.callPhone(adHolder.context, adHolder.feedItem2.phoneNumber);
                    } catch (Exception e) {
                        // ignore
                    }
                break;
            default:
                break;
        }
    }
}
