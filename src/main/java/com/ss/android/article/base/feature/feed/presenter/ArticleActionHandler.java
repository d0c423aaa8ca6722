/*
 * Handles actions 9 and 10 on feed articles whose groupType is 1, and passes every other action to
 * ActionRecorder. recordActionAt records such an action locally, then starts an
 * ArticleActionThread that reports it to the server. The thread replies through the inherited
 * handler with message 1005 or 1006. handleMsg takes those replies and, on 1005, marks the same
 * actions as counted locally.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.os.Message;

import com.ss.android.action.ActionRecorder;
import com.ss.android.action.ActionSettings;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.article.base.feature.model.FeedItem;

public final class ArticleActionHandler extends ActionRecorder {
    // ------------------------------------------------------------------------------
    // inherits from ActionRecorder

    public ArticleActionHandler(Context context) {
        super(context);
    }

    // ------------------------------------------------------------------------------
    // methods to be implemented in UI thread
    @Override
    public final void recordActionAt(int action, com.ss.android.model.Article item, long adId) {
        // Only actions 9 and 10 on a feature-model Article of groupType 1 take the local path.
        // Everything else, including an item that is only a com.ss.android.model.Article, goes to
        // super.
        Article article = null;
        if ((action == 9 || action == 10) && item instanceof Article) {
            Article candidate = (Article) item;
            if (candidate.groupType == 1)
                article = candidate;
        }
        if (article != null) {
            long time = System.currentTimeMillis();
            // 1. report to local
            ActionSettings.getInstance().reportAction(action, time, article);
            // The subject group gets its own record under the same timestamp, unless it is unset
            // (0 or less) or equals the article's own group. hasCover carries whether the action
            // was 9.
            if (article.subjectGroupId > 0 && article.subjectGroupId != article.groupId) {
                Article subject = new Article(article.subjectGroupId, 0, 0);
                subject.hasCover = action == 9;
                ActionSettings.getInstance().reportAction(action, time, subject);
            }
            // 2. send to server
            Context ctx = context;
            // Without a network only the local record is made, so no 1005 reply arrives for this
            // action.
            if (NetworkUtils.isNetworkAvailable(ctx))
                new ArticleActionThread(ctx, handler, action, time, article, adId).start();
        } else
            super.recordActionAt(action, item, adId);
    }

    @Override
    public final void handleMsg(Message message) {
        ArticleActionThread.ActionArgs args = null;
        if ((message.what == 1006 || message.what == 1005) && message.obj instanceof
            ArticleActionThread.ActionArgs)
            args = (ArticleActionThread.ActionArgs) message.obj;
        if (args == null)
            super.handleMsg(message);
        else {
            // A 1006 reply carrying ActionArgs stops here: it is not passed to super and nothing
            // is recorded.
            if (message.what == 1005 && (args.actionType == 9 || args.actionType == 10)) {
                int platform = args.actionType;
                Article article = args.article;
                if (article != null) {
                    // 1. if suc, verify to local
                    ActionSettings.getInstance().reportCountedAction(platform, args.time, article, false);
                    // Uses the subjectGroupId captured in ActionArgs when the thread was created,
                    // mirroring the extra local record made in recordActionAt.
                    if (args.subjectGroupId > 0 && args.subjectGroupId != article.groupId) {
                        Article subject = new Article(args.subjectGroupId, 0, 0);
                        subject.hasCover = platform == 9;
                        ActionSettings.getInstance().reportCountedAction(platform, args.time, subject, false);
                    }
                }
            }
        }
    }
}
