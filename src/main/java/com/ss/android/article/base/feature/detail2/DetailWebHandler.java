/*
 * Contract for the object that receives a detail WebView's events: page start and finish, load
 * progress, title, errors, and the show and hide of a custom view. It also makes url override
 * decisions and intercepts requests, which may yield an HtmlResponse, and it exposes the
 * ArticleJsBridge the page uses.
 */
package com.ss.android.article.base.feature.detail2;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.newmedia.web.HtmlResponse;

public abstract interface DetailWebHandler
{
  public abstract ArticleJsBridge getJsBridge();

  public abstract void onHideCustomView();

  public abstract void onShowCustomView(View view,WebChromeClient.CustomViewCallback callback);

  /**
   * The boolean result decides whether the WebView's own loading of this url is overridden.
   */
  public abstract boolean shouldOverrideUrl(WebView paramWebView, String paramString);

  /**
   * The returned HtmlResponse, if any, stands in for the network response of that url.
   */
  public abstract HtmlResponse interceptRequest(String url);

  public abstract void onReceivedTitle(WebView paramWebView, String value);

  public abstract void onProgressChanged(WebView paramWebView, int value);

  public abstract void onPageStarted(WebView paramWebView, String url);

  public abstract void onPageFinished(WebView paramWebView, String url);

  public abstract void onError(int errorCode, String description);

  /** The page's history changed (a url was visited); a handler that keeps no history does nothing. */
  default void onUpdateVisitedHistory(WebView paramWebView, String url) {
  }
}
