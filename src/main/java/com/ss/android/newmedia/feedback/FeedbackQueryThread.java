/*
 * A background thread that answers one FeedbackRequest and reports through the handler, sending
 * the same request object with its result fields filled in. Type 5 reads only the device cache.
 * The other types build a GET url from appKey, pageSize, toId and fromId and accept only a
 * response whose message is "success". Only a type 1 result overwrites the cache.
 */
package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one feedback query. Type 5 reads the thread kept on the device; types 1 (all), 3 (newer
 * than toId) and 4 (recent) ask the feedback server. The request comes back filled in, as what 10,
 * or as what 11 with the error code in arg1.
 */
public class FeedbackQueryThread extends Thread {
    public static final String FEEDBACK_LIST_URL = "https://isub.netsdk.example/2/feedback/2/list/";

    private final Handler handler;
    private final Context context;
    private final FeedbackRequest request;

    public FeedbackQueryThread(Handler handler, Context context, FeedbackRequest request) {
        super("FeedbackQueryThread");
        this.handler = handler;
        // Only the application context is kept, so a running query does not hold on to the
        // caller's activity.
        this.context = context != null ? context.getApplicationContext() : null;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.type == 5) {
            request.items = FeedbackManager.load(context, request.appKey);
            // A cached read reports no further pages, since the cache has nothing more to page
            // through.
            request.hasMore = false;
            handler.sendMessage(handler.obtainMessage(10, request));
            return;
        }
        // This code is reported when no exception occurs but the response is empty or its message
        // is not "success".
        int error = 18;
        try {
            StringBuilder url = new StringBuilder(FEEDBACK_LIST_URL);
            // The key is percent-encoded for the query string; a null key sends an empty appkey.
            url.append("?appkey=").append(android.net.Uri.encode(request.appKey != null ? request.appKey : ""));
            if (request.pageSize > 0) {
                url.append("&count=").append(request.pageSize);
            }
            // min_id is sent only for type 3, while max_id is sent for any type with a positive
            // fromId. For example, type 3 with toId 40 and fromId 0 sends min_id=40 and no max_id.
            if (request.type == 3 && request.toId > 0) {
                url.append("&min_id=").append(request.toId);
            }
            if (request.fromId > 0) {
                url.append("&max_id=").append(request.fromId);
            }
            AppLog.appendCommonParams(url);
            String response = NetworkUtils.executeGet(-1, url.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if ("success".equals(json.optString("message"))) {
                    request.items = parseItems(json.optJSONArray("data"));
                    request.headerItems = parseItems(json.optJSONArray("default_items"));
                    request.hasMore = json.optBoolean("has_more");
                    // Only a full fetch replaces the cache, so the partial results of types 3 and
                    // 4 never overwrite the stored thread.
                    if (request.type == 1) {
                        FeedbackManager.save(context, request.appKey, request.items);
                    }
                    handler.sendMessage(handler.obtainMessage(10, request));
                    return;
                }
            }
        } catch (Throwable t) {
            // Any failure, JSON parse errors included, is turned into an error code by UiUtils.
            error = UiUtils.getErrorCode(context, t);
        }
        Message message = handler.obtainMessage(11, request);
        // arg1 carries the error code, and obj is the same request, which may hold partial
        // results.
        message.arg1 = error;
        handler.sendMessage(message);
    }

    /**
     * Entries that are not objects are skipped, and a missing array gives an empty list rather
     * than null.
     */
    private static List<FeedbackItem> parseItems(JSONArray array) {
        List<FeedbackItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    items.add(FeedbackItem.fromJson(json));
                }
            }
        }
        return items;
    }
}
