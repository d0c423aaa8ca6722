/*
 * Declares what an article detail screen adds to DetailView for its presenter: refreshing its
 * title and tool bars, binding an article, toggling loading and content, and activity operations
 * such as starting activities, setting a result and finishing.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.content.Intent;

import com.ss.android.article.base.feature.model.Article;

public abstract interface ArticleDetailView
  extends DetailView
{
  public abstract void refreshToolBar();

  public abstract void refreshTitleBar();

  public abstract void bindArticle(Article paramArticle);

  public abstract void finish();

  public abstract void showContent();

  public abstract void setLoading(boolean paramBoolean);

  public abstract void startActivity(Intent paramIntent);

  public abstract void setResult(int paramInt, Intent paramIntent);

  public abstract String getPackageName();

  public abstract boolean isTaskRoot();
}
