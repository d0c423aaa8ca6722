/*
 * Runs the background loads behind an answer detail page and reports results to a listener held
 * through a weak reference. Four AsyncLoader instances are each paired with a callback object.
 * feedLoader fetches through ArticleDetailFetcher, detailLoader reads from ArticleDbHelper,
 * favorLoader runs a CommentRequest, and infoLoader is paired with AnswerCallbackAdapter. The
 * callbacks call back into the loadArticle… and loadDetailFromSource methods on the background
 * side and into the listener when done. loadDetail first tries a cached detail and, on a hit,
 * posts it through the message handler instead of starting a load.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.Context;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.feed.presenter.ArticleDetailFetcher;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader;

import java.lang.ref.WeakReference;

public final class AnswerDetailLoader
{
  /**
   * The names are crossed: this FeedLoaderCallback drives feedLoader, while feedDetailCallback, a
   * DetailLoaderCallback, drives detailLoader.
   */
  private AsyncLoader.LoaderCallback<String, Article, com.ss.android.model.Article, Void, ArticleExtraInfo> detailFetchCallback = new FeedLoaderCallback(this);
  private String categoryName;
  /**
   * Application context, shared by dbHelper and FavorLoaderCallback, so the loader holds no
   * reference to an activity.
   */
  Context context = AbstractArticleApplication.getAppContext();
  private ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(this.context);
  AsyncLoader<String, Article, com.ss.android.model.Article, Void, ArticleExtraInfo> detailLoader;
  private AsyncLoader.LoaderCallback<String, Article, com.ss.android.model.Article, Void, ArticleExtraInfo> feedDetailCallback = new DetailLoaderCallback(this);
  AsyncLoader<String, Article, com.ss.android.model.Article, Void, ArticleExtraInfo> feedLoader;
  AsyncLoader<String, CommentRequest, Void, Void, Boolean> favorLoader;
  private AsyncLoader.LoaderCallback<String, CommentRequest, Void, Void, Boolean> favorCallback = new FavorLoaderCallback(this);
  private MessageHandler handler;
  AsyncLoader<String, Article, String, Void, ArticleInfo> infoLoader;
  private AsyncLoader.LoaderCallback<String, Article, String, Void, ArticleInfo> infoCallback = new AnswerCallbackAdapter(this);
  private String logPb;
  /**
   * Weak so the presenter can be collected while loads are pending; every delivery reads it and
   * drops the result if it is gone.
   */
  WeakReference<DetailLoader.DetailLoadListener> presenterRef;
  private String sourceName;
  
  public AnswerDetailLoader(DetailLoader.DetailLoadListener paramDetailLoadListener, MessageHandler paramMessageHandler, String paramString1, String paramString2, String paramString3)
  {
    this.handler = paramMessageHandler;
    this.sourceName = paramString1;
    this.categoryName = paramString2;
    this.logPb = paramString3;
    this.presenterRef = new WeakReference<>(paramDetailLoadListener);
    // The callbacks come from field initializers, which run before this body, so each loader
    // receives a non-null callback.
    this.feedLoader = new AsyncLoader<>(this.detailFetchCallback);
    this.detailLoader = new AsyncLoader<>(6, 1, this.feedDetailCallback);
    this.infoLoader = new AsyncLoader<>(4, 1, this.infoCallback);
    this.favorLoader = new AsyncLoader<>(4, 1, this.favorCallback);
  }
  
  /**
   * Hands a detail that was already at hand to the listener, as a finished detail load would.
   */
  static void deliverDetail(AnswerDetailLoader loader, Article article, com.ss.android.model.Article item, ArticleExtraInfo detail)
  {
    // A collected listener means the detail is silently dropped.
    DetailLoader.DetailLoadListener listener = loader.presenterRef.get();
    if (listener != null) {
      listener.onDetailWithModel(article, item, detail);
    }
  }
  /**
   * Returns null for a null article or when the query throws; every Throwable is swallowed, so a
   * failed lookup looks the same as no info.
   */
  final ArticleInfo loadArticleInfo(Article paramArticle, String paramString)
  {
    ArticleInfo localArticleInfo = null;
    try
    {
      if (paramArticle != null) {
        localArticleInfo = ArticleDetailFetcher.queryArticleInfo(this.dbHelper, paramArticle, paramString, this.sourceName, this.categoryName, this.logPb);
      }
    }
    catch (Throwable localThrowable) {}
    return localArticleInfo;
  }
  
  /**
   * A null item or a negative groupId returns null without touching the database. Failures are
   * logged and also give null. The boolean passes straight to fetchArticleDetail, and
   * FeedLoaderCallback sets it when no feed article was supplied.
   */
  final ArticleExtraInfo loadArticleDetail(com.ss.android.model.Article paramArticle, boolean paramBoolean)
  {
    if ((paramArticle == null) || (paramArticle.groupId < 0L)) {
      return null;
    }
    try
    {
      return ArticleDetailFetcher.fetchArticleDetail(this.dbHelper, paramArticle, paramArticle.groupId, this.categoryName, paramBoolean);
    }
    catch (Throwable localThrowable)
    {
      LogUtil.warnWithTag("AnswerDetailLoader", "get article detail exception: " + localThrowable);
    }
    return null;
  }
  
  /**
   * Queues the request on favorLoader under the given key; FavorLoaderCallback runs it and reports
   * the Boolean outcome through onActionResult.
   */
  public final void loadFavorStatus(String paramString, CommentRequest paramCommentRequest)
  {
    this.favorLoader.load(paramString, paramCommentRequest, null, null);
  }
  
  /**
   * The result reaches the listener's onDetailByIdLoaded through FeedLoaderCallback, keyed by the
   * same string.
   */
  public final void loadFeed(String paramString, Article paramArticle, com.ss.android.model.Article paramArticle1)
  {
    this.feedLoader.load(paramString, paramArticle, paramArticle1, null);
  }
  
  /**
   * Only Exception is caught here, while the two methods above catch Throwable; a failed read
   * returns null.
   */
  final ArticleExtraInfo loadDetailFromSource(com.ss.android.model.Article paramArticle, boolean paramBoolean)
  {
    ArticleExtraInfo localArticleExtraInfo = null;
    try
    {
      localArticleExtraInfo = this.dbHelper.getArticleDetail(paramArticle, paramBoolean);
    }
    catch (Exception localException) {}
    return localArticleExtraInfo;
  }
  
  public final void loadDetail(String paramString, Article paramArticle, com.ss.android.model.Article paramArticle1)
  {
    ArticleExtraInfo localArticleExtraInfo = android.support.a.a.AppHelpers.getCachedDetail(paramString);
    // a cached detail is used unless both the item and its media cell are missing
    if ((localArticleExtraInfo != null) && ((paramArticle != null) || (localArticleExtraInfo.mediaCell != null)))
    {
      // For example, a cache hit with a null feed article but a set mediaCell still takes this
      // path, and no background load is started.
      this.handler.post(new DetailLoadRunnable(this, paramArticle, paramArticle1, localArticleExtraInfo));
      return;
    }
    // On a miss, DetailLoaderCallback reads the detail from the database, passing true as the flag
    // when the feed article is null.
    this.detailLoader.load(paramString, paramArticle, paramArticle1, null);
  }
}
