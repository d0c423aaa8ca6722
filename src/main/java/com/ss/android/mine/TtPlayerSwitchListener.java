/*
 * Switch listener that copies a toggle into AppSettings2 in two places: the in-memory useTtPlayer
 * field and the "use_ttplayer" boolean in the "app_setting" preferences, returning true on every
 * call.
 */
package com.ss.android.mine;

import android.content.SharedPreferences;

import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.ui.view.SwitchButton;

final class TtPlayerSwitchListener implements SwitchButton.OnCheckStateChangeListener {
    TtPlayerSwitchListener() {
    }

    @Override
    public final boolean onCheckStateChange(boolean flag) {
        AppSettings2 setting2 = AppSettings2.getInstance();
        setting2.useTtPlayer = flag;
        // Mode 0 is Context.MODE_PRIVATE; the file name and key must match wherever this setting
        // is read back.
        SharedPreferences sharedpreferences = setting2.context.getSharedPreferences("app_setting", 0);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("use_ttplayer", flag);
        PrefsEditorHelper.commit(editor);
        return true;
    }
}
