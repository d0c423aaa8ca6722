/*
 * Fetches web article pages ahead of time while the host is resumed. Articles wait in
 * pendingQueue, an access-ordered map capped at 10 entries. preloadNextArticle removes entries
 * until it finds one that may be preloaded. It then marks loading and passes the URL and article
 * to preloadWorker, an AsyncLoader driven by WebPreloadCallback. The lifecycle methods pause,
 * resume or cancel that worker, and none of the shown methods clears loading, so only one preload
 * runs per set.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WebArticlePreloadHelper implements LifecycleListener {

    Context appContext;

    NetworkMonitor networkMonitor;

    private String userAgent;
    private String webViewUserAgent;
    private AppSettings2 appInstance;

    /**
     * Set only by destroy and never cleared, so a destroyed helper never preloads again.
     */
    private boolean paused = false;
    private boolean resumed = false; // 处于onResume状态时为true，其它状态为false

    /**
     * Holds at most 10 articles, keyed by a long, with an initial table capacity of 16.
     */
    PreloadQueue pendingQueue = new PreloadQueue(10, 16);
    boolean loading = false;
    Article currentPreload = null;

    public WebArticlePreloadHelper(Context context, NetworkMonitor mNetworkMonitor) {
        appContext = context.getApplicationContext();
        networkMonitor = mNetworkMonitor;
        appInstance = AppSettings2.getInstance();
        userAgent = appInstance.getCustomUserAgent(appContext, null);
        webViewUserAgent = UrlOpener.getUserAgent(appContext, (WebView) null);
    }

    public final void destroy() {
        paused = true;
        resumed = false;
        // Cancels queued and running work in the worker; the pending queue itself is kept.
        preloadWorker.cancelAll();
    }

    @Override
    public final void onResume() {
        resumed = true;
        // Resumes the worker, then tries to start the next preload, since resume is the only state
        // in which preloading runs.
        preloadWorker.resumeAll();
        preloadNextArticle();
    }

    public final void onStart() {
        // Clears resumed without touching the worker, so no new preload starts until onResume.
        resumed = false;
    }

    @Override
    public final void onPause() {
        resumed = false;
        preloadWorker.pauseAll();
    }


    /**
     * Declared before preloadWorker on purpose: field initializers run in order, so moving this
     * below would pass a null callback to the loader.
     */
    private AsyncLoader.LoaderCallback<String, Article, Void, Void, Integer> workerCallback = new WebPreloadCallback(this);

    private AsyncLoader<String, Article, Void, Void, Integer> preloadWorker =
            new AsyncLoader<String, Article, Void, Void, Integer>(8, 1, workerCallback);

    /**
     * Sends a gzip request with the article's wap headers. Card-style web articles use the WebView
     * user agent and all others use the app's custom one. Any exception returns AppLog.v() in
     * place of a status code.
     */
    final int requestStatusCode(final Article article, final String url) {
        try {
            final List<Header> headers = new ArrayList<Header>();
            headers.add(new BasicHeader("Accept-Encoding", "gzip"));
            final String uaStr =
                    (article.isWebArticle() && article.isCardStyle()) ? webViewUserAgent : userAgent;
            UrlOpener.addHeaders(headers, uaStr, article.wapHeaders);
            return UrlOpener.request(url, headers).statusCode;
        } catch (Exception e) {
            return AppLog.v();
        }
    }

    final void preloadNextArticle() {
        // Runs only while not destroyed and in the resumed state.
        if (paused || !resumed) {
            return;
        }
        // One preload at a time; an empty queue ends here.
        if (loading || pendingQueue.isEmpty()) {
            return;
        }

        final NetworkType networkType = networkMonitor.networkType;
        // With no known network, or none at all, it returns early and leaves the queue untouched.
        if (networkType == null || networkType == NetworkType.NONE) {
            // 夭折了
            return;
        }

        final long cacheTime = System.currentTimeMillis();
        // Visits entries least recently accessed first. Each one is removed as it is visited, so
        // articles that fail the checks below are dropped from the queue.
        for (final Iterator<Map.Entry<Long, Article>> itr = pendingQueue.entrySet().iterator(); itr.hasNext();) {
            final Map.Entry<Long, Article> preloadEntry = itr.next();
            final Article preloadItem = preloadEntry.getValue();
            itr.remove();

            // An article qualifies if it allows preloading on this network and its last preload
            // was at least 30,000 ms ago. Example: a cacheTime of now minus 10,000 fails and is
            // discarded.
            if (preloadItem.canPreload(networkType) && ((cacheTime - preloadItem.cacheTime) >= 30000)) {
                final String articleUrl = preloadItem.articleUrl;
                if (!UiUtils.isHttpUrl(articleUrl)) {
                    continue;
                }
                // Stamping cacheTime makes a re-queued article wait another 30 s before it can be
                // preloaded again.
                preloadItem.cacheTime = cacheTime;
                currentPreload = preloadItem;
                loading = true;
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("WebArticlePreloadHelper", "preload web type: " + preloadItem.articleUrl);
                }
                preloadWorker.load(articleUrl, preloadItem, null, null);
                // Stops after starting one load; the remaining entries stay queued.
                break;
            }
        }
    }

    // Access-ordered map that evicts the eldest entry once it holds more than mMaxSize items.
    static class PreloadQueue extends LinkedHashMap<Long, Article> {
        private static final long serialVersionUID = -586159710183835312L;

        final int mMaxSize;

        public PreloadQueue(final int maxSize, final int initialCapacity) {
            // The third argument true makes the order follow access, so a get moves an entry to
            // the newest end.
            super(initialCapacity, 0.75f, true);
            mMaxSize = maxSize;

            // Checked only after the superclass is built and mMaxSize is set; a size of 0 or less
            // throws.
            if (maxSize <= 0) {
                throw new IllegalArgumentException("maxSize <= 0");
            }
        }

        @Override
        protected boolean removeEldestEntry(final Map.Entry<Long, Article> eldest) {
            // After each insert the eldest entry is evicted once the size exceeds the cap; for
            // example, the 11th put removes the least recently accessed article.
            return (size() > mMaxSize);
        }
    }
}
