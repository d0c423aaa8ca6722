/*
 * Hosts a DiscoverFragment full screen inside the swipeable base activity, with the title bar
 * hidden. init creates the fragment with new_arch set to false and places it in the R.id.fj
 * container under the tag find_fragment. onBackPressed later looks the fragment up by that same
 * tag, so the two strings must match. A back press goes first to the fragment's backPressHandler,
 * and the activity finishes only when that handler is absent or declines.
 */
package com.ss.android.article.base.feature.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

public class BaseDiscoverActivity extends BaseSwipeActivity {

    @Override
    public int getLayout() {
        return R.layout.c7;
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.ls;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.lt;
    }

    @Override
    public void init() {
        super.init();
        mTitleBar.setVisibility(View.GONE);

        Bundle bundle = new Bundle();
        bundle.putBoolean("new_arch", false);

        Fragment find_fragment = new DiscoverFragment();
        find_fragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace discards any fragment already in R.id.fj, and the tag set here is the one
        // onBackPressed searches for.
        ft.replace(R.id.fj, find_fragment, "find_fragment");
        ft.commit();

        // The keyboard starts hidden, so nothing pops up over the discover page when it opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean useSwipeRight() {
        return true;
    }

    @Override
    public void onBackPressed() {
        Fragment find_fragment = getSupportFragmentManager().findFragmentByTag("find_fragment");

        boolean isHandle= false;
        if(find_fragment instanceof DiscoverFragment){
            DiscoverFragment discoverFragment = (DiscoverFragment) find_fragment;
            // The && short-circuits: with no handler set, handleBackPressed is never called,
            // isHandle stays false and the activity finishes.
            isHandle = discoverFragment.backPressHandler != null
                    && discoverFragment.backPressHandler.handleBackPressed();
        }

        if (!isHandle) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate, so the request is already in place when the base activity
        // builds its views.
        requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        SplashAdActivity.launchIfNeeded(this, false);
    }
}
