/*
 * Answers each AppConfigSource query by reading the current value from the AppData singleton. The
 * wap monitor interval comes from its app settings, and the four log and share flags come from its
 * feature settings. Nothing is cached, so every call reflects whatever settings AppData holds at
 * that moment.
 */
package com.ss.android.article.base.app;

import com.ss.android.newmedia.config.AppConfigSource;

public final class AppConfigProvider implements AppConfigSource {

    @Override
    public final int getWapMonitorSeconds() {
        return AppData.getInstance().getAppSettings().getWapMonitorSeconds();
    }

    @Override
    public final boolean isAppLogOld() {
        return AppData.getInstance().getFeatureSettings().isAppLogOld();
    }

    @Override
    public final boolean isAppLogNew() {
        return AppData.getInstance().getFeatureSettings().isAppLogNew();
    }

    @Override
    public final boolean isApplogStaging() {
        return AppData.getInstance().getFeatureSettings().isApplogStaging();
    }

    @Override
    public final boolean isTopShare() {
        return AppData.getInstance().getFeatureSettings().isTopShare();
    }
}
