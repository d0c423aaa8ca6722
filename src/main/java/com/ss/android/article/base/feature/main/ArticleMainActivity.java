/*
 * Drives the app's main screen: a tab host with stream, video and, when a mine page class is
 * available, mine tabs. The stream tab holds a ViewPager of category feeds taken from
 * CategoryManager and labelled by a CategoryTabStrip. onCreate builds the tabs, top bar and pager
 * and registers listeners; heavier start-up work waits in runDeferredInit until the feed first
 * shows or FeedFirstShowHelper times out. mainHandler feeds delayed messages to handleMsg for the
 * subscription refresh loop, launch statistics and category tips. Time spent in a category or tab
 * is stamped on entry and reported on page change, tab change and pause.
 */
package com.ss.android.article.base.feature.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorHelper;
import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.WeakList;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.bytedance.ttstat.StartupMetrics;
import com.ss.android.abtest.ABHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.app.StyleConfig;
import com.ss.android.article.base.feature.category.activity.CategorySearchActivity;
import com.ss.android.article.base.feature.category.activity.CategoryTabStrip;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.feed.Categorized;
import com.ss.android.article.base.feature.feed.FeedView;
import com.ss.android.article.base.feature.feed.activity.ArticleRecentFragment;
import com.ss.android.article.base.feature.feed.presenter.WebArticlePreloadHelper;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.ItemInfo;
import com.ss.android.article.base.feature.search.BaseDiscoverActivity;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.base.feature.splash.SplashFeedHelper;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.user.account.MobileServiceStarter;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.TabVideoFragment;
import com.ss.android.article.base.monitor.LaunchMonitor;
import com.ss.android.article.common.module.DetailFeatureServiceProxy;
import com.ss.android.article.common.module.MineFeatureServiceProxy;
import com.ss.android.article.common.module.VideoControllerFactoryProxy;
import com.ss.android.article.common.view.SSTabHost;
import com.ss.android.common.app.AbsFragment;
import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.app.LifecycleTracker;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.location.LocationCallback;
import com.ss.android.common.location.LocationDialogHelper;
import com.ss.android.common.location.LocationService;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.BadgeSettings;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.ApiConstants;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.BatchActionService;
import com.ss.android.newmedia.LocalSyncHelper;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.browser.BrowserSession;
import com.ss.android.newmedia.launch.LaunchDelayedTask;
import com.ss.android.newmedia.launch.LaunchHelper;
import com.ss.android.stat.StatHelper;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.theme.ThemeConfig;
import com.ss.android.theme.ThemeMapper;
import com.ss.android.trace.StartupTracer;
import com.ss.android.update.UpdateChecker;
import com.ss.android.update.UpdateThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so a concrete subclass is the activity that actually runs. The class is its own
 * listener for tab changes, handler messages, login changes, category changes and feed first-show
 * callbacks, and it serves pages as their MainFragmentHost and FeedView, so most public methods
 * here are callbacks driven by those collaborators rather than entry points of its own.
 */
