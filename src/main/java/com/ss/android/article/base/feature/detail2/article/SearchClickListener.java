/*
 * Opens the search screen from the article detail unless the fragment is stale. It starts
 * SearchActivity by class name with the from=detail and delay_override_activity_trans extras,
 * applies custom transition animations, sets the title bar's searchOpened flag and logs a
 * detail_icon_article search event.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.content.Intent;
import android.view.View;

import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

final class SearchClickListener extends ThrottledClickListener {
    private NewArticleDetailFragment fragment;

    SearchClickListener(NewArticleDetailFragment newArticleDetailFragment) {
        this.fragment = newArticleDetailFragment;
    }

    @Override
    public final void onThrottledClick(View v) {
        if (!this.fragment.isStale()) {
            Intent searchIntent = new Intent();
            searchIntent.setClassName((NewDetailActivity) this.fragment.getActivity(), "com.ss.android.article.base.feature.search.SearchActivity");
            searchIntent.putExtra("from", "detail");
            searchIntent.putExtra("delay_override_activity_trans", true);
            // Android applies overridePendingTransition to the activity just started, so it is
            // called straight after this.
            this.fragment.startActivity(searchIntent);
            ((NewDetailActivity) this.fragment.getActivity()).overridePendingTransition(R.anim.h, R.anim.i);
            ((NewDetailActivity) this.fragment.getActivity()).titleBar.searchOpened = true;
            EventLogger.onEvent(this.fragment.context, "search", "detail_icon_article");
        }
    }
}
