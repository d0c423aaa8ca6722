/*
 * Shows the favorites list (list type 2, category "__favor__") and loads it through
 * ArticleQueryTask, whose results come back through a FeedHandler to onQueryResultWithFlag.
 * queryCount tags each request so only the newest result is applied. firstLoad decides whether a
 * result replaces mData or is appended to it, and mListData's cursor, hasMore and hasMoreRemote
 * decide whether the next page is fetched remotely, locally or not at all. onResume reloads when
 * the shared favorChangeTime or the login state has changed since the last load. Opening an item
 * saves enough state to drop it if it was unfavorited on the detail screen, or to scroll back near
 * it.
 */
package com.ss.android.article.base.feature.favorite;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.feed.activity.ArticleListFragment;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryListener;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryObj;
import com.ss.android.article.base.feature.feed.presenter.ArticleQueryTask;
import com.ss.android.article.base.feature.feed.presenter.FeedHandler;
import com.ss.android.article.base.feature.feed.presenter.FeedListState;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.feedlist.FeedListAdapter;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class FavoriteListFragment extends ArticleListFragment implements
        FeedActionCallback, ArticleQueryListener {
    /**
     * Incremented for each query and sent as the query's categoryId. A result carrying another id
     * belongs to an older query and is ignored.
     */
    private int queryCount;
    private String listTag;
    /**
     * Set to 1 when a detail screen is opened from this list. While 1, onResume skips reloading
     * and onActivityResult may remove the clicked item. onResume resets it to 0.
     */
    private int detailState;
    private CellRef clickedItem;
    /**
     * The favorChangeTime value seen at the last reload. The initial -1 never matches a real
     * timestamp, so the first resume reloads.
     */
    private long lastSyncTime = -1L;
    protected boolean firstLoad = true;
    /**
     * True until the first query on an empty list, which is then flagged as firstQuery. This
     * happens once per fragment instance.
     */
    private boolean firstQueryPending = true;
    /**
     * Time to scroll back to after the next result. Any value at or below 0 means no target.
     */
    private long scrollTargetTime = -1L;
    private View contentView;
    /**
     * Login state at the last load. A change forces a reload on the next resume.
     */
    private boolean lastSpipeFlag = false;

    private FeedHandler queryCallback = new FeedHandler(this);

    @Override
    public final void onActivityCreated(Bundle saved) {
        super.onActivityCreated(saved);

        Bundle args = this.getArguments();
        if (args != null) {
            // A missing or empty "tag" argument falls back to "news". The tag is forwarded to the
            // detail screen.
            this.listTag = args.getString("tag");
        }
        if (android.support.a.a.AppHelpers.isEmpty(this.listTag)) {
            this.listTag = "news";
        }

        this.mArticleActionHelper = new ActionRecorder(this.mContext);
        this.mDetailHelper = new DetailActionPresenter(this.getActivity(), ItemType.ARTICLE, this.queryCallback,
                this.mArticleActionHelper, "xiangping");
        this.mArticleShareHelper = new ArticleShareHelper(this.getActivity(),
                this.mArticleActionHelper, this.mDetailHelper, 201);
        this.mArticleShareHelper.categoryName = "__favor__";
        FragmentActivity activity = this.getActivity();
        // Needs contentView, which onCreateView stores. The fragment lifecycle runs onCreateView
        // before onActivityCreated, so it is already set here.
        this.mAdapter = new FeedListAdapter(activity, this, this.mNetworkMonitor, this.contentView, this,
                2, this.mDiggAnimationView, this.mArticleActionHelper, this.mArticleShareHelper, "__favor__");
        this.registerLifeCycleMonitor(this.mAdapter);
        this.mAdapter.setView(this.mListView);
        this.mListView.setRecyclerListener(this.mAdapter);
        this.mListView.setAdapter(this.mAdapter);
        this.mPullRefreshList.setOnRefreshListener(new FavoriteFragmentRefreshListener(this));
        this.mIsLoading = false;
        // Stores the current login state so the first onResume only reloads on a real change or an
        // unseen favorChangeTime.
        this.lastSpipeFlag = this.mSpipe.isLogin;
    }

    @Override
    public final void refreshListHook() {
        if (mData.isEmpty()) {
            showNoDataView();
        } else {
            this.hideNoDataView();
        }
        FragmentActivity activity = this.getActivity();
        // The button is updated only when the host is a FavoriteActivity and this page is not
        // hidden. The instanceof test also rejects a null activity.
        if (activity == null || !(activity instanceof FavoriteActivity) || this.isHidden()) {
            return;
        }
        ((FavoriteActivity) activity).updateRightButton(!mData.isEmpty());
    }

    @Override
    public final void onQueryResultWithFlag(boolean isLocal, ArticleQueryObj obj) {
        // Drops results that arrive after the view is gone, are null, or belong to an older query.
        if (this.isViewValid() && obj != null && obj.categoryId == queryCount) {
            mFooter.hide();
            mIsLoading = false;
            // When the flag is false the result is handled as an error. The message for errorCode
            // is shown, the list is redrawn with its current items and any pending scroll target
            // is used. The result's own items are not added.
            if (!isLocal) {
                showNotify(getString(UiUtils.getErrorMessageRes(obj.errorCode)), true);

                if (firstLoad) {
                    this.mPullRefreshList.onRefreshComplete();
                    firstLoad = false;
                }

                this.refreshList();

                if (!this.mData.isEmpty()) {
                    this.scrollToTarget();
                }

                this.scrollTargetTime = -1L;
                return;
            }
            boolean triggerLoadMore = false;
            // Negative videoStyle values are clamped to 0 before filtering.
            if (obj.articleList != null) {
                for (CellRef ref : obj.articleList) {
                    if (ref.videoStyle < 0) {
                        ref.videoStyle = 0;
                    }
                }
            }
            List<CellRef> items = this.mAppData.filterCellRefs(obj.articleList);
            boolean scrollToTop = false;
            List<CellRef> itemsToAppend = new ArrayList<CellRef>();
            // On a first load, the cursor is reset, the list is cleared and every filtered item is
            // added. The view then jumps to the top unless a scroll target applies. An empty
            // result also ends paging through hasMore.
            if (firstLoad) {
                mListData.cursor = 0L;
                this.mData.clear();
                itemsToAppend = android.support.a.a.AppHelpers.newItemsOnly(this.mData, items);
                scrollToTop = true;
                firstLoad = false;

                if (!obj.refresh) {
                    mListData.hasMoreRemote = obj.hasError;
                }

                if (itemsToAppend.isEmpty()) {
                    mListData.hasMore = false;
                }

                // A non-refresh result that requires login and has a cache triggers one more
                // first-load query at the end, if the network is up.
                if (!obj.refresh && obj.requireLogin && obj.hasCache) {
                    triggerLoadMore = true;
                }

                mAdsAppItem = obj.adsAppItem;
                if (obj.adsAppItem != null) {
                    this.showNotify(mAdsAppItem, false);
                }
                this.mPullRefreshList.onRefreshComplete();
            } else {
                // When appending, any new item sets hasMore to true. An empty result clears it
                // only for a refresh, so a non-refresh empty page keeps the old value.
                if (!obj.refresh) {
                    mListData.hasMoreRemote = obj.hasError;
                }
                itemsToAppend = android.support.a.a.AppHelpers.newItemsOnly(mData, items);

                if (itemsToAppend.isEmpty()) {
                    if (obj.refresh) {
                        this.mListData.hasMore = false;
                    }
                } else {
                    this.mListData.hasMore = true;
                }
            }

            if (!itemsToAppend.isEmpty()) {
                this.mData.addAll(itemsToAppend);
            }
            // Keeps the smallest positive cacheExpire seen. From cursor 0 with cacheExpire 500 it
            // becomes 500; from 800 it drops to 500. Otherwise the cursor goes down by 1, never
            // below 0: from 300 with cacheExpire 500 it becomes 299. Once it reaches 0, the next
            // paging query sets both hasMore flags to false and stops.
            if (obj.cacheExpire > 0L && (mListData.cursor <= 0L ||
                    mListData.cursor > obj.cacheExpire)) {
                mListData.cursor = obj.cacheExpire;
            } else {
                mListData.cursor = Math.max(0L, mListData.cursor - 1L);
            }
            this.refreshList();

            // A pending scroll target wins. Only when there is none does a first load jump to the
            // top.
            if (!this.mData.isEmpty() && !scrollToTarget()) {
                if (scrollToTop) {
                    mListView.setSelection(0);
                }
            }

            scrollTargetTime = -1L;
            if (triggerLoadMore && NetworkUtils.isNetworkAvailable(mContext)) {
                firstLoad = true;
                queryData();
            }
        }
    }

    @Override
    public final void onQueryResult(ArticleQueryObj queryResult) {
    }

    @Override
    public final int contextType() {
        return 0;
    }

    @Override
    public final void doHandleItemClick(int position, CellRef cellRef, View view, boolean isDetail, boolean openComment) {
        // Saves the list and clicked position under list type 2 for the detail screen, then
        // launches it through the DetailNavigator service with request code 110. favorKept is set
        // to true before leaving, so a false value on return means the item was unfavorited.
        if (this.mData == null || this.mData.isEmpty()) {
            return;
        }
        FragmentActivity activity = this.getActivity();
        if (activity == null || cellRef == null) {
            return;
        }
        this.onEvent("detail");
        this.mListData.position = position;
        this.mListData.items = this.mData;
        this.mAppData.saveListState(this.mListData, this.getListType(), null);
        this.detailState = 1;
        // The item is looked up by position in mData, not taken from the cellRef argument.
        this.clickedItem = this.mData.get(position);
        FeedImageUtils.favorKept = true;
        Intent intent = new Intent();
        intent.putExtra("tag", this.listTag);
        intent.putExtra("list_type", this.getListType());
        intent.putExtra("view_comments", isDetail);
        intent.putExtra("show_write_comment_dialog", openComment);
        DetailNavigator spipeDetail = ServiceManager.getService(DetailNavigator.class);
        Intent spipeIntent = spipeDetail.createDetailIntent(activity, intent.getExtras());
        this.startActivityForResult(spipeIntent, 110);
    }

    @Override
    public final String getCategoryName() {
        return "favorite_tab";
    }

    @Override
    public final String getListCategory() {
        return null;
    }

    @Override
    public final int getListType() {
        return 2;
    }

    @Override
    public final boolean getRemoveDislikedItem() {
        return false;
    }

    @Override
    public final int getViewLayout() {
        return R.layout.bj;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 110 is the detail screen opened above. An item that is no longer a favorite is
        // removed first, whatever the result code. Only RESULT_OK (-1) goes on: if a list state
        // exists and favorites changed since the last reload, its lastBehotTime becomes the scroll
        // target for the next result.
        if (requestCode == 110) {
            if (this.detailState == 1 && !FeedImageUtils.favorKept) {
                this.mData.remove(this.clickedItem);
                this.mAdapter.replaceItems(this.mData);
            }

            if (resultCode != -1) {
                return;
            }

            FeedListState feedListState = this.mAppData.getListState(this.getListType(), null);
            if (feedListState == null || this.mAppData.favorChangeTime == this.lastSyncTime) {
                return;
            }

            scrollTargetTime = feedListState.lastBehotTime;
            return;
        }
        // Other request codes go to the base fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentView =
                super.onCreateView(layoutInflater, viewGroup, bundle);
        return this.contentView;
    }

    @Override
    public final void onDayNightThemeChanged(Resources resources, boolean nightModeToggled) {
        super.onDayNightThemeChanged(resources, nightModeToggled);
        if (this.mListView != null) {
            this.mListView.setBackgroundColor(resources.getColor(R.color.cm));
        }
    }

    @Override
    public final void onDeleteFavorClick(CellRef cellRef) {
        // The empty check guards against redrawing when nothing can be removed. remove matches the
        // item through equals.
        if (!this.mData.isEmpty()) {
            this.mData.remove(cellRef);
            this.refreshList();
        }
    }

    @Override
    public final void onEvent(String event) {
        EventLogger.onEvent(this.getActivity(), "favorite_tab", event);
    }

    @Override
    public final void onEvent(String event, ItemIdentity itemIdentity) {
        // Events without a positive groupId are dropped. Otherwise item_id and aggr_type are sent
        // as JSON extras, and a JSONException only leaves those extras out.
        if (itemIdentity == null || itemIdentity.groupId <= 0L) {
            return;
        }
        JSONObject eventArgs = new JSONObject();
        try {
            eventArgs.put("item_id", itemIdentity.itemId);
            eventArgs.put("aggr_type", itemIdentity.itemType);
        } catch (JSONException ignored) {
        }
        EventLogger.onEventWithExtra(this.getActivity(), "favorite_tab",
                event, itemIdentity.groupId, 0L, eventArgs);
    }

    @Override
    public final void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Hiding turns off display mode and stamps favorChangeTime through notifyVisibility, so
        // the next resume reloads.
        if (isHidden) {
            this.notifyVisibility(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The scroll position is captured before any reload and restored at the end. A reload
        // happens only when no query is running, favorites or login changed, and the user is not
        // returning from a detail screen opened here.
        int position = this.refreshList(-1, false);
        long lastSync = this.mAppData.favorChangeTime;
        if (!this.mIsLoading && (lastSync != this.lastSyncTime ||
                this.lastSpipeFlag != this.mSpipe.isLogin) && this.detailState != 1) {
            this.lastSyncTime = lastSync;
            this.firstLoad = true;
            this.lastSpipeFlag = this.mSpipe.isLogin;
            this.queryData();
        }
        this.detailState = 0;
        this.clickedItem = null;
        // Reset so the next detail screen starts from "kept" and only a fresh unfavorite clears
        // it.
        FeedImageUtils.favorKept = true;
        this.setSelectionFromTop(position);
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisible, int visibleCount,
                               int totalCount) {
        super.onScroll(absListView, firstVisible, visibleCount, totalCount);
        // Any scroll sets the adapter inactive.
        if (this.mAdapter != null) {
            this.mAdapter.setActive(false);
        }
        // Loads the next page once the last row is on screen, e.g. totalCount 20, firstVisible 15
        // and visibleCount 5. Requiring more than one row and a non-empty list keeps a bare footer
        // from triggering queries.
        if (!this.mIsLoading && !this.mData.isEmpty() && totalCount > 1 &&
                totalCount == firstVisible + visibleCount) {
            this.queryData();
        }
    }

    @Override
    public final void onViewScrollChanged(int x, int y, int oldX, int oldY) {
        super.onViewScrollChanged(x, y, oldX, oldY);
        if (this.mAdapter != null) {
            this.mAdapter.setActive(false);
        }
    }

    @Override
    public final void queryData() {
        boolean firstQuery = false;
        long position = 0L;
        long remoteCursor = 0L;
        // An empty list always counts as a first load. Only the very first such query is marked
        // firstQuery.
        if (mData.isEmpty()) {
            this.firstLoad = true;
            if (this.firstQueryPending) {
                this.firstQueryPending = false;
                firstQuery = true;
            }
        }

        // The query is local when offline, or when paging after the remote source has run out.
        boolean localQuery = !NetworkUtils.isNetworkAvailable(this.mContext) || !firstLoad &&
                !this.mListData.hasMoreRemote;

        // Paging with nothing left locally either: only the pull-to-refresh indicator is stopped
        // and no query starts.
        if (!firstLoad && localQuery && !this.mListData.hasMore) {
            this.mPullRefreshList.onRefreshComplete();
        } else {
            // When paging, the local cursor goes in position, and the last item's behotTime (0 if
            // unknown) goes in remoteCursor. A cursor at or below 0 marks both sources as done and
            // returns without querying.
            if (!firstLoad) {
                if (!mData.isEmpty()) {
                    position = this.mListData.cursor;
                    CellRef ref = mData.get(mData.size() - 1);
                    if (ref != null) {
                        if (ref.article != null && ref.article.behotTime > 0L) {
                            remoteCursor = ref.article.behotTime;
                        } else {
                            remoteCursor = 0L;
                        }
                    } else {
                        remoteCursor = 0L;
                    }
                } else {
                    position = 0L;
                }
                if (position <= 0L) {
                    this.mListData.hasMoreRemote = false;
                    this.mListData.hasMore = false;
                    return;
                }
            }

            // Bumped before the task starts, so any older query still running is ignored when it
            // returns.
            this.queryCount++;
            this.mIsLoading = true;
            this.hideNoDataView();
            // The footer spinner shows only when appending below existing rows. A first load uses
            // the pull-to-refresh indicator instead.
            if (mData.isEmpty() || firstLoad) {
                mFooter.hide();
            } else {
                mFooter.showLoading();
            }

            if (firstLoad) {
                this.mPullRefreshList.setRefreshing();
            }

            ArticleQueryObj txn = new ArticleQueryObj(
                    queryCount, localQuery, position, firstQuery, remoteCursor);
            (new ArticleQueryTask(mContext, queryCallback, txn)).start();
        }
    }

    // Selects the item whose time is closest to scrollTargetTime.
    private boolean scrollToTarget() {
        // For a target of 1000 and times 900, 1050 and 1300, the differences are 100, 50 and 300,
        // so index 1 is chosen; on a tie the earlier item wins. Returns true whenever a target is
        // set, which stops the caller from jumping to the top.
        if (this.scrollTargetTime > 0L) {
            long shortestDiff = Long.MAX_VALUE;
            int closestPos = -1;

            for (int i = 0; i < mData.size(); i++) {
                CellRef ref = mData.get(i);
                if (ref != null && ref.article != null) {
                    long refTime = ref.article.behotTime;
                    long diff = Math.abs(this.scrollTargetTime - refTime);
                    if (shortestDiff > diff) {
                        shortestDiff = diff;
                        closestPos = i;
                    }
                }
            }
            // List positions count header views, so their number is added to the data index.
            this.mListView.setSelection(this.mListView.getHeaderViewsCount() + closestPos);
            return true;
        }
        return false;
    }

    /**
     * Besides setting the adapter's display mode, this stamps favorChangeTime with the current
     * time. Any list that compares it with its last sync time then reloads on its next resume.
     */
    public final void notifyVisibility(boolean isDisplayed) {
        this.mAdapter.setDisplayMode(isDisplayed);
        this.mAppData.favorChangeTime = System.currentTimeMillis();
    }


}
