package com.ss.android.article.base.feature.detail2.article.sections;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail.presenter.CommentSlots;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.ui.ScrollNotifyWebView;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.newmedia.share.WapStatHelper;

/**
 * Mutable view and loading state for one detail page, shared through public fields without any
 * synchronization.
 */
public final class DetailViewState {
    public ListView listView;
    public ArticleDetailBlockManager viewBinder;
    public ScrollNotifyWebView header;
    public CommentListAdapter infoModel;
    public TextView titleView;
    public boolean hasLoaded, isLoading, scrolled = false;
    public CommentSlots presenter;
    public DetailScrollView scrollView;
    public boolean pendingShow = false, isExpanded, isCollapsed, isDirty, isVisible;
    public WapStatHelper scrollTracker = new WapStatHelper();
    public BaseViewHolder videoHelper;
    public View rootView;
    public int pageIndex = 0;
    public boolean pendingRefresh = false, pendingLoad = false;

    /**
     * True only when the header's tag under this id is exactly Boolean.TRUE; a missing or other
     * tag counts as false.
     */
    public final boolean isToggleChecked() {
        return this.header.getTag(R.id.c6) == Boolean.TRUE;
    }

    /**
     * Ads are allowed only for a non-null web article, and only if the header's tag under this id
     * is not Boolean.TRUE.
     */
    public final boolean isAdAllowed(Article article) {
        // Needs a non-null header; the tag is compared by reference against Boolean.TRUE.
        return this.header.getTag(R.id.c9) != Boolean.TRUE
                && article != null && article.isWebArticle();
    }
}
