/*
 * Hosts an in-app web login page for a third-party platform and returns its callback to the
 * caller. init reads an http URL from the launching intent's data and picks the title and a
 * matching login platform from its "platform" query value. It then configures the WebView and
 * loads the URL through AccountConfigDelegate. Every navigation passes through AuthWebViewClient
 * to handleUrl, which finishes with RESULT_OK and a "callback" extra once the page redirects to an
 * snssdk URL. ProgressChromeClient and scheduleHideProgress share handler and hideProgressTask to
 * show the progress bar while loading and hide it half a second after completion or an error.
 */
package com.ss.android.account.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.Platform;
import com.ss.android.common.app.WebViewHelper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;
import com.ss.android.newmedia.webview.BaseWebViewClient;

public class AuthActivity extends BaseSwipeActivity
{
  private AccountDataManager accountManager;
  ProgressBar progressBar;
  /**
   * Read from a boolean resource in init; while false the recommend panel is never shown and
   * handleUrl skips the share step.
   */
  private boolean recommendEnabled = false;
  private CheckBox recommendCheckBox;
  private View recommendPanel;
  private TextView recommendText;
  Handler handler;
  Runnable hideProgressTask;
  /**
   * Set in init only when the "platform" query value exactly matches an entry of
   * accountManager.loginPlatforms; it stays null otherwise, which disables the recommend step and
   * omits the "platform" result extra.
   */
  private Platform selectedPlatform = null;
  private WebView webView;

  /**
   * Removing any pending hide before posting means repeated calls restart the 500 ms delay instead
   * of queuing several hides.
   */
  public final void scheduleHideProgress()
  {
    this.handler.removeCallbacks(this.hideProgressTask);
    this.handler.postDelayed(this.hideProgressTask, 500L);
  }

  /**
   * Returning true stops the WebView from loading the URL; only URLs beginning with "snssdk" are
   * consumed and end the activity, and every other URL returns false and loads normally.
   */
  final boolean handleUrl(String url)
  {
    LogUtil.debugWithTag("AuthActivity", "loading url: " + url);
    if (url.startsWith("snssdk"))
    {
      if (this.recommendEnabled)
      {
        try
        {
          // The share runs only when the callback carries a non-empty session_key and the platform
          // is not already marked shared; the callback is returned either way, even if parsing
          // throws.
          if ((!android.support.a.a.AppHelpers.isEmpty(Uri.parse(url).getQueryParameter("session_key"))) && (this.selectedPlatform != null) && (!this.selectedPlatform.isShared))
          {
            if (this.recommendCheckBox.isChecked())
            {
              this.accountManager.shareAppUponAuth(this, this.selectedPlatform);
              EventLogger.onEvent(this, "xiangping", "auth_recommend_on");
            }
            else
            {
              EventLogger.onEvent(this, "xiangping", "auth_recommend_off");
            }
          }
        }
        catch (Exception exception)
        {
          // a malformed callback only skips the recommend setting
        }
      }
      // The raw callback URL is passed back unparsed; AuthorizeActivity.parseCallback reads
      // session_key, error_description and new_platform from it.
      Intent intent = new Intent();
      intent.putExtra("callback", url);
      if (this.selectedPlatform != null)
        intent.putExtra("platform", this.selectedPlatform.name);
      // -1 is Activity.RESULT_OK and must be set before finish so the caller receives it in
      // onActivityResult.
      setResult(-1, intent);
      finish();
      return true;
    }
    return false;
  }

  @Override
  public int getLayout()
  {
    return R.layout.fk;
  }

