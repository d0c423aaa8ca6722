/*
 * Contract a detail page implements so presenters and the comment dialog can query it. It reports
 * the page type, group id and display mode, says whether to show an ad for an Article, checks an
 * ad action against an int, and receives the video fullscreen controller.
 */
package com.ss.android.article.base.feature.detail2;

import com.ss.android.action.comment.dialog.WriteCommentDialog;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.video.IVideoFullscreen;

public abstract interface DetailView extends WriteCommentDialog.OnCommentSentListener, DetailActionPresenter.ItemProvider
{
  public abstract void setVideoFullscreen(IVideoFullscreen fullscreen);

  public abstract boolean shouldShowAd(Article paramArticle);

  public abstract boolean checkAdAction(Article article, int paramInt);

  public abstract int getPageType();

  public abstract long getGroupId();

  public abstract int getDisplayMode();

  /** A related card was clicked: true when the page opened the item itself. */
  default boolean handleRelatedItemClick(Article article) {
    return false;
  }
}
