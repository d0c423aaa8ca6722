/*
 * Shows the feed for one category and drives its loading, refresh and layout. When set up, the
 * page takes the FeedQueryController preloaded for its category from PreloadSettings.preloaders,
 * or creates one, and binds that controller's observable fields to UI tasks through a DataBinder.
 * Pulls, refresh taps, tip taps, resumes and scroll-to-bottom all write a refresh code into
 * mRefreshFrom, or a label into mRefreshFromString, and then call queryData. queryData reads and
 * clears these one-shot values and starts either a top refresh or a load-more query. With lazy
 * loading, view and activity setup wait until ensureInitialized runs them. When the view is
 * destroyed, the controller is removed from the preload map.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.monitor.FpsMonitor;
import com.bytedance.article.common.monitor.MonitorSettings;
import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.databinding.DataBinder;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.impression.ImpressionRecorder;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feedlist.FeedListAdapter;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.category.manager.CategoryManager;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.feed.Categorized;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.FeedCellView;
import com.ss.android.article.base.feature.feed.FeedItemSource;
import com.ss.android.article.base.feature.feed.FeedView;
import com.ss.android.article.base.feature.feed.cell.ArticleFeedCell;
import com.ss.android.article.base.feature.feed.preload.DislikeOption;
import com.ss.android.article.base.feature.feed.preload.FeedItemInfo;
import com.ss.android.article.base.feature.feed.preload.FeedQueryController;
import com.ss.android.article.base.feature.feed.preload.PreloadSettings;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedActivityHolder;
import com.ss.android.article.base.feature.feed.presenter.FeedListPresenter;
import com.ss.android.article.base.feature.feed.presenter.FeedListState;
import com.ss.android.article.base.feature.feed.presenter.LastReadDataManager;
import com.ss.android.article.base.feature.feed.presenter.RefreshAdManager;
import com.ss.android.article.base.feature.main.ArticleMainActivity;
import com.ss.android.article.base.feature.main.MainFragmentHost;
import com.ss.android.article.base.feature.main.RefreshablePage;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.bytedance.article.common.util.JsonBuilder;
import com.ss.android.article.base.helper.FeedHelper;
import com.ss.android.article.base.helper.GuideHelper;
import com.ss.android.article.base.helper.PushSettingHelper;
import com.ss.android.article.base.ui.AdPullLoadingLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.base.ui.SingleLineLinerLayout;
import com.ss.android.article.common.module.LinkItem;
import com.ss.android.article.common.module.VideoControllerFactoryProxy;
import com.ss.android.article.common.view.IAssociatedScrollDownLayout;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.location.LocationManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.view.ScrollDownLayout;
import com.ss.android.config.HomeUiConfig;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.device.AppHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed fragment for one category. Data lives in a FeedQueryController that may be shared through
 * PreloadSettings.preloaders, and UI updates are wired to its observable fields through
 * DataBinder tasks.
 */
