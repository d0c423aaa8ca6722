package com.ss.android.sdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.model.Article;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.AppBase;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.sdk.activity.CommentThemeHelper;
import com.ss.android.sdk.core.CommentList;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app state the sdk screens (comments) read: night mode and the comment hint flags kept in
 * the app_setting preferences, the item the user opened, and the comment lists loaded for the
 * last items (hot and recent order), so going back to a comment page shows them without a reload.
 */
public final class SdkAppData {
    private static final int MAX_CACHED_LISTS = 10;
    private static SdkAppData instance;

    /**
     * Access order plus removeEldestEntry keeps the 10 lists used most recently; the 11th put
     * evicts the one used least recently.
     */
    private final Map<String, CommentList> commentCache = new LinkedHashMap<String, CommentList>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CommentList> eldest) {
            return size() > MAX_CACHED_LISTS;
        }
    };
    private final Map<Long, Article> items = new LinkedHashMap<Long, Article>();
    private boolean defaultScreenMode = true;

    private SdkAppData() {
    }

    /**
     * Synchronized, so two threads never create two instances.
     */
    public static synchronized SdkAppData getInstance() {
        if (instance == null) {
            instance = new SdkAppData();
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the app context; with neither, reads give false and writes
        // do nothing.
        Context c = context != null ? context : AppBase.getAppContext();
        return c != null ? c.getSharedPreferences("app_setting", Context.MODE_PRIVATE) : null;
    }

    public boolean isNightMode() {
        SharedPreferences prefs = prefs(null);
        return prefs != null && prefs.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean night) {
        SharedPreferences prefs = prefs(null);
        if (prefs != null) {
            // apply writes in the background, but a read right after already sees the new value.
            prefs.edit().putBoolean("night_mode", night).apply();
        }
    }

    /** The user opened a comment's menu once: the "tap a comment" hint is no longer needed. */
    public void setCommentClicked(Context context, boolean clicked) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            prefs.edit().putBoolean("comment_clicked", clicked).apply();
        }
    }

    public boolean isCommentClicked(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs != null && prefs.getBoolean("comment_clicked", false);
    }

    /** The comment pages of this app use the default look (no theme helper). */
    public CommentThemeHelper getCommentThemeHelper(Activity activity) {
        return null;
    }

    /** True: the comment screens keep the system window mode (not full screen). */
    public boolean useDefaultScreenMode() {
        return defaultScreenMode;
    }

    public void setUseDefaultScreenMode(boolean useDefault) {
        this.defaultScreenMode = useDefault;
    }

    /** Remembers an item a screen opened, for a comment page started with its group id. */
    public synchronized void putItem(Article article) {
        if (article != null) {
            // Keyed by group id: a later article with the same id replaces the earlier one.
            items.put(article.groupId, article);
        }
    }

    /** The item of the group id: the one remembered, else the account's current item if it matches. */
    public synchronized Article getItem(long groupId, ItemType type) {
        Article article = items.get(groupId);
        if (article == null) {
            Article current = AccountManager.getInstance().getCurrentItem();
            if (current != null && current.groupId == groupId) {
                article = current;
            }
        }
        // A known type that differs from the one asked for gives null; a null type on either side
        // matches.
        if (article != null && type != null && article.itemType2 != null && article.itemType2 != type) {
            return null;
        }
        return article;
    }

    private static String key(Article article, boolean hot) {
        // E.g. group 42 with hot gives "42:hot", so an item's hot and recent lists are cached
        // apart.
        return article.groupId + (hot ? ":hot" : ":recent");
    }

    public synchronized CommentList getCachedCommentList(Article article, boolean hot) {
        // A get counts as use and moves the entry to the recent end.
        return article == null ? null : commentCache.get(key(article, hot));
    }

    public synchronized void cacheCommentList(Article article, CommentList list, boolean hot) {
        // Empty lists are not cached, so an empty page loads again next time.
        if (article == null || list == null || list.comments.isEmpty()) return;
        // Stores new CommentList(list), not the passed list itself.
        commentCache.put(key(article, hot), new CommentList(list));
    }
}
