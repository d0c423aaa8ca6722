/*
 * Holds the views, adapters, helpers and flags of one article detail page as public fields, so
 * sections can share and change them directly. The fields carry no logic of their own. The methods
 * read contentBound and two tags on the header web view, so header must be set before the tag
 * checks are called.
 */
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

public final class DetailViewState {
    public ListView listView;
    public ArticleDetailBlockManager viewBinder;
    public ScrollNotifyWebView header;
    public CommentListAdapter infoModel;
    public TextView titleView;
    /**
     * Flags without an initializer start false under Java's defaults, so a fresh state reads as
     * not loaded, not loading and not scrolled.
     */
    public boolean hasLoaded, isLoading, scrolled = false;
    public CommentSlots presenter;
    public DetailScrollView scrollView;
    public boolean pendingShow = false, isExpanded, isCollapsed, isDirty, isVisible;
    /**
     * Both stat helpers are created with the object, so they are non-null unless a section
     * replaces them.
     */
    public WapStatHelper scrollTracker = new WapStatHelper();
    public BaseViewHolder videoHelper;
    public View rootView;
    public int pageIndex = 0;
    public boolean pendingRefresh = false, pendingLoad = false;
    public ScrollNotifyWebView webView;
    public ListView commentListView;
    public View maskView;
    public BaseViewHolder commentFooter;
    public TextView footerTextView;
    public ArticleDetailBlockManager infoHolder;
    public CommentListAdapter commentAdapter;
    /** Comment slots of the bound group; commentData is the one the list footer reads. */
    public CommentSlots commentSlots;
    public CommentSlots commentData;
    public WapStatHelper webEventHelper = new WapStatHelper();
    public boolean pageLoaded, contentBound, commentsShown, commentEntered, commentFinished;
    public boolean adShown, nightMode, concernWordsShown, rewardsShown, relatedShown;
    /** Bumped on every content bind so each base URL differs. */
    public int contentToken;

    /** Content was bound into the web view by loadDataWithBaseURL. */
    public final boolean hasContent() {
        return this.contentBound;
    }

    /** The web view shows the given article's bound content. */
    public final boolean isShowingArticle(Article article) {
        // Only the null check and contentBound are consulted, so any non-null article returns true
        // once content is bound.
        return article != null && this.contentBound;
    }

    public final boolean isToggleChecked() {
        // The tag is compared by reference with Boolean.TRUE: a missing tag or false yields false,
        // while an autoboxed true matches.
        return this.header.getTag(R.id.c6) == Boolean.TRUE;
    }

    public final boolean isAdAllowed(Article article) {
        // A TRUE c9 tag blocks ads. The null check comes before isWebArticle, so a null article
        // returns false instead of throwing.
        return this.header.getTag(R.id.c9) != Boolean.TRUE
                && article != null && article.isWebArticle();
    }
}
