package com.ss.android.essay.base;

import android.content.Context;
import android.content.Intent;

import com.ss.android.newmedia.AppBase;

/** The essay pages' view of the app: their list tags and the intent of the app's main screen. */
public final class EssayAppContext {
    /**
     * The only instance. The private constructor below keeps any other from being made.
     */
    private static final EssayAppContext INSTANCE = new EssayAppContext();

    private EssayAppContext() {
    }

    public static EssayAppContext getInstance() {
        return INSTANCE;
    }

    public String getEssayTag() {
        return "joke";
    }

    public String getImageTag() {
        return "image";
    }

    /** The app's launch screen, or null before the application started. */
    public Intent getMainIntent() {
        Context context = AppBase.getAppContext();
        if (context == null) {
            return null;
        }
        // Null when the package declares no launcher activity; the caller then gets null as well.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // If the main screen is already in the task, the screens above it are closed instead
            // of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}
