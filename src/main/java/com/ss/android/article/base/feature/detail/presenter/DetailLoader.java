/*
 * Owns six AsyncLoader queues for an article detail page and routes each kind of request to one of
 * them: article info, detail by category, detail from a model article, stored detail with model,
 * comment requests and HTML page fetches. Each queue's callback does its work in the background
 * through this class's helpers. It then reports to a DetailLoadListener held through a
 * WeakReference, so results are dropped once that listener is collected. Cached details skip the
 * queues and are posted to the main looper instead. The host drives all queues through onCreate,
 * onResume, pauseAll, cancelAll and onDestroy.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.load.AsyncLoader.LoaderCallback;
import com.ss.android.newmedia.web.HtmlResponse;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class DetailLoader {

    /**
     * The info queue's callback reads these each time a query runs, rather than capturing them
     * when the query is queued.
     */
    public int retryCount;
    public boolean forceReload;
    /**
     * refererUrl and extraParams go to UrlOpener.addHeaders for every HTML fetch; extraParams
     * starts as null.
     */
    public String refererUrl;
    public JSONObject extraParams;
    public long groupId;
    /**
     * Weak, so this loader does not keep the page listener alive; every delivery checks for null
     * first.
     */
    WeakReference<DetailLoadListener> listenerRef;
    /**
     * Field initializers run before the constructor body, so the application context is ready when
     * the constructor gets the database helper.
     */
    Context context = AbstractArticleApplication.getInstance();
    private AsyncLoader groupLoader;
    private AsyncLoader detailByIdLoader;
    public AsyncLoader detailLoader;
    private AsyncLoader actionLoader;
    private AsyncLoader infoLoader;
    private AsyncLoader htmlLoader;
    private ArticleDbHelper dataManager;
    /**
     * Bound to the main looper, so cached details reach the listener on the UI thread.
     */
    private Handler mainHandler;
    private String categoryName;
    private int feedType;

    public interface DetailLoadListener {
        void onArticleInfoLoaded(Article article, ArticleInfo articleInfo);

        void onDetailLoaded(Article article, ArticleExtraInfo articleExtraInfo);

        void onDetailByIdLoaded(String str, Article article, ArticleExtraInfo articleExtraInfo);

        void onDetailWithModel(Article article, com.ss.android.model.Article article2, ArticleExtraInfo articleExtraInfo);

        void onHtmlFetched(String str, long j, HtmlResponse htmlResponse);

        void onActionResult(CommentRequest commentRequest, boolean z);
    }

    /**
     * The callback fields at the end of the class are initialized before this body runs, so each
     * AsyncLoader gets a non-null callback. groupLoader pairs with GroupDetailCallback,
     * detailByIdLoader with ArticleDetailCallback, detailLoader with ArticleDetailByIdCallback,
     * htmlLoader with ActionCallback, infoLoader with ArticleInfoCallback and actionLoader with
     * HtmlFetchCallback.
     */
    public DetailLoader(String categoryName, String refererUrl, long groupId, DetailLoadListener listener, int feedType) {
        this.dataManager = ArticleDbHelper.getInstance(this.context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.feedType = feedType;
        this.categoryName = categoryName;
        this.refererUrl = refererUrl;
        this.extraParams = null;
        this.groupId = groupId;
        this.listenerRef = new WeakReference(listener);
        this.groupLoader = new AsyncLoader(this.groupLoaderCallback);
        this.detailByIdLoader = new AsyncLoader(6, 1, this.detailByIdCallback);
        this.detailLoader = new AsyncLoader(6, 2, this.detailLoaderCallback);
        this.htmlLoader = new AsyncLoader(4, 1, this.htmlLoaderCallback);
        this.infoLoader = new AsyncLoader(4, 1, this.infoLoaderCallback);
        this.actionLoader = new AsyncLoader(6, 1, this.actionLoaderCallback);
    }

    /**
     * Returns null for a null article and also when the query throws, since the exception is
     * swallowed; the listener cannot tell the two apart.
     */
    final ArticleInfo loadArticleInfo(Article article, String category, int retryCount, boolean force) {
        ArticleInfo articleInfo = null;
        if (article != null) {
            String categoryName = this.categoryName;
            try {
                articleInfo = ArticleQueryTask.queryArticleInfo(this.dataManager, article, this.groupId, categoryName, category, this.feedType, retryCount, force);
            } catch (Throwable e) {
            }
        }
        return articleInfo;
    }

    /**
     * A failure is logged under the DetailLoader tag and becomes a null result.
     */
    final ArticleExtraInfo loadArticleDetail(Article article, String category) {
        ArticleExtraInfo articleExtraInfo = null;
        try {
            articleExtraInfo = ArticleQueryTask.fetchArticleDetail(this.dataManager, article, false, category);
        } catch (Throwable e) {
            LogUtil.warnWithTag("DetailLoader", "get article detail exception: " + e);
        }
        return articleExtraInfo;
    }

    /**
     * A null model or a negative groupId returns null without querying, while a groupId of 0 still
     * queries. Exceptions are logged and also yield null.
     */
    final ArticleExtraInfo loadDetailFromModel(com.ss.android.model.Article model, boolean isNight) {
        ArticleExtraInfo articleExtraInfo = null;
        if (model == null || model.groupId < 0) {
            return articleExtraInfo;
        }
        try {
            return ArticleQueryTask.fetchArticleDetail(this.dataManager, model, isNight, null);
        } catch (Throwable e) {
            LogUtil.warnWithTag("DetailLoader", "get article detail exception: " + e);
            return articleExtraInfo;
        }
    }

    /**
     * Both ArticleDetailCallback.onLoaded and DetailDeliveryTask call this, so queued and cached
     * details both arrive through onDetailWithModel.
     */
    final void notifyDetailLoaded(Article article, com.ss.android.model.Article model, ArticleExtraInfo detail) {
        DetailLoadListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onDetailWithModel(article, model, detail);
        }
    }

    /**
     * Reads the stored detail straight from the database helper; any Exception gives null and is
     * not logged.
     */
    final ArticleExtraInfo fetchArticleDetail(com.ss.android.model.Article model, boolean isNightMode) {
        ArticleExtraInfo articleExtraInfo = null;
        try {
            articleExtraInfo = this.dataManager.getArticleDetail(model, isNightMode);
        } catch (Exception e) {
        }
        return articleExtraInfo;
    }

    /**
     * Queues an HTML fetch in which requestId is the URL; itemId comes back unchanged in
     * onHtmlFetched.
     */
    public final void loadWithId(String requestId, long itemId) {
        this.actionLoader.load(requestId, Long.valueOf(itemId), null, null);
    }

    /**
     * Queues a comment request under requestId; its Boolean outcome returns through
     * onActionResult.
     */
    public final void loadAction(String requestId, CommentRequest commentRequest) {
        this.htmlLoader.load(requestId, commentRequest, null, null);
    }

    /**
     * The result arrives in onDetailByIdLoaded together with requestId.
     */
    public final void loadGroupDetail(String requestId, Article appData, com.ss.android.model.Article model) {
        this.groupLoader.load(requestId, appData, model, null);
    }

    /**
     * categoryName here is the per-request category passed to the info query, separate from the
     * category given to the constructor.
     */
    public final void loadArticleInfoById(String requestId, Article appData, String categoryName) {
        this.infoLoader.load(requestId, appData, categoryName, null);
    }

    public final void loadDetailCached(String requestId, Article appData, com.ss.android.model.Article model) {
        // The detail cache is keyed by requestId.
        ArticleExtraInfo detail = android.support.a.a.AppHelpers.getCachedDetail(requestId);
        // A cached detail is delivered directly unless it lacks both the article and its media cell
        if (detail == null || (appData == null && detail.mediaCell == null)) {
            // A cache miss goes to the stored-detail queue, whose result also arrives through
            // onDetailWithModel.
            this.detailByIdLoader.load(requestId, appData, model, null);
        } else {
            // Posting instead of calling the listener directly keeps delivery on the main thread,
            // even when this method is called from another thread.
            this.mainHandler.post(new DetailDeliveryTask(this, appData, model, detail));
        }
    }

    /**
     * Pauses every queue; onResume lets them continue.
     */
    public final void pauseAll() {
        if (this.detailByIdLoader != null) {
            this.detailByIdLoader.pause();
        }
        if (this.groupLoader != null) {
            this.groupLoader.pause();
        }
        if (this.detailLoader != null) {
            this.detailLoader.pause();
        }
        if (this.htmlLoader != null) {
            this.htmlLoader.pause();
        }
        if (this.infoLoader != null) {
            this.infoLoader.pause();
        }
        if (this.actionLoader != null) {
            this.actionLoader.pause();
        }
    }

    /** The page was created: the loaders take requests. */
    public final void onCreate() {
        onResume();
    }

    /** The page came back: paused loaders go on. */
    public final void onResume() {
        if (this.detailByIdLoader != null) {
            this.detailByIdLoader.resume();
        }
        if (this.groupLoader != null) {
            this.groupLoader.resume();
        }
        if (this.detailLoader != null) {
            this.detailLoader.resume();
        }
        if (this.htmlLoader != null) {
            this.htmlLoader.resume();
        }
        if (this.infoLoader != null) {
            this.infoLoader.resume();
        }
        if (this.actionLoader != null) {
            this.actionLoader.resume();
        }
    }

    /** The page ended: every loader stops. */
    public final void onDestroy() {
        stopAll();
    }

    /**
     * The lifecycle methods here do not call this; the host calls it directly.
     */
    public final void cancelAll() {
        if (this.detailByIdLoader != null) {
            this.detailByIdLoader.cancel();
        }
        if (this.groupLoader != null) {
            this.groupLoader.cancel();
        }
        if (this.detailLoader != null) {
            this.detailLoader.cancel();
        }
        if (this.htmlLoader != null) {
            this.htmlLoader.cancel();
        }
        if (this.infoLoader != null) {
            this.infoLoader.cancel();
        }
        if (this.actionLoader != null) {
            this.actionLoader.cancel();
        }
    }

    public final void stopAll() {
        if (this.detailByIdLoader != null) {
            this.detailByIdLoader.stop();
        }
        if (this.groupLoader != null) {
            this.groupLoader.stop();
        }
        if (this.detailLoader != null) {
            this.detailLoader.stop();
        }
        if (this.htmlLoader != null) {
            this.htmlLoader.stop();
        }
        if (this.infoLoader != null) {
            this.infoLoader.stop();
        }
        if (this.actionLoader != null) {
            this.actionLoader.stop();
        }
    }

    /**
     * These instance initializers run in declaration order before the constructor body, even
     * though they sit at the end of the class.
     */
    private LoaderCallback groupLoaderCallback = new GroupDetailCallback(this);
    private LoaderCallback detailByIdCallback = new ArticleDetailCallback(this);
    private LoaderCallback detailLoaderCallback = new ArticleDetailByIdCallback(this);
    private LoaderCallback htmlLoaderCallback = new ActionCallback(this);
    private LoaderCallback infoLoaderCallback = new ArticleInfoCallback(this);
    private LoaderCallback actionLoaderCallback = new HtmlFetchCallback(this);
}
