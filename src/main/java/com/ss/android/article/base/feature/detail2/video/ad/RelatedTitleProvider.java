/*
 * Supplies a key string for each position of an article detail header's related list, taken from
 * whichever list in the header's article info matches listType. The constructor fixes listType at
 * 8, so the mixed video list is the one consulted. For a position inside that list whose card is
 * non-null, the key is built from the card's group id, item id and video id. Positions the chosen
 * list cannot answer fall back to the superclass's text.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.support.a.a.AppHelpers;
import android.text.TextUtils;

import java.util.List;

import com.ss.android.article.base.feature.app.provider.PositionTextProvider;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.FeedCell;
import com.ss.android.article.base.feature.model.LinkInfo;

final class RelatedTitleProvider extends PositionTextProvider {
    private boolean useAltTitle;
    private ArticleDetailHeader owner;
    private int listType;

    RelatedTitleProvider(ArticleDetailHeader owner, String key) {
        super(key, 8, (byte) 0);
        this.owner = owner;
        this.listType = 8;
        useAltTitle = true;
    }

    @Override
    protected final String getDisplayText(int position) {
        String text = null;
        List<Article>  normalList = null;
        List<LinkInfo> wendaList = null;
        List<FeedCell> videoList = null;
        if (owner.articleInfo != null) {
            // Types 8 and 11 share the mixed video list. Types without a case leave all three
            // lists null.
            switch (listType) {
                case 11:
                case 8:
                    videoList = owner.articleInfo.mixedVideoList;
                    break;
                case 9:
                    normalList = owner.articleInfo.relatedNewsList;
                    break;
                case 10:
                    normalList = owner.articleInfo.relatedGalleryList;
                    break;
                case 17:
                    wendaList = owner.articleInfo.relatedWendaList;
                    break;
                default:
                    break;
            }
        }
        // For the normal lists, a group id above 1 yields the composite key. Otherwise the
        // open-page URL is used, then the open URL, then the superclass text.
        if (position >= 0 && normalList != null && position < normalList.size()) {
            Article article = normalList.get(position);
            if (article != null) {
                if (article.groupId > 1) {
                    text = AppHelpers.relatedVideoKey(article.groupId, article.itemId, useAltTitle ? article.videoId : null);
                } else {
                    if (!TextUtils.isEmpty(article.openPageUrl)) {
                        text = article.openPageUrl;
                    } else {
                        text = article.openUrl;
                    }
                    if (TextUtils.isEmpty(text)) {
                        text = super.getDisplayText(position);
                    }
                }
            } else {
                text = super.getDisplayText(position);
            }
        } else {
            text = super.getDisplayText(position);
        }
        // The question-and-answer and video checks run after the normal-list branch and overwrite
        // its result when they match, so the superclass text computed above is discarded for those
        // types.
        if (listType == 17 && wendaList != null && position < wendaList.size()) {
            LinkInfo info = wendaList.get(position);
            if (info != null) {
                text = info.endTime + "_" + info.startTime;
            }
        }
        if ((listType == 8 || listType == 11) && videoList != null && position < videoList.size()) {
            Article article = videoList.get(position).card;
            if (article != null) {
                text = AppHelpers.relatedVideoKey(article.groupId, article.itemId, useAltTitle ? article.videoId : null);
            }
        }
        return text;
    }
}
