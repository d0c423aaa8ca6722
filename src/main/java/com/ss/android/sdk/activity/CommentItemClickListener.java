/*
 * Turns a tap on a comment row into CommentActivity.showCommentMenu, passing the tapped view and
 * the row's index among the comments.
 */
package com.ss.android.sdk.activity;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a comment row opens the comment's menu (digg, bury, reply). */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    private final CommentActivity activity;

    CommentItemClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the headers are subtracted to get the comment
        // index. For example, with one header, position 3 becomes comment 2.
        int index = position;
        if (parent instanceof android.widget.ListView) {
            index -= ((android.widget.ListView) parent).getHeaderViewsCount();
        }
        activity.showCommentMenu(view, index);
    }
}
