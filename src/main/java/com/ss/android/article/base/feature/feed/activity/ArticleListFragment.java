/*
 * Drives a scrolling feed of CellRef rows shown in a pull-to-refresh ListView, with an animated
 * notice banner as the list header and a load-more footer. Item clicks are routed by cell type to
 * ad logging, the in-app browser, deep links or the subclass's doHandleItemClick. Dislike and
 * favorite actions go through mPendingItem, which the pop-icon and more-action handlers set and
 * onDislikeClick clears. The shared list mData is changed in place by dislike, undo, deletion and
 * update callbacks, and refreshList prunes it before handing it to the adapter. Lifecycle order
 * matters: onCreateView sets mAppData, onViewCreated builds the views, and onActivityCreated
 * registers listeners and the shared dialog holders that onDestroy releases.
 */
package com.ss.android.article.base.feature.feed.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import com.ss.android.article.base.feature.model.PanelItem;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.Platform;
import com.ss.android.action.ActionMessageHandler;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.ActionSendThread;
import com.ss.android.action.ActionSettings;
import com.ss.android.action.comment.dialog.WriteCommentDialog;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.feed.ad.JsonCacheable;
import com.ss.android.article.base.feature.feed.ad.KeyValueFlag;
import com.ss.android.article.base.feature.feed.PopupControl;
import com.ss.android.article.base.feature.feed.FeedDataProvider;
import com.ss.android.article.base.feature.feed.presenter.ArticleActionHandler;
import com.ss.android.article.base.feature.feed.presenter.FeedActivityHolder;
import com.ss.android.article.base.feature.feed.presenter.FeedListState;
import com.ss.android.article.base.feature.feed.presenter.ReportAdTask;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.feedlist.FeedListAdapter;
import com.ss.android.article.base.feature.main.MainFragmentHost;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.EmbeddedAd;
import com.ss.android.article.base.feature.model.FeedTypes;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.sync.ItemUpdateCache;
import com.ss.android.article.base.ui.AnimatedPanel;
import com.ss.android.article.base.ui.CollapseAnimatorListener;
import com.ss.android.article.base.ui.HeightAnimatorUpdateListener;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.article.base.ui.OnVisibilityChangeListener;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.base.utils.AppConfig;
import com.ss.android.common.ad.AdEventLogger;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.model.ItemAction;
import com.ss.android.model.ItemIdentity;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.newmedia.browser.CustomToast;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.share.ShareChannelHandler;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdConfig;
import com.ss.android.ad.action.AdActions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for feed list fragments. Subclasses supply the layout, list category and type, data loading
 * (queryData), the post-refresh hook and the final item-open step. This class keeps the list data,
 * the notice banner, the dislike, undo and favorite flows and the cleanup of stale cells.
 */
public abstract class ArticleListFragment extends BaseFragment implements AbsListView.OnScrollListener, MessageHandler.HandlerCallback, com.handmark.pulltorefresh.library.e.a, AppSettings2.ThemeListener, FeedDataProvider, ItemUpdateCache.GroupListener, FeedActionCallback {
    public static final int MSG_REFRESH_TIPS = 102;
    /**
     * Action codes stored as the notice view's tag by doShowNotify and read back by
     * getNotifyAction. The tap handlers use the code to decide what a tap on the banner text or
     * its cancel control does: 1 opens the advertised item and 2 undoes the last dislike.
     */
    protected static final int NOTIFY_ACTION_ADS_TIP = 1;
    protected static final int NOTIFY_ACTION_DISLIKE = 2;
    protected static final int NOTIFY_ACTION_NONE = 0;
    protected static final boolean SET_ITEM_CLICK_LISTENER = false;
    private static final String TAG = "ArticleListFragment";
    protected ActionMessageHandler batchActionHelper;
    public FeedActivityHolder dislikeDialogManager;
    protected ArticleActionHandler mActionHelper;
    /**
     * Created lazily by setSendActionState. It maps an action flag to a per-cell map of whether
     * that action was sent, and hasSendAction reads it.
     */
    private AppConfig<CellRef> mActionSendRecoder;
    public FeedListAdapter mAdapter;
    public AdActions mAdsAppItem;
    public AppSettings2 mAppData;
    public ActionRecorder mArticleActionHelper;
    public ArticleShareHelper mArticleShareHelper;
    private ItemUpdateCache mCmdHandler;
    public Context mContext;
    protected CellRef mCurrentCellRef;
    protected String mDefaultAds;
    public DetailActionPresenter mDetailHelper;
    public TapFeedbackImageView mDiggAnimationView;
    /**
     * Weak references, so an open popup does not keep the fragment's views alive once the popup is
     * gone.
     */
    protected WeakReference<PopupWindow> mDislikePopRef;
    protected WeakReference<ReasonTipPopup> mDislikePopWindowRef;
    protected TextView mEmptyNotifyView;
    private LoadingFlashView mEmptyView;
    public DislikeDialogHolder mFeedActionDialogManager;
    protected TextView mFootLoading;
    public FooterHolder mFooter;
    protected boolean mLastReadLocalEnable;
    protected View.OnTouchListener mListTouchListener;
    public ListView mListView;
    protected TextView mLoadMore;
    public NetworkMonitor mNetworkMonitor;
    public LoadingOverlay mNoDataView;
    protected LoadingOverlay mNoNetView;
    protected View mNotifyDivider;
    protected View mNotifyView;
    protected View mNotifyViewCancel;
    protected View mNotifyViewCancelLayout;
    protected AnimatedPanel mNotifyViewHelper;
    protected TextView mNotifyViewText;
    protected Animation mPopAnim;
    protected CustomToast mPopupToast;
    public PullToRefreshListView mPullRefreshList;
    protected boolean mRefreshFromDislike;
    public View mRootView;
    protected WriteCommentDialog mShareDialog;
    protected ShareChannelHandler mShareHelper;
    public AccountDataManager mSpipe;
    protected List<CellRef> mStickDatas;
    protected NewListEventSender mUgcEventHelper;
    protected WindowManager mWindowManager;
    private final int mAnimationTime;
    /**
     * Cell that a pending dislike or favorite acts on. handlePopIconClick, handleMoreActionClick
     * and onPanelDislike set it. onDislikeClick reads it and then clears it, and sendDislikeAction
     * and sendDislikeEvent read it while onDislikeClick runs.
     */
    protected CellRef mPendingItem;
    /**
     * Last cell removed by a dislike that showed the undo banner. handleCancelDislike reinserts it
     * and then clears it.
     */
    protected CellRef mLastDislikedItem;
    protected int mPendingIndex;
    protected long mLastLoadMoreTimestamp;
    /**
     * Backing list of cells for the adapter. It is final and mutated in place, so other code
     * holding getData() sees every removal and reinsertion made here.
     */
    public final List<CellRef> mData;
    public final FeedListState mListData;
    public boolean mIsLoading;
    protected boolean mIsPullingToRefresh;
    protected int mReferType;
    /**
     * Bound to the main looper, so the banner auto-hide task runs on the UI thread. onDestroy
     * removes every queued callback and message.
     */
    protected MessageHandler mHandler;
    /**
     * Top offset in pixels that setSelectionFromTop leaves above the row it scrolls to.
     */
    protected int mSectionHeight;
    protected boolean mIsNightMode;
    public View mClickedPopIcon;
    protected int mLastScrollState;
    /**
     * Index of the last clicked position. handleItemClick ignores a repeated click on the same
     * position until a different one is clicked or onResume resets it to -1.
     */
    protected int mLastClickItemIndex;
    protected EventListener mOnReceiveSendEventCallback;
    protected Runnable mHideNotifyTask;
    protected View.OnClickListener mFavorListener;
    protected View.OnClickListener mDislikeListener;
    protected View.OnClickListener mOnCloseDlgListener;
    protected AdapterView.OnItemClickListener mItemClick;
    EventListener mMoreActionCallback;
    PopupControl.PopupPositioner mWindowFocusChangeListener;
    protected PopupControl.DialogHostHolder dislikeBtnClickListener;
    private OnVisibilityChangeListener mOnRemoveAnmatorFinishListener;
    
    /**
     * Builds each listener and callback once, bound to this fragment, so the same instances can be
     * handed to views, dialogs and the handler and later removed by identity, as with
     * mHideNotifyTask.
     */
    public ArticleListFragment() {
        mAnimationTime = 200;
        mPendingItem = null;
        mLastDislikedItem = null;
        mPendingIndex = 0;
        mLastLoadMoreTimestamp = 0L;
        mData = new ArrayList<>();
        mListData = new FeedListState();
        mIsLoading = false;
        mIsPullingToRefresh = false;
        mReferType = 1;
        mHandler = new MessageHandler(Looper.getMainLooper(), this);
        mSectionHeight = 0;
        mIsNightMode = false;
        mClickedPopIcon = null;
        mLastScrollState = 0;
        mLastClickItemIndex = -1;
        mOnReceiveSendEventCallback = new UgcEventCallback(this);
        mHideNotifyTask = new NotifyHideRunnable(this);
        mFavorListener = new FavorClickListener(this);
        mDislikeListener = new DislikeConfirmClickListener(this);
        mOnCloseDlgListener = new NotifyCancelClickListener(this);
        mItemClick = new HeaderOffsetItemClickListener(this);
        mMoreActionCallback = new MoreActionCallback(this);
        mWindowFocusChangeListener = new PopupControl.PopupPositioner(this);
        dislikeBtnClickListener = new PopupControl.DialogHostHolder(this);
        mOnRemoveAnmatorFinishListener = new AdapterItemRemovedCallback(this);
    }
    
    /**
     * Last-read marker shows only when the local flag, the app data flag and the feature setting
     * are all on.
     */
    protected boolean IsLastReadEnable() {
        return mLastReadLocalEnable && mAppData.isLastReadEnabled() && AppSettings2.getInstance().getFeatureSettings().isFeedShowLastReadDocker();
    }
    
    public void addListHeader() {
        
    }
    