  @Override
  public void init()
  {
    super.init();
    this.handler = new Handler();
    this.hideProgressTask = new HideProgressTask(this);
    String dataString = getIntent().getDataString();
    // A missing data string or one not starting with "http" closes the activity at once without
    // setting a result, so the caller sees RESULT_CANCELED.
    if ((dataString == null) || (!dataString.startsWith("http")))
    {
      finish();
      return;
    }
    this.mTitleView.setText(R.string.ni);
    String platformName = null;
    try
    {
      // If parsing throws, platformName stays null, so both the platform title and
      // selectedPlatform are skipped.
      platformName = Uri.parse(dataString).getQueryParameter("platform");
      if (platformName != null)
      {
        Platform platform = Platform.findByName(platformName);
        if (platform != null)
          this.mTitleView.setText(platform.nameResId);
      }
    }
    catch (Exception exception)
    {
      // keep the default title
    }
    this.accountManager = AccountDataManager.getInstance();
    if (platformName != null)
    {
      // The first login platform whose name equals the query value wins.
      for (Platform platform : this.accountManager.loginPlatforms)
      {
        if (platform.name.equals(platformName))
        {
          this.selectedPlatform = platform;
          break;
        }
      }
    }
    this.recommendText = ((TextView)findViewById(R.id.a3x));
    this.recommendEnabled = getResources().getBoolean(R.bool.j);
    this.recommendPanel = findViewById(R.id.a3v);
    this.recommendCheckBox = ((CheckBox)findViewById(R.id.a3w));
    // For example, "qzone_sns" shows the panel with the box unchecked and the oz text, while
    // "sina_weibo" shows the p0 text with the box checked.
    if ((this.recommendEnabled) && (this.selectedPlatform != null) && (!this.selectedPlatform.isShared))
    {
      this.recommendPanel.setVisibility(View.VISIBLE);
      if ((!"sina_weibo".equals(this.selectedPlatform.name)) && (!"qq_weibo".equals(this.selectedPlatform.name)))
        this.recommendText.setText(R.string.oz);
      else
        this.recommendText.setText(R.string.p0);
      if ("qzone_sns".equals(this.selectedPlatform.name))
        this.recommendCheckBox.setChecked(false);
      else
        this.recommendCheckBox.setChecked(true);
    }
    this.progressBar = ((ProgressBar)findViewById(R.id.f1));
    // Enabled before the first load so cookies set by the login pages are stored.
    CookieManager.getInstance().setAcceptCookie(true);
    this.webView = ((WebView)findViewById(R.id.ij));
    WebSettings settings = this.webView.getSettings();
    settings.setJavaScriptEnabled(true);
    settings.setSupportZoom(true);
    // With multiple windows off, links that ask for a new window load in this WebView, so they
    // still pass through handleUrl.
    settings.setSupportMultipleWindows(false);
    settings.setBuiltInZoomControls(true);
    this.webView.setWebViewClient(new AuthWebViewClient());
    this.webView.setWebChromeClient(new ProgressChromeClient());
    // The page load goes through AccountConfigDelegate with the original data string, not through
    // webView.loadUrl.
    AccountConfigDelegate.getInstance().handleWebUrl(dataString, this.webView);
    LogUtil.debugWithTag("Spipe_Auth", "url: " + dataString);
  }

  @Override
  public void onDestroy()
  {
    WebViewHelper.destroyWebView(this.webView);
    super.onDestroy();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    WebViewHelper.pauseWebView(this, this.webView);
  }

  /**
   * Routes WebView events back into the enclosing activity: errors trigger the delayed progress
   * hide, and every navigation goes to handleUrl.
   */
  final class AuthWebViewClient extends BaseWebViewClient
  {
    private AuthActivity activity = AuthActivity.this;

    AuthWebViewClient()
    {
      super();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      super.onReceivedError(view, errorCode, description, failingUrl);
      this.activity.scheduleHideProgress();
    }

    @Override
    @TargetApi(8)
    public final void onReceivedSslError(WebView view, SslErrorHandler sslHandler, SslError error)
    {
      LogUtil.warnWithTag("AuthActivity", "ssl error: " + error);
      // Every SSL error cancels the request, so a page with a certificate problem never loads.
      sslHandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      return this.activity.handleUrl(url);
    }
  }

  final class ProgressChromeClient extends WebChromeClient
  {
    private AuthActivity activity = AuthActivity.this;

    ProgressChromeClient()
    {
    }

    @Override
    public final void onProgressChanged(WebView view, int progress)
    {
      AuthActivity authActivity = this.activity;
      authActivity.progressBar.setProgress(progress);
      authActivity.handler.removeCallbacks(authActivity.hideProgressTask);
      if (authActivity.progressBar.getVisibility() != View.VISIBLE)
      {
        Animation animation = AnimationUtils.loadAnimation(authActivity, android.R.anim.fade_in);
        authActivity.progressBar.startAnimation(animation);
        authActivity.progressBar.setVisibility(View.VISIBLE);
      }
      if (progress >= 100)
        this.activity.scheduleHideProgress();
    }
  }
}
