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

/**
 * Feed card for a commerce ad, built from cellRef.commerceItem.
 */
public final class AdDetailCell extends BaseFeedCard {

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
    protected final void refreshTheme() {
        super.refreshTheme();
        if (labelView != null) {
            labelView.setTextColor(ContextCompat.getColor(context, com.ss.android.essay.criticism.R.color.cc));
            labelView.setBackgroundResource(com.ss.android.essay.criticism.R.drawable.iz);
        }
    }

    @Override
    protected final void bindView() {
        // Without a cell or a commerce item the card is left unbound; the base bind does not run
        // either.
        if (cellRef == null) {
            return;
        }
        adInfo = cellRef.commerceItem;
        if (adInfo == null) {
            return;
        }
        super.bindView();
        bindAdLabel();
        bindCountText(adInfo.count);
        bindCountLayout(adInfo.count);
        UIUtils.setViewVisibility(abstractView, View.GONE);
        UIUtils.setViewVisibility(extraInfoView, View.GONE);
        UIUtils.setViewVisibility(imageLayout, View.VISIBLE);
        UIUtils.setViewVisibility(imageContainer, View.VISIBLE);
        UIUtils.setViewVisibility(imageWrapper, View.VISIBLE);
        bindImage(adInfo.image);
        bindDescription(adInfo.description, adInfo.count);

        infoLayout.setVisibility(View.VISIBLE);
        InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
        buildCardInfo(cardInfo);
        infoLayout.setDislikeOnClickListener(popIconClickListener);
        infoLayout.setMoreActionClickListener(moreClickListener);
        infoLayout.setInfo(cardInfo);

        String bottomText = null;

        // The address line is set only when merchant info exists, formatted as "area / shop
        // distance"; otherwise the previous text is kept.
        if (adInfo != null && adInfo.hasMerchantInfo()) {
            bottomText = (adInfo.merchantArea + " / " + adInfo.shop + " " + adInfo.distance);
        }
        if (!android.support.a.a.b.c(bottomText) && commerceAddressView != null) {
            commerceAddressView.setText(bottomText);
        }

        if (adInfo != null) {
            // bottomText is reused here for the sales text.
            bottomText = null;
            if (commerceLayout != null)
                commerceLayout.setVisibility(View.VISIBLE);
            if (priceView != null)
                priceView.setText(adInfo.price);
            if (originalPriceView != null) {
                originalPriceView.setText(adInfo.value);
                // The original price is drawn struck through, beside the current price.
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (salesView != null && !android.support.a.a.b.c(adInfo.sales)) {
                bottomText = adInfo.sales;
                if (!android.support.a.a.b.c(bottomText)) {
                    salesView.setText(bottomText);
                }
            }
        }

        updateImageSectionStyle();
        UIUtils.setViewVisibility(commerceLayout, View.VISIBLE);
        UIUtils.setViewVisibility(videoInfoLayout, View.GONE);
        UIUtils.setViewVisibility(downloadLayout, View.GONE);
        UIUtils.setViewVisibility(bottomBarLayout, View.GONE);
    }



    @Override
    protected final void onImageBound(ImageInfo imageInfo) {
        // The base image handling is skipped until the ad, the label view and the image are all
        // present. The label shows the appointment text, or is hidden when that text is empty.
        if (adInfo == null || labelView == null || imageInfo == null) {
            return;
        }
        super.onImageBound(imageInfo);
        if (android.support.a.a.b.c(adInfo.appointment)) {
            UIUtils.setViewVisibility(labelView, View.GONE);
        } else {
            UIUtils.setViewVisibility(labelView, View.VISIBLE);
            labelView.setText(adInfo.appointment);
        }
    }

    @Override
    protected final void updateImageLayout() {
        if (largeImageView == null) return;
        if (adInfo == null || adInfo.image == null || !adInfo.image.isValid()) {
            return;
        }
        // Height keeps the image's aspect ratio using integer math. For example, width 690 with a
        // 1200x600 image gives 690*600/1200 = 345.
        ViewGroup.LayoutParams params = largeImageView.getLayoutParams();
        if (android.support.a.a.b.o(context)) {
            params.width = CellDimensions.screenImageWidth;
            params.height = CellDimensions.screenImageWidth * adInfo.image.mHeight / adInfo.image.mWidth;
        } else {
            params.width = imageWidth;
            params.height = imageWidth * adInfo.image.mHeight / adInfo.image.mWidth;
        }
    }

    @Override
    protected final void updateImageSectionHeight() {
        if (imageSectionView == null) return;
        if (adInfo == null || adInfo.image == null || !adInfo.image.isValid()) {
            return;
        }
        // layoutType is used here as the width of the scale. For example, 300 with a 1200x600
        // image gives a height of 150.
        int height = layoutType * adInfo.image.mHeight / adInfo.image.mWidth;
        setViewHeight(imageSectionView, height);
    }

    @Override
    protected final void onItemClick(View view) {
        // Clicks are ignored without a context, an ad or an open URL. The URL is opened first, and
        // a logging failure cannot undo that.
        if (context == null || adInfo == null
                || android.support.a.a.b.c(adInfo.openUrl)) {
            return;
        }
        UrlOpener.open(this.context, adInfo.openUrl);
        try {
            JSONObject extra = new JSONObject();
            if (!android.support.a.a.b.c(adInfo.logExtra))
                extra.put("log_extra", adInfo.logExtra);
            EventLogger.onEvent(context, "embeded_ad", "click", adInfo.adId, 1, extra);
        }
        catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected final int getCount() {
        return adInfo == null? 0: adInfo.count;
    }

    @Override
    protected final String getLabel() {
        return  adInfo == null ? null : adInfo.adLabel;
    }

    @Override
    protected final int getLabelType() {
        return 30;
    }

    @Override
    protected final void fillSourceInfo(InfoLayout.CardInfo cardInfo) {
        if (adInfo == null)
            return;

        // 没有来源时使用备用来源
        String pureBottomText = android.support.a.a.b.c(adInfo.source) ? adInfo.defaultSource : adInfo.source;
        if (!android.support.a.a.b.c(pureBottomText)) {
            cardInfo.flags |= 1;
            cardInfo.name = pureBottomText;
        }
    }
}
