/*
 * Hosts one detail page for an article, video or picture group. The presenter loads the item into
 * its request state, and showContent then picks the matching fragment, adds it and keeps it as
 * detailPage. Clicks on the title bar and tool bar come back here. Most are passed on to
 * detailPage while it exists and is visible; otherwise they fall back to the presenter or to
 * defaults. Bar visibility and fades go through a DetailBarAnimator built in setupViews, so
 * setupViews must run before any bar method. The error view is inflated from a stub the first time
 * it is needed and shows the loading and error states.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.base.ui.BaseActivity;
import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.common.utility.DebugUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail2.DetailContainer;
import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.article.base.feature.detail2.DetailPage;
import com.ss.android.article.base.feature.detail2.article.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.picgroup.PicGroupDetailFragment;
import com.ss.android.article.base.feature.detail2.presenter.ArticleDetailPresenter;
import com.ss.android.article.base.feature.detail2.share.DetailDataPresenter;
import com.ss.android.article.base.feature.detail2.share.FavorPresenter.ActivityHolder;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;
import com.ss.android.article.base.feature.detail2.video.VideoDetailFragment;
import com.ss.android.article.base.feature.detail2.widget.DeleteView;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.detail2.widget.DetailStyle;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.common.app.ActivityHost;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.SpipeItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the MVP view of ArticleDetailPresenter and as the container that its fragments and
 * bars call back into. Every cast of presenter here relies on createPresenter returning that type.
 */
