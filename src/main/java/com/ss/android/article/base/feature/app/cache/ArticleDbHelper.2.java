package com.ss.android.article.base.feature.app.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.model.UgcUser;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.BaseItem;
import com.ss.android.model.ItemType;
import com.ss.android.splashad.model.AdItem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Database helper for the article feed cache. It keeps article rows, category list cells, detail
 * rows and search words in the tables "v30_article", "v30_category_list", "v30_detail" and
 * "search_word".
 */
public class ArticleDbHelper extends BaseDbHelper {
    private static String postColumnsText = TextUtils.join(",", ArticleDbHelper.postColumns);
    private static String[] miscKvColumns = new String[]{"name", "int_value", "str_value", "time_value", "ext_json"};
    private static String entryColumns = TextUtils.join(",", ArticleDbHelper.entryColumnNames);

    /**
     * Merges freshly fetched feed cells with rows already cached, then writes them back. Only
     * cells with cellType 0 and a non-null article are handled; other cells pass through
     * untouched. The list is changed in place: dropped articles are removed through the iterator,
     * so callers must pass a mutable list.
     */
    private void insertArticleList(List<CellRef> articleRefs, String category, boolean fromExternalData, boolean[] success) {
        // Articles saved under the "__all__" category are written with a different flag passed to
        // articleContentValues.
        boolean isAll = "__all__".equals(category);
        // When the category is empty, only the article rows are updated and no category list cell
        // is written.
        boolean isNoList = android.support.a.a.b.c(category);
        Cursor cursor = null;
        try {
            // The positions in this projection are used by index below (0 = user_repin ... 13 =
            // ext_json). Reordering it without updating every getInt/getLong index would read the
            // wrong columns.
            String[] countsColumns = new String[]{"user_repin", "user_digg", "user_bury", "digg_count", "bury_count", "user_repin_time", "read_timestamp", "max_behot_time", "user_dislike", "ban_comment", "web_type_loadtime", "web_tc_loadtime", "item_version", "ext_json"};
            // These argument arrays are reused for every article and overwritten on each pass.
            // This saves allocations, but it means each query must be finished before the next
            // iteration changes them.
            String[] selectCountsArgs = new String[]{"0", "0"};
            // Holds the cell_id, category and cell_type arguments for the "v30_category_list"
            // update. Only slot 0 changes per article; the category and the cell type "0" stay
            // fixed.
            String[] args = new String[]{"0", category, "0"};
            String[] detailColumns = new String[]{"group_id", "item_id", "aggr_type", "image_detail", "thumb_image"};
            Iterator<CellRef> iterator = articleRefs.iterator();
            while (iterator.hasNext()) {
                CellRef ref = iterator.next();
                Article article = ref.article;
                // Reset before the merge so a repin state held only in memory never survives; it
                // is taken from the cached row only.
                if (ref.cellType == 0 && article != null) {
                    article.userRepin = false;
                    article.updateTime = System.currentTimeMillis();
                    boolean hasReadInfo = false;
                    boolean needReback = false;
                    long remoteBehotTime = 0;
                    selectCountsArgs[0] = String.valueOf(article.groupId);
                    selectCountsArgs[1] = String.valueOf(article.itemId);
                    args[0] = article.getItemKey();
                    // The selection binds groupId to item_id and itemId to group_item_id.
                    // deleteArticle uses the same pairing, so both must change together.
                    cursor = database.query("v30_article", countsColumns, "item_id =?  AND group_item_id = ?", selectCountsArgs, null, null, null, "1");
                    if (cursor.moveToNext()) {
                        hasReadInfo = true;
                        // The local read time is copied onto the fresh article before the ext_json
                        // check below needs it.
                        article.readTimestamp = cursor.getLong(6);
                        String extJson = cursor.getString(13);
                        if (!android.support.a.a.b.c(extJson)) {
                            try {
                                // A malformed ext_json leaves impressionTimestamp unchanged.
                                // Processing then continues with the count merge as if no
                                // impression was recorded.
                                article.impressionTimestamp = new JSONObject(extJson).optLong("impression_timestamp");
                            } catch (JSONException e2) {
                            }
                            // Articles that may be shown again are dropped once they were read or shown
                            if ((article.rebackFlag > 0) && (article.readTimestamp > 0 || article.impressionTimestamp > 0)) {
                                // success[0] tells the caller that at least one article was
                                // dropped. It is only ever set to true here, never reset, so the
                                // caller must initialise it.
                                if (success != null && success.length > 0) {
                                    success[0] = true;
                                }
                                // This skips all writes for the article, including its category
                                // cell, so it stays absent from this category's list. The cursor
                                // is closed here because the continue bypasses the shared close
                                // below.
                                iterator.remove();
                                closeCursor(cursor);
                                continue;
                            }
                        }
                        // User actions already stored locally win over the fetched object: digg
                        // and bury can only be turned on, never cleared, by the cache.
                        article.userRepin = cursor.getInt(0) > 0;
                        if (cursor.getInt(1) > 0) {
                            article.userDigg = true;
                        }
                        if (cursor.getInt(2) > 0) {
                            article.userBury = true;
                        }
                        int val = cursor.getInt(3);
                        int val2 = cursor.getInt(4);
                        // Counts never go down on refresh. For example, a cached digg_count of 12
                        // against a fetched 10 keeps 12.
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
                        // A newer item version on the server resets the read or disliked state, so
                        // the article can surface again. This only happens when the user had read
                        // or disliked it.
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
                        // max_behot_time keeps the largest behot time seen. For example, a stored
                        // 500 against a fetched 300 keeps 500. On the insert path remoteBehotTime
                        // is always 0, so the check there never adds the column.
                        if (remoteBehotTime > article.behotTime) {
                            values.put("max_behot_time", Long.valueOf(remoteBehotTime));
                        }
                        if (needReback) {
                            // The in-memory article is cleared as well as the row, so the caller
                            // sees the same reset state.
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
                    if (!isNoList) {
                        values = new ContentValues();
                        values.put("cate_behot_time", Long.valueOf(ref.behotTime));
                        values.put("cate_cursor", Long.valueOf(ref.cursor));
                        values.put("cell_type", Integer.valueOf(0));
                        values.put("cell_data", ref.cellData);
                        values.put("ad_id", Long.valueOf(ref.adId));
                        // This is an upsert: it tries an update first and inserts only when no row
                        // matched. category and cell_id are added only for the insert, because the
                        // update already matches on them.
                        if (database.update("v30_category_list", values, "cell_id =?  AND category =?  AND cell_type =?", args) <= 0) {
                            values.put("category", category);
                            values.put("cell_id", article.getItemKey());
                            database.insert("v30_category_list", null, values);
                        }
                    }
                    // When the data comes from outside, disliked articles are removed from the
                    // result after their rows are stored. Otherwise the article is marked as
                    // loaded if a detail row exists.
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
            // Any failure ends the whole batch. Articles before the failing one are already
            // written and merged, and later ones are left unprocessed.
            LogUtil.warnWithTag("DBHelper", "insert article list exception: " + e3);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the id of the newest "search_word" row with the given type and word. It returns -1
     * when the database is closed, no row matches, or the query fails.
     */
    private synchronized long findSearchWordId(int searchType, String searchWord) {
        long wordId = -1;
        if (!isDbOpen()) {
            wordId = -1;
        } else {
            Cursor cursor = null;
            try {
                cursor = database.query("search_word", new String[]{"id", "type", "search_word"}, "type=? and search_word=?", new String[]{String.valueOf(searchType), searchWord}, null, null, "timestamp DESC");
                // When duplicates exist, "timestamp DESC" makes the first row the most recent one.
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
     * Builds an Article from a row shaped like articleColumns, reading by fixed position. Column
     * 22 is never read. Changing the column order requires updating every index here.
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
        // Most optional fields live in the extra_info JSON. A JSONException partway through leaves
        // the fields after that point at their defaults, while the ones already set are kept.
        if (!android.support.a.a.b.c(article.extraInfo)) {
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
                if (!android.support.a.a.b.c(article.mediaInfoJson)) {
                    article.mediaInfo = MediaAccount.fromJson(new JSONObject(article.mediaInfoJson));
                }
                article.userInfoJson = extraObj.optString("user_info");
                if (!android.support.a.a.b.c(article.userInfoJson)) {
                    article.userInfo = UgcUser.extractFromUserInfoJson(new JSONObject(article.userInfoJson));
                }
                article.entityStyle = extraObj.optInt("entity_style");
                article.entityId = extraObj.optLong("entity_id");
                article.entityWord = extraObj.optString("entity_word");
                article.entityText = extraObj.optString("entity_text");
                article.entityMarkJson = extraObj.optString("entity_mark");
                article.tinyToutiaoUrl = extraObj.optString("tiny_toutiao_url");
                // Nested JSON fields are parsed in their own try blocks, so one bad sub-field does
                // not abort the rest of extra_info.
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
                if (!android.support.a.a.b.c(article.commentsJson)) {
                    try {
                        article.parseComments(new JSONArray(article.commentsJson));
                    } catch (JSONException e2) {
                        LogUtil.handleThrowable(e2);
                    }
                }
                article.hotCommentsJson = extraObj.optString("zzcomment");
                if (!android.support.a.a.b.c(article.hotCommentsJson)) {
                    try {
                        article.parseHotComments(new JSONArray(article.hotCommentsJson));
                    } catch (JSONException e3) {
                        LogUtil.handleThrowable(e3);
                    }
                }
                article.videoDetailJson = extraObj.optString("video_detail_info");
                if (!android.support.a.a.b.c(article.videoDetailJson)) {
                    try {
                        article.parseVideoDetail(new JSONObject(article.videoDetailJson));
                    } catch (JSONException e4) {
                        LogUtil.handleThrowable(e4);
                    }
                }
                article.wapHeaders = extraObj.optJSONObject("wap_headers");
                // When the key is absent, ignoreWebTransform defaults to true (fallback 1).
                article.ignoreWebTransform = extraObj.optInt("ignore_web_transform", 1) > 0;
                article.mediaUserId = extraObj.optLong("media_user_id", 0);
            } catch (JSONException je) {
                LogUtil.debugWithTag("Article", "exception in parseExtraData : " + je.toString());
            }
        }
        // The JSON cache fields are reset to "" and are set back to the raw string only when
        // parsing produces an object. A stored string therefore always matches a parsed value.
        article.imageListJson = "";
        article.imageList = null;
        if (!android.support.a.a.b.c(imageListJson)) {
            try {
                article.parseImageList(new JSONArray(imageListJson));
            } catch (Exception e4) {
                LogUtil.verboseWithTag("DBHelper", "parse image_list exception: " + e4);
            }
        }
        article.commentJson = "";
        if (!android.support.a.a.b.c(commentJson)) {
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
        if (!android.support.a.a.b.c(largeImageJson)) {
            try {
                JSONArray largeArray = new JSONArray(largeImageJson);
                if (largeArray.length() > 0) {
                    // Only the first element of the stored large image array is used.
                    article.largeImage = ImageInfo.fromJson(largeArray.getJSONObject(0), true);
                    if (article.largeImage != null) {
                        article.largeImageJson = largeImageJson;
                    }
                }
            } catch (Exception e6) {
            }
        }
        article.middleImageJson = "";
        if (!android.support.a.a.b.c(middleImageJson)) {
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
     * Synchronized wrapper around queryRecentArticles.
     */
    private synchronized <T extends BaseItem> List<T> getRecentArticles(long time, int count) {
        return queryRecentArticles(time, count);
    }

    /**
     * Reads an EntryItem by fixed column positions from a cursor shaped like the entry columns.
     * Column 10 is skipped.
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
     * Returns up to count articles with user_repin > 0, newest repin first. A positive time
     * restricts the result to repins earlier than that time, which lets callers page through the
     * list. If the database is closed or the query fails, an empty list is returned.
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
                // These checks use a null tag, so in practice the tag branches are never taken.
                // Only the time filter and the repin filter make up the selection.
                if (!android.support.a.a.b.c((String) null)) {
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
                if (!android.support.a.a.b.c((String) null)) {
                    if (selection.length() > 0) {
                        selection.append(" AND ");
                    }
                    selection.append((String) null);
                }
                // A non-positive count produces a LIMIT of that value, which is handed directly to
                // SQLite.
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

    private synchronized void deleteArticle(BaseItem article) {
        // Only articles with a positive groupId are removed. The detail row, the article row and
        // every category cell for the item key are deleted. The statements run without a shared
        // transaction, so a failure partway through can leave some rows behind.
        if (article.itemType == ItemType.ARTICLE && article.groupId > 0 && isDbOpen()) {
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
     * Sets contentLoaded on each article cell that has a "v30_detail" row. It never clears the
     * flag.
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
                        // The cursor is set to null after closing, so the finally block only
                        // releases a cursor left open by an exception.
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
}
