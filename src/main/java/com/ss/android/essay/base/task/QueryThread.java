/*
 * Fetches one page of an essay list for an ItemQuery on its own thread. It builds the list url
 * from the query's tag, count, list type and optional time bounds, parses each data entry into an
 * EssayItem on the query, and sets hasMore. It then sends exactly one message to the handler: what
 * 1 on success or what 0 otherwise, always carrying the same query.
 */
package com.ss.android.essay.base.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.model.EssayItem;
import com.ss.android.essay.base.model.ItemQuery;

import org.json.JSONArray;
import org.json.JSONObject;

/** Loads one page of an essay list from the server and hands the query to the callback handler. */
public class QueryThread extends Thread {
    public static final String ESSAY_LIST_URL = "https://ib.netsdk.example/2/essay/zone/category/data/";

    private final Context context;
    private final QueryCallbackHandler handler;
    private final ItemQuery query;

    public QueryThread(Context context, QueryCallbackHandler handler, ItemQuery query) {
        super("EssayQueryThread");
        this.context = context;
        this.handler = handler;
        this.query = query;
    }

    @Override
    public void run() {
        boolean success = false;
        // An offline query skips the request and is reported as failed with no items.
        if (!query.offline) {
            try {
                StringBuilder url = new StringBuilder(ESSAY_LIST_URL);
                // A null tag is sent as an empty value; the tag is URI-encoded.
                url.append("?tag=").append(Uri.encode(query.tag != null ? query.tag : ""));
                url.append("&count=").append(query.count);
                url.append("&list_type=").append(query.listType);
                // Time bounds of 0 or less are left out of the url.
                if (query.minTime > 0) {
                    url.append("&min_time=").append(query.minTime);
                }
                if (query.maxTime > 0) {
                    url.append("&max_time=").append(query.maxTime);
                }
                AppLog.appendCommonParams(url);
                String response = NetworkUtils.executeGet(-1, url.toString());
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    if ("success".equals(json.optString("message"))) {
                        JSONArray data = json.optJSONArray("data");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.optJSONObject(i);
                                // Entries that are not JSON objects are skipped, so the number of
                                // items can be less than the array length.
                                if (item != null) {
                                    query.items.add(EssayItem.fromJson(item));
                                }
                            }
                        }
                        // A missing has_more reads as false.
                        query.hasMore = json.optBoolean("has_more");
                        // A "success" answer counts even when data is missing or empty, giving a
                        // successful page with no items.
                        success = true;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        // After an exception, any items already added remain on the query even though it is
        // reported as failed.
        handler.sendMessage(handler.obtainMessage(success ? 1 : 0, query));
    }
}
