/*
 * Single-fragment screen whose content is a new RecommendFragment returned by createFragment.
 */
package com.ss.android.essay.base.activity;

public class RecommendActivity extends com.ss.android.newmedia.app.SingleFragmentActivity {
    @Override
    protected com.ss.android.newmedia.app.ContentFragment createFragment() {
        return new RecommendFragment();
    }
}
