/*
 * Lazily created singleton; each getter fetches the preferences anew and falls back to its default
 * when there is no app context yet, while sdkOption is read once at creation and list states live
 * only in memory. The list helpers filter loaded items before they are shown.
 */
package com.ss.android.essay.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;

import com.ss.android.essay.base.app.ListState;
import com.ss.android.essay.base.model.EssayItem;
import com.ss.android.newmedia.AppBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The essay pages' settings, kept in the "app_setting" preferences: night mode, font size, the
 * detail page size, the sdk option, and the saved state of each list (for this process).
 */
public final class AppSettings {
    private static AppSettings instance;
    /**
     * A 4x5 colour matrix that halves red, green and blue and keeps alpha: a pixel (200, 100, 50)
     * becomes (100, 50, 25).
     */
    private static final ColorMatrixColorFilter NIGHT_FILTER = new ColorMatrixColorFilter(
            new float[]{0.5f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0f, 0.5f, 0f, 0f, 0f, 0f, 0f, 1f, 0f});

    /**
     * Read once in the constructor; a later change in the preferences is not seen by this
     * instance.
     */
    public int sdkOption;
    private final Map<String, ListState> listStates = new HashMap<>();

    /** The app list page's settings. */
    public static final class AppListSettings {
        private final String url;

        AppListSettings(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private AppSettings() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            sdkOption = prefs.getInt("sdk_option", 0);
        }
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * Null while AppBase has no context, which is why every getter checks it.
     */
    private static SharedPreferences prefs() {
        Context context = AppBase.getAppContext();
        return context != null ? context.getSharedPreferences("app_setting", Context.MODE_PRIVATE) : null;
    }

    public static ColorMatrixColorFilter getNightColorFilter() {
        return NIGHT_FILTER;
    }

    public boolean isNightMode() {
        SharedPreferences prefs = prefs();
        return prefs != null && prefs.getBoolean("night_mode", false);
    }

    public int getFontSizePref() {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getInt("font_size", 0) : 0;
    }

    public int getDetailPageSize() {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getInt("detail_page_size", 20) : 20;
    }

    public String getWeixinAppId() {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getString("weixin_app_id", null) : null;
    }

    public boolean isNewReviewEnabled() {
        SharedPreferences prefs = prefs();
        // Any positive stored int enables it; 0 or a missing key disables it.
        return prefs != null && prefs.getInt("new_review", 0) > 0;
    }

    public AppListSettings getAppListSettings() {
        SharedPreferences prefs = prefs();
        // The url is null when the key is missing or there is no context.
        return new AppListSettings(prefs != null ? prefs.getString("app_list_url", null) : null);
    }

    private static String listKey(String tag, int listType) {
        // Example: tag "hot" and type 2 give "hot_2".
        return tag + "_" + listType;
    }

    public ListState getListState(String tag, int listType) {
        ListState state = listStates.get(listKey(tag, listType));
        // A missing entry gives a fresh ListState that is not stored; changes to it are kept only
        // after saveListState.
        return state != null ? state : new ListState();
    }

    public void saveListState(String tag, int listType, ListState state) {
        // A null state is ignored, so it cannot clear a saved one.
        if (state != null) {
            listStates.put(listKey(tag, listType), state);
        }
    }

    /** The items as they are shown: empty ones left out. */
    public List processItems(List items, boolean local) {
        // Always a new list, never null, even for null input.
        List<Object> result = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /** The loaded items the list does not hold yet (by group id). */
    public List filterNewItems(List current, List loaded) {
        Set<Long> ids = new HashSet<>();
        if (current != null) {
            for (Object item : current) {
                if (item instanceof EssayItem) {
                    ids.add(((EssayItem) item).groupId);
                }
            }
        }
        List<Object> result = new ArrayList<>();
        if (loaded != null) {
            for (Object item : loaded) {
                // ids.add is false for an id already seen, so this drops items the list already
                // holds and repeats within loaded, while other item types always pass. Example:
                // current ids {1, 2} and loaded ids [2, 3, 3] give [3].
                if (!(item instanceof EssayItem) || ids.add(((EssayItem) item).groupId)) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
