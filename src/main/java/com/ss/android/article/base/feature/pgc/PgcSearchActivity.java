/*
 * Hosts a PgcSearchFragment full screen inside a swipe activity. init sets the day background and
 * hides the title bar, passes the keyword and source to the fragment as arguments, keeps the raw
 * gd_ext_json string, and puts the fragment in the fj container. The back key first lets a
 * SearchResultFragment in that container consume the press. The slide_out_left extra turns off
 * swiping right.
 */
package com.ss.android.article.base.feature.pgc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.article.base.feature.feed.FeedTag;
import com.ss.android.article.base.feature.search.SearchResultFragment;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.base.feature.subscribe.activity.PgcSearchFragment;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

public class PgcSearchActivity extends BaseSwipeActivity implements FeedTag {
    /**
     * Read from the slide_out_left extra in init; when true, useSwipeRight returns false.
     */
    private boolean slideOutLeft = false;
    /**
     * The raw gd_ext_json extra, kept as a string and null when absent.
     */
    public String extJson;

    @Override
    public int getNightBackgroundRes() {
        return R.color.lt;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.ls;
    }

    public Fragment createFragment() {
        return new PgcSearchFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.c7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the request applies when the base class builds its
        // views.
        this.requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateHook() {
    }

    @Override
    public void init() {
        super.init();
        // init always applies the day background resource, whatever the night setting.
        this.mRootView.setBackgroundResource(this.getDayBackgroundRes());
        this.mTitleView.setText(R.string.qq);
        this.mTitleBar.setVisibility(View.GONE);
        final Fragment fragment = this.createFragment();
        Intent intent = this.getIntent();
        if (intent != null) {
            this.slideOutLeft = intent.getBooleanExtra("slide_out_left", false);
            String keyword = intent.getStringExtra("keyword");
            String from = intent.getStringExtra("from");
            // Arguments are set only when the keyword is non-empty, so "from" reaches the fragment
            // only together with a keyword.
            if (!android.support.a.a.AppHelpers.isEmpty(keyword)) {
                Bundle args = new Bundle();
                args.putString("keyword", keyword);
                args.putString("from", from);
                fragment.setArguments(args);
            }

            this.extJson = intent.getStringExtra("gd_ext_json");
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // replace, not add, so a second init leaves a single search fragment in the container.
        transaction.replace(R.id.fj, fragment, "pgc_search_fragment");
        transaction.commit();
        this.getWindow().setSoftInputMode(2);
    }

    @Override
    public void onBackPressed() {
        boolean more = true;
        // Only a SearchResultFragment can keep the activity open, by returning true from
        // handleBackPressed; any other fragment lets it finish.
        Fragment searchFragment = this.getSupportFragmentManager().findFragmentById(R.id.fj);
        if (searchFragment instanceof SearchResultFragment) {
            more = !((SearchResultFragment) searchFragment).handleBackPressed();
        }

        if (more) {
            this.finish();
        }

    }

    @Override
    public boolean useSwipeRight() {
        return !this.slideOutLeft;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, giving the splash ad a chance each time the screen comes
        // back.
        SplashAdActivity.launchIfNeeded(this, false);
    }
}
