/*
 * Handles item clicks from a share dialog for a question. onItemClick works only once the public
 * shareData field has been set; it then logs an event under the category name with logExtra and
 * shares to WeChat timeline, WeChat chat or QQ through ShareBuilder, or hands the question to
 * ShareTextHandler. Each link share builds its target URL with tracking parameters, takes a
 * fallback title and image when the share data lacks them, and returns false from the callback in
 * every case.
 */
package com.ss.android.wenda.share;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.model.ShareData;
import com.ss.android.article.common.share.handler.ShareTextHandler;
import com.ss.android.article.common.share.stat.ShareStatReporter;
import com.ss.android.article.common.share.tracking.ShareStatistics;
import com.ss.android.article.share.handler.ShareBuilder;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.wenda.model.Question;

import org.json.JSONObject;

public final class WendaShareHandler implements ShareActionCallback {
    public ShareData shareData;
    private Activity activity;
    public JSONObject logExtra;
    private String categoryName;
    private Question question;

    public WendaShareHandler(Activity activity, String categoryName, Question question) {
        this.activity = activity;
        this.categoryName = categoryName;
        this.question = question;
    }

    /**
     * Falls back to the app name string when the share title is empty.
     */
    private String getShareTitle(ShareData shareData) {
        return android.support.a.a.AppHelpers.isEmpty(shareData.mTitle) ? this.activity.getString(im.quar.autolayout.R.string.app_name) : shareData.mTitle;
    }

    /**
     * Returns an empty string unless shareUrl, tt_from and utm_source are all non-empty. For
     * tt_from "weixin" and utm_source "weixin" it adds wxshare_count=1, tt_from=weixin,
     * utm_source=weixin, utm_medium=topic_android and utm_campaign=client_share to the share URL;
     * "mobile_qq" gets the same parameters without wxshare_count.
     */
    private static String buildShareUrl(ShareData shareData, String tt_from, String utm_source) {
        String str = "";
        String shareUrl = shareData.mShareUrl;
        if (!(android.support.a.a.AppHelpers.isEmpty(shareUrl) || android.support.a.a.AppHelpers.isEmpty(tt_from))) {
            if (android.support.a.a.AppHelpers.isEmpty(utm_source)) {
                return str;
            }
            UrlBuilder builder = new UrlBuilder(shareUrl);
            if (!android.support.a.a.AppHelpers.isEmpty(tt_from)) {
                if ("weixin".equals(tt_from) || "weixin_moments".equals(tt_from)) {
                    builder.addParam("wxshare_count", 1);
                }
                builder.addParam("tt_from", tt_from);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(utm_source)) {
                builder.addParam("utm_source", utm_source);
            }
            builder.addParam("utm_medium", "topic_android");
            builder.addParam("utm_campaign", "client_share");
            str = builder.build();
        }
        return str;
    }

    /**
     * The same string, weixin_moments or weixin, is passed as both tt_from and utm_source. The
     * statistics fields are read from the shareData field, not the parameter; onItemClick passes
     * that same field, so the two agree there.
     */
    private void shareToWechat(ShareData shareData, boolean timeline) {
        String utmSourceForTimeLine = timeline ? "weixin_moments" : "weixin";
        String token = this.shareData.mShareSource;
        String uniqueId = this.shareData.mTitle;
        int timelineFlag = timeline ? 1 : 0;
        // Record the share event before handing off to the share builder
        ShareStatReporter.currentEvent = new ShareStatistics(211, timelineFlag);
        ShareStatReporter.currentEvent.sessionTag = uniqueId;
        try {
            // Long.valueOf throws on a null or non-numeric share source, and the catch then stores
            // 0 instead.
            ShareStatReporter.currentEvent.failureCount = Long.valueOf(token);
        } catch (Exception e) {
            ShareStatReporter.currentEvent.failureCount = Long.valueOf(0);
        }
        ShareBuilder shareDialogController = new ShareBuilder(this.activity, AppSettings2.getInstance().getShareChannel());
        // A timeline share uses the title as its text, while a chat share uses the share content;
        // the builder is given the share channel from AppSettings2.
        shareDialogController.withAction(timeline ? ShareAction.wxtimeline : ShareAction.wx).withTargetUrl(buildShareUrl(shareData, utmSourceForTimeLine, utmSourceForTimeLine)).withTitle(getShareTitle(shareData)).withText(timeline ? getShareTitle(shareData) : shareData.mContent).withImage(new ShareImageBean(getShareImageUrl(shareData))).share();
    }

    /**
     * Substitutes a fixed default image URL when the share data has none.
     */
    private static String getShareImageUrl(ShareData shareData) {
        String image_url = shareData.mImageUrl;
        return android.support.a.a.AppHelpers.isEmpty(image_url) ? "http://images.example/medium/6399/2275149767" : image_url;
    }

    @Override
    public final boolean onItemClick(ShareChannel item, View view, ShareDialog controller) {
        boolean success = false;
        if (this.shareData != null) {
            success = true;
        }
        if (success) {
            switch (item.type) {
                case 1:
                    EventLogger.logEvent(this.activity, this.categoryName, "share_weixin_moments", 0, 0, this.logExtra);
                    shareToWechat(this.shareData, true);
                    break;
                case 2:
                    EventLogger.logEvent(this.activity, this.categoryName, "share_weixin", 0, 0, this.logExtra);
                    shareToWechat(this.shareData, false);
                    break;
                case 3:
                    EventLogger.logEvent(this.activity, this.categoryName, "share_qq", 0, 0, this.logExtra);
                    ShareData shareData = this.shareData;
                    // Unlike the WeChat path, this builder is created without a share channel, and
                    // no ShareStatReporter event is recorded.
                    ShareBuilder shareDialogController = new ShareBuilder(this.activity);
                    String buildShareUrl = buildShareUrl(shareData, "mobile_qq", "mobile_qq");
                    String shareTitle = getShareTitle(shareData);
                    String shareContent = shareData.mContent;
                    shareDialogController.withAction(ShareAction.qq).withText(shareContent).withTitle(shareTitle).withTargetUrl(buildShareUrl).withImage(new ShareImageBean(getShareImageUrl(shareData))).share();
                    break;
                case 11:
                    // Shares from the Question rather than from shareData, and no event is logged
                    // for this type.
                    new ShareTextHandler(this.activity).share(this.question, new Object[0]);
                    break;
            }
        }
        // Returns false whether or not a share was started.
        return false;
    }
}
