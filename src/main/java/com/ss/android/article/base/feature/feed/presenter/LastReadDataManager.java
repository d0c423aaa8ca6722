/*
 * Keeps the last-read position of each feed category, keyed by category id and loaded once from
 * the SharedPreferences key sp_key_last_read as a JSON array. getInstance builds a shared instance
 * on demand and holds it only weakly. Once it is unreferenced it can be collected, and the next
 * call rebuilds it from the stored string. parseAll and serializeAll convert between the stored
 * array and the map, and LastReadEntry.toJson encodes one entry.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.SharedPreferences;

import com.bytedance.common.utility.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LastReadDataManager {
    private static WeakReference<LastReadDataManager> instanceRef;
    private static Object lock = new Object();
    public HashMap<String, LastReadEntry> lastReadMap;
    public SharedPreferences prefs;

    private LastReadDataManager(SharedPreferences sharedPreferences) {
        prefs = sharedPreferences;
        // A missing key reads as an empty string, which parseAll turns into null and then into an
        // empty map; a malformed string ends the same way.
        lastReadMap = parseAll(prefs.getString("sp_key_last_read", ""));
        if (lastReadMap == null)
            lastReadMap = new HashMap<>();
    }

    /**
     * The weak reference is read without the lock and again inside it, so only one caller at a
     * time can build a new instance. The sharedPreferences argument is used only when a new
     * instance is built; calls that find a live instance ignore it.
     */
    public static LastReadDataManager getInstance(SharedPreferences sharedPreferences) {
        LastReadDataManager prefs = null;
        if (instanceRef == null)
            prefs = null;
        else
            prefs = instanceRef.get();
        if (prefs == null) {
            synchronized (lock) {
                if (instanceRef == null)
                    prefs = null;
                else
                    prefs = instanceRef.get();
                if (prefs == null) {
                    prefs = new LastReadDataManager(sharedPreferences);
                    instanceRef = new WeakReference<>(prefs);
                }
            }
        }
        return prefs;
    }

    /**
     * Returns an empty string for a null or empty map. Entries that toJson rejects are skipped,
     * and the order follows the map's iteration order.
     */
    public static String serializeAll(HashMap<String, LastReadEntry> data) {
        if (data == null || data.size() == 0)
            return "";
        JSONArray array = new JSONArray();
        for (LastReadEntry entry : data.values()) {
            JSONObject itemJson = LastReadEntry.toJson(entry);
            if (itemJson != null)
                array.put(itemJson);
        }
        String value = array.toString();
        LogUtil.debugWithTag("LastReadDataManager", "serilizeAll:" + value);
        return value;
    }

    /**
     * Returns null for an empty string, an empty array or malformed JSON. An element that is not
     * an object also makes getJSONObject throw, so one bad element discards every entry.
     */
    private static HashMap<String, LastReadEntry> parseAll(String data) {
        LogUtil.debugWithTag("LastReadDataManager", "parseAll:" + data);
        HashMap<String, LastReadEntry> dataMap = null;
        if (android.support.a.a.AppHelpers.isEmpty(data))
            return null;
        try {
            JSONArray jsonArray = new JSONArray(data);
            int length = jsonArray.length();
            if (length == 0)
                return null;
            dataMap = new HashMap<>();
            for (int j = 0; j < length; j++) {
                JSONObject jSONObject = jsonArray.getJSONObject(j);
                LastReadEntry entry;
                if (jSONObject == null)
                    entry = null;

                else {
                    long time = jSONObject.optLong("time");
                    long behot_time = jSONObject.optLong("behot_time");
                    long next_behot_time = jSONObject.optLong("next_behot_time");
                    String categoryId = jSONObject.optString("categoryId");
                    boolean isclickable = jSONObject.optBoolean("clickable");
                    long cursor = jSONObject.optLong("cursor");

                    // Entries need a positive time, a positive behot_time and a non-empty
                    // categoryId; others are skipped. For a duplicate categoryId, the later array
                    // element replaces the earlier one.
                    if (behot_time <= 0 || time <= 0 || android.support.a.a.AppHelpers.isEmpty(categoryId))
                        entry = null;
                    else {
                        entry = new LastReadEntry();
                        entry.time = time;
                        entry.behotTime = behot_time;
                        entry.categoryId = categoryId;
                        entry.clickable = isclickable;
                        entry.nextBehotTime = next_behot_time;
                        entry.cursor = cursor;
                    }
                }
                if (entry != null)
                    dataMap.put(entry.categoryId, entry);
            }

            LogUtil.debugWithTag("LastReadDataManager", "解析成功,有 " + dataMap.size() + " 个元素");
            return dataMap;
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            dataMap = null;
        }

        return dataMap;
    }

    /**
     * Returns null for an empty id or a category with no entry.
     */
    public final LastReadEntry getLastRead(String categoryId) {
        LastReadEntry entry = null;
        if (android.support.a.a.AppHelpers.isEmpty(categoryId))
            return entry;
        if (lastReadMap == null)
            return entry;
        try {
            entry = lastReadMap.get(categoryId);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return entry;
    }

    public static final class LastReadEntry {
        public long behotTime;
        public String categoryId;
        public boolean clickable;
        public long cursor;
        public long nextBehotTime;
        public long time;

        static JSONObject toJson(LastReadEntry entry) {
            JSONObject json = null;
            // Only time and categoryId are checked here, not behotTime. An entry with behotTime 0
            // is written, but parseAll drops it again on the next load.
            if (entry != null && entry.time > 0 && !android.support.a.a.AppHelpers.isEmpty(entry.categoryId)) {
                json = new JSONObject();
                try {
                    json.put("time", entry.time);
                    json.put("behot_time", entry.behotTime);
                    json.put("next_behot_time", entry.nextBehotTime);
                    json.put("categoryId", entry.categoryId);
                    json.put("clickable", entry.clickable);
                    json.put("next_behot_time", entry.nextBehotTime);
                    json.put("cursor", entry.cursor);
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = null;
                }
            }

            return json;
        }
    }
}
