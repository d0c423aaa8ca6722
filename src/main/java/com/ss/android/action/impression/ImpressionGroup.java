package com.ss.android.action.impression;

/**
 * The group an impression recorder belongs to: the key its impressions are sent under, with the
 * list type and the extra json of the page.
 */
public class ImpressionGroup {
    public String groupKey;
    public int listType;
    public String extra;

    public ImpressionGroup() {
    }

    /**
     * extra may be null. The json constructors of ImpressionRecorder fill it in afterwards.
     */
    public ImpressionGroup(String groupKey, int listType, String extra) {
        this.groupKey = groupKey;
        this.listType = listType;
        this.extra = extra;
    }
}
