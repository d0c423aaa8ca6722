/*
 * Server reply to a comment request, holding the error code and tips, the returned comment, and
 * its thread and comment ids.
 */
package com.ss.android.topic.entity;

import com.ss.android.article.common.entity.CommentEntity;

import java.io.Serializable;

public class CommentResponseEntity implements Serializable{
    public CommentEntity comment;
    public int err_no;
    public String err_tips;

    public long thread_id;
    public long comment_id;
}
