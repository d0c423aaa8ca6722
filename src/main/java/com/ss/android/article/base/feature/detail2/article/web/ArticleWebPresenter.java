/*
 * Reacts to events from the article's WebView and JS bridge on behalf of the detail view. When the
 * page is ready, it starts scroll tracking for web articles, passing the article type and any
 * download log extra, and then shows loading. Player, comment, series-link and title-bar callbacks
 * go straight through to the view. Each forward to the view is guarded by isViewAttached, so
 * events that arrive after detaching are dropped.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import com.ss.android.article.base.feature.detail2.presenter.AbsDetailPresenter;
import com.ss.android.article.base.feature.detail2.presenter.DetailInteractor;
import android.content.Context;
import android.webkit.WebView;

import com.bytedance.common.databinding.PresenterCallback;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailView;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView容器处理器
 *
 */
public class ArticleWebPresenter extends DetailInteractor<ArticleDetailView> implements DetailJsBridge.PlayerListener {
    private static final String TAG = ArticleWebPresenter.class.getName();
    private DetailRequestParams detailData;
    private DetailViewState webHandler;
    /**
     * Settings are fetched once at construction, and isResizeWebViewEnabled is read on each
     * resize.
     */
    private AppSettings2 appConfig;

    public ArticleWebPresenter(final Context context, final DetailRequestParams detailData, final DetailViewState webHander) {
        super(context);
        this.detailData = detailData;
        this.webHandler = webHander;
        this.appConfig = AppSettings2.getInstance();
    }

    @Override
    public final void onContentResize(int height) {
        // Negative heights are ignored, and a resize is forwarded only when the setting allows it.
        if (height >= 0 && appConfig.isResizeWebViewEnabled() && isViewAttached()) {
            view.onContentResize(height);
        }
    }

    @Override
    public final void onWebViewReady(WebView webView) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag(TAG, "onDomReady");
        }
        // Without a WebView, an article or a view state, nothing happens here, not even
        // showLoading.
        if (null != webView && null != detailData.article && null != webHandler) {
            JSONObject obj = null;
            // A JSONException is swallowed, so obj may hold only part of its fields when tracking
            // starts.
            try {
                obj = new JSONObject();
                obj.put("article_type", detailData.article.articleType);
                // log_extra is added only when downloadAppExtra is non-empty.
                if (!android.support.a.a.AppHelpers.isEmpty(detailData.downloadAppExtra)) {
                    obj.put("log_extra", detailData.downloadAppExtra);
                }
            } catch (JSONException e) {
                // ignore
            }
            // Scroll tracking runs only for web articles; other article types still show loading
            // below.
            if (null != webHandler && detailData.article.isWebArticle()) {
                webHandler.scrollTracker.startTracking(webView, detailData.article, detailData.adId, obj);
            }
            if (isViewAttached()) {
                view.showLoading();
            }
        }
    }

    @Override
    public final void onPlayNativeVideo(String groupId, int style, int tip, int y, int h, String videoUrl) {
        if (isViewAttached()) {
            view.onPlayNativeVideo(groupId, style, tip, y, h, videoUrl);
        }
    }

    @Override
    public final void onPlayVideo(String groupId, int style, int floatmode, String uiHint) {
        if (isViewAttached()) {
            view.onPlayVideo(groupId, style, floatmode, uiHint);
        }
    }

    @Override
    public final void onCommentAdded(String groupId, String itemId, long posterUserId, int commentCount) {
        if (isViewAttached()) {
            view.onCommentAdded(groupId, itemId, posterUserId, commentCount);
        }
    }

    @Override
    public final void onSeriesLinkPosition(int position) {
        if (isViewAttached()) {
            view.onSeriesLinkPosition(position);
        }
    }

    @Override
    public final void setTitleBarPgcVisible(boolean visible) {
        if (isViewAttached()) {
            view.setTitleBarPgcVisible(visible);
        }
    }
}
