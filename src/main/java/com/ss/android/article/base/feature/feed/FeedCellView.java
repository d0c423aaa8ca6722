/*
 * Interface for a feed cell view exposing its CellRef, its root View and a select-mode toggle.
 */
package com.ss.android.article.base.feature.feed;

import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

public interface FeedCellView {
    void setSelectMode(boolean selected);
    CellRef getArticle();
    View getItemView();
}
