/*
 * Keeps, for each list tag, the sort time, group id and offset where the user left off. One
 * process-wide instance writes them to the "essay_history" preferences under keys built from the
 * tag.
 */
package com.ss.android.essay.base.store;

import android.content.Context;
import android.content.SharedPreferences;

/** Where the user left each essay list: its sort time and position (kept in "essay_history"). */
public final class HistoryStore {
    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    private static HistoryStore instance;
    private final SharedPreferences prefs;

    private HistoryStore(Context context) {
        // Uses the application context so the long-lived singleton does not hold on to the context
        // it was first given.
        this.prefs = context.getApplicationContext().getSharedPreferences("essay_history", Context.MODE_PRIVATE);
    }

    public static synchronized HistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryStore(context);
        }
        return instance;
    }

    /**
     * For example, the tag "hot" writes "hot_time", "hot_group" and "hot_offset"; apply() commits
     * asynchronously.
     */
    public void savePosition(String tag, long sortTime, long groupId, long offset) {
        prefs.edit().putLong(tag + "_time", sortTime).putLong(tag + "_group", groupId)
                .putLong(tag + "_offset", offset).apply();
    }

    /**
     * Returns 0 for a tag that has never been saved.
     */
    public long getSortTime(String tag) {
        return prefs.getLong(tag + "_time", 0L);
    }
}
