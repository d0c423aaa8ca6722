package com.ss.android.article.base.feature.app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.device.AppHelper;
import com.ss.android.model.Article;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetworkTask;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ArticleDbHelper extends BaseDbHelper {
    private static String[] entryColumnNames = {"id", "name", "description", "icon", "type", "tip_new",
            "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json", "user_id"};
    private static String entryColumnsJoined = TextUtils.join(",", entryColumnNames);
    /**
     * The group filter sits in the JOIN condition, with the only bound argument being the group
     * id. Rows come back in the stored e_list_order.
     */
    private static String entryGroupQuery = "SELECT " + entryColumnsJoined
            + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id  ORDER BY v27_entry_group.e_list_order";
    private static String[] miscKvColumns = {"name", "int_value", "str_value", "time_value", "ext_json"};
    private static String joinedColumnNames = TextUtils.join(",", columnNames);
    private String cachedSignature;

    @Override
    public final NetworkTask queryNetRequest(long minTime) {
        if (!checkAndShrink()) {
            return null;
        }
        NetworkTask task = null;
        Cursor cursor = null;
        try {
            cursor = this.db.query("net_request_queue", new String[]{
                    "key", "type", "url", "request_method", "entity_json", "extra", "retry_count",
                    "time"
            }, "time> ?", new String[]{String.valueOf(minTime)}, null, null, "time ASC",
                    "1");
            if (cursor.moveToNext()) {
                String key = cursor.getString(0);
                int type = cursor.getInt(1);
                String url = cursor.getString(2);
                int requestMethod = cursor.getInt(3);
                String entityJson = cursor.getString(4);
                String extraJson = cursor.getString(5);
                int retryCount = cursor.getInt(6);
                long time = cursor.getLong(7);
                task = new NetworkTask(type, key, time);
                task.url = url;
                task.requestMethod = requestMethod;
                task.entityJson = entityJson;
                task.extraJson = extraJson;
                task.retryCount = retryCount;
            }
        } catch (Exception e) {
            LogUtil.handleThrowable(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    LogUtil.handleThrowable(e2);
                }
            }
        }
        return task;
    }

    /**
     * A typeHint of 1 matches the argument against category_name; any other value matches it
     * against concern_id. Returns "" when no row is found or the query fails.
     */
    public final String queryPostContentHint(String categoryName, int typeHint) {
        String where;
        String[] whereArgs = new String[]{"post_content_hint"};
        if (typeHint == 1) {
            where = "category_name=?";
        } else {
            where = "concern_id=?";
        }
        String[] params = new String[]{categoryName};
        Cursor cursor = null;
        try {
            cursor = this.db.query("v38_category_meta", whereArgs, where, params, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "query category show et status exception: " + e);
        } finally {
            closeCursor(cursor);
        }
        return "";
    }

    /**
     * Returns at most the 5 newest words of the given type, newest first. The list is empty if the
     * store is unavailable or the query fails.
     */
    public final synchronized List<String> querySearchWords(int searchType) {
        List<String> result;
        result = new ArrayList<>();
        if (checkAndShrink()) {
            Cursor cursor = null;
            try {
                cursor = this.db.query("search_word", new String[]{"type", "search_word", "timestamp"
                }, "type=?", new String[]{String.valueOf(searchType)}, null, null, "timestamp DESC",
                        "5");
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndex("search_word")));
                }
            } catch (Exception e) {
                LogUtil.warnWithTag("DBHelper", "get city list error:" + e);
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    public final synchronized void clearSubscribe() {
        try {
            if (!checkAndShrink()) {
                return;
            }
            LogUtil.verboseWithTag("DBHelper", "clearSubscribe");
            this.db.beginTransaction();
            // The argument array is reused. It first selects the -1 group's links, then the
            // "subscribe_list" key in misc_kv.
            String[] whereArgs = new String[]{"-1"};
            this.db.delete("v27_entry_group", "e_group_id=?", whereArgs);
            whereArgs[0] = "subscribe_list";
            this.db.delete("misc_kv", "name=?", whereArgs);
            ContentValues values = new ContentValues();
            values.put("is_subscribe", Integer.valueOf(0));
            // With no where clause, every entry is marked unsubscribed. This runs in the same
            // transaction as the two deletes.
            this.db.update("v27_entry", values, null, null);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "clearSubscribe exception: " + e);
        } finally {
            closeCursorAndEndTransaction(null, this.db);
        }
    }

    @Override
    public final void insertNetRequest(NetworkTask obj) {
        // The request is not written directly but passed to insertOperation. The ss_op_key value
        // selects how that operation is applied.
        ContentValues values = new ContentValues();
        values.put("ss_op_key", Integer.valueOf(12));
        values.put("type", Integer.valueOf(obj.type));
        values.put("key", obj.key);
        values.put("url", obj.url);
        values.put("entity_json", obj.entityJson);
        values.put("extra", obj.extraJson);
        values.put("request_method", Integer.valueOf(obj.requestMethod));
        values.put("retry_count", Integer.valueOf(obj.retryCount));
        values.put("time", Long.valueOf(obj.time));
        insertOperation(values);
    }

    public final void insertArticleAction(Article article) {
        // Only articles with a positive group id are recorded. The group id goes to item_id and
        // the item id to group_item_id.
        if (article != null && article.itemType2 == ItemType.ARTICLE && article.groupId > 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(107));
            values.put("item_id", Long.valueOf(article.groupId));
            values.put("group_item_id", Long.valueOf(article.itemId));
            insertOperation(values);
        }
    }

    public final synchronized int insertEntryGroupList(List<EntryGroup> groupList) {
        int result = 0;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("DBHelper", "begin insertEntryGroupList");
        }
        long startTime = System.currentTimeMillis();
        // A null or empty list returns 0 without touching the tables, so existing groups are kept.
        if (groupList == null || groupList.size() == 0 || !checkAndShrink()) {
            return 0;
        }
        try {
            this.db.beginTransaction();
            String[] whereArgs = new String[]{"0"};
            // Entries are upserted first: update by id, insert only if no row matched. This keeps
            // fields of existing entries that the update does not touch.
            for (EntryGroup group : groupList) {
                for (EntryItem item : group.items) {
                    whereArgs[0] = String.valueOf(item.mId);
                    ContentValues cv = entryContentValues(true, item, item.isSubscribed());
                    if (this.db.update("v27_entry", cv, "id=?", whereArgs) <= 0) {
                        cv.put("id", Long.valueOf(item.mId));
                        this.db.insert("v27_entry", null, cv);
                    }
                    // The result counts entry upserts plus group links. Two groups of three items
                    // give 6 + 6 = 12.
                    result++;
                }
            }
            // The group tables are rebuilt from scratch so removed groups and stale orderings
            // disappear. Only e_group_id > 0 links are cleared, so the -1 subscription list
            // managed by clearSubscribe survives.
            this.db.delete("v27_entry_group_meta", null, null);
            this.db.delete("v27_entry_group", "e_group_id>0", null);
            ContentValues values = new ContentValues();
            int k = 0;
            for (EntryGroup entry : groupList) {
                values.clear();
                values.put("id", Long.valueOf(entry.id));
                values.put("name", entry.name);
                // The list_order and e_list_order values start at 0 and follow list position.
                // Readers sort by them to restore the given order.
                values.put("list_order", Integer.valueOf(k));
                k++;
                this.db.insert("v27_entry_group_meta", null, values);
                int j = 0;
                for (EntryItem item2 : entry.items) {
                    values.clear();
                    values.put("e_group_id", Long.valueOf(entry.id));
                    values.put("e_entry_id", Long.valueOf(item2.mId));
                    values.put("e_list_order", Integer.valueOf(j));
                    this.db.insert("v27_entry_group", null, values);
                    result++;
                    j++;
                }
            }
            // Everything is in one transaction, so an exception rolls back both upserts and the
            // rebuilt groups. The count returned may still be nonzero in that case.
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "insert group list: " + e);
        } finally {
            closeCursorAndEndTransaction(null, this.db);
        }
        if (LogUtil.isDebugEnabled()) {
            long spendTime = System.currentTimeMillis() - startTime;
            LogUtil.verboseWithTag("DBHelper",
                    "end insertEntryGroupList: time=" + spendTime + ", count=" + result);
        }
        return result;
    }

    /**
     * Same lookup rule as queryPostContentHint, but returns null rather than "" when nothing is
     * found.
     */
    public final String queryConcernInfo(String key, int typeHint) {
        String where;
        String[] whereArgs = new String[]{"concern_info"};
        if (typeHint == 1) {
            where = "category_name=?";
        } else {
            where = "concern_id=?";
        }
        String[] params = new String[]{key};
        Cursor cursor = null;
        try {
            cursor = this.db.query("v38_category_meta", whereArgs, where, params, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "query category concern info exception: " + e);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    public final synchronized List<EntryGroup> queryEntryGroupList() {
        List<EntryGroup> groups = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            if (!checkAndShrink()) {
                return groups;
            }
            cursor = this.db.query("v27_entry_group_meta", new String[]{"id", "name"},
                    null, null, null, null, "list_order");
            while (cursor.moveToNext()) {
                long groupId = cursor.getLong(0);
                String name = cursor.getString(1);
                // Groups with a non-positive id or a name rejected by the check are skipped. Such
                // rows never reach callers.
                if (groupId > 0 && !android.support.a.a.b.c(name)) {
                    EntryGroup group = new EntryGroup();
                    group.id = groupId;
                    group.name = name;
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "queryEntryGroupList exception: " + e);
        } finally {
            closeCursor(cursor);
        }
        long spendTime = System.currentTimeMillis() - startTime;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("DBHelper", "queryEntryGroupList time " + spendTime);
        }
        return groups;
    }

    public final synchronized List<EntryItem> queryEntryGroup(long groupId) {
        Cursor cursor;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("DBHelper", "begin queryEntryGroup");
        }
        long startTime = System.currentTimeMillis();
        List<EntryItem> items = new ArrayList<>();
        cursor = null;
        try {
            if (!checkAndShrink()) {
                return items;
            }
            cursor = this.db.rawQuery(entryGroupQuery, new String[]{String.valueOf(groupId)});
            while (cursor.moveToNext()) {
                EntryItem item = parseEntryItem(cursor);
                // Entries parsed with a non-positive id are left out of the result.
                if (item.mId > 0) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "queryEntryGroup exception: " + e);
        } finally {
            closeCursor(cursor);
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag("DBHelper", "end queryEntryGroup: time=" + (System.currentTimeMillis() - startTime) + ", count=" + items.size());
        }
        return items;
    }

    public final synchronized void deleteArticleDetail(Article article) {
        // Only articles with a positive group id have details deleted. The row must match both
        // group id and item id.
        if (!(article == null || article.itemType2 != ItemType.ARTICLE || article.groupId <= 0)) {
            if (checkAndShrink()) {
                try {
                    this.db.delete("v30_detail", "group_id =?  AND item_id = ?",
                            new String[]{String.valueOf(article.groupId), String.valueOf(article.itemId)});
                } catch (Exception e) {
                    LogUtil.warnWithTag("DBHelper", "delete article content exception: " + e);
                }
            }
        }
    }

    /**
     * Returns null when the store is unavailable, no row matches, the id is not positive, or the
     * query fails.
     */
    public final synchronized EntryItem queryEntryItem(long entryId) {
        Cursor cursor;
        cursor = null;
        try {
            if (!checkAndShrink()) {
                return null;
            }
            cursor = this.db.query("v27_entry", entryColumnNames, "id=?",
                    new String[]{String.valueOf(entryId)}, null, null, null, "1");
            if (cursor.moveToNext()) {
                EntryItem item = parseEntryItem(cursor);
                if (item.mId > 0) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "queryEntryItem exception: " + e);
            return null;
        } finally {
            closeCursor(cursor);
        }
    }

    // Keeps the newest 1800 articles that are not repinned, then drops details left without an article.
    final void cleanList() {
        AppHelper.create();
        AppHelper.warmUp();
        int n = 0;
        try {
            Cursor cursor = this.db.query("v30_article", new String[]{"max_behot_time"}, "user_repin != 1", null, null, null, "max_behot_time DESC", "1800,1");
            long maxBehotTime = 0;
            if (cursor.moveToNext()) {
                maxBehotTime = cursor.getLong(0);
            }
            cursor.close();
            AppHelper.tearDown();
            if (maxBehotTime > 0) {
                n = this.db.delete("v30_article", "max_behot_time <= ? AND user_repin != 1", new String[]{String.valueOf(maxBehotTime)});
            }
            AppHelper.tearDown();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "clean list exception: " + e);
        }
        if (n > 0) {
            try {
                // The join pairs v30_article.item_id with v30_detail.group_id and group_item_id
                // with item_id, because articles store their group id in item_id (see
                // insertArticleAction). Runs only when articles were actually removed.
                this.db.execSQL("DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v30_article WHERE v30_article.item_id = v30_detail.group_id AND v30_article.group_item_id = v30_detail.item_id)");
                AppHelper.tearDown();
            } catch (Exception e2) {
                LogUtil.warnWithTag("DBHelper", "clean detail exception: " + e2);
            }
        }
    }

    public final void insertReadRecord(Article article) {
        if (article != null) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(1));
            // The same item_id/group_item_id layout as insertArticleAction. The article's
            // expireTime is stored as read_timestamp.
            values.put("op_item_type", Integer.valueOf(article.itemType2.getValue()));
            values.put("item_id", Long.valueOf(article.groupId));
            values.put("group_item_id", Long.valueOf(article.itemId));
            values.put("read_timestamp", Long.valueOf(article.expireTime));
            insertOperation(values);
        }
    }

    // Keeps the newest 500 rows of "__all__" and the newest 200 rows of every other category.
    final void cleanCategory() {
        Cursor cursor = null;
        AppHelper.create();
        AppHelper.warmUp();
        try {
            this.db.beginTransaction();
            cursor = this.db.rawQuery("SELECT DISTINCT(category) FROM v30_category_list",
                    null);
            HashSet<String> categories = new HashSet<>();
            while (cursor.moveToNext()) {
                String category = cursor.getString(0);
                if (!android.support.a.a.b.c(category)) {
                    categories.add(category);
                }
            }
            cursor.close();
            cursor = null;
            AppHelper.tearDown();
            // Both slots are reused per category. Slot 0 is the category and slot 1 the cut time,
            // matching the two ? in the delete clause.
            String[] whereArgs = new String[]{"", ""};
            for (String category2 : categories) {
                long minBehotTime = 0;
                whereArgs[0] = category2;
                // The base SELECT is built once and kept for the helper's lifetime. Only the LIMIT
                // suffix differs per category.
                if (this.cachedSignature == null) {
                    this.cachedSignature = SQLiteQueryBuilder.buildQueryString(false,
                            "v30_category_list", new String[]{"cate_behot_time"}, "category=? ", null,
                            null, "cate_behot_time DESC", null);
                }
                // "LIMIT n, 1" skips n rows and returns one, so the result is the (n+1)th newest
                // time. No row means the category is within its cap.
                cursor = this.db.rawQuery(this.cachedSignature + " LIMIT " +
                        ("__all__".equals(category2) ? 500 : 200) + ", 1", new String[]{category2});
                if (cursor.moveToNext()) {
                    minBehotTime = cursor.getLong(0);
                }
                cursor.close();
                cursor = null;
                // A zero time means no row was found, and the delete is skipped.
                if (minBehotTime > 0) {
                    whereArgs[1] = String.valueOf(minBehotTime);
                    this.db.delete("v30_category_list", "category=? AND cate_behot_time<=?", whereArgs);
                }
            }
            this.db.setTransactionSuccessful();
            AppHelper.tearDown();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "clean category exception: " + e);
        } finally {
            closeCursorAndEndTransaction(cursor, this.db);
        }
    }
}
