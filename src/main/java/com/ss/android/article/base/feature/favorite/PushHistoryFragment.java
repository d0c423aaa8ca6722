/*
 * Shows the push-history list as a paged feed. queryData builds an ArticleQueryObj with list type
 * 9 and filter "push" and starts an ArticleQueryTask; the FeedHandler presenter hands the answer
 * to onQueryResultWithFlag, which replaces or appends items and updates the paging state in
 * mListData. Every query bumps pageNumber, and an answer is applied only if its categoryId equals
 * the current pageNumber, so only the latest query counts. onResume runs the first refresh,
 * reaching the list end loads the next page, and an item click saves the list and opens the detail
 * screen.
 */
package com.ss.android.article.base.feature.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.feed.activity.ArticleListFragment;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedHandler;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.feedlist.FeedListAdapter;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushHistoryFragment extends ArticleListFragment
  implements FeedActionCallback, ArticleQueryListener
{
  private String tag;
  /**
   * -1 until onResume starts the first refresh and sets it to 0; later resumes therefore do not
   * reload.
   */
  private long refreshTimestamp = -1L;
  /**
   * Set to 1 when an item opens the detail screen so the next onResume skips its automatic
   * refresh; onResume resets it to 0.
   */
  private int returningFromDetail;
  /**
   * True when the next query should replace the list rather than append to it; starts true so the
   * first query is a refresh, and the refresh listener sets it directly.
   */
  protected boolean isRefreshing = true;
  private boolean isFirstLoad = true;
  /**
   * Counts started queries; an answer whose categoryId differs from this value is dropped as
   * stale.
   */
  private int pageNumber;
  /**
   * Receives query answers and calls back this fragment as its ArticleQueryListener; it is also
   * handed to the detail presenter.
   */
  private FeedHandler presenter = new FeedHandler(this);

  @Override
  public final void onQueryResult(ArticleQueryObj queryObj)
  {
  }

  /**
   * Stale answers and answers arriving after the view is gone are ignored. For example, if a
   * page-2 answer arrives after a pull-to-refresh has bumped pageNumber to 3, that answer is
   * dropped. Otherwise loading ends and the footer hides.
   */
  @Override
  public final void onQueryResultWithFlag(boolean success, ArticleQueryObj queryObj)
  {
    if ((!isViewValid()) || (queryObj == null) || (queryObj.categoryId != this.pageNumber))
      return;
    this.mFooter.hide();
    this.mIsLoading = false;
    if (!success)
    {
      showNotify(getString(UiUtils.getErrorMessageRes(queryObj.errorCode)), true);
      if (this.isRefreshing)
      {
        this.mPullRefreshList.d();
        this.isRefreshing = false;
      }
      refreshList();
      this.mData.isEmpty();
      return;
    }
    List<CellRef> articles = this.mAppData.convertArticles(queryObj.articleList);
    List<CellRef> newItems;
    boolean requery;
    boolean scrollToTop;
    if (this.isRefreshing)
    {
      this.mListData.cacheTime = 0L;
      this.mData.clear();
      newItems = android.support.a.a.AppHelpers.newItemsOnly(this.mData, articles, true);
      this.isRefreshing = false;
      if (!queryObj.refresh)
        this.mListData.hasMore = queryObj.hasError;
      // A refresh that brings no items leaves nothing to page through.
      if (newItems.isEmpty())
        this.mListData.canLoadMore = false;
      // a result served from cache that needs login is queried again
      if ((!queryObj.refresh) && (queryObj.requireLogin) && (queryObj.hasCache))
        requery = true;
      else
        requery = false;
      this.mAdsAppItem = queryObj.adsAppItem;
      if (queryObj.adsAppItem != null)
        showNotify(this.mAdsAppItem, false);
      this.mPullRefreshList.d();
      // Only a refresh jumps back to the first row.
      scrollToTop = true;
    }
    else
    {
      if (!queryObj.refresh)
        this.mListData.hasMore = queryObj.hasError;
      newItems = android.support.a.a.AppHelpers.newItemsOnly(this.mData, articles, true);
      if (newItems.isEmpty())
      {
        if (queryObj.refresh)
          this.mListData.canLoadMore = false;
        scrollToTop = false;
        requery = false;
      }
      else
      {
        this.mListData.canLoadMore = true;
        scrollToTop = false;
        requery = false;
      }
    }
    if (!newItems.isEmpty())
      this.mData.addAll(newItems);
    // cacheTime takes cacheExpire when cacheExpire is positive and cacheTime is unset or larger;
    // otherwise cacheTime drops by 1 and never goes below 0. Example: with cacheTime 0 and
    // cacheExpire 300, cacheTime becomes 300; a later answer with cacheExpire 600 gives 299, since
    // 300 is not above 600.
    if ((queryObj.cacheExpire > 0L) && ((this.mListData.cacheTime <= 0L) || (this.mListData.cacheTime > queryObj.cacheExpire)))
      this.mListData.cacheTime = queryObj.cacheExpire;
    else
      this.mListData.cacheTime = Math.max(0L, this.mListData.cacheTime - 1L);
    refreshList();
    if ((!this.mData.isEmpty()) && (scrollToTop))
      this.mListView.setSelection(0);
    // The repeat query runs only with a network and as a refresh, so it replaces the items that
    // came from cache.
    if ((requery) && (NetworkUtils.isNetworkAvailable(this.mContext)))
    {
      this.isRefreshing = true;
      queryData();
    }
  }

  @Override
  public final int contextType()
  {
    return 0;
  }

  @Override
  public final void doHandleItemClick(int position, CellRef cellRef, View view, boolean viewComments, boolean showWriteCommentDialog)
  {
    if (this.mData.isEmpty())
      return;
    FragmentActivity activity = getActivity();
    if ((activity != null) && (cellRef != null))
    {
      this.mListData.position = position;
      this.mListData.items = this.mData;
      this.mAppData.saveListData(this.mListData, 9, null);
      // Keeps the next onResume from reloading and losing the saved position on return from the
      // detail screen.
      this.returningFromDetail = 1;
      FeedImageUtils.detailOpened = true;
      Intent intent = new Intent();
      intent.putExtra("tag", this.tag);
      intent.putExtra("list_type", 9);
      intent.putExtra("view_comments", viewComments);
      intent.putExtra("show_write_comment_dialog", showWriteCommentDialog);
      startActivityForResult(ServiceManager.getService(DetailNavigator.class).createDetailIntent(activity, intent.getExtras()), 110);
    }
  }

  @Override
  public final String getCategoryName()
  {
    return "push_history";
  }

  @Override
  public final String getListCategory()
  {
    return null;
  }

  /**
   * 9 is the list type that is also passed to queries, saveListData, the adapter and the detail
   * intent.
   */
  @Override
  public final int getListType()
  {
    return 9;
  }

  @Override
  public final boolean getRemoveDislikedItem()
  {
    return false;
  }

  @Override
  public final int getViewLayout()
  {
    return R.layout.bk;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    Bundle arguments = getArguments();
    // The tag comes from the arguments and falls back to "news" when it is missing or empty.
    if (arguments != null)
      this.tag = arguments.getString("tag");
    if (android.support.a.a.AppHelpers.isEmpty(this.tag))
      this.tag = "news";
    this.mArticleActionHelper = new ActionRecorder(this.mContext);
    // The detail presenter takes the action recorder and the FeedHandler, and the share helper
    // takes both of the preceding helpers, so this creation order must hold.
    this.mDetailHelper = new DetailActionPresenter(getActivity(), ItemType.ARTICLE, this.presenter, this.mArticleActionHelper, "xiangping");
    this.mArticleShareHelper = new ArticleShareHelper(getActivity(), this.mArticleActionHelper, this.mDetailHelper, 201);
    this.mArticleShareHelper.categoryName = "__favor__";
    FragmentActivity activity = getActivity();
    this.mAdapter = new FeedListAdapter(activity, this, this.mNetworkMonitor, this.mRootView, this, 9, this.mDiggAnimationView, this.mArticleActionHelper, this.mArticleShareHelper, "__favor__");
    // The adapter is registered for lifecycle callbacks and also serves as the list's recycler
    // listener.
    registerLifeCycleMonitor(this.mAdapter);
    this.mAdapter.setView(this.mListView);
    this.mListView.setRecyclerListener(this.mAdapter);
    this.mListView.setAdapter(this.mAdapter);
    this.mPullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
    this.mPullRefreshList.setGravity(Gravity.TOP);
    this.mPullRefreshList.setOnRefreshListener(new PushHistoryRefreshListener(this));
    this.mIsLoading = false;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Reset here so a newly created fragment refreshes on its first resume.
    this.refreshTimestamp = -1L;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onDeleteFavorClick(CellRef cellRef)
  {
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
  }

  @Override
  public final void onEvent(String label)
  {
    EventLogger.logEvent(getActivity(), "push_history", label);
  }

  @Override
  public final void onEvent(String label, ItemIdentity item)
  {
    // Item events are logged only for a positive groupId; a JSONException leaves extra partly
    // filled, but the event is still logged.
    if ((item != null) && (item.groupId > 0L))
    {
      JSONObject extra = new JSONObject();
      try
      {
        extra.put("item_id", item.itemId);
        extra.put("aggr_type", item.itemType);
      }
      catch (JSONException e)
      {
      }
      EventLogger.logEvent(getActivity(), "push_history", label, item.groupId, 0L, extra);
    }
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // The position returned by refreshList(-1, false) is restored at the end through
    // setSelectionFromTop.
    int selection = refreshList(-1, false);
    // The automatic refresh runs only once per fragment and never right after returning from
    // detail.
    if ((!this.mIsLoading) && (this.refreshTimestamp < 0L) && (this.returningFromDetail != 1))
    {
      this.refreshTimestamp = 0L;
      this.isRefreshing = true;
      queryData();
    }
    this.returningFromDetail = 0;
    setSelectionFromTop(selection);
  }

  @Override
  public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    super.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
    if (this.mAdapter != null)
      this.mAdapter.setActive(false);
    // Loads the next page once the last row is visible. For example, firstVisibleItem 15 with 5
    // visible rows out of 20 gives 15 + 5 == 20, which triggers queryData.
    if ((!this.mIsLoading) && (!this.mData.isEmpty()) && (totalItemCount > 1) && (totalItemCount == firstVisibleItem + visibleItemCount))
      queryData();
  }

  @Override
  public final void onStop()
  {
    super.onStop();
    if (this.mNoDataView != null)
      this.mNoDataView.onStop();
  }

  @Override
  public final void onViewScrollChanged(int x, int y, int oldX, int oldY)
  {
    super.onViewScrollChanged(x, y, oldX, oldY);
    if (this.mAdapter != null)
      this.mAdapter.setActive(false);
  }

  @Override
  public final void queryData()
  {
    // An empty list always forces a refresh query.
    if (this.mData.isEmpty())
    {
      this.isRefreshing = true;
      if (this.isFirstLoad)
        this.isFirstLoad = false;
    }
    if ((!this.isRefreshing) && (!this.mListData.hasMore))
    {
      this.mPullRefreshList.d();
      return;
    }
    // loading more pages continues from the last item's behot time
    long lastBehotTime;
    // Paging continues from the behotTime of the last item; a value of zero or below ends paging
    // for good.
    if (!this.isRefreshing)
    {
      if (!this.mData.isEmpty())
        lastBehotTime = this.mData.get(this.mData.size() - 1).behotTime;
      else
        lastBehotTime = 0L;
      if (lastBehotTime <= 0L)
      {
        this.mListData.hasMore = false;
        this.mListData.canLoadMore = false;
        return;
      }
    }
    else
      lastBehotTime = 0L;
    // Bumping pageNumber before starting the task makes any answer still in flight stale.
    this.pageNumber = (1 + this.pageNumber);
    this.mIsLoading = true;
    hideNoDataView();
    // The footer spinner shows only when a next page is loading below existing items.
    if ((!this.mData.isEmpty()) && (!this.isRefreshing))
      this.mFooter.showLoading();
    else
      this.mFooter.hide();
    if (this.isRefreshing)
      this.mPullRefreshList.e();
    ArticleQueryObj queryObj = new ArticleQueryObj(this.pageNumber, lastBehotTime, 9);
    queryObj.searchFilter = "push";
    // The answer is accepted only if its categoryId equals this pageNumber.
    new ArticleQueryTask(this.mContext, this.presenter, queryObj).start();
  }

  @Override
  public final void refreshListHook()
  {
    if (this.mData.isEmpty())
      showNoDataView();
    else
      hideNoDataView();
  }
}
