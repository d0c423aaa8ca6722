package com.ss.android.action.impression;

/**
 * 用于管理Impression埋点的监听器。
 */

public interface ActionListener {

    /**
     * Adapter打开显示
     */
    void onSourceAttached(ItemSource source);

    /**
     * Adapter的一个项目显示
     */
    void onItemAttached(ImpressionItem item);

    /**
     * 记录埋点
     */
    void onActionRecorded(String category, String tag, String label, long id, String refer, int count);

    /**
     * Item正常Detached
     */
    void onItemDetached(ImpressionItem item);

    /**
     * 当前的Adapter移除
     */
    void onSourceDetached(ItemSource source);
}
