/*
 * Shows a web authorization page for one platform and returns its callback URL to the caller.
 * onCreate accepts only a URL starting with "http", sets the title from the platform query
 * parameter, and may show a recommend checkbox. It then loads the URL in a WebView with JavaScript
 * and cookies enabled. handleAuthUrl treats any URL starting with "snssdk" as the end of the flow:
 * it may send a recommend, then finishes with RESULT_OK carrying the URL. The progress bar fades
 * in through updateProgress and hides after a 500 ms delay through scheduleHideProgress, using the
 * shared handler and runnable.
 */
package com.ss.android.sdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.bytedance.article.base.ui.BaseActivity;
import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.sdk.model.PlatformItem;

/**
 *  授权页Activity
 *
 */
public class AuthActivity extends BaseActivity {

    AccountManager accountManager;

    ProgressBar progressBar;

    WebView webView;

    Handler handler;

    Runnable hideBarRunnable;

    View bottomBar;

    CheckBox recommendCheckBox;

    private TextView recommendText;

    /**
     * The AccountManager platform whose name equals the URL's platform parameter, or null when
     * none matches.
     */
    PlatformItem recommendPlatform;

    /**
     * Resource flag; together with a matched platform that is not logged in, it gates both the
     * bottom bar and sending the recommend.
     */
    boolean recommendEnabled;

    {
        recommendPlatform = null;
        recommendEnabled = false;
    }

    /**
     * Each update cancels a pending hide, so the bar stays up while loading continues. The fade-in
     * plays only when the bar goes from hidden to visible.
     */
    void updateProgress(int i) {
        progressBar.setProgress(i);
        handler.removeCallbacks(hideBarRunnable);
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        progressBar.startAnimation(animation);
        progressBar.setVisibility(View.VISIBLE);
    }

    boolean handleAuthUrl(String url) {
        Logger.debug("AuthActivity", "loading url: " + url);

        // Any URL with this prefix ends the flow, with or without a session_key; returning true
        // means the URL was consumed here.
        if (url.startsWith("snssdk")) {

            if (recommendEnabled) {
                try {
                    Uri uri = Uri.parse(url);
                    String sessionKey = uri.getQueryParameter("session_key");
                    // A recommend is sent only when the callback has a non-empty session_key and
                    // the platform was not already logged in. This is the same condition that
                    // showed the bottom bar in onCreate.
                    if (!StringUtils.isEmpty(sessionKey)
                            && recommendPlatform != null && !recommendPlatform.isLogin) {
                        // 如果勾选了推荐复选框
                        if (recommendCheckBox.isChecked()) {
                            accountManager.sendRecommend(this, recommendPlatform);
                            EventLogger.onEvent(this, "xiangping", "auth_recommend_on");
                        } else {
                            EventLogger.onEvent(this, "xiangping", "auth_recommend_off");
                        }
                    }
                } catch (Exception e) {
                }
            }



            Intent intent = new Intent();
            intent.putExtra("callback", url);
            // The platform name is added only when one was matched, so the caller may receive the
            // callback alone.
            if (recommendPlatform != null) {
                intent.putExtra("platform", recommendPlatform.name);
            }
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else {
            return false;
        }

    }

    /**
     * No-op when already hidden, so repeated calls don't restart the fade-out.
     */
    public void hideProgress() {
        if (progressBar.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        progressBar.startAnimation(animation);
        progressBar.setVisibility(View.GONE);
    }

    public void scheduleHideProgress() {
        // Delay in milliseconds; rescheduling replaces any pending hide, so only the last call
        // within 500 ms takes effect.
        int i = 500;
        handler.removeCallbacks(hideBarRunnable);
        handler.postDelayed(hideBarRunnable, i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first, because updateProgress and scheduleHideProgress both use the handler and
        // the runnable.
        handler = new Handler();
        hideBarRunnable = new HideProgressRunnable(this);

        Intent intent = getIntent();
        String url = intent.getDataString();

        // Finishes without setting a layout when the URL is missing or lacks the prefix; only the
        // prefix is checked, so https URLs pass too.
        if ((url == null) || !url.startsWith("http")) {
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ss_auth_activity);

        findViewById(R.id.back).setOnClickListener(new AuthBackClickListener(this));

        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.ss_authorize_title);
        String reqPlatform = null;
        // A parse failure is ignored and the title keeps the generic authorize text.
        // PLATFORM_TITLES is read at the same index as the matching PLATFORM_NAMES entry.
        try {
            Uri uri = Uri.parse(url);
            reqPlatform = uri.getQueryParameter("platform");
            if (reqPlatform != null) {
                int size = AccountManager.PLATFORM_NAMES.length;
                for (int i = 0; i < size; ++i) {
                    if (AccountManager.PLATFORM_NAMES[i].equals(reqPlatform)) {
                        titleText.setText(AccountManager.PLATFORM_TITLES[i]);
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }

        accountManager = AccountManager.getInstance();
        if (reqPlatform != null) {
            for (PlatformItem platform : accountManager.getPlatforms()) {
                if (platform.name.equals(reqPlatform)) {
                    recommendPlatform = platform;
                    break;
                }
            }
        }

        recommendText = (TextView)findViewById(R.id.ss_recommend_auth);
        recommendEnabled = getResources().getBoolean(R.bool.enable_recommend_upon_auth);
        bottomBar = findViewById(R.id.ss_bottom_bar);
        recommendCheckBox = (CheckBox)findViewById(R.id.ss_checkbox);

        // The checkbox starts checked, so a recommend is sent unless the user unticks it before
        // the callback arrives.
        if (recommendEnabled && recommendPlatform != null && !recommendPlatform.isLogin) {
            bottomBar.setVisibility(View.VISIBLE);
            // The text depends on whether the platform is one of these two names.
            if ("sina_weibo".equals(recommendPlatform.name) || "qq_weibo".equals(recommendPlatform.name)) {
                recommendText.setText(R.string.ss_recommend_upon_auth_weibo);
            } else {
                recommendText.setText(R.string.ss_recommend_upon_auth_other);
            }
            recommendCheckBox.setChecked(true);
        }

        progressBar = (ProgressBar) findViewById(R.id.ss_htmlprogessbar);

        CookieManager cookiemanager = CookieManager.getInstance();
        // Lets the WebView keep the cookies the page sets during authorization.
        cookiemanager.setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.ss_webview);

        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(true);
        websettings.setSupportMultipleWindows(false);
        websettings.setBuiltInZoomControls(true);
        AuthWebViewClient webviewclient = new AuthWebViewClient(this);
        webView.setWebViewClient(webviewclient);
        AuthWebChromeClient webchromeclient = new AuthWebChromeClient(this);
        webView.setWebChromeClient(webchromeclient);

        webView.loadUrl(url);
        Logger.debug("Spipe_Auth", "url: " + url);
    }
}
