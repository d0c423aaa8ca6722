/*
 * Click listener tied to the answer detail fragment that looks at the fragment's loaded
 * detailModel when tapped.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;

final class ArticleInfoClickListener
  implements View.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  ArticleInfoClickListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (this.fragment.detailModel != null)
    {
      ArticleExtraInfo localArticleExtraInfo = this.fragment.detailModel;
    }
  }
}