public class ArticleRecentFragment extends ArticleListFragment
        implements FeedQueryController.FeedListener, Categorized, RefreshablePage,
        IAssociatedScrollDownLayout, EventListener {
    /**
     * Argument key under which the entry type is passed to this page.
     */
    public static final String BUNDLE_ENTER_TYPE = "enter_type";

    /**
     * Flag bit for a weather entry in the feed panel.
     */
    public static final int FEED_FLAG_PANEL_WEATHER_ENTRY = 1;
    static final String TAG = "ArticleRecentFragment";
    /**
     * SharedPreferences key holding the time of the first location permission request.
     * requestLocationPermission only shows the system dialog while this value is still 0.
     */
    private static final String LAST_LOCATION_PERMISSION_REQUEST_TIME =
            "last_location_permission_request_time";
    /**
     * Fewest cells that must sit above a fresh last-read marker before futureResolveData inserts
     * it, unless the refresh came from a dislike.
     */
    private static final int LAST_READ_MIN_COUNT = 5;
    /**
     * Fewest cells that must sit above an "outdated" marker, which goes in front of the first cell
     * older than 24 hours, unless the refresh came from a dislike.
     */
    private static final int LAST_READ_TOO_EARLY_MIN_COUNT = 60;
    /**
     * Load-more sources: onLoadMoreClick sets CLICK, and each queryData call resets the value to
     * AUTO.
     */
    private static final int LOAD_MORE_FROM_AUTO = 0;
    private static final int LOAD_MORE_FROM_CLICK = 1;
    protected static final String PULL_REFRESH = "pull_refresh";
    protected static final String PULL_REFRESH_COUNT = "pull_refresh_count";
    protected static final String PULL_REFRESH_CANCEL_COUNT = "pull_refresh_cancel_count";
    protected static final int NOTIFY_ACTION_CATE_TIP = 100;
    /**
     * Static, so the flag is shared by every instance. afterFeedShowOnResumed turns it off, and
     * from then on pages created later do their setup at once instead of waiting for
     * ensureInitialized.
     */
    public static boolean mLazyLoad = true;
    protected String extra;
    protected boolean mHaveAddSubChannel;
    /**
     * Set when the detail activity started with request code 110 returns RESULT_OK. onResume reads
     * it to restore the saved list position and then clears it.
     */
    protected boolean mPendingDetailResult = false;
    /**
     * Set when a city-change event arrives through onCallback. onResume consumes it, skips its
     * empty-list query and drops the restored position.
     */
    protected boolean mPendingChoseCityResult = false;
    protected List<LinearLayout> mSubchannelLayoutList = new ArrayList<LinearLayout>();
    protected String mCategoryName;
    protected String mCategoryCity;
    protected String mCity;
    protected SingleLineLinerLayout mSearchLayout;
    protected int mCategoryArticleType;
    protected String mScreenName;
    protected boolean mIsFromConcernDetailVideo;
    protected String mConcernDetailVideoQueryDict;
    /**
     * One-shot refresh label. queryData prefers it over the label derived from mRefreshFrom and
     * then clears it.
     */
    String mRefreshFromString;
    CategoryManager mCateMgr;
    /**
     * Milliseconds the page was resumed, summed over each resume/pause pair: onPause adds now
     * minus mResumeTime.
     */
    private long mActiveStayDuration;
    private long mResumeTime;
    private long mLastReadTime;
    private long mLastMaxBehotTime;
    private boolean mOnVideoTab;
    private String mPostContentHint;
    private int mShowEtStatus;
    private boolean mLocalNewsFailedSent = false;
    private String mApiParam;
    private int mMorePos = -1;

    private View mDevider;
    private AdPullLoadingLayout mAdHeader;
    private Integer mScreenHeight;

    private WeakReference<ArticleQueryTask> mQueryRef = null;

    /**
     * True until the first onResume after setup. Only that first resume can trigger a silent
     * refresh when the app comes back from the background.
     */
    private boolean mFirstResume = true;

    /**
     * Set in doOnActivityCreated when the dislike tip was never shown, the app has launched at
     * least four times, and the tip setting is 1.
     */
    private boolean mShowDislikeTip = false;
    /**
     * Refresh source code that queryData reads and resets to -1: 0 automatic or first load, 1 tab,
     * 2 refresh click, 3 new-button or back refresh, 4 silent refresh on resume, 5 tap on the
     * category tip, 9 refresh driven by a tip, 10 back-press refresh.
     */
    int mRefreshFrom = -1;

    private int mLoadMoreFrom = LOAD_MORE_FROM_AUTO;
    private int mOffsetRes = 0;
    int mWendaReferType = -1;

    /**
     * Account id seen at the last checkLoginStatus call, or -1 when logged out. A change makes
     * callers clear the list and query again.
     */
    private long mUserId = -1;

    private boolean mHasTips;

    /**
     * Becomes true on the first pull in doPullDownToRefresh. Only later pulls in "__all__" start
     * the push permission check.
     */
    private boolean mIsPullRefreshManual = false;

    private boolean mIsBackRefresh;

    private String mCategoryId;

    /**
     * Holds the feed items, list state and observable loading flags. Until doOnActivityCreated
     * assigns it, getData and getListData fall back to the base class fields.
     */
    public FeedQueryController mFeedDataProvider = null;

    /**
     * Consumed by the next queryData call. When true, a query starts even while one is still
     * loading.
     */
    private boolean mForce = false;
    /**
     * Pull-down ad tracking: the part/full flags make each impression log fire once per pull and
     * are cleared on RESET. mIsAdShowPct false means a depth report is still owed, and
     * handleRefreshAdTouchEvent sends it.
     */
    private boolean mIsAdShowPart;
    private boolean mIsAdShowFull;
    private boolean mIsAdShowPct = true;
    /**
     * Deepest pull offset seen while in RELEASE_TO_REFRESH, used as the depth for the ad report.
     */
    private int mMaxOffset;

    private Map<String, String> mEnterEventContext = new HashMap<String, String>();
    private ImageDisplayer mAuthorVideoAvatarLoader;

    private FpsMonitor mMonitorFPS;

    private List<CellRef> mDraftsList = null;

    private boolean mIsEnterRefresh = false;

    private DataBinder mDataBinding;
    private ImageCacheManager mImageManager;
    private HttpHelper mTaskInfo;

    protected boolean mIsLoadingLocal = true;

    /**
     * Touch hook given to the pull-to-refresh list. It is kept in a field as well as passed to the
     * list.
     */
    private PullToRefreshBase.e mOnTouchHook;

    /**
     * Guards the one-time setup: doOnActivityCreated sets it, and ensureInitialized only runs the
     * deferred setup while it is false.
     */
    private boolean mInitialized = false;
    /**
     * A tip-driven refresh is still owed. It is set by onEnterFromOtherCategory and cleared by
     * refreshByCategoryTip, by a successful network query, or by a start page that has no more
     * items.
     */
    private boolean mPendingPullRefresh = false;

    /**
     * Only changes the margin when the view's layout params are MarginLayoutParams. A null view or
     * other params leave the layout as it was.
     */
    private static void setContentLayoutMargin(int topMargin, View view) {
        if (view != null) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.topMargin = topMargin;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Logs request_permission with grant_location set to 1 when coarse location is already
     * granted, and 0 otherwise.
     */
    static void onLocationPermissionEvent() {
        Bundle bundle = new Bundle();
        bundle.putInt("grant_location", PermissionManager.getInstance()
                .hasPermission(BaseApplication.getInstance(), "android.permission.ACCESS_COARSE_LOCATION") ? 1 : 0);
        android.support.a.a.AppHelpers.onEventV3("request_permission", bundle);
    }

    /**
     * Order matters: recommendItems are first rebuilt from preferences, then the sub-entrance bar
     * is shown or hidden from them.
     */
    private void addSubEntrance() {
        extractSubEntrance();
        updateSubEntrance();
    }

    /**
     * Registers six UI tasks on observable fields of mFeedDataProvider, so the provider must
     * already exist. Calling this again before the earlier binding was committed throws
     * IllegalStateException.
     */
    private void beginDataBinding() {
        AppHelper.trace();
        mDataBinding = DataBinder.from(getView());
        DataBinder dataBinding = mDataBinding;
        synchronized (dataBinding) {
            if (dataBinding.started) {
                throw new IllegalStateException(
                        "Binding is already started, do you forgot commit binding last time?");
            }
        }
        // Earlier bindings are dropped first, so a second setup on the same view does not leave
        // duplicate tasks.
        dataBinding.clear();
        dataBinding.started = true;
        mDataBinding.bind(
                new LoadingStatusTask(this),
                mFeedDataProvider.loading
        );
        mDataBinding.bind(
                new LoadMoreFooterTask(this),
                mFeedDataProvider.loading, mFeedDataProvider.refreshing
        );
        mDataBinding.bind(
                new FooterStateTask(this),
                mFeedDataProvider.feedStatus
        );
        mDataBinding.bind(
                new FeedDataSyncTask(this),
                mFeedDataProvider.concernId
        );
        mDataBinding.bind(
                new SubEntranceUpdateTask(this),
                mFeedDataProvider.recommendItems
        );
        mDataBinding.bind(
                new FeedNotifyRunnable(this),
                mFeedDataProvider.tipInfo
        );
        // Committing under the lock clears started, so the next beginDataBinding passes its check.
        // Running syncRunnable once afterwards pushes the current field values to the tasks
        // straight away.
        DataBinder committedBinding = mDataBinding;
        synchronized (committedBinding) {
            committedBinding.started = false;
            committedBinding.committed = true;
        }
        committedBinding.syncRunnable.run();
        // The layout listener removes itself after the first layout. It then refreshes the list
        // and may start the first query.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new RecentLayoutListener(this));
    }

    private boolean checkCityChange() {
        return false;
    }

    /**
     * The work runs on TaskExecutor. Any Throwable thrown while submitting it is only printed, so
     * a pull never fails because of this check.
     */
    private void checkShowPushPermissionDlg(final Context context) {
        try {
            TaskExecutor.execute(new PushGuideTask(this, context));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void dismissVideo() {
        IVideoController videoController = getVideoController();
        if (videoController != null) {
            videoController.releaseMedia();
        }
    }

    /**
     * Reads a JSON array stored under the category name plus "sub_channel" in the "app_setting"
     * preferences. recommendItems is only cleared when that string is not empty, so an empty value
     * keeps the current items. Any parse error is swallowed after the items read so far were
     * added.
     */
    private void extractSubEntrance() {
        if (mFeedDataProvider == null) return;

        try {
            String str;
            // Locks on the string literal. Literals are interned, so every piece of code that
            // locks on "app_setting" shares this one monitor.
            synchronized ("app_setting") {
                SharedPreferences appSetting = getActivity().getSharedPreferences
                        ("app_setting", 0);
                str = appSetting.getString(mCategoryName + "sub_channel", null);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(str)) {
                JSONArray subChannels = new JSONArray(str);
                mFeedDataProvider.recommendItems.clear();
                for (int index = 0; index < subChannels.length(); index++) {
                    JSONObject jsonObject = subChannels.getJSONObject(index);
                    if (jsonObject == null) {
                        continue;
                    }
                    LinkItem linkItem = new LinkItem();
                    linkItem.fromJson(jsonObject);
                    // An item is kept only when both name and openUrl are non-empty. Entries that
                    // fail this check are skipped without an error.
                    boolean isValidate = !android.support.a.a.AppHelpers.isEmpty(linkItem.name) && !android
                            .support.a.a.AppHelpers.isEmpty(linkItem.openUrl);

                    if (isValidate) {
                        mFeedDataProvider.recommendItems.add(linkItem);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the host activity does not implement IVideoControllerContext, so every
     * caller checks for null.
     */
    private IVideoController getVideoController() {
        if (getActivity() instanceof IVideoControllerContext) {
            IVideoControllerContext context = (IVideoControllerContext) getActivity();
            return context.getVideoController();
        }
        return null;
    }

    final void goSetting() {
        try {
            PushSettingHelper.openSettings(mContext);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The offset comes from onViewScrollChanged as minus the scroll y, so pulling down gives a
     * positive value. Example: with an ad height of 200 and a content size of 100, an offset of
     * 150 logs the partial show (150 > 100), and the full show needs at least 300.
     */
    private void handleRefreshAdScroll(int offset) {
        if (mAdHeader != null) {
            if (!mAdHeader.hasAd()) {
                return;
            }
            // Depth and impressions are only tracked while the header is past the release point.
            // Returning to RESET re-arms both impression flags for the next pull.
            if (mPullRefreshList.getState() == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                if (offset > mMaxOffset) {
                    mMaxOffset = offset;
                }
                // Once both impressions were logged in this pull, only mMaxOffset keeps updating.
                if (mIsAdShowFull && mIsAdShowPart) {
                    return;
                }
                int adPullHeight = mAdHeader.getAdHeight();
                int contentSize = mAdHeader.getContentSize();
                // Both sizes must be positive. While a size is still 0 nothing is logged and no
                // depth report is scheduled.
                if (adPullHeight > 0 && contentSize > 0) {
                    if (!mIsAdShowFull && offset >= adPullHeight + contentSize) {
                        mIsAdShowFull = true;
                        if (mAdHeader.currentAd != null) {
                            RefreshAdManager.logShowFull(this.mContext, mAdHeader.currentAd,
                                    mAdHeader.adTag);
                        }
                    }
                    if (!mIsAdShowPart && offset > contentSize) {
                        mIsAdShowPart = true;
                        if (mAdHeader.currentAd != null) {
                            RefreshAdManager.logShow(this.mContext, mAdHeader.currentAd,
                                    mAdHeader.adTag);
                        }
                    }
                    // Marks a depth report as owed. handleRefreshAdTouchEvent sends it and sets
                    // the flag back.
                    mIsAdShowPct = false;
                }
            } else if (mPullRefreshList.getState() == PullToRefreshBase.State.RESET) {
                mIsAdShowFull = false;
                mIsAdShowPart = false;
            }
        }
    }

    /**
     * Decides whether a cell uses the large video layout. The image box is the screen width minus
     * both side margins, and twice the screen height, or twice the width when the height is not
     * positive. Example: width 1080 with a 30 px margin gives 1020 px. The cell qualifies only for
     * cellType 0, image display type 2 and a videoStyle above 2.
     */
    private boolean isCellTabVideoStyle(CellRef cell) {
        Context context = mContext;
        int screenWidth = UiUtils.getScreenWidth(context);
        int screenHeight = UiUtils.getScreenHeight(context);
        int artMrgLr = (int) getResources().getDimension(R.dimen.be);
        int cellImgWidth = screenWidth - (artMrgLr << 1);
        int cellImgHeight = (screenHeight > 0 ? screenHeight : screenWidth) * 2;

        if (cell.cellType == 0
                && ArticleFeedCell.getImageDisplayType(cell, cellImgWidth, cellImgHeight,
                mNetworkMonitor) == 2
                && cell.videoStyle > 2) {
            return true;
        }
        return false;
    }

    private boolean isLocalNotRecognized() {
        return false;
    }

    /**
     * Logs category_refresh with refresh_type click_return. concern_id is only added when the
     * adapter has a positive concern id.
     */
    private void onBackPressRefreshEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("category_name", mCategoryName);
        bundle.putString("refresh_type", "click_return");
        bundle.putInt("refer", mReferType);
        if (mAdapter.concernId > 0) {
            bundle.putString("concern_id", String.valueOf(mAdapter.concernId));
        }
        android.support.a.a.AppHelpers.onEventV3("category_refresh", bundle);
    }

    final void onRefreshEventNew(String refreshType) {
        onRefreshEventNew(refreshType, null);
    }

    /**
     * Builds the category_refresh payload from the category name and refresh type, adds
     * _staging_flag 1 when the AB setting asks for it, and then merges any extra keys.
     */
    private void onRefreshEventNew(String refreshType, JSONObject extra) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("category_name", mCategoryName)
                .put("refresh_type", refreshType);

        boolean enableStagingFlag = AppData.inst().getAbSettings().isApplogStaging();
        if (enableStagingFlag) {
            builder.put("_staging_flag", 1);
        }
        builder.putAll(extra);
        android.support.a.a.AppHelpers.onEventV3("category_refresh", builder.json);
    }

    /**
     * Posts the show event to the search layout's queue, so it runs after the layout has taken the
     * new data. An empty list logs nothing.
     */
    private void onSubChannelShowEvent(List<LinkItem> linkItems) {
        if (linkItems.size() != 0) {
            mSearchLayout.post(new ChannelWordShowRunnable(this, linkItems));
        }
    }

    /**
     * Refresh code 9 marks the query as driven by a category tip. The pending flag is cleared
     * first, so onArticleListReceived does not chain a second refresh.
     */
    private void refreshByCategoryTip() {
        mIsPullingToRefresh = true;
        mRefreshFrom = 9;
        mPendingPullRefresh = false;
        queryData();
    }

    /**
     * Only acts for "news_local". On Android 6.0 and up, the first call ever logs and shows the
     * permission dialog, stores the request time and returns without asking for a location. Any
     * later call, and any call on older versions, asks LocationManager for a location only when
     * coarse location is already granted.
     */
    private void requestLocationPermission() {
        if ("news_local".equals(mCategoryName)) {
            if (Build.VERSION.SDK_INT >= 23) {
                SharedPreferences sp = mContext.getSharedPreferences("main_app_settings",
                        Context.MODE_PRIVATE);
                long lastRequestTime = sp.getLong(LAST_LOCATION_PERMISSION_REQUEST_TIME, 0);
                if (lastRequestTime == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("location_permission", "location");
                    android.support.a.a.AppHelpers.onEventV3("show_permission_dialog", bundle);
                    PermissionManager.getInstance().requestPermissions(getActivity(),
                            new String[]{"android.permission.ACCESS_COARSE_LOCATION"},
                            new LocationPermissionListener());
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putLong(LAST_LOCATION_PERMISSION_REQUEST_TIME,
                            System.currentTimeMillis());
                    editor.apply();
                    return;
                }
            }
            if (PermissionManager.getInstance().hasPermission(mContext,
                    "android.permission.ACCESS_COARSE_LOCATION")) {
                LocationManager.getInstance(getActivity()).requestLocation();
            }
        }
    }

    /**
     * Stores the city as the category title on the provider. For "news_local", a change of city on
     * the adapter also detaches its impression listener and records its impressions under the
     * recorder's group key, so views under the old city are not counted with the new one.
     */
    private void setCategoryCity(String cityName) {
        mCategoryCity = cityName;
        if (mFeedDataProvider != null) {
            mFeedDataProvider.category.title = mCategoryCity;
        }
        if (mAdapter != null) {
            if ("news_local".equals(mCategoryName)) {
                FeedListAdapter adapter = mAdapter;
                String cityKey = mCategoryCity;
                if (!android.support.a.a.AppHelpers.equal(adapter.localCity, cityKey)) {
                    adapter.localCity = cityKey;
                    if ("news_local".equals(adapter.category)) {
                        if (adapter.listener != null) {
                            adapter.detachAdapter();
                            String groupKey = null;
                            if (adapter.listener instanceof ImpressionRecorder) {
                                groupKey = ((ImpressionRecorder) adapter.listener).groupKey;
                            }
                            if (!android.support.a.a.AppHelpers.isEmpty(groupKey)) {
                                ImpressionManager.getInstance().recordImpression(adapter.listener, groupKey);
                            }
                            adapter.listener = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the query held in mQueryRef if it is still reachable, then drops the reference
     * either way.
     */
    private void tryCancelPrevQuery() {
        ArticleQueryTask task = mQueryRef != null ? mQueryRef.get() : null;
        if (task != null) {
            task.cancel();
        }
        mQueryRef = null;
    }

    /**
     * The bar only takes part when category labels are shown, or when sub channels are enabled
     * under the "home_ui_lite" home UI. Otherwise neither the layout nor the margins are touched.
     * mSearchLayout must already be found, which doOnViewCreated does.
     */
    final void updateSubEntrance() {
        if (android.support.a.a.AppHelpers.showsCategoryLabels() ||
                (mAppData.getAppSettings().isShowSubChannel() &&
                        HomeUiConfig.getInstance(mAppData.getAppContext()).getHomeUiType().equals("home_ui_lite"))) {
            int offset = getResources().getDimensionPixelSize(R.dimen.dy);
            List<LinkItem> linkItems = mFeedDataProvider == null ? null : mFeedDataProvider.recommendItems;
            mSearchLayout.setData(linkItems);
            // With items, the bar and divider are shown and the list and notify view move down by
            // the bar height. Without items, both go back to a top margin of 0.
            if (linkItems != null && linkItems.size() != 0) {
                onSubChannelShowEvent(linkItems);
                mSearchLayout.setVisibility(View.VISIBLE);
                mDevider.setVisibility(View.VISIBLE);
                setContentLayoutMargin(offset, mPullRefreshList);
                setContentLayoutMargin(offset, mNotifyView);
            } else {
                mSearchLayout.setVisibility(View.GONE);
                mDevider.setVisibility(View.GONE);
                setContentLayoutMargin(0, mPullRefreshList);
                setContentLayoutMargin(0, mNotifyView);
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof ArticleMainActivity) {
                // The video top margin is only offset when labels are shown and there are items.
                // Sub channels shown under the lite UI alone leave the margin at 0.
                boolean hasLabels =
                        android.support.a.a.AppHelpers.showsCategoryLabels() &&
                                linkItems != null && linkItems.size() > 0;
                int tabHeight = ((ArticleMainActivity) activity).getResources()
                        .getDimensionPixelSize(R.dimen.dy);
                if (hasLabels) {
                    ((ArticleMainActivity) activity).setVideoTopMargin(tabHeight);
                } else {
                    ((ArticleMainActivity) activity).setVideoTopMargin(0);
                }
            }
        }
    }

    @Override
    public void addListHeader() {
    }

    /**
     * Runs any setup still waiting and switches lazy loading off for every page created after this
     * one.
     */
    @Override
    public void afterFeedShowOnResumed() {
        ensureInitialized();
        mLazyLoad = false;
    }

    /**
     * Walks up the parents of the pull-to-refresh list and stops at the first ScrollDownLayout.
     * Does nothing when either list view is missing or no such ancestor exists.
     */
    @Override
    public void associateScrollDownLayout() {
        if (mPullRefreshList == null || mListView == null) {
            return;
        }
        ViewParent parent = mPullRefreshList.getParent();
        while (parent != null) {
            if (parent instanceof ScrollDownLayout) {
                ScrollDownLayout layout = (ScrollDownLayout) parent;
                AbsListView listView = mListView;
                // The scroll listener of the list bound before is removed, so the layout does not
                // receive scroll events from two lists.
                if (layout.associatedListView != null && layout.associatedListView instanceof ListView) {
                    ((ListView) layout.associatedListView).setOnScrollListener(null);
                }
                listView.setOnScrollListener(layout.scrollListener);
                layout.bindListView(listView);
                layout.associatedListView = listView;
                layout.refreshState();
                break;
            } else {
                parent = parent.getParent();
            }
        }
    }

    void checkCategoryTip() {
        checkCategoryTip(true);
    }

    void checkCategoryTip(boolean fromUser) {
        checkCategoryTip(fromUser, false);
    }

    /**
     * Two display modes. When the host shows tips on the category tab, the tip is selected there
     * and also sets mHasTips. Otherwise, when the list has data, the tip goes into the notify bar.
     * fromUser and updatedDirectly are passed on to AppData.getCategoryTip.
     */
    void checkCategoryTip(boolean fromUser, boolean updatedDirectly) {
        LogUtil.verboseWithTag(TAG, "checkCategoryTip " + mCategoryCity + " " + fromUser);
        MainFragmentHost mainFragmentHost = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof MainFragmentHost) {
            mainFragmentHost = ((MainFragmentHost) activity);
        }

        // Despite its name, this flag only says whether the host shows the tip on its tab.
        boolean city = mainFragmentHost != null && mainFragmentHost.isCategoryTipOnTab();
        if (city) {
            String tag = null;
            boolean hasTips = false;
            // No tab tip is shown while the list is empty, while a tip refresh is pending, or
            // while a network load runs. Passing null clears the tab tag.
            if (getData() == null || getData().isEmpty() || mPendingPullRefresh
                    || (isLoading() && !isLoadingLocal())) {
                tag = null;
            } else {
                tag = mAppData
                        .getCategoryTip(mCategoryCity, true, fromUser, updatedDirectly);
            }
            mainFragmentHost.selectTag(tag);
            hasTips = !android.support.a.a.AppHelpers.isEmpty(tag);
            setHasTips(hasTips);
        } else if (getData() != null && !getData().isEmpty() && mNotifyView != null &&
                mNotifyViewText != null) {
            String tip = mAppData.getCategoryTip(mCategoryCity, false, fromUser, updatedDirectly);
            if (!android.support.a.a.AppHelpers.isEmpty(tip)) {
                Object tag = mNotifyView.getTag();
                // The notify view's tag holds the type of the message shown now. A value that is
                // not an Integer counts as no type.
                int type = tag instanceof Integer ? ((Integer) tag).intValue() : -1;
                // skip when the same category tip is already shown
                if (type != NOTIFY_ACTION_CATE_TIP || !tip.equals(mNotifyViewText.getText())) {
                    long uiTime = mAppData.categoryTipDuration;
                    // The duration is in seconds and is clamped to the range 1 to 86400, with 15
                    // used when it is not positive. Example: 0 gives 15 s, 100000 gives 86400 s.
                    if (uiTime <= 0) {
                        uiTime = 15;
                    } else if (uiTime > 24 * 60 * 60) {
                        uiTime = 24 * 60 * 60;
                    }
                    // Converted to milliseconds. The tip's end time, now plus this span, is stored
                    // for the city before the bar is shown.
                    uiTime *= 1000;
                    mAppData.setCategoryTipShowTime(mCategoryCity, System.currentTimeMillis() + uiTime);

                    int extra = 0;
                    doShowNotify(NOTIFY_ACTION_CATE_TIP, tip, extra, true, uiTime, true, extra);
                }
            }
        }
    }

    public void checkDayNightTheme() {
        if (isViewValid()) {
            tryRefreshTheme();
            if (mAdapter != null) {
                setItemViewReuseTag();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns true once per change of user and records the new id. Example: mUserId -1, then a
     * login as 42 returns true and stores 42, and the next call returns false. A logout returns
     * true only if an id above 0 was stored.
     */
    boolean checkLoginStatus() {
        boolean ret = false;
        if (AccountDataManager.getInstance().isLogin) {
            if (mUserId != AccountDataManager.getInstance().userId) {
                mUserId = AccountDataManager.getInstance().userId;
                ret = true;
            }
        } else {
            if (mUserId > 0) {
                mUserId = -1;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Runs only for "__all__" with video autoplay on and an autoplay mode other than 2. It scans
     * the visible rows and marks cells as selected or not by where they sit on screen. When no
     * eligible cell was found, it releases the player that is shown or paused from the list.
     */
    public void checkPlayVideo(boolean needRelease) {
        if (mListView == null || mContext == null || mAdapter == null
                || !"__all__".equals(mCategoryName) || !mAppData.isVideoAutoPlayEnabled()
                || mAppData.videoAutoPlayMode == 2) {
            return;
        }
        boolean cancan = false;
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        // Visible positions include header rows, so the loop stops once the position reaches the
        // adapter count.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (i >= mAdapter.getCount()) {
                break;
            }
            // getChildAt takes an index relative to the first visible row, not an adapter
            // position.
            View child = mListView.getChildAt(i - firstVisiblePosition);
            if (child != null) {
                Object tag = child.getTag();
                // FeedItemSource rows only count as eligible when they are in-feed video cells
                // with videoStyle 2.
                if (tag instanceof FeedItemSource) {
                    FeedItemSource data = (FeedItemSource) tag;
                    CellRef article = data.getArticle();
                    if (article == null || !article.isVideoCell() || !article.canPlayVideoInFeed() || !(
                            article.videoStyle == 2)) {
                        continue;
                    }
                    int[] xy = new int[2];
                    View itemView = data.getItemView();
                    if (itemView == null) {
                        itemView = child;
                    }
                    itemView.getLocationOnScreen(xy);

                    if (mScreenHeight == null) {
                        mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                    }

                    float c = UIUtils.dip2Px(mContext, 47);
                    if (!needRelease) {
                        if (!(-xy[1] + c + UIUtils.getStatusBarHeight(mContext)
                                > itemView.getHeight() / 2)) {
                            mScreenHeight.intValue();
                            itemView.getHeight();
                        }
                        if (xy[1] > c + UIUtils.getStatusBarHeight(mContext)) {
                            mScreenHeight.intValue();
                            itemView.getHeight();
                        }
                        cancan = true;
                    } else {
                        if (!(-xy[1] + c + UIUtils.getStatusBarHeight(mContext)
                                > itemView.getHeight() / 2)) {
                            mScreenHeight.intValue();
                            itemView.getHeight();
                        }
                        if (xy[1] > c + UIUtils.getStatusBarHeight(mContext)) {
                            mScreenHeight.intValue();
                            itemView.getHeight();
                        }
                        cancan = true;
                    }
                    continue;
                }
                // FeedCellView rows are eligible as in-feed video cells with videoStyle 2, or as
                // playable ads.
                if (tag instanceof FeedCellView) {
                    FeedCellView childView = (FeedCellView) tag;
                    CellRef article = childView.getArticle();
                    if (article != null && article.canPlayVideoInFeed()) {
                        boolean isVideoArticle = article.isVideoCell() && article.videoStyle == 2;
                        boolean isVideoAd = article.isPlayableAd();
                        if (!isVideoArticle && !isVideoAd) {
                            continue;
                        }
                        int[] xy = new int[2];
                        View itemView = childView.getItemView();
                        if (itemView == null) {
                            itemView = child;
                        }
                        itemView.getLocationOnScreen(xy);
                        if (mScreenHeight == null) {
                            mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                        }
                        float dy = UIUtils.dip2Px(mContext, 47);
                        if (!needRelease) {
                            // Select mode turns on when the item has moved past the top bar by
                            // more than its own height, or starts below the screen. Example: with
                            // a 47 dp bar of 141 px and a status bar of 72 px, an item at y = -300
                            // that is 400 px tall gives 300 + 213 = 513 > 400.
                            if (-xy[1] + dy + UIUtils.getStatusBarHeight(mContext) > itemView.getHeight()
                                    || mScreenHeight - xy[1] < 0) {
                                childView.setSelectMode(true);
                            }
                            // Select mode turns off only for video articles that sit below the top
                            // bar and fit fully on screen. Playable ads keep their current mode.
                            if (xy[1] > dy + UIUtils.getStatusBarHeight(mContext)
                                    && (mScreenHeight - xy[1]) > itemView.getHeight()
                                    && isVideoArticle) {
                                childView.setSelectMode(false);
                            }
                            cancan = true;
                        } else {
                            if (-xy[1] + dy + UIUtils.getStatusBarHeight(mContext) > itemView.getHeight()
                                    || mScreenHeight - xy[1] < 0) {
                                childView.setSelectMode(true);
                            }
                            if (xy[1] > dy + UIUtils.getStatusBarHeight(mContext)
                                    && (mScreenHeight - xy[1]) > itemView.getHeight()
                                    && isVideoArticle) {
                                childView.setSelectMode(false);
                            }
                            cancan = true;
                        }
                    }
                }
            }
        }
        // No eligible video row is visible, so a player that is on screen, or paused from the list
        // and not a patch video, is released.
        if (!cancan) {
            if (getVideoController() == null) {
                return;
            }
            IVideoController videoController = getVideoController();
            if (videoController.isVideoVisible() || videoController.isPauseFromList() && !videoController
                    .isPatchVideo()) {
                videoController.releaseMedia();
            }
        }
    }

    /**
     * Returns 1 in the video category or on the video tab. Other pages use the base class value.
     */
    @Override
    public int contextType() {
        if ("video".equals(mCategoryName) || mOnVideoTab) {
            return 1;
        }
        return super.contextType();
    }

    /**
     * Saves the list state, position and items, under list type 1 so onResume can restore it. It
     * then opens the detail screen with request code 110, which onActivityResult matches.
     */
    @Override
    public void doHandleItemClick(int pos, CellRef article, View view, boolean goComment,
                                     boolean writeComment) {
        FragmentActivity activity = getActivity();
        if (activity == null || article == null) {
            return;
        }
        Article item = article.article;
        String label = getGoDetailLabel();
        // A comment click is only logged for items with a positive group id. The comment id is 0
        // when the item has no comment.
        if (goComment && item != null && item.groupId > 0) {
            long commentId = 0;
            if (item.comment != null) {
                commentId = item.comment.id;
            }
            JSONObject commentObj = new JSONObject();
            try {
                commentObj.put("item_id", item.itemId);
                commentObj.put("aggr_type", item.aggrType);
            } catch (JSONException e) {
            }
            EventLogger.onEvent(getActivity(), "click_list_comment", label, item.groupId, commentId,
                    commentObj);
        }

        onCategoryEvent("detail_click");
        getListData().position = pos;
        getListData().items = getData();
        mAppData.saveListState(getListData(), 1, mCategoryName);
        Intent intent = new Intent();
        intent.putExtra("list_type", 1);
        intent.putExtra("category", mCategoryName);
        intent.putExtra("view_comments", goComment);
        intent.putExtra("is_jump_comment", goComment);
        intent.putExtra("show_write_comment_dialog", writeComment);
        // Bit 0x80 of cellFlag marks the UGC style.
        intent.putExtra("is_ugc_style", (article.cellFlag & 0x80) > 0);
        if (article.logPb != null) {
            intent.putExtra("log_pb", article.logPb.toString());
        }
        if (android.support.a.a.AppHelpers.isVideo(item)) {
            boolean isDirectPlay = false;
            IVideoController videoController = getVideoController();
            if (videoController != null) {
                Object tag = videoController.getBindedTag();
                if (tag == item) {
                    long currentPosition = videoController.getCurrentPlayPosition();
                    // Read as (not started and not completed) or the host is not a FeedView. In
                    // either case the player is released. Otherwise the position is passed to the
                    // detail screen and playback pauses in the list.
                    if (currentPosition <= 0 && !VideoControllerFactoryProxy
                            .getInstance().getController()
                            .isVideoPlaybackCompleted()
                            || !(getActivity() instanceof FeedView)) {
                        videoController.releaseMedia();
                    } else {
                        intent.putExtra("video_play_position", currentPosition);
                        videoController.pauseAtList();
                        // Direct play in the detail screen needs an in-feed video cell with
                        // videoStyle 2 that has already played past 0.
                        if (article.isVideoCell() &&
                                article.canPlayVideoInFeed() && article.videoStyle == 2 && currentPosition > 0) {
                            intent.putExtra("video_direct_play_in_feed", true);
                            isDirectPlay = true;
                        }
                    }

                    if (isDirectPlay) {
                        videoController.onEnterDetailEvent();
                    }
                } else {
                    videoController.releaseMedia();
                }
            }
            intent = ServiceManager.getService(DetailNavigator.class)
                    .createVideoDetailIntent(activity, intent.getExtras());
        } else {
            intent = ServiceManager.getService(DetailNavigator.class)
                    .createDetailIntent(activity, intent.getExtras());
        }
        // The result sets mPendingDetailResult, so the next onResume can restore the list from the
        // state saved above.
        startActivityForResult(intent, 110);
    }

    /**
     * Hiding the category tip stores now as its show time, which ends the tip's display window for
     * this city.
     */
    @Override
    protected void doHideNotify(int type) {
        if (type == NOTIFY_ACTION_CATE_TIP) {
            mAppData.setCategoryTipShowTime(mCategoryCity, System.currentTimeMillis());
        }
        super.doHideNotify(type);
    }

    /**
     * Setup that needs the activity, run once. It reads arguments, takes over or creates the feed
     * controller, builds the adapter and helpers, binds data, and wires the pull-to-refresh list.
     * Lazy loading can delay it until ensureInitialized.
     */
    @Override
    protected void doOnActivityCreated() {
        super.doOnActivityCreated();
        mInitialized = true;

        // The dislike tip qualifies only when it was never shown, the app has launched at least
        // four times, and the tip setting is 1.
        if (!mAppData.dislikeTipShown && mAppData.launchCount >= 4 && mAppData.dislikeTipSetting == 1) {
            mShowDislikeTip = true;
        }
        mUserId = mSpipe.userId;
        mFirstResume = true;
        mRefreshFrom = 0;
        mLocalNewsFailedSent = false;

        // appContext holds the activity itself, not the application context, and is used both as a
        // Context and for the MainFragmentHost check.
        Context appContext = getActivity();
        if (appContext instanceof MainFragmentHost) {
            ((MainFragmentHost) appContext).setPrimaryFragment(this);
        }

        mTaskInfo = new HttpHelper();
        mImageManager = new ImageCacheManager(appContext);
        int dwidth = appContext.getResources().getDimensionPixelSize(R.dimen.es);
        mAuthorVideoAvatarLoader = new ImageDisplayer(mTaskInfo, mImageManager, dwidth * 2,
                dwidth, 32, 4);

        mAuthorVideoAvatarLoader.cache = AppData.getImageCache();

        // Local last-read support is only on when the host activity is a FeedView.
        mLastReadLocalEnable = appContext instanceof FeedView;
        Bundle bundle = null;
        if (getArguments() == null) {
            bundle = getExtraArguments();
        } else {
            bundle = getArguments();
        }
        long cid = 0;
        long movieId = 0;
        if (bundle != null) {
            mCategoryArticleType = bundle.getInt("category_article_type");
            mOnVideoTab = bundle.getBoolean("on_video_tab");
            extra = bundle.getString("extra");
            mReferType = bundle.getInt("refer_type", 1);
            cid = bundle.getLong("concern_id");
            movieId = bundle.getLong("forum_movie_id", 0);
            mConcernDetailVideoQueryDict = bundle.getString("concern_video_query_dict");
            mIsFromConcernDetailVideo = bundle.getBoolean("from_concern_video", false);
            mWendaReferType = bundle.getInt("wenda_refer_type", -1);
            mApiParam = bundle.getString("api_param");
        }

        if ("video".equals(mCategoryName)) {
            UIUtils.updateLayoutMargin(mNotifyView, 0, -3, 0, -3);
        }

        String category = mCategoryName;
        mCateMgr = CategoryManager.getInstance(appContext);

        // The query settings are packed into FeedItemInfo fields with other names, and queryData
        // reads them back. hasImage keeps queries online and turns on offset paging, time becomes
        // feedStartTime, a position other than -1 picks the Q&A query variant, and imageUrl
        // carries the extra string.
        FeedItemInfo itemInfo = new FeedItemInfo(mCategoryName);
        itemInfo.title = category;
        itemInfo.type = mReferType;
        itemInfo.hasImage = mIsFromConcernDetailVideo;
        itemInfo.time = movieId;
        itemInfo.imageUrl = extra;
        itemInfo.isTop = mOnVideoTab;
        itemInfo.source = mConcernDetailVideoQueryDict;
        itemInfo.position = mWendaReferType;
        itemInfo.extra = mApiParam;
        itemInfo.visible = mLastReadLocalEnable;
        itemInfo.count = 1;

        // PreloadSettings is flipped when its stored flag no longer matches the app setting, so
        // later preloads follow the current setting.
        PreloadSettings preloadSettings = PreloadSettings.getInstance();
        boolean oldStore = preloadSettings.shouldPreload;
        boolean curStore = AppData.inst().getAppSettings()
                .shouldPreloadFeed();
        if (curStore != oldStore) {
            PreloadSettings.setShouldPreload(!oldStore);
        }
        // A controller preloaded for this category is reused together with the items it already
        // holds. Otherwise a new, empty controller is created.
        mFeedDataProvider = preloadSettings.preloaders.get(mCategoryName);
        if (mFeedDataProvider == null) {
            mFeedDataProvider = new FeedQueryController();
        }

        mFeedDataProvider.setCategory(itemInfo);
        // The listener is held weakly, so a controller that stays in the preload map does not keep
        // this fragment alive.
        mFeedDataProvider.listener = new WeakReference<FeedQueryController.FeedListener>(this);
        mFeedDataProvider.notifyListener();
        // Events held back while the provider preloaded silently go out once a page takes it over.
        mFeedDataProvider.flushEvents();
        // The concern id is only written when it differs from the argument, which defaults to 0.
        if (mFeedDataProvider.concernId.get().longValue() != cid) {
            mFeedDataProvider.concernId.set(cid);
        }

        mArticleActionHelper = new ActionRecorder(mContext);
        mDetailHelper = new DetailActionPresenter(getActivity(), ItemType.ARTICLE, mHandler,
                mArticleActionHelper, "xiangping");
        mArticleShareHelper = new ArticleShareHelper(getActivity(), mArticleActionHelper,
                mDetailHelper, 201);
        mArticleShareHelper.categoryName = mCategoryName;
        // The adapter must exist before setCategoryCity, which updates its local city, and before
        // beginDataBinding starts pushing values to the UI.
        mAdapter = new FeedListAdapter(appContext, this,
                mNetworkMonitor, mRootView, this, 1,
                mDiggAnimationView, mArticleActionHelper, mArticleShareHelper,
                mCategoryName, mReferType);
        mAdapter.setConcernId(cid);
        // The category name is passed as the first city value.
        setCategoryCity(category);
        mAdapter.setItemClickListener(new FeedRefreshClickListener(this));
        // Binding needs mFeedDataProvider, which was set above, and must run before the adapter is
        // attached so its first sync sees the current state.
        beginDataBinding();
        registerLifeCycleMonitor(mAdapter);
        mAdapter.setView(mListView);
        addListHeader();
        addSubEntrance();
        mListView.setAdapter(mAdapter);
        mListView.setRecyclerListener(mAdapter);
        mPullRefreshList.setOnRefreshListener(new FeedPullRefreshListener(this));
        mPullRefreshList.setStatisticsListener(new PullStateListener(this));
        mPullRefreshList.setOverScrollListener(new ListOverScrollListener(this));
        mOnTouchHook = new PullTouchHook(this);
        mPullRefreshList.setOnTouchHook(mOnTouchHook);
        mLoadMore.setText(R.string.il);

        mPullRefreshList.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.j9));
        mPullRefreshList.getLoadingLayoutProxy().setPullLabel(getString(R.string.io));
        mPullRefreshList.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ip));
        // The ad header is only used when the list's header is an AdPullLoadingLayout. It is bound
        // to the refresh ad stored for this category, if there is one.
        if (mPullRefreshList.getHeaderLayout() instanceof AdPullLoadingLayout) {
            mAdHeader = (AdPullLoadingLayout) mPullRefreshList.getHeaderLayout();
            RefreshAdManager.RefreshAd ad = RefreshAdManager.getInstance(appContext).getAd(mCategoryName);
            if (mAdHeader != null && ad != null) {
                mAdHeader.bindAd(ad, mCategoryName);
            }
        }
        // Paired with the unregister call in onDestroy. City-change events reach onCallback.
        EventBus.register(BaseAppData.cityChangeClientType, this);
        // The location request only runs for a page the host accepts as primary. Pages set up in
        // the background ask when they become primary.
        if (isPrimaryPage()) {
            requestLocationPermission();
        }

        // Runs last, once the adapter, binding and list are in place.
        mFeedDataProvider.showPlaceholderRows();
    }

    /**
     * Setup that needs the view. The extra layout is inflated into the root first, then the
     * feedback overlay is attached, then the base class runs, and then the sub-entrance views are
     * looked up and shown or hidden.
     */
    @Override
    protected void doOnViewCreated(View view) {
        int layoutResId = getExtraLayout();
        // A layout id of 0 or less skips the inflation.
        if (layoutResId > 0) {
            LayoutInflater.from(getActivity()).inflate(layoutResId, (ViewGroup) view, true);
        }
        mRootView = view;
        // AdapterView does not accept added children, so no overlay is attached to it. A failure
        // to attach is ignored and leaves mDiggAnimationView unset.
        if (mRootView instanceof ViewGroup && !(mRootView instanceof AdapterView)) {
            try {
                mDiggAnimationView = TapFeedbackImageView.attach(
                        (ViewGroup) mRootView);
            } catch (Exception e) {
            }
        }
        // The base class runs only after the extra layout is inflated, so it can find views that
        // come from that layout.
        super.doOnViewCreated(view);

        FeedCellStyleConfig.applyCellBackgroundCompat(mListView);
        mSearchLayout = (SingleLineLinerLayout) mRootView.findViewById(R.id.h_);
        mSearchLayout.setCategoryName(mCategoryName);
        mDevider = mRootView.findViewById(R.id.ha);
        updateSubEntrance();
    }

    /**
     * Every pull first runs onPullRefresh. Only from the second pull on does "__all__" also start
     * the push permission check.
     */
    public void doPullDownToRefresh() {
        onPullRefresh();
        if (!mIsPullRefreshManual) {
            mIsPullRefreshManual = true;
        } else {
            if ("__all__".equals(mCategoryName)) {
                checkShowPushPermissionDlg(mContext);
            }
        }
    }

    /**
     * Runs the setup left waiting by lazy loading, and only once. The flag is set before the calls
     * so a call made during setup does not start it again. Without a context nothing happens and a
     * later call can try again.
     */
    protected void ensureInitialized() {
        if (!mInitialized && getContext() != null) {
            mInitialized = true;

            doOnViewCreated(mRootView);
            doOnActivityCreated();
        }
    }

    /**
     * Inserts a last-read marker row, cellType -1, into the newly resolved cells. The feed is
     * ordered newest first, and the marker goes between the two neighbours whose times enclose the
     * last-read point, counted in milliseconds as behotTime * 1000 plus cursor. Cells older than
     * 24 hours get an "outdated" marker instead.
     */
    @Override
    protected void futureResolveData(List<CellRef> data) {
        if (IsLastReadEnable() && data != null) {
            // A category missing from lastReadEnableMap counts as enabled.
            if (!mAppData.lastReadEnableMap.containsKey(mCategoryName) || mAppData.lastReadEnableMap
                    .get(mCategoryName)) {
                CellRef hint = null;

                // drop old last-read markers and reset the divider flags
                if (data.size() > 0) {
                    Iterator<CellRef> ite = data.iterator();
                    while (ite.hasNext()) {
                        hint = ite.next();
                        hint.hideBottomDivider = false;
                        hint.hideTopDivider = false;
                        if (hint.cellType == -1) {
                            ite.remove();
                        }
                    }
                }

                LastReadDataManager lastReadDataManager = android.support.a.a.AppHelpers.getLastReadDataManager();
                LastReadDataManager.LastReadEntry lastRead = lastReadDataManager
                        .getLastRead(mCategoryName);
                if (lastRead != null) {
                    long curtime = System.currentTimeMillis();
                    // index of the cell before the inserted marker
                    int idxFront = 0;
                    // index of the cell after the inserted marker
                    int idxBack = -1;

                    // Only pairs where a next cell exists are checked, so the last cell is never a
                    // front cell. A list with fewer than two cells gets no marker.
                    while (true) {
                        if (idxFront < data.size() - 1) {
                            CellRef frontCell = data.get(idxFront);
                            // behotTime is in seconds. Example: a front cell with behotTime 1000
                            // is 1,000,000 ms old in the same units as the current time.
                            long span = curtime - frontCell.behotTime * 1000;

                            if (span <= 60 * 60 * 24 * 1000) {
                                CellRef backCell = null;
                                if (idxFront + 1 < data.size()) {
                                    backCell = data.get(idxFront + 1);
                                }
                                long lastReadCursor = lastRead.cursor;
                                long frontCursor = frontCell.cursor;
                                long backCursor = backCell.cursor;
                                // A last-read cursor of 0 compares times alone, so the cell
                                // cursors are zeroed too.
                                if (lastReadCursor == 0) {
                                    frontCursor = 0;
                                    backCursor = 0;
                                }
                                // Example: last read at 1000 s with cursor 0, front cell at index
                                // 5 with 1200 s, back cell with 900 s. Then 1,000,000 lies between
                                // 900,000 and 1,200,000, and index 5 meets the minimum of 5, so
                                // the marker goes in at index 6 and the cell after it is at index
                                // 7.
                                boolean isRelocated = lastRead.time > 0
                                        && lastRead.behotTime * 1000 + lastReadCursor <=
                                        frontCursor + frontCell.behotTime * 1000
                                        &&
                                        (backCell == null ||
                                                lastRead.behotTime * 1000 + lastReadCursor >=
                                                        backCell.behotTime * 1000 + backCursor)
                                        && (mRefreshFromDislike ||
                                        idxFront >= LAST_READ_MIN_COUNT);
                                // The marker carries the last-read times and cursor, so the row
                                // can show when reading stopped.
                                if (isRelocated) {
                                    CellRef lastReadNotify = new CellRef(-1);
                                    lastReadNotify.behotTime = lastRead.behotTime;
                                    lastReadNotify.isOutdated = false;
                                    lastReadNotify.lastReadTime = lastRead.time;
                                    lastReadNotify.lastRefreshTime = lastRead.behotTime;
                                    lastReadNotify.cursor = lastRead.cursor;
                                    data.add(idxFront + 1, lastReadNotify);

                                    idxBack = idxFront + 2;
                                    break;
                                }
                                idxFront++;
                                continue;
                            }
                            // The front cell is more than 24 hours old. A marker flagged outdated
                            // goes right before it, but only after a dislike refresh or with at
                            // least 60 cells above it.
                            if (mRefreshFromDislike ||
                                    idxFront >= LAST_READ_TOO_EARLY_MIN_COUNT) {
                                CellRef dislikeNotify = new CellRef(-1);
                                dislikeNotify.behotTime = frontCell.behotTime;
                                dislikeNotify.isOutdated = true;
                                dislikeNotify.lastReadTime = -1;
                                data.add(idxFront, dislikeNotify);

                                idxBack = idxFront + 1;
                                // The marker now sits where the front cell was, so idxFront moves
                                // back to the cell above it. At index 0 this gives -1 and no
                                // bottom divider is touched.
                                idxFront--;
                                break;
                            }
                        }
                        idxBack = -1;
                        idxFront = -1;
                        break;
                    }
                    // The cell above the marker loses its bottom divider only for the large video
                    // style and cell types 36, 43 and 44. The cell below always loses its top
                    // divider.
                    if (idxFront >= 0) {
                        CellRef cell = data.get(idxFront);
                        if (isCellTabVideoStyle(cell) || cell.cellType == 36
                                || cell.cellType == 43 || cell.cellType == 44) {
                            cell.hideBottomDivider = true;
                        }
                    }
                    if (idxBack >= 0 && idxBack < data.size()) {
                        data.get(idxBack).hideTopDivider = true;
                    }
                }
            }
        }
    }

    @Override
    public String getCategory() {
        return mCategoryName;
    }

    public String getCategoryCity() {
        return mCategoryCity;
    }

    @Override
    public String getCategoryName() {
        return mCategoryName;
    }

    protected String getCategoryNameWithTab() {
        return mCategoryName + "_" + (mOnVideoTab ? "video" : "main");
    }

    @Override
    public long getConcernId() {
        if (mFeedDataProvider == null) {
            return 0;
        } else {
            return mFeedDataProvider.concernId.get();
        }
    }

    /**
     * Copies the first num cells into retList, or all cells when num is not positive or the list
     * is not longer than num. Example: num 10 with 25 cells copies 10. Nothing is copied when
     * retList is null or the list is empty.
     */
    public void getCurrentList(int num, List<CellRef> retList) {
        if (retList == null || getData() == null || getData().isEmpty()) {
            return;
        }
        if (num > 0 && getData().size() > num) {
            List<CellRef> tmp = getData().subList(0, num);
            retList.addAll(tmp);
        } else {
            retList.addAll(getData());
        }
    }

    /**
     * Before the controller is set, callers get the base class list. After that they get the
     * controller's list, which is shared with its preload entry.
     */
    @Override
    public List<CellRef> getData() {
        return mFeedDataProvider == null ? mData : mFeedDataProvider.feedItems;
    }

    public Bundle getExtraArguments() {
        return null;
    }

    protected int getExtraLayout() {
        return R.layout.a7;
    }

    /**
     * Subtracts the header rows, so the value is an index into the feed data. It is 0 when the
     * list view is missing.
     */
    @Override
    public int getFirstVisiblePosition() {
        int count = 0;
        if (mListView != null) {
            count = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        }
        return count;
    }

    public Fragment getFragment() {
        return this;
    }

    /**
     * Returns "click_headline" for "__all__" and otherwise "click_" plus the category. Example:
     * "video" gives "click_video". Returns null when the category name is empty.
     */
    @Override
    protected String getGoDetailLabel() {
        if ("__all__".equals(mCategoryName)) {
            return "click_headline";
        } else if (!android.support.a.a.AppHelpers.isEmpty(mCategoryName)) {
            return "click_" + mCategoryName;
        } else {
            return null;
        }
    }

    @Override
    public String getListCategory() {
        return mCategoryName;
    }

    /**
     * The list state is the controller's feedStatus value once a controller exists, so restores
     * and resets act on the shared state.
     */
    @Override
    protected FeedListState getListData() {
        return mFeedDataProvider == null ? mListData : mFeedDataProvider.feedStatus.get();
    }

    @Override
    public int getListType() {
        return 1;
    }

    public AbsListView getListView() {
        return mListView;
    }

    @Override
    public String getSuffixLabel() {
        return FeedHelper.getSuffixLabel(getListType(), mCategoryName);
    }

    @Override
    public int getViewLayout() {
        return R.layout.a6;
    }

    /**
     * Rechecks the tip only when the event is for this page's category, the page is primary, and
     * no pull refresh is running.
     */
    public void handleCategoryTip(String category, String cityName) {
        if (isViewValid() && !android.support.a.a.AppHelpers.isEmpty(category) && !android.support.a.a.AppHelpers
                .isEmpty(cityName) && category.equals(mCategoryCity)) {
            if (isPrimaryPage() && !(isLoading() && mFeedDataProvider.refreshing.get())) {
                checkCategoryTip();
            }
        }
    }

    /**
     * Message 102 is posted with a delay by onArticleListReceived after the first refresh. It
     * rechecks the tip as a direct update.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!isViewValid()) {
            return;
        }
        switch (msg.what) {
            case 102: {
                checkCategoryTip(true, true);
                break;
            }
            default:
                super.handleMsg(msg);
        }
    }

    /**
     * Called on touch events. Sends the owed ad depth report as a percentage of the ad height
     * revealed past the content, capped at 100. Example: content 100, ad 200, deepest pull 200
     * gives (200 - 100) / 200 * 100 = 50.
     */
    public void handleRefreshAdTouchEvent() {
        if (mAdHeader != null) {
            if (!mAdHeader.hasAd()) {
                return;
            }
            int pullAdHeight = mAdHeader.getAdHeight();
            // Only runs while handleRefreshAdScroll has marked a report as owed and the ad has a
            // height. mMaxOffset is reset for the next pull.
            if (!mIsAdShowPct && pullAdHeight > 0) {
                int offset = 0;
                int headerHeight = mAdHeader.getContentSize();
                if (mMaxOffset >= headerHeight + pullAdHeight) {
                    offset = (int) (100f);
                } else {
                    offset = (int) ((float) (mMaxOffset - headerHeight) / pullAdHeight * 100f);
                }

                mIsAdShowPct = true;
                if (mAdHeader.currentAd != null) {
                    RefreshAdManager.logShowDone(mContext, mAdHeader.currentAd,
                            mAdHeader.adTag, offset);
                }
                mMaxOffset = 0;
            }
        }
    }

    /**
     * Maps the refresh trigger to a refresh code and logs it with the old and/or new event scheme,
     * as the AB settings select. Type 1 is the refresh click (code 2), 2 the new-items button
     * (code 3), 3 the guide (logged only, code unchanged), 4 the back refresh (code 3, or 10 with
     * its own event), and any other value the tab (code 1).
     */
    @Override
    public void handleRefreshClick(int type) {
        if (!isViewValid() || mFeedDataProvider == null || isLoading()) {
            return;
        }
        if (isLocalNotRecognized()) {
            showNotify(R.string.ch);
            return;
        }

        if (type == 1) {
            if (mAppData.getAbSettings().isAppLogOld()) {
                onCategoryEvent(mHasTips ? "refresh_click_tip" : "refresh_click");
            }
            if (mAppData.getAbSettings().isAppLogNew()) {
                onRefreshEventNew(mHasTips ? "refresh_click_tip" : "click");
            }
            mRefreshFrom = 2;
        } else if (type == 3) {
            EventLogger.onEvent(getActivity(), "new_tab", "refresh_guide");
        } else if (type == 2) {
            mRefreshFrom = 3;
            if (mAppData.getAbSettings().isAppLogOld()) {
                boolean isCategoryAll = "__all__".equals(mCategoryName);
                if (isCategoryAll) {
                    EventLogger.onEvent(getActivity(), "new_tab",
                                   mHasTips ? "refresh_new_button_tip" : "refresh_new_button");
                } else {
                    EventLogger.onEvent(getActivity(), "category",
                                   (mHasTips ? "refresh_new_button_tip_" : "refresh_new_button_") +
                                           mCategoryName);
                }
            }
            if (mAppData.getAbSettings().isAppLogNew()) {
                onRefreshEventNew(mHasTips ? "refresh_new_button_tip" : "new_button");
            }
        } else if (type == 4) {
            mRefreshFrom = 3;
            if (!mAppData.getAbSettings().isBackRefreshInCategoryAll()) {
                onBackPressRefreshEvent();
                mRefreshFrom = 10;
            }
        } else {
            mRefreshFrom = 1;
            if (mAppData.getAbSettings().isAppLogOld()) {
                boolean isCategoryAll = "__all__".equals(mCategoryName);
                if (isCategoryAll) {
                    EventLogger.onEvent(getActivity(), "new_tab",
                            mHasTips ? "tab_refresh_tip" : "tab_refresh");
                } else {
                    EventLogger.onEvent(getActivity(), "category",
                            (mHasTips ? "tab_refresh_tip_" : "tab_refresh_") + mCategoryName);
                }
            }
            if (mAppData.getAbSettings().isAppLogNew()) {
                onRefreshEventNew(mHasTips ? "tab_refresh_tip" : "tab");
            }
        }

        // The start time goes on the controller, and the list is put into its refreshing state.
        // The chosen code stays in mRefreshFrom until queryData reads it.
        mFeedDataProvider.refreshStartTime = System.currentTimeMillis();
        mPullRefreshList.setRefreshing(true);
    }

    @Override
    public boolean isLoading() {
        return mFeedDataProvider != null && mFeedDataProvider.loading.get();
    }

    /**
     * "Local" means the current load has not yet heard back from the network. queryData sets
     * mIsLoadingLocal and onQueryNetwork clears it.
     */
    @Override
    public boolean isLoadingLocal() {
        return isLoading() && mIsLoadingLocal;
    }

    /**
     * With a MainFragmentHost, returns whatever its addFragment(this) call returns. Without one,
     * every page counts as primary.
     */
    @Override
    public boolean isPrimaryPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainFragmentHost) {
            return ((MainFragmentHost) activity).addFragment(this);
        }
        return true;
    }

    /**
     * True only while a load runs whose controller flag marks it as a top refresh.
     */
    @Override
    public boolean isPullingToRefresh() {
        return isLoading() && mFeedDataProvider.refreshing.get();
    }

    /**
     * The adapter is active while the notify helper's state is not 0. Without a helper it is
     * inactive.
     */
    public void notifyAdapterListScroll() {
        if (mAdapter != null) {
            boolean visible = mNotifyViewHelper != null && mNotifyViewHelper.getState() != 0;

            mAdapter.setActive(visible);
        }
    }

    /**
     * With lazy loading on, only the primary page sets up here. Other pages wait for
     * ensureInitialized.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        new StringBuilder("ArticleRecentFragment#onActivityCreatedBegin:").append(getCategoryName());
        AppHelper.trace();
        super.superOnActivityCreated(savedInstanceState);

        if (!supportLazyLoad() || isPrimaryPage()) {
            doOnActivityCreated();
        }
        new StringBuilder("ArticleRecentFragment#onActivityCreatedEnd:").append(getCategoryName());
        AppHelper.trace();
    }

    /**
     * Only request 110, the detail screen, is handled here, and only RESULT_OK marks a pending
     * restore. Other codes go to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 110: {
                if (resultCode == Activity.RESULT_OK && mAppData != null) {
                    mPendingDetailResult = true;
                }
            }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * When the deleted ad is the one in the pull header, the header forgets it and hides that
     * view, so it is not shown on the next pull.
     */
    @Override
    public void onAdDeleted(long adId) {
        super.onAdDeleted(adId);
        if (mAdHeader != null && mAdHeader.hasAd() && adId == mAdHeader.getCurrentAd().creativeId) {
            mAdHeader.currentAd = null;
            mAdHeader.findViewById(R.id.a0q).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs after the controller delivers a list. Only network results reach the UI logic, and
     * local results return at once.
     */
    @Override
    public void onArticleListReceived(boolean isFromStart, boolean hasMore, boolean showEmptyView,
                                      boolean fromNetwork) {
        AppHelper.trace();

        if (!isViewValid() || !fromNetwork) {
            return;
        }
        // A list loaded from the start scrolls back to the top.
        if (isFromStart) {
            mListView.setSelection(0);
        }

        // The back-refresh loading view is dismissed when there is something to show, or when the
        // empty state comes from being offline.
        if ((!showEmptyView || !mNetworkMonitor.isNetworkOn()) && mIsBackRefresh) {
            mIsBackRefresh = false;
            FragmentActivity activity = getActivity();
            if (activity instanceof FeedView) {
                FeedView feedView = (FeedView) activity;
                feedView.dismissLoading();
            }
        }
        // The first refresh with data schedules the tip check through message 102, after the
        // configured interval in seconds times 1000. Later refreshes check the tip right away.
        if (!getData().isEmpty() && (!showEmptyView || !mNetworkMonitor.isNetworkOn()) && isPrimaryPage()) {
            if (mAppData.getAppSettings().isFirstRefreshTips()) {
                mAppData.getAppSettings().setFirstRefreshTips(false);
                mHandler.sendEmptyMessageDelayed(
                        102, mAppData.getAppSettings()
                                .getFirstRefreshTipsInterval() * 1000L);
            } else {
                checkCategoryTip();
            }
        }
        // An open dislike dialog is closed because the list under it has changed.
        if (dislikeDialogManager != null) {
            FeedActivityHolder manager = dislikeDialogManager;
            DislikeDialog dialog = manager.dialogRef != null ? manager.dialogRef.get() : null;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // A pending tip refresh is dropped when a start page has no more items. Otherwise, while
        // items remain, the page refreshes again for the tip.
        if (!hasMore && isFromStart) {
            mPendingPullRefresh = false;
        } else if (mPendingPullRefresh && hasMore) {
            refreshByCategoryTip();
        }
    }

    /**
     * Only city-change events are handled, and they mark a pending city result for onResume. The
     * event is always dispatched on, because checkCityChange returns false.
     */
    @Override
    public Object onCallback(Object... params) {
        if (params != null && params.length > 0) {
            EventBus.EventType eventType = (EventBus.EventType) params[0];
            if (BaseAppData.cityChangeClientType.equals(eventType)) {
                mPendingChoseCityResult = true;
                if (checkCityChange()) {
                    EventBus.abortDispatch();
                }
            }
        }
        return null;
    }

    @Override
    protected void onCategoryEvent(String label) {
        super.onCategoryEvent(label);
    }

    /**
     * Uses event type "new_tab" for "__all__" and "category" otherwise, and appends "_" plus the
     * category to the label when asked. Example: "detail_click" in "tech" becomes
     * "detail_click_tech". The JSON carries the category, refer type and concern id.
     */
    @Override
    protected void onCategoryEvent(String label, boolean category_name) {
        boolean isCategoryAll = "__all__".equals(mCategoryName);
        String eventType = isCategoryAll ? "new_tab" : "category";
        if (!isCategoryAll && category_name && label != null && mCategoryName != null) {
            label = label + "_" + mCategoryName;
        }
        JsonBuilder builder = new JsonBuilder();
        builder.put("category_id", mCategoryName);
        builder.put("refer", mReferType);
        builder.put("concern_id", getConcernId());

        EventLogger.onEvent(getActivity(), eventType, label, 0, 0, builder.json);
    }

    /**
     * Cancelling the category tip does nothing here. Other notify types go to the base class.
     */
    @Override
    protected void onClickNotifyCancel(int type) {
        switch (type) {
            case NOTIFY_ACTION_CATE_TIP:
                break;
            default:
                super.onClickNotifyCancel(type);
                break;
        }
    }

    /**
     * Tapping the tip text starts a refresh with code 5, but not while a load runs or once the
     * view is gone.
     */
    @Override
    protected void onClickNotifyText(int type) {
        switch (type) {
            case NOTIFY_ACTION_CATE_TIP: {
                if (isViewValid() && !isLoading()) {
                    mRefreshFrom = 5;
                    mPullRefreshList.setRefreshing(true);
                }
                break;
            }
            default:
                super.onClickNotifyText(type);
                break;
        }
    }

    /**
     * Only a switch to portrait on a visible page lays out the sub-entrance bar again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (getUserVisibleHint()) {
                updateSubEntrance();
            }
        }
    }

    /**
     * The category name and id are read this early because onViewCreated and onActivityCreated
     * need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = null;
        if (getArguments() == null) {
            argument = getExtraArguments();
        } else {
            argument = getArguments();
        }
        if (argument != null) {
            mCategoryName = argument.getString("category");
            mCategoryId = argument.getString("category_id");
        }
        // The FPS monitor is created once and only when monitoring is on. onScrollStateChanged
        // starts it while the list moves.
        if (mMonitorFPS == null && MonitorSettings.isFpsMonitorEnabled()) {
            mMonitorFPS = new FpsMonitor(getContext(), "feed");
        }
    }

    /**
     * Recolors the sub-channel rows and their parents, which are not redrawn by the base theme
     * change, and binds the pull header to the category's current refresh ad, or clears it.
     */
    @Override
    public void onDayNightThemeChanged(Resources resources, boolean isNightTheme) {
        super.onDayNightThemeChanged(resources, isNightTheme);

        FeedCellStyleConfig.applyCellBackgroundCompat(mListView);
        if (mSubchannelLayoutList != null && mSubchannelLayoutList.size() > 0) {
            for (int k = 0; k < mSubchannelLayoutList.size(); k++) {
                LinearLayout subLayout = mSubchannelLayoutList.get(k);
                if (subLayout != null) {
                    FeedCellStyleConfig.applyBackground(subLayout,
                            getResources().getColor(R.color.cm));
                    LinearLayout parentLayout = (LinearLayout) subLayout.getParent();
                    if (parentLayout != null) {
                        FeedCellStyleConfig.applyBackground(parentLayout,
                                getResources().getColor(R.color.cm));
                        for (int j = 0; j < parentLayout.getChildCount(); j++) {
                            View subView = parentLayout.getChildAt(j);
                            if (subView instanceof ImageView) {
                                subView.setBackgroundColor(
                                        getResources().getColor(R.color.ax));
                            }
                        }
                    }
                    int count = subLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View tmpView = subLayout.getChildAt(i);
                        if (tmpView instanceof TextView) {
                            TextView textView = (TextView) tmpView;
                            textView.setTextColor(getResources().getColorStateList(R.color.to));
                            textView.setBackgroundResource(R.drawable.az);
                        }
                    }
                }
            }
        }

        if (mAdHeader != null) {
            RefreshAdManager.RefreshAd ad = RefreshAdManager.getInstance(mContext).getAd(mCategoryName);
            if (ad != null) {
                mAdHeader.bindAd(ad, mCategoryName);
            } else {
                mAdHeader.currentAd = null;
            }
        }
    }

    @Override
    public void onDeleteFavorClick(CellRef cellRef) {
    }

    /**
     * Cancels the outstanding query and the avatar loader, unregisters the city-change listener
     * paired with doOnActivityCreated, and resets the detail cache and the skipRestore flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        tryCancelPrevQuery();
        EventBus.unregister(BaseAppData.cityChangeClientType, this);

        android.support.a.a.AppHelpers.setDetailCache((Map) null);

        FeedHelper.skipRestore = false;

        if (mTaskInfo != null) {
            mTaskInfo.canceled = true;
        }

        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.stop();
        }
        mAuthorVideoAvatarLoader = null;
    }

    /**
     * The binding is released with the view so its tasks do not keep updating a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDataBinding != null) {
            mDataBinding.release();
        }
        // Removes this page's controller from the preload map by identity rather than by key. The
        // next page for the category then starts with a new controller instead of this one's
        // state.
        if (mFeedDataProvider != null) {
            PreloadSettings preloadSettings = PreloadSettings.getInstance();
            FeedQueryController feedDataProvider = mFeedDataProvider;
            for (Iterator<Map.Entry<String, FeedQueryController>> it =
                    preloadSettings.preloaders.entrySet().iterator();
                    it.hasNext(); ) {
                Map.Entry<String, FeedQueryController> entry = it.next();
                // The loop stops right after removing the entry, so the iterator is never advanced
                // over the changed map.
                if (entry.getValue() == feedDataProvider) {
                    preloadSettings.preloaders.remove(entry.getKey());
                    break;
                }
            }
        }
        MessageBus.unregister(this);
    }

    /**
     * When the category has a tip, a refresh is owed. It runs at once if the page is idle and has
     * data. Otherwise it stays pending until onArticleListReceived can run it.
     */
    public void onEnterFromOtherCategory() {
        MainFragmentHost host = null;
        if (getActivity() instanceof MainFragmentHost) {
            host = (MainFragmentHost) getActivity();
        }
        boolean inCity = host != null && host.isCategoryTipOnTab();
        String tip = mAppData.getCategoryTip(mCategoryCity, inCity, true, false);
        mPendingPullRefresh = !TextUtils.isEmpty(tip);
        if (mPendingPullRefresh && !isLoading() && !getData().isEmpty()) {
            refreshByCategoryTip();
        }
    }

    @Override
    public void onEvent(String tag) {
        EventLogger.onEvent(getActivity(), "new_tab", tag);
    }

    @Override
    public void onEvent(String tag, ItemIdentity item) {
        if (item != null && item.groupId > 0) {
            JSONObject commentObj = new JSONObject();
            try {
                commentObj.put("item_id", item.itemId);
                commentObj.put("aggr_type", item.aggrType);
            } catch (JSONException e) {
            }
            EventLogger.onEvent(getActivity(), "new_tab", tag, item.groupId, 0, commentObj);
        }
    }

    /**
     * Marks the next load as user-driven. queryData resets this to automatic.
     */
    @Override
    protected void onLoadMoreClick() {
        mLoadMoreFrom = LOAD_MORE_FROM_CLICK;
        super.onLoadMoreClick();
    }

    /**
     * Adds the time since onResume to the total stay and zeroes the resume time.
     */
    @Override
    public void onPause() {
        super.onPause();
        mActiveStayDuration += System.currentTimeMillis() - mResumeTime;
        mResumeTime = 0;
    }

    /**
     * Starts a forced top refresh. While a load runs, a message is shown instead and the refresh
     * code is dropped.
     */
    public void onPullRefresh() {
        if (isLoading()) {
            showNotify(R.string.o8);
            mPullRefreshList.d();
            mRefreshFrom = -1;
            return;
        }

        if (isLocalNotRecognized()) {
            showNotify(R.string.ch);
            mPullRefreshList.d();
            mRefreshFrom = -1;
            return;
        }

        mIsPullingToRefresh = true;
        enableLoadMoreTimeStamp(false);
        // After a change of user, the old user's list is cleared before the query. The state 0 for
        // logged in or 1 for logged out is what onResume compares before it restores a saved list.
        boolean isChangeUser = checkLoginStatus();
        if (isChangeUser && !getData().isEmpty()) {
            getData().clear();
            getListData().reset();
            refreshList();
            if (mSpipe.isLogin) {
                getListData().state = 0;
            } else {
                getListData().state = 1;
            }
        }

        // Forcing lets the query run even if the loading flag is still set, and dismissVideo stops
        // any inline video playing over the list about to change.
        mForce = true;
        queryData();
        dismissVideo();
    }

    /**
     * Called when the network answers. It ends the local-loading phase, clears a pending tip
     * refresh on success, and refreshes the loading animation.
     */
    @Override
    public void onQueryNetwork(boolean success) {
        if (isViewValid()) {
            mIsLoadingLocal = false;
            if (success) {
                mPendingPullRefresh = false;
            }
            updateLoadingStatus();

            // The list call at the end is made only for a successful load that still runs, has
            // data, and has no buffered events. The c() check on the list must also fail.
            boolean noData = getData() == null || getData().size() <= 0;
            if (success && isLoading() && mPullRefreshList != null
                    && !mPullRefreshList.c() && !noData
                    && !mFeedDataProvider.eventsBuffered) {
                mPullRefreshList.e();
            }
        }
    }

    /**
     * Restores and refreshes the page when it comes back. In order: run any deferred setup, load
     * last-read times, restore the list after a detail screen, query an empty page, react to a
     * changed login, restore the scroll position, then maybe refresh silently and check the tip.
     */
    @Override
    public void onResume() {
        ensureInitialized();

        super.onResume();
        int position;

        // The last-read time and next behot time are kept in fields for this page.
        if (IsLastReadEnable()) {
            LastReadDataManager lastReadDataManager = android.support.a.a.AppHelpers.getLastReadDataManager();
            LastReadDataManager.LastReadEntry lastRead = lastReadDataManager
                    .getLastRead(mCategoryName);
            if (lastRead != null) {
                mLastReadTime = lastRead.time;
                mLastMaxBehotTime = lastRead.nextBehotTime;
            }
        }
        mResumeTime = System.currentTimeMillis();
        boolean isBackToFront;
        boolean hasBackup = false;
        // The first resume may refresh silently only when that AB switch is on and the app came
        // back from the background. Every later resume counts as coming back.
        if (mFirstResume) {
            isBackToFront =
                    mAppData.getAbSettings().isSilenceRefreshOpen() &&
                            mAppData.isBackFromBackground();
            mFirstResume = false;
            updateLoadingStatus();
        } else {
            isBackToFront = true;
        }

        // A detail screen returned. The saved state is used only when it holds at least as many
        // items as the current list.
        if (mPendingDetailResult && !isLoading()) {
            FeedListState state = mAppData.getListState(1, mCategoryName);
            // No saved state, or fewer saved items, means the position is left for refreshList to
            // decide.
            if (state == null || state.items == null || state.items.size() < getData().size()) {
                position = -1;
            } else {
                position = state.position;
                // More saved items replace the current ones, but only when the saved state was
                // taken under the same login state: 0 for logged in, 1 for logged out. An empty
                // saved list always matches.
                if (state.items.size() > getData().size()) {
                    List<CellRef> cells = state.items;
                    boolean isEmpty = cells == null || cells.isEmpty();
                    // Compares the saved state to whether the user is logged in now.
                    boolean sameLoginState = mSpipe.isLogin
                            ? isEmpty || state.state == 0
                            : isEmpty || state.state == 1;
                    if (sameLoginState) {
                        getListData().copyFrom(state);

                        getData().clear();
                        getData().addAll(state.items);
                        if (mAdapter != null) {
                            position = refreshList(position);
                            hasBackup = true;
                        }
                        mPendingChoseCityResult = false;
                    }
                }
            }
            // The saved list data is consumed once, and no silent refresh follows the restore.
            mAppData.savedListData.clear();
            isBackToFront = false;
        } else {
            position = -1;
        }

        // An empty, idle primary page queries at once, unless a city change is pending, and skips
        // the silent refresh.
        if (getData() != null && getData().isEmpty() && !isLoading()
                && !mPendingChoseCityResult) {
            if (isPrimaryPage()) {
                if (!isLocalNotRecognized()) {
                    queryData();
                }
            }
            isBackToFront = false;
        } else if (mPendingChoseCityResult) {
            checkCityChange();
            hasBackup = true;
            isBackToFront = false;
            position = -1;
        }

        mPendingChoseCityResult = false;
        // A change of user on a primary page with data and a network connection clears the list
        // and starts a top refresh, as onPullRefresh does.
        if (isPrimaryPage()) {
            if (checkLoginStatus() && !isLoading() &&
                    !getData().isEmpty() && mNetworkMonitor.isNetworkOn()) {
                getData().clear();
                getListData().reset();
                refreshList();
                if (mSpipe.isLogin) {
                    getListData().state = 0;
                } else {
                    getListData().state = 1;
                }
                if (!isLocalNotRecognized()) {
                    mIsPullingToRefresh = true;
                    queryData();
                }
                hasBackup = true;
                position = -1;
                isBackToFront = false;
            }
        } else {
            isBackToFront = false;
        }

        mPendingDetailResult = false;
        // skipRestore or a restore above keeps the computed position. Otherwise refreshList picks
        // the position. skipRestore is cleared so it only applies once.
        boolean keepPosition = FeedHelper.skipRestore || hasBackup;
        FeedHelper.skipRestore = false;
        setSelectionFromTop(!keepPosition ? refreshList(position, false) : position);

        // A silent refresh needs an idle, non-empty page in a MainFragmentHost with a network
        // connection.
        if (!isLoading() && isBackToFront && getData() != null && !getData().isEmpty()
                && (getActivity() instanceof MainFragmentHost) && mNetworkMonitor
                .isNetworkOn()) {
            // It runs when the category is stale, or when silent refresh is on and one is pending.
            // It uses refresh code 4 and records whether the category was fresh.
            if (!mAppData.isCategoryFresh(mCategoryCity) || mAppData.getAbSettings()
                    .isSilenceRefreshOpen() && mAppData.silenceRefreshPending) {
                mRefreshFrom = 4;
                mIsPullingToRefresh = true;
                mAppData.silenceRefreshPending = false;
                mAppData.lastCategoryFresh = mAppData.isCategoryFresh(mCategoryCity);
                queryData();
            }
        }

        // After everything above, an idle primary page with data checks its tip.
        if (!isLoading() && getData() != null && !getData().isEmpty() && isPrimaryPage()) {
            checkCategoryTip();
        }
        if (GuideHelper.needShow) {
            GuideHelper.show(getActivity());
        }
        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.resume();
        }

        // A video paused from the "__all__" list gets a check of where its cell now sits, with
        // release allowed.
        if ("__all__".equals(mCategoryName) && getVideoController() != null
                && getVideoController().isPauseFromList()) {
            checkPlayVideo(true);
        }
    }

    /**
     * Triggers onScrollBottom when the last visible row is within five rows of the end. Example:
     * 30 rows, first visible 20, 6 visible gives 20 + 6 + 5 = 31 >= 30. The row count must also be
     * at least the data size, so header and footer rows are counted.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (totalItemCount > 1) {
            if (totalItemCount <= firstVisibleItem + visibleItemCount + 5) {
                if (totalItemCount >= getData().size()) {
                    onScrollBottom();
                }
            }
        }

        notifyAdapterListScroll();
    }

    /**
     * Loads the next page when the list nears its end. Online with more on the server, it queries
     * only when the page is active and the controller's request interval has passed. Online
     * without server pages but with local ones, it shows a footer text. Offline, it loads local
     * pages.
     */
    public void onScrollBottom() {
        if (mFeedDataProvider == null || isLoading() || getData().isEmpty()) {
            return;
        }

        mFooter.hide();
        // Nothing is loaded when neither flag is set, and the footer stays hidden.
        if (getListData().hasMore || getListData().hasMoreLocal) {
            if (mNetworkMonitor.isNetworkOn()) {
                if (getListData().hasMore) {
                    if (isActive()) {
                        if (mFeedDataProvider.isRequestIntervalPassed()) {
                            mRefreshFromString = "pre_load_more";
                            if (mAppData.getAbSettings().isAppLogOld()) {
                                onCategoryEvent("pre_load_more");
                            }
                            if (mAppData.getAbSettings().isAppLogNew()) {
                                onRefreshEventNew("pre_load_more");
                            }
                            mIsPullingToRefresh = false;
                            mFooter.showLoading();
                            queryData();
                        }
                    }
                } else {
                    // Online with only local pages left, no query is made and the footer shows its
                    // text.
                    mFooter.showText(R.string.jz);
                }
            } else {
                // Offline, local pages load without the footer spinner.
                if (getListData().hasMoreLocal) {
                    mFooter.hide();
                    mRefreshFromString = "pre_load_more";
                    if (mAppData.getAbSettings().isAppLogOld()) {
                        onCategoryEvent("pre_load_more");
                    }
                    if (mAppData.getAbSettings().isAppLogNew()) {
                        onRefreshEventNew("pre_load_more");
                    }

                    mIsPullingToRefresh = false;
                    queryData();
                }
            }
        } else {
            mFooter.hide();
        }
    }

    /**
     * Updates adapter handlers for fling state, starts the FPS monitor while moving, and when
     * scrolling stops preloads details for the next rows and checks inline video.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);

        if (mAdapter != null) {
            FeedListAdapter adapter = mAdapter;
            // Handlers are primary only while the list flings.
            boolean attachedState = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING;
            for (int i = 0; i < adapter.handlers.size(); i++) {
                adapter.handlers.get(i).setPrimary(attachedState);
            }
            // When a fling ends, every visible child is attached to every handler again, so rows
            // skipped during the fling are handled.
            if (adapter.attachedFlag.get() != attachedState) {
                adapter.attachedFlag.set(attachedState);
                if (!attachedState) {
                    ListView listView = adapter.viewRef != null ? adapter.viewRef.get() : null;
                    if (listView != null) {
                        int childCount = listView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = listView.getChildAt(i);
                            for (int j = 0; j < adapter.handlers.size(); j++) {
                                adapter.handlers.get(j).attachView(childAt);
                            }
                        }
                    }
                }
            }
        }

        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mMonitorFPS != null) {
            mMonitorFPS.start();
        }

        // preload images of the cells following the last visible one
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mListView == null || mAdapter == null || !isViewValid()) {
                return;
            }
            try {
                if (mNetworkMonitor.isNetworkOn()) {
                    FeedListAdapter adapter = mAdapter;
                    // Preloading starts at the last visible row's data index. A negative or
                    // out-of-range index does nothing.
                    int start = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
                    if (!adapter.paused2 && start >= 0 && start < adapter.items.size()
                            && adapter.networkHelper != null) {
                        NetworkUtils.NetworkType networkType = adapter.networkHelper.networkType;
                        // Wi-Fi, and 4G when 4G image loading is on, use prefetchCount. On other
                        // networks, image mode 0 uses prefetchBatch, mode 2 uses prefetchDistance,
                        // and any other mode keeps prefetchCount.
                        boolean load4G = adapter.appConfig.getImageSettings().isLoadImage4G()
                                && networkType == NetworkUtils.NetworkType.MOBILE_4G;
                        if (networkType != null && networkType != NetworkUtils.NetworkType.NONE) {
                            int preloadCount = adapter.prefetchCount;
                            if (networkType != NetworkUtils.NetworkType.WIFI && !load4G) {
                                int imageLoadMode = adapter.appConfig.imageLoadMode;
                                if (imageLoadMode == 0) {
                                    preloadCount = adapter.prefetchBatch;
                                } else if (imageLoadMode == 2) {
                                    preloadCount = adapter.prefetchDistance;
                                }
                            }
                            // Example: start 10, count 3, 12 items gives end 12, so rows 10 and 11
                            // are preloaded.
                            if (preloadCount > 0) {
                                int end = Math.min(adapter.items.size(), preloadCount + start);
                                boolean preloaded = false;
                                for (; start < end; start++) {
                                    CellRef cell = adapter.items.get(start);
                                    for (int k = 0; k < adapter.handlers.size(); k++) {
                                        // The || stops the checks once one preload has succeeded,
                                        // so later rows only call preloadDetail until the first
                                        // success.
                                        preloaded = preloaded || adapter.handlers.get(k) instanceof FeedListPresenter
                                                && ((FeedListPresenter) adapter.handlers.get(k)).preloadDetail(cell);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // Reached only when the preload step did not return early for a missing list, adapter or
        // view.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            checkPlayVideo(false);
        }
    }

    /**
     * Runs when the host makes this page current. It finishes deferred setup, shows loading if
     * empty, and then refreshes after a user change or when the page is empty or stale. Otherwise
     * it shows the tip.
     */
    @Override
    public void onSetAsPrimaryPage(int pos) {
        ensureInitialized();
        // Position 1 marks this page as user-visible and clears the entry event context.
        if (pos == 1 && !getUserVisibleHint()) {
            mEnterEventContext.clear();
            setUserVisibleHint(true);
        }

        if (!isViewValid()) {
            LogUtil.verboseWithTag(TAG, "onSetAsPrimaryPage !viewValid " + mCategoryCity);
            return;
        }

        // The location request waits until here for pages set up in the background.
        requestLocationPermission();
        if (getData().isEmpty()) {
            showLoadingAnim();
        }
        LogUtil.verboseWithTag(TAG, "onSetAsPrimaryPage " + mCategoryCity + " " + isLoading());
        updateLoadingStatus();
        boolean isUserFresh = checkLoginStatus();

        // While a load runs, the tip is checked with fromUser false and nothing else happens.
        if (isLoading()) {
            checkCategoryTip(false);
            return;
        }
        if (!mLocalNewsFailedSent && isLocalNotRecognized()) {
            mLocalNewsFailedSent = true;
            onCategoryEvent("local_news_failed", false);
        }
        // The publisher entrance event carries the entry status, category, concern id and post
        // hint.
        if (mAppData.isPublisherEnabled()) {
            EventBus.post(BaseAppData.publisherEntranceEvent,
                    Integer.valueOf(mShowEtStatus), mCategoryName, mFeedDataProvider.concernId.get(),
                    mPostContentHint);
        }
        // For "news_local" a city change would stop here. checkCityChange returns false, so the
        // flow continues.
        if ("news_local".equals(mCategoryName) && checkCityChange()) {
            return;
        }
        boolean needTip = false;
        // A user change with data and a network connection clears the list and queries again.
        if (isUserFresh && !getData().isEmpty() && mNetworkMonitor.isNetworkOn()) {
            getData().clear();
            getListData().reset();
            refreshList();
            if (mSpipe.isLogin) {
                getListData().state = 0;
            } else {
                getListData().state = 1;
            }

            queryData();
        } else {
            // Empty pages always refresh. A non-empty page refreshes only when its category is
            // stale and the network is on, using code 0.
            boolean needAutoRefresh = false;
            if (getData().isEmpty()) {
                needAutoRefresh = true;
            } else if (!android.support.a.a.AppHelpers.isEmpty(mCategoryName)) {
                if (!mAppData.isCategoryFresh(mCategoryCity)) {
                    needAutoRefresh = true;
                }
                // Offline, or with fresh data, no refresh is made and the tip is shown instead.
                if (needAutoRefresh && mNetworkMonitor.isNetworkOn()) {
                    mRefreshFrom = 0;
                } else {
                    needAutoRefresh = false;
                }
            }
            if (needAutoRefresh) {
                doPullDownToRefresh();
            } else {
                if (mIsBackRefresh) {
                    mIsBackRefresh = false;
                    FragmentActivity activity = getActivity();
                    if (activity instanceof FeedView) {
                        FeedView feedView = (FeedView) activity;
                        feedView.dismissLoading();
                    }
                }
                needTip = true;
            }
        }

        // With no refresh started, the tip is checked as a user action. After a refresh start, it
        // is checked with fromUser false.
        if (needTip) {
            checkCategoryTip();
        } else {
            checkCategoryTip(false);
        }
        if (mAdapter != null) {
            mAdapter.setListVisible(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthorVideoAvatarLoader != null) {
            mAuthorVideoAvatarLoader.pause();
        }
    }

    /**
     * Type 1 clears the visible hint, and the adapter list is always marked hidden.
     */
    @Override
    public void onUnsetAsPrimaryPage(int type) {
        if (type == 1 && getUserVisibleHint()) {
            setUserVisibleHint(false);
        }
        if (mAdapter != null) {
            mAdapter.setListVisible(false);
        }
    }

    @Override
    protected void onVideoDislike() {
        if (getVideoController() != null) {
            IVideoController videoController = getVideoController();
            if (videoController.isVideoVisible()) {
                videoController.releaseMedia();
            }
        }

    }

    /**
     * With lazy loading on, only the primary page sets up its views here. Other pages wait for
     * ensureInitialized.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        new StringBuilder("ArticleRecentFragment#onViewCreatedBegin:").append(getCategoryName());
        AppHelper.trace();
        mRootView = view;
        super.superOnViewCreated(view, savedInstanceState);

        if (!supportLazyLoad() || isPrimaryPage()) {
            doOnViewCreated(mRootView);
        }
        new StringBuilder("ArticleRecentFragment#onViewCreatedEnd:").append(getCategoryName());
        AppHelper.trace();
    }

    @Override
    public void onViewScrollChanged(int l, int t, int oldl, int oldt) {
        super.onViewScrollChanged(l, t, oldl, oldt);
        notifyAdapterListScroll();
        // The scroll y is negated, so a pull downward gives the positive offset that
        // handleRefreshAdScroll expects.
        handleRefreshAdScroll(-t);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (mPullRefreshList != null && mPullRefreshList.c()) {
            mPullRefreshList.d();
        }
    }

    /**
     * Reads and clears the one-shot inputs mRefreshFrom, mForce and mRefreshFromString, then
     * starts a top refresh or a load-more query. While a load runs and force is off, it only shows
     * a message.
     */
    @Override
    public void queryData() {
        // Values are read into locals before the fields are reset, so a query started from inside
        // still sees fresh fields.
        int refreshFrom = mRefreshFrom;
        boolean force = mForce;
        mForce = false;
        mLoadMoreFrom = LOAD_MORE_FROM_AUTO;
        mRefreshFrom = -1;
        String refer = mRefreshFromString;
        // Without an explicit label, code 1 gives "tab" or "tab_tip" and code 2 gives "click" or
        // "click_tip". Other codes leave the label null.
        if (TextUtils.isEmpty(refer)) {
            switch (refreshFrom) {
                case 1:
                    refer = mHasTips ? "tab_tip" : "tab";
                    break;
                case 2:
                    refer = mHasTips ? "click_tip" : "click";
                    break;
                default:
                    break;
            }
        }
        mRefreshFromString = null;
        if (!isLoading() || force) {
            mIsLoadingLocal = true;
            if (getActivity() != null && mFeedDataProvider != null) {
                // A pull marks the controller as refreshing and passes the code and label on, with
                // force deciding whether to override a running load.
                if (mIsPullingToRefresh) {
                    // A pull always refreshes from the top, even when the list has no more pages.
                    mFeedDataProvider.refreshing.set(true);
                    mFeedDataProvider.query(DislikeOption.create(refreshFrom, refer), force);
                } else {
                    // Load-more path. It runs only when the controller agrees a query is needed,
                    // and continues an active refresh or waits for the request interval.
                    FeedQueryController provider = mFeedDataProvider;
                    DislikeOption option = new DislikeOption();
                    option.label = refer;
                    if (provider.shouldQuery(false, option.selected)) {
                        if (provider.refreshing.get()) {
                            provider.performQuery(option);
                        } else if (provider.isRequestIntervalPassed()) {
                            String refreshType = option.label;
                            if (!"pre_load_more".equals(refreshType)) {
                                refreshType = "load_more";
                                if (AppData.inst().getAbSettings().isAppLogOld()) {
                                    provider.reportCategoryEvent("load_more");
                                }
                                if (AppData.inst().getAbSettings().isAppLogNew()) {
                                    provider.reportRefreshType("load_more", null);
                                }
                            }
                            provider.prefetching = false;
                            provider.loading.set(true);
                            // queryId is raised for each query and passed in the query object, so
                            // each query carries its own id.
                            provider.queryId++;
                            long maxBehotTime = 0L;
                            // The bottom cursor is the list state's lastBehotTime when that is
                            // positive and older than the last cell, or the last cell has none.
                            // Otherwise it is the last cell's time. Example: state 500 and last
                            // cell 800 gives 500, state 0 gives 800.
                            if (!provider.refreshing.get()) {
                                long lastBehotTime = provider.feedItems.get(provider.feedItems.size() - 1).behotTime;
                                if (provider.feedStatus.get().lastBehotTime > 0L
                                        && (provider.feedStatus.get().lastBehotTime < lastBehotTime
                                        || lastBehotTime <= 0L)) {
                                    maxBehotTime = provider.feedStatus.get().lastBehotTime;
                                } else {
                                    maxBehotTime = lastBehotTime;
                                }
                                LogUtil.verboseWithTag("FeedDataProvider", "query bottom: "
                                        + provider.feedStatus.get().lastBehotTime + " " + lastBehotTime);
                                if (maxBehotTime > 0L) {
                                    provider.refreshStartTime = System.currentTimeMillis();
                                }
                            }
                            // A query counts as offline without network, except for concern video
                            // feeds (hasImage), which always query online.
                            boolean offline = false;
                            if (NetworkUtils.getNetworkType(AppBase.getAppContext())
                                    == NetworkUtils.NetworkType.NONE) {
                                offline = true;
                            }
                            if (provider.category.hasImage) {
                                offline = false;
                            }
                            // The default query: category id, offline flag, bottom cursor, label,
                            // extra string, the video-tab flag, refer type and concern id. Later
                            // branches may replace it.
                            ArticleQueryObj obj = new ArticleQueryObj(provider.queryId,
                                    provider.category.groupId, offline, 0L, maxBehotTime, false,
                                    refreshType, provider.category.imageUrl,
                                    provider.category.isTop ? EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab) : null,
                                    provider.category.type, provider.concernId.get().longValue());
                            obj.pinnedList = provider.pendingItems;
                            obj.forceNetwork = true;
                            // A positive movie id is sent as the feed start time on the default
                            // object. The variants built below do not keep it.
                            if (provider.category.time > 0L) {
                                obj.feedStartTime = provider.category.time;
                            }
                            // Concern video feeds page by offset: the controller's nextOffset when
                            // positive, else the current item count.
                            if (provider.category.hasImage) {
                                int size = provider.feedItems.size();
                                int count = provider.nextOffset > 0 ? provider.nextOffset : size;
                                obj = new ArticleQueryObj(provider.queryId, provider.category.groupId,
                                        offline, 0L, maxBehotTime, count, false, refreshType,
                                        provider.category.imageUrl,
                                        provider.category.isTop ? EnumSet.of(ArticleQueryObj.CtrlFlag.onVideoTab) : null,
                                        provider.category.type, provider.concernId.get().longValue(),
                                        provider.category.source);
                            }
                            // A Q&A refer type other than -1 replaces the object with the variant
                            // that carries that type and the API parameter.
                            if (provider.category.position != -1) {
                                obj = new ArticleQueryObj(provider.queryId, provider.category.groupId,
                                        offline, 0L, maxBehotTime, false, refreshType,
                                        provider.category.imageUrl, provider.category.position,
                                        provider.concernId.get().longValue(), provider.category.extra, 0L);
                            }
                            // The preload flag is set on whichever variant was chosen last.
                            obj.isPreload = option.selected;
                            ArticleQueryTask task = new ArticleQueryTask(AppBase.getAppContext(),
                                    provider.callback, obj);
                            task.start();
                            // cancelQuery is called after the new task starts but before
                            // currentQuery is replaced, so it still acts on the earlier task.
                            provider.cancelQuery();
                            provider.currentQuery = new WeakReference<>(task);
                            if ("__all__".equals(provider.category.groupId)) {
                                AppData.inst().refreshMainFeedTime();
                            }
                        }
                    }
                }
            }
        } else {
            showNotify(R.string.o8);
        }
    }

    @Override
    public void refreshListHook() {
    }

    /**
     * Saves the items and first data index under list type 1, so a later restore can use them. An
     * empty list saves only the item reference.
     */
    public void saveList() {
        if (isViewValid()) {
            getListData().items = getData();
            if (!getData().isEmpty()) {
                int position = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
                getListData().position = position;
                mAppData.saveListState(getListData(), 1, mCategoryName);
            }
        }
    }

    @Override
    public void setBackRefreshSwitch(boolean backRefreshSwith) {
        mIsBackRefresh = backRefreshSwith;
    }

    /**
     * mHasTips only changes while the host has this page's category tab selected. Without a host
     * it never changes.
     */
    public void setHasTips(boolean hasTips) {
        FragmentActivity activity = getActivity();
        MainFragmentHost host = null;
        if (activity instanceof MainFragmentHost) {
            host = (MainFragmentHost) activity;
        }

        if (host != null && host.isTabSelected(mCategoryName)) {
            mHasTips = hasTips;
        }
    }

    /**
     * Posts to the handler, so the dialog is built on its thread even when called from the
     * background PushGuideTask.
     */
    void showPushPermissionDlg(final Context context, final int count,
                               final View.OnClickListener clickListener) {
        mHandler.post(new PushGuideRunnable(this, context, count, clickListener));
    }

    /**
     * Reads the static switch, so it changes for every page at once.
     */
    protected boolean supportLazyLoad() {
        return mLazyLoad;
    }

    @Override
    public int supportRefreshButton() {
        return 1;
    }

    /**
     * Calls the host's removeFragment and then isPrimaryPage, which calls addFragment. The loading
     * animation shows only when a primary page is loading with no data.
     */
    protected void updateLoadingStatus() {
        FragmentActivity at = getActivity();
        if (at instanceof MainFragmentHost) {
            ((MainFragmentHost) at).removeFragment(this);
        }

        if (isPrimaryPage()) {
            if (isLoading() && getData().isEmpty()) {
                showLoadingAnim();
            } else {
                stopLoadingAnim();
            }
        }
    }

    /**
     * Refreshes the list after the first layout and starts the initial query when needed.
     */
    static final class RecentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Held weakly, so a layout pass that runs late does not keep a destroyed fragment alive.
         */
        private WeakReference<ArticleRecentFragment> fragmentRef;

        RecentLayoutListener(ArticleRecentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Runs once: the listener removes itself first, using the method name that fits the API
         * level.
         */
        @Override
        public final void onGlobalLayout() {
            final ArticleRecentFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (fragment.getView() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.getView().getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    } else {
                        fragment.getView().getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                }
                // The list is refreshed only when the controller already holds items, such as
                // preloaded ones.
                if (fragment.isViewValid()) {
                    if (!fragment.mFeedDataProvider.feedItems.isEmpty()) {
                        AppHelper.trace();
                        fragment.refreshList();
                        AppHelper.trace();
                    }
                    // The first load is claimed once per controller and starts an automatic top
                    // refresh with code 0, but only when idle and online.
                    if (fragment.mFeedDataProvider.isFirstLoad) {
                        fragment.mFeedDataProvider.isFirstLoad = false;
                        if (!fragment.isLoading() && fragment.mNetworkMonitor.isNetworkOn()) {
                            fragment.mRefreshFrom = 0;
                            fragment.mIsPullingToRefresh = true;
                            fragment.queryData();
                        }
                    }
                }

            }
        }
    }
}
