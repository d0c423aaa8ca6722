/*
 * Holds the views of one update row and the Comment currently bound to it, and builds one click
 * listener per tappable part. Each listener reads comment when it is tapped, not when it is
 * created, so rebinding the holder to another Comment makes every listener act on the new one. The
 * listeners forward to the ItemActionListener and do nothing while comment or the listener is
 * null. The digg listener also asks the adapter to record a digg first.
 */
package com.ss.android.essay.base.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.action.ActionAnimView;

/**
 * The views of one row of the essay update list and the comment it shows; each tappable part
 * hands that comment to the list's ItemActionListener (a digg goes to the adapter).
 */
public class CommentViewHolder {
    /**
     * May be null; the digg listener then skips the adapter call but still informs the listener.
     */
    private final UpdateAdapter adapter;
    private final ItemActionListener listener;

    /**
     * Set when the row is bound. The listeners use whatever comment is set at the time of the tap.
     */
    public Comment comment;
    public boolean night;
    public View rootView;
    public ImageView avatar;
    public View nameLayout;
    public View nameLine;
    public TextView updateName;
    public TextView updateDescription;
    public TextView systemLabel;
    public View diggLayout;
    public TextView diggCount;
    public TextView updateTime;
    public TextView newMsg;
    public TextView updateText;
    public TextView updateContent;
    public ActionAnimView diggAnim;
    public TextView deleteButton;

    public final View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && comment != null) {
                listener.onAvatarClick(comment);
            }
        }
    };

    public final View.OnClickListener nameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && comment != null) {
                listener.onNameClick(comment);
            }
        }
    };

    public final View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && comment != null) {
                listener.onContentClick(comment);
            }
        }
    };

    public final View.OnClickListener textClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && comment != null) {
                listener.onTextClick(comment);
            }
        }
    };

    public final View.OnClickListener diggClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (comment == null) {
                return;
            }
            // The adapter is asked to digg only when the user has neither digged nor buried this
            // comment, so a second tap does not count twice.
            if (adapter != null && !comment.diggedByUser && !comment.buriedByUser) {
                adapter.diggOrBury(comment, true);
            }
            // The listener is informed on every tap, including one on a comment already digged or
            // buried.
            if (listener != null) {
                listener.onDiggClick(comment);
            }
        }
    };

    public final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null && comment != null) {
                listener.onDeleteClick(comment);
            }
        }
    };

    public CommentViewHolder(UpdateAdapter adapter, ItemActionListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }
}
