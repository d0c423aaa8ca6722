/*
 * Hosts the discover page: a header bar with a search box and back button above a child
 * BrowserFragment that loads a search URL. onCreateView finds the views, creates or reuses the
 * browser fragment under the tag "browser_fragment", and registers for account changes, which
 * onDestroyView undoes. A login change reloads the page from a freshly built URL. onResume
 * re-colors the header and tells the page its mode when the night-mode setting has changed. Back
 * goes through backPressHandler to the browser's history, and tapping the search box opens
 * SearchActivity.
 */
package com.ss.android.article.base.feature.search;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.util.UrlOpener;

public final class DiscoverFragment extends BaseFragment implements AccountListener {

    private View searchBar;
    private View divider;
    private ImageView backButton;
    private ImageView searchBox;
    private TextView titleText;
    private ImageView clearButton;
    private FrameLayout browserContainer;
    /**
     * Null when the inflated layout has no browser container; WebBackHandler reads it directly.
     */
    BrowserFragment browserFragment;
    /** Back handling of the page: Back first walks back through the search page's history. */
    public final BackPressHandler backPressHandler = new WebBackHandler(this);

    /** Handles Back; returns true when Back was used. */
    public interface BackPressHandler {
        boolean handleBackPressed();
    }

    /** Goes back in the browser's history when it has somewhere to go back to. */
    static final class WebBackHandler implements BackPressHandler {
        private final DiscoverFragment fragment;

        WebBackHandler(DiscoverFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handleBackPressed() {
            // Returns false when there is no browser fragment; otherwise returns whatever goBack()
            // reports, so the caller handles Back itself whenever this returns false.
            return fragment.browserFragment != null && fragment.browserFragment.goBack();
        }
    }
    private AccountDataManager accountManager;
    /**
     * Read from the "new_arch" argument in onCreateView. It picks the header color and search box
     * drawable, hides the back button, and skips the app-cache arguments entirely.
     */
    private boolean newArch = false;
    /**
     * Holds the isNightMode() value that onResume last acted on. It starts false, so the first
     * resume re-colors only if night mode is on.
     */
    private boolean dayMode = false;

    /**
     * Uses the configured searchUrl when AppHelpers.isEmpty does not report it empty, else
     * AppUrls.discoverUrl, then adds UrlOpener's common parameters before the mode flag.
     */
    private static String buildSearchUrl() {
        String baseUrl;
        if (!android.support.a.a.AppHelpers.isEmpty(AppSettings2.getInstance().searchUrl)) {
            baseUrl = AppSettings2.getInstance().searchUrl;
        } else {
            baseUrl = AppUrls.discoverUrl;
        }
        StringBuilder sb = new StringBuilder(baseUrl);
        UrlOpener.appendCommonParams(sb);
        // A '#' past index 0 means the URL already has a fragment, so the flag is joined with '&';
        // otherwise a fragment is started. For example, a URL ending in "#tab" gains
        // "&tt_daymode=1" in day mode, and one with no '#' gains "#tt_daymode=0" in night mode.
        sb.append(sb.indexOf("#") > 0 ? "&" : "#");
        // the page expects 0 in night mode and 1 in day mode
        sb.append("tt_daymode=");
        sb.append(AppSettings2.getInstance().isNightMode() ? '0' : '1');
        return sb.toString();
    }

