package com.ss.android.essay.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.newmedia.activity.browser.BrowserActivity;

/** The essays a user posted: the user's essay page of the site, in the in-app browser. */
final class UserEssayPage {
    static final String USER_ESSAY_URL = "https://ib.netsdk.example/2/essay/zone/user/essays/";

    private UserEssayPage() {
    }

    static void open(Context context, long userId) {
        // Does nothing for a null context or an id of 0 or below, and gives no sign of it.
        if (context == null || userId <= 0L) return;
        Intent intent = new Intent(context, BrowserActivity.class);
        // For example, user 42 opens USER_ESSAY_URL + "?user_id=42".
        intent.setData(Uri.parse(USER_ESSAY_URL + "?user_id=" + userId));
        context.startActivity(intent);
    }
}
