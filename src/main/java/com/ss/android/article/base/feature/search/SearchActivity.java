/*
 * Hosts a SearchResultFragment and reports how long the user stayed on it. init copies the launch
 * intent's extras (keyword, hint, source, ids and the tips flag) into the fragment's arguments,
 * may log a growth event, and puts the fragment into R.id.fj. Leaving goes through finishSearch,
 * reached from onBackPressed when the fragment does not consume the press, or from the fragment
 * itself through SearchCallback. finishSearch logs the stay time and then either finishes at once
 * or, when opened from detail, animates the fragment out first.
 */
package com.ss.android.article.base.feature.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.a.a.AppHelpers;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;
import com.ss.android.newmedia.common.SwipeControllable;

import org.json.JSONObject;

public class SearchActivity extends BaseSwipeActivity implements SearchCallback, SwipeControllable {
    /**
     * Created in init and read again in finishSearch for its query text and views; it is the same
     * instance placed in the container.
     */
    private SearchResultFragment searchFragment;
    /**
     * Wall-clock start of the visit in milliseconds, set in init; finishSearch subtracts it from
     * the current time to get stay_time.
     */
    private long startTime = 0;

    /**
     * Taken from the slide_out_left extra; when true, useSwipeRight returns false.
     */
    private boolean slideOutLeft = false;
    /**
     * The from extra: it is sent as source in the stay event and, when equal to detail, selects
     * the animated exit.
     */
    private String sourceFrom;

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
    public void onCreateHook(){
    }

    @Override
    public void init() {
        super.init();
        mRootView.setBackgroundResource(getDayBackgroundRes());
        mTitleView.setText(R.string.qv);
        mTitleBar.setVisibility(View.GONE);

        searchFragment = new SearchResultFragment();

        if(startTime >= 0) {
            startTime = System.currentTimeMillis();
        }

        Intent intent = getIntent();
        if(null != intent) {
            slideOutLeft = intent.getBooleanExtra("slide_out_left", false);
            String keyword = intent.getStringExtra("keyword");
            String hint = intent.getStringExtra("searchhint");
            sourceFrom = intent.getStringExtra("from");
            // Defaults to 0 when the extra is absent. Like the ids below, it is always put into
            // the bundle, whereas the three strings are added only when non-empty.
            int searchFromSource=intent.getIntExtra("enter_search_from", 0);

            long groupId = intent.getLongExtra("group_id", 0);
            long itemId = intent.getLongExtra("item_id", 0);
            int aggrType = intent.getIntExtra("aggr_type", 0);

            // 把参数传递给fragment
            Bundle bundle = new Bundle();
            // Empty strings are left out, so the fragment reads null for them.
            if (!AppHelpers.isEmpty(keyword)) {
                bundle.putString("keyword", keyword);
            }
            if(!AppHelpers.isEmpty(hint)) {
                bundle.putString("searchhint", hint);
            }
            if (!AppHelpers.isEmpty(sourceFrom)) {
                bundle.putString("from", sourceFrom);
            }
            bundle.putInt("enter_search_from", searchFromSource);
            bundle.putLong("group_id", groupId);
            bundle.putLong("item_id", itemId);
            bundle.putInt("aggr_type", aggrType);
            boolean hideTips = intent.getBooleanExtra("extra_hide_tips", false);
            bundle.putBoolean("extra_hide_tips", hideTips);
            searchFragment.setArguments(bundle);

            // The growth event is logged only when growth_from is present; its extra is the parsed
            // gd_ext_json.
            String eventTag = intent.getStringExtra("growth_from");
            if(!AppHelpers.isEmpty(eventTag)){
                String jsonStr=intent.getStringExtra("gd_ext_json");
                JSONObject extra=null;
                if(!AppHelpers.isEmpty(jsonStr)) {
                    // Malformed JSON is ignored, and the event is then logged with a null extra.
                    try {
                        extra = new JSONObject(jsonStr);
                    }catch (Exception e){
                        // do nothing
                    }
                }
                EventLogger.onEventWithExtra(this, "search_detail", eventTag, 0, 0, extra);
            }
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The tag is set, but onBackPressed finds the fragment by its container id R.id.fj
        // instead.
        ft.replace(R.id.fj, searchFragment, "search_fragment");
        ft.commit();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
        @Override
    public void onCreate(Bundle savedInstanceState) {
        requestDisableOptimizeViewHierarchy();
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING keeps the layout from being resized or panned when the keyboard opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

    }

    @Override
    public boolean useSwipeRight() {
        // Returns the opposite of the slide_out_left extra, so setting that extra turns the right
        // swipe off.
        return !slideOutLeft;
    }

    @Override
    public void onBackPressed() {
        boolean isStRigth = true;
        Fragment findFragment = getSupportFragmentManager().findFragmentById(R.id.fj);
        // If the fragment's handleBackPressed returns true, it has consumed the press and the
        // activity stays. With any other fragment, or none, in R.id.fj, the search finishes.
        if(findFragment != null && findFragment instanceof SearchResultFragment) {
            isStRigth = !((SearchResultFragment) findFragment).handleBackPressed();
        }
        if(isStRigth){
            finishSearch();
        }
    }

    @Override
    public final void finishSearch() {

        JsonBuilder builder = new JsonBuilder();
        // Example: a visit started at 10000 ms and finished at 13500 ms gives a stay_time of 3500.
        long stayTime = System.currentTimeMillis() - startTime;
        String keyword = "";
        keyword = searchFragment.queryText;
        // A null or empty query is sent as an empty string.
        if (AppHelpers.isEmpty(keyword)) {
            keyword = "";
        }
        // 统计用户在search tab的停留时间
        builder.put("enter_from", "click_search")
                .put("category_name", "search")
                .put("stay_time", stayTime)
                .put("source", sourceFrom)
                .put("query", keyword);
        AppHelpers.onEventV3("stay_page_search", builder.json);

        // Only the detail source animates. The content slides down and the search bar slides
        // right, both by 50 dp while fading out over 100 ms. The listener is attached only to the
        // search bar animation, and finish is not called directly in this branch.
        if("detail".equals(sourceFrom)) {
            SearchResultFragment fragment = searchFragment;
            SlideOutAnimatorListener listener = new SlideOutAnimatorListener(this);
            fragment.contentLayout.animate().translationY(UIUtils.dip2Px(fragment.context, 50.0F)).alpha(0.0F)
                    .setInterpolator(new DecelerateInterpolator()).setDuration(100L).start();
            fragment.searchBarLayout.animate().translationX(UIUtils.dip2Px(fragment.context, 50.0F)).alpha(0.0F)
                    .setInterpolator(new DecelerateInterpolator()).setDuration(100L).setListener(listener).start();
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SplashAdActivity.launchIfNeeded(this, false);
    }

    @Override
    public final void disableSwipe() {
        // When mSwipeOverlay is null, the call does nothing.
        if(mSwipeOverlay!=null)
            mSwipeOverlay.setSwipeEnabled(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
