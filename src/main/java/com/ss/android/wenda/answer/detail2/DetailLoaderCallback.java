/*
 * Background half of AnswerDetailLoader.detailLoader. It reads a detail from the local database
 * through the owner and, once loaded, passes the feed article, item and detail to the owner's
 * weakly held listener through onDetailWithModel.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader;

final class DetailLoaderCallback
  implements AsyncLoader.LoaderCallback
{
  private AnswerDetailLoader owner;
  
  DetailLoaderCallback(AnswerDetailLoader paramAnswerDetailLoader)
  {
    this.owner = paramAnswerDetailLoader;
  }
  
  @Override
  public final Object loadInBackground(Object paramObject1, Object paramObject2, Object paramObject3)
  {
    Article localArticle = (Article)paramObject2;
    com.ss.android.model.Article localArticle1 = (com.ss.android.model.Article)paramObject3;
    // The first argument, the key, is not used here. The flag is true exactly when no feed article
    // was passed and is forwarded to ArticleDbHelper.getArticleDetail.
    return this.owner.loadDetailFromSource(localArticle1, localArticle == null);
  }
  
  @Override
  public final void onLoaded(Object paramObject1, Object paramObject2, Object paramObject3, Object paramObject4)
  {
    Article localArticle = (Article)paramObject2;
    com.ss.android.model.Article localArticle1 = (com.ss.android.model.Article)paramObject3;
    ArticleExtraInfo localArticleExtraInfo = (ArticleExtraInfo)paramObject4;
    // If the listener was collected the result is dropped; a null detail from a failed read is
    // still delivered when the listener is present.
    DetailLoader.DetailLoadListener localDetailLoadListener = this.owner.presenterRef.get();
    if (localDetailLoadListener != null) {
      localDetailLoadListener.onDetailWithModel(localArticle, localArticle1, localArticleExtraInfo);
    }
  }
}
