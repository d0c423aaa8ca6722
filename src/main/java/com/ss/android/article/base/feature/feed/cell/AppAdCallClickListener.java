/*
 * Reports a tap on an embedded ad's action button and, for call-type ads, dials the ad's number. A
 * click event is logged first, with the ad's log_extra when present. The same JSON payload is then
 * reused for the call event.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.ArticleFilter;

import org.json.JSONObject;

/**
 * Holds its AppAdViewHolder and reads that holder's context and embeddedAd only when a tap
 * happens. It therefore sees whatever ad the holder is bound to at that moment.
 */
final class AppAdCallClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View view) {
        if (adView.embeddedAd != null && adView.context != null) {
            JSONObject json = new JSONObject();
            try {
                if (!AppHelpers.isEmpty(adView.embeddedAd.logExtra))
                    json.put("log_extra", adView.embeddedAd.logExtra);
                // Logging failures are swallowed, so the type check below still runs even when
                // building the payload or logging throws.
                AdEventLogger.logAdEvent(adView.context, "embeded_ad", "click", adView.embeddedAd.adId, 2L, json, 2);
            } catch (Exception e1) { }
            // Only type 1 with a non-empty phone number leads to a call. Any other type gets just
            // the click log above.
            switch (adView.embeddedAd.type) {
                case 1:
                    if (!AppHelpers.isEmpty(adView.embeddedAd.phoneNumber)) {
                        try {
                            AdEventLogger.logAdEvent(adView.context, "feed_call", "click_call", adView.embeddedAd.adId, adView.embeddedAd.type, json, 2);
                            ArticleFilter.dial(adView.context, adView.embeddedAd.phoneNumber);
                        } catch (Exception e) { }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    AppAdCallClickListener(AppAdViewHolder holder) {
        adView = holder;
    }
    
    private AppAdViewHolder adView;
}
