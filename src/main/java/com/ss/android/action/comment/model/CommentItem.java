package com.ss.android.action.comment.model;

public class CommentItem {
}
