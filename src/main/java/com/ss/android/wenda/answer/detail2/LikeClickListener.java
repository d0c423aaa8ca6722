/*
 * Like button handler that logs a like event and asks the fragment to set the like state to the
 * opposite of the current one.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;

final class LikeClickListener
  implements View.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  LikeClickListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    DetailViewState localDetailViewState = this.fragment.pageViews;
    // Taps before the view state or its article info exist are ignored, with no event logged. For
    // example, isUserLiked true requests false.
    if (localDetailViewState != null)
    {
      ArticleInfo localArticleInfo = localDetailViewState.infoHolder.articleInfo;
      if (localArticleInfo != null)
      {
        AnswerDetailFragment.sendSimpleEvent(this.fragment, "like");
        AnswerDetailFragment.onLikeClicked(this.fragment, !localArticleInfo.isUserLiked());
      }
    }
  }
}
