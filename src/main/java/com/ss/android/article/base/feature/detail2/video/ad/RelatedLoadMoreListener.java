/*
 * Appends the rest of an article detail header's related videos when its load-more row is clicked.
 * Starting at the article info's relatedVideoSection index, it walks the remainder of
 * mixedVideoList and inflates one row per entry into the header's relatedList. Each row is bound
 * by a card chosen by the entry's viewType: 0 gives an article card, 3 gives an ad card, and any
 * other value gives an album card. Every card gets the header's activity, user info, two image
 * loaders and four text sizes. Afterwards the load-more row is hidden and the load-more event is
 * logged.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.AlbumCardView;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

final class RelatedLoadMoreListener implements View.OnClickListener {
    private ArticleInfo info;
    private ArticleDetailHeader host;

    RelatedLoadMoreListener(ArticleDetailHeader host, ArticleInfo info) {
        this.host = host;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        // With no article info or no list container there is nothing to append to, so the method
        // returns and the load-more row stays visible.
        if (info == null || host.relatedList == null) {
            return;
        }
        {
            // Entries before relatedVideoSection are skipped. If the index is at or past the list
            // size, no rows are added, yet the load-more row is still hidden below.
            int startIndex = info.relatedVideoSection;
            for (int i = startIndex; i < info.mixedVideoList.size(); i++) {
                if (info.mixedVideoList.get(i).viewType == 0) {
                    View layout  = host.inflater.inflate(R.layout.e5, host.relatedList, false);
                    View divider = layout.findViewById(R.id.p);
                    // The divider is hidden only for the entry at index 0, and that entry is
                    // reached only when relatedVideoSection is 0.
                    if (i == 0) {
                        divider.setVisibility(View.GONE);
                    }
                    host.relatedList.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final BaseAdCard card = new BaseAdCard(host.activity, host.userInfo, host.imageLoaderOne, host.imageLoaderTwo, host.textSizeOne, host.textSizeTwo, host.textSizeThree, host.textSizeFour);
                    card.bindViews(layout);                    
                    layout.setTag(card);
                    card.subtitle = info.mixedVideoList.get(i).title;
                    // The current article's group id is passed along, or 0 when the header has no
                    // article data.
                    card.bindData(info.mixedVideoList.get(i).card, host.articleData != null?host.articleData.groupId:0, BaseAdCard.layoutType);
                } else if (info.mixedVideoList.get(i).viewType == 3) {
                    View layout  = host.inflater.inflate(R.layout.e5, host.relatedList, false);
                    View divider = layout.findViewById(R.id.p);
                    if (i == 0) {
                        divider.setVisibility(View.GONE);
                    }
                    host.relatedList.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final DetailAdCard adCard = new DetailAdCard(host.activity, host.userInfo, host.imageLoaderOne, host.imageLoaderTwo, host.textSizeOne, host.textSizeTwo, host.textSizeThree, host.textSizeFour);
                    adCard.bindViews(layout);                    
                    v.setTag(adCard);
                    adCard.subtitle = info.mixedVideoList.get(i).title;
                    adCard.logExtra = info.mixedVideoList.get(i).sourceName;
                    adCard.bindAd(info.mixedVideoList.get(i));
                } else {
                    View layout = host.inflater.inflate(R.layout.f8, host.relatedList, false);
                    View divider = layout.findViewById(R.id.p);
                    if (i == 0) {
                        divider.setVisibility(View.GONE);
                    }
                    host.relatedList.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final AlbumCardView card = new AlbumCardView(host.activity, host.userInfo, host.imageLoaderOne, host.imageLoaderTwo, host.textSizeOne, host.textSizeTwo, host.textSizeThree, host.textSizeFour);
                    card.bindViews(layout);
                    v.setTag(card);
                    card.bindAlbum(info.mixedVideoList.get(i).article, host.articleData != null?host.articleData.groupId:0);
                }
            }
        }
        host.relatedMoreRow.setVisibility(View.GONE); 
        EventLogger.logEvent(host.activity, "video", "detail_loadmore_relatedVideo");
    }
}
