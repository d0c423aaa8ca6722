/*
 * Builds the blocks under a detail page's content as plain views and fills them from the bound
 * article and its info. The constructor creates every block hidden and appends them to the header
 * layout in a fixed order. The comment header goes into the info layout, but only when that is a
 * ViewGroup. For a new article, bindArticle must run before bindInfo, because a changed article
 * clears the blocks and the stored info. bindInfo then clears again and shows only the blocks its
 * data fills. The like row is redrawn from articleInfo by refreshLikeView, which addRewardUser
 * also calls after it changes the reward list.
 */
package com.ss.android.article.base.feature.detail2.article.sections;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.ad.layout.DetailAdGroupPicLayout;
import com.ss.android.article.base.feature.detail2.ad.layout.DetailAdLargePicLayout;
import com.ss.android.article.base.feature.detail2.ad.layout.DetailAdThreePicLayout;
import com.ss.android.article.base.feature.detail2.ad.layout.DetailAdView;
import com.ss.android.article.base.feature.detail2.DetailActionCallback;
import com.ss.android.article.base.feature.detail2.widget.RelatedListView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.model.FeedUser;

import java.util.List;

/**
 * Builds and binds the blocks shown under the content of a detail page: the like row, the
 * concern words, the related articles, the ad block, the action row and the comment header. The
 * blocks are plain views added to the header layout given by the page; the comment header goes
 * into the info layout.
 */
public final class ArticleDetailBlockManager {
    public final Activity activity;
    /** The bound article and its item id; articleInfo is the info bound by bindInfo. */
    public Article article;
    /**
     * Mirrors article.itemId, or 0 when no article is bound; reportVisibleRange logs it with the
     * related-articles event.
     */
    public long itemId;
    /**
     * Set only by bindInfo and dropped by bindArticle when the article object changes; hasAd,
     * refreshLikeView, addRewardUser and reportVisibleRange all read it and do nothing useful
     * while it is null.
     */
    public ArticleInfo articleInfo;
    public final LinearLayout headerLayout;
    public final View infoLayout;
    public final TextView titleView;
    public final TextView likeView;
    public final LinearLayout concernWordsView;
    public final RelatedListView relatedView;
    public final LinearLayout adLayout;
    public final TextView actionView;
    public final TextView commentHeaderView;
    /**
     * Stored by bindInfo together with the callback; actionView gets the same listener directly
     * there.
     */
    private View.OnClickListener infoClickListener;
    private DetailActionCallback actionCallback;
    private long adId;
    /**
     * Last bottom padding applied to the header; it starts at 0, so setScrollPadding(0) before any
     * other call leaves the layout's own padding alone.
     */
    private int scrollPadding;
    /**
     * Set by onResume and cleared by onPause.
     */
    private boolean resumed;
    /**
     * Makes the related_article_show event fire at most once per article; bindArticle resets it
     * only when a different Article object arrives.
     */
    private boolean relatedReported;

