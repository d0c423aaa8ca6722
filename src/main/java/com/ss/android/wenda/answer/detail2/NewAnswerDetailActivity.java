/*
 * Shows one answer detail page and the title bar and tool bar around it. onCreate builds the views
 * and reads the intent, which gives either explicit ids or the selected cell of a cached feed
 * list. It then logs entry events and asks an AnswerDetailLoader for the detail. The loader
 * callbacks store the extra info and then do one of four things: load again, show the error view,
 * show the deleted state, or attach an AnswerDetailFragment. Bar clicks go to that fragment while
 * it is visible; otherwise the activity shares, favors or toasts on its own, using the article,
 * extraInfo and pageView fields that all of these paths share.
 */
package com.ss.android.wenda.answer.detail2;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.Platform;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.DetailKeyProvider;
import com.ss.android.article.base.feature.detail2.DetailPageView;
import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.article.base.feature.detail2.widget.DeleteView;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.DetailToolBar;
import com.ss.android.article.base.feature.detail2.widget.AnchorClickListener;
import com.ss.android.article.base.feature.feed.presenter.FeedListState;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.common.share.handler.ShareTextHandler;
import com.ss.android.article.common.share.entry.EntryInfo;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.share.ShareChannelHandler;
import com.ss.android.newmedia.web.HtmlResponse;
import com.ss.android.theme.NightModeHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the DetailView and key provider for the presenters and share helper. Each item query is
 * answered by the visible fragment when there is one, and otherwise from this activity's own
 * article and ids.
 */
public class NewAnswerDetailActivity extends BaseTransitionActivity implements MessageHandler.HandlerCallback, DetailLoader.DetailLoadListener, DetailView, DetailKeyProvider, DetailTitleBar.ChildViewClickCallback, DetailToolBar.ChildViewClickCallback {
    public static final String TAG = NewAnswerDetailActivity.class.getSimpleName();
    AppSettings2 appSettings;
    final AppData appData = AppData.getInstance();
    /** A fragment shown over the page that takes the swipe gesture for itself while visible. */
    Fragment popupFragment;
    protected AccountDataManager accountManager;
    /**
     * In single-item mode this comes from the flags extra or the group_flags extra. Otherwise it
     * comes from the feed article or the loader's media cell.
     */
    private int groupFlags = 0;
    /**
     * Read only when the stay_tt extra is 0, and used only by closePage to return to that earlier
     * task.
     */
    private int previousTaskId = -1;
    /**
     * Defaults to 1, so closePage tries to return to a previous task only when the intent
     * explicitly passes 0.
     */
    private int stayTt = 1;
    /**
     * Raw JSON string whose fields seed every event object built by buildEventJson; parseIntent
     * also reads source, query and search_result_id from it.
     */
    private String gdExtJson = null;
    private String apiParam = null;
    private String enterFrom = null;
    /**
     * True when the intent passes ids directly, false when the item is the selected cell of a feed
     * list state. It also decides how onCreate starts the loader and how closePage leaves.
     */
    boolean isSingleItem;
    private long flags;
    private String previousTaskIntent = null;

    private String category;
    private String source;
    private int listType;
    private long fromGid;
    long itemId;
    long groupId;
    long adId;
    /**
     * Stays 0 unless gd_ext_json carries search_result_id. Only a nonzero value adds the search
     * fields to the new-format go_detail event.
     */
    private long searchResultId = 0;
    private String query;
    int aggrType;
    /**
     * Can be null in single-item mode until a loader callback adopts the media cell from the extra
     * info.
     */
    Article article;

    private String defaultTitle;
    /**
     * Null until loadDetailFragment attaches a fragment, and set back to null by showDeletedState
     * so clicks fall back to the activity.
     */
    AnswerDetailFragment pageView;

    ArticleExtraInfo extraInfo;
    DetailActionPresenter actionPresenter;
    ArticleShareHelper shareHelper;

    private String downloadAppExtra;

    AnswerDetailLoader answerLoader;

    private ShareChannelHandler shareChannelHandler;
    DetailTitleBar titleBar;
    DetailToolBar toolBar;
    private DeleteView deleteView;
    DetailErrorView errorView;
    private View rootView;

    private final MessageHandler handler = new MessageHandler(this);
    private SwipeOverlayFrameLayout swipeFrame;
    /**
     * Set once the item is shown as deleted; from then on both back paths call closePage instead
     * of the fragment.
     */
    private boolean isClosed;
    private ActionRecorder actionRecorder;

    public static void openUrl(final Context context, final String url) {
        UrlHelper.openUrl(context, url, null);
    }

    // Shares the current article with a single share entry
    static void shareWithEntry(NewAnswerDetailActivity activity, long id, String label) {
        // Builds a single EntryInfo from the given label and id, enabled only while the view is
        // valid, and shares the article with it as a one-element array.
        ShareTextHandler shareAction = new ShareTextHandler(activity);
        EntryInfo entry = new EntryInfo();
        entry.entryName = label;
        entry.entryId = id;
        entry.entryEnabled = activity.isViewValid();
        shareAction.share(activity.article, new Object[]{entry});
    }

