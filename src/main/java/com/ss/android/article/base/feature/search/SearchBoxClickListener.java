/*
 * Handles a tap on the discover page's search box: it logs an "explore"/"click_search" event, then
 * starts SearchActivity by class name. The fragment must be attached at that point, because
 * getActivity() supplies the context for both calls.
 */
package com.ss.android.article.base.feature.search;

import android.content.Intent;
import android.view.View;

import com.ss.android.common.event.EventLogger;

final class SearchBoxClickListener implements android.view.View.OnClickListener {

    private DiscoverFragment fragment;

    SearchBoxClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(fragment.getActivity(), "explore", "click_search");
        Intent intent = new Intent();
        intent.setClassName(fragment.getActivity(), "com.ss.android.article.base.feature.search.SearchActivity");
        fragment.startActivity(intent);
    }
}
