/*
 * Feed fragment fixed to the video category, which refreshes on request and loads on resume when
 * it has no items.
 */
package com.ss.android.article.base.feature.video;

import android.os.Bundle;

import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;

public class TabVideoFragment extends ArticleRecentFragment implements ITabVideoFragment {

    private static final String TAG = "TabVideoFragment";

    // ITabVideoFragment
    @Override
    public void onCategoryRefresh() {
        handleRefreshClick(0);
    }

    @Override
    public Bundle getExtraArguments() {
        // Builds a fresh Bundle on each call holding the video category, article type 4 and the
        // on_video_tab flag.
        Bundle bundle = new Bundle();
        bundle.putString("category", "video");
        bundle.putInt("category_article_type", 4);
        bundle.putBoolean("on_video_tab", true);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Queries only when nothing is loading and the list is empty, so returning to a tab that
        // already has items keeps them.
        if (!isLoading() && getData().isEmpty()) {
            queryData();
        }


    }
}
