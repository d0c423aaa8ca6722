/*
 * Handles a click on the info-report control by logging an info_report event. If the fragment
 * holds both an article and a listener, it then hands the article and the detail params' category
 * to the listener.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.view.View;

import com.ss.android.article.base.feature.model.Article;

final class InfoReportClickListener implements View.OnClickListener {

    private NewArticleDetailFragment fragment;

    InfoReportClickListener(NewArticleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.sendEvent("info_report");
        NewArticleDetailFragment newArticleDetailFragment = this.fragment;
        Article article = newArticleDetailFragment.article;
        // The event above is logged even when there is nothing to forward.
        if (article != null && newArticleDetailFragment.listener != null) {
            newArticleDetailFragment.listener.onInfoReport(article, newArticleDetailFragment.detailParams.category);
        }
    }
}
