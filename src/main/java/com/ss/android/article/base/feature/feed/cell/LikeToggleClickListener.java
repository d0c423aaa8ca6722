/*
 * Handles a tap on the owner's like button. It flips the article's entityFollowed state and
 * updates the button, saves the article, queues a like request as a pending network task, starts
 * BatchActionService, and logs a like or unlike event.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constants.AppConstants;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.MobClickCombiner;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.NetworkTask;
import com.ss.android.newmedia.BatchActionService;

import org.json.JSONException;
import org.json.JSONObject;

final class LikeToggleClickListener implements View.OnClickListener {

    private VideoFeedCell owner;

    LikeToggleClickListener(VideoFeedCell inst) {
        owner = inst;
    }

    @Override
    public final void onClick(View v) {
        // 0 becomes 1 and any other value becomes 0, so an unexpected value such as 2 is treated
        // as liked and cleared.
        owner.feedItem3.entityFollowed = owner.feedItem3.entityFollowed == 0 ? 1 : 0;
        boolean likeStatus = owner.feedItem3.entityFollowed > 0;
        owner.likeButton.setSelected(likeStatus);
        owner.likeButton.setText(likeStatus ?
                R.string.j2 : R.string.j1);

        Context context = owner.context;
        Article article = owner.feedItem3;
        AccountDataManager accountManager = AccountDataManager.getInstance();
        if (context != null && article != null) {
            // The payload identifies the caller by user id with uid_type 12 when logged in, or by
            // device id with uid_type 14 otherwise. All values are strings, and like_status
            // carries the state after the flip.
            JSONObject object = new JSONObject();
            try {
                if (accountManager.isLogin) {
                    object.put("uid_type", "12");
                    object.put("uid", String.valueOf(accountManager.userId));
                } else {
                    object.put("uid_type", "14");
                    object.put("uid", String.valueOf(AppLog.getDeviceId()));
                }
                object.put("entity_id", String.valueOf(article.entityId));
                object.put("entity_full_name", article.entityWord);
                object.put("entity_name", article.entityWord);
                object.put("like_status", String.valueOf(article.entityFollowed));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The task is keyed by the entity id and stamped with the current time, and it carries
            // the JSON payload, flag 1 and LIKE_ENTITY_TARGET.
            NetworkTask task = new NetworkTask(1, String.valueOf(article.entityId), System.currentTimeMillis());
            task.extra = object.toString();
            task.flag = 1;
            task.target = AppConstants.LIKE_ENTITY_TARGET;
            // The flipped state is written to the article database first, and then the task is
            // added to AppData's pending list.
            ArticleDbHelper.getInstance(context).updateArticle(article);
            AppData.getInstance().addPendingTask(task);
            // Any Throwable from startService is caught, so a failure to start the service does
            // not escape the click handler.
            try {
                context.startService(new Intent(context, BatchActionService.class));
            } catch (Throwable e) {}
        }

        // The event name follows the new state: list_like after liking and list_unlike after
        // unliking.
        if (likeStatus) {
            MobClickCombiner.onEvent(owner.context, "like", "list_like", owner.feedItem3.groupId,
                    0, owner.applyActionBarTheme());
        } else {
            MobClickCombiner.onEvent(owner.context, "like", "list_unlike", owner.feedItem3.groupId,
                    0, owner.applyActionBarTheme());
        }
    }

}
