package com.ss.android.article.lite;

import com.bytedance.common.plugin.interfaces.pushmanager.app.ShutPushType;
import com.ss.android.article.base.app.ArticleConfirmWelcome;
import com.ss.android.newmedia.ConfirmWelcomeType;

public final class WelcomeSettings extends ArticleConfirmWelcome {
    /**
     * The instance is registered as the process's PushConfig (UrlHelper reads it); the constructor
     * applies the settings. It can run more than once per process, the last instance wins.
     */
    public static void initDefaults() {
        com.bytedance.frameworks.base.service.ServiceRegistry.register(com.ss.android.newmedia.PushConfig.class,
                new WelcomeSettings(ConfirmWelcomeType.NO_WELCOME, ShutPushType.BACK_CONTROL));
    }

    private WelcomeSettings(ConfirmWelcomeType welcomeType, ShutPushType shutPushType) {
        super(welcomeType, shutPushType);
    }
}
