/*
 * Click handler for the detail ad held by DetailAdHolder. Without an ad schema it does nothing.
 * Otherwise it logs a "click_card" event labelled by ad type, then opens the ad: "app" ads go
 * through the download model's click handling, other download-model ads go through
 * AdActions.openAd, and with no download model the schema URL is opened directly.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ad.action.AdActions;

import org.json.JSONObject;

final class AdClickListener implements android.view.View.OnClickListener {
    private DetailAdHolder holder;

    AdClickListener(DetailAdHolder detailAdHolder) {
        this.holder = detailAdHolder;
    }

    @Override
    public final void onClick(View v) {
        // Every branch below uses the schema as its target URL, so a missing schema ends the click
        // early.
        if (this.holder.adInfo == null || this.holder.adInfo.schema == null) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject();
            if (!android.support.a.a.AppHelpers.isEmpty(this.holder.feedAd.logExtra)) {
                object.put("log_extra", this.holder.feedAd.logExtra);
            }
        } catch (Exception e) {
        }
        if (this.holder.feedAd != null) {
            // The ad type sets the label: "app" gives "detail_download_ad", "action" gives
            // "detail_call", "web" gives "embeded_ad", and any other type gives an empty label.
            EventLogger.onEvent(this.holder.context,
                    "app".equals(this.holder.feedAd.type) ? "detail_download_ad"
                            : "action".equals(this.holder.feedAd.type) ? "detail_call"
                            : "web".equals(this.holder.feedAd.type) ? "embeded_ad" : "",
                    "click_card", this.holder.feedAd.adId, 0L, object);
        }
        if (this.holder.feedAd != null) {
            if ("app".equals(this.holder.feedAd.type)) {
                // An app ad with no web URL falls back to the schema before its click is handled.
                if (TextUtils.isEmpty(this.holder.feedAd.webUrl)) {
                    this.holder.feedAd.webUrl = this.holder.adInfo.schema;
                }
                this.holder.feedAd.handleClick(this.holder.context, 1, null, null, 2);
            } else {
                AdActions.AdClickEvent clickEvent =
                        new AdActions.AdClickEvent(this.holder.context, "detail_ad", null, this.holder.feedAd.adId,
                                this.holder.feedAd.logExtra);
                AdActions.openAd(this.holder.context, "", this.holder.adInfo.schema, "", this.holder.feedAd.groupId,
                        clickEvent);
            }
        } else {
            UrlOpener.openUrl(this.holder.context, this.holder.adInfo.schema);
        }
    }
}
