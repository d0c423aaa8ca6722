package com.ss.android.sdk.core;

public class CommentQueryThread {
}