    /**
     * Looks for a marker cell of cellType -1. onDislikeClick records the result in
     * mRefreshFromDislike before removing a cell, so refreshListHook can tell that a dislike
     * caused the refresh.
     */
    protected boolean containsHasMoreRefreshCell() {
        if (getData() != null && getData().size() > 0) {
            for (CellRef n : getData()) {
                if (n != null && n.cellType == -1) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public int contextType() {
        return 0;
    }
    
    /**
     * Re-runs pruning through refreshList, which drops cells already flagged as disliked, but only
     * while the fragment's view still exists.
     */
    void deleteDismissedItem() {
        if (isViewValid()) {
            refreshList();
        }
    }
    
    public abstract void doHandleItemClick(int position, CellRef cellRef, View view, boolean viewComment, boolean showWriteCommentDialog);
    
    protected void doHideNotify() {
        doHideNotify(0);
    }
    
    /**
     * Cancels any pending auto-hide first, so the banner is not toggled twice, then slides it
     * through the animated panel.
     */
    protected void doHideNotify(int delay) {
        if (!isViewValid() || mNotifyView == null) {
            return;
        }
        mHandler.removeCallbacks(mHideNotifyTask);
        mNotifyViewHelper.toggleSlideAnimation(mNotifyView);
    }
    
    /**
     * Uses mAppData, which onCreateView sets earlier in the lifecycle. mIsNightMode starts false,
     * so the first tryRefreshTheme in night mode applies the theme. Both dialog holders are
     * process-wide singletons created on first use and shared by every list fragment until
     * onDestroy nulls them.
     */
    protected void doOnActivityCreated() {
        mIsNightMode = false;
        mContext = getActivity();
        mSectionHeight = mContext.getResources().getDimensionPixelSize(R.dimen.de);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mActionHelper = new ArticleActionHandler(mContext);
        batchActionHelper = new ActionMessageHandler(mContext);
        mShareHelper = new ShareChannelHandler(mContext, this, mAppData);
        mNetworkMonitor = new NetworkMonitor(getActivity());
        mSpipe = AccountDataManager.getInstance();
        mCmdHandler = ItemUpdateCache.getInstance(mContext);
        // Registers for group update and delete callbacks (onGroupUpdate, onGroupDeleted).
        // onDestroy removes this listener again.
        mCmdHandler.listeners.add(this);
        mAppData.eventListeners.addListener(this);
        if (DislikeDialogHolder.sInstance == null)
            DislikeDialogHolder.sInstance = new DislikeDialogHolder();
        mFeedActionDialogManager = DislikeDialogHolder.sInstance;
        if (FeedActivityHolder.instance == null)
            FeedActivityHolder.instance = new FeedActivityHolder();
        dislikeDialogManager = FeedActivityHolder.instance;
    }
    
    /**
     * Wires views found in the layout. The AnimatedPanel view is added as a list header and the
     * load-more row as a footer. That header count is why click and child-index maths elsewhere
     * add getHeaderViewsCount.
     */
    protected void doOnViewCreated(View view) {
        View view1;
        LayoutInflater layoutinflater;
        layoutinflater = LayoutInflater.from(getActivity());
        mRootView = view;
        mNotifyView = mRootView.findViewById(R.id.f2);
        mNotifyViewText = (TextView) mNotifyView.findViewById(R.id.f3);
        mNotifyViewCancelLayout = mNotifyView.findViewById(R.id.f4);
        mNotifyDivider = mNotifyView.findViewById(R.id.f5);
        mNotifyViewCancel = mNotifyView.findViewById(R.id.f6);
        mNotifyViewCancelLayout.setOnClickListener(new NotifyCancelClickListener(this));
        mNotifyViewText.setOnClickListener(new NotifyTextClickListener(this));
        mEmptyView = (LoadingFlashView) mRootView.findViewById(R.id.fr);
        mPullRefreshList = (PullToRefreshListView) mRootView.findViewById(R.id.h8);
        // Allows scrolling while a refresh runs, so the list stays usable during a pull.
        mPullRefreshList.setScrollingWhileRefreshingEnabled(true);
        mListView = mPullRefreshList.getRefreshableView();
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mNotifyViewHelper = new AnimatedPanel(mRootView.getContext());
        mListView.addHeaderView(mNotifyViewHelper.getView());
        // Registers the fragment both for list scroll events (onScroll, onScrollStateChanged) and
        // for pull offsets (onViewScrollChanged), which move the banner panel.
        mPullRefreshList.setOnScrollListener(this);
        mPullRefreshList.setOnViewScrollListener(this);
        view1 = layoutinflater.inflate(R.layout.cv, mListView, false);
        mFootLoading = (TextView) view1.findViewById(R.id.b3);
        mLoadMore = (TextView) view1.findViewById(R.id.b0);
        View footerView = view1.findViewById(R.id.rg);
        mFooter = new FooterHolder(footerView);
        // Added with isSelectable false, so tapping the footer row does not count as an item
        // click; load-more goes through FooterHolder instead.
        mListView.addFooterView(view1, null, false);
        mFooter.show();
        // The pinned section header drawing is turned off when the list supports it.
        if (mListView instanceof PinnedHeaderListView)
            ((PinnedHeaderListView) mListView).setDrawPinnedHeader(false);
        return;
    }
    
    /**
     * Shows the banner with either a literal text or a string resource. It returns when neither is
     * given (text null and textId <= 0). The action code goes into the view tag for later taps,
     * and a pending hide is cancelled before a new one is scheduled. Example: showDislikeNotify
     * passes action 2, a string id, autoHide true and 5000 ms, so the banner hides itself after
     * five seconds.
     */
    protected void doShowNotify(int action, String text, int textId, boolean autoHide, long hideDelay, boolean showCancel, int delay) {
        if (!isViewValid() || mNotifyView == null || (text == null && textId <= 0)) {
            return;
        } else {
            mNotifyView.setTag(Integer.valueOf(action));
            mHandler.removeCallbacks(mHideNotifyTask);
            if (null != text) {
                mNotifyViewText.setText(text);
            } else {
                mNotifyViewText.setText(textId);
            }
            UIUtils.setVisibility(mNotifyViewCancelLayout, showCancel ? View.VISIBLE : View.GONE);
            mNotifyViewHelper.animateBothViews(mNotifyView, mNotifyViewText);
            if (autoHide) {
                mHandler.postDelayed(mHideNotifyTask, hideDelay);
            }
        }
        
    }
    
    /**
     * Stores the current time when enabled and 0 when disabled, so a zero means no load-more time
     * is recorded.
     */
    protected void enableLoadMoreTimeStamp(boolean enable) {
        long time;
        if (enable) {
            time = System.currentTimeMillis();
        } else {
            time = 0L;
        }
        mLastLoadMoreTimestamp = time;
    }
    
    /**
     * Builds the event sender once, with the category, concern id and refer type current at that
     * moment. Later calls only update its cell, so those other values stay as they were at first
     * use.
     */
    void ensureUgcEventHelper() {
        if (mUgcEventHelper == null) {
            mUgcEventHelper = new NewListEventSender(getActivity(), mCurrentCellRef, getCategoryName(), getConcernId(), mReferType);
        }
        mUgcEventHelper.cellRef = mCurrentCellRef;
    }
    
    protected void futureResolveData(List<CellRef> list) {
        
    }
    
    @Override
    public String getCategoryName() {
        return null;
    }
    
    protected long getConcernId() {
        return 0;
    }
    
    protected List<CellRef> getData() {
        return mData;
    }

    /**
     * Appends to the caller's list without clearing it, so the caller must pass an empty list to
     * get only this feed's cells.
     */
    @Override
    public void collectCells(List<CellRef> out) {
        out.addAll(mData);
    }
    
    protected String getGoDetailLabel() {
        return null;
    }
    
    public abstract String getListCategory();
    
    protected FeedListState getListData() {
        return mListData;
    }
    
    public abstract int getListType();
    
    /**
     * Returns the action tag set by doShowNotify. It falls back to 0 (NOTIFY_ACTION_NONE) when
     * there is no banner or no Integer tag.
     */
    protected int getNotifyAction() {
        Object obj;
        int action;
        if (mNotifyView != null) {
            obj = mNotifyView.getTag();
        } else {
            obj = null;
        }
        if (obj instanceof Integer) {
            action = Integer.valueOf((Integer)obj).intValue();
        } else {
            action = 0;
        }
        return action;
    }
    
    /**
     * Read by refreshList. While true, articles whose dislike toggle (hasCover) is set are pruned
     * from the list.
     */
    public boolean getRemoveDislikedItem() {
        return true;
    }
    
    public String getSuffixLabel() {
        return null;
    }
    
    public abstract int getViewLayout();
    
    /**
     * For a non-null item it only sends a click event through AdActions.openAdUrl, with no URL
     * arguments. The item's own fields are not read.
     */
    protected void handleAdClick(Context ctx, FeedTypes item) {
        if (item != null)
            AdActions.openAdUrl(ctx, null, null, null, 0, new AdActions.AdClickEvent(mContext, "embeded_ad", "click", 0L, null, 2));
        return;
    }
    
    /**
     * A Boolean argument cannot match the Bundle overload, so this resolves to the varargs
     * handleItemClick, which turns args[0] = true into a ViewComments flag.
     */
    @Override
    public void handleCommentClick(int position, View view) {
        handleItemClick(position, view, Boolean.valueOf(true));
    }
    
    /**
     * Dispatches a click by cell type. Type 1 goes to handleAdClick and type 16 goes to an
     * embedded-ad page. Articles open in the browser, through an open_url deep link or through the
     * subclass. The bundle carries the ViewComments and ShowWriteCommentDialog flags.
     */
    public void handleItemClick(int position, View view, Bundle bundle) {
        if (mLastClickItemIndex != position) {
            mLastClickItemIndex = position;
            boolean needComment = false;
            boolean hasComment = false;
            if (bundle != null) {
                hasComment = bundle.getBoolean("ViewComments");
                needComment = bundle.getBoolean("ShowWriteCommentDialog");
            }
            if (mAdapter != null) {
                // Logs the ad click for ad articles before any branch below can return early.
                checkAdGroupClick(position, hasComment);
                Object obj = mAdapter.resolveItem(position);
                if (obj instanceof CellRef) {
                    CellRef cellRef = (CellRef) obj;
                    // Clearing expireSeconds stops refreshList from treating this cell as expired,
                    // because expiry is only computed when expireSeconds > 0. A clicked ad stays
                    // in the list after returning.
                    if (cellRef.getId() > 0L) {
                        cellRef.expireSeconds = 0L;
                        cellRef.adHasExpire = false;
                    }
                    if (cellRef.cellType == 1) {
                        FeedTypes adAdd = cellRef.adItem;
                        // The ad item is passed on; handleAdClick returns early when it is null.
                        handleAdClick(mContext, adAdd);
                    } else if (cellRef.cellType == 16) {
                        EmbeddedAd adAdd = cellRef.actionAd;
                        if (adAdd != null) {
                            JSONObject jSONObject = new JSONObject();
                            try {
                                if (!android.support.a.a.AppHelpers.isEmpty(adAdd.logExtra)) {
                                    jSONObject.put("log_extra", adAdd.logExtra);
                                }
                                AdEventLogger.logAdEvent(mContext, "embeded_ad", "click", adAdd.adId, 1L, jSONObject, 2);
                            } catch (Exception e) {
                                
                            }
                            // Action type 1 ads also log a feed_call card_show event that reuses
                            // the same log_extra payload.
                            if (adAdd.actionType == 1) {
                                AdEventLogger.logAdEvent(mContext, "feed_call", "card_show", adAdd.adId, adAdd.actionType, jSONObject, 2);
                            }
                            openDetailPage(mContext, adAdd);
                        }
                    } else {
                        if (cellRef.cellType == 0 && cellRef.sourceType == 3) {
                            EmbeddedAd adAdd = cellRef.actionAd;
                            if (adAdd != null && adAdd.isValid()) {
                                JSONObject jSONObject = new JSONObject();
                                try {
                                    if (!android.support.a.a.AppHelpers.isEmpty(adAdd.logExtra)) {
                                        jSONObject.put("log_extra", adAdd.logExtra);
                                    }
                                } catch (Exception e) {
                                    
                                }
                            }
                        }
                        if (cellRef.isArticle()) {
                            Article article = cellRef.article;
                            if (article != null) {
                                // An item id above 0 marks the article as an ad, so its click
                                // tracking URLs are passed to UrlOpener.openInBrowser before
                                // opening.
                                if (cellRef.itemId > 0L) {
                                    UrlOpener.openInBrowser(cellRef.adClickTrackUrls, mContext);
                                }
                                // web articles with group flag 4 open directly in the browser
                                boolean enterDetail = article.isWebArticle() && (article.groupFlags & 4) > 0;
                                if (enterDetail) {
                                    try {
                                        String label = getGoDetailLabel();
                                        // Old and new event logging are gated by separate feature
                                        // flags, so go_detail may be sent in both formats, one or
                                        // none.
                                        if (AppSettings2.getInstance().getFeatureSettings().isAppLogOld()) {
                                            JSONObject eventObj = new JSONObject();
                                            try {
                                                eventObj.put("item_id", article.itemId);
                                                eventObj.put("aggr_type", article.itemType);
                                            } catch (JSONException e) {
                                            }
                                            EventLogger.logEvent(getActivity(), "go_detail", label, article.groupId, cellRef.itemId, eventObj);
                                        }
                                        if (AppSettings2.getInstance().getFeatureSettings().isAppLogNew()) {
                                            sendEventV3("go_detail", article, cellRef);
                                        }
                                        // Opens the article URL in the in-app browser with
                                        // swipe-back and toolbar. The ad id is passed along, and
                                        // the source is used as the title when it is present.
                                        Intent intent = new Intent(mContext, BrowserActivity.class);
                                        intent.putExtra("use_swipe", true);
                                        intent.putExtra("show_toolbar", true);
                                        intent.putExtra("ad_id", cellRef.itemId);
                                        intent.setData(Uri.parse(article.articleUrl));
                                        if (!android.support.a.a.AppHelpers.isEmpty(article.source))
                                            intent.putExtra("title", article.source);
                                        startActivity(intent);
                                    } catch (Exception ex) {
                                        LogUtil.warnWithTag(TAG, "open article for natant_level=4 exception: " + ex);
                                    }
                                } else {
                                    // Bit 0x40000 equals 262144, the value passed again as
                                    // group_flags. An answer-type article (articleType 0) without
                                    // an open URL gets a local answer-detail URL built from its
                                    // group id, and so takes the open_url path below.
                                    boolean freeAnswer = (article.groupFlags & 0x40000) > 0 && article.articleType == 0;
                                    if (freeAnswer && android.support.a.a.AppHelpers.isEmpty(article.openUrl)) {
                                        UrlBuilder answerBuilder = new UrlBuilder("sslocal://wenda_detail");
                                        answerBuilder.addParam("groupid", article.groupId);
                                        answerBuilder.addParam("group_flags", 262144);
                                        article.openUrl = answerBuilder.build();
                                    }
                                    JSONObject jSONObject = new JSONObject();
                                    try {
                                        if (!android.support.a.a.AppHelpers.isEmpty(cellRef.logExtra))
                                            jSONObject.put("log_extra", cellRef.logExtra);
                                    } catch (Exception e) {
                                        
                                    }
                                    // With an open URL, the URL gets enterfrom_answerid and any
                                    // label suffix. A __back_url__ placeholder is replaced by the
                                    // back URL carrying the ad id and log_extra. Only a successful
                                    // tryOpenApp returns here. Otherwise open_url_h5 is logged for
                                    // ads, open_url_fail is logged, and control still reaches
                                    // doHandleItemClick.
                                    if (!android.support.a.a.AppHelpers.isEmpty(article.openUrl)) {
                                        // canCallSDKSuccess returns false, so this early return is
                                        // not taken and the URL path below always runs.
                                        boolean handleJDSDK = canCallSDKSuccess(cellRef);
                                        if (handleJDSDK)
                                            return;
                                        UrlBuilder urlBuilder = new UrlBuilder(article.openUrl);
                                        urlBuilder.addParam("enterfrom_answerid", article.groupId);
                                        article.openUrl = urlBuilder.build();
                                        String url = UrlHelper.buildUrl(article.openUrl);
                                        try {
                                            String labelSuffix = getSuffixLabel();
                                            if (!android.support.a.a.AppHelpers.isEmpty(labelSuffix))
                                                url = android.support.a.a.AppHelpers.appendLabel(url, labelSuffix);
                                            if (url.contains("__back_url__")) {
                                                UrlBuilder backUrl = new UrlBuilder(SplashAdConfig.BACK_URL);
                                                backUrl.addParam("adId", cellRef.itemId);
                                                backUrl.addParam("log_extra", cellRef.logExtra);
                                                url = url.replace("__back_url__", backUrl.build());
                                            }
                                            if (UrlOpener.tryOpenApp(getActivity(), url)) {
                                                EventLogger.logEvent(mContext, "embeded_ad", "open_url_success", cellRef.itemId, 1L, jSONObject);
                                                if (cellRef.itemId > 0L) {
                                                    AdEventLogger.logAdEvent(mContext, "embeded_ad", "open_url_app", cellRef.itemId, 1L, jSONObject, 2);
                                                }
                                                return;
                                            }
                                            
                                            if (cellRef.itemId > 0L) {
                                                AdEventLogger.logAdEvent(mContext, "embeded_ad", "open_url_h5", cellRef.itemId, 1L, jSONObject, 2);
                                            }
                                        } catch (Exception e) {
                                            LogUtil.warnWithTag(TAG, "open article with open_url " + article.openUrl + " " + e);
                                        }
                                        EventLogger.logEvent(mContext, "embeded_ad", "open_url_fail", cellRef.itemId, 1L, jSONObject);
                                    } else if (cellRef.itemId > 0L) {
                                        EventLogger.logEvent(mContext, "embeded_ad", "open_url_h5", cellRef.itemId, 1L, jSONObject);
                                    }
                                    // The comment list is only requested for plain article cells
                                    // (cell type 0). The write-comment flag is passed through
                                    // unchanged.
                                    boolean viewComments = article.getCellType() == 0 && hasComment;
                                    doHandleItemClick(position, cellRef, view, viewComments, needComment);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Unpacks args[0] as ViewComments and an optional args[1] as ShowWriteCommentDialog into a
     * Bundle. If args[0] is not a Boolean, the exception is logged and the click proceeds with a
     * null bundle, which is a plain open. The repeated-position check is applied here as well as
     * in the Bundle overload.
     */
    @Override
    public void handleItemClick(int position, View view, Object... args) {
        boolean needComment = false;
        if (mLastClickItemIndex != position) {
            Bundle bundle;
            if (args != null && args.length > 0) {
                bundle = null;
                try {
                    boolean hasComment = ((Boolean) args[0]).booleanValue();
                    if (args.length > 1) {
                        needComment = ((Boolean) args[1]).booleanValue();
                    }
                    bundle = new Bundle();
                    bundle.putBoolean("ViewComments", hasComment);
                    bundle.putBoolean("ShowWriteCommentDialog", needComment);
                } catch (Exception e) {
                    LogUtil.logThrowable(e);
                }
            } else {
                bundle = null;
            }
            handleItemClick(position, view, bundle);
        }
        return;
    }
    
    /**
     * Opens the more-actions dialog for a cell with a non-empty actionList. Any dialog already
     * held by the shared holder is dismissed first, so only one is open. The cell becomes both the
     * pending and the current cell for the callbacks that follow.
     */
    @Override
    public void handleMoreActionClick(int position, View view, Object... args) {
        CellRef cellRef;
        Object obj;
        if (mAdapter == null || mFeedActionDialogManager == null) {
            return;
        }
        cellRef = null;
        obj = mAdapter.getItemOrNull(position);
        if (obj instanceof CellRef) {
            cellRef = (CellRef) obj;
        }
        if (cellRef == null) {
            return;
        }
        List<JsonCacheable> actionList = cellRef.actionList;
        if (actionList == null || actionList.size() == 0) {
            return;
        }
        mPendingItem = cellRef;
        mCurrentCellRef = cellRef;
        mClickedPopIcon = view;
        int[] absolute_location = new int[2];
        view.getLocationOnScreen(absolute_location);
        // Right margin that aligns the dialog with the icon's right edge. Example: screen width
        // 1080, icon at x = 980 and 60 wide gives 1080 - 60 - 980 = 40 px. That margin is applied
        // to both the dialog content and its anchor view.
        int w = UIUtils.getScreenWidth(getActivity()) - view.getWidth() - absolute_location[0];
        mFeedActionDialogManager.count = w;
        DislikeDialogHolder dialogHolder = mFeedActionDialogManager;
        FragmentActivity activity = getActivity();
        EventListener moreActionCallback = mMoreActionCallback;
        PopupControl.PopupPositioner focusChangeListener = mWindowFocusChangeListener;
        if (dialogHolder.dialogRef != null && dialogHolder.dialogRef.get() != null) {
            dialogHolder.dialogRef.get().dismiss();
        }
        FeedDislikeDialog dialog = new FeedDislikeDialog(activity, cellRef, moreActionCallback);
        dialog.popupPositioner = focusChangeListener;
        int rightMargin = dialogHolder.count;
        if (dialog.contentLayout != null && dialog.contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) dialog.contentLayout.getLayoutParams()).setMargins(0, 0, rightMargin, 0);
        }
        if (dialog.anchorView != null && dialog.anchorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) dialog.anchorView.getLayoutParams()).setMargins(0, 0, rightMargin, 0);
        }
        dialogHolder.dialogRef = new WeakReference<>(dialog);
        dialog.show();
        // Cancels the banner auto-hide while the dialog is open. The click is then reported
        // through the lazily built event sender.
        mHandler.removeCallbacks(mHideNotifyTask);
        ensureUgcEventHelper();
        mUgcEventHelper.sendEvent("click_more");
        return;
    }
    
    @Override
    public void handleMsg(Message msg) {
    }
    
    /**
     * Handles a tap on a cell's dislike icon. The cell and its position become pending. Cells with
     * filter words open the reason dialog, and cells without them get the small confirm popup from
     * showDislikePopWindow.
     */
    @Override
    public void handlePopIconClick(int position, View view, int type) {
        CellRef cellRef;
        Object obj;
        if (mAdapter == null || dislikeDialogManager == null) {
            return;
        }
        cellRef = null;
        obj = mAdapter.getItemOrNull(position);
        if (obj instanceof CellRef) {
            cellRef = (CellRef) obj;
        }
        if (cellRef == null) {
            return;
        }
        mPendingItem = cellRef;
        mPendingIndex = position;
        // Type 0 needs an article with a positive group id. Ad types 1, 9, 10, 16 and 30 need a
        // positive item id. Type 44 is removed from the list at once with no dialog. Any other
        // type continues.
        switch (type) {
            case 0:
                if (cellRef.article == null || cellRef.article.groupId <= 0L)
                    return;
                break;
            case 1:
            case 9:
            case 10:
            case 16:
            case 30:
                if (cellRef == null || cellRef.itemId <= 0L)
                    return;
                break;
            case 44:
                getData().remove(mPendingItem);
                refreshList();
                return;
            default:
                break;
        }
        mClickedPopIcon = view;
        List<KeyValueFlag> filterWords = cellRef.filterWords;
        boolean hasFilterWords = cellRef.filterWords.size() != 0;
        // Any reason dialog already held by the shared holder is dismissed before the new one is
        // shown. The dialog gets the current night-mode flag, the popup positioner as dismiss
        // listener and the shared button handler.
        if (hasFilterWords && dislikeDialogManager != null) {
            FeedActivityHolder dialogHolder = dislikeDialogManager;
            FragmentActivity activity = getActivity();
            boolean nightMode = mIsNightMode;
            PopupControl.PopupPositioner focusChangeListener = mWindowFocusChangeListener;
            PopupControl.DialogHostHolder btnClickListener = dislikeBtnClickListener;
            String categoryName = getCategoryName();
            if (view != null && cellRef != null && activity != null && focusChangeListener != null && btnClickListener != null) {
                if (dialogHolder.dialogRef != null && dialogHolder.dialogRef.get() != null) {
                    dialogHolder.dialogRef.get().dismiss();
                }
                Object dialogState = DislikeDialog.selectedTags;
                view.getId();
                DislikeDialog dialog = new DislikeDialog(activity, cellRef, categoryName);
                dialog.setNightMode(nightMode);
                dialog.dismissListener = focusChangeListener;
                dialog.clickHandler = btnClickListener;
                dialogHolder.dialogRef = new WeakReference<>(dialog);
                dialog.show();
            }
            mHandler.removeCallbacks(mHideNotifyTask);
        } else {
            showDislikePopWindow(view);
        }
        return;
    }
    
    /**
     * Looks up the value stored by setSendActionState for this flag and cell. It returns false
     * when nothing was recorded for either the flag or the cell.
     */
    @Override
    public boolean hasSendAction(int flag, CellRef ref) {
        boolean result = false;
        if (mActionSendRecoder != null) {
            AppConfig<CellRef> config = mActionSendRecoder;
            if (config.records != null) {
                HashMap<CellRef, Boolean> map = config.records.get(flag);
                if (map != null) {
                    Boolean value = map.get(ref);
                    if (value != null) {
                        return value;
                    }
                }
            }
        }
        return result;
    }
    
    public void hideNoDataView() {
        UIUtils.setVisibility(mNoDataView, View.GONE);
    }
    
    public void hideNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public boolean isPrimaryPage() {
        return true;
    }
    
    /**
     * Needs mAdapter, which subclasses assign; this class does not create it.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * The superclass runs first, then this fragment's setup, so doOnActivityCreated sees a fully
     * attached activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        superOnActivityCreated(savedInstanceState);
        doOnActivityCreated();
    }
    
    /**
     * Results are forwarded only while the view exists, so a result arriving after the view is
     * torn down is ignored.
     */
    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        if (isViewValid()) {
            super.onActivityResult(request, result, intent);
        }
    }
    
    /**
     * Removes every cell whose id equals the deleted ad id and releases each through mAppData. It
     * refreshes at the saved offset only if something was removed and the fragment is active. Ids
     * of 0 or below are ignored.
     */
    @Override
    public void onAdDeleted(long adId) {
        if (adId > 0L && getData() != null && !getData().isEmpty()) {
            Iterator<CellRef> it = getData().iterator();
            boolean needUpdate = false;
            do {
                if (!it.hasNext()) {
                    break;
                }
                CellRef cellRef = it.next();
                if (cellRef != null && cellRef.getId() > 0L && cellRef.getId() == adId) {
                    it.remove();
                    mAppData.releaseAd(cellRef);
                    needUpdate = true;
                }
            } while (true);
            if (mAdapter != null && needUpdate && isActive()) {
                refreshList(mListData.offset, true);
            }
        }
    }
    
    protected void onCategoryEvent(String tag) {
        onCategoryEvent(tag, true);
    }
    
    /**
     * Both forms end in the subclass's onEvent with the tag alone.
     */
    protected void onCategoryEvent(String tag, boolean logCellType) {
        onEvent(tag);
    }
    
    /**
     * Only the dislike banner's cancel control does anything; it restores the last disliked cell.
     */
    protected void onClickNotifyCancel(int action) {
        if (!isViewValid()) {
            return;
        }
        switch (action) {
            case NOTIFY_ACTION_DISLIKE:
                handleCancelDislike();
                break;
            default:
                break;
        }
    }
    
    /**
     * A tap on an ad tip banner opens the advertised item when UrlOpener.isAppInstalled reports
     * false and logs tips_click. The item is then cleared, so a second tap on the same banner does
     * nothing.
     */
    protected void onClickNotifyText(int action) {
        if (!isViewValid()) {
            return;
        }
        FragmentActivity ctx = getActivity();
        switch (action) {
            case NOTIFY_ACTION_ADS_TIP:
                if (ctx != null && mAdsAppItem != null) {
                    boolean open = UrlOpener.isAppInstalled(ctx, mAdsAppItem.packageName, mAdsAppItem.openUrl);
                    if (!open) {
                        mAdsAppItem.open(ctx);
                    }
                    EventLogger.logEvent(ctx, "notify", "tips_click", mAdsAppItem.id, 0L);
                }
                mAdsAppItem = null;
                break;
            default:
                break;
        }
    }
    
    /**
     * Sets mAppData before any later lifecycle step needs it. The layout is wrapped in a
     * FrameLayout, so getView() is the wrapper that the no-data and no-network overlays are
     * attached to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAppData = AppSettings2.getInstance();
        return wrap(inflater.inflate(getViewLayout(), container, false));
    }
    
    /**
     * Recolors the banner, footer, pull header and any overlays. The banner and footer views are
     * used without null checks, so this must run after doOnViewCreated; tryRefreshTheme calls it
     * only while the view is valid.
     */
    public void onDayNightThemeChanged(Resources res, boolean night) {
        if (mNotifyDivider != null) {
            UIUtils.setBackgroundColorRes(mNotifyDivider, res, R.color.ks);
        }
        UIUtils.setBackgroundColorRes(mNotifyView, res, R.color.kq);
        mNotifyViewText.setTextColor(res.getColor(R.color.ko));
        mNotifyViewCancel.setBackgroundResource(R.drawable.o4);
        mFootLoading.setTextColor(res.getColor(R.color.jy));
        mPullRefreshList.getLoadingLayoutProxy().setTextColor(res.getColor(R.color.c3));
        mPullRefreshList.getLoadingLayoutProxy().setTheme(night);
        if (mNoNetView != null) {
            mNoNetView.refresh();
        }
        if (mNoDataView != null) {
            mNoDataView.refresh();
        }
    }
    
    /**
     * Clears the main feed only if it still points here, so a newer feed is not unset. Nulling the
     * shared dialog holders makes the next fragment create new ones. Removing all handler work
     * stops a queued banner hide from touching torn-down views.
     */
    @Override
    public void onDestroy() {
        if (com.ss.android.article.base.app.AppData.getInstance().getMainFeed() == this) {
            com.ss.android.article.base.app.AppData.getInstance().setMainFeed(null);
        }
        if (mPopupToast != null)
            mPopupToast.dismiss();
        if (mNetworkMonitor != null)
            mNetworkMonitor.unregister();
        mShareDialog = null;
        mShareHelper = null;
        if (mCmdHandler != null)
            mCmdHandler.listeners.remove(this);
        if (dislikeDialogManager != null) {
            FeedActivityHolder dialogHolder = dislikeDialogManager;
            FeedActivityHolder.instance = null;
            dialogHolder.dialogRef = null;
        }
        if (mFeedActionDialogManager != null)
            DislikeDialogHolder.sInstance = null;
        mHandler.removeCallbacksAndMessages(null);
        if (mNotifyViewHelper != null)
            mNotifyViewHelper.cancelAnimation();
        super.onDestroy();
    }
    
    /**
     * Toggles the pending cell's dislike state and reports it. For articles the toggle is
     * article.hasCover, and for ad types 1, 9, 10, 16 and 30 it is isLocal. The first call marks
     * the cell disliked and a second call clears the mark. Only a newly disliked cell is logged,
     * shown in the undo banner and removed, by animation when visible and directly otherwise.
     */
    public void onDislikeClick(boolean needToast) {
        if (mPendingItem != null) {
            onVideoDislike();
            boolean handled = false;
            int type = mPendingItem.cellType;
            if (mCurrentCellRef != null) {
                mCurrentCellRef.hasFilterWords();
            }
            boolean local;
            Article article;
            if (type == 0) {
                article = mPendingItem.article;
                if (article == null)
                    return;
                article.hasCover = !article.hasCover;
                local = article.hasCover;
            } else if (type != 10 && type != 1 && type != 30 && type != 9 && type != 16) {
                local = false;
                article = null;
            } else {
                mPendingItem.isLocal = !mPendingItem.isLocal;
                local = mPendingItem.isLocal;
                long ad_id = mPendingItem.itemId;
                onCategoryEvent("dislike_menu", false);
                // Ad dislikes start a report task and log confirm_with_reason. Download ads (type
                // 10) and call ads (type 16) also log their own dislike events.
                ReportAdTask task = new ReportAdTask(mContext, ad_id, "dislike");
                task.start();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("log_extra", mPendingItem.logExtra);
                } catch (JSONException e) {
                    
                }
                AdEventLogger.logAdEvent(mContext, "dislike", "confirm_with_reason", ad_id, 0L, jsonObj, 2);
                
                if (type == 10) {
                    AdEventLogger.logAdEvent(mContext, "feed_download_ad", "dislike", ad_id, 0L, jsonObj, 2);
                } else if (type == 16 && mPendingItem.actionAd != null) {
                    AdEventLogger.logAdEvent(mContext, "feed_call", "dislike", ad_id, mPendingItem.actionAd.actionType, jsonObj, 2);
                }
                article = null;
            }
            // Runs before removal because it reads mPendingItem, which must still point at the
            // disliked cell.
            sendDislikeAction();
            if (local) {
                // For ad cells, article is null here, so sendDislikeEvent logs nothing for them.
                sendDislikeEvent(mPendingItem, article);
                if (needToast)
                    showDislikeNotify(mPendingItem);
                
                FeedListAdapter adapter = mAdapter;
                CellRef item = mPendingItem;
                int index = adapter.items.indexOf(item);
                int start = mListView.getFirstVisiblePosition();
                int end = mListView.getLastVisiblePosition();
                boolean shouldRemove = true;
                // 如果条目可见，则执行动画，否则直接remove
                if (index >= 0 && index >= start && index <= end) {
                    // Converts an adapter index to a child index. Example: index 5, first visible
                    // position 3 and one header give child 5 - 3 + 1 = 3. The height animates to 1
                    // px over 200 ms, and the removal callback built in the constructor is handed
                    // the finished animation.
                    int childIndex = index - start + mListView.getHeaderViewsCount();
                    if (childIndex >= 0 && childIndex < mListView.getChildCount()) {
                        shouldRemove = false;
                        handled = true;
                        final View child = mListView.getChildAt(childIndex);
                        int height = child.getHeight();
                        ValueAnimator animator = ValueAnimator.ofInt(height, 1).setDuration(200L);
                        animator.addListener(new CollapseAnimatorListener(child, mOnRemoveAnmatorFinishListener));
                        animator.addUpdateListener(new HeightAnimatorUpdateListener(child));
                        animator.start();
                        // The running animator is stored by row view in the adapter's map.
                        mAdapter.viewAnimators.put(child, animator);
                    }
                }
                if (shouldRemove) {
                    // Records whether a refresh marker cell exists before the removal, so
                    // refreshListHook can see that a dislike caused this refresh. refreshList
                    // resets the flag afterwards.
                    mRefreshFromDislike = containsHasMoreRefreshCell();
                    getData().remove(mPendingItem);
                    refreshList();
                    handled = true;
                }
            }
            // Reached when the toggle cleared a dislike, or when nothing was removed, so the row
            // is redrawn in its new state.
            if (!handled && mAdapter != null)
                mAdapter.notifyDataSetChanged();
            final ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(mContext);
            // Feed cell types also get a local dislike record keyed by cell id and key.
            if (dbHelper != null && CellRef.isFeedType(type)) {
                dbHelper.insertDislikeRecord(type, mPendingItem.cellId, mPendingItem.cellKey);
            }
            // Cleared last, because every step above reads the pending cell.
            mPendingItem = null;
        }
    }
    
    public abstract void onEvent(String event);
    
    public abstract void onEvent(String event, ItemIdentity itemidentity);
    
    /**
     * Uses article.banned as the favorite flag and toggles it. Favoriting gives action 4,
     * repinCount + 1 and a toast. Unfavoriting gives action 5 and repinCount - 1, clamped at 0 so
     * it cannot go negative. mPendingItem is read but not cleared here.
     */
    protected void onFavorClick() {
        if (mPendingItem != null) {
            com.ss.android.model.Article article = mPendingItem.article;
            long id = mPendingItem.itemId;
            article.banned = !article.banned;
            int action;
            if (article.banned) {
                onCategoryEvent("favorite_menu", false);
            } else {
                onCategoryEvent("unfavorite_menu", false);
            }
            AppSettings2.isNightMode();
            if (article.banned) {
                action = 4;
                article.repinCount++;
                showToast(R.drawable.kw, R.string.r8);
            } else {
                action = 5;
                article.repinCount--;
                
                if (article.repinCount < 0)
                    article.repinCount = 0;
                showToast(0, R.string.rp);
            }
            mAppData.lastFavorTime = System.currentTimeMillis();
            
            List<Platform> authorizedPlatforms = mSpipe.getAuthorizedPlatforms();
            
            if (article.banned) {
                // When share-on-favorite is on and platforms are authorized, the action is
                // recorded together with those platforms. Otherwise it is recorded alone and the
                // share helper's own settings decide whether to share or show the forward dialog.
                if (mAppData.shareWhenFavor && !authorizedPlatforms.isEmpty()) {
                    mActionHelper.recordActionWithItems(action, article, id, authorizedPlatforms);
                } else {
                    mActionHelper.recordActionAt(action, article, id);
                    ShareChannelHandler shareHelper = mShareHelper;
                    if (article != null && article.banned) {
                        if (((MediaAppData) shareHelper.shareSettings).shareWhenFavor) {
                            EventLogger.logEvent(shareHelper.context, "xiangping", "favorite_forward");
                            if (shareHelper.accountManager.hasAuthorizedPlatform()) {
                                shareHelper.shareToChannels(article, id);
                            } else {
                                shareHelper.showForwardDialog(article, id);
                            }
                        } else if (!((MediaAppData) shareHelper.shareSettings).shareWhenFavorShowed) {
                            // remember that the share prompt was shown once
                            MediaAppData appData = (MediaAppData) shareHelper.shareSettings;
                            Context context = shareHelper.context;
                            appData.shareWhenFavorShowed = true;
                            // The shown flag is saved in the app_setting preferences, so the
                            // forward prompt appears at most once unless that preference is
                            // cleared.
                            SharedPreferences.Editor editor = context.getSharedPreferences("app_setting", 0).edit();
                            editor.putBoolean("share_when_favor_showed", appData.shareWhenFavorShowed);
                            PrefsEditorHelper.apply(editor);
                            shareHelper.showForwardDialog(article, id);
                        }
                    }
                }
            } else {
                mActionHelper.recordActionAt(action, article, id);
            }
            
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Marks matching articles hidden instead of removing them. refreshList then prunes hidden
     * articles as part of its normal pass, and only runs when something changed and the fragment
     * is active.
     */
    @Override
    public void onGroupDeleted(com.ss.android.model.BaseItem article) {
        if (article != null && article.groupId > 0L && getData() != null && !getData().isEmpty()) {
            Iterator<CellRef> it = getData().iterator();
            boolean needUpdate = false;
            do {
                if (!it.hasNext()) {
                    break;
                }
                CellRef cellRef = it.next();
                Article article1;
                if (cellRef != null && cellRef.cellType == 0) {
                    article1 = cellRef.article;
                    if (article1 != null && !article1.hidden && article1.groupId == article.groupId) {
                        article1.hidden = true;
                        needUpdate = true;
                    }
                }
            } while (true);
            if (mAdapter != null && needUpdate && isActive()) {
                refreshList(mListData.offset, true);
            }
        }
    }
    
    /**
     * Copies the updated fields into the list's own article instance when it is a different
     * object. The scan stops at the first match, so hasHidden only reflects cells before it. The
     * refresh passes hasHidden as dataChange, so a plain content update just rebinds rows.
     */
    @Override
    public void onGroupUpdate(com.ss.android.model.BaseItem article) {
        if (article != null && (article instanceof Article)) {
            Article article1 = (Article) article;
            long groupId = article1.groupId;
            if (groupId > 0L && getData() != null && !getData().isEmpty()) {
                boolean found = false;
                boolean hasHidden = false;
                for (int i = 0; i < getData().size(); i++) {
                    CellRef cellRef = getData().get(i);
                    if (cellRef != null && cellRef.cellType == 0) {
                        Article article2 = cellRef.article;
                        if (article2 != null) {
                            if (article2.groupId == groupId) {
                                if (article2 != article1)
                                    article2.copyFrom(article1);
                                found = true;
                                break;
                            }
                            if (article2.hidden) {
                                hasHidden = true;
                            }
                        }
                    }
                }
                
                if (!found && !hasHidden || !isActive()) {
                    return;
                } else {
                    refreshList(mListData.offset, hasHidden);
                }
            } else {
                return;
            }
        }
    }
    
    /**
     * Reached from FooterHolder.onLoadMore. Loading is delegated to the subclass's queryData.
     */
    protected void onLoadMoreClick() {
        queryData();
    }
    
    /**
     * Clears mPendingItem first, so onDislikeClick only acts if this scan picks a panel cell
     * (isType25 and not yet local). A matched cell is marked dismissed and local before the shared
     * dislike path runs.
     */
    @Override
    public void onPanelDislike(long id, boolean needToast) {
        if (!isViewValid() || id <= 0L || getData() == null || getData().isEmpty())
            return;
        mPendingItem = null;
        boolean needUpdate = false;
        Iterator<CellRef> it = getData().iterator();
        do {
            if (!it.hasNext())
                break;
            CellRef cellRef = it.next();
            if (cellRef != null && cellRef.isType25() && !cellRef.isLocal) {
                PanelItem ad = cellRef.tabInfo;
                if (ad != null && !ad.dismissed && 0L == id) {
                    ad.dismissed = true;
                    cellRef.isLocal = true;
                    mPendingItem = cellRef;
                    needUpdate = true;
                    break;
                }
            }
        } while (true);
        if (mAdapter != null && needUpdate)
            onDislikeClick(needToast);
    }
    
    /**
     * Uses the same scan as onPanelDislike but changes nothing. It only refreshes at the saved
     * offset when a panel cell qualifies and the fragment is active.
     */
    @Override
    public void onPanelRefresh(long id) {
        if (!isViewValid() || id <= 0L || getData() == null || getData().isEmpty()) {
            return;
        } else {
            boolean needUpdate = false;
            Iterator<CellRef> it = getData().iterator();
            CellRef cellRef;
            do {
                if (!it.hasNext()) {
                    break;
                }
                cellRef = it.next();
                if (cellRef != null && cellRef.isType25() && !cellRef.isLocal) {
                    PanelItem ad = cellRef.tabInfo;
                    if (ad != null && !ad.dismissed && 0L == id) {
                        needUpdate = true;
                    }
                }
            } while (true);
            if (mAdapter != null && needUpdate && isActive()) {
                refreshList(mListData.offset, true);
            }
        }
    }
    
    @Override
    public void onResume() {
        // Resetting the click guard lets the user open the same item again after coming back.
        mLastClickItemIndex = -1;
        // The shown feed is the one detail pages read their neighbours from.
        com.ss.android.article.base.app.AppData.getInstance().setMainFeed(this);
        if (mNetworkMonitor != null) {
            mNetworkMonitor.register();
        }
        super.onResume();
        // Runs after super.onResume, so a night-mode change made while away is applied when the
        // fragment returns.
        tryRefreshTheme();
    }
    
    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
        // Passes the first visible position to the hosting activity when it implements
        // MainFragmentHost.
        if ((this.mContext instanceof MainFragmentHost)) {
            ((MainFragmentHost) this.mContext).onListScroll(paramInt1);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mLastScrollState = scrollState;
        // Any scroll that is not idle (state 0) hides a visible banner at once, unless the banner
        // shows its cancel control, which stays so it can still be tapped.
        if ((scrollState != 0) && (mNotifyView != null) && (mNotifyViewCancelLayout != null) && (mNotifyView.getVisibility() == View.VISIBLE) && (mNotifyViewCancelLayout.getVisibility() != View.VISIBLE)) {
            this.mHideNotifyTask.run();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (mNoNetView != null) {
            mNoNetView.clearAnimation();
        }
        if (mNotifyViewHelper != null) {
            // Resets the panel offset and hides the banner, so the fragment does not come back
            // with a half-animated banner.
            UIUtils.setOffset(mNotifyViewHelper.getView(), -3, 0);
            UIUtils.setVisibility(mNotifyView, View.GONE);
            UIUtils.setVisibility(mNotifyViewHelper.getView(), View.GONE);
        }
    }
    
    protected void onVideoDislike() {
        
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        superOnViewCreated(view, savedInstanceState);
        doOnViewCreated(view);
    }
    
    @Override
    public void onViewScrollChanged(int ox, int oy, int ax, int ay) {
        // Passes pull offsets to the banner panel so it follows the list during a pull.
        if (mNotifyViewHelper != null) {
            mNotifyViewHelper.onPullScroll(mPullRefreshList, oy, ay);
        }
    }
    
    /**
     * Only URLs that UiUtils.isHttpUrl accepts are opened, in the in-app browser; any other URL is
     * ignored. When app ads are enabled, download details and ad ids are added, so the browser
     * page can offer the app download.
     */
    public void openDetailPage(Context context, EmbeddedAd adAdd) {
        if (context == null || adAdd == null)
            return;
        if (UiUtils.isHttpUrl(adAdd.openUrl)) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.setData(Uri.parse(adAdd.openUrl));
            if (!android.support.a.a.AppHelpers.isEmpty(adAdd.title)) {
                intent.putExtra("title", adAdd.title);
            }
            boolean isFromAppAd = AppSettings2.getInstance().isAppAdEnabled();
            if (isFromAppAd) {
                intent.putExtra("bundle_is_from_app_ad", true);
                intent.putExtra("bundle_app_ad_from", 1);
                intent.putExtra("bundle_download_url", adAdd.downloadUrl);
                intent.putExtra("bundle_download_app_name", adAdd.appName);
                intent.putExtra("bundle_download_app_extra", String.valueOf(adAdd.adId));
                intent.putExtra("bundle_download_app_log_extra", adAdd.logExtra);
            }
            intent.putExtra("use_swipe", true);
            context.startActivity(intent);
        }
    }
    
    public abstract void queryData();
    
    /**
     * Refreshes with no position to track (-1) and with dataChange true, so the adapter is given
     * the whole list.
     */
    public final int refreshList() {
        return refreshList(-1, true);
    }
    
    protected final int refreshList(int position) {
        return refreshList(position, true);
    }
    
    /**
     * Prunes getData() in place, updates the adapter and the empty-state views, and returns the
     * new index of the cell at position. If nothing was removed, or that cell was removed itself,
     * position is returned unchanged. Example: position 4 with two earlier cells pruned returns 2.
     */
    public final int refreshList(int position, boolean dataChange) {
        boolean checkStickTops = false;
        boolean removeSelf;
        CellRef cellRef;
        CellRef needToRemoveRef;
        int postionPolyfline = position;
        if (getData() == null)
            return postionPolyfline;
        // When the data is not changing, current rows are tagged so the adapter's rebinding can
        // tell they are reused.
        if (!dataChange) {
            setItemViewReuseTag();
        }
        if (position >= 0 && position < getData().size()) {
            cellRef = getData().get(position);
        } else {
            cellRef = null;
        }
        removeSelf = getRemoveDislikedItem();
        Iterator<CellRef> it = getData().iterator();
        // drop hidden, disliked, installed and expired cells
        do {
            if (!it.hasNext())
                break;
            needToRemoveRef = it.next();
            if (needToRemoveRef != null) {
                boolean removeFlag = false;
                // Article cells go when hidden, or when disliked (hasCover) while
                // getRemoveDislikedItem is true. Download ads go when disliked or when their app
                // is installed. Ad types 1, 9, 16 and 30 go when disliked.
                if (needToRemoveRef.cellType == 0) {
                    if (needToRemoveRef.isArticle() && needToRemoveRef.article != null && (needToRemoveRef.article.hidden || removeSelf && needToRemoveRef.article.hasCover)) {
                        it.remove();
                        removeFlag = true;
                    }
                } else if (needToRemoveRef.cellType == 10) {
                    if (needToRemoveRef.isLocal) {
                        it.remove();
                        removeFlag = true;
                    } else {
                        VideoItem adItem = needToRemoveRef.appAd;
                        if (adItem != null && adItem.isInstalled(mContext)) {
                            it.remove();
                            removeFlag = true;
                        }
                    }
                } else if (needToRemoveRef.cellType == 1 || needToRemoveRef.cellType == 9 || needToRemoveRef.cellType == 16 || needToRemoveRef.cellType == 30) {
                    if (needToRemoveRef.isLocal) {
                        it.remove();
                        removeFlag = true;
                    }
                }
                // Expiry applies only to cells with a positive id and expireSeconds > 0, with
                // fetch time and expiry both in seconds. Example: fetched at 1000 with expire 600,
                // the cell expires once the current time passes 1600 s. An expired cell not
                // already removed is removed and released.
                long id = needToRemoveRef.getId();
                boolean z = false;
                if (id > 0L) {
                    long expireSeconds = needToRemoveRef.expireSeconds;
                    z = false;
                    if (expireSeconds > 0L) {
                        long adFetchTime = needToRemoveRef.adFetchTime;
                        z = false;
                        if (adFetchTime >= 0L) {
                            z = needToRemoveRef.adFetchTime + needToRemoveRef.expireSeconds < System.currentTimeMillis() / 1000L;
                        }
                    }
                }
                needToRemoveRef.adHasExpire = z;
                if (!removeFlag && needToRemoveRef.adHasExpire) {
                    it.remove();
                    removeFlag = true;
                    mAppData.releaseAd(needToRemoveRef);
                }
                if (!checkStickTops && removeFlag)
                    checkStickTops = true;
            }
        } while (true);
        // Any removal forces a full replaceItems, and the tracked cell's new index becomes the
        // return value.
        if (checkStickTops) {
            dataChange = true;
            if (cellRef != null) {
                int index = getData().indexOf(cellRef);
                if (index >= 0)
                    postionPolyfline = index;
            }
        }
        if (mAdapter != null) {
            // The subclass hook sees the pruned list before the adapter does.
            futureResolveData(getData());
            if (dataChange)
                mAdapter.replaceItems(getData());
            else
                mAdapter.notifyDataSetChanged();
        }
        refreshListHook();
        // Reset after refreshListHook, so the hook can still read whether a dislike caused this
        // refresh.
        mRefreshFromDislike = false;
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE && getData().size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        }
        
        // The no-network view appears only when the list is empty and the network is unavailable;
        // any cells or a working network hide it.
        if (!getData().isEmpty() || NetworkUtils.isNetworkAvailable(getActivity())) {
            hideNoNetView();
        } else {
            showNoNetView();
        }
        return postionPolyfline;
    }
    
    public abstract void refreshListHook();
    
    /**
     * Builds a v3 event from the go-detail label. A label starting with click_ other than
     * click_headline becomes enter_from click_category, and any other label is used as is.
     * category_name comes from the private label parser. Example: click_tech gives click_category
     * and tech; click_headline gives click_headline and __all__.
     */
    public void sendEventV3(String tag, Article article, CellRef cellRef) {
        if (article != null && cellRef != null) {
            String goDetailLabel = getGoDetailLabel();
            String tabName = getCategoryName(goDetailLabel);
            boolean isClick = goDetailLabel != null && goDetailLabel.startsWith("click_") && !goDetailLabel.equals("click_headline");
            JsonBuilder params = new JsonBuilder();
            params.put("group_id", Long.valueOf(article.groupId)).put("item_id", Long.valueOf(article.itemId)).put("ad_id", Long.valueOf(cellRef.itemId)).put("aggr_type", Integer.valueOf(article.itemType)).put("log_pb", cellRef.logPb);
            params.put("enter_from", isClick ? "click_category" : goDetailLabel).put("category_name", tabName);
            if (AppSettings2.getInstance().getFeatureSettings().isApplogStaging()) {
                params.put("_staging_flag", Integer.valueOf(1));
            }
            android.support.a.a.AppHelpers.onEventV3(tag, params.json);
        }
    }
    
    /**
     * Marks every attached row with a true tag. refreshList calls this only when the data is
     * unchanged, just before notifyDataSetChanged rebinds those rows.
     */
    public void setItemViewReuseTag() {
        if (mListView != null) {
            int count = this.mListView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = this.mListView.getChildAt(i);
                child.setTag(R.id.a8, Boolean.valueOf(true));
            }
        }
    }
    
    /**
     * Converts a data index to a list position by adding the header count, and scrolls only when
     * that row is off screen. The count bound applies only to rows below the visible range.
     * Example: index 10, one header, visible rows 2 to 8 gives position 11, which scrolls to
     * mSectionHeight from the top.
     */
    public void setSelectionFromTop(int position) {
        if (mAdapter != null && position >= 0 && position < getData().size()) {
            int pos = position + mListView.getHeaderViewsCount();
            int from = mListView.getFirstVisiblePosition();
            int end = mListView.getLastVisiblePosition();
            if (pos < from || pos > end && pos < mListView.getCount()) {
                mListView.setSelectionFromTop(pos, mSectionHeight);
            }
        }
    }
    
    /**
     * Creates the record map and the per-action map on first use. A later call for the same action
     * and cell overwrites the earlier result.
     */
    @Override
    public void setSendActionState(int action, CellRef ref, boolean result) {
        if (mActionSendRecoder == null) {
            mActionSendRecoder = new AppConfig<>();
        }
        AppConfig<CellRef> config = mActionSendRecoder;
        if (config.records == null) {
            config.records = new SparseArrayCompat<>();
        }
        HashMap<CellRef, Boolean> map = config.records.get(action);
        if (map == null) {
            map = new HashMap<>();
            config.records.put(action, map);
        }
        map.put(ref, result);
    }
    
    /**
     * Stores the cell for a later undo and picks the message by login state. It shows the banner
     * with action 2, so the cancel tap handler restores the cell, and the banner hides itself
     * after 5000 ms.
     */
    protected void showDislikeNotify(CellRef ref) {
        int textId;
        if (isViewValid() && ref != null) {
            mLastDislikedItem = ref;
            
            if (mSpipe != null && mSpipe.isLogin) {
                textId = R.string.r1;
            } else {
                textId = R.string.r2;
            }
            doShowNotify(2, null, textId, true, 5000L, false, R.string.ia);
        }
    }
    
    public void showLoadingAnim() {
        if (mEmptyView != null) {
            mEmptyView.startAnimation();
        }
    }
    
    /**
     * The overlay is created once, on the wrapper view from onCreateView, and reused. The loading
     * view is hidden. For the __all__ category a FeedVisibilityEvent(false) is posted on the
     * EventBus.
     */
    public void showNoDataView() {
        if (mNoDataView == null) {
            mNoDataView = android.support.a.a.AppHelpers.createNoDataOverlay(getActivity(), getView(), NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_FOUND), NoDataViewTexts.create(getString(R.string.k3)), null);
        }
        UIUtils.setVisibility(this.mEmptyView, View.GONE);
        mNoDataView.refresh();
        mNoDataView.setVisibility(View.VISIBLE);
        if ("__all__".equals(getCategoryName())) {
            EventBus.post(new FeedListAdapter.FeedVisibilityEvent(false));
        }
    }
    
    /**
     * Needs both an attached fragment and an activity to build the overlay. Otherwise it behaves
     * like showNoDataView, with the no-network image and text.
     */
    public void showNoNetView() {
        if (isDetached()) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (mNoNetView == null) {
            mNoNetView = android.support.a.a.AppHelpers.createNoDataOverlay(activity, getView(), NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_NETWORK), NoDataViewTexts.create(getString(R.string.k5)), null);
        }
        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
        }
        mNoNetView.refresh();
        mNoNetView.setVisibility(View.VISIBLE);
        if ("__all__".equals(getCategoryName())) {
            EventBus.post(new FeedListAdapter.FeedVisibilityEvent(false));
        }
    }
    
    protected void showNotify(int textId) {
        showNotify(textId, true);
    }
    
    /**
     * Plain notices carry no action and hide after 2000 ms when autoHide is set.
     */
    protected void showNotify(int textId, boolean autoHide) {
        doShowNotify(0, null, textId, autoHide, 2000L, false, 0);
    }
    
    public void showNotify(AdActions item, boolean defaultTip) {
        showNotify(item, defaultTip, -1);
    }
    
    /**
     * Hides any current banner at once and remembers the advertised item for a tap. With
     * defaultTip, or a count of 0 or less, the default text shows for 4000 ms. Otherwise the
     * item's template gets the count substituted, e.g. "%s new" with 8 gives "8 new". Its display
     * info is the fallback. The banner uses action 1 and lasts displayDuration seconds, converted
     * to ms.
     */
    protected void showNotify(AdActions item, boolean defaultTip, int countAdd) {
        String msg;
        if (!isViewValid()) {
            return;
        }
        mAdsAppItem = item;
        if (mNotifyView != null) {
            mNotifyView.setVisibility(View.GONE);
            mHandler.removeCallbacks(mHideNotifyTask);
        }
        if (android.support.a.a.AppHelpers.isEmpty(mDefaultAds)) {
            mDefaultAds = this.getString(R.string.o1);
        }
        if (defaultTip || countAdd <= 0) {
            doShowNotify(0, mDefaultAds, 0, true, 4000L, false, 0);
        } else {
            Activity act = getActivity();
            if (act != null && item != null) {
                if (!android.support.a.a.AppHelpers.isEmpty(item.displayTemplate)) {
                    msg = item.displayTemplate.replace("%s", String.valueOf(countAdd));
                } else if (!android.support.a.a.AppHelpers.isEmpty(item.displayInfo)) {
                    msg = item.displayInfo;
                } else {
                    msg = "";
                }
                if (!android.support.a.a.AppHelpers.isEmpty(msg)) {
                    doShowNotify(1, msg, 0, true, item.displayDuration * 1000L, false, 0);
                    EventLogger.logEvent(act, "notify", "tips_show", item.id, 0L);
                    // The item's open URL is passed to UrlOpener.openAdUrl as soon as the tip is
                    // shown, not only when it is tapped.
                    UrlOpener.openAdUrl(item.openUrl, getActivity());
                }
            }
        }
    }
    
    protected void showNotify(String msg) {
        showNotify(msg, true);
    }
    
    public void showNotify(String msg, boolean autoHide) {
        doShowNotify(0, msg, 0, autoHide, 2000L, false, 0);
    }
    
    /**
     * The toast is created once from the activity and reused. Without an activity nothing is
     * shown, and it is only shown once the list view exists.
     */
    protected void showToast(int iconId, int textId) {
        if (mPopupToast == null) {
            Activity ac = getActivity();
            if (ac == null) {
                return;
            }
            mPopupToast = new CustomToast(ac);
        }
        if (mListView != null) {
            mPopupToast.showIconAndText(iconId, textId);
        }
    }
    
    public void stopLoadingAnim() {
        if (mEmptyView != null)
            mEmptyView.stopAnimation();
    }
    
    protected void superOnActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    protected void superOnViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    /**
     * Applies the theme only when the global night-mode flag differs from the stored one. Repeated
     * resumes in the same mode do no work.
     */
    public void tryRefreshTheme() {
        if (isViewValid()) {
            Activity activity = getActivity();
            if (activity == null)
                return;
            boolean night = AppSettings2.isNightMode();
            if (mIsNightMode != night) {
                mIsNightMode = night;
                onDayNightThemeChanged(activity.getResources(), night);
                return;
            }
        }
    }
    
    /**
     * Acts only for open URLs with one of the two SDK scheme prefixes. It records an SDK call when
     * the article URL has a host, plus a separate count when that host contains the checked
     * domain. Parse errors are only logged. The method returns false on every path.
     */
    private boolean canCallSDKSuccess(CellRef cellRef) {
        if (cellRef != null && cellRef.article != null) {
            Article article = cellRef.article;
            if (!android.support.a.a.AppHelpers.isEmpty(article.openUrl) && (article.openUrl.startsWith("jdsdk://") || article.openUrl.startsWith("taobaosdk://"))) {
                JSONObject object = new JSONObject();
                try {
                    if (!android.support.a.a.AppHelpers.isEmpty(cellRef.logExtra)) {
                        object.put("log_extra", cellRef.logExtra);
                    }
                } catch (Exception ex) {
                    
                }
                try {
                    String host = Uri.parse(article.articleUrl).getHost();
                    if (!android.support.a.a.AppHelpers.isEmpty(host)) {
                        AppSettings2.recordSdkCall();
                        if (host.contains(".jd.com")) {
                            AppSettings2.recordJdCall();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.debugWithTag(TAG, e.toString());
                }
            }
        }
        return false;
    }
    
    /**
     * Logs an embedded ad click only for ad articles, meaning both the group id and the item id
     * are positive. log_extra is attached when present; otherwise the extra payload is null.
     */
    private void checkAdGroupClick(int position, boolean viewComment) {
        if (getActivity() != null) {
            Object item = this.mAdapter.resolveItem(position);
            if ((item instanceof CellRef)) {
                CellRef ref = (CellRef) item;
                if ((ref.article != null) && (ref.isArticle()) && (ref.article.groupId > 0L) && (ref.itemId > 0L)) {
                    JSONObject localJSONObject = null;
                    try {
                        if (!android.support.a.a.AppHelpers.isEmpty(ref.logExtra)) {
                            localJSONObject = new JSONObject();
                            localJSONObject.put("log_extra", ref.logExtra);
                        }
                    } catch (Exception localException) {
                        localJSONObject = null;
                    }
                    AdEventLogger.logAdEvent(this.mContext, "embeded_ad", "click", ref.itemId, 0L, localJSONObject, 2);
                }
            }
        }
    }
    
    /**
     * Maps a go-detail label to a category. click_headline gives __all__, click_xyz gives xyz, and
     * any other label, or null, gives null.
     */
    private String getCategoryName(String label) {
        String str = null;
        if (label != null) {
            if (!label.equals("click_headline")) {
                if (label.startsWith("click_")) {
                    str = label.replaceFirst("click_", "");
                }
            } else {
                str = "__all__";
            }
        }
        return str;
    }
    
    /**
     * Undoes the last dislike shown in the banner. The cell is read and cleared first, so a second
     * cancel tap restores nothing. Reinserting it also clears its dislike flag, so the next
     * refreshList does not prune it again.
     */
    private void handleCancelDislike() {
        CellRef ref = this.mLastDislikedItem;
        this.mLastDislikedItem = null;
        if ((ref != null) && (getData() != null) && (this.mAdapter != null)) {
            Article article;
            int index = 0;
            if (ref.cellType == 0) {
                article = ref.article;
                if ((article == null) || (!article.hasCover)) {
                    return;
                }
                // The insertion index is the count of leading cells whose behotTime is not below
                // ref's, which relies on getData() being sorted by descending behotTime. If the same
                // cell, or an article with the same group, is already present, nothing is
                // restored.
                for (CellRef n : getData()) {
                    if (n.behotTime < ref.behotTime) {
                        break;
                    }
                    if ((n == ref) || (n.article != null) && (article != null) && (n.article.groupId == ref.article.groupId)) {
                        return;
                    }
                    ++index;
                }
                if (index > getData().size()) {
                    return;
                }
                article.hasCover = false;
                this.mActionHelper.recordActionAt(10, article, ref.itemId);
            } else {
                // Non-article cells use the same descending behotTime position search. Only the
                // same instance counts as already present.
                for (CellRef n : getData()) {
                    if (n.behotTime < ref.behotTime) {
                        break;
                    }
                    if (n == ref) {
                        return;
                    }
                    ++index;
                }
                if (index > getData().size()) {
                    return;
                }
                ref.isLocal = false;
            }
            // Download and call ads log an undislike event. The cell is then reinserted at the
            // computed index and the list refreshed.
            if (ref.cellType == 10) {
                AdEventLogger.logAdEvent(this.mContext, "feed_download_ad", "undislike", ref.appAd.adId, ref.appAd.logExtra);
            } else if ((ref.cellType == 16) && (ref.actionAd != null)) {
                AdEventLogger.logAdEvent(this.mContext, "feed_call", "undislike", ref.actionAd.adId, ref.actionAd.actionType, ref.actionAd.logExtra, 2);
            }
            getData().add(index, ref);
            refreshList();
        }
    }
    
    /**
     * Builds and sends a dislike action for feed cell types. Group id comes from the article for
     * type 0 and from the item id for ad types 9, 10 and 16; the other types send 0. Item id and
     * type are filled only for articles. The request is queued only when the action is valid, and
     * sent on a background thread only when the network is available.
     */
    private void sendDislikeAction() {
        long groupId;
        int itemType = 0;
        CellRef localCellRef;
        if ((this.mPendingItem != null) && (CellRef.isFeedFlag(this.mPendingItem.cellType))) {
            localCellRef = this.mPendingItem;
            switch (localCellRef.cellType) {
                case 0:
                    groupId = localCellRef.article != null ? localCellRef.article.groupId : 0L;
                    break;
                case 1:
                    groupId = 0L;
                    break;
                case 9:
                case 10:
                case 16:
                    groupId = localCellRef.itemId;
                    break;
                case 25: {
                    PanelItem panelItem = localCellRef.tabInfo;
                    groupId = 0L;
                    break;
                }
                default:
                    groupId = 0L;
                    break;
            }
            long itemId = 0L;
            if (this.mPendingItem.isArticle()) {
                itemId = this.mPendingItem.article.itemId;
                itemType = this.mPendingItem.article.itemType;
            }
            
            CellRef ref2 = this.mPendingItem;
            int type;
            // Action type 3 marks ads: type 0 articles with a positive item id and ad types 1, 9,
            // 10 and 30. Type 25 maps to 7, type 32 to 8, and everything else to 1.
            switch (ref2.cellType) {
                case 0:
                    if (ref2.itemId > 0L) {
                        type = 3;
                        break;
                    }
                    type = 1;
                    break;
                case 1:
                case 9:
                case 10:
                case 30:
                    type = 3;
                    break;
                case 25:
                    type = 7;
                    break;
                case 32:
                    type = 8;
                    break;
                default:
                    type = 1;
                    break;
            }
            long time = System.currentTimeMillis();
            JSONObject localObject1 = new JSONObject();
            try {
                localObject1.put("extra", this.mPendingItem.actionExtra);
                JSONArray jsonArray = new JSONArray();
                // Only filter words the user ticked (enabled) are sent. Ad actions also carry the
                // ad id, a clicked flag (any read timestamp above 0) and log_extra.
                for (KeyValueFlag kvf : this.mPendingItem.filterWords) {
                    if (kvf.enabled)
                        jsonArray.put(kvf.key);
                }
                localObject1.put("filter_words", jsonArray);
                if (type == 3) {
                    localObject1.put("ad_id", this.mPendingItem.getId());
                    localObject1.put("clicked", this.mPendingItem.readTimeStamp > 0L);
                    localObject1.put("log_extra", this.mPendingItem.logExtra);
                }
            } catch (JSONException localJSONException) {
                localJSONException.printStackTrace();
                LogUtil.errorWithTag(TAG, "exception in sendDislikeAction : " + localJSONException.toString());
            }
            String str = localObject1.toString();
            ItemAction localItemAction = new ItemAction("dislike", new ItemIdentity(groupId, itemId, itemType), type, time, str);
            ActionMessageHandler actionHelper = this.batchActionHelper;
            CellRef ref3 = this.mPendingItem;
            Article localArticle = null;
            switch (ref3.cellType) {
                case 0:
                    localArticle = ref3.article;
                    break;
                default:
                    break;
            }
            if (localItemAction.isValid()) {
                ActionSettings.getInstance();
                ActionSettings.reportDislike(localItemAction, localArticle);
                if ((actionHelper.context != null) && (NetworkUtils.isNetworkAvailable(actionHelper.context))) {
                    new ActionSendThread(actionHelper.context, actionHelper.handler, localItemAction).start();
                }
            }
        }
    }
    
    /**
     * Logs the dislike with the category, item id and ticked filter words. The label is
     * confirm_no_reason when none are ticked and confirm_with_reason otherwise. Filter words are
     * read from mPendingItem, which callers pass as cellRef. Nothing is logged when identity is
     * null.
     */
    private void sendDislikeEvent(CellRef cellRef, ItemIdentity identity) {
        if (cellRef != null) {
            List<KeyValueFlag> filterWords = mPendingItem.filterWords;
            String label = "";
            if (identity != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("category_name", getCategoryName());
                    object.put("itemId", identity.itemId);
                    object.put("aggrType", identity.itemType);
                    JSONArray jsonArray = new JSONArray();
                    for (KeyValueFlag kvf : mPendingItem.filterWords) {
                        if (kvf.enabled)
                            jsonArray.put(kvf.key);
                    }
                    object.put("filter_words", jsonArray);
                    if (jsonArray.length() == 0) {
                        label = "confirm_no_reason";
                    } else {
                        label = "confirm_with_reason";
                    }
                    if (!android.support.a.a.AppHelpers.isEmpty(cellRef.logExtra)) {
                        object.put("log_extra", cellRef.logExtra);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventLogger.logEvent(mContext, "dislike", label, identity.groupId, 0L, object);
                if (mCurrentCellRef != null) {
                    mCurrentCellRef.hasFilterWords();
                }
            }
        }
    }
    
    /**
     * Shows the small confirm popup for cells without filter words. The confirm tap is wrapped so
     * the popup and mDislikeListener are both involved. Nothing shows when the popup window could
     * not be built.
     */
    private void showDislikePopWindow(View paramView) {
        Activity activity = getActivity();
        if (activity == null || paramView == null) {
            return;
        }
        ReasonTipPopup tipPopup = new ReasonTipPopup(activity);
        View.OnClickListener dislikeListener = mDislikeListener;
        if (dislikeListener != null && tipPopup.tipView != null) {
            tipPopup.tipView.setOnClickListener(new ConfirmWrapperListener(tipPopup, dislikeListener));
        }
        mDislikePopWindowRef = new WeakReference<>(tipPopup);
        int[] arrayOfInt = new int[2];
        paramView.getLocationOnScreen(arrayOfInt);
        int i = activity.getResources().getDimensionPixelSize(R.dimen.az);
        int width = tipPopup.contentView == null ? 0 : tipPopup.contentView.getMeasuredWidth();
        // Places the popup to the left of the icon, vertically centred on its padded content.
        // Example: icon at (900, 500), height 60, no padding, popup 300x80, margin 10 gives x =
        // 900 - 300 - 10 = 590 and y = 500 - 40 + 30 = 490. Negative values are clamped to 0.
        int x = arrayOfInt[0] - width + paramView.getPaddingLeft() - i;
        int height = tipPopup.contentView == null ? 0 : tipPopup.contentView.getMeasuredHeight();
        int y = arrayOfInt[1] - height / 2 + paramView.getPaddingTop() + (paramView.getHeight() - paramView.getPaddingTop() - paramView.getPaddingBottom()) / 2;
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;
        if (tipPopup.popupWindow == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(tipPopup.context, R.anim.g);
        if (animation != null && tipPopup.contentView != null)
            tipPopup.contentView.startAnimation(animation);
        tipPopup.popupWindow.showAtLocation(paramView, 0, x, y);
        EventLogger.logEvent(tipPopup.context, "dislike", "menu_no_reason");
        return;
    }
    
    /**
     * Moves the inflated layout's params onto a new FrameLayout and makes the layout fill it. The
     * frame takes the original's place in the parent.
     */
    static ViewGroup wrap(View view) {
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            frameLayout.setLayoutParams(params);
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.addView(view);
        return frameLayout;
    }
    
	/**
	 * Footer row holder. Its load-more callback goes to onLoadMoreClick, and from there to the
	 * subclass's queryData.
	 */
	public final class FooterHolder extends BaseViewHolder {
		private ArticleListFragment listFragment;
		
		public FooterHolder(View view) {
			super(view);
			listFragment = ArticleListFragment.this;
		}
		
		@Override
		final protected void onLoadMore() {
			listFragment.onLoadMoreClick();
		}
	}
}
