/*
 * Wraps one SharedPreferences file, opened in multi-process mode, behind read-only Prefs and
 * chainable Editor objects. Every Prefs and Editor gets the file through prefs(), so all of them
 * use the same name and mode. getPrefs and getReader build identical readers. Writes collect in an
 * Editor until apply (asynchronous) or commit (synchronous, with a result).
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings shared by all the app's processes (one prefs file every process reads and writes).
 */
public final class MultiProcessSharedProvider {
    private static final String PREFS = "multi_process_config";

    private MultiProcessSharedProvider() {
    }

    @SuppressWarnings("deprecation")
    static SharedPreferences prefs(Context context) {
        // MODE_MULTI_PROCESS makes the platform reload the file on a getSharedPreferences call
        // when another process has changed it; the mode is deprecated, hence the suppression.
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    public static Prefs getPrefs(Context context) {
        return new Prefs(context);
    }

    public static Prefs getReader(Context context) {
        return new Prefs(context);
    }

    public static Editor edit(Context context) {
        // Editor ignores the byte argument, so any value works.
        return new Editor(context, (byte) 0);
    }

    /** Reads the shared settings. */
    public static final class Prefs {
        public final Context context;
        private final SharedPreferences sp;

        Prefs(Context context) {
            this.context = context;
            this.sp = prefs(context);
        }

        public String getString(String key, String fallback) {
            // A key stored under another type makes these getters throw ClassCastException rather
            // than return the fallback; an absent key gives the fallback.
            return sp.getString(key, fallback);
        }

        public int getInt(String key, int fallback) {
            return sp.getInt(key, fallback);
        }

        public long getLong(String key, long fallback) {
            return sp.getLong(key, fallback);
        }

        public float getFloat(String key, float fallback) {
            return sp.getFloat(key, fallback);
        }

        public boolean getBoolean(String key, boolean fallback) {
            return sp.getBoolean(key, fallback);
        }
    }

    /** Writes the shared settings; nothing is stored before apply or commit. */
    public static final class Editor {
        private final SharedPreferences.Editor editor;

        public Editor(Context context, byte unused) {
            // Each Editor starts its own edit session, so changes made on two Editors are stored
            // separately.
            this.editor = prefs(context).edit();
        }

        /**
         * Each put returns this so calls chain, e.g. edit(ctx).putInt("a", 1).remove("b").apply().
         */
        public Editor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public Editor remove(String key) {
            editor.remove(key);
            return this;
        }

        public void apply() {
            // apply updates memory at once and writes to disk in the background, with no result.
            editor.apply();
        }

        public boolean commit() {
            // commit writes synchronously and returns false if the disk write failed.
            return editor.commit();
        }
    }
}
