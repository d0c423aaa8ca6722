/*
 * Enumerates item kinds with fixed integer codes 1 to 6, which getValue returns and fromValue maps
 * back to constants.
 */
package com.ss.android.model;

public enum ItemType {
    IMAGE(1),
    VIDEO(2),
    ESSAY(3),
    ARTICLE(4),
    ACTIVITY(5),
    TOPIC(6);

    /**
     * The V_ constants repeat the enum codes as compile-time ints, so they must stay in step with
     * the constructor arguments above.
     */
    public static final int V_ACTIVITY = 5;
    public static final int V_ARTICLE = 4;
    public static final int V_ESSAY = 3;
    public static final int V_IMAGE = 1;
    public static final int V_TOPIC = 6;
    public static final int V_VIDEO = 2;
    final int nativeInt;

    private ItemType(int i) {
        nativeInt = i;
    }

    /**
     * Codes outside 1 to 6, such as 0 or 7, fall to default and return null, so callers must check
     * the result before use.
     */
    public static ItemType fromValue(int i) {
        ItemType itemtype = null;
        switch (i) {
            default:
                break;

            case 1:
                itemtype = IMAGE;
                break;

            case 2:
                itemtype = VIDEO;
                break;

            case 3:
                itemtype = ESSAY;
                break;

            case 4:
                itemtype = ARTICLE;
                break;

            case 5:
                itemtype = ACTIVITY;
                break;

            case 6:
                itemtype = TOPIC;
                break;
        }
        return itemtype;
    }

    public final int getValue() {
        return nativeInt;
    }

}
