/*
 * Handles a click on the related large-video entry of an article detail header by picking one of
 * three ways to open it. It reads the related video's ids, open-page URL and outer schema from the
 * ArticleInfo given at construction, and uses the header's activity for logging and navigation. If
 * the outer schema is non-empty and the named external app package is installed, the schema is
 * opened there. Otherwise a non-empty open-page URL is converted and opened. Failing both, a
 * NewDetailActivity is started for the related group.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.content.Intent;
import android.support.a.a.AppHelpers;
import android.view.View;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.schema.UrlConverter;
import com.ss.android.newmedia.util.UrlOpener;

final class LargeVideoClickListener implements View.OnClickListener {
    private ArticleInfo    info;
    private ArticleDetailHeader owner;

    LargeVideoClickListener(ArticleDetailHeader owner, ArticleInfo info) {
        this.owner = owner;
        this.info  = info;
    }

    @Override
    public final void onClick(View v) {
        if (info != null) {
            ArticleDetailHeader owner = this.owner;
            long groupId = info.relatedVideoGroupId;
            long itemId = info.relatedVideoItemId;
            int aggrType = info.relatedVideoAggrType;
            long fromGroupId = info.groupId;
            String openPageUrl = info.relatedVideoOpenPageUrl;
            String outerSchema = info.relatedVideoOuterSchema;
            // Nothing happens unless both the related group id and the current article's group id
            // are positive; a zero or negative id also skips the logging.
            if (groupId > 0L && fromGroupId > 0L) {
                try {
                    // The click event is logged before any navigation, so it is recorded even when
                    // the opening step throws and the catch below swallows the error.
                    EventLogger.logEvent(owner.activity, "detail", "click_large_video");
                    if (!AppHelpers.isEmpty(outerSchema) && UrlOpener.isAppInstalled(owner.activity, "com.youku.phone", outerSchema)) {
                        UrlOpener.openSchema(owner.activity, outerSchema);
                        EventLogger.logEvent(owner.activity, "detail", "enter_youku");
                    } else if (!AppHelpers.isEmpty(openPageUrl)) {
                        UrlOpener.openSchema(owner.activity, UrlConverter.convert(openPageUrl));
                    } else {
                        Intent intent = new Intent(owner.activity, NewDetailActivity.class);
                        intent.putExtra("view_single_id", true);
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("item_id", itemId);
                        intent.putExtra("aggr_type", aggrType);
                        intent.putExtra("detail_source", "click_related");
                        if (fromGroupId > 0L) {
                            intent.putExtra("from_gid", fromGroupId);
                        }
                        owner.activity.startActivity(intent);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
