/*
 * Event-bus listener that passes a comment posted from the update flow to the video detail
 * fragment. It acts only when the event's group id matches the fragment's current group.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.BaseAppData;

final class ActionCallback implements EventListener {
    private VideoDetailFragment fragment;

    ActionCallback(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object onCallback(Object... args) {
        // args[0] holds the event type. Any other type falls through, and the callback returns
        // null.
        if ((EventBus.EventType) args[0] == BaseAppData.addArticleCommentFromUpdateType) {
            long groupId = (Long) args[1];
            Comment comment = (Comment) args[2];
            if (groupId == fragment.groupId) {
                fragment.onCommentSent(comment);
            }
        }
        return null;
    }
}
