package com.ss.android.common.extend.adapter;

import android.content.Context;
import android.content.Intent;

/**
 * The optional extensions of the app (third-party statistics, ads, readers), each behind an
 * adapter that a build may leave out. The defaults here are the app without any: nothing to
 * show, nothing to start.
 */
public abstract class BaseExtendManager {

    /** Starts the extensions the build has. */
    public void init() {
        initGoogleAd();
        registerDevice();
        initBaiduStatistics();
        initAppseeStatistics();
    }

    public boolean shouldShowUgrRead(Context context) {
        return false;
    }

    /**
     * Null by default; callers should check shouldShowUgrRead first.
     */
    public Intent getUgrReadIntent(Context context) {
        return null;
    }

    public void initGoogleAd() {
    }

    public void registerDevice() {
    }

    public void initBaiduStatistics() {
    }

    public void initAppseeStatistics() {
    }

    public void loadVideoAdapter() {
    }

    public void loadSplashAdapter() {
    }

    public void loadDefaultAdapter() {
    }

    /** Whether an extension wants to open its own page instead of the splash. */
    public boolean canResolve(Context context) {
        return resolveIntent(context) != null;
    }

    public Intent resolveIntent(Context context) {
        return null;
    }
}
