/*
 * Back-arrow listener that calls onBackPressed on whichever activity hosts the fragment.
 */
package com.ss.android.article.base.feature.search;

import android.view.View;

/**
 * Header back arrow. It hands back handling to the hosting activity.
 */
final class DiscoverBackClickListener implements android.view.View.OnClickListener {

    private DiscoverFragment fragment;

    DiscoverBackClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The activity is looked up on each click rather than stored, so the listener keeps only
        // the fragment.
        fragment.getActivity().onBackPressed();
    }
}
