/*
 * Snapshot of one ad event with its creation time. AdEventLogger keeps the last valid snapshot and
 * uses equals to spot the same event logged again within 200 ms.
 */
package com.ss.android.common.ad;

import android.support.a.a.AppHelpers;

import org.json.JSONObject;

final class AdEventRecord {
    private String tag;
    private String label;
    private long adId;
    private long groupId;
    private JSONObject extraJson;
    private long createdTime;

    AdEventRecord(String tag, String label, long adId, long groupId, JSONObject logExtra) {
        this.tag = tag;
        this.label = label;
        this.adId = adId;
        this.groupId = groupId;
        this.extraJson = logExtra;
        this.createdTime = System.currentTimeMillis();
    }

    /**
     * get throws when "log_extra" is absent, and the catch turns that into false. An adId below
     * 1000000000 or an empty tag or label is also invalid.
     */
    public final boolean isValid() {
        try {
            return !AppHelpers.isEmpty(tag) && !AppHelpers.isEmpty(label) && adId >= 1000000000L && extraJson != null && extraJson.get("log_extra") != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && obj instanceof AdEventRecord) {
            AdEventRecord record = (AdEventRecord) obj;
            // extraJson is not compared. Records built more than 200 ms apart are never equal,
            // even with identical fields.
            return AppHelpers.equal(tag, record.tag) && AppHelpers.equal(label, record.label) && adId == record.adId && groupId == record.groupId && Math.abs(createdTime - record.createdTime) <= 200L;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals apart from the time window, so equal records share a
        // hash.
        return tag.hashCode() + label.hashCode() + (int) adId + (int) groupId;
    }
}
