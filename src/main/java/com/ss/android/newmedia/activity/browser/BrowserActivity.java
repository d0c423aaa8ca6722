/*
 * Hosts a web page in a swipeable screen whose back button, title bar, status bar, orientation and
 * overflow menu are set from the launching intent. onCreate reads the status-bar extras, and init
 * reads the rest, styles the bar and, for an http URL, attaches the page as a fragment or finishes
 * otherwise. A weak reference to that page is shared with MenuItemClickListener and the back
 * logic, and both reach the WebView through it. Pages can restyle the bar later through the
 * BrowserBarController setters.
 */
package com.ss.android.newmedia.activity.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.ss.android.AppLogSender;
import com.ss.android.BrowserProvider;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;
import com.ss.android.newmedia.browser.Dismissible;
import com.ss.android.newmedia.browser.ViewRefreshable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BrowserActivity extends BaseSwipeActivity implements ViewRefreshable, Dismissible, BrowserBarController {

    /**
     * Tapping it goes through clickListener; its left compound drawable is the icon that
     * setBackButtonIcon swaps and setBarTheme tints.
     */
    private TextView backButton;
    private View divider;
    /**
     * Icon style name, read by ShowBackArrowTask to decide whether the back icon may reappear;
     * defaults to "back_arrow" when the extra is empty.
     */
    String backButtonIcon;
    ImageView backIcon;
    /**
     * Replaced wholesale by setOperationButtons; init fills it with all four buttons in
     * declaration order.
     */
    List<OperationButton> operationButtons;
    private String backButtonColor;
    /**
     * True only when the intent asks for it and the device runs Android M or later, as computed in
     * onCreate.
     */
    private boolean hideStatusBar;
    private String statusBarBackground;
    private String statusBarColor;
    private boolean hideMore;
    private boolean useSwipe = false;
    private int swipeMode = 0;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Weak, so the activity's handle alone does not keep the page from being garbage-collected;
     * readers must handle a null get().
     */
    WeakReference<WebViewHost> webFragmentRef;
    /**
     * 后退时是否不能回退到webview的上一个url
     */
    private boolean backDisableHistory = false;

    /**
     * Ties each overflow menu item id to a key string and a title resource; MenuItemClickListener
     * dispatches on the same ids.
     */
    public enum OperationButton {
        REFRESH(R.id.r8, "refresh", R.string.bu),
        COPYLINK(R.id.a7x, "copylink", R.string.bs),
        OPEN_WITH_BROWSER(R.id.a7y, "openwithbrowser", R.string.bt),
        SHARE(R.id.a7z, "share", R.string.bv);

        public int mId;
        public int mTitleRes;
        public String mKey;

        OperationButton(int id, String key, int resTitle) {
            mId = id;
            mKey = key;
            mTitleRes = resTitle;
        }
    }

    private View.OnClickListener clickListener = new BrowserClickListener(this);

    /**
     * The page of the registered BrowserProvider when its bridge is a page, else the app's own
     * BrowserFragment.
     */
    public WebViewHost getBrowserFragment() {
        BrowserProvider provider = ServiceManager.getService(BrowserProvider.class);
        JsBridge bridge = provider != null ? provider.getJsBridge() : null;
        if (bridge instanceof WebViewHost) {
            return (WebViewHost) bridge;
        }
        return new com.ss.android.newmedia.browser.BrowserFragment();
    }

    /**
     * Maps the intent's orientation number to a requested orientation: 1 gives portrait, 2
     * landscape, and 0 or any other value follows the sensor. The default extra, the PORTRAIT
     * constant, equals 1, so an intent without it gets portrait.
     */
    public final void setOrientationMode(int orientation) {
        switch (orientation) {
        case 0:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            break;
        case 1:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case 2:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        default:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            break;

        }
    }

    /**
     * Tints both the back button's left drawable and the back icon: "white" uses one colour,
     * "black" another. Other theme names leave the drawables untinted but are still stored. Input
     * rejected by the AppHelpers.isEmpty check changes nothing.
     */
    @Override
    public final void setBarTheme(String theme) {
        // Stores the theme only when it passes the check; back button and back icon are tinted
        // independently, and each is skipped if it has no drawable.
        if (!android.support.a.a.AppHelpers.isEmpty(theme)) {
            Drawable drawable = backButton.getCompoundDrawables()[0];
            if (drawable != null) {
                if ("white".equals(theme)) {
                    drawable.setColorFilter(getResources().getColor(R.color.ad), PorterDuff.Mode.SRC_IN);
                } else if ("black".equals(theme)) {
                    drawable.setColorFilter(getResources().getColor(R.color.an), PorterDuff.Mode.SRC_IN);
                }
                backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            Drawable drawable1 = backIcon.getDrawable();
            if (drawable1 != null) {
                if ("white".equals(theme)) {
                    drawable1.setColorFilter(getResources().getColor(R.color.ad), PorterDuff.Mode.SRC_IN);
                } else if ("black".equals(theme)) {
                    drawable1.setColorFilter(getResources().getColor(R.color.an), PorterDuff.Mode.SRC_IN);
                }
                backIcon.setImageDrawable(drawable1);
            }
            backButtonColor = theme;
        }
    }

    @Override
    public final void setOperationButtons(List<OperationButton> buttons) {
        operationButtons = buttons;
    }

    @Override
    public final void setLightStatusBar(boolean light) {
        // Has an effect only in the full-screen status-bar mode; otherwise the call is ignored.
        if (hideStatusBar) {
            StatusBarHelper.setLightStatusBar(getWindow(), light);
        }
    }

    @Override
    public final void setBackButtonIcon(String icon) {
        // Unknown names change nothing. "close" and "down_arrow" also make back close the screen
        // and hide the separate back icon; "back_arrow" only swaps the drawable and does not clear
        // backDisableHistory.
        if (!android.support.a.a.AppHelpers.isEmpty(icon)) {
            if ("back_arrow".equals(icon)) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ey, 0, 0, 0);
            } else if ("close".equals(icon)) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hf, 0, 0, 0);
                backDisableHistory = true;
                UIUtils.setViewVisibility(backIcon, View.GONE);
            } else if ("down_arrow".equals(icon)) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b7, 0, 0, 0);
                backDisableHistory = true;
                UIUtils.setViewVisibility(backIcon, View.GONE);
            }
        }
    }

    public boolean isToolbarHidden() {
        return false;
    }

    @Override
    public final void refresh() {
        // Hides the night-mode overlay inherited from the base activity.
        UIUtils.setViewVisibility(mNightModeOverlay, View.GONE);
    }

    @Override
    public final void setBackButtonPosition(String value) {
        // Each case sets the two wanted parent-alignment rules and clears the opposite two with 0,
        // because addRule with one argument turns a rule on and would otherwise leave a stale
        // alignment. An unknown value re-applies the params unchanged.
        if (!android.support.a.a.AppHelpers.isEmpty(value)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            if ("top_left".equals(value)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            } else if ("top_right".equals(value)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            } else if ("bottom_left".equals(value)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            } else if ("bottom_right".equals(value)) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            }
            backButton.setLayoutParams(lp);
        }
    }

    final android.webkit.WebView getWebView() {
        // Returns null when the page has been collected or reports itself inactive, so callers
        // must null-check.
        WebViewHost fragment = webFragmentRef != null ? webFragmentRef.get() : null;
        return fragment != null && fragment.isActive() ? fragment.getWebView() : null;
    }

    @Override
    public final void dismiss() {
        // Turns off swipe-to-dismiss on the overlay supplied by the base activity.
        if (mSwipeOverlay != null) {
            mSwipeOverlay.setSwipeEnabled(false);
        }
    }

    @Override
    public final void disableBackHistory() {
        backDisableHistory = true;
    }

    public StatusBarHelper.Config getImmersedStatusBarConfig() {
        // Example: hideStatusBar false and no status_bar_background gives colour rq; "black" on
        // Android M or later gives rm. Before Android M the background extra is ignored and rq is
        // used.
        StatusBarHelper.Config cfg = new StatusBarHelper.Config();
        if (hideStatusBar) {
            cfg.fullscreen = true;
            cfg.setColor(R.color.rp);
        }

        // Icon darkness follows status_bar_color only on Android M or later; other values leave
        // the config default.
        if (!android.support.a.a.AppHelpers.isEmpty(statusBarColor) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ("black".equals(statusBarColor)) {
                cfg.darkIcons = true;
            } else if ("white".equals(statusBarColor)) {
                cfg.darkIcons = false;
            }
        }

        if (!hideStatusBar) {
            if (!android.support.a.a.AppHelpers.isEmpty(statusBarBackground) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ("black".equals(statusBarBackground)) {
                    cfg.setColor(R.color.rm);
                } else if ("white".equals(statusBarBackground)) {
                    cfg.setColor(R.color.rq);
                }
            } else {
                cfg.setColor(R.color.rq);
            }
        }
        return cfg;
    }

    @Override
    public final int getLayout() {
        return R.layout.ae;
    }

    @Override
    public void init() {
        // Views are looked up and wired first, because the setters called later in this method
        // read them.
        backButton = (TextView) findViewById(R.id.ih);
        backButton.setOnClickListener(clickListener);
        divider = findViewById(R.id.ii);
        backIcon = (ImageView) findViewById(R.id.ik);
        backIcon.setOnClickListener(clickListener);
        String url = null;
        boolean showToolbar = false;
        String referer = null;
        long adId = 0;
        String packageName = null;
        boolean isWebviewTitle = false;
        boolean isFromAppAd = false;
        int appAdFrom = 0;
        String downloadAppName = null;
        String downloadUrl = null;
        String downloadAppExtra = null;
        String downloadAppLogExtra = null;
        boolean noHwAcceleration = false;
        String gdLabel = null, gdExtJson = null;
        String backUrl = null;
        String wapHeaders = null;
        boolean hideBar = false;
        String backButtonPos = null;
        Intent intent = getIntent();
        if (null != intent) {
            url = intent.getDataString();
            showToolbar = intent.getBooleanExtra("show_toolbar", false);
            useSwipe = intent.getBooleanExtra("use_swipe", false);
            swipeMode = intent.getIntExtra("swipe_mode", 0);
            referer = intent.getStringExtra("referer");
            // The PORTRAIT constant is both the default and the value the field starts with.
            orientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Both values are read but discarded.
            intent.getStringExtra("screen_name");
            intent.getStringExtra("screen_context");
            adId = intent.getLongExtra("ad_id", 0);
            if (adId > 0) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            packageName = intent.getStringExtra("bundle_app_package_name");
            isWebviewTitle = intent.getBooleanExtra("bundle_user_webview_title", false);
            isFromAppAd = intent.getBooleanExtra("bundle_is_from_app_ad", false);
            appAdFrom = intent.getIntExtra("bundle_app_ad_from", 0);
            downloadUrl = intent.getStringExtra("bundle_download_url");
            downloadAppName = intent.getStringExtra("bundle_download_app_name");
            downloadAppExtra = intent.getStringExtra("bundle_download_app_extra");
            downloadAppLogExtra = intent.getStringExtra("bundle_download_app_log_extra");
            noHwAcceleration = intent.getBooleanExtra("bundle_no_hw_acceleration", false);
            gdLabel = intent.getStringExtra("gd_label");
            gdExtJson = intent.getStringExtra("gd_ext_json");
            backUrl = intent.getStringExtra("webview_track_key");
            wapHeaders = intent.getStringExtra("wap_headers");
            hideMore = intent.getBooleanExtra("hide_more", false);
            backButtonColor = intent.getStringExtra("back_button_color");
            if (android.support.a.a.AppHelpers.isEmpty(backButtonColor)) {
                backButtonColor = "black";
            }
            backButtonIcon = intent.getStringExtra("back_button_icon");
            if (android.support.a.a.AppHelpers.isEmpty(backButtonIcon)) {
                backButtonIcon = "back_arrow";
            }
            backButtonPos = intent.getStringExtra("back_button_position");
            // Forced to true later if the icon extra is "close" or "down_arrow", via
            // setBackButtonIcon.
            backDisableHistory = intent.getBooleanExtra("back_button_disable_history", false);
            // When absent, falls back to isToolbarHidden, which subclasses may override.
            hideBar = intent.getBooleanExtra("key_hide_bar", isToolbarHidden());
        }
        // Requested before the content fragment is created.
        setOrientationMode(orientation);

        operationButtons = new ArrayList<>();
        operationButtons.add(OperationButton.REFRESH);
        operationButtons.add(OperationButton.COPYLINK);
        operationButtons.add(OperationButton.OPEN_WITH_BROWSER);
        operationButtons.add(OperationButton.SHARE);

        // The base init runs after the intent is parsed and the default buttons are in place; the
        // bar styling that follows uses the parsed values.
        super.init();

        setBackButtonIcon(backButtonIcon);
        setBarTheme(backButtonColor);

        setBackButtonPosition(backButtonPos);

        // Full-screen status bar: the back button is pushed down by the status-bar height so it is
        // not covered, and the bar is forced into its hidden style.
        if (hideStatusBar) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
            mlp.topMargin = this.helper.getStatusBarHeight();
            backButton.requestLayout();
            hideBar = true;
        }

        if (hideBar) {
            mTitleBar.setBackgroundResource(R.drawable.c);
            UIUtils.setViewVisibility(mRightBtn, View.GONE);
            UIUtils.setViewVisibility(mTitleView, View.GONE);
            UIUtils.setViewVisibility(divider, View.GONE);
            // Clearing the BELOW rule lets the content sit under the now transparent title bar
            // instead of below it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSwipeOverlay.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, 0);
        }

        String title = null;
        if (null != intent) {
            title = intent.getStringExtra("title");
        }

        // An empty or absent title falls back to the string resource.
        if (android.support.a.a.AppHelpers.isEmpty(title)) {
            title = getString(R.string.pk);
        }

        mTitleView.setText(title);
        mRightBtn.setOnClickListener(clickListener);
        // Only URLs that UiUtils.isHttpUrl accepts are loaded; anything else, including a null
        // data string, finishes the activity immediately.
        if (UiUtils.isHttpUrl(url)) {
            Bundle para = new Bundle();
            para.putString("bundle_url", url);
            para.putBoolean("show_toolbar", showToolbar);
            para.putBoolean("bundle_user_webview_title", isWebviewTitle);
            // Optional values are copied into the fragment arguments only when set, so the page
            // sees absent keys rather than empty strings or zeros.
            if (!android.support.a.a.AppHelpers.isEmpty(backUrl)) {
                para.putString("webview_track_key", backUrl);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(referer)) {
                para.putString("referer", referer);
            }
            if (adId > 0) {
                para.putLong("ad_id", adId);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(packageName)) {
                para.putString("package_name", packageName);
            }
            if (noHwAcceleration) {
                para.putBoolean("bundle_no_hw_acceleration", noHwAcceleration);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(gdLabel)) {
                para.putString("gd_label", gdLabel);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                para.putString("gd_ext_json", gdExtJson);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(downloadAppLogExtra)) {
                para.putString("bundle_download_app_log_extra", downloadAppLogExtra);
            }
            // Download details are passed on together, and only for app-ad launches that carry a
            // download URL.
            if (isFromAppAd && !android.support.a.a.AppHelpers.isEmpty(downloadUrl)) {
                para.putString("bundle_download_url", downloadUrl);
                para.putString("bundle_download_app_name", downloadAppName);
                para.putBoolean("bundle_is_from_app_ad", isFromAppAd);
                para.putInt("bundle_app_ad_from", appAdFrom);
                para.putString("bundle_download_app_extra", downloadAppExtra);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(wapHeaders)) {
                para.putString("wap_headers", wapHeaders);
            }
            WebViewHost browserFragment = getBrowserFragment();
            webFragmentRef = new WeakReference<>(browserFragment);
            // prepare runs before the page is added to the fragment manager.
            browserFragment.prepare();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment;
            // A host that is not a Fragment is never attached, and the transaction commits with
            // nothing in it.
            if (browserFragment instanceof Fragment) {
                fragment = ((Fragment) browserFragment);
                fragment.setArguments(para);
                // Reuses the tag: a new page is added the first time, and replaces an existing one
                // if this init runs again.
                if (getSupportFragmentManager().findFragmentByTag("browser_fragment_tag") == null) {
                    transaction.add(R.id.ig, fragment, "browser_fragment_tag");
                } else {
                    transaction.replace(R.id.ig, fragment, "browser_fragment_tag");
                }
            }
            transaction.commit();

            if (!android.support.a.a.AppHelpers.isEmpty(gdLabel)) {
                JSONObject jsonObject = null;
                if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                    try {
                        // A malformed gd_ext_json is dropped to null, and the wap_enter event is
                        // still sent without extras.
                        jsonObject = new JSONObject(gdExtJson);
                    } catch (Exception e) {
                        jsonObject = null;
                    }
                }
                AppLogSender appLogSender = ServiceRegistry.getService(AppLogSender.class);
                if (appLogSender != null) {
                    appLogSender.logEventWithExtras(getApplicationContext(), "wap_stat", "wap_enter", gdLabel, jsonObject);
                }

            }

            if (hideMore) {
                mRightBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            finish();
        }
    }

    /**
     * Whether the page's share action uses the app's own share dialog (true) rather than the
     * page's; pages with their own share panel (the media profile) answer true.
     */
    protected boolean useClientShareDialog() {
        return false;
    }

    @Override
    public void onBackBtnClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // In close mode, back leaves the screen without walking the WebView history.
        if (backDisableHistory) {
            onBackBtnClick();
        } else {
            // If the back icon is hidden, it is rescheduled to appear 300 ms later;
            // ShowBackArrowTask shows it only for the "back_arrow" style.
            if (backIcon.getVisibility() != View.VISIBLE) {
                backIcon.postDelayed(new ShowBackArrowTask(this), 300L);
            }
            WebView webView = getWebView();
            // Steps back in the page's history when possible; with no live WebView or no history,
            // the screen closes.
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackBtnClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are read before the base onCreate runs, so the status-bar fields are set before
        // any of the activity's setup.
        hideStatusBar = getIntent().getBooleanExtra("hide_status_bar", false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        statusBarBackground = getIntent().getStringExtra("status_bar_background");
        statusBarColor = getIntent().getStringExtra("status_bar_color");

        super.onCreate(savedInstanceState);
        // The soft keyboard neither resizes nor pans the window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public boolean useSwipe() {
        // Swipe modes 1 and 2 turn swipe on even without use_swipe; example: use_swipe false with
        // mode 2 gives true.
        return useSwipe || (swipeMode == 1 || swipeMode == 2);
    }

    @Override
    public boolean useSwipeRight() {
        // Mode 1 is the only mode that turns off right-swipe; example: mode 0 or 2 gives true.
        return swipeMode != 1;
    }

    /**
     * Pages implement this to take over the menu's open-in-browser and share actions;
     * MenuItemClickListener checks for it with instanceof.
     */
    public interface WebPageListener {

        void openUrl(String url);

        void share();

        boolean canGoBack();
    }

    PopupMenu.OnMenuItemClickListener menuListener = new MenuItemClickListener(this);

}
