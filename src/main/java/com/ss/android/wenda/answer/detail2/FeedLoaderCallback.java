/*
 * Background half of AnswerDetailLoader.feedLoader. It fetches a detail through the owner's
 * loadArticleDetail and hands the key, feed article and detail to the listener's
 * onDetailByIdLoaded. Unlike DetailLoaderCallback, it does not pass the item on.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader;

final class FeedLoaderCallback
  implements AsyncLoader.LoaderCallback
{
  private AnswerDetailLoader owner;
  
  FeedLoaderCallback(AnswerDetailLoader paramAnswerDetailLoader)
  {
    this.owner = paramAnswerDetailLoader;
  }
  
  @Override
  public final Object loadInBackground(Object paramObject1, Object paramObject2, Object paramObject3)
  {
    Article localArticle = (Article)paramObject2;
    com.ss.android.model.Article localArticle1 = (com.ss.android.model.Article)paramObject3;
    // The flag is true when no feed article was given. A null item or a negative groupId yields
    // null, which onLoaded still delivers.
    return this.owner.loadArticleDetail(localArticle1, localArticle == null);
  }
  
  @Override
  public final void onLoaded(Object paramObject1, Object paramObject2, Object paramObject3, Object paramObject4)
  {
    String str = (String)paramObject1;
    Article localArticle = (Article)paramObject2;
    ArticleExtraInfo localArticleExtraInfo = (ArticleExtraInfo)paramObject4;
    DetailLoader.DetailLoadListener localDetailLoadListener = this.owner.presenterRef.get();
    if (localDetailLoadListener != null) {
      localDetailLoadListener.onDetailByIdLoaded(str, localArticle, localArticleExtraInfo);
    }
  }
}
