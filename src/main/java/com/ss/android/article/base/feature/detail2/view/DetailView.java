/*
 * Declares the common contract of detail screens beyond BaseView: access to the activity, its
 * helper and presenter, the page style and title, the article info, footer visibility and back
 * handling.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.app.Activity;

import com.ss.android.account.mvp.BaseView;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail2.DetailPageView;
import com.ss.android.common.app.ActivityHelper;

public abstract interface DetailView
  extends BaseView
{
  public abstract Activity getActivity();

  public abstract void setFooterVisible(boolean paramBoolean);

  public abstract int getStyle();

  public abstract void handleBackAction();

  public abstract ActivityHelper getActivityHelper();

  public abstract DetailPageView getPresenter();

  public abstract String getDetailTitle();

  public abstract ArticleInfo getArticleInfo();
}
