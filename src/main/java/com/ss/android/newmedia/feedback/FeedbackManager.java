/*
 * Caches each app key's feedback thread as a JSON array string in the "feedback_cache"
 * preferences, under "items_" plus the app key. load and save are static and synchronized on the
 * class, so one call cannot run while the other is in progress.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** Keeps the last loaded feedback thread of each app key on the device, so the screen opens with it. */
public final class FeedbackManager {
    private static final String PREFS = "feedback_cache";

    private static final FeedbackManager INSTANCE = new FeedbackManager();

    private FeedbackManager() {
    }

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new list each time. It is empty when the context is null, nothing is stored, or
     * the text fails to parse. An error partway through keeps the items read before it.
     */
    public static synchronized List<FeedbackItem> load(Context context, String appKey) {
        List<FeedbackItem> items = new ArrayList<>();
        if (context == null) {
            return items;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String text = prefs.getString(key(appKey), null);
        if (text != null) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    items.add(FeedbackItem.fromJson(array.getJSONObject(i)));
                }
            } catch (Exception ignored) {
            }
        }
        return items;
    }

    public static synchronized void save(Context context, String appKey, List<FeedbackItem> items) {
        // A null context or list leaves the stored thread unchanged, while an empty list stores
        // "[]".
        if (context == null || items == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (FeedbackItem item : items) {
            array.put(item.toJson());
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key(appKey), array.toString()).apply();
    }

    private static String key(String appKey) {
        // A null app key maps to the same key, "items_", as an empty one.
        return "items_" + (appKey != null ? appKey : "");
    }
}