    @Override
    public final void onLoginStateChanged(boolean changed, int platform) {
        // Any login change, on any platform, rebuilds the URL, so the reload also picks up the
        // current night-mode flag.
        if (browserFragment != null) {
            browserFragment.loadUrl(buildSearchUrl(), false);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has filled searchBox and backButton;
        // both fields are null before that.
        searchBox.setOnClickListener(new SearchBoxClickListener(this));
        backButton.setOnClickListener(new DiscoverBackClickListener(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ac, container, false);
        accountManager = AccountDataManager.getInstance();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or a missing key leave newArch false.
            newArch = bundle.getBoolean("new_arch", false);
        }
        searchBar = rootView.findViewById(R.id.i_);
        divider = rootView.findViewById(R.id.i9);
        searchBox = (ImageView) rootView.findViewById(R.id.i6);
        backButton = (ImageView) rootView.findViewById(R.id.i5);
        backButton.setVisibility(newArch ? View.GONE : View.VISIBLE);
        titleText = (TextView) rootView.findViewById(R.id.i7);
        clearButton = (ImageView) rootView.findViewById(R.id.i8);
        browserContainer = (FrameLayout) rootView.findViewById(R.id.ia);

        Resources res = getResources();
        searchBar.setBackgroundColor(res.getColor(newArch ? R.color.h2 : R.color.h4));
        searchBox.setBackgroundResource(newArch ? R.drawable.a3 : R.drawable.a4);

        // The browser fragment is created only when the layout has the container. That is why
        // onLoginStateChanged and onResume check it for null.
        if (browserContainer != null) {
            // Reuses a browser fragment the child manager already holds under this tag, such as
            // one restored after recreation, so a second one is not added on top.
            browserFragment = (BrowserFragment) getChildFragmentManager().findFragmentByTag("browser_fragment");
        }
        if (browserContainer != null && browserFragment == null) {
            browserFragment = new BrowserFragment();
            Bundle args = new Bundle();
            args.putString("bundle_url", buildSearchUrl());
            args.putBoolean("bundle_use_day_night", true);
            if (!newArch) {
                // the app cache is used only within the configured interval since it was last reset
                if (System.currentTimeMillis() / 1000L - AppSettings2.getInstance().lastAppCacheTime
                        < AppSettings2.getInstance().appCacheInterval) {
                    args.putBoolean("bundle_enable_app_cache", true);
                } else {
                    args.putBoolean("bundle_enable_app_cache", false);
                    // Once the interval has passed, this load runs without app cache and the
                    // timestamp is reset to now, in seconds. For example, with an interval of
                    // 3600, a reset 1000 s ago enables the cache, while one 4000 s ago disables it
                    // and resets the time.
                    AppSettings2.getInstance().lastAppCacheTime = System.currentTimeMillis() / 1000L;
                }
            }
            browserFragment.setArguments(args);
            // Added under the same tag that findFragmentByTag looks up above, into the container
            // it was checked against.
            getChildFragmentManager().beginTransaction().add(R.id.ia, browserFragment, "browser_fragment").commit();
        }

        // Registered with each new view and removed in onDestroyView, so add and remove calls stay
        // paired across view recreation.
        accountManager.addListener(this);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        accountManager.removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isViewValid()) {
            // Re-colors only when the night-mode setting differs from the last value handled, so
            // repeated resumes in the same mode do no work.
            if (dayMode != AppSettings2.getInstance().isNightMode()) {
                dayMode = AppSettings2.getInstance().isNightMode();
                Resources res = getResources();
                if (newArch) {
                    searchBar.setBackgroundColor(res.getColor(R.color.h2));
                    searchBox.setBackgroundResource(R.drawable.a3);
                } else {
                    searchBar.setBackgroundColor(res.getColor(R.color.h4));
                    searchBox.setBackgroundResource(R.drawable.a4);
                }
                divider.setBackgroundColor(res.getColor(R.color.h0));
                backButton.setImageResource(R.drawable.b9);
                titleText.setTextColor(res.getColor(R.color.gy));
                clearButton.setImageResource(R.drawable.oo);
                if (browserFragment != null) {
                    // Tells the loaded page its mode through its TouTiao.setDayMode script call,
                    // with the same 0 for night and 1 for day as the tt_daymode URL flag.
                    String js = new StringBuilder()
                            .append("javascript:TouTiao.setDayMode(")
                            .append(dayMode ? '0' : '1')
                            .append(")")
                            .toString();
                    browserFragment.loadUrl(js, false);
                }
            }
        }
    }
}
