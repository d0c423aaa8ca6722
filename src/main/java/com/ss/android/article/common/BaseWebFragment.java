package com.ss.android.article.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.common.util.WebViewLoader;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.image.loader.ImageListCallback;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.newmedia.webview.SSWebView;

import java.util.List;

/**
 * Base class for web fragments with pull-to-refresh and a loading view.
 * subclasses load the page in {@link #loadData()}.
 */
public abstract class BaseWebFragment extends BrowserFragment
        implements BrowserFragment.PageCallback {
    // page url passed in the arguments
    public String url2;
    private FrameLayout contentContainer;
    private PullToRefreshSSWebView refreshView;
    private LoadingFlashView loadingView;
    private View coverView;
    // the flag indicate whether support pull-down refresh
    private boolean enablePullRefresh = true;
    // the flag indicate whether use background cover
    private boolean userCover = false;
    // flag of first load
    private boolean firstLoad = true;
    // whether need set initial refresh status
    private boolean initialRefresh = true;

    @Override
    public final SSWebView findBrowserView(View v) {
        refreshView = (PullToRefreshSSWebView) v.findViewById(R.id.c4);
        // Allows scrolling while the refresh header is shown.
        refreshView.setScrollingWhileRefreshingEnabled(true);
        SSWebView webView = (SSWebView) refreshView.getRefreshableView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        return webView;
    }

    // initialize JS bridge, used by javascript on current page.
    @Override
    public void initJsBridge() {
        // Built once; later calls keep the existing bridge.
        if (jsBridge == null) {
            ArticleJsBridge bridge = new ArticleJsBridge(AppSettings2.getInstance(), getActivity());
            bridge.setImageListCallback((ImageListCallback) this);
            bridge.setWebView(webView);
            bridge.setFragment((Fragment) this);
            jsBridge = bridge;
        }
    }

    // resets the refresh header and the page to day mode
    @Override
    public final void applyNightMode() {
        super.applyNightMode();
        if (refreshView != null) {
            // The result is ignored; the header theme is always set to day mode.
            NightModeHelper.isNightMode();
            refreshView.getLoadingLayoutProxy().setTheme(false);
            WebViewLoader.loadUrl(webView, "javascript: TouTiao.setDayMode(1)");
        }
    }

    // when page load finished, this method will be invoked.
    @Override
    public void onPageFinished2() {
        // Ends the pull-to-refresh state on every finished load, not only the first.
        refreshView.d();

        String pageOrder;

        if (AppSettings2.getInstance().isNightMode()) {
            pageOrder = "javascript: TouTiao.setDayMode(0)";
        } else {
            pageOrder = "javascript: TouTiao.setDayMode(1)";
        }
        WebViewLoader.loadUrl(webView, pageOrder);

        // The loading overlay shown in onPageStarted2 is hidden only after the first load. Later
        // reloads rely on the refresh header instead.
        if (firstLoad) {
            UIUtils.setViewVisibility(contentContainer, View.GONE);
            UIUtils.setViewVisibility(loadingView, View.GONE);
            loadingView.stopAnimation();
            firstLoad = false;
        }
    }

    @Override
    public final void onPageStarted2() {
        // just invoke once
        if (initialRefresh) {
            refreshView.setRefreshing(true);
            initialRefresh = false;
        }

        if (firstLoad) {
            // the headers layout item size list
            List<com.handmark.pulltorefresh.library.a.d> items = refreshView.getHeaderLayoutList();
            if (items != null && items.size() > 0) {
                // Pushes the loading overlay below the refresh header so the header stays visible.
                // The header's content size is used as the top margin.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
                // margin of content container take height of header line
                layoutParams.setMargins(layoutParams.leftMargin, items.get(0).getContentSize(), layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            UIUtils.setViewVisibility(contentContainer, View.VISIBLE);
            UIUtils.setViewVisibility(loadingView, View.VISIBLE);
            loadingView.startAnimation();
        }

    }

    @Override
    public final void onPageError() {
        refreshView.d();
    }

    public abstract void loadData();

    /**
     * layout holding the pull-to-refresh web view and the loading views.
     * @return  id of layout
     */
    @Override
    public final int getLayoutId() {
        return R.layout.aa;
    }

    // runs loadData(); called on creation and on pull-to-refresh
    final void triggerLoad() {
        loadData();
        long now = System.currentTimeMillis();
    }

    // reads the arguments and sets up pull-to-refresh before the first load
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setPageCallback(this);
        // Without arguments, the defaults apply: pull refresh is on and there is no cover.
        if (getArguments() != null) {
            // which key for this fragment
            String key = getArguments().getString("key");
            // retain the url for page reloading
            url2 = getArguments().getString("url");
            boolean refresh = getArguments().getBoolean("enable_refresh");
            int interval = getArguments().getInt("refresh_min_interval");
            // whether support pull-down refresh
            enablePullRefresh = getArguments().getBoolean("enable_pull_refresh", true);
            // whether use background cover on top of content frame
            userCover = getArguments().getBoolean("user_cover", false);
        }
        // Called after the arguments are read, and before views are used in the rest of this
        // method; coverView and refreshView must already be set by onCreateView and
        // findBrowserView.
        super.onActivityCreated(savedInstanceState);

        // hide the cover unless it is requested
        if (!userCover) {
            coverView.setVisibility(View.GONE);
        }

        if (enablePullRefresh) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            refreshView.setOnRefreshListener(new PullRefreshListener(this));
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        // initial load
        triggerLoad();
    }

    // finds the cover, the content container and the loading view in the base view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        coverView = contentView.findViewById(R.id.i2);
        contentContainer = (FrameLayout) contentView.findViewById(R.id.i3);
        loadingView = (LoadingFlashView) contentView.findViewById(R.id.i4);
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
