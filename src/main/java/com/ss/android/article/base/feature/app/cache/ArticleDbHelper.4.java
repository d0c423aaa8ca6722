package com.ss.android.article.base.feature.app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.model.ItemType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

/**
 * SQLite helper that stores and queries article, category, search and subscription data.
 */
public class ArticleDbHelper extends BaseDbHelper
{
    private static String[] updateColumns = {"user_id", "update_id", "cursor", "create_time", "flags",
            "reason", "item_json", "refresh_time"};
    private static String entryColumns = TextUtils.join(",", ArticleDbHelper.entryColumnNames);

    private static String[] kvColumns = {"name", "int_value", "str_value", "time_value", "ext_json"};

    private static String[] categoryColumns = {"category", "last_refresh_time", "last_loadmore_time", "top_time",
            "bottom_time"};

    /**
     * Articles are fetched up to limit, wrapped under the favor category key, sorted with
     * comparator mode 1, then copied into a fresh list capped at limit.
     */
    public final List<CellRef> queryFavor(long fromTime, int limit) {
        List<CellRef> cells = new ArrayList<>();
        for (Article article : this.<Article>getRecentArticles(fromTime, limit)) {
            cells.add(new CellRef("__favor__", article.behotTime, article));
        }
        this.markContentLoaded(cells);
        Collections.sort(cells, new ItemComparator(1));
        List<CellRef> result = new ArrayList<>();
        try {
            // Copying the sublist into a new list keeps the result independent of the sorted
            // working list; a failure here is logged and yields an empty or partial result.
            result.addAll(cells.subList(0, Math.min(limit, cells.size())));
        }
        catch(Exception e) {
            LogUtil.errorWithTag("DBHelper", "exception in queryFavor : " + e.toString());
        }

        return result;
    }

    /**
     * Reads the cached range only when fromTime <= 0; otherwise topTime starts at 0 and the range
     * check below falls back to topTime = fromTime, bottomTime = 0. Both arrays are out-parameters
     * whose first slot is written here.
     */
    public final synchronized List<CellRef> queryCategory(long fromTime, int limit, String category, boolean[] hasCachedRange, long[] lastRefreshTime) {
        List<CellRef> cells = new ArrayList<>();
        if(this.isDbAvailable() && !android.support.a.a.b.c(category) && limit > 0) {
            long startTime = System.currentTimeMillis();
            Cursor cursor = null;
            long topTime = 0;
            long bottomTime = 0;
            try {
                if(fromTime <= 0) {
                    String[] whereArgs = new String[1];
                    whereArgs[0] = category;
                    cursor = this.database.query("article_category", categoryColumns, "category=?", whereArgs, null, null, null, "1");
                    if(cursor.moveToNext()) {
                        long now = System.currentTimeMillis();
                        // The last refresh is the later of the refresh and load-more times,
                        // clamped to now so a future timestamp never reports a refresh that hasn't
                        // happened yet.
                        lastRefreshTime[0] = Math.max(cursor.getLong(1), cursor.getLong(2));
                        if(lastRefreshTime[0] > now) {
                            lastRefreshTime[0] = now;
                        }

                        topTime = cursor.getLong(3);
                        bottomTime = cursor.getLong(4);
                    }

                    cursor.close();
                    cursor = null;
                }

                // A cached range counts only when both bounds are positive and top is strictly
                // newer than bottom; for example top 2000 and bottom 1000 pass, while equal bounds
                // or a missing row fall back to querying from fromTime with no lower bound.
                if(topTime > 0 && bottomTime > 0 && topTime > bottomTime) {
                    hasCachedRange[0] = true;
                }
                else {
                    bottomTime = 0;
                    topTime = fromTime;
                    hasCachedRange[0] = false;
                }
            }
            catch(Exception e) {
                // A query failure is logged and not rethrown, so the cell queries below still run
                // with whatever bounds were set before the failure.
                LogUtil.debugWithThrowable("DBHelper", "queryRecent - Query TABLE_CATEGORY_REFRESH failed.", e);
            }
            finally {
                this.closeCursor(cursor);
            }

            // Each item type and the embedded cells are queried with the same limit, so up to four
            // times limit cells are collected, merged, sorted and then cut back to limit.
            cells.addAll(this.queryCategoryCells(category, topTime, bottomTime, limit, ItemType.ARTICLE));
            cells.addAll(this.queryCategoryCells(category, topTime, bottomTime, limit, ItemType.ESSAY));
            cells.addAll(this.queryCategoryCells(category, topTime, bottomTime, limit, ItemType.TOPIC));
            cells.addAll(this.queryEmbeddedCells(category, topTime, bottomTime, limit));
            Collections.sort(cells, new ItemComparator(0));
            LogUtil.verboseWithTag("DBHelper", "queryCategory time: " + (System.currentTimeMillis() - startTime) + " " + category + " " + cells.size());
            // Content is marked loaded before the trim, so cells that are dropped by the limit are
            // marked as well.
            this.markContentLoaded(cells);
            // subList returns a view backed by the merged list, not a copy.
            cells = cells.subList(0, Math.min(cells.size(), limit));
        }

        return cells;
    }

