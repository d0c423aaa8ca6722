/*
 * Search page built on SearchFragmentBase, combining an input with history and suggestions, a tips
 * view for when there is no history, and a BrowserFragment that shows results. A search sets
 * queryText; while active, hideSuggestions shows the web container and loads the URL from
 * buildSearchUrl, creating the browser fragment on first use. onActivityCreated reads the
 * "extra_hide_tips" and "from" arguments, syncs the clear button, applies any preset keyword and
 * posts EnterAnimationRunnable. onResume posts FocusInputRunnable 400 ms later. Back hides the
 * keyboard, then walks back through the result page's history.
 */
package com.ss.android.article.base.feature.search;

import android.location.Address;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.util.UrlOpener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SearchResultFragment extends SearchFragmentBase {

    private BrowserFragment webFragment;
    private FrameLayout webContainer;
    View contentView;
    View tipsView;
    /**
     * Set from "extra_hide_tips"; when true, it keeps this class and EnterAnimationRunnable from
     * making the tips visible.
     */
    boolean hideTips = false;
    /**
     * The "from" argument; the value "detail" turns on the entry animations.
     */
    String from2;
    /**
     * Gates showing the web results on a search, a keyword or a cleared input; onActivityCreated
     * sets it true.
     */
    private boolean active = true;

    /**
     * Formats to five decimals with the default locale's separator, so 12.3456789 becomes
     * "12.34568"; returns null if formatting throws.
     */
    private static String formatCoordinate(double value) {
        try {
            return String.format("%.5f", value);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String buildSearchUrl() {
        // Returns null for an empty query, or when UTF-8 encoding throws.
        if (!android.support.a.a.AppHelpers.isEmpty(queryText)) {
            try {
                // The format receives the source tag and the URL-encoded query; for example, "a b"
                // is encoded as "a+b".
                StringBuilder builder = new StringBuilder(String.format(AppUrls.searchUrlFormat, from, URLEncoder.encode(queryText, "UTF-8")));
                UrlOpener.appendCommonParams(builder);
                // The article parameters are added only when groupId is positive.
                if (groupId > 0L) {
                    builder.append("&gid=").append(groupId);
                    builder.append("&item_id=").append(itemId);
                    builder.append("&aggr_type=").append(aggrType);
                }
                builder.append("&search_sug=1");
                builder.append("&forum=1");
                Address address = LocationHelper.getInstance(getActivity()).getAddress();
                if (address != null && address.hasLatitude() && address.hasLongitude()) {
                    String latitude = formatCoordinate(address.getLatitude());
                    String longitude = formatCoordinate(address.getLongitude());
                    // Coordinates are added only when both values format to non-empty strings.
                    if (!android.support.a.a.AppHelpers.isEmpty(latitude) && !android.support.a.a.AppHelpers.isEmpty(longitude)) {
                        builder.append("&latitude=").append(address.getLatitude());
                        builder.append("&longitude=").append(address.getLongitude());
                    }
                }
                // Same fragment rule as the discover page: '&' after an existing '#', otherwise a
                // new '#'.
                builder.append(builder.indexOf("#") > 0 ? "&" : "#");
                builder.append("tt_daymode=").append(AppSettings2.getInstance().isNightMode() ? '0' : '1');
                return builder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void doSearch(String keyword, boolean trackEvent) {
        // The tips are hidden on every search. An empty keyword falls back to the trimmed input
        // text, and input that is only spaces sets no query, although the base doSearch has
        // already run.
        super.doSearch(keyword, trackEvent);
        tipsView.setVisibility(View.GONE);
        String query = keyword;
        if (android.support.a.a.AppHelpers.isEmpty(query)) {
            query = autoCompleteView.getText().toString().trim();
        }
        if (query.length() > 0) {
            queryText = query;
            if (active) {
                hideSuggestions();
            }
        }
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.ff;
    }

    @Override
    public final int getSearchType() {
        return 0;
    }

    @Override
    public final void updateClearButtons() {
        super.updateClearButtons();
        if (android.support.a.a.AppHelpers.isEmpty(autoCompleteView.getText().toString())) {
            // An empty input clears queryText and, while active, hides the results; INVISIBLE
            // keeps the clear button's space in the layout.
            queryText = "";
            if (active) {
                webContainer.setVisibility(View.GONE);
            }
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void applyKeyword() {
        super.applyKeyword();
        // A preset keyword hides the tips while keeping their space, shows results while active,
        // and stores the word in the search history.
        if (!android.support.a.a.AppHelpers.isEmpty(keyword)) {
            tipsView.setVisibility(View.INVISIBLE);
            if (active) {
                hideSuggestions();
            }
            saveSearchHistory(keyword);
        }
    }

    @Override
    public final void onSearchStart() {
        super.onSearchStart();
        // The preset keyword is dropped at each search start, and from falls back to "search_tab"
        // when sourceFrom is empty.
        keyword = null;
        if (android.support.a.a.AppHelpers.isEmpty(sourceFrom)) {
            from = "search_tab";
        } else {
            from = sourceFrom;
        }
    }

    @Override
    public final void onHistoryCleared() {
        if (!hideTips) {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onHistoryEmpty() {
        if (!hideTips) {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideSuggestions() {
        super.hideSuggestions();
        // Does nothing beyond the base class when the layout has no web container.
        if (webContainer != null) {
            webContainer.setVisibility(View.VISIBLE);
            String url = buildSearchUrl();
            // The first call creates the browser with the URL as its argument and puts it into the
            // container; every call, the first included, then also passes the URL to loadUrl.
            if (webFragment == null) {
                webFragment = new BrowserFragment();
                Bundle bundle = new Bundle();
                bundle.putString("bundle_url", url);
                bundle.putBoolean("bundle_use_day_night", true);
                webFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.a0a, webFragment, "search_webview").commit();
            }
            webFragment.loadUrl(url, true);
        }
    }

    @Override
    public final BrowserFragment createDataFetcher() {
        return new BrowserFragment();
    }

    final boolean isHistoryEmpty() {
        boolean isEmpty = true;
        try {
            // The result is only checked for emptiness, and any exception is treated as empty
            // history.
            if (!ArticleDbHelper.getInstance(getActivity()).querySearchWords(0).isEmpty()) {
                isEmpty = false;
            }
        } catch (Exception e) {
        }
        return isEmpty;
    }

    /**
     * The keyboard is hidden on every Back; Back is consumed only while active and when the
     * browser can go back in its history.
     */
    public final boolean handleBackPressed() {
        if (autoCompleteView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(autoCompleteView.getWindowToken(), 0);
        }
        if (active) {
            return webFragment != null && webFragment.goBack();
        }
        return false;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            hideTips = bundle.getBoolean("extra_hide_tips");
            from2 = bundle.getString("from");
        }
        // updateClearButtons runs before applyKeyword, and the entry runnable is posted to the
        // input so it runs after onActivityCreated returns.
        active = true;
        updateClearButtons();
        applyKeyword();
        autoCompleteView.post(new EnterAnimationRunnable(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        webContainer = (FrameLayout) rootView.findViewById(R.id.a0a);
        contentView = rootView.findViewById(R.id.a0_);
        tipsView = rootView.findViewById(R.id.a1q);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The runnable re-checks that the fragment is active and the input is empty when it fires,
        // since either may change during the 400 ms delay.
        autoCompleteView.postDelayed(new FocusInputRunnable(this), 400L);
    }
}
