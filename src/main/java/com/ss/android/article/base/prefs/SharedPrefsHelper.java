/*
 * Reads preferences under rules that follow SpMigrator's state. Before migration each file name
 * opens its own preferences file with plain keys; after migration every name opens
 * main_app_settings and keys gain that file's prefix. getPrefs picks the file and resolveKey the
 * key, and the typed getters combine both with fixed defaults. The plain-named getters forward to
 * the ones ending in 2.
 */
package com.ss.android.article.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ss.android.newmedia.AppBase;

public final class SharedPrefsHelper {

    private static SharedPrefsHelper instance;

    private SharedPrefsHelper() {}

    public static SharedPreferences getPrefs(String fileName) {
        // An empty name always means the main file, whether or not migration has run.
        if (TextUtils.isEmpty(fileName) || SpMigrator.isMigrated())
            fileName = "main_app_settings";
        return AppBase.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getString2(String fileName, String key, String defValue) {
        return getPrefs(fileName).getString(resolveKey(fileName, key), defValue);
    }

    public static boolean getBoolean2(String key) {
        return getPrefs(null).getBoolean(resolveKey(null, key), true);
    }

    public static int getInt2(String key) {
        return getPrefs(null).getInt(resolveKey(null, key), 2);
    }

    public static long getLong2(String fileName, String key) {
        // A long that is not set reads as 0.
        return getPrefs(fileName).getLong(resolveKey(fileName, key), 0);
    }

    /** Same as getPrefs: the preferences file for the name, after migration the merged one. */
    public static SharedPreferences getPreferences(String fileName) {
        return getPrefs(fileName);
    }

    /** Boolean from the main settings file; true when unset (for example "first_write_answer"). */
    public static boolean getBoolean(String key) {
        return getBoolean2(key);
    }

    /** Int from the main settings file; 2 when unset (for example "recent_share_way"). */
    public static int getInt(String key) {
        return getInt2(key);
    }

    public static long getLong(String fileName, String key) {
        return getLong2(fileName, key);
    }

    public static String getString(String fileName, String key, String defValue) {
        return getString2(fileName, key, defValue);
    }

    public static SharedPreferences.Editor getEditor(String fileName) {
      return getPrefs(fileName).edit();
    }
    
    /**
     * The instance holds no state; every other method is static.
     */
    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }
    
    public static String resolveKey(String fileName, String key) {
    	// Keys containing '@' are treated as already prefixed and left alone. After migration
    	// ("hotword", "list") resolves to "hot@list", while a null or unlisted file name keeps the
    	// key unchanged.
    	if (TextUtils.isEmpty(key) || key.contains("@")
    			|| !SpMigrator.isMigrated() || TextUtils.isEmpty(SpMigrator.prefixMap.get(fileName)))
    		return key;
    	else return SpMigrator.prefixMap.get(fileName) + key;
    }
}
