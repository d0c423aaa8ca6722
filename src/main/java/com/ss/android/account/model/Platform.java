/*
 * Describes a sign-in platform by name and display string resource, together with mutable binding,
 * login and token state. findByName searches only the three shared static instances and matches
 * names exactly. For any other name it logs a warning and returns null.
 */
package com.ss.android.account.model;

import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.essay.criticism.R;

public final class Platform {
    public static final Platform QZONE = new Platform("qzone_sns", R.string.ov);
    public static final Platform MOBILE = new Platform("mobile", R.string.ou);
    public static final Platform WEIXIN = new Platform("weixin", R.string.ow);
    private static final Platform[] PLATFORMS = new Platform[]{QZONE, MOBILE, WEIXIN};
    public String accessToken;
    public long bindTime;
    public long expireTime;
    public boolean isBound;
    public boolean isEnabled;
    public boolean isLoggedIn;
    public boolean isShared;
    /** A sign-in with this platform is in progress. */
    public boolean authorizing;
    public long lastSyncTime;
    public final String name;
    public final int nameResId;
    public String refreshToken;
    public String userInfo;

    public Platform(String name, int nameResId) {
        this.lastSyncTime = -1;
        this.name = name;
        this.nameResId = nameResId;
        this.isBound = false;
        this.isLoggedIn = false;
        this.isEnabled = false;
        // accessToken starts as an empty string while refreshToken starts as null, so an empty
        // check and a null check on these two give different results.
        this.accessToken = "";
        this.refreshToken = null;
        this.isShared = false;
        this.userInfo = "";
    }

    /**
     * The returned platforms are shared static objects, so state set on one is seen by every later
     * lookup of that name.
     */
    public static Platform findByName(String name) {
        for (Platform platform : PLATFORMS) {
            // TextUtils.equals accepts null on either side, so a null name simply matches nothing
            // and ends at the warning.
            if (TextUtils.equals(platform.name, name)) {
                return platform;
            }
        }
        LogUtil.warnWithTag("PlatformItem", "Could not find platform by name " + name);
        return null;
    }
}
