/*
 * Push-config subclass whose constructor runs the base constructor, then initializes AppData for
 * the confirm-welcome path and passes the inherited sConfirmNetWork value to the mine feature
 * service.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.plugin.interfaces.pushmanager.app.ShutPushType;
import com.ss.android.article.common.module.MineFeatureServiceProxy;
import com.ss.android.newmedia.PushConfig;
import com.ss.android.newmedia.ConfirmWelcomeType;

public class ArticleConfirmWelcome extends PushConfig {
    public ArticleConfirmWelcome(final ConfirmWelcomeType welcomeType, final ShutPushType pushType) {
        super(welcomeType, pushType);
        AppData.initOnConfirmWelcome();
        MineFeatureServiceProxy.getInstance().applyState(sConfirmNetWork);
    }
}
