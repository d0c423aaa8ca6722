/*
 * Hosts the detail screen for one update post, found either directly by its id or, for source 5,
 * through a comment id, and places an UpdateDetailFragment in the layout. Launch helpers put ids
 * and flags into the intent and park a FeedHolder in UpdateItemManager's shared pendingItems. init
 * reads both, keeps the parked holder only if its item id matches, and otherwise uses the
 * manager's cache or starts a fetch. The activity registers with the manager in init and
 * unregisters in onDestroy. Between those, load, update and delete callbacks refresh the fragment
 * or show a deleted-content overlay, and refreshes that arrive while the activity is inactive wait
 * for onResume.
 */
package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.EventKeys;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONObject;

public class UpdateDetailActivity extends BaseSwipeActivity 
  implements UpdateItemManager.UpdateItemListener, UpdateItemManager.UpdateItemChangeListener
{
  /**
   * Read from the is_from_u11 extra; it enables stat syncing to AppSettings2, the
   * UPDATE_ITEM_DELETED event and the stay-time log.
   */
  boolean fromU11;
  private Context activity;
  private long adId;
  private long commentId;
  private long extraItemId;
  private String explicitDesc;
  private View emptyView;
  private String gdExtJson;
  private LoadingOverlay loadingOverlay;
  private View loadingView;
  private long itemId;
  /**
   * Deferred refresh flag, with pendingShowDetail as its argument; both are set by
   * showDetailWhenActive while inactive and consumed once in onResume.
   */
  private boolean pendingRefresh = false;
  private FeedHolder<FeedPost> pendingResult;
  private boolean pendingShowDetail = false;
  private boolean replayZzComment;
  /**
   * Timestamp of the last onResume; onPause measures stay time from it, and 0 means not yet
   * resumed.
   */
  private long resumeTime = 0L;
  private boolean showCommentDialog;
  private int itemType;
  /**
   * Defaults to 4; 5 marks a launch keyed by a comment id, and 3 changes the logged event
   * category.
   */
  int updateItemSource = 4;
  private long updateCommentId;
  private String updateUserStr;
  private FeedPost updateItem;
  private UpdateItemManager updateManager;
  /**
   * Weak, so the activity never keeps a fragment the framework has dropped; every use checks get()
   * for null.
   */
  private WeakReference<UpdateDetailFragment> fragmentRef;
  private boolean viewComments;

  /**
   * Adds a fragment only when none is tracked or the tracked one has been collected, so calls from
   * both init and showDetail do not stack fragments. The bundle keys mirror the extras read in
   * init.
   */
  private void addDetailFragment()
  {
    if ((this.fragmentRef == null) || (this.fragmentRef.get() == null))
    {
      UpdateDetailFragment localUpdateDetailFragment = new UpdateDetailFragment();
      Bundle localBundle = new Bundle();
      localBundle.putLong("id", this.itemId);
      localBundle.putLong("update_comment_id", this.updateCommentId);
      localBundle.putString("update_user_str", this.updateUserStr);
      localBundle.putLong("comment_id", this.commentId);
      localBundle.putBoolean("view_comments", this.viewComments);
      localBundle.putInt("item_type", this.itemType);
      localBundle.putInt("update_item_source", this.updateItemSource);
      localBundle.putString("explict_desc", this.explicitDesc);
      localBundle.putBoolean("show_comment_dialog", this.showCommentDialog);
      localBundle.putLong("ad_id", this.adId);
      localBundle.putBoolean("replay_zz_comment", this.replayZzComment);
      localUpdateDetailFragment.setArguments(localBundle);
      getSupportFragmentManager().beginTransaction().add(R.id.a5b, localUpdateDetailFragment).commit();
      this.fragmentRef = new WeakReference<>(localUpdateDetailFragment);
    }
  }

  /**
   * Parameters in order are target id, create time, item type, source, update comment id, update
   * user string, open-comment-dialog flag and ad id. Optional values are written only when
   * positive or non-empty, so init's defaults apply otherwise; e.g. source -1 writes no source
   * extra and init falls back to 4.
   */
  private static Intent createIntent(Context paramContext, long paramLong1, long paramLong2, int paramInt1, int paramInt2, long paramLong3, String paramString, boolean paramBoolean, long paramLong4)
  {
    Intent localIntent = new Intent(paramContext, UpdateDetailActivity.class);
    if (paramLong2 > 0L)
      localIntent.putExtra("create_time", paramLong2);
    if (paramInt2 > 0)
      localIntent.putExtra("update_item_source", paramInt2);
    // source 5 opens the detail from a comment, so the id is a comment id
    if (paramInt2 == 5)
      localIntent.putExtra("comment_id", paramLong1);
    else
      localIntent.putExtra("id", paramLong1);
    if (!android.support.a.a.AppHelpers.isEmpty((String) null))
      localIntent.putExtra("explict_desc", (String) null);
    localIntent.putExtra("view_comments", false);
    localIntent.putExtra("item_type", paramInt1);
    if (paramLong3 > 0L)
      localIntent.putExtra("update_comment_id", paramLong3);
    if (!android.support.a.a.AppHelpers.isEmpty(paramString))
      localIntent.putExtra("update_user_str", paramString);
    localIntent.putExtra("ad_id", paramLong4);
    localIntent.putExtra("show_comment_dialog", paramBoolean);
    return localIntent;
  }

  /**
   * For source 5 the fetch key is the comment id, otherwise the item id; a key of 0 or less does
   * nothing.
   */
  final void loadItemDetail(int paramInt)
  {
    long l;
    if (paramInt == 5)
      l = this.commentId;
    else
      l = this.itemId;
    if (l > 0L)
    {
      if (LogUtil.isDebug())
        LogUtil.debug("UpdateDetailActivity", "load update item detail async " + this.itemId);
      if (this.updateManager != null)
      {
        UpdateItemManager localUpdateItemManager = this.updateManager;
        if (l > 0L)
          localUpdateItemManager.detailFetcher.load(Long.valueOf(l), Integer.valueOf(paramInt), null, null);
      }
      // The comment-keyed path skips the loading indicator; the empty view is hidden for both.
      if ((paramInt != 5) && (this.loadingView != null))
        UIUtils.setViewVisibility(this.loadingView, View.VISIBLE);
      if (this.emptyView != null)
        UIUtils.setViewVisibility(this.emptyView, View.GONE);
    }
  }

  /**
   * True means the post is gone: an existing fragment is removed and the no-data overlay shown.
   * False refreshes an existing fragment or adds one.
   */
  private void showDetail(boolean paramBoolean)
  {
    // The overlay is hidden first so a later successful load clears an earlier no-data state.
    if (this.loadingOverlay != null)
      this.loadingOverlay.setVisibility(View.GONE);
    UpdateDetailFragment localUpdateDetailFragment = null;
    if (this.fragmentRef != null)
      localUpdateDetailFragment = this.fragmentRef.get();
    if (localUpdateDetailFragment != null)
    {
      if (paramBoolean)
      {
        getSupportFragmentManager().beginTransaction().remove(localUpdateDetailFragment).commit();
        showNoDataView();
        return;
      }
      localUpdateDetailFragment.refreshData();
      return;
    }
    if (paramBoolean)
    {
      showNoDataView();
      return;
    }
    addDetailFragment();
  }

  /**
   * Fragment transactions run only while the activity is active; otherwise the request is
   * remembered for onResume, and a later call overwrites the earlier flag.
   */
  private void showDetailWhenActive(boolean paramBoolean)
  {
    if (isActive())
    {
      showDetail(paramBoolean);
      return;
    }
    this.pendingRefresh = true;
    this.pendingShowDetail = paramBoolean;
  }

  /**
   * Clears the shared pendingItems so init cannot reuse a holder from another launch. It passes
   * item type 4 and source -1, so no source extra is written.
   */
  public static void start(Context paramContext, long paramLong1, long paramLong2, long paramLong3, String paramString)
  {
    if ((paramLong1 > 0L) && (paramContext != null))
    {
      UpdateItemManager.getInstance(paramContext).pendingItems = null;
      paramContext.startActivity(createIntent(paramContext, paramLong1, paramLong2, 4, -1, paramLong3, paramString, false, 0L));
    }
  }

  /**
   * Always uses source 5, so paramLong1 is a comment id. The holder is parked in the shared
   * manager for init to check, and request code 100 routes the result set in finish back to the
   * fragment.
   */
  public static void startForResult(Context paramContext, Fragment paramFragment, long paramLong1, FeedHolder<FeedPost> paramFeedHolder, boolean paramBoolean1, long paramLong2, boolean paramBoolean2)
  {
    if ((paramLong1 > 0L) && (paramContext != null))
    {
      UpdateItemManager.getInstance(paramContext).pendingItems = paramFeedHolder;
      Intent localIntent = createIntent(paramContext, paramLong1, 0L, 0, 5, 0L, null, paramBoolean1, paramLong2);
      localIntent.putExtra("replay_zz_comment", paramBoolean2);
      if (paramFragment != null)
        paramFragment.startActivityForResult(localIntent, 100);
      else
        paramContext.startActivity(localIntent);
    }
  }

  /**
   * The overlay is built on first use and reused afterwards; with fromU11 the deletion is also
   * broadcast with the item id.
   */
  private void showNoDataView()
  {
    if (this.loadingOverlay == null)
      this.loadingOverlay = android.support.a.a.AppHelpers.createNoDataOverlay(this, this.mSwipeOverlay, NoDataViewImages.create(NoDataViewFactory$ImgType.DELETE_ARTICLE), NoDataViewTexts.create(getString(R.string.ct)), null);
    this.loadingOverlay.refresh();
    this.loadingOverlay.setVisibility(View.VISIBLE);
    if (this.fromU11)
      EventBus.post(EventKeys.UPDATE_ITEM_DELETED, Long.valueOf(this.itemId));
  }

  @Override
  public final void onItemsChanged()
  {
    if (!isViewValid())
    {
    }
  }

  @Override
  public final void onCommentRemoved(long paramLong)
  {
    // Ignores ids of 0 or less and calls when no fragment is tracked.
    if ((paramLong > 0L) && (this.fragmentRef != null))
    {
      UpdateDetailFragment localUpdateDetailFragment = this.fragmentRef.get();
      if (localUpdateDetailFragment != null)
      {
        if ((paramLong > 0L) && (localUpdateDetailFragment.adapter != null) && (localUpdateDetailFragment.adapter.comments != null) && (!localUpdateDetailFragment.adapter.comments.isEmpty()))
        {
          // Removing through the iterator is what allows deleting matches while traversing, and
          // every comment with that id is dropped.
          Iterator localIterator = localUpdateDetailFragment.adapter.comments.iterator();
          while (localIterator.hasNext())
            if (paramLong == ((FeedComment)localIterator.next()).id)
              localIterator.remove();
          localUpdateDetailFragment.adapter.notifyDataSetChanged();
          localUpdateDetailFragment.refreshData();
          // Posts the new comment count for the fragment's comment id, with -1 where the load path
          // sends the digg count.
          if (localUpdateDetailFragment.commentId > 0L)
            EventBus.post(EventKeys.UPDATE_ITEM_STATS_CHANGED, EventKeys.UPDATE_ITEM_STATS_CHANGED, Long.valueOf(localUpdateDetailFragment.commentId), Integer.valueOf(localUpdateDetailFragment.updateItem.commentCount), Integer.valueOf(-1), Boolean.valueOf(true));
        }
        localUpdateDetailFragment.refreshData();
      }
    }
  }

  /**
   * Updates for other items are ignored. The fragment is refreshed and its list built if data has
   * not loaded yet, then the detail is shown or deferred.
   */
  @Override
  public final void onItemUpdated(long paramLong)
  {
    if ((isViewValid()) && (paramLong == this.itemId))
    {
      UpdateDetailFragment localUpdateDetailFragment = null;
      if (this.fragmentRef != null)
        localUpdateDetailFragment = this.fragmentRef.get();
      if (localUpdateDetailFragment != null)
      {
        localUpdateDetailFragment.refreshData();
        if (!localUpdateDetailFragment.dataLoaded)
          localUpdateDetailFragment.initListView();
      }
      showDetailWhenActive(false);
    }
  }

  @Override
  public final void onItemDeleted(long paramLong)
  {
    // For source 5, a deletion of the comment id also counts as this post being deleted.
    if ((isViewValid()) && ((paramLong == this.itemId) || ((this.updateItemSource == 5) && (paramLong == this.commentId))))
    {
      UIUtils.setViewVisibility(this.loadingView, View.GONE);
      showDetailWhenActive(true);
    }
  }

  @Override
  public final void onItemLoaded(long paramLong, FeedHolder<FeedPost> paramFeedHolder)
  {
    if (!isViewValid())
      return;
    // For source 5 the loaded holder supplies the item id, so results are accepted without an id
    // check; other sources drop results for other ids.
    if (this.updateItemSource == 5)
    {
      if ((paramFeedHolder != null) && (paramFeedHolder.item != null))
        this.itemId = paramFeedHolder.item.id;
      this.pendingResult = paramFeedHolder;
    }
    else if (paramLong != this.itemId)
    {
      return;
    }
    UIUtils.setViewVisibility(this.loadingView, View.GONE);
    if (paramFeedHolder != null)
    {
      // The holder is stored back into the shared manager as the current pending item.
      this.updateManager.pendingItems = paramFeedHolder;
      this.updateItem = paramFeedHolder.item;
      if ((this.fromU11) && (this.updateItem != null))
        AppSettings2.getInstance().updateItemStats(this.itemId, this.updateItem.userDigg, this.updateItem.diggCount, this.updateItem.commentCount);
      this.pendingResult = paramFeedHolder;
      // The stats event is posted only when the holder carries an item and commentId is positive.
      if ((this.commentId > 0L) && (this.updateItem != null))
        EventBus.post(EventKeys.UPDATE_ITEM_STATS_CHANGED, EventKeys.UPDATE_ITEM_STATS_CHANGED, Long.valueOf(this.commentId), Integer.valueOf(this.updateItem.commentCount), Integer.valueOf(this.updateItem.diggCount), Boolean.valueOf(this.updateItem.userDigg));
      showDetailWhenActive(false);
      UpdateDetailFragment localUpdateDetailFragment = null;
      if (this.fragmentRef != null)
        localUpdateDetailFragment = this.fragmentRef.get();
      if (localUpdateDetailFragment != null)
      {
        // Points the fragment at the item id, which for source 5 was only just learned, and
        // rereads its entry from the fragment's data manager.
        long l = this.itemId;
        if (localUpdateDetailFragment.dataManager != null)
        {
          localUpdateDetailFragment.itemId = l;
          localUpdateDetailFragment.itemResult = localUpdateDetailFragment.dataManager.getItemEntry(localUpdateDetailFragment.itemId);
          if (localUpdateDetailFragment.itemResult != null)
          {
            localUpdateDetailFragment.updateItem = localUpdateDetailFragment.itemResult.item;
            if (localUpdateDetailFragment.updateItem != null)
              localUpdateDetailFragment.userInfo = localUpdateDetailFragment.updateItem.user;
            // A comment dialog requested at launch opens once, when the item is available, and the
            // flag is then cleared so later loads do not reopen it.
            if ((localUpdateDetailFragment.showCommentDialog) && (localUpdateDetailFragment.replyDialog != null) && (!localUpdateDetailFragment.replyDialog.isShowing()) && (localUpdateDetailFragment.updateItem != null))
            {
              localUpdateDetailFragment.replyDialog.showReply(localUpdateDetailFragment.buildReplyModel());
              localUpdateDetailFragment.showCommentDialog = false;
            }
          }
        }
        localUpdateDetailFragment.headerController.setReplyBadgeVisible(localUpdateDetailFragment.isOtherUser());
        localUpdateDetailFragment.refreshData();
        localUpdateDetailFragment.initListView();
      }
    }
    else
    {
      // A null holder is treated as a failed load, and the empty view becomes a retry target.
      this.emptyView.setVisibility(View.VISIBLE);
      this.emptyView.setOnClickListener(new RefreshClickListener(this));
    }
  }

  /**
   * Returns -1 (RESULT_OK) with the comment id when the loaded post is marked deleted, and 0
   * (RESULT_CANCELED) otherwise, for the fragment that used startForResult.
   */
  @Override
  public void finish()
  {
    if ((this.updateItem != null) && (this.updateItem.delete))
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("comment_id", this.commentId);
      setResult(-1, localIntent);
    }
    else
    {
      setResult(0);
    }
    super.finish();
  }

  @Override
  public int getDayBackgroundRes()
  {
    return R.color.sf;
  }

  @Override
  public int getLayout()
  {
    return R.layout.gb;
  }

  @Override
  public int getNightBackgroundRes()
  {
    return R.color.sg;
  }

  @Override
  public void init()
  {
    super.init();
    this.activity = this;
    this.updateManager = UpdateItemManager.getInstance(this.activity);
    UpdateItemManager localUpdateItemManager = this.updateManager;
    if (this != null)
      localUpdateItemManager.updateListeners.add(this);
    this.updateManager.itemChangeListeners.add(this);
    // Picks up the holder parked by a launch helper; below it is kept only if its item id equals
    // the id extra.
    this.pendingResult = this.updateManager.pendingItems;
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      this.itemId = localIntent.getLongExtra("id", 0L);
      this.updateCommentId = localIntent.getLongExtra("update_comment_id", 0L);
      this.updateUserStr = localIntent.getStringExtra("update_user_str");
      this.commentId = localIntent.getLongExtra("comment_id", 0L);
      this.viewComments = localIntent.getBooleanExtra("view_comments", false);
      this.itemType = localIntent.getIntExtra("item_type", -1);
      this.updateItemSource = localIntent.getIntExtra("update_item_source", 4);
      this.gdExtJson = localIntent.getStringExtra("gd_ext_json");
      this.explicitDesc = localIntent.getStringExtra("explict_desc");
      this.showCommentDialog = localIntent.getBooleanExtra("show_comment_dialog", false);
      this.adId = localIntent.getLongExtra("ad_id", 0L);
      this.replayZzComment = localIntent.getBooleanExtra("replay_zz_comment", false);
      this.fromU11 = localIntent.getIntExtra("is_from_u11", 0) > 0;
      this.extraItemId = localIntent.getLongExtra("item_id", 0L);
    }
    if ((this.pendingResult != null) && (this.pendingResult.item != null) && (this.pendingResult.item.id == this.itemId))
      this.updateItem = this.pendingResult.item;
    else
      this.pendingResult = null;
    // Falls back to the manager's cached item when no matching holder was parked.
    if ((this.itemId > 0L) && (this.updateItem == null))
      this.updateItem = this.updateManager.getItem(this.itemId);
    if ((this.fromU11) && (this.updateItem != null))
      AppSettings2.getInstance().updateItemStats(this.itemId, this.updateItem.userDigg, this.updateItem.diggCount, this.updateItem.commentCount);
    // Without source 5 a positive item id is required, otherwise the activity closes; the enter
    // events below are still logged.
    if ((this.updateItemSource != 5) && (this.itemId <= 0L))
    {
      finish();
    }
    else
    {
      this.loadingView = findViewById(R.id.q3);
      this.emptyView = findViewById(R.id.q4);
      // A cached item is shown at once and refreshed through refreshFetcher, otherwise a detail
      // fetch starts; addDetailFragment afterwards adds nothing if showDetail already added one.
      if ((this.updateItem != null) && (this.updateItemSource != 5))
      {
        showDetail(false);
        UpdateItemManager localUpdateItemManager2 = this.updateManager;
        FeedPost localFeedPost = this.updateItem;
        if (localFeedPost != null)
          localUpdateItemManager2.refreshFetcher.load(Long.valueOf(localFeedPost.id), localFeedPost, Integer.valueOf(4), null);
      }
      else
      {
        loadItemDetail(this.updateItemSource);
      }
      this.mBackBtn.setOnClickListener(new BackButtonClickListener(this));
      UIUtils.setViewVisibility(this.mRightBtn, View.GONE);
      this.mTitleView.setText(getResources().getString(R.string.ef));
      addDetailFragment();
    }
    JSONObject localJSONObject;
    // A malformed gd_ext_json is ignored, and the events then carry no extra data.
    if (!android.support.a.a.AppHelpers.isEmpty(this.gdExtJson))
    {
      try
      {
        localJSONObject = new JSONObject(this.gdExtJson);
      }
      catch (Exception localException)
      {
        localJSONObject = null;
      }
    }
    else
    {
      localJSONObject = null;
    }
    // Source 5 logs enter_detail keyed by the comment id and also the update_detail enter event,
    // because the check after it is not an else branch.
    if (this.updateItemSource == 5)
      EventLogger.onEventWithValue(this, "update_detail", "enter_detail", this.commentId, 0L, localJSONObject);
    if (this.updateItemSource == 3)
      EventLogger.onEventWithValue(this, "topic_detail", "enter", this.itemId, 0L, localJSONObject);
    else
      EventLogger.onEventWithValue(this, "update_detail", "enter", this.itemId, 0L, localJSONObject);
  }

  /**
   * When this activity is the task root, the app's launch intent is started after finishing, so
   * going back lands on the app.
   */
  @Override
  public void onBackPressed()
  {
    if (!isFinishing())
    {
      Intent localIntent = null;
      if (isTaskRoot())
        localIntent = ArticleFilter.getLaunchIntent(this, getPackageName());
      finish();
      if (localIntent != null)
        startActivity(localIntent);
    }
  }

  /**
   * Removes both listeners added in init so the singleton manager no longer references this
   * activity.
   */
  @Override
  public void onDestroy()
  {
    UpdateItemManager localUpdateItemManager = this.updateManager;
    if (this != null)
      localUpdateItemManager.updateListeners.remove(this);
    this.updateManager.itemChangeListeners.remove(this);
    super.onDestroy();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    if (this.resumeTime > 0L)
    {
      // Stay time is the span since the last onResume, e.g. resumed at 10,000 ms and paused at
      // 13,500 ms gives 3,500.
      long l = System.currentTimeMillis() - this.resumeTime;
      if (this.fromU11)
        try
        {
          JSONObject localJSONObject = new JSONObject();
          localJSONObject.put("item_id", this.extraItemId);
          localJSONObject.put("update_item_id", this.updateItem.id);
          localJSONObject.put("gtype", 49);
          EventLogger.onEventWithValue(this, "stay_page", "click_headline", 0L, l, localJSONObject);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    this.resumeTime = System.currentTimeMillis();
    // Replays a detail change deferred while the activity was not active, once.
    if (this.pendingRefresh)
    {
      this.pendingRefresh = false;
      showDetail(this.pendingShowDetail);
    }
  }

  @Override
  public void onStop()
  {
    super.onStop();
    // The overlay exists only after showNoDataView has run.
    if (this.loadingOverlay != null)
      this.loadingOverlay.onStop();
  }
}
