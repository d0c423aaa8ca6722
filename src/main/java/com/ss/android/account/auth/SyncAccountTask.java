package com.ss.android.account.auth;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.ss.android.account.AccountDataManager;

import java.util.List;
import java.util.regex.Pattern;

/**
 * After a login, brings the account's user info up to date from the server. The host's url
 * rewrite rules are kept for the pages the sync opens.
 */
public class SyncAccountTask extends AsyncTask<Void, Void, Void> {
    /**
     * The rewrite rules are only stored here; doInBackground does not read them.
     */
    private final Context context;
    private final List<Pair<Pattern, String>> rewriteRules;

    public SyncAccountTask(Context context, List<Pair<Pattern, String>> rewriteRules) {
        this.context = context;
        this.rewriteRules = rewriteRules;
    }

    @Override
    protected Void doInBackground(Void... params) {
        AccountDataManager manager = AccountDataManager.getInstance();
        // Only a logged-in account is refreshed. With no manager or no login, the task does
        // nothing and returns.
        if (manager != null && manager.isLogin) {
            manager.refreshUserInfo(context);
        }
        return null;
    }
}
