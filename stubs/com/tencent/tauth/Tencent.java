/*
 * Stand-in for the QQ open SDK's entry class (QQ sign-in and QQ / Qzone share). The QQ service is
 * not part of this build: no session is ever valid, single sign-on is never supported, and every
 * sign-in or share request is refused (returns false) so the caller shows its "not available" path.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSessionValid() {
        return false;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public boolean login(Activity activity, String scope) {
        return false;
    }

    public boolean shareToQQ(Activity activity, Bundle params) {
        return false;
    }

    public boolean shareToQzone(Activity activity, Bundle params) {
        return false;
    }

    /**
     * Empty here; the QQ SDK's logout clears the stored session.
     */
    public void logout(Context context) {
    }
}
