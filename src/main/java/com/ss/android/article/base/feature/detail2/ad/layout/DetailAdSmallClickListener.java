/*
 * Opens the small-picture ad's link when its card is tapped. The open URL has its local scheme
 * replaced and common log parameters added, and only a non-empty result is logged as a "detail_ad"
 * click and then opened.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import android.view.View;

import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

/**
 * 小图广告点击事件
 *
 */
public final class DetailAdSmallClickListener implements View.OnClickListener {
    private DetailAdSmallLayout  mLayout;
    private ArticleInfo mInfo;

    public DetailAdSmallClickListener(DetailAdSmallLayout layout, ArticleInfo info) {
        mLayout = layout;
        mInfo = info;
    }

    @Override
    public final void onClick(View v) {
        // mInfo.bannerAd must be non-null here; the extra JSON is read from the layout at click
        // time, not when the listener is built.
        String url = AppLog.addCommonParams(AdsAppActivity.replaceLocalScheme(mInfo.bannerAd.openUrl), false);
        if (!android.support.a.a.AppHelpers.isEmpty(url)) {
            EventLogger.onEvent(mLayout.getContext(), "detail_ad",
                    "click", mInfo.bannerAd.adId, 0, mLayout.extraJson);
            UrlOpener.openUrl(mLayout.getContext(), url);
        }
    }
}
