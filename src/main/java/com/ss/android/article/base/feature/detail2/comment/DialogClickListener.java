/*
 * Acts on the long-press dialog built by CommentViewHolder.onLongClick, keyed by item index. Index
 * 0 copies the content text to the clipboard when a content view exists. Index 1 sends code 9 for
 * the user's own comment, the same code as the delete button, or 14 otherwise, passing the
 * long-pressed view. Other indices do nothing.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.DialogInterface;
import android.view.View;

import com.bytedance.common.utility.clipboard.ClipboardUtils;

final class DialogClickListener implements DialogInterface.OnClickListener {

    private CommentViewHolder holder;
    private View anchorView;


    DialogClickListener(CommentViewHolder _holder, View _anchorView) {
        holder = _holder;
        anchorView = _anchorView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (holder.contentView != null) {
                    ClipboardUtils.copyToClipboard(holder.context, "", holder.contentView.getText());
                }
                break;
            case 1:
                if (holder.isOwnComment) {
                    if (holder.callback != null) {
                        holder.callback.onCallback(9, anchorView, holder);
                    }
                } else {
                    if (holder.callback != null) {
                        holder.callback.onCallback(14, anchorView, holder);
                    }
                }
                break;
            default:
                break;
        }
    }
}
