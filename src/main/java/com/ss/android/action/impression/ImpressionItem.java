/*
 * Holds one list row's impression data, filled through setKey, setInfo or setDetails, each of
 * which ends in setDetails. timestamp is package-visible, and a positive value marks the item as
 * visible; reset clears the item so a recycled row can reuse it.
 */
package com.ss.android.action.impression;

/**
 * 列表中用于埋点的Item对象。
 */
public class ImpressionItem {

    long timestamp;

    public int type;

    public String groupId;

    /**
     * 由type与传入的key拼接而成
     */
    public String key;

    public String title;
    public String content;
    public String subtitle;
    public String extra;
    public String url;
    public long itemId;
    public int position;
    public int width;
    public int height;
    public String label;
    /** Ad id and log extra of an ad item. */
    public long adIdText;
    public String logExtra;

    public final void reset() {
        timestamp = 0L;
        type = 0;
        groupId = null;
        key = null;
        title = null;
        extra = null;
        itemId = 0L;
        url = null;
        position = 0;
        label = null;
        // Set to empty strings rather than null; hasSubtitle treats either one as no subtitle.
        subtitle = "";
        content = "";
        height = 0;
        width = 0;
    }

    public final boolean hasSubtitle() {
        return !android.support.a.a.AppHelpers.isEmpty(subtitle);
    }

    public final void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public final void setKey(int type, String key) {
        setInfo(type, key, "", "");
    }

    public final void setInfo(int type, String key, String title, String label) {
        // groupId gets the same raw key, before setDetails prefixes the key with the type.
        setDetails(type, key, key, title, null, 0L, null, 0, label);
    }

    public final void setDetails(int type, String key, String groupId, String title, String extra, long itemId,
                                 String url, int position, String label) {
        this.type = type;
        // Prefixes the key with the type, e.g. type 3 and key "abc" give "3_abc", while groupId
        // keeps the value passed in.
        this.key = type + "_" + key;
        this.groupId = groupId;
        this.title = title;
        this.extra = extra;
        this.itemId = itemId;
        this.url = url;
        this.position = position;
        this.label = label;
    }

    public final boolean isVisible() {
        return timestamp > 0;
    }
}
