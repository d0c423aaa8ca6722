package com.ss.android.article.lite;

import com.bytedance.common.plugin.interfaces.pushmanager.app.ShutPushType;
import com.ss.android.article.base.app.ArticleConfirmWelcome;
import com.ss.android.newmedia.ConfirmWelcomeType;

public final class WelcomeSettings extends ArticleConfirmWelcome {
    /**
     * The instance is not kept, so any effect comes from the ArticleConfirmWelcome constructor. It
     * can run more than once per process.
     */
    public static void initDefaults() {
        new WelcomeSettings(ConfirmWelcomeType.NO_WELCOME, ShutPushType.BACK_CONTROL);
    }

    private WelcomeSettings(ConfirmWelcomeType welcomeType, ShutPushType shutPushType) {
        super(welcomeType, shutPushType);
    }
}
