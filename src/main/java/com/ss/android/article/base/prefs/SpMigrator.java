/*
 * Moves the entries of five named preferences files into main_app_settings once, prefixing each
 * key with that file's tag from prefixMap. It then clears and deletes the old files and records a
 * done flag. isMigrated caches that flag in a static field, and SharedPrefsHelper uses it together
 * with prefixMap to route reads. Until migrate succeeds, reads go to the old files with plain
 * keys.
 */
package com.ss.android.article.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.newmedia.AppBase;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class SpMigrator {

	/**
	 * Maps a file name to its key prefix. Each prefix ends in '@', which
	 * SharedPrefsHelper.resolveKey uses to spot keys that are already prefixed.
	 */
	public static HashMap<String, String> prefixMap = new HashMap<String, String>();
	/**
	 * null until the flag is first read from disk; after that the cached value is returned without
	 * reading again.
	 */
	private static Boolean migrated = null;
	private static String prefsDirName = "shared_prefs";
	private static String prefsFileSuffix = ".xml";
	
	static {
		prefixMap.put("category", "cat@");
		prefixMap.put("hotword", "hot@");
		prefixMap.put("promotion_config", "con@");
		prefixMap.put("sp_update_msg", "msg@");
		prefixMap.put("sp_update_notification", "not@");
	}
	
	public static void migrate() {
		if (isMigrated())
			return; // already migrated.

		// Each failure raises this counter, so with the check "> 3" at most four attempts run (at
		// counts 0, 1, 2 and 3) before migration stops being tried.
		if (AppBase.getAppContext().getSharedPreferences("main_app_settings", Context.MODE_PRIVATE)
				.getInt("main@sp_migrate_count", 0) > 3)
			return; // give up after repeated failed attempts.
			
		Iterator<String> it = prefixMap.keySet().iterator();
		SharedPreferences destPref = AppBase.getAppContext().getSharedPreferences("main_app_settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor destEditor = destPref.edit();
		try {
			while (it.hasNext()) {
				String srcPrefFileName = it.next();
				if (TextUtils.isEmpty(srcPrefFileName))
					continue;
				SharedPreferences srcPref = AppBase.getAppContext().getSharedPreferences(srcPrefFileName, Context.MODE_PRIVATE);
				Map<String, ?> map = srcPref.getAll();
				if (map == null || map.size() <= 0)
					continue;
				
				// Values are copied by type; any other type, such as a string set, is not copied.
				for (String key : map.keySet()) {
					Object value = map.get(key);
					String destPrefKey = key;
					if (!TextUtils.isEmpty(prefixMap.get(srcPrefFileName)))
						destPrefKey = prefixMap.get(srcPrefFileName) + key;
					if (value instanceof Integer) {
						destEditor.putInt(destPrefKey, (Integer) value);
					} else if (value instanceof Boolean) {
						destEditor.putBoolean(destPrefKey, (Boolean) value);
					} else if (value instanceof Float) {
						destEditor.putFloat(destPrefKey, (Float) value);
					} else if (value instanceof Long) {
						destEditor.putLong(destPrefKey, (Long) value);
					} else if (value instanceof String) {
						destEditor.putString(destPrefKey, (String) value);
					}
				}
				// Each source is cleared right after its entries are queued, while the queued
				// copies are written later in a single apply.
				SharedPreferences.Editor srcEditor = srcPref.edit().clear();
				PrefsEditorHelper.apply(srcEditor);
			}
			// This is set before the old files are deleted, so a failure during deletion resets it
			// to false in the catch.
			migrated = true;
			// remove the old preference files
			for (String srcPrefFileName : prefixMap.keySet()) {
				if (TextUtils.isEmpty(srcPrefFileName))
					continue;
				String parentPath = null;
				if (AppBase.getAppContext().getFilesDir() != null && AppBase.getAppContext().getFilesDir().getParentFile() != null)
					parentPath = AppBase.getAppContext().getFilesDir().getParentFile().getAbsolutePath();
				if (!TextUtils.isEmpty(parentPath)) {
					// For example, this builds <parent of files dir>/shared_prefs/category.xml.
					String prefsFolderPath = parentPath + "/" + prefsDirName + "/";
					File file = new File(prefsFolderPath + srcPrefFileName + prefsFileSuffix);
					if (file.exists()) {
						file.delete();
					}
				}
			}
			// The copied entries and the done flag are written together in this one apply.
			destEditor.putBoolean("main@is_sp_migrated", true);
			PrefsEditorHelper.apply(destEditor);
		} catch (Exception e) {
			// The counter goes through the same editor, so entries already queued in it are
			// written too, without the done flag.
			migrated = false;
			destEditor.putInt("main@sp_migrate_count",
					destPref.getInt("main@sp_migrate_count", 0) + 1);
			PrefsEditorHelper.apply(destEditor);
		}
	}

	public static boolean isMigrated() {
		if (migrated == null) {
			// A missing flag reads as false.
			migrated = AppBase.getAppContext().getSharedPreferences("main_app_settings", Context.MODE_PRIVATE)
					.getBoolean("main@is_sp_migrated", false);
		}
		return migrated;
	}
	
}
