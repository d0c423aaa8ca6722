/*
 * Coordinates the article detail screen. The constructor builds the data loader, the web container
 * presenter and the web client, hands the loader and web presenter to the client, and registers
 * the client, the web presenter and the optional favorites helper as callbacks. Lifecycle calls
 * run the base class first, then go to the loader and the client's JS bridge. loadArticle sends a
 * comment action through the loader, and BooleanResultCallback returns its result to the view.
 * Activity results go first to login handling, then to the web client's result handler.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import com.ss.android.article.base.feature.detail2.presenter.AbsDetailPresenter;
import com.ss.android.article.base.feature.detail2.presenter.DetailInteractor;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.common.databinding.PresenterCallback;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailView;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;
import com.ss.android.article.base.feature.detail2.loader.ArticleDetailLoader;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;
import com.ss.android.article.base.feature.detail2.share.FavorPresenter;
import com.ss.android.article.common.share.tracking.LoginShareCallback;

/**
 * 文章详情Presenter
 *
 */
public final class ArticleDetailPresenter extends AbsDetailPresenter<ArticleDetailView> {
    /**
     * 数据加载器
     */
    public ArticleDetailLoader dataLoader;

    /**
     * 详情页面
     */
    public ArticleWebClient pagePresenter;

    private FavorPresenter shareHelper;
    /**
     * webview容器渲染
     */
    private ArticleWebPresenter webPresenter;
    /**
     * 启动数据
     */
    public DetailRequestParams detailParams;

    /**
     * Creation order matters: dataLoader and webPresenter must exist before ArticleWebClient is
     * built, because it receives both.
     */
    public ArticleDetailPresenter(final Context context, final DetailRequestParams detailParams,
                                  final DetailViewState webHandler, final FavorPresenter shareHelper) {
        super(context);

        this.detailParams = detailParams;
        // 数据加载器
        this.dataLoader = new ArticleDetailLoader(this.context, this.detailParams);

        // 收藏处理
        this.shareHelper = shareHelper;
        // shareHelper may be null. It is then neither registered here nor consulted in
        // onActivityResult.
        if (this.shareHelper != null) {
            this.addCallback(this.shareHelper);
        }

        // 网页呈现
        this.webPresenter = new ArticleWebPresenter(context, this.detailParams, webHandler);
        this.addCallback(webPresenter);

        // 网页视图
        this.pagePresenter = new ArticleWebClient(context, this.detailParams,
                webHandler, this.dataLoader, this.webPresenter);
        this.addCallback(pagePresenter);
    }

    @Override
    public final void dispatchCreate(final Bundle savedInstanceState, final Bundle options) {
        super.dispatchCreate(savedInstanceState, options);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        dataLoader.loader.onCreate();
        pagePresenter.jsBridge.onCreate();
    }

    @Override
    public final void onResume() {
        super.onResume();
        dataLoader.loader.onResume();
        // Unlike onCreate and onDestroy, resume goes through the static DetailJsBridge.onResumeAll
        // rather than this client's own jsBridge.
        DetailJsBridge.onResumeAll();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dataLoader.loader.onDestroy();
        pagePresenter.jsBridge.onDestroy();
    }

    public final void loadArticle(final String groupId, final CommentRequest commentId) {
        // Each call installs a new callback as the loader's stateCallback, replacing any earlier
        // one. This happens before the load starts, so the result always has a listener.
        BooleanResultCallback callback = new BooleanResultCallback(this);
        dataLoader.stateCallback = callback;
        dataLoader.loader.loadAction(groupId, commentId);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            PresenterCallback favorCallback = shareHelper;
            // The result is first offered with a false flag. Only if tryHandleActivityResult does
            // not take it is it passed to handleActivityResult with true flags.
            if (!AuthHelper.tryHandleActivityResult(requestCode, resultCode, data,
                    new LoginShareCallback(favorCallback.context, false))) {
                AuthHelper.handleActivityResult(requestCode, resultCode, data,
                        new LoginShareCallback(favorCallback.context, true), true);
            }
        }
        ArticleWebClient webClient = this.pagePresenter;
        // The client's resultHandler is optional and is skipped when null.
        if (webClient.resultHandler != null) {
            webClient.resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

}
