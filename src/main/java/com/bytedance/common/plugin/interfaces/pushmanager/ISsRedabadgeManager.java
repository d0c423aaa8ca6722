package com.bytedance.common.plugin.interfaces.pushmanager;

import android.content.Context;

/** The launcher badge (red dot count) of the app icon. */
public interface ISsRedabadgeManager {
    void applyRedbageCount(Context context, int count);

    /**
     * SsRedbadgeManager also has context-free forms that pass null here.
     */
    void onResume(Context context);

    void onPause(Context context);
}
