/*
 * Plain notice record. The four-argument constructor fixes type 1, skips null arguments, and
 * copies only the user's id and screen name and the comment's id, leaving the comment field null.
 */
package com.ss.android.article.base.feature.update.model;

public final class FeedNotice {
    public long commentId;
    public FeedComment comment;
    public int type;
    public String text;
    public long time;
    public long id;
    public boolean unread;
    public long userId;
    public String userName;
    public boolean hidden = false;

    public FeedNotice(int type) {
        this.type = type;
    }

    public FeedNotice(long id, FeedUser feedUser, FeedComment feedComment, String text) {
        type = 1;
        this.id = id;
        this.text = text;
        if (feedUser != null) {
            userId = feedUser.userId;
            userName = feedUser.screenName;
        }
        if (feedComment != null) {
            commentId = feedComment.id;
        }
    }
}
