/*
 * Orders FeedItemHandler instances by ascending getSortOrder, computed by subtraction, for the
 * sort in FeedListAdapter.initHandlers.
 */
package com.ss.android.article.base.feature.feedlist;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator{

    private ItemOrderComparator() {
    }
    
    /**
     * The byte argument is ignored; this constructor only opens the private one.
     */
    public ItemOrderComparator(byte unused) {
        this();
    }
    
    @Override
    public final int compare(Object o1, Object o2) {
        FeedItemHandler obj1 = (FeedItemHandler) o1;
        FeedItemHandler obj2 = (FeedItemHandler) o2;
        return obj1.getSortOrder() - obj2.getSortOrder();
    }
    
};
