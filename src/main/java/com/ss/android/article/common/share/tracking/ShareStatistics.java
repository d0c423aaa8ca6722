/*
 * Mutable record of share statistics: timing fields, counts, a result code, a channel name and
 * extra JSON. Only the item type and style are set by the constructor, and every other field keeps
 * its default until it is assigned.
 */
package com.ss.android.article.common.share.tracking;


import org.json.JSONObject;

public final class ShareStatistics {
    public long clickTime;
    public String channelName;
    public long durationMs;
    /**
     * Starts as the four-character string "NULL", not a null reference.
     */
    public String sessionTag = "NULL";
    public int itemType = 0;
    public int itemStyle = 0;
    public long pauseDuration;
    public int resultCode;
    public long startTime;
    public long endTime;
    public long impressionCount;
    public long viewTime;
    public long failureCount;
    public JSONObject extraJson;

    public ShareStatistics(int itemType, int itemStyle) {
        this.itemType = itemType;
        this.itemStyle = itemStyle;
    }
}
