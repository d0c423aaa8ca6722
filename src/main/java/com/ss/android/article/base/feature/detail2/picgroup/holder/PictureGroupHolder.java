/*
 * Plain state holder for the picture group page. It bundles the page's views, helpers and flags in
 * public fields that other classes read and write directly. For example, the swipe listeners use
 * listView, contentView, swipeBackLayout and panel.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail.presenter.CommentSlots;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.ScrollNotifyWebView;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.newmedia.share.WapStatHelper;

/**
 * 图组ViewHolder
 */
public final class PictureGroupHolder {
    public boolean dragging = false;
    public boolean closed = false;
    public PictureGroupBar header;
    public PictureGroupPanel panel;
    public ListView listView;
    public ScrollNotifyWebView titleBar;
    public View contentView;
    public TextView titleText;
    public View emptyView;
    public LoadingFlashView loadingView;
    public boolean dismissed;
    public boolean scrolled;
    public boolean animating;
    public WapStatHelper pageState;
    public boolean pendingHide;
    public BaseViewHolder statHelper;
    public CommentListAdapter detailHelper;
    public CommentSlots presenter;
    public SwipeBackLayout swipeBackLayout;
    public View headerShadow;
    public TextView footerText;
    public boolean nightMode;
    public boolean pageLoaded;
    public boolean contentLoaded;
    public boolean commentExpanded;
    public boolean enterCommentReported;
    public boolean finishCommentReported;

    /**
     * The constructor resets only a few flags and makes a fresh WapStatHelper. Every view and
     * helper field stays null until it is assigned, so readers such as the swipe listeners need
     * them set first.
     */
    public PictureGroupHolder() {
        this.animating = false;
        this.pendingHide = false;
        this.pageState = new WapStatHelper();
        this.dragging = false;
        this.closed = false;
    }
}
