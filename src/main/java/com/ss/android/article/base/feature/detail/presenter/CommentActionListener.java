/*
 * Callback fired when a comment is removed or added, receiving that comment.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.action.comment.model.Comment;

public interface CommentActionListener
{
    void onActionRemoved(final Comment deletedComment);
    void onActionAdded(final Comment addedComment);
}
