/*
 * Drives a picture detail page hosted by NewDetailActivity. Picture-group articles render in a
 * WebView driven by a page script, and gallery articles render natively in a PictureDetailLayout
 * pager; both share a comment ListView, share and favorite actions, and read and stay-time
 * logging. onViewCreated reads the arguments and the activity's current article, then builds the
 * PictureGroupHolder, the DetailLoader and the share helper. The first onResume calls loadArticle,
 * which either requests the article URL and finishes the load in onHtmlFetched and loadArticleUrl,
 * or binds native detail data through bindDetail. Article info and comment pages return through
 * loader callbacks and handleMsg, fill two LRU caches keyed by group id, and are merged into the
 * shared article and holder. Stay time is opened in onResume or loadArticleUrl and reported and
 * cleared in onPause, while per-URL screen trackers and page records feed the read-percent and
 * impression logs.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.util.JsonParams;
import com.bytedance.article.common.util.UrlUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.prefs.SharedPrefsEditorCompat;
import com.bytedance.common.webview.WebViewDebugHelper;
import com.bytedance.common.webview.WebViewScaleHelper;
import com.bytedance.common.webview.WebViewStateHelper;
import com.bytedance.common.webview.WebViewTextSizeHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.app.AppData;
import com.bytedance.article.common.util.JsonBuilder;
import com.ss.android.article.base.helper.DetailHelper;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.app.PopupDialog;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.impression.ScreenTracker;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.model.EmbeddedAd;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.CommentSlots;
import com.ss.android.article.base.feature.detail.presenter.CommentFetchTask;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.CommentList;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.feature.detail2.event.TitleBarAdEvent;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;
import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupPanel;
import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupBar;
import com.ss.android.article.base.feature.detail2.picgroup.holder.ArticleLinkClickListener;
import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupHolder;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.DetailStyle;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.MediaHelper;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.ScrollNotifyWebView;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.JsHelper;
import com.ss.android.common.util.NetworkHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.MessageBus;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.ArticleUrlMatcher;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.util.InfoLRUCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the loader listener, the web-view handler used by DetailWebViewClient and
 * DetailWebChromeClient, the detail page the activity's bars call into, the callback of the native
 * picture layout, the DOM-ready listener of the JS bridge, the comment action listener and the
 * title bar's avatar listener. Most public methods below are therefore callbacks from those
 * objects, and they may arrive after the activity has started finishing, which is why so many of
 * them check isActivityFinishing first.
 */
