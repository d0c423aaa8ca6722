/*
 * Handles taps on the large-picture call ad in the article detail. It sends the call and click
 * events for the owner layout's ad, then hands the ad's phone number to ArticleFilter.dialPhone
 * with the owner's context.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.ArticleFilter;

/**
 * 大图电话广告点击事件
 *
 */
final class LargePicCallClickListener implements View.OnClickListener {
    /**
     * Supplies only the number to dial; the ad id and log extra are read from the owner at tap
     * time.
     */
    private VideoCallCell              adModel;
    private DetailAdLargePicLayout owner;

    LargePicCallClickListener(DetailAdLargePicLayout owner, VideoCallCell adModel) {
        this.owner = owner;
        this.adModel = adModel;
    }

    @Override public final void onClick(View v) {
        // Two events are logged, "click_call" and then "click", both before dialling, using the ad
        // id and log extra the layout stored in bindData.
        AdEventLogger.logAdEvent(owner.getContext(), "detail_call", "click_call", owner
                .adId, 0, owner.logExtraJson, 1);
        AdEventLogger.logAdEvent(owner.getContext(), "detail_call", "click", owner.adId, 0, owner
                .logExtraJson, 1);
        ArticleFilter.dialPhone(owner.getContext(), adModel.phoneNumber);
    }
}
