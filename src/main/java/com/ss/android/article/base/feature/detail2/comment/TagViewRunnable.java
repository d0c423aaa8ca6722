package com.ss.android.article.base.feature.detail2.comment;

import android.text.Layout;
import android.view.View;

/**
 * Runs once the verified tag of a comment is laid out: a tag cut off entirely (no room left
 * beside the user name) is hidden with its icon rather than shown as an ellipsis only.
 */
final class TagViewRunnable implements Runnable {
    private CommentViewHolder holder;

    TagViewRunnable(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        Layout layout = holder.tagView.getLayout();
        // Without a layout (not yet measured) or with no lines there is nothing to judge, so the
        // tag is left as it is.
        if (layout == null || layout.getLineCount() == 0) {
            return;
        }
        CharSequence text = holder.tagView.getText();
        // When the ellipsis on the first line covers the whole text, not one character of the tag
        // is visible.
        if (text != null && layout.getEllipsisCount(0) >= text.length()) {
            holder.tagView.setVisibility(View.GONE);
            holder.tagIcon.setVisibility(View.GONE);
        }
    }
}
