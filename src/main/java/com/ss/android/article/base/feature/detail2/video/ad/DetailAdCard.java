/*
 * Ad card for the video detail list, built on BaseAdCard. bindAd takes the ad from a FeedCell and
 * runs the base card's text, layout, size, padding and theme updates. It then removes the
 * horizontal padding and hides the title, icon and info views. A click sends a "detail_ad_list"
 * click event carrying the ad's log extra, then opens the ad through AdActions with its open URL,
 * web URL and card title. The Article-based bindData is empty, so only bindAd fills this card.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.FeedCell;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class DetailAdCard extends BaseAdCard {
    /**
     * Set by bindAd. It stays null until a valid ad is bound, and while it is null a click does
     * nothing.
     */
    private AdItem adModel = null;

    public DetailAdCard(Context context, NetworkMonitor networkMonitor, ImageLoader2 imageLoader,
                        ImageLoader2 icoImageLoader, int listType, int screenWidth, int adMarginLeft,
                        int adMarginRight) {
        super(context, networkMonitor, imageLoader, icoImageLoader, listType, screenWidth, adMarginLeft, adMarginRight);
        // The height keeps a 190:124 ratio to the width passed as imageHeight, for example 1080
        // gives 704.
        this.imageHeight = (this.imageHeight * 124) / 190;
    }

    protected final void initViews() {
    }

    @Override
    public final void bindViews(View v) {
        super.bindViews(v);
    }

    @Override
    public final void bindData(Article article, long behaviorTime, int pageTimes) {
    }

    public final void bindAd(FeedCell cell) {
        // A null cell, missing ad info or a non-positive ad id leaves the card's earlier state
        // untouched.
        if (cell == null || cell.adInfo == null || cell.adInfo.adId <= 0) {
            return;
        }
        this.adModel = cell.adInfo;
        this.feedItem = cell.card;
        // A non-positive groupFlags is replaced with the fixed value 32865, so the bind steps that
        // follow see a positive flag set.
        if (this.feedItem.groupFlags <= 0) {
            this.feedItem.groupFlags = 32865;
        }
        bindText();
        updateLayout();
        updateTextSize();
        updatePadding();
        updateTheme();
        // Runs after updatePadding, so it overrides the horizontal padding set there while keeping
        // the vertical padding.
        this.container.setPadding(0, container.getPaddingTop(), 0, container.getPaddingBottom());
        this.iconView.setImageDrawable((Drawable) null);
        UIUtils.setViewVisibility(this.titleView, View.GONE);
        UIUtils.setViewVisibility(this.iconView, View.GONE);
        UIUtils.setViewVisibility(this.infoView, View.GONE);
    }

    @Override
    protected final void onItemClick(View v) {
        if (adModel == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("is_ad_event", 1);
            obj.put("log_extra", adModel.logExtra);
            AdEventLogger.sendAdEvent(context, "detail_ad_list", "click", adModel.adId, 0, obj, 1);
        } catch (JSONException e) {
        }
        AdActions.AdClickEvent clickEvent =
                new AdActions.AdClickEvent(context, "detail_ad", null, adModel.adId, adModel.logExtra);
        AdActions.openAd(context, adModel.openUrl, adModel.webUrl, feedItem.title, 0, clickEvent);
    }
}
