/*
 * Payment callback that answers a bridge request. It wraps the result code in a JSON object under
 * "code" and hands it to the ArticleJsBridge with the stored key, then posts a PageIndexEvent
 * carrying the status.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import com.ss.android.article.base.feature.detail2.event.PageIndexEvent;
import com.ss.android.messagebus.EventBus;
import com.ss.android.pay.PayCallback;

import org.json.JSONObject;

final class PayResultHandler implements PayCallback {
    private ArticleJsBridge listener;
    private String key;

    PayResultHandler(ArticleJsBridge listener, String key) {
        this.listener = listener;
        this.key = key;
    }

    @Override
    public final void onResult(int status, String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            listener.invokeCallback(key, jsonObject);

            // The event is posted only after invokeCallback returns. Any exception from building
            // the JSON or from either call is printed, and the remaining steps are skipped.
            EventBus.post(new PageIndexEvent(status));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
