package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.essay.criticism.R;

/**
 * 图文详情顶部操作栏
 */
public final class PictureGroupBar {
    public boolean loaded = false;
    public final Activity activity;
    public com.ss.android.article.base.feature.detail2.widget.helper.ArticleWidgetHelper articleHelper;
    public View headerView;
    private View bar;
    public ViewGroup container;
    public TextView titleView;
    public ArticleInfo articleInfo;

    /**
     * holder must contain views x1 and nr, and bar must contain x3, or findViewById returns null
     * and the cast or later calls fail.
     */
    public PictureGroupBar(Activity activity, ViewGroup container, View holder) {
        this.activity = activity;
        AppSettings2.getInstance();
        // loaded takes the detail switch setting once; later setting changes are not picked up.
        this.loaded = AppSettings2.getDetailSwitch();
        this.container = container;
        container.findViewById(R.id.j2);
        this.headerView = holder.findViewById(R.id.nr);
        this.bar = holder.findViewById(R.id.x1);
        this.titleView = (TextView) this.bar.findViewById(R.id.x3);
        DetailStyleApplier.applyDefaultBackgroundColor(this.container);
    }

    /**
     * Hides the bar unless articleInfo and article are both non-null with equal groupId; a match
     * leaves visibility unchanged.
     */
    public final void bindArticle(Article article) {
        if (this.articleInfo == null || article == null || this.articleInfo.groupId != article.groupId)
            this.bar.setVisibility(8);
    }

    public final void setBarVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.bar.setVisibility(visible ? 0 : 8);
    }

}
