/*
 * Performs one comment page request on its own thread and writes the answer into the given
 * CommentQuery, which goes back as the message's obj. run checks connectivity, builds the GET url
 * from the query's item, offset, count and order, and hands the body to parse. parse fills the
 * flags, the total and both comment lists only when the message is "success". On failure, success
 * stays false and an errorCode is set; the handler, when set, gets one message at the end of run.
 */
package com.ss.android.sdk.core;

import android.content.Context;
import android.os.Handler;

import com.ss.android.account.AccountDataManager;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.sdk.model.CommentQuery;
import com.ss.android.sdk.model.DiggRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.SocketTimeoutException;

/**
 * Loads one page of an item's comments from the comments api (AccountDataManager.tabCommentsUrl:
 * group_id, item_id, offset, count, tab_index 0 hot / 1 recent) and posts the query back to the
 * handler: what 1003 when it succeeded, 1004 when it failed (errorCode set).
 */
public class CommentQueryThread extends Thread {
    public static final int MSG_SUCCESS = 1003;
    public static final int MSG_FAILURE = 1004;

    private final Context context;
    private final Handler handler;
    private final CommentQuery query;

    public CommentQueryThread(Context context, Handler handler, CommentQuery query) {
        super("CommentQueryThread");
        // Keeps the application context, so the thread holds no activity.
        this.context = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.query = query;
    }

    @Override
    public void run() {
        boolean success = false;
        // A null context skips the connectivity check and goes straight to the request.
        if (context != null && !com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context)) {
            query.errorCode = 12;
        } else if (query.article != null) {
            try {
                StringBuilder url = new StringBuilder(AccountDataManager.tabCommentsUrl);
                url.append("?group_id=").append(query.article.groupId);
                url.append("&item_id=").append(query.article.itemId);
                url.append("&offset=").append(query.offset);
                url.append("&count=").append(query.count);
                url.append("&tab_index=").append(query.hotOrder ? 0 : 1);
                String response = NetworkUtils.executeGet(-1, url.toString(), true);
                success = parse(response);
                // A reply that was read but was not "success" gets 16 only if no other code is
                // already set.
                if (!success && query.errorCode == 0) query.errorCode = 16;
            } catch (SocketTimeoutException e) {
                query.errorCode = 14;
            } catch (java.io.IOException e) {
                query.errorCode = 15;
            } catch (Exception e) {
                query.errorCode = 16;
            }
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(success ? MSG_SUCCESS : MSG_FAILURE, query));
        }
    }

    private boolean parse(String response) throws Exception {
        if (response == null || response.length() == 0) return false;
        JSONObject json = new JSONObject(response);
        // Only an exact "success" message counts; missing fields default to false or 0.
        if (!"success".equals(json.optString("message"))) return false;
        query.banComment = json.optBoolean("ban_comment", false);
        query.hasMore = json.optBoolean("has_more", false);
        query.totalCount = json.optInt("total_number", 0);
        readComments(json.optJSONArray("data"), query);
        JSONArray top = json.optJSONArray("top_comments");
        if (top != null) {
            // Top comments are parsed the same way; entries that are not objects or lack a
            // positive id are skipped.
            for (int i = 0; i < top.length(); i++) {
                DiggRequest c = parseComment(top.optJSONObject(i));
                if (c != null) query.topComments.add(c);
            }
        }
        return true;
    }

    private static void readComments(JSONArray data, CommentQuery query) {
        if (data == null) return;
        for (int i = 0; i < data.length(); i++) {
            JSONObject entry = data.optJSONObject(i);
            if (entry == null) continue;
            JSONObject comment = entry.optJSONObject("comment");
            // An entry may wrap the comment under "comment" or be the comment itself; both shapes
            // are read.
            DiggRequest c = parseComment(comment != null ? comment : entry);
            if (c != null) query.comments.add(c);
        }
    }

    /** A comment of the api: id, text, user_id, user_name, digg/bury counts and the user's votes. */
    public static DiggRequest parseComment(JSONObject json) {
        if (json == null) return null;
        DiggRequest c = new DiggRequest();
        c.id = json.optLong("id");
        // commentId copies id, because DiggTask sends commentId as comment_id.
        c.commentId = c.id;
        c.text = json.optString("text");
        c.userId = json.optLong("user_id");
        c.userName = json.optString("user_name");
        c.diggCount = json.optInt("digg_count");
        c.buryCount = json.optInt("bury_count");
        c.userDigg = json.optInt("user_digg") > 0;
        c.userBury = json.optInt("user_bury") > 0;
        // A missing or zero id yields null, which drops the entry.
        return c.id > 0 ? c : null;
    }
}
