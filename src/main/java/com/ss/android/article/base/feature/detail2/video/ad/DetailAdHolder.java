/*
 * View holder for the ad block on the video detail page. bind fills the container from a UrlInfo
 * and, when one is given, a DownloadAdModel. It shows an image icon or a one-letter text badge,
 * the title and description when they are non-empty, and an action button for download ads. A null
 * UrlInfo, or a download ad that says it should hide, collapses the container and removes its
 * click listener; the hide case also logs a "hide" ad event. Clicks go to AdClickListener, which
 * reads adInfo, feedAd and context from this holder.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.UrlInfo;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.ui.AdButtonDetailLayout;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.ad.action.AdItem;

import org.json.JSONObject;

public final class DetailAdHolder {
    public AdButtonDetailLayout actionButton;
    public RelativeLayout container;
    public NightModeAsyncImageView icon;
    public TextView iconText;
    public DownloadAdModel feedAd;
    public TextView titleView;
    public TextView descriptionView;
    UrlInfo adInfo;
    /**
     * The night-mode state last applied, so updateNightMode restyles only when the global setting
     * changes. Because it starts false, a first call in day mode does nothing.
     */
    private boolean nightMode = false;
    Context context;
    private View.OnClickListener clickListener = new AdClickListener(this);

    public DetailAdHolder(Context context) {
        this.context = context;
    }

    public final void updateNightMode() {
        boolean isNightMode = AppSettings2.getInstance().isNightMode();
        if (nightMode != isNightMode) {
            nightMode = isNightMode;
            if (iconText != null) {
                iconText.setBackgroundResource(R.drawable.bl);
                iconText.setTextColor(ContextCompat.getColor(context, R.color.bs));
            }
        }
    }

    public final void bind(AdItem adModel, UrlInfo adInfo) {
        if (adInfo == null) {
            this.feedAd = null;
            this.adInfo = null;
            UIUtils.setViewVisibility(this.container, View.GONE);
            UIUtils.setClickListener(false, this.container, null);
            return;
        }
        // feedAd is replaced only by a DownloadAdModel. A null model or any other type keeps the
        // value from the previous bind.
        if (adModel != null && adModel instanceof DownloadAdModel) {
            this.feedAd = (DownloadAdModel) adModel;
        }
        if (this.feedAd == null || !this.feedAd.shouldHide(context)) {
            this.adInfo = adInfo;
            UIUtils.setViewVisibility(this.container, View.VISIBLE);
            UIUtils.setClickListener(true, this.container, this.clickListener);
            // An image URL takes precedence. With no URL but a label, the icon is made invisible
            // rather than gone, so it keeps its space, and the badge shows the label's first
            // character: "Sponsor" gives "S".
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.url)) {
                this.icon.setVisibility(View.VISIBLE);
                this.icon.setUrl(adInfo.url);
                this.iconText.setVisibility(View.GONE);
            } else if (!android.support.a.a.AppHelpers.isEmpty(adInfo.label)) {
                this.icon.setVisibility(View.INVISIBLE);
                this.iconText.setVisibility(View.VISIBLE);
                this.iconText.setText(adInfo.label.substring(0, 1));
            }
            // setUrl runs here whichever branch was taken above, including when the URL is empty.
            this.icon.setUrl(adInfo.url);
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.name)) {
                this.titleView.setText(adInfo.name);
                UIUtils.setViewVisibility(this.titleView, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(this.titleView, View.GONE);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.text)) {
                this.descriptionView.setText(adInfo.text);
                UIUtils.setViewVisibility(this.descriptionView, View.VISIBLE);
            } else {
                UIUtils.setViewVisibility(this.descriptionView, View.GONE);
            }
            if (this.feedAd != null) {
                // The button is shown only when bindAd returns true. A false result leaves its
                // visibility as it was.
                if (this.actionButton.bindAd(this.feedAd)) {
                    UIUtils.setViewVisibility(this.actionButton, View.VISIBLE);
                }
            } else {
                UIUtils.setViewVisibility(this.actionButton, View.GONE);
            }
            updateNightMode();
        } else {
            // This branch is reached only with a non-null feedAd whose shouldHide returned true. A
            // logging failure is swallowed, and the container is hidden anyway.
            try {
                JSONObject obj = new JSONObject();
                if (!android.support.a.a.AppHelpers.isEmpty(this.feedAd.logExtra)) {
                    obj.put("log_extra", this.feedAd.logExtra);
                }
                AdEventLogger.sendAdEvent(context, "detail_download_ad", "hide", this.feedAd.adId, 0L, obj, 2);
            } catch (Exception e) {
            }
            UIUtils.setViewVisibility(this.container, View.GONE);
            UIUtils.setClickListener(false, this.container, null);
        }
    }
}
