/*
 * Fragment that shows one paged list of messages or notifications, picked by the "update_type"
 * argument (4 for messages, with "sub_msg_type" choosing the feed, otherwise the default
 * notifier). The list comes from a shared UpdateMessageListManager. The fragment registers as its
 * listener, copies its items into a local list on each change, and uses the load callbacks to
 * drive the pull-to-refresh header, the load-more footer, the empty text and short tips. Loads
 * start from pull-to-refresh, from the first time the page becomes visible, from scrolling to the
 * bottom and from the footer. Item clicks open urls or detail screens and log events under
 * "message" or "notification".
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.account.AccountDataManager;
import com.ss.android.ad.action.AdActions;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.base.feature.update.digg.BaseUpdateListManager;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.ui.AnimatedPanel;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.browser.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens both to adapter item actions and to the manager's list events, so it must stay
 * registered with the manager only while the view exists; onDestroy removes it.
 */
public final class UpdateMessageFragment extends BaseFragment implements MessageListAdapter.ItemActionListener,
        BaseUpdateListManager.UpdateListener {
    protected PullToRefreshListView refreshListView;
    protected TextView bannerTipView;
    /**
     * Package-visible so the helper listener and runnable classes can reach the tips and the panel
     * that animates them.
     */
    TextView notifyTipView;
    AdActions pushTip;
    AnimatedPanel tipHelper;
    private Context hostContext;
    private UpdateMessageListManager messageManager;
    private AccountDataManager accountSession;
    private MessageListAdapter adapter;
    private LoadMoreFooterHolder footerHolder;
    private ListView listView;
    private TextView emptyText;
    private View rootView;
    private boolean dayNightState = false;
    private int updateType;
    private String subMsgType;
    /**
     * Shared by reference with the adapter, so reloadItems refills this same list and then
     * notifies the adapter.
     */
    private List<FeedHolder<UpdateMessage>> items = new ArrayList<>();
    private boolean fromMine = false;
    /**
     * Set after the first visible-time load attempt so later visibility changes do not reload.
     */
    private boolean initialLoaded = false;
    /**
     * Records a visible hint that arrived while the fragment was not active, so onResume can do
     * the initial load then.
     */
    private boolean pendingVisible = false;
    /**
     * Time of the last list change, used to hold off automatic paging for 1500 ms after new data
     * arrives.
     */
    private long lastRefreshTime = 0;
    protected Runnable hideBannerRunnable = new HideBannerRunnable(this);
    Runnable hideNotifyRunnable = new HideNotifyRunnable(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountSession = AccountDataManager.getInstance();
        AppSettings2.ensureLoaded();
        hostContext = getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // updateType is still its default here on first creation, so the layout choice reads the
        // type from the arguments directly.
        Bundle layoutArgs = getArguments();
        View view = inflater.inflate(layoutArgs != null && layoutArgs.getInt("update_type") == 4 ? R.layout.gf : R.layout.gh, container, false);
        this.rootView = view;
        this.bannerTipView = (TextView) view.findViewById(R.id.f2);
        this.emptyText = (TextView) view.findViewById(R.id.a63);
        this.refreshListView = ((PullToRefreshListView) view.findViewById(R.id.h8));
        listView = this.refreshListView.getRefreshableView();
        View footer = inflater.inflate(R.layout.cv, this.listView, false);
        footer.findViewById(R.id.b3);
        footer.findViewById(R.id.b0);
        View footerView = footer.findViewById(R.id.rg);
        footerHolder = new LoadMoreFooterHolder(footerView);
        // The footer is not selectable, and it is added before the adapter is set in
        // onViewCreated.
        this.listView.addFooterView(footer, null, false);

        tipHelper = new AnimatedPanel(view.getContext());
        // The tip panel sits in a list header, so tips appear above the first message and scroll
        // with the list.
        listView.addHeaderView(tipHelper.getView());

        Bundle args = getArguments();
        if (args != null) {
            this.fromMine = args.getBoolean("from_mine");

            args.getLong("user_id");
            this.updateType = args.getInt("update_type");
            this.subMsgType = args.getString("sub_msg_type");
        }

        if (this.updateType == 4) {
            this.messageManager = UpdateItemManager.getNotifierByType(hostContext, subMsgType);
        } else {
            this.messageManager = UpdateItemManager.getDefaultNotifier(hostContext);
        }
        // Done for every creation, so a reused shared manager picks up this fragment's "from_mine"
        // value.
        this.messageManager.fromHome = this.fromMine;
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.items.clear();
        // The adapter does not exist yet, so the flag is false and only the copy from the manager
        // happens.
        this.reloadItems(false, -1);
        this.adapter = new MessageListAdapter(this.hostContext, items, this.updateType, this);
        if (adapter instanceof AbsListView.RecyclerListener) {
            this.listView.setRecyclerListener(adapter);
        }
        if (adapter instanceof LifecycleListener) {
            registerLifeCycleMonitor(adapter);
        }
        this.listView.setAdapter(this.adapter);

        this.refreshListView.setOnRefreshListener(new PullRefreshListener(this));
        this.refreshListView.setOnScrollListener(new ListScrollListener(this));
        this.refreshListView.setOnViewScrollListener(new ViewScrollListener(this));

        // Second reload now that the adapter is attached, notifying it and selecting the first
        // row.
        this.reloadItems(true, 0);
        this.updateLoadingState();
        // Registering after the adapter and listeners are set means manager callbacks never see a
        // half-built view.
        this.messageManager.listeners.add(this);
        this.dayNightState = false;

        // Looked up only here, so code that runs earlier must allow notifyTipView to be null.
        this.notifyTipView = (TextView) this.rootView.findViewById(R.id.a62);
        notifyTipView.setOnClickListener(new TipClickListener(this));

        if (this.updateType == 4) {
            this.emptyText.setText(this.getResources().getString(R.string.s7));
        } else {
            this.emptyText.setText(this.getResources().getString(R.string.s8));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.messageManager != null) {
            this.messageManager.listeners.remove(this);
            // Trims the shared cache once no listener remains and nothing is loading. For example,
            // 80 items become the first 50, maxCursor becomes the cursor of item 49, and hasMore
            // is set so the next page continues after the kept items.
            if (this.messageManager.listeners.entries.isEmpty() && !this.messageManager.loading && this.messageManager.items.size() > 50) {
                BaseUpdateListManager manager = this.messageManager;
                List list = new ArrayList<>();
                list.addAll(manager.items.subList(0, 50));
                manager.items.clear();
                manager.items.addAll(list);
                manager.maxCursor = ((FeedHolder) manager.items.get(49)).cursor;
                manager.hasMore = true;
            }
        }

        // Release the panel's resources when the fragment goes away.
        if (tipHelper != null) {
            tipHelper.release();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Finishes a visibility request that setUserVisibleHint deferred while the fragment was
        // inactive.
        if (this.pendingVisible) {
            pendingVisible = false;
            ensureInitialLoad();
        }

        // When the night-mode setting differs from the tracked state, the flag is flipped and this
        // resume skips the adapter refresh.
        if (this.dayNightState != AppSettings2.isNightMode()) {
            this.dayNightState = !this.dayNightState;
            return;
        }

        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fragment may be shown before it is active, for example in a pager, so the load is
        // deferred instead.
        if (isVisibleToUser) {
            if (isActive()) {
                ensureInitialLoad();
            } else {
                pendingVisible = true;
            }
        }
    }

    private void ensureInitialLoad() {
        if (!initialLoaded) {
            BaseUpdateListManager manager = messageManager;
            // A direct start is tried first when idle, logged in and online. refreshData then
            // repeats the same checks and shows the matching tip. initialLoaded is set even when
            // nothing could start.
            if (!manager.loading && manager.accountManager.isLogin && NetworkUtils.isNetworkAvailable(manager.context)) {
                manager.startLoad(true, 2);
            }
            refreshData();
        }
        initialLoaded = true;
    }

    /**
     * Footer holder whose load-more action goes to loadNextPage on the enclosing fragment.
     */
    final class LoadMoreFooterHolder extends BaseViewHolder {
        private UpdateMessageFragment fragment;
        public LoadMoreFooterHolder(View itemView) {
            super(itemView);
            fragment = UpdateMessageFragment.this;
        }

        @Override
        protected final void onLoadMore() {
            fragment.loadNextPage();
        }
    }

    private void reloadItems(boolean flag, int selection) {
        // Replaces the contents from a snapshot copy of the manager's items, so later changes to
        // the manager list do not reach the adapter until the next reload.
        items.clear();
        List<FeedHolder<UpdateMessage>> list = items;
        BaseUpdateListManager manager = messageManager;
        list.addAll(new ArrayList(manager.items));
        if (flag) {
            adapter.notifyDataSetChanged();
            // A selection of -1 skips scrolling. Values from 0 up to the adapter count are
            // accepted.
            if (selection >= 0 && selection <= adapter.getCount()) {
                listView.setSelection(selection);
            }
        }
    }

    private void updateEmptyViewVisibility(boolean flag) {
        if (!isViewValid()) {
            return;
        }
        // While a load is in progress the empty text is always hidden. Otherwise it is shown only
        // when there are no items.
        if (flag) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Always returns true, even when nothing is shown because the view is gone or the action has
     * no text.
     */
    private boolean showPushTip(AdActions adActions) {
        if (!isViewValid()) {
            return true;
        }

        // Stored before the checks so the tip click handler acts on the latest action.
        pushTip = adActions;
        FragmentActivity activity = this.getActivity();
        if (activity == null || pushTip == null || android.support.a.a.AppHelpers.isEmpty(pushTip.text)) {
            return true;
        }

        String text = pushTip.text;
        // The duration is in seconds, so a value of 5 schedules the hide after 5000 ms.
        long duration = pushTip.durationSeconds;
        notifyTipView.setText(text);
        // Only one tip is shown at a time, so the banner and its pending hide are cleared first.
        if (bannerTipView != null) {
            bannerTipView.setVisibility(View.GONE);
            bannerTipView.removeCallbacks(hideBannerRunnable);
        }
        // Any earlier hide is cancelled so a new tip is not cut short by an old timer.
        notifyTipView.removeCallbacks(hideNotifyRunnable);
        notifyTipView.postDelayed(hideNotifyRunnable, duration * 1000);
        tipHelper.show(notifyTipView);
        EventLogger.logEvent(activity, "notify", "tips_show", pushTip.eventValue, 0);
        return true;
    }

    /**
     * Shows a short banner message for 1500 ms, replacing any notify tip. Null text is ignored.
     */
    private void showTip(String text) {
        if (!isViewValid()) {
            return;
        }
        if (bannerTipView == null || text == null) {
            return;
        }

        if (notifyTipView != null) {
            notifyTipView.setVisibility(View.GONE);
            notifyTipView.removeCallbacks(hideNotifyRunnable);
        }

        bannerTipView.removeCallbacks(hideBannerRunnable);
        bannerTipView.setText(text);
        bannerTipView.postDelayed(hideBannerRunnable, 1500);
        tipHelper.show(bannerTipView);
    }

    @Override
    public final void onReset() {
        if (this.isViewValid()) {
            // The empty text is updated even if no reload follows, for example when logged out or
            // hidden.
            this.updateEmptyViewVisibility(this.messageManager.loading);
        }

        if (!this.isViewValid() || this.isHidden() || !this.accountSession.isLogin) {
            return;
        }

        // The manager is given the current account's id before a fresh load.
        this.messageManager.userId = this.accountSession.userId;
        this.messageManager.startLoad(true, 2);
    }

    /**
     * Three states: idle calls d() on the list and hides the footer. A refresh load calls e() and
     * hides the footer. A paging load shows the footer spinner.
     */
    private void updateLoadingState() {
        boolean loading = this.messageManager.loading;
        if (!loading) {
            if (this.refreshListView != null) {
                this.refreshListView.d();
            }
            this.footerHolder.hide();
        } else if (this.messageManager.refresh) {
            if (this.refreshListView != null) {
                this.refreshListView.e();
            }
            this.footerHolder.hide();
        } else {
            this.footerHolder.showLoading();
        }

        this.updateEmptyViewVisibility(loading);
    }

    @Override
    public final void onItemAction(int viewId, int viewType, UpdateMessage bean) {
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("UpdateMessage", "onUpdateMessageViewClick");
        }

        if (bean == null) {
            return;
        }

        // Priority: the extra url when that view was tapped, then the item's own open url, and
        // only then routing by list type.
        if (viewId == R.id.a66 && !android.support.a.a.AppHelpers.isEmpty(bean.extraOpenUrl)) {
            UrlOpener.openUrl(hostContext, bean.extraOpenUrl);
        } else if (!android.support.a.a.AppHelpers.isEmpty(bean.openUrl)) {
            UrlOpener.openUrl(hostContext, bean.openUrl);
        } else if (viewType == 4) {
            if ((viewId == R.id.a64 || viewId == R.id.a66 || viewId == R.id.a67) && bean.state != null) {
                if (bean.forumId > 0) {
                    // The link uses the app flavor as the scheme suffix, with the thread id as
                    // "tid".
                    String url = "snssdk" + android.support.a.a.AppHelpers.appFlavor + "://thread_detail/";
                    UrlBuilder urlBuilder = new UrlBuilder(url);
                    urlBuilder.addParam("tid", bean.forumId);
                    // Comment-type messages also carry the commenter and comment id so the thread
                    // can open its comment dialog.
                    if (UpdateMessage.RANGE_COMMENT.first <= bean.type
                            && UpdateMessage.RANGE_COMMENT.second >= bean.type) {
                        urlBuilder.addParam("user_id", bean.user.userId);
                        urlBuilder.addParam("screen_name", bean.user.screenName);
                        urlBuilder.addParam("dongtai_comment_id", bean.dongtaiCommentId);
                        urlBuilder.addParam("show_comment_dialog", 1);
                        urlBuilder.addParam("refer", "click_message");
                    }
                    AdsAppActivity.openUrl(hostContext, urlBuilder.build(), null);
                } else {
                    // Without a forum id the update detail screen opens. The user is passed as
                    // JSON text, or null if serializing it throws.
                    String userStr = null;
                    if (bean.user != null) {
                        try {
                            userStr = bean.user.toJson().toString();
                        } catch (Exception e) {
                        }
                    }
                    UpdateDetailActivity.start(hostContext, bean.dongtaiId, bean.createTime, bean.dongtaiCommentId, userStr);
                }

                if (UpdateMessage.RANGE_DIGG.first <= bean.type
                        && UpdateMessage.RANGE_DIGG.second >= bean.type) {
                    // Type 115 falls inside the digg range but is reported as a digg on a reply.
                    if (bean.type == 115) {
                        reportClick("click_digg_reply");
                    } else {
                        reportClick("click_digg");
                    }
                } else if (UpdateMessage.RANGE_COMMENT.first <= bean.type
                        && UpdateMessage.RANGE_COMMENT.second >= bean.type) {
                    reportClick("click_comment");
                }
            }
        } else if (viewType == 5 && bean.state != null) {
            if (bean.type != 3 && bean.type != 43 && bean.type != 72) {
                if (bean.type == 5 && viewId != R.id.a61) {
                    if (viewId == R.id.a66) {
                    }
                }
            }
        }
    }

    /**
     * Logs under "message" for type 4 and "notification" for type 5. Other types log nothing.
     */
    protected final void reportClick(String type) {
        if (updateType == 4) {
            EventLogger.logEvent(getActivity(), "message", type);
        } else if (this.updateType == 5) {
            EventLogger.logEvent(getActivity(), "notification", type);
        }
    }

    @Override
    public final void onListChanged(boolean flag, int flag1, int i, AdActions action) {
        if (!isViewValid()) {
            return;
        }

        // Whether the list was empty before this change. The count and no-new tips are skipped
        // when the list is being filled for the first time.
        boolean flagSet = this.items.isEmpty();
        if (flag) {
            this.reloadItems(true, -1);
        }

        this.lastRefreshTime = System.currentTimeMillis();
        // A positive second value shows the o0 tip and skips the other tips and the tab event.
        if (flag1 > 0) {
            showTip(getString(R.string.o0));
        } else {
            // New items scroll the list to the top. A push action takes the place of the count
            // tip; for example 3 new items fill 3 into the ot format.
            if (i > 0) {
                this.listView.setSelection(0);
                if (action != null) {
                    showPushTip(action);
                } else if (!flagSet) {
                    showTip(String.format(getString(R.string.ot), i));
                }
            } else if (i == 0 && !flag) {
                if (action != null) {
                    showPushTip(action);
                } else if (!flagSet) {
                    showTip(getString(R.string.o1));
                }
            } else if (action != null) {
                showPushTip(action);
            }

            if (hostContext != null && hostContext instanceof MessageTabActvity) {
                MessageTabActvity messageTabActvity = (MessageTabActvity) hostContext;
                if (!messageTabActvity.isDestroyed()) {
                    int index;
                    // Tab index sent to the host activity: notifications are 2, the "comment" sub
                    // type is 0, any other message type is 1.
                    if (updateType == 5) {
                        index = 2;
                    } else if ("comment".equals(subMsgType)) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                    EventBus.post(new MessageTabActvity.TabEvent(index));
                }
            }
        }

        // Runs on every valid callback so the header, footer and empty text follow the manager's
        // loading flag.
        this.updateLoadingState();
    }

    @Override
    public final void onLoadStart() {
        if (this.isViewValid()) {
            this.updateLoadingState();
        }
    }

    /**
     * Called from scrolling. It does nothing during a load and hides the footer when nothing
     * remains.
     */
    protected final void loadMoreIfNeeded() {
        if (this.messageManager.loading) {
            return;
        }

        footerHolder.hide();
        if (!messageManager.hasMore) {
            return;
        }

        // Within 1500 ms of the last list change the footer offers a manual load instead of paging
        // again at once. For example, data at t and the bottom reached at t+1000 shows the button.
        if (System.currentTimeMillis() - lastRefreshTime <= 1500) {
            footerHolder.showLoadMore();
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                // Wifi pages automatically, other networks show the load-more button, and with no
                // network the footer stays hidden.
                if (NetworkUtils.isWifi(activity)) {
                    loadNextPage();
                } else if (NetworkUtils.isNetworkAvailable(activity)) {
                    footerHolder.showLoadMore();
                }
            }
        }
    }

    /**
     * Each blocked case (already loading, offline, logged out) calls d() on the list to end the
     * pull and shows a tip. Only a logged-in, online, idle fragment starts a fresh load.
     */
    protected final void refreshData() {
        if (!isViewValid()) {
            return;
        }

        if (this.messageManager.loading) {
            if (refreshListView != null) {
                this.refreshListView.d();
            }

            showTip(getString(R.string.o8));
        } else if (!NetworkUtils.isNetworkAvailable(this.getActivity())) {
            if (refreshListView != null) {
                this.refreshListView.d();
            }

            showTip(getString(R.string.nv));
        } else if (this.accountSession.isLogin) {
            messageManager.startLoad(true, 2);

        } else {// need to login
            if (refreshListView != null) {
                refreshListView.d();
            }
            showTip(getString(R.string.o9));
        }
    }

    final void hideBannerTip() {
        if (isViewValid() && bannerTipView != null) {
            this.tipHelper.hide(bannerTipView);
        }
    }

    /**
     * Logged-out users get nothing. An empty cache starts a fresh load, and otherwise the next
     * page is requested.
     */
    protected final void loadNextPage() {
        if (this.accountSession.isLogin) {
            if (this.updateType == 4) {
                reportClick("more_message");
            } else if (updateType == 5) {
                reportClick("more_notify");
            }
            BaseUpdateListManager manager = messageManager;
            if (manager.items.isEmpty()) {
                manager.startLoad(true, 2);
            } else {
                manager.startLoad(false, 2);
            }
        }
    }
}
