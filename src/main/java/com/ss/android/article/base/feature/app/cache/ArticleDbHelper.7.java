package com.ss.android.article.base.feature.app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.device.AppHelper;
import com.ss.android.model.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class ArticleDbHelper extends BaseDbHelper {

    /**
     * Built once when the class loads from the inherited column-name array, for example "a,b,c"
     * from {"a","b","c"}.
     */
    private static String entryColumns = TextUtils.join(",", entryColumnNames);
    private static String categoryColumns2 = TextUtils.join(",", postColumns);
    private static final String ARTICLE_SQL_CREATE =
            "CREATE TABLE v30_article ( _id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR NOT NULL, item_id INTEGER NOT NULL, group_item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, tag VARCHAR, level INTEGER NOT NULL DEFAULT 0, behot_time INTEGER NOT NULL, share_url VARCHAR, digg_count INTEGER NOT NULL, bury_count INTEGER NOT NULL, repin_count INTEGER NOT NULL, comment_count INTEGER NOT NULL, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, source VARCHAR, title VARCHAR, url VARCHAR, city VARCHAR, keywords VARCHAR, publish_time INTEGER, hot INTEGER NOT NULL DEFAULT 0, tip INTEGER NOT NULL DEFAULT 0, has_image INTEGER NOT NULL DEFAULT 0, has_video INTEGER NOT NULL DEFAULT 0, abstract TEXT, image_list TEXT, comment_json TEXT, large_image_json TEXT, middle_image_json TEXT, group_type INTEGER NOT NULL DEFAULT 0, subject_label VARCHAR, item_version INTEGER NOT NULL DEFAULT 0, subject_group_id INTEGER NOT NULL DEFAULT 0, article_type INTEGER NOT NULL DEFAULT 0, article_sub_type INTEGER NOT NULL DEFAULT 0, article_url VARCHAR, article_alt_url VARCHAR, display_url VARCHAR, display_title VARCHAR, preload_web INTEGER NOT NULL DEFAULT 0, ban_comment INTEGER NOT NULL DEFAULT 0, natant_level INTEGER NOT NULL DEFAULT 0,"
                    + "group_flags INTEGER NOT NULL DEFAULT 0,"
                    + "tc_head_text TEXT,"
                    + " open_url VARCHAR, read_timestamp INTEGER, web_type_loadtime INTEGER NOT NULL DEFAULT 0, web_tc_loadtime INTEGER NOT NULL DEFAULT 0, stats_timestamp INTEGER, from_stream INTEGER NOT NULL DEFAULT 0, max_behot_time INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, user_dislike_time INTEGER NOT NULL DEFAULT 0, flag_dislike INTEGER NOT NULL DEFAULT 0, flag_repin INTEGER NOT NULL DEFAULT 0, flag_digg INTEGER NOT NULL DEFAULT 0, user_digg_time INTEGER NOT NULL DEFAULT 0, ext_json TEXT )";
    private static final String DETAIL_SQL_CREATE =
            " CREATE TABLE v30_detail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL DEFAULT 0, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, content TEXT, timestamp INTEGER, expire_seconds INTEGER, cache_token VARCHAR, image_detail TEXT, thumb_image TEXT, ext_json TEXT, serial_data TEXT )";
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
    private static final String ITEM_CATE_CREATE = "CREATE TABLE article_category (category VARCHAR NOT NULL, last_refresh_time INTEGER NOT NULL DEFAULT 0, last_loadmore_time INTEGER NOT NULL DEFAULT 0, top_time INTEGER NOT NULL DEFAULT 0, bottom_time INTEGER NOT NULL DEFAULT 0  )";

    private static final String UPDATE_LIST_META_CREATE = "CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )";
    private static final String UPDATE_ITEM_CREATE = "CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )";
    private static final String HOT_FORUM_CREATE = "CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )";
    private static final String IMPRESSION_TABLE_CREAT = "CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )";

    private static final String SEARCH_SUGGESTION_CREATE = " CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )";
    private static final String SEARCH_SUGGESTION_IDX_CREATE = "CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)";
    private static final String V27_ENTRY_CREATE = " CREATE TABLE v27_entry ( id INTEGER PRIMARY KEY, type INTEGER NOT NULL DEFAULT 0, name VARCHAR NOT NULL, description VARCHAR, icon VARCHAR, subscribe_count INTEGER NOT NULL DEFAULT 0, tip_new INTEGER NOT NULL DEFAULT 0, is_subscribe INTEGER NOT NULL DEFAULT 0, wap_url VARCHAR, group_id INTEGER NOT NULL DEFAULT 0, ext_json VARCHAR, user_id INTEGER NOT NULL DEFAULT 0 )";
    private static final String V27_ENTRY_GROUP_META_CREATE = " CREATE TABLE v27_entry_group_meta ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, list_order INTEGER NOT NULL DEFAULT 0 )";
    private static final String V27_ENTRY_GROUP_CREATE = " CREATE TABLE v27_entry_group ( e_group_id INTEGER NOT NULL, e_entry_id INTEGER NOT NULL, e_list_order INTEGER NOT NULL DEFAULT 0, e_int_value INTEGER, e_str_value VARCHAR, e_time_value INTEGER, e_ext_json VARCHAR,  PRIMARY KEY (e_group_id, e_entry_id) )";
    private static final String V38_MISC_KV_CREATE = " CREATE TABLE misc_kv ( name VARCHAR PRIMARY KEY, int_value INTEGER, str_value VARCHAR, time_value INTEGER, ext_json VARCHAR )";

    static final String NET_REQUEST_QUEUE_CREATE = "CREATE TABLE IF NOT EXISTS net_request_queue ( key VARCHAR NOT NULL, type INTEGER NOT NULL DEFAULT 0, url VARCHAR, request_method INTEGER, entity_json VARCHAR,time INTEGER NOT NULL,retry_count INTEGER,extra VARCHAR , PRIMARY KEY (type,key,time ) )";
    static final String SUBSCRIBED_USER_CREATE = "CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( id INTEGER PRIMARK KEY, avatarUrl VARCHAR, modify_time INTEGER DEFAULT 0, description VARCHAR, extraJson VARCHAR, name VARCHAR, scheme VARCHAR, user_verified INTEGER )";

    private static final String CATEGORY_META_TABLE_CREATE = " CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, post_content_hint TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )";
    private static final String CATEGORY_POST_TABLE_CREATE = "CREATE TABLE v38_post ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL, item_id INTEGER NOT NULL, key VARCHAR NOT NULL, title VARCHAR, content TEXT, schema TEXT, inner_ui_flag INTEGER, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, large_image_list TEXT, thumb_image_list TEXT, forum TEXT, user TEXT, friend_digg_list TEXT, comments TEXT, group_json TEXT, position_json TEXT, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0, score REAL NOT NULL DEFAULT 0.0 )";
    private static final String POST_IDX_ID_CREATE = "CREATE INDEX idx_post_id ON v38_post (id)";
    private static final String POST_IDX_ITEM_ID_CREATE = "CREATE INDEX idx_post_item_id ON v38_post (item_id)";

    private static final String CATEGORY_META_IDX_CONCERN_ID_CREATE = "CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)";
    private static final String CATEGORY_META_IDX_CATEGORY_NAME_CREATE = "CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)";

    /**
     * Seven days in milliseconds: 86,400,000 × 7 = 604,800,000.
     */
    private static final long SHRINK_DELETE = 86400000l * 7;
    /**
     * Start time of the two-hour throttle in tryScheduleSync; 0 lets the first call through.
     */
    private long lastCleanupTime = 0;

    private static final String TAG = "DBHelper";

    static final class ArticleCacheDbHelper extends SQLiteOpenHelper {

        public ArticleCacheDbHelper(Context context) {
            // Version 46; raising it makes SQLiteOpenHelper run its upgrade path on existing
            // installs instead of onCreate.
            super(context, "lite_article.db", null, 46);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            // All statements share one try block, so a failure stops every statement after it. The
            // exception is only logged, leaving the schema partly created while the open still
            // succeeds.
            try {
                db.execSQL(ARTICLE_SQL_CREATE);
                db.execSQL(DETAIL_SQL_CREATE);
                // Every index statement below must run after the CREATE TABLE for its table, or it
                // fails and the rest of the schema is skipped.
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
                // IMPRESSION_TABLE_CREAT, NET_REQUEST_QUEUE_CREATE and SUBSCRIBED_USER_CREATE use
                // IF NOT EXISTS and can be run again; the other statements fail if their table or
                // index already exists.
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
    }

    /**
     * Drops category meta rows older than seven days before shrinkTime, together with every
     * v30_category_list row of those categories. Returns at once when no database is open; any
     * exception is logged and the rest of the cleanup is skipped.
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
            String select = "refresh_time < " + (shrinkTime - SHRINK_DELETE);
            // Rows whose refresh_time is more than SHRINK_DELETE (seven days, 604,800,000 ms)
            // before shrinkTime count as expired; with shrinkTime 1,000,000,000 the cutoff is
            // 395,200,000.
            Cursor cursor = database.query("v38_category_meta", expireCategories,
                    select, null, null, null, "refresh_time DESC");
            // One bound placeholder per expired category name.
            StringBuilder c = new StringBuilder();
            List<String> names = new ArrayList<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // A null category_name has no list rows to match and cannot be bound as a
                // placeholder, so it is skipped; its meta row is still removed by the second
                // delete.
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
                // Only runs when at least one non-null name was found, because "category IN ()"
                // with no placeholders is not valid SQL; the placeholder count always equals
                // names.size().
                database.delete("v30_category_list", "category IN (" + c + ")",
                        names.toArray(new String[0]));
            }
            AppHelper.tearDown();
            // The meta rows are removed after their list rows, using the same cutoff expression,
            // so a category's cells are never left behind once its meta row is gone.
            database.delete("v38_category_meta", select, null);
            AppHelper.tearDown();
        } catch (Exception err) {
            // The exception itself is not logged, only a fixed message.
            LogUtil.errorWithTag("DBHelper", "shrink category meta" + "local");
        }
    }

    /**
     * An item counts as cached only when a stored article exists and its expireTime is positive; a
     * zero or negative expireTime is treated the same as no row.
     */
    public final synchronized boolean hasCachedItem(ItemModel o) {
        Article item = getBaseArticle(o);
        if (item == null || item.expireTime <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Trims the search_word table by age, keeping about the newest 50 entries.
     */
    final void cleanSearchWords() {
        AppHelper.create();
        AppHelper.warmUp();
        try {
            String[] a2 = new String[1];
            a2[0] = "timestamp";
            // Timestamp of the 51st oldest search word.
            Cursor cursor = database.query("search_word", a2, null, null,
                    null, null, "timestamp ASC", "50,1");
            long ts = 0;
            if (cursor.moveToNext()) {
                ts = cursor.getLong(0);
            }
            closeCursor(cursor);
            AppHelper.tearDown();
            String[] a21 = {String.valueOf(ts)};
            // With 50 words or fewer ts stays 0 and nothing is deleted. Deleting every row with
            // timestamp at or below the 51st oldest keeps the newest 50 when timestamps are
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
     * Trims v30_essay to the newest 1800 essays that are not repinned; ties on the cutoff
     * behot_time are deleted together.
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
            // A table with 1800 or fewer non-repinned essays leaves behotTime at 0 and nothing is
            // deleted. Repinned essays are excluded from both the cutoff query and the delete, so
            // they are never removed here, whatever their age.
            if (behotTime > 0) {
                database.delete("v30_essay", "behot_time <= ?"
                        + " AND user_repin != 1", a21);
            }
            AppHelper.tearDown();
        } catch (Exception e) {
            LogUtil.warnWithTag("DBHelper", "clean list exception: " + e);
        }
    }

    public final void tryScheduleSync() {
        long time = System.currentTimeMillis();
        // At most one attempt per two hours (7,200,000 ms), measured from lastCleanupTime.
        // checkAndShrink() is only called once that interval has passed, and a false result also
        // skips scheduling.
        if (time - lastCleanupTime < 2 * 3600000L || !checkAndShrink()) {
            return;
        }
        // The task id 123 together with this class identifies the scheduled job.
        scheduleTask(123, ArticleDbHelper.class);
    }
}
