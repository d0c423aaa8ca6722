/*
 * Listens on the event bus and hands a newly posted comment to the detail fragment. It acts only
 * when the event is the comment-posted type and the event's item id matches the fragment's itemId;
 * other events are ignored, and the callback always returns null.
 */
package com.ss.android.article.base.feature.detail2.article;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.BaseAppData;

final class ActionEventCallback implements EventListener {
    private NewArticleDetailFragment fragment;

    ActionEventCallback(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final Object onCallback(Object... objects) {
        // The payload is positional: objects[0] is the event type, objects[1] a Long item id and
        // objects[2] the Comment.
        if ((EventBus.EventType) objects[0] == BaseAppData.commentPostedEvent) {
            long itemId = ((Long) objects[1]).longValue();
            Comment comment = (Comment) objects[2];
            if (itemId == this.fragment.itemId) {
                this.fragment.onCommentAdded(comment);
            }
        }
        return null;
    }
}
