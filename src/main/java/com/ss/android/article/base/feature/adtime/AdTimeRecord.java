/*
 * Holds one ad's id, start time and accumulated spend time, and converts it to and from a
 * JSONObject. toJson and fromJson use the same three keys (adId, startTime, spendTime), so a
 * record written by one can be read back by the other; fromJson reads each key through
 * ArticleJsBridge.parseId.
 */
package com.ss.android.article.base.feature.adtime;

import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;

import org.json.JSONObject;

/**
 * Ad停留时长记录实体
 */
public final class AdTimeRecord {

    public long adId;
    
    public long startTime;
    public long spendTime;
    
    public AdTimeRecord() {
        
    }
    
    public AdTimeRecord(long adId, long stTime) {
        this.adId = adId;
        this.spendTime = 0;
        this.startTime = stTime;
    }
    
    public final JSONObject toJson() {
        JSONObject item = new JSONObject();
        try {
            item.put("adId", adId);
            item.put("startTime", startTime);
            item.put("spendTime", spendTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
    
    /**
     * Returns null if the json is null or could not be parsed.
     */
    public static AdTimeRecord fromJson(JSONObject obj) {
        AdTimeRecord mTimeRecord = null;
        if (obj != null) {
            AdTimeRecord record = new AdTimeRecord();
            try {
                record.adId = ArticleJsBridge.parseId(obj, "adId");
                record.startTime = ArticleJsBridge.parseId(obj, "startTime");
                record.spendTime = ArticleJsBridge.parseId(obj, "spendTime");
                // The result is assigned only after all three fields parse, so any exception
                // leaves the return value null instead of a partly filled record.
                mTimeRecord = record;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTimeRecord;
    }
    
}
