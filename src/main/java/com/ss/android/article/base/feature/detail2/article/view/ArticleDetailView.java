/*
 * Declares the view side of an article detail screen, joining the BaseView,
 * DetailJsBridge.PlayerListener and DetailView contracts. On top of those it adds callbacks that
 * receive loaded articles, extra info, share URLs, comment action results, titles, image lists and
 * WebView progress. It also adds calls that return the hosting Fragment, start an Activity and
 * build an item URL from a DetailViewState. The interface itself fixes no call order.
 */
package com.ss.android.article.base.feature.detail2.article.view;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.account.mvp.BaseView;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;
import com.ss.android.article.base.feature.detail2.view.DetailView;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

public interface ArticleDetailView extends BaseView, DetailJsBridge.PlayerListener, DetailView {

    void refreshActions();

    Fragment getFragment();

    void onWebViewReady2(WebView webView);

    void onInfoLoaded(final ArticleExtraInfo info);

    void onDetailLoaded(Article article, ArticleExtraInfo info);

    void onArticleInfoLoaded(Article article, ArticleInfo info);

    void onShareUrl(String url);

    void onActionResult(CommentRequest request, boolean needRefresh);

    void onTitleChanged(String title);

    String buildItemUrl(DetailViewState state, String adId, boolean isAd);

    void onImagesReady(List<ImageInfo> imageInfos, int adCount);

    void onDetailReady();

    void showLoading();

    void startActivity(Intent intent);

    /**
     * The parameters match WebChromeClient.onShowCustomView, so an implementer receives the view a
     * page wants shown full screen together with the callback that ends it.
     */
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void onWebProgress(WebView webView, int newProgress);
}
