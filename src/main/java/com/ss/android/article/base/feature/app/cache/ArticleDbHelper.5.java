package com.ss.android.article.base.feature.app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetworkTask;
import java.util.Iterator;
import java.util.List;

public class ArticleDbHelper extends BaseDbHelper {
    private static String ENTRY_COLUMNS_STR = TextUtils.join(",", ENTRY_COLUMNS);
    /**
     * Only rows of entry group -1 are joined, ordered by their list position.
     */
    private static String DEFAULT_ENTRY_QUERY = "SELECT " + ENTRY_COLUMNS_STR + "," + TextUtils.join(",", ENTRY_EXTRA_COLUMNS)
            + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order";
    private static String[] MISC_KV_COLUMNS = {"name", "int_value", "str_value", "time_value", "ext_json"};
    private static String[] CATEGORY_COLUMNS = {"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"};
    private static String ARTICLE_COLUMNS_STR = TextUtils.join(",", ARTICLE_COLUMNS);
    private static String ESSAY_COLUMNS_STR = TextUtils.join(",", ESSAY_COLUMNS);
    private static String post_columns_str = TextUtils.join(",", POST_COLUMNS);
    private static String CONCERN_COLUMNS_STR = TextUtils.join(",", CONCERN_COLUMNS);
    private static String cachedDbSubset;
    private long lastQueryTime = 0L;

    public final void saveWebLoadTime(long itemId, long groupItemId, long loadTime, boolean isTranscoded) {
        if (itemId > 0 && groupItemId >= 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", (Integer) 1);
            contentValues.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            contentValues.put("item_id", Long.valueOf(itemId));
            contentValues.put("group_item_id", Long.valueOf(groupItemId));
            if (isTranscoded) {
                contentValues.put("web_tc_loadtime", Long.valueOf(loadTime));
            } else {
                contentValues.put("web_type_loadtime", Long.valueOf(loadTime));
            }
            saveValues(contentValues);
        }
    }

    public final void saveArticleStats(ArticleInfo articleInfo) {
        boolean shouldSave = true;
        if (articleInfo != null && articleInfo.itemId > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", (Integer) 1);
            contentValues.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            // Here item_id receives groupId and group_item_id receives itemId, the same mapping
            // saveArticle uses.
            contentValues.put("item_id", Long.valueOf(articleInfo.groupId));
            contentValues.put("group_item_id", Long.valueOf(articleInfo.itemId));
            boolean changed = false;
            // Digg and bury are exclusive. user_bury is written only when userDigg is false, and
            // neither flag is written when it is false.
            if (articleInfo.userDigg) {
                contentValues.put("user_digg", Integer.valueOf(articleInfo.userDigg ? 1 : 0));
                changed = true;
            } else if (articleInfo.userBury) {
                contentValues.put("user_bury", Integer.valueOf(articleInfo.userBury ? 1 : 0));
                changed = true;
            }
            if (articleInfo.diggCount >= 0) {
                contentValues.put("digg_count", Integer.valueOf(articleInfo.diggCount));
                changed = true;
            }
            if (articleInfo.buryCount >= 0) {
                contentValues.put("bury_count", Integer.valueOf(articleInfo.buryCount));
                changed = true;
            }
            if (!android.support.a.a.b.c(articleInfo.shareUrl)) {
                contentValues.put("share_url", articleInfo.shareUrl);
                changed = true;
            }
            if (!android.support.a.a.b.c(articleInfo.displayUrl)) {
                contentValues.put("display_url", articleInfo.displayUrl);
                changed = true;
            }
            // A display title on its own is enough to save. Without one, the row is saved only if
            // some other field was set, so counts below zero and empty URLs alone write nothing.
            if (android.support.a.a.b.c(articleInfo.displayTitle)) {
                shouldSave = changed;
            } else {
                contentValues.put("display_title", articleInfo.displayTitle);
            }
            if (shouldSave) {
                contentValues.put("stats_timestamp", Long.valueOf(System.currentTimeMillis()));
                saveValues(contentValues);
            }
        }
    }

