/*
 * Models a feed ad for a downloadable app on top of EmbeddedAd. parseFromJson first lets the base
 * class parse, then reads this ad's own fields. The two log hooks change what the base class logs.
 * logAdEvent drops action type 6. logStatusEvent picks a pause or continue label from the download
 * status. shouldHide keeps the base decision and only adds a "hide" event when the answer is true.
 */
package com.ss.android.article.base.feature.feed.ad;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.article.base.feature.model.EmbeddedAd;

import org.json.JSONObject;

public final class DownloadAdModel extends EmbeddedAd {
    public String buttonText;
    public String source;
    public String type;
    public int uiType;
    /** Button label once the app is installed, the item the ad is shown with, and the last click on its button. */
    public String openButtonText;
    public long groupId;
    public long clickTime;
    
    public DownloadAdModel() {
        super(1);
    }
    
    @Override
    public final void logAdEvent(Context context, String tag, String label, long id, long extra, JSONObject ext_json, int actionType) {
        // Events with action type 6 are dropped here, and every other type goes on to the base
        // logger unchanged.
        if(actionType == 6)
            return;
        super.logAdEvent(context, tag, label, id, extra, ext_json, actionType);
    }
    	
    @Override
    public final void logStatusEvent(DownloadInfo info, Context context, String tag, long id, long extra, JSONObject ext_json, int actionType) {
        // An empty tag gets a default only for action types 6 (detail) and 7 (feed); any other
        // type keeps the empty tag.
        if(TextUtils.isEmpty(tag)) {
        	switch(actionType) {
    		case 6:
    			tag = "detail_download_ad";
    			break;
    		case 7:
    			tag = "feed_download_ad";
    			break;
        	}
        }
    	// info must be non-null. Status 1 or 2 logs click_pause, status 4 logs click_continue, and
    	// every other status logs nothing.
    	switch (info.status) {
        case 1:
        case 2:
            AdEventLogger.logAdEvent(context, tag, "click_pause", id, extra, ext_json, actionType);
            break;
        case 4:
            AdEventLogger.logAdEvent(context, tag, "click_continue", id, extra, ext_json, actionType);
            break;
    	}
    }

    
    @Override
    public final void parseFromJson(JSONObject json) {
        super.parseFromJson(json);
        // A null json leaves every field as it was. Any exception is swallowed, so fields read
        // before the failure keep their new values.
        if (json != null) {
            try {
                type = json.optString("type");
                buttonText = json.optString("button_text");
                // A type of "action" sets the inherited actionType to 1; other types leave it
                // untouched.
                if("action".equals(type)) {
                    json.optString("display_info");
                    actionType = 1;
                }
                source = json.optString("source");
                uiType = json.optInt("ui_type", 0);
                openButtonText = json.optString("open_button_text");
                groupId = json.optLong("group_id");
            } catch (Exception e) {
            }
        }
    }
    
    @Override
    public final boolean shouldHide(Context context) {
        boolean validate = super.shouldHide(context);
        if (validate) {
            try {
                JSONObject ext_json = new JSONObject();
                // log_extra goes into the payload only when it is non-empty.
                if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                    ext_json.put("log_extra", logExtra);
                }
                // Logged with extra 0 and action type 2; a failure here is swallowed, so it never
                // changes the returned value.
                AdEventLogger.logAdEvent(context, "feed_download_ad", "hide", id, 0, ext_json, 2);
            } catch (Exception e) {
            }
        }
        return validate;
    }
    
}
