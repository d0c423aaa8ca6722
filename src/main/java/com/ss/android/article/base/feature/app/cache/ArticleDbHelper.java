package com.ss.android.article.base.feature.app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.database.OpTable;
import com.ss.android.model.BaseItem;
import com.ss.android.model.ItemType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDbHelper extends BaseDbHelper {
    private static ArticleDbHelper instance = null;

    private static String[] updateColumns = new String[] {"user_id", "update_id", "cursor", "create_time", "flags", "reason", "item_json", "refresh_time"};

    private static String[] forumItemColumns = new String[] {"id", "name", "extra", "fresh_time"};

    private static String[] entryExtraColumns = new String[] {"e_int_value", "e_str_value", "e_time_value", "e_ext_json"};

    private static String[] entryColumnNames = new String[]{"id", "name", "description", "icon", "type", "tip_new", "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json", "user_id"};
    private static String entryColumns = TextUtils.join(",", entryColumnNames);

    /**
     * The group id is bound as the parameter, and list order decides the order of the entries.
     */
    private static String entryGroupQuery = "SELECT " + entryColumns + " FROM v27_entry_group JOIN v27_entry " + " ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id " + " ORDER BY v27_entry_group.e_list_order";

    /**
     * Group -1 is queried with the per-entry extra columns added after the standard entry columns.
     */
    private static String defaultEntryQuery = "SELECT " + entryColumns + "," + TextUtils.join(",", entryExtraColumns) + " FROM v27_entry_group JOIN v27_entry " + " ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order";

    private static String[] miscKvColumns = new String[] {"name", "int_value", "str_value", "time_value", "ext_json"};

    private static String[] categoryColumns = new String[] {"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"};

    private static String[] articleColumns = new String[] {"item_id", "group_item_id", "aggr_type", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "source", "title", "url", "city", "keywords", "publish_time", "hot", "tip", "has_image", "has_video", "abstract", "image_list", "comment_json", "large_image_json", "middle_image_json", "group_type", "subject_label", "item_version", "subject_group_id", "article_type", "article_sub_type", "article_url", "article_alt_url", "display_url", "display_title", "preload_web", "ban_comment", "natant_level", "group_flags", "tc_head_text", "open_url", "read_timestamp", "web_type_loadtime", "web_tc_loadtime", "stats_timestamp", "user_dislike", "ext_json"};

    private static String[] essayColumns = new String[] {"item_id", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "content", "create_time", "large_image", "middle_image", "god_comments", "group_flags", "display_type", "stats_timestamp", "user_dislike", "read_timestamp"};

    private static String[] postColumns = new String[] {"id", "title", "content", "schema", "inner_ui_flag", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "large_image_list", "thumb_image_list", "forum", "user", "friend_digg_list", "comments", "group_json", "position_json", "stats_timestamp", "user_dislike", "read_timestamp", "score"};

    private static String[] concernColumns = new String[] {"_id", "concern_id", "category_name", "concern_info", "show_et_status", "post_content_hint", "refresh_time"};

    private static String articleColumnList = TextUtils.join(",", articleColumns);
    /**
     * Rows the user disliked (user_dislike != 0) are left out, and cell_type 0 selects article
     * cells. The bounds are inclusive and results run newest first.
     */
    private static String articleQuery = "SELECT " + articleColumnList + ",cate_behot_time,cell_data, ad_id, cate_cursor" + " FROM v30_category_list JOIN v30_article " + "ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ? " + " AND v30_category_list.cate_behot_time >= ? " + " AND v30_category_list.cell_type = 0 " + " AND v30_category_list.cell_id = v30_article.key " + "AND v30_article.user_dislike = 0 " + " ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";

    private static String essayColumnList = TextUtils.join(",", essayColumns);
    /**
     * Same shape as articleQuery with essay cells (cell_type 3) and no ad_id column.
     */
    private static String essayQuery = "SELECT " + essayColumnList + ",cate_behot_time, cell_data, cate_cursor" + " FROM v30_category_list JOIN v30_essay " + "ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ? " + " AND v30_category_list.cate_behot_time >= ? " + " AND v30_category_list.cell_type = 3 " + " AND v30_category_list.cell_id = v30_essay.key " + "AND v30_essay.user_dislike = 0 " + " ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";

    private static String categoryColumns2 = TextUtils.join(",", postColumns);
    /**
     * Same shape for post cells (cell_type 32) joined to v38_post.
     */
    private static String topicQuery = "SELECT " + categoryColumns2 + ",cate_behot_time, cell_data, cate_cursor" + " FROM v30_category_list JOIN v38_post " + "ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ? " + " AND v30_category_list.cate_behot_time >= ? " + " AND v30_category_list.cell_type =  32" + " AND v30_category_list.cell_id = v38_post.key " + "AND v38_post.user_dislike = 0 " + " ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";

    private static final Object dbLock = new Object();

    private String cachedSignature;

    private long lastQueryTime = 0;
    private OpTable<Article> articleCache;

    private static String articleDetailColumns = TextUtils.join(",", concernColumns);

    private static String cachedDbSubset = TextUtils.join(",", forumItemColumns);
    private long lastCleanupTime;

    static {
        // These query texts are built but not kept
        new StringBuilder("SELECT ").append(articleDetailColumns).append(" FROM v38_category_meta ORDER BY v38_category_meta.refresh_time DESC ");
        new StringBuilder("SELECT ").append(cachedDbSubset).append(" FROM forum_item ORDER BY forum_item.fresh_time DESC ");
    }

    private ArticleDbHelper(Context context) {
        super(context);

        this.lastCleanupTime = 0L;

        this.articleCache = new OpTable<>();
    }

    /**
     * itemKeyExist leaves out the identity columns (item_id, key, group_item_id, behot_time) so
     * that an update does not rewrite them. max_behot_time is always written from behotTime.
     */
    private static ContentValues articleContentValues(Article article, boolean itemKeyExist, boolean fromStream) {
        ContentValues contentvalues = new ContentValues();
        if (!itemKeyExist) {
            contentvalues.put("item_id", Long.valueOf(article.groupId));
            contentvalues.put("key", article.getItemKey());
            contentvalues.put("group_item_id", Long.valueOf(article.itemId));
            contentvalues.put("behot_time", Long.valueOf(article.behotTime));
        }
        contentvalues.put("aggr_type", Integer.valueOf(article.aggrType));
        // from_stream is only ever set to 1 here; a false flag leaves the stored value as it is.
        if (fromStream) {
            contentvalues.put("from_stream", Integer.valueOf(1));
        }
        contentvalues.put("max_behot_time", Long.valueOf(article.behotTime));
        contentvalues.put("tag", article.tag);
        contentvalues.put("level", Integer.valueOf(article.displayMode));
        contentvalues.put("share_url", article.shareUrl);
        contentvalues.put("digg_count", Integer.valueOf(article.diggCount));
        contentvalues.put("bury_count", Integer.valueOf(article.buryCount));
        contentvalues.put("repin_count", Integer.valueOf(article.repinCount));
        contentvalues.put("comment_count", Integer.valueOf(article.commentCount));
        contentvalues.put("user_digg", Integer.valueOf(article.userDigg ? 1 : 0));
        contentvalues.put("user_bury", Integer.valueOf(article.userBury ? 1 : 0));
        contentvalues.put("user_repin", Boolean.valueOf(article.userRepin));
        contentvalues.put("user_repin_time", Long.valueOf(article.userRepinTime));
        contentvalues.put("source", article.source);
        contentvalues.put("title", article.title);
        contentvalues.put("url", article.url);
        contentvalues.put("city", article.city);
        contentvalues.put("keywords", article.keywords);
        contentvalues.put("publish_time", Long.valueOf(article.publishTime));
        contentvalues.put("hot", Integer.valueOf(article.hot));
        contentvalues.put("has_image", Integer.valueOf(article.hasImage ? 1 : 0));
        contentvalues.put("has_video", Integer.valueOf(article.hasVideo ? 1 : 0));
        contentvalues.put("abstract", article.abstractText);
        contentvalues.put("image_list", article.imageListJson);
        contentvalues.put("comment_json", article.commentJson);
        contentvalues.put("large_image_json", article.largeImageJson);
        contentvalues.put("middle_image_json", article.middleImageJson);
        contentvalues.put("group_type", Integer.valueOf(article.groupType));
        contentvalues.put("subject_label", article.subjectLabel);
        contentvalues.put("item_version", Long.valueOf(article.itemVersion));
        contentvalues.put("subject_group_id", Long.valueOf(article.subjectGroupId));
        contentvalues.put("article_type", Integer.valueOf(article.articleType));
        contentvalues.put("article_sub_type", Integer.valueOf(article.articleSubType));
        contentvalues.put("article_url", article.articleUrl);
        contentvalues.put("article_alt_url", article.articleAltUrl);
        contentvalues.put("display_url", article.displayUrl);
        contentvalues.put("display_title", article.displayTitle);
        contentvalues.put("preload_web", Integer.valueOf(article.preloadWeb));
        contentvalues.put("ban_comment", Integer.valueOf(article.banComment ? 1 : 0));
        contentvalues.put("natant_level", Integer.valueOf(article.natantLevel));
        contentvalues.put("group_flags", Integer.valueOf(article.groupFlags));
        contentvalues.put("tc_head_text", article.tcHeadText);
        contentvalues.put("open_url", article.openUrl);
        contentvalues.put("stats_timestamp", Long.valueOf(article.statsTimestamp));
        // Fields without their own column go into ext_json. Its text is also stored on
        // article.extraInfo, so building values changes the article.
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("video_id", article.videoId);
            jsonobject.put("video_duration", article.videoDuration);
            jsonobject.put("ad_video_click_track_urls", article.adVideoClickTrackUrl);
            jsonobject.put("impression_timestamp", article.impressionTimestamp);
            jsonobject.put("media_name", article.mediaName);
            jsonobject.put("reason", article.reason);
            jsonobject.put("user_like", article.userLike);
            jsonobject.put("like_count", article.likeCount);
            jsonobject.put("comments", article.commentsJson);
            jsonobject.put("zzcomment", article.hotCommentsJson);
            jsonobject.put("media_info", article.mediaInfoJson);
            jsonobject.put("user_info", article.userInfoJson);
            jsonobject.put("gallary_image_count", article.galleryImageCount);
            jsonobject.put("gallary_flag", article.galleryFlag);
            // video_detail_info is left out when empty, rather than stored as an empty value.
            if (!android.support.a.a.b.c(article.videoDetailJson)) {
                jsonobject.put("video_detail_info", article.videoDetailJson);
            }
            jsonobject.put("entity_style", article.entityStyle);
            jsonobject.put("entity_id", article.entityId);
            jsonobject.put("entity_word", article.entityWord);
            jsonobject.put("entity_text", article.entityText);
            jsonobject.put("entity_mark", article.entityMarkJson);
            jsonobject.put("entity_followed", article.entityFollowed);
            jsonobject.put("entity_scheme", article.entityScheme);
            jsonobject.put("concern_id", article.concernId);
            jsonobject.put("is_original", article.original);
            jsonobject.put("tiny_toutiao_url", article.tinyToutiaoUrl);
            jsonobject.put("wap_headers", article.wapHeaders);
            jsonobject.put("ignore_web_transform", article.ignoreWebTransform ? 1 : 0);
            jsonobject.put("media_user_id", article.mediaUserId);
            article.extraInfo = jsonobject.toString();
        } catch (JSONException jsonexception) {
            LogUtil.debugWithTag("Article", (new StringBuilder()).append("exception in appendExtraData : ").append(jsonexception.toString()).toString());
        }
        contentvalues.put("ext_json", article.extraInfo);
        return contentvalues;
    }

    /**
     * isUpdate leaves out the id so that an update does not change the key; user_id is written
     * only when it is non-zero, so a zero id keeps any stored value.
     */
    private static ContentValues entryContentValues(boolean isUpdate, EntryItem entryitem, boolean subscribed) {
        ContentValues contentvalues = new ContentValues();
        if (!isUpdate) {
            contentvalues.put("id", Long.valueOf(entryitem.mId));
        }
        contentvalues.put("type", Integer.valueOf(entryitem.mType));
        contentvalues.put("name", entryitem.mName);
        contentvalues.put("description", entryitem.mDescription);
        contentvalues.put("icon", entryitem.mIconUrl);
        contentvalues.put("subscribe_count", entryitem.mSubscribeCount);
        contentvalues.put("tip_new", Integer.valueOf(entryitem.mShowNewTip ? 1 : 0));
        contentvalues.put("wap_url", entryitem.mWapUrl);
        contentvalues.put("group_id", entryitem.mGroupId);
        if (entryitem.mUserId != 0) {
            contentvalues.put("user_id", Long.valueOf(entryitem.mUserId));
        }
        contentvalues.put("is_subscribe", Integer.valueOf(subscribed ? 1 : 0));
        return contentvalues;
    }

    /**
     * The application context is held so the singleton does not keep an Activity alive; dbLock
     * makes the first creation happen once across threads.
     */
    public static ArticleDbHelper getInstance(Context context) {
        synchronized (dbLock) {
            if (instance == null) {
                instance = new ArticleDbHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    private List<CellRef> queryEmbeddedCells(String category, long maxBehotTime, long minBehotTime, int count) {
        ArrayList arraylist = new ArrayList();
        if (maxBehotTime <= 0L) {
            // A non-positive max means no upper bound; 0x10000000000 is 2^40 (1099511627776), the
            // same ceiling queryCategoryCells uses as a string.
            maxBehotTime = 0x10000000000L;
        }
        // Nothing is queried for an empty category or when max is not above min, since the range
        // cate_behot_time <= max AND >= min would then be empty or a single point.
        if (android.support.a.a.b.c(category) || maxBehotTime > 0L && maxBehotTime <= minBehotTime) {
            return arraylist;
        }
        Cursor cursor = null;
        try {
            if (ensureDbOpen()) {
                String columns[] = {
                        "cate_behot_time", "cell_type", "cell_id", "cell_data"
                };
                String selection = (new StringBuilder()).append("category=? AND cell_type IN (").append(CellRef.feedTypesText).append(")  AND cate_behot_time <= ? ").append(" AND cate_behot_time >= ? ").toString();
                String selectionArgs[] = {
                        category, String.valueOf(maxBehotTime), String.valueOf(minBehotTime)
                };
                // 100 rows is the default page when count is zero or negative.
                String limit = "100";
                if (count > 0) {
                    limit = String.valueOf(count);
                }
                cursor = database.query("v30_category_list", columns, selection, selectionArgs, null, null, "cate_behot_time DESC", limit);
                while (cursor.moveToNext()) {
                    long behotTime = cursor.getLong(0);
                    int cellType = cursor.getInt(1);
                    // The SQL already filters on CellRef.feedTypesText, and this check repeats it
                    // in Java, so both must agree on what counts as a feed type.
                    if (!CellRef.isFeedType(cellType)) {
                        continue;
                    }
                    if (android.support.a.a.b.c(cursor.getString(2))) {
                        continue;
                    }
                    String cellData = cursor.getString(3);
                    if (android.support.a.a.b.c(cellData)) {
                        continue;
                    }
                    CellRef cellref = new CellRef(cellType, category, behotTime);
                    cellref.extraData = cellData;
                    // A malformed cell_data throws here, which ends the whole scan; the catch
                    // below logs it and the cells collected so far are returned.
                    JSONObject jsonobject = new JSONObject(cellData);
                    // Only cells that extractOther accepts are filled and kept; rejected rows are
                    // dropped silently.
                    if (CellRef.extractOther(cellref, jsonobject)) {
                        CellRef.fillFromJson(cellref, jsonobject, false);
                        arraylist.add(cellref);
                    }
                }
                cursor.close();
            }
            return arraylist;
        } catch (Exception exception) {

            LogUtil.warnWithTag("DBHelper", (new StringBuilder()).append("query embeded cell exception: ").append(exception).toString());
        } finally {
            closeCursor(cursor);
        }
        return arraylist;
    }

    private List<CellRef> queryCategoryCells(String category, long maxBehotTime, long minBehotTime, int count, ItemType itemType) {
        ArrayList arraylist = new ArrayList();
        if (!ensureDbOpen() || android.support.a.a.b.c(category)) {
            return arraylist;
        }
        Cursor cursor = null;
        try {
            // Defaults: min 0 keeps every non-negative time, and 100 rows is the limit when count
            // is not positive. Index 1 is always overwritten below.
            String selectionArgs[] = {
                    category, "0", "0", "100"
            };
            String sql = articleQuery;
            if (itemType == ItemType.ARTICLE) {
                sql = articleQuery;
            } else {
                if (itemType == ItemType.ESSAY) {
                    sql = essayQuery;
                } else {
                    if (itemType == ItemType.TOPIC) {
                        sql = topicQuery;
                    } else {
                        return arraylist;
                    }
                }
            }
            if (maxBehotTime > 0L) {
                selectionArgs[1] = String.valueOf(maxBehotTime);
            } else {
                // Same 2^40 ceiling as queryEmbeddedCells, passed as text because rawQuery binds
                // every argument as a string.
                selectionArgs[1] = "1099511627776";
            }
            if (minBehotTime > 0L) {
                selectionArgs[2] = String.valueOf(minBehotTime);
            }
            if (count > 0) {
                selectionArgs[3] = String.valueOf(count);
            }
            cursor = database.rawQuery(sql, selectionArgs);
            // cate_cursor is looked up by name because its position differs per query: 55 for
            // articles, after essay or post columns otherwise; a result of -1 leaves cateCursor
            // untouched.
            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            for (; cursor.moveToNext(); ) {
                Article article;
                CellRef cellref;
                article = null;
                cellref = null;
                // Only ARTICLE rows produce cells; ESSAY and TOPIC rows are read through their
                // query but yield no CellRef, so those types return an empty list.
                boolean isArticle = itemType == ItemType.ARTICLE;
                if (isArticle) {
                    article = parseArticle(cursor);
                    cellref = new CellRef(category, article.behotTime, article);
                    // Cell columns follow all 52 entries of articleColumns in articleQuery, so
                    // cate_behot_time, cell_data and ad_id sit at indexes 52, 53 and 54; adding or
                    // removing an article column shifts these and must be matched here.
                    cellref.behotTime = cursor.getLong(52);
                    cellref.extraData = cursor.getString(53);
                    cellref.adId = cursor.getLong(54);
                    // cell_data may be empty for article rows; the cell then keeps only what
                    // parseArticle and the fixed columns give.
                    if (!android.support.a.a.b.c(cellref.extraData)) {
                        JSONObject jsonobject = new JSONObject(cellref.extraData);
                        CellRef.fillFromJson(cellref, jsonobject, false);
                        String adData = jsonobject.optString("ad_data");
                        if (!android.support.a.a.b.c(adData)) {
                            CellRef.extractAd(cellref, new JSONObject(adData), false);
                        }
                    }
                }
                if (cellref != null) {
                    if (cursorIndex >= 0) {
                        cellref.cateCursor = cursor.getLong(cursorIndex);
                    }
                    arraylist.add(cellref);
                }
            }
            cursor.close();
        } catch (Exception exception) {
            LogUtil.warnWithTag("DBHelper", (new StringBuilder()).append("querycategory exception ").append(exception).toString());
        } finally {
            closeCursor(cursor);
        }
        return arraylist;
    }


    private void saveCategoryCell(CellRef cellref, boolean updateOnly) {
        // Cells with no id, a non-positive time, no data or a non-feed type are never stored, so
        // every stored row can later be rebuilt by queryEmbeddedCells.
        if (cellref == null || android.support.a.a.b.c(cellref.cellId) || cellref.behotTime <= 0L || android.support.a.a.b.c(cellref.extraData) || !CellRef.isFeedType(cellref.cellType)) {
            return;
        }
        // The slots are filled as cell_id, category, cell_type, which is the order of the
        // placeholders in the update where clause.
        String whereArgs[] = {
                "0", cellref.category, "0"
        };
        whereArgs[0] = cellref.cellId;
        whereArgs[2] = String.valueOf(cellref.cellType);
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("cate_behot_time", cellref.behotTime);
        contentvalues.put("cate_cursor", cellref.cateCursor);
        contentvalues.put("cell_data", cellref.extraData);
        contentvalues.put("ad_id", cellref.getAdId());
        // The update runs first and the insert only when no row matched, so one (cell_id,
        // category, cell_type) keeps a single row without needing a unique constraint. The key
        // columns are added to the values only for the insert, because the update matches on them
        // already.
        int updated = database.update("v30_category_list", contentvalues, "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
        // With updateOnly, a missing row stays missing; only existing cells are refreshed.
        if (updated > 0 || updateOnly) {
            return;
        } else {
            contentvalues.put("category", cellref.category);
            contentvalues.put("cell_type", cellref.cellType);
            contentvalues.put("cell_id", cellref.cellId);
            database.insert("v30_category_list", null, contentvalues);
            return;
        }
    }

    private synchronized void updateDetailToken(BaseItem item, String cacheToken, long timestamp, long expireSeconds) {

        // Only articles with a positive group id have a detail row to update; anything else
        // returns without touching the database.
        if (item.itemType != ItemType.ARTICLE || item.groupId <= 0L || !ensureDbOpen()) {
            return;
        }

        try {
            String whereArgs[] = {
                    String.valueOf(item.groupId), String.valueOf(item.itemId)
            };
            ContentValues contentvalues = new ContentValues();
            // An empty token leaves the stored cache_token unchanged, while timestamp and expiry
            // are always written.
            if (!android.support.a.a.b.c(cacheToken)) {
                contentvalues.put("cache_token", cacheToken);
            }

            contentvalues.put("timestamp", timestamp);
            contentvalues.put("expire_seconds", expireSeconds);
            // This only updates an existing v30_detail row; when none matches, nothing is
            // inserted.
            database.update("v30_detail", contentvalues, "group_id =?  AND item_id = ?", whereArgs);
        } catch (Exception exception) {

            LogUtil.warnWithTag("DBHelper", (new StringBuilder()).append("update detail exception: ").append(exception).toString());
            return;
        }
        return;
    }



    /**
     * Mode 1 deletes the cell rows; any other mode keeps them and rewrites cell_data with
     * stick_style set to 0. Every change runs in one transaction, so an exception rolls all of
     * them back.
     */
    private void clearStickCells(List<CellRef> list, int mode, String category) {
        LogUtil.debugWithTag("tag_stick", "start delete/cancel old stick datas");
        try {
            database.beginTransaction();
            // One array is reused for every cell; all three slots are rewritten before each
            // statement.
            String whereArgs[] = new String[3];
            for (Iterator<CellRef> iterator = list.iterator(); iterator
                    .hasNext(); ) {
                CellRef cellRef = iterator.next();
                String itemKey = null;
                // Article cells (type 0) are keyed by the article's item key; other feed types use
                // cellId. Cells with no key are skipped.
                switch (cellRef.cellType) {
                    default:
                        if (CellRef.isFeedType(cellRef.cellType)) {
                            itemKey = cellRef.cellId;
                        }
                        break;
                    case 0:
                        if (cellRef.article != null) {
                            itemKey = cellRef.article.getItemKey();
                        }
                        break;
                }
                if (android.support.a.a.b.c(itemKey)) {
                    continue;
                }
                whereArgs[0] = itemKey;
                whereArgs[1] = category;
                whereArgs[2] = String.valueOf(cellRef.cellType);
                if (mode == 1) {
                    int deleted = database.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
                    LogUtil.debugWithTag("tag_stick", (new StringBuilder()).append("delete last stick :").append(itemKey).append(";result:").append(deleted > 0).toString());
                } else {
                    // putExtraInt changes the cell's extraData in memory, so the caller's CellRef
                    // also loses its stick style.
                    CellRef.putExtraInt(cellRef, "stick_style", 0);
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("cell_data", cellRef.extraData);
                    int updated = database.update("v30_category_list", contentvalues, "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
                    LogUtil.debugWithTag("tag_stick", (new StringBuilder()).append("cancel last stick:").append(itemKey).append(";result:").append(updated > 0).toString());
                }
            }
            database.setTransactionSuccessful();
            LogUtil.debugWithTag("tag_stick", "all delete or cancel actions, success");
        } catch (Exception exception) {
            LogUtil.handleThrowable(exception);
            LogUtil.debugWithTag("tag_stick", "error");
            return;
        } finally {
            // Passing null closes no cursor; this call ends the transaction, which commits only
            // when setTransactionSuccessful was reached.
            closeCursorAndEndTransaction(null, database);
            LogUtil.debugWithTag("tag_stick", "done");
        }
    }

}