    /**
     * Clearing history reuses op 106 with an empty search word; op 106 then deletes by type alone,
     * removing every word of that type.
     */
    public final synchronized void clearSearchHistory(int type) {
        if(this.isDbAvailable()) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(106));
            values.put("type", Integer.valueOf(type));
            values.put("search_word", "");
            this.executeValues(values);
        }
    }

    @Override
    protected final void executeOperation(int opKey, ContentValues opArgs) {
        // Every operation needs at least one argument; an empty or null set is ignored before
        // dispatch.
        if (opArgs == null || opArgs.size() == 0) {
            return;
        }

        int operationKey = opKey;
        switch (operationKey) {
            case 1: {
                // Op 1 updates an item row by item_id, or also by group_item_id when that is
                // positive, using whatever columns remain after the routing keys are removed.
                Long itemId = opArgs.getAsLong("item_id");
                if (itemId == null || itemId <= 0) {
                    return;
                }
                long groupItemId = 0L;
                if (opArgs.containsKey("group_item_id")) {
                    groupItemId = opArgs.getAsLong("group_item_id");
                }
                Integer itemTypeValue = opArgs.getAsInteger("op_item_type");
                if (itemTypeValue == null) {
                    return;
                }
                ItemType opItemType = ItemType.fromValue(itemTypeValue);
                if (opItemType == null || getCache(opItemType) == null) {
                    return;
                }
                StringBuilder whereBuilder = new StringBuilder();
                List<String> argList = new ArrayList<>();
                whereBuilder.append(" item_id = ? ");
                argList.add(String.valueOf(itemId));
                if (groupItemId > 0) {
                    whereBuilder.append(" or group_item_id = ? ");
                    argList.add(String.valueOf(groupItemId));
                }
                String where = whereBuilder.toString();
                String[] whereArgs = (String[]) argList.toArray(new String[argList.size()]);
                // The log labels item_id and group_id the other way round from the variables they
                // print.
                LogUtil.debugWithTag("DBHelper", "no Tag favor or unfavor，" + " item_id:" + groupItemId + "; group_id:" + itemId);
                // The routing keys are removed so only real column values reach the update; if
                // none remain, nothing is written.
                opArgs.remove("op_item_type");
                opArgs.remove("item_id");
                opArgs.remove("group_item_id");
                opArgs.remove("tag");
                if (opArgs.size() > 0) {
                    String tableName = getTableName(opItemType);
                    if (!android.support.a.a.b.c(tableName)) {
                        database.update(tableName, opArgs, where, whereArgs);
                    }
                }
                return;
            }

            case 11: {
                if (opArgs.containsKey("type") && opArgs.containsKey("key") && opArgs.containsKey("time")) {
                    int type = opArgs.getAsInteger("type");
                    String key = opArgs.getAsString("key");
                    long time = opArgs.getAsLong("time");
                    String[] whereArgs = new String[] {String.valueOf(type), key, String.valueOf(time)};
                    // Op 11 deletes a queued request only when type, key and time all match, so a
                    // request re-queued with a new time is left alone.
                    long delCount = database.delete("net_request_queue", "type=? AND key =? AND time=? ", whereArgs );
                    LogUtil.debugWithTag("NetRequestModel", "result of delete:" + delCount + ";values:" + opArgs);
                }
                return;
            }

            case 12:
                if (opArgs.containsKey("type") && opArgs.containsKey("key") && opArgs.containsKey("time")) {
                    // Op 12 inserts or replaces the queued request and then also passes the same
                    // arguments to the parent handler.
                    long orReplace = database.replace("net_request_queue", null, opArgs);
                    LogUtil.debugWithTag("NetRequestModel", "result of insert or replace:" + orReplace + ";values:" + opArgs);
                    super.executeOperation(opKey, opArgs);
                }
                return;

            case 101: {
                // Op 101 needs the category plus at least one column to write. It updates first
                // and inserts only when no row matched, so a category keeps a single row.
                if (opArgs.size() < 2) {
                    return;
                }
                String category = opArgs.getAsString("category");
                if (android.support.a.a.b.c(category)) {
                    return;
                }
                opArgs.remove("category");
                String[] whereArgs = new String[] {category};
                int affectedRows = database.update("article_category", opArgs, "category=?", whereArgs);
                if (affectedRows <= 0) {
                    // The category key is put back only for the insert, because the update uses it
                    // in the where clause rather than as a column value.
                    opArgs.put("category", category);
                    database.insert("article_category", null, opArgs);
                }
                return;
            }

            case 102:
                clearCategoryList();
                return;

            case 103: {
                // Op 103 needs user_id, update_id and item_json. The two ids form the row key and
                // are removed so that they are not rewritten.
                if (opArgs.size() < 3 || !opArgs.containsKey("user_id") || !opArgs.containsKey("update_id") || !opArgs.containsKey("item_json")) {
                    return;
                }
                long userId = opArgs.getAsLong("user_id");
                long updateId = opArgs.getAsLong("update_id");
                opArgs.remove("user_id");
                opArgs.remove("update_id");
                String[] whereArgs = new String[] {String.valueOf(userId), String.valueOf(updateId)};
                database.update("update_item", opArgs, "user_id=? AND update_id=?", whereArgs);
                return;
            }

            case 104: {
                if (opArgs.size() <= 0 || !opArgs.containsKey("update_id")) {
                    return;
                }
                Long updateId = opArgs.getAsLong("update_id");
                String[] deleteArgs = new String[1];
                deleteArgs[0] = String.valueOf(updateId.longValue());
                database.delete("update_item", "update_id=?", deleteArgs);
                return;
            }

            case 105:
                if (opArgs.size() < 2) {
                    return;
                }
                int searchType = opArgs.getAsInteger("type");
                // Op 105 looks up an existing word of the same type. A result of -1 means none,
                // and a new row is inserted; otherwise that row is updated, so a word is stored
                // once per type.
                long searchWordId = findSearchWordId(searchType, opArgs.getAsString("search_word"));
                if (searchWordId == -1) {
                    database.insert("search_word", null, opArgs);
                } else {
                    String[] searchWordArgs = new String[] { String.valueOf(searchWordId), String.valueOf(searchType) };
                    database.update("search_word", opArgs, "id=? and type=?", searchWordArgs);
                }
                return;

            case 106: {
                if (opArgs.size() <= 0) {
                    return;
                }
                int historyType = opArgs.getAsInteger("type");
                // Op 106 deletes every word of the type when search_word is absent or empty, and
                // only the matching word otherwise.
                String searchWord = opArgs.containsKey("search_word") ? opArgs.getAsString("search_word") : null;
                String[] historyWhereArgs = new String[] { String.valueOf(historyType) };
                String historyWhere = "type=?";
                if (!android.support.a.a.b.c(searchWord)) {
                    historyWhere = "type=? and search_word=?";
                    historyWhereArgs = new String[] { String.valueOf(historyType), searchWord };
                }
                int deletedCount = database.delete("search_word", historyWhere, historyWhereArgs);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("suggestion", "clearSearchWordList type = " + String.valueOf(historyType) + " count= " + String.valueOf(deletedCount));
                }
                return;
            }

            case 107:
                if (opArgs.size() <= 0 || !opArgs.containsKey("item_id")) {
                    return;
                }
                long mixedItemId = opArgs.getAsLong("item_id");
                // Op 107 rejects a non-positive item id or a negative group id; group id 0 and
                // aggregation type 0 are the defaults when absent.
                if (mixedItemId <= 0) {
                    return;
                }
                long mixedGroupItemId = opArgs.containsKey("group_item_id") ? opArgs.getAsLong("group_item_id") : 0;
                if (mixedGroupItemId < 0) {
                    return;
                }
                int aggrType = opArgs.containsKey("aggr_type") ? opArgs.getAsInteger("aggr_type") : 0;
                deleteArticle(new Article(mixedItemId, mixedGroupItemId, aggrType));
                return;

            case 110: {
                String feedCategory = opArgs.getAsString("category");
                int feedType = opArgs.getAsInteger("cell_type");
                String feedId = opArgs.getAsString("cell_id");
                if (android.support.a.a.b.c(feedCategory) || android.support.a.a.b.c(feedId)) {
                    return;
                }
                String[] feedWhereArgs = new String[] { feedId, feedCategory, String.valueOf(feedType) };
                opArgs.remove("cell_type");
                opArgs.remove("category");
                opArgs.remove("cell_id");
                // Op 110 updates the feed row only if columns remain after the three key fields
                // are removed.
                if (opArgs.size() > 0) {
                    this.database.update("v30_category_list", opArgs,
                            "cell_id =?  AND category =?  AND cell_type =?", feedWhereArgs);
                }
                return;
            }

            case 111:
                if (opArgs.size() < 3 || !opArgs.containsKey("category") || !opArgs.containsKey("cell_type") || !opArgs.containsKey("cell_id")) {
                    return;
                }
                String feedId = opArgs.getAsString("cell_id");
                int feedType = opArgs.getAsInteger("cell_type");
                String feedCategory = opArgs.getAsString("category");
                if (android.support.a.a.b.c(feedId) || android.support.a.a.b.c(feedCategory)) {
                    return;
                }
                // Op 111 deletes only feed-type cells, matching the check in insertCellCategory.
                if (!CellRef.isFeedType(feedType)) {
                    return;
                }
                String[] feedWhereArgs = new String[] { feedId, feedCategory, String.valueOf(feedType) };
                this.database.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?", feedWhereArgs);
                return;

            case 115: {
                // Op 115 requires group_id, and getAsLong unboxing throws if it is absent. The
                // group id is matched against item_id and the optional item id against
                // group_item_id.
                long groupId = opArgs.getAsLong("group_id");
                if (groupId <= 0L) {
                    return;
                }
                long itemId = opArgs.containsKey("item_id") ? opArgs.getAsLong("item_id").longValue() : 0L;
                String whereStr = "item_id =?  AND group_item_id = ?";
                String[] whereArgs = new String[] { String.valueOf(groupId), String.valueOf(itemId) };
                String[] columns = new String[] { "ext_json" };
                String extJson = null;
                try {
                    // The newest row by max_behot_time supplies the existing ext_json, which is
                    // merged rather than overwritten.
                    Cursor cursor = database.query("v30_article", columns, whereStr, whereArgs, null, null, "max_behot_time DESC", "1");
                    if (cursor.moveToNext()) {
                        extJson = cursor.getString(0);
                    }
                    closeCursor(cursor);
                    JSONObject json;
                    // A missing or empty ext_json starts from an empty object; malformed JSON
                    // throws and is logged, leaving the row unchanged.
                    if (android.support.a.a.b.c(extJson)) {
                        json = new JSONObject();
                    } else {
                        json = new JSONObject(extJson);
                    }
                    if (opArgs.containsKey("impression_timestamp")) {
                        long timestamp = opArgs.getAsLong("impression_timestamp");
                        // Each field is written only when present and meaningful: timestamps and
                        // durations must be positive and strings non-empty, so existing values are
                        // never cleared.
                        if (timestamp > 0L) {
                            json.put("impression_timestamp", timestamp);
                        }
                    }
                    if (opArgs.containsKey("video_id")) {
                        String videoId = opArgs.getAsString("video_id");
                        if (!android.support.a.a.b.c(videoId)) {
                            json.put("video_id", videoId);
                        }
                    }
                    if (opArgs.containsKey("video_duration")) {
                        int duration = opArgs.getAsInteger("video_duration");
                        if (duration > 0) {
                            json.put("video_duration", duration);
                        }
                    }
                    if (opArgs.containsKey("ad_video_click_track_urls")) {
                        String track = opArgs.getAsString("ad_video_click_track_urls");
                        if (!android.support.a.a.b.c(track)) {
                            json.put("ad_video_click_track_urls", track);
                        }
                    }
                    if (opArgs.containsKey("media_name")) {
                        String mediaNameStr = opArgs.getAsString("media_name");
                        if (!android.support.a.a.b.c(mediaNameStr)) {
                            json.put("media_name", mediaNameStr);
                        }
                    }
                    // The arguments are replaced by the merged JSON alone, so only ext_json is
                    // updated.
                    opArgs.clear();
                    opArgs.put("ext_json", json.toString());
                    database.update("v30_article", opArgs, whereStr, whereArgs);
                } catch (Exception e) {
                    LogUtil.warnWithTag("DBHelper", "save article impression exception: " + e.toString());
                }
                return;
            }

            case 116:
                if (opArgs.size() <= 0 || !opArgs.containsKey("ad_id")) {
                    return;
                }
                long adId = opArgs.getAsLong("ad_id");
                // Op 116 ignores non-positive ad ids.
                if (adId <= 0) {
                    return;
                }
                deleteAdCategories(adId);
                return;

            default:
                super.executeOperation(opKey, opArgs);
                return;
        }
    }

    /**
     * Object operations carry a typed payload; a payload of the wrong type is ignored without an
     * error.
     */
    @Override
    protected final void executeObjectOperation(int opKey, Object opObject) {
        Cursor cursor = null;
        switch(opKey) {
            case 108: {
                if(opObject instanceof EntryListItem) {
                    EntryListItem entry = (EntryListItem) opObject;
                    String[] whereArgs = new String[2];
                    // Group id -1 is paired with the entry id to select the row whose e_int_value
                    // is reset to 0.
                    whereArgs[0] = "-1";
                    whereArgs[1] = String.valueOf(entry.entryId);
                    ContentValues values = new ContentValues();
                    values.put("e_int_value", Integer.valueOf(0));
                    this.database.update("v27_entry_group", values, "e_group_id=? AND e_entry_id=?", whereArgs);
                }
                break;
            }
            case 109: {
                if(opObject instanceof Message) {
                    Message message = (Message) opObject;
                    boolean exists = false;
                    if(message.obj instanceof FeedPost) {
                        String[] whereArgs = new String[1];
                        whereArgs[0] = String.valueOf(((FeedPost) message.obj).id);
                        try {
                            // Op 109 sends the message only when an update row with the post's id
                            // already exists and the message has a target.
                            cursor = this.database.query("update_item", updateColumns, "update_id=?", whereArgs, null, null, "1");
                            exists = cursor.moveToNext();
                        }
                        catch(Exception e) {
                            // a failed lookup leaves the message unsent
                        }
                        finally {
                            this.closeCursor(cursor);
                        }
                    }

                    if(exists && message.getTarget() != null) {
                        message.sendToTarget();
                    }
                }
                break;
            }
            case 112: {
                if(opObject instanceof CellRef) {
                    // Ops 112 and 120 both save a category cell and differ only in the flag passed
                    // to saveCategoryCell.
                    this.saveCategoryCell(((CellRef) opObject), false);
                }
                break;
            }

            case 117: {
                if(opObject instanceof MediaAccount) {
                    MediaAccount account = (MediaAccount) opObject;
                    // Stamping sortTime with the current time places a newly subscribed account
                    // first in modify_time order. replace overwrites any row with the same id.
                    account.sortTime = System.currentTimeMillis();
                    ContentValues values = new ContentValues();
                    values.put("id", Long.valueOf(account.mediaId));
                    values.put("modify_time", Long.valueOf(account.sortTime));
                    values.put("avatarUrl", account.avatarUrl);
                    values.put("description", account.description);
                    values.put("name", account.name);
                    values.put("scheme", account.openUrl);
                    int verified = account.verified ? 1 : 0;
                    values.put("user_verified", Integer.valueOf(verified));
                    values.put("extraJson", MediaAccount.emptyString());
                    LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe，add data:" + this.database.replace("subscribed_video_pgc_user", null, values) + "; id:" + account.mediaId + ",name:" + account.name);
                }
                break;
            }

            case 118: {
                if(opObject instanceof MediaAccount) {
                    MediaAccount account = (MediaAccount) opObject;
                    String[] whereArgs = new String[1];
                    whereArgs[0] = "" + account.mediaId;
                    int deletedCount = this.database.delete("subscribed_video_pgc_user", "id=? ", whereArgs);
                    LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe，delete data:" + (deletedCount > 0) + "; id:" + account.mediaId + ",name:" + account.name);
                }
                break;
            }

            case 119: {
                if(opObject instanceof List) {
                    List accounts = (List) opObject;
                    try {
                        // The delete and all inserts share one transaction, so a failure part way
                        // leaves the previous list in place, because setTransactionSuccessful is
                        // then never reached.
                        this.database.beginTransaction();
                        LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe ，start all replace");
                        this.database.delete("subscribed_video_pgc_user", "1", null);
                        LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe，1. have delete all old datas");
                        long now = System.currentTimeMillis();
                        int index = 0;
                        Iterator iterator = accounts.iterator();
                        while(true) {
                            if(!iterator.hasNext()) {
                                break;
                            }

                            MediaAccount account = (MediaAccount) iterator.next();
                            ContentValues values = new ContentValues();
                            int nextIndex = index + 1;
                            // earlier entries get the newer sort time, keeping the list order
                            account.sortTime = now - index;
                            values.put("id", Long.valueOf(account.mediaId));
                            values.put("modify_time", Long.valueOf(account.sortTime));
                            values.put("avatarUrl", account.avatarUrl);
                            values.put("description", account.description);
                            values.put("name", account.name);
                            values.put("scheme", account.openUrl);
                            int verified = account.verified ? 1 : 0;
                            values.put("user_verified", Integer.valueOf(verified));
                            values.put("extraJson", MediaAccount.emptyString());
                            LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe，add data:" + this.database.replace("subscribed_video_pgc_user", null, values) + "; id:" + account.mediaId + ",name:" + account.name);
                            index = nextIndex;
                        }

                        this.database.setTransactionSuccessful();
                        LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe，2. have insert all datas");
                    }
                    catch(Exception ex) {
                        ex.printStackTrace();
                        LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe，2. insert error");
                    }
                    finally {
                        this.database.endTransaction();
                        LogUtil.debugWithTag("SubscribedVideoPgcManager", "video subscribe，3. insert or replace doene");
                    }
                }
                break;
            }

            case 120: {
                if(opObject instanceof CellRef) {
                    this.saveCategoryCell(((CellRef) opObject), true);
                }
                break;
            }
            case 122: {
                ChangeNotifier.notifyChanged(this);
                break;
            }
            case 123: {
                this.reportDbStats();
                break;
            }
            default: {
                super.executeObjectOperation(opKey, opObject);
                break;
            }
        }
    }

    public final synchronized void insertSearchWord(int type, String word) {
        if(this.isDbAvailable()) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(106));
            values.put("type", Integer.valueOf(type));
            values.put("search_word", word);
            this.executeValues(values);
        }
    }

    public final synchronized void insertSearchDetail(int type, String word, long timestamp) {
        if(this.isDbAvailable()) {
            try {
                ContentValues values = new ContentValues();
                values.put("ss_op_key", Integer.valueOf(105));
                values.put("type", Integer.valueOf(type));
                // An empty word throws inside the try, so it is logged and nothing is queued.
                if(android.support.a.a.b.c(word)) {
                    throw new IllegalArgumentException("searchword is empty");
                }

                values.put("search_word", word);
                values.put("timestamp", Long.valueOf(timestamp));
                this.executeValues(values);
            }
            catch(Exception e) {
                LogUtil.warnWithTag("DBHelper", "insert detail exception: " + e);
            }
        }
    }

    /**
     * The cell is queued for op 111 only when it is a feed type and both cellId and category are
     * non-empty.
     */
    public final void insertCellCategory(int cellType, String cellId, String category) {
        if(CellRef.isFeedType(cellType)) {
            if(!android.support.a.a.b.c(cellId)) {
                if(!android.support.a.a.b.c(category)) {
                    ContentValues values = new ContentValues();
                    values.put("ss_op_key", Integer.valueOf(111));
                    values.put("cell_type", Integer.valueOf(cellType));
                    values.put("cell_id", cellId);
                    values.put("category", category);
                    this.executeValues(values);
                }
            }
        }
    }

    public final void insertCommentCount(long itemId, long groupItemId, int commentCount) {
        // Comment counts are queued as op 1 article updates. itemId must be positive, while a
        // group id of 0 means only item_id is matched.
        if(itemId > 0 && groupItemId >= 0 && commentCount >= 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(1));
            values.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            values.put("item_id", Long.valueOf(itemId));
            values.put("group_item_id", Long.valueOf(groupItemId));
            values.put("comment_count", Integer.valueOf(commentCount));
            this.executeValues(values);
        }
    }

    public final synchronized void insertItemRecord(long itemId, long groupItemId, int aggrType, String token, long firstTime, long secondTime) {
        // Records are written only for a positive item id; other inputs are silently dropped.
        if(itemId > 0) {
            this.updateDetailToken(new Article(itemId, groupItemId, aggrType), token, firstTime, secondTime);
        }
    }
}
