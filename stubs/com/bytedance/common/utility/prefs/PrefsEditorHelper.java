// Stands in for the maker's SharedPreferences editor helper (com.bytedance.common.utility.prefs):
// applies an editor's changes (asynchronous write), or commits them.
package com.bytedance.common.utility.prefs;

import android.content.SharedPreferences;

public class PrefsEditorHelper {

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }

    public static void save(SharedPreferences.Editor editor) {
        apply(editor);
    }

    public static void saveSettings(SharedPreferences.Editor editor) {
        apply(editor);
    }

    public static boolean commit(SharedPreferences.Editor editor) {
        return editor != null && editor.commit();
    }
}
