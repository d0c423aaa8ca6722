package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.widget.cards.HeaderBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.essay.criticism.R;

/**
 * 图文详情顶部操作栏
 */
public final class PictureGroupBar {
    public boolean loaded = false;
    public final Activity activity;
    public com.ss.android.article.base.helper.DetailHelper articleHelper;
    public View headerView;
    private View bar;
    public ViewGroup container;
    public TextView titleView;
    public ArticleInfo articleInfo;
    /** The activity, as the page reads it for resources. */
    public final Context context;
    /** The theme last applied to the header. */
    public boolean nightMode;
    /** The header list item, whose background follows the theme. */
    public View rootView;
    /** The debug link card added above the header content, if any. */
    public HeaderBar infoLayout;
    /** "No comments yet" hint shown under the header while the comment list is empty. */
    private View commentHintView;

    /**
     * holder must contain views x1 and nr, and bar must contain x3, or findViewById returns null
     * and the cast or later calls fail.
     */
    public PictureGroupBar(Activity activity, ViewGroup container, View holder) {
        this.activity = activity;
        this.context = activity;
        this.rootView = container;
        AppSettings2.getInstance();
        // loaded takes the detail switch setting once; later setting changes are not picked up.
        this.loaded = AppSettings2.getDetailSwitch();
        this.container = container;
        container.findViewById(R.id.j2);
        this.headerView = holder.findViewById(R.id.nr);
        this.bar = holder.findViewById(R.id.x1);
        this.titleView = (TextView) this.bar.findViewById(R.id.x3);
        this.commentHintView = holder.findViewById(R.id.comment_hint);
        DetailStyleApplier.applyDefaultBackgroundColor(this.container);
    }

    /**
     * Hides the bar unless articleInfo and article are both non-null with equal groupId; a match
     * leaves visibility unchanged.
     */
    public final void bindArticle(Article article) {
        if (this.articleInfo == null || article == null || this.articleInfo.groupId != article.groupId)
            this.bar.setVisibility(View.GONE);
    }

    public final void setBarVisible(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        this.bar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setCommentHintVisible(boolean visible) {
        if (this.commentHintView != null) {
            this.commentHintView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
