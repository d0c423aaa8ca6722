package com.ss.android.article.base.feature.app.cache;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.PraiseInfo;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.common.JsonUtils;
import com.ss.android.database.OpTable;
import com.ss.android.device.AppHelper;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDbHelper extends BaseDbHelper {

    private static String entryColumns = TextUtils.join(",", entryColumnNames);
    private static String[] miscKvColumns = new String[] {
            "name", "int_value", "str_value", "time_value", "ext_json"
    };
    private static String[] categoryColumns = new String[]{
            "category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"
    };
    private static String[] concernColumns = new String[]{
            "_id", "concern_id", "category_name", "concern_info", "show_et_status",
            "post_content_hint", "refresh_time"
    };
    private static String categoryColumns2 = TextUtils.join(",", postColumns);
    private static String articleDetailColumns = TextUtils.join(",", concernColumns);
    private static String cachedDbSubset;
    private static final Object dbLock = new Object();

    private String cachedSignature;
    private OpTable<Article> articleCache = new OpTable<>();
    private long lastCleanupTime = 0;

    private synchronized void deleteAdCategories(long ad_id) {
        if (ensureDbOpen() && ad_id > 0) {
            try {
                String[] selArgs = new String[]{String.valueOf(ad_id)};

                database.delete("v30_category_list", "ad_id =?", selArgs);
            } catch (Exception ex) {
                LogUtil.warnWithTag("DBHelper", "delete Ad exception: " + ex);
            }
        }
    }

    private synchronized void clearCategoryList() {
        if (ensureDbOpen()) {
            LogUtil.warnWithTag("DBHelper", "clear article category list");
            try {
                database.delete("v30_category_list", null, null);
                database.delete("article_category", null, null);
            } catch (Exception ex) {
                LogUtil.warnWithTag("DBHelper", "clear article category list exception: " + ex);
            }
        }
    }

    // true unless the article table is known to hold fewer than 2250 rows
    private boolean isArticleListLarge() {
        boolean large = true;
        AppHelper.create();
        AppHelper.warmUp();
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM v30_article", null);
            // An empty result counts as zero rows, which makes the list "not large".
            int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
            closeCursor(cursor);
            AppHelper.tearDown();
            if (count < 2250) {
                large = false;
            }
        } catch (Exception ex) {
            LogUtil.warnWithTag("DBHelper", "clean list exception: " + ex);
        }
        return large;
    }

    // gathers database size statistics, at most once every two hours
    private void reportDbStats() {
        // The two-hour window is 7,200,000 ms, measured from the last run that got past this
        // check.
        if (System.currentTimeMillis() - lastCleanupTime < 7200000L
                || !ensureDbOpen()) {
            return;
        }
        // Stamped before gathering starts, so a run that throws still waits the full two hours
        // before the next attempt.
        lastCleanupTime = System.currentTimeMillis();

        Cursor cursor = null;
        JSONObject dbBasicJson = new JSONObject();
        JSONObject dbTablesJson = new JSONObject();
        int dbMBsize = 0;
        try {
            cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            dbBasicJson.put("db_path", database.getPath());
            dbBasicJson.put("db_max_size", database.getMaximumSize());
            dbBasicJson.put("db_page_size", database.getPageSize());
            dbBasicJson.put("db_version", database.getVersion());
            File dbFile = new File(database.getPath());
            if (dbFile.exists()) {
                long dbSize = dbFile.length();
                // Integer division rounds down to whole megabytes, so 5,767,168 bytes gives 5 and
                // anything under 1 MB gives 0.
                dbMBsize = (int) (dbSize / 1024 / 1024);
                dbBasicJson.put("db_size", dbSize);
            }
            dbFile = new File(database.getPath() + "-journal");
            if (dbFile.exists()) {
                dbBasicJson.put("db_journal_size", dbFile.length());
            }
            List<String> tableNames = new ArrayList<>();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    tableNames.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
            // The table-list cursor is closed here because the same variable is reused for each
            // per-table count below.
            cursor.close();

            dbBasicJson.put("db_table_count", tableNames.size());
            for (String tableName : tableNames) {
                cursor = database.rawQuery("SELECT count(*) FROM " + tableName, null);
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Counts are stored as strings keyed by table name, one entry per table.
                        dbTablesJson.put(tableName, cursor.getString(0));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (JSONException ex) {
            // ignored
        } catch (Throwable t) {
            // Any other failure is recorded in the basic info instead of being thrown to the
            // caller.
            try {
                dbBasicJson.put("db_gather_exception", t.toString());
            } catch (Throwable throwable) {
                // ignored
            }
        } finally {
            closeCursor(cursor);
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("DBHelper",
                    "DB Basic Info: " + dbBasicJson + "\nDB Table Info: " + dbTablesJson);
        }
        // Only the size in megabytes and the per-table counts are sent; the basic info is used
        // only for debug logging.
        MonitorUtils.monitorStatus("new_db_size", dbMBsize, dbTablesJson);
    }

    public final int getShowEtStatus(String concernIdOrCategoryName, int isCategory) {
        // Stays 0 when no row matches or the query fails.
        int statusResult = 0;

        String[] projection = new String[] { "show_et_status" };
        // Only 1 selects by category name; any other value selects by concern id.
        String selection = isCategory == 1 ? "category_name=?" : "concern_id=?";
        String[] selArgs = new String[] { concernIdOrCategoryName };

        try {
            Cursor cursor = database.query("v38_category_meta", projection, selection, selArgs, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    statusResult = cursor.getInt(0);
                }
                closeCursor(cursor);
            }
        }  catch (Exception ex) {
            LogUtil.warnWithTag("DBHelper", "query category show et status exception: " + ex);
        }

        return statusResult;
    }

    @SuppressLint("UseSparseArrays")
    public final synchronized int insertSubscribeList(
            List<EntryListItem> entryList, String newSignature) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("DBHelper", "begin insertSubscribeList, isLogin=" + false);
        }
        long enter = System.currentTimeMillis();
        int count = 0;
        // A null or empty list returns 0 without touching the database, so the stored list and
        // signature are left as they were.
        if (entryList != null && !entryList.isEmpty() && ensureDbOpen()) {
            try {
                Cursor cursor;
                // Indexes the new items by entry id so earlier rows can be matched to them. If an
                // id repeats, the later item wins.
                HashMap<Long, EntryListItem> map = new HashMap<>();
                if (!entryList.isEmpty()) {
                    for (EntryListItem item : entryList) {
                        map.put(item.entryId, item);
                    }
                }
                database.beginTransaction();

                // The subscribe list is stored under the group id -1, and this array is reused for
                // other arguments further down.
                String[] selArgs = new String[] { "-1" };
                String[] projection = new String[] { "e_entry_id", "e_list_order", "e_int_value",
                        "e_str_value", "e_time_value", "e_ext_json" };

                if (!map.isEmpty()) {
                    //引入以前的已读ViewType
                    cursor = database.query("v27_entry_group", projection,
                            "e_group_id=?", selArgs, null, null, null);
                    LogUtil.warnWithTag("DBHelper", "sub count " + cursor.getCount());
                    while (cursor.moveToNext()) {
                        long oldEntryId = cursor.getLong(0);
                        int oldViewType = cursor.getInt(2);
                        long oldTimeValue = cursor.getLong(4);
                        EntryListItem oldItem = null;
                        if (oldEntryId > 0) {
                            oldItem = map.get(oldEntryId);
                        }
                        // The old view type is carried over only if the entry still has the same
                        // sort key and the new item has a positive view type.
                        if (oldItem != null && oldItem.sortKey == oldTimeValue && oldItem.viewType > 0) {
                            oldItem.viewType = oldViewType;
                        }
                    }
                    cursor.close();
                }

                // Clears the whole previous list before inserting, so the stored list is exactly
                // the new one, in the new order.
                database.delete("v27_entry_group", "e_group_id=?", selArgs);
                // Incremented before each use, so the stored orders start at 1001 and follow the
                // list order.
                int order = 1000;
                ContentValues cv = new ContentValues();
                selArgs = new String[] {"0"};

                for (EntryListItem item : entryList) {
                    ++ order;
                    cv.clear();
                    cv.put("e_group_id", -1);
                    cv.put("e_entry_id", item.entryId);
                    cv.put("e_list_order", order);
                    cv.put("e_int_value", item.viewType);
                    cv.put("e_str_value", item.description);
                    cv.put("e_time_value", item.sortKey);

                    database.insert("v27_entry_group", null, cv);
                    // The argument array now holds the entry's id for the update below.
                    selArgs[0] = String.valueOf(item.entry.mId);

                    ContentValues cv2 = entryContentValues(true, item.entry, item.entry
                            .isSubscribed());
                    // Updates the entry first and inserts only when no row matched, so each entry
                    // id keeps a single row.
                    int rows = database.update("v27_entry", cv2, "id=?", selArgs);
                    if (rows <= 0) {
                        cv2.put("id", item.entry.mId);
                        database.insert("v27_entry", null, cv2);
                    }
                    ++ count;
                }

                // The same array is reused a third time, now for the name key.
                selArgs[0] = "subscribe_list";
                // The old signature is always removed. A new one is written only when the check on
                // the signature passes.
                database.delete("misc_kv", "name=?", selArgs);
                if (!android.support.a.a.b.c(newSignature)) {
                    cv.clear();
                    cv.put("name", "subscribe_list");
                    cv.put("str_value", newSignature);
                    database.insert("misc_kv", null, cv);
                }
                // Without this call the transaction is rolled back when it ends, so a failure
                // part-way leaves the old list and signature in place.
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                LogUtil.warnWithTag("DBHelper", "insert subscribe list: " + ex);
            } finally {
                // Always ends the transaction, whether it succeeded or not.
                closeCursorAndEndTransaction(null, database);
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.verboseWithTag("DBHelper", "end insertSubscribeList: time="
                        + (System.currentTimeMillis() - enter) + ", count=" + count);
            }
        }
        return count;
    }

    public final synchronized long insertArticleDetail(
            Article article, ArticleExtraInfo extraInfo, String cacheToken, String imageDetail,
            String imageThumb, long expireSeconds) {

        long result = 0;
        // Only articles with a positive group id are stored. Other items return 0 without a write.
        if (article.itemType2 == ItemType.ARTICLE && article.groupId > 0 && ensureDbOpen()) {
            try {
                String[] selArgs = new String[]{String.valueOf(article.groupId),
                        String.valueOf(article.itemId)};

                // Deleting first keeps at most one detail row per group id and item id pair,
                // because the insert below does not replace.
                database.delete("v30_detail", "group_id =? " + " AND item_id = ?", selArgs);
                ContentValues cv = new ContentValues();
                cv.put("group_id", article.groupId);
                cv.put("item_id", article.itemId);
                cv.put("aggr_type", article.itemType);
                cv.put("content", extraInfo.title);
                // Null image and token values are stored as empty strings rather than as SQL NULL.
                if (imageDetail == null) {
                    imageDetail = "";
                }
                cv.put("image_detail", imageDetail);
                if (imageThumb == null) {
                    imageThumb = "";
                }
                cv.put("thumb_image", imageThumb);
                if (cacheToken == null) {
                    cacheToken = "";
                }
                cv.put("cache_token", cacheToken);
                // These column-to-field pairings must match getArticleDetail. There, "timestamp"
                // is read back into groupId and "expire_seconds" into timestamp.
                cv.put("timestamp", extraInfo.groupId);
                cv.put("expire_seconds", expireSeconds);
                if (!android.support.a.a.b.c(extraInfo.extraJson)) {
                    cv.put("ext_json", extraInfo.extraJson);
                }
                if (!TextUtils.isEmpty(extraInfo.novelDataJson)) {
                    cv.put("serial_data", extraInfo.novelDataJson);
                }
                // The result is the new row id from insert, or 0 when the write is skipped or
                // throws.
                result = database.insert("v30_detail", null, cv);
            } catch (Exception ex) {
                LogUtil.warnWithTag("DBHelper", "insert detail exception: " + ex);
            }
        }
        return result;
    }

    /**
     * Returns null for an unusable article, when the base article is required but not found, or
     * when any unexpected error occurs.
     */
    public final synchronized ArticleExtraInfo getArticleDetail(
            com.ss.android.model.Article article, boolean getBaseArticle) {
        ArticleExtraInfo extraInfo = null;
        if (article != null && article.itemType2 == ItemType.ARTICLE && article.groupId > 0) {
            if (ensureDbOpen()) {
                String[] selArgs = new String[] { String.valueOf(article.groupId),
                        String.valueOf(article.itemId) };
                Cursor cursor = null;
                try {
                    extraInfo = new ArticleExtraInfo();
                    // The group id is kept in itemId here.
                    extraInfo.itemId = article.groupId;
                    if (getBaseArticle) {
                        // The group id is matched against item_id and the item id against
                        // group_item_id, the same pairing getBaseArticle uses.
                        cursor = database.query("v30_article", articleColumns, "item_id =? " +
                                " AND group_item_id = ?", selArgs, null, null, null, "1");
                        Article baseArticle = null;
                        try {
                            if (cursor.moveToNext()) {
                                baseArticle = parseArticle(cursor);
                            }
                            cursor.close();
                            cursor = null;
                        } finally {
                            closeCursor(cursor);
                        }
                        // When the base article is required and missing, nothing is returned, even
                        // if a detail row exists.
                        if (baseArticle == null) {
                            return null;
                        }
                        extraInfo.mediaCell = baseArticle;
                    }
                    // With no detail row, the result still comes back with only itemId (and
                    // mediaCell, if requested) set.
                    cursor = database.query("v30_detail", new String[]{"content",
                                    "cache_token", "timestamp", "expire_seconds", "image_detail",
                                    "thumb_image", "ext_json", "serial_data"},
                            "group_id =? " + " AND item_id = ?", selArgs, null, null, null, "1");
                    try {
                        if (cursor.moveToNext()) {
                            extraInfo.title = android.support.a.a.b.a(cursor, "content");
                            extraInfo.detailUrl = android.support.a.a.b.a(cursor, "cache_token");
                            extraInfo.groupId = android.support.a.a.b.b(cursor, "timestamp");
                            extraInfo.timestamp = android.support.a.a.b.b(cursor, "expire_seconds");
                            String value = android.support.a.a.b.a(cursor, "image_detail");
                            if (!android.support.a.a.b.c(value)) {
                                try {
                                    extraInfo.galleryImages = ImageInfo
                                            .parseImageList(new JSONArray(value), false);
                                } catch (Exception ex) {
                                    // ignored
                                }
                            }
                            value = android.support.a.a.b.a(cursor, "thumb_image");
                            if (!android.support.a.a.b.c(value)) {
                                try {
                                    // The parsed thumbnail list is not kept; it is parsed only for
                                    // its side effects, and errors are ignored.
                                    ImageInfo.parseImageList(new JSONArray(value), false);
                                } catch (Exception ex) {
                                    // Ignored
                                }
                            }
                            // Bad JSON in the nested fields below loses only the fields that were
                            // not yet parsed; the rest of the result is kept.
                            extraInfo.extraJson = android.support.a.a.b.a(cursor, "ext_json");
                            if (!android.support.a.a.b.c(extraInfo.extraJson)) {
                                try {
                                    JSONObject jsonObj = new JSONObject(extraInfo.extraJson);
                                    extraInfo.pictureListJson = jsonObj
                                            .optString("picture_list_item");
                                    if (!android.support.a.a.b.c(extraInfo.pictureListJson)) {
                                        try {
                                            extraInfo.parseGallery(
                                                    new JSONArray(extraInfo.pictureListJson));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    extraInfo.h5ExtraJson = jsonObj.optString("h5_extra");
                                    JSONObject h5Extra = null;
                                    if (!android.support.a.a.b.c(extraInfo.h5ExtraJson)) {
                                        h5Extra = new JSONObject(extraInfo.h5ExtraJson);
                                        extraInfo.isOriginal = h5Extra
                                                .optBoolean("is_original");
                                    }
                                    extraInfo.mediaUserId = jsonObj.optLong("media_user_id", 0);
                                    extraInfo.mediaInfoJson = jsonObj.optString("media_info");
                                    JSONObject mediaInfo = null;
                                    // Prefers the top-level media_info and falls back to the media
                                    // object inside h5_extra.
                                    if (!android.support.a.a.b.c(extraInfo.mediaInfoJson)) {
                                        mediaInfo = new JSONObject(extraInfo.mediaInfoJson);
                                    } else if (h5Extra != null) {
                                        mediaInfo = h5Extra.optJSONObject("media");
                                    }

                                    if (mediaInfo != null) {
                                        extraInfo.mediaId = mediaInfo.optLong("media_id");
                                        extraInfo.mediaName = mediaInfo.optString("name");
                                        extraInfo.mediaVerified = mediaInfo.optBoolean("user_verified");
                                        extraInfo.mediaAvatarUrl = mediaInfo.optString("avatar_url");
                                        extraInfo.canBePraised = JsonUtils.optBoolean(mediaInfo, "can_be_praised",
                                                false);
                                        extraInfo.praiseMedia = PraiseInfo.fromJson(mediaInfo);
                                    }
                                    // A second chance to read praise data from h5_extra's media
                                    // when the first source gave none.
                                    if (extraInfo.praiseMedia == null && h5Extra != null) {
                                        mediaInfo = h5Extra.optJSONObject("media");
                                        if (mediaInfo != null) {
                                            extraInfo.canBePraised = JsonUtils.optBoolean(mediaInfo, "can_be_praised",
                                                    false);
                                            extraInfo.praiseMedia = PraiseInfo.fromJson(mediaInfo);
                                        }
                                    }
                                    extraInfo.isWenda = jsonObj.optInt("is_wenda") > 0;
                                    extraInfo.wendaEtag = jsonObj.optString("wenda_etag");
                                    extraInfo.wendaExtra = jsonObj.optString("wenda_extra");
                                    extraInfo.parseWendaExtra(extraInfo.wendaExtra);
                                } catch (JSONException ex) {
                                    LogUtil.debugWithTag("ArticleDetail", "exception in parseExtraData : " + ex.toString());
                                }
                            }
                            extraInfo.novelDataJson = android.support.a.a.b.a(cursor, "serial_data");
                            if (!TextUtils.isEmpty(extraInfo.novelDataJson)) {
                                try {
                                    JSONObject serialObject = new JSONObject(extraInfo.novelDataJson);
                                    // novelInfo is set before parsing, so it can be non-null but
                                    // only partly filled if parsing throws.
                                    extraInfo.novelInfo = new ArticleExtraInfo.NovelBookInfo();
                                    extraInfo.novelInfo.parseNovel(serialObject);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        cursor.close();
                        cursor = null;
                    } finally {
                        closeCursor(cursor);
                    }
                } catch (Exception ex) {
                    LogUtil.warnWithTag("DBHelper", "get full article exception: " + ex);
                    // Any unexpected failure discards the partly built result instead of returning
                    // it.
                    extraInfo = null;
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return extraInfo;
    }

    public final synchronized Article getBaseArticle(com.ss.android.model.Article baseArticle) {
        if (baseArticle != null && baseArticle.itemType2 == ItemType.ARTICLE && baseArticle.groupId > 0) {
            if (ensureDbOpen()) {
                String[] selArgs = new String[] { String.valueOf(baseArticle.groupId),
                        String.valueOf(baseArticle.itemId) };
                Cursor cursor = null;
                try {
                    // Takes at most one row. The group id matches item_id and the item id matches
                    // group_item_id.
                    cursor = database.query("v30_article", articleColumns, "item_id =? " +
                            " AND group_item_id = ?", selArgs, null, null, null, "1");
                    Article articleResultCopy = null;

                    if (cursor.moveToNext()) {
                        articleResultCopy = parseArticle(cursor);
                    }
                    cursor.close();
                    cursor = null;
                    // Returns null when no row matches.
                    return articleResultCopy;
                } catch (Exception ex) {
                    LogUtil.warnWithTag("DBHelper", "get base article exception: " + ex);
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return null;
    }

    @Override
    protected final OpTable<?> getCache(ItemType type) {
        // Only articles have a cache here; every other type gets null.
        switch (type) {
            case ARTICLE:
                return articleCache;
            default:
                return null;
        }
    }

    /**
     * Returns an empty list when nothing matches, but null for a non-positive id, a closed
     * database or a query error.
     */
    public final synchronized List<Article> getArticleList(long groupId) {
        if (groupId > 0) {
            if (ensureDbOpen()) {
                String[] selArgs = new String[] { String.valueOf(groupId) };
                List<Article> articleResultCopy = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Matches every row whose item_id equals the given group id, with no limit and
                    // no ordering.
                    cursor = database.query("v30_article", articleColumns, "item_id =?",
                            selArgs, null, null, null, null);

                    while (cursor.moveToNext()) {
                        articleResultCopy.add(parseArticle(cursor));
                    }
                    cursor.close();
                    cursor = null;
                    return articleResultCopy;
                } catch (Exception ex) {
                    LogUtil.warnWithTag("DBHelper", "get base article exception: " + ex);
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return null;
    }
}
