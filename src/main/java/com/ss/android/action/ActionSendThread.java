/*
 * Sends one item action to the batch action endpoint under the name ActionThreadV3 and reports the
 * outcome to a handler. run turns the ItemAction into a one-element JSON array, sendActions wraps
 * it with an optional time-sync object and posts it gzipped, and the reply decides between message
 * 1005 for success and 1006 for failure, each carrying the item. ActionMessageHandler handles
 * those two codes.
 */
package com.ss.android.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.CompressType;
import com.ss.android.account.AccountDataManager;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionSendThread extends JsonUtils {
    private Context context;
    private final Handler handler;
    private ItemAction item;

    public ActionSendThread(Context context, Handler handler, ItemAction itemAction) {
        super("ActionThreadV3");
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.item = itemAction;
    }

    /**
     * Returns false without posting when the context is null, the network is down or the array is
     * empty; any failure while building, posting or parsing is logged and also yields false.
     */
    private boolean sendActions(JSONArray jSONArray) {
        boolean success = false;
        if (this.context != null && NetworkUtils.isNetworkAvailable(this.context) && jSONArray.length() > 0) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("actions", jSONArray);
                JSONObject timeSync = AppLog.getInstance(this.context).timeSyncJson;
                if (timeSync != null) {
                    jSONObject.put("time_sync", timeSync);
                }
                byte[] bytes = jSONObject.toString().getBytes("UTF-8");
                String response = NetworkUtils.postData(-1, AccountDataManager.batchActionUrl, bytes,
                        NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
                // An empty or missing reply counts as failure; otherwise isApiSuccess judges the
                // parsed body.
                if (response != null && response.length() != 0) {
                    success = isApiSuccess(new JSONObject(response));
                }
            } catch (Throwable e) {
                LogUtil.errorWithTag("ActionThreadV3", "throwable in doSendActionsV3 : " + e.toString());
            }
        }
        return success;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i;
        LogUtil.infoWithTag("ActionThreadV3", "start ActionThreadV3");
        // A null or invalid item sends nothing and posts no message.
        if (this.item != null && this.item.isValid()) {
            JSONArray jSONArray = new JSONArray();
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("action", this.item.label);
                jSONObject.put("type", this.item.actionType);
                jSONObject.put("id", this.item.key.groupId);
                jSONObject.put("item_id", this.item.key.itemId);
                jSONObject.put("aggr_type", this.item.key.itemType);
                // The timestamp is sent in whole seconds: 1500 ms becomes 1.
                jSONObject.put("timestamp", this.item.timestamp / 1000);
                if (this.item.isDislike()) {
                    jSONObject.put("filter_words", this.item.filterWords);
                }
                if (this.item.hasExtra()) {
                    jSONObject.put("extra", this.item.extra);
                }
                // Action type 3 also carries the ad id and an ad_extra object with the click flag
                // and log extra.
                if (this.item.actionType == 3) {
                    jSONObject.put("ad_id", this.item.adId);
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("clicked", this.item.clicked);
                    jSONObject2.put("log_extra", this.item.logExtra);
                    jSONObject.put("ad_extra", jSONObject2);
                }
                jSONArray.put(jSONObject);
                if (sendActions(jSONArray)) {
                    i = 1005;
                } else {
                    i = 1006;
                }
                // Without a handler the result is sent but not reported; a JSONException while
                // building skips both the post and the message.
                if (this.handler != null) {
                    Message obtainMessage = this.handler.obtainMessage(i, this.item);
                    this.handler.sendMessage(obtainMessage);
                }
            } catch (JSONException e) {
                LogUtil.errorWithTag("ActionThreadV3", "exception in sendActionV3 : " + e.toString());
            }
        }
        LogUtil.infoWithTag("ActionThreadV3", "stop ActionThreadV3");
    }
}
