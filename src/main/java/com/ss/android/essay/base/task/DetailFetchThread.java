/*
 * Fetches one essay item on its own thread. It builds the detail url from the group id, the
 * optional item type and a flag for notification opens, then adds the common log parameters.
 * Exactly one message reaches the handler: what 0 carrying the parsed EssayItem, or an empty what
 * 1 for every other outcome.
 */
package com.ss.android.essay.base.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.model.EssayItem;
import com.ss.android.model.ItemType;

import org.json.JSONObject;

/** Loads one essay item by id; the handler gets what 0 with the EssayItem, or what 1 on failure. */
public class DetailFetchThread extends Thread {
    public static final String ESSAY_DETAIL_URL = "https://ib.netsdk.example/2/essay/zone/group/detail/";

    private final Handler handler;
    private final long id;
    private final ItemType type;
    private final boolean fromNotification;

    public DetailFetchThread(Handler handler, long id, ItemType type, boolean fromNotification) {
        super("EssayDetailFetch");
        this.handler = handler;
        this.id = id;
        this.type = type;
        this.fromNotification = fromNotification;
    }

    @Override
    public void run() {
        try {
            StringBuilder url = new StringBuilder(ESSAY_DETAIL_URL);
            url.append("?group_id=").append(id);
            // The item type is optional; with null the server gets only the group id.
            if (type != null) {
                url.append("&item_type=").append(type.getValue());
            }
            if (fromNotification) {
                url.append("&from=notification");
            }
            // Appends the shared log parameters to the same builder, after the item's own
            // parameters.
            AppLog.appendCommonParams(url);
            String response = NetworkUtils.executeGet(-1, url.toString());
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                // Counts as success only when the message is "success" and a data object is
                // present.
                if ("success".equals(json.optString("message")) && data != null) {
                    // Returns so the failure message below is not sent as well.
                    handler.sendMessage(handler.obtainMessage(0, EssayItem.fromJson(data)));
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
        // Reached for an empty response, a non-success answer, missing data or any throwable,
        // including a JSON parse error.
        handler.sendEmptyMessage(1);
    }
}
