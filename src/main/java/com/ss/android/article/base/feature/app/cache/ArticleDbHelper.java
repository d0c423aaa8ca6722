/*
 * Caches the article feed, article details, subscription entries, search history and queued
 * network requests in one SQLite database that the nested ArticleCacheDbHelper creates and
 * upgrades. Many public write methods only build a ContentValues tagged with an ss_op_key number
 * and pass it to executeValues, saveValues or insertOperation. The numbered cases of
 * executeOperation and executeObjectOperation hold the SQL for those keys. Read methods query
 * under the instance lock and parse rows by fixed column position, so the column arrays, the SQL
 * text and the parsers must change together. checkAndShrink gates most calls and, at most every
 * twelve hours and off the main thread, may trim the article, category, essay, search and
 * category-meta tables.
 */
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
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.model.UgcUser;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.ad.action.AdItem;
import org.json.JSONArray;
import android.annotation.SuppressLint;
import com.bytedance.article.common.monitor.MonitorUtils;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.PraiseInfo;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.common.JsonUtils;
import com.ss.android.device.AppHelper;
import java.io.File;
import java.util.HashMap;
import android.os.Message;
import com.ss.android.article.base.feature.update.model.FeedPost;
import java.util.Collections;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.model.NetworkTask;
import android.database.sqlite.SQLiteQueryBuilder;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import java.util.HashSet;
import android.database.sqlite.SQLiteOpenHelper;
import com.ss.android.model.SpipeItem;

/**
 * SQLite helper that stores and queries article, category, search and subscription data.
 * Database helper for the article feed cache. It keeps article rows, category list cells, detail
 * rows and search words in the tables "v30_article", "v30_category_list", "v30_detail" and
 * "search_word".
 */
public class ArticleDbHelper extends BaseDbHelper {
    /**
     * The single shared helper. getInstance creates it under dbLock, and every later call returns
     * the same object.
     */
    private static ArticleDbHelper instance = null;

    /**
     * Columns of update_item. Object operation 109 uses them only to test whether an update row
     * with a given id exists.
     */
    private static String[] updateColumns = new String[] {"user_id", "update_id", "cursor", "create_time", "flags", "reason", "item_json", "refresh_time"};

    /**
     * Columns of forum_item. Only cachedDbSubset and the static block below join them into query
     * text.
     */
    private static String[] forumItemColumns = new String[] {"id", "name", "extra", "fresh_time"};

    /**
     * Per-entry list data stored on v27_entry_group rows. DEFAULT_ENTRY_QUERY appends them after
     * entryColumnNames, so there they occupy cursor indices 12 to 15, in this order.
     */
    private static String[] entryExtraColumns = new String[] {"e_int_value", "e_str_value", "e_time_value", "e_ext_json"};

    /**
     * Order matters. parseEntryItem reads these by index, with id at 0 and name at 1, up to
     * user_id at 11. Inserting or reordering a name here shifts every index that parseEntryItem
     * and querySubscribeList read.
     */
    private static String[] entryColumnNames = new String[]{"id", "name", "description", "icon", "type", "tip_new", "subscribe_count", "is_subscribe", "wap_url", "group_id", "ext_json", "user_id"};
    private static String entryColumns = TextUtils.join(",", entryColumnNames);

    /**
     * The group id is bound as the parameter, and list order decides the order of the entries.
     * The group filter sits in the JOIN condition, with the only bound argument being the group
     * id. Rows come back in the stored e_list_order.
     */
    private static String entryGroupQuery = "SELECT " + entryColumns + " FROM v27_entry_group JOIN v27_entry " + " ON v27_entry_group.e_group_id = ? AND v27_entry_group.e_entry_id = v27_entry.id " + " ORDER BY v27_entry_group.e_list_order";

    /**
     * Group id -1 marks the subscription list. insertSubscribeList writes rows with that id, and
     * clearSubscribe deletes them. The SQL text matches DEFAULT_ENTRY_QUERY.
     */
    private static String defaultEntryQuery = "SELECT " + entryColumns + "," + TextUtils.join(",", entryExtraColumns) + " FROM v27_entry_group JOIN v27_entry " + " ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order";

    /**
     * Columns of misc_kv. querySubscribeList reads index 2, str_value, through the identical
     * MISC_KV_COLUMNS.
     */
    private static String[] miscKvColumns = new String[] {"name", "int_value", "str_value", "time_value", "ext_json"};

    /**
     * Columns of article_category in the order queryCategory and insertArticleRange read them:
     * index 1 is the refresh time, 2 the load-more time, 3 the top of the cached range and 4 its
     * bottom.
     */
    private static String[] categoryColumns = new String[] {"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"};

    /**
     * Fifty-two columns that parseArticle reads back by position, from item_id at 0 to ext_json at
     * 51. articleQuery appends four category columns after them, which is why queryCategoryCells
     * reads indices 52 to 55. Any change here must be mirrored in parseArticle and in those
     * indices.
     */
    private static String[] articleColumns = new String[] {"item_id", "group_item_id", "aggr_type", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "source", "title", "url", "city", "keywords", "publish_time", "hot", "tip", "has_image", "has_video", "abstract", "image_list", "comment_json", "large_image_json", "middle_image_json", "group_type", "subject_label", "item_version", "subject_group_id", "article_type", "article_sub_type", "article_url", "article_alt_url", "display_url", "display_title", "preload_web", "ban_comment", "natant_level", "group_flags", "tc_head_text", "open_url", "read_timestamp", "web_type_loadtime", "web_tc_loadtime", "stats_timestamp", "user_dislike", "ext_json"};

    /**
     * Order of the essay columns that essayQuery returns before cate_behot_time, cell_data and
     * cate_cursor.
     */
    private static String[] essayColumns = new String[] {"item_id", "tag", "level", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "content", "create_time", "large_image", "middle_image", "god_comments", "group_flags", "display_type", "stats_timestamp", "user_dislike", "read_timestamp"};

    /**
     * Order of the post columns that topicQuery returns before its three appended category
     * columns.
     */
    private static String[] postColumns = new String[] {"id", "title", "content", "schema", "inner_ui_flag", "behot_time", "share_url", "digg_count", "bury_count", "repin_count", "comment_count", "user_digg", "user_bury", "user_repin", "user_repin_time", "large_image_list", "thumb_image_list", "forum", "user", "friend_digg_list", "comments", "group_json", "position_json", "stats_timestamp", "user_dislike", "read_timestamp", "score"};

    private static String[] concernColumns = new String[] {"_id", "concern_id", "category_name", "concern_info", "show_et_status", "post_content_hint", "refresh_time"};

    private static String articleColumnList = TextUtils.join(",", articleColumns);
    /**
     * The bound parameters, in order, are the category, the upper and lower cate_behot_time bounds
     * (both inclusive) and the row limit. Only category rows with cell_type 0 are joined, matched
     * through cell_id to the article's key column. Articles marked disliked are left out. The
     * newest cate_behot_time comes first.
     */
    private static String articleQuery = "SELECT " + articleColumnList + ",cate_behot_time,cell_data, ad_id, cate_cursor" + " FROM v30_category_list JOIN v30_article " + "ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ? " + " AND v30_category_list.cate_behot_time >= ? " + " AND v30_category_list.cell_type = 0 " + " AND v30_category_list.cell_id = v30_article.key " + "AND v30_article.user_dislike = 0 " + " ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";

    private static String essayColumnList = TextUtils.join(",", essayColumns);
    /**
     * Same shape and parameters as articleQuery, for cell_type 3 rows joined to v30_essay by key,
     * with disliked essays excluded.
     */
    private static String essayQuery = "SELECT " + essayColumnList + ",cate_behot_time, cell_data, cate_cursor" + " FROM v30_category_list JOIN v30_essay " + "ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ? " + " AND v30_category_list.cate_behot_time >= ? " + " AND v30_category_list.cell_type = 3 " + " AND v30_category_list.cell_id = v30_essay.key " + "AND v30_essay.user_dislike = 0 " + " ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";

    private static String categoryColumns2 = TextUtils.join(",", postColumns);
    /**
     * Same shape and parameters as articleQuery, for cell_type 32 rows joined to v38_post by key.
     */
    private static String topicQuery = "SELECT " + categoryColumns2 + ",cate_behot_time, cell_data, cate_cursor" + " FROM v30_category_list JOIN v38_post " + "ON v30_category_list.category = ?  AND v30_category_list.cate_behot_time <= ? " + " AND v30_category_list.cate_behot_time >= ? " + " AND v30_category_list.cell_type =  32" + " AND v30_category_list.cell_id = v38_post.key " + "AND v38_post.user_dislike = 0 " + " ORDER BY v30_category_list.cate_behot_time DESC LIMIT ?";

    /**
     * Guards only the lazy creation in getInstance. Instance methods that synchronize do so on the
     * helper object itself.
     */
    private static final Object dbLock = new Object();

    /**
     * Holds the SELECT text that cleanCategory builds on first use. Each category then reuses it
     * with its own LIMIT suffix.
     */
    private String cachedSignature;

    /**
     * Wall-clock time of the last cleanup attempt in checkAndShrink. Zero lets the first call off
     * the main thread attempt one.
     */
    private long lastQueryTime = 0;
    /**
     * Returned by getCache for ItemType.ARTICLE. Every other type gets null, which makes operation
     * 1 ignore its updates.
     */
    private OpTable<Article> articleCache;

    private static String articleDetailColumns = TextUtils.join(",", concernColumns);

    private static String cachedDbSubset = TextUtils.join(",", forumItemColumns);
    /**
     * Time of the last reportDbStats run. tryScheduleSync reads it too, so both share the same
     * two-hour window.
     */
    private long lastCleanupTime;

