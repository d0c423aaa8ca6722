/*
 * Loads an article's detail data and its live stats through a DetailLoader and merges the results
 * into the DetailRequestParams it was built with. The constructor creates the DetailLoader with
 * the params' category and ad id and registers this object as its listener. Each load method
 * stores its callback before starting the request, so the listener method that later fires
 * forwards to the most recently stored callback. Incoming stats are cached by group id, copied
 * into the article, and saved to the database when something changed. Fetched HTML is applied to
 * the web session held in loadTask, which callers must set first.
 */
package com.ss.android.article.base.feature.detail2.loader;

import android.content.Context;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailView;
import com.ss.android.article.base.feature.detail2.article.web.ArticleWebClient;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.UrlUtils;
import com.ss.android.newmedia.web.HtmlResponse;
import com.ss.android.newmedia.util.InfoLRUCache;

public class ArticleDetailLoader implements DetailLoader.DetailLoadListener
{
  private static final String TAG = ArticleDetailLoader.class.getSimpleName();
  /**
   * Set from outside; receives results from onDetailLoaded only, and nothing is forwarded while it
   * is null.
   */
  public ResultCallback<Article, ArticleExtraInfo> modelCallback;
  /**
   * Set from outside; receives each comment action's request and its success flag from
   * onActionResult.
   */
  public ResultCallback<CommentRequest, Boolean> stateCallback;
  private Context context;
  public DetailLoader loader;
  /**
   * Must be set before onHtmlFetched can do anything; while it is null, fetched HTML is ignored.
   */
  public ItemHolder loadTask;
  private DetailRequestParams params;
  private ResultCallback<Article, ArticleExtraInfo> detailListener;
  private InfoLRUCache<Long, ArticleInfo> infoCache;
  private ResultCallback<Article, ArticleInfo> infoListener;

  public ArticleDetailLoader(Context context, DetailRequestParams params)
  {
    this.context = context;
    this.params = params;
    this.loader = new DetailLoader(this.params.category, "", this.params.adId, this, 0);
    this.infoCache = new InfoLRUCache<>(8, 8);
  }

  /**
   * Returns stats that onArticleInfoLoaded has already cached for this group id, or whatever the
   * cache holds when nothing was stored.
   */
  public final ArticleInfo getArticleInfo(long groupId)
  {
    return this.infoCache.get(Long.valueOf(groupId));
  }

  /**
   * Only one info callback is kept, so a second call before the first result arrives redirects
   * that result to the newer callback.
   */
  public final void loadArticleInfo(String key, Article article, String extra, ResultCallback<Article, ArticleInfo> callback)
  {
    this.infoListener = callback;
    this.loader.loadArticleInfoById(key, article, extra);
  }

  /**
   * Replaces the detail callback that onDetailByIdLoaded and onDetailWithModel report to; the
   * cached flag chooses between DetailLoader's cached and group-detail loads.
   */
  public final void loadDetail(String key, Article article, SpipeItem item, boolean cached, ResultCallback<Article, ArticleExtraInfo> callback)
  {
    this.detailListener = callback;
    if (cached)
    {
      this.loader.loadDetailCached(key, article, item);
      return;
    }
    this.loader.loadGroupDetail(key, article, item);
  }

  @Override
  public final void onActionResult(CommentRequest request, boolean success)
  {
    if (this.stateCallback != null)
      this.stateCallback.onResult(request, Boolean.valueOf(success));
  }

