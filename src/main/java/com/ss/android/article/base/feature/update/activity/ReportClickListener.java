/*
 * Opens a report page for the content shown in an UpdateDetailFragment. With item source 5, the
 * report names a comment and needs positive comment, item and user ids. Any other source reports
 * the item and needs positive item and user ids. Both paths send source 2, and nothing happens
 * when userInfo is null or a needed id is not positive.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.common.util.UrlBuilder;

final class ReportClickListener implements android.view.View.OnClickListener {
    private UpdateDetailFragment detail;

    ReportClickListener(UpdateDetailFragment updatedetailfragment) {
        this.detail = updatedetailfragment;
    }

    public final void onClick(View view) {
        if (detail.userInfo != null) {
            if (5 == detail.itemSource) {
                // For example, commentId 0 with source 5 stops here and does not fall back to
                // reporting the item.
                if (detail.commentId > 0L && detail.itemId > 0L && detail.userInfo.mUserId > 0L) {
                    UrlBuilder urlbuilder = new UrlBuilder(AppUrls.REPORT_URL);
                    urlbuilder.addParam("user_id", detail.userInfo.mUserId);
                    urlbuilder.addParam("comment_id", detail.commentId);
                    urlbuilder.addParam("update_id", detail.itemId);
                    urlbuilder.addParam("source", 2);
                    String s = urlbuilder.build();
                    ReportActivity.openReportPage(detail.getContext(), s);
                }
            } else if (detail.itemId > 0L && detail.userInfo.mUserId > 0L) {
                UrlBuilder urlbuilder = new UrlBuilder(AppUrls.REPORT_URL);
                urlbuilder.addParam("user_id", detail.userInfo.mUserId);
                urlbuilder.addParam("update_id", detail.itemId);
                urlbuilder.addParam("source", 2);
                String s = urlbuilder.build();
                ReportActivity.openReportPage(detail.getContext(), s);
            }
        }
    }
}
