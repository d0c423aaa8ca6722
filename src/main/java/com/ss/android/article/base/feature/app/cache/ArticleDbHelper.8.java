package com.ss.android.article.base.feature.app.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.common.utility.LogUtil;

public class ArticleDbHelper extends BaseDbHelper {
    // Upgrades the article cache database from one schema version to the next.
    static final class ArticleCacheDbHelper extends SQLiteOpenHelper {
        /**
         * Applies every schema change between oldVersion and the current version in ascending
         * order. Each block is gated on oldVersion alone, so a database several versions behind
         * runs all later blocks in sequence. New blocks must go at the end, or a later step may
         * touch a table that does not exist yet.
         */
        @Override
        public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Any exception thrown by a step below lands in the outer catch, which only logs it.
            // The remaining steps are skipped and onUpgrade still returns normally, so
            // SQLiteOpenHelper records newVersion even though the schema stopped partway. Steps
            // with their own inner try/catch are the only ones that let later steps keep running
            // after a failure.
            try {
                // Tables dropped here and at lines 20 and 41 to 53 have no replacement in this
                // method; their rows are discarded outright.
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
                    // IF NOT EXISTS lets this step run on a database that already has an
                    // impression table without aborting the upgrade.
                    database.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                    database.execSQL(" CREATE TABLE search_word ( id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, search_word VARCHAR, timestamp INTEGER )");
                    database.execSQL("CREATE INDEX idx_suggestion_time ON search_word (timestamp DESC)");
                }
                // The lower bound matters because update_item only exists from version 22. A
                // database below 22 has just created update_item with reason already in it (line
                // 30), so adding the column again would throw and abort the rest of the upgrade.
                // Example: oldVersion 22 or 23 runs this step, while 21 and 24 do not.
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
                    // Below 27, item_action_v3 is created here. For the same databases it is
                    // dropped and created again at lines 85 and 86, because every oldVersion below
                    // 27 is also below 31.
                    database.execSQL("CREATE TABLE item_action_v3 (_id INTEGER PRIMARY KEY AUTOINCREMENT, group_id INTEGER NOT NULL, item_id INTEGER NOT NULL DEFAULT 0, aggr_type INTEGER NOT NULL DEFAULT 0, target_type INTEGER NOT NULL, action VARCHAR NOT NULL, timestamp INTEGER NOT NULL, extra_data TEXT NOT NULL );");
                }
                if (oldVersion < 29) {
                    database.execSQL("CREATE TABLE forum_item ( id INTEGER PRIMARY KEY, name VARCHAR NOT NULL, extra TEXT, fresh_time INTEGER NOT NULL DEFAULT 0 )");
                }
                // Below version 31 the stream, detail, essay, category list and action tables are
                // dropped and recreated with their indexes. Their cached rows are lost, and
                // article_category is emptied further down.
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
                    // article_category keeps its old rows only when the database was at version 15
                    // or later; below 15 the table was created empty at line 26. The inner try
                    // keeps a failed delete from skipping the rest of the upgrade.
                    if (oldVersion >= 15) {
                        try {
                            database.delete("article_category", null, null);
                        } catch (Exception e) {
                            LogUtil.d("DBHelper", "upgrade v30 exception " + oldVersion + " : " + e);
                        }
                    }
                } else if (oldVersion < 36) {
                    LogUtil.d("DBHelper", "upgrade v36");
                    // The inner try keeps a failed v36 rebuild from reaching the outer catch, so
                    // the steps after it still run. Dropping v30_article discards all cached
                    // article rows for these versions.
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
                // Only a version 31 database needs this column. Below 31, v30_detail was just
                // created at line 73 with ext_json already present.
                if (oldVersion >= 31 && oldVersion < 32) {
                    database.execSQL("ALTER TABLE v30_detail ADD COLUMN ext_json TEXT");
                }
                // From version 23 on, impression already exists without extra; below 23 it was
                // created with extra at line 33. If the ALTER fails, the table is dropped and
                // recreated with the full column set, which loses every stored impression row but
                // keeps the upgrade going.
                if (oldVersion >= 23 && oldVersion < 33) {
                    try {
                        database.execSQL("alter table impression ADD COLUMN extra TEXT");
                    } catch (Exception e) {
                        LogUtil.handleThrowable(e);
                        database.execSQL("drop table if exists impression");
                        // IF NOT EXISTS keeps this statement harmless when the drop above did not
                        // remove the table.
                        database.execSQL("CREATE TABLE IF NOT EXISTS impression (key_name VARCHAR, list_type INTEGER NOT NULL DEFAULT 0, session_id INTEGER NOT NULL DEFAULT 0, impression TEXT, extra TEXT )");
                    }
                }
                if (oldVersion < 35) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS net_request_queue ( key VARCHAR NOT NULL, type INTEGER NOT NULL DEFAULT 0, url VARCHAR, request_method INTEGER, entity_json VARCHAR,time INTEGER NOT NULL,retry_count INTEGER,extra VARCHAR , PRIMARY KEY (type,key,time ) )");
                }
                if (oldVersion < 37) {
                    database.execSQL("CREATE TABLE IF NOT EXISTS subscribed_video_pgc_user ( id INTEGER PRIMARK KEY, avatarUrl VARCHAR, modify_time INTEGER DEFAULT 0, description VARCHAR, extraJson VARCHAR, name VARCHAR, scheme VARCHAR, user_verified INTEGER )");
                    // Clears all cached detail content, so it is loaded again after upgrading past
                    // version 36.
                    database.delete("v30_detail", null, null);
                }
                if (oldVersion < 38) {
                    database.execSQL("CREATE TABLE v38_post ( _id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER NOT NULL, item_id INTEGER NOT NULL, key VARCHAR NOT NULL, title VARCHAR, content TEXT, schema TEXT, inner_ui_flag INTEGER, behot_time INTEGER, share_url VARCHAR, digg_count INTEGER, bury_count INTEGER, repin_count INTEGER, comment_count INTEGER, user_digg INTEGER, user_bury INTEGER, user_repin INTEGER, user_repin_time INTEGER, large_image_list TEXT, thumb_image_list TEXT, forum TEXT, user TEXT, friend_digg_list TEXT, comments TEXT, group_json TEXT, position_json TEXT, stats_timestamp INTEGER NOT NULL DEFAULT 0, user_dislike INTEGER NOT NULL DEFAULT 0, read_timestamp INTEGER NOT NULL DEFAULT 0, score REAL NOT NULL DEFAULT 0.0 )");
                    database.execSQL(" CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, post_content_hint TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                }
                // For oldVersion below 38 these indexes go on the v38 tables created just above.
                // Between 38 and 42 the category meta indexes are dropped together with their
                // table at line 143 and rebuilt at lines 145 and 146.
                if (oldVersion < 39) {
                    database.execSQL("CREATE INDEX idx_post_id ON v38_post (id)");
                    database.execSQL("CREATE INDEX idx_post_item_id ON v38_post (item_id)");
                    database.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                    database.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
                }
                // v30_category_list was created with cate_cursor for oldVersion below 31. Only
                // databases from 32 to 39 get the column through ALTER, and the NOT NULL column
                // needs a DEFAULT so existing rows can take it.
                if (oldVersion > 31 && oldVersion < 40) {
                    database.execSQL("ALTER TABLE v30_category_list ADD COLUMN cate_cursor INTEGER NOT NULL DEFAULT 0");
                }
                // Only tables created at version 38 to 40 get post_content_hint through ALTER;
                // below 38 the table is rebuilt anyway at line 143.
                if (oldVersion > 37 && oldVersion < 41) {
                    database.execSQL("ALTER TABLE v38_category_meta ADD COLUMN post_content_hint TEXT");
                }
                // v38_category_meta is always rebuilt below version 42, which discards its rows.
                // Dropping the table also drops its indexes, so both indexes are created again
                // right after.
                if (oldVersion < 42) {
                    database.execSQL("DROP TABLE IF EXISTS v38_category_meta");
                    database.execSQL(" CREATE TABLE v38_category_meta ( _id INTEGER PRIMARY KEY AUTOINCREMENT, concern_id INTEGER, category_name VARCHAR, concern_info TEXT, show_et_status INTEGER, post_content_hint TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                    database.execSQL("CREATE INDEX idx_category_meta_concern_id ON v38_category_meta (concern_id)");
                    database.execSQL("CREATE INDEX idx_category_meta_category_name ON v38_category_meta (category_name)");
                }
                if (oldVersion < 43) {
                    database.execSQL("ALTER TABLE v30_detail ADD COLUMN serial_data TEXT");
                }
                // Below version 39, v38_post was created with score at line 127. A NOT NULL column
                // added by ALTER needs the DEFAULT so existing rows get 0.0.
                if (oldVersion > 38 && oldVersion < 44) {
                    database.execSQL("ALTER TABLE v38_post ADD COLUMN score REAL NOT NULL DEFAULT 0.0");
                }
                // Databases from 22 to 44 have the update tables and get them rebuilt, which
                // discards all stored update rows. Below 22 both tables were just created at lines
                // 29 and 30, so they are not rebuilt here.
                if (oldVersion >= 22 && oldVersion < 45) {
                    database.execSQL("DROP TABLE IF EXISTS update_list_meta");
                    database.execSQL("DROP TABLE IF EXISTS update_item");
                    database.execSQL("CREATE TABLE update_list_meta ( user_id INTEGER PRIMARY KEY, top_cursor INTEGER NOT NULL, bottom_cursor INTEGER NOT NULL, refresh_time INTEGER NOT NULL )");
                    database.execSQL("CREATE TABLE update_item ( user_id INTEGER NOT NULL DEFAULT 0, update_id INTEGER NOT NULL, cursor INTEGER NOT NULL, create_time INTEGER NOT NULL, flags INTEGER NOT NULL, reason VARCHAR, item_json TEXT, refresh_time INTEGER NOT NULL DEFAULT 0 )");
                }
                if (oldVersion < 46) {
                    // The DEFAULT 0 is required because SQLite cannot add a NOT NULL column
                    // without a default to a table that may already hold rows.
                    database.execSQL("ALTER TABLE v27_entry ADD COLUMN user_id INTEGER NOT NULL DEFAULT 0");
                }
            } catch (Exception e) {
                LogUtil.e("DBHelper", "onUpgrade " + oldVersion + " to " + newVersion + " exception: " + e);
            }
        }
    }

}
