/*
 * Carries out the choice made in the reply action dialog. Index 0 copies the reply text to the
 * clipboard, and index 1 opens a report page for the reply, built on the report URL. Any other
 * index does nothing.
 */
package com.ss.android.article.base.feature.update.activity;

import android.content.DialogInterface;

import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.common.util.UrlBuilder;

final class ReplyMenuClickListener implements android.content.DialogInterface.OnClickListener {
    private ReplyLongClickListener longClickListener;

    ReplyMenuClickListener(ReplyLongClickListener replylongclicklistener) {
        this.longClickListener = replylongclicklistener;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        FeedComment feedcomment;
        switch (i) {
        case 0:
            // A null reply makes the copy choice a no-op; the clipboard label passed is empty.
            if (longClickListener.reply != null) {
                ClipboardUtils.copyText(longClickListener.holder.context, "",
                        longClickListener.reply.content);
                return;
            }
            break;
        case 1:
            UpdateDetailFragment.CommentAdapter commentadapter = longClickListener.holder;
            feedcomment = longClickListener.reply;
            // Every id must be positive, or no report page opens. For example, a reply id of 0
            // makes the tap return silently.
            if (feedcomment != null && feedcomment.user != null
                    && feedcomment.user.userId > 0L && commentadapter.outer.itemId > 0L
                    && feedcomment.id > 0L) {
                UrlBuilder urlbuilder = new UrlBuilder(AppUrls.REPORT_URL);
                urlbuilder.addParam("user_id", feedcomment.user.userId);
                urlbuilder.addParam("update_id", commentadapter.outer.itemId);
                urlbuilder.addParam("reply_id", feedcomment.id);
                // Source 3 is sent here, while ReportClickListener sends 2 when reporting the
                // shown item itself.
                urlbuilder.addParam("source", 3);
                String s = urlbuilder.build();
                ReportActivity.openReportPage(commentadapter.context, s);
            }
            return;
        }
    }
}
