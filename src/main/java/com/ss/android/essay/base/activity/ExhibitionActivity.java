/*
 * Shows essay or image items one per page in a swipeable detail pager, binding an ad layout to the
 * visible page. It opens in one of two modes. In by-id mode a DetailFetchThread loads a single
 * item and posts it to handleMsg. In list mode parseIntent restores a saved ListState whose items
 * become the pages. In list mode, loadMore requests further items through QueryThread, and
 * onQueryFinished appends them only while the request id and list type match the latest request.
 * Leaving the screen saves the reading position and, in list mode, hands the list state and
 * current index back to the caller.
 */
package com.ss.android.essay.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.WeakHandlerCallback;
import com.ss.android.essay.base.AppSettings;
import com.ss.android.essay.base.EssayAppContext;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.DetailPageHolder;
import com.ss.android.essay.base.app.ListState;
import com.ss.android.ad.action.AdItem;
import com.ss.android.essay.base.model.EssayItem;
import com.ss.android.essay.base.model.ItemQuery;
import com.ss.android.essay.base.store.HistoryStore;
import com.ss.android.essay.base.task.DetailFetchThread;
import com.ss.android.essay.base.task.QueryCallback;
import com.ss.android.essay.base.task.QueryCallbackHandler;
import com.ss.android.essay.base.task.QueryThread;
import com.ss.android.newmedia.ad.AdConfig;
import com.ss.android.newmedia.ad.AdConfigLoader;
import com.ss.android.newmedia.ad.AdController;
import com.ss.android.newmedia.ad.AdHost;
import com.ss.android.newmedia.ad.AdLayout;
import com.ss.android.sdk.ActionEvent;
import com.ss.android.action.ActionRecorder;
import com.ss.android.sdk.DefaultActionHelper;
import com.ss.android.model.ItemType;
import com.ss.android.sdk.activity.BaseDetailActivity;
import com.ss.android.sdk.app.DetailPagerAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ExhibitionActivity extends BaseDetailActivity
  implements WeakHandlerCallback, DetailPageHost, QueryCallback, AdHost
{
  ActivityResultHandler resultHandler;
  View toolBar;
  View errorButton;
  View postCommentButton;
  AppSettings settings;
  IWXAPI wxApi;
  ColorFilter grayFilter;
  AdConfig adData;
  AdController adController;
  ProgressBar progressBar;
  int detailType;
  /**
   * Items shown by the pager. In list mode this is the same list object as pageState.items, so
   * appended items also land in the saved state.
   */
  List essays;
  LayoutInflater layoutInflater;
  String tag;
  View titleBar;
  TextView titleView;
  int listType;
  boolean loading;
  /**
   * Incremented by each bindContent and loadMore. A query result carrying a different requestId is
   * dropped as stale.
   */
  int requestId;
  HistoryStore historyStore;
  ExhibitionPagerAdapter pagerAdapter;
  /**
   * Paging flags and saved items for the current tag and list type. parseIntent replaces this with
   * the copy held in settings.
   */
  ListState pageState = new ListState();
  QueryCallbackHandler callback = new QueryCallbackHandler(this);
  WeakHandler handler = new WeakHandler(this);
  boolean canLoadMore = true;
  /**
   * Replaced in bindContent by the configured detail page size.
   */
  int pageSize = 2;
  /**
   * Set from get_detail_by_id. It selects the single-item path in initViews, onBackPressed and
   * onResume.
   */
  boolean fetchById = false;
  long detailId = 0L;
  boolean showComments = false;
  boolean fromNotification = false;
  private boolean resumeTracked = false;

  /**
   * Finishes setup once essays holds at least one item, whether it came from parseIntent or from
   * handleMsg. Ad config is optional, so adController stays null without it. requestId is bumped
   * so that any query still running from before is ignored. The base class's initViews runs only
   * after the tool bar, inflater and history store are set.
   */
  private void bindContent()
  {
    this.adData = AdConfigLoader.load(this, null);
    if (this.adData != null)
    {
      setAdConfig(this.adData);
      this.adController = new AdController(this.adData, this);
    }
    if (this.settings.isNightMode())
      this.grayFilter = AppSettings.getNightColorFilter();
    this.loading = false;
    this.requestId += 1;
    this.pageSize = this.settings.getDetailPageSize();
    this.toolBar = findViewById(R.id.tool_bar);
    this.postCommentButton = this.toolBar.findViewById(R.id.post_comment);
    this.postCommentButton.setOnClickListener(new PostCommentClickListener(this));
    this.layoutInflater = LayoutInflater.from(this);
    this.historyStore = HistoryStore.getInstance(this);
    super.initViews();
    // A stored index outside the list falls back to the first page. For example, index 5 with 3
    // items becomes 0.
    if (this.pagerAdapter != null)
    {
      this.pagerAdapter.refresh();
      if ((this.currentIndex < 0) || (this.currentIndex >= this.essays.size()))
        this.currentIndex = 0;
      this.viewPager.setCurrentItem(this.currentIndex);
    }
  }

  @Override
  public boolean isAvailable()
  {
    return !isActivityDestroyed();
  }

  protected DefaultActionHelper createActionHelper(Activity activity, boolean isDetail)
  {
    return new DefaultActionHelper(activity, isDetail);
  }

  /**
   * The ad controller is reset and rebound to the new page's ad layout, so only the visible page's
   * ad is active. Ad items hide the tool bar with its comment button and show the ad title
   * instead.
   */
  @Override
  protected void onPageChanged(int position)
  {
    if (this.pagerAdapter != null)
    {
      if (this.adController != null)
        this.adController.reset();
      DetailPageHolder holder = this.pagerAdapter.getPageHolder(position);
      if ((holder != null) && (this.adController != null) && (holder.adLayout != null))
        this.adController.bind(true, holder.adLayout);
      Object item = (position >= 0) && (position < this.essays.size()) ? this.essays.get(position) : null;
      if (item instanceof AdItem)
      {
        this.toolBar.setVisibility(View.GONE);
        this.titleView.setText(R.string.ad_label_info);
      }
      else
      {
        this.toolBar.setVisibility(View.VISIBLE);
        this.titleView.setText(R.string.title_comment);
      }
    }
  }

  /**
   * Receives the result of the single-item fetch. While the views are valid, the progress bar is
   * hidden for every message. Only what 0 with an EssayItem counts as success: essays is replaced
   * with that one item and the pages are bound. Anything else shows a toast and the retry button.
   */
  @Override
  public void handleMsg(Message message)
  {
    if (isViewValid())
    {
      this.progressBar.setVisibility(View.GONE);
      if ((message.what == 0) && (message.obj != null) && (message.obj instanceof EssayItem))
      {
        EssayItem item = (EssayItem) message.obj;
        if (this.essays == null)
          this.essays = new ArrayList();
        else
          this.essays.clear();
        this.essays.add(item);
        this.tag = EssayAppContext.getInstance().getEssayTag();
        bindContent();
      }
      else
      {
        ViewUtils.showToast(this, R.string.downloading_failed);
        this.errorButton.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onActionEvent(ActionEvent event)
  {
    if ((event != null) && (this.pagerAdapter != null) && (!isActivityDestroyed()))
      this.pagerAdapter.onActionEvent(event);
  }

  /**
   * Results are dropped unless the activity is alive and the query's requestId and listType match
   * the latest request. This stops a late answer to an older loadMore from appending items.
   */
  @Override
  public void onQueryFinished(boolean success, ItemQuery query)
  {
    boolean hasMore = false;
    if ((!isActivityDestroyed()) && (query != null) && (this.requestId == query.requestId) && (this.listType == query.listType))
    {
      this.loading = false;
      if (success)
      {
        List items = this.settings.processItems(query.items, false);
        List newItems = this.settings.filterNewItems(this.essays, items);
        boolean notEmpty = !newItems.isEmpty();
        // More pages are assumed only if the server reports more and at least one item survived
        // filterNewItems. For example, a page of 20 items that are all already shown yields
        // hasMore false, which stops paging instead of repeating the same items.
        if (query.hasMore)
          hasMore = notEmpty;
        this.pageState.hasMoreLocal = hasMore;
        // An offline result updates only the local flag, so the remote flag keeps its last network
        // answer.
        if (!query.offline)
          this.pageState.hasMoreRemote = hasMore;
        if ((hasMore) && (query.offline))
          this.pageState.localLoaded = true;
        if (!newItems.isEmpty())
        {
          this.essays.addAll(newItems);
          this.pagerAdapter.refresh();
          // List type 3 pages by cursor, so the cursor of the last appended item is kept for the
          // next query.
          if (this.listType == 3)
          {
            int size = newItems.size();
            this.pageState.listCursor = ((EssayItem) newItems.get(size - 1)).listCursor;
          }
        }
      }
    }
  }

  @Override
  public String getEventCategory()
  {
    return "comments";
  }

  @Override
  public boolean isDetailMode()
  {
    return true;
  }

  @Override
  public boolean isListMode()
  {
    return false;
  }

  @Override
  public List collectPageItems()
  {
    ArrayList list = new ArrayList();
    if ((!isActivityDestroyed()) && (this.pagerAdapter != null))
      this.pagerAdapter.collectItems(list);
    return list;
  }

  @Override
  public String getExtraLabel()
  {
    return null;
  }

  @Override
  public AdLayout getCurrentAdLayout()
  {
    AdLayout adLayout = null;
    if ((!isActivityDestroyed()) && (this.pagerAdapter != null))
    {
      DetailPageHolder holder = this.pagerAdapter.getPageHolder(this.currentIndex);
      if (holder != null)
        adLayout = holder.adLayout;
    }
    return adLayout;
  }

  @Override
  protected ActionRecorder buildActionHelper(Activity activity, boolean isDetail)
  {
    return createActionHelper(activity, isDetail);
  }

  public void logEvent(String label)
  {
    EventLogger.onEvent(this, getPageName(), label);
  }

  /**
   * Returns true only when the intent carries a non-empty tag, a list_type from 1 to 9 and a saved
   * ListState with at least one item. In every other case initViews finishes the activity. When no
   * state was saved, a fresh ListState and an empty list are still left in place.
   */
  boolean parseIntent()
  {
    Intent intent = getIntent();
    if (intent == null)
      return false;
    Bundle extras = intent.getExtras();
    if (extras == null)
      return false;
    if (!extras.containsKey("tag"))
      return false;
    this.tag = extras.getString("tag");
    if (StringUtils.isEmpty(this.tag))
      return false;
    this.showComments = extras.getBoolean("view_comments");
    this.listType = extras.getInt("list_type", 0);
    if ((this.listType == 1) || (this.listType == 2) || (this.listType == 3) || (this.listType == 4) || (this.listType == 5) || (this.listType == 6) || (this.listType == 7) || (this.listType == 8) || (this.listType == 9))
    {
      this.currentIndex = extras.getInt("index", 0);
      this.pageState = this.settings.getListState(this.tag, this.listType);
      if (this.pageState == null)
        this.pageState = new ListState();
      this.essays = this.pageState.items;
      if (this.essays == null)
        this.essays = new ArrayList();
      if (!this.essays.isEmpty())
        return true;
    }
    return false;
  }

  @Override
  protected int getScrollToastResId()
  {
    // The essay tag gets the essay scroll hint, and any other tag gets the image one.
    return EssayAppContext.getInstance().getEssayTag().equals(this.tag) ? R.string.toast_detail_scroll_first : R.string.toast_detail_scroll_image_first;
  }

  @Override
  public IWXAPI getWXAPI()
  {
    return this.wxApi;
  }

  /**
   * Settings are read first because both modes depend on them. In by-id mode the method returns
   * before bindContent, which then runs from handleMsg once the fetch succeeds. Without a network
   * connection only the retry button is shown.
   */
  @Override
  protected void initViews()
  {
    this.settings = AppSettings.getInstance();
    Intent intent = getIntent();
    if (intent == null)
    {
      finish();
      return;
    }
    this.titleBar = findViewById(R.id.title_bar);
    this.titleBar.findViewById(R.id.back).setOnClickListener(new ExhibitionBackListener(this));
    this.errorButton = findViewById(R.id.error_btn);
    this.errorButton.setOnClickListener(new ExhibitionRetryListener(this));
    this.titleView = ((TextView) this.titleBar.findViewById(R.id.title));
    this.titleView.setText(R.string.title_comment);
    String appId = this.settings.getWeixinAppId();
    // Sharing through WeChat is set up only when an app id is configured; otherwise wxApi stays
    // null.
    if (!StringUtils.isEmpty(appId))
    {
      this.wxApi = WXAPIFactory.createWXAPI(this, appId, true);
      this.wxApi.registerApp(appId);
    }
    this.resultHandler = new ActivityResultHandler(this, this);
    this.fetchById = intent.getBooleanExtra("get_detail_by_id", false);
    if (this.fetchById)
    {
      this.fromNotification = intent.getBooleanExtra("from_notification", false);
      this.detailId = intent.getLongExtra("detail_id", 0L);
      this.detailType = intent.getIntExtra("detail_type", ItemType.ESSAY.getValue());
      // A missing or non-positive detail id leaves nothing to fetch, so the screen closes.
      if (this.detailId <= 0L)
      {
        finish();
        return;
      }
      this.progressBar = ((ProgressBar) findViewById(R.id.progress));
      if (NetworkUtils.isNetworkAvailable(this))
      {
        this.progressBar.setVisibility(View.VISIBLE);
        new DetailFetchThread(this.handler, this.detailId, ItemType.fromValue(this.detailType), this.fromNotification).start();
        return;
      }
      ViewUtils.showToast(this, R.string.network_unavailable);
      this.errorButton.setVisibility(View.VISIBLE);
      return;
    }
    if (!parseIntent())
    {
      finish();
      return;
    }
    bindContent();
  }

  /**
   * Requests the next page, using the sortTime of the last item as the paging point. Offline loads
   * read only local data and need hasMoreLocal, while online loads need hasMoreRemote. A last item
   * without a positive sortTime cannot anchor a query, so both flags are cleared and paging stops.
   */
  void loadMore()
  {
    if ((!this.loading) && (!this.essays.isEmpty()) && ((this.pageState.hasMoreRemote) || (this.pageState.hasMoreLocal)))
    {
      boolean offline;
      if (!NetworkUtils.isNetworkAvailable(this))
        offline = true;
      else
        offline = false;
      if (offline ? this.pageState.hasMoreLocal : this.pageState.hasMoreRemote)
      {
        int size = this.essays.size();
        long sortTime = ((EssayItem) this.essays.get(size - 1)).sortTime;
        if (sortTime <= 0L)
        {
          this.pageState.hasMoreRemote = false;
          this.pageState.hasMoreLocal = false;
        }
        else
        {
          // loading blocks overlapping requests until onQueryFinished accepts a matching result,
          // and the new requestId makes any earlier result stale. For example, an online load on
          // wifi asks for 50 items, while an online load on mobile data or any offline load asks
          // for 20.
          this.loading = true;
          this.requestId += 1;
          // larger batches on wifi
          int count = (!offline) && (NetworkUtils.isWifi(this)) ? 50 : 20;
          ItemQuery query = new ItemQuery(this.requestId, offline, this.tag, 0L, sortTime, count, this.listType, false, false, false, this.pageState.queryExtra, this.pageState.queryFlag);
          new QueryThread(this, this.callback, query).start();
        }
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (!this.resultHandler.handleResult(requestCode))
      super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed()
  {
    logEvent("back_button");
    // By-id mode has no list to hand back. If this screen is the task root, the app's launch
    // screen is started after finishing, so back does not leave the app.
    if (this.fetchById)
    {
      if (isFinishing())
        return;
      Intent intent = null;
      if (isTaskRoot())
        intent = PackageUtils.getLaunchIntent(this, getPackageName());
      finish();
      if (intent != null)
        startActivity(intent);
    }
    else
    {
      if ((this.essays != null) && (!this.essays.isEmpty()) && (this.viewPager != null))
      {
        // The current page index goes back to the caller with result code -1, which is
        // Activity.RESULT_OK. The enlarged list and its paging flags are stored in settings under
        // the tag and list type, so the caller can reuse them.
        Intent intent = new Intent();
        int currentItem = this.viewPager.getCurrentItem();
        intent.putExtra("index", currentItem);
        this.pageState.items = this.essays;
        if ((currentItem >= 0) && (currentItem <= this.essays.size()))
          this.pageState.index = currentItem;
        this.settings.saveListState(this.tag, this.listType, this.pageState);
        setResult(-1, intent);
      }
      finish();
    }
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    int currentItem;
    long sortTime;
    // Only list types 1, 2 and 6 keep a reading position. The current item's sortTime goes into
    // the first, second or third slot of savePosition respectively, and other types save nothing.
    if (((this.listType == 2) || (this.listType == 1) || (this.listType == 6)) && (this.essays != null) && (this.viewPager != null) && ((currentItem = this.viewPager.getCurrentItem()) >= 0) && (currentItem < this.essays.size()) && (this.historyStore != null))
      sortTime = ((EssayItem) this.essays.get(currentItem)).sortTime;
    else
      sortTime = 0L;
    // remember the item being read, per list type
    if (this.listType == 1)
      this.historyStore.savePosition(this.tag, sortTime, 0L, 0L);
    if (this.listType == 2)
      this.historyStore.savePosition(this.tag, 0L, sortTime, 0L);
    if (this.listType == 6)
      this.historyStore.savePosition(this.tag, 0L, 0L, sortTime);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // The notification click is logged once per activity instance, even if the screen resumes many
    // times.
    if ((this.fetchById) && (!this.resumeTracked) && (this.detailId > 0L) && (this.fromNotification))
    {
      this.resumeTracked = true;
      EventLogger.onEvent(this, "go_detail", "click_apn", this.detailId, 0L);
    }
  }

  /**
   * The adapter is also kept in a field because paging, action events and ad lookups all go
   * through it.
   */
  @Override
  protected DetailPagerAdapter createPagerAdapter()
  {
    this.pagerAdapter = new ExhibitionPagerAdapter(this, this);
    return this.pagerAdapter;
  }

  public String getPageName()
  {
    return "detail";
  }
}
