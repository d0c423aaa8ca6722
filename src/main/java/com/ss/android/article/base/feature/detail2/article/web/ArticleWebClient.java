/*
 * Drives the article detail web view for the detail screen. Page lifecycle callbacks from the web
 * view arrive here, update the shared DetailViewState and its scroll tracker, and are forwarded to
 * the attached ArticleDetailView. When a page finishes loading from the bundled asset path or from
 * the article's own web URL, cached article info is either injected into the page as script or
 * refreshed through ArticleDetailLoader, whose answer comes back through ArticleInfoCallback2.
 * shouldOverrideUrl routes the URLs the page tries to open: the custom scheme is dispatched by
 * host to image, video, search, profile and bridge handlers, web URLs load in place, and other
 * schemes go to the app's URL opener. onCreate must run before any bridge-dependent call, because
 * it builds the JS bridge and the interaction helpers.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import com.ss.android.article.base.feature.detail2.presenter.AbsDetailPresenter;
import com.ss.android.article.base.feature.detail2.presenter.DetailInteractor;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.databinding.PresenterCallback;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.view.ActivityInteractor;
import com.ss.android.article.base.feature.detail.view.DefaultInteractionHelper;
import com.ss.android.article.base.feature.detail.view.InteractionHelper;
import com.ss.android.article.base.feature.detail2.DetailWebHandler;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailView;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge.ContentListener;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader.ResultCallback;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.WebViewLoader;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.intercept.UrlInterceptor;
import com.ss.android.newmedia.web.HtmlResponse;
import com.ss.android.newmedia.share.WebJsBridge.GalleryListener;
import com.ss.android.newmedia.share.WebJsBridge.ParamsProvider;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.webview.WebViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view callback checks isViewAttached first, so events that arrive after the view detaches
 * are dropped rather than forwarded. The class also answers the bridge's parameter and gallery
 * requests through ParamsProvider and GalleryListener.
 */
