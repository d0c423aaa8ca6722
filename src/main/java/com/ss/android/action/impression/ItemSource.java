package com.ss.android.action.impression;

import java.util.List;

/**
 * 作用于ListView等等可以滚动的视图，在适配器中提供适合的数据，方便快速埋点
 */
public interface ItemSource {

    /**
     * 判断当前Adapter是否可以做埋点。
     */
    boolean isEnabled();

    /**
     * 获取在当前position的视图，能否作为一个能埋点的记录
     */
    boolean canShow(int position, ImpressionItem item);

    /**
     * 获取当前可见的Item
     */
    List<ImpressionItem> getItems();
}
