package com.ss.android.essay.base.activity;

import android.os.Bundle;

/** The comments a user wrote ("user_id" argument, the account's own when missing). */
public class CommentFragment extends UpdateListFragment {
    public static final String COMMENTS_URL = "https://isub.netsdk.example/2/essay/zone/user/comments/";

    @Override
    protected String buildUrl() {
        Bundle args = getArguments();
        long userId = args != null ? args.getLong("user_id", 0L) : 0L;
        // An id of 0 or below, or missing arguments, adds no user_id parameter.
        return userId > 0 ? COMMENTS_URL + "?user_id=" + userId : COMMENTS_URL;
    }
}