  @Override
  public final void onArticleInfoLoaded(Article article, ArticleInfo info)
  {
    // Results for any article object other than the one held in params are dropped; this is an
    // identity check, not an id comparison.
    if ((article == null) || (article != this.params.article))
      return;
    if (info == null)
    {
      long groupId = article.groupId;
      if (LogUtil.isDebugEnabled())
        UIUtils.showToast(this.context, R.drawable.jv, "load info failed: " + groupId);
      return;
    }
    if (LogUtil.isDebugEnabled())
      LogUtil.debugWithTag(TAG, "onArticleInfoLoaded " + info.groupId);
    // The info object is stored before the steps below reset its unchanged fields to -1, false or
    // null.
    this.infoCache.put(Long.valueOf(info.groupId), info);
    // Values that did not change the article are cleared on the info before it is stored
    boolean changed;
    // Example: info.diggCount 5 and article.diggCount 3 gives the article 5; if both are 5,
    // info.diggCount becomes -1. A negative count in the info is never applied.
    if ((info.diggCount >= 0) && (article.diggCount != info.diggCount))
    {
      article.diggCount = info.diggCount;
      changed = true;
    }
    else
    {
      info.diggCount = -1;
      changed = false;
    }
    if ((info.buryCount >= 0) && (article.buryCount != info.buryCount))
    {
      article.buryCount = info.buryCount;
      changed = true;
    }
    else
    {
      info.buryCount = -1;
    }
    // Watch counts only move upward: with 10 on the article and 7 in the info, the article keeps
    // 10 and info.videoWatchCount becomes -1.
    if ((info.videoWatchCount >= 0) && (article.videoWatchCount < info.videoWatchCount))
    {
      article.videoWatchCount = info.videoWatchCount;
      changed = true;
    }
    else
    {
      info.videoWatchCount = -1;
    }
    // A digg or bury vote from the server is applied only when the article has no vote yet, and a
    // digg takes precedence, so info.userBury is always cleared in that case.
    if (info.userDigg)
    {
      if ((!article.userDigg) && (!article.userBury))
      {
        article.userDigg = true;
        changed = true;
      }
      else
      {
        info.userDigg = false;
      }
      info.userBury = false;
    }
    else if (info.userBury)
    {
      if ((!article.userDigg) && (!article.userBury))
      {
        article.userBury = true;
        changed = true;
      }
      else
      {
        info.userBury = false;
      }
    }
    if ((!android.support.a.a.AppHelpers.isEmpty(info.shareUrl)) && (!info.shareUrl.equals(article.shareUrl)))
    {
      article.shareUrl = info.shareUrl;
      changed = true;
    }
    else
    {
      info.shareUrl = null;
    }
    if ((!android.support.a.a.AppHelpers.isEmpty(info.displayUrl)) && (!info.displayUrl.equals(article.displayUrl)))
    {
      article.displayUrl = info.displayUrl;
      changed = true;
    }
    else
    {
      info.displayUrl = null;
    }
    if ((!android.support.a.a.AppHelpers.isEmpty(info.displayTitle)) && (!info.displayTitle.equals(article.displayTitle)))
    {
      article.displayTitle = info.displayTitle;
      changed = true;
    }
    else
    {
      info.displayTitle = null;
    }
    // Deletion hides the article and zeroes its comment count but does not set changed, and the
    // next step skips the database save for deleted items.
    if (info.deleted)
    {
      article.hidden = true;
      article.commentCount = 0;
    }
    if ((info.banComment) && (!article.banComment))
    {
      article.banComment = true;
      changed = true;
    }
    if ((changed) && (!info.deleted))
      ArticleDbHelper.getInstance(this.context).saveArticleStats(info);
    // The listener receives the info with unchanged fields reset, so it can tell which values were
    // updated.
    if (this.infoListener != null)
      this.infoListener.onResult(article, info);
  }

  @Override
  public final void onDetailByIdLoaded(String key, Article article, ArticleExtraInfo extraInfo)
  {
    if (extraInfo != null)
    {
      this.params.detailModel = extraInfo;
      // When the page was opened without an article, the media cell from the response becomes the
      // params' article along with its flags and type.
      if ((this.params.article == null) && (extraInfo.mediaCell != null))
      {
        this.params.article = extraInfo.mediaCell;
        this.params.groupFlags = extraInfo.mediaCell.groupFlags;
        this.params.articleType = extraInfo.mediaCell.articleType;
      }
    }
    // The callback is invoked even when extraInfo is null.
    if (this.detailListener != null)
      this.detailListener.onResult(article, extraInfo);
  }

  @Override
  public final void onDetailLoaded(Article article, ArticleExtraInfo extraInfo)
  {
    if (this.modelCallback != null)
      this.modelCallback.onResult(article, extraInfo);
  }