    static {
        // These query texts are built but not kept
        new StringBuilder("SELECT ").append(articleDetailColumns).append(" FROM v38_category_meta ORDER BY v38_category_meta.refresh_time DESC ");
        new StringBuilder("SELECT ").append(cachedDbSubset).append(" FROM forum_item ORDER BY forum_item.fresh_time DESC ");
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private ArticleDbHelper(Context context) {
        super(context);

        this.lastCleanupTime = 0L;

        this.articleCache = new OpTable<>();
    }

    /**
     * Maps an Article onto v30_article columns. With itemKeyExist false, the identity columns key,
     * item_id, group_item_id and behot_time are added for an insert. With true they are left out,
     * so an update never changes them. The item_id column takes article.groupId and group_item_id
     * takes article.itemId, the pair every lookup in this class uses. Fields without a column of
     * their own are packed into ext_json, and that JSON text is also stored back into
     * article.extraInfo.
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
        // This flag is only set, never cleared. A row written once from the __all__ feed keeps
        // from_stream 1 when a later update passes false.
        if (fromStream) {
            contentvalues.put("from_stream", Integer.valueOf(1));
        }
        // max_behot_time starts at the incoming behot time. insertArticleList raises it to the
        // stored value when that is larger, and cleanList orders rows by it.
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
        // On a JSONException the catch only logs. Because extraInfo is assigned at the end of the
        // try block, ext_json then receives whatever extraInfo held before, not a partial object.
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
            // video_detail_info is put only when present. JSONObject.put drops a key whose value
            // is null, so other null fields are left out of the JSON as well.
            if (!android.support.a.a.AppHelpers.isEmpty(article.videoDetailJson)) {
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
            // Stored as 1 or 0. parseArticle reads the key with a default of 1, so a row whose
            // ext_json lacks it comes back as true.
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
     * Builds a v27_entry row from an EntryItem. isUpdate leaves out id so the values can drive an
     * update keyed by id; callers that fall back to an insert put id in themselves. user_id is
     * written only when non-zero. An update therefore never clears a stored user id, and an insert
     * without one takes the column default of 0.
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
     * Lazily creates the single helper under dbLock. The helper is built from the application
     * context, so it never holds the caller's own context. Later calls ignore their context
     * argument.
     */
    public static ArticleDbHelper getInstance(Context context) {
        synchronized (dbLock) {
            if (instance == null) {
                instance = new ArticleDbHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Reads feed cells of any type listed in CellRef.feedTypesText for one category, inside an
     * inclusive cate_behot_time window, newest first. Each row needs a feed cell type, a non-empty
     * cell_id and non-empty cell_data. The cell_data JSON fills the CellRef, and only cells for
     * which CellRef.extractOther returns true are kept. A parse error ends the loop in the catch,
     * and the cells read before it are still returned.
     */
    private List<CellRef> queryEmbeddedCells(String category, long maxBehotTime, long minBehotTime, int count) {
        ArrayList arraylist = new ArrayList();
        // A max of zero or less means no upper bound. It becomes 1099511627776, the same default
        // queryCategoryCells binds as text.
        if (maxBehotTime <= 0L) {
            maxBehotTime = 0x10000000000L;
        }
        // Example: max 300 with min 500 returns an empty list. Max 0 with min 500 passes, because
        // max has just been raised to the large bound. An empty category always returns an empty
        // list.
        if (android.support.a.a.AppHelpers.isEmpty(category) || maxBehotTime > 0L && maxBehotTime <= minBehotTime) {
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
                // Without a positive count, at most 100 rows are read.
                String limit = "100";
                if (count > 0) {
                    limit = String.valueOf(count);
                }
                cursor = database.query("v30_category_list", columns, selection, selectionArgs, null, null, "cate_behot_time DESC", limit);
                while (cursor.moveToNext()) {
                    long behotTime = cursor.getLong(0);
                    int cellType = cursor.getInt(1);
                    // Rows are filtered again in Java, so a type must pass isFeedType as well as
                    // the SQL IN list.
                    if (!CellRef.isFeedType(cellType)) {
                        continue;
                    }
                    if (android.support.a.a.AppHelpers.isEmpty(cursor.getString(2))) {
                        continue;
                    }
                    String cellData = cursor.getString(3);
                    if (android.support.a.a.AppHelpers.isEmpty(cellData)) {
                        continue;
                    }
                    CellRef cellref = new CellRef(cellType, category, behotTime);
                    // The raw cell_data text is kept in extraData, the field that saveCategoryCell
                    // writes back to cell_data.
                    cellref.extraData = cellData;
                    JSONObject jsonobject = new JSONObject(cellData);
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

    /**
     * Runs articleQuery, essayQuery or topicQuery for one category and time window and builds
     * cells from the rows. It returns an empty list when the database is not open, the category is
     * empty or the item type is none of the three. For article rows, the cell time comes from
     * cate_behot_time rather than from the article. cell_data fills the cell, and a nested ad_data
     * string, when present, is parsed as the ad.
     */
    private List<CellRef> queryCategoryCells(String category, long maxBehotTime, long minBehotTime, int count, ItemType itemType) {
        ArrayList arraylist = new ArrayList();
        if (!ensureDbOpen() || android.support.a.a.AppHelpers.isEmpty(category)) {
            return arraylist;
        }
        Cursor cursor = null;
        try {
            // Defaults: the lower bound 0 admits every row with a non-negative time, and the limit
            // is 100. The upper-bound default is set below. Slot order must match the
            // placeholders: category, max, min, limit.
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
            // Example: maxBehotTime 0, minBehotTime 0 and count 20 bind (category, 1099511627776,
            // 0, 20).
            if (maxBehotTime > 0L) {
                selectionArgs[1] = String.valueOf(maxBehotTime);
            } else {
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
            // articles, after essay or post columns otherwise; a result of -1 leaves cursor
            // untouched.
            int cursorIndex = cursor.getColumnIndex("cate_cursor");
            for (; cursor.moveToNext(); ) {
                Article article;
                CellRef cellref;
                article = null;
                cellref = null;
                boolean isArticle = itemType == ItemType.ARTICLE;
                if (isArticle) {
                    article = parseArticle(cursor);
                    cellref = new CellRef(category, article.behotTime, article);
                    // cate_behot_time replaces the article's own behot time, so cells sort by when
                    // they entered this category list. Indices 52 to 54 are the columns appended
                    // after articleColumns.
                    cellref.behotTime = cursor.getLong(52);
                    cellref.extraData = cursor.getString(53);
                    cellref.adId = cursor.getLong(54);
                    if (!android.support.a.a.AppHelpers.isEmpty(cellref.extraData)) {
                        JSONObject jsonobject = new JSONObject(cellref.extraData);
                        CellRef.fillFromJson(cellref, jsonobject, false);
                        // ad_data is itself a JSON string inside cell_data, which is why it needs
                        // a second parse.
                        String adData = jsonobject.optString("ad_data");
                        if (!android.support.a.a.AppHelpers.isEmpty(adData)) {
                            CellRef.extractAd(cellref, new JSONObject(adData), false);
                        }
                    }
                }
                if (cellref != null) {
                    if (cursorIndex >= 0) {
                        cellref.cursor = cursor.getLong(cursorIndex);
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


    /**
     * Upserts one feed cell into v30_category_list, keyed by cell_id, category and cell_type. It
     * does nothing for a null cell, an empty id or data, a non-positive time, or a type that fails
     * isFeedType. The update runs first. A row is inserted, with the key columns added, only when
     * the update touches nothing and updateOnly is false. Operation 112 uses this as an upsert and
     * 120 as update only. The table has no unique constraint, so this update-first order is what
     * keeps one row per key.
     */
    private void saveCategoryCell(CellRef cellref, boolean updateOnly) {
        if (cellref == null || android.support.a.a.AppHelpers.isEmpty(cellref.cellId) || cellref.behotTime <= 0L || android.support.a.a.AppHelpers.isEmpty(cellref.extraData) || !CellRef.isFeedType(cellref.cellType)) {
            return;
        }
        // The placeholders are cell_id, category and cell_type. The two zeros are replaced just
        // below.
        String whereArgs[] = {
                "0", cellref.category, "0"
        };
        whereArgs[0] = cellref.cellId;
        whereArgs[2] = String.valueOf(cellref.cellType);
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("cate_behot_time", cellref.behotTime);
        contentvalues.put("cate_cursor", cellref.cursor);
        contentvalues.put("cell_data", cellref.extraData);
        contentvalues.put("ad_id", cellref.adId);
        int updated = database.update("v30_category_list", contentvalues, "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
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

    /**
     * Refreshes the cache token and timing fields of an existing v30_detail row. It never inserts,
     * so nothing changes when no detail row is stored. An empty token leaves the stored token as
     * it is, while timestamp and expire_seconds are always overwritten. Items that are not
     * articles, or have no positive group id, are ignored.
     */
    private synchronized void updateDetailToken(BaseItem item, String cacheToken, long timestamp, long expireSeconds) {

        if (item.itemType2 != ItemType.ARTICLE || item.groupId <= 0L || !ensureDbOpen()) {
            return;
        }

        try {
            // v30_detail is keyed by group_id and item_id. These hold the same two values that
            // v30_article keeps in item_id and group_item_id.
            String whereArgs[] = {
                    String.valueOf(item.groupId), String.valueOf(item.itemId)
            };
            ContentValues contentvalues = new ContentValues();
            if (!android.support.a.a.AppHelpers.isEmpty(cacheToken)) {
                contentvalues.put("cache_token", cacheToken);
            }

            contentvalues.put("timestamp", timestamp);
            contentvalues.put("expire_seconds", expireSeconds);
            database.update("v30_detail", contentvalues, "group_id =?  AND item_id = ?", whereArgs);
        } catch (Exception exception) {

            LogUtil.warnWithTag("DBHelper", (new StringBuilder()).append("update detail exception: ").append(exception).toString());
            return;
        }
        return;
    }



    /**
     * Removes or un-pins a category's previous pinned cells in one transaction. Mode 1 deletes
     * each row. Any other mode sets stick_style to 0 through CellRef.putExtraInt and writes the
     * cell's extraData back as cell_data. Article cells (type 0) are keyed by the article's item
     * key and other feed types by cellId; cells with neither are skipped. An exception skips
     * setTransactionSuccessful, so none of the loop's changes are kept.
     */
    private void clearStickCells(List<CellRef> list, int mode, String category) {
        LogUtil.debugWithTag("tag_stick", "start delete/cancel old stick datas");
        try {
            database.beginTransaction();
            // One array is reused for every cell, and all three slots are rewritten each time.
            String whereArgs[] = new String[3];
            for (Iterator<CellRef> iterator = list.iterator(); iterator
                    .hasNext(); ) {
                CellRef cellRef = iterator.next();
                String itemKey = null;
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
                if (android.support.a.a.AppHelpers.isEmpty(itemKey)) {
                    continue;
                }
                whereArgs[0] = itemKey;
                whereArgs[1] = category;
                whereArgs[2] = String.valueOf(cellRef.cellType);
                if (mode == 1) {
                    int deleted = database.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?", whereArgs);
                    LogUtil.debugWithTag("tag_stick", (new StringBuilder()).append("delete last stick :").append(itemKey).append(";result:").append(deleted > 0).toString());
                } else {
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
            closeCursorAndEndTransaction(null, database);
            LogUtil.debugWithTag("tag_stick", "done");
        }
    }

    private static String postColumnsText = TextUtils.join(",", ArticleDbHelper.postColumns);

    /**
     * Merges incoming article cells into v30_article and, when a category is given, into
     * v30_category_list. For an article already stored, the user's stored state wins. Repin, repin
     * time, dislike and read time come from the row; the digg and bury flags and ban_comment can
     * only turn on; digg and bury counts keep the larger value. Cells may be removed from the
     * caller's list. This runs inside the caller's transaction, and an exception ends the loop and
     * is only logged, so rows already written stay in that transaction.
     */
    private void insertArticleList(List<CellRef> articleRefs, String category, boolean fromExternalData, boolean[] success) {
        // Rows written from the __all__ category get from_stream set to 1.
        boolean isAll = "__all__".equals(category);
        // A null or empty category writes only article rows, with no category rows.
        boolean isNoList = android.support.a.a.AppHelpers.isEmpty(category);
        Cursor cursor = null;
        try {
            // The cursor indices below follow this array: 0 is user_repin, 6 read_timestamp, 7
            // max_behot_time, 12 item_version and 13 ext_json.
            String[] countsColumns = new String[]{"user_repin", "user_digg", "user_bury", "digg_count", "bury_count", "user_repin_time", "read_timestamp", "max_behot_time", "user_dislike", "ban_comment", "web_type_loadtime", "web_tc_loadtime", "item_version", "ext_json"};
            // Reused per article for groupId then itemId. This matches item_id and group_item_id
            // in v30_article, and group_id and item_id in v30_detail.
            String[] selectCountsArgs = new String[]{"0", "0"};
            // Category-row key: the item key, the fixed category and the cell type. Slot 2 stays 0
            // because only article cells are handled here.
            String[] args = new String[]{"0", category, "0"};
            String[] detailColumns = new String[]{"group_id", "item_id", "aggr_type", "image_detail", "thumb_image"};
            Iterator<CellRef> iterator = articleRefs.iterator();
            while (iterator.hasNext()) {
                CellRef ref = iterator.next();
                Article article = ref.article;
                if (ref.cellType == 0 && article != null) {
                    // Reset before the lookup so a new article is stored as not repinned. For an
                    // existing row, the stored value is restored below.
                    article.userRepin = false;
                    article.updateTime = System.currentTimeMillis();
                    boolean hasReadInfo = false;
                    boolean needReback = false;
                    long remoteBehotTime = 0;
                    selectCountsArgs[0] = String.valueOf(article.groupId);
                    selectCountsArgs[1] = String.valueOf(article.itemId);
                    args[0] = article.getItemKey();
                    cursor = database.query("v30_article", countsColumns, "item_id =?  AND group_item_id = ?", selectCountsArgs, null, null, null, "1");
                    if (cursor.moveToNext()) {
                        hasReadInfo = true;
                        article.readTimestamp = cursor.getLong(6);
                        String extJson = cursor.getString(13);
                        if (!android.support.a.a.AppHelpers.isEmpty(extJson)) {
                            try {
                                article.impressionTimestamp = new JSONObject(extJson).optLong("impression_timestamp");
                            } catch (JSONException e2) {
                            }
                            // Articles that may be shown again are dropped once they were read or shown
                            if ((article.rebackFlag > 0) && (article.readTimestamp > 0 || article.impressionTimestamp > 0)) {
                                // success[0] tells the caller that at least one cell was dropped
                                // this way. It is set only here and never cleared. The check sits
                                // inside the non-empty ext_json branch, so a row without ext_json
                                // is never dropped here.
                                if (success != null && success.length > 0) {
                                    success[0] = true;
                                }
                                iterator.remove();
                                closeCursor(cursor);
                                continue;
                            }
                        }
                        article.userRepin = cursor.getInt(0) > 0;
                        if (cursor.getInt(1) > 0) {
                            article.userDigg = true;
                        }
                        if (cursor.getInt(2) > 0) {
                            article.userBury = true;
                        }
                        // Example: a stored digg count of 12 and an incoming 10 keeps 12; an
                        // incoming 15 keeps 15.
                        int val = cursor.getInt(3);
                        int val2 = cursor.getInt(4);
                        if (val > article.diggCount) {
                            article.diggCount = val;
                        }
                        if (val2 > article.buryCount) {
                            article.buryCount = val2;
                        }
                        article.userRepinTime = cursor.getLong(5);
                        remoteBehotTime = cursor.getLong(7);
                        article.userDislike = cursor.getInt(8) > 0;
                        if (cursor.getInt(9) > 0) {
                            article.banComment = true;
                        }
                        article.webTypeLoadTime = cursor.getLong(10);
                        article.webTcLoadTime = cursor.getLong(11);
                        // A newer server version of an article the user read or disliked clears
                        // both marks below. articleQuery filters out disliked rows, so clearing
                        // the mark lets the article be listed again.
                        if (article.hasNewerVersion(cursor.getLong(12)) && (article.userDislike || article.readTimestamp > 0)) {
                            needReback = true;
                        }
                    } else {
                        hasReadInfo = false;
                    }
                    closeCursor(cursor);
                    ContentValues values;
                    if (hasReadInfo) {
                        values = articleContentValues(article, true, isAll);
                        // remoteBehotTime is the stored max_behot_time, so this keeps the larger
                        // of the stored and incoming values. On the insert path it is still 0 and
                        // has no effect.
                        if (remoteBehotTime > article.behotTime) {
                            values.put("max_behot_time", Long.valueOf(remoteBehotTime));
                        }
                        if (needReback) {
                            article.readTimestamp = 0;
                            article.userDislike = false;
                            values.put("read_timestamp", Long.valueOf(0));
                            values.put("user_dislike", Integer.valueOf(0));
                        }
                        database.update("v30_article", values, "item_id =?  AND group_item_id = ?", selectCountsArgs);
                    } else {
                        values = articleContentValues(article, false, isAll);
                        if (remoteBehotTime > article.behotTime) {
                            values.put("max_behot_time", Long.valueOf(remoteBehotTime));
                        }
                        database.insert("v30_article", null, values);
                    }
                    // Upserts the category row. It updates by (item key, category, 0) first and
                    // inserts with the key columns only when nothing matched.
                    if (!isNoList) {
                        values = new ContentValues();
                        values.put("cate_behot_time", Long.valueOf(ref.behotTime));
                        values.put("cate_cursor", Long.valueOf(ref.cursor));
                        values.put("cell_type", Integer.valueOf(0));
                        values.put("cell_data", ref.cellData);
                        values.put("ad_id", Long.valueOf(ref.adId));
                        if (database.update("v30_category_list", values, "cell_id =?  AND category =?  AND cell_type =?", args) <= 0) {
                            values.put("category", category);
                            values.put("cell_id", article.getItemKey());
                            database.insert("v30_category_list", null, values);
                        }
                    }
                    // Disliked articles from a network load are removed from the caller's list
                    // after their rows are saved. Every other article gets contentLoaded set when
                    // a detail row exists.
                    if (fromExternalData && article.userDislike) {
                        iterator.remove();
                    } else {
                        cursor = database.query("v30_detail", detailColumns, "group_id =?  AND item_id = ?", selectCountsArgs, null, null, null, "1");
                        if (cursor.moveToNext()) {
                            article.contentLoaded = true;
                        }
                        closeCursor(cursor);
                    }
                }
            }
        } catch (Exception e3) {
            LogUtil.warnWithTag("DBHelper", "insert article list exception: " + e3);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the id of the newest search_word row with this type and exact word. It returns -1
     * when there is none, the database is not open or the query fails. Operation 105 uses -1 to
     * choose between an insert and an update.
     */
    private synchronized long findSearchWordId(int searchType, String searchWord) {
        long wordId = -1;
        if (!isDbOpen()) {
            wordId = -1;
        } else {
            Cursor cursor = null;
            try {
                cursor = database.query("search_word", new String[]{"id", "type", "search_word"}, "type=? and search_word=?", new String[]{String.valueOf(searchType), searchWord}, null, null, "timestamp DESC");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    wordId = cursor.getLong(cursor.getColumnIndex("id"));
                    closeCursor(cursor);
                } else {
                    wordId = -1;
                    closeCursor(cursor);
                }
            } catch (Exception e) {
                LogUtil.warnWithTag("DBHelper", "get search word list error:" + e);
                wordId = -1;
                closeCursor(cursor);
            } catch (Throwable th) {
                closeCursor(cursor);
                throw th;
            }
        }
        return wordId;
    }

    /**
     * Builds an Article from a cursor whose first 52 columns follow articleColumns, read by fixed
     * index. Index 22 (tip) is not read. Index 44 (tc_head_text) is stored in detailUrl and index
     * 49 (stats_timestamp) in updateTime. The ext_json text fills the fields that
     * articleContentValues packed into it. An unparsable ext_json, media_info or user_info string
     * ends that block at that point, and later fields keep their defaults.
     */
    private static Article parseArticle(Cursor cursor) {
        long groupId = cursor.getLong(0);
        long itemId = cursor.getLong(1);
        int aggrType = cursor.getInt(2);
        Article article = new Article(groupId, itemId, aggrType);
        article.tag = cursor.getString(3);
        article.displayMode = cursor.getInt(4);
        article.behotTime = cursor.getLong(5);
        article.shareUrl = cursor.getString(6);
        article.diggCount = cursor.getInt(7);
        article.buryCount = cursor.getInt(8);
        article.repinCount = cursor.getInt(9);
        article.commentCount = cursor.getInt(10);
        article.userDigg = cursor.getLong(11) > 0;
        article.userBury = cursor.getLong(12) > 0;
        article.userRepin = cursor.getLong(13) > 0;
        article.userRepinTime = cursor.getLong(14);
        article.source = cursor.getString(15);
        article.title = cursor.getString(16);
        article.url = cursor.getString(17);
        article.city = cursor.getString(18);
        article.keywords = cursor.getString(19);
        article.publishTime = cursor.getLong(20);
        article.hot = cursor.getInt(21);
        article.hasImage = cursor.getInt(23) > 0;
        article.hasVideo = cursor.getInt(24) > 0;
        article.abstractText = cursor.getString(25);
        String imageListJson = cursor.getString(26);
        String commentJson = cursor.getString(27);
        String largeImageJson = cursor.getString(28);
        String middleImageJson = cursor.getString(29);
        article.groupType = cursor.getInt(30);
        article.subjectLabel = cursor.getString(31);
        article.itemVersion = cursor.getLong(32);
        article.subjectGroupId = cursor.getLong(33);
        article.articleType = cursor.getInt(34);
        article.articleSubType = cursor.getInt(35);
        article.articleUrl = cursor.getString(36);
        article.articleAltUrl = cursor.getString(37);
        article.displayUrl = cursor.getString(38);
        article.displayTitle = cursor.getString(39);
        article.preloadWeb = cursor.getInt(40);
        article.banComment = cursor.getInt(41) > 0;
        article.natantLevel = cursor.getInt(42);
        article.groupFlags = cursor.getInt(43);
        article.detailUrl = cursor.getString(44);
        article.openUrl = cursor.getString(45);
        article.readTimestamp = cursor.getLong(46);
        article.webTypeLoadTime = cursor.getLong(47);
        article.webTcLoadTime = cursor.getLong(48);
        article.updateTime = cursor.getLong(49);
        article.userDislike = cursor.getInt(50) > 0;
        article.extraInfo = cursor.getString(51);
        if (!android.support.a.a.AppHelpers.isEmpty(article.extraInfo)) {
            try {
                JSONObject extraObj = new JSONObject(article.extraInfo);
                article.videoId = extraObj.optString("video_id");
                article.videoDuration = extraObj.optInt("video_duration");
                article.adVideoClickTrackUrl = extraObj.optString("ad_video_click_track_urls");
                article.adVideoClickTrackUrls = AdItem.parseUrlList(article.adVideoClickTrackUrl);
                article.impressionTimestamp = extraObj.optLong("impression_timestamp");
                article.mediaName = extraObj.optString("media_name");
                article.original = extraObj.optBoolean("is_original");
                article.reason = extraObj.optString("reason");
                article.userLike = extraObj.optBoolean("user_like");
                article.likeCount = extraObj.optInt("like_count");
                article.mediaInfoJson = extraObj.optString("media_info");
                article.galleryImageCount = extraObj.optInt("gallary_image_count");
                article.galleryFlag = extraObj.optInt("gallary_flag");
                if (!android.support.a.a.AppHelpers.isEmpty(article.mediaInfoJson)) {
                    article.mediaInfo = MediaAccount.fromJson(new JSONObject(article.mediaInfoJson));
                }
                article.userInfoJson = extraObj.optString("user_info");
                if (!android.support.a.a.AppHelpers.isEmpty(article.userInfoJson)) {
                    article.userInfo = UgcUser.extractFromUserInfoJson(new JSONObject(article.userInfoJson));
                }
                article.entityStyle = extraObj.optInt("entity_style");
                article.entityId = extraObj.optLong("entity_id");
                article.entityWord = extraObj.optString("entity_word");
                article.entityText = extraObj.optString("entity_text");
                article.entityMarkJson = extraObj.optString("entity_mark");
                article.tinyToutiaoUrl = extraObj.optString("tiny_toutiao_url");
                if (article.entityMarkJson != null && article.entityMarkJson.length() > 0) {
                    try {
                        article.entityMark = Article.parseEntityMark(new JSONArray(article.entityMarkJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                article.entityFollowed = extraObj.optInt("entity_followed");
                article.entityScheme = extraObj.optString("entity_scheme");
                article.concernId = extraObj.optLong("concern_id");
                article.commentsJson = extraObj.optString("comments");
                if (!android.support.a.a.AppHelpers.isEmpty(article.commentsJson)) {
                    try {
                        article.parseComments(new JSONArray(article.commentsJson));
                    } catch (JSONException e2) {
                        LogUtil.handleThrowable(e2);
                    }
                }
                article.hotCommentsJson = extraObj.optString("zzcomment");
                if (!android.support.a.a.AppHelpers.isEmpty(article.hotCommentsJson)) {
                    try {
                        article.parseHotComments(new JSONArray(article.hotCommentsJson));
                    } catch (JSONException e3) {
                        LogUtil.handleThrowable(e3);
                    }
                }
                article.videoDetailJson = extraObj.optString("video_detail_info");
                if (!android.support.a.a.AppHelpers.isEmpty(article.videoDetailJson)) {
                    try {
                        article.parseVideoDetail(new JSONObject(article.videoDetailJson));
                    } catch (JSONException e4) {
                        LogUtil.handleThrowable(e4);
                    }
                }
                article.wapHeaders = extraObj.optJSONObject("wap_headers");
                // A missing key reads as 1, so ignore_web_transform defaults to true.
                article.ignoreWebTransform = extraObj.optInt("ignore_web_transform", 1) > 0;
                article.mediaUserId = extraObj.optLong("media_user_id", 0);
            } catch (JSONException je) {
                LogUtil.debugWithTag("Article", "exception in parseExtraData : " + je.toString());
            }
        }
        // The comment and image JSON strings start out empty. Each is restored only when its
        // parsed object is non-null, so unusable JSON is not carried on the returned article.
        article.imageListJson = "";
        article.imageList = null;
        if (!android.support.a.a.AppHelpers.isEmpty(imageListJson)) {
            try {
                article.parseImageList(new JSONArray(imageListJson));
            } catch (Exception e4) {
                LogUtil.verboseWithTag("DBHelper", "parse image_list exception: " + e4);
            }
        }
        article.commentJson = "";
        if (!android.support.a.a.AppHelpers.isEmpty(commentJson)) {
            try {
                JSONObject commmentObj = new JSONObject(commentJson);
                article.parseCommentField(commmentObj);
                if (article.comment != null) {
                    article.commentJson = commentJson;
                }
            } catch (Exception e5) {
            }
        }
        article.largeImageJson = "";
        if (!android.support.a.a.AppHelpers.isEmpty(largeImageJson)) {
            try {
                JSONArray largeArray = new JSONArray(largeImageJson);
                if (largeArray.length() > 0) {
                    // Only the first element of the large-image array is used. An empty array
                    // leaves largeImage unset.
                    article.largeImage = ImageInfo.fromJson(largeArray.getJSONObject(0), true);
                    if (article.largeImage != null) {
                        article.largeImageJson = largeImageJson;
                    }
                }
            } catch (Exception e6) {
            }
        }
        article.middleImageJson = "";
        if (!android.support.a.a.AppHelpers.isEmpty(middleImageJson)) {
            try {
                article.middleImage = ImageInfo.fromJson(new JSONObject(middleImageJson), false);
                if (article.middleImage != null) {
                    article.middleImageJson = middleImageJson;
                }
            } catch (Exception e7) {
            }
        }
        return article;
    }

    /**
     * Synchronized wrapper. Java monitors are reentrant, so calling the synchronized
     * queryRecentArticles from inside it does not block.
     */
    private synchronized <T extends BaseItem> List<T> getRecentArticles(long time, int count) {
        return queryRecentArticles(time, count);
    }

    /**
     * Reads an entry from the first twelve columns, in entryColumnNames order. Index 10 (ext_json)
     * is not read. Used by queryEntryGroup and queryEntryItem, whose queries both begin with those
     * columns.
     */
    private static EntryItem parseEntryItem(Cursor cursor) {
        EntryItem item = EntryItem.obtain(cursor.getLong(0));
        item.mName = cursor.getString(1);
        item.mDescription = cursor.getString(2);
        item.mIconUrl = cursor.getString(3);
        item.mType = cursor.getInt(4);
        item.mShowNewTip = cursor.getInt(5) > 0;
        item.mSubscribeCount = cursor.getInt(6);
        item.setSubscribed(cursor.getInt(7) > 0);
        item.mWapUrl = cursor.getString(8);
        item.mGroupId = cursor.getLong(9);
        item.mUserId = cursor.getLong(11);
        return item;
    }

    /**
     * Returns repinned articles (user_repin above 0), newest repin time first, at most count rows.
     * A positive time adds user_repin_time < time, so a next page starts before the previous one.
     * Example: time 1000 and count 20 give the 20 latest repins older than 1000. A count of 0
     * binds LIMIT 0 and returns nothing. A closed database or a failing query gives an empty list.
     */
    private synchronized <T extends BaseItem> List<T> queryRecentArticles(long time, int count) {
        List result;
        result = new ArrayList();
        if (isDbOpen()) {
            Cursor cursor = null;
            try {
                String table = "v30_article";
                String orderBy = "user_repin_time DESC";
                String limit = String.valueOf(count);
                String[] selectionArgs = null;
                StringBuilder selection = new StringBuilder();
                if (!android.support.a.a.AppHelpers.isEmpty((String) null)) {
                    if (time > 0) {
                        selection.append("tag=? AND ").append("user_repin_time").append(" < ?");
                        selectionArgs = new String[]{null, String.valueOf(time)};
                    } else {
                        selection.append("tag=?");
                        selectionArgs = new String[]{null};
                    }
                } else if (time > 0) {
                    selection.append("user_repin_time").append(" < ?");
                    selectionArgs = new String[]{String.valueOf(time)};
                }
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }
                selection.append("user_repin > 0");
                if (!android.support.a.a.AppHelpers.isEmpty((String) null)) {
                    if (selection.length() > 0) {
                        selection.append(" AND ");
                    }
                    selection.append((String) null);
                }
                cursor = database.query(table, articleColumns, selection.length() > 0 ? selection.toString() : null, selectionArgs, null, null, orderBy, limit);
                while (cursor.moveToNext()) {
                    result.add(parseArticle(cursor));
                }
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e2) {
                LogUtil.warnWithTag("DBHelper", "queryRecentOrFavor exception " + e2);
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e3) {
                    }
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e4) {
                    }
                }
                throw th;
            }
        }
        return result;
    }

    /**
     * Removes an article from the detail, article and category tables. The first two deletes use
     * the (groupId, itemId) pair. The category delete matches cell type 0 rows by item key in
     * every category. Non-articles and non-positive group ids are ignored. A failure is logged,
     * and the deletes after it are skipped.
     */
    public synchronized void deleteArticle(BaseItem article) {
        if (article.itemType2 == ItemType.ARTICLE && article.groupId > 0 && isDbOpen()) {
            try {
                String[] selectionArgs = new String[]{String.valueOf(article.groupId), String.valueOf(article.itemId)};
                database.delete("v30_detail", "group_id =?  AND item_id = ?", selectionArgs);
                database.delete("v30_article", "item_id =?  AND group_item_id = ?", selectionArgs);
                database.delete("v30_category_list", "cell_id=? AND cell_type=?", new String[]{article.getItemKey(), "0"});
            } catch (Exception e) {
                LogUtil.warnWithTag("DBHelper", "delete article exception: " + e);
            }
        }
    }

    /**
     * Sets contentLoaded on each article cell that has a v30_detail row. It only ever sets the
     * flag and never clears it. Non-article cells are skipped.
     */
    private synchronized void markContentLoaded(List<CellRef> articleRefs) {
        if (!articleRefs.isEmpty() && isDbOpen()) {
            Cursor cursor = null;
            String[] selectCountsArgs = new String[]{"0", "0"};
            String[] detailColumns = new String[]{"group_id"};
            try {
                for (CellRef ref : articleRefs) {
                    Article article = ref.article;
                    if (ref.cellType == 0 && article != null) {
                        selectCountsArgs[0] = String.valueOf(article.groupId);
                        selectCountsArgs[1] = String.valueOf(article.itemId);
                        cursor = database.query("v30_detail", detailColumns, "group_id =?  AND item_id = ?", selectCountsArgs, null, null, null, "1");
                        if (cursor.moveToNext()) {
                            article.contentLoaded = true;
                        }
                        cursor.close();
                        cursor = null;
                    }
                }
            } catch (Exception e) {
                LogUtil.warnWithTag("DBHelper", "query content load status exception: " + e);
            } finally {
                releaseCursor(cursor, database);
            }
        }
    }

    /**
     * Removes every category row tied to this ad id, across all categories.
     */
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

    /**
     * Clears the category cell lists and the cached refresh ranges together, so queryCategory
     * afterwards finds neither rows nor a stored range.
     */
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
        // Starts true, so a failed count still reports the list as large.
        boolean large = true;
        AppHelper.create();
        AppHelper.warmUp();
        try {
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM v30_article", null);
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
        if (System.currentTimeMillis() - lastCleanupTime < 7200000L
                || !ensureDbOpen()) {
            return;
        }
        // The time is stored before the work starts, so even a failing pass waits two hours before
        // the next one.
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
                // Whole megabytes, rounded down: 5,500,000 bytes gives 5.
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
            cursor.close();

            dbBasicJson.put("db_table_count", tableNames.size());
            for (String tableName : tableNames) {
                // Table names cannot be bound as ? parameters, so each name read from
                // sqlite_master is concatenated into its count query.
                cursor = database.rawQuery("SELECT count(*) FROM " + tableName, null);
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        dbTablesJson.put(tableName, cursor.getString(0));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (JSONException ex) {
            // ignored
        } catch (Throwable t) {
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
        // Reports the rounded size and the per-table row counts. dbBasicJson goes only to the
        // debug log.
        MonitorUtils.monitorStatus("new_db_size", dbMBsize, dbTablesJson);
    }

    /**
     * Returns show_et_status from the first v38_category_meta row matching a category name
     * (isCategory 1) or a concern id (any other value). It returns 0 when no row matches or the
     * query fails. Unlike most readers here, it is not synchronized.
     */
    public final int getShowEtStatus(String concernIdOrCategoryName, int isCategory) {
        int statusResult = 0;

        String[] projection = new String[] { "show_et_status" };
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

    /**
     * Replaces the subscription list (group id -1) in one transaction and returns how many entries
     * were written. Before deleting the old rows, it copies each stored view type onto the
     * matching new item, under the rule shown below. New rows get list orders 1001, 1002 and so
     * on, in list order. Every entry is also upserted into v27_entry. The misc_kv signature is
     * replaced, or only removed when newSignature is empty.
     */
    @SuppressLint("UseSparseArrays")
    public final synchronized int insertSubscribeList(
            List<EntryListItem> entryList, String newSignature) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("DBHelper", "begin insertSubscribeList, isLogin=" + false);
        }
        long enter = System.currentTimeMillis();
        int count = 0;
        if (entryList != null && !entryList.isEmpty() && ensureDbOpen()) {
            try {
                Cursor cursor;
                HashMap<Long, EntryListItem> map = new HashMap<>();
                if (!entryList.isEmpty()) {
                    for (EntryListItem item : entryList) {
                        // A later item with the same entryId replaces an earlier one in this map.
                        // The insert loop below still walks the full list.
                        map.put(item.entryId, item);
                    }
                }
                database.beginTransaction();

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
                        // Example: stored entry 7 has time value 500 and view type 2. A new item 7
                        // with sortKey 500 and viewType 1 takes 2. A different sortKey, or a
                        // viewType of 0, keeps the new value.
                        if (oldItem != null && oldItem.sortKey == oldTimeValue && oldItem.viewType > 0) {
                            oldItem.viewType = oldViewType;
                        }
                    }
                    cursor.close();
                }

                // The delete runs only after the old view types were read above. Reversing these
                // two steps would lose them.
                database.delete("v27_entry_group", "e_group_id=?", selArgs);
                int order = 1000;
                ContentValues cv = new ContentValues();
                // selArgs now keys v27_entry by id, and later misc_kv by name.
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

                    // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks the
                    // (e_group_id, e_entry_id) key. A repeated entryId therefore leaves one link
                    // while count still includes it.
                    database.insert("v27_entry_group", null, cv);
                    selArgs[0] = String.valueOf(item.entry.mId);

                    ContentValues cv2 = entryContentValues(true, item.entry, item.entry
                            .isSubscribed());
                    int rows = database.update("v27_entry", cv2, "id=?", selArgs);
                    if (rows <= 0) {
                        cv2.put("id", item.entry.mId);
                        database.insert("v27_entry", null, cv2);
                    }
                    ++ count;
                }

                selArgs[0] = "subscribe_list";
                database.delete("misc_kv", "name=?", selArgs);
                if (!android.support.a.a.AppHelpers.isEmpty(newSignature)) {
                    cv.clear();
                    cv.put("name", "subscribe_list");
                    cv.put("str_value", newSignature);
                    database.insert("misc_kv", null, cv);
                }
                // If an exception skips this line, the whole transaction, including the delete, is
                // not kept, and the previous list stays.
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                LogUtil.warnWithTag("DBHelper", "insert subscribe list: " + ex);
            } finally {
                closeCursorAndEndTransaction(null, database);
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.verboseWithTag("DBHelper", "end insertSubscribeList: time="
                        + (System.currentTimeMillis() - enter) + ", count=" + count);
            }
        }
        return count;
    }

    /**
     * Replaces the detail row of an article by deleting any row with the same group and item ids,
     * then inserting. Several columns take fields of a different name: content takes
     * extraInfo.title, timestamp takes extraInfo.groupId, and aggr_type takes article.itemType.
     * getArticleDetail reverses the first two. Null image and token strings are stored as empty.
     * Returns the new row id, -1 when SQLite rejects the insert, or 0 when the article is skipped
     * or an exception occurs.
     */
    public final synchronized long insertArticleDetail(
            Article article, ArticleExtraInfo extraInfo, String cacheToken, String imageDetail,
            String imageThumb, long expireSeconds) {

        long result = 0;
        if (article.itemType2 == ItemType.ARTICLE && article.groupId > 0 && ensureDbOpen()) {
            try {
                String[] selArgs = new String[]{String.valueOf(article.groupId),
                        String.valueOf(article.itemId)};

                database.delete("v30_detail", "group_id =? " + " AND item_id = ?", selArgs);
                ContentValues cv = new ContentValues();
                cv.put("group_id", article.groupId);
                cv.put("item_id", article.itemId);
                cv.put("aggr_type", article.itemType);
                cv.put("content", extraInfo.title);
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
                cv.put("timestamp", extraInfo.groupId);
                cv.put("expire_seconds", expireSeconds);
                if (!android.support.a.a.AppHelpers.isEmpty(extraInfo.extraJson)) {
                    cv.put("ext_json", extraInfo.extraJson);
                }
                if (!TextUtils.isEmpty(extraInfo.novelDataJson)) {
                    cv.put("serial_data", extraInfo.novelDataJson);
                }
                result = database.insert("v30_detail", null, cv);
            } catch (Exception ex) {
                LogUtil.warnWithTag("DBHelper", "insert detail exception: " + ex);
            }
        }
        return result;
    }

    /**
     * Loads the detail row back into an ArticleExtraInfo. Columns map to fields as follows:
     * content to title, cache_token to detailUrl, timestamp to groupId, expire_seconds to
     * timestamp. With getBaseArticle true, the article row must also exist, or null is returned;
     * its parse becomes mediaCell. Without a detail row, the result still holds itemId and, if
     * requested, mediaCell. Any exception yields null.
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
                    // itemId takes the article's group id.
                    extraInfo.itemId = article.groupId;
                    if (getBaseArticle) {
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
                        if (baseArticle == null) {
                            return null;
                        }
                        extraInfo.mediaCell = baseArticle;
                    }
                    cursor = database.query("v30_detail", new String[]{"content",
                                    "cache_token", "timestamp", "expire_seconds", "image_detail",
                                    "thumb_image", "ext_json", "serial_data"},
                            "group_id =? " + " AND item_id = ?", selArgs, null, null, null, "1");
                    try {
                        if (cursor.moveToNext()) {
                            extraInfo.title = android.support.a.a.AppHelpers.getCursorString(cursor, "content");
                            extraInfo.detailUrl = android.support.a.a.AppHelpers.getCursorString(cursor, "cache_token");
                            extraInfo.groupId = android.support.a.a.AppHelpers.getCursorLong(cursor, "timestamp");
                            extraInfo.timestamp = android.support.a.a.AppHelpers.getCursorLong(cursor, "expire_seconds");
                            String value = android.support.a.a.AppHelpers.getCursorString(cursor, "image_detail");
                            if (!android.support.a.a.AppHelpers.isEmpty(value)) {
                                try {
                                    extraInfo.galleryImages = ImageInfo
                                            .parseImageList(new JSONArray(value), false);
                                } catch (Exception ex) {
                                    // ignored
                                }
                            }
                            value = android.support.a.a.AppHelpers.getCursorString(cursor, "thumb_image");
                            if (!android.support.a.a.AppHelpers.isEmpty(value)) {
                                try {
                                    ImageInfo.parseImageList(new JSONArray(value), false);
                                } catch (Exception ex) {
                                    // Ignored
                                }
                            }
                            extraInfo.extraJson = android.support.a.a.AppHelpers.getCursorString(cursor, "ext_json");
                            if (!android.support.a.a.AppHelpers.isEmpty(extraInfo.extraJson)) {
                                try {
                                    JSONObject jsonObj = new JSONObject(extraInfo.extraJson);
                                    extraInfo.pictureListJson = jsonObj
                                            .optString("picture_list_item");
                                    if (!android.support.a.a.AppHelpers.isEmpty(extraInfo.pictureListJson)) {
                                        try {
                                            extraInfo.parseGallery(
                                                    new JSONArray(extraInfo.pictureListJson));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    extraInfo.h5ExtraJson = jsonObj.optString("h5_extra");
                                    JSONObject h5Extra = null;
                                    if (!android.support.a.a.AppHelpers.isEmpty(extraInfo.h5ExtraJson)) {
                                        h5Extra = new JSONObject(extraInfo.h5ExtraJson);
                                        extraInfo.isOriginal = h5Extra
                                                .optBoolean("is_original");
                                    }
                                    extraInfo.mediaUserId = jsonObj.optLong("media_user_id", 0);
                                    extraInfo.mediaInfoJson = jsonObj.optString("media_info");
                                    // The media_info string is preferred. h5_extra.media is used
                                    // only when media_info is empty.
                                    JSONObject mediaInfo = null;
                                    if (!android.support.a.a.AppHelpers.isEmpty(extraInfo.mediaInfoJson)) {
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
                                    // When media_info gave no praise info, h5_extra.media is tried
                                    // for it as well.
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
                            extraInfo.novelDataJson = android.support.a.a.AppHelpers.getCursorString(cursor, "serial_data");
                            if (!TextUtils.isEmpty(extraInfo.novelDataJson)) {
                                try {
                                    JSONObject serialObject = new JSONObject(extraInfo.novelDataJson);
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
                    extraInfo = null;
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return extraInfo;
    }

    /**
     * Returns the stored article row for the item's (groupId, itemId) pair, parsed by
     * parseArticle. Returns null for non-articles, non-positive group ids, no row, a closed
     * database or an error.
     */
    public final synchronized Article getBaseArticle(com.ss.android.model.Article baseArticle) {
        if (baseArticle != null && baseArticle.itemType2 == ItemType.ARTICLE && baseArticle.groupId > 0) {
            if (ensureDbOpen()) {
                String[] selArgs = new String[] { String.valueOf(baseArticle.groupId),
                        String.valueOf(baseArticle.itemId) };
                Cursor cursor = null;
                try {
                    cursor = database.query("v30_article", articleColumns, "item_id =? " +
                            " AND group_item_id = ?", selArgs, null, null, null, "1");
                    Article articleResultCopy = null;

                    if (cursor.moveToNext()) {
                        articleResultCopy = parseArticle(cursor);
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

    /**
     * Only articles have an in-memory cache. Null for any other type makes operation 1 drop its
     * updates.
     */
    @Override
    protected final OpTable<?> getCache(ItemType type) {
        switch (type) {
            case ARTICLE:
                return articleCache;
            default:
                return null;
        }
    }

    /**
     * Returns every stored article whose item_id column equals groupId, whatever its item id. It
     * gives an empty list when none match, but null for a non-positive id, a closed database or a
     * query error, so callers must handle both.
     */
    public final synchronized List<Article> getArticleList(long groupId) {
        if (groupId > 0) {
            if (ensureDbOpen()) {
                String[] selArgs = new String[] { String.valueOf(groupId) };
                List<Article> articleResultCopy = new ArrayList<>();
                Cursor cursor = null;
                try {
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

    private static String[] kvColumns = {"name", "int_value", "str_value", "time_value", "ext_json"};

    /**
     * Wraps repinned articles in cells of the __favor__ category and marks which ones have a
     * stored detail. They are sorted with ItemComparator(1), and at most limit of them are
     * returned in a new list. fromTime is the repin-time cutoff passed on to queryRecentArticles.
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
            result.addAll(cells.subList(0, Math.min(limit, cells.size())));
        }
        catch(Exception e) {
            LogUtil.errorWithTag("DBHelper", "exception in queryFavor : " + e.toString());
        }

        return result;
    }

    /**
     * Builds the cached feed for a category. For a first page (fromTime at most 0) the stored
     * range and refresh times are read. A valid range (top above bottom, both positive) sets
     * hasCachedRange[0] and bounds the queries. Otherwise the upper bound is fromTime and the
     * lower bound 0. Article, essay, topic and embedded cells are queried for that window, merged,
     * sorted with ItemComparator(0), marked for stored details and cut to limit. Both out arrays
     * need at least one slot.
     */
    public final synchronized List<CellRef> queryCategory(long fromTime, int limit, String category, boolean[] hasCachedRange, long[] lastRefreshTime) {
        List<CellRef> cells = new ArrayList<>();
        if(this.isDbAvailable() && !android.support.a.a.AppHelpers.isEmpty(category) && limit > 0) {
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
                        // The later of the refresh and load-more times is reported, capped at the
                        // present. Example: refresh 2000, load-more 3000 and now 2500 give 2500.
                        // lastRefreshTime[0] is written only when a category row exists.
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

                if(topTime > 0 && bottomTime > 0 && topTime > bottomTime) {
                    hasCachedRange[0] = true;
                }
                else {
                    bottomTime = 0;
                    // A fromTime of 0 or less leaves the upper bound open, because the query
                    // methods treat a non-positive max as no bound.
                    topTime = fromTime;
                    hasCachedRange[0] = false;
                }
            }
            catch(Exception e) {
                LogUtil.debugWithThrowable("DBHelper", "queryRecent - Query TABLE_CATEGORY_REFRESH failed.", e);
            }
            finally {
                this.closeCursor(cursor);
            }

            cells.addAll(this.queryCategoryCells(category, topTime, bottomTime, limit, ItemType.ARTICLE));
            cells.addAll(this.queryCategoryCells(category, topTime, bottomTime, limit, ItemType.ESSAY));
            cells.addAll(this.queryCategoryCells(category, topTime, bottomTime, limit, ItemType.TOPIC));
            // Each of the four queries may return up to limit cells, so up to four times limit are
            // merged before the cut.
            cells.addAll(this.queryEmbeddedCells(category, topTime, bottomTime, limit));
            Collections.sort(cells, new ItemComparator(0));
            LogUtil.verboseWithTag("DBHelper", "queryCategory time: " + (System.currentTimeMillis() - startTime) + " " + category + " " + cells.size());
            this.markContentLoaded(cells);
            // subList returns a view backed by the merged list, not a copy.
            cells = cells.subList(0, Math.min(cells.size(), limit));
        }

        return cells;
    }

    /**
     * Queues key 106 for this type, with search_word set to an empty string. Case 106 of
     * executeOperation carries out the deletion.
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

    /**
     * Runs the SQL for numbered value operations. Several cases modify the given ContentValues in
     * place by removing their key fields. Null or empty arguments are ignored. Keys not handled
     * here go to the base class, and key 12 is also passed on after its own write.
     */
    @Override
    protected final void executeOperation(int opKey, ContentValues opArgs) {
        if (opArgs == null || opArgs.size() == 0) {
            return;
        }

        int operationKey = opKey;
        switch (operationKey) {
            case 1: {
                // Case 1 is a partial column update of one item. item_id and group_item_id select
                // the rows, op_item_type picks the table through getTableName, and every remaining
                // entry becomes a column value.
                Long itemId = opArgs.getAsLong("item_id");
                if (itemId == null || itemId <= 0) {
                    return;
                }
                long groupItemId = 0L;
                // Without group_item_id this stays 0, and only the item_id condition is used.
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
                    // The conditions are joined with OR. item_id 5 with group_item_id 9 updates
                    // every row with item_id 5 and every row with group_item_id 9.
                    whereBuilder.append(" or group_item_id = ? ");
                    argList.add(String.valueOf(groupItemId));
                }
                String where = whereBuilder.toString();
                String[] whereArgs = argList.toArray(new String[argList.size()]);
                LogUtil.debugWithTag("DBHelper", "no Tag favor or unfavor，" + " item_id:" + groupItemId + "; group_id:" + itemId);
                // The routing keys are removed so that only real column values reach the update.
                // An update with nothing left is skipped.
                opArgs.remove("op_item_type");
                opArgs.remove("item_id");
                opArgs.remove("group_item_id");
                opArgs.remove("tag");
                if (opArgs.size() > 0) {
                    String tableName = getTableName(opItemType);
                    if (!android.support.a.a.AppHelpers.isEmpty(tableName)) {
                        database.update(tableName, opArgs, where, whereArgs);
                    }
                }
                return;
            }

            case 11: {
                // Case 11 deletes one queued network request by its full key (type, key, time),
                // which is the primary key of net_request_queue.
                if (opArgs.containsKey("type") && opArgs.containsKey("key") && opArgs.containsKey("time")) {
                    int type = opArgs.getAsInteger("type");
                    String key = opArgs.getAsString("key");
                    long time = opArgs.getAsLong("time");
                    String[] whereArgs = new String[] {String.valueOf(type), key, String.valueOf(time)};
                    long delCount = database.delete("net_request_queue", "type=? AND key =? AND time=? ", whereArgs );
                    LogUtil.debugWithTag("NetRequestModel", "result of delete:" + delCount + ";values:" + opArgs);
                }
                return;
            }

            case 12:
                if (opArgs.containsKey("type") && opArgs.containsKey("key") && opArgs.containsKey("time")) {
                    // replace overwrites any row with the same (type, key, time) key instead of
                    // failing.
                    long orReplace = database.replace("net_request_queue", null, opArgs);
                    LogUtil.debugWithTag("NetRequestModel", "result of insert or replace:" + orReplace + ";values:" + opArgs);
                    super.executeOperation(opKey, opArgs);
                }
                return;

            case 101: {
                // Case 101 upserts article_category. It needs the category plus at least one
                // column. The category is taken out for the update and put back for the insert.
                if (opArgs.size() < 2) {
                    return;
                }
                String category = opArgs.getAsString("category");
                if (android.support.a.a.AppHelpers.isEmpty(category)) {
                    return;
                }
                opArgs.remove("category");
                String[] whereArgs = new String[] {category};
                int affectedRows = database.update("article_category", opArgs, "category=?", whereArgs);
                if (affectedRows <= 0) {
                    opArgs.put("category", category);
                    database.insert("article_category", null, opArgs);
                }
                return;
            }

            case 102:
                clearCategoryList();
                return;

            case 103: {
                // Case 103 updates one update_item row by user id and update id, writing the
                // remaining entries, including item_json.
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
                // Case 104 deletes every update_item row with this update_id, for all users.
                Long updateId = opArgs.getAsLong("update_id");
                String[] deleteArgs = new String[1];
                deleteArgs[0] = String.valueOf(updateId.longValue());
                database.delete("update_item", "update_id=?", deleteArgs);
                return;
            }

            case 105:
                // Case 105 records a search word. If findSearchWordId finds the newest row with
                // this type and word, that row is updated (for example its timestamp); otherwise a
                // new row is inserted. While rows are added only here, each type and word keeps
                // one row.
                if (opArgs.size() < 2) {
                    return;
                }
                int searchType = opArgs.getAsInteger("type");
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
                // Case 106 deletes a type's whole history, or only one word of that type when a
                // non-empty word is given.
                int historyType = opArgs.getAsInteger("type");
                String searchWord = opArgs.containsKey("search_word") ? opArgs.getAsString("search_word") : null;
                String[] historyWhereArgs = new String[] { String.valueOf(historyType) };
                String historyWhere = "type=?";
                if (!android.support.a.a.AppHelpers.isEmpty(searchWord)) {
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
                // Case 107 deletes an article through deleteArticle, built from item_id,
                // group_item_id and aggr_type. A non-positive item id, or a negative group item
                // id, stops it.
                long mixedItemId = opArgs.getAsLong("item_id");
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
                // Case 110 updates a category cell's remaining columns, such as the cell_data from
                // saveCell. It never inserts, so a cell without a row is not stored.
                String feedCategory = opArgs.getAsString("category");
                int feedType = opArgs.getAsInteger("cell_type");
                String feedId = opArgs.getAsString("cell_id");
                if (android.support.a.a.AppHelpers.isEmpty(feedCategory) || android.support.a.a.AppHelpers.isEmpty(feedId)) {
                    return;
                }
                String[] feedWhereArgs = new String[] { feedId, feedCategory, String.valueOf(feedType) };
                opArgs.remove("cell_type");
                opArgs.remove("category");
                opArgs.remove("cell_id");
                if (opArgs.size() > 0) {
                    this.database.update("v30_category_list", opArgs,
                            "cell_id =?  AND category =?  AND cell_type =?", feedWhereArgs);
                }
                return;
            }

            case 111:
                // Case 111 deletes one category cell. The feed type, id and category must all be
                // valid.
                if (opArgs.size() < 3 || !opArgs.containsKey("category") || !opArgs.containsKey("cell_type") || !opArgs.containsKey("cell_id")) {
                    return;
                }
                String feedId = opArgs.getAsString("cell_id");
                int feedType = opArgs.getAsInteger("cell_type");
                String feedCategory = opArgs.getAsString("category");
                if (android.support.a.a.AppHelpers.isEmpty(feedId) || android.support.a.a.AppHelpers.isEmpty(feedCategory)) {
                    return;
                }
                if (!CellRef.isFeedType(feedType)) {
                    return;
                }
                String[] feedWhereArgs = new String[] { feedId, feedCategory, String.valueOf(feedType) };
                this.database.delete("v30_category_list", "cell_id =?  AND category =?  AND cell_type =?", feedWhereArgs);
                return;

            case 115: {
                // Case 115 merges impression and video fields into an article's ext_json. The
                // newest row by max_behot_time is read, and each supplied field is copied only
                // when positive or non-empty. The whole JSON is then written back to every row
                // with that id pair. With no stored row, a fresh object is built and the update
                // changes nothing.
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
                    Cursor cursor = database.query("v30_article", columns, whereStr, whereArgs, null, null, "max_behot_time DESC", "1");
                    if (cursor.moveToNext()) {
                        extJson = cursor.getString(0);
                    }
                    closeCursor(cursor);
                    JSONObject json;
                    if (android.support.a.a.AppHelpers.isEmpty(extJson)) {
                        json = new JSONObject();
                    } else {
                        json = new JSONObject(extJson);
                    }
                    if (opArgs.containsKey("impression_timestamp")) {
                        long timestamp = opArgs.getAsLong("impression_timestamp");
                        if (timestamp > 0L) {
                            json.put("impression_timestamp", timestamp);
                        }
                    }
                    if (opArgs.containsKey("video_id")) {
                        String videoId = opArgs.getAsString("video_id");
                        if (!android.support.a.a.AppHelpers.isEmpty(videoId)) {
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
                        if (!android.support.a.a.AppHelpers.isEmpty(track)) {
                            json.put("ad_video_click_track_urls", track);
                        }
                    }
                    if (opArgs.containsKey("media_name")) {
                        String mediaNameStr = opArgs.getAsString("media_name");
                        if (!android.support.a.a.AppHelpers.isEmpty(mediaNameStr)) {
                            json.put("media_name", mediaNameStr);
                        }
                    }
                    // opArgs is cleared and reused, so ext_json is the only column written.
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
                // Case 116 removes the category rows tied to a positive ad id.
                long adId = opArgs.getAsLong("ad_id");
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
     * Runs numbered operations whose argument is an object rather than column values. Each case
     * checks the object's type and silently ignores a mismatch. Keys not handled here go to the
     * base class.
     */
    @Override
    protected final void executeObjectOperation(int opKey, Object opObject) {
        Cursor cursor = null;
        switch(opKey) {
            case 108: {
                if(opObject instanceof EntryListItem) {
                    // Case 108 sets e_int_value to 0 for one entry in the subscription list (group
                    // -1). insertSubscribeList keeps that column as the view type.
                    EntryListItem entry = (EntryListItem) opObject;
                    String[] whereArgs = new String[2];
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
                    // Case 109 sends the message only when an update_item row with the post's id
                    // exists and the message has a target. A payload that is not a FeedPost is
                    // never sent.
                    if(message.obj instanceof FeedPost) {
                        String[] whereArgs = new String[1];
                        whereArgs[0] = String.valueOf(((FeedPost) message.obj).id);
                        try {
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
                    // Case 112 upserts the cell; case 120 below only updates it.
                    this.saveCategoryCell(((CellRef) opObject), false);
                }
                break;
            }

            case 117: {
                // Case 117 adds or replaces one subscribed account, with the current time as both
                // its sortTime and its modify_time.
                if(opObject instanceof MediaAccount) {
                    MediaAccount account = (MediaAccount) opObject;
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
                    // Case 118 removes one subscribed account by media id.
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
                    // Case 119 replaces the whole subscribed-account table in one transaction: it
                    // deletes all rows with the where clause 1, then replaces each account.
                    // Example: now 10000 with three accounts gives sort times 10000, 9999 and
                    // 9998. A bad element ends the loop before setTransactionSuccessful, so the
                    // old rows are kept.
                    List accounts = (List) opObject;
                    try {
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
                // Case 122 notifies listeners of a change; case 123 runs the throttled database
                // report.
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

    /**
     * Queues key 105 without a timestamp. On an update, the stored timestamp is left unchanged; a
     * newly inserted row gets none.
     */
    public final synchronized void insertSearchWord(int type, String word) {
        if(this.isDbAvailable()) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(105));
            values.put("type", Integer.valueOf(type));
            values.put("search_word", word);
            this.executeValues(values);
        }
    }

    /**
     * Queues key 105 with a timestamp, which sets the order that querySearchWords and
     * cleanSearchWords use. An empty word is rejected by the thrown exception, which the catch
     * turns into a log line, so nothing is queued.
     */
    public final synchronized void insertSearchDetail(int type, String word, long timestamp) {
        if(this.isDbAvailable()) {
            try {
                ContentValues values = new ContentValues();
                values.put("ss_op_key", Integer.valueOf(105));
                values.put("type", Integer.valueOf(type));
                if(android.support.a.a.AppHelpers.isEmpty(word)) {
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
     * Queues key 111, which deletes the matching category cell. Nothing is queued unless the type
     * passes isFeedType and both id and category are non-empty.
     */
    public final void insertCellCategory(int cellType, String cellId, String category) {
        if(CellRef.isFeedType(cellType)) {
            if(!android.support.a.a.AppHelpers.isEmpty(cellId)) {
                if(!android.support.a.a.AppHelpers.isEmpty(category)) {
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

    /**
     * Queues an operation 1 update of comment_count. itemId goes to the item_id column, where this
     * class keeps the group id.
     */
    public final void insertCommentCount(long itemId, long groupItemId, int commentCount) {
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

    /**
     * Updates the detail token row. itemId is passed in the first constructor slot, the one
     * parseArticle fills from the item_id column.
     */
    public final synchronized void insertItemRecord(long itemId, long groupItemId, int aggrType, String token, long firstTime, long secondTime) {
        if(itemId > 0) {
            this.updateDetailToken(new Article(itemId, groupItemId, aggrType), token, firstTime, secondTime);
        }
    }

    private static String ENTRY_COLUMNS_STR = TextUtils.join(",", entryColumnNames);

    /**
     * Subscription-list query: entry columns at 0 to 11, then e_int_value, e_str_value,
     * e_time_value and e_ext_json at 12 to 15, in stored list order.
     */
    private static String DEFAULT_ENTRY_QUERY = "SELECT " + ENTRY_COLUMNS_STR + "," + TextUtils.join(",", entryExtraColumns)
            + " FROM v27_entry_group JOIN v27_entry  ON v27_entry_group.e_group_id = -1 AND v27_entry_group.e_entry_id = v27_entry.id ORDER BY v27_entry_group.e_list_order";

    private static String[] MISC_KV_COLUMNS = {"name", "int_value", "str_value", "time_value", "ext_json"};

    private static String[] CATEGORY_COLUMNS = {"category", "last_refresh_time", "last_loadmore_time", "top_time", "bottom_time"};

    private static String ARTICLE_COLUMNS_STR = TextUtils.join(",", articleColumns);

    private static String ESSAY_COLUMNS_STR = TextUtils.join(",", essayColumns);

    private static String post_columns_str = TextUtils.join(",", postColumns);

    private static String CONCERN_COLUMNS_STR = TextUtils.join(",", concernColumns);

    /**
     * Queues an operation 1 update of one load-time column: web_tc_loadtime when transcoded,
     * web_type_loadtime otherwise.
     */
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

    /**
     * Queues an operation 1 update with the article's display and count fields. Digg is written
     * only when true and takes precedence; bury is written only when digg is false and bury is
     * true. Counts below zero are left out. Without a display title, the update goes out only when
     * some other field was set; with one, it always goes out. stats_timestamp records the time of
     * the write.
     */
    public final void saveArticleStats(ArticleInfo articleInfo) {
        boolean shouldSave = true;
        if (articleInfo != null && articleInfo.itemId > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", (Integer) 1);
            contentValues.put("op_item_type", Integer.valueOf(ItemType.ARTICLE.getValue()));
            // The guard tests itemId, but the item_id column takes groupId, matching the pair used
            // elsewhere.
            contentValues.put("item_id", Long.valueOf(articleInfo.groupId));
            contentValues.put("group_item_id", Long.valueOf(articleInfo.itemId));
            boolean changed = false;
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
            if (!android.support.a.a.AppHelpers.isEmpty(articleInfo.shareUrl)) {
                contentValues.put("share_url", articleInfo.shareUrl);
                changed = true;
            }
            if (!android.support.a.a.AppHelpers.isEmpty(articleInfo.displayUrl)) {
                contentValues.put("display_url", articleInfo.displayUrl);
                changed = true;
            }
            if (android.support.a.a.AppHelpers.isEmpty(articleInfo.displayTitle)) {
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

    /**
     * Drops or un-pins a category's previous pinned cells. It needs a category, a loadState above
     * 0 and a ready database. loadState is passed as the mode: 1 deletes the cells, and other
     * positive values cancel their pin.
     */
    public final synchronized void deleteLastStickData(ArticleQueryObj articleQueryObj) {
        if (articleQueryObj != null) {
            if (!android.support.a.a.AppHelpers.isEmpty(articleQueryObj.categoryKey)) {
                LogUtil.debugWithTag("tag_stick", "deleteOrCancelLastStickData; isRefreshing:" + articleQueryObj.forceNetwork + ", category:" + articleQueryObj.categoryKey + ", action: " + articleQueryObj.loadState);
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

    /**
     * Queues an operation 1 update with every article column except the identity columns. It only
     * updates existing rows, so an article never stored is not inserted.
     */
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

    /**
     * Queues key 110, which updates cell_data of an existing category row. The category comes from
     * cellRef.cellKey.
     */
    public final void saveCell(CellRef cellRef) {
        if (cellRef != null && !android.support.a.a.AppHelpers.isEmpty(cellRef.cellId) && !android.support.a.a.AppHelpers.isEmpty(cellRef.extraData)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", (Integer) 110);
            contentValues.put("cell_type", Integer.valueOf(cellRef.cellType));
            contentValues.put("category", cellRef.cellKey);
            contentValues.put("cell_id", cellRef.cellId);
            contentValues.put("cell_data", cellRef.extraData);
            saveValues(contentValues);
        }
    }

    /**
     * Queues key 11, which deletes the queued request with this type, key and time.
     */
    @Override
    public final void saveTypedKey(NetworkTask networkTask) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ss_op_key", (Integer) 11);
        contentValues.put("type", Integer.valueOf(networkTask.type));
        contentValues.put("key", networkTask.key);
        contentValues.put("time", Long.valueOf(networkTask.time));
        saveValues(contentValues);
    }

    /**
     * Stamps last_refresh_time on an existing article_category row. A category with no row is left
     * without one.
     */
    public final synchronized void updateCategoryRefreshTime(String category) {
        if (!android.support.a.a.AppHelpers.isEmpty(category)) {
            if (checkAndShrink()) {
                try {
                    String[] args = {category};
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("last_refresh_time", Long.valueOf(System.currentTimeMillis()));
                    this.database.update("article_category", contentValues, "category=?", args);
                } catch (Exception e) {
                    LogUtil.verboseWithTag("DBHelper", "updateCategoryRefreshTime exception: " + e);
                }
            }
        }
    }

    /**
     * Stores article cells outside any category. insertArticleList runs with no category, so only
     * v30_article rows are written and disliked articles stay in the list. The transaction is
     * marked successful even when insertArticleList logged an exception, so the rows written
     * before it are kept.
     */
    public final synchronized void saveArticleList(List<CellRef> list) {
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

    /**
     * Stores a network page for a category in one transaction. Article rows and their category
     * rows go through insertArticleList, then every other cell through saveCategoryCell, then the
     * category's cached time range. The list may shrink, because insertArticleList drops disliked
     * articles and already-seen articles flagged for re-showing. The range is stored only for a
     * non-empty category whose top is above its bottom, with both above 0.
     */
    public final synchronized void insertArticleRange(List<CellRef> list, String category, long topTime, long bottomTime, boolean isRefresh, boolean[] insertResults) {
        if (!list.isEmpty()) {
            if (checkAndShrink()) {
                int size = list.size();
                long startTime = System.currentTimeMillis();
                Cursor cursor = null;
                try {
                    this.database.beginTransaction();
                    insertArticleList(list, category, true, insertResults);
                    if (!list.isEmpty() && !android.support.a.a.AppHelpers.isEmpty(category)) {
                        for (CellRef cellRef : list) {
                            // Every cell is offered. saveCategoryCell itself skips cells with a
                            // non-feed type, an empty id or data, or no positive time.
                            saveCategoryCell(cellRef, false);
                        }
                    }
                    if (!android.support.a.a.AppHelpers.isEmpty(category) && topTime > 0 && bottomTime > 0 && topTime > bottomTime) {
                        String[] args = {category};
                        cursor = this.database.query("article_category", CATEGORY_COLUMNS, "category=?", args, null, null, null, "1");
                        long storedTop = 0;
                        long storedBottom = 0;
                        if (cursor.moveToNext()) {
                            storedTop = cursor.getLong(3);
                            storedBottom = cursor.getLong(4);
                        }
                        long newTop = topTime;
                        long newBottom = bottomTime;
                        // merge with the stored range when the two overlap
                        if (storedTop > 0 && storedBottom > 0 && storedTop > storedBottom && bottomTime <= storedTop && topTime >= storedBottom) {
                            // Example: stored 100 down to 50 and new 120 down to 90 overlap and
                            // merge to 120 down to 50. A new 40 down to 10 does not reach 50, so
                            // it replaces the stored range.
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
                        // A refresh stamps last_refresh_time and a load-more stamps
                        // last_loadmore_time. queryCategory reports the later of the two.
                        if (isRefresh) {
                            contentValues.put("last_refresh_time", Long.valueOf(now));
                        } else {
                            contentValues.put("last_loadmore_time", Long.valueOf(now));
                        }
                        if (this.database.update("article_category", contentValues, "category=?", args) <= 0) {
                            contentValues.put("category", category);
                            this.database.insert("article_category", null, contentValues);
                        }
                    }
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

    /**
     * Returns the base readiness check and, when ready, may run the cleanup pass. lastQueryTime is
     * stamped before isCleanupNeeded is asked, so a skipped pass still waits another 12 hours. The
     * cleanups run in this order: articles, category rows, essays, search words, then expired
     * category metadata. The return value does not depend on whether cleanup ran.
     */
    @Override
    protected final boolean checkAndShrink() {
        boolean ready = super.checkAndShrink();
        if (ready) {
            long now = System.currentTimeMillis();
            // shrink at most once every 12 hours, and never on the main thread
            if (now - lastQueryTime > 43200000L && Looper.myLooper() != Looper.getMainLooper()) {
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

    /**
     * Reads is_subscribe for one entry. defaultValue is returned when the database is not ready,
     * the entry is absent, the column is missing or the query fails.
     */
    public final synchronized boolean isSubscribed(long entryId, boolean defaultValue) {
        Cursor cursor = null;
        try {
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

    /**
     * Sets is_subscribe on a stored entry. If there is no row and a full entry is being
     * subscribed, the entry is inserted. An id-only entry or an unsubscribe inserts nothing yet
     * still returns true. False means the database was not ready, the id was not positive, or an
     * exception occurred.
     */
    public final synchronized boolean setSubscribed(EntryItem entryItem, boolean subscribe) {
        boolean done = false;
        try {
            if (checkAndShrink() && entryItem.mId > 0) {
                String[] args = {String.valueOf(entryItem.mId)};
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_subscribe", Integer.valueOf(subscribe ? 1 : 0));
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

    /**
     * Appends the stored subscription list to list, in stored order, and puts the stored signature
     * in listValueOut[0] when one exists. The list is not cleared first. Returns false for a null
     * list, an unready database or an exception; after an exception the list may already hold some
     * items.
     */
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
                listValueOut[0] = cursor.getString(2);
            }
            cursor.close();
            cursor = null;
            String query = DEFAULT_ENTRY_QUERY;
            cursor = this.database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // The indices follow the order of entryColumnNames and then entryExtraColumns in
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
                listItem.description = cursor.getString(13);
                listItem.sortKey = cursor.getLong(14);
                list.add(listItem);
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeCursor(cursor);
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag("DBHelper", "end querySubscribeList: time=" + (System.currentTimeMillis() - startTime) + ", count=" + list.size());
        }
        return true;
    }

    /**
     * Merges server favorites into v30_article in one transaction and returns how many were not
     * already favorites. Each article is matched by item id when positive, otherwise by group id.
     * A stored un-repin newer than the incoming repin wins: the row is left untouched and not
     * counted. A stored repin with a newer time keeps its time. A newer version of a read or
     * disliked article clears both marks, as in insertArticleList. Articles with no row are
     * inserted as repinned.
     */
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
                article.userRepin = true;
                String selection;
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
                    // Example: a stored repin of 0 at time 500 with an incoming time of 400 is
                    // skipped and not counted. An incoming time of 600 updates the row and counts
                    // as new.
                    if (!storedRepin && storedRepinTime > article.userRepinTime) {
                        needUpdate = false;
                        isNew = false;
                    } else if (storedRepin && storedRepinTime > article.userRepinTime) {
                        article.userRepinTime = storedRepinTime;
                    }
                    if (article.hasNewerVersion(storedVersion) && (article.userDislike || article.readTimestamp > 0)) {
                        clearReadState = true;
                        needUpdate = true;
                    }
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
        return newCount;
    }

    /**
     * Opens or creates lite_article.db through ArticleCacheDbHelper. Any exception yields null
     * instead of propagating.
     */
    @Override
    protected final SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = null;
        try {
            return new ArticleCacheDbHelper(context).getWritableDatabase();
        } catch (Exception e) {
            return database;
        }
    }

    private static String entryColumnsJoined = TextUtils.join(",", entryColumnNames);

    private static String joinedColumnNames = TextUtils.join(",", columnNames);

    /**
     * Returns the oldest queued request whose time is after minTime, or null when none exists, the
     * database is not ready or the query fails. Calling again with the returned time steps through
     * the queue in time order. Requests sharing that exact time are passed over because the
     * comparison is strict.
     */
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
     * Returns post_content_hint from the first category meta row for a category name (typeHint 1)
     * or a concern id, or an empty string when nothing matches. The array named whereArgs is the
     * projection.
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
     * Returns up to five words of one search type, newest timestamp first. SQLite sorts NULL
     * lowest, so rows without a timestamp come last in DESC order.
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

    /**
     * Clears the subscription list, its stored signature and every entry's is_subscribe flag in
     * one transaction. The entries themselves and the other groups are kept.
     */
    public final synchronized void clearSubscribe() {
        try {
            if (!checkAndShrink()) {
                return;
            }
            LogUtil.verboseWithTag("DBHelper", "clearSubscribe");
            this.db.beginTransaction();
            String[] whereArgs = new String[]{"-1"};
            this.db.delete("v27_entry_group", "e_group_id=?", whereArgs);
            whereArgs[0] = "subscribe_list";
            this.db.delete("misc_kv", "name=?", whereArgs);
            ContentValues values = new ContentValues();
            values.put("is_subscribe", Integer.valueOf(0));
            this.db.update("v27_entry", values, null, null);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "clearSubscribe exception: " + e);
        } finally {
            closeCursorAndEndTransaction(null, this.db);
        }
    }

    /**
     * Queues key 12, which replaces any request row sharing this type, key and time.
     */
    @Override
    public final void insertNetRequest(NetworkTask obj) {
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

    /**
     * Queues key 107, which deletes the article's detail, article and category rows.
     */
    public final void insertArticleAction(com.ss.android.model.Article article) {
        if (article != null && article.itemType2 == ItemType.ARTICLE && article.groupId > 0) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(107));
            values.put("item_id", Long.valueOf(article.groupId));
            values.put("group_item_id", Long.valueOf(article.itemId));
            insertOperation(values);
        }
    }

    /**
     * Replaces all entry groups with positive ids in one transaction. It upserts each entry, then
     * deletes every group meta and every group link except the subscription list (group -1). Metas
     * are then written with list_order 0, 1 and so on, and links with e_list_order 0, 1 and so on
     * per group. The count adds one per entry upsert and one per link, so two groups of three
     * entries return 12.
     */
    public final synchronized int insertEntryGroupList(List<EntryGroup> groupList) {
        int result = 0;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("DBHelper", "begin insertEntryGroupList");
        }
        long startTime = System.currentTimeMillis();
        if (groupList == null || groupList.size() == 0 || !checkAndShrink()) {
            return 0;
        }
        try {
            this.db.beginTransaction();
            String[] whereArgs = new String[]{"0"};
            for (EntryGroup group : groupList) {
                for (EntryItem item : group.items) {
                    whereArgs[0] = String.valueOf(item.mId);
                    ContentValues cv = entryContentValues(true, item, item.isSubscribed());
                    if (this.db.update("v27_entry", cv, "id=?", whereArgs) <= 0) {
                        cv.put("id", Long.valueOf(item.mId));
                        this.db.insert("v27_entry", null, cv);
                    }
                    result++;
                }
            }
            this.db.delete("v27_entry_group_meta", null, null);
            this.db.delete("v27_entry_group", "e_group_id>0", null);
            ContentValues values = new ContentValues();
            int k = 0;
            for (EntryGroup entry : groupList) {
                values.clear();
                values.put("id", Long.valueOf(entry.id));
                values.put("name", entry.name);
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
     * Returns concern_info from the first category meta row for a category name (typeHint 1) or a
     * concern id. It returns null when nothing matches or the query fails.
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

    /**
     * Lists group metas in stored list_order, keeping only rows with a positive id and a non-empty
     * name. The returned groups carry no entries.
     */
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
                if (groupId > 0 && !android.support.a.a.AppHelpers.isEmpty(name)) {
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

    /**
     * Lists the entries linked to a group in e_list_order, skipping ids that are not above 0.
     * Group -1 gives the subscription entries without their list data.
     */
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

    /**
     * Deletes only the detail row; the article and its category rows stay.
     */
    public final synchronized void deleteArticleDetail(com.ss.android.model.Article article) {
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
     * Reads one entry by id. Returns null when the entry is absent, its id is not positive, the
     * database is not ready or the query fails.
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
            // LIMIT 1800,1 skips 1800 rows and returns the 1801st newest max_behot_time among
            // non-repinned articles. Every non-repinned row at or below that time is deleted, so
            // rows tied with it go too and fewer than 1800 may remain. With 1800 or fewer rows, no
            // cutoff is found and nothing is deleted.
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
                // Detail rows whose (group_id, item_id) pair no longer matches an article's
                // (item_id, group_item_id) are removed. This runs only after some articles were
                // deleted.
                this.db.execSQL("DELETE FROM v30_detail WHERE NOT EXISTS (SELECT * FROM v30_article WHERE v30_article.item_id = v30_detail.group_id AND v30_article.group_item_id = v30_detail.item_id)");
                AppHelper.tearDown();
            } catch (Exception e2) {
                LogUtil.warnWithTag("DBHelper", "clean detail exception: " + e2);
            }
        }
    }

    /**
     * Queues an operation 1 update of read_timestamp, taking the value from article.expireTime.
     * op_item_type follows the article's own type, and operation 1 drops any type without a cache,
     * so only articles are written.
     */
    public final void insertReadRecord(com.ss.android.model.Article article) {
        if (article != null) {
            ContentValues values = new ContentValues();
            values.put("ss_op_key", Integer.valueOf(1));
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
            // All distinct non-empty categories are read first, then trimmed one by one inside the
            // same transaction.
            cursor = this.db.rawQuery("SELECT DISTINCT(category) FROM v30_category_list",
                    null);
            HashSet<String> categories = new HashSet<>();
            while (cursor.moveToNext()) {
                String category = cursor.getString(0);
                if (!android.support.a.a.AppHelpers.isEmpty(category)) {
                    categories.add(category);
                }
            }
            cursor.close();
            cursor = null;
            AppHelper.tearDown();
            String[] whereArgs = new String[]{"", ""};
            for (String category2 : categories) {
                long minBehotTime = 0;
                whereArgs[0] = category2;
                if (this.cachedSignature == null) {
                    this.cachedSignature = SQLiteQueryBuilder.buildQueryString(false,
                            "v30_category_list", new String[]{"cate_behot_time"}, "category=? ", null,
                            null, "cate_behot_time DESC", null);
                }
                // LIMIT 500,1 or 200,1 returns the 501st or 201st newest time, and rows at or
                // below it are deleted. When times tie at the cutoff, fewer rows than the limit
                // remain. Shorter lists return no row and are kept whole.
                cursor = this.db.rawQuery(this.cachedSignature + " LIMIT " +
                        ("__all__".equals(category2) ? 500 : 200) + ", 1", new String[]{category2});
                if (cursor.moveToNext()) {
                    minBehotTime = cursor.getLong(0);
                }
                cursor.close();
                cursor = null;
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

    /**
     * The key column is NOT NULL. articleContentValues writes it only on insert, and removeItem
     * and the category joins look rows up by it.
     */
    private static final String ARTICLE_SQL_CREATE =
            "CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,"
                    + "group_flags INTEGER NOT NULL DEFAULT 0,"
                    + "tc_head_text TEXT,"
                    + " open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )";

    private static final String DETAIL_SQL_CREATE =
            " CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT, ext_json TEXT, serial_data TEXT )";

    /**
     * No unique constraint. Each (category, cell_id, cell_type) stays single because writers
     * update first and insert only when nothing matched; idx_category serves those lookups.
     */
    private static final String CATEGORY_SQL_CREATE =
            "CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, cate_cursor INTEGER NOT NULL DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0 )";

    private static final String CATE_IDX_STREAM_CREATE = "CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)";

    private static final String CATE_IDX_STREAM_RANK_CREATE = "CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)";

    private static final String IDX_LIST_2_CREATE = "CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)";

    private static final String IDX_LIST_RANK_2_CREATE = "CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)";

    private static final String CATE_IDX_STREAM_MAX_BEHOT = "CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)";

    private static final String CATE_TABLE_ESSAY_CREATE = "CREATE TABLE v30_essay ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER,user_repin INTEGER,user_repin_time INTEGER, content TEXT, create_time INTEGER, large_image TEXT, middle_image TEXT, god_comments TEXT, group_flags INTERGER NOT NULL DEFAULT 0, display_type INTERGER NOT NULL DEFAULT 0, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0 )";

    private static final String CATE_IDX_ESSAY_CREATE = "CREATE INDEX idx_essay ON v30_essay (item_id)";

    private static final String CITY_TABLE_CREATE = "CREATE TABLE city (name VARCHAR NOT NULL, pinyin VARCHAR NOT NULL )";

    private static final String CATE_IDX_ESSAY_TIME_CREATE = "CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)";

    private static final String ACTION_TABLE_CREATE = "CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );";

    private static final String ACTION_TABLE_CREATE_V3 =
            "CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );";

    private static final String ACTION_IDX_TIME_CREATE = "CREATE INDEX idx_action_time ON item_action (timestamp)";

    /**
     * No key here either. One row per category is kept by the update-then-insert writes in
     * operation 101 and insertArticleRange.
     */
    private static final String ITEM_CATE_CREATE = "CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )";

    private static final String UPDATE_LIST_META_CREATE = "CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )";

    private static final String UPDATE_ITEM_CREATE = "CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )";

    private static final String HOT_FORUM_CREATE = "CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )";

    private static final String IMPRESSION_TABLE_CREAT = "CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )";

    private static final String SEARCH_SUGGESTION_CREATE = " CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )";

    private static final String SEARCH_SUGGESTION_IDX_CREATE = "CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)";

    private static final String V27_ENTRY_CREATE = " CREATE TABLE v27_entry ( id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name VARCHAR NOT NULL, description VARCHAR, icon VARCHAR, subscribe_count INTEGER NOT NULL DEFAULT 0, tip_new INTEGER NOT NULL DEFAULT 0, is_subscribe INTEGER NOT NULL DEFAULT 0, wap_url VARCHAR, group_id INTEGER NOT NULL DEFAULT 0, ext_json VARCHAR, user_id INTEGER NOT NULL DEFAULT 0 )";

    private static final String V27_ENTRY_GROUP_META_CREATE = " CREATE TABLE v27_entry_group_meta ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, list_order INTEGER NOT NULL DEFAULT 0 )";

    /**
     * The primary key (e_group_id, e_entry_id) lets an entry belong to several groups, but only
     * once per group.
     */
    private static final String V27_ENTRY_GROUP_CREATE = " CREATE TABLE v27_entry_group ( e_group_id INTEGER NOT NULL, e_entry_id INTEGER NOT NULL, e_list_order INTEGER NOT NULL DEFAULT 0, e_int_value INTEGER, e_str_value VARCHAR, e_time_value INTEGER, e_ext_json VARCHAR,  PRIMARY KEY (e_group_id, e_entry_id) )";

    private static final String V38_MISC_KV_CREATE = " CREATE TABLE misc_kv ( name VARCHAR PRIMARY KEY, int_value INTEGER, str_value VARCHAR, time_value INTEGER, ext_json VARCHAR )";

    /**
     * The primary key (type, key, time) is what the replace in case 12 matches on.
     */
    static final String NET_REQUEST_QUEUE_CREATE = "CREATE TABLE IF NOT EXISTS net_request_queue ( key VARCHAR NOT NULL, type INTEGER NOT NULL DEFAULT 0, url VARCHAR, request_method INTEGER, entity_json VARCHAR,time INTEGER NOT NULL,retry_count INTEGER,extra VARCHAR , PRIMARY KEY (type,key,time ) )";

    static final String SUBSCRIBED_USER_CREATE = "CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( id INTEGER PRIMARK KEY, avatarUrl VARCHAR, modify_time INTEGER DEFAULT 0, description VARCHAR, extraJson VARCHAR, name VARCHAR, scheme VARCHAR, user_verified INTEGER )";

    private static final String CATEGORY_META_TABLE_CREATE = " CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, post_content_hint TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )";

    private static final String CATEGORY_POST_TABLE_CREATE = "CREATE TABLE v38_post ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL, item_id INTEGER NOT NULL, key VARCHAR NOT NULL, title VARCHAR, content TEXT, schema TEXT, inner_ui_flag INTEGER, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, large_image_list TEXT, thumb_image_list TEXT, forum TEXT, user TEXT, friend_digg_list TEXT, comments TEXT, group_json TEXT, position_json TEXT, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0, score REAL NOT NULL DEFAULT 0.0 )";

    private static final String POST_IDX_ID_CREATE = "CREATE INDEX idx_post_id ON v38_post (id)";

    private static final String POST_IDX_ITEM_ID_CREATE = "CREATE INDEX idx_post_item_id ON v38_post (item_id)";

    private static final String CATEGORY_META_IDX_CONCERN_ID_CREATE = "CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)";

    private static final String CATEGORY_META_IDX_CATEGORY_NAME_CREATE = "CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)";

    /**
     * Seven days in milliseconds. shrinkCategoryMeta removes category metas not refreshed within
     * that span.
     */
    private static final long SHRINK_DELETE = 86400000l * 7;

    private static final String TAG = "DBHelper";

    /**
     * Opens lite_article.db at schema version 46. SQLiteOpenHelper calls onCreate for a new file
     * and onUpgrade when the stored version is lower.
     */
    static final class ArticleCacheDbHelper extends SQLiteOpenHelper {

        public ArticleCacheDbHelper(Context context) {
            super(context, "lite_article.db", null, 46);
        }

        /**
         * Creates every table and index for version 46. An exception is only logged, so opening
         * continues with whatever statements ran before it.
         */
        @Override
        public final void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(ARTICLE_SQL_CREATE);
                db.execSQL(DETAIL_SQL_CREATE);
                db.execSQL(CATEGORY_SQL_CREATE);
                db.execSQL(CATE_IDX_STREAM_CREATE);
                db.execSQL(CATE_IDX_STREAM_RANK_CREATE);
                db.execSQL(IDX_LIST_2_CREATE);
                db.execSQL(IDX_LIST_RANK_2_CREATE);
                db.execSQL(CATE_IDX_STREAM_MAX_BEHOT);
                db.execSQL(CATE_TABLE_ESSAY_CREATE);
                db.execSQL(CITY_TABLE_CREATE);
                db.execSQL(CATE_IDX_ESSAY_CREATE);
                db.execSQL(CATE_IDX_ESSAY_TIME_CREATE);
                db.execSQL(ACTION_TABLE_CREATE);
                db.execSQL(ACTION_TABLE_CREATE_V3);
                db.execSQL(ACTION_IDX_TIME_CREATE);
                db.execSQL(ITEM_CATE_CREATE);
                db.execSQL(UPDATE_LIST_META_CREATE);
                db.execSQL(UPDATE_ITEM_CREATE);
                db.execSQL(HOT_FORUM_CREATE);
                db.execSQL(IMPRESSION_TABLE_CREAT);
                db.execSQL(SEARCH_SUGGESTION_CREATE);
                db.execSQL(SEARCH_SUGGESTION_IDX_CREATE);

                db.execSQL(V27_ENTRY_CREATE);
                db.execSQL(V27_ENTRY_GROUP_META_CREATE);
                db.execSQL(V27_ENTRY_GROUP_CREATE);
                db.execSQL(V38_MISC_KV_CREATE);
                db.execSQL(NET_REQUEST_QUEUE_CREATE);

                db.execSQL(SUBSCRIBED_USER_CREATE);
                db.execSQL(CATEGORY_POST_TABLE_CREATE);
                db.execSQL(POST_IDX_ID_CREATE);
                db.execSQL(POST_IDX_ITEM_ID_CREATE);
                db.execSQL(CATEGORY_META_TABLE_CREATE);

                db.execSQL(CATEGORY_META_IDX_CONCERN_ID_CREATE);
                db.execSQL(CATEGORY_META_IDX_CATEGORY_NAME_CREATE);

            } catch (Exception e) {
                LogUtil.errorWithTag(TAG, "create db exception " + e);
            }
        }

        // Upgrades the article cache database from one schema version to the next.
        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Steps run in ascending version order and each tests oldVersion alone, so one call
            // can apply many steps. An exception is caught and logged, so the remaining steps are
            // skipped and SQLiteOpenHelper still records the new version.
            try {
                if (oldVersion < 2) {
                    database.execSQL("DROP TABLE IF EXISTS detail");
                    database.execSQL("DROP TABLE IF EXISTS article");
                }
                if (oldVersion < 11) {
                    database.execSQL("DROP TABLE IF EXISTS category");
                }
                if (oldVersion < 12) {
                    database.execSQL("CREATE TABLE city (name VARCHAR NOT NULL, pinyin VARCHAR NOT NULL )");
                }
                if (oldVersion < 15) {
                    database.execSQL("CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )");
                }
                if (oldVersion < 22) {
                    database.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                    database.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                }
                if (oldVersion < 23) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                    database.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");
                    database.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");
                }
                if (oldVersion < 24 && oldVersion >= 22) {
                    database.execSQL("ALTER TABLE update_item ADD COLUMN reason VARCHAR");
                }
                if (oldVersion < 25) {
                    database.execSQL("DROP TABLE IF EXISTS essay");
                    database.execSQL("DROP TABLE IF EXISTS image");
                    database.execSQL("DROP TABLE IF EXISTS essay_category");
                    database.execSQL("DROP TABLE IF EXISTS image_category");
                    database.execSQL("DROP TABLE IF EXISTS info_article");
                    database.execSQL("DROP TABLE IF EXISTS info_essay");
                    database.execSQL("DROP TABLE IF EXISTS info_detail");
                    database.execSQL("DROP TABLE IF EXISTS info_category_list");
                    database.execSQL("DROP TABLE IF EXISTS info_category_refresh");
                    database.execSQL("DROP TABLE IF EXISTS info_entry");
                    database.execSQL("DROP TABLE IF EXISTS info_group_entry");
                    database.execSQL("DROP TABLE IF EXISTS info_city_entry");
                    database.execSQL("DROP TABLE IF EXISTS tag_list");
                }
                if (oldVersion < 27) {
                    database.execSQL(" CREATE TABLE v27_entry ( id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name VARCHAR NOT NULL, description VARCHAR, icon VARCHAR, subscribe_count INTEGER NOT NULL DEFAULT 0, tip_new INTEGER NOT NULL DEFAULT 0, is_subscribe INTEGER NOT NULL DEFAULT 0, wap_url VARCHAR, group_id INTEGER NOT NULL DEFAULT 0, ext_json VARCHAR, user_id INTEGER NOT NULL DEFAULT 0 )");
                    database.execSQL(" CREATE TABLE v27_entry_group_meta ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, list_order INTEGER NOT NULL DEFAULT 0 )");
                    database.execSQL(" CREATE TABLE v27_entry_group ( e_group_id INTEGER NOT NULL, e_entry_id INTEGER NOT NULL, e_list_order INTEGER NOT NULL DEFAULT 0, e_int_value INTEGER, e_str_value VARCHAR, e_time_value INTEGER, e_ext_json VARCHAR,  PRIMARY KEY (e_group_id, e_entry_id) )");
                    database.execSQL(" CREATE TABLE misc_kv ( name VARCHAR PRIMARY KEY, int_value INTEGER, str_value VARCHAR, time_value INTEGER, ext_json VARCHAR )");
                    database.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
                }
                if (oldVersion < 29) {
                    database.execSQL("CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )");
                }
                // Databases below 31 get all the v30 tables built fresh with the current columns.
                // Later ALTER steps for those tables are therefore limited to oldVersion 31 and
                // above. The cached ranges in article_category no longer match any rows, so they
                // are cleared when that table exists (version 15 and up).
                if (oldVersion < 31) {
                    LogUtil.d("DBHelper", "upgrade v30");
                    database.execSQL("DROP TABLE IF EXISTS new_article");
                    database.execSQL("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )");
                    database.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
                    database.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
                    database.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");
                    database.execSQL("DROP TABLE IF EXISTS new_detail");
                    database.execSQL(" CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT, ext_json TEXT, serial_data TEXT )");
                    database.execSQL("DROP TABLE IF EXISTS v25_essay");
                    database.execSQL("CREATE TABLE v30_essay ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER , user_digg INTEGER, user_bury INTEGER,user_repin INTEGER,user_repin_time INTEGER, content TEXT, create_time INTEGER, large_image TEXT, middle_image TEXT, god_comments TEXT, group_flags INTERGER NOT NULL DEFAULT 0, display_type INTERGER NOT NULL DEFAULT 0, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0 )");
                    database.execSQL("CREATE INDEX idx_essay ON v30_essay (item_id)");
                    database.execSQL("CREATE INDEX idx_essay_time ON v30_essay (behot_time DESC)");
                    database.execSQL("DROP TABLE IF EXISTS category_list");
                    database.execSQL("CREATE TABLE v30_category_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, category VARCHAR NOT NULL, cell_id VARCHAR NOT NULL, cell_type INTEGER NOT NULL DEFAULT -1, cell_data TEXT, ad_id INTEGER DEFAULT 0, cate_cursor INTEGER NOT NULL DEFAULT 0, cate_behot_time INTEGER NOT NULL DEFAULT 0 )");
                    database.execSQL("CREATE INDEX idx_category ON v30_category_list (category, cell_id, cell_type)");
                    database.execSQL("CREATE INDEX idx_category_rank ON v30_category_list (category, cate_behot_time DESC)");
                    database.execSQL("DROP TABLE IF EXISTS item_action");
                    database.execSQL("CREATE TABLE item_action (item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, action INTEGER NOT NULL, timestamp INTEGER NOT NULL,  PRIMARY KEY (item_id, group_item_id, action) );");
                    database.execSQL("CREATE INDEX idx_action_time ON item_action (timestamp)");
                    database.execSQL("DROP TABLE IF EXISTS item_action_v3");
                    database.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
                    if (oldVersion >= 15) {
                        try {
                            database.delete("article_category", null, null);
                        } catch (Exception e) {
                            LogUtil.d("DBHelper", "upgrade v30 exception " + oldVersion + " : " + e);
                        }
                    }
                } else if (oldVersion < 36) {
                    LogUtil.d("DBHelper", "upgrade v36");
                    try {
                        database.execSQL("DROP TABLE IF EXISTS v30_article");
                        database.execSQL("CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,group_flags INTEGER NOT NULL DEFAULT 0,tc_head_text TEXT, open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )");
                        database.execSQL("CREATE INDEX idx_stream ON v30_article (item_id, group_item_id)");
                        database.execSQL("CREATE INDEX idx_stream_rank ON v30_article (behot_time DESC)");
                        database.execSQL("CREATE INDEX idx_max_behot ON v30_article ( max_behot_time DESC)");
                    } catch (Throwable t) {
                        t.printStackTrace();
                        LogUtil.d("DBHelper", "upgrade v36 exception " + oldVersion + " : " + t);
                    }
                }
                if (oldVersion >= 31 && oldVersion < 32) {
                    database.execSQL("ALTER TABLE v30_detail ADD COLUMN ext_json TEXT");
                }
                // Adds extra to the impression table. If the ALTER fails, the table is dropped and
                // recreated empty.
                if (oldVersion >= 23 && oldVersion < 33) {
                    try {
                        database.execSQL("alter table impression ADD COLUMN extra TEXT");
                    } catch (Exception e) {
                        LogUtil.handleThrowable(e);
                        database.execSQL("drop table if exists impression");
                        database.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                    }
                }
                if (oldVersion < 35) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS net_request_queue ( key VARCHAR NOT NULL, type INTEGER NOT NULL DEFAULT 0, url VARCHAR, request_method INTEGER, entity_json VARCHAR,time INTEGER NOT NULL,retry_count INTEGER,extra VARCHAR , PRIMARY KEY (type,key,time ) )");
                }
                if (oldVersion < 37) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( id INTEGER PRIMARK KEY, avatarUrl VARCHAR, modify_time INTEGER DEFAULT 0, description VARCHAR, extraJson VARCHAR, name VARCHAR, scheme VARCHAR, user_verified INTEGER )");
                    // Also empties v30_detail for every database below 37.
                    database.delete("v30_detail", null, null);
                }
                if (oldVersion < 38) {
                    database.execSQL("CREATE TABLE v38_post ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL, item_id INTEGER NOT NULL, key VARCHAR NOT NULL, title VARCHAR, content TEXT, schema TEXT, inner_ui_flag INTEGER, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, large_image_list TEXT, thumb_image_list TEXT, forum TEXT, user TEXT, friend_digg_list TEXT, comments TEXT, group_json TEXT, position_json TEXT, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0, score REAL NOT NULL DEFAULT 0.0 )");
                    database.execSQL(" CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, post_content_hint TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                }
                if (oldVersion < 39) {
                    database.execSQL("CREATE INDEX idx_post_id ON v38_post (id)");
                    database.execSQL("CREATE INDEX idx_post_item_id ON v38_post (item_id)");
                    database.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                    database.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
                }
                // v30_category_list was created with cate_cursor for oldVersion below 31. Only
                // databases from 31 to 39 get the column through ALTER, and the NOT NULL column
                // needs a DEFAULT so existing rows can take it.
                if (oldVersion >= 31 && oldVersion < 40) {
                    database.execSQL("ALTER TABLE v30_category_list ADD COLUMN cate_cursor INTEGER NOT NULL DEFAULT 0");
                }
                if (oldVersion > 37 && oldVersion < 41) {
                    database.execSQL("ALTER TABLE v38_category_meta ADD COLUMN post_content_hint TEXT");
                }
                // Below 42, v38_category_meta is dropped and recreated with its indexes, so its
                // rows are lost.
                if (oldVersion < 42) {
                    database.execSQL("DROP TABLE IF EXISTS v38_category_meta");
                    database.execSQL(" CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, post_content_hint TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                    database.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                    database.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
                }
                if (oldVersion < 43) {
                    database.execSQL("ALTER TABLE v30_detail ADD COLUMN serial_data TEXT");
                }
                // Below version 38, v38_post was created with score at line 127. A NOT NULL column
                // added by ALTER needs the DEFAULT so existing rows get 0.0.
                if (oldVersion >= 38 && oldVersion < 44) {
                    database.execSQL("ALTER TABLE v38_post ADD COLUMN score REAL NOT NULL DEFAULT 0.0");
                }
                // Versions 22 to 44 drop and recreate both update tables empty. Databases below 22
                // already got them from the step for 22.
                if (oldVersion >= 22 && oldVersion < 45) {
                    database.execSQL("DROP TABLE IF EXISTS update_list_meta");
                    database.execSQL("DROP TABLE IF EXISTS update_item");
                    database.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                    database.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                }
                if (oldVersion < 46) {
                    // The default lets existing entries take 0, the same value an insert gets when
                    // entryContentValues leaves user_id out.
                    database.execSQL("ALTER TABLE v27_entry ADD COLUMN user_id INTEGER NOT NULL DEFAULT 0");
                }
            } catch (Exception e) {
                LogUtil.e("DBHelper", "onUpgrade " + oldVersion + " to " + newVersion + " exception: " + e);
            }
        }
    }

    /**
     * Removes category metadata not refreshed in the seven days before shrinkTime, together with
     * every category list row whose category matches one of those metas' names. Rows with a null
     * name are skipped for the cell delete but are still removed from the meta table. Errors are
     * logged without their detail.
     */
    final void shrinkCategoryMeta(long shrinkTime) {
        if (database == null) {
            return;
        }
        AppHelper.create();
        AppHelper.warmUp();
        try {
            String[] expireCategories = new String[1];
            expireCategories[0] = "category_name";
            // The cutoff is concatenated as a number, not bound. Example: shrinkTime 1,000,000,000
            // gives refresh_time < 395,200,000.
            String select = "refresh_time < " + (shrinkTime - SHRINK_DELETE);
            Cursor cursor = database.query("v38_category_meta", expireCategories,
                    select, null, null, null, "refresh_time DESC");
            // One bound placeholder per expired category name.
            StringBuilder c = new StringBuilder();
            List<String> names = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name == null) {
                    continue;
                }
                if (c.length() > 0) {
                    c.append(",");
                }
                c.append("?");
                names.add(name);
            }
            AppHelper.tearDown();
            closeCursor(cursor);
            if (!names.isEmpty()) {
                // Three names give category IN (?,?,?), with the names bound in the same order.
                database.delete("v30_category_list", "category IN (" + c + ")",
                        names.toArray(new String[0]));
            }
            AppHelper.tearDown();
            database.delete("v38_category_meta", select, null);
            AppHelper.tearDown();
        } catch (Exception err) {
            LogUtil.errorWithTag("DBHelper", "shrink category meta" + "local");
        }
    }

    /**
     * True only when getBaseArticle finds the stored row and its expireTime is positive. Other
     * item types and missing rows give false.
     */
    public final synchronized boolean hasCachedItem(SpipeItem o) {
        Article item = o instanceof com.ss.android.model.Article ? getBaseArticle((com.ss.android.model.Article) o) : null;
        if (item == null || item.expireTime <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Trims the search history across all types together, not per type.
     */
    final void cleanSearchWords() {
        AppHelper.create();
        AppHelper.warmUp();
        try {
            String[] a2 = new String[1];
            a2[0] = "timestamp";
            // Timestamp of the 51st newest search word.
            Cursor cursor = database.query("search_word", a2, null, null,
                    null, null, "timestamp DESC", "50,1");
            long ts = 0;
            if (cursor.moveToNext()) {
                ts = cursor.getLong(0);
            }
            closeCursor(cursor);
            AppHelper.tearDown();
            String[] a21 = {String.valueOf(ts)};
            // With 50 words or fewer ts stays 0 and nothing is deleted. Deleting every row with
            // timestamp at or below the 51st newest keeps the newest 50 when timestamps are
            // distinct; rows sharing that timestamp are removed together, so fewer than 50 can
            // remain.
            if (ts > 0) {
                database.delete("search_word", "timestamp <= ? ", a21);
            }
            AppHelper.tearDown();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "clean list exception: " + e);
        }
    }

    /**
     * Trims v30_essay the way cleanList trims articles, but cuts by behot_time rather than
     * max_behot_time. Essays tied at the cutoff time are removed together.
     */
    final void cleanEssayList() {
        AppHelper.create();
        AppHelper.warmUp();
        try {
            // Clean essay list, keeping the newest 1800 non-repinned essays.
            String[] a2 = new String[1];
            a2[0] = "behot_time";
            Cursor cursor = database.query("v30_essay", a2, "user_repin != 1",
                    null, null, null, "behot_time DESC", "1800,1");
            long behotTime = 0;
            if (cursor.moveToNext()) {
                behotTime = cursor.getLong(0);
            }
            cursor.close();
            AppHelper.tearDown();
            String[] a21 = new String[1];
            a21[0] = String.valueOf(behotTime);
            if (behotTime > 0) {
                database.delete("v30_essay", "behot_time <= ?"
                        + " AND user_repin != 1", a21);
            }
            AppHelper.tearDown();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "clean list exception: " + e);
        }
    }

    /**
     * Schedules operation 123, the database report, when two hours have passed since
     * lastCleanupTime and the database is ready. reportDbStats checks the same window again when
     * it runs.
     */
    public final void tryScheduleSync() {
        long time = System.currentTimeMillis();
        if (time - lastCleanupTime < 2 * 3600000L || !checkAndShrink()) {
            return;
        }
        scheduleTask(123, ArticleDbHelper.class);
    }

    // The names the feed, detail and sync screens call these operations by.

    public final void insertRange(List<CellRef> list, String category, long topTime, long bottomTime, boolean isRefresh, boolean[] insertResults) {
        insertArticleRange(list, category, topTime, bottomTime, isRefresh, insertResults);
    }

    public final void prepareInsertRange(ArticleQueryObj articleQueryObj) {
        deleteLastStickData(articleQueryObj);
    }

    public final void saveCellRefList(List<CellRef> list) {
        saveArticleList(list);
    }

    public final int saveFavorList(List<Article> list) {
        return insertFavorList(list);
    }

    public final void updateArticle(Article article) {
        saveArticle(article);
    }

    public final void saveArticleInfo(ArticleInfo articleInfo) {
        saveArticleStats(articleInfo);
    }

    public final void updateArticleInfo(ArticleInfo articleInfo) {
        saveArticleStats(articleInfo);
    }

    public final void updateCommentCount(long itemId, long groupItemId, int commentCount) {
        insertCommentCount(itemId, groupItemId, commentCount);
    }

    public final void insertDislikeRecord(int cellType, String cellId, String category) {
        // Queues key 111, which deletes the cell from its category list.
        insertCellCategory(cellType, cellId, category);
    }

    public final Article findItem(Article article) {
        return getBaseArticle(article);
    }

    public final void invalidateArticle(Article article) {
        // Deletes only the stored detail row, the same as clearDetail.
        deleteArticleDetail(article);
    }

    public final void clearDetail(Article article) {
        deleteArticleDetail(article);
    }

    public final void updateReadTime(Article article) {
        // Both read-time method names queue the same operation 1 update.
        insertReadRecord(article);
    }

    public final void updateReadTimestamp(Article article) {
        insertReadRecord(article);
    }

    /**
     * Removes the cached article row of the item key.
     */
    public final synchronized void removeItem(String itemKey) {
        // Deletes by the key column alone; detail rows and category rows stay.
        if (android.support.a.a.AppHelpers.isEmpty(itemKey) || !ensureDbOpen()) {
            return;
        }
        try {
            database.delete("v30_article", "key = ?", new String[]{itemKey});
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "remove item exception: " + e);
        }
    }

    /**
     * Removes one word from the search history of the type.
     */
    public final synchronized void deleteSearchWord(int type, String word) {
        // Runs the delete directly on the database, unlike clearSearchHistory, which only queues
        // key 106.
        if (android.support.a.a.AppHelpers.isEmpty(word) || !ensureDbOpen()) {
            return;
        }
        try {
            database.delete("search_word", "type = ? AND search_word = ?", new String[]{String.valueOf(type), word});
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "delete search word exception: " + e);
        }
    }

}