public class NewDetailActivity extends AbsDetailActivity
  implements DetailContainer, DetailView, DetailMvpView, DetailTitleBar.ChildViewClickCallback, DetailToolBar.ChildViewClickCallback,
  com.ss.android.article.base.feature.detail2.view.DetailView
{
  /** The favourite presenter's view (view.DetailView): the favourite icon shows the article's state. */
  @Override
  public final void setFooterVisible(boolean selected) {
    setFavorSelected(selected);
  }

  /** The title bar style of setupViews: 1 native picture group, 2 web picture group, 0 others. */
  @Override
  public final int getStyle() {
    // A picture group with gallery off gives 1 when isNativePicGroup is true and 2 otherwise. A
    // page without the picture-group flag, or with gallery on, gives 0, matching the title bar
    // styles set in setupViews.
    return (isPicGroupFlag()) && (!isGalleryEnabled()) ? (isNativePicGroup() ? 1 : 2) : 0;
  }

  @Override
  public final void handleBackAction() {
    // Going back only stops the tool bar's icon animation; finishing is handled by onBackClicked
    // and onBackPressed.
    clearToolBarAnimation();
  }

  @Override
  public final com.ss.android.common.app.ActivityHelper getActivityHelper() {
    // A new helper is built on every call, so no two callers share one instance.
    return new com.ss.android.common.app.ActivityHelper(this);
  }

  /** The shown page, when it takes the favourite itself (a DetailPageView). */
  @Override
  public final com.ss.android.article.base.feature.detail2.DetailPageView getPresenter() {
    // Null when no page has been added or the page does not implement DetailPageView.
    return this.detailPage instanceof com.ss.android.article.base.feature.detail2.DetailPageView
        ? (com.ss.android.article.base.feature.detail2.DetailPageView) this.detailPage : null;
  }

  /** The login dialog's favourite title key. */
  @Override
  public final String getDetailTitle() {
    return getFavorKey();
  }

  /**
   * Holds both bars and their lazily created fade animators. It is created in setupViews, and the
   * visibility methods below read it with no null check.
   */
  private DetailBarAnimator barAnimator;
  /**
   * The fragment in the content frame. It is null before showContent and after showDeleted. It is
   * set either to a new fragment or to a preloaded NewArticleDetailFragment found by id.
   */
  DetailPage detailPage;
  /**
   * Null until errorView() first inflates the stub, which is why onContentVisible and onStop check
   * it.
   */
  private DetailErrorView errorView;
  /**
   * Used up by the first errorView() call; a ViewStub inflates only once, so later calls must use
   * the cached errorView.
   */
  private ViewStub errorStub;
  private DeleteView deleteView;
  /**
   * Created on the first address edit click and kept for later clicks.
   */
  private BaseDetailView addressEditHelper;
  /**
   * Set in onCreate for swipe-back picture groups so that finish plays the matching exit
   * transition.
   */
  private boolean exitAnimEnabled;
  public AppSettings2 appSettings;
  private SwipeOverlayFrameLayout swipeOverlay;
  public ViewGroup container;
  public DetailTitleBar titleBar;
  public DetailToolBar toolBar;
  public SwipeBackLayout swipeBackLayout;
  /** The more-actions menu a swipe to the next page opens (none while it is not shown). */
  android.support.v4.app.Fragment menuFragment;

  /**
   * Same as tapping the more button: nothing happens unless a page is visible.
   */
  final void showMenu() {
    onMoreClicked();
  }

  /** The request state of the page (ids, category, log data). */
  public final DetailRequestParams getDetailParams() {
    // Returns the same object as getDetailState; valid only because createPresenter returns an
    // ArticleDetailPresenter.
    return ((ArticleDetailPresenter)this.presenter).detailState;
  }

  /** The media (PGC) account line of the title bar: shown or not, its avatar and verified mark. */
  public final void setMediaInfoVisible(boolean visible) {
    // The title bar may not be bound yet, so each media setter checks it for null first.
    if (this.titleBar != null) {
      this.titleBar.setPgcLayoutVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public final void setMediaAvatarUrl(String url) {
    // A null or empty url is ignored, which leaves the previous avatar in place.
    if (this.titleBar != null && !TextUtils.isEmpty(url)) {
      this.titleBar.setPgcAvatar(android.net.Uri.parse(url));
    }
  }

  public final void setMediaVerified(boolean verified) {
    if (this.titleBar != null) {
      this.titleBar.setInfoIconVisible(verified);
    }
  }

  /** The picture group's detail panel opens (bars hidden) or closes (bars shown). */
  public final void setDetailPanelVisible(boolean visible) {
    // Both bars go through the animator's visibility methods, so any running fade-out is cancelled
    // first.
    setTitleBarVisible(visible);
    setToolBarVisible(visible);
  }

  /** A share channel (1 to 4) was used: the bottom share button shows it as the recent way. */
  public final void handleShareAction(int shareWay) {
    if (this.toolBar != null) {
      // Ignored before the tool bar is bound.
      this.toolBar.updateShareWay(shareWay);
    }
  }
  public boolean shownFlag;

  static
  {
    NewDetailActivity.class.getSimpleName();
  }

  /**
   * Sets the window colour through helper. The picture-group colour is used only when the flag is
   * set and gallery is off; other pages get a video or article colour chosen by isVideo. It is
   * called from onCreate and again after showContent chooses a page.
   */
  private void applyBarColor()
  {
    if ((!isPicGroupFlag()) || (isGalleryEnabled())) {
      if (isVideo())
        this.helper.setColor(R.color.rm);
      else
        this.helper.setColor(R.color.rq);
    }
    else {
      this.helper.setColor(R.color.rn);
    }
  }

  /**
   * Each of these four predicates reads the presenter's request state at the time of the call. The
   * pair isPicGroupFlag and not isGalleryEnabled selects the full-screen picture layout in
   * setupViews, showContent, showErrorView, showDeleted and onCreate.
   */
  private boolean isPicGroupFlag() {
    return ((ArticleDetailPresenter)this.presenter).detailState.isInfoFlagSet();
  }

  private boolean isGalleryEnabled() {
    return ((ArticleDetailPresenter)this.presenter).isGalleryEnabled();
  }

  private boolean isVideo() {
    return ((ArticleDetailPresenter)this.presenter).detailState.checkValid();
  }

  private boolean isNativePicGroup() {
    return ((ArticleDetailPresenter)this.presenter).detailState.isFlagged();
  }

  /**
   * Every presenter cast in this class depends on this returning an ArticleDetailPresenter.
   */
  @Override
  @NonNull
  protected final BasePresenter createPresenter(Context paramContext)
  {
    return new ArticleDetailPresenter(paramContext);
  }

  /**
   * Starts the detail screen for an article from any context, and does nothing for a null article.
   * Example: an article with ad id 0 and an empty category gets only view_single_id, group_id,
   * item_id, aggr_type and group_flags as extras.
   */
  public static void openDetail(Context paramContext, Article paramArticle, long paramLong, String paramString) {
    if (paramArticle == null) {
      return;
    }

    Intent localIntent = new Intent(paramContext, NewDetailActivity.class);

    // Video articles are sent to NewVideoDetailActivity instead, with the same extras.
    if (android.support.a.a.AppHelpers.isVideo(paramArticle)) {
      localIntent.setClass(paramContext, NewVideoDetailActivity.class);
    }

    localIntent.putExtra("view_single_id", true);

    localIntent.putExtra("group_id", paramArticle.groupId);
    localIntent.putExtra("item_id", paramArticle.itemId);
    localIntent.putExtra("aggr_type", paramArticle.itemType);
    localIntent.putExtra("group_flags", paramArticle.groupFlags);
    // The ad id is added only when positive, so 0 or a negative value means no ad extra.
    if (paramLong > 0L) {
      localIntent.putExtra("ad_id", paramLong);
    }
    if (!android.support.a.a.AppHelpers.isEmpty(paramString)) {
      localIntent.putExtra("category", paramString);
    }

    // A context that is not an activity has no task to join, so Android requires
    // FLAG_ACTIVITY_NEW_TASK there.
    if (!(paramContext instanceof Activity)) {
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    paramContext.startActivity(localIntent);
  }

  @Override
  public final void onDataChanged()
  {
    super.onDataChanged();
  }

  public final void setDiggCount(int paramInt) {
    // Unlike setCommentCount, this has no null check, so the tool bar must already be bound.
    this.toolBar.updateFavorCount(paramInt);
  }

  public final void setCommentCount(int paramInt) {
    // Negative counts are dropped, which leaves the shown count as it was.
    if ((paramInt >= 0) && (this.toolBar != null))
      this.toolBar.setCommentCount(paramInt);
  }

  @Override
  protected final void initViews()
  {
    // Only binds views; listeners, styles and the bar animator are set up later in setupViews.
    this.container = ((ViewGroup)findViewById(R.id.dy));
    this.titleBar = ((DetailTitleBar)findViewById(R.id.dw));
    this.toolBar = ((DetailToolBar)findViewById(R.id.ev));
    this.deleteView = ((DeleteView)findViewById(R.id.ey));
    this.errorStub = ((ViewStub)findViewById(R.id.xe));
    this.swipeOverlay = ((SwipeOverlayFrameLayout)findViewById(R.id.dx));
    this.swipeBackLayout = ((SwipeBackLayout)findViewById(R.id.xd));
  }

  @Override
  protected final void initData() {
    // Builds and sends the go_detail event from the presenter's request state, in the old format,
    // the new format or both, depending on which feature flags are on.
    this.appSettings = AppSettings2.getInstance();

    DetailDataPresenter dataPresenter = ((ArticleDetailPresenter)this.presenter).dataPresenter;

    ItemIdentity localItemIdentity = new ItemIdentity(dataPresenter.detailState.groupId, dataPresenter.detailState.itemId, dataPresenter.detailState.aggrType);
    JSONObject json = dataPresenter.detailState.buildLogExtra();

    // Picture groups skip the hot comment fields. For other pages, has_zz_comment is 1 when the
    // article has at least one hot comment, and mid is then the first hot comment's mediaId.
    if ((!dataPresenter.detailState.isInfoFlagSet()) && (json != null)) {
      boolean bool = (dataPresenter.detailState.article != null) && (dataPresenter.detailState.article.hotComments != null) && (!dataPresenter.detailState.article.hotComments.isEmpty());
      try {
        json.put("has_zz_comment", bool ? 1 : 0);
        if (bool) {
          json.put("mid", dataPresenter.detailState.article.hotComments.get(0).mediaId);
        }
      } catch (JSONException localJSONException2) {
        localJSONException2.printStackTrace();
      }
    }

    if (AppSettings2.getInstance().getFeatureConfig().isAppLogOld())
    {
      long l = dataPresenter.detailState.adId;
      String str = dataPresenter.detailState.resolveDetailSource();
      boolean bool = android.support.a.a.AppHelpers.isEmpty("go_detail");
      if (!bool) {
        // When the log extra exists, oldExtra is that same object, so the item_id and aggr_type
        // added here are already present for the new-format branch.
        JSONObject oldExtra = json != null ? json : new JSONObject();
        try {
          // Keys are added only when absent, so values already in the log extra are kept.
          if (!oldExtra.has("item_id")) {
            oldExtra.put("item_id", localItemIdentity.itemId);
          }
          if (!oldExtra.has("aggr_type")) {
            oldExtra.put("aggr_type", localItemIdentity.itemType);
          }
        } catch (Exception ignored) {
        }
        EventLogger.logEvent(dataPresenter.context, "go_detail", str, localItemIdentity.groupId, l, oldExtra);
      }
    }
    // The new-format event; with both flags on, the same visit is logged twice, once per format.
    if (AppSettings2.getInstance().getFeatureConfig().isAppLogNew())
    {
      long l = dataPresenter.detailState.adId;
      String str = dataPresenter.detailState.resolveDetailSource();
      boolean bool = android.support.a.a.AppHelpers.isEmpty("go_detail");
      if (!bool) {
        String str1 = dataPresenter.detailState.category;
        String clickStr = str;
        // With category news: source click_news gives enter_from click_category and category_name
        // news; click_headline keeps itself with category_name news; click_search gives enter_from
        // click_search and category_name search. A null source leaves enter_from null and
        // category_name as the category.
        if (clickStr != null) {
            if (clickStr.equals("click_" + dataPresenter.detailState.category)) {
            clickStr = "click_category";
            str1 = dataPresenter.detailState.category;
          }
          else if (clickStr.equals("click_headline"))
          {
            str1 = dataPresenter.detailState.category;
          }
          else
          {
            str1 = clickStr.replaceFirst("click_", "");
          }
        }

        // A missing extra is replaced by an empty object, so item_id and aggr_type are always set
        // before merging.
        if (json == null) {
          json = new JSONObject();
        }
        try {
          if (!json.has("item_id")) {
            json.put("item_id", localItemIdentity.itemId);
          }
          if (!json.has("aggr_type")) {
            json.put("aggr_type", localItemIdentity.itemType);
          }
        } catch (Exception ignored) {
        }
        // The fixed fields come first and the extra's keys are merged after them.
        JsonBuilder jsonBuilder = new JsonBuilder().put("group_id", Long.valueOf(localItemIdentity.groupId)).put("ad_id", Long.valueOf(l)).put("log_pb", dataPresenter.detailState.logPb).put("enter_from", clickStr).put("category_name", str1).putAll(json);

        if (AppSettings2.getInstance().getFeatureConfig().isApplogStaging())
          jsonBuilder.put("_staging_flag", Integer.valueOf(1));
        // Search fields are added only when the search result id is non-zero.
        if (dataPresenter.detailState.searchResultId != 0L) {
          jsonBuilder.put("search_result_id", Long.valueOf(dataPresenter.detailState.searchResultId));
          jsonBuilder.put("source", dataPresenter.detailState.source);
          jsonBuilder.put("query", dataPresenter.detailState.query);
        }
        JSONObject logObj = jsonBuilder.json;

        android.support.a.a.AppHelpers.onEventV3("go_detail", logObj);
      }
    }
  }

  @Override
  protected final void setupViews()
  {
    // Wires both bars' click callbacks to this activity and creates barAnimator before any bar
    // visibility call. Picture groups with gallery off get the native style (1) or the web style
    // (2) and follow the swipe-back setting; every other page has swipe-back turned off.
    AppSettings2.prepare();
    this.container.setBackgroundResource(R.color.c);
    this.titleBar.setOnChildViewClickCallback(this);
    this.toolBar.setOnChildViewClickCallback(this);
    this.deleteView.setVisibility(View.GONE);
    this.barAnimator = new DetailBarAnimator((ArticleDetailPresenter)this.presenter, this.titleBar, this.toolBar);
    if ((isPicGroupFlag()) && (!isGalleryEnabled())) {
      this.container.setBackgroundResource(R.color.id);
      if (isNativePicGroup()) {
        this.titleBar.setTitleBarStyle(1);
        this.toolBar.setToolBarStyle(DetailStyle.NATIVE_PICGROUP_STYLE);
      } else {
        this.titleBar.setTitleBarStyle(2);
        this.toolBar.setToolBarStyle(DetailStyle.WAP_PICGROUP_STYLE);
      }
      this.swipeBackLayout.setEnabled(this.appSettings.getFeatureConfig().isSwipeBackEnabled());
    } else {
      this.swipeBackLayout.setEnabled(false);
    }

    // With no article there is nothing to favourite or act on, so the more button and the tool bar
    // are hidden.
    if (getCurrentArticle() != null) {
      setFavorSelected(getCurrentArticle().userRepin);
    } else {
      hideMoreButton();
      setToolBarVisible(false);
    }

    this.titleBar.updateShareButtons();

    // With bottom share on, the favourite presenter gets an ActivityHolder for this activity as
    // its bridge.
    if (AppSettings2.getInstance().getFeatureConfig().isBottomShare()) {
      ArticleDetailPresenter localf2 = (ArticleDetailPresenter)this.presenter;
      ActivityHolder localActivityHolder = new ActivityHolder(this);
      localf2.favorPresenter.activityBridge = localActivityHolder;
    }
  }

  @Override
  protected final void setupSwipe()
  {
    // Swipe gestures on the overlay go to a SwipeBackListener that holds this activity.
    this.swipeOverlay.setOnSwipeListener(new SwipeBackListener(this));
  }

  /**
   * Cancels a running fade-out first so that it stops acting on the bars, then sets the tool bar's
   * visibility directly with no fade.
   */
  public final void setToolBarVisible(boolean visible) {
    DetailBarAnimator localDetailBarAnimator = this.barAnimator;

    if ((localDetailBarAnimator.hideAnimator != null) && (localDetailBarAnimator.hideAnimator.isRunning())) {
      localDetailBarAnimator.hideAnimator.cancel();
    }
    UIUtils.setVisibility(localDetailBarAnimator.toolBar, visible ? View.VISIBLE : View.GONE);
  }

  /** Shows the title and tool bars when not fullscreen, hides them when fullscreen. */
  public final void setFullscreen(boolean barsVisible) {
    setTitleBarVisible(barsVisible);
    setToolBarVisible(barsVisible);
  }

  /**
   * Same pattern as setToolBarVisible, applied to the title bar.
   */
  public final void setTitleBarVisible(boolean visible) {
    DetailBarAnimator localDetailBarAnimator = this.barAnimator;

    if ((localDetailBarAnimator.hideAnimator != null) && (localDetailBarAnimator.hideAnimator.isRunning())) {
      localDetailBarAnimator.hideAnimator.cancel();
    }
    UIUtils.setVisibility(localDetailBarAnimator.titleBar, visible ? View.VISIBLE : View.GONE);
  }

  // true fades the bars out, false fades them back in
  public final void toggleBars(boolean hide) {
    // The listeners and animators are created on the first call and reused after that. Each fade
    // runs for 400 ms, from 1 to 0 when hiding and from 0 to 1 when showing.
    DetailBarAnimator localDetailBarAnimator = this.barAnimator;
    if (localDetailBarAnimator.showListener == null) {
      localDetailBarAnimator.showListener = new ShowBarsListener(localDetailBarAnimator);
    }
    if (localDetailBarAnimator.hideListener == null) {
      localDetailBarAnimator.hideListener = new HideBarsListener(localDetailBarAnimator);
    }
    if (hide) {
      if (localDetailBarAnimator.hideAnimator == null) {
        localDetailBarAnimator.hideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        localDetailBarAnimator.hideAnimator.addUpdateListener(new HideAlphaUpdater(localDetailBarAnimator));
        localDetailBarAnimator.hideAnimator.setDuration(400L);
        localDetailBarAnimator.hideAnimator.addListener(localDetailBarAnimator.hideListener);
      }
      localDetailBarAnimator.hideAnimator.start();
    } else {
      if (localDetailBarAnimator.showAnimator == null) {
        localDetailBarAnimator.showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        localDetailBarAnimator.showAnimator.addUpdateListener(new ShowAlphaUpdater(localDetailBarAnimator));
        localDetailBarAnimator.showAnimator.setDuration(400L);
        localDetailBarAnimator.showAnimator.addListener(localDetailBarAnimator.showListener);
      }
      localDetailBarAnimator.showAnimator.start();
    }
  }

  /**
   * Moves the title bar up and the tool bar down by offsetPx while fading both over 200 ms. For
   * example, offsetPx 120 sends the title bar to -120 and the tool bar to +120. The int range from
   * alpha to alphaNew also drives StatusBarAlphaUpdater over the same 200 ms.
   */
  public final void animateBars(int offsetPx, int alpha, int alphaNew) {
    this.titleBar.animate().setDuration(200L).translationY(-offsetPx).alpha(alphaNew);
    this.toolBar.animate().setDuration(200L).translationY(offsetPx).alpha(alphaNew);

    ValueAnimator localValueAnimator = ValueAnimator.ofInt(alpha, alphaNew);
    localValueAnimator.setDuration(200L).addUpdateListener(new StatusBarAlphaUpdater(this));
    localValueAnimator.start();
  }

  /**
   * Goes to the presenter with action code 2 when no page is visible or the page is a plain
   * article; video and picture pages handle it themselves. sendClickEvent and sendAdEvent route
   * the same way with codes 1 and 3.
   */
  public final void sendEvent(String tag, JSONObject paramJSONObject) {
    if ((this.detailPage == null) || (!this.detailPage.isVisible()) || ((this.detailPage instanceof NewArticleDetailFragment))) {
      ((ArticleDetailPresenter)this.presenter).setDetailSource(tag);
      ((ArticleDetailPresenter)this.presenter).processJsonExtra(paramJSONObject);
      ((ArticleDetailPresenter)this.presenter).updateItemState(2, getCurrentArticle());
    }
    else
    {
      this.detailPage.sendEvent(tag, paramJSONObject);
    }
  }

  public final void sendClickEvent(String tag, JSONObject paramJSONObject) {
    if ((this.detailPage == null) || (!this.detailPage.isVisible()) || ((this.detailPage instanceof NewArticleDetailFragment))) {
      ((ArticleDetailPresenter)this.presenter).setDetailSource(tag);
      ((ArticleDetailPresenter)this.presenter).processJsonExtra(paramJSONObject);
      ((ArticleDetailPresenter)this.presenter).updateItemState(1, getCurrentArticle());
    }
    else
    {
      this.detailPage.sendClickEvent(tag, paramJSONObject);
    }
  }

  public final void sendAdEvent(String tag, JSONObject paramJSONObject) {
    if ((this.detailPage == null) || (!this.detailPage.isVisible()) || ((this.detailPage instanceof NewArticleDetailFragment))) {
      ((ArticleDetailPresenter)this.presenter).setDetailSource(tag);
      ((ArticleDetailPresenter)this.presenter).processJsonExtra(paramJSONObject);
      ((ArticleDetailPresenter)this.presenter).updateItemState(3, getCurrentArticle());
    }
    else
    {
      this.detailPage.sendAdEvent(tag, paramJSONObject);
    }
  }

  @Override
  public final boolean shouldShowAd(Article paramArticle) {
    // False when no page is visible.
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.shouldShowAd(paramArticle) : false;
  }

  @Override
  public final boolean checkAdAction(Article paramArticle, int action) {
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.checkAdAction(paramArticle, action) : false;
  }

  @Override
  public final SpipeItem getArticle() {
    // Falls back to the presenter's article when no page is visible, unlike getItemId and
    // getGroupId, which fall back to 0.
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.getArticle() : getCurrentArticle();
  }

  @Override
  public final Article getItem2() {
    return getCurrentArticle();
  }

  @Override
  public final long getItemId2() {
    return getItemId();
  }

  @Override
  public final long getItemId() {
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.getItemId() : 0L;
  }

  @Override
  public final int getItemType() {
    // The visible page's type, else the current article's cell type, else 0 when there is no
    // article either.
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.getItemType() : getCurrentArticle() == null ? 0 : getCurrentArticle().getCellType();
  }

  @Override
  public final long getGroupId() {
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.getGroupId() : 0L;
  }

  @Override
  public final int getDisplayMode() {
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.getDisplayMode() : 0;
  }

  @Override
  public final int getPageType() {
    return (this.detailPage != null) && (this.detailPage.isVisible()) ? this.detailPage.getPageType() : 0;
  }

  @Override
  public final String getKey() {
    return "detail";
  }

  @Override
  public final void showDetailContent(boolean succ) {
    showContent(succ);
  }

  @Override
  public final void showNoNetworkView() {
    showErrorView();
  }

  /** The loaded detail says the article was deleted. */
  @Override
  public final void onArticleLoaded(Article article) {
    showDeleted(article);
  }

  /** A reload starts: the title bar drops what it showed for the old content. */
  @Override
  public final void refreshTitleBar() {
    this.titleBar.updateTheme();
  }

  @Override
  public final void onInvalidArguments() {
    showErrorView();
  }

  public final void showContent(boolean succ) {
    // Nothing is done once the activity is finishing or destroyed, so no fragment is added to a
    // closing screen.
    if ((isFinishing()) || (isDestroyed())) {
      return;
    }
    // A failed load still shows content when the article and a detail model with a non-empty title
    // are already present; otherwise the error view is shown.
    if ((succ) || ((((ArticleDetailPresenter)this.presenter).detailState.article != null) && (((ArticleDetailPresenter)this.presenter).detailState.detailModel != null) && (!TextUtils.isEmpty(((ArticleDetailPresenter)this.presenter).detailState.detailModel.title))))
    {
      errorView().hideAll();
      setToolBarVisible(true);
      Fragment localObject;
      // Checked in this order: video, then picture group with gallery off, then plain article. The
      // video page hides the title bar.
      if (isVideo()) {
        localObject = new VideoDetailFragment();
        setTitleBarVisible(false);
      } else if ((isPicGroupFlag()) && (!isGalleryEnabled())) {
        // Picture groups get a full-screen content frame and the picture-group bar styles, and the
        // fragment also becomes the title bar's avatar click listener.
        this.container.setBackgroundColor(-16777216);
        localObject = new PicGroupDetailFragment();
        FrameLayout localFrameLayout = (FrameLayout)findViewById(R.id.dx);
        localFrameLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((RelativeLayout)findViewById(R.id.dy)).requestLayout();
        setDetailStyle(isNativePicGroup() ? DetailStyle.NATIVE_PICGROUP_STYLE : DetailStyle.WAP_PICGROUP_STYLE);
        this.titleBar.setOnUserAvatarClickListener((DetailTitleBar.UserAvatarClickListener)localObject);
      } else {
        ((ArticleDetailPresenter)this.presenter).fixArticleUrl();
        // A fragment already in the content frame, such as the one onCreate preloads, is reused
        // and refreshed instead of adding a second one. The early return also skips applyBarColor
        // and the intent extras.
        Fragment localFragment = getSupportFragmentManager().findFragmentById(R.id.ew);
        if ((localFragment instanceof NewArticleDetailFragment))
        {
          this.detailPage = ((DetailPage)localFragment);
          ((NewArticleDetailFragment)localFragment).refreshContent();
          return;
        }
        localObject = new NewArticleDetailFragment();
      }
      applyBarColor();

      // Ad extras are put into the intent before its extras become the fragment's arguments.
      Intent intent = getIntent();
      if (intent != null) {
        ((ArticleDetailPresenter)this.presenter).putAdExtras(intent);
        localObject.setArguments(intent.getExtras());
      }
      this.detailPage = ((DetailPage)localObject);

      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(R.id.ew, localObject);
      ft.commit();

      return;
    }
    // This error path uses the picture-group flag alone, while showErrorView also requires gallery
    // to be off.
    errorView().showError(isPicGroupFlag());
  }

  /** The page's content shows: the loading view goes away. */
  public final void onContentVisible() {
    if (this.errorView != null) {
      this.errorView.hideAll();
    }
  }

  /**
   * Inflates the stub on first use and wires the retry button; later calls return the same view.
   */
  public final DetailErrorView errorView()
  {
    if (this.errorView == null) {
      this.errorView = ((DetailErrorView)this.errorStub.inflate());
      this.errorView.setOnRetryClickListener(new ActionButtonClickListener(this));
    }
    return this.errorView;
  }

  @Override
  public void finish()
  {
    // The transition override follows finish so that it replaces the default exit transition.
    super.finish();
    if (this.exitAnimEnabled)
      overridePendingTransition(0, R.anim.t);
  }

  /**
   * Decides where leaving leads. If the view is not attached, nothing happens. If the page was not
   * opened as a single item, a result is set and the activity finishes. As task root with
   * stayTaskType not 0, it finishes and starts the app's launch intent with quick_launch. With
   * stayTaskType 0 and a saved previous task, it reopens that task when it is the second recent
   * one. Any other case simply finishes.
   */
  public final void finishToList()
  {
    boolean handled = false;
    if (!isPicGroupFlag()) {
      isVideo();
    }
    ArticleDetailPresenter presenterLocal = (ArticleDetailPresenter)this.presenter;
    if (!presenterLocal.isViewAttached()) {
      return;
    }
    // The result is set before finish so that the caller receives it.
    if (!presenterLocal.detailState.viewSingleId) {
      Intent localIntent = new Intent();
      this.setResult(-1, localIntent);
      this.finish();
      return;
    }

    boolean bool = presenterLocal.detailState.stayTaskType == 0;

    Intent localIntent = null;

    // When createLaunchIntent gives null, control falls to the else branch, which finishes because
    // stayTaskType is not 0 here.
    if ((this.isTaskRoot()) && (!bool))
      localIntent = ArticleFilter.createLaunchIntent(this, this.getPackageName());
    if (localIntent != null) {
      this.finish();
      // The exit time is recorded only when the presenter has callbacks.
      if (presenterLocal.callbacks != null) {
        System.currentTimeMillis();
        AppSettings2.recordExitTime();
      }
      localIntent.putExtra("quick_launch", true);
      this.startActivity(localIntent);
    } else {
      if ((bool) && (presenterLocal.detailState.previousTaskId > 0) && (!android.support.a.a.AppHelpers.isEmpty(presenterLocal.detailState.previousTaskIntent))) {
        try {
          ActivityManager localActivityManager = (ActivityManager)this.getSystemService("activity");
          // Index 1 is taken as the previous task; with fewer than two entries it stays null and
          // the activity just finishes.
          List<ActivityManager.RecentTaskInfo> localList = localActivityManager.getRecentTasks(2, 2);
          ActivityManager.RecentTaskInfo localRecentTaskInfo = null;
          if ((localList != null) && (localList.size() > 1)) {
            localRecentTaskInfo = localList.get(1);
          }
          if (localRecentTaskInfo != null) {
            if (localRecentTaskInfo.id == presenterLocal.detailState.previousTaskId) {
              this.finish();
              Intent localIntent1 = Intent.parseUri(presenterLocal.detailState.previousTaskIntent, 1);

              this.startActivity(localIntent1);
              handled = true;
            }
          }

        } catch (Exception localException) {
        }

      }

      // handled stays false after any exception, id mismatch or missing saved task, so the screen
      // still closes.
      if (!handled) {
        this.finish();
      }
    }
  }

  @Override
  public final void clearToolBarAnimation()
  {
    this.toolBar.animatedIconView.clearAnimation();
  }

  @Override
  public final void showLoadingView()
  {
    errorView().showLoading();
  }

  @Override
  public final void showErrorView()
  {
    errorView().showError((isPicGroupFlag()) && (!isGalleryEnabled()));
  }

  @Override
  public final void onBackClicked()
  {
    // With a page present, the page decides how to finish; onBackPressed follows the same rule
    // through handleBackPressed.
    if (this.detailPage != null)
      this.detailPage.finishDetail();
    else
      finishToList();
  }

  @Override
  public final ActivityHost getHost()
  {
    return this;
  }

  @Override
  public void startActivityForResult(Intent paramIntent, int paramInt, Bundle paramBundle) {
    super.startActivityForResult(paramIntent, paramInt, paramBundle);
    // One second after each launch, a ResolveIntentRunnable receives the intent. It is posted
    // through container, so container must be bound by then.
    this.container.postDelayed(new ResolveIntentRunnable(this, paramIntent), 1000L);
  }

  @Override
  public final DetailPage getDetailPage()
  {
    return this.detailPage;
  }

  @Override
  public final String getFavorKey() {
    // The default article_detail_favor also covers the case of no visible page or an unrecognised
    // page type. For example, a visible VideoDetailFragment gives video_detail_favor.
    String localObject = "article_detail_favor";
    if ((this.detailPage != null) && (this.detailPage.isVisible())) {
      if ((this.detailPage instanceof NewArticleDetailFragment))
        localObject = "article_detail_favor";
      else if ((this.detailPage instanceof VideoDetailFragment))
        localObject = "video_detail_favor";
      else if ((this.detailPage instanceof PicGroupDetailFragment)) {
        localObject = "photo_detail_favor";
      }
    }
    return localObject;
  }

  @Override
  public final ArticleInfo getArticleInfo()
  {
    // The activity supplies no article info; callers get null.
    return null;
  }

  public final Article getCurrentArticle()
  {
    // Can be null when no article is in the request state; setupViews checks for that.
    return ((ArticleDetailPresenter)this.presenter).detailState.article;
  }

  public final DetailRequestParams getDetailState()
  {
    return ((ArticleDetailPresenter)this.presenter).detailState;
  }

  public final ArticleExtraInfo getExtraInfo() {
    return ((ArticleDetailPresenter)this.presenter).detailState.detailModel;
  }

  public final void setUserAvatar(String icon) {
    this.titleBar.setUserAvatar(icon);
  }

  public final int getTitleBarHeight() {
    // 0 when the title bar is missing or not visible, else its measured height.
    return (this.titleBar == null) || (this.titleBar.getVisibility() != View.VISIBLE) ? 0 : this.titleBar.getHeight();
  }

  @Override
  public final void setVideoFullscreen(IVideoFullscreen videoFullscreen) {
    // Ignored when no page is visible.
    if ((this.detailPage == null) || (!this.detailPage.isVisible())) {
      return;
    }
    this.detailPage.setVideoFullscreen(videoFullscreen);
  }

  /**
   * While the picture panel is swiped away (offset px, content at contentAlpha): the title and
   * tool bars take barsAlpha (0-255).
   */
  public final void setSwipeProgress(int offset, int contentAlpha, int barsAlpha) {
    // Only barsAlpha is used; for example, 128 gives both bars an alpha of about 0.5.
    float alpha = barsAlpha / 255.0F;
    if (this.titleBar != null) {
      this.titleBar.setAlpha(alpha);
    }
    if (this.toolBar != null) {
      this.toolBar.setAlpha(alpha);
    }
  }

  /** Related video cards open in the video page itself (VideoDetailFragment.openRelated). */
  @Override
  public final boolean handleRelatedItemClick(Article article) {
    // False unless the page is a visible video page whose openRelated accepts the article.
    return this.detailPage instanceof VideoDetailFragment && this.detailPage.isVisible()
        && ((VideoDetailFragment) this.detailPage).openRelated(article);
  }

  public final void setPictureTitle(String titleText) {
    if (this.titleBar != null) {
      this.titleBar.setPictureTitleText(titleText);
    }
  }

  @Override
  public final void setFavorSelected(boolean selected) {
    this.toolBar.setFavorIconSelected(selected);
  }

  public final void setWriteCommentEnabled(boolean enabled) {
    this.toolBar.setWriteCommentEnabled(enabled);
  }

  /**
   * Acts only when the related-button feature is on. true shows the more icon with the related
   * image and hides the write-comment box; false does the reverse and refreshes the favour count
   * and comment icon. The swap animations run only when animations are enabled and a visibility
   * actually changed.
   */
  public final void setVideoRelatedButton(boolean visible) {
    AppSettings2.prepare();
    DetailToolBar bar = this.toolBar;
    if (AppSettings2.getInstance().getFeatureConfig().isVideoDetailRelatedButtonEnabled())
    {
      boolean changed;
      if (visible) {
        changed = (bar.moreIcon.getVisibility() != View.VISIBLE) || (bar.writeCommentView.getVisibility() != View.GONE);

        if (changed) {
          UIUtils.setVisibility(bar.moreIcon, View.VISIBLE);
          UIUtils.setVisibility(bar.writeCommentView, View.GONE);
        }

        // The image is set even when nothing changed, so the icon is correct after any call.
        bar.moreIcon.setImageResource(R.drawable.ds);
        if ((bar.animationsEnabled) && (changed)) {
          bar.moreIcon.startAnimation(bar.enterFromBottomAnim);
          bar.writeCommentView.startAnimation(bar.exitToBottomAnim);
        }
      } else {
        changed = (bar.moreIcon.getVisibility() != View.GONE) || (bar.writeCommentView.getVisibility() != View.VISIBLE);

        if (changed) {
          UIUtils.setVisibility(bar.moreIcon, View.GONE);
          UIUtils.setVisibility(bar.writeCommentView, View.VISIBLE);
        }

        bar.favorCountView.setText(String.valueOf(bar.favorCount));
        bar.commentIcon.setImageResource(R.drawable.dr);
        if ((bar.animationsEnabled) && (changed)) {
          bar.moreIcon.startAnimation(bar.exitToBottomAnim);
          bar.writeCommentView.startAnimation(bar.enterFromBottomAnim);
        }
      }
    }
  }

  public final void updateInfoIcon(boolean visible)
  {
    // Either kind of top share hides the info icon whatever visible asks for.
    if ((AppSettings2.getInstance().getFeatureConfig().isTopShare()) || (AppSettings2.getInstance().getFeatureConfig().isQQTopShare()))
      this.titleBar.setInfoIconVisible(false);
    else
      this.titleBar.setInfoIconVisible(visible);
  }

  /**
   * Favour taps go straight to the favourite presenter's login check.
   */
  @Override
  public final void onFavorClicked()
  {
    ((ArticleDetailPresenter)this.presenter).favorPresenter.checkFavorLogin();
  }

  @Override
  public final void onWeiboShareClicked() {
    // Nothing happens when no page is visible.
    if ((this.detailPage != null) && (this.detailPage.isVisible()))
      this.detailPage.shareToWeibo();
  }

  /**
   * The wechat, qzone and qq top buttons map to sendEvent, sendAdEvent and sendClickEvent, all
   * with source detail_top_bar_out.
   */
  @Override
  public final void onWechatShareClicked()
  {
    sendEvent("detail_top_bar_out", null);
  }

  @Override
  public final void onShareWayClicked() {
    SharedPrefsHelper.getInstance();
    // The stored recent share way becomes the presenter's action code, or is passed to a video or
    // picture page as the channel.
    int i = SharedPrefsHelper.getInt("recent_share_way");
    if ((this.detailPage == null) || (!this.detailPage.isVisible()) || (((this.detailPage instanceof NewArticleDetailFragment))))
    {
      ((ArticleDetailPresenter)this.presenter).setDetailSource("detail_top_bar_out");
      ((ArticleDetailPresenter)this.presenter).updateItemState(i, getCurrentArticle());
    }
    else
    {
      this.detailPage.shareWith(i);
    }
  }

  @Override
  public final void onQzoneShareClicked()
  {
    sendAdEvent("detail_top_bar_out", null);
  }

  @Override
  public final void onQqShareClicked()
  {
    sendClickEvent("detail_top_bar_out", null);
  }

  @Override
  public final void onShareClicked() {
    ((ArticleDetailPresenter)this.presenter).logEnterEvent("click_more", "detail_top_bar");

    // After logging click_more, a plain article or no visible page goes to the presenter's
    // setFavor(true); other pages open their own share menu.
    if ((this.detailPage == null) || (!this.detailPage.isVisible()) || ((this.detailPage instanceof NewArticleDetailFragment)))
      ((ArticleDetailPresenter)this.presenter).setFavor(true);
    else
      this.detailPage.showShareMenu();
  }

  @Override
  public final void onBottomShareClicked()
  {
    ((ArticleDetailPresenter)this.presenter).logEnterEvent("detail_share_button", "detail_bottom_bar");

    // Video and picture pages show their own bottom share; otherwise setFavor is given the QQ top
    // share setting.
    if ((this.detailPage != null) && (this.detailPage.isVisible()) && (!(this.detailPage instanceof NewArticleDetailFragment)))
      this.detailPage.showBottomShare();
    else if (this.appSettings.getFeatureConfig().isQQTopShare())
      ((ArticleDetailPresenter)this.presenter).setFavor(true);
    else
      ((ArticleDetailPresenter)this.presenter).setFavor(false);
  }

  @Override
  public final void onMoreClicked()
  {
    if ((this.detailPage == null) || (!this.detailPage.isVisible()))
      return;
    this.detailPage.showMoreMenu();
  }

  public final void setDetailStyle(DetailStyle style)
  {
    // Only the two picture-group styles change the title bar; any other style leaves it as is and
    // only reaches the tool bar.
    switch (style) {
    case NATIVE_PICGROUP_STYLE:
      this.titleBar.setTitleBarStyle(1);
      break;
    case WAP_PICGROUP_STYLE:
      this.titleBar.setTitleBarStyle(2);
      break;
    default:
      break;
    }

    this.toolBar.setToolBarStyle(style);
  }

  public final void hideMoreButton() {
    this.titleBar.setMoreBtnVisibility(false);
  }

  @Override
  public final void onCommentClicked() {
    if ((this.detailPage == null) || (!this.detailPage.isVisible())) {
      // Without a visible page a toast is shown instead of the comment panel.
      android.support.a.a.AppHelpers.showToast(this, R.string.jw, 0);
      return;
    }
    this.detailPage.showCommentPanel();
  }

  @Override
  public final void showDeleted(Article paramArticle)
  {
    // Switches to the deleted state: delete view shown, title bar style 3 with its theme
    // refreshed, tool bar hidden, page fragment removed and detailPage cleared.
    this.deleteView.setVisibility(View.VISIBLE);

    this.titleBar.setTitleBarStyle(3);
    this.titleBar.updateTheme();
    setTitleBarVisible(true);

    setToolBarVisible(false);

    // Picture groups get extra layout rules on the content frame, placing it relative to the tool
    // bar and the title bar.
    if ((isPicGroupFlag()) && (!isGalleryEnabled())) {
      RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.dx)).getLayoutParams();
      localLayoutParams.addRule(2, R.id.ev);
      localLayoutParams.addRule(3, R.id.dw);
    }
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ew);
    if (fragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.remove(fragment);
      transaction.commit();
    }
    // Cleared so that back and the forwarding methods fall back to finishToList and defaults.
    this.detailPage = null;
    BasePresenter presenter = (ArticleDetailPresenter)this.presenter;
    // The article is marked hidden, its title is replaced by a resource string, and its abstract
    // and comment count are cleared. Stale items for its group id are then dropped.
    if (paramArticle != null) {
      paramArticle.hidden = true;
      paramArticle.title = presenter.context.getString(R.string.hx);
      paramArticle.abstractText = "";
      paramArticle.commentCount = 0;
    }

    if (paramArticle != null)
      UpdateItemManager.getInstance(presenter.context).clearStaleItems(paramArticle.groupId);
  }

  @Override
  public final void onWriteCommentClicked()
  {
    if ((this.detailPage == null) || (!this.detailPage.isVisible())) {
      android.support.a.a.AppHelpers.showToast(this, R.string.jw, 0);
      return;
    }
    this.detailPage.writeComment();
  }

  @Override
  public final void onCommentSent(Comment paramComment)
  {
    if ((this.detailPage == null) || (!this.detailPage.isVisible()))
      return;
    this.detailPage.onCommentSent(paramComment);
  }

  @Override
  public final Activity getActivity()
  {
    return this;
  }

  @Override
  public void onAddressEditClicked(View view)
  {
    // The helper is made once, from the request state, on the first tap.
    if (this.addressEditHelper == null) {
      this.addressEditHelper = new BaseDetailView(this, ((ArticleDetailPresenter)this.presenter).detailState);
    }
    BaseDetailView editHelper = this.addressEditHelper;
    // The dialog opens only in debug mode or when the helper's config enables address editing.
    if ((DebugUtils.isDebugMode()) || ((editHelper.appConfig != null) && (editHelper.appConfig.isAddressEditEnabled()))) {
      Dialog dialog = new Dialog(editHelper.activity, R.style.a6);
      View contentView = LayoutInflater.from(editHelper.activity).inflate(R.layout.j, null);
      View inputBackground = contentView.findViewById(R.id.ef);
      EditText addressInput = (EditText)contentView.findViewById(R.id.eh);
      ImageView clearButton = (ImageView)contentView.findViewById(R.id.eg);
      TextView closeButton = (TextView)contentView.findViewById(R.id.ee);
      String address;
      // The address prefers displayUrl, then articleUrl, then articleAltUrl; a missing article or
      // a null result gives an empty field. For example, an empty displayUrl with a non-empty
      // articleUrl shows articleUrl.
      if ((editHelper.presenter != null) && (editHelper.presenter.article != null)) {
        if (!TextUtils.isEmpty(editHelper.presenter.article.displayUrl)) {
          address = editHelper.presenter.article.displayUrl;
        } else if (!TextUtils.isEmpty(editHelper.presenter.article.articleUrl)) {
          address = editHelper.presenter.article.articleUrl;
        } else {
          address = editHelper.presenter.article.articleAltUrl;
        }
      } else {
        address = "";
      }
      String text = String.valueOf(address == null ? "" : address);
      addressInput.setText(text);
      addressInput.selectAll();
      // setSelection after selectAll leaves the cursor at the end of the text.
      addressInput.setSelection(text.length());
      AppSettings2.prepare();
      contentView.setBackgroundResource(R.drawable.cj);
      UIUtils.setViewBackground(inputBackground, R.drawable.cs);
      addressInput.setTextColor(editHelper.activity.getResources().getColor(R.color.gq));
      clearButton.setImageResource(R.drawable.pf);
      closeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b9, 0, 0, 0);
      // The editor action, clear and close controls each get their own listener, and the input and
      // close listeners are given the dialog.
      addressInput.setOnEditorActionListener(new UrlInputActionListener(editHelper, addressInput, dialog));
      clearButton.setOnClickListener(new ClearTextListener(addressInput));
      closeButton.setOnClickListener(new DismissDialogListener(dialog));
      // The dialog sits at the top at full width with the given soft input mode, and closes on an
      // outside touch.
      dialog.getWindow().setGravity(Gravity.TOP);
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dialog.getWindow().setSoftInputMode(5);
      dialog.setContentView(contentView);
      dialog.setCanceledOnTouchOutside(true);
      dialog.show();
    }
  }

  @Override
  public void onBackPressed()
  {
    if (this.detailPage != null)
      this.detailPage.handleBackPressed();
    else
      finishToList();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    // The window feature is requested before super.onCreate because Android requires features to
    // be requested before the content is set.
    if (Build.VERSION.SDK_INT >= 17) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }
    requestWindowFeature(10);
    super.onCreate(bundle);
    // Setup is skipped when the activity is already finishing. Otherwise either a preloaded
    // article fragment starts the content, or the presenter's loadDetail does.
    if (!isFinishing()) {
      // plain articles get their fragment added right away unless preloading is turned off
      if ((!((isPicGroupFlag()) && (!isGalleryEnabled()) || (isVideo()))) && (!this.appSettings.getAbSettings().disableDetailFragmentPreload())) {
        // Arguments come from the intent with ad extras added, as in showContent; showContent
        // later finds this fragment by id and refreshes it.
        NewArticleDetailFragment fragment = new NewArticleDetailFragment();
        Intent intent = getIntent();
        if (intent != null) {
          ((ArticleDetailPresenter)this.presenter).putAdExtras(intent);
          fragment.setArguments(intent.getExtras());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ew, fragment);
        transaction.commit();
        DelayedInitRunnable preloadRunnable = new DelayedInitRunnable(this);
        // Posted to the decor view, so it runs on the main thread after onCreate returns.
        getWindow().getDecorView().post(preloadRunnable);
      } else {
        ((ArticleDetailPresenter)this.presenter).loadDetail();
      }
      // Swipe-back picture groups get custom enter and exit transitions; finish reads
      // exitAnimEnabled.
      if ((AppSettings2.getInstance().getFeatureConfig().isSwipeBackEnabled()) && (isPicGroupFlag()) && (!isGalleryEnabled())) {
        this.exitAnimEnabled = true;
        this.enterAnimationEnabled = true;
        overridePendingTransition(R.anim.l, 0);
      }
    }
    // Runs even when the activity is finishing.
    applyBarColor();
    ActivityStackManager.addActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, this);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.titleBar != null) {
      this.titleBar.onActivityDestroy();
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Unregistered on pause and registered on resume, so the title bar receives bus events only
    // while the screen is in the foreground.
    EventBus.unregister(this.titleBar);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    this.titleBar.onActivityResume();
    EventBus.register(this.titleBar);
  }

  @Override
  public void onStop()
  {
    super.onStop();
    // The loading animation stops once the screen is hidden; there is nothing to stop if the error
    // view was never inflated.
    if (this.errorView != null) {
      DetailErrorView localErrorView = this.errorView;
      if (localErrorView.loadingView != null) {
        localErrorView.loadingView.stopAnimation();
      }
    }
  }
}
