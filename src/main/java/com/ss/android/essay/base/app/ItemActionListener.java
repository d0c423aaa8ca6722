package com.ss.android.essay.base.app;

/** What the essay update list does when a part of a row is tapped. */
public interface ItemActionListener {
    /**
     * CommentViewHolder calls these only with a non-null comment.
     */
    void onAvatarClick(Comment comment);

    void onNameClick(Comment comment);

    void onContentClick(Comment comment);

    void onTextClick(Comment comment);

    void onDiggClick(Comment comment);

    void onDeleteClick(Comment comment);
}
