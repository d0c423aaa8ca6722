/*
 * A SearchActivity that, when it is the root of its task, opens the app's launch intent with
 * quick_launch false right after finishing.
 */
package com.ss.android.article.base.feature.search;

import android.content.Intent;

import com.ss.android.common.util.ArticleFilter;

public class SearchActivityAlias extends SearchActivity {

    @Override
    public void finish() {
        if (isTaskRoot()) {
            Intent mainIntent = ArticleFilter.getLaunchIntent(this, getPackageName());
            // The intent is built before super.finish and started after it; when not task root,
            // finish behaves as usual.
            super.finish();
            mainIntent.putExtra("quick_launch", false);
            startActivity(mainIntent);
        } else {
            super.finish();
        }
    }

}
