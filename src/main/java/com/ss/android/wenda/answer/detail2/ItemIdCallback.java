/*
 * Receives an item id for sharing and, while the activity is still around, shares it with the
 * detail model's title, or with a null title before the detail has loaded.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.share.ArticleShareHelper;

final class ItemIdCallback
  implements ArticleShareHelper.ItemIdCallback
{
  private AnswerDetailFragment fragment;
  
  ItemIdCallback(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onItemId(long paramLong)
  {
    if (!this.fragment.isActivityGone())
    {
      String str = this.fragment.detailModel != null ? this.fragment.detailModel.title : null;
      AnswerDetailFragment.shareItem(this.fragment, paramLong, str);
    }
  }
}