    public ArticleDetailBlockManager(Activity activity, LinearLayout headerLayout, View infoLayout) {
        this.activity = activity;
        this.headerLayout = headerLayout;
        this.infoLayout = infoLayout;
        // Forced vertical so the blocks added below stack one under another in the order of the
        // array.
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        likeView = new TextView(activity);
        concernWordsView = new LinearLayout(activity);
        concernWordsView.setOrientation(LinearLayout.HORIZONTAL);
        relatedView = new RelatedListView(activity);
        adLayout = new LinearLayout(activity);
        adLayout.setOrientation(LinearLayout.VERTICAL);
        actionView = new TextView(activity);
        // This array order is the on-screen order from top to bottom. Every block starts GONE and
        // is shown only by a bind that has data for it.
        View[] blocks = {titleView, likeView, concernWordsView, relatedView, adLayout, actionView};
        for (View block : blocks) {
            block.setVisibility(View.GONE);
            headerLayout.addView(block, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        commentHeaderView = new TextView(activity);
        // When infoLayout is not a ViewGroup the comment header is created but never attached, so
        // setFooterVisible then changes a view that is not on screen.
        if (infoLayout instanceof ViewGroup) {
            ((ViewGroup) infoLayout).addView(commentHeaderView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** A new article drops the info of the previous one; its blocks show again once info comes. */
    public final void bindArticle(Article article) {
        // The comparison is by reference, so rebinding the same object keeps the info, the filled
        // blocks and the reported flag. An equal but distinct Article clears all three.
        if (article != this.article) {
            this.articleInfo = null;
            this.relatedReported = false;
            clearBlocks();
        }
        this.article = article;
        this.itemId = article != null ? article.itemId : 0L;
        // A null or empty title leaves titleView with the previous article's text, because nothing
        // is set in that case.
        if (article != null && !android.support.a.a.AppHelpers.isEmpty(article.title)) {
            titleView.setText(article.title);
        }
    }

    /**
     * Binds the info blocks; modules come in the server's order, so the blocks are filled from
     * the module map.
     */
    public final void bindInfo(ArticleInfo info, long adId, View.OnClickListener clickListener,
                               DetailActionCallback callback) {
        this.articleInfo = info;
        this.adId = adId;
        this.infoClickListener = clickListener;
        this.actionCallback = callback;
        // Clearing first means a repeated bindInfo does not append concern words or ad views a
        // second time. A null info returns with every data block hidden.
        clearBlocks();
        if (info == null) {
            return;
        }
        if (info.relatedNews != null && !info.relatedNews.isEmpty()) {
            // The related list also gets the info's groupId, and it is shown only when there is at
            // least one item.
            relatedView.bindItems(info.relatedNews, info.groupId);
            relatedView.setVisibility(View.VISIBLE);
        }
        // modules is read without a null check, so any info passed here must carry a module map.
        Object labels = info.modules.get("labels");
        if (labels instanceof List) {
            // position counts only WordLink entries, so other objects in the list leave no gaps.
            // For example, [WordLink, String, WordLink] gives the two words positions 0 and 1,
            // because the listener receives the value before the increment.
            int position = 0;
            for (Object item : (List<?>) labels) {
                if (!(item instanceof ArticleInfo.WordLink)) {
                    continue;
                }
                ArticleInfo.WordLink word = (ArticleInfo.WordLink) item;
                TextView wordView = new TextView(activity);
                wordView.setText(word.word);
                wordView.setPadding(0, 0, 24, 0);
                wordView.setOnClickListener(new ConcernWordClickListener(this, position++, word));
                concernWordsView.addView(wordView);
            }
            // A labels list without any WordLink keeps the row hidden. When labels is missing or
            // is not a List, the row stays hidden from clearBlocks.
            concernWordsView.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        }
        // The debug link is added to adLayout, so it alone is enough to make the ad block visible
        // below.
        if (info.adminDebug != null && !android.support.a.a.AppHelpers.isEmpty(info.adminDebug.webUrl)) {
            TextView linkView = new TextView(activity);
            linkView.setText(info.adminDebug.webTitle);
            linkView.setOnClickListener(new ExternalLinkClickListener(this, info.adminDebug));
            adLayout.addView(linkView);
        }
        if (info.adData != null) {
            addAdViews(info.adData);
        }
        // The ad block shows when hasAd finds any ad field in the info, even if none became a
        // view, or when adLayout holds at least one child, such as the debug link.
        adLayout.setVisibility(hasAd() || adLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        refreshLikeView();
        // A null listener leaves whatever listener actionView got from an earlier bind.
        if (clickListener != null) {
            actionView.setOnClickListener(clickListener);
        }
        // Restyles the related rows that bindItems has just created.
        refreshTheme();
    }

    /**
     * The info's app, mixed and phone ads, each in the detail ad layout of its display_type, as the
     * video page's header lays them out (1 three pictures, 2 the video ad, 3 large picture, 4 group),
     * in their full (not compact) style.
     */
    private void addAdViews(ArticleInfo.AdData ads) {
        // Three fixed slots are tried in this order, and the views stack in the same order. Null
        // slots and items whose isValid() is false are skipped.
        for (AdItem ad : new AdItem[] {ads.videoItem, ads.videoCell, ads.videoCallCell}) {
            if (ad == null || !ad.isValid()) {
                continue;
            }
            // Display types outside 1 to 4 add no view for that ad.
            if (ad.displayType == 1) {
                DetailAdThreePicLayout view = new DetailAdThreePicLayout(activity);
                view.bindData(ad);
                adLayout.addView(view);
            } else if (ad.displayType == 2) {
                DetailAdView view = new DetailAdView(activity);
                // Only the video ad view receives the article. It gets whatever bindArticle
                // stored, which is null if bindArticle has not run.
                view.setArticle(article);
                view.bindData(ad);
                adLayout.addView(view);
            } else if (ad.displayType == 3) {
                DetailAdLargePicLayout view = new DetailAdLargePicLayout(activity);
                view.bindData(ad);
                adLayout.addView(view);
            } else if (ad.displayType == 4) {
                DetailAdGroupPicLayout view = new DetailAdGroupPicLayout(activity);
                view.bindAd(ad);
                adLayout.addView(view);
            }
        }
    }

    /**
     * Only the data-driven blocks are emptied and hidden. titleView, actionView and
     * commentHeaderView keep their state.
     */
    private void clearBlocks() {
        relatedView.removeAllViews();
        relatedView.setVisibility(View.GONE);
        concernWordsView.removeAllViews();
        concernWordsView.setVisibility(View.GONE);
        adLayout.removeAllViews();
        adLayout.setVisibility(View.GONE);
        likeView.setVisibility(View.GONE);
    }

    /**
     * Looks only at the ad fields of the bound info, not at the views that addAdViews actually
     * created.
     */
    public final boolean hasAd() {
        ArticleInfo info = this.articleInfo;
        return info != null && (info.bannerAd != null || info.imageAd != null || info.appAd != null
                || info.mixedAd != null || info.phoneAd != null || info.mediaAd != null
                || info.topAd != null || info.middleAd != null || info.bottomAd != null || info.extraAd != null);
    }

    /** Shows the like count and the number of users that rewarded. */
    public final void refreshLikeView() {
        ArticleInfo info = this.articleInfo;
        if (info == null || info.likeAndRewards == null) {
            likeView.setVisibility(View.GONE);
            return;
        }
        ArticleInfo.LikeAndRewards rewards = info.likeAndRewards;
        // A null reward list counts as zero. For example, 12 likes with 3 reward users show "12 /
        // 3".
        int rewardCount = rewards.rewardUsers != null ? rewards.rewardUsers.size() : 0;
        likeView.setText(rewards.likeCount + " / " + rewardCount);
        // The selected state carries whether the current user liked, for the view's state
        // drawables.
        likeView.setSelected(rewards.userLiked);
        likeView.setVisibility(View.VISIBLE);
    }

    /** A user that has just paid a reward is put first in the reward list. */
    public final void addRewardUser(FeedUser user) {
        ArticleInfo info = this.articleInfo;
        if (user == null || info == null || info.likeAndRewards == null) {
            return;
        }
        // The list is created on first use, so a rewarder can be added even when the server sent
        // none.
        if (info.likeAndRewards.rewardUsers == null) {
            info.likeAndRewards.rewardUsers = new java.util.ArrayList<FeedUser>();
        }
        // Inserting at index 0 puts the newest rewarder first and raises the count shown by
        // refreshLikeView by one. The same user added twice appears twice and counts twice.
        info.likeAndRewards.rewardUsers.add(0, user);
        refreshLikeView();
        // The callback is told after the like row is redrawn, so listeners see the new count.
        if (actionCallback != null) {
            actionCallback.onDataChanged();
        }
    }

    public final void setFooterVisible(boolean visible) {
        commentHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setHeaderVisibility(int visibility) {
        headerLayout.setVisibility(visibility);
    }

    /** The blocks below the content keep the same bottom padding as the scroll view. */
    public final void setScrollPadding(int padding) {
        // The layout call is skipped when the value is unchanged. Only the bottom edge is
        // replaced; the other three paddings are read back and kept.
        if (padding != scrollPadding) {
            scrollPadding = padding;
            headerLayout.setPadding(headerLayout.getPaddingLeft(), headerLayout.getPaddingTop(),
                    headerLayout.getPaddingRight(), padding);
        }
    }

    public final void refreshTheme() {
        // Only children whose tag is a RelatedItemHolder are restyled. Other children of the
        // related list are left alone.
        int count = relatedView.getChildCount();
        for (int i = 0; i < count; i++) {
            Object tag = relatedView.getChildAt(i).getTag();
            if (tag instanceof com.ss.android.article.base.feature.detail2.widget.RelatedItemHolder) {
                ((com.ss.android.article.base.feature.detail2.widget.RelatedItemHolder) tag).refreshTheme();
            }
        }
    }

    /**
     * Related articles count as shown once their block is inside the visible range of the page
     * (window y of its top and bottom).
     */
    public final void reportVisibleRange(int[] range) {
        // Returns early when already reported, when no info is bound, when the related block is
        // hidden, or when no range is given.
        if (range == null || articleInfo == null || relatedView.getVisibility() != View.VISIBLE || relatedReported) {
            return;
        }
        int[] location = new int[2];
        relatedView.getLocationInWindow(location);
        // Only the block's top edge is tested, as a window y in the half-open range [range[0],
        // range[1]). For example, a top at 900 with range {0, 1920} logs once, and a top at 1920
        // does not.
        if (location[1] >= range[0] && location[1] < range[1]) {
            relatedReported = true;
            com.ss.android.common.event.EventLogger.onEvent(activity, "detail", "related_article_show",
                    articleInfo.groupId, itemId);
        }
    }

    public final void onResume() {
        resumed = true;
    }

    public final void onPause() {
        resumed = false;
    }
}
