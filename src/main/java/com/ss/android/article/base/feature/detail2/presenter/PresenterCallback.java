/*
 * Receives the loader result for ArticleDetailPresenter and picks the view update. An article
 * whose extra info reports a repost goes to onArticleLoaded, and any other result, including a
 * null extra, shows the detail content with false.
 */
package com.ss.android.article.base.feature.detail2.presenter;

import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;
import com.ss.android.article.base.feature.model.Article;

final class PresenterCallback implements ArticleDetailLoader.ResultCallback {
   private ArticleDetailPresenter presenter;

   PresenterCallback(ArticleDetailPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onResult(Object result, Object extra) {
      Article article = (Article)result;
      ArticleExtraInfo extraInfo = (ArticleExtraInfo)extra;
      if(extraInfo != null && extraInfo.hasRepost) {
         if(this.presenter.isViewAttached()) {
            this.presenter.view.onArticleLoaded(article);
         }
      } else if(this.presenter.isViewAttached()) {
         this.presenter.view.showDetailContent(false);
      }

   }
}
