/*
 * Runs a pager screen with three fixed tabs and an optional fourth, which exists only when the
 * server's feed clear-all refresh setting is on. init wires the header buttons, tab labels and a
 * ViewPager backed by CategoryPagerAdapter, and opens on the page named by the "bundle_position"
 * extra. Page callbacks then move the tab strip indicator, recolor the labels, toggle the
 * right-hand button and log a "tab_swipe" event unless suppressTabEvent is set. A login listener
 * shows or hides a login banner on the first page. A notification launch is remembered until
 * onResume passes it to SplashAdActivity.launchIfNeeded.
 */
package com.ss.android.article.base.feature.favorite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.common.TabLinearLayout;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

public class FavoriteActivity extends BaseSwipeActivity implements
        ViewPager.OnPageChangeListener, AccountListener {
    private TextView favoriteTab;
    private TextView readHistoryTab;
    private TextView pushHistoryTab;
    ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    private TabLinearLayout tabLayout;
    private TextView extraTab;
    private ImageView emptyIcon;
    private TextView loginButton;
    private FrameLayout headerContainer;
    /**
     * Set to true before a page change that should not count as a user swipe. onPageSelected
     * clears it on the next selection of a logging page and skips that page's event, so one set
     * silences one selection.
     */
    boolean suppressTabEvent;
    /**
     * Set from the "from_notification" extra in init or onNewIntent, and read then cleared by
     * onResume.
     */
    private boolean fromNotification = false;
    protected View emptyView;
    AppSettings2 app;
    private AccountDataManager accountHelper;
    /**
     * Only read and cleared here: a later successful login logs "login_tip_banner_success" once
     * while this is true.
     */
    boolean loginTipShown = false;
    /**
     * Passed to notifyVisibility when leaving the first page, but that path resets it to false
     * first, so the fragment always gets false from there.
     */
    boolean listRefreshPending = false;

    @Override
    public final void onPageScrolled(int i, float percent, int offset) {
        // selectedIndex is the left page of the scroll and indicatorOffset the fraction toward the
        // next page, e.g. halfway from page 1 to page 2 gives index 1 and offset 0.5. invalidate
        // redraws the indicator at that spot.
        TabLinearLayout tabLinearLayout = this.tabLayout;
        tabLinearLayout.selectedIndex = i;
        tabLinearLayout.indicatorOffset = percent;
        tabLinearLayout.invalidate();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Enables the right button when state is true. onPageSelected passes true only on page 0, and
     * the list fragment passes whether it has items. In night mode a disabled button gets a fixed
     * dark grey. Otherwise it uses the color state list R.color.to, whose colors can follow the
     * enabled state set just after.
     */
    public final void updateRightButton(boolean state) {
        if (!state && this.mIsNightMode) {
            this.listRefreshPending = false;
            this.mRightBtn.setTextColor(Color.parseColor("#4b4b4b"));
        } else {
            this.mRightBtn.setTextColor(this.getResources().getColorStateList(R.color.to));
        }
        this.mRightBtn.setEnabled(state);
        this.mRightBtn.setText(R.string.a_);
    }

    @Override
    public final void onLoginStateChanged(boolean isLogin, int sourceType) {
        // Logouts and calls after the views are gone are ignored. Only a successful login
        // refreshes the banner.
        if (this.isViewValid() && isLogin) {
            this.refreshLoginTip();
            if (this.loginTipShown) {
                this.loginTipShown = false;
                EventLogger.onEvent(this, "favorite_tab", "login_tip_banner_success");
            }
        }
    }

    /**
     * Static entry point so the separate click-listener classes can log under the "favorite_tab"
     * category.
     */
    static void logTabEvent(FavoriteActivity activity, String label) {
        EventLogger.onEvent(activity, "favorite_tab", label);
    }

    /**
     * Always returns true so callers can set the flag inside an expression.
     */
    static boolean suppressNextTabEvent(FavoriteActivity activity) {
        activity.suppressTabEvent = true;
        return true;
    }

    /**
     * Acts only while page 0 is showing. A logged-out user with favorFirstUnlogin still set is
     * sent to the login screen once, and the flag is saved as false under "favor_first_unlogin" in
     * the "app_setting" prefs so it never repeats; the banner is then hidden. Otherwise a
     * logged-out user sees the banner if showFavorLoginBanner is on, and in every other case it is
     * hidden.
     */
    private void refreshLoginTip() {
        if (this.viewPager != null && this.viewPager.getCurrentItem() == 0) {
            if (!this.accountHelper.isLogin && this.app.favorFirstUnlogin) {
                AccountDataManager.openAuthorizeActivity(this, android.support.a.a.AppHelpers.loginExtras(
                        "title_favor", "favor_popup"));
                AppSettings2 appSettings = this.app;
                appSettings.favorFirstUnlogin = false;
                // Read back after the assignment so the stored value is the in-memory value, which
                // is false here.
                boolean favorFirstUnlogin = appSettings.favorFirstUnlogin;
                SharedPreferences.Editor editor =
                        appSettings.appContext.getSharedPreferences("app_setting", 0).edit();
                editor.putBoolean("favor_first_unlogin", favorFirstUnlogin);
                PrefsEditorHelper.apply(editor);
            } else if (!this.accountHelper.isLogin && this.app.showFavorLoginBanner) {
                UIUtils.setViewVisibility(this.emptyView, View.VISIBLE);
                return;
            }
            UIUtils.setViewVisibility(this.emptyView, View.GONE);
        }
    }

    private static boolean isFeedClearAllEnabled() {
        return AppSettings2.getInstance().getServerSettings().isFeedClearAllRefreshEnable();
    }

    @Override
    public final void onPageSelected(int pos) {
        // Leaving page 0 hides the login banner and tells the visible FavoriteListFragment its
        // display mode. notifyVisibility also stamps favorChangeTime, which makes that fragment
        // reload on its next resume.
        if (pos != 0) {
            UIUtils.setViewVisibility(this.emptyView, View.GONE);
            this.listRefreshPending = false;
            if (this.pagerAdapter != null) {
                Fragment currentFragment = this.pagerAdapter.getCurrentFragment();
                if (currentFragment instanceof FavoriteListFragment && !currentFragment.isHidden()) {
                    ((FavoriteListFragment) currentFragment).notifyVisibility(this.listRefreshPending);
                }
            }
        }
        // Each case gives the selected label color c6 and the others bp. extraTab is recolored
        // only when clear-all is on, since it can be null otherwise. Only page 0 enables the right
        // button.
        switch (pos) {
            case 0:
                this.favoriteTab.setTextColor(ContextCompat.getColor(this, R.color.c6));
                this.readHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                this.pushHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                if (isFeedClearAllEnabled()) {
                    this.extraTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                }
                this.updateRightButton(true);
                if (this.suppressTabEvent) {
                    this.suppressTabEvent = false;
                    return;
                }
                EventLogger.onEvent(this, "favorite", "tab_swipe");
                return;
            case 1:
                this.favoriteTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                this.readHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.c6));
                this.pushHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                if (isFeedClearAllEnabled()) {
                    this.extraTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                }
                this.updateRightButton(false);
                if (this.suppressTabEvent) {
                    this.suppressTabEvent = false;
                    return;
                }
                EventLogger.onEvent(this, "read_history", "tab_swipe");
                return;
            case 2:
                this.favoriteTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                this.readHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                this.pushHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.c6));
                if (isFeedClearAllEnabled()) {
                    this.extraTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                }
                this.updateRightButton(false);
                if (this.suppressTabEvent) {
                    this.suppressTabEvent = false;
                    return;
                }
                EventLogger.onEvent(this, "push_history", "tab_swipe");
                return;
            // With clear-all off, page 3 changes nothing and suppressTabEvent stays set for a
            // later selection. With it on, the event is logged under the same "push_history" label
            // as page 2.
            case 3:
                if (isFeedClearAllEnabled()) {
                    this.updateRightButton(false);
                    this.favoriteTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                    this.readHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                    this.pushHistoryTab.setTextColor(ContextCompat.getColor(this, R.color.bp));
                    this.extraTab.setTextColor(ContextCompat.getColor(this, R.color.c6));
                    if (this.suppressTabEvent) {
                        this.suppressTabEvent = false;
                        return;
                    }
                    EventLogger.onEvent(this, "push_history", "tab_swipe");
                    return;
                }
                return;
        }
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.cm;
    }

    @Override
    public int getLayout() {
        return R.layout.bi;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.cm;
    }

    @Override
    public void init() {
        super.init();
        this.app = AppSettings2.getInstance();
        this.accountHelper = AccountDataManager.getInstance();
        this.accountHelper.addListener(this);
        this.mBackBtn.setOnClickListener(new BackButtonClickListener(this));
        this.mTitleView.setText(R.string.qo);
        this.mRightBtn.setVisibility(View.VISIBLE);
        this.mRightBtn.setOnClickListener(new EditToggleClickListener(this));
        // Starts disabled. Selecting page 0 or a non-empty list fragment enables it later.
        this.updateRightButton(false);
        this.emptyIcon = (ImageView) this.findViewById(R.id.nc);
        this.loginButton = (TextView) this.findViewById(R.id.nb);
        this.emptyView = this.findViewById(R.id.n9);
        this.findViewById(R.id.na);
        this.loginButton.setOnClickListener(new FavoriteLoginClickListener(this));
        this.emptyIcon.setOnClickListener(new FavoriteLoginCloseListener(this));
        this.headerContainer = (FrameLayout) this.findViewById(R.id.n2);
        // With clear-all on, the header contents are replaced by layout bn. The tab views are
        // looked up only after this, so they come from whichever header is in place.
        if (isFeedClearAllEnabled()) {
            headerContainer.removeAllViews();
            View subView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.bn, null);
            this.headerContainer.addView(subView);
        }
        this.tabLayout = (TabLinearLayout) this.findViewById(R.id.n3);
        this.favoriteTab = (TextView) this.findViewById(R.id.n4);
        this.favoriteTab.setOnClickListener(new FavoriteTabClickListener(this));
        this.readHistoryTab = (TextView) this.findViewById(R.id.n5);
        this.readHistoryTab.setOnClickListener(new ReadHistoryTabClickListener(this));
        this.pushHistoryTab = (TextView) this.findViewById(R.id.n6);
        this.pushHistoryTab.setOnClickListener(new PushHistoryTabClickListener(this));
        this.extraTab = (TextView) this.findViewById(R.id.ne);
        // findViewById returns null when no view with this id is in the current layout, so the
        // listener is attached only if the view was found.
        if (this.extraTab != null) {
            this.extraTab.setOnClickListener(new RefreshHistoryTabClickListener(this));
        }
        this.viewPager = (ViewPager) this.findViewById(R.id.n8);
        // Raised to 3 at the end of setup, after the adapter is set, so up to four pages stay
        // alive and keep their state while swiping.
        this.viewPager.setOffscreenPageLimit(2);

        // Sets 7dp left and 15dp right padding, converted to pixels, and keeps the existing top
        // and bottom padding.
        this.mRightBtn.setPadding((int) UIUtils.dip2Px(this.mRightBtn.getContext(), 7.0f),
                mRightBtn.getPaddingTop(),
                (int) UIUtils.dip2Px(this.mRightBtn.getContext(), 15.0f),
                this.mRightBtn.getPaddingBottom());

        // With no intent or no "bundle_position" extra, the pager opens on page 0.
        int initPos = 0;
        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("from_notification", false)) {
                this.fromNotification = true;
            }
            initPos = intent.getIntExtra("bundle_position", 0);
        }
        // Set before the adapter is attached and the start page chosen, so the first selection
        // that reaches onPageSelected after startup does not log a "tab_swipe" event. The listener
        // is registered only after setCurrentItem. TabSelectRunnable is posted to run after the
        // pending layout, with the same start page.
        this.suppressTabEvent = true;
        this.pagerAdapter =
                new CategoryPagerAdapter(this.getSupportFragmentManager(), this.viewPager, this);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(initPos);
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.post(new TabSelectRunnable(this, initPos));
        // Run last because it reads viewPager.getCurrentItem(), which is only set at this point.
        this.refreshLoginTip();
    }

    @Override
    public void onBackPressed() {
        // If this activity is the task root, the app's launch intent is started after finishing,
        // so Back lands on the launch screen instead of leaving the task empty.
        if (!this.isFinishing()) {
            Intent intent = null;
            if (this.isTaskRoot()) {
                intent = ArticleFilter.getLaunchIntent(this, this.getPackageName());
            }
            this.finish();
            if (intent != null) {
                this.startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first because the account manager is a singleton and would otherwise keep
        // calling back into a destroyed activity.
        this.accountHelper.removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the notification flag is taken from the new intent. setIntent is not called, so
        // getIntent still returns the first intent.
        if (intent != null && intent.getBooleanExtra("from_notification", false)) {
            this.fromNotification = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after use, so a notification launch affects only the next
        // resume.
        SplashAdActivity.launchIfNeeded(this, this.fromNotification);
        this.fromNotification = false;
    }
}
