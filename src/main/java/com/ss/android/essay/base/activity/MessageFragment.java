package com.ss.android.essay.base.activity;

/** The account's update messages (replies and diggs on its posts). */
public class MessageFragment extends UpdateListFragment {
    public static final String MESSAGES_URL = "https://isub.netsdk.example/2/essay/zone/user/messages/";

    @Override
    protected String buildUrl() {
        // Takes no arguments. Every instance loads the same url.
        return MESSAGES_URL;
    }
}
