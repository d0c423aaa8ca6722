/*
 * A FeedItem for embedded ads that adds call-related fields parsed from JSON (action type, phone
 * number, button text) and logs feed_call events through AdEventLogger, with track type 2, only
 * for ads whose action type is 1.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;

import com.ss.android.common.ad.AdEventLogger;

import org.json.JSONObject;

/**
 * 嵌入广告
 */
public class EmbeddedAd extends FeedItem {
    public int actionType;
    public String phoneNumber;
    public String btnText;
    public int embedFlag;

    public EmbeddedAd(int style) {
        super(style);
    }

    /**
     * 拨打电话上报
     */
    public final void reportCall(Context context, String phone_number) {
        // Nothing is logged without a context or a phone number; the phone number itself is sent
        // as the event label.
        if (context == null || android.support.a.a.AppHelpers.isEmpty(phone_number)) return;
        switch (actionType) {
            case 1:
                // A failure while building the extra JSON skips the event silently.
                try {
                    JSONObject extraJson = new JSONObject();
                    extraJson.put("log_extra", logExtra);
                    AdEventLogger.logAdEvent(context, "feed_call", phone_number, id,
                            actionType, extraJson, 2);
                    break;
                } catch (Exception e) {
                }
                break;
        }
    }

    /** Logs a feed_call event (e.g. card_show) of a call ad (action type 1). */
    public final void logEvent(Context context, String label) {
        // Unlike reportCall, the label is the caller's string and no phone number is required.
        if (context == null || actionType != 1) return;
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.put("log_extra", logExtra);
            AdEventLogger.logAdEvent(context, "feed_call", label, id, actionType, extraJson, 2);
        } catch (Exception e) {
        }
    }

    @Override
    public void parseFromJson(JSONObject json) {
        super.parseFromJson(json);
        if (json != null) {
            try {
                // optInt and optString fall back to 0 and an empty string for missing keys, so a
                // missing action_type disables both logging methods.
                actionType = json.optInt("action_type");
                phoneNumber = json.optString("phone_number");
                btnText = json.optString("btn_text");
                json.optString("alert_text");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final boolean isValid() {
        // Valid only with a positive id and type 3; FeedItem.isValid is not consulted here.
        return id > 0 && type == 3;
    }


}
