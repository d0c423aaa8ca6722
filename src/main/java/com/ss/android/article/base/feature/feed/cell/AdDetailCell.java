/*
 * Renders a feed card for a local merchant ad taken from the feed item's lbsAd, by overriding
 * hooks of BaseFeedCard. updateVisibility caches that ad in adInfo and then runs the base binding,
 * the images, the title and the info row. The other overrides, which size images, set the tag
 * label, pick the source and open the ad, all read adInfo and do nothing while it is null.
 * bindCardView opens the ad's openUrl and then logs an "embeded_ad" click event with the ad id and
 * any log_extra.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.CommerceItem;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.CellListener;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class AdDetailCell extends BaseFeedCard {

    /**
     * Ad model for the item last bound. It is assigned only in updateVisibility, so every other
     * override sees the ad from the latest bind. While it is null those overrides skip their work.
     */
    private CommerceItem adInfo;

    public AdDetailCell(Context context, NetworkMonitor networkMonitor,
                        FeedActionCallback feedActionListener,
                        ActionRecorder actionRecorder, int cellType, CellListener cellListener,
                        int feedStyle, int layoutType,
                        int imageSectionStyle, int imageSectionBg, int imageSectionBottomContainerResId,
                        AtomicBoolean isNightModeToggled) {
        super(context, networkMonitor, feedActionListener, actionRecorder, cellType, cellListener,
                feedStyle, layoutType, imageSectionStyle, imageSectionBg, imageSectionBottomContainerResId,
                isNightModeToggled);
    }

    @Override
    protected final void updateTextColors() {
        super.updateTextColors();
        // Runs after super.updateTextColors, so this label color and background are the last ones
        // set during a theme refresh.
        if (tagLabel != null) {
            tagLabel.setTextColor(ContextCompat.getColor(context, com.ss.android.essay.criticism.R.color.cc));
            tagLabel.setBackgroundResource(com.ss.android.essay.criticism.R.drawable.iz);
        }
    }

    @Override
    protected final void updateVisibility() {
        if (feedItem == null) {
            return;
        }
        // adInfo is refreshed from the current item before anything else. If the item has no
        // lbsAd, the method returns before super.updateVisibility and the views keep whatever they
        // were last bound to.
        adInfo = feedItem.lbsAd;
        if (adInfo == null) {
            return;
        }
        super.updateVisibility();
        updateTagText();
        // adInfo.count sizes both the detail and the download sections; refreshStyles returns the
        // same value.
        inflateDetailSection(adInfo.count);
        inflateDownloadSection(adInfo.count);
        UIUtils.setViewVisibility(infoTitle, View.GONE);
        UIUtils.setViewVisibility(extraText, View.GONE);
        UIUtils.setViewVisibility(videoSection, View.VISIBLE);
        UIUtils.setViewVisibility(videoSectionRoot, View.VISIBLE);
        UIUtils.setViewVisibility(videoCover, View.VISIBLE);
        bindImages(adInfo.image);
        bindTitle(adInfo.description, adInfo.count);

        infoLayout.setVisibility(View.VISIBLE);
        // The info row gets its data and its dislike and more-action listeners before setInfo
        // hands it the filled CardInfo.
        InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
        fillLayout(cardInfo);
        infoLayout.setDislikeOnClickListener(popIconClickListener);
        infoLayout.setMoreActionClickListener(moreClickListener);
        infoLayout.setInfo(cardInfo);

        String bottomText = null;

        // The tag text is built only when merchantArea is non-empty. For example, merchantArea
        // "Downtown", shop "Cafe" and distance "1.2km" give "Downtown / Cafe 1.2km". Otherwise
        // tagText keeps its previous text.
        if (adInfo != null && !android.support.a.a.AppHelpers.isEmpty(adInfo.merchantArea)) {
            bottomText = (adInfo.merchantArea + " / " + adInfo.shop + " " + adInfo.distance);
        }
        if (!android.support.a.a.AppHelpers.isEmpty(bottomText) && tagText != null) {
            tagText.setText(bottomText);
        }

        if (adInfo != null) {
            bottomText = null;
            if (extraContainer != null)
                extraContainer.setVisibility(View.VISIBLE);
            if (extraTitle != null)
                extraTitle.setText(adInfo.price);
            if (extraSubtitle != null) {
                extraSubtitle.setText(adInfo.value);
                // setFlags replaces the paint's whole flag set, leaving only the strike-through
                // flag on the original-value text.
                extraSubtitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Sales text is written only when it is non-empty; otherwise tagSubtext keeps whatever
            // it showed before.
            if (tagSubtext != null && !android.support.a.a.AppHelpers.isEmpty(adInfo.sales)) {
                bottomText = adInfo.sales;
                if (!android.support.a.a.AppHelpers.isEmpty(bottomText)) {
                    tagSubtext.setText(bottomText);
                }
            }
        }

        // These final visibility calls win over earlier steps. The extra container is shown, and
        // the video footer, download container and bottom bar are hidden, whatever the sections
        // above set.
        updateImageSectionStyle();
        UIUtils.setViewVisibility(extraContainer, View.VISIBLE);
        UIUtils.setViewVisibility(videoFooter, View.GONE);
        UIUtils.setViewVisibility(downloadContainer, View.GONE);
        UIUtils.setViewVisibility(bottomBar, View.GONE);
    }



    @Override
    protected final void bindSingleImage(ImageInfo imageInfo) {
        // The base image binding is skipped entirely unless the ad, the tag label and the image
        // are all present.
        if (adInfo == null || tagLabel == null || imageInfo == null) {
            return;
        }
        super.bindSingleImage(imageInfo);
        // The appointment text alone decides the tag label. Empty text hides the label; any other
        // text shows the label with that text.
        if (android.support.a.a.AppHelpers.isEmpty(adInfo.appointment)) {
            UIUtils.setViewVisibility(tagLabel, View.GONE);
        } else {
            UIUtils.setViewVisibility(tagLabel, View.VISIBLE);
            tagLabel.setText(adInfo.appointment);
        }
    }

    @Override
    protected final void updateVideoStyle() {
        if (foregroundImage == null) return;
        // The foreground image is sized to the ad image's aspect ratio, using the screen image
        // width on wide screens and imageSize otherwise. For example, a width of 720 with a
        // 640x360 image gives a height of 720*360/640 = 405. The integer division truncates the
        // result.
        if (adInfo == null || adInfo.image == null || !adInfo.image.isValid()) {
            return;
        }
        ViewGroup.LayoutParams params = foregroundImage.getLayoutParams();
        if (android.support.a.a.AppHelpers.isWideScreen(context)) {
            params.width = CellDimensions.screenImageWidth;
            params.height = CellDimensions.screenImageWidth * adInfo.image.mHeight / adInfo.image.mWidth;
        } else {
            params.width = imageSize;
            params.height = imageSize * adInfo.image.mHeight / adInfo.image.mWidth;
        }
    }

    @Override
    protected final void ensureImageLoaded() {
        if (videoCover == null) return;
        if (adInfo == null || adInfo.image == null || !adInfo.image.isValid()) {
            return;
        }
        // layoutType is used as the target width. For example, 600 with a 400x300 image gives a
        // cover height of 600*300/400 = 450.
        int height = layoutType * adInfo.image.mHeight / adInfo.image.mWidth;
        setViewHeight(videoCover, height);
    }

    @Override
    protected final void bindCardView(View view) {
        // Nothing is opened or logged without a context, an ad and a non-empty openUrl.
        if (context == null || adInfo == null
                || android.support.a.a.AppHelpers.isEmpty(adInfo.openUrl)) {
            return;
        }
        // The URL is opened before the event is built. Any exception while building or logging the
        // event is swallowed, so logging never undoes the navigation.
        UrlOpener.open(this.context, adInfo.openUrl);
        try {
            JSONObject extra = new JSONObject();
            if (!android.support.a.a.AppHelpers.isEmpty(adInfo.logExtra))
                extra.put("log_extra", adInfo.logExtra);
            EventLogger.onEvent(context, "embeded_ad", "click", adInfo.adId, 1, extra);
        }
        catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected final int refreshStyles() {
        // Returns 0 before any ad is bound; otherwise it returns the same count that sized the
        // detail and download sections.
        return adInfo == null? 0: adInfo.count;
    }

    @Override
    protected final String updateImageRowStyle() {
        // Returns null until an ad is bound.
        return  adInfo == null ? null : adInfo.adLabel;
    }

    @Override
    protected final int updateFooterStyle() {
        return 30;
    }

    @Override
    protected final void fillSourceInfo(InfoLayout.CardInfo cardInfo) {
        if (adInfo == null)
            return;

        // 没有来源时使用备用来源
        String pureBottomText = android.support.a.a.AppHelpers.isEmpty(adInfo.source) ? adInfo.shop : adInfo.source;
        if (!android.support.a.a.AppHelpers.isEmpty(pureBottomText)) {
            cardInfo.flags |= 1;
            cardInfo.source = pureBottomText;
        }
    }
}
