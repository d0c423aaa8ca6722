/*
 * IdStore backed by a java.util.Properties file: every read loads the whole file, and every write
 * loads it, sets one key and stores the whole file again. Arrays are saved as one newline-joined
 * value; Properties escapes the newlines on store, so they split back correctly. A missing or
 * unreadable file behaves as empty, so its reads return null.
 */
package com.ss.android.device.id.params.store;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.device.id.store.IdStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Keeps the device ids in a file on shared storage (dir/device_ids), so other installs find them.
 */
public class FileIdStore extends IdStore {
    private final File file;

    public FileIdStore(Context context, String dir) {
        this.file = new File(dir, "device_ids");
    }

    /**
     * Synchronized so a load cannot interleave with the store inside putValue on the same
     * instance.
     */
    private synchronized Properties load() {
        Properties props = new Properties();
        if (!file.isFile()) {
            return props;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
        } catch (Exception e) {
            // unreadable: empty
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
        return props;
    }

    @Override
    protected String getValue(String key) {
        return load().getProperty(key);
    }

    @Override
    protected String[] getStringArray(String key) {
        String value = getValue(key);
        return TextUtils.isEmpty(value) ? null : value.split("\n");
    }

    /**
     * Synchronized so two writers on this instance do not lose each other's keys between load and
     * store.
     */
    @Override
    protected synchronized void putValue(String key, String value) {
        // Properties rejects null keys and values, so such writes are dropped here.
        if (key == null || value == null) {
            return;
        }
        Properties props = load();
        props.setProperty(key, value);
        File dir = file.getParentFile();
        // When the dir is missing and cannot be made, the write is dropped silently.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            props.store(out, null);
        } catch (Exception e) {
            // storage not writable
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    @Override
    protected void putValues(String key, String[] values) {
        if (values != null) {
            putValue(key, TextUtils.join("\n", values));
        }
    }
}
