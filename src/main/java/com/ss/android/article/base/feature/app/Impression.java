package com.ss.android.article.base.feature.app;

import com.ss.android.action.impression.ImpressionGroup;

/**
 * Impressions of the items of a list.
 */
public final class Impression {

    private Impression() {
    }

    /**
     * The impression group of one list (key and list type) that names each shown item's
     * impression id by its position; by default the group key and the position.
     */
    public abstract static class IdProvider extends ImpressionGroup {

        protected IdProvider(String keyPrefix, int listType, byte unused) {
            // The byte argument is ignored, and the group gets no extra.
            super(keyPrefix, listType, null);
        }

        protected String getImpressionId(int position) {
            // Group key "feed" and position 3 give "feed_3". Ids are unique only within one group.
            return groupKey + "_" + position;
        }
    }
}
