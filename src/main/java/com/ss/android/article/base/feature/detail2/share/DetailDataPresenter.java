/*
 * Keeps a reference to the shared detail request state so that ArticleDetailPresenter's logging
 * can read the source, category and item ids from it.
 */
package com.ss.android.article.base.feature.detail2.share;

import android.content.Context;

import com.ss.android.article.base.feature.detail2.presenter.DetailInteractor;
import com.ss.android.account.mvp.BaseView;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;

public final class DetailDataPresenter extends DetailInteractor<BaseView> {
   public DetailRequestParams detailState;

   public DetailDataPresenter(Context context, DetailRequestParams detailState) {
      super(context);
      this.detailState = detailState;
   }
}
