package com.ss.android.sdk.model;

import android.text.TextUtils;

import com.ss.android.sdk.account.AccountManager;

/**
 * A comment of the sdk comment page, with the user's digg and bury on it; also what a digg or
 * bury sends (its comment id).
 */
public class DiggRequest {
    public long id;
    public long commentId;
    public String text;
    public String userName;
    public long userId;
    public int diggCount;
    public int buryCount;
    public boolean userDigg;
    public boolean userBury;

    /** "//@name: text" to quote this comment in a reply; the user's own comment is not quoted. */
    public String getReplyText(AccountManager account) {
        // Null when the signed-in user wrote the comment, so nothing is quoted.
        if (account != null && account.isLogin() && account.getUserId() == userId) {
            return null;
        }
        // Without a name the text alone is returned, null if there is none. A name with null text
        // gives "//@name: ".
        if (TextUtils.isEmpty(userName)) {
            return text;
        }
        return "//@" + userName + ": " + (text != null ? text : "");
    }
}
