package com.ss.android.article.base.feature.feed;

import com.ss.android.article.base.feature.model.CellRef;

import java.util.List;

/** The main feed as the detail pages see it: they mark read items in its cells. */
public interface FeedDataProvider {
    /** Adds the feed's current cells, in list order, to the given list. */
    void collectCells(List<CellRef> out);
}
