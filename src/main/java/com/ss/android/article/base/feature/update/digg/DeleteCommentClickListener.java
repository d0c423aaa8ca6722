/*
 * Handles the confirm button of a delete dialog for a comment on a post. It logs a "delete" event
 * with a source label, removes the comment from the in-memory post through the manager, and then
 * starts a background thread with the comment id, the manager's context and handler, and the type
 * value 6. The local removal runs before the thread starts, so listeners see the change without
 * waiting for the server.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.common.event.EventLogger;

public final class DeleteCommentClickListener implements DialogInterface.OnClickListener {

    private int actionType;
    private FeedComment comment;
    private FeedPost item;
    private UpdateItemManager manager;
    
    public DeleteCommentClickListener(UpdateItemManager manager,
            int actionType, FeedPost item, FeedComment comment) {
        super();
        this.manager = manager;
        this.actionType = actionType;
        this.item = item;
        this.comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String source = "none";
        // Only action type 0 maps to "reply_update"; every other value keeps the "none" label.
        switch (actionType) {
        case 0:
            source = "reply_update";
            break;
        default:
            break;
        }
        
        UpdateItemManager manager = this.manager;
        
        if (!android.support.a.a.AppHelpers.isEmpty(source)) {
            EventLogger.onEvent(manager.context, "delete", source);
        }
        
        // 先在本地删除
        this.manager.removeComment(item, comment.id);
        
        // 向服务器提交删除请求
        DeleteCommentThread thread = 
                new DeleteCommentThread(this.manager.context, this.manager.handler, comment.id, 6);
        thread.start();
    }
}
