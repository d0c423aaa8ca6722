/*
 * Keeps two static collections of activity recorders. register adds a recorder to the container
 * and its key to a key set. unregister removes only the key, so the container keeps every recorder
 * ever registered. That gap lets getUnrecordedKeysString list finishing recorders whose keys have
 * already been removed. Each key is a class name plus a shared counter.
 */
package com.ss.android.common.app;

import android.app.Activity;

import com.bytedance.common.utility.collection.ItemContainer;

import java.util.HashSet;
import java.util.Set;

public final class ActivityRecorder {

    /**
     * Keys of recorders that are registered and not yet unregistered.
     */
    private static Set<String> recordedKeys = new HashSet<String>();
    /**
     * Every registered recorder; nothing in this class removes one.
     */
    private static ItemContainer<Recorder> recorders = new ItemContainer<Recorder>();
    /**
     * Shared across all classes, so keys stay distinct even for many instances of one activity
     * class.
     */
    private static volatile int counter = 0;

    public static interface Recorder {
        public boolean isFinishing();

        public String getRecorderKey();
    }

    public static void register(Recorder record) {
        try {
            if (record != null) {
                recorders.add(record);
                recordedKeys.add(record.getRecorderKey());
            }
        } catch (Throwable t) {
        }
    }

    public static void unregister(Recorder record) {
        try {
            if (record != null)
                recordedKeys.remove(record.getRecorderKey());
        } catch (Throwable t) {
        }
    }

    /**
     * Joins keys with "|", for example {a, b} gives "a|b", in HashSet iteration order. An
     * exception mid-loop returns "", because keys is only assigned after the loop.
     */
    public static String getRecordedKeysString() {
        String keys = "";
        if (null == recordedKeys || recordedKeys.isEmpty())
            return keys;

        try {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            for (String key : recordedKeys) {
                if (i < recordedKeys.size() - 1) {
                    builder.append(key).append("|");
                } else {
                    builder.append(key);
                }
                i++;
            }
            keys = builder.toString();
        } catch (Throwable t) {
        }
        return keys;
    }

    public static String getUnrecordedKeysString() {
        String keys = "";
        if (null == recorders || recorders.items.isEmpty())
            return keys;
        try {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            // The index advances for every recorder, matched or not, so the separator is left off
            // only when the match is the container's last item.
            for (Recorder recorder : recorders) {
                if (null != recorder
                        && !recordedKeys.contains(recorder.getRecorderKey())
                        && recorder.isFinishing()) {
                    if (i < recorders.items.size() - 1) {
                        builder.append(recorder.getRecorderKey()).append("|");
                    } else {
                        builder.append(recorder.getRecorderKey());
                    }
                }
                i++;
            }
            keys = builder.toString();
        } catch (Throwable t) {
        }

        return keys;
    }

    /**
     * For example, the third key built overall for com.x.MainActivity is "com.x.MainActivity@2".
     */
    public static String buildRecorderKey(Activity activity) {
        return activity.getClass().getCanonicalName() + '@' + (counter++);
    }
}
