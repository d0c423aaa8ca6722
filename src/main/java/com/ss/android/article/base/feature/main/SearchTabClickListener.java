/*
 * On click, logs the search_tab event with label enter_home, then opens SearchActivity with the
 * extra from set to search_tab.
 */
package com.ss.android.article.base.feature.main;

import android.content.Intent;
import android.view.View;

import com.ss.android.article.base.feature.search.SearchActivity;
import com.ss.android.common.event.EventLogger;

final class SearchTabClickListener implements View.OnClickListener {

    private ArticleMainActivity activity;

    SearchTabClickListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(activity, "search_tab", "enter_home");

        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("from", "search_tab");
        activity.startActivity(intent);
    }

}
