package com.ss.android.article.base.feature.detail.view;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ss.android.article.base.feature.detail2.article.web.ArticleWebClient;

/** Links an article page's web client to the host of the page: its fragment or its activity. */
public final class ActivityInteractor {
    private final Fragment fragment;
    private final Activity activity;
    private final ArticleWebClient client;

    /**
     * Exactly one of fragment and activity is non-null, depending on the constructor.
     */
    public ActivityInteractor(Fragment fragment, ArticleWebClient client) {
        this.fragment = fragment;
        this.activity = null;
        this.client = client;
    }

    public ActivityInteractor(Activity activity, ArticleWebClient client) {
        this.fragment = null;
        this.activity = activity;
        this.client = client;
    }
}
