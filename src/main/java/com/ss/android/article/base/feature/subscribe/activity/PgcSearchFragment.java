/*
 * Search fragment that shows results in a browser fragment inside the R.id.a0a frame. A search
 * text from doSearch or applyKeyword ends in hideSuggestions. That call reveals the frame and
 * attaches the browser fragment on first use, and later only hands it each new search URL.
 * Clearing the input hides the frame again and empties queryText.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.android.article.base.feature.search.SearchFragmentBase;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.BrowserFragment;

public class PgcSearchFragment extends SearchFragmentBase {

    private FrameLayout container;
    private BrowserFragment webFragment;

    @Override
    public final void doSearch(String keyword, boolean useLastSearch) {
        super.doSearch(keyword, useLastSearch);
        // An empty keyword falls back to the trimmed input text, so input of only spaces yields
        // length 0 and starts no search.
        if (android.support.a.a.AppHelpers.isEmpty(keyword)) {
            keyword = autoCompleteView.getText().toString().trim();
        }
        if (keyword.length() > 0) {
            queryText = keyword;
            hideSuggestions();
        }
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.es;
    }

    @Override
    public final void reportSearchEvent(String action) {
        // Only the clear_input action is logged; other search actions are ignored here.
        if ("clear_input".equals(action)) {
            EventLogger.onEvent(context, "sub_search_tab", "cancel_search");
        }
    }

    @Override
    public final int getSearchType() {
        return 2;
    }

    @Override
    public final void reportHistoryEvent(String action) {
        // Maps "clear_history" to itself and "delete_history" to "clear_one"; any other action
        // leaves tag null and nothing is logged.
        String tag;
        if ("clear_history".equals(action)) {
            tag = action;
        } else {
            tag = "delete_history".equals(action) ? "clear_one" : null;
        }
        if (tag != null) {
            EventLogger.onEvent(getActivity(), "sub_search_tab", tag);
        }
    }

    @Override
    public final void updateClearButtons() {
        super.updateClearButtons();
        // Empty input resets the query and hides both the results frame and the clear button; this
        // also runs from onActivityCreated, after onCreateView has set container.
        if (android.support.a.a.AppHelpers.isEmpty(autoCompleteView.getText().toString())) {
            queryText = "";
            container.setVisibility(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
            return;
        }
        clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void applyKeyword() {
        super.applyKeyword();
        if (!android.support.a.a.AppHelpers.isEmpty(keyword)) {
            hideSuggestions();
        }
    }

    @Override
    public final void onSearchStart() {
        super.onSearchStart();
        keyword = null;
        from = "media";
    }

    @Override
    public final void hideSuggestions() {
        super.hideSuggestions();
        // container is only set in onCreateView, so before the view exists nothing runs beyond the
        // superclass call.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            String url = buildSearchUrl();
            // The browser fragment is created and attached only once; its arguments carry the
            // first URL and query text.
            if (webFragment == null) {
                webFragment = (BrowserFragment) createDataFetcher();
                Bundle args = new Bundle();
                args.putString("bundle_url", url);
                args.putString("key_words", queryText);
                setUserVisibleHint(false);
                webFragment.setArguments(args);
                // commitAllowingStateLoss lets the transaction go through even after the host's
                // state has been saved, where commit would throw.
                getFragmentManager().beginTransaction().replace(R.id.a0a, webFragment, "pgc_search_webview").commitAllowingStateLoss();
            }
            // Runs on every call, so later searches reuse the same browser fragment with the newly
            // built URL.
            webFragment.trackEvent(url, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateClearButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        this.container = (FrameLayout) contentView.findViewById(R.id.a0a);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
