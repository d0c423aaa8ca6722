/*
 * Applies comment count changes from an event to both the adapter's cell list and the rows
 * attached to its ListView. Arguments come positionally: event type, comment id, reply count, digg
 * count, user-digg flag. A null array, fewer than five entries or another event type is ignored.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.widget.ListView;

import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.BaseAppData;

final class DiggCallback implements EventListener {

    private CommentListAdapter owner;

    DiggCallback(CommentListAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final Object onCallback(Object... args) {
        if (args != null && args.length >= 5) {
            EventBus.EventType type = (EventBus.EventType) args[0];
            if (BaseAppData.commentExtraInfoChangedType.equals(type)) {
                long commentId = (Long) args[1];
                int replyCount = (Integer) args[2];
                int diggCount = (Integer) args[3];
                boolean userDigg = (Boolean) args[4];

                // Every cell with the matching id is updated, so duplicates of one comment all
                // change.
                for (FeedCell feedCell : owner.items) {
                    if (feedCell != null && feedCell.comment != null) {
                        if (feedCell.comment.commentId == commentId) {
                            // A negative value means that count was not supplied. A negative
                            // diggCount leaves both the digg count and the flag alone; a negative
                            // replyCount leaves the reply count. Example: (type, 7, -1, 12, true)
                            // sets digg 12 and the flag on comment 7 but keeps its reply count.
                            if (diggCount >= 0) {
                                feedCell.comment.diggCount = diggCount;
                                feedCell.comment.userDigg = userDigg;
                            }
                            if (replyCount >= 0) {
                                feedCell.comment.replyCount = replyCount;
                            }
                        }
                    }
                }

                // Only attached children are refreshed, each read back from its holder's bound
                // cell; the null check covers a list that is no longer available.
                ListView listView = owner.viewRef.get();
                if (listView != null) {
                    int count = listView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        Object tag = listView.getChildAt(i).getTag();
                        if (tag instanceof CommentViewHolder) {
                            CommentViewHolder holder = (CommentViewHolder) tag;
                            if (holder.comment.comment.commentId == commentId) {
                                holder.diggView.setText(android.support.a.a.AppHelpers.formatCount(holder.comment.comment.diggCount));
                                holder.diggView.setSelected(holder.comment.comment.userDigg);
                                holder.setReplyCount(holder.comment.comment.replyCount);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

}