  @Override
  public final void onDetailWithModel(Article article, com.ss.android.model.Article item, ArticleExtraInfo extraInfo)
  {
    String articleUrl = null;
    String title;
    if (extraInfo != null)
    {
      this.params.detailModel = extraInfo;
      title = extraInfo.title;
      // A repost skips the reload checks below and reports straight away with the article that was
      // passed in.
      if (extraInfo.hasRepost)
      {
        if (this.detailListener != null)
          this.detailListener.onResult(article, extraInfo);
        return;
      }
      // A URL counts as content only when no article was passed and the media cell's type is 1.
      if ((article == null) && (extraInfo.mediaCell != null) && (extraInfo.mediaCell.articleType == 1))
        articleUrl = extraInfo.mediaCell.articleUrl;
      if ((this.params.article == null) && (extraInfo.mediaCell != null))
      {
        this.params.article = extraInfo.mediaCell;
        this.params.groupFlags = extraInfo.mediaCell.groupFlags;
        this.params.articleType = extraInfo.mediaCell.articleType;
      }
    }
    else
    {
      title = null;
    }
    boolean noContent = android.support.a.a.AppHelpers.isEmpty(title) && android.support.a.a.AppHelpers.isEmpty(articleUrl);
    // Without a title or URL, and with the params not flagged, the detail is requested again from
    // the network; item must not be null on this path.
    if ((!this.params.isFlagged()) && (noContent) && (NetworkUtils.isNetworkAvailable(this.context)))
    {
      this.loader.loadGroupDetail(item.getItemKey(), article, item);
    }
    else if ((this.params.isFlagged()) && ((extraInfo == null) || (!extraInfo.hasGallery())))
    {
      // Flagged params with no gallery data are reloaded while online; offline, whatever is
      // already held is reported.
      if (NetworkUtils.isNetworkAvailable(this.context))
        this.loader.loadGroupDetail(item.getItemKey(), article, item);
      else if (this.detailListener != null)
        this.detailListener.onResult(this.params.article, extraInfo);
    }
    else if (this.detailListener != null)
    {
      // Reports params.article, which may have just been filled from the media cell, instead of
      // the article passed in.
      this.detailListener.onResult(this.params.article, extraInfo);
    }
  }

  @Override
  public final void onHtmlFetched(String url, long groupId, HtmlResponse response)
  {
    String pageUrl = null;
    if (this.loadTask == null)
      return;
    ItemHolder holder = this.loadTask;
    if ((android.support.a.a.AppHelpers.isEmpty(url)) || (response == null))
      return;
    DetailViewState viewState = holder.session.articleHolder;
    if (viewState == null)
      return;
    Article article = holder.session.articleParams.article;
    // Stops unless the response belongs to the session's current article and
    // ArticleWebClient.isHostAlive holds for the session.
    if ((article == null) || (article.groupId != groupId) || (!ArticleWebClient.isHostAlive(holder.session)))
      return;
    holder.session.redirectInfo = response;
    String redirectUrl;
    // The body is used as a redirect target only for a 200 response whose content does not match
    // the URL, while the URL does match the article's own articleUrl.
    if ((response.statusCode == 200) && (response.content != null) && (!UrlUtils.matches(url, response.content)) && (UrlUtils.matches(url, article.articleUrl)))
      redirectUrl = response.content;
    else
      redirectUrl = null;
    // The page is built only when the session's retryCount is exactly 2; any other value just
    // resets it to 0.
    if (holder.session.retryCount == 2)
    {
      boolean mini;
      if (article.isWebArticle())
      {
        pageUrl = article.articleUrl;
        mini = article.isMiniArticle();
        if (redirectUrl != null)
          pageUrl = redirectUrl;
      }
      else
      {
        mini = false;
      }
      if (!android.support.a.a.AppHelpers.isEmpty(pageUrl))
      {
        // URL handling by the interaction helper runs only for non-ad pages, where adId is 0 or
        // below.
        if (holder.session.articleParams.adId <= 0L)
          holder.session.interactionHelper.handleUrl(pageUrl);
        if (ArticleWebClient.isHostAttached(holder.session))
          ((ArticleDetailView)ArticleWebClient.presenterOf(holder.session)).buildItemUrl(viewState, pageUrl, mini);
      }
      holder.session.retryCount = 0;
    }
    else
    {
      holder.session.retryCount = 0;
    }
  }

  /**
   * Wraps the web session that onHtmlFetched reads the view state, params and retry count from.
   */
  public static final class ItemHolder
  {
    public ArticleWebClient session;

    public ItemHolder(ArticleWebClient session)
    {
      this.session = session;
    }
  }

  /**
   * Two-value callback used for the detail, info and comment-action results.
   */
  public interface ResultCallback<T1, T2>
  {
    void onResult(T1 first, T2 second);
  }
}
