package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail.presenter.CommentSlots;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.newmedia.browser.BaseViewHolder;

/**
 * Views and one-shot flags of a video detail page: the list holds the player panel, the article
 * header, the related block and the comments; the flags keep each show event to once per bind.
 */
public final class VideoDetailViews {
    public View rootView;
    public FrameLayout container;
    public ListView listView;
    public DetailErrorView errorView;
    public View loadingView;
    public BaseViewHolder footerHolder;
    public TextView footerText;
    public ArticleDetailHeader header;
    public VideoDetailPanel panel;
    public CommentListAdapter adapter;
    public CommentSlots commentSlots;
    public boolean nightMode;
    public boolean detailReady;
    /**
     * Each flag starts false and, once set, keeps its event from being sent again for this bind.
     */
    public boolean commentsOpened;
    public boolean commentEntryLogged;
    public boolean commentFinishLogged;
    public boolean relatedLoaded;
    public boolean relatedShown;
    public boolean albumShown;
    public boolean embeddedAdShown;
    public boolean adShown;
    public boolean adVideoShown;
    public boolean detailStatsSent;
}
