/*
 * Handles the like button on the article detail. Each click is logged. If the user has not liked
 * the article yet, the like is applied locally to both the ArticleInfo and the Article, posted on
 * the event bus, sent as an item action and shown in the like view. If the article is already
 * liked, only a toast is shown and nothing is undone.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.event.EventBus;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.like.LikeInfo;
import com.ss.android.newmedia.BaseAppData;

final class LikeClickListener implements View.OnClickListener {
    private NewArticleDetailFragment fragment;

    LikeClickListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onClick(View v) {
        DetailViewState viewState = this.fragment.viewState;
        if (viewState != null) {
            ArticleInfo articleInfo = viewState.viewBinder.articleInfo;
            if (articleInfo != null) {
                this.fragment.logAction("like");
                NewArticleDetailFragment fragment = this.fragment;
                // The target state is the inverse of the current one, so like is true only when
                // the user has not liked yet.
                boolean like = !articleInfo.isUserLiked();
                DetailViewState currentState = fragment.viewState;
                // The view state is read from the fragment again. The rest works on the binder's
                // current article and info and stops if either one is null.
                if (currentState != null) {
                    ArticleInfo currentInfo = currentState.viewBinder.articleInfo;
                    Article article = currentState.viewBinder.article;
                    if (article != null && currentInfo != null) {
                        if (like) {
                            // Count and flag are updated on both models before the event is built,
                            // so likeInfo carries the new values: a count of 41 becomes 42, with
                            // liked set to 1.
                            currentInfo.incrementLikeCount();
                            article.likeCount++;
                            article.userLike = true;
                            currentInfo.setUserLiked(true);
                            long extraId = fragment.detailParams.adId;
                            LikeInfo likeInfo = new LikeInfo();
                            likeInfo.liked = article.userLike ? 1 : 0;
                            likeInfo.likeCount = article.likeCount;
                            // The event carries the article's groupId and the new like info, so
                            // listeners can update their own copies.
                            EventBus.post(BaseAppData.likeChangedEvent, BaseAppData.likeChangedEvent,
                                    Long.valueOf(article.groupId), likeInfo);
                            if (article != null) {
                                fragment.actionHelper.sendItemAction(18, article, extraId);
                            }
                            // The like view is refreshed last, after both models hold the new
                            // state.
                            currentState.viewBinder.refreshLikeView();
                        } else {
                            fragment.showToast(0, R.string.o6);
                        }
                    }
                }
            }
        }
    }
}
