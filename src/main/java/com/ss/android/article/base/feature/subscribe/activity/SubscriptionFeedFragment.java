/*
 * Shows the user's subscriptions as a pull-to-refresh feed with a header, an empty view and an
 * unread badge per row. Data comes from SubscribeManager: fillSubscribed copies the current items
 * into the fragment's scratch list, which is handed to the adapter and then cleared. A refresh
 * requests a reload, and its completion arrives in onChanged as a type 1 or type 5 event. As a
 * RefreshablePage inside a MainFragmentHost, it calls addFragment before loads and removeFragment
 * after refreshes. A load requested while the view is not valid waits until onResume.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.main.MainFragmentHost;
import com.ss.android.article.base.feature.main.RefreshablePage;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.article.base.feature.subscribe.model.RoundedBitmapProcessor;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.base.feature.subscribe.util.SubscribeHelper;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.ui.TagView;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.common.event.EventCenter;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.newmedia.browser.CellListener;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.theme.NightModeHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SubscriptionFeedFragment extends BaseFragment implements RefreshablePage,
    SubscribeManager.SubscribeListener {

  /**
   * Binds EntryListItem rows with an avatar, name, description, time and unread badge, and clears
   * image state when a row goes to the scrap heap. It keeps its own copy of the items passed to
   * setSubscriptions.
   */
  final static class SubscriptionFeedAdapter extends BaseAdapter
      implements AbsListView.RecyclerListener, LifeCycleMonitor {

    final static class ViewHolder {

      public View container;
      public ImageView avatar;
      public TextView title;
      public TextView description;
      public TextView timeText;
      public ImageView divider;
      TagView badge;
      /**
       * The night mode last applied to this row. It is null until the first bind, so the first
       * bind always themes the row.
       */
      public Boolean cachedNightMode;
      /**
       * The item currently bound. bindUnreadBadge reads it and onMovedToScrapHeap clears it.
       */
      public EntryListItem item;
    }

    private List<EntryListItem> entries = new ArrayList<>();
    private ImageCacheManager imageLoader;
    private HttpHelper requestHelper;
    private ImageDisplayer imageDisplayer;
    /**
     * Used only to format each row's time through formatTime.
     */
    private CellListener imageCache;
    private Resources resources;

    public SubscriptionFeedAdapter(Context context) {
      imageLoader = new ImageCacheManager(context);
      requestHelper = new HttpHelper();
      int radius = context.getResources().getDimensionPixelSize(R.dimen.e6);
      // Same image setup as the group list adapter, except that the border width comes from
      // R.dimen.e7.
      int borderWidth = context.getResources().getDimensionPixelSize(R.dimen.e7);
      int outterSize = context.getResources().getDimensionPixelSize(R.dimen.e8);
      imageDisplayer = new ImageDisplayer(R.drawable.ij, requestHelper, imageLoader, borderWidth,
                                          new RoundedBitmapProcessor( borderWidth, radius,
                                                                      outterSize));
      imageCache = new CellListener(context);
      resources = context.getResources();
    }

    // ------------- LifeCycleMonitor impl begin -------------

    @Override
    public final void onResume() {
      if (imageDisplayer != null) {
        imageDisplayer.resume();
      }
    }

    @Override
    public final void onPause() {
      if (imageDisplayer != null) {
        imageDisplayer.pause();
      }
    }

    @Override
    public final void onStop() {
      if (imageDisplayer != null) {
        imageDisplayer.stop();
      }
    }

    @Override
    public final void onDestroy() {
    }

    // ------------- LifeCycleMonitor impl end -------------

    public final EntryListItem getSubscription(int index) {
      return entries.get(index);
    }

    /**
     * Copies the items, so the caller may clear its collection afterwards, as onChanged and
     * onActivityCreated do.
     */
    public final void setSubscriptions(Collection<EntryListItem> list) {
      entries.clear();
      entries.addAll(list);
      notifyDataSetChanged();
    }

    // ------------- impl of BaseAdapter -------------

    @Override
    public final int getCount() {
      return entries.size();
    }

    @Override
    public final Object getItem(int position) {
      return getSubscription(position);
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
        convertView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.fw, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.container = convertView.findViewById(R.id.a49);
        holder.avatar = (ImageView) convertView.findViewById(R.id.j6);
        holder.title = (TextView) convertView.findViewById(R.id.my);
        holder.description = (TextView) convertView.findViewById(R.id.j_);
        holder.timeText = (TextView) convertView.findViewById(R.id.a4a);
        holder.divider = (ImageView) convertView.findViewById(R.id.p);
        holder.badge = (TagView) convertView.findViewById(R.id.a4_);
        convertView.setTag(holder);
      }

      EntryListItem item = entries.get(position);
      EntryItem entry = item.entry;
      ViewHolder holder = (ViewHolder) convertView.getTag();

      // fill data
      holder.item = item;
      imageDisplayer.display(holder.avatar, entry.mIconUrl);
      holder.title.setText(entry.mName);
      holder.description.setText(item.description);
      // sortKey is scaled by 1000 before formatting, and a key of 0 or below leaves the time
      // blank. Example: sortKey 1600 is passed to formatTime as 1600000.
      if (item.sortKey > 0) {
        holder.timeText.setText(imageCache.formatTime(item.sortKey * 1000));
      } else {
        holder.timeText.setText("");
      }
      // The last row hides its divider. INVISIBLE rather than GONE keeps the divider's space, so
      // the row keeps its layout.
      holder.divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
      bindUnreadBadge(holder);

      // set night mode
      if (holder != null) {
        boolean isNightMode = AppSettings2.getInstance().isNightMode();
        // Theme work runs only when the row's cached mode differs from the current one, so
        // scrolling in an unchanged mode skips it.
        if (holder.cachedNightMode == null || holder.cachedNightMode != isNightMode) {
          holder.cachedNightMode = isNightMode;
          ColorFilter grayFilter = isNightMode ? UiUtils.getGrayFilter() : null;
          holder.avatar.setColorFilter(grayFilter);
          holder.title.setTextColor(resources.getColor(R.color.hh));
          holder.description.setTextColor(resources.getColor(R.color.hf));
          holder.timeText.setTextColor(resources.getColor(R.color.hf));
          holder.divider.setBackgroundColor(resources.getColor(R.color.h6));
          holder.badge.refreshTheme();
          NightModeHelper.applyNightMode(holder.container, isNightMode);
        }
      }
      return convertView;
    }

    /**
     * The badge is hidden when viewType is 0 or below and the item is not pinned. A pinned item
     * shows "NEW" whatever its viewType; any other item shows viewType as a number. Example:
     * viewType 3 and not pinned shows 3, while viewType 0 and pinned shows NEW.
     */
    static void bindUnreadBadge(ViewHolder holder) {
      if (holder == null || holder.item == null) { return; }

      EntryListItem item = holder.item;
      if (item.viewType <= 0 && !item.pinned) {
        holder.badge.setVisibility(View.INVISIBLE);
      } else {
        holder.badge.setVisibility(View.VISIBLE);
        if (item.pinned) {
          holder.badge.setDrawText("NEW");
        } else {
          holder.badge.setNumber(item.viewType);
        }
      }
    }

    // ------------- impl of RecyclerListener -------------

    @Override
    public void onMovedToScrapHeap(View view) {
      if (view == null) {
        return;
      }
      Object tag = view.getTag();
      ViewHolder holder = (tag instanceof ViewHolder) ? (ViewHolder) tag : null;
      if (holder == null) {
        return;
      }

      holder.avatar.setTag(null);
      holder.avatar.setImageDrawable(null);

      holder.item = null;
    }
  }

  PullToRefreshListView pullToRefreshListView;
  ListView listView;
  SubscriptionFeedAdapter adapter;
  View.OnClickListener refreshClickListener;
  SubscribeManager subscribeManager;
  private Context context;
  private View rootView;
  private View headerView;
  private View emptyView;
  /**
   * Set when onSetAsPrimaryPage arrives while the view is not valid; onResume then performs the
   * skipped load.
   */
  private boolean pendingResume;
  private AppSettings2 appConfig;

  /**
   * The night mode last applied to the fragment's own views. It starts false, so onResume restyles
   * only if night mode is on or changes later.
   */
  private boolean nightMode;

  private TextView emptyTitle;
  private TextView emptySubtitle;
  private ImageView emptyIcon;
  private ViewGroup refreshContainer;
  private TextView headerText;
  private TextView loginButton;
  private boolean useAltText;
  /**
   * Scratch list filled by fillSubscribed and cleared right after its items are copied into the
   * adapter.
   */
  private List<EntryListItem> entries = new ArrayList<>();

  /**
   * Calls removeFragment when the activity is a MainFragmentHost and does nothing for any other
   * activity.
   */
  private void unregisterFromHost() {
    FragmentActivity activity = getActivity();
    if (activity instanceof MainFragmentHost) {
      ((MainFragmentHost) activity).removeFragment(this);
    }
  }

  /**
   * Returns addFragment's result when the activity is a MainFragmentHost, and true for any other
   * activity, including a null one.
   */
  private boolean isHostReady() {
    boolean hostReady = true;
    FragmentActivity activity = getActivity();
    if (activity instanceof MainFragmentHost) {
      hostReady = ((MainFragmentHost) activity).addFragment(this);
    }
    return hostReady;
  }

  /**
   * Clears hasChange first. It then refreshes only when the store is not already loading, reports
   * hasUpdate, and the network is available. After starting a refresh it resets the store's change
   * flags.
   */
  private void loadIfVisible() {
    if (subscribeManager == null) { return; }

    if (subscribeManager.store.hasChange) {
      subscribeManager.store.hasChange = false;
    }

    if (subscribeManager.store.loading
        || !subscribeManager.store.hasUpdate
        || !NetworkUtils.isNetworkAvailable(getActivity())) {
      return;
    }

    subscribeManager.refresh();
    subscribeManager.store.resetChangeFlags();
  }

  // ------------- Listener impl start -------------

  @Override
  public final void onChanged(EntryEvent event) {
    if (!isViewValid()) {
      return;
    }

    // event on subscribe list change start
    if (event.type == 1) {

      if (event.arg == 0) {
        entries.clear();
        subscribeManager.fillSubscribed(entries);
        adapter.setSubscriptions(entries);
        // The adapter already holds its own copy, so clearing the scratch list leaves the shown
        // rows intact.
        entries.clear();
        adapter.notifyDataSetChanged();

        // scroll to the top
        if (event.value == 1) {
          listView.setSelection(0);
        }
      }
      if (!subscribeManager.store.loading && pullToRefreshListView.c()) {
        pullToRefreshListView.d();
      }
      unregisterFromHost();

    } else if (event.type == 5) {
      if (!subscribeManager.store.loading && pullToRefreshListView.c()) {
        pullToRefreshListView.d();
      }
      unregisterFromHost();
    }
  }

  // ------------- Listener impl end -------------

  final void trackEvent(String label) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      EventLogger.logEvent(activity, "subscription", label);
    }
  }

  /**
   * Returns false when there is no activity or no network. Otherwise it returns true, even when
   * the store is already loading; in that case no new refresh is started or logged.
   */
  final boolean onPullRefresh() {
    FragmentActivity activity = getActivity();
    if (activity == null || !NetworkUtils.isNetworkAvailable(activity)) { return false; }

    if (!subscribeManager.store.loading) {
      trackEvent("pull_refresh");
      subscribeManager.refresh();
      unregisterFromHost();
    }
    return true;
  }

  // ------------- Overrides start -------------

  // ------------- impl of RefreshablePage start -------------

  @Override
  public final void afterFeedShowOnResumed() {
  }

  @Override
  public final String getCategory() {
    return "subscription";
  }

  @Override
  public final int getFirstVisiblePosition() {
    return 0;
  }

  @Override
  public final void handleRefreshClick(int from) {
    FragmentActivity activity = getActivity();
    if (activity == null) { return; }
    if (!NetworkUtils.isNetworkAvailable(activity)) { return; }
    if (subscribeManager.store.loading) { return; }
    // A from value of 1 logs tab_refresh, 2 logs nothing, and any other value logs refresh. All
    // three cases then start the refresh and remove the page from the host.
    if (from == 1) {
      // click refresh tab
      trackEvent("tab_refresh");
    } else if (from != 2) {
      trackEvent("refresh");
    }
    subscribeManager.refresh();
    unregisterFromHost();
  }

  @Override
  public final boolean isLoading() {
    // Returns false before onActivityCreated has set subscribeManager.
    return subscribeManager != null && subscribeManager.store.loading;
  }

  @Override
  public final boolean isLoadingLocal() {
    return false;
  }

  @Override
  public final boolean isPullingToRefresh() {
    return isLoading();
  }


  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    context = getActivity();
    MessageBus.register(this);

    // The header is added before setAdapter, as older ListView versions require.
    listView.addHeaderView(headerView, null, true);
    adapter = new SubscriptionFeedAdapter(context);
    listView.setAdapter(adapter);
    registerLifeCycleMonitor(adapter);
    subscribeManager = SubscribeManager.getInstance();
    subscribeManager.addListener(this);
    refreshClickListener = new AddMoreClickListener(this);
    refreshContainer.setOnClickListener(refreshClickListener);
    pullToRefreshListView.setOnRefreshListener(new PullRefreshListener(this));
    listView.setOnItemClickListener(new SubscriptionFeedItemClickListener(this));

    // Cached subscriptions are shown at once. When there are none, the manager is asked to refresh
    // only if the host accepted the page and the store has not yet loaded remote data.
    subscribeManager.fillSubscribed(entries);
    if (entries.isEmpty()) {
      if (isHostReady() && !subscribeManager.store.remoteLoaded) { subscribeManager.refresh(); }
    } else {
      adapter.setSubscriptions(entries);
      adapter.notifyDataSetChanged();
    }
    entries.clear();

    if (context instanceof MainFragmentHost) {
      ((MainFragmentHost) context).setPrimaryFragment(this);
    }

    if (subscribeManager != null) {
      // A pull refresh is then attempted, which starts a load only when the network is available
      // and the store is not already loading.
      onPullRefresh();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.bh, container, false);
    emptyView = inflater.inflate(R.layout.fy, container, false);
    rootView = root;
    pullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.h8);
    pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
    listView = pullToRefreshListView.getRefreshableView();
    listView.setEmptyView(emptyView);
    // The header is inflated against listView for its layout params but not attached here;
    // onActivityCreated adds it to the list.
    headerView = inflater.inflate(R.layout.fx, listView, false);
    appConfig = AppSettings2.getInstance();
    nightMode = false;
    // Subscribe style 2 switches the logged-in header and login button to the alternative strings.
    // Logged-out users always get the default pair.
    useAltText = android.support.a.a.AppHelpers.getSubscribeStyle() == 2;

    loginButton = (TextView) emptyView.findViewById(R.id.lj);
    emptyTitle = (TextView) emptyView.findViewById(R.id.a4e);
    emptySubtitle = (TextView) emptyView.findViewById(R.id.a4f);
    emptyIcon = (ImageView) emptyView.findViewById(R.id.a4d);
    refreshContainer = (ViewGroup) emptyView.findViewById(R.id.a4g);
    headerText = (TextView) headerView.findViewById(R.id.a4c);

    if (appConfig.isLoggedIn()) {
      headerText.setText(useAltText ? R.string.ax : R.string.ay);
      loginButton.setText( useAltText ? R.string.az : R.string.b0);
    } else {
      headerText.setText(R.string.ay);
      loginButton.setText(R.string.b0);
    }

    return root;
  }

  @Override
  public final void onDestroy() {
    SubscribeManager.getInstance().removeListener(this);
    super.onDestroy();
    MessageBus.unregister(this);
  }

  @com.ss.android.messagebus.Subscriber
  public final void onEnforceLoginSuccess(SubscribeHelper helper) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new RefreshRunnable(this), 2000L);
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (isViewValid()) {
      // Restyles the fragment's views only when night mode has changed since the last resume, then
      // redraws the list rows, which theme themselves through their cached mode.
      boolean isNightMode = AppSettings2.isNightMode();
      if (nightMode != isNightMode) {
        nightMode = isNightMode;
        Resources res = getResources();
        headerText.setTextColor(res.getColor(R.color.rv));
        loginButton.setTextColor(res.getColor(R.color.rx));
        UIUtils.setBackgroundResource((RelativeLayout) headerView.findViewById(R.id.a4b),
                                      R.drawable.b0);
        UIUtils.setBackgroundResource(refreshContainer, R.drawable.b0);
        emptyTitle.setTextColor(res.getColor(R.color.rt));
        emptySubtitle.setTextColor(res.getColor(R.color.rt));
        emptyIcon.setImageResource(R.drawable.nq);
        rootView.setBackgroundResource(R.color.cm);
        emptyView.setBackgroundResource(R.color.ak);
        pullToRefreshListView.getLoadingLayoutProxy().setTextColor(res.getColor(R.color.c3));
        pullToRefreshListView.getLoadingLayoutProxy()
            .setLoadingDrawable(res.getDrawable(R.drawable.kc));
        pullToRefreshListView.getLoadingLayoutProxy()
            .setProgressDrawable(res.getDrawable(R.drawable.fv));
        pullToRefreshListView.getLoadingLayoutProxy().setTheme(isNightMode);
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    }

    // check if there's a pause load data
    if (pendingResume) {
      pendingResume = false;
      boolean ready = isHostReady();
      if (ready) { loadIfVisible(); }
    }

    EventCenter.post(BaseAppData.enablePostStateChangedType, 0, "", 0L, "");
  }

  @Override
  public final void onSetAsPrimaryPage(int pageIndex) {
    // When pageIndex is 1 and the page is not yet marked visible, tabParams is cleared and the
    // user-visible hint is set.
    if (pageIndex == 1 && !getUserVisibleHint()) {
      tabParams.clear();
      setUserVisibleHint(true);
    }

    // Without a valid view, the load is deferred to onResume through pendingResume.
    if (!isViewValid()) {
      pendingResume = true;
      return;
    }
    pendingResume = false;

    loadIfVisible();
    EventCenter.post(BaseAppData.enablePostStateChangedType, 0, "", 0L, "");
  }

  @Override
  public final void onUnsetAsPrimaryPage(int pageIndex) {
    if (pageIndex == 1 && getUserVisibleHint()) {
      setUserVisibleHint(false);
    }
  }

  @Override
  public final void setBackRefreshSwitch(boolean flag) {
    // empty
  }

  @Override
  public final int supportRefreshButton() {
    return 1;
  }

  /**
   * Field initializers run at construction, so this map already exists when onSetAsPrimaryPage
   * clears it, even though it is declared last.
   */
  private Map<String, String> tabParams = new HashMap<>();

  // ---------- impl of RefreshablePage end ----------
}
