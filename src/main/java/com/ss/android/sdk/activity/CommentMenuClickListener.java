/*
 * Maps the action ids of the comment menu onto CommentActivity: 1 votes up, 2 votes down and 3
 * starts a repost.
 */
package com.ss.android.sdk.activity;

import com.ss.android.common.menu.ActionItem;
import com.ss.android.common.menu.ActionItemClickListener;

/** The menu of a comment: 1 digg, 2 bury, 3 reply (repost) on the chosen comment. */
final class CommentMenuClickListener implements ActionItemClickListener {
    private final CommentActivity activity;

    CommentMenuClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionItem item) {
        // A null item is ignored, and the default branch ignores any id outside 1 to 3.
        if (item == null) return;
        switch (item.id) {
            case 1:
                activity.applyVote(true);
                break;
            case 2:
                activity.applyVote(false);
                break;
            case 3:
                activity.onRepostClick();
                break;
            default:
                break;
        }
    }
}