public class PicGroupDetailFragment extends com.ss.android.common.app.AbsFragment implements MessageHandler.HandlerCallback,
        DetailLoader.DetailLoadListener,
        com.ss.android.article.base.feature.detail2.DetailWebHandler, com.ss.android.article.base.feature.detail2.DetailPage,
        PictureDetailLayout.ContentCallback, DetailJsBridge.DomReadyListener,
        com.ss.android.article.base.feature.detail.presenter.CommentActionListener,
        com.ss.android.article.base.feature.detail2.widget.DetailTitleBar.UserAvatarClickListener {
    private static String logTag = PicGroupDetailFragment.class.getSimpleName();
    private int aggrType;
    private long fromGid;
    private String searchSource;
    private String searchQuery;
    private ArticleExtraInfo detailModel;
    private int listType;
    private String category;
    private Resources resources;
    private ArticleDbHelper infoCache;
    private TapFeedbackImageView loadingHelper;
    private FrameLayout container;
    private boolean delayWebViewAttach;
    /**
     * Sends favorite and unfavorite item actions in toggleFavorite, and is also handed to the
     * action presenter and the share helper when they are built in onViewCreated.
     */
    private ActionRecorder accountManager;
    /**
     * Ad id read from the arguments; a positive value marks an ad page. It stops transcoding and
     * the URL request in loadArticle, adds ad reports to stay time and onDestroy, enables the ad
     * script in onPageFinished, limits onLoadResource to ad pages and changes how downloads are
     * reported.
     */
    long adId;
    /**
     * Last HTML response delivered by onHtmlFetched for the current group. interceptRequest
     * returns it only for a URL that matches its originUrl, and onPageFinished compares its
     * targetUrl with the finished URL to decide whether the article page was reached.
     */
    private com.ss.android.newmedia.web.HtmlResponse shareInfo;
    private String growthFrom;
    /**
     * One JSON object reused by every buildLogExtraJson call. Its location and item_id keys are
     * overwritten on each call, so every caller receives and shares the same instance.
     */
    private JSONObject analyticsParamsJson;
    /**
     * Screen tracker of the page currently shown, chosen by getGalleryTrackerKey and used by
     * onWebScroll, onUrlLoaded and onPageFinished.
     */
    private ScreenTracker currentTracker;
    private String articleUrl;
    /**
     * True after message 17 switched a web article to native type 0 because its DOM was not ready
     * in time. clearPicStyle sets the type back to 1 and resets the flag; bindDetail uses it to
     * choose the native picture-group style and to skip the media header.
     */
    private boolean isEmbedded;
    /** The comment list is scrolled past the header (set by PicGroupScrollListener). */
    boolean commentsVisible;
    private LayoutInflater inflater;
    private com.ss.android.article.base.feature.detail.view.DetailWebViewClient webViewClientRef;
    private com.ss.android.article.base.feature.detail.view.DetailWebChromeClient webChromeClientRef;
    private String userAgent;
    private int userFontSize;
    /**
     * Article info keyed by group id. loadArticleInfo and onPageFinished treat an entry as fresh
     * for 600000 ms, ten minutes, after its fetchTimeMillis, and fetch again after that.
     */
    private InfoLRUCache<Long, ArticleInfo> articleInfoCache;
    /**
     * Comment slots keyed by group id, filled through getCommentData so that a group shown again
     * reuses its loaded comment lists instead of starting empty.
     */
    private InfoLRUCache<Long, CommentSlots> commentListCache;
    private DetailLoader detailLoader;
    private DetailJsBridge jsBridge;
    long groupId;
    Article article;
    AppData appData;
    ViewGroup rootView;
    boolean slideFlag;
    View swipeGuideView;
    /**
     * Holds the page's views plus the comment adapter and slots. It stays null until onViewCreated
     * finishes building it, so most methods check it before use.
     */
    public PictureGroupHolder viewHolder;
    protected AccountDataManager accountManagerRef;
    DetailActionPresenter actionPresenter;
    boolean disableSwipe;
    boolean hasLoadedAll;
    protected Context context;
    /**
     * List position of the comment being replied to from the web page. When positive,
     * onCommentPublished passes it with the new comment id to the JS bridge; the write dialog and
     * replies started from the list reset it to 0 so no page is notified.
     */
    int commentSourcePosition;
    LoadingOverlay noDataView;
    private ArticleShareHelper shareHelper;
    /**
     * Identity of the item whose stay time is being measured. Together with stayStartTime and
     * stayAdId it is set in onResume, loadArticleUrl or loadArticle and read by reportStayTime.
     */
    private ItemIdentity stayLogEntry;
    private boolean isSingleItemView;
    private String logExtra;
    private long itemId;
    /**
     * Start of the running stay measurement in epoch milliseconds. 0 means nothing is being
     * measured, and reportStayTime ignores values that are not positive.
     */
    private long stayStartTime = 0L;
    private long stayAdId = 0L;
    /**
     * Set by appendRecommendSlides and cleared in onPageStarted, so recommended and related slides
     * are handed to a page at most once per page load.
     */
    private boolean hasAppendedRecomAdAndRelatedGallery = false;
    /**
     * Group flags and article type copied from the article in readArguments and bindDetail.
     * isPicGroupMode and isGalleryArticle read these copies, so a later change to the article's
     * own type by message 17 does not change the mode.
     */
    private int articleFlags = 0;
    private int articleType = -1;
    private long searchResultId = 0L;
    private int createCount = 0;
    private boolean isNightMode = false;
    /**
     * Swipe limit in pixels reported by the gallery page through onGalleryScrolled;
     * Integer.MAX_VALUE when the page gives no limit or the related page is shown.
     */
    int swipeLimitPx = Integer.MAX_VALUE;
    private boolean isFirstResume = true;
    /**
     * One-shot request from the arguments to scroll to the comments once the first visible comment
     * page arrives; onActionResult clears it when it acts.
     */
    private boolean isJumpComment = false;
    /**
     * One-shot request from the arguments to open the write-comment dialog after the first
     * successful comment reply.
     */
    private boolean showWriteCommentDialog = false;
    private String detailSource = null;
    private int stayTaskType = 1;
    private String gdExtJson = null;
    private String enterFrom = null;
    /**
     * Group and comment ids taken from the arguments when view_comments is set on a list launch.
     * loadArticle uses them once to expand the comments and to pin that comment at the top of the
     * first request.
     */
    private long commentGroupId = 0L;
    private long commentItemId = 0L;
    /**
     * Guards that the comment jump and the pinned comment id are each used only once, even when
     * loadArticle runs again for the same group.
     */
    private boolean jumpCommentHandled = false;
    private boolean commentItemIdUsed = false;
    /**
     * True when the page was opened from a notification, read from the from_notification argument.
     * It labels the detail source click_apn, logs an apn notice on the first resume and makes
     * loadArticleInfo pass apn as the source.
     */
    private boolean stayTaskDone = false;
    /**
     * Hardware acceleration is turned off when the arguments ask for it or, failing that, when the
     * app setting does; onViewCreated also turns it off below API level 16.
     */
    private boolean noHwAcceleration = false;
    /**
     * Set when onActivityResult saw an account auth result. The next onResume refreshes user info
     * instead of checking for a splash ad, then clears it.
     */
    private boolean hasAccountResult = false;
    private boolean showSplashOnResume = false;
    private String articleInfoExtra = null;
    /**
     * Routes delayed and background messages into handleMsg: comment page replies (1003 and 1004),
     * the native fallback (17), the network block after a long pause (10011), and the delayed
     * LoadRunnable from onPageFinished.
     */
    final MessageHandler uiHandler = new MessageHandler(this);
    /**
     * Makes the embedded ad show event and its track URLs fire only once for the lifetime of this
     * fragment.
     */
    private boolean embeddedAdShown = false;
    private com.ss.android.account.auth.AuthHelper.AuthListener loginCallback = new PicGroupLoginCallback(this);
    private com.ss.android.common.event.EventListener eventListener = new PicGroupEventCallback(this);
    private int screenHeight = 0;
    private String userAgentDefault = null;
    private Comment commentAction = null;
    private boolean hasTranscodeReported = false;
    /**
     * Set to 2 after loadArticle requested the article URL through detailLoader.loadWithId.
     * onHtmlFetched loads the page only while it is 2 and then resets it to 0, so later fetches
     * for the same group do not reload the page.
     */
    private int pendingLoadState = 0;
    /**
     * Set once the user entered the comments; onDestroy then clears appData.commentEntered again.
     */
    private boolean hasEnteredComment = false;
    private boolean hasLoadedArticle = false;
    /**
     * Comment cells the user marked as digged. markCommentDigged adds without checking for
     * duplicates, and isCommentDigged tests membership with equals.
     */
    private ArrayList<FeedCell> blockedItems = new ArrayList<>();
    private View.OnClickListener clickListener = new MenuClickListener(this);
    /**
     * Screen trackers keyed by groupId_normalizedUrl, one per page URL seen, each with its
     * insertion index.
     */
    private final Map<String, TrackerRecord> itemsMap = new HashMap<>();
    /**
     * Page records keyed by normalized URL. index is the insertion order, so the first page
     * recorded has index 0, which the read-percent code uses to find the first page.
     */
    private final Map<String, PageRecord> pageRecordsMap = new HashMap<>();

    /**
     * Copies launch options into fields and returns false when there are no arguments or the
     * activity has no current article; onViewCreated then finishes the activity. The article comes
     * from NewDetailActivity, so the host must be that activity, while ids, flags and type are
     * copied from the article and everything else from the bundle.
     */
    private boolean readArguments() {
        Bundle arguments = getArguments();
        boolean z;
        if (arguments == null) {
            z = false;
        } else {
            // The current article is published to AppData only when it has a positive group id;
            // onDestroy removes it again.
            article = ((NewDetailActivity) getActivity()).getCurrentArticle();
            if (article != null && article.groupId > 0L) {
                appData.setCurrentArticle(article);
            }
            if (article == null) {
                z = false;
            } else {
                noHwAcceleration = arguments.getBoolean("bundle_no_hw_acceleration", false);
                stayTaskDone = arguments.getBoolean("from_notification", false);
                gdExtJson = arguments.getString("gd_ext_json");
                category = arguments.getString("category");
                enterFrom = arguments.getString("enter_from");
                boolean viewCommentFlag = arguments.getBoolean("view_comments", false);
                isJumpComment = arguments.getBoolean("is_jump_comment", false);
                showWriteCommentDialog = arguments.getBoolean("show_write_comment_dialog", false);
                growthFrom = arguments.getString("growth_from");
                // An explicit detail_source wins. Otherwise a notification launch is labelled
                // click_apn, and without either the field stays null so the label helpers fall
                // back to list_type.
                if (arguments.containsKey("detail_source")) {
                    detailSource = arguments.getString("detail_source");
                } else if (stayTaskDone) {
                    detailSource = "click_apn";
                }
                if (arguments.containsKey("stay_tt")) {
                    stayTaskType = arguments.getInt("stay_tt");
                    if (stayTaskType == 0) {
                        arguments.getInt("previous_task_id");
                        arguments.getString("previous_task_intent");
                    }
                }
                arguments.getBoolean("is_ugc_style");
                isSingleItemView = arguments.getBoolean("view_single_id", false);
                groupId = article.groupId;
                this.itemId = article.itemId;
                aggrType = article.aggrType;
                articleFlags = article.groupFlags;
                articleType = article.articleType;
                adId = arguments.getLong("ad_id", 0L);
                logExtra = arguments.getString("bundle_download_app_extra");
                // gd_ext_json may carry search context. Malformed JSON is ignored, which leaves
                // searchResultId at 0 and keeps reportEventV3 from adding the search keys.
                if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                    try {
                        JSONObject jsonObj = new JSONObject(gdExtJson);
                        searchSource = jsonObj.optString("source");
                        searchQuery = jsonObj.optString("query");
                        searchResultId = jsonObj.optLong("search_result_id");
                    } catch (JSONException e) {
                    }
                }
                // Single-item pages keep from_gid for logging and, for ads, an article_url that
                // bindDetail later writes into the article. List pages keep the list type and the
                // comment to jump to.
                if (isSingleItemView) {
                    fromGid = arguments.getLong("from_gid", 0L);
                    if (adId > 0L) {
                        articleUrl = arguments.getString("article_url");
                    }
                } else {
                    listType = arguments.getInt("list_type", 0);
                    // On the call from onViewCreated the holder has not been built yet, so this
                    // branch is skipped there; the comment adapter receives adId directly when it
                    // is created.
                    if (viewHolder != null && viewHolder.detailHelper != null) {
                        viewHolder.detailHelper.adId = adId;
                    }
                    if (viewCommentFlag && article != null) {
                        commentGroupId = article.groupId;
                        if (article.comment != null) {
                            commentItemId = article.comment.id;
                        }
                    }
                }
                z = true;
            }
        }
        return z;
    }

    /**
     * Reports the stay time of stayLogEntry when a measurement is running and lasted more than
     * 3000 ms. For example a start at 10000 and a call at 14500 reports 4500 ms, while a stay of
     * 2000 ms is dropped. This method does not reset stayStartTime; its callers do that
     * afterwards.
     */
    private void reportStayTime() {
        if (stayLogEntry != null && stayLogEntry.groupId > 0L && stayStartTime > 0L) {
            long duration = System.currentTimeMillis() - stayStartTime;
            if (duration > 3000L) {
                JSONObject extra;
                if (stayAdId > 0L) {
                    extra = null;
                    try {
                        String string = "{\"ad_id\":" + stayAdId + "}";
                        extra = new JSONObject(string);
                    } catch (Exception e) {
                    }
                } else {
                    extra = null;
                }
                // The old and new logging formats are chosen by AB settings and may both run. The
                // old event receives the ad_id extra first; the new event then adds stay_time to
                // the same object, creating one when there was no ad.
                if (AppData.inst().getAbSettings().isAppLogOld()) {
                    reportEventWithExtra("stay_page", stayLogEntry, duration, extra);
                }
                if (AppData.inst().getAbSettings().isAppLogNew()) {
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    try {
                        extra.put("stay_time", duration);
                    } catch (JSONException e) {
                    }
                    reportEventV3("stay_page", extra, stayLogEntry);
                }
                // Ad pages also send the stay time with log_extra to the wap stats helper, and
                // stay_page2 is logged whenever the measured item carried an ad id.
                if (viewHolder != null && adId > 0L) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("log_extra", logExtra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    com.ss.android.newmedia.share.WapStatHelper.sendStayTime((NewDetailActivity) getActivity(), duration, adId, null, obj);
                }
                if (stayAdId > 0L) {
                    reportEvent("stay_page2", stayLogEntry, stayAdId);
                }
            }
        }
    }

    /**
     * Opens or closes the comment drawer driven by PictureGroupPanel. Nothing happens without a
     * panel and list, or while a hide animation runs. With panel.hidden set the adapter is
     * deactivated and paused and the hide animation plays; otherwise the adapter is activated and
     * resumed, the container becomes visible, the activity's title and tool bars are hidden and
     * the show animation plays. Both animations are loaded once and reused.
     */
    private void toggleDrawer() {
        if (hasDetailView(viewHolder) && viewHolder.listView != null && !viewHolder.panel.animatingHide) {
            // Any pending message 17 is cancelled here, so the delayed switch to native rendering
            // scheduled in onResume no longer fires once the user has used the drawer.
            uiHandler.removeMessages(17);
            if (viewHolder.panel.hidden) {
                viewHolder.detailHelper.active = false;
                viewHolder.detailHelper.onPause();
                PictureGroupPanel controller = viewHolder.panel;
                if (controller.hideAnimation == null) {
                    controller.hideAnimation = AnimationUtils.loadAnimation(controller.activityHolder.getActivity(), R.anim.c);
                }
                if (controller.hideAnimation != null) {
                    controller.hideAnimation.setAnimationListener(controller.hideListener);
                    controller.container.startAnimation(controller.hideAnimation);
                }
                reportSlideEvent("handle_close_drawer");
            } else {
                viewHolder.detailHelper.active = true;
                viewHolder.detailHelper.onResume();
                PictureGroupPanel controller = viewHolder.panel;
                if (this != null && controller.contentView != null) {
                    if (controller.showAnimation == null) {
                        controller.showAnimation = AnimationUtils.loadAnimation(controller.activityHolder.getActivity(), R.anim.b);
                    }
                    UIUtils.setViewVisibility(controller.container, View.VISIBLE);
                    ((NewDetailActivity) controller.activityHolder.getActivity()).setTitleBarVisible(false);
                    ((NewDetailActivity) controller.activityHolder.getActivity()).setToolBarVisible(false);
                    if (controller.showAnimation != null) {
                        controller.showAnimation.setAnimationListener(controller.showListener);
                        controller.container.startAnimation(controller.showAnimation);
                    }
                }
            }
        }
    }

    /**
     * Undoes the switch made by message 17: a web article that was being shown natively gets type
     * 1 back and isEmbedded is reset. Note articles are never switched, so they are skipped.
     * Called at the end of bindDetail and in onPause.
     */
    private void clearPicStyle() {
        if (isEmbedded && !article.isNoteArticle()) {
            article.articleType = 1;
            isEmbedded = false;
        }
    }

    /**
     * Height available to the page: screen height minus the status bar, minus the title bar and
     * the tool bar when each is visible. For example 1920 - 60 - 144 - 120 = 1596 px. While the
     * activity is finishing neither bar is subtracted.
     */
    private int getContentViewHeight() {
        int toolBarHeight = 0;
        int height = screenHeight - UIUtils.getStatusBarHeight(context) - (!isActivityFinishing()
                ? ((NewDetailActivity) getActivity()).titleBar.getVisibility() == View.VISIBLE ? ((NewDetailActivity) getActivity()).getTitleBarHeight()
                : 0 : 0);
        if (!isActivityFinishing() && ((NewDetailActivity) getActivity()).toolBar.getVisibility() == View.VISIBLE) {
            NewDetailActivity activity = (NewDetailActivity) getActivity();
            if (activity.toolBar != null && activity.toolBar.getVisibility() == View.VISIBLE) {
                toolBarHeight = activity.toolBar.getHeight();
            }
        }
        return height - toolBarHeight;
    }

    /**
     * WebView content height is in CSS pixels, so it is multiplied by the current scale; 3000 at
     * scale 2.0 gives 6000 px. Returns 0 when there is no web view.
     */
    private int getWebContentHeightPx() {
        return viewHolder != null && viewHolder.titleBar != null
                ? (int) (WebViewScaleHelper.getScale(viewHolder.titleBar) * viewHolder.titleBar.getContentHeight()) : 0;
    }

    /**
     * Makes the header shadow visible only when the holder is in night mode and the article is
     * missing or is a web article shown transcoded (ignoreWebTransform false). In day mode, and
     * for native or untransformed articles, it is made invisible. The local visible is 0, the
     * value of View.VISIBLE.
     */
    private void updateRecommendVisibility() {
        int visible = 0;
        int shown = 1;
        PictureGroupHolder holder = viewHolder;
        if (holder != null && holder.headerShadow != null) {
            if (!holder.nightMode) {
                holder.headerShadow.setVisibility(View.INVISIBLE);
            } else {
                Article article = this.article;
                int state = article != null && (!article.isWebArticle() || (holder.contentLoaded ? article.ignoreWebTransform : article.ignoreWebTransform)) ? 0 : shown;
                holder.headerShadow.setVisibility(state == 0 ? View.INVISIBLE : visible);
            }
        }
    }

    /**
     * Returns the shared analytics object with location set to related when the picture-group
     * panel or the native layout is on its related page, else content, plus item_id. At most one
     * mode applies because they need different article types. The checks also create the panel or
     * inflate the native layout as a side effect.
     */
    private JSONObject buildLogExtraJson() {
        boolean related = false;
        if (isPicGroupMode() && ensureGalleryController(viewHolder)) {
            related = viewHolder.panel.onRelatedPage;
        }
        if (isGalleryArticle() && isDetailViewAttached(viewHolder)) {
            related = viewHolder.panel.layout.relatedShown;
        }
        if (analyticsParamsJson == null) {
            analyticsParamsJson = new JSONObject();
        }
        try {
            analyticsParamsJson.put("location", related ? "related" : "content");
            analyticsParamsJson.put("item_id", this.itemId);
        } catch (JSONException e) {
        }
        return analyticsParamsJson;
    }

    /**
     * Names where the page was opened from: detailSource when set, else a value mapped from
     * listType. Example: listType 1 with category __all__ gives headline, listType 1 with tech
     * gives tech, listType 3 gives search. For listType 1 with an empty category the empty
     * detailSource is returned, and unknown list types give an empty string.
     */
    private String getEnterFromLabel() {
        String tag = detailSource;
        if (android.support.a.a.AppHelpers.isEmpty(tag)) {
            if (listType == 1) {
                if ("__all__".equals(category)) {
                    tag = "headline";
                } else if (!android.support.a.a.AppHelpers.isEmpty(category)) {
                    tag = category;
                }
            } else if (listType == 3) {
                tag = "search";
            } else if (listType == 4) {
                tag = "pgc_list";
            } else if (listType == 2) {
                tag = "favorite";
            } else if (listType == 8) {
                tag = "read_history";
            } else if (listType == 9) {
                tag = "push_history";
            } else if (listType == 10) {
                tag = "refresh_history";
            } else {
                tag = "";
            }
        }
        return tag;
    }

    /**
     * Same mapping as getEnterFromLabel with a click_ prefix; most events use this label. Example:
     * listType 1 with category tech gives click_tech. Unlike getEnterFromLabel, an unknown
     * listType leaves detailSource as it is, which may be null.
     */
    private String getClickEnterFromLabel() {
        String tag = detailSource;
        if (android.support.a.a.AppHelpers.isEmpty(tag)) {
            if (listType == 1) {
                if ("__all__".equals(category)) {
                    tag = "click_headline";
                } else if (!android.support.a.a.AppHelpers.isEmpty(category)) {
                    tag = "click_" + category;
                }
            } else if (listType == 3) {
                tag = "click_search";
            } else if (listType == 4) {
                tag = "click_pgc_list";
            } else if (listType == 2) {
                tag = "click_favorite";
            } else if (listType == 8) {
                tag = "click_read_history";
            } else if (listType == 9) {
                tag = "click_push_history";
            } else if (listType == 10) {
                tag = "click_refresh_history";
            }
        }
        return tag;
    }

    /**
     * Builds the share and log extras. It starts from gd_ext_json when that parses, adds from_gid
     * for related launches, and only when neither produced an object adds log_pb from the
     * activity's detail params. category_name and the media user_id are added last. A JSON error
     * stops the remaining keys but keeps what was already added.
     */
    private JSONObject buildLogExtraJsonObject() {
        JSONObject object = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                try {
                    object = new JSONObject(gdExtJson);
                } catch (Exception e) {
                }
            }
            if (fromGid > 0L) {
                if (object == null) {
                    object = new JSONObject();
                }
                object.put("from_gid", fromGid);
            }
            if (object == null) {
                object = new JSONObject();
                object.put("log_pb", ((NewDetailActivity) getActivity()).getDetailParams().logPb);
            }
            if (category != null) {
                object.put("category_name", category);
            }
            if (article != null) {
                object.put("user_id", article.mediaUserId);
            }
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * Hides the web view, loading view, header shadow and swipe layout, then restores the mode's
     * own view. Picture-group mode shows the web view again and puts the panel into gallery mode;
     * other modes inflate the native layout when needed and turn gallery mode off. Both helpers
     * create the panel for a non-null holder, so setGalleryMode never meets a missing panel here.
     */
    private void resetPicViews() {
        if (viewHolder != null) {
            UIUtils.setViewVisibility(viewHolder.titleBar, View.GONE);
            UIUtils.setViewVisibility(viewHolder.loadingView, View.GONE);
            UIUtils.setViewVisibility(viewHolder.headerShadow, View.GONE);
            UIUtils.setViewVisibility(viewHolder.swipeBackLayout, View.GONE);
            if (isPicGroupMode()) {
                UIUtils.setViewVisibility(viewHolder.titleBar, View.VISIBLE);
                ensureGalleryController(viewHolder);
                viewHolder.panel.setGalleryMode(true);
            } else {
                isDetailViewAttached(viewHolder);
                viewHolder.panel.setGalleryMode(false);
            }
        }
    }

    /**
     * Shows the swipe-back guide over the activity container. It needs the swipe-back AB switch,
     * no earlier guide, a live activity, no guide view already present and a laid-out container;
     * with a zero-height container nothing is stored, so a later call can still show it. The shown
     * flag is saved in memory and in the app_setting preferences, the view slides in from above
     * over 300 ms and HideViewRunnable is posted after 2300 ms.
     */
    private void showSwipeGuide() {
        if (this.appData.getAbSettings().isSwipeBackEnabled() && !this.appData.picSwipeGuideShown && !isActivityFinishing()
                && swipeGuideView == null) {
            ViewGroup root = ((NewDetailActivity) getActivity()).container;
            if (root != null && root.getHeight() > 0) {
                AppData appData = this.appData;
                appData.picSwipeGuideShown = true;
                SharedPreferences.Editor editor = appData.appContext.getSharedPreferences("app_setting", 0).edit();
                editor.putBoolean("pic_swipe_back_guide", true);
                SharedPrefsEditorCompat.apply(editor);
                swipeGuideView = LayoutInflater.from(context).inflate(R.layout.dx, root, false);
                root.addView(swipeGuideView);
                swipeGuideView.setY(-root.getHeight());
                swipeGuideView.animate().y(0.0F).setDuration(300L).setInterpolator(new DecelerateInterpolator());
                swipeGuideView.postDelayed(new HideViewRunnable(this), 2300L);
            }
        }
    }

    /**
     * Shows the no-network overlay on the comment footer, but only when the network really is
     * unavailable. The overlay, whose retry button is handled by ResetClickListener, is created
     * once and re-themed on every show.
     */
    private void showNoNetworkView() {
        if (viewHolder != null && viewHolder.statHelper != null && viewHolder.statHelper.footerView != null
                && !NetworkHelper.isNetworkAvailable(getContext())) {
            if (noDataView == null) {
                noDataView = android.support.a.a.AppHelpers.createNoDataOverlay(getContext(), viewHolder.statHelper.footerView,
                        com.ss.android.article.base.ui.NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_NETWORK),
                        com.ss.android.article.base.ui.NoDataViewTexts.create(getString(R.string.k5)),
                        com.ss.android.article.base.ui.ButtonConfig.create(new com.ss.android.article.base.ui.ButtonOption(getString(R.string.iq),
                                new ResetClickListener(this))));
            }
            noDataView.refreshTheme();
            noDataView.setVisibility(View.VISIBLE);
            viewHolder.statHelper.onNoNetwork();
        }
    }

    /**
     * Normalized form of the URL the web view originally requested; null when there is none or it
     * is about:blank.
     */
    private String getCurrentUrl() {
        String url = null;
        if (viewHolder != null && viewHolder.titleBar != null) {
            String originalUrl = viewHolder.titleBar.getOriginalUrl();
            if (!android.support.a.a.AppHelpers.isEmpty(originalUrl) && !originalUrl.equals("about:blank")) {
                url = normalizeUrl(originalUrl);
            }
        }
        return url;
    }

    /**
     * Loads url into the holder's web view and returns the URL actually requested, or an empty
     * string when there is no holder or no network, in which case nothing loads. appendParams,
     * which onHtmlFetched fills from ignoreWebTransform, chooses between adding display hints to
     * the URL fragment and setting the WebView text zoom. The call also starts tracking, marks the
     * article read and opens a stay measurement.
     */
    private String loadArticleUrl(PictureGroupHolder holder, String url, boolean appendParams) {
        int dayMode = 0;
        if (holder == null) {
            url = "";
        } else if (!NetworkHelper.isNetworkAvailable(context)) {
            url = "";
        } else {
            UIUtils.setViewVisibility(holder.titleBar, View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            updateRecommendVisibility();
            holder.titleBar.setTag(R.id.c7, null);
            holder.contentLoaded = true;
            if (appendParams) {
                // Font size 1, 2 and 3 map to s, l and xl; any other value gives m.
                String fontSize = "m";
                if (this.userFontSize == 1) {
                    fontSize = "s";
                } else if (this.userFontSize == 2) {
                    fontSize = "l";
                } else if (this.userFontSize == 3) {
                    fontSize = "xl";
                }
                int loadImagePref = appData.loadImagePref;
                NetworkUtils.NetworkType networkType = NetworkHelper.getNetworkType(context);
                // Images are requested (1) on Wi-Fi, or on another connection unless the image
                // preference is 2; with no connection the value is 0.
                int loadImage = networkType != NetworkUtils.NetworkType.NONE
                        && (networkType == NetworkUtils.NetworkType.WIFI || loadImagePref != 2) ? 1 : 0;
                if (!AppData.isNightModeToggled()) {
                    dayMode = 1;
                }
                StringBuilder urlBuilder = new StringBuilder(url);
                if (url != null && url.indexOf(35) > 0) {
                    urlBuilder.append("&");
                } else {
                    urlBuilder.append("#");
                }
                urlBuilder.append("tt_font=").append(fontSize);
                urlBuilder.append("&tt_daymode=").append(dayMode);
                urlBuilder.append("&tt_image=").append(loadImage);
                urlBuilder.append("&tt_from=app");
                if (isPicGroupMode()) {
                    urlBuilder.append("&support_gallery=true");
                }
                url = urlBuilder.toString();
            } else {
                ScrollNotifyWebView webView = holder.titleBar;
                int fontSize = this.userFontSize;
                if (webView != null) {
                    // Without URL hints the size is applied as text zoom: font 3 maps to 4, 2 to
                    // 3, 1 to 1 and anything else to 2.
                    WebViewTextSizeHelper.setTextZoom(webView, fontSize == 3 ? 4 : fontSize == 2 ? 3 : fontSize == 1 ? 1 : 2);
                }
            }
            // The view tags are reset for every load; onPageStarted, onResume and the
            // transcode_error handler read them later.
            holder.titleBar.setTag(R.id.c8, appendParams ? Boolean.TRUE : null);
            holder.titleBar.setTag(R.id.c6, null);
            holder.titleBar.setTag(R.id.c9, null);
            HashMap<String, String> headers = new HashMap<>();
            if (this.article != null) {
                String userAgentDefault = this.userAgentDefault;
                // The full user agent is sent only for a web article shown untransformed; every
                // other page uses the default agent, matching applyUserAgent.
                UrlOpener.addHeaders(headers, this.article.isWebArticle() && this.article.ignoreWebTransform ? userAgent : userAgentDefault, this.article.wapHeaders);
            }
            UrlUtils.loadUrl(url, holder.titleBar, headers);
            onUrlLoaded(url);
            if (this.article != null) {
                updateReadTimestamp(this.article);
            }
            if (holder != null) {
                Article article = this.article;
                if (isActive() && article != null) {
                    // When the group changed, the previous item's stay time is reported before a
                    // new measurement opens; a measurement already running for the same group
                    // keeps its start time.
                    if (stayLogEntry == null || stayLogEntry.groupId != article.groupId) {
                        reportStayTime();
                        stayStartTime = 0L;
                        stayLogEntry = new ItemIdentity(article.groupId, article.itemId, article.aggrType);
                    }
                    stayAdId = adId;
                    if (stayStartTime <= 0L) {
                        stayStartTime = System.currentTimeMillis();
                    }
                }
            }
        }
        return url;
    }

    /**
     * Toasts are skipped once the activity is finishing or detached.
     */
    private void showToastMessage(int iconRes, int messageRes) {
        if (!isActivityFinishing()) {
            android.support.a.a.AppHelpers.showToast(getContext(), messageRes, iconRes);
        }
    }

    /**
     * Requests the first page of comment list 1 with commentId pinned at its top, only when sticky
     * comments are enabled and that list has not loaded yet, and marks list 1 as loading.
     */
    private void loadCommentPage(long commentId) {
        if (viewHolder != null && viewHolder.presenter != null && appData.isStickCommentEnabled()) {
            CommentList tab = viewHolder.presenter.lists[1];
            if (!tab.loaded) {
                CommentRequest query = new CommentRequest(tab.nextRequestId(), article, 1, 0, commentId);
                detailLoader.loadAction(query.getKey(), query);
                viewHolder.presenter.loading[1] = true;
            }
        }
    }

    /**
     * Shows a login prompt after a comment (popType 1) or a favorite (popType 2), only to users
     * not logged in and only when AppData says the prompt is due. Type 1 uses a PopupDialog and,
     * when it could be shown, disables further login dialogs. Type 2 uses a confirm dialog, logs
     * the auth event and clears loginGuidePending even when the view was no longer valid.
     */
    private void showLoginDialog(Context context, int popType) {
        if (popType == 1) {
            if (!accountManagerRef.isLogin && appData.shouldShowCommentLogin()) {
                CommentLoginListener loginListener = new CommentLoginListener(this);
                PopupDialog dialog = null;
                if (popType == 1) {
                    dialog = new PopupDialog(context, "login_detail_comment");
                    dialog.setContent(0, R.string.kw, R.string.ku);
                    dialog.setConfirmButton(R.string.kt, loginListener);
                } else if (popType == 2) {
                    dialog = new PopupDialog(context, "login_detail_favor");
                    dialog.setContent(R.drawable.k3, R.string.kx, R.string.kv);
                    dialog.setConfirmButton(R.string.ks, loginListener);
                }
                if (dialog != null && context != null && isViewValid()) {
                    dialog.show();
                    appData.loginDialogEnabled = false;
                }
                // The dialog time, which shouldShowCommentLogin reads, is saved whether or not the
                // dialog could be shown.
                appData.setLoginDialogTime(System.currentTimeMillis());
            }
        } else if (popType == 2 && !accountManagerRef.isLogin && appData.shouldShowFavorLogin()) {
            com.ss.android.common.dialog.ActionDialogBuilder builder = com.ss.android.theme.NightModeHelper.createDialogBuilder((NewDetailActivity) getActivity());
            builder.setMessage(R.string.kz);
            builder.setPositiveButton(R.string.ky, new LoginConfirmListener(this));
            builder.setNegativeButton(R.string.i_, new LoginCancelListener(this));
            EventLogger.onEvent((NewDetailActivity) getActivity(), "auth", "login_detail_favor");
            builder.setCancelable(true);
            if (isViewValid()) {
                builder.show();
            }
            appData.loginGuidePending = false;
        }
    }

    /**
     * Binds native detail data, which may be null, to the page. A deleted detail shows the deleted
     * state and returns before anything else changes. Otherwise it applies the user agent and
     * loader settings, refreshes the cached flags and type, prepares the native layout on the
     * first load and, for gallery articles, fills the pager or shows the retry button when no
     * gallery data came. It ends with clearPicStyle so a temporary native switch is undone.
     */
    private void bindDetail(ArticleExtraInfo detail) {
        boolean showHeader = true;
        if (detail != null) {
            detailModel = detail;
            if (detail.deleted) {
                if (!isActivityFinishing()) {
                    ((NewDetailActivity) getActivity()).showDeleted(this.article);
                }
                return;
            }
        }
        // For ad launches the article URL from the arguments replaces the article's own.
        if (adId > 0L && !android.support.a.a.AppHelpers.isEmpty(articleUrl)) {
            this.article.articleUrl = articleUrl;
        }
        if (viewHolder != null) {
            applyUserAgent(this.article, viewHolder.titleBar);
        }
        configureLoader(this.article);
        // The cached flags and type are refreshed here, so isGalleryArticle and isPicGroupMode
        // follow the latest article data from now on.
        articleFlags = this.article.groupFlags;
        articleType = this.article.articleType;
        if (shareHelper != null) {
            shareHelper.shareSource = "208";
        }
        // Only the first bind prepares the native layout and its animations; later binds reuse
        // them.
        if (!hasLoadedArticle && viewHolder != null) {
            isDetailViewAttached(viewHolder);
            viewHolder.panel.initAnimations();
        }
        hasLoadedArticle = true;
        resetPicViews();
        if (isGalleryArticle() && isDetailViewAttached(viewHolder)) {
            viewHolder.panel.layout.setCallback(this);
            viewHolder.panel.layout.setProgressVisible(false);
            // The gallery images are replaced rather than merged, so the article holds only this
            // detail's images, and relatedItems becomes the detail's picture list.
            if (detail != null && detail.hasGallery()) {
                if (this.article.galleryImages == null) {
                    this.article.galleryImages = new ArrayList<>();
                }
                this.article.galleryImages.clear();
                this.article.galleryImages.addAll(detail.galleryImages);
                this.article.relatedItems = detail.pictureList;
                UIUtils.setViewVisibility(viewHolder.panel.layout, View.VISIBLE);
                viewHolder.panel.layout.setOriginal(detailModel.isOriginal);
                PictureDetailLayout layout = viewHolder.panel.layout;
                Article article = this.article;
                if (article != null) {
                    layout.article = article;
                    // The pager adapter is created once per layout; later binds refill its pages
                    // from relatedItems when there are any, update pageCount and notify the
                    // change.
                    if (layout.adapter == null) {
                        layout.adapter = layout.new PictureAdapter(layout.activity, article);
                        layout.viewPager.setAdapter(layout.adapter);
                        ViewPager viewPager = layout.viewPager;
                        // The obfuscated transformer class (ViewPager.f) has no file in the tree;
                        // the pager keeps the reverse drawing order and software layers it set.
                        ViewPager.PageTransformer transformer = null;
                        viewPager.setPageTransformer(true, transformer, View.LAYER_TYPE_SOFTWARE);
                        layout.viewPager.addOnPageChangeListener(new com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailPageListener(layout));
                    } else {
                        PictureDetailLayout.PictureAdapter adapter = layout.adapter;
                        if (article != null) {
                            if (article.hasRelatedItems()) {
                                adapter.pages.clear();
                                adapter.pages.addAll(article.relatedItems);
                                layout.pageCount = adapter.pages.size();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    layout.updateDescription();
                    layout.setBottomLayoutVisibility(0);
                    if (layout.activity.isViewValid()) {
                        layout.activity.setCommentCount(article.commentCount);
                        layout.activity.setFavorSelected(article.userRepin);
                    }
                }
                viewHolder.panel.layout.setRetryVisible(false);
                if (!isActivityFinishing()) {
                    if (!isEmbedded) {
                        ((NewDetailActivity) getActivity()).setMediaAvatarUrl(detailModel.mediaAvatarUrl);
                        // The media header is visible only with a non-empty avatar URL and a
                        // positive media id.
                        boolean headerVisible = android.support.a.a.AppHelpers.isEmpty(detailModel.mediaAvatarUrl) || detailModel.mediaId <= 0L ? false : showHeader;
                        ((NewDetailActivity) getActivity()).setMediaInfoVisible(headerVisible);
                    }
                    if (isEmbedded) {
                        ((NewDetailActivity) getActivity()).setDetailStyle(DetailStyle.NATIVE_PICGROUP_STYLE);
                    }
                }
            } else {
                // A gallery article without gallery data shows the retry button, which leads to
                // onRetryLoad.
                viewHolder.panel.layout.setRetryVisible(true);
            }
        }
        clearPicStyle();
    }

    /**
     * Injects article info scripts into the loaded page. When insertContext is set, meaning a
     * local asset page, and info.context is non-empty, insertDiv is called with that context; then
     * info.script runs when present. A failing script load is only logged.
     */
    private void embedContextInfo(PictureGroupHolder holder, ArticleInfo info, boolean insertContext) {
        boolean scriptLoaded = true;
        if (info != null && holder != null) {
            String contextScript = info.context;
            boolean contextInserted;
            if (insertContext && !android.support.a.a.AppHelpers.isEmpty(contextScript)) {
                String script = "javascript:insertDiv(" + contextScript + ")";
                JsHelper.loadJs(holder.titleBar, script);
                contextInserted = true;
            } else {
                contextInserted = false;
            }
            try {
                if (android.support.a.a.AppHelpers.isEmpty(info.script)) {
                    scriptLoaded = false;
                } else {
                    String script = "javascript:" + info.script;
                    JsHelper.loadJs(holder.titleBar, script);
                }
            } catch (Exception e) {
                LogUtil.w(logTag, "load info script exception: " + e);
            }
            if (LogUtil.debug()) {
                long groupId = this.groupId;
                LogUtil.v(logTag, "embedContextInfo " + groupId + " " + contextInserted + " " + scriptLoaded);
            }
        }
    }

    /**
     * Re-themes the list, footer, header and panel when the holder's night flag differs from
     * nightMode; with no change it returns at once. The header and panel keep their own flags and
     * are repainted only when those differ from the global setting, so repeated calls do not
     * repeat the work.
     */
    private void applyNightMode(PictureGroupHolder holder, boolean nightMode) {
        if (holder != null && holder.nightMode != nightMode) {
            holder.nightMode = nightMode;
            PictureGroupBar header = holder.header;
            Resources headerResources = header.context.getResources();
            boolean headerNight = AppData.isNightModeToggled();
            if (header.nightMode != headerNight) {
                header.nightMode = headerNight;
                if (header.infoLayout != null) {
                    header.infoLayout.applyTheme();
                }
                int color = header.context.getResources().getColor(R.color.e3);
                com.ss.android.article.base.feature.detail2.config.DetailStyleApplier.applyBackgroundColor(header.container, color);
                header.rootView.setBackgroundResource(R.color.e3);
                header.titleView.setTextColor(headerResources.getColor(R.color.c9));
            }
            int color = context.getResources().getColor(R.color.e3);
            com.ss.android.article.base.feature.detail2.config.DetailStyleApplier.applyBackgroundColor(holder.listView, color);
            holder.footerText.setTextColor(getResources().getColor(R.color.k2));
            int footerColor = context.getResources().getColor(R.color.mp);
            com.ss.android.article.base.feature.detail2.config.DetailStyleApplier.applyBackgroundColor(holder.footerText, footerColor);
            if (hasDetailView(viewHolder)) {
                PictureGroupPanel controller = holder.panel;
                boolean controllerNight = AppData.isNightModeToggled();
                if (controller.nightMode != controllerNight) {
                    controller.nightMode = controllerNight;
                    int titleColor = controller.activityHolder.getResources().getColor(R.color.e3);
                    com.ss.android.article.base.feature.detail2.config.DetailStyleApplier.applyBackgroundColor(controller.rootLayout, titleColor);
                    controller.bottomLayout.setBackgroundResource(R.color.bk);
                    controller.dividerView.setBackgroundColor(controller.resources.getColor(R.color.kz));
                    controller.writeCommentView.setBackgroundResource(R.drawable.fl);
                    controller.writeCommentView.setTextColor(controller.resources.getColor(R.color.c3));
                    controller.bottomDivider.setBackgroundColor(controller.resources.getColor(R.color.l1));
                    controller.commentIconView.setBackgroundResource(R.drawable.cj);
                    if (controller.shareIcon != null) {
                        controller.shareIcon.setImageResource(R.drawable.b9);
                    }
                    if (controller.favorIcon != null) {
                        controller.favorIcon.setImageResource(R.drawable.bd);
                    }
                }
            }
            if (holder.statHelper.actionLayout != null) {
                holder.statHelper.actionLayout.setBackgroundResource(R.color.fq);
            }
            if (holder.statHelper.progressLayout != null) {
                holder.statHelper.progressLayout.setBackgroundResource(R.color.fq);
            }
        }
    }

    /**
     * Sets the web view user agent: the full agent for a web article shown untransformed, the
     * default agent otherwise. An empty agent leaves the current setting in place.
     */
    private void applyUserAgent(Article article, WebView view) {
        if (view != null) {
            String agent = this.userAgentDefault;
            if (article != null && article.isWebArticle() && article.ignoreWebTransform) {
                agent = userAgent;
            }
            if (!android.support.a.a.AppHelpers.isEmpty(agent)) {
                view.getSettings().setUserAgentString(agent);
            }
        }
    }

    /**
     * Slide events carry the group and ad ids plus the location extra built by buildLogExtraJson.
     */
    private void reportSlideEventWithIds(String label, long value, long extValue) {
        EventLogger.onEvent(getContext(), "slide_detail", label, value, extValue, buildLogExtraJson());
    }

    private void reportEvent(String tag, ItemIdentity info, long extValue) {
        reportEventWithExtra(tag, info, extValue, null);
    }

    /**
     * Logs tag with the click label, the item's group id as value and extValue as second value. A
     * given extra is changed in place: item_id and aggr_type are added only when missing, so a
     * caller's own values stay. Empty tags are ignored, and a null info gives 0 ids.
     */
    private void reportEventWithExtra(String tag, ItemIdentity info, long extValue, JSONObject extra) {
        long defaultValue = 0L;
        String label = getClickEnterFromLabel();
        if (!android.support.a.a.AppHelpers.isEmpty(tag)) {
            long itemId = info != null ? info.itemId : 0L;
            int aggrType = info != null ? info.aggrType : 0;
            JSONObject object = extra == null ? new JSONObject() : extra;
            try {
                if (!object.has("item_id")) {
                    object.put("item_id", itemId);
                }
                if (!object.has("aggr_type")) {
                    object.put("aggr_type", aggrType);
                }
            } catch (Exception e) {
            }
            EventLogger.onEvent(getContext(), tag, label, info != null ? info.groupId : defaultValue, extValue, object);
        }
    }

    /**
     * Builds a v3 event with ids, log_pb, enter_from and category_name, the staging flag and any
     * search context, then merges extra. The category follows the click label: click_<category>
     * becomes enter_from click_category with the category kept, click_headline keeps the category,
     * and any other label uses its own name. Example: category tech with label click_search gives
     * category_name search.
     */
    private void reportEventV3(String event, JSONObject extra, ItemIdentity info) {
        JsonParams params = new JsonParams();
        String enterFrom = getClickEnterFromLabel();
        long itemId = info != null ? info.itemId : 0L;
        int aggrType = info != null ? info.aggrType : 0;
        params.put("group_id", Long.valueOf(info != null ? info.groupId : 0L)).put("item_id", Long.valueOf(itemId))
                .put("aggr_type", Integer.valueOf(aggrType)).put("log_pb", ((NewDetailActivity) getActivity()).getDetailParams().logPb);
        String categoryName = category;
        if (!android.support.a.a.AppHelpers.isEmpty(enterFrom)) {
            if (enterFrom.equals("click_" + category)) {
                enterFrom = "click_category";
                categoryName = category;
            } else if (enterFrom.equals("click_headline")) {
                categoryName = category;
            } else {
                categoryName = enterFrom.replaceFirst("click_", "");
            }
        }
        params.put("enter_from", enterFrom).put("category_name", categoryName);
        if (AppData.inst().getAbSettings().isApplogStaging()) {
            params.put("_staging_flag", Integer.valueOf(1));
        }
        if (searchResultId != 0L) {
            params.put("search_result_id", Long.valueOf(searchResultId)).put("source", searchSource).put("query", searchQuery);
        }
        params.putAll(extra);
        android.support.a.a.AppHelpers.onEventV3(event, params.params);
    }

    // Marks the last cell of each comment group and the last cell of the list for divider drawing.
    private static void updateCommentDividers(List<FeedCell> list) {
        // Example with cell types [1, 1, 3, 1]: the second cell becomes 1 because a different type
        // follows it, the third stays 0 and the last becomes 2, giving [0, 1, 0, 2]. Every
        // position is reset first, so calling this again after a merge gives the same result.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                FeedCell cell = list.get(i);
                cell.position = 0;
                if (cell.cellType != 1 && i > 0) {
                    FeedCell previous = list.get(i - 1);
                    if (previous.cellType == 1) {
                        previous.position = 1;
                    }
                }
                if (i == list.size() - 1) {
                    list.get(i).position = 2;
                }
            }
        }
    }

    /**
     * With showShareDialogFlag it shares directly: display types 1 and 2 share a gallery, others
     * share a video when the article has one and an article otherwise, using the header's article
     * info when loaded. Without the flag the share menu is shown.
     */
    private void showShare(boolean showShareDialogFlag) {
        Article article = this.article;
        if (shareHelper != null && article != null) {
            if (showShareDialogFlag) {
                ArticleInfo info = null;
                if (viewHolder != null && viewHolder.header != null) {
                    info = viewHolder.header.articleInfo;
                }
                switch (getDisplayType()) {
                    case 1:
                    case 2:
                        shareHelper.categoryName = category;
                        shareHelper.shareGallery(article, info, adId);
                        break;
                    default:
                        if (!article.hasVideo() && !article.hasVideo()) {
                            shareHelper.shareArticle(article, info, adId);
                            break;
                        }
                        shareHelper.shareVideo(article, info, adId);
                        break;
                }
            } else {
                shareHelper.categoryName = category;
                shareHelper.showShareMenu(article, adId, true);
            }
        }
    }

    /**
     * Requests article info when the cached entry is missing or older than 600000 ms and the
     * network is up. Example: info fetched 9 minutes ago is reused, info fetched 11 minutes ago is
     * requested again. The result arrives in onArticleInfoLoaded.
     */
    private void loadArticleInfo(Article article) {
        if (article != null) {
            ArticleInfo info = articleInfoCache.get(article.groupId);
            long currentTimeMillis = System.currentTimeMillis();
            if ((info != null && currentTimeMillis - info.fetchTimeMillis <= 600000L ? 0 : 1) != 0
                    && NetworkHelper.isNetworkAvailable(context)) {
                detailLoader.loadArticleInfoById(article.getItemKey(), article, stayTaskDone ? "apn" : detailSource);
            }
        }
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Hands recommended-image and related-gallery data to a picture-group page once per page load.
     * It needs picture-group mode, a web view and loaded article info holding at least one of the
     * two. onDomReady, onArticleInfoLoaded and onPageFinished all call it, so whichever runs first
     * with the info present appends the slides.
     */
    private void appendRecommendSlides(PictureGroupHolder holder) {
        LogUtil.d(logTag,
                "appendRecomAdAndRelatedGallery, mHasAppendRecomAdAndRelatedGallery = " + hasAppendedRecomAdAndRelatedGallery);
        if (!hasAppendedRecomAdAndRelatedGallery && isPicGroupMode() && holder != null && holder.titleBar != null && holder.header != null
                && holder.header.articleInfo != null
                && (holder.header.articleInfo.recomImage != null || holder.header.articleInfo.relatedGalleryArray != null)) {
            // The related galleries are also registered on the panel as action items under a key
            // built from the group and item ids; onDestroy records their impression.
            if (hasDetailView(holder) && holder.header.articleInfo.relatedGalleryArray != null) {
                holder.panel.setupActionItems(android.support.a.a.AppHelpers.relatedVideoKey(article.groupId, article.itemId, null),
                        holder.header.articleInfo.relatedGalleryList);
            }
            JSONObject slides = new JSONObject();
            try {
                // The recommended image is sent only when the embedded ad has displayType 2.
                if (holder.header.articleInfo.recomImage != null && holder.header.articleInfo.embeddedAd != null
                        && holder.header.articleInfo.embeddedAd.displayType == 2) {
                    slides.put("image_recom", holder.header.articleInfo.recomImage);
                }
                if (holder.header.articleInfo.relatedGalleryArray != null) {
                    slides.put("related_slides", holder.header.articleInfo.relatedGalleryArray);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The flag is set even when the JSON ended up empty, so a later call with fuller info
            // does nothing for this page.
            hasAppendedRecomAdAndRelatedGallery = true;
            String json = slides.toString();
            holder.titleBar.loadUrl("javascript:TTGallery.appendSlides(" + json + ")");
        }
    }

    /**
     * Marks the article read now, stores the time in the article database and, when the detail was
     * opened from a feed position, also marks the matching child cell of that feed cell. A
     * negative DetailHelper.feedPosition skips the feed lookup.
     */
    private void updateReadTimestamp(Article article) {
        if (article != null) {
            article.readTimestamp = System.currentTimeMillis();
            ArticleDbHelper cache = ArticleDbHelper.getInstance(context);
            if (cache != null) {
                cache.updateReadTime(article);
                if (DetailHelper.feedPosition >= 0 && article != null && appData != null) {
                    com.ss.android.article.base.feature.feed.FeedDataProvider provider = appData.getMainFeed();
                    if (provider != null) {
                        List<CellRef> list = new ArrayList<>();
                        provider.collectCells(list);
                        // Only the feed cell at DetailHelper.feedPosition is checked. The first
                        // sub-cell with the same group is marked read, and the search stops there.
                        if (list.size() > DetailHelper.feedPosition) {
                            CellRef cellRef = list.get(DetailHelper.feedPosition);
                            if (cellRef != null && cellRef.children != null && cellRef.children.size() != 0) {
                                for (int i = 0; i < cellRef.children.size(); i++) {
                                    CellRef subCell = cellRef.children.get(i);
                                    if (subCell.article.groupId == article.groupId) {
                                        subCell.article.readTimestamp = System.currentTimeMillis();
                                        cache.updateReadTime(subCell.article);
                                        return;
                                    }
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens an original-source link. Each configured app-link handler is tried in order and the
     * first that opens it logs its own event; otherwise the link goes to the browser with the
     * current page as referer, but only when that page is an http or https URL. Any exception is
     * printed and ignored.
     */
    private void openSourceUrl(WebView webView, String url) {
        try {
            boolean handled = false;
            if (LogUtil.debug()) {
                LogUtil.d(logTag, webView.getUrl() + " " + url);
            }
            int[] appLinkTypes = appData.appLinkTypes;
            if (appLinkTypes != null && appLinkTypes.length > 0) {
                for (int type : appLinkTypes) {
                    com.ss.android.newmedia.applink.AppLinkHandler handler = android.support.a.a.AppHelpers.getHandler(type);
                    if (handler != null && handler.tryOpen(context, url)) {
                        reportDetailEvent(handler.getEventName());
                        handled = true;
                        break;
                    }
                }
            }
            if (!handled) {
                reportDetailEvent("open_src_url");
                String currentUrl = webView.getUrl();
                String referer = !UrlUtils.isHttpUrl(currentUrl) ? null : currentUrl;
                android.support.a.a.AppHelpers.openBrowser((NewDetailActivity) getActivity(), url, referer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For web articles, passes the wap headers and the chosen user agent to the loader; the agent
     * is the full one for untransformed articles and the default otherwise, and is stored only
     * when non-empty. Other article kinds leave the loader unchanged.
     */
    private void configureLoader(Article article) {
        if (article != null && article.isWebArticle() && detailLoader != null) {
            detailLoader.extraParams = article.wapHeaders;
            String agent = this.userAgent;
            if (!article.ignoreWebTransform) {
                agent = userAgentDefault;
            }
            if (!android.support.a.a.AppHelpers.isEmpty(agent)) {
                detailLoader.refererUrl = agent;
            }
        }
    }

    /**
     * Only checks for the panel; unlike ensureGalleryController and isDetailViewAttached it
     * creates nothing.
     */
    static boolean hasDetailView(PictureGroupHolder holder) {
        return holder != null && holder.panel != null;
    }

    /**
     * Called for each URL the web view loads. getGalleryTrackerKey finds or creates the tracker
     * for this URL and makes it current; that tracker is paused and then resumed. The URL's page
     * record has its maxScrollHeight reset to 0, or a new record is added with the next index.
     */
    private void onUrlLoaded(String url) {
        String normalizedUrl = normalizeUrl(url);
        if (normalizedUrl != null) {
            String trackerKey = getGalleryTrackerKey(normalizedUrl);
            if (!android.support.a.a.AppHelpers.isEmpty(trackerKey) && !itemsMap.isEmpty()) {
                for (Map.Entry<String, TrackerRecord> entry : itemsMap.entrySet()) {
                    if (trackerKey.equals(entry.getKey())) {
                        TrackerRecord record = entry.getValue();
                        if (record != null && record.index >= 0) {
                            ScreenTracker tracker = record.tracker;
                            if (tracker != null) {
                                tracker.pause();
                            }
                        }
                    }
                }
            }
            if (currentTracker != null) {
                currentTracker.resume();
            }
            PageRecord pageRecord = pageRecordsMap.get(normalizedUrl);
            if (pageRecord != null) {
                pageRecord.maxScrollHeight = 0;
            } else {
                PageRecord newRecord = new PageRecord((byte) 0);
                newRecord.url = normalizedUrl;
                newRecord.index = pageRecordsMap.size();
                pageRecordsMap.put(normalizedUrl, newRecord);
            }
        }
    }

    // Strips the client-side "tt_*" fragment parameters and the asset token from a url.
    private static String normalizeUrl(String url) {
        if (android.support.a.a.AppHelpers.isEmpty(url)) {
            url = null;
        } else {
            int index = url.indexOf(35);
            if (index > 0) {
                int fontIndex = url.indexOf("tt_font=", index);
                if (fontIndex == index + 1) {
                    url = url.substring(0, index);
                } else if (fontIndex > index) {
                    int paramIndex = url.indexOf("&tt_font=", index);
                    if (paramIndex > index) {
                        url = url.substring(0, paramIndex);
                    }
                }
            }
            if (url.startsWith("file:///android_asset/article/")) {
                int tokenIndex = url.indexOf("&token=");
                if (tokenIndex > 0) {
                    url = url.substring(0, tokenIndex);
                }
            }
        }
        return url;
    }

    public final void onTitleClicked() {
    }

    /**
     * Marks that the write button opened the drawer, logs the click and toggles the drawer when an
     * account manager is present. Nothing happens without a panel.
     */
    public final void onWriteCommentClicked() {
        if (hasDetailView(viewHolder)) {
            viewHolder.panel.writeClicked = true;
            reportSlideEventWithIds("write_button", groupId, adId);
            if (accountManagerRef != null) {
                toggleDrawer();
            }
        }
    }

    /**
     * Logs the click and toggles the comment drawer; an article with no comments also posts
     * ReloadRunnable after 200 ms.
     */
    public final void onViewCommentClicked() {
        reportSlideEventWithIds("comment_button", groupId, adId);
        toggleDrawer();
        if (article != null && article.commentCount == 0) {
            rootView.postDelayed(new ReloadRunnable(this), 200L);
        }
    }

    public final void onFavorClicked() {
        if (article != null) {
            toggleFavorite();
        }
        // The check reads the tool bar's favor button after toggleFavorite has run; the favorite
        // login prompt is shown only when that button is not selected and the prompt is due.
        if (appData.shouldShowFavorLogin() && !((NewDetailActivity) getActivity()).toolBar.favorButton.isSelected()) {
            showLoginDialog(context, 2);
        }
    }

    public final void onShareClicked() {
        // Merges location and item_id from buildLogExtraJson into the share extras, item_id as a
        // string through optString, then shows the direct share dialog or the share menu depending
        // on an AB switch.
        JSONObject logObject = buildLogExtraJsonObject();
        if (logObject == null) {
            logObject = new JSONObject();
        }
        JSONObject logEntry = buildLogExtraJson();
        try {
            logObject.put("location", logEntry.optString("location"));
            logObject.put("item_id", logEntry.optString("item_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareHelper.extraJson = logObject;
        if (appData.getAbSettings().isQQTopShare()) {
            showShare(true);
        } else {
            showShare(false);
        }
    }

    /**
     * Picture-group mode: bit 0x20000 of the group flags set together with article type 1.
     * isGalleryArticle tests the same bit with type 0, so at most one of the two is true.
     */
    final boolean isPicGroupMode() {
        return (articleFlags & 0x20000) > 0 && articleType == 1;
    }

    /** The title bar's media avatar: the author's page. */
    @Override
    public final void onAvatarClicked() {
        onAuthorClicked();
    }

    /**
     * Opens the author's page when loaded article info has a media account with a positive id;
     * before the info arrives nothing happens.
     */
    public final void onAuthorClicked() {
        ArticleInfo info = viewHolder.header.articleInfo;
        com.ss.android.article.base.feature.model.MediaAccount media;
        if (info != null) {
            media = info.mediaInfo;
        } else {
            media = null;
        }
        if (media != null && media.mediaId > 0L) {
            PgcActivity.start(getContext(), media.mediaId, article.itemId, "gallery_article_top_author");
        }
    }

    /**
     * Handles the comment footer's load-more. The first call for a group fetches the first page of
     * list 0 through the loader, plus list 1 via loadCommentPage, or shows the no-network view.
     * Once loaded, the first expansion shows the cached list and logs enter_comment once; later
     * calls fetch the next page through CommentFetchTask, whose replies reach handleMsg as 1003 or
     * 1004. Nothing starts while list 0 is already loading.
     */
    final void loadMoreComments() {
        PictureGroupHolder holder = viewHolder;
        if (holder != null) {
            Article article = this.article;
            if (article == null) {
                holder.statHelper.hide();
            } else {
                // The previous expansion state decides whether this call only reveals the cached
                // list; the holder counts as expanded from here on.
                boolean expanded = holder.commentExpanded;
                holder.commentExpanded = true;
                CommentSlots commentData = getCommentData(article.groupId, holder);
                if (!commentData.loading[0]) {
                    CommentList tab = commentData.lists[0];
                    if (!tab.loaded) {
                        if (NetworkHelper.isNetworkAvailable(context)) {
                            CommentRequest query = new CommentRequest(commentData.lists[0].nextRequestId(), article, 0, 0, 0L);
                            detailLoader.loadAction(query.getKey(), query);
                            commentData.loading[0] = true;
                            holder.statHelper.showLoading();
                            loadCommentPage(0L);
                        } else {
                            showNoNetworkView();
                        }
                    } else if (article.groupId != commentData.groupId) {
                        holder.statHelper.hide();
                    } else if (!expanded && holder.detailHelper.isEmpty()) {
                        showCommentList(holder, commentData);
                        if (!holder.enterCommentReported) {
                            holder.enterCommentReported = true;
                            reportEvent("enter_comment", article, adId);
                        }
                    } else if (tab.isFinished()) {
                        holder.statHelper.hide();
                    } else if (commentData.loading[0]) {
                        holder.statHelper.showLoading();
                    } else if (!NetworkHelper.isNetworkAvailable(context)) {
                        showNoNetworkView();
                    } else {
                        EventLogger.onEvent(getContext(), "detail", "comment_loadmore");
                        commentData.loading[0] = true;
                        holder.statHelper.showLoading();
                        // The next page starts at the number of comments received so far; for
                        // example after two replies of 20 comments each the offset is 40.
                        int offset = tab.pageCount;
                        CommentRequest query = new CommentRequest(tab.nextRequestId(), article, 0, offset, 0L);
                        new CommentFetchTask(context, uiHandler, query).start();
                        if (!holder.finishCommentReported) {
                            holder.finishCommentReported = true;
                            reportEvent("finish_comment", article, adId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Page record of the current URL, created on demand with the next index; null when no URL is
     * loaded.
     */
    final PageRecord getCurrentPageRecord() {
        String url = getCurrentUrl();
        PageRecord record;
        if (url == null) {
            record = null;
        } else {
            record = pageRecordsMap.get(url);
            if (record == null) {
                record = new PageRecord((byte) 0);
                record.url = url;
                record.index = pageRecordsMap.size();
                pageRecordsMap.put(url, record);
            }
        }
        return record;
    }

    public final boolean isSwipeDisabled() {
        return disableSwipe;
    }

    /**
     * Returns the comment slots of groupId from the LRU cache. On a miss it reuses the holder's
     * slots when they belong to the same group, else creates new ones, and caches the result. The
     * holder is always rebound to the returned slots, so holder.presenter is the set that later
     * replies update. holder must not be null.
     */
    final CommentSlots getCommentData(long groupId, PictureGroupHolder holder) {
        CommentSlots commentData = commentListCache.get(groupId);
        if (commentData == null) {
            commentData = holder.presenter;
            if (commentData == null || groupId != commentData.groupId) {
                commentData = new CommentSlots(groupId);
            }
            commentListCache.put(groupId, commentData);
        }
        if (holder.presenter != commentData) {
            holder.presenter = commentData;
        }
        return commentData;
    }

    @Override
    public final com.ss.android.newmedia.web.HtmlResponse interceptRequest(String url) {
        com.ss.android.newmedia.web.HtmlResponse result = this.shareInfo;
        if (url != null && result != null && result.originUrl != null) {
            if (!UrlOpener.isSameUrl(url, result.originUrl)) {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    public final void onFavorButtonEvent() {
        Article article = this.article;
        if (article != null) {
            reportSlideEventWithIds(article.userRepin ? "unfavorite_button" : "favorite_button", groupId, adId);
        }
    }

    /**
     * Reacts to the picture-group page changing state. States 0 and 1 show the activity bars only
     * while the panel is visible, not hidden and not hiding; state 2 hides the tool bar, titles
     * the page from the embedded ad and sends its show event once; state 3 shows the tool bar with
     * the related title and the panel. While the activity is alive a TitleBarAdEvent is posted,
     * and state 3 also offers the swipe guide and lifts the swipe limit.
     */
    public final void onGalleryStateChanged(int state) {
        if (ensureGalleryController(viewHolder)) {
            PictureGroupPanel controller = viewHolder.panel;
            // onRelatedPage makes buildLogExtraJson report the location related.
            controller.onRelatedPage = state == 3;
            if (!controller.activityHolder.isActivityFinishing()) {
                switch (state) {
                    case 0:
                    case 1:
                        if (controller.visible && !controller.hidden && !controller.animatingHide) {
                            ((NewDetailActivity) controller.activityHolder.getActivity()).setTitleBarVisible(true);
                            ((NewDetailActivity) controller.activityHolder.getActivity()).setToolBarVisible(true);
                        } else {
                            ((NewDetailActivity) controller.activityHolder.getActivity()).setTitleBarVisible(false);
                            ((NewDetailActivity) controller.activityHolder.getActivity()).setToolBarVisible(false);
                        }
                        controller.dispatchHide();
                        break;
                    case 2: {
                        ((NewDetailActivity) controller.activityHolder.getActivity()).setToolBarVisible(false);
                        if (controller.articleInfo != null && controller.articleInfo.embeddedAd != null
                                && !android.support.a.a.AppHelpers.isEmpty(controller.articleInfo.embeddedAd.title)) {
                            ((NewDetailActivity) controller.activityHolder.getActivity()).setPictureTitle(controller.articleInfo.embeddedAd.title);
                        } else {
                            ((NewDetailActivity) controller.activityHolder.getActivity())
                                    .setPictureTitle(controller.activityHolder.getString(R.string.aw));
                        }
                        PicGroupDetailFragment fragment = controller.activityHolder;
                        EmbeddedAd ad = fragment.viewHolder.header.articleInfo.embeddedAd;
                        // embeddedAdShown makes the track URLs and the show event fire only once.
                        // This state expects article info to be loaded already.
                        if (ad != null && !fragment.embeddedAdShown) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("log_extra", ad.logExtra);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (ad.trackUrls != null && !ad.trackUrls.isEmpty()) {
                                UrlOpener.sendTrackUrls(ad.trackUrls, fragment.getContext());
                            }
                            EventLogger.onEvent(fragment.getContext(), "embeded_ad", "show", ad.id, 0L, object);
                            fragment.embeddedAdShown = true;
                        }
                        controller.dispatchHide();
                        break;
                    }
                    case 3:
                        ((NewDetailActivity) controller.activityHolder.getActivity()).setToolBarVisible(true);
                        ((NewDetailActivity) controller.activityHolder.getActivity())
                                .setPictureTitle(controller.activityHolder.getString(R.string.m2));
                        controller.dispatchShow();
                        break;
                    default:
                        break;
                }
                MessageBus.post(new TitleBarAdEvent());
            }
            if (state == 3) {
                showSwipeGuide();
                swipeLimitPx = Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Records the gallery position reported by the page: the index, the highest index seen, which
     * drives read percent and slide_over, and the image count. limitDp is converted from dp to px,
     * so 48 dp at density 3 gives 144 px, and 0 or less removes the limit. Reaching the last image
     * before the slides were appended offers the swipe guide.
     */
    public final void onGalleryScrolled(int count, int index, int limitDp) {
        if (hasDetailView(viewHolder)) {
            PictureGroupPanel controller = viewHolder.panel;
            controller.index = index;
            controller.maxViewedIndex = controller.maxViewedIndex > index ? controller.maxViewedIndex : index;
            controller.imageCount = count;
            slideFlag = false;
            if (limitDp > 0) {
                swipeLimitPx = (int) TypedValue.applyDimension(1, limitDp, context.getResources().getDisplayMetrics());
            } else {
                swipeLimitPx = Integer.MAX_VALUE;
            }
            if (index == count - 1 && !hasAppendedRecomAdAndRelatedGallery) {
                showSwipeGuide();
            }
        }
    }

    /**
     * Web load errors go to the holder's page-state helper unless the activity is finishing.
     */
    @Override
    public final void onError(int errorCode, String description) {
        if (LogUtil.debug()) {
            LogUtil.v(logTag, "onReceivedError " + errorCode + " " + description);
        }
        if (!isActivityFinishing()) {
            PictureGroupHolder holder = viewHolder;
            if (holder != null) {
                holder.pageState.onReceivedError(errorCode);
            }
        }
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }

    /** Like onShowCustomView, the picture page shows no custom (fullscreen) web views. */
    @Override
    public final void onHideCustomView() {
    }

    /** The page title comes from the article, not from the web page. */
    @Override
    public final void onReceivedTitle(WebView view, String title) {
    }

    /**
     * Reached from the custom-scheme domReady URL and from the JS bridge. Sends the article type
     * and log extra to the page-state helper for web articles, then tries to append the
     * recommended slides.
     */
    public final void onDomReady(WebView view) {
        if (LogUtil.debug()) {
            LogUtil.d(logTag, "onDomReady");
        }
        if (!isActivityFinishing() && view != null && article != null && viewHolder != null) {
            JSONObject object = null;
            try {
                object = new JSONObject();
                object.put("article_type", article.articleType);
                if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                    object.put("log_extra", logExtra);
                }
            } catch (JSONException e) {
            }
            if (viewHolder != null && article.isWebArticle()) {
                viewHolder.pageState.onDomReady(view, article, adId, object);
            }
            appendRecommendSlides(viewHolder);
        }
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
    }

    /**
     * Resets per-load state: slides may be appended again and the page is not loaded yet. A TRUE
     * c6 tag marks the load as not the first one. For local asset pages the URL itself is passed
     * as origin, for other pages the article URL.
     */
    @Override
    public final void onPageStarted(WebView view, String url) {
        boolean firstLoad = true;
        if (LogUtil.debug()) {
            LogUtil.v(logTag, "onPageStarted " + url + " " + view.getOriginalUrl());
        }
        PictureGroupHolder holder = viewHolder;
        hasAppendedRecomAdAndRelatedGallery = false;
        if (holder != null) {
            holder.pageLoaded = false;
        }
        if (holder != null && article != null) {
            if (holder.titleBar.getTag(R.id.c6) == Boolean.TRUE) {
                firstLoad = false;
            }
            if (url.startsWith("file:///android_asset/article/")) {
                holder.pageState.onPageStarted(view, url, firstLoad, url);
            } else {
                holder.pageState.onPageStarted(view, url, firstLoad, article.articleUrl);
            }
        }
    }

    /**
     * Adds a newly published comment to both comment lists of the current group. The comment must
     * match the article by group and item id, or else by item key, and must have non-empty
     * content. Each list's totalCount rises only when known (not negative), the article count
     * rises by one, and the visible list and tool bar refresh only while the holder shows this
     * group's slots.
     */
    public final void onCommentPublished(Comment item) {
        if (!isActivityFinishing()) {
            PictureGroupHolder holder = viewHolder;
            if (holder != null) {
                Article article = this.article;
                if (article != null && item != null) {
                    boolean sameItem;
                    if (article.groupId == item.groupId && article.itemId == item.itemId) {
                        sameItem = true;
                    } else {
                        sameItem = false;
                    }
                    if ((!sameItem ? article.getItemKey().equals(item.itemKey) : sameItem) && !android.support.a.a.AppHelpers.isEmpty(item.content)) {
                        CommentSlots commentData = getCommentData(groupId, viewHolder);
                        CommentList firstTab = commentData.lists[0];
                        // New comments are put at index 0, so the newest one is listed first.
                        firstTab.items.add(0, FeedCell.fromComment(item));
                        if (firstTab.totalCount >= 0) {
                            firstTab.totalCount++;
                        }
                        CommentList secondTab = commentData.lists[1];
                        secondTab.items.add(0, FeedCell.fromComment(item));
                        if (secondTab.totalCount >= 0) {
                            secondTab.totalCount++;
                        }
                        article.commentCount++;
                        if (holder.presenter == commentData) {
                            holder.header.setCommentHintVisible(false);
                            holder.detailHelper.setItems(firstTab.items);
                            holder.detailHelper.notifyDataSetChanged();
                            updateToolBar(article);
                        }
                        if (isGalleryArticle() && isDetailViewAttached(viewHolder)) {
                            if (!isActivityFinishing()) {
                                ((NewDetailActivity) getActivity()).setCommentCount(article.commentCount);
                            }
                        } else if (isPicGroupMode() && ensureGalleryController(viewHolder) && !isActivityFinishing()) {
                            ((NewDetailActivity) getActivity()).setCommentCount(article.commentCount);
                        }
                        // A reply started from the web page, with a positive position, is reported
                        // back to the page through the JS bridge.
                        if (commentSourcePosition > 0 && jsBridge != null) {
                            jsBridge.onCommentPosted(commentSourcePosition, item.id);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActionResult(CommentRequest query, boolean success) {
        // Applies a finished comment request. Replies are dropped when the activity is finishing
        // or when the query's groupType no longer equals its list's counter, which discards
        // answers to older requests. Only list 0 outside the gallery display types drives the
        // visible list (showInList); other lists are still merged so they are ready later.
        if (!isActivityFinishing() && query != null && query.article != null && query.groupType == viewHolder.presenter.lists[query.tabIndex].counter) {
            int showInList;
            if (query.tabIndex == 0 && !isGalleryDisplayType()) {
                showInList = 1;
            } else {
                showInList = 0;
            }
            long groupId = query.article.groupId;
            long itemId = query.article.itemId;
            if (LogUtil.debug()) {
                LogUtil.d(logTag, "onCommentLoaded " + groupId + " " + query.tabIndex + " " + query.offset + " " + success);
            }
            PictureGroupHolder holder = viewHolder;
            // The loading flag is cleared first, so even a failed reply lets the footer start a
            // new request.
            holder.presenter.loading[query.tabIndex] = false;
            if (!success) {
                if (showInList != 0) {
                    // Error code 12 shows the no-network view; any other failure shows an error
                    // text in the footer.
                    if (query.errorCode == 12) {
                        showNoNetworkView();
                    } else {
                        holder.statHelper.showError(R.string.o0);
                    }
                }
            } else {
                CommentList tab = viewHolder.presenter.lists[query.tabIndex];
                // The first successful load stamps the list; loadArticle refetches list 0 once
                // this stamp is older than ten minutes.
                if (tab.timestamp <= 0L) {
                    tab.timestamp = System.currentTimeMillis();
                }
                tab.merge(query.result);
                updateCommentDividers(tab.items);
                // pageCount accumulates the comments received and becomes the offset of the next
                // load-more request.
                tab.pageCount += query.commentCount;
                if (tab.items.isEmpty()) {
                    tab.hasMore = false;
                }
                if (tab.items.size() == 0) {
                    if (showInList != 0) {
                        holder.statHelper.hide();
                        boolean banned = tab.banned || query.article.banComment;
                        holder.header.setCommentHintVisible(!banned);
                    }
                } else if (showInList != 0) {
                    // When the server reports no comments and the user has not expanded the list,
                    // the footer shows a different more text and the adapter is emptied.
                    if (tab.noComment && !holder.commentExpanded) {
                        holder.statHelper.setMoreText(R.string.id);
                        holder.statHelper.showMore();
                    } else {
                        holder.statHelper.setMoreText(R.string.oh);
                        if (tab.hasMore) {
                            holder.statHelper.showMore();
                        } else {
                            holder.statHelper.hide();
                        }
                    }
                }
                if (showInList != 0) {
                    int scrollToComment = 0;
                    if (tab.noComment && !holder.commentExpanded) {
                        holder.detailHelper.setItems((List) null);
                    } else {
                        holder.detailHelper.setItems(tab.items);
                        // A request with a pinned top comment scrolls the list to the first
                        // comment, just below the header views.
                        if (query.topCommentId > 0L) {
                            scrollToComment = 1;
                        }
                    }
                    holder.detailHelper.notifyDataSetChanged();
                    if (scrollToComment != 0) {
                        int headerViewsCount = holder.listView.getHeaderViewsCount();
                        try {
                            holder.listView.setSelection(headerViewsCount);
                        } catch (Exception e) {
                        }
                    }
                }
                // A known total never falls below the number of items held: a total of 3 with 5
                // merged items becomes 5. A changed total is written to the article and the
                // database, and the tool bar refreshes only when the reply belongs to the article
                // still shown.
                if (tab.totalCount >= 0) {
                    if (tab.totalCount < tab.items.size()) {
                        tab.totalCount = tab.items.size();
                    }
                    if (query.article.commentCount != tab.totalCount) {
                        query.article.commentCount = tab.totalCount;
                        ArticleDbHelper.getInstance(context).updateCommentCount(groupId, itemId, tab.totalCount);
                        PictureGroupHolder currentHolder = viewHolder;
                        Article article = this.article;
                        if (currentHolder != null && article != null && article == query.article) {
                            if (tab.banned) {
                                query.article.banComment = true;
                            }
                            if (showInList != 0) {
                                updateToolBar(article);
                            }
                        }
                    }
                }
                // The comment jump from the arguments runs once: the list moves to position 1, or
                // to the full header count when article.hasTcHead() is true, the adapter is
                // deactivated and the drawer opening is logged.
                if (showInList != 0 && isJumpComment) {
                    isJumpComment = false;
                    if (!android.support.a.a.AppHelpers.isEmpty(growthFrom)) {
                        EventLogger.onEvent(getContext(), "enter_comment", growthFrom);
                    }
                    int headerType = 4;
                    if (!isActivityFinishing()) {
                        PictureGroupHolder currentHolder = viewHolder;
                        if (currentHolder != null) {
                            int headerViewsCount = currentHolder.listView.getHeaderViewsCount();
                            Article article = this.article;
                            switch (article != null && article.hasTcHead() ? 2 : headerType) {
                                case 4:
                                    headerViewsCount = 1;
                                    break;
                                default:
                                    break;
                            }
                            try {
                                currentHolder.listView.setSelection(headerViewsCount);
                            } catch (Exception e) {
                            }
                            if (currentHolder.detailHelper.active) {
                                currentHolder.detailHelper.active = false;
                            }
                            reportDetailEvent("handle_open_drawer");
                        }
                    }
                }
                // The write-comment dialog requested by the arguments opens after the first
                // successful reply, whichever list that reply belongs to.
                if (showWriteCommentDialog) {
                    showWriteCommentDialog = false;
                    openWriteCommentDialog();
                }
            }
        }
    }

    /**
     * Logs enter_comment once per load, offers the comment login prompt when comments were not
     * entered before, and remembers the entry so onDestroy can clear appData.commentEntered.
     */
    final void reportEnterComment(PictureGroupHolder holder) {
        if (holder != null && holder.header != null && !holder.enterCommentReported) {
            Article article = this.article;
            if (article != null) {
                holder.enterCommentReported = true;
                reportEvent("enter_comment", article, adId);
                if (!appData.commentEntered) {
                    showLoginDialog(context, 1);
                }
                hasEnteredComment = true;
            }
        }
    }

    /**
     * Shows list 0 of commentData in the adapter and sets the footer. For an empty list the hint
     * is shown unless comments are banned by the list or the article; otherwise the more footer is
     * shown only when more pages exist. A running load then puts the footer into its loading
     * state.
     */
    final void showCommentList(PictureGroupHolder holder, CommentSlots commentData) {
        if (holder != null && commentData != null) {
            if (commentData.lists[0].items.isEmpty()) {
                holder.statHelper.hide();
                boolean banned = commentData.lists[0].banned;
                boolean banComment = !banned && article != null ? article.banComment : banned;
                holder.header.setCommentHintVisible(!banComment);
            } else {
                holder.statHelper.setMoreText(R.string.oh);
                if (commentData.lists[0].hasMore) {
                    holder.statHelper.showMore();
                } else {
                    holder.statHelper.hide();
                }
                holder.header.setCommentHintVisible(false);
            }
            if (commentData.loading[0]) {
                holder.statHelper.showLoading();
            }
            holder.detailHelper.setItems(commentData.lists[0].items);
            holder.detailHelper.notifyDataSetChanged();
        }
    }

    @Override
    public final void onArticleInfoLoaded(Article article, ArticleInfo info) {
        boolean embed = true;
        if (!isActivityFinishing() && article != null && article == this.article) {
            if (info == null) {
                long groupId = article.groupId;
                if (LogUtil.debug()) {
                    UIUtils.displayToast(context, R.drawable.jv, "load info failed: " + groupId);
                }
            } else {
                if (LogUtil.debug()) {
                    LogUtil.d(logTag, "onArticleInfoLoaded " + info.groupId);
                }
                articleInfoCache.put(info.groupId, info);
                articleInfoExtra = info.shareUrl;
                PictureGroupHolder holder = viewHolder;
                if (holder != null && !android.support.a.a.AppHelpers.isEmpty(articleInfoExtra)) {
                    holder.pageState.shareUrl = articleInfoExtra;
                }
                int changed;
                if (info.diggCount >= 0 && article.diggCount != info.diggCount) {
                    article.diggCount = info.diggCount;
                    changed = 1;
                } else {
                    info.diggCount = -1;
                    changed = 0;
                }
                if (info.buryCount >= 0 && article.buryCount != info.buryCount) {
                    article.buryCount = info.buryCount;
                    changed = 1;
                } else {
                    info.buryCount = -1;
                }
                // The like count only grows; a smaller server value is ignored.
                if (info.likeCount >= 0 && article.likeCount < info.likeCount) {
                    article.likeCount = info.likeCount;
                    changed = 1;
                } else {
                    info.likeCount = -1;
                }
                // A server digg or bury is applied only when the user has neither dug nor buried
                // locally; in every other case the info flags are cleared.
                if (info.userDigg) {
                    if (!article.userDigg && !article.userBury) {
                        article.userDigg = true;
                        changed = 1;
                    } else {
                        info.userDigg = false;
                    }
                    info.userBury = false;
                } else if (info.userBury) {
                    if (!article.userDigg && !article.userBury) {
                        article.userBury = true;
                        changed = 1;
                    } else {
                        info.userBury = false;
                    }
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.displayTitle) && !info.displayTitle.equals(article.displayTitle)) {
                    article.displayTitle = info.displayTitle;
                    changed = 1;
                } else {
                    info.displayTitle = null;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.sourceName) && !info.sourceName.equals(article.source)) {
                    article.source = info.sourceName;
                    changed = 1;
                } else {
                    info.sourceName = null;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.mediaName) && !info.mediaName.equals(article.mediaName)) {
                    article.mediaName = info.mediaName;
                    changed = 1;
                } else {
                    info.mediaName = null;
                }
                // A deleted article gets its comment count zeroed and is not written to the
                // database; further down it shows the deleted state and returns.
                if (info.deleted) {
                    article.deleted = true;
                    article.commentCount = 0;
                }
                if (info.banComment && !article.banComment) {
                    article.banComment = true;
                    changed = 1;
                }
                if (changed != 0 && !info.deleted) {
                    ArticleDbHelper.getInstance(context).updateArticleInfo(info);
                }
                if (this.article == article) {
                    updateToolBar(article);
                }
                if (holder != null && this.article == article) {
                    if (article.deleted) {
                        if (!isActivityFinishing()) {
                            ((NewDetailActivity) getActivity()).showDeleted(article);
                        }
                        return;
                    }
                    // Scripts are injected only after the page finished loading. A local asset
                    // page gets both context and script; a remote page gets only the script, and
                    // only when it is still the article's own URL with no back history. Other
                    // pages get nothing.
                    if ((!android.support.a.a.AppHelpers.isEmpty(info.context) || !android.support.a.a.AppHelpers.isEmpty(info.script)) && holder.pageLoaded) {
                        String url = normalizeUrl(holder.titleBar.getOriginalUrl());
                        boolean localPage;
                        if (url != null && url.startsWith("file:///android_asset/article/")) {
                            localPage = true;
                        } else {
                            localPage = false;
                        }
                        boolean originalPage = localPage || holder.titleBar.canGoBack() || !article.isWebArticle() || url == null
                                || !ArticleUrlMatcher.isSameUrl(url, article.articleUrl) ? localPage : embed;
                        if (localPage || originalPage) {
                            embedContextInfo(holder, info, localPage);
                        }
                    }
                    PictureGroupBar header = holder.header;
                    header.articleInfo = info;
                    if (info != null) {
                        // A valid image title bar ad makes the activity's title bar update through
                        // a TitleBarAdEvent.
                        if (info.imageTitlebarAd != null && info.imageTitlebarAd.isValid()) {
                            MessageBus.post(new TitleBarAdEvent((byte) 0));
                        }
                        // Debug info from the server adds a header bar whose title opens the
                        // linked article.
                        if (info.adminDebug != null) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.bottomMargin = (int) UIUtils.dip2Px(header.context, 8.0F);
                            header.infoLayout = new com.ss.android.article.base.feature.detail2.widget.cards.HeaderBar(header.context);
                            header.infoLayout.setLayoutParams(params);
                            header.container.addView(header.infoLayout);
                            header.infoLayout.setTitleText(info.adminDebug.title);
                            header.infoLayout.setTitleOnClickListener(new ArticleLinkClickListener(header, info));
                        }
                    }
                }
                if (isGalleryArticle() && isDetailViewAttached(viewHolder)) {
                    viewHolder.panel.layout.setBindArticleInfo(info);
                    viewHolder.panel.layout.setArticleDetail(detailModel);
                }
                if (viewHolder != null && viewHolder.panel != null) {
                    viewHolder.panel.articleInfo = info;
                }
                viewHolder.detailHelper.article = this.article;
                // When the DOM is already ready the slides can be appended now; otherwise
                // onDomReady does it.
                if (holder != null && holder.pageState != null && viewHolder.pageState.domReady) {
                    appendRecommendSlides(viewHolder);
                }
                if (holder != null && holder.header.infoLayout != null) {
                    AppData.isNightModeToggled();
                    holder.header.infoLayout.applyTheme();
                }
            }
        }
    }

    @Override
    public final void onDetailLoaded(Article article, ArticleExtraInfo detail) {
    }

    @Override
    public final void onDetailWithModel(Article article, com.ss.android.model.Article item, ArticleExtraInfo detail) {
    }

    @Override
    public final void setVideoFullscreen(IVideoFullscreen fullscreen) {
    }

    @Override
    public final void onHtmlFetched(String url, long groupId, com.ss.android.newmedia.web.HtmlResponse result) {
        if (!isActivityFinishing() && !isGalleryArticle() && !android.support.a.a.AppHelpers.isEmpty(url) && result != null) {
            PictureGroupHolder holder = viewHolder;
            if (holder != null) {
                Article article = this.article;
                if (article != null && article.groupId == groupId) {
                    this.shareInfo = result;
                    String loadUrl = null;
                    if (result.statusCode == 200 && result.targetUrl != null && !ArticleUrlMatcher.isSameUrl(result.targetUrl, url)
                            && ArticleUrlMatcher.isSameUrl(article.articleUrl, url)) {
                        loadUrl = result.targetUrl;
                    }
                    // Non-web articles load nothing here, and only non-ad pages tell the web view
                    // client the current URL.
                    if (pendingLoadState == 2) {
                        boolean keepOriginal;
                        if (article.isWebArticle()) {
                            String articleUrl = article.articleUrl;
                            keepOriginal = article.ignoreWebTransform;
                            if (loadUrl == null) {
                                loadUrl = articleUrl;
                            }
                        } else {
                            keepOriginal = false;
                            loadUrl = null;
                        }
                        if (!android.support.a.a.AppHelpers.isEmpty(loadUrl)) {
                            long adId = this.adId;
                            if (webViewClientRef != null && adId <= 0L) {
                                webViewClientRef.setCurrentUrl(loadUrl);
                            }
                            loadArticleUrl(holder, loadUrl, keepOriginal);
                        }
                        pendingLoadState = 0;
                        // In picture-group mode the activity bars get the comment count and favor
                        // state, and the media header is hidden.
                        if (isPicGroupMode() && ensureGalleryController(viewHolder)) {
                            if (!isActivityFinishing()) {
                                ((NewDetailActivity) getActivity()).setCommentCount(article.commentCount);
                                ((NewDetailActivity) getActivity()).setFavorSelected(article.userRepin);
                            }
                            if (!isActivityFinishing()) {
                                ((NewDetailActivity) getActivity()).setMediaInfoVisible(false);
                            }
                        }
                    } else {
                        pendingLoadState = 0;
                    }
                }
            }
        }
    }

    @Override
    public final void onDetailByIdLoaded(String key, Article article, ArticleExtraInfo detail) {
        if (!isActivityFinishing()) {
            bindDetail(detail);
        }
    }

    /**
     * Detail events need a positive group id; item id and aggr type go into the extra.
     */
    protected final void reportItemEvent(String label, ItemIdentity info) {
        if (info != null && info.groupId > 0L) {
            JSONObject object = new JSONObject();
            try {
                object.put("item_id", info.itemId);
                object.put("aggr_type", info.aggrType);
            } catch (JSONException e) {
            }
            EventLogger.onEvent(getContext(), "detail", label, info.groupId, 0L, object);
        }
    }

    /**
     * Starts a reply typed in the web page, only while active, when comments are allowed and the
     * account and presenter exist. The position is kept so onCommentPublished can report the new
     * comment back to the page.
     */
    public final void onReplyComment(String content, String extra, long commentId, int position) {
        if (isActive()) {
            PictureGroupHolder holder = viewHolder;
            Article article = this.article;
            if (holder != null && article != null && !article.banComment && accountManagerRef != null && actionPresenter != null) {
                commentSourcePosition = position;
                actionPresenter.showCommentHint(Comment.create(accountManagerRef, content, extra));
            }
        }
    }

    /**
     * Handles a web-view download. A non-ad page from a domain outside the safe list only logs a
     * browser download event and starts nothing. Otherwise the download starts with the URL, ad
     * id, referer and article ids; init_url is added when the referer differs from the article
     * URL, and in_white_list marks non-ad downloads. Failures are logged.
     */
    final void handleDownload(String url, String userAgent, String mimeType) {
        String refererUrl = null;
        if (viewHolder != null && viewHolder.titleBar != null) {
            refererUrl = viewHolder.titleBar.getUrl();
        }
        if (adId <= 0L && !android.support.a.a.AppHelpers.isEmpty(refererUrl) && !appData.isSafeDomain(refererUrl)) {
            JSONObject object = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("url", url);
                extJson.put("referer_url", refererUrl);
                object.put("label", "browser");
                object.put("ext_json", extJson);
            } catch (JSONException e) {
            }
            UrlOpener.onDownloadEvent(getContext(), object);
        } else {
            try {
                JSONObject object = new JSONObject();
                JSONObject extJson = new JSONObject();
                try {
                    extJson.put("url", url);
                    extJson.put("ad_id", adId);
                    if (!android.support.a.a.AppHelpers.isEmpty(refererUrl)) {
                        extJson.put("referer_url", refererUrl);
                    }
                    if (article != null) {
                        extJson.put("group_id", article.groupId);
                        extJson.put("item_id", article.itemId);
                        extJson.put("aggr_type", article.aggrType);
                        if (!android.support.a.a.AppHelpers.isEmpty(refererUrl) && !ArticleUrlMatcher.isSameUrl(refererUrl, article.articleUrl)) {
                            extJson.put("init_url", article.articleUrl);
                        }
                    }
                    if (adId <= 0L) {
                        extJson.put("in_white_list", 1);
                    }
                    object.put("label", "browser");
                    object.put("ext_json", extJson);
                } catch (JSONException e) {
                }
                UrlOpener.startDownload(context, appData, url, userAgent, mimeType, object, new long[1]);
            } catch (Exception e) {
                LogUtil.w(logTag, "handleDownload exception " + url + " : " + e);
            }
        }
    }

    /**
     * Fills download parameters by key: cid receives the ad id and log_extra the ad extra; other
     * keys are left out.
     */
    public final void fillDownloadParams(String key, HashMap<String, Object> map) {
        if ("cid".equals(key)) {
            map.put(key, adId);
        } else if ("log_extra".equals(key)) {
            map.put(key, logExtra);
        }
    }

    /**
     * Sets the event label and extra params on the share helper, then shares the article through
     * shareToPlatform with code 2; shareToMoments and shareToQQ do the same with codes 3 and 1.
     */
    public final void shareToWeixin(String label, JSONObject object) {
        shareHelper.eventLabel = label;
        shareHelper.setExtraParams(object);
        shareHelper.shareToPlatform(2, article);
    }

    public final void setSlideFlag(boolean slideFlag) {
        this.slideFlag = slideFlag;
    }

    public final boolean isCommentDigged(FeedCell cell) {
        return blockedItems.contains(cell);
    }

    public final boolean shouldInterceptArticle(Article article) {
        return false;
    }

    public final boolean shouldInterceptArticle(Article article, int position) {
        return false;
    }

    public final void onCommentListRefresh() {
    }

    /**
     * Updates the current tracker with the screen index reached. The empty URL makes
     * getGalleryTrackerKey use the current page and refresh its screen count. The index uses
     * integer division, so scrollY 2500 in a 1000 px view gives screen 2; a zero height skips the
     * update.
     */
    final void onWebScroll(int scrollY) {
        getGalleryTrackerKey("");
        ScreenTracker tracker = this.currentTracker;
        if (tracker != null) {
            int height = getContentViewHeight();
            if (height > 0) {
                tracker.onScroll(scrollY / height);
            }
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (!isActivityFinishing()) {
            if (LogUtil.debug()) {
                LogUtil.v(logTag, "onPageFinished " + url);
            }
            if (url != null && !url.equals("about:blank")) {
                PictureGroupHolder holder = viewHolder;
                if (holder != null) {
                    Article article = this.article;
                    if (article != null) {
                        int isArticlePage;
                        boolean isLocalPage;
                        if (url.startsWith("file:///android_asset/article/")) {
                            holder.pageLoaded = true;
                            isArticlePage = 1;
                            isLocalPage = true;
                        } else if (UrlUtils.isHttpUrl(url)) {
                            holder.pageLoaded = true;
                            if (article.isWebArticle()) {
                                String originalUrl = view.getOriginalUrl();
                                if (UrlOpener.isSameUrl(article.articleUrl, url)
                                        || UrlOpener.isSameUrl(article.articleUrl, originalUrl)
                                        || shareInfo != null && UrlOpener.isSameUrl(shareInfo.targetUrl, url)) {
                                    long currentTimeMillis = System.currentTimeMillis();
                                    article.webTypeLoadTime = currentTimeMillis;
                                    article.readTimestamp = currentTimeMillis;
                                    infoCache.updateReadTime(article);
                                    infoCache.updateReadTimestamp(article);
                                    isLocalPage = false;
                                    isArticlePage = 1;
                                } else {
                                    isArticlePage = 0;
                                    isLocalPage = false;
                                }
                            } else {
                                isArticlePage = 0;
                                isLocalPage = false;
                            }
                        } else {
                            isArticlePage = 0;
                            isLocalPage = false;
                        }
                        if (adId > 0L && view != null && appData != null) {
                            String adJs = com.ss.android.newmedia.webview.WebViewHelper.getAdJs(appData.adJsConfig, adId);
                            if (!android.support.a.a.AppHelpers.isEmpty(adJs)) {
                                JsHelper.loadJs(view, adJs);
                            }
                        }
                        appData.onDetailPageLoaded();
                        this.article.isWebArticle();
                        com.ss.android.newmedia.webview.WebViewHelper.onPageFinished(view);
                        holder.pageState.onPageFinished(view, url);
                        if (isLocalPage || isArticlePage != 0) {
                            ArticleInfo info = articleInfoCache.get(article.groupId);
                            long currentTimeMillis = System.currentTimeMillis();
                            // Cached info younger than ten minutes is injected at once; older or
                            // missing info is fetched and injected later by onArticleInfoLoaded.
                            if (info != null && currentTimeMillis - info.fetchTimeMillis < 600000L) {
                                embedContextInfo(holder, info, isLocalPage);
                            } else {
                                loadArticleInfo(article);
                            }
                        }
                        // When the page's tracker has no records yet, LoadRunnable runs after 1000
                        // ms.
                        if (!android.support.a.a.AppHelpers.isEmpty(getGalleryTrackerKey(url)) && currentTracker != null && currentTracker.getRecords().isEmpty()) {
                            uiHandler.postDelayed(new LoadRunnable(this), 1000L);
                        }
                        appendRecommendSlides(viewHolder);
                    }
                }
            }
        }
    }

    /**
     * Opens a reply to a tapped comment when it belongs to the article shown; a comment of another
     * group is forgotten instead.
     */
    public final void onCommentItemClicked(Comment item) {
        if (isViewValid() && item != null) {
            this.commentAction = item;
            if (viewHolder != null && article != null) {
                Comment current = this.commentAction;
                if (current != null && article.groupId == current.groupId) {
                    EventLogger.onEvent(getContext(), "comment", "click_comment");
                    EventLogger.onEvent(getContext(), "comment", "repost_menu");
                    if (actionPresenter != null) {
                        actionPresenter.dismissDialog();
                        actionPresenter.showCommentHint(current.toReplyItem(accountManagerRef));
                        commentSourcePosition = 0;
                    }
                } else {
                    this.commentAction = null;
                }
            }
        }
    }

    public final void markCommentDigged(FeedCell cell) {
        blockedItems.add(cell);
    }

    /**
     * Pushes the article's counts to the activity's bars: the favorite state only in display type
     * 0, the comment count and whether writing is allowed whenever the activity is alive. The
     * values come from the fragment's article; the parameter only has to be non-null.
     */
    final void updateToolBar(Article article) {
        if (article != null) {
            SpipeItem item = this.article;
            if (item != null) {
                switch (getDisplayType()) {
                    case 0:
                        if (!isActivityFinishing()) {
                            ((NewDetailActivity) getActivity()).setFavorSelected(item.userRepin);
                        }
                        break;
                    default:
                        break;
                }
                boolean commentEnabled = !item.banComment;
                if (!isActivityFinishing()) {
                    ((NewDetailActivity) getActivity()).setCommentCount(item.commentCount);
                    ((NewDetailActivity) getActivity()).setWriteCommentEnabled(commentEnabled);
                }
            }
        }
    }

    /**
     * Shows text in a preview dialog when the panel's fragment view is valid and the text is
     * non-empty.
     */
    public final void showTextDialog(String text) {
        if (hasDetailView(viewHolder)) {
            PictureGroupPanel controller = viewHolder.panel;
            if (controller.activityHolder != null && controller.activityHolder.isViewValid() && !android.support.a.a.AppHelpers.isEmpty(text)) {
                new com.ss.android.article.base.feature.detail.view.TextPreviewDialog(controller.activityHolder.getActivity(), text).show();
            }
        }
    }

    public final void shareToMoments(String label, JSONObject object) {
        shareHelper.eventLabel = label;
        shareHelper.setExtraParams(object);
        shareHelper.shareToPlatform(3, article);
    }

    /**
     * Makes sure the panel exists and its native picture layout is inflated, and returns whether
     * that layout is there. A ViewStub can inflate only once, so the layout is kept on the panel
     * and the stub is looked up only while the layout is missing. A new layout gets this fragment
     * as callback and the click label.
     */
    final boolean isDetailViewAttached(PictureGroupHolder holder) {
        boolean attached;
        if (holder == null) {
            attached = false;
        } else {
            if (holder.panel == null) {
                holder.panel = new PictureGroupPanel(this, resources, this.rootView, holder.swipeBackLayout, clickListener);
            }
            if (holder.panel.layout == null) {
                PictureGroupPanel controller = holder.panel;
                PictureGroupPanel target = holder.panel;
                View rootView = this.rootView;
                String label = getClickEnterFromLabel();
                if (target.layout == null) {
                    target.layout = (PictureDetailLayout) ((ViewStub) rootView.findViewById(R.id.z4))
                            .inflate();
                }
                PictureDetailLayout layout;
                if (target.layout == null) {
                    layout = null;
                } else {
                    target.layout.setCallback(this);
                    target.layout.setGoDetailLabel(label);
                    layout = target.layout;
                }
                controller.layout = layout;
            }
            attached = holder.panel.layout != null;
        }
        return attached;
    }

    @Override
    public final com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * Negative channels are ignored; others are shared with the detail_bottom_bar_out label.
     */
    public final void shareToChannel(int channel) {
        if (channel >= 0) {
            shareHelper.eventLabel = "detail_bottom_bar_out";
            shareHelper.shareToPlatform(channel, article);
        }
    }

    /**
     * Asks before unfollowing, and only for users the account follows; BlockUserCallback acts on
     * the confirmation.
     */
    public final void onCommentUserBlock(Comment item) {
        if (item != null && appData.followManager != null && appData.followManager.isFollowing(item.userId)) {
            com.ss.android.common.dialog.ActionDialogBuilder builder = com.ss.android.theme.NightModeHelper.createDialogBuilder(getContext());
            builder.setMessage(R.string.unfollow_confirm);
            builder.setPositiveButton(getString(R.string.nn), new BlockUserCallback(this, item));
            builder.setNegativeButton(getString(R.string.nl), null);
            builder.show();
        }
    }

    public final void reportDetailEvent(String label) {
        EventLogger.onEvent(getContext(), "detail", label);
    }

    public final void shareToQQ(String label, JSONObject object) {
        shareHelper.eventLabel = label;
        shareHelper.setExtraParams(object);
        shareHelper.shareToPlatform(1, article);
    }

    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        boolean handled;
        if (!android.support.a.a.AppHelpers.isEmpty(url) && !isActivityFinishing()) {
            if (LogUtil.debug()) {
                LogUtil.v(logTag, "check url: " + System.currentTimeMillis() + " " + url);
            }
            Uri uri = null;
            String scheme = null;
            try {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            } catch (Exception e) {
            }
            if (uri != null && scheme != null) {
                // Each host of the custom scheme is a page event; unknown hosts go to the JS
                // bridge when it allows the URI, and every URL of this scheme counts as handled.
                if (scheme.equals("bytedance")) {
                    Uri parsedUri = null;
                    try {
                        parsedUri = Uri.parse(url);
                    } catch (Exception e) {
                    }
                    if (parsedUri != null) {
                        String host = parsedUri.getHost();
                        Article article = this.article;
                        long adId = this.adId;
                        if ("domReady".equals(host)) {
                            onDomReady(view);
                        } else if ("origin_image".equals(host)) {
                            reportDetailEvent("enlarger_image");
                        } else if ("show_image".equals(host)) {
                            reportDetailEvent("show_one_image");
                        } else if ("video".equals(host)) {
                            String playUrl = parsedUri.getQueryParameter("play_url");
                            String json = parsedUri.getQueryParameter("json");
                            String pageUrl = view.getUrl();
                            long videoGroupId;
                            if (article != null) {
                                videoGroupId = article.groupId;
                            } else {
                                videoGroupId = groupId;
                            }
                            long videoItemId;
                            if (article != null) {
                                videoItemId = article.itemId;
                            } else {
                                videoItemId = this.itemId;
                            }
                            int videoAggrType;
                            if (article != null) {
                                videoAggrType = article.aggrType;
                            } else {
                                videoAggrType = aggrType;
                            }
                            Bundle bundle = null;
                            // Video launches carry ids only for a positive group id, falling back
                            // to the fragment's own ids when the article is missing.
                            if (videoGroupId > 0L) {
                                bundle = new Bundle();
                                bundle.putLong("group_id", videoGroupId);
                                bundle.putLong("item_id", videoItemId);
                                bundle.putInt("aggr_type", videoAggrType);
                            }
                            MediaHelper.startActivity((NewDetailActivity) getActivity(), playUrl,
                                    json, pageUrl, UrlOpener.getUserAgent(getContext(), view), bundle);
                            JSONObject object = new JSONObject();
                            try {
                                object.put("item_id", videoItemId);
                                object.put("aggr_type", videoAggrType);
                            } catch (JSONException e) {
                            }
                            EventLogger.onEvent(getContext(), "video", "play", videoGroupId, 0L, object);
                        } else if ("contentchanged".equals(host)) {
                            int height = view.getHeight();
                            int contentHeight = view.getContentHeight();
                            if (LogUtil.debug()) {
                                LogUtil.d(logTag,
                                        "content changed " + url + " " + height + " " + contentHeight);
                            }
                        } else if ("toggle_image".equals(host)) {
                            // Image mode steps up: 0 or below gains 1 silently, 1 becomes 2 and
                            // shows a dialog handled by ResetDialogListener, and 2 or more stays
                            // as it is.
                            int imageMode = appData.imageMode;
                            if (imageMode == 1) {
                                imageMode++;
                                appData.setImageMode(imageMode);
                                com.ss.android.common.dialog.ActionDialogBuilder builder = com.ss.android.theme.NightModeHelper.createDialogBuilder((NewDetailActivity) getActivity());
                                builder.setTitle(R.string.o2);
                                builder.setMessage(R.string.ee);
                                builder.setPositiveButton(getString(R.string.nn), new ResetDialogListener(this));
                                builder.setNegativeButton(((NewDetailActivity) getActivity())
                                        .getString(R.string.nl), null);
                                builder.show();
                            } else if (imageMode <= 0) {
                                imageMode++;
                                appData.setImageMode(imageMode);
                            }
                            reportDetailEvent("show_image");
                        } else if ("finish_content".equals(host)) {
                            reportDetailEvent("finish_content");
                            if (article != null) {
                                reportEvent("finish_content", article, adId);
                            }
                        } else if ("finish_comment".equals(host)) {
                            if (article != null) {
                                reportEvent("finish_comment", article, adId);
                            }
                        } else if ("read_content".equals(host)) {
                            if (article != null) {
                                reportEvent("read_content", article, adId);
                            }
                        } else if ("user_profile".equals(host)) {
                            try {
                                // Only positive user ids count; the action names which users list
                                // was clicked. A missing or malformed id throws and is logged.
                                if (Long.parseLong(parsedUri.getQueryParameter("user_id")) > 0L) {
                                    String action = parsedUri.getQueryParameter("action");
                                    if ("digg".equals(action)) {
                                        reportDetailEvent("click_digg_users");
                                    } else if ("bury".equals(action)) {
                                        reportDetailEvent("click_bury_users");
                                    } else if ("repin".equals(action)) {
                                        reportDetailEvent("click_favorite_users");
                                    }
                                    getActivity();
                                    AppData.onUserProfileClicked();
                                }
                            } catch (Exception e) {
                                LogUtil.w(logTag, "url user_profile exception: " + url + " " + e);
                            }
                        } else if ("click_source".equals(host)) {
                            reportDetailEvent("click_source");
                        } else if ("keywords".equals(host)) {
                            try {
                                String keyword = parsedUri.getQueryParameter("keyword");
                                String index = parsedUri.getQueryParameter("index");
                                if (!android.support.a.a.AppHelpers.isEmpty(keyword)) {
                                    reportDetailEvent("click_keyword_" + index);
                                    NewDetailActivity activity = (NewDetailActivity) getActivity();
                                    Intent intent = new Intent();
                                    intent.setClassName(activity,
                                            "com.ss.android.article.base.feature.search.SearchActivity");
                                    intent.putExtra("keyword", keyword);
                                    intent.putExtra("from", "content");
                                    SpipeItem item = this.article;
                                    long searchGroupId = 0L;
                                    long searchItemId = 0L;
                                    int searchAggrType = 0;
                                    if (item != null) {
                                        searchGroupId = item.groupId;
                                        searchItemId = item.itemId;
                                        searchAggrType = item.aggrType;
                                    }
                                    intent.putExtra("group_id", searchGroupId);
                                    intent.putExtra("item_id", searchItemId);
                                    intent.putExtra("aggr_type", searchAggrType);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                LogUtil.w(logTag, "url search excepton: " + url + " " + e);
                            }
                        } else if ("media_account".equals(host)) {
                            try {
                                Long mediaId = Long.parseLong(parsedUri.getQueryParameter("media_id"));
                                reportDetailEvent("click_pgc_profile");
                                String loc = parsedUri.getQueryParameter("loc");
                                // loc greater than 0 marks the bottom author link; an empty or
                                // zero loc marks the top one.
                                String source = (!android.support.a.a.AppHelpers.isEmpty(loc) ? Integer.parseInt(loc)
                                        : 0) > 0 ? "article_bottom_author" : "article_top_author";
                                PgcActivity.start(context, mediaId.longValue(), source);
                            } catch (Exception e) {
                                LogUtil.w(logTag,
                                        "url pgc's media_account excepton: " + url + " " + e);
                            }
                        } else if ("open_origin_url".equals(host)) {
                            try {
                                String originUrl = parsedUri.getQueryParameter("url");
                                if (UrlUtils.isHttpUrl(originUrl)) {
                                    // Only http or https origins are opened; other values are
                                    // ignored.
                                    openSourceUrl(view, originUrl);
                                }
                            } catch (Exception e) {
                                LogUtil.w(logTag, "open_origin_url exception: " + url + " " + e);
                            }
                        } else if ("article_impression".equals(host)) {
                            try {
                                long impressionGroupId = android.support.a.a.AppHelpers.parseLong(parsedUri.getQueryParameter("groupid"));
                                long impressionItemId = android.support.a.a.AppHelpers.parseLong(parsedUri.getQueryParameter("item_id"));
                                int impressionAggrType = android.support.a.a.AppHelpers.parseInt(parsedUri.getQueryParameter("aggr_type"), 0);
                                if (article != null && article.groupId > 0L && impressionGroupId > 0L) {
                                    AppData.recordArticleImpression(article.groupId, impressionGroupId, impressionItemId, impressionAggrType);
                                }
                            } catch (Exception e) {
                            }
                        } else if ("transcode_error".equals(host)) {
                            // A transcoding failure toasts and clears the page tags unless the
                            // article is deleted or already shown untransformed.
                            PictureGroupHolder holder = viewHolder;
                            if (holder != null && article != null && !article.deleted && !article.ignoreWebTransform) {
                                showToastMessage(R.drawable.jv, R.string.eg);
                                holder.titleBar.setTag(R.id.c9, null);
                                holder.titleBar.setTag(R.id.c6, null);
                                holder.titleBar.setTag(R.id.c8, null);
                            }
                        } else if (jsBridge != null && DetailJsBridge.isAllowedUri(parsedUri)) {
                            try {
                                jsBridge.handleUri(parsedUri);
                            } catch (Exception e) {
                                LogUtil.w(logTag, "TTAndroidObj handleUri exception: " + e);
                            }
                        }
                    }
                    handled = true;
                } else if (UrlUtils.isHttpUrl(url)) {
                    // A normal web link loads in the web view itself (false), after its tags are
                    // cleared and the URL is tracked.
                    view.setTag(R.id.c6, null);
                    view.setTag(R.id.c9, null);
                    view.setTag(R.id.c8, null);
                    onUrlLoaded(url);
                    PictureGroupHolder holder = viewHolder;
                    if (holder != null) {
                        holder.pageState.onLoadUrl(view, url);
                    }
                    handled = false;
                } else if (!scheme.equals("about") && !"about:blank".equals(url)) {
                    try {
                        // The app's local schemes are converted first. When AppData handles the
                        // URL the method returns at once; otherwise it is opened outside. Errors
                        // are ignored and the URL counts as handled.
                        if (scheme.equals("sslocal") || scheme.equals("localsdk")) {
                            url = com.ss.android.newmedia.browser.UrlHelper.tryConvertScheme(url);
                        }
                        if (appData.handleInternalUrl(url)) {
                            return true;
                        }
                        UrlOpener.openUrl(getContext(), url);
                    } catch (Exception e) {
                    }
                    handled = true;
                } else {
                    // about: URLs load normally after the c9 tag is cleared.
                    view.setTag(R.id.c9, null);
                    handled = false;
                }
            } else {
                handled = true;
            }
        } else {
            handled = true;
        }
        return handled;
    }

    /**
     * Creates the panel when missing and returns true for any non-null holder; the native layout
     * is not touched.
     */
    final boolean ensureGalleryController(PictureGroupHolder holder) {
        boolean created;
        if (holder == null) {
            created = false;
        } else {
            if (holder.panel == null) {
                holder.panel = new PictureGroupPanel(this, resources, rootView, holder.swipeBackLayout, clickListener);
            }
            created = true;
        }
        return created;
    }

    /**
     * Resource loads are passed to the page-state helper only on ad pages.
     */
    public final void onLoadResource(WebView view, String url) {
        if (!isActivityFinishing() && view != null) {
            PictureGroupHolder holder = viewHolder;
            if (holder != null && article != null && adId > 0L) {
                holder.pageState.onLoadResource(view, url);
            }
        }
    }

    public final void reportSlideEvent(String label) {
        EventLogger.onEvent(getContext(), "slide_detail", label);
    }

    /**
     * Returns the key groupId_url of the tracker for url, or for the current page when url is
     * empty, and makes that tracker current. A new tracker gets the next index, the id
     * groupId_index_url and an item_id and aggr_type extra, and is registered with the lifecycle
     * monitor. Returns null when there is no URL.
     */
    final String getGalleryTrackerKey(String url) {
        String key = null;
        String pageUrl;
        if (android.support.a.a.AppHelpers.isEmpty(url)) {
            pageUrl = getCurrentUrl();
        } else {
            pageUrl = normalizeUrl(url);
        }
        if (!android.support.a.a.AppHelpers.isEmpty(pageUrl)) {
            Article article = this.article;
            long groupId = 0L;
            if (article != null) {
                groupId = article.groupId;
            }
            String trackerKey = String.valueOf(groupId) + "_" + pageUrl;
            TrackerRecord record = itemsMap.get(trackerKey);
            ScreenTracker tracker;
            if (record == null) {
                TrackerRecord newRecord = new TrackerRecord();
                newRecord.index = itemsMap.size();
                String extra;
                if (article != null) {
                    JsonBuilder builder = new JsonBuilder();
                    builder.put("item_id", article.itemId);
                    builder.put("aggr_type", article.aggrType);
                    extra = builder.json.toString();
                } else {
                    extra = null;
                }
                tracker = new ScreenTracker(String.valueOf(groupId) + "_" + newRecord.index + "_" + pageUrl, extra);
                newRecord.tracker = tracker;
                registerLifeCycleMonitor(tracker);
                itemsMap.put(trackerKey, newRecord);
            } else {
                tracker = record.tracker;
            }
            if (tracker != null) {
                int screenHeight = getContentViewHeight();
                int contentHeight = getWebContentHeightPx();
                // The screen count is the content height over the view height rounded up: 4500 px
                // over 1600 px gives 2 plus 1, so 3.
                int screens = contentHeight / screenHeight;
                tracker.setScreenCount((contentHeight % screenHeight != 0 ? 1 : 0) + screens);
                currentTracker = tracker;
                key = trackerKey;
            }
        }
        return key;
    }

    @Override
    public final void onContentShown() {
        if (hasDetailView(viewHolder) && !viewHolder.panel.hidden && !isActivityFinishing()) {
            ((NewDetailActivity) getActivity()).setDetailPanelVisible(viewHolder.panel.visible);
            viewHolder.panel.visible = !viewHolder.panel.visible;
            reportDetailEvent(viewHolder.panel.visible ? "show_content" : "hide_content");
        }
    }

    public final SpipeItem getItem() {
        return article;
    }

    public final long getAdId() {
        return adId;
    }

    /**
     * Comment mode of the article; isGalleryDisplayType treats 1 and 2 as gallery types, and 0 is
     * used without an article.
     */
    public final int getDisplayType() {
        Article article = this.article;
        return article == null ? 0 : article.getCommentMode();
    }

    /**
     * Ignored while the panel hides. With panel.hidden set the back press only toggles the drawer;
     * otherwise a picture-group page is told to close through the JS bridge and the activity
     * finishes.
     */
    public final void handleBack() {
        if (viewHolder != null && !viewHolder.panel.animatingHide) {
            if (hasDetailView(viewHolder) && viewHolder.panel.hidden) {
                toggleDrawer();
            } else {
                if (isPicGroupMode() && jsBridge != null) {
                    jsBridge.sendEvent("close", null);
                }
                if (!isActivityFinishing()) {
                    ((NewDetailActivity) getActivity()).finish();
                }
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        boolean success = false;
        // The action presenter sees each message first; only messages it does not handle reach the
        // switch, and none are handled once the view is invalid.
        if (isViewValid() && (actionPresenter == null || !actionPresenter.handleMessage(msg))) {
            AppData.isNightModeToggled();
            switch (msg.what) {
                // Message 17 is the delayed fallback scheduled in onResume. If a web article's DOM
                // is still not ready, it is marked embedded, switched to native type 0 and loaded
                // as cached native detail behind the loading animation, and transcode_start is
                // logged. toggleDrawer cancels it, and clearPicStyle later undoes the switch.
                case 17:
                    if (viewHolder != null && !viewHolder.pageState.domReady && this.article != null && !this.article.isNoteArticle()) {
                        isEmbedded = true;
                        this.article.articleType = 0;
                        PictureGroupHolder holder = viewHolder;
                        if (holder != null) {
                            Article article = this.article;
                            if (isSingleItemView || article != null) {
                                holder.loadingView.setVisibility(View.VISIBLE);
                                holder.loadingView.startAnimation();
                                String itemKey;
                                Article target;
                                if (article != null) {
                                    itemKey = article.getItemKey();
                                    target = article;
                                } else {
                                    itemKey = Article.buildItemKey(groupId, this.itemId);
                                    target = new Article(groupId, this.itemId, aggrType);
                                }
                                detailLoader.loadDetailCached(itemKey, article, target);
                            }
                        }
                        JSONObject object = new JSONObject();
                        try {
                            object.put("item_id", this.article.itemId);
                            object.put("aggr_type", this.article.aggrType);
                        } catch (Exception e) {
                        }
                        EventLogger.onEvent(context, "detail", "transcode_start", this.article.groupId, 0L, object);
                    }
                    return;
                case 1003:
                    // 1003 and 1004 are comment-load replies carrying success or failure. Only
                    // these reach onCommentLoaded, and only when msg.obj is a CommentRequest.
                    success = true;
                    break;
                case 1004:
                    break;
                case 10001:
                    showToastMessage(R.drawable.kw, R.string.rn);
                    return;
                case 10002:
                    showToastMessage(R.drawable.jv, R.string.rk);
                    return;
                // Message 10011 is posted 120 s after onPause. If the fragment is still inactive,
                // the web view stops loading from the network; onResume removes the message and
                // lifts the block.
                case 10011:
                    if (!isActive() && viewHolder != null) {
                        try {
                            viewHolder.titleBar.getSettings().setBlockNetworkLoads(true);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
            // Only replies carrying a CommentRequest are applied.
            if (msg.obj instanceof CommentRequest) {
                onActionResult((CommentRequest) msg.obj, success);
            }
        }
    }

    /**
     * Read percent of the current page. Gallery articles use the native layout's ratio;
     * picture-group pages use the highest image viewed, so index 4 of 10 images gives 50. When the
     * first recorded page is a local asset page or the article URL, the visible height plus the
     * current record's maxScrollHeight over the content height is used, so 1600 + 2400 over 8000
     * gives 50. Other pages give 0.
     */
    public final int getReadPercent() {
        int pct = 0;
        PageRecord firstPage = null;
        for (PageRecord record : pageRecordsMap.values()) {
            if (record.index != 0) {
                record = firstPage;
            }
            firstPage = record;
        }
        if (isGalleryArticle() && hasDetailView(viewHolder) && viewHolder.panel.layout != null
                && viewHolder.panel.layout.pageCount > 0) {
            pct = (int) (viewHolder.panel.layout.getReadPct() * 100.0F);
        } else if (isPicGroupMode() && hasDetailView(viewHolder) && viewHolder.panel.imageCount > 0) {
            pct = (int) ((float) (viewHolder.panel.maxViewedIndex + 1) / viewHolder.panel.imageCount * 100.0F);
        } else if (firstPage != null && firstPage.url != null && article != null
                && (firstPage.url.startsWith("file:///android_asset/article/") || ArticleUrlMatcher.isSameUrl(firstPage.url, article.articleUrl))) {
            int viewHeight = getContentViewHeight();
            int contentHeight = getWebContentHeightPx();
            if (contentHeight != 0) {
                PageRecord current = getCurrentPageRecord();
                if (current != null) {
                    pct = Math.round(Math.max(0.0F, (float) (viewHeight + current.maxScrollHeight) / contentHeight) * 100.0F);
                }
            }
        } else {
            pct = 0;
        }
        return pct;
    }

    /**
     * Elapsed milliseconds since stayStartTime, or -1 when that start is negative.
     */
    public final long getStayTime() {
        return stayStartTime < 0L ? -1L : System.currentTimeMillis() - stayStartTime;
    }

    public final int getCommentMode() {
        return 0;
    }

    /**
     * Marks that the last page of the picture group was reached; onDestroy then counts one more
     * picture in slide_over.
     */
    @Override
    public final void onContentHidden() {
        if (hasDetailView(viewHolder)) {
            viewHolder.panel.lastPageViewed = true;
        }
    }

    /**
     * Opens the embedded ad from loaded article info and logs the click with the ad's id and log
     * extra.
     */
    public final void onEmbeddedAdClick() {
        if (viewHolder != null && viewHolder.header != null && viewHolder.header.articleInfo != null
                && viewHolder.header.articleInfo.embeddedAd != null) {
            EmbeddedAd ad = viewHolder.header.articleInfo.embeddedAd;
            com.ss.android.ad.action.AdActions.AdClickEvent eventModel = new com.ss.android.ad.action.AdActions.AdClickEvent(getContext(), "embeded_ad", "click", ad.id, ad.logExtra);
            com.ss.android.ad.action.AdActions.openAd(getContext(), ad.packageName, ad.openUrl, ad.webUrl, ad.webTitle, eventModel);
        }
    }

    /**
     * Logs load_finish for the embedded ad; it expects the holder, header and article info to
     * exist.
     */
    public final void onEmbeddedAdLoaded() {
        EmbeddedAd ad = viewHolder.header.articleInfo.embeddedAd;
        if (ad != null) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("log_extra", ad.logExtra);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventLogger.onEvent(getContext(), "embeded_ad", "load_finish", ad.id, 0L, extra);
        }
    }

    /**
     * A detached fragment, with no activity, counts as finishing, so callers skip UI work both
     * after detach and while the activity finishes.
     */
    public final boolean isActivityFinishing() {
        NewDetailActivity detailAct = (NewDetailActivity) getActivity();
        return detailAct == null || detailAct.isFinishing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (com.ss.android.account.auth.AuthHelper.handle(requestCode, resultCode, data)) {
            hasAccountResult = true;
        } else if (requestCode == 1003) {
            actionPresenter.tryShowDialog();
        } else if (!com.ss.android.account.auth.AuthHelper.handleActivityResult(requestCode, resultCode, data, loginCallback)
                && !com.ss.android.account.auth.AuthHelper.handleActivityResult(requestCode, resultCode, data, loginCallback, true)) {
            if (webChromeClientRef != null) {
                webChromeClientRef.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
            if (100 == requestCode && -1 == resultCode && data != null) {
                long commentId = data.getLongExtra("comment_id", 0L);
                if (viewHolder != null && viewHolder.presenter.removeFromSlots(commentId)) {
                    viewHolder.detailHelper.setItems(viewHolder.presenter.lists[0].items);
                    viewHolder.detailHelper.notifyDataSetChanged();
                    article.commentCount--;
                    updateToolBar(article);
                    showCommentList(viewHolder, viewHolder.presenter);
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept because findView, the panel, the swipe guide and the native layout
        // stub look views up from it.
        return rootView = (ViewGroup) inflater.inflate(R.layout.e3, container, false);
    }

    @Override
    public void onDestroy() {
        for (Map.Entry<String, TrackerRecord> entry : itemsMap.entrySet()) {
            TrackerRecord record = entry.getValue();
            if (record != null && record.index >= 0) {
                ScreenTracker tracker = record.tracker;
                if (tracker != null) {
                    com.ss.android.action.impression.ImpressionGroup group = tracker.impressionGroup;
                    if (group != null) {
                        com.ss.android.action.impression.ImpressionManager.getInstance().saveImpressions(group, tracker.key);
                    }
                }
            }
        }
        com.ss.android.common.event.EventBus.unregister(com.ss.android.newmedia.BaseAppData.addArticleCommentFromUpdateType, eventListener);
        appData.removeCurrentArticle(article);
        PictureGroupHolder holder = viewHolder;
        if (holder != null) {
            holder.detailHelper.onDestroy();
            if (article != null) {
                holder.pageState.reportAdWebStats((NewDetailActivity) getActivity(), adId, logExtra);
                holder.pageState.reportAdLoadStats((NewDetailActivity) getActivity(), adId, logExtra);
            }
            com.ss.android.common.app.WebViewLifecycle.destroy(holder.titleBar);
        }
        if (detailLoader != null) {
            detailLoader.onDestroy();
        }
        if (jsBridge != null) {
            jsBridge.onDestroy();
        }
        if (hasEnteredComment) {
            appData.commentEntered = false;
        }
        if (isGalleryArticle() && hasDetailView(viewHolder) && viewHolder.panel.layout != null) {
            PictureDetailLayout picture = viewHolder.panel.layout;
            if (picture.activity != null && picture.article != null) {
                JSONObject logObject = new JSONObject();
                try {
                    // The native gallery reports the current pager item plus one as pictures
                    // shown, out of its page count.
                    logObject.put("show_pic", picture.viewPager.getCurrentItem() + 1);
                    logObject.put("all_pic", picture.pageCount);
                } catch (JSONException e) {
                }
                EventLogger.onEvent(picture.activity, "slide_over", picture.goDetailLabel, picture.article.groupId, 0L, logObject);
            }
        }
        if (isPicGroupMode() && hasDetailView(viewHolder)) {
            if (hasDetailView(viewHolder)) {
                PictureGroupPanel controller = viewHolder.panel;
                String label = getClickEnterFromLabel();
                long groupId = this.groupId;
                JSONObject logObject = new JSONObject();
                try {
                    // Picture-group pages add one when the last page was reached: index 7 seen
                    // with the last page viewed gives 7 + 1 + 1 = 9 pictures, out of the image
                    // count.
                    int shown = controller.maxViewedIndex + 1;
                    logObject.put("show_pic", (controller.lastPageViewed ? 1 : 0) + shown);
                    logObject.put("all_pic", controller.imageCount);
                } catch (JSONException e) {
                }
                EventLogger.onEvent(controller.activityHolder.getActivity(), "slide_over", label, groupId, 0L, logObject);
            }
            PictureGroupPanel controller = viewHolder.panel;
            if (controller.actionHandle != null && !android.support.a.a.AppHelpers.isEmpty(controller.actionKey)) {
                com.ss.android.action.impression.ImpressionManager.getInstance().recordImpression(controller.actionHandle, controller.actionKey);
            }
        }
        uiHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PictureGroupHolder holder = viewHolder;
        Article article = this.article;
        if (holder != null && article != null && (holder.contentLoaded || isGalleryArticle()) && stayLogEntry != null && article.groupId == stayLogEntry.groupId) {
            reportStayTime();
        }
        stayStartTime = 0L;
        stayLogEntry = null;
        stayAdId = 0L;
        appData.setDetailActive(false);
        clearPicStyle();
        if (article != null) {
            PageRecord firstPage = null;
            for (PageRecord record : pageRecordsMap.values()) {
                if (record.index == 0) {
                    firstPage = record;
                }
                if (LogUtil.debug()) {
                    LogUtil.v(logTag, "== " + record.index + " " + record.url + " 0.0 0");
                }
            }
            int pageCount;
            int pct;
            if (isGalleryArticle() && hasDetailView(viewHolder) && viewHolder.panel.layout != null
                    && viewHolder.panel.layout.pageCount > 0) {
                pct = (int) (viewHolder.panel.layout.getReadPct() * 100.0F);
                pageCount = viewHolder.panel.layout.pageCount;
            } else if (isPicGroupMode() && hasDetailView(viewHolder) && viewHolder.panel.imageCount > 0) {
                pct = (int) ((float) (viewHolder.panel.maxViewedIndex + 1) / viewHolder.panel.imageCount * 100.0F);
                pageCount = viewHolder.panel.imageCount;
            } else if (firstPage != null && firstPage.url != null
                    && (firstPage.url.startsWith("file:///android_asset/article/") || ArticleUrlMatcher.isSameUrl(firstPage.url, article.articleUrl))) {
                pct = Math.round(0.0F);
                pageCount = 0;
            } else {
                pageCount = 0;
                pct = 0;
            }
            String label = getClickEnterFromLabel();
            if (AppData.inst().getAbSettings().isAppLogOld()) {
                try {
                    JSONObject logObject = new JSONObject();
                    logObject.put("pct", pct);
                    logObject.put("page_count", pageCount);
                    logObject.put("item_id", article.itemId);
                    logObject.put("aggr_type", article.aggrType);
                    getContext();
                    AppLog.onEvent("article", "read_pct", label, article.groupId, adId, logObject);
                } catch (JSONException e) {
                }
            }
            if (AppData.inst().getAbSettings().isAppLogNew()) {
                JSONObject logObject = new JSONObject();
                try {
                    logObject.put("percent", pct);
                    logObject.put("page_count", pageCount);
                    logObject.put("ad_id", adId);
                } catch (JSONException e) {
                }
                reportEventV3("read_pct", logObject, new ItemIdentity(article.groupId, article.itemId, article.aggrType));
            }
        }
        // Leaving a web article is reported only when the activity itself is finishing, not on an
        // ordinary pause.
        if (isActivityFinishing() && article != null && holder != null && article.isWebArticle()) {
            JSONObject extra = null;
            try {
                extra = new JSONObject();
                extra.put("article_type", article.articleType);
                if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                    extra.put("log_extra", logExtra);
                }
            } catch (JSONException e) {
            }
            holder.pageState.reportArticleLeave(holder.titleBar, article, adId, null, extra);
        }
        if (holder != null) {
            holder.detailHelper.onPause();
            WebViewStateHelper.onPause(holder.titleBar);
            com.ss.android.common.app.WebViewLifecycle.pause(context, holder.titleBar);
            if (!isActivityFinishing()) {
                uiHandler.sendEmptyMessageDelayed(10011, 120000L);
            }
            if (hasDetailView(holder)) {
                holder.panel.dispatchHide();
            }
        }
        super.onPause();
        if (jsBridge != null) {
            jsBridge.onPause();
        }
    }

    @Override
    public void onResume() {
        PictureGroupHolder holder = viewHolder;
        if (holder != null) {
            uiHandler.removeMessages(10011);
            holder.titleBar.getSettings().setBlockNetworkLoads(false);
        }
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
            if (delayWebViewAttach) {
                container.addView(viewHolder.titleBar);
            }
            if (stayTaskDone) {
                JSONObject object = new JSONObject();
                try {
                    object.put("item_id", itemId);
                    object.put("aggr_type", aggrType);
                } catch (Exception e) {
                }
                getContext();
                AppLog.onEvent("apn", "notice", null, groupId, 0L, object);
            }
            // transcodeDelay is in seconds and only values above 1 schedule message 17, so 3.5
            // becomes 3500 ms. Ads, note articles and non-web articles never schedule it.
            if (!appData.transcodeDisabled && this.adId <= 0L) {
                float transcodeDelay = appData.transcodeDelay;
                if (this.article != null && this.article.isWebArticle() && !this.article.isNoteArticle() && transcodeDelay > 1.0F) {
                    uiHandler.sendEmptyMessageDelayed(17, (long) (transcodeDelay * 1000.0F));
                }
            }
            loadArticle();
        }
        if (isActive()) {
            boolean nightMode = AppData.isNightModeToggled();
            if (nightMode != isNightMode) {
                if (noDataView != null) {
                    noDataView.refreshTheme();
                }
                isNightMode = nightMode;
                actionPresenter.refreshTheme();
                String script;
                if (nightMode) {
                    script = "javascript: TouTiao.setDayMode(0)";
                } else {
                    script = "javascript: TouTiao.setDayMode(1)";
                }
                PictureGroupHolder currentHolder = viewHolder;
                if (currentHolder != null) {
                    Article article = this.article;
                    // The page's day-mode script runs when the c9 tag is TRUE, when there is no
                    // article, for non-web articles and for untransformed web articles; a
                    // transcoded web article without that tag is only re-themed natively.
                    if (!(currentHolder.titleBar.getTag(R.id.c9) != Boolean.TRUE && article != null && article.isWebArticle())
                            || article != null && article.ignoreWebTransform) {
                        JsHelper.loadJs(currentHolder.titleBar, script);
                        LogUtil.d(logTag, script);
                    }
                    applyNightMode(currentHolder, nightMode);
                    updateRecommendVisibility();
                    currentHolder.detailHelper.notifyDataSetChanged();
                }
            }
        }
        userFontSize = appData.fontSize;
        if (detailLoader != null) {
            detailLoader.onResume();
        }
        if (holder != null) {
            if (holder.panel.hidden) {
                holder.detailHelper.onResume();
            }
            WebViewStateHelper.onResume(holder.titleBar);
        }
        Article article = this.article;
        long adId = this.adId;
        // Stay time restarts from now for loaded web content or a gallery article; otherwise any
        // earlier measurement is discarded.
        if (article != null && holder != null && (holder.contentLoaded || isGalleryArticle())) {
            stayStartTime = System.currentTimeMillis();
            stayLogEntry = new ItemIdentity(article.groupId, article.itemId, article.aggrType);
            stayAdId = adId;
        } else {
            stayStartTime = 0L;
            stayLogEntry = null;
            stayAdId = 0L;
        }
        if (article != null) {
            updateToolBar(article);
        }
        // After an account result user info is refreshed; otherwise a splash ad may show, as
        // requested for notification launches.
        if (hasAccountResult) {
            AccountDataManager.getInstance().refreshUserInfo(getActivity());
        } else {
            SplashAdActivity.showIfNeeded(getContext(), showSplashOnResume);
            showSplashOnResume = false;
        }
        hasAccountResult = false;
        if (jsBridge != null) {
            jsBridge.onResume();
        }
        // Picture-group pages show the web view and the panel again; gallery articles with a
        // native layout are skipped.
        if (holder != null && (!isGalleryArticle() || !isDetailViewAttached(holder)) && isPicGroupMode() && ensureGalleryController(holder)) {
            UIUtils.setViewVisibility(holder.titleBar, View.VISIBLE);
            holder.panel.dispatchShow();
        }
    }

    @Override
    public void onStop() {
        // Stops the comment adapter, pauses all loader work and stops the no-data overlay.
        super.onStop();
        if (viewHolder != null && viewHolder.detailHelper != null) {
            viewHolder.detailHelper.onStop();
        }
        if (detailLoader != null) {
            detailLoader.pauseAll();
        }
        if (noDataView != null) {
            noDataView.stop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appData = AppData.inst();
        com.ss.android.common.event.EventBus.register(com.ss.android.newmedia.BaseAppData.addArticleCommentFromUpdateType, eventListener);
        accountManager = new ActionRecorder(getContext());
        this.context = getContext();
        resources = this.context.getResources();
        accountManagerRef = AccountDataManager.getInstance();
        isNightMode = AppData.isNightModeToggled();
        isFirstResume = true;
        infoCache = ArticleDbHelper.getInstance(getContext());
        if (!readArguments()) {
            getActivity().finish();
        } else {
            actionPresenter = new DetailActionPresenter((NewDetailActivity) getActivity(),
                    ItemType.ARTICLE, uiHandler, accountManager, "detail");
            String from = enterFrom;
            long relatedGid = fromGid;
            if (from != null && from.equals("related") && relatedGid > 0L) {
                EventLogger.onEvent(getContext(), "slide_detail", "click_related", relatedGid, 0L);
            }
            // A native article (flags set, type 0) counts as already loaded, so bindDetail skips
            // its first-load layout step.
            if (articleFlags != 0 && articleType == 0) {
                hasLoadedArticle = true;
            }
            if (!noHwAcceleration) {
                noHwAcceleration = appData.isHwAccelerationDisabled();
            }
            Bundle arguments = getArguments();
            if (arguments != null && arguments.getBoolean("from_notification", false)) {
                showSplashOnResume = true;
            }
            screenHeight = resources.getDisplayMetrics().heightPixels;
            actionPresenter.initViews();
            createCount++;
            loadingHelper = TapFeedbackImageView.attach(rootView);
            Context context = this.context;
            Article article = this.article;
            if (article != null) {
                // Prefetches the first image available: the large image, then the middle image,
                // then the first of the image list.
                if (article.largeImage != null) {
                    android.support.a.a.AppHelpers.prefetchImage(article.largeImage, context);
                } else if (article.middleImage != null) {
                    android.support.a.a.AppHelpers.prefetchImage(article.middleImage, context);
                } else if (article.imageList != null && article.imageList.size() > 0) {
                    android.support.a.a.AppHelpers.prefetchImage(article.imageList.get(0), context);
                }
            }
            Context ctx = getContext();
            inflater = LayoutInflater.from(ctx);
            userFontSize = appData.fontSize;
            float density = ctx.getResources().getDisplayMetrics().density;
            // Both caches hold 8 entries keyed by group id.
            articleInfoCache = new InfoLRUCache<>(8, 8);
            commentListCache = new InfoLRUCache<>(8, 8);
            boolean largeImageMode = appData.largeImageMode;
            PictureGroupHolder holder = new PictureGroupHolder();
            delayWebViewAttach = appData.shouldDelayWebViewAttach();
            container = (FrameLayout) findView(R.id.fb);
            holder.titleBar = (ScrollNotifyWebView) findView(R.id.fd);
            if (isPicGroupMode()) {
                webViewClientRef = new com.ss.android.article.base.feature.detail.view.DetailWebViewClient(this);
                webChromeClientRef = new com.ss.android.article.base.feature.detail.view.DetailWebChromeClient(this);
                holder.titleBar.setWebViewClient(webViewClientRef);
                holder.titleBar.setWebChromeClient(webChromeClientRef);
                String defaultUserAgent = holder.titleBar.getSettings().getUserAgentString();
                if (!android.support.a.a.AppHelpers.isEmpty(defaultUserAgent)) {
                    AppLog.setUserAgent(defaultUserAgent);
                }
                userAgentDefault = appData.getDefaultUserAgent(getContext(), holder.titleBar);
                userAgent = UrlOpener.getUserAgent(getContext(), holder.titleBar);
                applyUserAgent(this.article, holder.titleBar);
                holder.titleBar.setDownloadListener(new DownloadStartListener(this));
                holder.titleBar.setOnScrollChangeListener(new PageProgressListener(this));
                boolean hardwareAccelerate = !noHwAcceleration;
                // Hardware acceleration needs API 16 or higher and must not be disabled by the
                // arguments or settings.
                boolean enableAcceleration = Build.VERSION.SDK_INT < 16 ? false : hardwareAccelerate;
                com.ss.android.newmedia.webview.WebViewHelper tweaker = com.ss.android.newmedia.webview.WebViewHelper.with(getContext());
                tweaker.hardwareAccelerated = enableAcceleration;
                tweaker.apply(holder.titleBar);
                if (jsBridge == null) {
                    jsBridge = new DetailJsBridge(com.ss.android.article.base.app.AppSettings2.getInstance(), getContext());
                    jsBridge.setFragment((Fragment) this);
                    jsBridge.setWebView(holder.titleBar);
                    jsBridge.setDomReadyListener(this);
                }
            }
            holder.listView = (ListView) findView(R.id.fg);
            holder.contentView = findView(R.id.z5);
            ListView listView = holder.listView;
            AppData.isNightModeToggled();
            listView.setBackgroundResource(R.color.e3);
            holder.swipeBackLayout = (SwipeBackLayout) findView(R.id.fe);
            holder.swipeBackLayout.setOnFinishListener(new SwipeFinishListener(this));
            holder.swipeBackLayout.setTransparencyEnabled(true);
            holder.swipeBackLayout.setSwipeBackDelegate(new PictureSwipeListener(this, holder));
            holder.swipeBackLayout.setDrawShadow(false);
            holder.swipeBackLayout.getChildAt(0).setOnTouchListener(new ConsumeTouchListener());
            ensureGalleryController(holder);
            holder.panel.initAnimations();
            holder.loadingView = (LoadingFlashView) findView(R.id.vh);
            holder.headerShadow = findView(R.id.ac);
            if (appData.isWebDebugEnabled()) {
                WebViewDebugHelper.enable();
            }
            holder.listView.setTag(holder);
            com.ss.android.common.app.WebViewLifecycle.configure(appData.webCacheMode, appData.webCacheSize, appData.webCachePath);
            View commentFooter = inflater.inflate(R.layout.fo, holder.listView, false);
            View footerItem = commentFooter.findViewById(R.id.rg);
            holder.statHelper = new CommentFooterHolder(footerItem);
            holder.statHelper.hide();
            holder.footerText = (TextView) commentFooter.findViewById(R.id.b0);
            // The footer holds the load-more and status row handled by CommentFooterHolder, which
            // starts hidden.
            holder.listView.addFooterView(commentFooter, null, false);
            ViewGroup headerItem = (ViewGroup) inflater.inflate(R.layout.aq, holder.listView, false);
            ViewGroup bottomItem = (ViewGroup) inflater.inflate(R.layout.dm, holder.listView, false);
            holder.header = new PictureGroupBar(getActivity(), headerItem, bottomItem);
            ActionClickListener titleClickListener = new ActionClickListener(this);
            holder.header.titleView.setOnClickListener(titleClickListener);
            // The two header views are added before setAdapter, as ListView requires on older
            // Android versions; onActionResult relies on this header count when jumping to the
            // comments.
            holder.listView.addHeaderView(headerItem, null, false);
            holder.listView.addHeaderView(bottomItem, null, false);
            if (holder.detailHelper != null) {
                holder.detailHelper.onPause();
                holder.detailHelper.onDestroy();
            }
            holder.detailHelper = new CommentListAdapter(this.context, this, loadingHelper);
            holder.detailHelper.article = this.article;
            holder.detailHelper.attachListView(holder.listView);
            holder.detailHelper.commentActionListener = this;
            holder.detailHelper.adId = adId;
            holder.listView.setAdapter(holder.detailHelper);
            holder.listView.setRecyclerListener(holder.detailHelper);
            holder.listView.setOnScrollListener(new PicGroupScrollListener(this));
            viewHolder = holder;
            // With a delayed attach the web view leaves its container now, and the first onResume
            // adds it back.
            if (delayWebViewAttach) {
                container.removeView(viewHolder.titleBar);
            }
            viewHolder.titleBar.setBackgroundColor(resources.getColor(R.color.id));
            // The loader receives the default agent and ad id, its retryCount is set to 2 and
            // configureLoader adds web settings for web articles.
            detailLoader = new DetailLoader(category, userAgentDefault, adId, this, 0);
            detailLoader.retryCount = 2;
            configureLoader(this.article);
            shareHelper = new ArticleShareHelper((NewDetailActivity) getActivity(), accountManager, actionPresenter, 200);
            shareHelper.jsBridge = jsBridge;
            shareHelper.showReport = true;
            shareHelper.shareListener = new ShareItemListener(this);
            shareHelper.extraJson = buildLogExtraJsonObject();
            shareHelper.categoryName = category;
            shareHelper.enterFrom = getEnterFromLabel();
        }
    }

    final boolean isGalleryDisplayType() {
        int displayType = getDisplayType();
        return displayType == 1 || displayType == 2;
    }

    @Override
    public final void onRetryLoad() {
        if (!NetworkHelper.isNetworkAvailable(context)) {
            showToastMessage(R.drawable.jv, R.string.jw);
        } else if (groupId > 0L) {
            Article target = new Article(groupId, itemId, aggrType);
            detailLoader.loadDetailCached(target.getItemKey(), null, target);
            if (isDetailViewAttached(viewHolder)) {
                viewHolder.panel.layout.setProgressVisible(true);
                viewHolder.panel.layout.setRetryVisible(false);
            }
        }
    }

    public final void onGalleryGuideRequested() {
        showSwipeGuide();
    }

    /**
     * Flips the user's favorite state locally, updates the bar for display type 0, toasts and
     * adjusts the repin count, never below 0. Favoring sends action 4, with the bound platforms
     * when sync is enabled and any are bound; unfavoring sends action 5 without platforms.
     * lastFavorTime records each change.
     */
    public final void toggleFavorite() {
        Article article = this.article;
        if (article != null) {
            long adId = this.adId;
            article.userRepin = !article.userRepin;
            if (getDisplayType() == 0 && !isActivityFinishing()) {
                ((NewDetailActivity) getActivity()).setFavorSelected(article.userRepin);
            }
            AppData.isNightModeToggled();
            int actionType;
            if (article.userRepin) {
                showToastMessage(R.drawable.kw, R.string.r8);
                article.repinCount++;
                actionType = 4;
                DetailHelper.favoriteChanged = true;
                reportItemEvent("favorite_success", article);
            } else {
                showToastMessage(R.drawable.kw, R.string.rp);
                article.repinCount--;
                if (article.repinCount < 0) {
                    article.repinCount = 0;
                }
                DetailHelper.favoriteChanged = false;
                actionType = 5;
            }
            appData.lastFavorTime = System.currentTimeMillis();
            List<com.ss.android.account.model.Platform> platforms = accountManagerRef.getPlatforms();
            if (article.userRepin) {
                if (appData.syncFavorEnabled && !platforms.isEmpty()) {
                    accountManager.sendItemAction(actionType, article, adId, platforms);
                } else {
                    accountManager.sendItemAction(actionType, article, adId);
                }
            } else {
                accountManager.sendItemAction(actionType, article, adId);
            }
        }
    }

    /**
     * Opens the comment editor through the action presenter unless comments are banned, in which
     * case the write button is disabled; the reply position is reset so no web page is notified.
     */
    public final void openWriteCommentDialog() {
        SpipeItem item = this.article;
        if (item != null) {
            if (item.banComment) {
                if (!isActivityFinishing()) {
                    ((NewDetailActivity) getActivity()).setWriteCommentEnabled(false);
                }
            } else if (actionPresenter != null) {
                actionPresenter.showShare("", 0L, true);
                commentSourcePosition = 0;
            }
        }
    }

    /**
     * Gallery articles tag the share as coming from the more menu before the direct share opens.
     */
    protected final void showShareOptions() {
        if (shareHelper != null) {
            if (isGalleryArticle()) {
                shareHelper.moreSource = "gallery_article_more";
            }
            showShare(true);
        }
    }

    /**
     * Prepares and starts the page for the current article, from the first onResume. A deleted
     * article only shows the deleted state. Otherwise per-load holder flags and the list are
     * reset, the header is bound and the comment jump from the arguments is applied once. The
     * labelled block starts the content load, article info and comments; theme and swipe-back
     * setup run after it even when the article turned out deleted.
     */
    final void loadArticle() {
        if (viewHolder != null) {
            Article article = this.article;
            if (article != null && article.deleted) {
                if (!isActivityFinishing()) {
                    ((NewDetailActivity) getActivity()).showDeleted(article);
                }
            } else {
                resetPicViews();
                PictureGroupHolder holder = viewHolder;
                holder.enterCommentReported = false;
                holder.finishCommentReported = false;
                holder.pageLoaded = false;
                holder.contentLoaded = false;
                holder.commentExpanded = false;
                holder.detailHelper.setItems((List) null);
                holder.detailHelper.notifyDataSetChanged();
                long adId = this.adId;
                long groupId = this.groupId;
                holder.header.bindArticle(article);
                if (article != null) {
                    groupId = article.groupId;
                }
                if (groupId > 0L) {
                    holder.detailHelper.listKey = String.valueOf(groupId);
                }
                if (article != null && article.groupId == commentGroupId && commentGroupId > 0L && !jumpCommentHandled) {
                    jumpCommentHandled = true;
                    holder.commentExpanded = true;
                }
                loadBlock:
                {
                    if (holder != null) {
                        String url = null;
                        int transcode = 0;
                        long itemId = 0L;
                        int aggrType = 0;
                        if (article != null) {
                            groupId = article.groupId;
                            itemId = article.itemId;
                            aggrType = article.aggrType;
                            if (article.deleted) {
                                if (!isActivityFinishing()) {
                                    ((NewDetailActivity) getActivity()).showDeleted(article);
                                }
                                break loadBlock;
                            }
                            if (article.isWebArticle()) {
                                url = article.articleUrl;
                                // A web article is transcoded unless it asks to be shown
                                // untransformed or is an ad; for such articles transcode_false is
                                // logged once per fragment.
                                transcode = !article.ignoreWebTransform && adId <= 0L ? 1 : 0;
                            }
                        }
                        if (!android.support.a.a.AppHelpers.isEmpty(url)) {
                            if (transcode != 0 && !hasTranscodeReported) {
                                hasTranscodeReported = true;
                                reportDetailEvent("transcode_false");
                            }
                            if (adId <= 0L) {
                                holder.loadingView.setVisibility(View.GONE);
                                updateRecommendVisibility();
                                if (isPicGroupMode()) {
                                    if (android.support.a.a.AppHelpers.isEmpty(url)) {
                                        url = "";
                                    } else {
                                        StringBuilder builder = new StringBuilder(url);
                                        if (url.indexOf(35) > 0) {
                                            builder.append("&");
                                        } else {
                                            builder.append("#");
                                        }
                                        builder.append("category_name=").append(getEnterFromLabel());
                                        builder.append("&group_id=").append(this.groupId);
                                        url = builder.toString();
                                    }
                                }
                                // The page itself loads in onHtmlFetched, which acts only while
                                // pendingLoadState is 2. Ad web articles are not requested here.
                                detailLoader.loadWithId(url, groupId);
                                pendingLoadState = 2;
                            }
                        } else {
                            // Articles without a URL bind the native detail the activity already
                            // holds.
                            bindDetail(((NewDetailActivity) getActivity()).getExtraInfo());
                        }
                        if (holder.contentLoaded) {
                            long currentTimeMillis = System.currentTimeMillis();
                            if (article != null && currentTimeMillis - article.readTimestamp < 60000L) {
                                updateReadTimestamp(article);
                            }
                            if (stayStartTime <= 0L) {
                                stayStartTime = currentTimeMillis;
                                stayLogEntry = new ItemIdentity(groupId, itemId, aggrType);
                                stayAdId = adId;
                            }
                        }
                        holder.header.bindArticle(article);
                        loadArticleInfo(article);
                        // Gallery display types have no comment list. List 0 is refetched when its
                        // timestamp is older than 600000 ms; a list never loaded has timestamp 0
                        // and is always fetched. The comment from the arguments is pinned only on
                        // the first request for its group.
                        if (article != null && !isGalleryDisplayType()) {
                            CommentSlots commentData = getCommentData(article.groupId, holder);
                            if ((System.currentTimeMillis() - commentData.lists[0].timestamp > 600000L ? 1 : 0) != 0) {
                                long stickCommentId = 0L;
                                if (article.groupId > 0L && article.groupId == commentGroupId && !commentItemIdUsed) {
                                    stickCommentId = commentItemId;
                                    commentItemIdUsed = true;
                                }
                                CommentRequest query = new CommentRequest(commentData.lists[0].nextRequestId(), article, 0, 0, stickCommentId);
                                detailLoader.loadAction(query.getKey(), query);
                                commentData.loading[0] = true;
                                loadCommentPage(stickCommentId);
                                if (holder != null && NetworkHelper.isNetworkAvailable(context) && holder.detailHelper.getCount() == 0) {
                                    holder.statHelper.showLoading();
                                }
                            }
                        }
                    }
                }
                applyNightMode(holder, AppData.isNightModeToggled());
                updateRecommendVisibility();
                // The swipe-back delegate receives the AB switch, and gallery articles with a
                // native layout also get a transparent swipe background.
                boolean swipeBackEnabled = appData.getAbSettings().isSwipeBackEnabled();
                if (!isActivityFinishing()) {
                    SwipeBackLayout swipeBackLayout = ((NewDetailActivity) getActivity()).swipeBackLayout;
                    swipeBackLayout.setSwipeBackDelegate(new SwipeBackListener(this, swipeBackEnabled));
                    swipeBackLayout.setEnabled(true);
                    if (swipeBackEnabled && isGalleryArticle() && isDetailViewAttached(viewHolder)) {
                        swipeBackLayout.setTransparencyEnabled(true);
                    }
                    swipeBackLayout.setOnFinishListener(new SwipeFinishListener(this));
                }
            }
        }
    }

    /** A comment of the list was picked in single mode: reply to it. */
    @Override
    public final void onActionAdded(Comment comment) {
        onCommentItemClicked(comment);
    }

    /** The list asks to delete the user's own comment: confirm first. */
    @Override
    public final void onActionRemoved(Comment comment) {
        com.ss.android.article.base.feature.update.comment.CommentDeleteHelper.showDeleteDialog(getContext(), new DeleteConfirmListener(this, comment));
    }

    /**
     * Gallery article: bit 0x20000 with article type 0, shown natively in the pager.
     */
    final boolean isGalleryArticle() {
        return (articleFlags & 0x20000) > 0 && articleType == 0;
    }

    public final void onBackClicked() {
        handleBack();
    }

    public final void onMoreClicked() {
        reportSlideEvent("preferences");
        showShareOptions();
    }

    @Override
    public final Article getArticle() {
        return article;
    }

    @Override
    public final long getGroupId() {
        return groupId;
    }

    @Override
    public final void finishDetail() {
        onBackClicked();
    }

    @Override
    public final void handleBackPressed() {
        handleBack();
    }

    @Override
    public final void showCommentPanel() {
        onViewCommentClicked();
    }

    @Override
    public final void writeComment() {
        onWriteCommentClicked();
    }

    @Override
    public final void showShareMenu() {
        onShareClicked();
    }

    @Override
    public final void showMoreMenu() {
        onMoreClicked();
    }

    public final void onInfoBackClicked() {
    }

    /**
     * Screen tracker of one page URL with its insertion index; onDestroy saves its impressions.
     */
    static final class TrackerRecord {
        int index;
        ScreenTracker tracker;
    }

    /**
     * Per-URL page state: the normalized URL, its insertion index and the largest scroll height
     * recorded for it, reset to 0 on each load of that URL.
     */
    static final class PageRecord {
        public String url;
        public int maxScrollHeight;
        public int index = 0;

        private PageRecord() {
        }

        /**
         * The byte parameter only selects this package-visible constructor.
         */
        PageRecord(byte unused) {
            this();
        }

        @Override
        public final String toString() {
            return "url = " + url + ", screencount = 0, precentage = 0.0, maxscrollheight = " + maxScrollHeight;
        }
    }

    /**
     * Footer row under the comment list: its action button loads more comments, and showing its
     * loading state hides the no-network overlay.
     */
    final class CommentFooterHolder extends com.ss.android.newmedia.browser.BaseViewHolder {
        private PicGroupDetailFragment fragment;

        public CommentFooterHolder(View view) {
            super(view);
            fragment = PicGroupDetailFragment.this;
        }

        @Override
        public final void onActionClick() {
            if (fragment.viewHolder != null) {
                // getCommentData first rebinds the holder to this group's slots, so
                // loadMoreComments reads the right lists.
                fragment.getCommentData(fragment.groupId, fragment.viewHolder);
                PicGroupDetailFragment target = fragment;
                PictureGroupHolder holder = fragment.viewHolder;
                target.loadMoreComments();
            }
        }

        @Override
        public final void showLoading() {
            super.showLoading();
            PicGroupDetailFragment target = fragment;
            if (target.noDataView != null) {
                target.noDataView.setVisibility(View.GONE);
            }
        }
    }
}