public class ArticleWebClient extends DetailInteractor<ArticleDetailView> implements DetailWebHandler,
        ParamsProvider, GalleryListener {
    private static final String TAG = ArticleWebClient.class.getName();
    /**
     * Request state for the current article. Its article may be null, and many steps below return
     * early or skip work in that case.
     */
    public DetailRequestParams articleParams;
    /**
     * Shared view state. Scripts are injected into its header web view, and its scrollTracker
     * receives the page lifecycle events.
     */
    public DetailViewState articleHolder;
    public DetailJsBridge jsBridge;
    AppSettings2 appData;
    public int retryCount = 0;
    /**
     * Redirect record. When set, onPageFinished accepts its targetUrl as the article page and
     * injects its originUrl into the page, and interceptRequest hands it back only for a request
     * matching originUrl.
     */
    public HtmlResponse redirectInfo;
    public InteractionHelper interactionHelper;
    public ActivityInteractor activityInteractor;
    /** The page's chrome client, when one is set: it takes the file chooser's activity result. */
    public com.ss.android.newmedia.webview.BaseWebChromeClient resultHandler;
    /**
     * Stores the web load timestamps that onPageFinished writes.
     */
    private ArticleDbHelper sessionManager;
    /**
     * Notified when the page signals domReady, and also handed to the JS bridge in onCreate.
     */
    private ContentListener contentListener;
    /**
     * Source of cached ArticleInfo, and the loader used to refresh it when it is stale.
     */
    public ArticleDetailLoader articleInfoLoader;

    public ArticleWebClient(Context context, DetailRequestParams params, DetailViewState holder,
            ArticleDetailLoader loader, ContentListener l) {
        super(context);
        articleParams = params;
        appData = AppSettings2.getInstance();
        sessionManager = ArticleDbHelper.getInstance(context);
        articleHolder = holder;
        articleInfoLoader = loader;
        this.contentListener = l;
    }

    /**
     * Gallery requests from the JS bridge reach the view only while it is attached; the images and
     * the start index pass through unchanged.
     */
    @Override
    public final void onImagesSelected(List<ImageInfo> imageInfos, int index) {
        if (isViewAttached()) {
            detailView.onImagesReady(imageInfos, index);
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Full-screen custom views from the chrome client are handed to the view together with
        // their callback, and only while the view is attached.
        if (isViewAttached()) {
            detailView.onShowCustomView(view, callback);
        }
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        if (isViewAttached()) {
            detailView.onWebProgress(webView, newProgress);
        }
    }

    @Override
    public final void onHideCustomView() {
        if (isViewAttached()) {
            detailView.onHideCustomView();
        }
    }

    @Override
    public final void onCreate(Bundle params, Bundle savedInstanceState) {
        super.onCreate(params, savedInstanceState);
        interactionHelper = new DefaultInteractionHelper(this);
        // A fragment host is preferred. Otherwise the context itself must be an Activity, and any
        // other context fails here at creation rather than later.
        if (detailView.getFragment() != null) {
            activityInteractor = new ActivityInteractor(detailView.getFragment(), this);
        } else if (context instanceof Activity) {
            activityInteractor = new ActivityInteractor((Activity) context, this);
        } else {
            throw new RuntimeException("DetailWebInteractor's context must be Activity for now.");
        }
        // The bridge works on the header web view and calls back into this object for gallery
        // events and request parameters, so the view state must already be set.
        jsBridge = new DetailJsBridge(appData, context);
        jsBridge.setWebView(articleHolder.header);
        ((com.ss.android.newmedia.share.WebJsBridge) jsBridge).galleryListener = this;
        jsBridge.paramsProvider = this;
        jsBridge.setContentListener(contentListener);
    }

    @Override
    public final void onPageStarted(WebView webView, String url) {
        // The scroll tracker hears about page starts only for ad pages, where adId is positive and
        // an article is present.
        if (isViewAttached() && articleHolder != null && articleParams.article != null && articleParams.adId > 0) {
            articleHolder.scrollTracker.onPageStarted(webView, url, false, url);
        }
    }

    @Override
    public final void onError(int code, String desc) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag(TAG, "onReceivedError " + code + " " + desc);
        }
        // Errors are logged when debug logging is on, but they reach the scroll tracker only while
        // the view is attached.
        if (isViewAttached() && articleHolder != null) {
            articleHolder.scrollTracker.onError(code);
        }
    }

    @Override
    public final void onReceivedTitle(final WebView webView, final String title) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag(TAG, "onPageStarted " + title + " " + webView.getOriginalUrl());
        }
        if (articleHolder != null) {
            // A new title means a page is loading, so the loaded flag stays cleared until
            // onPageFinished sets it again.
            articleHolder.hasLoaded = false;
            if (articleParams.article != null) {
                // slideUpOriginView is true when the toggle is unchecked.
                boolean slideUpOriginView = !articleHolder.isToggleChecked();
                // When the title carries the bundled asset prefix, the title itself is passed as
                // the page URL. Otherwise the tracker gets the article's own articleUrl, so a
                // remote page reports the article URL rather than its title.
                if (title.startsWith("file:///android_asset/article/")) {
                    articleHolder.scrollTracker.onPageLoadStarted(webView, title, slideUpOriginView, title);
                } else {
                    articleHolder.scrollTracker.onPageLoadStarted(webView, title, slideUpOriginView,
                            articleParams.article.articleUrl);
                }
                if (isViewAttached()) {
                    detailView.onWebViewReady2(webView);
                }
            }
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (isViewAttached()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.verboseWithTag(TAG, "onPageFinished " + url);
            }
            // Blank pages and null URLs end here, so the tracker, sharing and info refresh never
            // run for them.
            if (url == null || url.equals("about:blank")) {
                return;
            }
            if (articleHolder == null || articleParams.article == null) {
                return;
            }
            boolean hasLocalData = false;
            boolean hasCache = false;
            // Pages served from the bundled asset path count as both local data and cache, which
            // later allows the context div to be inserted.
            if (url.startsWith("file:///android_asset/article/")) {
                articleHolder.hasLoaded = true;
                hasLocalData = true;
                hasCache = true;
            } else if (UiUtils.isHttpUrl(url)) {
                articleHolder.hasLoaded = true;
                if (articleParams.article.isWebArticle()) {
                    String originalUrl = webView.getOriginalUrl();
                    // A remote page counts as cached only for web articles, and only when the
                    // loaded URL, the web view's original URL or the redirect target matches the
                    // article URL. In that case the current time is stored on the article and
                    // saved twice, once with each flag value.
                    if (UrlOpener.matchesUrl(articleParams.article.articleUrl, url)
                            || UrlOpener.matchesUrl(articleParams.article.articleUrl, originalUrl)
                            || (redirectInfo != null && UrlOpener.matchesUrl(
                            redirectInfo.targetUrl, url)))
                    {
                        final long ts = System.currentTimeMillis();
                        articleParams.article.offlineSize = ts;
                        articleParams.article.updateTime2 = ts;
                        sessionManager.saveWebLoadTime(articleParams.article.groupId,
                                articleParams.article.itemId, ts, true);
                        sessionManager.saveWebLoadTime(articleParams.article.groupId,
                                articleParams.article.itemId, ts, false);
                        hasCache = true;
                    }
                }
            }
            final Article article = articleParams.article;

            // For ad pages a tracking URL is built from the tracking config and the ad id, and it
            // is loaded into the same web view when non-empty.
            if (articleParams.adId > 0 && webView != null && appData != null) {
                final String url2 = WebViewHelper.buildTrackedUrl(appData.trackingConfig,
                        articleParams.adId);
                if (!android.support.a.a.AppHelpers.isEmpty(url2)) {
                    WebViewLoader.load(webView, url2);
                }
            }
            appData.onPageLoaded();
            articleParams.article.isWebArticle();
            WebViewHelper.applyPatches(webView);
            articleHolder.scrollTracker.onPageLoadFinished(webView, url);
            // Article info is considered only for local or cached pages. A cached entry younger
            // than ten minutes (10 * 60 * 1000 = 600000 ms) is injected at once. A missing or
            // older entry is reloaded if the network is up, and the view is updated later by
            // ArticleInfoCallback2. For example, info fetched 9 minutes ago is embedded now, while
            // info fetched 11 minutes ago triggers a reload and nothing is embedded yet.
            if (hasLocalData || hasCache) {
                final ArticleInfo articleInfo = articleInfoLoader.getArticleInfo(article.groupId);
                long ts = System.currentTimeMillis();
                if (articleInfo == null || ts - articleInfo.fetchTimeMillis >= 10 * 60 * 1000) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The source is "apn" for launches from a notification and the request's
                        // detailSource otherwise.
                        articleInfoLoader.loadArticleInfo(article.getItemKey(), article,
                                articleParams.fromNotification ? "apn" : articleParams.detailSource,
                                new ArticleInfoCallback2(this));
                    }
                } else {
                    embedContextInfo(articleInfo, hasLocalData);
                }
            }
            if (isViewAttached()) {
                detailView.onShareUrl(url);
            }
            // Runs when a redirect was recorded and the config does not disable the check. It
            // writes the origin URL, group id and item id into window globals of the header page.
            // The origin URL goes through JSONObject.quote so it forms a valid script string
            // literal.
            if (redirectInfo != null && !TextUtils.isEmpty(redirectInfo.targetUrl) &&
                    !appData.getDetailConfig().disableDetail302Check()) {
                WebViewLoader.load(articleHolder.header, "javascript:window._toutiao_param_originUrl="
                        + JSONObject.quote(redirectInfo.originUrl));
                WebViewLoader.load(articleHolder.header, "javascript:window._toutiao_param_groupid="
                        + articleParams.groupId);
                WebViewLoader.load(articleHolder.header, "javascript:window._toutiao_param_itemid="
                        + articleParams.itemId);
            }

        }
    }

    /**
     * Only the "cid" and "log_extra" keys are filled, with the ad id and the download extra. A
     * request for any other key leaves the map unchanged.
     */
    @Override
    public final void fillParams(String pkg, HashMap<String, Object> res) {
        if ("cid".equals(pkg)) {
            res.put(pkg, articleParams.adId);
        } else if ("log_extra".equals(pkg)) {
            res.put(pkg, articleParams.downloadAppExtra);
        }
    }

    /**
     * Each configured interceptor id is tried in order, and the first interceptor that accepts the
     * URL ends the search. If none does, the URL opens in a browser, with the current page as
     * referer only when that page is an http URL. Any exception is printed and swallowed, so the
     * caller never sees a failure.
     */
    private void openOriginUrl(WebView webView, String originUrl) {
        try {
            boolean opened = false;

            if (LogUtil.isDebugEnabled()) {
                String url = webView.getUrl();
                LogUtil.debugWithTag(TAG, url + " " + originUrl);
            }

            if (appData.interceptorIds != null && appData.interceptorIds.length > 0) {
                for (int id : appData.interceptorIds) {
                    UrlInterceptor interceptor = android.support.a.a.AppHelpers.getHandler(id);
                    if (interceptor != null) {
                        opened = interceptor.shouldIntercept(context, originUrl);
                        if (opened) {
                            break;
                        }
                    }
                }
            }
            if (!opened) {
                String referer = webView.getUrl();
                if (!UiUtils.isHttpUrl(referer)) {
                    referer = null;
                }
                android.support.a.a.AppHelpers.openBrowser(context, originUrl, referer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context snippet is inserted through insertDiv only when fromCache is true, and
     * onPageFinished passes hasLocalData for it, so remote pages get only the script. The script
     * runs whenever it is non-empty. The two flags serve only the debug log.
     */
    private void embedContextInfo(ArticleInfo articleInfo, boolean fromCache) {
        if (articleInfo == null || articleHolder == null) {
            return;
        }
        boolean executed = false;
        boolean executed2 = false;
        String context1 = articleInfo.context;
        if (fromCache && !android.support.a.a.AppHelpers.isEmpty(context1)) {
            String tmp = "javascript:insertDiv(" + context1 + ")";
            WebViewLoader.load(articleHolder.header, tmp);
            executed = true;
        }
        try {
            String script = articleInfo.script;
            if (!android.support.a.a.AppHelpers.isEmpty(script)) {
                executed2 = true;
                String tmp2 = "javascript:" + script;
                WebViewLoader.load(articleHolder.header, tmp2);
            }
        } catch (Exception e) {
            LogUtil.warnWithTag(TAG, "load info script exception: " + e);
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.verboseWithTag(TAG, "embedContextInfo " + articleParams.groupId + " " + executed + " "
                    + executed2);
        }
    }

    /**
     * Returns false only for http(s) and about URLs, so those keep loading in the web view. Empty,
     * unparsable, custom-scheme and other-scheme URLs return true and are handled or dropped here,
     * and so is every URL while the view is detached.
     */
    @Override
    public final boolean shouldOverrideUrl(WebView webView, String url) {
        if (android.support.a.a.AppHelpers.isEmpty(url)) {
            return true;
        }
        if (isViewAttached()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.verboseWithTag(TAG, "check url: " + System.currentTimeMillis() + " " + url);
            }
            Uri uri = null;
            String scheme = null;
            try {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            } catch (Exception e) {
            }
            // A URL without a scheme, or one that Uri.parse rejects, is consumed without any
            // action.
            if (uri == null || scheme == null) {
                return true;
            }
            if (scheme.equals("bytedance")) { // 自定义客户端与H5交互的scheme
                Uri uri2 = null;
                try {
                    uri2 = Uri.parse(url);
                } catch (Exception e) {
                }
                if (uri2 != null) {
                    final String host = uri2.getHost();
                    final Article article = articleParams.article;
                    if ("domReady".equals(host)) {
                        ContentListener listener = this.contentListener;
                        if (listener != null){
                            listener.onWebViewReady(webView);
                        }
                    } else if ("large_image".equals(host)) {
                        final String imageUrl = uri2.getQueryParameter("url");
                        final String indexString = uri2.getQueryParameter("index");
                        // The index falls back to 0 when it is missing or not numeric. The
                        // article's gallery images are preferred. A single ImageInfo is built from
                        // the URL only when there is no gallery and the URL is http, and nothing
                        // opens if the list stays empty.
                        int imageIndex = 0;
                        try {
                            imageIndex = Integer.parseInt(indexString);
                        } catch (NumberFormatException e) {
                        }
                        if (!android.support.a.a.AppHelpers.isEmpty(imageUrl)) {
                            List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                            if (articleParams.detailModel != null && articleParams.detailModel.galleryImages != null) {
                                imageInfos.addAll(articleParams.detailModel.galleryImages);
                            }
                            if (imageInfos.isEmpty() && UiUtils.isHttpUrl(imageUrl)) {
                                ImageInfo imageInfo = new ImageInfo(imageUrl, null);
                                imageInfos.add(imageInfo);
                            }
                            if (!imageInfos.isEmpty()) {
                                EventLogger.sendEvent(context, "image", "enter_detail");
                                if (isViewAttached()) {
                                    detailView.onImagesReady(imageInfos, imageIndex);
                                }
                            }
                        }
                    } else if ("show_image".equals(host)) {
                        // no action for this host
                    } else if ("video".equals(host)) {
                        String videoUrl = uri2.getQueryParameter("play_url");
                        String urlJson = uri2.getQueryParameter("json");
                        String referer = webView.getUrl();
                        // Ids come from the article when present, otherwise from the request. The
                        // extras bundle is built only for a positive group id, so a zero id starts
                        // the player with null params.
                        long groupId = article != null ? article.groupId : articleParams.groupId;
                        long itemId = article != null ? article.itemId : articleParams.itemId;
                        int aggrType = article != null ? article.itemType : articleParams.aggrType;
                        Bundle params = null;
                        if (groupId > 0) {
                            params = new Bundle();
                            params.putLong("group_id", groupId);
                            params.putLong("item_id", itemId);
                            params.putInt("aggr_type", aggrType);
                        }
                        MediaHelper.startActivity(context, videoUrl, urlJson, referer,
                                UrlOpener.getReferer(context, webView), params);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("item_id", itemId);
                            json.put("aggr_type", aggrType);
                        } catch (JSONException e) {
                        }
                        EventLogger.sendEvent(context, "video", "play", groupId, 0L, json);
                    } else if ("contentchanged".equals(host)) {
                        // The heights are read only for the debug log; no layout change is made
                        // here.
                        int height = webView.getHeight();
                        int contentHeight = webView.getContentHeight();
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.debugWithTag(TAG, "content changed " + url + " " + height + " " + contentHeight);
                        }
                    } else if ("toggle_image".equals(host) || "origin_image".equals(host)) {
                        // The dialog count gates the large image hint. Without repeat, alert is 1:
                        // count 0 is silently raised to 1, count 1 shows the dialog and becomes 2,
                        // and after that nothing shows or counts. With repeat, alert is 49, and
                        // the dialog shows at counts 1, 4, 9, 19 and 49, with each tap below 49
                        // raising the count by one; once 49 has shown, the count stops at 50.
                        // Since && binds tighter than ||, count == alert applies in both modes.
                        boolean repeat = appData.getDetailConfig().isLargeImageDialogRepeatEnabled();
                        int alert = repeat ? 49 : 1;
                        int count = appData.largeImageDialogCount;
                        boolean showAlert = repeat && (count == 1 || count == 4 || count == 9 || count == 19)
                                || count == alert;

                        if (showAlert) {
                            appData.setLargeImageDialogCount(count + 1);
                            ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(context);
                            builder.setTitle(R.string.article_profile_img_dialog_title);
                            builder.setMessage(R.string.article_profile_open_large_img_hint);
                            builder.setPositiveButton(context.getString(R.string.ss_confirm),
                                    new LargeImageDialogClickListener(ArticleWebClient.this));
                            builder.setNegativeButton(context.getString(R.string.ss_cancel), null);
                            builder.show();
                        } else if (count < alert) {
                            appData.setLargeImageDialogCount(count + 1);
                        }
                    } else if ("user_profile".equals(host)) {
                        long userId;
                        try {
                            // A missing or non-numeric user_id throws and is logged; only a
                            // positive id opens the profile.
                            userId = Long.parseLong(uri2.getQueryParameter("user_id"));
                            if (userId > 0) {
                                AppSettings2.openUserProfile();
                            }
                        } catch (Exception e) {
                            LogUtil.warnWithTag(TAG, "url user_profile exception: " + url + " " + e);
                        }
                    } else if ("keywords".equals(host)) {
                        try {
                            final String keywords = uri2.getQueryParameter("keyword");
                            if (!android.support.a.a.AppHelpers.isEmpty(keywords)) {
                                Intent intent = new Intent();
                                // The search screen is started by class name and receives the
                                // keyword plus the article's ids, which stay 0 when there is no
                                // article. It starts only while the view is attached.
                                intent.setClassName(context, "com.ss.android.article.base.feature.search.SearchActivity");
                                intent.putExtra("keyword", keywords);
                                intent.putExtra("from", "content");
                                long groupId = 0;
                                long itemId = 0;
                                int aggrType = 0;
                                if (article != null) {
                                    groupId = article.groupId;
                                    itemId = article.itemId;
                                    aggrType = article.itemType;
                                }
                                intent.putExtra("group_id", groupId);
                                intent.putExtra("item_id", itemId);
                                intent.putExtra("aggr_type", aggrType);
                                if (isViewAttached()) {
                                    detailView.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.warnWithTag(TAG, "url search excepton: " + url + " " + e);
                        }
                    } else if ("media_account".equals(host)) {
                        try {
                            Long mediaId = Long.parseLong(uri2.getQueryParameter("media_id"));
                            String loc = uri2.getQueryParameter("loc");
                            // An empty loc means position 0, which selects the top author event,
                            // and any positive loc selects the bottom author event. A non-numeric
                            // loc or media_id throws and is logged.
                            int locPos = android.support.a.a.AppHelpers.isEmpty(loc) ? 0 : Integer.parseInt(loc);
                            String event = locPos > 0 ? "article_bottom_author" : "article_top_author";
                            PgcActivity.start(context, mediaId, event);
                        } catch (Exception e) {
                            LogUtil.warnWithTag(TAG, "url pgc's media_account excepton: " + url + " " + e);
                        }
                    } else if ("open_origin_url".equals(host)) {
                        try {
                            final String originUrl = uri2.getQueryParameter("url");
                            // Only http(s) origin URLs are opened; other values are ignored.
                            if (UiUtils.isHttpUrl(originUrl)) {
                                openOriginUrl(webView, originUrl);
                            }
                        } catch (Exception e) {
                            LogUtil.warnWithTag(TAG, "open_origin_url exception: " + url + " " + e);
                        }
                    } else if ("article_impression".equals(host)) {
                        try {
                            final long groupId = android.support.a.a.AppHelpers.parseLong(uri2.getQueryParameter("groupid"));
                            final long itemId = android.support.a.a.AppHelpers.parseLong(uri2.getQueryParameter("item_id"));
                            final int aggrType = android.support.a.a.AppHelpers.parseInt(uri2.getQueryParameter("aggr_type"), 0);
                            // The impression is reported only when both the current article's
                            // group id and the parsed group id are positive; parse failures are
                            // swallowed.
                            if (article != null && article.groupId > 0 && groupId > 0) {
                                AppSettings2.reportArticleImpression(article.groupId, groupId, itemId, aggrType);
                            }
                        } catch (Exception e) {
                        }
                    } else if ("transcode_error".equals(host)) {
                        // For a visible web article, the error is shown as a toast and the page,
                        // transcode and extra tags on the header are cleared.
                        if (articleHolder != null && article != null && !article.hidden && article.isWebArticle()) {
                            android.support.a.a.AppHelpers.showToast(context, R.string.transcode_error_toast,
                                    R.drawable.transcode_error_icon);
                            articleHolder.header.setTag(R.id.webview_page_tag, null);
                            articleHolder.header.setTag(R.id.webview_transcode_tag, null);
                            articleHolder.header.setTag(R.id.webview_transcode_extra_tag, null);
                        }
                    } else {
                        // Any other host goes to the JS bridge, but only when the bridge exists
                        // and accepts the URI. Bridge exceptions are logged, and the URL is
                        // consumed either way.
                        if (jsBridge != null) {
                            if (DetailJsBridge.isAllowedUri(uri2)) {
                                try {
                                    jsBridge.handleUri(uri2);
                                } catch (Exception e) {
                                    LogUtil.warnWithTag(TAG, "TTAndroidObj handleUri exception: " + e);
                                }
                            }
                        }
                    }
                }
                return true;
            } else if (UiUtils.isHttpUrl(url)) {
                // it is web url
                webView.setTag(R.id.webview_transcode_tag, null);
                webView.setTag(R.id.webview_page_tag, null);
                webView.setTag(R.id.webview_transcode_extra_tag, null);
                // With the page and transcode tags cleared for the new page, the view refreshes
                // its actions and title and the tracker records the override; returning false lets
                // the load go on.
                if (isViewAttached()) {
                    detailView.refreshActions();
                    detailView.onTitleChanged(url);
                }
                if (articleHolder != null) {
                    articleHolder.scrollTracker.onUrlOverridden(webView, url);
                }
                return false;
            } else if (scheme.equals("about") || "about:blank".equals(url)) {
                // About pages keep their transcode tags; only the page tag is cleared.
                webView.setTag(R.id.webview_page_tag, null);
                return false;
            } else {
                // other schemes are opened by the app itself
                try {
                    // These two schemes are converted first, so the intercept check and the opener
                    // both see the converted URL. An intercepted URL is not opened, and any
                    // failure is swallowed.
                    if (scheme.equals("sslocal") || scheme.equals("localsdk")) {
                        url = UrlHelper.convertScheme(url);
                    }
                    if (appData.isInterceptUrl(url)) {
                        return true;
                    }
                    UrlOpener.openUrl(context, url);
                } catch (Exception e) {
                }
                return true;
            }
        }
        // Reached only when the view is detached, so the URL is consumed without any handling.
        return true;
    }

    @Override
    public final HtmlResponse interceptRequest(String url) {
        // Returns the redirect record only for a non-null request URL that matches its originUrl.
        // Any other request, or a missing record or origin, yields null.
        HtmlResponse info = redirectInfo;
        if (url != null && info != null && info.originUrl != null) {
            if (!UrlOpener.matchesUrl(url, info.originUrl)) {
                info = null;
            }
        } else {
            info = null;
        }
        return info;
    }

    @Override
    public final ArticleJsBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * A static class that holds the client explicitly. The loaded info reaches the view only if
     * the view is still attached when the load completes. Results are cast to Article and
     * ArticleInfo, so the loader must pass those types.
     */
    private static final class ArticleInfoCallback2 implements ResultCallback {
        private ArticleWebClient detailClient;

        ArticleInfoCallback2(ArticleWebClient controller) {
            detailClient = controller;
        }

        @Override
        public final void onResult(Object detailArticle, Object loadedInfo) {
            final Article article = (Article) detailArticle;
            final ArticleInfo articleInfo = (ArticleInfo) loadedInfo;
            if (detailClient.isViewAttached()) {
                detailClient.detailView.onArticleInfoLoaded(article, articleInfo);
            }
        }
    }
}
