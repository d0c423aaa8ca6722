/*
 * Shows an extended link from a video article in a WebView with a title and a close button.
 * onCreate reads the VideoExtendLink parcelable from the intent and finishes at once if the intent
 * or the link is missing. Otherwise it configures the WebView, attaches ProgressChromeClient and
 * PageLoadClient for the delayed loading indicator, and loads the link URL. The lifecycle methods
 * pass pause and resume to the WebView and tear it down on destroy.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.common.app.WebViewCleaner;
import com.ss.android.common.util.WebViewLoader;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

/**
 * 视频详情页 扩展链接页面
 */
public class VideoExtendLinkActivity extends BaseSwipeActivity {

    private ArticleInfo.VideoExtendLink videoExtendLink;

    private WebView webView;

    /**
     * Package-private so that LoadingTimeoutTask, PageLoadClient and ProgressChromeClient can show
     * and hide it. It is assigned in onCreate.
     */
    LoadingFlashView loadingView;

    /**
     * Posts to the main looper, so showLoadingTask always runs on the UI thread that owns loadingView.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * PageLoadClient posts it on page start and both clients remove it once loading is far
     * enough along.
     */
    Runnable showLoadingTask = new LoadingTimeoutTask(this);

    @Override
    public int getLayout() {
        return R.layout.gt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        intent.getStringExtra("arg_log_extra");
        videoExtendLink = intent.getParcelableExtra("arg_video_extend_link");
        // Without a link there is no URL or title, so the page closes before any view lookups.
        if (videoExtendLink == null) {
            finish();
            return;
        }
        final ArticleInfo.VideoExtendLink extendLink = videoExtendLink;
        TextView titleView = (TextView) findViewById(R.id.a6o);
        ImageView closeBtn = (ImageView) findViewById(R.id.a6p);
        webView = (WebView) findViewById(R.id.a6r);
        loadingView = (LoadingFlashView) findViewById(R.id.a6s);

        titleView.setText(extendLink.wapTitle);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        com.ss.android.newmedia.webview.WebViewHelper.getInstance(this).configure(webView);
        // The clients are set after the helper configures the WebView and before the load, so the
        // first page's start and progress events reach them.
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new PageLoadClient(this));
        WebViewLoader.load(webView, extendLink.url);
    }

    @Override
    public void onDestroy() {
        // webView stays null when onCreate finished early, and teardown is then skipped.
        if (webView != null) {
            try {
                webView.stopLoading();
                // The blank page replaces the loaded one before the WebView is destroyed. Any
                // error here is swallowed, so super.onDestroy still runs.
                WebViewLoader.load(webView, "about:blank");
                WebViewCleaner.destroy(webView);
            } catch (Throwable ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                webView.onPause();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                webView.onResume();
            } catch (Throwable ignored) {
            }
        }
    }

}
