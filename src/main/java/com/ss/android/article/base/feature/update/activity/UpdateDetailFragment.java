/*
 * Shows the detail screen for one update post: a header bound to the post, followed by a comment
 * list with pinned section headers that pages in from the server. onCreate reads the launch
 * arguments and builds the comment loader, reply dialog and image loader. onActivityCreated then
 * builds the header, binds any item waiting in UpdateItemManager.pendingItems, and calls
 * initListView. initListView does its work only once the view exists and a post with a positive id
 * is known; it creates the adapter and requests the first page. Each page is fetched by
 * fetchComments into a CommentLoadParams, and the loader hands the result to loadCallback. Posting
 * a reply through WriteCommentDialog calls onCommentPosted, which inserts the new comment just
 * below the hot comments and scrolls to it.
 */
package com.ss.android.article.base.feature.update.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.request.RelationManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.feed.cell.CardViewPool;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.update.digg.UpdateViewHolder;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.PinnedHeaderListView;
import com.ss.android.common.ui.view.PinnedSectionAdapter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.ImageCache;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.newmedia.browser.CellListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for handler messages, relation and block changes, reply dialog dismissal
 * and posting, and clicks on reply-name spans inside comment text.
 */
public final class UpdateDetailFragment
  extends AbsFragment
  implements MessageHandler.HandlerCallback, RelationManager.RelationListener, WriteCommentDialog.DismissCallback, WriteCommentDialog.CommentPostListener, ReplySpan.ReplySpanListener
{
  private ImageCache imageHelper;
  private HttpHelper httpTask;
  public AppSettings2 app;
  public Activity activity;
  AccountDataManager accountManager;
  ImageLoader2 imageLoader;
  ViewGroup rootView;
  private ImageView toolbarIcon;
  /**
   * The post being shown; it stays null until the header is bound from pendingItems, refreshData
   * or a message, and initListView and the reply dialog wait for it.
   */
  public FeedPost updateItem;
  /**
   * Author of the post, set by refreshData and updateUserInfo; isOtherUser and updateUserInfo
   * compare against its mUserId.
   */
  FeedUser userInfo;
  /**
   * Taken from the "comment_id" argument; when positive, a posted reply also broadcasts the new
   * comment count on EventBus.
   */
  public long commentId;
  /**
   * Id of the post, from the "id" argument; it keys the comment request, the loader and the
   * lookups in UpdateItemManager.
   */
  public long itemId;
  int itemType;
  int itemSource;
  /**
   * Wrapper around the post as held by UpdateItemManager; it is what headerController.bind
   * receives.
   */
  FeedHolder<FeedPost> itemResult;
  /**
   * True when the post reports at least one comment; updateFooterVisibility shows the load-more
   * footer only in that case.
   */
  boolean hasComments = false;
  private boolean showComments;
  /**
   * One-shot flag from the arguments; onResume opens the reply dialog once the post is known and
   * then clears it.
   */
  boolean showCommentDialog;
  WriteCommentDialog replyDialog;
  /**
   * Copied into FeedNotice.unread for each reply model; onCommentPosted logs a reply event when it
   * comes back true.
   */
  boolean isReply;
  /**
   * Comment the reply dialog targets at first, built in onCreate from "update_comment_id" and the
   * "update_user_str" JSON; null means the reply goes to the post itself.
   */
  private FeedComment replyComment;
  /**
   * Set in onActivityCreated; initListView and refreshData do nothing before it, so they cannot
   * touch views that have not been inflated.
   */
  private boolean viewCreated = false;
  UpdateItemManager dataManager;
  /**
   * Offset sent with the next comment request; it starts at 0, so the first request also reads hot
   * comments.
   */
  int offset = 0;
  /**
   * Parameters of the request in flight; loadMoreComments starts a new load only while this is
   * null, so only one page is requested at a time.
   */
  CommentLoadParams pendingLoad;
  private AsyncLoader<Long, CommentLoadParams, Void, Void, Boolean> commentLoader;
  /**
   * Receives the loader's results for each CommentLoadParams.
   */
  private AsyncLoader.LoaderCallback<Long, CommentLoadParams, Void, Void, Boolean> loadCallback = new LoadCallback(this);

  TapFeedbackImageView diggAnimation;
  // text sizes in sp, indexed by the font size preference
  private static int[] textSizes = {16, 14, 18, 20};
  /**
   * Becomes true at the first dismissal of the reply dialog; after that the hint and the reply
   * model no longer name replyComment.
   */
  private boolean replyPosted = false;
  UpdateViewHolder headerController;
  private ImageView diggIcon;
  private TextView hintView;
  private PinnedHeaderListView listView;
  /**
   * Guards initListView so the adapter is built and the first page requested only once.
   */
  boolean dataLoaded;
  private View headerView;
  CommentAdapter adapter;
  private LayoutInflater inflater;
  /**
   * Last theme and font size applied; onResume compares them with the current settings to decide
   * whether to rebind.
   */
  boolean nightMode;
  private int fontSize;
  FooterViewHolder footerHolder;
  private MessageHandler.HandlerCallback listener = this;
  private UpdateViewHolder.ActionHandler diggListener;

  /**
   * Registers this fragment as the handler callback and builds the digg action handler for the
   * header.
   */
  public UpdateDetailFragment()
  {
    new MessageHandler(listener);
    diggListener = new UpdateViewHolder.ActionHandler(this);
  }

  /**
   * Maps a font-size preference to sp, for example 2 gives 18 and 3 gives 20, while -1 or 7 fall
   * back to 16.
   */
  static int getTextSize(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= textSizes.length))
      paramInt = textSizes[0];
    else
      paramInt = textSizes[paramInt];
    return paramInt;
  }

  // Loads one page of comments; hot comments are only read on the first page.
  static boolean fetchComments(Context paramContext, CommentLoadParams paramParams)
  {
    // success stays false unless the whole response parses.
    boolean success = false;
    // errorCode starts at 18 and keeps that value when the body is empty, the message isn't
    // "success" or "data" is missing; a fully parsed reply sets 0, and a missing network sets 12.
    paramParams.errorCode = 18;
    try
    {
      if (!NetworkUtils.isNetworkAvailable(paramContext))
      {
        paramParams.errorCode = 12;
      }
      else
      {
        // The request carries id, count and offset, so each call asks for one page of count
        // comments starting at offset.
        UrlBuilder urlBuilder = new UrlBuilder(AppUrls.UPDATE_COMMENT_LIST_URL);
        urlBuilder.addParam("id", paramParams.itemId);
        urlBuilder.addParam("count", paramParams.count);
        urlBuilder.addParam("offset", paramParams.offset);
        String response = NetworkUtils.executeGet(204800, urlBuilder.build());
        if ((response != null) && (response.length() != 0))
        {
          JSONObject json = new JSONObject(response);
          if ("success".equals(json.optString("message")))
          {
            JSONObject data = json.optJSONObject("data");
            if (data != null)
            {
              // A response without the has-more field is read as having no more pages.
              paramParams.hasMore = JsonUtils.getHasMore(data, false);
              JSONArray commentArray = data.optJSONArray("data");
              if (commentArray != null)
              {
                int length = commentArray.length();
                for (int i = 0; i < length; i++)
                {
                  // Entries that FeedComment.fromJson cannot build are skipped, so the list may
                  // hold fewer than count items.
                  FeedComment comment = FeedComment.fromJson(commentArray.optJSONObject(i));
                  if (comment != null)
                    paramParams.comments.add(comment);
                }
              }
              JSONArray hotArray;
              if (paramParams.offset == 0)
                hotArray = data.optJSONArray("hot_comments");
              else
                hotArray = null;
              if (hotArray != null)
              {
                int length = hotArray.length();
                for (int i = 0; i < length; i++)
                {
                  FeedComment comment = FeedComment.fromJson(hotArray.optJSONObject(i));
                  if (comment != null)
                    paramParams.hotComments.add(comment);
                }
              }
              // Moves the offset to at least one full page further, whatever the server returns:
              // from offset 0 with count 20, a server offset of 15 gives 20 and 40 gives 40; a
              // missing "offset" reads as 0 and so gives 20.
              paramParams.offset = Math.max(data.optInt("offset"), paramParams.offset + paramParams.count);
              paramParams.errorCode = 0;
              success = true;
            }
          }
        }
      }
    }
    catch (Exception localException)
    {
      // Any failure, including a JSON parse error, is mapped to an error code; comments already
      // added to the lists stay there.
      paramParams.errorCode = UiUtils.getErrorCode(paramContext, localException);
    }
    return success;
  }

  /**
   * Applies a relation or block change only when the changed user is the post's author, matching
   * either mUserId or mMessageUserId; the author is then replaced on the post and on userInfo, and
   * the reply badge is re-evaluated.
   */
  private void updateUserInfo(BaseUser paramBaseUser)
  {
    if ((paramBaseUser != null) && (userInfo != null) && ((paramBaseUser.mUserId == userInfo.mUserId) || (paramBaseUser.mMessageUserId == userInfo.mUserId)))
    {
      updateItem.user = (FeedUser)paramBaseUser;
      userInfo = updateItem.user;
      headerController.setReplyBadgeVisible(isOtherUser());
    }
  }

  /**
   * Shows R.string.m7 followed by the target's screen name and a colon, for example "…A:", while a
   * reply target exists and no reply was posted; otherwise it shows the app's general comment
   * hint.
   */
  private void updateReplyHint()
  {
    String str;
    if ((!replyPosted) && (replyComment != null) && (replyComment.user != null))
      str = getString(R.string.m7) + replyComment.user.screenName + ":";
    else
      str = app.getCommentHint();
    hintView.setText(str);
  }

  /**
   * Reads the launch arguments and builds the per-screen helpers; getArguments must return a
   * bundle, since its values are read without a null check.
   */
  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.activity = getActivity();
    this.app = AppSettings2.getInstance();
    this.accountManager = AccountDataManager.getInstance();
    this.inflater = LayoutInflater.from(this.activity);
    RelationManager.getInstance(this.activity);
    paramBundle = getArguments();
    this.itemId = paramBundle.getLong("id", 0L);
    this.commentId = paramBundle.getLong("comment_id", 0L);
    isReply = paramBundle.getBoolean("replay_zz_comment");
    long l = paramBundle.getLong("update_comment_id", 0L);
    String str = paramBundle.getString("update_user_str");
    // A reply target is built only when both a positive comment id and a non-empty user JSON
    // string are passed; if the JSON does not parse, null goes to FeedUser.fromJson.
    if ((l > 0L) && (!android.support.a.a.AppHelpers.isEmpty(str)))
    {
      JSONObject localJSONObject = null;
      try
      {
        localJSONObject = new JSONObject(str);
      }
      catch (JSONException localJSONException)
      {
      }
      FeedUser localFeedUser = FeedUser.fromJson(localJSONObject, true);
      if (localFeedUser != null)
      {
        replyComment = new FeedComment(l);
        replyComment.user = localFeedUser;
      }
    }
    // Either id being positive marks the fragment as visible to the user.
    if ((itemId > 0L) || (commentId > 0L))
      setUserVisibleHint(true);
    showComments = paramBundle.getBoolean("view_comments", false);
    showCommentDialog = paramBundle.getBoolean("show_comment_dialog", false);
    itemType = paramBundle.getInt("item_type", -1);
    // Defaults to 4; the value 3 sets fromU11 on the header and enables the avatar badge for
    // comment users whose role is 1.
    itemSource = paramBundle.getInt("update_item_source", 4);
    paramBundle.getString("explict_desc");
    paramBundle.getLong("ad_id", 0L);
    this.httpTask = new HttpHelper();
    this.dataManager = UpdateItemManager.getInstance(this.activity);
    this.commentLoader = new AsyncLoader<>(4, 1, this.loadCallback);
    this.replyDialog = new WriteCommentDialog(this.activity);
    this.replyDialog.commentPostListener = this;
    this.replyDialog.dismissCallback = this;
    this.imageHelper = new ImageCache(this.activity);
    DisplayMetrics localDisplayMetrics = this.activity.getResources().getDisplayMetrics();
    // The image loader is sized to the screen width and height and shares httpTask, so cancelling
    // httpTask in onDestroy reaches its requests.
    this.imageLoader = new ImageLoader2(this.activity, this.httpTask, 16, 20, 2, this.imageHelper, localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
  }

  /**
   * Inflates the layout and caches its views; the toolbar icon is looked up in the activity's own
   * views and hidden there.
   */
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    this.rootView = ((ViewGroup)paramLayoutInflater.inflate(R.layout.gc, paramViewGroup, false));
    listView = ((PinnedHeaderListView)rootView.findViewById(R.id.h8));
    diggAnimation = TapFeedbackImageView.attach(rootView);
    hintView = ((TextView)rootView.findViewById(R.id.a5g));
    diggIcon = ((ImageView)rootView.findViewById(R.id.a5f));
    toolbarIcon = ((ImageView)activity.findViewById(R.id.a5c));
    UIUtils.setViewVisibility(toolbarIcon, View.GONE);
    return rootView;
  }

  /**
   * Builds the header and binds whatever post UpdateItemManager holds in pendingItems, then wires
   * click and scroll listeners and tries initListView.
   */
  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    viewCreated = true;
    // inflater and dataManager are set in onCreate, so the header is built only after it ran; if
    // they are missing, headerController stays null and refreshData skips its work.
    if ((inflater != null) && (dataManager != null))
    {
      headerView = inflater.inflate(R.layout.gd, listView, false);
      DiggLayout localDiggLayout = (DiggLayout)headerView.findViewById(R.id.a5p);
      localDiggLayout.setDiggDrawables(R.drawable.k6, R.drawable.k5, nightMode);
      localDiggLayout.setTextColorRes(R.color.bt);
      localDiggLayout.setTextSize(UIUtils.sp2px(getActivity(), 14.0F));
      localDiggLayout.setDrawablePadding(0.0F);
      localDiggLayout.setDiggAnimationView(diggAnimation);
      boolean fromU11 = itemSource == 3;
      headerController = new UpdateViewHolder(activity, headerView, diggListener, diggAnimation, itemType, "update_detail", new AtomicBoolean(false), fromU11, diggIcon);
      headerController.imageLoader = imageLoader;
      itemResult = dataManager.pendingItems;
      listView.addHeaderView(headerView);
      // When the host activity was opened with fromU11, the pending item is dropped; updateItem
      // then stays null and initListView returns without loading until refreshData sets the post.
      if ((getActivity() instanceof UpdateDetailActivity) && (((UpdateDetailActivity)getActivity()).fromU11))
        itemResult = null;
      if ((itemResult != null) && (itemResult.item != null))
      {
        updateItem = itemResult.item;
        headerController.bind(itemResult);
      }
      // Header clicks on the reply badge go to ReportClickListener.
      headerController.replyBadge.setOnClickListener(new ReportClickListener(this));
    }
    if (hintView != null)
      hintView.setOnClickListener(new CommentBoxClickListener(this));
    // The scroll listener is how later pages are requested as the user scrolls.
    if (listView != null)
      listView.setOnScrollListener(new LoadMoreScrollListener(this));
    initListView();
  }

  /**
   * Stops the comment loader, cancels shared HTTP work and destroys the image loader before the
   * fragment itself is torn down.
   */
  @Override
  public final void onDestroy()
  {
    if (commentLoader != null)
      commentLoader.stop();
    if (httpTask != null)
      httpTask.canceled = true;
    if (imageLoader != null)
      imageLoader.destroy();
    super.onDestroy();
  }

  /**
   * Resumes loading and rebinds everything when the theme or the font size changed since the last
   * resume; on the first resume nightMode is false and fontSize is 0, so a font preference of 1,
   * for example, triggers a rebind.
   */
  @Override
  public final void onResume()
  {
    super.onResume();
    if (commentLoader != null)
      commentLoader.resume();
    AppSettings2.getInstance();
    boolean bool = AppSettings2.isNightMode();
    int i = AppSettings2.getInstance().fontSizePref;
    if ((nightMode != bool) || (fontSize != i))
    {
      nightMode = bool;
      fontSize = i;
      refreshData();
      if (footerHolder != null)
        footerHolder.refreshFooter();
      if (adapter != null)
        adapter.notifyDataSetChanged();
      rootView.setBackgroundResource(R.color.ak);
    }

    // The pending reply dialog opens only once the post is known; otherwise showCommentDialog
    // stays set and a later resume tries again.
    if ((showCommentDialog) && (replyDialog != null) && (!replyDialog.isShowing()))
    {
      if (updateItem != null)
      {
        replyDialog.showReply(buildReplyModel());
        showCommentDialog = false;
      }
    }
    if (imageLoader != null)
      imageLoader.resume();
  }

  /**
   * Pauses the comment loader and stops image loading; onResume resumes both.
   */
  @Override
  public final void onStop()
  {
    if (commentLoader != null)
      commentLoader.pause();
    super.onStop();
    if (imageLoader != null)
      imageLoader.stop();
  }

  @Override
  public final void handleMsg(Message paramMessage)
  {
    if (paramMessage != null)
    {
      switch (paramMessage.what)
      {
      case 1005:
        // a refreshed copy of the item arrived
        if (paramMessage.obj instanceof FeedPost)
        {
          // The fields are copied into the existing updateItem instead of replacing it, so other
          // holders of that object see the new values; the header is then bound to a fresh
          // FeedHolder.
          FeedPost localFeedPost = (FeedPost)paramMessage.obj;
          if (localFeedPost != null)
          {
            updateItem.copyFrom(localFeedPost);
            UpdateViewHolder localHolder = this.headerController;
            FeedPost localItem = updateItem;
            if (localItem != null)
              localHolder.bind(new FeedHolder<>(localItem));
          }
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * Passes the given resource id with a fixed drawable to AppHelpers.showToast.
   */
  public final void setHeaderBackground(int paramInt)
  {
    android.support.a.a.AppHelpers.showToast(getContext(), paramInt, R.drawable.jv);
  }

  /**
   * Logs under the "update_detail" category; it does nothing before onCreate has set activity.
   */
  public final void logEvent(String paramString)
  {
    if (activity != null)
      EventLogger.onEvent(activity, "update_detail", paramString);
  }

  /**
   * Starts one page request from the current offset; the first load passes true and is not logged,
   * while later loads log "more_comment".
   */
  public final void loadMoreComments(boolean paramBoolean)
  {
    if (pendingLoad == null)
    {
      if (!paramBoolean)
        logEvent("more_comment");
      pendingLoad = new CommentLoadParams(itemId, offset, paramBoolean);
      commentLoader.loadData(Long.valueOf(itemId), pendingLoad, null, null);
    }
  }

  /**
   * Builds the footer, adapter and reply hint the first time the view exists and the post has a
   * positive id, and then requests the first page.
   */
  public final void initListView()
  {
    if ((!dataLoaded) && (viewCreated) && (updateItem != null) && (updateItem.id > 0L))
    {
      if ((inflater != null) && (dataManager != null) && (listView != null) && (updateItem != null))
      {
        hasComments = updateItem.commentCount > 0;
        // The footer is added only once and is not selectable; a rebuilt adapter reuses it.
        if (footerHolder == null)
        {
          View localView = inflater.inflate(R.layout.g9, listView, false);
          listView.addFooterView(localView, null, false);
          footerHolder = new FooterViewHolder(localView.findViewById(R.id.rg));
        }
        footerHolder.hide();
        updateFooterVisibility();
        adapter = new CommentAdapter(activity, updateItem);
        listView.setAdapter(adapter);
        listView.setRecyclerListener(adapter);
        registerLifeCycleMonitor(adapter);
        // Jumping to getHeaderViewsCount() skips the post header, so the first comment row is at
        // the top.
        if (showComments)
        {
          int headerViewsCount = listView.getHeaderViewsCount();
          listView.setSelection(headerViewsCount);
        }
        updateReplyHint();
      }
      // This runs even when the inner branch was skipped, after which dataLoaded blocks any
      // further run.
      loadMoreComments(true);
      dataLoaded = true;
    }
  }

  /**
   * Reloads the post and its entry from UpdateItemManager by itemId; the header is rebound only
   * when the post, its author and the entry all exist, so a partial cache leaves the screen
   * unchanged.
   */
  public final void refreshData()
  {
    if ((isViewValid()) && (dataManager != null) && (headerController != null) && (viewCreated))
    {
      FeedPost localFeedPost = dataManager.getItem(itemId);
      itemResult = dataManager.getItemEntry(itemId);
      if ((localFeedPost != null) && (localFeedPost.user != null) && (itemResult != null))
      {
        updateItem = localFeedPost;
        userInfo = localFeedPost.user;
        headerController.bind(itemResult);
        headerController.setReplyBadgeVisible(isOtherUser());
      }
    }
  }

  /**
   * Needs footerHolder to exist; initListView calls it only after creating the footer.
   */
  final void updateFooterVisibility()
  {
    if (hasComments)
      footerHolder.show();
    else
      footerHolder.hide();
  }

  /**
   * Logged-out viewers always count as other users; a logged-in viewer does so only when the
   * author is known and has a different id, so a missing author gives false.
   */
  final boolean isOtherUser()
  {
    return (!accountManager.isLogin) || ((accountManager.isLogin) && (userInfo != null) && (userInfo.mUserId != accountManager.userId));
  }

  @Override
  public final void onRelationResult(int paramInt1, int paramInt2, BaseUser paramBaseUser)
  {
    if (isViewValid())
      updateUserInfo(paramBaseUser);
  }

  @Override
  public final void onBlockStateChanged(BaseUser paramBaseUser)
  {
    if (isViewValid())
      updateUserInfo(paramBaseUser);
  }

  /**
   * Adds a posted reply to the post, to the stored stats, to the adapter and to the cache, then
   * scrolls to it; it assumes the adapter has been built.
   */
  @Override
  public final void onCommentPosted(FeedNotice paramFeedNotice)
  {
    int i = 0;
    if ((isViewValid()) && (paramFeedNotice != null) && (paramFeedNotice.comment != null))
    {
      FeedPost localFeedPost = updateItem;
      FeedComment localFeedComment = paramFeedNotice.comment;
      if (localFeedComment != null)
      {
        localFeedPost.commentCount++;
        localFeedPost.state.comments.add(0, localFeedComment);
      }
      // Stats are updated only for posts already present in itemStatsMap.
      if (AppSettings2.getInstance().itemStatsMap.get(updateItem.id) != null)
        AppSettings2.getInstance().updateItemStats(updateItem.id, updateItem.userDigg, updateItem.diggCount, updateItem.commentCount);
      // the new comment goes right after the hot comments
      CommentAdapter localCommentAdapter = adapter;
      localFeedComment = paramFeedNotice.comment;
      int j;
      if (localCommentAdapter.hotComments != null)
        j = localCommentAdapter.hotComments.size();
      else
        j = 0;
      // The adapter list begins with the hot comments, so inserting at their count puts the new
      // comment first in the normal section; with 3 hot comments and 10 in total it goes to index
      // 3, capped by the list size.
      int insertIndex = Math.min(j, localCommentAdapter.comments.size());
      localCommentAdapter.comments.add(insertIndex, localFeedComment);
      localCommentAdapter.notifyDataSetChanged();
      // Adds the adapter's section headers: with a hot section headerCount is 2, so index 3
      // becomes position 5.
      int position = insertIndex + localCommentAdapter.headerCount;
      dataManager.postItemUpdate(updateItem);
      refreshData();
      if (commentId > 0L)
        EventBus.post(BaseAppData.commentExtraInfoChangedType, BaseAppData.commentExtraInfoChangedType, Long.valueOf(commentId), Integer.valueOf(updateItem.commentCount), Integer.valueOf(-1), Boolean.valueOf(true));
      if ((paramFeedNotice.unread) && (activity != null))
        EventLogger.onEvent(activity, "update_detail", "reply_media_comment", commentId, 0L);
      int first = listView.getFirstVisiblePosition();
      int last = listView.getLastVisiblePosition();
      // Adds the list's own header views; with one header the position 5 above becomes target 6.
      int target = listView.getHeaderViewsCount() + position;
      // scroll the new comment into view
      if ((first >= target) || (last <= target))
      {
        // If the target is at or above the first visible row, the scroll aims one row earlier so
        // the comment ends up visible; if it is at or below the last visible row, it aims at the
        // target itself.
        int scrollUp = first >= target ? 1 : 0;
        listView.smoothScrollToPosition(target + (scrollUp != 0 ? -1 : i));
      }
    }
  }

  final String buildReplyText(FeedComment paramFeedComment)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if ((paramFeedComment != null) && (paramFeedComment.user != null))
    {
      localStringBuilder.append("//@").append(paramFeedComment.user.screenName).append(": ");
      localStringBuilder = localStringBuilder.append(paramFeedComment.content);
      if (paramFeedComment.replyUser != null)
        return localStringBuilder.toString();
    }
    if ((updateItem != null) && (updateItem.user != null))
    {
      localStringBuilder.append("//@").append(updateItem.user.screenName).append(": ");
      localStringBuilder.append(updateItem.content);
    }
    return localStringBuilder.toString();
  }

  /**
   * Logs a click on a digger (type 1) or a replier (type 2), with a different event name for
   * logged-out users; other types log nothing, but every click reaches onUserProfileClick.
   */
  @Override
  public final void onSpanClick(FeedUser paramFeedUser, int paramInt)
  {
    if (paramInt == 1)
    {
      if (accountManager.isLogin)
        logEvent("click_digger");
      else
        logEvent("logoff_click_digger");
    }
    else if (paramInt == 2)
    {
      if (accountManager.isLogin)
        logEvent("click_replier");
      else
        logEvent("logoff_click_replier");
    }
    AppSettings2.onUserProfileClick();
  }

  /**
   * Targets replyComment and its author until a reply has been posted, and the post itself after
   * that; unread carries isReply.
   */
  final FeedNotice buildReplyModel()
  {
    FeedNotice localFeedNotice;
    if ((replyPosted) || (replyComment == null))
    {
      localFeedNotice = new FeedNotice(itemId, null, null, "");
      buildReplyText(null);
    }
    else
    {
      localFeedNotice = new FeedNotice(itemId, replyComment.user, replyComment, "");
      buildReplyText(replyComment);
    }
    localFeedNotice.unread = isReply;
    return localFeedNotice;
  }

  /**
   * The first dismissal stores the current reply model as the dialog's draft and switches the hint
   * to the general text; each later dismissal is reported to the account manager.
   */
  @Override
  public final void onDismissed()
  {
    if (!replyPosted)
    {
      replyDialog.draft = buildReplyModel();
      replyPosted = true;
      updateReplyHint();
    }
    else if (replyDialog != null)
    {
      accountManager.onDialogDismissed(replyDialog);
    }
  }

  /**
   * Caches one comment row's views in the row's tag, so recycled rows skip the findViewById calls.
   */
  static final class CommentViewHolder
  {
    PriorityLinearLayout badgeLayout;
    TextView userName;
    TextView verifiedInfo;
    ImageView verifiedIcon;
    View avatarContainer;
    AsyncImageView avatar;
    ImageView avatarBadge;
    ImageView firstIcon;
    TextView time;
    TextView content;
    TextView replyText;
    View rootLayout;
    View extraLayout;
    DiggLayout diggLayout;
    ImageView replyIcon;

    private CommentViewHolder()
    {
    }
  }

  /**
   * Load-more footer under the comment list; paging triggered from it is a non-initial load and
   * logs "more_comment".
   */
  final class FooterViewHolder extends BaseViewHolder
  {
    private UpdateDetailFragment outer;
    private View itemView;

    public FooterViewHolder(View paramView)
    {
      super(paramView);
      outer = UpdateDetailFragment.this;
      itemView = paramView;
      refreshFooter();
    }

    @Override
    protected final void onLoadMore()
    {
      outer.loadMoreComments(false);
    }

    /**
     * Restyles the footer background and the inherited top and bottom dividers; it runs at
     * construction and again when onResume sees a theme or font change, and it always hides the
     * bottom divider.
     */
    public final void refreshFooter()
    {
      View localView = itemView;
      boolean bool1 = outer.nightMode;
      UIUtils.setViewBackgroundWithPadding(localView, R.drawable.es);
      Resources localResources = outer.activity.getResources();
      boolean bool2 = outer.nightMode;
      int i = localResources.getColor(R.color.ss);
      if (topDivider != null)
        topDivider.setBackgroundColor(i);
      if (bottomDivider != null)
      {
        bottomDivider.setBackgroundColor(i);
        bottomDivider.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Adapter with up to two sections: the comments list holds the hot comments first and the normal
   * comments after them, and headerCount counts the section headers in front of the normal
   * comments.
   */
  final class CommentAdapter extends SectionedAdapter
    implements AbsListView.RecyclerListener, LifecycleListener
  {
    List<FeedComment> hotComments;
    int headerCount = 1;
    final UpdateDetailFragment outer = UpdateDetailFragment.this;
    final android.content.Context context;
    Activity activity;
    List<FeedComment> comments;
    private CellListener timeFormatter;
    private int avatarSize;
    private CardViewPool<View> imageCache;

    public CommentAdapter(Activity paramActivity, FeedPost paramFeedPost)
    {
      super(paramActivity);
      context = paramActivity;
      activity = paramActivity;
      // The adapter starts from its own copy of the post's cached comments, so later inserts do
      // not change the post's list.
      if (paramFeedPost == null)
        comments = new ArrayList<>();
      else
        comments = new ArrayList<>(paramFeedPost.state.comments);
      timeFormatter = new CellListener(paramActivity);
      avatarSize = this.activity.getResources().getDimensionPixelSize(R.dimen.eh);
      imageCache = new CardViewPool<>();
    }

    /**
     * Binds comments.get(position) to a row, inflating it and its holder the first time and
     * reusing the tag's holder after that.
     */
    @Override
    protected final View getItemView(int position, View convertView, ViewGroup parent) {
      View view;
      CommentViewHolder viewHolder;

      if (convertView == null) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.g_, parent, false);
        viewHolder = new CommentViewHolder();
        viewHolder.rootLayout = view.findViewById(R.id.mt);
        viewHolder.firstIcon = ((ImageView)view.findViewById(R.id.a51));
        viewHolder.avatar = ((AsyncImageView)view.findViewById(R.id.a1e));
        viewHolder.avatarContainer = view.findViewById(R.id.a1d);
        viewHolder.avatarBadge = ((ImageView)view.findViewById(R.id.a1g));
        viewHolder.userName = ((TextView)view.findViewById(R.id.a54));
        viewHolder.verifiedInfo = ((TextView)view.findViewById(R.id.x7));
        viewHolder.verifiedIcon = ((ImageView)view.findViewById(R.id.x8));
        viewHolder.time = ((TextView)view.findViewById(R.id.a04));
        viewHolder.content = ((TextView)view.findViewById(R.id.a55));
        viewHolder.extraLayout = view.findViewById(R.id.a59);
        viewHolder.diggLayout = ((DiggLayout)view.findViewById(R.id.o));
        viewHolder.badgeLayout = ((PriorityLinearLayout)view.findViewById(R.id.a53));
        viewHolder.replyText = ((TextView)view.findViewById(R.id.a57));
        viewHolder.replyIcon = ((ImageView)view.findViewById(R.id.a58));
        view.setTag(viewHolder);
      }
      else
      {
        viewHolder = (CommentViewHolder)convertView.getTag();
        view = convertView;
      }
      if (viewHolder != null) {
        viewHolder.extraLayout.setVisibility(View.GONE);
        if (position == 0) {
          viewHolder.firstIcon.setVisibility(View.GONE);
          viewHolder.firstIcon.setImageResource(R.drawable.c5); // the first comment
        }
        else {
          viewHolder.firstIcon.setVisibility(View.GONE);
        }
        // The row may still be bound with a null comment, and the avatar URL then stays empty.
        FeedComment comment = this.comments.get(position);
        String imgUrl = "";
        FeedUser feedUser;
        if (comment != null && comment.user != null) {
          feedUser = comment.user;
          imgUrl = feedUser.avatarUrl; // the avatarUrl of user
        }

        viewHolder.avatar.setUrl(imgUrl);
        boolean showZZ = false;
        // Shows the avatar badge only for items with source 3 whose comment user has role 1.
        if (UpdateDetailFragment.this.itemSource == 3) {
          if (comment != null && comment.user != null && comment.user.role == 1)
            showZZ = true;
        }
        UIUtils.setViewVisibility(viewHolder.avatarBadge, showZZ ? View.VISIBLE : View.GONE);
        if (showZZ) {
          UIUtils.updateLayout(viewHolder.avatarBadge, avatarSize, -3);
          UIUtils.updateLayoutMargin(viewHolder.avatarBadge, -3, -3, 0, (int)UIUtils.dip2Px(this.context, -5.5f));
          viewHolder.avatarBadge.setImageResource(R.drawable.pi);
        }
        viewHolder.avatar.setColorFilter(UpdateDetailFragment.this.nightMode ? UiUtils.getGrayFilter() : null);

        viewHolder.avatar.setBackgroundResource(R.drawable.hl);
        viewHolder.avatarContainer.setOnClickListener(new ReplierAvatarClickListener(this, comment));
        if ((comment != null) && (comment.user != null)) {
          viewHolder.userName.setText(comment.user.screenName);

          if ((!comment.user.verified) || (TextUtils.isEmpty(comment.user.verifiedReason))) {
            viewHolder.verifiedInfo.setVisibility(View.GONE);
            viewHolder.verifiedIcon.setVisibility(View.GONE);
          }
          else {
            viewHolder.verifiedInfo.setVisibility(View.VISIBLE);
            viewHolder.verifiedIcon.setVisibility(View.VISIBLE);
            viewHolder.verifiedInfo.setText(comment.user.verifiedReason);
            // Posted to the view, so it runs after the text has been set and laid out.
            viewHolder.verifiedInfo.post(new HideEllipsisRunnable(viewHolder));
          }

          viewHolder.verifiedIcon.setImageResource(R.drawable.iw);
          viewHolder.verifiedInfo.setTextColor(ContextCompat.getColorStateList(this.context, R.color.c3));
          viewHolder.verifiedInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hm, 0, 0, 0);
          viewHolder.userName.setBackgroundResource(R.drawable.b2);
          viewHolder.userName.setOnClickListener(new ReplierNameClickListener(this, comment));
          // Fills the badge row at 13dp high, with images from the shared imageLoader and views
          // from this adapter's pool.
          android.support.a.a.AppHelpers.fillBadges(this.context, UpdateDetailFragment.this.imageLoader, comment.user.badges, (int)UIUtils.dip2Px(this.context, 13.0F), viewHolder.badgeLayout, imageCache, this.context.getResources().getDimensionPixelSize(R.dimen.v));
        }
        else {
          viewHolder.userName.setText("");
        }

        viewHolder.rootLayout.setBackgroundResource(R.color.sy);
        viewHolder.diggLayout.setDiggDrawables(R.drawable.k6, R.drawable.k5, UpdateDetailFragment.this.nightMode);
        viewHolder.diggLayout.setTextColorRes(R.color.bt);
        viewHolder.diggLayout.setDrawablePadding(0.0F);
        viewHolder.diggLayout.setTextSize(UIUtils.sp2px(this.context, 14.0F));
        viewHolder.diggLayout.setDiggAnimationView(UpdateDetailFragment.this.diggAnimation);
        viewHolder.diggLayout.applyTheme(UpdateDetailFragment.this.nightMode);
        viewHolder.content.setTextColor(context.getResources().getColor(R.color.sq));
        // Unit 2 means sp in TextView.setTextSize, and the size follows getTextSize for the
        // current preference.
        viewHolder.content.setTextSize(2, getTextSize(app.fontSizePref));
        // "reply to @user: text", with the user name as a clickable span
        FeedUser replyToUser = comment.replyUser;
        String text = comment.content;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (replyToUser != null && !TextUtils.isEmpty(replyToUser.screenName)) {
          builder.append(this.context.getResources().getString(R.string.s9));
          int start = builder.length();
          builder.append(replyToUser.screenName);
          int end = builder.length();
          // Only the screen name carries the ReplySpan, so only the name reacts to taps and the
          // link movement method routes them to onSpanClick.
          builder.setSpan(new ReplySpan(this.context, UpdateDetailFragment.this, replyToUser), start, end, 33);
          builder.append(": ");
        }
        builder.append(text);
        viewHolder.content.setText(builder);
        viewHolder.content.setMovementMethod(new ReplySpan.LinkTouchMovementMethod<>(context.getResources().getColor(R.color.f6), ReplySpan.class));
        viewHolder.content.setOnLongClickListener(new ReplyLongClickListener(this, comment));
        viewHolder.time.setTextColor(context.getResources().getColor(R.color.bt));
        // createTime is in seconds, so a value of 1000 becomes 1,000,000 ms before formatting.
        viewHolder.time.setText(timeFormatter.formatTime(comment.createTime * 1000L));
        // A comment without a user is never treated as the viewer's own.
        if ((accountManager.isLogin) && (comment.user != null) && (accountManager.userId == comment.user.mUserId))
          viewHolder.replyText.setText(R.string.cs);
        else
          viewHolder.replyText.setText(R.string.d0);
        viewHolder.replyIcon.setImageResource(R.drawable.k4);
        // The row, the text and the reply label share one listener, so a tap on any of them
        // replies to this comment.
        ReplyClickListener replyListener = new ReplyClickListener(this, comment);
        viewHolder.rootLayout.setOnClickListener(replyListener);
        viewHolder.content.setOnClickListener(replyListener);
        viewHolder.replyText.setOnClickListener(replyListener);
        // The digg count is shown in display form and the selected state marks the viewer's own
        // digg.
        viewHolder.diggLayout.setText(UIUtils.getDisplayCount(comment.diggCount));
        viewHolder.diggLayout.setSelected(comment.userDigg);
        viewHolder.diggLayout.setOnClickListener(new DiggClickListener(this, comment, viewHolder));
      }

      return view;
    }

    @Override
    protected final View createHeaderView(Context paramContext, ViewGroup paramViewGroup)
    {
      return LayoutInflater.from(paramContext).inflate(R.layout.ga, paramViewGroup, false);
    }

    /**
     * Section headers are bound with the title string passed to addSection, either the
     * hot-comments or the all-comments title.
     */
    @Override
    protected final void bindHeaderView(View paramView, Object paramObject)
    {
      paramObject = (String)paramObject;
      TextView localTextView = (TextView)paramView.findViewById(R.id.a5_);
      Resources localResources = context.getResources();
      boolean bool = UpdateDetailFragment.this.nightMode;
      localTextView.setTextColor(localResources.getColor(R.color.bp));
      localTextView.setText((CharSequence)paramObject);
      bool = UpdateDetailFragment.this.nightMode;
      paramView.setBackgroundResource(R.color.sy);
      paramView.findViewById(R.id.a5a).setBackgroundColor(context.getResources().getColor(R.color.ss));
    }

    /**
     * With 3 hot comments and 10 in total this gives a hot section of 3 and a normal section of 7
     * and sets headerCount to 2; without hot comments headerCount keeps its current value.
     */
    @Override
    protected final void buildSections()
    {
      super.buildSections();
      if ((hotComments != null) && (hotComments.size() > 0))
      {
        addSection(hotComments.size(), getString(R.string.s5));
        headerCount = 2;
      }
      if ((comments != null) && (comments.size() > 0))
      {
        int i = comments.size();
        int j;
        if (hotComments == null)
          j = 0;
        else
          j = hotComments.size();
        j = i - j;
        if (j > 0)
          addSection(j, getString(R.string.s1));
      }
    }

    @Override
    public final void onDestroy()
    {
    }

    @Override
    public final void onStop()
    {
    }

    /**
     * Hot and normal comments are the only possible sections.
     */
    @Override
    protected final int getMaxSectionCount()
    {
      return 2;
    }

    @Override
    public final void onPause()
    {
    }

    /**
     * Counts hot and normal comments together, since both live in comments.
     */
    @Override
    protected final int getDataCount()
    {
      return comments.size();
    }

    @Override
    public final long getItemId(int position)
    {
      return position;
    }

    @Override
    public final void onResume()
    {
    }

    /**
     * Rows leaving the screen pass their badge layout to clearBadges with the shared image loader
     * and view pool.
     */
    @Override
    public final void onMovedToScrapHeap(View v)
    {
      Object localObject = v.getTag();
      if ((localObject instanceof CommentViewHolder))
        android.support.a.a.AppHelpers.clearBadges(((CommentViewHolder)localObject).badgeLayout, imageLoader, imageCache);
    }
  }

  /**
   * Holds the input and output of one page request: itemId, offset and count go in, while
   * fetchComments fills both lists, hasMore, errorCode and the advanced offset.
   */
  static final class CommentLoadParams
  {
    public long itemId;
    public boolean isInitialLoad;
    public int errorCode;
    public boolean hasMore;
    public List<FeedComment> hotComments;
    public List<FeedComment> comments;
    public int count;
    public int offset;

    public CommentLoadParams(long paramItemId, int paramOffset, boolean paramInitialLoad)
    {
      this.itemId = paramItemId;
      this.offset = paramOffset;
      // Pages are always 20 comments.
      this.count = 20;
      this.isInitialLoad = paramInitialLoad;
      this.comments = new ArrayList<>();
      this.hotComments = new ArrayList<>();
    }
  }
}
