package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.model.Article;

import java.util.List;

public final class CommentRequest
{

    // 请求参数
    public final int groupType;
    public final int offset;
    public final long groupId;
    public final Article article;
    public final int tabIndex;
    /** The same tab index, as the answer page names it. */
    public final int listIndex;
    public final long topCommentId;
    public List<Comment> actions;

    // 返回结果
    public CommentList result;
    public int errorCode;
    public int commentCount;
    public String[] tabNames;

    public CommentRequest(int groupType, Article article, int tabIndex, int offset, long topCommentId) {
        this.groupType = groupType;
        this.offset = offset;
        this.groupId = article.groupId;
        this.article = article;
        // Clamps to 0 or 1; for example 5 becomes 1 and -2 becomes 0.
        this.tabIndex = Math.min(1, Math.max(0, tabIndex));
        this.listIndex = this.tabIndex;
        this.topCommentId = topCommentId;
        // Hot comments travel with the request only for feature Article articles; they are sent as
        // zzids in the fetch.
        if (this.article instanceof com.ss.android.article.base.feature.model.Article) {
            this.actions = ((com.ss.android.article.base.feature.model.Article) this.article).hotComments;
        }
    }

    /**
     * Key is "groupId_tabIndex_groupType", for example 123_1_0; offset and topCommentId are not
     * part of it.
     */
    public final String getKey() {
        return buildKey();
    }

    public final String buildKey()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(groupId);
        sb.append('_').append(tabIndex).append('_').append(groupType);
        return sb.toString();
    }

}
