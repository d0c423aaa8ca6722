/*
 * Shows a web page in a WebView inside a fragment and, for app-ad pages, a download bar that
 * tracks an app download. onCreateView inflates the views, and onActivityCreated reads the launch
 * arguments, configures the WebView, installs the nested web view and chrome clients, and starts
 * the first load. The two clients feed page events back into shared fields (pageLoading,
 * historyUpdated, the custom video view) and forward them to the js bridge, the stats recorder and
 * an optional PageCallback. DownloadInfoTask queries the download record off the main thread and
 * redraws the download bar. The lifecycle methods pause, resume and tear down the WebView, the
 * image viewer, the download listener and the stats reporting.
 */
package com.ss.android.newmedia.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.monitor.EventLogger;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.webview.WebViewTimerHelper;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.common.ad.AdEventLogger;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.app.WebViewLifecycleHelper;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.WebViewLoader;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageViewerDialog;
import com.ss.android.image.loader.ImageListCallback;
import com.ss.android.image.loader.LargeImageLoader;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ItemIdentity;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.BaseSwipeActivity;
import com.ss.android.newmedia.activity.browser.IBrowserFragment;
import com.ss.android.newmedia.common.DataFetcher;
import com.ss.android.newmedia.share.WapStatHelper;
import com.ss.android.newmedia.share.WebJsBridge;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.webview.BaseWebChromeClient;
import com.ss.android.newmedia.webview.BaseWebViewClient;
import com.ss.android.newmedia.webview.SSWebView;
import com.ss.android.newmedia.webview.WebViewHelper;
import com.ss.android.theme.NightModeHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserFragment extends BaseFragment implements MessageHandler.HandlerCallback, ImageListCallback, IBrowserFragment, WebJsBridge.ParamsProvider, DataFetcher
{
	/**
	 * Kept as a field so onActivityResult can forward results to the same chrome client the
	 * WebView uses.
	 */
	BrowserChromeClient chromeClient;
	View customView;
	WebChromeClient.CustomViewCallback customViewCallback;
	public Context context;
	/**
	 * The same listener instance is registered and unregistered with DownloadManager, so
	 * registration and removal always refer to one object.
	 */
	final DownloadProgressListener downloadListener = new DownloadProgressListener();
	ProgressBar progressBar;
	/** When false the page load progress bar stays hidden (pages embedded in a detail screen). */
	public boolean useProgressBar = true;
	protected PageCallback pageCallback;
	/**
	 * Created in onActivityCreated as a MessageHandler whose messages reach handleMsg; it is also
	 * used to post the progress-hide runnable and download updates.
	 */
	Handler handler;
	public WebJsBridge jsBridge;
	/**
	 * Hides the page progress bar; always scheduled through hideProgressSoon so that at most one
	 * hide is pending.
	 */
	Runnable progressRunnable;
	/**
	 * The page url set in onActivityCreated from the "bundle_url" argument, or "" when it is
	 * missing.
	 */
	public String url;
	BaseAppData appData;

	/**
	 * Chrome client that sends console output and geolocation prompts to the js bridge, drives the
	 * progress bar and title, and moves HTML5 fullscreen video into fullscreenFrame and back.
	 */
	final class BrowserChromeClient extends BaseWebChromeClient
	{
		private BrowserFragment owner;

		BrowserChromeClient()
		{
			super(BrowserFragment.this);
			owner = BrowserFragment.this;
		}
		

		/**
		 * Every console line goes to the js bridge's url handler, so a page can send commands by
		 * logging them; any exception is swallowed so a bad message never propagates out of the
		 * WebView callback.
		 */
		@Override
		public final void onConsoleMessage(String log, int line, String sourceID)
		{
			if (LogUtil.isDebugEnabled())
				LogUtil.debugWithTag("BrowserFragment", log + " -- line " + line);
			try
			{
				WebJsBridge helper = owner.jsBridge;
				if (helper != null)
					helper.handleBytedanceUrl(log);
			} catch (Exception e)
			{

			}
		}

		@Override
		public final boolean onConsoleMessage(ConsoleMessage consoleMessage)
		{
			return super.onConsoleMessage(consoleMessage);
		}
		
		@Override
		public final void onGeolocationPermissionsHidePrompt()
		{
			WebJsBridge helper = owner.jsBridge;
			if (helper != null)
			{
				helper.dismissDialog();
			}
		}
		
		/**
		 * When there is no js bridge the callback is never answered, so the page gets no
		 * permission decision.
		 */
		@Override
		public final void onGeolocationPermissionsShowPrompt(String url, GeolocationPermissions.Callback back)
		{
			WebJsBridge helper = owner.jsBridge;
			if (helper != null)
			{
				helper.showGeoPermissionDialog(url, back);
			}
		}

		/**
		 * Undoes onShowCustomView: the title bar returns, the frame is hidden and emptied and
		 * fullscreen is cleared. customView is set to null before the callback runs, so a new
		 * custom view can be accepted right afterwards.
		 */
		@Override
		public final void onHideCustomView()
		{
			if (owner.customView == null)
			{
				owner.customViewCallback = null;
			} else
			{
				if ((owner.getActivity() != null) && (owner.getActivity() instanceof BaseSwipeActivity))
					((BaseSwipeActivity) owner.getActivity()).showTitleBar();
				owner.fullscreenFrame.setVisibility(View.GONE);
				owner.fullscreenFrame.removeView(owner.customView);
				UIUtils.setFullScreen(owner.getActivity(), false);
				owner.customView = null;
				owner.customViewCallback.onCustomViewHidden();
			}
		}

		/**
		 * pageLoading stays true while progress is below 100 and is what reloadOrStop uses to
		 * decide between stop and reload.
		 */
		@Override
		public final void onProgressChanged(WebView view, int progress)
		{
			owner.pageLoading = progress < 100;
			if (owner.progressBar != null && owner.useProgressBar)
			{
				owner.progressBar.setProgress(progress);
				// Cancels a pending hide, so if a new load reports, say, 10 within 500 ms of a
				// previous 100, the bar stays visible.
				owner.handler.removeCallbacks(owner.progressRunnable);
				if (owner.progressBar.getVisibility() != View.VISIBLE)
					owner.progressBar.setVisibility(View.VISIBLE);
			}
			// Reaching 100 hides the bar 500 ms later through hideProgressSoon rather than at
			// once.
			if (progress >= 100)
			{
				owner.hideProgressSoon();
			}
		}

		@Override
		public final void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
			// The activity title follows the page title only when the "bundle_user_webview_title"
			// argument was true and the title is not empty.
			if (owner.showTitle && owner.getActivity() != null
					&& !android.support.a.a.AppHelpers.isEmpty(title))
			{
				owner.getActivity().setTitle(title);
			}
		}

		public final void onSelectionStart(WebView view)
		{
		}

		/**
		 * Fullscreen video needs both customViewAllowed and useCustomView (the latter from
		 * appData.allowHtmlVideo); with either false the request is ignored and the callback is
		 * not called.
		 */
		@Override
		public final void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback)
		{
			if (owner.customViewAllowed && owner.useCustomView)
			{
				// Only one custom view at a time: a second request while one is shown is turned
				// down at once by calling its own hidden callback.
				if (owner.customView != null)
				{
					callback.onCustomViewHidden();
				} else
				{
					if ((owner.getActivity() != null)
							&& (owner.getActivity() instanceof BaseSwipeActivity)) {
						((BaseSwipeActivity) owner.getActivity()).hideTitleBar();
					}
					owner.customViewCallback = callback;
					owner.fullscreenFrame.addView(view);
					owner.customView = view;
					UIUtils.setFullScreen(owner.getActivity(), true);
					owner.fullscreenFrame.setVisibility(View.VISIBLE);
					owner.fullscreenFrame.requestFocus();
				}
			}
		}
	}

	
	/**
	 * Web view client that reports page events to the stats recorder and PageCallback, injects
	 * scripts when a page finishes, handles SSL errors with a dialog, and decides which urls the
	 * WebView loads itself and which are handled by the app.
	 */
	final class BrowserWebViewClient extends BaseWebViewClient
	{
		private final String[] trustedHosts = new String[] { "alpha.example", "beta.example", "gamma.example", "delta.example", "epsilon.example" };
		private BrowserFragment browser;
		
		
		BrowserWebViewClient()
		{
			super();
			browser = BrowserFragment.this;
		}
		
		/**
		 * Matches the url's host exactly or as a subdomain: "m.alpha.example" matches
		 * "alpha.example", while "xalpha.example" does not, because of the leading dot in the
		 * suffix test. Empty urls or urls without a host give false.
		 */
		private boolean isTrustedHost(String url)
		{
			if (TextUtils.isEmpty(url))
				return false;
			String host = Uri.parse(url).getHost();
			if (TextUtils.isEmpty(host))
			{
				return false;
			}
			String[] hosts = trustedHosts;
			int length = hosts.length;
			for (int i = 0; i < length; i++)
			{
				String item = hosts[i];
				if (host.equals(item))
					return true;
				if (host.endsWith("." + item))
					return true;
			}
			return false;
		}


		/**
		 * historyUpdated records that the page has navigated at least once; history changes are
		 * only passed to the stats recorder for ad pages (adId > 0).
		 */
		@Override
		public final void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload)
		{
			if (LogUtil.isDebugEnabled()) {
				LogUtil.verboseWithTag("BrowserFragment", "doUpdateVisitedHistory " + view.getUrl() + " " + url + " " + isReload);
			}
			super.doUpdateVisitedHistory(view, url, isReload);
			browser.historyUpdated = true;
			BrowserFragment.ping();
			if (browser.adId > 0 )
			{
				browser.statsRecorder.onHistoryUpdated(view, url);
			}
		}


		/**
		 * Every resource url is offered to the js bridge, which can act on the urls it recognises;
		 * errors there are ignored so resource loading carries on.
		 */
		@Override
		public final void onLoadResource(WebView view, String url)
		{
			if (LogUtil.isDebugEnabled())
			{
				if (!UiUtils.isHttpUrl(url)) 
				{
					LogUtil.debugWithTag("BrowserFragment", "onLoadResource " + url);
				}
			}
			WebJsBridge helper = browser.jsBridge;
			if (helper != null)
			{
				try
				{
					helper.handleBytedanceUrl(url);
				} catch (Exception e)
				{

				}
			}
		}

		/**
		 * Order on finish: stats, the page callback, the ad script (ad pages only, and only when
		 * it is not empty), then the shared injected scripts, then the base class.
		 */
		@Override
		public final void onPageFinished(WebView view, String url)
		{
			if (LogUtil.isDebugEnabled())
				LogUtil.verboseWithTag("BrowserFragment", "onPageFinished " + url);
			if (browser.statsRecorder != null)
				browser.statsRecorder.onPageFinished(view, url);
			if (browser.pageCallback != null)
				browser.pageCallback.onPageFinished2();
			if (browser.adId > 0L && view != null && browser.appData != null)
			{
				String script = WebViewHelper.getAdScript(
						browser.appData.getCustomParams(), browser.adId);
				if (!android.support.a.a.AppHelpers.isEmpty(script))
					WebViewLoader.load(view, script);
			}
			browser.appData.getAppSchema();
			WebViewHelper.injectScripts(view);
			super.onPageFinished(view, url);
		}

		/**
		 * The stats recorder is given both the url being started and the fragment's initial url,
		 * so it can compare a navigation with the landing page.
		 */
		@Override
		public final void onPageStarted(WebView view, String url,
				Bitmap icon)
		{
			super.onPageStarted(view, url, icon);
			if (LogUtil.isDebugEnabled())
				LogUtil.verboseWithTag("BrowserFragment", "onPageStarted " + url);
			if (browser.pageCallback != null)
				browser.pageCallback.onPageStarted2();
			if (browser.statsRecorder != null)
				browser.statsRecorder.onPageStarted(view, url, true, browser.url);
		}


		/**
		 * A failed load may never report 100 progress, so the progress bar is hidden here
		 * explicitly.
		 */
		@Override
		public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(webView, errorCode, description, failingUrl);
			browser.hideProgressSoon();
			if (browser.pageCallback != null)
				browser.pageCallback.onPageError();
			if (browser.statsRecorder != null)
				browser.statsRecorder.onReceivedError(errorCode);
		}


		/**
		 * Logs the error text as an "sslErrorInfo" event, then, in sslErrorHandleMode 1 or 2 and
		 * for a url that isTrustedHost matches, cancels the load at once. In every other case the
		 * user gets a dialog whose two buttons receive the SslErrorHandler to continue or cancel
		 * the load.
		 */
		@Override
		public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			boolean handled = false;
			try
			{
				LogUtil.debugWithTag("BrowserFragment", "onReceivedSslError: " + error.getUrl());
				try
				{
					String message = error.toString();
					EventLogger.logEvent("sslErrorInfo", new org.json.JSONObject().putOpt("sslErrorInfo", message));
				} catch (org.json.JSONException exception)
				{

				}
				// modes 1 and 2 cancel the load for the trusted hosts
				BaseAppData appData = BaseAppData.getAppData();
				int mode = appData.sslErrorHandleMode;
				if (1 == mode || 2 == mode)
				{
					if (isTrustedHost(error.getUrl()))
					{
						handler.cancel();
						return;
					}
				}	
				handled = true;
			} catch (Exception e)
			{
				if (!handled)
					e.printStackTrace();
			}
			{
				try
				{
					android.app.AlertDialog dialog = new ActionDialogBuilder(browser.getActivity()).create();
					String str = browser.getString(R.string.ps);
					String message;
					// Codes 0 to 3 are SslError's not-yet-valid, expired, id-mismatch and
					// untrusted values, each with its own string; any other code uses the generic
					// string.
					switch (error.getPrimaryError())
					{
					case 0 :
						message = browser.getString(R.string.q0);
						break;

					case 1 :
						message = browser.getString(R.string.pt);
						break;

					case 2 :
						message = browser.getString(R.string.pu);
						break;

					case 3 :
						message = browser.getString(R.string.q2);
						break;

					default :
						message = str;
						break;
					}
					message = message + browser.getString(R.string.pq);
					dialog.setTitle(R.string.q3);
					dialog.setTitle(message);
					// -1 and -2 are DialogInterface's positive and negative buttons.
					dialog.setButton(-1, browser.getString(R.string.q1), new SslPositiveClickListener(handler));
					dialog.setButton(-2, browser.getString(R.string.pp), new SslNegativeClickListener(handler));
					dialog.show();
				} catch (Exception e)
				{
					// If the dialog cannot be built or shown, the load is cancelled so the
					// SslErrorHandler is not left without an answer.
					if (handler != null) {
						handler.cancel();
					}
				}
			}
	

		}

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public final WebResourceResponse shouldInterceptRequest(
				WebView view, WebResourceRequest request)
		{
			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(
				WebView view, String url)
		{
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Returning false lets the WebView load the url itself, and true means the app has dealt
		 * with it. http(s) urls, urls with an empty scheme and about: urls stay in the WebView.
		 * The js bridge's custom scheme goes to the bridge or to handleBytedanceUri. Urls that
		 * isInterceptUrl matches are swallowed, and anything else is opened outside through
		 * UrlOpener.
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view,
				String url)
		{
			if (LogUtil.isDebugEnabled())
				LogUtil.debugWithTag("BrowserFragment", "shouldOverrideUrlLoading " + url);
			// Link clicks within the web are recorded before the WebView follows them.
			if (UiUtils.isHttpUrl(url) ) {
				if (browser.statsRecorder != null)
					browser.statsRecorder.onUrlClicked(view, url);
				return false;
			}
			try
			{
				Uri uri = Uri.parse(url);
				// A url without a scheme makes getScheme return null, so toLowerCase throws; the
				// outer catch then returns false and the WebView handles the url.
				String scheme = uri.getScheme().toLowerCase();
				if (TextUtils.isEmpty(scheme) || "about".equals(scheme))
					return false;
				if ("bytedance".equals(scheme))
				{
					// The bridge handles the uri only if WebJsBridge.isAllowedUri accepts it;
					// otherwise, or when there is no bridge, the subclass hook handleBytedanceUri
					// is used. In every case the url is consumed.
					if (browser.jsBridge != null)
					{
						if (WebJsBridge.isAllowedUri(uri))
						{
							try
							{
								browser.jsBridge.handleUri(uri);
							} catch (Exception e)
							{
								LogUtil.errorWithTag("BrowserFragment", "TTAndroidObj handleUri exception: " + e);
							}
						} else {
							browser.handleBytedanceUri(uri, view);
						}
					} else {
						browser.handleBytedanceUri(uri, view);
					}
					return true;
				}
				if ("http".equals(scheme) || "https".equals(scheme))
					return false;
				if (browser.appData.isInterceptUrl(url)) {
					return true;
				}
				// sslocal and localsdk urls are converted by UrlHelper before being opened; a
				// failure to open is logged and still returns true.
				if ("sslocal".equals(scheme) || "localsdk".equals(scheme))
					url = UrlHelper.convertLocalUrl(url);
				try
				{
					UrlOpener.openUrl(browser.getActivity(), url);
				} catch (Exception e)
				{
					LogUtil.errorWithTag("TAG", "action view " + url + " exception: " + e);
				}
				return true;
			} catch (Exception e)
			{
				LogUtil.errorWithTag("TAG", "view url " + url + " exception: " + e);
				return false;
			}
		}
	}

	 /**
	  * Receives DownloadManager progress and posts it to the fragment's handler as a
	  * DownloadProgressRunnable, so the download bar is updated on the handler's thread and not on
	  * the caller's.
	  */
	 public final class DownloadProgressListener
	     implements DownloadListener2
	 {
	   long downloadId;
	   final BrowserFragment fragment = BrowserFragment.this;
	 
	 
	   protected DownloadProgressListener()
	   {
	   }
	 
	   @Override
	   public final void setDownloadId(long id)
	   {
	     this.downloadId = id;
	   }
	 
	   @Override
	   public final void onDownloadEvent(DownloadInfo info, final int status, final long totalBytes, final long currentBytes, long currentSpeed)
	   {
		   handler.post(new DownloadProgressRunnable(this, info, status, totalBytes, currentBytes));
	   }
	 }
	 
	/**
	 * Looks up the download record for downloadUrl in the background, then on the main thread sets
	 * the download button's text, background and colour and the progress bar to match that record.
	 */
	final class DownloadInfoTask extends AsyncTask<String, Integer, DownloadInfo>
	{
		  private BrowserFragment owner;
			 DownloadInfoTask()
			 {
				 owner = BrowserFragment.this;
			 }
	
			 /**
			  * Returns null when there is no context or no url, and the caller then resets the bar
			  * to its default state.
			  */
			 @Override
			 protected final DownloadInfo doInBackground(String[] urls)
			 {
			   DownloadInfo downloadInfo = null;
			   if ((urls != null) && ((0 >= urls.length) || (!TextUtils.isEmpty(urls[0]))) && (owner.context != null))
			   {
				 String str = urls[0];
				 downloadInfo = DownloadManager.getInstance().queryDownloadInfo(owner.context, str);
			   }
			   return downloadInfo;
			 }
	
			 @Override
			 protected final void onPostExecute(DownloadInfo downloadInfo)
			 {
			   super.onPostExecute(downloadInfo);
				// A cancelled task changes nothing; onResume and onDestroy cancel unfinished tasks
				// before starting new ones or tearing down.
				boolean isCancelled = isCancelled();
				try {
					if (!isCancelled) {
						String str = null;
						// Shows the record only in the in-app download manager mode, for a real
						// record (id > -1), and when the app is installed or the download is not
						// one whose file has gone after it succeeded. Otherwise the else branch
						// resets the bar.
						if (BaseAppData.getAppData().isInsideDownloadManager()
								&& downloadInfo != null && downloadInfo.id > -1L
								&& (ArticleFilter.isAppInstalled(owner.context, owner.packageName) || !DownloadManager
								.getInstance()
								.isDownloadSuccessAndFileNotExist(owner.context,downloadInfo))) {
							
							if (downloadInfo != null) {
								DownloadManager.getInstance().registerDownloadListener(
										owner.context, downloadInfo.id,
										downloadListener,
										owner.downloadAppExtra,
										owner.appAdFrom, owner.logExtra);
							}
							// 更新下载信息状态
							owner.downloadInfo = downloadInfo;
							owner.downloadButton.setTextColor(getResources()
									.getColor(R.color.gf));
							// Each status code picks the button text, progress bar visibility and
							// background; for code 8 an installed package gets the same look as
							// code 32, otherwise a different background and text colour.
							switch (downloadInfo.status) {
							case 1:
							case 2:
								str = getResources().getString(R.string.dy);
								owner.downloadProgressBar
										.setVisibility(View.VISIBLE);
								owner.downloadButton.setBackgroundResource(0);
								break;
							case 4:
								str = getResources().getString(R.string.e0);
								owner.downloadProgressBar
										.setVisibility(View.VISIBLE);
								owner.downloadButton.setBackgroundResource(0);
								break;
							case 8:
								if (ArticleFilter.isAppInstalled(owner.context,owner.packageName)) {
									str = getResources().getString(R.string.dx);
									owner.downloadProgressBar
											.setVisibility(View.GONE);
									owner.downloadButton.setBackgroundResource(R.drawable.cl);
								} else {
									str = getResources().getString(R.string.dw);
									owner.downloadProgressBar
											.setVisibility(View.GONE);
									owner.downloadButton.setBackgroundResource(R.drawable.cn);
									owner.downloadButton.setTextColor(getResources()
											.getColor(R.color.gb));
								}
								break;
							case 16:
								str = getResources().getString(R.string.dz);
								owner.downloadProgressBar
										.setVisibility(View.GONE);
								owner.downloadButton.setBackgroundResource(R.drawable.cl);
								break;
							case 32:// 安装完成
								str = getResources().getString(R.string.dx);
								owner.downloadProgressBar
										.setVisibility(View.GONE);
								owner.downloadButton.setBackgroundResource(R.drawable.cl);

								
								// 上报安装完成
								AdEventLogger.onEvent(owner.context,
										owner.downloadTag, "install_finish",
										owner.adId, 0, owner.extraJson,owner. adDownloadType);
								break;
							default:
								str = getResources().getString(R.string.dv);
								owner.downloadProgressBar.setVisibility(View.GONE);
								owner.downloadButton.setBackgroundResource(R.drawable.cl);
								break;
							}
							// The percentage is computed in long so large byte counts cannot
							// overflow: 3,000,000 of 12,000,000 bytes gives 100 * 3,000,000 /
							// 12,000,000 = 25. A zero or unknown total shows 0.
							if (downloadInfo.totalBytes > 0) {
								int i = (int) (100l * downloadInfo.currentBytes / downloadInfo.totalBytes);
								owner.downloadProgressBar.setProgress(i);
							} else {
								owner.downloadProgressBar.setProgress(0);
							}
							owner.downloadButton.setText(str);

						} else {
							// Drops the listener of the previously shown record before forgetting
							// it, so its events stop reaching this fragment.
							if (owner.downloadInfo != null)
								DownloadManager.getInstance()
										.unregisterDownloadListener(
												owner.context,owner. downloadInfo.id,downloadListener);
							owner.downloadInfo = null;
							str = getResources().getString(R.string.dv);
							owner.downloadProgressBar.setVisibility(View.GONE);
							owner.downloadButton.setBackgroundResource(R.drawable.cl);
							owner.downloadButton.setText(str);
						}
						if (owner.downloadInfo != null)
							DownloadManager.getInstance().registerDownloadListener(
									owner.context, owner.downloadInfo.id,
									owner.downloadListener, owner.downloadAppExtra,
									owner.appAdFrom, owner.logExtra);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			 
			 
			 }
		}

	/**
	 * Ad source from "bundle_app_ad_from"; onActivityCreated maps it to downloadTag and
	 * adDownloadType.
	 */
	int appAdFrom;
	DialogActionListener downloadHelper;
	String downloadTag;
	/**
	 * True when the page has an ad id or a gd_label; it turns on stay-time and jump reporting in
	 * onPause and onDestroy.
	 */
	private boolean hasAdStats;
	private HttpHelper httpHelper;
	private ImageViewerDialog imageDialog;
	private LargeImageLoader imageLoader;
	FullscreenVideoFrame fullscreenFrame;
	String packageName;
	private boolean useDayNight = false;
	private DownloadInfoTask downloadTask;
	private Resources resources;
	public WebView webView;
	public boolean nightMode = false;
	private String gdLabel;
	private View adLayout;
	String downloadUrl;
	String downloadAppName;
	String downloadAppExtra;
	String logExtra;
	boolean showTitle = false;
	boolean useCustomView = true;
	private boolean appCacheEnabled = false;
	/**
	 * Set only by markAttached.
	 */
	boolean stopped = false;
	/**
	 * Positive only for ad pages; it gates ad scripts, history stats and the "cid" value given to
	 * the bridge.
	 */
	long adId = 0l;
	DownloadInfo downloadInfo;
	/**
	 * Set on the first history update and never cleared here.
	 */
	boolean historyUpdated = false;
	/**
	 * Extra request headers parsed from the "wap_headers" argument; when set they are sent on the
	 * first load and on every loadUrl call.
	 */
	private JSONObject wapHeaders;
	public WapStatHelper statsRecorder;
	private String gdExtJson;
	public boolean customViewAllowed = true;
	int adDownloadType = 0;
	JSONObject extraJson = null;
	public boolean pageLoading = false;
	TextView downloadButton;
	ProgressBar downloadProgressBar;
	/**
	 * Timestamp of the last onResume, used by onPause to measure how long the page was on screen.
	 */
	private long resumeTime = 0l;
	
	/**
	 * Overridable so subclasses with another layout can provide their own WebView.
	 */
	public SSWebView findBrowserView(View view)
	{
		return (SSWebView)view.findViewById(R.id.ij);
	}

	/**
	 * Creates the js bridge once and binds it to this fragment and webView; later calls do
	 * nothing. It runs from onActivityCreated, after onCreateView has set webView.
	 */
	public void initJsBridge()
	{
		if (jsBridge == null)
		{
			jsBridge = appData.createSettingsHelper(context);
			jsBridge.onBlockStateChanged(this);
			jsBridge.setWebView(webView);
			jsBridge.paramsProvider = this;
		}
	}

	/**
	 * Hook for custom-scheme uris the js bridge does not take; it does nothing here.
	 */
	public void handleBytedanceUri(Uri uri, WebView webView)
	{
	}

	public final void setPageCallback(PageCallback callback)
	{
		pageCallback = callback;
	}

	/**
	 * Answers bridge parameter requests: "cid" gets the ad id (0 when the page is not an ad) and
	 * "log_extra" the ad log string. Other keys leave the map unchanged.
	 */
	@Override
	public final void fillParams(String key, HashMap<String, Object> params)
	{
		if ("cid".equals(key))
		{
			params.put(key, Long.valueOf(adId));
		}
		else if ("log_extra".equals(key))
		{
			params.put(key, logExtra);
		}
	}

	static void ping() {
	}

	/** Hook run once the page url (the url field) is known, before the page starts loading. */
	protected void prepareUrl()
	{
	}

	/** loadUrl under the name the search page uses. */
	public void trackEvent(String url, boolean runAfterLoad)
	{
		loadUrl(url, runAfterLoad);
	}

	/**
	 * Loads with the parsed wap headers when there are any, otherwise plainly; does nothing before
	 * the view exists. runAfterLoad posts a PostLoadRunnable one second later.
	 */
	public void loadUrl(String url, boolean runAfterLoad)
	{
		if (webView != null)
		{
			if ((wapHeaders != null) && (wapHeaders.length() > 0))
			{
				
				HashMap hashMap = new HashMap();
				UrlOpener.fillHeaders(hashMap, null, wapHeaders);
				UiUtils.loadUrlWithHeaders(url, webView, hashMap);
			}
			else
			{
				UiUtils.loadUrl(url, webView);
			}
			if (runAfterLoad)
			{
				webView.postDelayed(new PostLoadRunnable(this), 1000l);

			}
		}
	}


	/**
	 * Opens the image viewer for a non-empty list while the view is valid, unless it is already
	 * showing. The dialog, cache, HttpHelper and LargeImageLoader are built on the first call and
	 * reused after that.
	 */
	@Override
	public final void onImagesReady(List<ImageInfo> images, int index)
	{
		if (images != null && !images.isEmpty() && this.isViewValid() && (null == imageDialog || !imageDialog.isShowing())) {
			if (null == imageDialog) {
				httpHelper = new HttpHelper();
				ImageCache cache = new ImageCache(context);
				imageDialog = new ImageViewerDialog(context, cache);
				imageLoader = new LargeImageLoader(context, httpHelper, cache,
						imageDialog, imageDialog);
				imageDialog.imageLoader = imageLoader;
			}
			imageDialog.setImages(images, index);
			imageDialog.show();
		}

	}

	public void onViewReady()
	{
	}

	public int getLayoutId()
	{
		return R.layout.af;
	}

	/**
	 * The day colour is always applied first, so pages without the "bundle_use_day_night" argument
	 * keep it whatever the night-mode setting; only day-night pages switch to the night colour.
	 */
	public void applyNightMode()
	{
		webView.setBackgroundColor(resources.getColor(R.color.f_));
		nightMode = NightModeHelper.isNightMode();
		if (useDayNight)
		{
			if (nightMode)
			{
				webView.setBackgroundColor(resources.getColor(R.color.fa));
			}
			else
			{
				webView.setBackgroundColor(resources.getColor(R.color.f_));
			}
		}
	}

	@Override
	public void handleMsg(Message msg)
	{
		int what = msg.what;
		switch (what)
		{
		case 10011:
			// sent from onPause: stop network loads while the page stays in the background
			if (!isActive() && webView != null) {
				try {
					webView.getSettings().setBlockNetworkLoads(true);
				} catch (Exception exception) {
				}
			}

		  break;
		}
	}

	@Override
	public final void markAttached()
	{
		stopped = true;
	}

	/**
	 * Uses pageLoading from onProgressChanged: a load still under 100 is stopped, otherwise the
	 * page is reloaded.
	 */
	@Override
	public final void reloadOrStop()
	{
		if (pageLoading)
		{
			webView.stopLoading();
		}
		else
		{
			webView.reload();
		}
	}

	@Override
	public final WebView getWebView()
	{
		return webView;
	}

	/** Nothing to prepare before the fragment is added: the web view is built in onCreateView. */
	@Override
	public void prepare()
	{
	}

	@Override
	public void refresh()
	{
		if (webView != null)
			webView.reload();
	}

	/**
	 * Removing before posting keeps one pending hide; each call restarts the 500 ms delay.
	 */
	public final void hideProgressSoon()
	{
		handler.removeCallbacks(progressRunnable);
		handler.postDelayed(progressRunnable, 500);
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
		// The handler and progressRunnable must exist before the clients are installed below,
		// since onProgressChanged and hideProgressSoon use them.
		handler = new MessageHandler(this);
		progressRunnable = new HideProgressRunnable(this);
		context = getActivity();
		appData = BaseAppData.getAppData();
		resources = context.getResources();
		useCustomView = appData.allowHtmlVideo;
		initJsBridge();
		Bundle arguments = getArguments();
		String webViewTrackKey = null;
		boolean isFromAppAd = false;
		boolean hardwareAccelerationOff = false;
		String referer;
		String url;
		if (arguments != null)
		{
			// A true "bundle_no_hw_acceleration" forces software rendering; otherwise the app-wide
			// isNoHwAcceleration setting decides, as computed after the argument block.
			hardwareAccelerationOff = arguments.getBoolean("bundle_no_hw_acceleration", false);
			appCacheEnabled = arguments.getBoolean(
					"bundle_enable_app_cache", false);
			arguments.getString("key_words");
			// A missing url becomes "", which later also skips the track-key lookup in the url.
			if ((url = arguments.getString("bundle_url")) == null) {
				url = "";
			}
			webViewTrackKey = arguments.getString("webview_track_key");
			downloadUrl = arguments.getString("bundle_download_url");
			downloadAppName = arguments
					.getString("bundle_download_app_name");
			downloadAppExtra = arguments
					.getString("bundle_download_app_extra");
			logExtra = arguments
					.getString("bundle_download_app_log_extra");
			isFromAppAd = arguments.getBoolean(
					"bundle_is_from_app_ad", false);
			useDayNight = arguments.getBoolean("bundle_use_day_night",
					false);
			referer = arguments.getString("referer");
			adId = arguments.getLong("ad_id", 0l);

			packageName = arguments.getString("package_name");
			
			showTitle = arguments.getBoolean("bundle_user_webview_title", false);
			appAdFrom = arguments.getInt("bundle_app_ad_from", 0);
			gdLabel = arguments.getString("gd_label");
			gdExtJson = arguments.getString("gd_ext_json");
			
			String wapHeaders = arguments.getString("wap_headers");
			try {
				// Invalid header JSON is ignored, so the page then loads with a referer and no
				// extra headers.
				if (!android.support.a.a.AppHelpers.isEmpty(wapHeaders))
					this.wapHeaders = new JSONObject(wapHeaders);
			} catch (JSONException e) {
			}
		}
		else
		{
			referer = null;
			url = "";
		}
		boolean noHwAcceleration = !hardwareAccelerationOff ? appData.isNoHwAcceleration()
				: hardwareAccelerationOff;
		// The download bar appears only for app-ad launches with a download url in the in-app
		// download manager mode; otherwise it stays hidden.
		if (isFromAppAd && !android.support.a.a.AppHelpers.isEmpty(downloadUrl) && BaseAppData.getAppData().isInsideDownloadManager()) {
			// Maps the ad source to an event tag and download type, e.g. 4 gives "wap" and type 4,
			// 1 gives "feed_download_ad" and type 2. For 3 only the tag is set, so the type stays
			// 0, and unknown values leave the tag null.
			switch (appAdFrom) {
			default:
				break;
			case 2:
				downloadTag = "detail_download_ad";
				adDownloadType = 1;
				break;
			case 3:
				downloadTag = "comment_download_ad";
				break;
			case 4:
				downloadTag = "wap";
				adDownloadType = 4;
				break;
			case 1:
				downloadTag = "feed_download_ad";
				adDownloadType = 2;
				break;
			case 5:
				downloadTag = "detail_download_ad";
				adDownloadType = 1;
				break;
			
			}
			adLayout.setVisibility(View.VISIBLE);
			downloadTask = new DownloadInfoTask();
			TaskExecutor.execute(downloadTask, new String[] { downloadUrl });
			try {
				if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
					extraJson = new JSONObject();
					extraJson.put("log_extra", logExtra);
				}
				// downloadAppExtra is parsed as the ad id for the "detail_show" event; a null or
				// non-numeric value throws, and the catch only prints it, so the bar still shows
				// without the event.
				AdEventLogger.onEvent(context, downloadTag, "detail_show",Long.valueOf(downloadAppExtra).longValue(), 0, extraJson, adDownloadType);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else {
			adLayout.setVisibility(View.GONE);
		}
		try {
			CookieManager.getInstance().setAcceptCookie(true);
		}catch (Throwable t) {}
	
		this.webView.setDownloadListener(new WebDownloadListener(this));
		
		com.ss.android.newmedia.webview.WebViewHelper webViewHelper = com.ss.android.newmedia.webview.WebViewHelper.from(getActivity());

		// The WebViewHelper applies its shared settings using the rendering choice made above.
		webViewHelper.hardwareAccelerated = !noHwAcceleration;
		webViewHelper.apply(this.webView);
		BaseAppData appData = this.appData;
		WebView webView = this.webView;
		if (webView != null) {
			// The app's user agent replaces the default only when it is not empty.
			String ua = appData.getUserAgent(webView.getContext(), webView);
			if (!android.support.a.a.AppHelpers.isEmpty(ua)) {
				webView.getSettings().setUserAgentString(ua);
			}
		}
		this.webView.setWebViewClient(new BrowserWebViewClient());
		chromeClient = new BrowserChromeClient();
		this.webView.setWebChromeClient(this.chromeClient);
		// 1 is WebSettings.LOAD_CACHE_ELSE_NETWORK and -1 is LOAD_DEFAULT, chosen by the
		// "bundle_enable_app_cache" argument.
		this.webView.getSettings().setCacheMode(appCacheEnabled ? 1 : -1);
		this.url = url;
		// prepareUrl and onViewReady run after the url field is set and before the first load, so
		// subclasses can still change the url or views.
		prepareUrl();
		onViewReady();
		statsRecorder = new WapStatHelper();
		hasAdStats = (adId > 0) || !android.support.a.a.AppHelpers.isEmpty(gdLabel);
		String trackKeyFromUrl;
		if (android.support.a.a.AppHelpers.isEmpty(this.url))
		{
			trackKeyFromUrl = null;
		}
		else
		{
			trackKeyFromUrl = Uri.parse(this.url).getQueryParameter("webview_track_key");
		}
		if (android.support.a.a.AppHelpers.isEmpty(trackKeyFromUrl)) {
			trackKeyFromUrl = webViewTrackKey;
		}
		if (!android.support.a.a.AppHelpers.isEmpty(trackKeyFromUrl)) {
			statsRecorder.trackKey = trackKeyFromUrl;
		}
		// The first load sends the wap headers when there are any; otherwise it sends the referer
		// argument.
		if ((wapHeaders != null) && (wapHeaders.length() > 0)) {
			HashMap hashMap = new HashMap();
			UrlOpener.fillHeaders(hashMap, null, wapHeaders);
			UiUtils.loadUrlWithHeaders(this.url, this.webView, hashMap);
		}else{
			UiUtils.loadUrlWithReferer(this.url, this.webView, referer);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (chromeClient != null)
			chromeClient.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Finds every view the fragment uses; the ad layout starts hidden and onActivityCreated shows
	 * it when needed. Scroll bar style 0 is View.SCROLLBARS_INSIDE_OVERLAY.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle)
	{
		View view = layoutInflater.inflate(getLayoutId(), viewGroup, false);
		progressBar = ((ProgressBar)view.findViewById(R.id.f1));
		webView = findBrowserView(view);
		webView.setScrollBarStyle(0);
		fullscreenFrame = ((FullscreenVideoFrame)view.findViewById(R.id.f7));
		fullscreenFrame.setListener(new BrowserFullscreenListener(this));
		adLayout = view.findViewById(R.id.hz);
		adLayout.setOnClickListener(new AdLayoutClickListener());
		downloadProgressBar = ((ProgressBar)view.findViewById(R.id.i0));
		downloadButton = (TextView)view.findViewById(R.id.i1);
		downloadButton.setOnClickListener(new DownloadButtonClickListener(this));
		adLayout.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Stops image loading, cancels an unfinished download query, drops the download listener and
	 * sends the final jump reports. The bridge is unregistered before the WebView itself is
	 * destroyed last.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (imageLoader != null)
		{
			imageLoader.pause();
			imageLoader = null;
		}
		if (httpHelper != null)
		{
			httpHelper.cancelled = true;
			httpHelper = null;
		}
		imageDialog = null;
		if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
		if (downloadInfo != null) {
			DownloadManager.getInstance().unregisterDownloadListener(context, downloadInfo.id,
					downloadListener);
		}
		downloadInfo = null;
		// The jump count goes out only for ad or gd_label pages, while the jump links are reported
		// whenever a stats recorder exists.
		if (hasAdStats && statsRecorder != null) {
			statsRecorder.reportJumpCount(getActivity(), adId, logExtra);
		}
		if (statsRecorder != null) {
			statsRecorder.reportJumpLinks(getActivity(), adId, logExtra);
		}
		if (jsBridge != null)
		{
			jsBridge.unregisterDownloadListeners();
			jsBridge.unregister();
		}
		WebViewLifecycleHelper.destroy(webView);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		Activity activity = getActivity();
		// Ad pages report how long they were on screen only when it is over 3000 ms: resumed and
		// paused 5,000 ms later reports 5,000, while 2,000 reports nothing. A finishing activity
		// also reports load completion.
		if (hasAdStats && statsRecorder != null && activity != null) {
			JSONObject eventData = null;
			try {
				if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
					// gd_ext_json is the base of the event data and log_extra is added to it; bad
					// JSON leaves eventData null.
					eventData = new JSONObject(gdExtJson);
				} else {
					eventData = new JSONObject();
				}
				eventData.put("log_extra", logExtra);
			} catch (Exception exception) {
			}
			long l = System.currentTimeMillis() - resumeTime;
			if (l > 3000L)
				WapStatHelper.reportStayPage(activity, l, adId, gdLabel, eventData);
			if (activity.isFinishing()) {
				statsRecorder.reportLoadFinish(webView,
						new ItemIdentity(0L), adId, gdLabel, eventData);
			}
		}

		WebViewTimerHelper.pause(webView);
		WebViewLifecycleHelper.pause(getActivity(), webView);
		
		// Unless the activity is finishing or the url is blocked by the bridge, message 10011
		// fires after 120000 ms (two minutes) in the background and blocks network loads; onResume
		// removes it.
		if (handler != null && activity != null && !activity.isFinishing() && !jsBridge.isBlockedUrl(url)) {
			handler.sendEmptyMessageDelayed(10011, 120000L);
		}
		// The listener is dropped while paused; onResume starts a new DownloadInfoTask, whose
		// result registers it again.
		if ((downloadInfo != null) && BaseAppData.getAppData().isInsideDownloadManager()) {
			DownloadManager.getInstance().unregisterDownloadListener(context, downloadInfo.id,downloadListener);
		}
        if (jsBridge != null) { 
        	WebJsBridge.noop();
       	}
	}

	@Override
	public void onResume()
	{
		// Undoes the background network block from handleMsg and removes a block still pending,
		// before anything else resumes.
		if (webView != null)
		{
			webView.getSettings().setBlockNetworkLoads(false);
			if (handler != null)
				handler.removeMessages(10011);
		}
		// Start time for the stay-time measure in onPause.
		resumeTime = System.currentTimeMillis();
		super.onResume();
		WebViewTimerHelper.resume(webView);
		if (imageLoader != null)
			imageLoader.resume();
		applyNightMode();
		if ((!android.support.a.a.AppHelpers.isEmpty(downloadUrl)) && 
				(!android.support.a.a.AppHelpers.isEmpty(downloadAppExtra)) && 
				BaseAppData.getAppData().isInsideDownloadManager()) {
			// An unfinished earlier query is cancelled so only the newest result updates the
			// download bar.
			if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
				downloadTask.cancel(true);
				downloadTask = null;
			}
			downloadTask = new DownloadInfoTask();
			TaskExecutor.execute(downloadTask, new String[] { downloadUrl });
		}
		if( jsBridge != null )
			jsBridge.sendLoginResult(); 
	}

	@Override
	public void onStop() {
		super.onStop();
		if (imageLoader != null)
			imageLoader.taskQueue.stop();
	}

	/**
	 * Returns true when the WebView had history and went back, so the caller can leave the screen
	 * otherwise.
	 */
	public final boolean goBack()
	{
		boolean b = false;
		if ((webView != null) && (webView.canGoBack()))
		{
			b = true;
			webView.goBack();
		}
		return b;
	}

	/**
	 * Load notifications from BrowserWebViewClient: started when a page begins, finished when it
	 * ends, error on a failed load.
	 */
	public static interface PageCallback
	{
		public void onPageError();

		public void onPageFinished2();

		public void onPageStarted2();
	}
}
