/*
 * Once the article's media id arrives, shares the current article by email. It takes the detail
 * HTML, rewrites page-only markup into mail-friendly HTML, and wraps it with an app link, share
 * links and footer text. It then opens a chooser for a message/rfc822 SEND intent. It acts only
 * when the presenter's view is attached, the article's groupId equals the given id, and the data
 * is not flagged. Empty content shows a toast instead.
 */
package com.ss.android.article.base.feature.detail2.share;

import android.content.Context;
import android.content.Intent;
import android.text.Html;

import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

final class ShareTask implements ArticleShareHelper.ItemIdCallback {
    private FavorPresenter host;

    ShareTask(FavorPresenter host) {
        this.host = host;
    }

    @Override
    public final void onItemId(long mediaId) {
        if (host.isViewAttached()) {
            String content = null;
            // Without a detail model, content stays null.
            if (host.data.detailModel != null) {
                content = host.data.detailModel.content;
            }
            FavorPresenter presenter = host;
            if (presenter.isViewAttached()) {
                Article article = presenter.data.article;
                // A callback carrying another group's id does nothing.
                if (article != null && article.groupId == mediaId && !presenter.data.isFlagged()) {
                    Context context = presenter.context;
                    String str = article.title;
                    String shareUrl = article.shareUrl;
                    int commentCount = article.commentCount;
                    // Without content a toast is shown and no intent is built.
                    if (android.support.a.a.AppHelpers.isEmpty(content)) {
                        android.support.a.a.AppHelpers.showToast(context, R.string.qy, R.drawable.jv);
                    }
                    else {
                        EventLogger.onEvent(context, "xiangping", "system_share_content");
                        // Strip page-only markup so the article reads well as mail text
                        try {
                            // Removes the first toggle_img block together with its link.
                            content = content.replaceFirst("\\s*<div\\s+id=\"toggle_img\"\\s*>\\s*<a(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>[^<>]*</a>\\s*</div>\\s*", "");
                            // Appends a dashed separator line after the first time span; $0 keeps
                            // the matched span itself.
                            content = content.replaceFirst("<span\\s+class=\"time\"\\s*>[^<>]+</span>", new StringBuilder("$0 <br/>").append("-----------------------------").append("<br/>").toString());
                            // The first title div becomes bold text followed by a line break.
                            content = content.replaceFirst("<div\\s+class=\"title\"\\s*>([^<>]+)</div>", "<b>$1</b><br/>");
                            // Every large-image link becomes an img tag pointing at its origin_src
                            // URL, followed by that URL as text.
                            content = content.replaceAll("<a\\s+class=\"image\"\\s+href=\"bytedance://large_image[^\"]+\"\\s+origin_src=\"([^\"]+)\"\\s+thumb_src=\"[^\"]+\"(\\s+[a-zA-Z_]+=\"[^\"]*\")*\\s*>\\s*<span\\s+class=\"i-holder\"></span>\\s*<span\\s+class=\"t-holder\"\\s*>[^<>]*</span>", "<img src=\"$1\" /> $1 ");
                            // Replaces the first src block with a single space.
                            content = content.replaceFirst("<div\\s*id=\"src\">\\s*<a\\s*href=\"([^\"]+)\"\\s*>([^<>]+)</a>\\s*</div>", " ");
                            // Strips style blocks, which have no meaning in mail text.
                            content = content.replaceAll("<style>[^<>]+</style>", " ");
                        }
                        catch (Exception e) {
                            // A regex failure is only printed, and the content as rewritten so far
                            // is still sent.
                            e.printStackTrace();
                        }
                        Intent intent = new Intent("android.intent.action.SEND");
                        // FLAG_ACTIVITY_NEW_TASK is needed when the context
                        // may not be an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // This resource serves both as the link target and as visible text next to
                        // the app name.
                        String string = context.getString(R.string.bj);
                        String str2 = context.getString(im.quar.autolayout.R.string.app_name);
                        StringBuilder stringBuilder = new StringBuilder();
                        // The header paragraph is a lead-in text, then an app-name link to that
                        // resource, then the resource text itself.
                        stringBuilder.append("<p>(").append(context.getString(R.string.h7));
                        stringBuilder.append(" <a href=\"").append(string).append("\">");
                        stringBuilder.append(str2).append("</a> ");
                        stringBuilder.append(string).append(")</p>");
                        stringBuilder.append(content);
                        // With no share URL, both the article link and the comment-count link are
                        // left out.
                        if (!android.support.a.a.AppHelpers.isEmpty(shareUrl)) {
                            stringBuilder.append("<br/><a href=\"").append(shareUrl).append("\">");
                            stringBuilder.append(context.getString(R.string.h9)).append("</a> ").append(shareUrl);
                            // The comment-count format receives the article's count. Example: a
                            // count of 5 fills its placeholder with 5.
                            String commentText = String.format(context.getString(R.string.h8), Integer.valueOf(commentCount));
                            stringBuilder.append("<br/><a href=\"").append(shareUrl).append("\">");
                            stringBuilder.append(commentText).append("</a> ").append(shareUrl);
                        }
                        // The footer is a blank paragraph, a dashed separator, three fixed text
                        // resources, and a repeat of the app link.
                        stringBuilder.append(new StringBuilder("<p> </p>").append("-----------------------------").append("<br/>").toString());
                        stringBuilder.append(context.getString(R.string.h6));
                        stringBuilder.append("<p>").append(context.getString(R.string.h4)).append("</p>");
                        stringBuilder.append("<p>").append(context.getString(R.string.h5));
                        stringBuilder.append(" <a href=\"").append(string).append("\">").append(str2).append("</a> ");
                        stringBuilder.append(string).append("</p>");
                        // Html.fromHtml turns the assembled HTML into styled text for the mail
                        // body.
                        intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(stringBuilder.toString()));
                        // The subject is a format resource filled with the article title.
                        intent.putExtra("android.intent.extra.SUBJECT", String.format(context.getString(R.string.n6), str));
                        // The message/rfc822 type makes the chooser offer email apps.
                        intent.setType("message/rfc822");
                        Intent createChooser = Intent.createChooser(intent, context.getString(R.string.ad));
                        // The chooser is the intent actually started, so it also needs NEW_TASK
                        // for a non-activity context.
                        createChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            // Any launch failure, such as no app handling the intent, is silently
                            // swallowed.
                            context.startActivity(createChooser);
                        }
                        catch (Exception e2) {
                        }
                    }
                }
            }
        }
    }
}
