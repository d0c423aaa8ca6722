package com.ss.android.sdk.activity;

public interface CommentPostListener {
}