    // Finishes this page when the started intent opens an answer detail through AdsAppActivity
    static void finishIfAnswerDetailIntent(NewAnswerDetailActivity activity, Intent intent) {
        // The page finishes only when the intent has both data and a component, the host is
        // exactly wenda_detail and the component is AdsAppActivity; a missing or empty part leaves
        // the page open.
        if (intent != null) {
            Uri data = intent.getData();
            ComponentName component = intent.getComponent();
            if (data != null && component != null) {
                String host = data.getHost();
                String className = component.getClassName();
                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(className) && host.equals("wenda_detail")
                        && className.equals(AdsAppActivity.class.getName())) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Sends a new-format event built on the shared event JSON, adding position, enter_from and
     * publisher; an empty tag sends nothing.
     */
    private void sendEvent(String tag, String position) {
        if (android.support.a.a.AppHelpers.isEmpty(tag))
            return;

        long groupId = 0;
        if (article != null)
            groupId = article.groupId;
        JSONObject json = buildEventJson();
        // The source field is mapped to enter_from: "headline" gives "click_headline", a source
        // equal to the category gives "click_category", and any other value such as "search" gives
        // "click_search". A missing source reads as the empty string and gives "click_".
        String enterFrom = json.optString("source");
        if (enterFrom.equals("headline"))
            enterFrom = "click_headline";
        else if (enterFrom.equals(category))
            enterFrom = "click_category";
        else
            enterFrom = "click_" + enterFrom;
        try {
            json.put("group_id", groupId);
            json.put("position", position);
            // With org.json, putting null removes the key, so any share_platform copied from
            // gdExtJson is dropped.
            json.put("share_platform", null);
            json.put("enter_from", enterFrom);
            json.put("category_name", category);
            if (article != null) {
                json.put("user_id", article.getPublisherId());
            }
            if (AppSettings2.getInstance().getAbSettings().isApplogStaging()) {
                json.put("_staging_flag", 1);
            }
        } catch (JSONException e) {
        }
        android.support.a.a.AppHelpers.onEventV3(tag, json);
    }

    /**
     * Resolves the item to show. It returns false when there are no extras, when a single item has
     * no positive group id, or when the feed path lacks a category (list type 1), a state, items
     * or an article at the selected index. onCreate finishes the activity on false.
     */
    private boolean parseIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return false;

        boolean disableHardwareAcceleration =
                extras.getBoolean("bundle_no_hw_acceleration", false);
        boolean fromNotification = extras.getBoolean("from_notification", false);

        gdExtJson = extras.getString("gd_ext_json");
        apiParam = extras.getString("api_param");

        //解析search_result_id和source和query
        if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
            try {
                JSONObject gdExtJsonObj = new JSONObject(gdExtJson);
                source = gdExtJsonObj.optString("source");
                query = gdExtJsonObj.optString("query");
                searchResultId = gdExtJsonObj.optLong("search_result_id");
            } catch (JSONException e) {
                //ignore
            }
        }
        category = extras.getString("category");
        // enter_from comes from gdExtJson, and apiParam is rewritten with it and the page key
        // answer_detail before the loader receives it.
        enterFrom = JsonMapper.optJsonString(gdExtJson, "enter_from");
        apiParam = android.support.a.a.AppHelpers.updateApiParam(apiParam, enterFrom, "answer_detail");

        boolean showComments = extras.getBoolean("view_comments", false);
        boolean jumpToComments = extras.getBoolean("is_jump_comment", false);
        boolean showWriteComments = extras.getBoolean("show_write_comment_dialog", false);

        String errand = null;
        if (extras.containsKey("detail_source"))
            errand = extras.getString("detail_source");

        // previous_task_id and previous_task_intent are read only when stay_tt is present and
        // equals 0.
        if (extras.containsKey("stay_tt")) {
            stayTt = extras.getInt("stay_tt");
            if (stayTt == 0) {
                previousTaskId = extras.getInt("previous_task_id");
                previousTaskIntent = extras.getString("previous_task_intent");
            }
        }
        boolean isUgcStyle = extras.getBoolean("is_ugc_style");

        isSingleItem = extras.getBoolean("view_single_id", false);
        defaultTitle = getString(R.string.hx);

        if (isSingleItem) {
            groupId = extras.getLong("group_id", 0);
            itemId = extras.getLong("item_id", 0);
            aggrType = extras.getInt("aggr_type", 0);

            flags = extras.getLong("flags", 0);
            // A nonzero long flags extra contributes only bit 0x40000, for example 0x40001 leaves
            // groupFlags at 0x40000; when flags is 0 the int group_flags extra is used as a whole.
            if (flags != 0) {
                if ((flags & 0x40000L) > 0) {
                    groupFlags |= 0x40000;
                }
            } else {
                groupFlags = extras.getInt("group_flags", 0);
                extras.getInt("article_type", -1);
            }
            if (groupId <= 0)
                return false;

            fromGid = extras.getLong("from_gid", 0);
            adId = extras.getLong("ad_id", 0);
            if (adId > 0)
                downloadAppExtra = extras.getString("bundle_download_app_extra");
            // The cached article is looked up only for a positive item id; otherwise article stays
            // null until the loader supplies one.
            String itemKey = Article.buildItemKey(groupId, itemId);
            if (itemId > 0) {
                article = appSettings.getCachedArticle(itemKey);
            }
        } else {
            listType = extras.getInt("list_type", 0);
            // List type 1 needs a category to find its feed state, so an empty category ends
            // parsing.
            final boolean messageTab = listType == 1;
            if (messageTab && android.support.a.a.AppHelpers.isEmpty(category))
                return false;
            FeedListState feedListState = appSettings.getFeedListState(listType, category);
            if (feedListState == null)
                return false;

            List<CellRef> list = feedListState.items;
            if (list == null || list.isEmpty()) {
                return false;
            }
            int index = feedListState.selectedIndex;
            // An out-of-range selected index leaves article null, which returns false below.
            if (index >= 0 && index < list.size()) {
                CellRef cellRef = list.get(index);
                if (cellRef != null && cellRef.hasArticle() && cellRef.article != null) {
                    adId = cellRef.adId;
                    article = cellRef.article;
                    if (article != null)
                        article.pinned = cellRef.pinned;
                    groupId = article.groupId;
                    itemId = article.itemId;
                    aggrType = article.itemType;
                    groupFlags = article.groupFlags;
                    if (adId > 0) {
                        downloadAppExtra = cellRef.logExtra;
                    }
                }

                if (showComments && article != null && article.comment != null) {
                    long commentId = article.comment.commentId;
                }
            }

            if (article == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 构造用于埋点事件的json,从gdExtJson里获取原有的字段
     *
     * @return 如果gdExtJson为空或解析错误, 初始化一个空的JSONObject
     */
    private JSONObject buildEventJson() {
        // Each call returns a new object, so the share helper and the entry events get separate
        // copies. The object starts as a parse of gdExtJson so its fields carry over. from_gid is
        // added only when positive, plus category_name and user_id when present.
        JSONObject json = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                try {
                    json = new JSONObject(gdExtJson);
                } catch (Exception e1) {
                    // do nothing
                }
            }
            if (json == null) {
                json = new JSONObject();
            }
            if (fromGid > 0)
                json.put("from_gid", fromGid);
            if (category != null)
                json.put("category_name", category);
            if (article != null)
                json.put("user_id", article.getPublisherId());
        } catch (JSONException e) {
        }
        return json;
    }

    private void showToast(int resId) {
        if (isFinishing())
            return;
        // Toasts are skipped once the activity is finishing.
        android.support.a.a.AppHelpers.showToast(this, resId, R.drawable.kw);
    }

    /**
     * Shows the hint popup just below the centre of the title bar's more button. The title bar's
     * runnable dismisses it after 10 seconds, and the bar holds it only through a weak reference.
     * The preference is then cleared, so callers that check first_write_answer show it once.
     */
    private void showFirstWriteHint() {
        DetailTitleBar bar = titleBar;
        Context context = bar.moreButton.getContext();
        bar.writeHintView = LayoutInflater.from(context).inflate(R.layout.dz, null);
        PopupWindow popupWindow = new PopupWindow(bar.writeHintView, -2, -2, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        View anchor = bar.moreButton;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The anchor's centre is its screen position plus half its size; for example x 600 and
        // width 96 give 648. The popup goes 2dp below that point.
        int centerX = location[0] + anchor.getWidth() / 2;
        int centerY = location[1] + anchor.getHeight() / 2;
        popupWindow.showAtLocation(anchor, 0, centerX, (int) UIUtils.dip2Px(context, 2.0F) + centerY);
        bar.writeHintView.postDelayed(bar.dismissHintRunnable, 10000L);
        bar.writeHintView.setOnClickListener(new AnchorClickListener(bar));
        bar.hintWindowRef = new WeakReference<>(popupWindow);
        SharedPrefsHelper.getInstance();
        // commit writes synchronously, so the flag is cleared before another load callback can
        // check it.
        SharedPreferences.Editor editor = SharedPrefsHelper.getPreferences(null).edit();
        editor.putBoolean("first_write_answer", false);
        editor.commit();
    }

    private void shareToPlatform(int platformId) {
        // Negative platform ids and a missing share helper are ignored.
        if (platformId >= 0 && shareHelper != null) {
            shareHelper.shareToPlatform(platformId, article);
        }
    }

    /**
     * Does nothing once finishing or destroyed. Without a loaded title in extraInfo it shows the
     * error view instead of content, so the fragment is only attached when there is something to
     * render.
     */
    private void loadDetailFragment() {
        if (isFinishing() || isDestroyed())
            return;

        boolean fetchContentFromServer = extraInfo == null || TextUtils.isEmpty(extraInfo.title);
        if (fetchContentFromServer) {
            errorView.showError(false);
        } else {
            errorView.hideAll();
            setToolBarVisible(true);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ew);
            // An existing AnswerDetailFragment in the container is reused. A new fragment gets the
            // intent extras with the resolved ad, group and item ids, so it sees values taken from
            // the feed cell too.
            if (fragment == null || !(fragment instanceof AnswerDetailFragment)) {
                fragment = new AnswerDetailFragment();
                Intent intent = getIntent();
                if (intent != null) {
                    intent.putExtra("ad_id", adId);
                    intent.putExtra("bundle_download_app_extra", downloadAppExtra);
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("item_id", itemId);
                    fragment.setArguments(intent.getExtras());
                }
            }
            pageView = (AnswerDetailFragment) fragment;
            // A reused fragment may already be attached, so it is added only when not yet added.
            // commitAllowingStateLoss keeps a late loader callback after onSaveInstanceState from
            // throwing.
            if (!fragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.ew, fragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * shareAll opens a full detail menu. Item types 1 and 2 get the all-options menu with the
     * category set; other types pick the menu by whether the article has video or gallery images.
     * Otherwise only the plain share menu is shown.
     */
    private void shareArticle(boolean shareAll) {
        if (shareHelper != null && article != null) {
            if (shareAll) {
                switch (getItemType()) {
                    case 1:
                    case 2:
                        shareHelper.categoryName = category;
                        shareHelper.showDetailAllMenu(article, null, adId);
                        break;
                    default:
                        if (article.hasVideo() || article.hasGalleryImages()) {
                            shareHelper.showDetailMenu(article, null, adId);
                        } else {
                            shareHelper.showDetailMenuAndFlag(article, null, adId);
                        }
                        break;
                }
            } else {
                shareHelper.categoryName = category;
                shareHelper.showShareMenu(article, adId, true);
            }
        }
    }

    /**
     * While a fragment exists and the item is not deleted, the fragment handles the close;
     * otherwise the page closes with the close-button tag.
     */
    @Override
    public final void onBackClicked() {
        if (pageView == null || isClosed) {
            closePage("page_close_button");
        } else {
            pageView.onPageCloseClick();
        }
    }

    /**
     * The click is logged first; the fragment's more action wins when it is visible, otherwise the
     * activity's full share menu opens if a channel handler exists.
     */
    @Override
    public final void onShareClicked() {
        sendEvent("click_more", "detail_top_bar");
        if (pageView == null || !pageView.isVisible()) {
            if (shareChannelHandler != null) {
                shareArticle(true);
            }
        } else {
            pageView.onMoreClick();
        }
    }

    @Override
    public final void onWeiboShareClicked() {
        if (pageView != null && pageView.isVisible()) {
            pageView.onMoreClick();
        }
    }

    @Override
    public final void onWechatShareClicked() {
        // The fixed platform id passed below selects the channel in the share helper, and position
        // marks the top bar as the source.
        if (shareChannelHandler != null && article != null) {
            shareHelper.position = "detail_top_bar_out";
            shareToPlatform(2);
        }
    }

    @Override
    public final void onQzoneShareClicked() {
        if (shareChannelHandler != null && article != null) {
            shareHelper.position = "detail_top_bar_out";
            shareToPlatform(3);
        }
    }

    @Override
    public final void onQqShareClicked() {
        if (shareChannelHandler != null && article != null) {
            shareHelper.position = "detail_top_bar_out";
            shareToPlatform(1);
        }
    }

    
    /**
     * Reuses the platform id last stored as recent_share_way and marks the bottom bar as the
     * source.
     */
    public final void onRecentShareClicked() {
        shareHelper.position = "detail_bottom_bar_out";
        SharedPrefsHelper.getInstance();
        final int id = SharedPrefsHelper.getInt("recent_share_way");
        shareToPlatform(id);
    }

    @Override
    public final void onMoreClicked() {
        if (pageView != null && pageView.isVisible()) {
            pageView.onMoreClick();
        }
    }

    @Override
    public final void onWriteCommentClicked() {
        // Without a visible fragment no comment can be written, so only a toast is shown.
        if (pageView == null || !pageView.isVisible()) {
            android.support.a.a.AppHelpers.showToast(this, R.string.jw, 0);
        } else {
            pageView.onWriteCommentClick();
        }
    }

    /**
     * Without a visible fragment the activity toggles the article's banned flag itself and reports
     * the action. It may also prompt for login; with a visible fragment the click triggers the
     * fragment's onRetry.
     */
    @Override
    public final void onFavorClicked() {
        if (pageView == null || !pageView.isVisible()) {
            if (article != null) {
                // The tag is taken from the state before toggling, so an already set flag logs
                // unfavorite_button.
                final String tag = article.banned ? "unfavorite_button" : "favorite_button";
                ItemIdentity identity = article;
                if (identity != null && identity.groupId > 0) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("item_id", identity.itemId);
                        json.put("aggr_type", identity.itemType);
                    } catch (JSONException e) {
                    }
                    EventLogger.onEventWithExtra(this, "detail", tag, identity.groupId, 0L, json);
                }
                Article article = this.article;
                if (article != null) {
                    long reportAdId = adId;
                    article.banned = !article.banned;
                    AppSettings2.isNightModeToggled();
                    final int actionId;
                    // Setting the flag sends action 4 and adds one to repinCount. Clearing it
                    // sends action 5 and subtracts one, clamped at 0, so a count of 0 stays 0.
                    if (article.banned) {
                        showToast(R.string.r8);
                        article.repinCount++;
                        actionId = 4;
                        FeedImageUtils.lastFavorState = true;
                    } else {
                        showToast(R.string.rp);
                        article.repinCount--;
                        if (article.repinCount < 0) {
                            article.repinCount = 0;
                        }
                        actionId = 5;
                        FeedImageUtils.lastFavorState = false;
                    }

                    appSettings.lastFavorTime = System.currentTimeMillis();
                    // repin action
                    List<Platform> platformList = accountManager.getBoundPlatforms();
                    // The action goes to bound platforms only when setting the flag, the sync
                    // setting is on and at least one platform is bound; every other case sends a
                    // plain action.
                    if (article.banned) {
                        if (appSettings.syncFavorToPlatform && !platformList.isEmpty())
                            actionRecorder.sendActionWithPlatforms(actionId, article, reportAdId, platformList);
                        else
                            actionRecorder.sendAction(actionId, article, reportAdId);
                    } else {
                        actionRecorder.sendAction(actionId, article, reportAdId);
                    }
                }
            }

            // The login prompt appears only after the flag was set by a user who is not logged in.
            // The pending prompt setting is cleared even when the view is no longer valid and the
            // dialog is skipped.
            if (appSettings.isFavorLoginPromptEnabled() && article != null && article.banned && !accountManager.isLogin && appSettings.isFavorLoginPromptEnabled()) {
                ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(this);
                builder.setMessage(R.string.kz);
                builder.setPositiveButton(R.string.ky, new LoginDoneListener(this));
                builder.setNegativeButton(R.string.i_, new LoginCancelListener(this));
                EventLogger.onEvent(this, "auth", "login_detail_favor");
                builder.setCancelable(true);
                if (isViewValid())
                    builder.show();
                appSettings.favorLoginPromptPending = false;
            }
        } else {
            pageView.onRetry();
        }
    }

    @Override
    public final void onCommentClicked() {
        if (pageView == null || !pageView.isVisible()) {
            android.support.a.a.AppHelpers.showToast(this, R.string.jw, 0);
        } else {
            pageView.onViewCommentsClick();
        }
    }

    @Override
    public final void onBottomShareClicked() {
        sendEvent("detail_share_button", "detail_bottom_bar");
        if (pageView != null && pageView.isVisible()) {
            pageView.onRelease();
        } else if (shareChannelHandler != null) {
            // An AB setting chooses between the full detail menu and the plain share menu for the
            // bottom share button.
            if (appSettings.getAbSettings().isQQTopShare()) {
                shareArticle(true);
            } else {
                shareArticle(false);
            }
        }
    }

    public final void setCommentCount(int count) {
        // Negative counts and a missing tool bar are ignored.
        if (count >= 0 && toolBar != null) {
            toolBar.setCommentCount(count);
        }
    }

    @Override
    public final void onCommentSent(final Comment comment) {
        if (pageView != null && pageView.isVisible()) {
            pageView.onCommentSent(comment);
        }
    }

    @Override
    public final void onActionResult(CommentRequest request, boolean success) {

    }

    @Override
    public final void onArticleInfoLoaded(final Article msg, ArticleInfo info) {

    }

    @Override
    public final void onDetailLoaded(final Article msg, ArticleExtraInfo extraInfo) {

    }

    @Override
    public final void onDetailWithModel(final Article msg, com.ss.android.model.Article model, ArticleExtraInfo extraInfo) {
        // Stops once finishing. Otherwise it stores the extra info, and a repost flag switches to
        // the deleted state and returns at once.
        if (isFinishing())
            return;
        String content = null;
        String articleUrl = null;
        if (extraInfo != null) {
            this.extraInfo = extraInfo;
            content = extraInfo.title;
            if (extraInfo.hasRepost) {
                showDeletedState(msg);
                return;
            }
            // An article URL counts as content only when no message article came back and the
            // media cell is of article type 1.
            if (msg == null && extraInfo.mediaCell != null && extraInfo.mediaCell.articleType == 1) {
                articleUrl = extraInfo.mediaCell.articleUrl;
            }
            // When parsing found no article, the media cell becomes the article, together with its
            // group flags.
            if (article == null && extraInfo.mediaCell != null) {
                article = extraInfo.mediaCell;
                groupFlags = article.groupFlags;
            }
        }

        boolean cannotLoadDetail = android.support.a.a.AppHelpers.isEmpty(content) && android.support.a.a.AppHelpers.isEmpty(articleUrl);
        // With neither text nor URL the loader fetches again while online. Offline,
        // loadDetailFragment runs, and because the title is empty it shows the error view.
        if (cannotLoadDetail && NetworkUtils.isNetworkAvailable(this)) {
            answerLoader.loadFeed(model.getItemKey(), msg, model);
        } else {
            loadDetailFragment();
        }
        // The first-write hint is shown only when the answer's author id equals the logged-in user
        // id and the preference is still set.
        if (this.extraInfo != null && this.extraInfo.userInfo != null
                && this.extraInfo.userInfo.mUserId == accountManager.userId) {
            SharedPrefsHelper.getInstance();
            if (SharedPrefsHelper.getBoolean("first_write_answer")) {
                showFirstWriteHint();
            }
        }
    }

    @Override
    public final void onHtmlFetched(String html, long aid, HtmlResponse response) {

    }

    @Override
    public final void setVideoFullscreen(IVideoFullscreen params) {

    }

    /**
     * Logs the close tag, then chooses where the user goes next. A single item that is the task
     * root, with stay_tt other than 0, starts the launch intent with quick_launch. With stay_tt 0
     * it tries to return to the previous task. A feed item returns RESULT_OK with an empty intent.
     */
    public final void closePage(String tag) {
        EventLogger.onEvent(this, "detail", tag);
        if (isSingleItem) {
            boolean keepTaskStack = stayTt == 0;
            boolean launchFeed = isTaskRoot() && !keepTaskStack;
            Intent intent = null;
            if (launchFeed) {
                intent = ArticleFilter.getLaunchIntent(this, getPackageName());
            }
            if (intent != null) {
                finish();
                if (appSettings != null) {
                    System.currentTimeMillis();
                    AppSettings2.onQuickLaunch();
                }
                intent.putExtra("quick_launch", true);
                startActivity(intent);
            } else {
                boolean manuallyFinished = false;
                if (keepTaskStack && previousTaskId > 0 && !android.support.a.a.AppHelpers.isEmpty(previousTaskIntent)) {
                    try {
                        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // At most two recent tasks are asked for; the second one is compared with
                        // the stored previous task id.
                        List<ActivityManager.RecentTaskInfo> tasks = activityManager.getRecentTasks(2, 2);
                        ActivityManager.RecentTaskInfo prevTask = null;
                        //"previous" task
                        if (tasks != null && tasks.size() > 1)
                            prevTask = tasks.get(1);
                        if ((prevTask != null) && prevTask.id == previousTaskId) {
                            //go back(to previous app or task)
                            Intent previousTask = Intent.parseUri(previousTaskIntent, Intent.URI_INTENT_SCHEME);
                            // The selector and the URI read and write grant flags are stripped
                            // from the parsed intent. It is started only if it resolves to an
                            // exported activity; any failure falls back to a plain finish.
                            previousTask.setSelector(null);
                            previousTask.setFlags(previousTask.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                            if (isExportedActivity(previousTask)) {
                                finish();
                                startActivity(previousTask);
                                manuallyFinished = true;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                if (!manuallyFinished)
                    finish();
            }
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    private boolean isExportedActivity(Intent intent) {
        // A null result means nothing resolves the intent, which counts as not exported.
        ActivityInfo info = intent.resolveActivityInfo(getPackageManager(), 0);
        return info != null && info.exported;
    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    public final void onDetailByIdLoaded(String itemId, final Article msg, ArticleExtraInfo extraInfo) {
        // Unlike onDetailWithModel, there is no refetch here: a missing article or no network
        // shows the error view, and otherwise the fragment is attached.
        if (isFinishing())
            return;
        if (extraInfo != null) {
            this.extraInfo = extraInfo;
            if (article == null && extraInfo.mediaCell != null) {
                article = extraInfo.mediaCell;
                groupFlags = article.groupFlags;
            }
        }

        if (article == null || !NetworkUtils.isNetworkAvailable(this)) {
            errorView.showError(false);
        } else {
            loadDetailFragment();
        }
        if (this.extraInfo != null && this.extraInfo.userInfo != null
                && this.extraInfo.userInfo.mUserId == accountManager.userId) {
            SharedPrefsHelper.getInstance();
            if (SharedPrefsHelper.getBoolean("first_write_answer")) {
                showFirstWriteHint();
            }
        }
    }

    @Override
    public final int getItemType() {
        // The visible fragment answers first; otherwise the article's cell type is used, and 0
        // when there is no article.
        if (pageView != null && pageView.isVisible())
            return pageView.getItemType();
        return article == null ? 0 : article.getCellType();
    }

    @Override
    public final int getPageType() {
        if (pageView != null && pageView.isVisible())
            return pageView.getPageType();
        return 0;
    }

    @Override
    public final long getGroupId() {
        if (pageView != null && pageView.isVisible())
            return pageView.getGroupId();
        return 0;
    }

    
    public final int getListType() {
        return 0;
    }

    @Override
    public final String getKey() {
        // Same key that onCreate uses as the share source when there is no article.
        return "answer_detail";
    }

    public final void setWriteCommentEnabled(boolean enabled) {
        toolBar.setWriteCommentEnabled(enabled);
    }

    public final void setFavorSelected(boolean selected) {
        toolBar.setFavorIconSelected(selected);
    }

    @Override
    public final boolean shouldShowAd(Article item) {
        return false;
    }

    @Override
    public final boolean checkAdAction(Article msg, int position) {
        return false;
    }

    /**
     * Marks the page closed, shows the delete view with title bar style 3 and hides the tool bar.
     * It removes the fragment and clears pageView so later clicks are handled by the activity.
     */
    public final void showDeletedState(Article msg) {
        isClosed = true;
        deleteView.setVisibility(View.VISIBLE);
        titleBar.setTitleBarStyle(3);
        titleBar.updateTheme();
        titleBar.clearAnimation();
        UIUtils.setViewVisibility(titleBar, View.VISIBLE);
        setToolBarVisible(false);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.ew);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        pageView = null;

        // The message article is hidden, given the default title and emptied of abstract and
        // comment count; stale update items for its group are then cleared.
        if (msg != null) {
            msg.hidden = true;
            msg.title = defaultTitle;
            msg.abstractText = "";
            msg.commentCount = 0;
        }
        if (msg != null)
            UpdateItemManager.getInstance(this).clearStaleItems(msg.groupId);
    }

    public final void setToolBarVisible(boolean visible) {
        toolBar.clearAnimation();
        UIUtils.setViewVisibility(toolBar, visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final Article getItem2() {
        if (pageView != null && pageView.isVisible())
            return pageView.getItem2();
        return article;
    }

    
    public final long getAdId() {
        if (pageView != null && pageView.isVisible())
            return pageView.getAdId();
        return 0L;
    }

    @Override
    public final long getItemId2() {
        if (pageView != null && pageView.isVisible())
            return pageView.getItemId2();
        return article == null ? 0L : article.itemId;
    }

    @Override
    public final int getDisplayMode() {
        if (pageView != null && pageView.isVisible())
            return pageView.getDisplayMode();
        return 0;
    }

    @Override
    public void onAddressEditClicked(View removedArg) {
        // The editor opens only when debug logging is on or the settings enable it.
        final boolean enableAddressEditor = LogUtil.isDebugEnabled() || (appSettings != null && appSettings.isAddressEditorEnabled());
        if (!enableAddressEditor)
            return;

        final Dialog dialog = new Dialog(this, R.style.a6);

        View contentView = LayoutInflater.from(this).inflate(R.layout.j, null);
        View inputContainer = contentView.findViewById(R.id.ef);
        final EditText addressView = (EditText)contentView.findViewById(R.id.eh);
        ImageView clearButton = (ImageView)contentView.findViewById(R.id.eg);
        TextView okButton = (TextView)contentView.findViewById(R.id.ee);

        String url = "";
        // The URL shown is the first non-empty of displayUrl, url and articleUrl, and the empty
        // string without an article or when all are null.
        if (article == null)
            url = "";
        else if (!TextUtils.isEmpty(article.displayUrl))
            url = article.displayUrl;
        else if (!TextUtils.isEmpty(article.url))
            url = article.url;
        else
            url = article.articleUrl;
        url = String.valueOf(url == null ? "" : url);
        addressView.setText(url);
        addressView.selectAll();
        // selectAll is followed by setSelection at the length, so the caret ends up after the
        // whole URL.
        addressView.setSelection(url.length());

        AppSettings2.isNightModeToggled();
        contentView.setBackgroundResource(R.drawable.cj);

        UIUtils.setViewBackgroundWithPadding(inputContainer, R.drawable.cs);
        final Resources res = getResources();
        addressView.setTextColor(res.getColor(R.color.gq));
        clearButton.setImageResource(R.drawable.pf);
        okButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b9, 0, 0, 0);

        // The editor action listener gets both the field and the dialog; the ok button only
        // dismisses the dialog.
        addressView.setOnEditorActionListener(new UrlEditorActionListener(this, addressView, dialog));
        clearButton.setOnClickListener(new ClearTextClickListener(addressView));
        okButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dialog sits at the top at full width, with the soft keyboard forced open.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Same routing as the title bar's back button, but logged with the back-key tag.
        if (pageView == null || isClosed) {
            closePage("page_close_key");
        } else {
            pageView.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window flag and the action-mode overlay feature are requested before super.onCreate
        // and setContentView, which is when they must be set.
        requestDisableOptimizeViewHierarchy();
        if (Build.VERSION.SDK_INT >= 17)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p);

        // appSettings is set before parseIntent runs, because parsing reads the cached article and
        // the feed list state from it.
        appSettings = AppSettings2.getInstance();
        accountManager = AccountDataManager.getInstance();
        rootView = findViewById(R.id.dy);
        AppSettings2.isNightModeToggled();
        rootView.setBackgroundResource(R.color.c);

        titleBar = (DetailTitleBar) findViewById(R.id.dw);
        titleBar.setOnChildViewClickCallback(this);
        toolBar = (DetailToolBar) findViewById(R.id.ev);
        toolBar.setOnChildViewClickCallback(this);

        deleteView = (DeleteView) findViewById(R.id.ey);
        deleteView.setVisibility(View.GONE);

        errorView = (DetailErrorView)findViewById(R.id.ex);
        errorView.setOnRetryClickListener(new ItemLoadClickListener(this));

        swipeFrame = (SwipeOverlayFrameLayout)findViewById(R.id.dx);
        swipeFrame.setOnSwipeListener(new SwipeGestureListener(this));

        // Views are found before parsing, so finishing here leaves no half-built state.
        if (!parseIntent()) {
            finish();
            return;
        }

        final ShareItemClickListener shareListener = new ShareItemClickListener(this);

        actionRecorder = new ActionRecorder(this);
        shareChannelHandler = new ShareChannelHandler(this, this, appSettings);
        actionPresenter = new DetailActionPresenter(this, ItemType.ARTICLE, handler, actionRecorder, "detail");
        actionPresenter.initViews();
        shareHelper = new ArticleShareHelper(this, actionRecorder, actionPresenter, 200, true);
        shareHelper.callback = new ItemIdCallback2(this);
        shareHelper.externalListener = shareListener;
        // Built after parsing so gdExtJson, fromGid, category and article are already known.
        shareHelper.extra = buildEventJson();
        shareHelper.categoryName = category;
        if (article != null)
            shareHelper.source = article.groupId + "";
        else
            shareHelper.source = "answer_detail";
        // tracker
        EventLogger.onEvent(this, "detail", "enter");
        long reportAdId = this.adId;
        ItemIdentity identity = new ItemIdentity(groupId, itemId, aggrType);
        // This event object adds has_zz_comment and, when hot comments exist, the media id of the
        // first one.
        JSONObject json = buildEventJson();
        if (json != null) {
            boolean hasZzComment = article != null && article.hotComments != null && !article.hotComments.isEmpty();
            try {
                json.put("has_zz_comment", hasZzComment ? 1 : 0);
                if (hasZzComment) {
                    json.put("mid", article.hotComments.get(0).mediaId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (AppSettings2.getInstance().getAbSettings().isAppLogOld()) {
            String eventEnterFrom = enterFrom;
            if (!android.support.a.a.AppHelpers.isEmpty("go_detail")) {
                long eventItemId = identity.itemId;
                int eventItemType = identity.itemType;
                JSONObject extra = json;
                try {
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    // item_id and aggr_type are added only when gdExtJson did not already supply
                    // them.
                    if (!extra.has("item_id")) {
                        extra.put("item_id", eventItemId);
                    }
                    if (!extra.has("aggr_type")) {
                        extra.put("aggr_type", eventItemType);
                    }
                } catch (Exception e) {
                }
                EventLogger.onEventWithExtra(this, "go_detail", eventEnterFrom, identity.groupId, reportAdId, extra);
            }
        }
        if (AppSettings2.getInstance().getAbSettings().isAppLogNew()) {
            String eventEnterFrom = enterFrom;
            if (!android.support.a.a.AppHelpers.isEmpty("go_detail")) {
                String eventCategory = this.category;
                // The category is derived from enter_from: with category news, click_news becomes
                // click_category with category news. click_headline keeps the category, and
                // click_search gives category search.
                if (!android.support.a.a.AppHelpers.isEmpty(eventEnterFrom)) {
                    if (eventEnterFrom.equals("click_" + this.category)) {
                        eventEnterFrom = "click_category";
                        eventCategory = this.category;
                    } else {
                        eventCategory = eventEnterFrom.equals("click_headline") ? this.category : eventEnterFrom.replaceFirst("click_", "");
                    }
                }
                long eventItemId = identity.itemId;
                int eventItemType = identity.itemType;
                try {
                    if (json == null) {
                        json = new JSONObject();
                    }
                    if (!json.has("item_id")) {
                        json.put("item_id", eventItemId);
                    }
                    if (!json.has("aggr_type")) {
                        json.put("aggr_type", eventItemType);
                    }
                } catch (Exception e) {
                }
                JsonBuilder builder = new JsonBuilder().put("enter_from", eventEnterFrom)
                        .put("category_name", eventCategory).put("ad_id", Long.valueOf(reportAdId)).merge(json)
                        .put("group_id", Long.valueOf(identity.groupId));
                if (AppSettings2.getInstance().getAbSettings().isApplogStaging()) {
                    builder.put("_staging_flag", Integer.valueOf(1));
                }
                // Search fields are attached only when parsing found a nonzero search_result_id.
                if (searchResultId != 0L) {
                    builder.put("search_result_id", Long.valueOf(searchResultId)).put("source", source).put("query", query);
                }
                android.support.a.a.AppHelpers.onEventV3("go_detail", builder.json);
            }
        }

        // Without an article the tool bar stays hidden until loadDetailFragment shows it again.
        if (article != null) {
            setFavorSelected(article.banned);
        } else {
            setToolBarVisible(false);
        }
        titleBar.updateShareButtons();
        // The loading state stays until a loader callback shows an error, the deleted view or the
        // fragment.
        errorView.showLoading();

        answerLoader = new AnswerDetailLoader(this, handler, enterFrom, apiParam, gdExtJson);

        // A single item starts from an empty Article holding only the ids and passes no message
        // article; a feed item passes its article in both roles.
        if (isSingleItem) {
            final String defaultItemKey = Article.buildItemKey(groupId, itemId);
            Article emptyArticle = new Article(groupId, itemId, aggrType);
            answerLoader.loadDetail(defaultItemKey, null, emptyArticle);
        } else {
            answerLoader.loadDetail(article.getItemKey(), article, article);
        }
        ActivityStackManager.addActivity(ActivityStackManager.Type.WENDA_ACTIVITY, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (titleBar != null)
            titleBar.onActivityDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        titleBar.onActivityResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // A runnable given the started intent runs one second later on the root view's message
        // queue.
        rootView.postDelayed(new IntentHandlerRunnable(this ,intent), 1000);
    }

    @Override
    protected StatusBarHelper.Config getImmersedStatusBarConfig() {
        // The immersed status bar uses a fixed color resource.
        return new StatusBarHelper.Config().setColor(R.color.rq);
    }
}
