/*
 * Per-cell state for a related article: the bound article, its views, theme and mode, the source
 * group id, and one click listener built from this holder. The adapter fills it in getView, and
 * the listener reads it back on tap.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.common.NightModeAsyncImageView;

/**
 * 相关内容的条目缓存对象。
 */
public final class RelatedItemHolder extends ImpressionItem {
    public Article item;
    public TextView titleView;
    public NightModeAsyncImageView thumbnail;
    public Context context;
    public AppSettings2 appSettings;
    public final Resources resources;
    /**
     * Starts false, so a first bind outside mode 2 in night mode restyles the cell.
     */
    public boolean nightMode = false;
    int mode = 1;
    public View clickArea;
    long fromGid;

    final View.OnClickListener clickListener = new RelatedItemClickListener(this);

    public RelatedItemHolder(Context context, int mode) {
        this.context = context;
        appSettings = AppSettings2.getInstance();
        resources = context.getResources();
        this.mode = mode;
    }
}