public abstract class ArticleMainActivity extends BaseActivity implements TabHost.OnTabChangeListener,
        MessageHandler.HandlerCallback, AccountListener, CategoryManager.OnCategoriesChangedListener, FeedView,
        FeedFirstShowHelper.FeedShowCallback, MainFragmentHost, IVideoControllerContext, SSTabHost.OnLayoutChangeListener {
    /**
     * Taken from VideoControllerFactoryProxy in setupVideoView and bound to this activity and
     * videoContainer; onBackPressed gives it the first chance at the back key and onDestroy tells
     * it the activity is gone.
     */
    protected IVideoController videoController;
    /**
     * Built anew each time setupVideoView finds the video container, then handed to the controller
     * as its full-screen listener.
     */
    private IVideoFullscreen fullscreenListener;
    protected boolean useSuperTouch;
    /**
     * The AppSettings2 singleton; it holds the persisted counters and times that onResume and
     * onTabChanged update.
     */
    protected AppSettings2 app;
    /**
     * True until the end of the first onResume; while true, startPeriodicTasks does not build the
     * video view.
     */
    private boolean firstLaunch = true;
    /**
     * Set in onPostCreate when the pager starts on its first page, and consumed by the next
     * onResume, which logs the new_tab enter_launch event once.
     */
    private boolean launchOnFirstTab = false;
    /**
     * Set in onPostCreate when the stream tab is current; onResume only uses it to decide whether
     * gdExtJson is parsed.
     */
    private boolean launchOnStreamTab = false;
    /**
     * Created in runDeferredInit, so it is null before deferred start-up and onBackPressed then
     * finishes at once. It also holds the two-step back-press state (enabled, lastBackPressTime,
     * fragmentRef); onResume disarms it and onDestroy cancels it.
     */
    private ClearDataTask clearDataTask;
    public ViewPager viewPager;
    CategoryPagerAdapter pagerAdapter;
    /**
     * A MessageHandler with this activity as callback, so every message lands in handleMsg. Codes
     * in use: 11, 12, 13 (subscription refresh loop), 14 (launch statistics), 15 (category strip
     * drawn check) and 16 (category tip loop).
     */
    final Handler mainHandler = new MessageHandler(this);
    /**
     * Registered in onResume, unregistered in onDestroy, and shared with the
     * WebArticlePreloadHelper built in onCreate.
     */
    NetworkMonitor orientationHelper;
    /**
     * Marked cancelled in onDestroy.
     */
    private HttpHelper httpHelper;
    /**
     * Set once when message 14 is handled. Until then category lists are only flagged for later
     * (onCategoriesChanged, onResume) and startPeriodicTasks builds no video view.
     */
    boolean hasLoadedStats;
    /**
     * Last list scroll position per pager index, read by onListScroll to tell scroll direction. It
     * starts with 7 slots and applyCategoryList grows it, keeping old values, when the adapter
     * holds more pages.
     */
    private int[] lastScrollPositions = new int[7];
    public View floatRefreshView;
    public ImageView floatRefreshImage;
    /**
     * 0 while the float refresh view is at full opacity, 1 while it is dimmed; setFloatRefreshDim
     * compares against it so a repeated call does not restart the same fade.
     */
    private int floatRefreshState = 0;
    /**
     * Inflated once in onCreate; a non-null value marks that the top bar stub has already been
     * expanded.
     */
    private ViewStub topBarStub;
    public int pendingFlag;
    // How the current category was entered: 2 a tab click, 3 the category panel, else a flip.
    public int enterMode;
    // Set while a category is selected by code, so the selection is not reported.
    public boolean suppressReport;
    // A tab's content is still to be loaded when it is next tapped.
    boolean pendingTabLoad;
    /**
     * Registered with NightModeHelper's event in onCreate and removed in onDestroy.
     */
    private EventListener noOpCallback = new NoOpCallback();
    private View.OnClickListener refreshClickListener = new RefreshButtonClickListener(this);
    /**
     * The same list object is handed to CategoryPagerAdapter in onCreate, so applyCategoryList
     * changes the pages by clearing and refilling it and then notifying the adapter. Pager
     * positions index into it for stay reporting and event extras.
     */
    final List<ItemInfo> categoryItems = new ArrayList<>();
    /**
     * Set when categories change while the activity is inactive or launch stats are not yet
     * handled; onResume applies the list when it finds this set and stats loaded.
     */
    private boolean pendingCategoryApply = false;
    /**
     * Pages registered through addPageListener; held weakly, so a page that is gone may come back
     * as null while iterating.
     */
    private WeakList<RefreshablePage> fragmentListeners = new WeakList<>();
    /**
     * Night-mode value seen at the last onResume.
     */
    private boolean lastHomeUiState = false;
    /**
     * From the view_update intent extra; a set view_category flag overrides it. onPostCreate
     * clears both flags, so after onCreate only a later onNewIntent can leave this set for
     * onResume to open the discover screen.
     */
    private boolean viewUpdateRequested = false;
    private boolean viewCategoryRequested = false;
    /**
     * The start or new intent, kept only when it asks for neither view_update nor view_category;
     * openPendingCategory reads open_category_name from it and then drops it.
     */
    private Intent pendingIntent = null;
    /**
     * Passed to SplashAdActivity.launchIfNeeded by the next onResume, then reset.
     */
    private boolean fromNotification = false;
    public int startMode = 1;
    /**
     * Key of the category whose stay is being timed; with categoryEnterTime, which is 0 when no
     * stay is being timed, it feeds reportCategoryStay.
     */
    private String currentCategory = null;
    private long categoryEnterTime = 0L;
    /**
     * From the prompt_upload_contacts extra; when true onCreate asks for the contacts permission.
     */
    private boolean hasPromptUploadContacts;
    /**
     * JSON text from the gd_ext_json extra, parsed in onResume and attached to the launch new_tab
     * event.
     */
    private String gdExtJson;
    /**
     * Makes the next onResume skip its jump back to the first page after a long absence. Set by
     * onActivityResult and by onCreate when it opens a category other than the first; onResume
     * clears it.
     */
    private boolean activityResultPending = false;
    /**
     * -1 until isVideoTab first runs, then 1 or 0 from AppSettings2.homeUiType; never recomputed
     * afterwards.
     */
    private int cachedHomeUiType = -1;
    public boolean visibleFlag = true;
    /**
     * The running fade of floatRefreshView, kept so a new fade can cancel it.
     */
    private ViewPropertyAnimator alphaAnimator;
    /**
     * Registered with BaseAppData.getRefreshButtonSettingType in onCreate and removed in
     * onDestroy.
     */
    private EventListener tabSwitchCallback = new TabSwitchCallback(this);
    /**
     * First theme id passed to setTheme while night mode theming is on; -1 until then.
     */
    private int originalTheme = -1;
    /**
     * Mapped theme last given to the framework, so setTheme skips re-applying the same one.
     */
    private int appliedTheme = -1;
    SSTabHost tabHost;
    TabWidget tabWidget;
    private View tabBarView;
    /**
     * Index 0 is the stream tab, 1 video and 2 mine, filled in that order by setupTabs; other
     * methods address tabs by these fixed indices.
     */
    MainTabIndicator[] tabIndicators = new MainTabIndicator[3];
    private ViewStub videoStub;
    private View.OnClickListener tabClickListener = new TabClickListener(this);
    private WebArticlePreloadHelper preloadHelper;
    /**
     * Start of the current tab stay in milliseconds; 0 means no stay is being timed yet.
     */
    private long lastTabStayTime = 0L;
    private View.OnClickListener searchClickListener = new SearchTabClickListener(this);
    private AccountDataManager accountDataManager;
    /**
     * Category to report as refreshed once dismissLoading runs, set by isFragmentVisible when a
     * back-press refresh moves the pager to the first page.
     */
    private String pendingRefreshCategory;
    private View categoryStripView;
    View topBarLayout;
    private ViewGroup tabContentView;
    private CategoryManager categoryManager;
    private FrameLayout videoContainer;
    /**
     * Notifies this activity through onFirstShow or onTimeout; its isReady result gates
     * startPeriodicTasks in onResume and the AppSettings2 pause hook in onPause.
     */
    private FeedFirstShowHelper pageMonitor;
    /**
     * Holders registered through addListener; runDeferredInit tells each one's activity that the
     * feed is ready and removes it.
     */
    private List<FeedView.ActivityHolder> feedListeners = new LinkedList<>();
    /**
     * Current stream tab icon: 1 for the refresh icon, 2 for the normal stream icon.
     * setStreamTabIcon compares against it to skip redundant changes.
     */
    private int streamTabIconState = 2;
    /**
     * Set at the end of runDeferredInit, so whichever of onFirstShow and onTimeout comes second
     * does nothing.
     */
    private boolean hasDeferredInit;
    private CategoryTabStrip categoryTabStrip;
    private View contentPlaceholder;
    private View topBarContainer;
    private View topBarAlt;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Tag of the tab that was current before the tab change now being handled; onTabChanged uses
     * it for leaving-tab work and stay reporting.
     */
    private String lastTabTag;
    View topTitleBar;
    View categoryMenuButton;
    View categoryHeader;
    ViewStub guideStub;
    View placeholderView;
    /**
     * When set, the next loading change of the primary page updates the stream tab indicator even
     * while it is still loading; onLoadingStatusChanged clears it.
     */
    boolean pendingIndicatorUpdate;
    /**
     * Saved into and restored from the instance state under isTabEnableFloatRefresh; defaults to
     * true on a fresh start.
     */
    boolean tabFloatRefreshEnabled;

    /**
     * Runs on each onResume once pageMonitor is ready, and from runDeferredInit when the activity
     * is active. It re-registers with AppSettings2, starts a subscription refresh and arms message
     * 13, nudges category listeners and tells every live registered page that the feed is showing
     * after resume.
     */
    private void startPeriodicTasks() {
        AppSettings2.getInstance().registerListener(this);
        SubscribeManager.getInstance().scheduleRefresh();
        // handleMsg re-arms message 13 with the same interval each time it fires while the
        // activity is active, so this starts a repeating refresh loop.
        this.mainHandler.sendEmptyMessageDelayed(13, SubscribeManager.getRefreshInterval());
        this.categoryManager.notifyListenersUnchanged();
        // The weak list can yield null for pages that are gone, hence the check before each call.
        for (RefreshablePage listener : this.fragmentListeners) {
            if (listener != null) {
                listener.afterFeedShowOnResumed();
            }
        }

        // The video view is built here only when the shared controller is missing or bound to
        // another Context, and not during the first launch or before message 14 has set
        // hasLoadedStats.
        if ((VideoControllerFactoryProxy.getInstance().getController() == null
                || VideoControllerFactoryProxy.getInstance().getController().getContext() != this)
                && !this.firstLaunch && this.hasLoadedStats) {
            this.setupVideoView();
        }
        StartupTracer.checkpoint();
    }

    /**
     * Only in the lite home UI: asks AppSettings2 for a tip on the all category and shows or hides
     * its tip dot, then schedules message 16, whose handler calls back here. With a tip interval
     * of 30 this polls every 30000 ms.
     */
    private void showCategoryTip() {
        LogUtil.debugWithTag("ArticleMainActivity", "checkCategoryTip " + this.categoryManager.allCategory.key);
        if (this.isHomeUiLite()) {
            this.updateCategoryTip(this.app.getCategoryTip(this.categoryManager.allCategory.key, this.isVideoTab(), true, false));
            // onResume and runDeferredInit both call this, so the pending check keeps the loop to
            // at most one queued message 16.
            if (!this.mainHandler.hasMessages(16)) {
                this.mainHandler.sendEmptyMessageDelayed(16, this.app.getCategoryTipInterval() * 1000L);
            }
        }
    }

    /**
     * Inflates one bottom tab indicator. The title color list gives the active color to the first
     * two state sets and the normal color to the empty set, which matches any other state; the
     * icon is the matching StateListDrawable. The indicator's tag is set to tabTag so onTabChanged
     * and setupTabs can match it against the current tab tag.
     */
    private MainTabIndicator createTabIndicator(LayoutInflater inflater, String tabTag, int textId, int drawableId) {
        int activeColor = this.getTabSelectedColor();
        int normalColor = this.getResources().getColor(R.color.tab_text_normal);
        String text = this.getString(textId);
        MainTabIndicator tabIndicator = (MainTabIndicator) inflater.inflate(R.layout.main_tab_indicator, this.tabWidget, false);
        TextView titleView = tabIndicator.titleView;
        titleView.setTextColor(new ColorStateList(new int[][]{{16842919}, {16842913}, new int[0]}, new int[]{activeColor, activeColor, normalColor}));
        titleView.setText(text);
        ImageView iconView = tabIndicator.iconView;
        StateListDrawable drawable = this.createTabIconDrawable(drawableId);
        tabIndicator.tagView.setCustomBgColor(activeColor);
        iconView.setImageDrawable(drawable);
        tabIndicator.setTag(tabTag);
        return tabIndicator;
    }

    /**
     * Shows a tab's badge. A count parsed as a number shows the counter tag and hides the dot; "."
     * keeps the dot visible and the tag hidden; null, empty or a non-number hides both. An index
     * outside 0..2 or a missing indicator does nothing.
     */
    private void updateTabBadge(int index, String count) {
        int tagVisibility = 4;
        int dotVisibility = 0;
        if (index >= 0 && index < this.tabIndicators.length) {
            MainTabIndicator tabIndicator = this.tabIndicators[index];
            if (tabIndicator != null) {
                // "." shows only the red dot, a number shows the counter tag
                if (!".".equals(count)) {
                    if (!android.support.a.a.AppHelpers.isEmpty(count) && tabIndicator.tagView != null) {
                        try {
                            tabIndicator.tagView.setNumber(Integer.parseInt(count));
                            tagVisibility = 0;
                            dotVisibility = 4;
                        } catch (Exception e) {
                            dotVisibility = 4;
                        }
                    } else {
                        dotVisibility = 4;
                    }
                }

                UIUtils.setViewVisibility(tabIndicator.tagView, tagVisibility);
                UIUtils.setViewVisibility(tabIndicator.redDot, dotVisibility);
                // The counter tag is centred on a point 10 dp down from the indicator's left edge.
                // With density 2 and a 20 x 16 px tag, topOffset is 20, leftMargin -10 and
                // topMargin 12.
                int topOffset = (int) UIUtils.dpToPx(this, 10.0F);
                if (tagVisibility == 0) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabIndicator.tagView.getLayoutParams();
                    lp.leftMargin = (int) (-1.0F * tabIndicator.tagView.getTagWidth() / 2.0F);
                    lp.topMargin = (int) (topOffset - tabIndicator.tagView.getTagHeight() / 2.0F);
                }
            }
        }
    }

    /**
     * Logs a new-style category event with enter_type "click" for 2, "flip" for 1 and no
     * enter_type otherwise. category_id takes the item's url field and concern_id its title field;
     * the staging flag is added when the app config asks for it. A null item logs nothing.
     */
    static void reportEnterCategory(String eventName, int enterType, ItemInfo itemInfo) {
        if (itemInfo != null) {
            JsonBuilder builder = new JsonBuilder();
            if (enterType == 2) {
                builder.put("enter_type", "click");
            } else if (enterType == 1) {
                builder.put("enter_type", "flip");
            }
            builder.put("category_name", itemInfo.key).put("category_id", itemInfo.url).put("concern_id", itemInfo.title).put("refer", Integer.valueOf(1));
            if (AppSettings2.getInstance().getAppConfig().isApplogStaging()) {
                builder.put("_staging_flag", Integer.valueOf(1));
            }
            builder.putAll(null);
            android.support.a.a.AppHelpers.onEventV3(eventName, builder.json);
        }
    }

    /**
     * Stores the categories' titles, in order, as one list string under CATEGORY_STRING.
     * category_changed is logged only when a non-empty stored string differs from the new one, so
     * the first save never logs; for example a stored "[a, b]" followed by "[b, a]" logs once.
     */
    private void saveCategoryOrder(List<ItemInfo> items) {
        List<Object> names = new ArrayList<>();
        for (ItemInfo item : items) {
            names.add(item.title);
        }
        AppSettings2.getInstance();
        SharedPreferences prefs = AppSettings2.getPrefs(this);
        String saved = prefs.getString("CATEGORY_STRING", "");
        if (!android.support.a.a.AppHelpers.isEmpty(saved) && !saved.equals(names.toString())) {
            EventLogger.logEvent(this, "category_changed");
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CATEGORY_STRING", names.toString());
        PrefsEditorHelper.apply(editor);
    }

    /**
     * Logs category_refresh with refresh_type click_return. The category must be known to
     * CategoryManager, since the returned item's title is read for concern_id without a null
     * check.
     */
    private void sendCategoryRefresh(String category) {
        android.os.Bundle bundle = new Bundle();
        ItemInfo itemInfo = CategoryManager.getInstance(this)
                .getCategory(category);
        bundle.putString("category_name", category);
        bundle.putString("refresh_type", "click_return");
        bundle.putInt("refer", 1);
        bundle.putString("concern_id", itemInfo.title);
        android.support.a.a.AppHelpers.onEventV3("category_refresh", bundle);
    }

    /**
     * Switches the stream tab between its refreshing look and its normal look. The last state is
     * kept as a Boolean tag on the icon view, so a call with the state already shown does nothing.
     */
    private void showStreamIndicator(boolean refreshing) {
        MainTabIndicator tabIndicator = this.tabIndicators[0];
        if (tabIndicator != null) {
            Object tagObj = tabIndicator.iconView.getTag();
            if (!(tagObj instanceof Boolean) || refreshing != ((Boolean) tagObj).booleanValue()) {
                // Refreshing: shows the refresh icon, clears the stream badge and starts the
                // rotate animation on the icon.
                if (refreshing) {
                    this.setStreamTabIcon(1);
                    this.updateTabBadge(0, "");
                    Animation anim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.tab_refresh_rotate);
                    UIUtils.resetView(tabIndicator.iconView);
                    UIUtils.setViewVisibility(tabIndicator.iconView, View.VISIBLE);
                    if (anim != null) {
                        tabIndicator.iconView.startAnimation(anim);
                    }

                    tabIndicator.iconView.setTag(Boolean.TRUE);
                } else {
                    // Not refreshing: puts back the normal stream icon and resets the icon view.
                    this.setStreamTabIcon(2);
                    UIUtils.resetView(tabIndicator.iconView);
                    tabIndicator.iconView.setTag(Boolean.FALSE);
                }
            }

        }
    }

    /**
     * Tab stay reporting. A null tag means a pause: the current tab is reported and the start time
     * is kept. A non-null tag is the tab being left: it is reported and the timer restarts.
     * Nothing is logged before the first start time or for a stay under 3000 ms; with a start 4500
     * ms ago the event carries 4500.
     */
    void reportTabStay(String tag) {
        long ct = System.currentTimeMillis();
        long staytime = ct - this.lastTabStayTime;
        if (this.lastTabStayTime > 0L && staytime >= 3000L) {
            String index = tag;
            if (android.support.a.a.AppHelpers.isEmpty(tag)) {
                index = this.tabHost.getCurrentTabTag();
            }

            if (!android.support.a.a.AppHelpers.isEmpty(index)) {
                String category;
                if (index.equals("tab_stream")) {
                    category = "stream";
                } else if (index.equals("tab_mine")) {
                    category = "mine";
                } else if (index.equals("tab_video")) {
                    category = "video";
                } else {
                    // An unknown tag is still logged, with a null category label.
                    category = null;
                }

                // Stay time on the tab, labelled with its category.
                EventLogger.logEvent(this, "stay_tab", category, staytime, 0L);
                this.lastTabStayTime = android.support.a.a.AppHelpers.isEmpty(tag) ? this.lastTabStayTime : System.currentTimeMillis();
            }
        } else {
            // Too short or not started: a given tag still restarts the timer so the next tab's
            // stay starts now, while a null tag leaves it untouched.
            this.lastTabStayTime = android.support.a.a.AppHelpers.isEmpty(tag) ? this.lastTabStayTime : System.currentTimeMillis();
        }

    }

    /**
     * Fades the float refresh view to 40% opacity on true and back to full opacity on false over
     * 200 ms. The state field keeps a repeated call from restarting the fade, and a running fade
     * is cancelled so two animations never drive the alpha at once.
     */
    void setFloatRefreshDim(boolean dim) {
        if (this.floatRefreshView != null) {
            if (dim) {
                if (this.floatRefreshState != 1) {
                    this.floatRefreshState = 1;
                    if (this.alphaAnimator != null) {
                        this.alphaAnimator.cancel();
                    }

                    this.alphaAnimator = this.floatRefreshView.animate().alpha(0.4F).setDuration(200L);
                    this.alphaAnimator.start();
                }
            } else if (this.floatRefreshState != 0) {
                this.floatRefreshState = 0;
                if (this.alphaAnimator != null) {
                    this.alphaAnimator.cancel();
                }

                this.alphaAnimator = this.floatRefreshView.animate().alpha(1.0F).setDuration(200L);
                this.alphaAnimator.start();
            }
        }

    }

    /**
     * Builds a tab icon from one vector resource inflated twice under the selected and normal tab
     * icon themes. Each copy is wrapped and tinted on its own so the two tints do not affect each
     * other; the first two state sets show the active copy and the empty set, which matches any
     * other state, shows the normal copy.
     */
    @NonNull
    private StateListDrawable createTabIconDrawable(int drawableId) {
        int activeColor = this.getTabSelectedColor();
        int normalColor = this.getResources().getColor(R.color.tab_text_normal);
        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.tab_icon_selected);
        ContextThemeWrapper context2 = new ContextThemeWrapper(this, R.style.tab_icon_normal);
        Drawable icon = VectorDrawableCompat.create(this.getResources(), drawableId, context.getTheme());
        icon = DrawableCompat.wrap(icon);
        Drawable selectedIcon = android.support.a.a.AppHelpers.tintDrawable(icon, activeColor);
        Drawable icon2 = VectorDrawableCompat.create(this.getResources(), drawableId, context2.getTheme());
        icon2 = DrawableCompat.wrap(icon2);
        icon2 = android.support.a.a.AppHelpers.tintDrawable(icon2, normalColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{16842919}, selectedIcon);
        drawable.addState(new int[]{16842913}, selectedIcon);
        drawable.addState(new int[0], icon2);
        return drawable;
    }

    /**
     * Keeps the all category's hasLink flag equal to whether a tip is present and redraws only the
     * strip tab at index 0 when it flips. With hasLink false, tip "3" sets it true and redraws;
     * the same tip again changes nothing.
     */
    private void updateCategoryTip(String tip) {
        boolean hasTip = !TextUtils.isEmpty(tip);
        if (this.categoryManager.allCategory.hasLink != hasTip) {
            this.categoryManager.allCategory.hasLink = this.categoryManager.allCategory.hasLink ? false : true;
            if (this.categoryTabStrip != null) {
                this.categoryTabStrip.refreshTab(0);
            }
        }

    }

    /**
     * Pushes the top bar layout down by newMargin pixels and zeroes its bottom margin; layouts
     * without margin params, or a missing view, are left alone.
     */
    private void setTopMargin(int newMargin) {
        if (this.topBarLayout != null && this.topBarLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.topBarLayout.getLayoutParams();
            lp.topMargin = newMargin;
            lp.bottomMargin = 0;
            this.topBarLayout.setLayoutParams(lp);
        }

    }

    /**
     * Inflates the video stub the first time (only while neither the container nor the stub is
     * known), then finds the container, lines it up with the current tab's content and binds the
     * shared video controller and full-screen listener to this activity. Called from
     * startPeriodicTasks and initVideoView.
     */
    private void setupVideoView() {
        if (this.videoContainer == null && this.videoStub == null) {
            this.videoStub = (ViewStub) this.findViewById(R.id.video_stub);
            if (this.videoStub != null) {
                this.videoStub.inflate();
            }
        }

        this.videoContainer = (FrameLayout) this.findViewById(R.id.video_container);
        if (this.videoContainer != null) {
            this.updateVideoViewPosition();
            this.videoController = VideoControllerFactoryProxy.getInstance().getController();
            if (this.videoController != null) {
                this.videoController.initMediaView(this, this.videoContainer, true, null);
            }

            this.fullscreenListener = new FullscreenListener(this);
            if (this.videoController != null) {
                this.videoController.setFullScreenListener(this.fullscreenListener);
            }
        }

    }

    /**
     * Event bus subscriber that starts a pull-down refresh on the current pager page when that
     * page is an ArticleRecentFragment.
     */
    @Subscriber
    private boolean pullDownRefreshStreamTab() {
        boolean ret = false;
        Fragment fragment = this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
        if (isViewValid() && fragment instanceof ArticleRecentFragment) {
            ((ArticleRecentFragment) fragment).doPullDownToRefresh();
            ret = true;
        }

        return Boolean.valueOf(ret);
    }

    /**
     * Chooses the view the video container should line up with: the pager on the stream tab, the
     * TabVideoFragment's list on the video tab, none elsewhere. An anchor not yet laid out (zero
     * width or height) is aligned later by a VideoLayoutListener on global layout.
     */
    private void updateVideoViewPosition() {
        if (this.videoContainer != null && this.tabHost != null) {
            View anchor;
            if ("tab_stream".equals(this.tabHost.getCurrentTabTag())) {
                anchor = this.viewPager;
            } else if ("tab_video".equals(this.tabHost.getCurrentTabTag())) {
                Fragment fragment;
                if ("tab_video".equals(this.tabHost.getCurrentTabTag())) {
                    int currentTab = this.tabHost.getCurrentTab();
                    fragment = this.tabHost.getFragment(currentTab);
                    if (!(fragment instanceof TabVideoFragment)) {
                        fragment = null;
                    }
                } else {
                    fragment = null;
                }
                if (fragment != null && fragment instanceof TabVideoFragment) {
                    anchor = ((TabVideoFragment) fragment).getListView();
                } else {
                    anchor = null;
                }
            } else {
                anchor = null;
            }
            if (anchor != null) {
                if (anchor.getWidth() != 0 && anchor.getHeight() != 0) {
                    this.alignVideoContainer(anchor);
                } else {
                    anchor.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(this, anchor));
                }
            }
        }
    }

    /**
     * Builds the bottom tabs in a fixed order that other code relies on: tab host index 0 is
     * stream, 1 video, 2 mine, matching tabIndicators. The stream tab's content is an inflated
     * view rather than a fragment; onCreate later finds the pager, title bar and category strip
     * inside it. Called from onCreate after setContentView and before the pager adapter exists.
     */
    private void setupTabs() {
        LayoutInflater inflater = LayoutInflater.from(this);
        this.tabBarView = this.findViewById(R.id.tab_bar);
        this.findViewById(R.id.real_tab_content);
        this.tabHost = (SSTabHost) this.findViewById(android.R.id.tabhost);
        this.tabHost.setup(this, FragmentManagerWrapper.wrap(this.getSupportFragmentManager()), R.id.real_tab_content);
        this.tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
        this.tabHost.setOnTabChangedListener(this);
        this.tabHost.setOnLayoutChangeListener(this);
        // Matches the freshly built stream indicator, which shows the normal stream icon.
        this.streamTabIconState = 2;
        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec("tab_stream");
        MainTabIndicator indicator = this.createTabIndicator(inflater, "tab_stream", R.string.tab_stream, R.drawable.ic_tab_stream);
        tabSpec.setIndicator(indicator);
        this.tabContentView = (ViewGroup) inflater.inflate(R.layout.stream_tab_content, this.tabHost, false);
        this.tabHost.addTab(tabSpec, this.tabContentView, true);
        this.tabIndicators[0] = indicator;

        tabSpec = this.tabHost.newTabSpec("tab_video");
        indicator = this.createTabIndicator(inflater, "tab_video", R.string.tab_video, R.drawable.ic_tab_video);
        tabSpec.setIndicator(indicator);
        this.tabHost.addTab(tabSpec, TabVideoFragment.class, null);
        this.tabIndicators[1] = indicator;

        // The mine tab's label and icon depend on login state at this moment; onLoginStateChanged
        // swaps them later.
        tabSpec = this.tabHost.newTabSpec("tab_mine");
        if (this.accountDataManager.isLogin) {
            indicator = this.createTabIndicator(inflater, "tab_mine", R.string.tab_mine_login, R.drawable.ic_tab_mine_login);
        } else {
            indicator = this.createTabIndicator(inflater, "tab_mine", R.string.tab_mine, R.drawable.ic_tab_mine);
        }

        tabSpec.setIndicator(indicator);
        Class mineClass = MineFeatureServiceProxy.getInstance()
                .getTargetClass();
        // Without a mine page class no third tab is added, though its indicator is still stored at
        // index 2 and gets the shared click listener.
        if (mineClass != null) {
            this.tabHost.addTab(tabSpec, mineClass, null);
        }

        this.tabIndicators[2] = indicator;
        for (MainTabIndicator tabIndicator : this.tabIndicators) {
            if (tabIndicator != null) {
                tabIndicator.setOnClickListener(this.tabClickListener);
            }
        }

        if ("tab_video".equals(null)) {
            EventLogger.logEvent(this, "video_shortcut", "launch");
            this.tabHost.setCurrentTabByTag("tab_video");
        }

        this.updateStatusBarForTab();
        // The current tab's counter tag gets type -1 and the others type 3, the same rule
        // onTabChanged applies after every switch.
        for (MainTabIndicator indicator1 : this.tabIndicators) {
            if (this.tabHost.getCurrentTabTag().equals(indicator1.getTag())) {
                indicator1.tagView.setTagType(-1);
            } else {
                indicator1.tagView.setTagType(3);
            }
        }

        UIUtils.setViewVisibility(this.tabBarView, View.VISIBLE);
    }

    /**
     * Shows the 44 dp title bar and its container, pushes the content below it and hides the
     * placeholder and the alternative bar; run at the end of onCreate and on every MediaAppData
     * update event.
     */
    private void showTopBar() {
        int topBarHeight = (int) UIUtils.dpToPx(this, 44.0F);
        this.topTitleBar.setVisibility(View.VISIBLE);
        this.setTopMargin(topBarHeight);
        this.contentPlaceholder.setVisibility(View.GONE);
        this.topBarContainer.setVisibility(View.VISIBLE);
        this.topBarAlt.setVisibility(View.GONE);
    }

    /**
     * Ends the current category stay. Stays of at least 5000 ms are logged in the old format, the
     * new format, both or neither, each chosen by the app config; 7000 ms in the current category
     * gives stay_time 7000. The start time is reset to 0 in every case, so a stay is only measured
     * again after onPageChanged, onResume or onTabChanged stamps a new start.
     */
    private void reportCategoryStay() {
        if (this.categoryEnterTime > 0L && !android.support.a.a.AppHelpers.isEmpty(this.currentCategory)) {
            long stayTime = System.currentTimeMillis() - this.categoryEnterTime;
            if (stayTime >= 5000L) {
                if (AppSettings2.getInstance().getAppConfig().isAppLogOld()) {
                    EventLogger.logEvent(this, "stay_category", this.currentCategory, stayTime, 0L, this.getCategoryExtra());
                }
                if (AppSettings2.getInstance().getAppConfig().isAppLogNew()) {
                    JsonBuilder builder = new JsonBuilder()
                            .put("stay_time", Long.valueOf(stayTime)).put("enter_type", "click").put("category_name", this.currentCategory).putAll(this.getCategoryExtra());
                    if (AppSettings2.getInstance().getAppConfig().isApplogStaging()) {
                        builder.put("_staging_flag", Integer.valueOf(1));
                    }
                    android.support.a.a.AppHelpers.onEventV3("stay_category", builder.json);
                }
            }
        }
        this.categoryEnterTime = 0L;
    }

    /**
     * Extra fields for stay events: category_id holds the current category key and refer is 1. A
     * JSONException is swallowed, so a partly filled object can be returned.
     */
    private JSONObject getCategoryExtra() {
        JSONObject extra = null;
        try {
            extra = new JSONObject();
            extra.put("category_id", this.currentCategory);
            extra.put("refer", 1);
        } catch (JSONException e) {
        }
        return extra;
    }

    /**
     * Heavy start-up work, run once after the first feed show or the first-show timeout, and
     * skipped while finishing or destroyed. It drains feed holders, schedules the mobile service
     * starter, syncs local data on first launch, runs the launch helper work, initialises
     * subscriptions, may queue a contacts upload, starts the periodic tasks when active, marks
     * itself done and checks the category tip.
     */
    private void runDeferredInit() {
        if (!this.hasDeferredInit && !this.isFinishing() && !this.isDestroyed()) {
            // Each registered holder's feed is told it is ready and unregistered; the list is
            // copied first because removing shrinks it.
            for (FeedView.ActivityHolder holder : new ArrayList<>(this.feedListeners)) {
                SplashFeedHelper.onFeedReady(holder.activity);
                this.removeListener(holder);
            }
            StartupTracer.checkpoint();
            // The delay setting is in seconds: 3 posts the starter after 3000 ms, and 0 or less
            // skips it.
            int requestMobileDelay = this.app.getSettingsConfig().getRequestMobileDelay();
            if (requestMobileDelay > 0) {
                this.mainHandler.postDelayed(new MobileServiceStarter(), requestMobileDelay * 1000L);
            }
            if (FeedFirstShowHelper.isFirstLaunch()) {
                LocalSyncHelper.sync();
            }
            this.isDestroyed();
            this.clearDataTask = new ClearDataTask(this);
            // The ClearDataTask is used through its LaunchHelper fields; the launch work below
            // runs only while its initialized flag is false.
            LaunchHelper launchHelper = this.clearDataTask;
            if (!launchHelper.initialized) {
                try {
                    // Removes the update and update-download notifications; failures are ignored
                    // so start-up continues.
                    launchHelper.notificationManager.cancel(R.id.notify_update);
                    launchHelper.notificationManager.cancel(R.id.notify_update_download);
                } catch (Exception e) {
                }
                BaseAppData appData = launchHelper.appData;
                String channel = appData.appInfo.getChannel();
                String[] channels = ApiConstants.NO_UPDATE_CHANNELS;
                int index = 0;
                boolean checkUpdate;
                // The update check is skipped for the listed channels
                while (true) {
                    // Scans the first four entries of NO_UPDATE_CHANNELS, so that array must hold
                    // at least four. A matching channel ends with checkUpdate false; after four
                    // misses checkUpdate is true only when autoUpdateFlag is 1, so an unlisted
                    // channel with flag 0 is not checked either.
                    if (index < 4) {
                        if (!channels[index].equalsIgnoreCase(channel)) {
                            index++;
                            continue;
                        }
                    } else if (appData.autoUpdateFlag == 1) {
                        checkUpdate = true;
                        break;
                    }
                    checkUpdate = false;
                    break;
                }
                updateCheck:
                {
                    // The checker loads its local state once, guarded by its initialized flag
                    // under its own lock; when a check is already running the labelled break skips
                    // starting a second UpdateThread.
                    if (checkUpdate) {
                        launchHelper.appData.initUpdateHelper(launchHelper.activity);
                        UpdateChecker checker = UpdateChecker.getInstance();
                        synchronized (checker) {
                            if (!checker.initialized) {
                                checker.loadLocalState();
                                checker.initialized = true;
                            }
                            if (checker.checking) {
                                break updateCheck;
                            }
                        }
                        new UpdateThread(checker, "UpdateHelper-Thread").start();
                    }
                }
                // Posted to the main looper so the delayed launch work runs 2000 ms after this
                // point.
                new Handler(Looper.getMainLooper()).postDelayed(new LaunchDelayedTask(launchHelper), 2000L);
                try {
                    // Start-up of the batch action service may throw; the Throwable is ignored so
                    // the rest of the launch work still runs.
                    Intent intent = new Intent(launchHelper.activity, BatchActionService.class);
                    launchHelper.activity.startService(intent);
                } catch (Throwable e) {
                }
                StatHelper.getInstance(launchHelper.activity).lastReportTime = 0L;
                AccountDataManager.getInstance().checkUserInfo(launchHelper.activity);
                AppLog.onMainActivityStarted();
            }
            SubscribeManager.init(this);
            AppSettings2.getInstance();
            // A server upload control number higher than the stored uploadContactVersion queues
            // ContactsUploadRunnable on the stream tab content view; saveUploadContactVersion
            // stores the new number so the comparison does not trigger again.
            if (this.app.getSettingsConfig().getUploadContactControl() > this.app.uploadContactVersion) {
                this.tabContentView.post(new ContactsUploadRunnable(this));
            }
            StartupTracer.checkpoint();
            // When inactive the periodic tasks start later, from onResume once pageMonitor is
            // ready.
            if (this.isActive()) {
                this.startPeriodicTasks();
            }
            // Marked before showCategoryTip so onResume's own tip check applies from now on.
            this.hasDeferredInit = true;
            this.showCategoryTip();
            StartupTracer.checkpoint();
        }
    }

    private int getStreamStatusBarColor() {
        return this.getResources().getColor(R.color.status_bar_stream);
    }

    private int getTabSelectedColor() {
        return this.getResources().getColor(R.color.tab_text_selected);
    }

    /**
     * The stream tab uses the stream status bar color; the video and mine tabs use the default
     * color resource. Any other tag leaves the status bar as it is.
     */
    private void updateStatusBarForTab() {
        switch (this.tabHost.getCurrentTabTag()) {
            case "tab_stream":
                this.getImmersedStatusBarHelper().setStatusBarColor2(this.getStreamStatusBarColor());
                this.getStreamStatusBarColor();
                break;
            case "tab_video":
            case "tab_mine":
                this.getImmersedStatusBarHelper().setStatusBarColorRes(R.color.status_bar_default);
                this.getResources().getColor(R.color.status_bar_default);
                break;
            default:
                break;
        }
    }

    /**
     * True when the A/B home UI type is home_ui_lite_dot; this gates category tips, isTabSelected
     * and the re-entry notice in onPageChanged.
     */
    private boolean isHomeUiLite() {
        return ABHelper.getInstance(this.app.getAppContext()).getHomeUiType().equals("home_ui_lite_dot");
    }

    @Override
    public final void refresh() {
        if (!this.isViewValid()) {
        }

    }

    /**
     * Sets the stream tab icon: 1 is the tinted refresh icon with the refresh title, 2 the normal
     * stream icon with the stream title, and 0 re-applies the current state without animation.
     * Negative values are ignored and a non-zero state equal to the current one returns at once.
     */
    final void setStreamTabIcon(int state) {
        if (state >= 0 && this.isViewValid()) {
            boolean showAnimation;
            if (state == 0) {
                state = this.streamTabIconState;
                showAnimation = false;
            } else {
                if (this.streamTabIconState == state) {
                    return;
                }

                showAnimation = true;
            }

            MainTabIndicator tabIndicator = this.tabIndicators[0];
            if (tabIndicator != null) {
                this.streamTabIconState = state;
                int title;
                switch (state) {
                    case 1: {
                        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_tab_refresh);
                        DrawableCompat.setTint(DrawableCompat.wrap(drawable), this.getTabSelectedColor());
                        tabIndicator.iconView.setImageDrawable(drawable);
                        title = R.string.tab_stream_refresh;
                        break;
                    }
                    case 2:
                        tabIndicator.iconView.setImageDrawable(this.createTabIconDrawable(R.drawable.ic_tab_stream));
                        title = R.string.tab_stream;
                        break;
                    default:
                        return;
                }

                // Only an animated change pops the icon from zero to full size around its centre
                // over 200 ms with overshoot, and only then is the title text changed, so state 0
                // leaves the title as it was.
                if (showAnimation) {
                    UIUtils.resetView(tabIndicator.iconView);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
                    scaleAnimation.setDuration(200L);
                    scaleAnimation.setInterpolator(new OvershootInterpolator());
                    tabIndicator.iconView.startAnimation(scaleAnimation);
                    tabIndicator.titleView.setText(title);
                }

            }
        }
    }

    /**
     * Sets the video container's top margin to the distance between the tab host's top and the
     * view's top on screen. With the tab host at y 72 and the pager at y 200 the margin becomes
     * 128; it is only reapplied when it changes, avoiding a needless layout pass.
     */
    final void alignVideoContainer(View view) {
        if (view != null && this.videoContainer != null && this.tabHost != null) {
            int[] location = new int[2];
            this.tabHost.getLocationOnScreen(location);
            int hostTop = location[1];
            view.getLocationOnScreen(location);
            int offset = location[1] - hostTop;
            ViewGroup.LayoutParams layoutParams = this.videoContainer.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                if (params.topMargin != offset) {
                    params.topMargin = offset;
                    this.videoContainer.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Holders added here wait for runDeferredInit, which tells each holder's activity that the
     * feed is ready and removes it.
     */
    @Override
    public final void addListener(FeedView.ActivityHolder listener) {
        this.feedListeners.add(listener);
    }

    /**
     * Badge updates apply only while the stream tab is current; when badge numbers are switched
     * off in BadgeSettings the badge is cleared instead. The count follows updateTabBadge's rules,
     * so "." shows only the dot.
     */
    @Override
    public final void selectTag(String count) {
        if (this.isStreamTab()) {
            if (BadgeSettings.showBadgeNumber(this)) {
                this.updateTabBadge(0, count);
            } else {
                this.updateTabBadge(0, "");
            }
        }

    }

    /**
     * New-style category entry event: category_name is the category key and enter_type is "click"
     * for enterMode 2 and "flip" otherwise. A null category logs nothing.
     */
    static void logEnterCategory(String eventName, int enterMode, ItemInfo itemInfo) {
        if (itemInfo == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("category_name", itemInfo.key);
            params.put("enter_type", enterMode == 2 ? "click" : "flip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        android.support.a.a.AppHelpers.onEventV3(eventName, params);
    }

    /**
     * refer is an index into categoryItems. An in-range, non-null item adds its url as
     * category_id, its title as concern_id and refer 1; an index of -1 or equal to the list size,
     * or a null item, logs the plain event instead.
     */
    final void reportCategoryEvent(String eventName, String category, int refer) {
        if (refer >= 0 && refer <= this.categoryItems.size() - 1) {
            ItemInfo itemInfo = this.categoryItems.get(refer);
            if (itemInfo == null) {
                EventLogger.logEvent(this, eventName, category);
            } else {
                JSONObject object = new JSONObject();

                try {
                    object.put("category_id", itemInfo.url);
                    object.put("concern_id", itemInfo.title);
                    object.put("refer", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventLogger.logEvent(this, eventName, category, 0L, 0L, object);
            }
        } else {
            EventLogger.logEvent(this, eventName, category);
        }

    }

    /**
     * Handles a tip for category tab. Empty names and "subscription" are ignored. In the lite UI a
     * tip for the all category toggles its dot. When isVideoTab is true the count becomes the
     * stream tab badge, but only if the current page is an ArticleRecentFragment whose
     * getCategoryCity equals tab; otherwise the tip is passed to every registered
     * ArticleRecentFragment.
     */
    @Override
    public final void updateCategory(String tab, String tip, String countString) {
        if (!android.support.a.a.AppHelpers.isEmpty(tab) && !"subscription".equals(tab)) {
            boolean showCount = this.isVideoTab();
            if (this.isHomeUiLite() && this.categoryManager != null && this.categoryManager.allCategory.key.equals(tab)) {
                this.updateCategoryTip(tip);
            }

            if (showCount) {
                Fragment fragment = this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
                if (fragment instanceof ArticleRecentFragment && tab.equals(((ArticleRecentFragment) fragment).getCategoryCity())) {
                    this.updateTabBadge(0, countString);
                    int count;

                    // "12" gives 12 and turns the page's tips on; an empty or non-numeric count
                    // throws, is caught and counts as 0, which turns them off.
                    try {
                        count = Integer.valueOf(countString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        count = 0;
                    }

                    if (count > 0) {
                        ((ArticleRecentFragment) fragment).setHasTips(true);
                    } else {
                        ((ArticleRecentFragment) fragment).setHasTips(false);
                    }
                }
            } else {
                for (RefreshablePage listener : this.fragmentListeners) {
                    if (listener instanceof ArticleRecentFragment) {
                        ((ArticleRecentFragment) listener).handleCategoryTip(tab, tip);
                    }
                }
            }
        }
    }

    /**
     * Hands the list to the adapter's primary page when that page is an ArticleRecentFragment;
     * otherwise the list is dropped.
     */
    @Override
    public final void setArticles(List<CellRef> infoes) {
        RefreshablePage page = null;
        if (this.pagerAdapter != null) {
            page = this.pagerAdapter.getPrimaryFragment();
        }

        if (page != null && page instanceof ArticleRecentFragment) {
            ((ArticleRecentFragment) page).getCurrentList(-1, infoes);
        }

    }

    /**
     * Applies the new category list at once only when the activity is active and launch stats are
     * loaded; otherwise it is flagged for onResume. During onCreate hasLoadedStats is still false,
     * so the call made there only sets the flag.
     */
    @Override
    public final void onCategoriesChanged(boolean notify) {
        if (this.isViewValid()) {
            if (this.isActive() && this.hasLoadedStats) {
                this.applyCategoryList();
            } else {
                this.pendingCategoryApply = true;
            }
        }

    }

    /**
     * Swaps the mine tab's icon and title to match the login state; it expects the mine indicator
     * at index 2 to exist.
     */
    @Override
    public final void onLoginStateChanged(boolean isChanged, int source) {
        MainTabIndicator mineTabIndicator = this.tabIndicators[2];
        if (this.accountDataManager.isLogin) {
            mineTabIndicator.iconView.setImageDrawable(this.createTabIconDrawable(R.drawable.ic_tab_mine_login));
            mineTabIndicator.titleView.setText(R.string.tab_mine_login);
        } else {
            mineTabIndicator.iconView.setImageDrawable(this.createTabIconDrawable(R.drawable.ic_tab_mine));
            mineTabIndicator.titleView.setText(R.string.tab_mine);
        }

    }

    /**
     * Returns whether the page is the pager's primary page: either the same object the adapter
     * holds as primary, or a Categorized page whose category equals the key of the category at the
     * pager's current item. With no adapter it returns false.
     */
    @Override
    public final boolean addFragment(RefreshablePage fragment) {
        if (this.pagerAdapter != null) {
            CategoryPagerAdapter adapter = this.pagerAdapter;
            boolean isPrimary;
            if (fragment != null && adapter.primaryPageRef != null && fragment == adapter.primaryPageRef.get()) {
                isPrimary = true;
            } else {
                isPrimary = false;
            }
            if (!isPrimary && adapter.pager != null && fragment instanceof Categorized) {
                String category = ((Categorized) fragment).getCategory();
                int currentItem = adapter.pager.getCurrentItem();
                if (currentItem >= 0 && currentItem < adapter.categories.size() && category != null
                        && category.equals(adapter.categories.get(currentItem).key)) {
                    isPrimary = true;
                }
            }
            if (isPrimary) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    /**
     * Unlike alignVideoContainer this sets the margin without comparing it first; layouts without
     * margin params are left alone.
     */
    public final void setVideoTopMargin(int newMargin) {
        if (this.videoContainer != null) {
            ViewGroup.LayoutParams lp = this.videoContainer.getLayoutParams();
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
                marginLp.topMargin = newMargin;
                this.videoContainer.setLayoutParams(lp);
            }

        }
    }

    @Override
    public final void removeListener(FeedView.ActivityHolder listener) {
        this.feedListeners.remove(listener);
    }

    /**
     * Reacts only to the primary page. The float refresh view is hidden, and on the stream tab the
     * tab indicator is updated when the page is pulling to refresh, an update is pending or
     * loading has stopped. A page loading without a pull and with nothing pending leaves the
     * indicator as it is.
     */
    @Override
    public final void onLoadingStatusChanged(RefreshablePage page) {
        if (page != null && this.isViewValid() && this.addFragment(page)) {
            boolean loading = page.isLoading();
            page.isLoadingLocal();
            boolean pullingToRefresh = page.isPullingToRefresh();
            if (!this.isFinishing()) {
                this.floatRefreshView.setVisibility(View.GONE);
                if (this.isStreamTab() && (pullingToRefresh || this.pendingIndicatorUpdate || !loading)) {
                    if (this.pendingIndicatorUpdate) {
                        this.pendingIndicatorUpdate = false;
                    }
                    this.showStreamIndicator(loading);
                }
            }
        }
    }

    /**
     * Reorders its arguments into the newTab, oldTab order that notifyMineTabVisible takes.
     */
    final void updateTabSelection(String category, String oldTab, String newTab) {
        notifyMineTabVisible(category, newTab, oldTab);
    }

    /**
     * Acts only when all three strings are non-empty and the switch goes from the mine tab to the
     * stream or video tab; then the fragment at tab index 2, if an AbsFragment, gets a
     * user-visible hint of true.
     */
    final void notifyMineTabVisible(String category, String newTab, String oldTab) {
        if (!android.support.a.a.AppHelpers.isEmpty(category) && !android.support.a.a.AppHelpers.isEmpty(newTab) && !android.support.a.a.AppHelpers.isEmpty(oldTab)) {
            if ("tab_stream".equals(newTab)) {
                if (oldTab.equals("tab_mine")) {
                    Fragment fragment = this.tabHost.getFragment(2);
                    if (fragment instanceof AbsFragment) {
                        fragment.setUserVisibleHint(true);
                    }
                }
            } else if ("tab_video".equals(newTab) && oldTab.equals("tab_mine")) {
                Fragment fragment = this.tabHost.getFragment(2);
                if (fragment instanceof AbsFragment) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }
    }

    /**
     * Refresh code 1 when the refresh comes from the button and 0 otherwise; with no adapter or no
     * primary page nothing happens.
     */
    public final void refreshCurrentPage(boolean fromButton) {
        RefreshablePage page;
        if (this.pagerAdapter != null) {
            page = this.pagerAdapter.getPrimaryFragment();
        } else {
            page = null;
        }
        if (page != null) {
            page.handleRefreshClick(fromButton ? 1 : 0);
        }
    }

    /**
     * Outside the lite home UI every category counts; in the lite UI only __all__ does.
     */
    @Override
    public final boolean isTabSelected(String category) {
        return !this.isHomeUiLite() || "__all__".equals(category);
    }

    /**
     * Refreshes the current page with code 4 and, when a back-press refresh left a category in
     * pendingRefreshCategory, reports it as refreshed; the field is not cleared here.
     */
    @Override
    public final void dismissLoading() {
        RefreshablePage page = (RefreshablePage) this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
        if (page != null) {
            page.handleRefreshClick(4);
            if (this.pendingRefreshCategory != null) {
                this.sendCategoryRefresh(this.pendingRefreshCategory);
            }
        }

    }

    /**
     * Called when the pager settles on a new position. The previous category's stay is reported
     * first, a type 5 category clears the stream badge, and in the lite UI entering the all
     * category from a different one tells its ArticleRecentFragment. Then the new stay starts and
     * the strip redraws the tab at position.
     */
    final void onPageChanged(int position) {
        LogUtil.verboseWithTag("ArticleMainActivity", "onPageChanged " + position);
        this.reportCategoryStay();
        ItemInfo category = this.categoryItems.get(position);
        if (category.type == 5) {
            this.updateTabBadge(0, null);
        }

        if (this.isHomeUiLite() && this.categoryManager.allCategory.key.equals(category.key) && !category.key.equals(this.currentCategory) && this.getFragment() instanceof ArticleRecentFragment) {
            ((ArticleRecentFragment) this.getFragment()).onEnterFromOtherCategory();
        }

        this.currentCategory = category.key;
        this.categoryEnterTime = System.currentTimeMillis();
        this.categoryTabStrip.refreshTab(position);
    }

    /**
     * Reverses addPageListener; null is ignored.
     */
    @Override
    public final void removeFragment(RefreshablePage page) {
        if (page != null) {
            this.fragmentListeners.remove(page);
        }
    }

    /** FeedView: the activity showing the feed is this one. */
    @Override
    public final android.app.Activity getActivity() {
        return this;
    }

    @Override
    public final boolean isCategoryTipOnTab() {
        // updateCategory shows tips as a tab badge in the video tab and hands them to the lists
        // otherwise.
        return this.isVideoTab();
    }

    /**
     * Identity check against the page at the pager's current item; false when the page, adapter or
     * pager is missing.
     */
    @Override
    public final boolean isCurrentPage(RefreshablePage page) {
        if (page == null || this.pagerAdapter == null || this.viewPager == null) {
            return false;
        }
        return this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem()) == page;
    }

    /**
     * onLoadingStatusChanged itself checks that the page is primary before updating the stream
     * indicator.
     */
    @Override
    public final void setPrimaryFragment(RefreshablePage page) {
        this.onLoadingStatusChanged(page);
    }

    @Override
    public final void setCurrentTab(int tab) {
        if (this.tabHost != null) {
            this.tabHost.setCurrentTab(tab);
        }
    }

    @Override
    public final void addPageListener(RefreshablePage page) {
        if (page != null) {
            this.fragmentListeners.add(page);
        }
    }

    /**
     * Runs only while active with a valid view. It registers this activity with the event bus and
     * stores the server's upload control number both in AppSettings2 and under
     * upload_contact_version in app_setting preferences, so runDeferredInit will not queue the
     * upload again for that number.
     */
    final void saveUploadContactVersion() {
        if (this.isActive() && this.isViewValid()) {
            EventBus.register(this);
            AppSettings2 settings = this.app;
            long version = settings.uploadContactVersion = this.app.getSettingsConfig().getUploadContactControl();
            SharedPreferences.Editor edt = settings.appContext.getSharedPreferences("app_setting", 0).edit();
            edt.putLong("upload_contact_version", version);
            PrefsEditorHelper.apply(edt);
        }
    }

    /**
     * Compares the new position with the one last seen for the current pager page: a smaller one
     * means scrolling back up and restores full opacity, a larger one dims the float refresh view,
     * an equal one changes nothing. With 10 stored and 14 reported the view dims and 14 is stored.
     */
    @Override
    public final void onListScroll(int position) {
        if (this.floatRefreshView != null) {
            if (position < this.lastScrollPositions[this.viewPager.getCurrentItem()]) {
                this.setFloatRefreshDim(false);
            } else if (position > this.lastScrollPositions[this.viewPager.getCurrentItem()]) {
                this.setFloatRefreshDim(true);
            }
            this.lastScrollPositions[this.viewPager.getCurrentItem()] = position;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return this.useSuperTouch ? super.dispatchTouchEvent(event) : super.dispatchTouchEvent(event);
    }

    /**
     * The back-press refresh used by onBackPressed, which stores the result in its task; it
     * returns true in every case. With back-refresh-in-all on, the __all__ page refreshes in place
     * with code 4 and is reported, while any other category sends the pager to its first page with
     * that page's back-refresh switch set and remembers the category for dismissLoading. Otherwise
     * the current page refreshes with code 4.
     */
    @Override
    public final boolean isFragmentVisible() {
        RefreshablePage page = (RefreshablePage) this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
        if (page != null) {
            if (AppSettings2.getInstance().getAppConfig().isBackRefreshInCategoryAll()) {
                String category = page.getCategory();
                if (category.equals("__all__")) {
                    page.handleRefreshClick(4);
                    this.sendCategoryRefresh("__all__");
                } else if (this.viewPager != null && this.pagerAdapter != null) {
                    RefreshablePage page1 = (RefreshablePage) this.pagerAdapter.getFragmentAt(0);
                    if (page1 != null) {
                        page1.setBackRefreshSwitch(true);
                        this.viewPager.setCurrentItem(0, false);
                    } else {
                        this.viewPager.setCurrentItem(0, false);
                        ((RefreshablePage) this.pagerAdapter.getFragmentAt(0)).setBackRefreshSwitch(true);
                    }

                    this.pendingRefreshCategory = category;
                }
            } else {
                page.handleRefreshClick(4);
            }
        }

        return true;
    }

    /**
     * Returns the current page's first visible list position, 0 when there is no page;
     * onBackPressed's move strategy treats 0 or less as the list being at the top.
     */
    @Override
    public final int getCurrentTab() {
        RefreshablePage page = (RefreshablePage) this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
        return page != null ? page.getFirstVisiblePosition() : 0;
    }

    /**
     * Hides the float refresh view whenever it exists; onResume, onRestoreInstanceState and the
     * video tab switch call this.
     */
    final void refreshFloatView() {
        this.app.getSettingsConfig().isShowRefreshButton();
        if (this.floatRefreshView != null) {
            this.floatRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Non-fullscreen, light status bar painted in the stream status bar color, which matches the
     * stream tab shown at launch.
     */
    @Override
    protected StatusBarHelper.Config getImmersedStatusBarConfig() {
        int color = this.getStreamStatusBarColor();
        StatusBarHelper.Config config = new StatusBarHelper.Config();
        config.fullscreen = false;
        config.lightStatusBar = true;
        config.color = color;
        return config;
    }

    @Override
    public IVideoController getVideoController() {
        return this.videoController;
    }

    /**
     * Both this and onTimeout run the deferred start-up; the hasDeferredInit guard makes whichever
     * comes second a no-op.
     */
    @Override
    public final void onFirstShow() {
        this.runDeferredInit();
    }

    /**
     * Ignored once the view is invalid. 11 only removes further queued 11 messages; 12
     * pull-refreshes the current ArticleRecentFragment; 13 refreshes subscriptions and re-arms
     * itself while active; 14 logs launch timings once and arms 15; 15 reports when the category
     * strip never drew; 16 rechecks the category tip.
     */
    @Override
    public void handleMsg(Message message) {
        if (this.isViewValid()) {
            LogUtil.debugWithTag("ArticleMainActivity", "handleMsg: " + message.what);
            switch (message.what) {
                case 11:
                    if (this.isViewValid()) {
                        this.mainHandler.removeMessages(11);
                    }
                    break;
                case 12: {
                    int currentItem = this.viewPager.getCurrentItem();
                    Fragment fragment = this.pagerAdapter.getFragmentAt(currentItem);
                    if (fragment instanceof ArticleRecentFragment) {
                        ((ArticleRecentFragment) fragment).onPullRefresh();
                    }
                    break;
                }
                case 13:
                    if (this.isActive()) {
                        SubscribeManager.getInstance().scheduleRefresh();
                        this.mainHandler.sendEmptyMessageDelayed(13, SubscribeManager.getRefreshInterval());
                    }
                    break;
                // Handled once: hasLoadedStats is set first, so a second 14 does nothing. The
                // launch_stat event is logged only when the total record exists, and any exception
                // while building it is swallowed.
                case 14:
                    if (!this.hasLoadedStats) {
                        this.hasLoadedStats = true;
                        SparseArrayCompat<LaunchMonitor.Record> records = LaunchMonitor.getRecords();
                        if (records != null && records.size() > 0) {
                            try {
                                JSONObject object = new JSONObject();
                                LaunchMonitor.Record total = records.get(10000);
                                if (total != null) {
                                    long totalDuration = total.duration;
                                    object.put("total", totalDuration);
                                    LaunchMonitor.Record appInit = records.get(10001);
                                    if (appInit != null) {
                                        object.put("application_init", appInit.duration);
                                    }
                                    LaunchMonitor.Record splash = records.get(10002);
                                    long splashDuration;
                                    if (splash != null) {
                                        splashDuration = splash.duration;
                                        object.put("splash", splash.duration);
                                    } else {
                                        splashDuration = 0L;
                                    }
                                    // A splash_ad record longer than splash is added onto splash.
                                    // With splash 800 and ad 1500 splash becomes 2300; with splash
                                    // 3000 it stays 3000.
                                    LaunchMonitor.Record splashAd = records.get(10003);
                                    long splashAdDuration;
                                    if (splashAd != null) {
                                        splashAdDuration = splashAd.duration;
                                        object.put("splash_ad", splashAd.duration);
                                        if (splashDuration < splashAdDuration) {
                                            splashDuration += splashAdDuration;
                                        }
                                    } else {
                                        splashAdDuration = 0L;
                                    }
                                    LaunchMonitor.Record splashInit = records.get(10004);
                                    if (splashInit != null) {
                                        object.put("splash_init", splashInit.duration);
                                    }
                                    LaunchMonitor.Record mainInit = records.get(10005);
                                    if (mainInit != null) {
                                        object.put("main_init", mainInit.duration);
                                    }
                                    // Without its own record, splash_logo is derived as splash
                                    // minus splash_ad: 2300 - 1500 = 800 in the case above, 3000 -
                                    // 1500 = 1500, and the whole splash time when there is no ad
                                    // record.
                                    LaunchMonitor.Record splashLogo = records.get(10006);
                                    if (splashLogo != null) {
                                        object.put("splash_logo", splashLogo.duration);
                                    } else if (splashAdDuration >= 0L && splashDuration >= 0L) {
                                        object.put("splash_logo", splashDuration - splashAdDuration);
                                    }
                                    if (object.length() > 0) {
                                        EventLogger.logEvent(this, "launch_stat", "finish", totalDuration, 0L, object);
                                    }
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Armed even when no launch records exist, so the category strip check
                        // runs 5000 ms later either way.
                        this.mainHandler.sendEmptyMessageDelayed(15, 5000L);
                    }
                    break;
                case 15:
                    if (!CategoryTabStrip.hasDrawn()) {
                        MonitorHelper.reportStatus("cate_not_draw", 0, null);
                        LogUtil.debugWithTag("ArticleMainActivity", "Category is not drawn.");
                    }
                    break;
                case 16:
                    this.showCategoryTip();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onTimeout() {
        this.runDeferredInit();
    }

    /**
     * Same controller test as startPeriodicTasks, but without waiting for the first resume or for
     * launch stats.
     */
    @Override
    public void initVideoView() {
        if (VideoControllerFactoryProxy.getInstance().getController() == null || VideoControllerFactoryProxy.getInstance().getController().getContext() != this) {
            this.setupVideoView();
        }

    }

    /**
     * Relies on the stream tab being added first in setupTabs.
     */
    @Override
    public boolean isStreamTab() {
        return this.tabHost.getCurrentTab() == 0;
    }

    /**
     * Replaces the category list with the manager's subscribed categories. Before the swap it
     * reads the old category right of the current position and the new category at the current
     * position; when their keys match and the activity is active, the current page is made primary
     * again, since the current category was removed and its right neighbour slid into its place.
     */
    final void applyCategoryList() {
        if (this.isViewValid() && this.categoryManager != null) {
            List newList = new ArrayList(this.categoryManager.subscribedCategories.values());
            ItemInfo leftCategory = null;
            // Example: old list [A, B, C] at position 1 and new list [A, C]; the old right
            // neighbour C equals the new item at position 1, so C's page gets
            // onSetAsPrimaryPage(1).
            int newIndex = this.viewPager.getCurrentItem() + 1;
            if (newIndex >= 0 && newIndex < this.categoryItems.size()) {
                leftCategory = this.categoryItems.get(newIndex);
            }

            ItemInfo currentCategory = null;
            newIndex = this.viewPager.getCurrentItem();
            if (newIndex >= 0 && newIndex < newList.size()) {
                currentCategory = (ItemInfo) newList.get(newIndex);
            }

            this.categoryItems.clear();
            this.categoryItems.addAll(newList);
            this.categoryTabStrip.populateTabs();
            this.saveCategoryOrder(this.categoryItems);
            this.pagerAdapter.notifyDataSetChanged();
            this.pendingCategoryApply = false;
            try {
                int[] ex;
                // Grows the scroll array without losing stored positions: 7 slots and 10 pages
                // give a new 10-slot array with the first 7 values copied and the rest 0.
                if (this.lastScrollPositions.length < this.pagerAdapter.getCount()) {
                    int leftItem = this.pagerAdapter.getCount();
                    ex = new int[leftItem];
                    int leftFragment = this.lastScrollPositions.length;

                    for (int i = 0; i < leftFragment; ++i) {
                        ex[i] = this.lastScrollPositions[i];
                    }

                    this.lastScrollPositions = ex;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (leftCategory != null && currentCategory != null && android.support.a.a.AppHelpers.equal(leftCategory.key, currentCategory.key) && this.isActive()) {
                Fragment fragment = this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
                if (fragment instanceof RefreshablePage) {
                    ((RefreshablePage) fragment).onSetAsPrimaryPage(1);
                }
            }

        }
    }

    @Override
    public final WebArticlePreloadHelper getPreloadHelper() {
        return this.preloadHelper;
    }

    /**
     * Despite its name this reports whether AppSettings2.homeUiType was non-zero at the first
     * call; the answer is cached for the activity's lifetime.
     */
    @Override
    public final boolean isVideoTab() {
        if (this.cachedHomeUiType == -1) {
            if (AppSettings2.getInstance().homeUiType != 0) {
                this.cachedHomeUiType = 1;
            } else {
                this.cachedHomeUiType = 0;
            }
        }

        return this.cachedHomeUiType == 1 ? true : false;
    }

    /**
     * Null when the adapter or pager has not been created yet.
     */
    @Override
    public final Fragment getFragment() {
        return this.pagerAdapter != null && this.viewPager != null ? this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem()) : null;
    }

    /**
     * Any result marks activityResultPending so the next onResume keeps the current page instead
     * of jumping back to the first one; request code 110 is not passed to the super class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.activityResultPending = true;
        if (requestCode != 110) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Event bus subscriber: once the primary ArticleRecentFragment holds data, the first-refresh
     * tips setting is turned off; the top bar is shown again on every such event.
     */
    @Subscriber
    public void onAppDataUpdate(MediaAppData.UpdateEvent event) {
        List<CellRef> list = null;
        if (AppSettings2.getInstance().getSettingsConfig().isFirstRefreshTips()) {
            RefreshablePage page;
            if (this.pagerAdapter != null) {
                page = this.pagerAdapter.getPrimaryFragment();
            } else {
                page = null;
            }
            if (page instanceof ArticleRecentFragment) {
                list = ((ArticleRecentFragment) page).getData();
            }
            if (list != null && list.size() > 0) {
                AppSettings2.getInstance().getSettingsConfig().setFirstRefreshTips(false);
            }
        }
        this.showTopBar();
    }

    /**
     * The video controller gets the back key first. Before deferred start-up there is no
     * ClearDataTask and the activity finishes at once; afterwards a two-step exit runs, where a
     * second press confirms exit through onConfirmExit.
     */
    @Override
    public void onBackPressed() {
        IVideoController videoController = this.getVideoController();
        if (videoController == null || !videoController.backPress(this)) {
            if (this.clearDataTask != null) {
                ClearDataTask task = this.clearDataTask;
                // Refresh on back is on and a refresh was started by the previous press: the move
                // strategy exits when the list is still at the top and the same fragment is
                // current; the interval strategy exits when this press comes within the configured
                // interval of the last one.
                if (AppSettings2.getInstance().getAppConfig().isBackPressedRefreshEnable() && task.enabled) {
                    if (AppSettings2.getInstance().getAppConfig().isBackPressedMoveStrategy()) {
                        if (task.activity instanceof MainFragmentHost && ((MainFragmentHost) task.activity).getCurrentTab() <= 0 && task.fragmentRef != null
                                && ((MainFragmentHost) task.activity).getFragment() == task.fragmentRef.get()) {
                            task.onConfirmExit();
                            return;
                        }
                    } else if (AppSettings2.getInstance().getAppConfig().isBackPressedIntervalStrategy()
                            && System.currentTimeMillis() - task.lastBackPressTime
                            <= AppSettings2.getInstance().getAppConfig().getBackPressedRefreshInterval()) {
                        task.onConfirmExit();
                        return;
                    }
                    // No exit condition held, so the armed refresh is dropped; the code below
                    // shows the toast and starts another back refresh.
                    task.enabled = false;
                } else if (System.currentTimeMillis() - task.lastBackPressTime
                        <= AppSettings2.getInstance().getAppConfig().getBackPressedRefreshInterval()) {
                    task.onConfirmExit();
                    return;
                }
                // First press of a pair: its time is recorded for the interval checks above.
                task.lastBackPressTime = System.currentTimeMillis();
                if (!task.enabled) {
                    UIUtils.showToast(task.activity, R.string.back_press_exit_tip);
                }
                // With refresh on back enabled, isFragmentVisible both refreshes the current page
                // and returns true, arming the task, and the current fragment is remembered for
                // the move strategy's same-fragment check.
                if (!task.enabled && task.activity instanceof MainFragmentHost
                        && AppSettings2.getInstance().getAppConfig().isBackPressedRefreshEnable()) {
                    task.enabled = ((MainFragmentHost) task.activity).isFragmentVisible();
                    task.fragmentRef = new WeakReference<>(((MainFragmentHost) task.activity).getFragment());
                } else {
                    task.enabled = false;
                }
            } else {
                this.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts the launch timing record for main init, which message 14 later reads back as
        // main_init.
        LaunchMonitor.startRecord();
        LaunchMonitor.markStart(10005);
        StartupTracer.checkpoint();
        this.app = AppSettings2.getInstance();
        super.onCreate(savedInstanceState);
        StartupTracer.checkpoint();
        this.getWindow().getDecorView();
        // The helper's own handler gets message 0 after 5000 ms and the helper joins the event
        // bus; onDestroy removes both.
        this.pageMonitor = new FeedFirstShowHelper(this);
        FeedFirstShowHelper monitor = this.pageMonitor;
        monitor.handler.sendEmptyMessageDelayed(0, 5000L);
        EventBus.register(monitor);
        AppSettings2.isNightMode();
        EventBus.register(this);
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("ObserverManager", "register ArticleMainActivity");
        }

        this.orientationHelper = new NetworkMonitor(this);
        // Float refresh flag restored from a saved state, otherwise true.
        if (savedInstanceState != null && savedInstanceState.containsKey("isTabEnableFloatRefresh")) {
            this.tabFloatRefreshEnabled = savedInstanceState.getBoolean("isTabEnableFloatRefresh");
        } else {
            this.tabFloatRefreshEnabled = true;
        }

        StartupTracer.checkpoint();
        this.app = AppSettings2.getInstance();
        this.accountDataManager = AccountDataManager.getInstance();
        this.accountDataManager.addListener(this);
        // Lets AppSettings2 reach the current main activity through a weak reference, so it does
        // not keep this activity alive.
        this.app.topActivity = new WeakReference<>(this);
        this.app.onActivityCreated();
        UpdateItemManager.registerType(this, "digg");
        UpdateItemManager.registerType(this, "comment");
        UpdateItemManager.start(this);
        this.httpHelper = new HttpHelper();
        AppSettings2 settings = this.app;
        // Location settings are copied into LocationCallback through a Bundle; a missing key falls
        // back to the default given here.
        LocationCallback locationCallback = LocationCallback.getInstance(this);
        Bundle locationConfig = new Bundle();
        locationConfig.putBoolean("is_sys_locale_upload", settings.isSysLocaleUpload);
        locationConfig.putBoolean("is_baidu_locale_upload", settings.isBaiduLocaleUpload);
        locationConfig.putBoolean("is_gaode_locale_upload", settings.isGaodeLocaleUpload);
        locationConfig.putBoolean("is_locale_request_gps", settings.isLocaleRequestGps);
        locationConfig.putInt("locale_upload_interval", settings.localeUploadInterval);
        locationCallback.sysLocaleUpload = locationConfig.getBoolean("is_sys_locale_upload", true);
        locationCallback.gaodeLocaleUpload = locationConfig.getBoolean("is_gaode_locale_upload", true);
        locationCallback.requestGps = locationConfig.getBoolean("is_locale_request_gps", false);
        int uploadInterval = locationConfig.getInt("locale_upload_interval", 600);
        // Intervals under 600 are ignored and LocationCallback keeps its own: 300 changes nothing,
        // 900 is applied.
        if (uploadInterval >= 600) {
            locationCallback.uploadInterval = uploadInterval;
        }
        LocationDialogHelper dialogHelper = new LocationDialogHelper(this);
        int dialogShowInterval = settings.dialogShowInterval;
        // The dialog interval follows the same 600 minimum and is also written to the helper's
        // preferences with a synchronous commit.
        if (dialogShowInterval >= 600) {
            dialogHelper.showInterval = dialogShowInterval;
            dialogHelper.defaultInterval = dialogShowInterval;
            dialogHelper.prefs.edit().putInt("dialog_show_interval", dialogShowInterval).commit();
        }
        LocationService.init(this);
        LocationService.applyConfig(settings.locationConfig);
        LocationCallback.getInstance(this);
        LocationCallback.attach(this.app);
        com.ss.android.common.event.EventBus.register(NightModeHelper.instance, this.noOpCallback);
        this.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new DeferredDrawListener(this));
        StartupTracer.checkpoint();
        Intent intent = this.getIntent();
        if (intent != null) {
            // view_category wins over view_update, and the intent is kept for openPendingCategory
            // only when neither is asked for.
            boolean vu = intent.getBooleanExtra("view_update", false);
            this.viewCategoryRequested = intent.getBooleanExtra("view_category", false);
            this.viewUpdateRequested = vu;
            if (this.viewCategoryRequested) {
                this.viewUpdateRequested = false;
            }

            if (!this.viewUpdateRequested && !this.viewCategoryRequested) {
                this.pendingIntent = intent;
            }

            if (intent.getBooleanExtra("from_notification", false)) {
                this.fromNotification = true;
            }
            this.hasPromptUploadContacts = intent.getBooleanExtra("prompt_upload_contacts", false);
            this.gdExtJson = intent.getStringExtra("gd_ext_json");
        }

        // The layout must be set before setupTabs, which looks up the tab host, tab widget and tab
        // bar in it.
        this.setContentView(R.layout.activity_article_main);
        StartupTracer.checkpoint();
        this.setupTabs();
        this.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new FirstDrawListener(this));
        this.categoryManager = CategoryManager.getInstance(this);
        // The stream tab's inflated content view; the finds below search inside it rather than the
        // whole window.
        View view = this.tabContentView;
        this.topTitleBar = view.findViewById(R.id.top_title_bar);
        this.topBarLayout = view.findViewById(R.id.top_bar_layout);
        this.preloadHelper = new WebArticlePreloadHelper(this, this.orientationHelper);
        this.registerLifeCycleMonitor(this.preloadHelper);
        this.viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        UIUtils.dpToPx(this, 10.0F);
        // Below API 21 the float refresh image sits inside the layout and a separate background
        // view gets a gradient of type 1 from 60-alpha black to transparent, 28 dp in radius and
        // centred; from API 21 the layout itself is the image. Any failure nulls both views, and
        // later code checks floatRefreshView before use.
        if (this.floatRefreshView == null) {
            try {
                this.getWindowManager();
                this.floatRefreshView = this.findViewById(R.id.float_refresh_layout);
                if (Build.VERSION.SDK_INT < 21) {
                    this.floatRefreshImage = (ImageView) this.floatRefreshView.findViewById(R.id.float_refresh_image);
                    View viewRefreshBg = this.findViewById(R.id.float_refresh_bg);
                    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.argb(60, 0, 0, 0), Color.argb(60, 0, 0, 0), Color.argb(0, 0, 0, 0)});
                    bg.setGradientType(1);
                    bg.setGradientRadius(UIUtils.dpToPx(this, 28.0F));
                    bg.setGradientCenter(0.5F, 0.5F);
                    viewRefreshBg.setBackgroundDrawable(bg);
                } else {
                    this.floatRefreshImage = (ImageView) this.floatRefreshView;
                }

                this.floatRefreshImage.setOnClickListener(this.refreshClickListener);
                this.floatRefreshImage.setImageDrawable(android.support.a.a.AppHelpers.refreshIcon(this, this.getResources().getColor(R.color.float_refresh_icon)));
            } catch (Exception e) {
                e.printStackTrace();
                this.floatRefreshView = null;
                this.floatRefreshImage = null;
            }
        }

        // Starts the mine tab with no badge.
        this.updateTabBadge(2, "");
        // The adapter reads categoryItems directly, so applyCategoryList's refill of that list is
        // what changes the pages.
        this.pagerAdapter = new CategoryPagerAdapter(FragmentManagerWrapper.wrap(this.getSupportFragmentManager()), this.categoryItems, this.viewPager, new CategoryPagerAdapter.CategoryPageListener(this));
        this.viewPager.setAdapter(this.pagerAdapter);
        // The first onCategoriesChanged call here only flags the list as pending, since launch
        // stats are not loaded yet.
        this.categoryManager.listeners.add(this);
        this.categoryManager.refreshCategories();
        this.onCategoriesChanged(false);
        // The category extra selects a starting page. A known category's index is used; -1 falls
        // back to 0, and any later page also sets activityResultPending so the first onResume does
        // not jump back to page 0.
        Intent launchIntent = this.getIntent();
        int targetPosition = 0;
        if (launchIntent != null) {
            String name = launchIntent.getStringExtra("category");
            ItemInfo item = this.categoryManager.getCategory(name);
            if (item != null) {
                targetPosition = this.categoryItems.indexOf(item);
                if (targetPosition < 0) {
                    targetPosition = 0;
                }
            }
        }

        if (targetPosition > 0) {
            this.viewPager.setCurrentItem(targetPosition);
            this.activityResultPending = true;
        }

        // The guide stub is inflated the first time and then made visible.
        if (this.guideStub == null) {
            this.guideStub = (ViewStub) view.findViewById(R.id.guide_stub);
            this.guideStub.inflate();
        }

        if (this.guideStub != null) {
            ViewStub guideStubrub = this.guideStub;
            guideStubrub.setVisibility(View.VISIBLE);
        }

        // The top bar stub is inflated once; the title bar is then forced to 44 dp with no padding
        // and the search button is wired to searchClickListener.
        if (this.topBarStub == null) {
            this.topBarStub = (ViewStub) view.findViewById(R.id.top_bar_stub);
            this.topBarStub.inflate();
            ViewGroup.LayoutParams stubLayoutParams = this.topTitleBar.getLayoutParams();
            stubLayoutParams.height = (int) UIUtils.dpToPx(this, 44.0F);
            this.topTitleBar.setLayoutParams(stubLayoutParams);
            this.topTitleBar.setPadding(0, 0, 0, 0);
            if (this.topBarStub != null) {
                view.findViewById(R.id.search_button).setOnClickListener(this.searchClickListener);
            }
        }

        this.topTitleBar.setVisibility(View.VISIBLE);
        View titleBar = this.topTitleBar;
        if (titleBar != null && this != null) {
            titleBar.setBackgroundColor(StyleConfig.getInstance().getHeaderColor());
        }
        // Content starts 44 dp down, below the title bar, the same offset showTopBar applies.
        this.setTopMargin((int) UIUtils.dpToPx(this, 44.0F));
        this.categoryStripView = view.findViewById(R.id.category_strip_layout);
        UIUtils.setBackground(this.categoryStripView, R.drawable.category_strip_bg);
        // The category strip is fixed at 37 dp high.
        int categoryHeight = (int) UIUtils.dpToPx(this, 37.0F);
        this.categoryStripView.getLayoutParams().height = categoryHeight;
        this.categoryTabStrip = (CategoryTabStrip) view.findViewById(R.id.category_tab_strip);
        this.contentPlaceholder = view.findViewById(R.id.content_placeholder);
        this.topBarContainer = view.findViewById(R.id.top_bar_container);
        this.topBarAlt = view.findViewById(R.id.top_bar_alt);
        this.categoryTabStrip.setStyle(CategoryTabStrip.Style.Light);
        this.categoryTabStrip.setShowBottomLine(false);
        this.categoryTabStrip.setTabTextSize(17.0F);
        this.categoryTabStrip.setIsScaleSelectedTabText(true);
        this.categoryMenuButton = view.findViewById(R.id.category_menu_button);
        android.support.a.a.AppHelpers.expandTouchArea(this, this.categoryMenuButton);
        this.categoryHeader = view.findViewById(R.id.category_header);
        View ivMine = view.findViewById(R.id.category_more_button);
        android.support.a.a.AppHelpers.expandTouchArea(this, ivMine);
        View header = this.categoryHeader;
        View titleBar2 = this.topTitleBar;
        if (this != null && titleBar2 != null) {
            titleBar2.setBackgroundColor(StyleConfig.getInstance().getHeaderColor());
        }
        // Header background, text color and leading icon follow StyleConfig's dark header flag;
        // text and icon are only set when the header is a TextView.
        if (this != null && header != null) {
            int color;
            if (StyleConfig.getInstance().isHeaderDark()) {
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                color = ContextCompat.getColor(this, R.color.category_header_bg_dark);
            } else {
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                color = ContextCompat.getColor(this, R.color.category_header_bg);
            }
            header.setBackgroundColor(color);
            if (header instanceof TextView) {
                TextView headerText = (TextView) header;
                int textColor;
                if (StyleConfig.getInstance().isHeaderDark()) {
                    AppSettings2.getInstance();
                    AppSettings2.isNightMode();
                    textColor = ContextCompat.getColor(this, R.color.category_header_text_dark);
                } else {
                    AppSettings2.getInstance();
                    AppSettings2.isNightMode();
                    textColor = ContextCompat.getColor(this, R.color.category_header_text);
                }
                headerText.setTextColor(textColor);
                TextView headerIconText = (TextView) header;
                Drawable headerIcon;
                if (StyleConfig.getInstance().isHeaderDark()) {
                    AppSettings2.getInstance();
                    AppSettings2.isNightMode();
                    headerIcon = ContextCompat.getDrawable(this, R.drawable.ic_category_header_dark);
                } else {
                    AppSettings2.getInstance();
                    AppSettings2.isNightMode();
                    headerIcon = ContextCompat.getDrawable(this, R.drawable.ic_category_header);
                }
                headerIconText.setCompoundDrawablesWithIntrinsicBounds(headerIcon, null, null, null);
            }
        }

        // In a dark header the search icon is tinted with the dark search color; either way
        // tapping it opens CategorySearchActivity.
        ImageView ivUser = (ImageView) view.findViewById(R.id.category_search_icon);
        if (this != null && ivUser != null) {
            Drawable dr;
            if (StyleConfig.getInstance().isHeaderDark()) {
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                Drawable searchIcon = ContextCompat.getDrawable(this, R.drawable.ic_category_search);
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                dr = android.support.a.a.AppHelpers.tintDrawable(searchIcon, ContextCompat.getColor(this, R.color.category_search_icon_dark));
            } else {
                AppSettings2.getInstance();
                AppSettings2.isNightMode();
                dr = ContextCompat.getDrawable(this, R.drawable.ic_category_search);
            }

            ivUser.setImageDrawable(dr);
            ivUser.setOnClickListener(v -> startActivity(new Intent(this, CategorySearchActivity.class)));
        }

        // One MineTabClickListener serves both the category menu button and the more button.
        MineTabClickListener mineTabClickListener = new MineTabClickListener(this);
        this.categoryMenuButton.setOnClickListener(mineTabClickListener);
        ivMine.setOnClickListener(mineTabClickListener);
        // The strip follows the pager and forwards page changes to PageChangeListener.
        this.categoryTabStrip.setOnTabClickListener(new CategoryTabStrip.TabClickHandler(this));
        this.categoryTabStrip.setViewPager(this.viewPager);
        this.categoryTabStrip.setOnPageChangeListener(new PageChangeListener(this));
        this.showTopBar();
        StartupTracer.checkpoint();
        com.ss.android.common.event.EventBus.register(BaseAppData.getRefreshButtonSettingType, this.tabSwitchCallback);
        // A positive sso_auth_ext_value extra triggers the SSO auth check.
        if (intent != null && intent.getIntExtra("sso_auth_ext_value", 0) > 0) {
            AccountDataManager.checkSsoAuth();
        }

        if (this.hasPromptUploadContacts) {
            android.support.a.a.AppHelpers.requestContactsPermission(this);
        }

        if (!AbstractArticleApplication.initPermissions()) {
            EventLogger.logEvent(this, "topic", "init_topic_false");
        }

        LogUtil.debugWithTag("ArticleMainActivity", "registerConnectivityReceiver");
        // Registered for connectivity broadcasts here and unregistered in onDestroy.
        if (this.connectivityReceiver == null) {
            this.connectivityReceiver = new ConnectivityReceiver();
        }

        IntentFilter inf = new IntentFilter();
        inf.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(this.connectivityReceiver, inf);
        EventLogger.logEvent(this, "lite_ui_version", "channel");
        StartupTracer.checkpoint();
    }

    /**
     * Undoes onCreate's registrations: the monitor's delayed message and bus entry, both event bus
     * callbacks, the connectivity receiver, the account and category listeners and location
     * tracking. It also stops the HTTP helper, cancels the launch task and releases the video
     * controller.
     */
    @Override
    public void onDestroy() {
        FeedFirstShowHelper monitor = this.pageMonitor;
        monitor.handler.removeMessages(0);
        EventBus.unregister(monitor);
        BrowserSession.clear(this);
        com.ss.android.common.event.EventBus.unregister(NightModeHelper.instance, this.noOpCallback);
        com.ss.android.common.event.EventBus.unregister(BaseAppData.getRefreshButtonSettingType, this.tabSwitchCallback);
        EventBus.unregister(this);
        super.onDestroy();
        EventBus.unregister(this);
        if (this.orientationHelper != null) {
            this.orientationHelper.unregister();
        }

        if (this.connectivityReceiver != null) {
            this.unregisterReceiver(this.connectivityReceiver);
        }

        this.mainHandler.removeMessages(11);
        if (this.httpHelper != null) {
            this.httpHelper.cancelled = true;
        }

        if (this.accountDataManager != null) {
            this.accountDataManager.removeListener(this);
        }

        LocationCallback.getInstance(this);
        LocationCallback.detach(this.app);
        LocationCallback.getInstance(this).stop();
        if (this.clearDataTask != null) {
            this.clearDataTask.cancel();
        }

        this.clearDataTask = null;
        if (this.videoController != null) {
            this.videoController.onActivityDestroy();
        }

        VideoControllerFactoryProxy.getInstance().release();
        DetailFeatureServiceProxy.getInstance().applyState(true);
        CategoryManager manager = CategoryManager.getInstance(this);
        if (this != null) {
            manager.listeners.remove(this);
        }

    }

    @Override
    public void onLayoutChanged(int tab) {
    }

    /**
     * Parses a new intent the same way onCreate does, except for the contacts prompt; the flags
     * and kept intent take effect in the onResume that follows, which opens the discover screen or
     * the named category.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            boolean vu = intent.getBooleanExtra("view_update", false);
            boolean vc = intent.getBooleanExtra("view_category", false);
            this.viewUpdateRequested = vu;
            this.viewCategoryRequested = vc;
            if (this.viewCategoryRequested) {
                this.viewUpdateRequested = false;
            }

            if (!this.viewUpdateRequested && !this.viewCategoryRequested) {
                this.pendingIntent = intent;
            }

            if (intent.getBooleanExtra("from_notification", false)) {
                this.fromNotification = true;
            }
            this.gdExtJson = intent.getStringExtra("gd_ext_json");
        }

    }

    /**
     * Closes the current category stay and, with a null tag, reports the tab stay without
     * restarting its timer; the shared video controller is released while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.pageMonitor.isReady()) {
            AppSettings2.getInstance().onPause(this);
        }

        this.reportCategoryStay();
        this.reportTabStay((String) null);
        if (VideoControllerFactoryProxy.getInstance().getController() != null) {
            VideoControllerFactoryProxy.getInstance().getController().releaseWhenOnPause();
        }

    }

    /**
     * When either view flag is set, both are cleared here and an empty Bundle stands in for a
     * missing saved state in the super call. It then records whether the launch started on the
     * first pager page and on the stream tab, and remembers the starting tab tag for onTabChanged.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        boolean needBundle;
        if (this.viewCategoryRequested) {
            this.viewCategoryRequested = false;
            this.viewUpdateRequested = false;
            needBundle = true;
        } else {
            needBundle = false;
        }
        if (this.viewUpdateRequested) {
            this.viewUpdateRequested = false;
            needBundle = true;
        }
        super.onPostCreate(needBundle && savedInstanceState == null ? new Bundle() : savedInstanceState);
        if (this.viewPager != null && this.viewPager.getCurrentItem() == 0) {
            this.launchOnFirstTab = true;
        }
        if (this.tabHost.getCurrentTab() == 0) {
            this.launchOnStreamTab = true;
        }
        this.lastTabTag = this.tabHost.getCurrentTabTag();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Restores the float refresh flag and hides the float refresh view again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("isTabEnableFloatRefresh")) {
            this.tabFloatRefreshEnabled = savedInstanceState.getBoolean("isTabEnableFloatRefresh");
            this.refreshFloatView();
        }

    }

    /**
     * Opens the category that the start intent names (open_category_name); kept until the tabs
     * exist (a new activity applies its category list after its first draw, after onResume), then
     * run again by DeferredIdleHandler.
     */
    final void openPendingCategory() {
        if (this.pendingIntent != null && !this.categoryItems.isEmpty()) {
            String iPendingIntent = this.pendingIntent.getStringExtra("open_category_name");
            if (!android.support.a.a.AppHelpers.isEmpty(iPendingIntent)) {
                ItemInfo category = CategoryManager.getInstance(this)
                        .getCategory(iPendingIntent);
                int i = this.categoryItems.indexOf(category);
                if (i >= 0) {
                    this.viewPager.setCurrentItem(i, false);
                }
            }

            this.pendingIntent = null;
        }
    }

    /**
     * Returning to the main screen: updates counters, handles the view_update flag and a pending
     * category, may jump to the first page after a long absence, logs the launch tab once, checks
     * the splash ad, disarms the back-press exit, starts the category stay timer and runs pending
     * category and periodic work.
     */
    @Override
    public void onResume() {
        this.app.readCache.items.clear();
        AppSettings2 settings = this.app;
        // The dislike dialog counter rises by one per resume until it reaches 4 and is persisted
        // each time it changes.
        if (settings.dislikeDialogCount < 4) {
            ++settings.dislikeDialogCount;
            SharedPreferences.Editor edt = settings.appContext.getSharedPreferences("app_setting", 0).edit();
            edt.putInt("try_show_dislike_reading_dlg_count", settings.dislikeDialogCount);
            PrefsEditorHelper.apply(edt);
        }

        super.onResume();
        StartupTracer.checkpoint();
        this.refreshFloatView();
        StartupTracer.checkpoint();
        this.orientationHelper.register();
        StartupTracer.checkpoint();
        StartupTracer.checkpoint();
        boolean isTu = AppSettings2.isNightMode();
        if (this.lastHomeUiState != isTu) {
            this.lastHomeUiState = isTu;
        }
        StartupTracer.checkpoint();

        if (this.viewUpdateRequested) {
            EventLogger.logEvent(this, "explore", "enter_click");
            this.startActivity(new Intent(this, BaseDiscoverActivity.class));
            this.viewUpdateRequested = false;
            this.viewCategoryRequested = false;
        }

        if (this.viewCategoryRequested) {
            this.viewCategoryRequested = false;
        }

        this.openPendingCategory();

        long pauseTime = this.app.pauseTime;
        if (!this.activityResultPending && pauseTime > 0L) {
            long currentTime = System.currentTimeMillis();
            long gap = currentTime - pauseTime;
            // The refresh interval is clamped: 0 or less means 24 hours, under 2 hours becomes 2
            // hours. With a 30-minute setting and a pause 3 hours ago the pager jumps to the first
            // page; a returned activity result skips the jump once.
            long iRefreshInterval = this.app.refreshInterval;
            if (iRefreshInterval <= 0L) {
                iRefreshInterval = 86400000L;
            } else if (iRefreshInterval < 7200000L) {
                iRefreshInterval = 7200000L;
            }

            if (gap > iRefreshInterval) {
                this.viewPager.setCurrentItem(0);
            }
        }

        this.activityResultPending = false;
        JSONObject jsonObject = null;
        // gdExtJson is parsed only for a launch on the first page or the stream tab; unparseable
        // text leaves the event without extras.
        if ((this.launchOnFirstTab || this.launchOnStreamTab) && !android.support.a.a.AppHelpers.isEmpty(this.gdExtJson)) {
            try {
                jsonObject = new JSONObject(this.gdExtJson);
            } catch (Exception e) {
                jsonObject = null;
            }
        }

        if (this.launchOnFirstTab) {
            this.launchOnFirstTab = false;
            if (this.viewPager != null && this.viewPager.getCurrentItem() == 0) {
                EventLogger.logEvent(this, "new_tab", "enter_launch", 0L, 0L, jsonObject);
            }
        }

        SplashAdActivity.launchIfNeeded(this, this.fromNotification);
        this.fromNotification = false;
        if (this.clearDataTask != null) {
            this.clearDataTask.enabled = false;
        }

        if (this.firstLaunch) {
            this.firstLaunch = false;
        }

        int curItem = this.viewPager.getCurrentItem();
        if (curItem >= 0 && curItem < this.categoryItems.size()) {
            this.currentCategory = this.categoryItems.get(curItem).key;
            this.categoryEnterTime = System.currentTimeMillis();
        } else {
            this.currentCategory = null;
            this.categoryEnterTime = 0L;
        }

        // Category changes that arrived while inactive are applied now, provided launch stats are
        // loaded.
        if (this.pendingCategoryApply && this.hasLoadedStats) {
            this.applyCategoryList();
        }

        if (this.pageMonitor.isReady()) {
            this.startPeriodicTasks();
        }

        this.lastTabStayTime = System.currentTimeMillis();
        if (this.hasDeferredInit) {
            this.showCategoryTip();
        }

        StartupMetrics.reportMainArrival(this);
    }

    /**
     * Saves the float refresh flag so onCreate and onRestoreInstanceState can read it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("isTabEnableFloatRefresh", this.tabFloatRefreshEnabled);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleTracker.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles a bottom tab switch. If this fires before the pager adapter exists, as while
     * setupTabs adds tabs, only the tag is recorded. Otherwise it updates counter tags, closes the
     * category stay when leaving the stream tab, starts one when entering it, makes the entered
     * tab's page primary, unsets the left one, reports the tab stay and updates the status bar.
     */
    @Override
    public void onTabChanged(String tabId) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("ArticleMainActivity", "onTabChanged " + tabId + " " + this.lastTabTag);
        }
        if (!this.isDestroyed() && this.pagerAdapter != null) {
            for (MainTabIndicator indicator : this.tabIndicators) {
                if (this.tabHost.getCurrentTabTag().equals(indicator.getTag())) {
                    indicator.tagView.setTagType(-1);
                } else {
                    indicator.tagView.setTagType(3);
                }
            }
            if (this.lastTabTag != null && !this.lastTabTag.equals(tabId)) {
                if ("tab_stream".equals(this.lastTabTag)) {
                    this.reportCategoryStay();
                } else if (this.videoContainer != null) {
                    this.videoContainer.setTranslationY(0.0F);
                }
            }
            int currentItem = this.viewPager.getCurrentItem();
            // The inequality compares references; when it holds on entry to the stream tab, the
            // current category's stay starts now.
            if (this.lastTabTag != tabId && "tab_stream".equals(tabId) && currentItem >= 0 && currentItem < this.categoryItems.size()) {
                this.currentCategory = this.categoryItems.get(currentItem).key;
                this.categoryEnterTime = System.currentTimeMillis();
            } else {
                this.currentCategory = null;
                this.categoryEnterTime = 0L;
            }
            // Selecting the tab already current clears lastTabTag, so reportTabStay below gets
            // null and keeps the running tab timer instead of restarting it.
            if (!android.support.a.a.AppHelpers.isEmpty(this.lastTabTag) && this.lastTabTag.equals(tabId)) {
                this.lastTabTag = null;
            }
            if (!"tab_stream".equals(tabId)) {
                this.showStreamIndicator(false);
                this.setStreamTabIcon(2);
            }
            if ("tab_stream".equals(tabId)) {
                if (this.isActive()) {
                    Fragment fragment = this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
                    if (fragment instanceof RefreshablePage) {
                        ((RefreshablePage) fragment).onSetAsPrimaryPage(1);
                    }
                }
                EventLogger.logEvent(this, "navbar", "enter_home_click");
                this.updateVideoViewPosition();
            } else if ("tab_mine".equals(tabId)) {
                EventLogger.logEvent(this, "navbar", "enter_mine_click");
            } else if ("tab_video".equals(tabId) && this.isActive()) {
                Fragment fragment = this.tabHost.getFragment(1);
                if (fragment instanceof TabVideoFragment) {
                    this.tabFloatRefreshEnabled = true;
                    this.refreshFloatView();
                    ((TabVideoFragment) fragment).onSetAsPrimaryPage(1);
                    EventLogger.logEvent(this, "navbar", "enter_video_click");
                    AppSettings2 settings = this.app;
                    // isFirstClickVideoTab is true only when no earlier video tab click time was
                    // stored; the new click time is persisted under last_click_video_tab_time.
                    settings.isFirstClickVideoTab = settings.lastClickVideoTabTime <= 0L;
                    settings.lastClickVideoTabTime = System.currentTimeMillis();
                    SharedPreferences.Editor editor = settings.appContext.getSharedPreferences("app_setting", 0).edit();
                    editor.putLong("last_click_video_tab_time", settings.lastClickVideoTabTime);
                    PrefsEditorHelper.apply(editor);
                    this.updateTabBadge(1, "");
                    if (this.app.hasVideoRedSpot()) {
                        EventLogger.logEvent(this, "video_redspot", "click");
                    }
                    AppSettings2 redSpotSettings = this.app;
                    // A showing red spot is marked clicked and its version recorded as shown.
                    if (redSpotSettings.hasVideoRedSpot()) {
                        redSpotSettings.shownVideoRedSpotVersion = redSpotSettings.videoRedSpotVersion;
                        redSpotSettings.videoRedSpotClicked = true;
                    }
                    this.updateVideoViewPosition();
                }
            }
            if ("tab_stream".equals(this.lastTabTag)) {
                Fragment fragment = this.pagerAdapter.getFragmentAt(this.viewPager.getCurrentItem());
                if (fragment instanceof RefreshablePage) {
                    ((RefreshablePage) fragment).onUnsetAsPrimaryPage(1);
                }
            } else if ("tab_video".equals(this.lastTabTag) && this.isActive()) {
                Fragment fragment = this.tabHost.getFragment(1);
                if (fragment instanceof TabVideoFragment) {
                    ((TabVideoFragment) fragment).onUnsetAsPrimaryPage(1);
                }
            }
            this.reportTabStay(this.lastTabTag);
            this.lastTabTag = tabId;
            this.updateStatusBarForTab();
        } else {
            this.lastTabTag = tabId;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Without night mode theming the id goes straight to the framework. With it, negative ids are
     * ignored, the first requested id is kept in originalTheme, and the id is mapped through
     * ThemeMapper; the mapped theme is applied only when it differs from the one applied last.
     */
    @Override
    public void setTheme(int resid) {
        if (!ThemeConfig.isNightModeEnabled()) {
            super.setTheme(resid);
        } else if (resid >= 0) {
            if (this.originalTheme == -1) {
                this.originalTheme = resid;
            }
            int mappedTheme = ThemeMapper.mapTheme(resid);
            if (mappedTheme != this.appliedTheme) {
                this.appliedTheme = mappedTheme;
                super.setTheme(this.appliedTheme);
            }
        }
    }

    /**
     * Receiver registered in onCreate for connectivity change broadcasts and unregistered in
     * onDestroy; it keeps the outer activity so it can reach its NetworkMonitor.
     */
    final class ConnectivityReceiver extends BroadcastReceiver {
        private ArticleMainActivity activity;

        private ConnectivityReceiver() {
            this.activity = ArticleMainActivity.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                NetworkMonitor monitor = this.activity.orientationHelper;
                NetworkUtils.NetworkType type = NetworkUtils.NetworkType.NONE;
            }

        }
    }

}
