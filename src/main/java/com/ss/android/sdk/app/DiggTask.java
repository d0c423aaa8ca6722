/*
 * Runs one vote request on its own thread: run builds the action, comment_id and item_id form
 * fields, posts them to AccountDataManager.commentActionUrl and reads the JSON reply.
 */
package com.ss.android.sdk.app;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.account.AccountDataManager;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.sdk.model.DiggRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a digg or bury of a comment ("digg" / "bury") to the comment action api; the handler,
 * when given, gets what 1 on success and 0 on failure.
 */
public class DiggTask extends Thread {
    private final Context context;
    private final Handler handler;
    private final String action;
    private final DiggRequest request;
    private final long itemId;

    public DiggTask(Context context, Handler handler, String action, DiggRequest request, long itemId) {
        super("DiggTask");
        this.context = context;
        this.handler = handler;
        this.action = action;
        this.request = request;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        // success stays false unless the reply parses and its message is exactly "success"; any
        // exception, including bad JSON or a null request, is swallowed and counts as failure.
        boolean success = false;
        try {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new NameValuePair("action", action));
            params.add(new NameValuePair("comment_id", String.valueOf(request.commentId)));
            params.add(new NameValuePair("item_id", String.valueOf(itemId)));
            String response = NetworkUtils.executePost(8192, AccountDataManager.commentActionUrl, params);
            success = !TextUtils.isEmpty(response) && "success".equals(new JSONObject(response).optString("message"));
        } catch (Throwable ignored) {
        }
        // With no handler, as CommentListAdapter.updateVote passes, the outcome is dropped, and
        // the count already changed on the comment stays as it is.
        if (handler != null) {
            handler.sendEmptyMessage(success ? 1 : 0);
        }
    }
}
