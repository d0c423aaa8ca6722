package com.ss.android.newmedia.browser;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

/** Builds the arguments of the in-app browser page. */
public class BrowserHelper {
    public static final String ARG_URL = "bundle_url";
    public static final String ARG_USER_AGENT = "bundle_user_agent";

    private final Context context;

    public BrowserHelper(Context context) {
        this.context = context;
    }

    /** Puts the url to open (and the app's user agent) into the browser's arguments. */
    public static void putArgs(Context context, Bundle args, String url) {
        // A null bundle is left alone and nothing is put.
        if (args == null) {
            return;
        }
        args.putString(ARG_URL, url);
        String userAgent = com.ss.android.newmedia.MediaAppUtil.getUserAgent(context, null);
        // The user agent entry is left out when none is known, rather than stored empty.
        if (!TextUtils.isEmpty(userAgent)) {
            args.putString(ARG_USER_AGENT, userAgent);
        }
    }

    public Bundle buildArgs(String url) {
        Bundle args = new Bundle();
        putArgs(context, args, url);
        return args;
    }
}
