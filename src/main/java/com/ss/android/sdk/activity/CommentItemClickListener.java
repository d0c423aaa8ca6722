package com.ss.android.sdk.activity;

public class CommentItemClickListener {
}
