/*
 * Handles a tap on the digg button by marking the bound post as digged and updating the button. On
 * a first digg it also sends the action through CommentActionTask and edits the detail fragment's
 * post: the current user is moved or added to the head of its digg list. The change is then
 * broadcast through EventDispatcher and posted to UpdateItemManager, and the fragment is
 * refreshed. A repeated digg shows a toast instead.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.update.activity.UpdateDetailFragment;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.common.event.EventDispatcher;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;

final class DiggClickListener implements View.OnClickListener {
    private UpdateViewHolder owner;

    DiggClickListener(UpdateViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.update == null) {
            return;
        }

        // The id is the one the holder looks up for diggLayout, so this stat goes out for taps on
        // that layout.
        if (v.getId() == R.id.a5p) {
            owner.sendStat("top_digg_click");
        }

        FeedNotice action = new FeedNotice(0);
        action.id = owner.update.id;
        // The previous flag is read before the post is marked, because it decides between a first
        // digg and a repeat.
        boolean alreadyDigg = owner.update.userDigg;
        owner.update.userDigg = true;
        int digg = owner.update.diggCount;
        if (owner.actionHandler != null) {
            action.hidden = alreadyDigg;
            // The button shows the count read before this click; the fragment's post count is
            // raised further down.
            owner.diggLayout.setText(UIUtils.getDisplayCount(digg));
            if (!action.hidden) {
                owner.diggLayout.performDigg();
            }
            UpdateViewHolder.ActionHandler handler = owner.actionHandler;
            UpdateDetailFragment fragment = handler.view;
            // Nothing beyond the button update happens while the fragment's view is invalid or it
            // lacks a post or an activity.
            if (fragment.isViewValid() && fragment.updateItem != null && fragment.activity != null) {
                if (action.hidden) {
                    UIUtils.displayToast(fragment.activity, R.string.sa);
                } else {
                    new CommentActionTask(fragment.activity, action).start();
                    AccountDataManager accountManager = AccountDataManager.getInstance();
                    if (accountManager.isLogin) {
                        FeedUser me = new FeedUser(accountManager.userId);
                        me.screenName = accountManager.userName;
                        me.avatarUrl = accountManager.avatarUrl;
                        me.verified = accountManager.userVerified;
                        FeedPost post = fragment.updateItem;
                        // put the current user at the head of the digg list, adding them if absent
                        int index = 0;
                        while (true) {
                            // Worked cases: [A, B] becomes [me, A, B] with diggCount up by one,
                            // while [A, me] becomes [me, A] with diggCount unchanged, because only
                            // the not-found path increments.
                            if (index >= post.state.diggList.size()) {
                                post.diggCount++;
                                post.state.diggList.add(0, me);
                                break;
                            }
                            FeedUser user = post.state.diggList.get(index);
                            if (user.userId == me.userId) {
                                post.state.diggList.remove(index);
                                post.state.diggList.add(0, user);
                                break;
                            }
                            index++;
                        }
                    } else {
                        // Logged out, there is no user to list, so only the count grows.
                        fragment.updateItem.diggCount++;
                    }
                    // The broadcast needs a positive item id; with 0 or less only the local update
                    // and refresh below happen.
                    if (fragment.itemId > 0L) {
                        EventDispatcher.dispatch(BaseAppData.UPDATE_DIGG_EVENT, BaseAppData.UPDATE_DIGG_EVENT,
                                fragment.itemId, fragment.updateItem.commentCount,
                                fragment.updateItem.diggCount, true);
                    }
                    if (fragment.activity != null) {
                        UpdateItemManager.getInstance(fragment.activity).postItemUpdate(fragment.updateItem);
                    }
                    fragment.refreshData();
                }
            }
        }
    }
}