    public final synchronized void deleteLastStickData(ArticleQueryObj articleQueryObj) {
        if (articleQueryObj != null) {
            if (!android.support.a.a.b.c(articleQueryObj.categoryKey)) {
                LogUtil.debugWithTag("tag_stick", "deleteOrCancelLastStickData; isRefreshing:" + articleQueryObj.forceNetwork + ", category:" + articleQueryObj.categoryKey + ", action: " + articleQueryObj.loadState);
                // Nothing happens unless loadState is positive and the database is ready. An empty
                // pinned list only logs.
                if (articleQueryObj.loadState > 0 && checkAndShrink()) {
                    int action = articleQueryObj.loadState;
                    String category = articleQueryObj.categoryKey;
                    List<CellRef> list = articleQueryObj.pinnedList;
                    if (list != null && list.size() != 0) {
                        clearStickCells(list, action, category);
                    } else {
                        LogUtil.debugWithTag("tag_stick", "in memory，no last stick data");
                    }
                }
            }
        }
    }

    public final void saveArticle(Article article) {
        if (article != null && article.groupId > 0) {
            ContentValues values = articleContentValues(article, true, false);
            values.put("ss_op_key", (Integer) 1);
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(article.groupId));
            values.put("group_item_id", Long.valueOf(article.itemId));
            saveValues(values);
        }
    }

    public final void saveCell(CellRef cellRef) {
        if (cellRef != null && !android.support.a.a.b.c(cellRef.cellId) && !android.support.a.a.b.c(cellRef.extraData)) {
            ContentValues contentValues = new ContentValues();
            // The cell is written only when both cellId and extraData pass the check above.
            contentValues.put("ss_op_key", (Integer) 110);
            contentValues.put("cell_type", Integer.valueOf(cellRef.cellType));
            contentValues.put("category", cellRef.cellKey);
            contentValues.put("cell_id", cellRef.cellId);
            contentValues.put("cell_data", cellRef.extraData);
            saveValues(contentValues);
        }
    }

    @Override
    public final void saveTypedKey(NetworkTask networkTask) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ss_op_key", (Integer) 11);
        contentValues.put("type", Integer.valueOf(networkTask.type));
        contentValues.put("key", networkTask.key);
        contentValues.put("time", Long.valueOf(networkTask.time));
        saveValues(contentValues);
    }

    public final synchronized void updateCategoryRefreshTime(String category) {
        if (!android.support.a.a.b.c(category)) {
            if (checkAndShrink()) {
                try {
                    String[] args = {category};
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("last_refresh_time", Long.valueOf(System.currentTimeMillis()));
                    // This updates only an existing category row. An unknown category is not
                    // created here, unlike in insertArticleRange.
                    this.database.update("article_category", contentValues, "category=?", args);
                } catch (Exception e) {
                    LogUtil.verboseWithTag("DBHelper", "updateCategoryRefreshTime exception: " + e);
                }
            }
        }
    }

    public final synchronized void saveArticleList(List<CellRef> list) {
        // The list must not be null, since isEmpty is called before any check. No catch is present
        // here, so an insert failure skips setTransactionSuccessful and propagates to the caller.
        if (!list.isEmpty() && this.database != null) {
            if (this.database.isOpen()) {
                try {
                    this.database.beginTransaction();
                    insertArticleList(list, null, false, null);
                    this.database.setTransactionSuccessful();
                } finally {
                    closeCursor(null, this.database);
                }
            }
        }
    }

    public final synchronized void insertArticleRange(List<CellRef> list, String category, long topTime, long bottomTime, boolean isRefresh, boolean[] insertResults) {
        if (!list.isEmpty()) {
            if (checkAndShrink()) {
                int size = list.size();
                long startTime = System.currentTimeMillis();
                Cursor cursor = null;
                try {
                    this.database.beginTransaction();
                    insertArticleList(list, category, true, insertResults);
                    if (!list.isEmpty() && !android.support.a.a.b.c(category)) {
                        for (CellRef cellRef : list) {
                            saveCategoryCell(cellRef, false);
                        }
                    }
                    // The range is recorded only for a named category whose top and bottom are
                    // both positive, with top strictly above bottom. Otherwise the cells are still
                    // inserted, but article_category is left untouched.
                    if (!android.support.a.a.b.c(category) && topTime > 0 && bottomTime > 0 && topTime > bottomTime) {
                        String[] args = {category};
                        cursor = this.database.query("article_category", CATEGORY_COLUMNS, "category=?", args, null, null, null, "1");
                        long storedTop = 0;
                        long storedBottom = 0;
                        if (cursor.moveToNext()) {
                            // The indices 3 and 4 follow the order of CATEGORY_COLUMNS (top_time,
                            // bottom_time). Reordering that array would read the wrong fields.
                            storedTop = cursor.getLong(3);
                            storedBottom = cursor.getLong(4);
                        }
                        long newTop = topTime;
                        long newBottom = bottomTime;
                        // merge with the stored range when the two overlap
                        if (storedTop > 0 && storedBottom > 0 && storedTop > storedBottom && bottomTime <= storedTop && topTime >= storedBottom) {
                            // Worked example: a stored range of top 500 and bottom 300 with a new
                            // range of top 400 and bottom 100 overlaps, because 100 <= 500 and 400
                            // >= 300. The merged range becomes top 500 and bottom 100. If the
                            // ranges are disjoint, the new range replaces the stored one.
                            newTop = Math.max(topTime, storedTop);
                            newBottom = Math.min(bottomTime, storedBottom);
                        }
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.verboseWithTag("DBHelper", "update range " + category + ": " + topTime + " " + bottomTime + " " + storedTop + " " + storedBottom + " " + newTop + " " + newBottom);
                        }
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("top_time", Long.valueOf(newTop));
                        contentValues.put("bottom_time", Long.valueOf(newBottom));
                        long now = System.currentTimeMillis();
                        if (isRefresh) {
                            contentValues.put("last_refresh_time", Long.valueOf(now));
                        } else {
                            contentValues.put("last_loadmore_time", Long.valueOf(now));
                        }
                        // This works as an upsert. An update that matches no row falls back to an
                        // insert, and the category key is added only then because the update
                        // already filters on it.
                        if (this.database.update("article_category", contentValues, "category=?", args) <= 0) {
                            contentValues.put("category", category);
                            this.database.insert("article_category", null, contentValues);
                        }
                    }
                    // Any exception skips this call, so the cell inserts and the range update are
                    // not marked successful. The exception is only logged, so the caller cannot
                    // tell that the write failed.
                    this.database.setTransactionSuccessful();
                } catch (Exception e) {
                    LogUtil.warnWithTag("DBHelper", "insert list exception: " + e);
                } finally {
                    closeCursor(cursor, this.database);
                }
                LogUtil.verboseWithTag("DBHelper", "insert list: " + size + " in " + (System.currentTimeMillis() - startTime) + " ms");
            }
        }
    }

    @Override
    protected final boolean checkAndShrink() {
        boolean ready = super.checkAndShrink();
        if (ready) {
            long now = System.currentTimeMillis();
            // shrink at most once every 12 hours, and never on the main thread
            if (now - lastQueryTime > 43200000L && Looper.myLooper() != Looper.getMainLooper()) {
                // The timestamp is taken before the cleanup check, so a pass that finds nothing to
                // clean still postpones the next check by the full interval.
                lastQueryTime = now;
                if (!isCleanupNeeded()) {
                    LogUtil.debugWithTag("DBHelper", "Skip force shrink. Use time: " + (System.currentTimeMillis() - now));
                } else {
                    cleanList();
                    cleanCategory();
                    cleanEssayList();
                    cleanSearchWords();
                    shrinkCategoryMeta(now);
                    LogUtil.debugWithTag("DBHelper", "shrink cache time: " + (System.currentTimeMillis() - now));
                }
            }
        }
        return ready;
    }

    public final synchronized boolean isSubscribed(long entryId, boolean defaultValue) {
        Cursor cursor = null;
        try {
            // defaultValue is returned when the database is not ready, the entry row or its column
            // is absent, or the query throws.
            if (!checkAndShrink()) {
                return defaultValue;
            }
            cursor = this.database.query("v27_entry", new String[]{"is_subscribe"}, "id=?", new String[]{Long.toString(entryId)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("is_subscribe");
                if (columnIndex >= 0) {
                    return cursor.getInt(columnIndex) != 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return defaultValue;
    }

    public final synchronized boolean setSubscribed(EntryItem entryItem, boolean subscribe) {
        boolean done = false;
        try {
            if (checkAndShrink() && entryItem.mId > 0) {
                String[] args = {String.valueOf(entryItem.mId)};
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_subscribe", Integer.valueOf(subscribe ? 1 : 0));
                // The call returns true even when no row exists and nothing is inserted. That
                // happens when unsubscribing an unknown entry or when the item carries only an id.
                // Exceptions are swallowed and yield false.
                if (this.database.update("v27_entry", contentValues, "id=?", args) > 0) {
                    done = true;
                } else {
                    if (subscribe && !entryItem.isIdOnly()) {
                        ContentValues entryValues = entryContentValues(false, entryItem, subscribe);
                        this.database.insert("v27_entry", null, entryValues);
                    }
                    done = true;
                }
            }
        } catch (Exception e) {
        }
        return done;
    }

    public final synchronized boolean querySubscribeList(List<EntryListItem> list, String[] listValueOut) {
        if (list == null) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            if (!checkAndShrink()) {
                return false;
            }
            String[] args = {"subscribe_list"};
            cursor = this.database.query("misc_kv", MISC_KV_COLUMNS, "name=?", args, null, null, null, "1");
            if (cursor.moveToNext()) {
                // listValueOut must have at least one slot. It is left unchanged when no
                // subscribe_list row exists.
                listValueOut[0] = cursor.getString(2);
            }
            // The first cursor is closed and cleared before reuse, so the finally block closes
            // only the entry-query cursor.
            cursor.close();
            cursor = null;
            String query = DEFAULT_ENTRY_QUERY;
            cursor = this.database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // The indices follow the order of ENTRY_COLUMNS and then ENTRY_EXTRA_COLUMNS in
                // DEFAULT_ENTRY_QUERY. Indices 10 and 11 are selected but not read.
                EntryItem entryItem = EntryItem.obtain(cursor.getLong(0));
                entryItem.mName = cursor.getString(1);
                entryItem.mDescription = cursor.getString(2);
                entryItem.mIconUrl = cursor.getString(3);
                entryItem.mType = cursor.getInt(4);
                entryItem.mShowNewTip = cursor.getInt(5) > 0;
                entryItem.mSubscribeCount = cursor.getInt(6);
                entryItem.setSubscribed(cursor.getInt(7) > 0);
                entryItem.mWapUrl = cursor.getString(8);
                entryItem.mGroupId = cursor.getLong(9);
                EntryListItem listItem = new EntryListItem(entryItem);
                listItem.viewType = cursor.getInt(12);
                listItem.viewDesc = cursor.getString(13);
                listItem.sortKey = cursor.getLong(14);
                list.add(listItem);
            }
        } catch (Exception e) {
            // Items added before the failure stay in the caller's list, even though false is
            // returned.
            return false;
        } finally {
            closeCursor(cursor);
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag("DBHelper", "end querySubscribeList: time=" + (System.currentTimeMillis() - startTime) + ", count=" + list.size());
        }
        return true;
    }

    public final synchronized int insertFavorList(List<Article> list) {
        if (list.isEmpty()) {
            return 0;
        }
        if (!checkAndShrink()) {
            return 0;
        }
        Cursor cursor = null;
        int newCount = 0;
        try {
            this.database.beginTransaction();
            String[] columns = {"user_repin", "user_repin_time", "user_dislike", "read_timestamp", "item_version"};
            String[] args = new String[1];
            Iterator<Article> iterator = list.iterator();
            while (iterator.hasNext()) {
                Article article = iterator.next();
                // Every article in the list is marked as favorited in memory, whether or not its
                // row is later written.
                article.userRepin = true;
                String selection;
                // Rows are matched by group_item_id when the article has a positive itemId, and by
                // item_id (holding groupId) otherwise.
                if (article.itemId > 0) {
                    selection = "group_item_id =? ";
                    args[0] = String.valueOf(article.itemId);
                } else {
                    selection = "item_id =? ";
                    args[0] = String.valueOf(article.groupId);
                }
                cursor = this.database.query("v30_article", columns, selection, args, null, null, null, "1");
                boolean exists = false;
                boolean needUpdate = false;
                boolean isNew = true;
                boolean clearReadState = false;
                if (cursor.moveToNext()) {
                    boolean storedRepin = cursor.getInt(0) > 0;
                    long storedRepinTime = cursor.getLong(1);
                    article.userDislike = cursor.getInt(2) > 0;
                    article.readTimestamp = cursor.getLong(3);
                    long storedVersion = cursor.getLong(4);
                    needUpdate = true;
                    // If the stored row was un-favorited later than this favorite happened, the
                    // stored state wins. The row is not updated and the article is not counted as
                    // new.
                    if (!storedRepin && storedRepinTime > article.userRepinTime) {
                        needUpdate = false;
                        isNew = false;
                    } else if (storedRepin && storedRepinTime > article.userRepinTime) {
                        article.userRepinTime = storedRepinTime;
                    }
                    // A newer item version resets the stored read and dislike state, but only if
                    // either was set. This forces an update even when the repin state alone would
                    // not require one.
                    if (article.hasNewerVersion(storedVersion) && (article.userDislike || article.readTimestamp > 0)) {
                        clearReadState = true;
                        needUpdate = true;
                    }
                    // An article that is already favorited in the database is never counted, so
                    // the return value counts only newly added favorites.
                    if (storedRepin) {
                        isNew = false;
                    }
                    exists = true;
                }
                cursor.close();
                if (isNew) {
                    newCount++;
                }
                if (exists) {
                    if (needUpdate) {
                        ContentValues values = new ContentValues();
                        values.put("user_repin", Boolean.valueOf(article.userRepin));
                        values.put("user_repin_time", Long.valueOf(article.userRepinTime));
                        if (clearReadState) {
                            article.readTimestamp = 0L;
                            article.userDislike = false;
                            values.put("read_timestamp", Long.valueOf(0L));
                            values.put("user_dislike", Integer.valueOf(0));
                        }
                        this.database.update("v30_article", values, selection, args);
                    }
                } else {
                    ContentValues values;
                    if (article instanceof Article) {
                        values = articleContentValues(article, false, false);
                    } else {
                        values = null;
                    }
                    if (values != null) {
                        this.database.insert("v30_article", null, values);
                    }
                }
            }
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "insert favorlist: " + e);
        } finally {
            closeCursor(cursor, this.database);
        }
        // The count reflects the articles processed before any exception, even though that
        // transaction is then not marked successful.
        return newCount;
    }

    @Override
    protected final SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = null;
        // On any failure this returns null instead of throwing, so callers must be prepared for a
        // missing database.
        try {
            return new ArticleCacheDbHelper(context).getWritableDatabase();
        } catch (Exception e) {
            return database;
        }
    }
}
