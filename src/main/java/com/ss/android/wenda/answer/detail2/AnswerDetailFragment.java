package com.ss.android.wenda.answer.detail2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.webview.WebViewCompat;
import com.bytedance.common.webview.WebViewDebug;
import com.bytedance.common.webview.WebViewLifecycle;
import com.ss.android.account.AccountBindHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.account.model.Platform;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.comment.dialog.WriteCommentDialog;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.action.impression.ImpressionGroup;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.ImageProvider;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.PopupDialog;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.constants.FontConstants;
import com.ss.android.action.impression.ImpressionRecorder;
import com.ss.android.newmedia.activity.browser.JsBridge;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.detail.model.WendaNextPage;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail.presenter.CommentActionListener;
import com.ss.android.article.base.feature.detail.presenter.CommentFetchTask;
import com.ss.android.article.base.feature.detail.presenter.CommentList;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.CommentSlots;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.DetailWebChromeClient;
import com.ss.android.article.base.feature.detail.view.DetailWebViewClient;
import com.ss.android.article.base.feature.detail2.DetailPageView;
import com.ss.android.article.base.feature.detail2.DetailWebHandler;
import com.ss.android.article.base.feature.detail2.article.sections.ArticleDetailBlockManager;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.feature.detail2.event.PayCallbackEvent;
import com.ss.android.article.base.feature.detail2.event.ThumbPreviewStatusEvent;
import com.ss.android.article.base.feature.detail2.widget.WidgetEventListener;
import com.ss.android.article.base.feature.model.AppAd;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.ButtonOption;
import com.ss.android.article.base.ui.ButtonConfig;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.article.base.ui.ScrollNotifyWebView;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.base.helper.DetailHelper;
import com.bytedance.article.common.util.JsonBuilder;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.common.share.entry.EntryInfo;
import com.ss.android.article.common.share.handler.ShareTextHandler;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.common.app.WebViewTweaker;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.callback.CallbackListener;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.FullscreenVideoFrame;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.NetworkHelper;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.common.util.WebViewLoader;
import com.ss.android.common.JsonUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.image.loader.ImageListCallback;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemType;
import com.ss.android.model.SpipeItem;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.browser.WebPageCallback;
import com.ss.android.newmedia.web.HtmlResponse;
import com.ss.android.newmedia.platform.WeMediaPlatform;
import com.ss.android.newmedia.share.JsParamsHandler;
import com.ss.android.newmedia.share.WapStatHelper;
import com.ss.android.newmedia.share.WebJsBridge;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.webview.WebViewHelper;
import com.ss.android.theme.ThemeDialogHelper;
import com.ss.android.wenda.ui.NextAnswerClickListener;
import com.ss.android.wenda.ui.NextAnswerView;
import com.ss.android.wenda.ui.NextAnswerHintListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every cast of getActivity() in this class is to NewAnswerDetailActivity, so the fragment must be
 * hosted by that activity. The implemented interfaces make it the single callback target for the
 * WebView clients, the comment dialog, image loading, the detail and info loaders, the comment
 * adapter and the JS bridge parameter lookup.
 */
public class AnswerDetailFragment extends AbsFragment implements MessageHandler.HandlerCallback,
        WriteCommentDialog.OnCommentSentListener, ImageProvider.ImageLoadListener, CommentActionListener,
        DetailActionPresenter.ItemProvider, DetailLoader.DetailLoadListener, DetailPageView, DetailWebHandler,
        WidgetEventListener, ImageListCallback, WebPageCallback, WebJsBridge.ParamsProvider {
    public static final String TAG = AnswerDetailFragment.class.getSimpleName();
    /**
     * Search context read from gd_ext_json in parseArguments; sendV3Event adds source and query,
     * together with search_result_id, only when searchResultId is non-zero.
     */
    private String searchSource;
    private String searchQuery;
    private SwipeOverlayFrameLayout swipeFrame;
    private Resources resources;
    private ArticleDbHelper cacheManager;
    private ProgressBar loadingProgress;
    private TapFeedbackImageView emptyViewHelper;
    ActionRecorder actionManager;
    /**
     * The one view state for the page: scroll view, WebView, comment list, footer and info blocks.
     * It stays null until onViewCreated has built every part, and most methods return early while
     * it is null.
     */
    DetailViewState pageViews;
    private LayoutInflater layoutInflater;
    private DetailWebViewClient webViewClient;
    private DetailWebChromeClient webChromeClient;
    /**
     * Font size index copied from settings on create and on each resume; bindContent maps 1, 2 and
     * 3 to the s_, l_ and xl_ classes and any other value to m_.
     */
    private int fontSizeMode;
    /**
     * Info per group id; an entry counts as fresh for ten minutes (600000 ms) after the time
     * stored in infoFetchTimes, and loadArticleInfo and onPageFinished fetch again once it is
     * older.
     */
    private InfoLRUCache<Long, ArticleInfo> articleInfoCache;
    /** When each cached info arrived, by group id. */
    private final Map<Long, Long> infoFetchTimes = new HashMap<>();
    /**
     * Comment slots per group id, reused by getCommentState so that paged comment lists and their
     * loading flags survive rebinding the same answer.
     */
    private InfoLRUCache<Long, CommentSlots> commentStateCache;
    AnswerDetailLoader answerLoader;
    private boolean disableInfoLayer;
    private DetailJsBridge jsBridge;
    /**
     * Reset to 0 whenever the comment dialog is opened from this class; onCommentSent tells the JS
     * bridge about a new comment only when it is above 0.
     */
    int commentPosition;
    private String growthFrom;
    int[] scrollPadding;
    private FullscreenVideoFrame fullscreenFrame;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    DetailActionPresenter articlePresenter;
    boolean adLoaded;
    boolean commentDialogRequested;
    private String articleUrl;
    private View.OnClickListener nextClickListener;
    /**
     * Set once bindArticle finds a media user with both a screen name and an avatar URL;
     * togglePgcHeader does nothing until it is true.
     */
    boolean pgcShown;
    /**
     * Tracks whether togglePgcHeader last showed the title-bar media layout, so repeated scroll
     * calls only switch it on a real change.
     */
    boolean headerCollapsed;
    boolean userInteracted;
    boolean contentVisible;
    boolean jumpToComment;
    /**
     * Time at which the delayed back path in handleBackNavigation started blanking the page.
     */
    long backStartTime;
    NextAnswerView nextAnswerView;
    boolean nextAnswerShown;
    /** How far above the header's bottom the next-answer bar shows; 0 keeps it hidden. */
    int pendingOffset;
    /** The comment list scrolled past its headers. */
    boolean pendingRefresh;
    WendaNextPage wendaNextPage;
    private LinearLayout headerLayout;
    String downloadAppExtra;
    long groupId;
    ArticleExtraInfo detailModel;
    Article answerItem;
    AppSettings2 appConfig;
    ViewGroup rootView;
    ProgressBar topProgressBar;
    protected AccountDataManager accountManager;
    protected Context context;
    /**
     * No-network overlay over the comment footer, created on first need in showNoNetworkView and
     * hidden again when the footer shows its loading view.
     */
    LoadingOverlay noNetworkView;
    /**
     * The impression recorder for the URL now shown; bindImpressionRecorder replaces it whenever a
     * URL is bound.
     */
    ImpressionRecorder contentLoader;
    ArticleShareHelper shareHelper;
    /**
     * Identity of the item whose stay time is running; with stayStartTime and stayAdId it forms
     * the stay timer that reportStayTime reads and that onPause, onResume, bindContent and the
     * preview events reset.
     */
    private ItemIdentity stayPageItem;
    private boolean viewSingleId;
    long adId;
    private long itemId;
    private int aggrType;
    private long fromGid;
    private String category;
    private JSONObject logPb;
    /**
     * Cleared by onImagesReady before opening the image preview, so the onPause that follows keeps
     * the timer running; onResume sets it back, and preview status events do the timing in
     * between.
     */
    private boolean stayReportEnabled = true;
    /**
     * Start of the current stay period in milliseconds; 0 means no period is running, and
     * reportStayTime then sends nothing.
     */
    private long stayStartTime = 0L;
    private long stayAdId = 0L;
    private int createCount = 0;
    private long searchResultId = 0L;
    private boolean nightMode = false;
    private boolean firstResume = true;
    private boolean jumpComment = false;
    private boolean showCommentDialog = false;
    private int stayTt = 1;
    private String gdExtJson = null;
    private String apiParam = null;
    private String enterFrom = null;
    /**
     * Group id whose comments should open first, set in parseArguments when view_comments is
     * passed; the first onResume for that group reveals the comments once, guarded by
     * commentsScrolled.
     */
    private long pendingCommentGroupId = 0L;
    /**
     * Comment id to lead the first comment request for the pending group; commentItemUsed makes
     * bindArticle send it only once.
     */
    private long commentItemId = 0L;
    private boolean commentsScrolled = false;
    private boolean commentItemUsed = false;
    private boolean fromNotification = false;
    /**
     * From bundle_no_hw_acceleration or, when that is false, from the settings switch; when true
     * the WebView is set up without hardware acceleration.
     */
    private boolean noHwAcceleration = false;
    /**
     * Set when an account bind result arrives in onActivityResult; the next onResume shows the
     * duplicate-login alert instead of the splash check, then clears it.
     */
    private boolean returnFromLogin = false;
    private boolean showSplashAd = false;
    /**
     * The close buttons and the back gesture set these before closing; handleBackNavigation picks
     * the leave label from them in the order back gesture, close button, page close, then back
     * key.
     */
    private boolean pageCloseClicked = false;
    private boolean closeClicked = false;
    boolean backGestureClicked = false;
    private boolean fullscreenEnabled = true;
    private String articleSource = null;
    /**
     * Handler whose messages come back through handleMsg; onDestroy removes every pending callback
     * and message from it.
     */
    final MessageHandler weakHandler = new MessageHandler(this);
    private Map<String, String> leaveContext = new HashMap<>();
    /**
     * Set by onPageFinished for any page; the API 19 delayed back path is taken only while it is
     * still false.
     */
    boolean pageFinished = false;
    int answerIndex = 0;
    private DetailJsBridge.DomReadyListener domReadyListener = new AnswerDomReadyListener(this);
    private AuthHelper.AuthListener accountListener = new AuthResultListener(this);
    private CallbackListener commentAddedListener = new ActionEventCallback(this);
    private String userAgent = null;
    /**
     * True once bindContent has loaded the local page; onBackPressed uses it to rebind the answer
     * instead of walking history.
     */
    private boolean contentLoaded = false;
    /**
     * Set when the comment header first comes into view; onDestroy then clears the settings flag
     * commentTipShown.
     */
    private boolean commentBarShown = false;
    /**
     * Cleared when the title bar shows the search icon, which stops togglePgcHeader from showing
     * the media layout.
     */
    boolean pgcHeaderEnabled;
    /**
     * Runs 100 ms after handleBackNavigation blanks the page on the delayed path.
     */
    Runnable backRunnable;
    /**
     * Makes refreshCommentState send its comment-mode enter event at most once per fragment.
     */
    private boolean commentModeLogged;
    /**
     * Impression slots keyed by groupId + "_" + urlKey, created by bindImpressionRecorder;
     * onDestroy saves the impressions of every slot.
     */
    private final Map<String, LoaderSlot> pageCaches;
    /**
     * Reading statistics per stripped URL; index is the insertion order, so the first URL shown
     * gets 0, and reportReadStats and getReadPercent read that entry.
     */
    private final Map<String, PageStat> urlStats;
    private View.OnClickListener pgcClickListener;

    /**
     * Only the final maps, the delayed back runnable and the media header listener are made here;
     * views, settings and loaders wait for onViewCreated, where a context is available.
     */
    public AnswerDetailFragment() {
        new ArrayList<>();
        pgcHeaderEnabled = true;
        backRunnable = new DelayedRefreshRunnable(this);
        commentModeLogged = false;
        pageCaches = new HashMap<>();
        urlStats = new HashMap<>();
        pgcClickListener = new PgcClickListener(this);
    }

    /**
     * Runs when the content size changes or when the comments are selected without jumping to the
     * bottom. It updates contentVisible from the scroll view's bottom view and binds the cached
     * comments the first time that bottom view becomes visible.
     */
    private void updateContentVisibility() {
        if (!isActivityGone()) {
            DetailViewState viewStates = pageViews;
            if (viewStates != null) {
                // no comments yet once the bottom is reached: open the write dialog if it was requested
                if (showCommentDialog && viewStates.scrollView.bottomViewShown && answerItem != null && answerItem.commentCount == 0) {
                    // Cleared before opening so the requested dialog appears only once.
                    showCommentDialog = false;
                    writeComment();
                }
                // isBottomViewVisible(true) decides whether the comment area is on screen;
                // scrollToCommentsPosition sets the same flag directly when it jumps to the
                // bottom.
                contentVisible = viewStates.scrollView.isBottomViewVisible(true);
                // commentsShown guards the lazy bind, so the cached list is pushed into the
                // adapter at most once per view state, and only while the adapter is still empty.
                if (viewStates.scrollView.getVisibility() == View.VISIBLE && contentVisible && !viewStates.commentsShown) {
                    viewStates.commentsShown = true;
                    if (viewStates.commentAdapter.getCount() == 0 && viewStates.commentSlots != null) {
                        bindCommentList(viewStates, viewStates.commentSlots);
                    }
                }
            }
        }
    }

    /**
     * Applies the comment mode to the toolbar, the comment header and the list. getCommentMode
     * yields only 0 or 1 in this class, so the first branch runs exactly when comments are banned.
     */
    private void refreshCommentState() {
        if (this.answerItem != null && pageViews != null) {
            switch (getCommentMode()) {
                case 1:
                case 2:
                    if (!isActivityGone()) {
                        ((NewAnswerDetailActivity) getActivity()).setToolBarVisible(false);
                    }
                    // Banned comments: the footer and header are hidden and the adapter is emptied
                    // so no stale comments stay on screen.
                    pageViews.commentFooter.hide();
                    pageViews.infoHolder.setHeaderVisibility(View.GONE);
                    pageViews.commentAdapter.setItems((List) null);
                    pageViews.commentAdapter.notifyDataSetChanged();
                    break;
                default:
                    if (!isActivityGone()) {
                        ((NewAnswerDetailActivity) getActivity()).setToolBarVisible(true);
                    }
                    // Open comments: the header is shown and any slots already loaded for this
                    // view state are rebound, so the footer state matches the list.
                    pageViews.infoHolder.setHeaderVisibility(View.VISIBLE);
                    if (pageViews.commentSlots != null) {
                        bindCommentList(pageViews, pageViews.commentSlots);
                    }
                    break;
            }
            Article article = this.answerItem;
            // The enter event for the comment mode goes out once per fragment even though this
            // method runs on every bind and reload.
            if (!commentModeLogged) {
                commentModeLogged = true;
                String commentStatus = "";
                // A banned answer yields "no_comments_mode"; an open one leaves the status empty,
                // and the empty check below then sends nothing.
                switch (article.banComment ? 1 : 0) {
                    case 1:
                        commentStatus = "no_comments_mode";
                        break;
                    case 2:
                        commentStatus = "hide_mode";
                        break;
                    default:
                        break;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(commentStatus)) {
                    sendEnterEvent(commentStatus, article);
                }
            }
        }
    }

    /**
     * Content height in screen pixels: the page's content height times the current zoom scale. For
     * example a scale of 2.0 and a content height of 1500 give 3000. Returns 0 when there is no
     * WebView, which the read statistics treat as unknown.
     */
    private int getContentPixelHeight() {
        return pageViews != null && pageViews.webView != null
                ? (int) (WebViewCompat.getScale(pageViews.webView) * pageViews.webView.getContentHeight()) : 0;
    }

    /**
     * Shows the mask view only in night mode while no answer is set; in day mode it is always
     * INVISIBLE.
     */
    private void updateCommentButton() {
        int visibleValue = View.VISIBLE;
        DetailViewState viewStates = pageViews;
        if (viewStates != null && viewStates.maskView != null) {
            if (!viewStates.nightMode) {
                viewStates.maskView.setVisibility(View.INVISIBLE);
            } else {
                boolean noArticle = answerItem == null;
                viewStates.maskView.setVisibility(!noArticle ? View.INVISIBLE : visibleValue);
            }
        }
    }

    /**
     * Builds the extra JSON for events and sharing. It starts from gd_ext_json when that parses,
     * else from an empty object, then adds from_gid only when positive, category_name when set and
     * the publisher as user_id. A JSON error keeps the fields added so far, and the result is
     * never null.
     */
    final JSONObject getExtJson() {
        JSONObject object = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                try {
                    object = new JSONObject(gdExtJson);
                } catch (Exception e) {
                }
            }
            if (object == null) {
                object = new JSONObject();
            }
            if (fromGid > 0L) {
                object.put("from_gid", fromGid);
            }
            if (category != null) {
                object.put("category_name", category);
            }
            if (answerItem != null) {
                object.put("user_id", answerItem.getPublisherId());
            }
        } catch (JSONException e) {
        }
        return object;
    }

    /**
     * Runs only while the network is down and the comment footer view exists. The overlay is made
     * once, with a retry button, and later calls just refresh its theme, show it and switch the
     * footer to its retry state.
     */
    final void showNoNetworkView() {
        if (pageViews != null && pageViews.commentFooter != null && pageViews.commentFooter.footerView != null
                && !NetworkHelper.isNetworkAvailable(getContext())) {
            if (noNetworkView == null) {
                noNetworkView = android.support.a.a.AppHelpers.createNoDataOverlay(getContext(), pageViews.commentFooter.footerView,
                        NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_NETWORK),
                        NoDataViewTexts.create(getString(R.string.k5)),
                        ButtonConfig.create(new ButtonOption(getString(R.string.iq),
                                new RetryClickListener(this))));
            }
            noNetworkView.updateTheme();
            noNetworkView.setVisibility(View.VISIBLE);
            pageViews.commentFooter.showRetry();
        }
    }

    /**
     * Returns the statistics entry for the URL now in the WebView, creating it on first use with
     * index equal to the map size before insertion; returns null when no URL key can be taken.
     */
    final PageStat getCurrentPageStat() {
        String url = getCurrentUrlKey();
        PageStat current;
        if (url == null) {
            current = null;
        } else {
            current = urlStats.get(url);
            if (current == null) {
                current = new PageStat();
                current.url = url;
                current.index = urlStats.size();
                urlStats.put(url, current);
            }
        }
        return current;
    }

    /**
     * Key for the page now shown: the WebView's original URL with its font fragment and token
     * stripped, or null when the WebView is missing, the URL is empty, or it is about:blank.
     */
    private String getCurrentUrlKey() {
        String url = null;
        if (pageViews != null && pageViews.webView != null) {
            String originalUrl = pageViews.webView.getOriginalUrl();
            if (!android.support.a.a.AppHelpers.isEmpty(originalUrl) && !originalUrl.equals("about:blank")) {
                url = stripUrlFragment(originalUrl);
            }
        }
        return url;
    }

    /**
     * Number of screens the content needs, rounded up: content of 2500 px on a 1000 px screen
     * gives 2 full screens plus 1 for the remainder, so 3. Returns 0 when either height is 0.
     */
    private int getPageCount() {
        int screenCount = 0;
        int screenHeight = getSwipeHeight();
        int contentHeight = getContentPixelHeight();
        if (screenHeight != 0 && contentHeight != 0) {
            int fullScreens = contentHeight / screenHeight;
            if (contentHeight % screenHeight != 0) {
                screenCount = 1;
            }
            screenCount += fullScreens;
        }
        return screenCount;
    }

    /**
     * Called before leaving a page: on back press, on pause and when following a link. It binds
     * and pauses the impression recorder of the current URL, then refreshes that URL's screen
     * count and read fraction.
     */
    private void updateReadProgress() {
        int partialScreen = 0;
        bindImpressionRecorder("");
        if (contentLoader != null) {
            contentLoader.onPause();
        }
        int screenHeight = getSwipeHeight();
        int contentHeight = getContentPixelHeight();
        PageStat stat = getCurrentPageStat();
        if (stat != null) {
            int currentValue = stat.maxScrollBottom;
            if (screenHeight != 0 && contentHeight != 0) {
                // Read fraction is the deepest scroll bottom plus one screen, over the content
                // height: maxScrollBottom 1500, screen 1000 and content 5000 give 0.5. Math.max
                // keeps the best fraction seen for the URL.
                float percent = (float) (currentValue + screenHeight) / contentHeight;
                int screenCount = contentHeight / screenHeight;
                stat.screenCount = (contentHeight % screenHeight != 0 ? 1 : partialScreen) + screenCount;
                stat.percentage = Math.max(stat.percentage, percent);
            } else {
                // With an unknown height the entry is reset to zero screens and zero percent.
                stat.screenCount = 0;
                stat.percentage = 0.0F;
            }
        }
    }

    /**
     * Looks up inside rootView, so it works only after onCreateView has inflated the layout.
     */
    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Returns the comment slots for a group and makes the view state point at them. A cached entry
     * wins; otherwise the view state's own slots are reused only when they belong to the same
     * group, else new empty slots are made, and the result is cached.
     */
    private CommentSlots getCommentState(long groupId, DetailViewState state) {
        CommentSlots slots = commentStateCache.get(groupId);
        if (slots == null) {
            slots = state.commentSlots;
            if (slots == null || groupId != slots.groupId) {
                slots = new CommentSlots(groupId);
            }
            commentStateCache.put(groupId, slots);
        }
        if (state.commentSlots != slots) {
            state.commentSlots = slots;
        }
        return slots;
    }

    /**
     * Skipped while the activity is gone or finishing, so late callbacks never show a toast.
     */
    private void showToastById(int iconRes, int textRes) {
        if (!isActivityGone()) {
            android.support.a.a.AppHelpers.showToast(getContext(), textRes, iconRes);
        }
    }

    /**
     * Requests the first page of the second comment list (index 1) when hot comments are enabled
     * and that list has not loaded yet. The commentId is passed on so a chosen comment can lead
     * the list, and loading[1] marks the request as pending.
     */
    private void loadCommentsForAd(long commentId) {
        if (pageViews != null && pageViews.commentSlots != null && appConfig.isHotCommentEnabled()) {
            CommentList list = pageViews.commentSlots.lists[1];
            if (!list.loaded) {
                CommentRequest request = new CommentRequest(list.nextRequestId(), answerItem, 1, 0, commentId);
                answerLoader.loadFavorStatus(request.getKey(), request);
                pageViews.commentSlots.loading[1] = true;
            }
        }
    }

    /**
     * Shows a login prompt while the user is logged out: fromType 1 uses a popup about comments,
     * fromType 2 a themed dialog about favorites, each only when the settings say the tip is due.
     * For type 1 the tip time is stored and saved even when the popup cannot show because the view
     * is no longer valid.
     */
    private void showLoginPrompt(Context context, int fromType) {
        if (fromType == 1) {
            if (!accountManager.isLogin && appConfig.shouldShowCommentLoginTip()) {
                LoginConfirmListener loginListener = new LoginConfirmListener(this);
                PopupDialog popupDialog = null;
                if (fromType == 1) {
                    popupDialog = new PopupDialog(context, "login_detail_comment");
                    popupDialog.setContent(0, R.string.kw, R.string.ku);
                    popupDialog.setConfirmButton(R.string.kt, loginListener);
                } else if (fromType == 2) {
                    popupDialog = new PopupDialog(context, "login_detail_favor");
                    popupDialog.setContent(R.drawable.k3, R.string.kx, R.string.kv);
                    popupDialog.setConfirmButton(R.string.ks, loginListener);
                }
                if (popupDialog != null && context != null && isViewValid()) {
                    popupDialog.show();
                    // Cleared only when the popup really showed.
                    appConfig.loginTipPending = false;
                }
                appConfig.setLastLoginTipTime(System.currentTimeMillis());
                appConfig.saveData();
            }
        } else if (fromType == 2 && !accountManager.isLogin && appConfig.shouldShowFavorLoginTip()) {
            ActionDialogBuilder builder = ThemeDialogHelper.createBuilder((NewAnswerDetailActivity) getActivity());
            builder.setMessage(R.string.kz);
            builder.setPositiveButton(R.string.ky, new LoginFavorOkListener(this));
            builder.setNegativeButton(R.string.i_, new LoginFavorCancelListener(this));
            EventLogger.onEvent((NewAnswerDetailActivity) getActivity(), "auth", "login_detail_favor");
            builder.setCancelable(true);
            if (isViewValid()) {
                builder.show();
            }
            // For favorites the pending flag is cleared even if the dialog could not be shown.
            appConfig.loginTipPending = false;
        }
    }

    /**
     * Applies the custom user agent read in onViewCreated; an empty one leaves the WebView's
     * default in place.
     */
    private void applyUserAgent(WebView view) {
        if (view != null) {
            String userAgent = this.userAgent;
            if (!android.support.a.a.AppHelpers.isEmpty(userAgent)) {
                view.getSettings().setUserAgentString(userAgent);
            }
        }
    }

    /**
     * Pushes info into the loaded local page. When insertContext is set and info.context is
     * non-empty it calls the page's insertDiv with that text as the argument, then runs
     * info.script as JavaScript. Failures are only logged, and the two flags feed a debug log
     * line.
     */
    private void embedContextInfo(DetailViewState state, ArticleInfo info, boolean insertContext) {
        boolean scriptLoaded = true;
        if (info != null && state != null) {
            String contextData = info.context;
            boolean contextInserted;
            if (insertContext && !android.support.a.a.AppHelpers.isEmpty(contextData)) {
                String js = "javascript:insertDiv(" + contextData + ")";
                WebViewLoader.loadUrl(state.webView, js);
                contextInserted = true;
            } else {
                contextInserted = false;
            }
            try {
                if (android.support.a.a.AppHelpers.isEmpty(info.script)) {
                    scriptLoaded = false;
                } else {
                    try {
                        String js = "javascript:" + info.script;
                        WebViewLoader.loadUrl(state.webView, js);
                    } catch (Exception e) {
                        LogUtil.w(TAG, "load info script exception: " + e);
                    }
                }
            } catch (Exception e) {
                scriptLoaded = false;
                LogUtil.w(TAG, "load info script exception: " + e);
            }
            if (LogUtil.debug()) {
                long currentGroupId = this.groupId;
                LogUtil.v(TAG, "embedContextInfo " + currentGroupId + " " + contextInserted + " " + scriptLoaded);
            }
        }
    }

    /**
     * Pushes slots.lists[0] into the adapter and sets the footer. With no more pages the footer
     * hides and the info footer shows unless comments are closed; otherwise the footer offers more
     * and the info footer hides. A pending first-list load overrides the footer with the loading
     * view.
     */
    private void bindCommentList(DetailViewState state, CommentSlots slots) {
        if (state != null && slots != null) {
            if (!slots.lists[0].hasMore) {
                state.commentFooter.hide();
                boolean banned = slots.lists[0].banned;
                // Closed when the list says banned; when it does not, the answer's banComment
                // decides. E.g. banned false with banComment true gives closed, so the info footer
                // stays hidden.
                boolean commentClosed = !banned && answerItem != null ? answerItem.banComment : banned;
                state.infoHolder.setFooterVisible(!commentClosed);
            } else {
                state.commentFooter.setMoreText(R.string.oh);
                if (slots.lists[0].hasMore) {
                    state.commentFooter.showMore();
                } else {
                    state.commentFooter.hide();
                }
                state.infoHolder.setFooterVisible(false);
            }
            if (slots.loading[0]) {
                state.commentFooter.showLoading();
            }
            state.commentAdapter.setItems(slots.lists[0].items);
            state.commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds an answer to the view state: shows the deleted screen, or renders the stored detail,
     * starts the stay timer, records reading time, fetches info and, when stale, comments. It is
     * called from the first onResume and from onBackPressed to render the local page again.
     */
    private void bindArticle(DetailViewState state, Article article, long enterAdId) {
        if (state != null) {
            // A deleted answer only switches the activity to its deleted state; nothing is
            // rendered or fetched.
            if (article.deleted) {
                if (!isActivityGone()) {
                    ((NewAnswerDetailActivity) getActivity()).showDeletedState(article);
                }
            } else {
                long articleGroupId = article.groupId;
                long articleItemId = article.itemId;
                int articleAggrType = article.aggrType;
                ArticleExtraInfo detail = this.detailModel;
                if (detail != null && !isActivityGone()) {
                    // A detail marked hasRepost is shown like a deleted answer.
                    if (detail.hasRepost) {
                        ((NewAnswerDetailActivity) getActivity()).showDeletedState(this.answerItem);
                    } else {
                        String content = detail.title;
                        String h5Extra = detail.h5Extra;
                        // The media header needs both name and avatar; it is set up INVISIBLE
                        // here, and togglePgcHeader shows it later while scrolling.
                        if (this.detailModel.pgcUser != null && !android.support.a.a.AppHelpers.isEmpty(this.detailModel.pgcUser.mScreenName)
                                && !android.support.a.a.AppHelpers.isEmpty(this.detailModel.pgcUser.mAvatarUrl)) {
                            pgcShown = true;
                            NewAnswerDetailActivity activity = (NewAnswerDetailActivity) getActivity();
                            String screenName = this.detailModel.pgcUser.mScreenName;
                            String avatarUrl = this.detailModel.pgcUser.mAvatarUrl;
                            View.OnClickListener clickListener = this.pgcClickListener;
                            Uri uri = Uri.parse(avatarUrl);
                            activity.titleBar.setPgcLayoutVisibility(View.INVISIBLE);
                            activity.titleBar.setPgcName(screenName);
                            activity.titleBar.setPgcAvatar(uri);
                            activity.titleBar.setPgcClickListener(clickListener);
                        }
                        // For an ad entry the article_url argument replaces the answer's URL.
                        if (adId > 0L && !android.support.a.a.AppHelpers.isEmpty(articleUrl)) {
                            this.answerItem.articleUrl = articleUrl;
                        }
                        if (pageViews != null) {
                            applyUserAgent(pageViews.webView);
                        }
                        boolean noContent = android.support.a.a.AppHelpers.isEmpty(content);
                        boolean networkAvailable = NetworkHelper.isNetworkAvailable(context);
                        // Renders the page from detailModel.title as the HTML body; bindContent
                        // sets contentBound and bumps the load token.
                        bindContent(pageViews, content, h5Extra, this.detailModel != null ? this.detailModel.wendaExtra : "");
                        long currentTimeMillis = System.currentTimeMillis();
                        // Detail cache lifetime in seconds: the detail's own cacheTtl, when
                        // positive, overrides the setting, and any value not positive or above
                        // 3600 becomes 600. E.g. 7200 becomes 600, so a detail fetched 11 minutes
                        // ago is reloaded when online.
                        long cacheTtl = appConfig.detailCacheTtl;
                        if (detail.cacheTtl > 0L) {
                            cacheTtl = detail.cacheTtl;
                        }
                        if (cacheTtl <= 0L || cacheTtl > 3600L) {
                            cacheTtl = 600L;
                        }
                        long elapsed = currentTimeMillis - detail.fetchTime;
                        if (LogUtil.debug()) {
                            LogUtil.v(TAG, "check refresh: " + currentTimeMillis + " - " + detail.fetchTime + " = " + elapsed
                                    + "  " + 1000L * cacheTtl);
                        }
                        // fetchTime is in milliseconds, hence cacheTtl * 1000; the reload comes
                        // back through onDetailLoaded, which rebinds only when the content is
                        // non-empty.
                        if (elapsed > cacheTtl * 1000L && networkAvailable) {
                            String itemKey = this.answerItem.getItemKey();
                            this.answerLoader.loadDetail(itemKey, this.answerItem, this.answerItem);
                        }
                        updateScrollOver(this.answerItem);
                        refreshCommentState();
                        // bindContent has just set contentBound, so the stay timer restarts here
                        // for the current answer.
                        if (pageViews.contentBound) {
                            stayStartTime = System.currentTimeMillis();
                            stayPageItem = new ItemIdentity(this.answerItem.groupId, this.answerItem.itemId,
                                    this.answerItem.aggrType);
                            this.stayAdId = adId;
                        }
                        // Single-id entries with content record reading time, restart the timer,
                        // set the progress bar and load the first comment page directly here.
                        if (viewSingleId && !noContent) {
                            DetailViewState viewState = pageViews;
                            Article current = this.answerItem;
                            long currentAdId = adId;
                            stayStartTime = 0L;
                            stayPageItem = null;
                            if (current != null) {
                                if (viewState != null && viewState.pageLoaded) {
                                    recordReadTime(current);
                                }
                                if (viewState != null && viewState.contentBound) {
                                    stayStartTime = System.currentTimeMillis();
                                    stayPageItem = new ItemIdentity(current.groupId, current.itemId, current.aggrType);
                                    this.stayAdId = currentAdId;
                                }
                            }
                            if (!viewSingleId && current != null && viewState != null && !viewState.contentBound) {
                                bindArticle(viewState, current, currentAdId);
                            }
                            boolean hideProgress = true;
                            // A page still loading keeps the progress bar at its value; in any
                            // other case the bar is hidden.
                            if (viewState != null && viewState.isShowingArticle(current)) {
                                int progress = viewState.webView.getProgress();
                                if (progress > 0 && progress < 100) {
                                    setProgressValue(progress);
                                    hideProgress = false;
                                }
                            }
                            if (hideProgress) {
                                hideLoadingBar();
                            }
                            CommentSlots slots = getCommentState(groupId, pageViews);
                            if (viewState != null && slots != null) {
                                viewState.infoHolder.bindArticle(current);
                                CommentList list = slots.lists[0];
                                // Loaded list: the footer shows loading, hides (with the info
                                // footer unless comments are closed) or offers more, and the
                                // cached items are shown.
                                if (list.loaded) {
                                    if (slots.loading[0]) {
                                        viewState.commentFooter.showLoading();
                                    } else if (!list.hasMore) {
                                        viewState.commentFooter.hide();
                                        boolean banned = list.banned;
                                        boolean commentClosed = !banned && current != null ? current.banComment : banned;
                                        viewState.infoHolder.setFooterVisible(!commentClosed);
                                    } else if (list.hasMore) {
                                        viewState.commentFooter.showMore();
                                    } else {
                                        viewState.commentFooter.hide();
                                    }
                                    viewState.commentAdapter.setItems(list.items);
                                    viewState.commentAdapter.notifyDataSetChanged();
                                } else {
                                    // List not loaded: its first page is requested when online,
                                    // once thanks to loading[0], the no-network overlay shows when
                                    // offline, and the adapter stays empty meanwhile.
                                    if (current != null) {
                                        if (NetworkHelper.isNetworkAvailable(context)) {
                                            if (slots.loading[0]) {
                                                viewState.commentFooter.showLoading();
                                            } else {
                                                CommentRequest request = new CommentRequest(list.nextRequestId(),
                                                        current, 0, 0, 0L);
                                                this.answerLoader.loadFavorStatus(request.getKey(), request);
                                                slots.loading[0] = true;
                                                viewState.commentFooter.showLoading();
                                                loadCommentsForAd(0L);
                                            }
                                        } else {
                                            showNoNetworkView();
                                        }
                                    } else {
                                        viewState.commentFooter.hide();
                                    }
                                    viewState.commentAdapter.setItems((List) null);
                                    viewState.commentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (shareHelper != null) {
                            shareHelper.articleDetail = detail;
                        }
                    }
                }
                // For a bound page, reading time is written again when the last read was under a
                // minute ago, and the stay timer starts if none is running.
                if (state.contentBound) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (article != null && currentTimeMillis - article.readTimestamp < 60000L) {
                        recordReadTime(article);
                    }
                    if (stayStartTime <= 0L) {
                        stayStartTime = currentTimeMillis;
                        stayPageItem = new ItemIdentity(articleGroupId, articleItemId, articleAggrType);
                        this.stayAdId = enterAdId;
                    }
                }
                state.infoHolder.bindArticle(article);
                loadArticleInfo(article);
                // In comment mode no comments are fetched. Otherwise the first list is fetched
                // again when its timestamp is over ten minutes old; a list never loaded has
                // timestamp 0 and always qualifies.
                if (article != null && !isCommentMode()) {
                    CommentSlots slots = getCommentState(article.groupId, state);
                    if (System.currentTimeMillis() - slots.lists[0].timestamp > 600000L) {
                        long commentId = 0L;
                        // The comment chosen at entry leads the request only for the pending
                        // group, and only the first time.
                        if (article.groupId > 0L && article.groupId == pendingCommentGroupId && !commentItemUsed) {
                            commentId = commentItemId;
                            commentItemUsed = true;
                        }
                        CommentRequest request = new CommentRequest(slots.lists[0].nextRequestId(), article, 0, 0,
                                commentId);
                        this.answerLoader.loadFavorStatus(request.getKey(), request);
                        slots.loading[0] = true;
                        loadCommentsForAd(commentId);
                        // The loading footer appears only online and while the adapter is empty,
                        // so cached comments stay visible during the refresh.
                        if (state != null && NetworkHelper.isNetworkAvailable(context)
                                && state.commentAdapter.getCount() == 0) {
                            state.commentFooter.showLoading();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the full HTML page for the answer and loads it with a base URL under the local
     * article asset path. The head carries meta tags for image, avatar, video, vote and font
     * settings plus the stylesheet; the body carries the content, the window.h5_extra,
     * window.wenda_extra and window.zz_comments data, and last lib.js and android.js, which come
     * after the data they read.
     */
    private void bindContent(DetailViewState state, String content, String h5Extra, String wendaExtra) {
        if (state != null && this.answerItem != null) {
            // Each bind replaces the previous page: pageLoaded waits for onPageFinished, and the
            // token makes the base URL differ from the last load, e.g. item_id=5&token=3 after
            // token 2. stripUrlFragment drops the token, so statistics stay keyed per answer.
            state.pageLoaded = false;
            state.contentBound = true;
            state.contentToken++;
            state.scrollView.setVisibility(View.VISIBLE);
            Article article = this.answerItem;
            if (article != null) {
                recordReadTime(article);
                if (state != null) {
                    Article current = this.answerItem;
                    if (isActive() && current != null) {
                        // Switching to a different group first reports the old stay time and
                        // starts a new item; staying on the same group keeps the running timer.
                        if (stayPageItem == null || stayPageItem.groupId != current.groupId) {
                            reportStayTime();
                            stayStartTime = 0L;
                            stayPageItem = new ItemIdentity(current.groupId, current.itemId, current.aggrType);
                        }
                        stayAdId = adId;
                        if (stayStartTime <= 0L) {
                            stayStartTime = System.currentTimeMillis();
                        }
                    }
                }
                String baseUrl = "file:///android_asset/article/?item_id=" + article.groupId + "&token="
                        + state.contentToken;
                // Page assets come from the downloaded resource directory when it exists, else
                // from the relative v55/ folder under the asset base URL; debuggable builds may
                // use a debug prefix instead.
                String localDir = appConfig.getResourceDir() + "/v55";
                String resPrefix;
                if (new File(localDir).exists()) {
                    resPrefix = "file://" + localDir + "/";
                } else {
                    resPrefix = "v55/";
                }
                if (android.support.a.a.AppHelpers.isDebuggable(getContext())) {
                    String debugPrefix = AppData.getInstance().debugResourcePrefix;
                    if (!android.support.a.a.AppHelpers.isEmpty(debugPrefix)) {
                        resPrefix = debugPrefix;
                    }
                }
                String jsUrl = resPrefix + "js/android.js";
                String cssUrl = resPrefix + "css/android.css";
                String libUrl = resPrefix + "js/lib.js";
                StringBuilder builder = new StringBuilder();
                if (LogUtil.debug()) {
                    LogUtil.v(TAG, "bindContent for " + article.groupId + " " + resPrefix);
                }
                int loadImageMode = appConfig.loadImageMode;
                NetworkUtils.NetworkType type = NetworkHelper.getNetworkType(context);
                // Image mode: no network gives none and hides avatars; Wi-Fi, or loadImageMode 1
                // on any network, gives origin; other networks give none for mode 2 and thumb
                // otherwise. E.g. mobile data with mode 0 gives thumb.
                String imageMode = "thumb";
                int showAvatar = 1;
                if (type == NetworkUtils.NetworkType.NONE) {
                    showAvatar = 0;
                    imageMode = "none";
                } else if (type != NetworkUtils.NetworkType.WIFI && loadImageMode != 1) {
                    if (loadImageMode == 2) {
                        imageMode = "none";
                        showAvatar = 0;
                    }
                } else {
                    imageMode = "origin";
                }
                // Only thumb pages change height when images are swapped in, so content size
                // detection is enabled just for them.
                state.scrollView.setEnableDetectContentSizeChange("thumb".equals(imageMode));
                int userDigg = 0;
                int userBury = 0;
                if (article.userDigg) {
                    userDigg = 1;
                }
                if (article.userBury) {
                    userBury = 1;
                }
                int fontSize = this.fontSizeMode;
                // The font class is a size prefix plus the pixel size of the matching
                // CONTENT_FONT_SIZES entry; fontSizeMode 0 or any unknown value gives the m_ class
                // from index 0.
                String fontClass = "m_" + (int) UIUtils.dip2Px(getContext(),
                        (float) FontConstants.CONTENT_FONT_SIZES[0]);
                if (fontSize == 1) {
                    fontClass = "s_" + (int) UIUtils.dip2Px(getContext(),
                            (float) FontConstants.CONTENT_FONT_SIZES[1]);
                } else if (fontSize == 2) {
                    fontClass = "l_" + (int) UIUtils.dip2Px(getContext(),
                            (float) FontConstants.CONTENT_FONT_SIZES[2]);
                } else if (fontSize == 3) {
                    fontClass = "xl_" + (int) UIUtils.dip2Px(getContext(),
                            (float) FontConstants.CONTENT_FONT_SIZES[3]);
                }
                builder.append("<html><head>");
                builder.append("<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0\" >\n");
                if (AppData.isNightMode()) {
                    builder.append("<meta name=\"night_mode\" content=\"1\" >\n");
                }
                int showVideo = 0;
                if (NetworkHelper.isNetworkAvailable(context)) {
                    showVideo = 1;
                }
                // url_prefix for the image content provider: a non-empty provider key goes into
                // the authority; otherwise the app id is used when it is positive and not 13; else
                // no prefix is written.
                String urlPrefix = null;
                int aid = appConfig.getAppContext().getAid();
                String providerKey = AbstractArticleApplication.getInst().getProviderKey();
                if (TextUtils.isEmpty(providerKey)) {
                    if (aid != 13 && aid > 0) {
                        urlPrefix = "content://com.ss.android.article.base.ImageProvider" + aid + "1/";
                    }
                } else {
                    urlPrefix = "content://com.ss.android.article.base.ImageProvider" + providerKey + "1/";
                }
                // close_lazyload is set for lazyLoadMode 1 on Wi-Fi and for mode 2 on Wi-Fi or 3G;
                // other modes and networks keep lazy loading.
                int lazyLoadMode = appConfig.lazyLoadMode;
                int closeLazyLoad = 0;
                if (lazyLoadMode == 1 || lazyLoadMode == 2) {
                    if (lazyLoadMode == 2 && (type == NetworkUtils.NetworkType.MOBILE_3G
                            || type == NetworkUtils.NetworkType.WIFI)) {
                        closeLazyLoad = 1;
                    }
                    if (lazyLoadMode == 1 && type == NetworkUtils.NetworkType.WIFI) {
                        closeLazyLoad = 1;
                    }
                }
                builder.append("<meta name=\"show_avatar\" content=\"").append(showAvatar).append("\" >\n");
                builder.append("<meta name=\"show_video\" content=\"").append(showVideo).append("\" >\n");
                builder.append("<meta name=\"load_image\" content=\"").append(imageMode).append("\" >\n");
                builder.append("<meta name=\"digg_count\" content=\"").append(article.diggCount).append("\" >\n");
                builder.append("<meta name=\"bury_count\" content=\"").append(article.buryCount).append("\" >\n");
                builder.append("<meta name=\"user_digg\" content=\"").append(userDigg).append("\" >\n");
                builder.append("<meta name=\"user_bury\" content=\"").append(userBury).append("\" >\n");
                builder.append("<meta name=\"font_size\" content=\"").append(fontClass).append("\" >\n");
                builder.append("<meta name=\"group_id\" content=\"").append(article.groupId).append("\" >\n");
                builder.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"");
                builder.append(cssUrl);
                builder.append("\" />\n");
                // The inline script block is written only when it has something to declare.
                if (urlPrefix != null || closeLazyLoad != 0) {
                    builder.append("<script type=\"text/javascript\">\n");
                    if (urlPrefix != null) {
                        builder.append("  var url_prefix = \"" + urlPrefix + "\";\n");
                    }
                    if (closeLazyLoad != 0) {
                        builder.append("  var close_lazyload = true;\n");
                    }
                    builder.append("</script>\n");
                }
                builder.append("</head><body>");
                builder.append(content);
                // h5_extra defaults to an empty object and gains subscription, author flag, ids,
                // h5 settings, ab client and is_lite. If h5Extra does not parse, object stays null
                // and the raw text is written instead; an error after parsing keeps the fields
                // added so far.
                if (android.support.a.a.AppHelpers.isEmpty(h5Extra)) {
                    h5Extra = "{}";
                }
                JSONObject object = null;
                try {
                    object = new JSONObject(h5Extra);
                    object.put("is_subscribed",
                            SubscribeManager.getInstance().isSubscribed(detailModel.mediaId, false));
                    // is_author is true only for a logged-in account whose media id equals the
                    // detail's media id.
                    object.put("is_author", accountManager.isLogin && accountManager.mediaId == detailModel.mediaId);
                    object.put("gid", this.answerItem.groupId);
                    object.put("item_id", this.answerItem.itemId);
                    String h5Settings = appConfig.getSettings().getH5Settings();
                    if (!android.support.a.a.AppHelpers.isEmpty(h5Settings)) {
                        object.put("h5_settings", new JSONObject(h5Settings).toString());
                    }
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext instanceof AbstractArticleApplication) {
                        object.put("ab_client", ((AbstractArticleApplication) applicationContext).getAbClient());
                    }
                    object.put("is_lite", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                builder.append("<script type=\"text/javascript\">window.h5_extra = ")
                        .append(object != null ? object.toString() : h5Extra).append("; </script>");
                // wenda_extra gains the enter_from of the extra JSON and a list schema from
                // buildListSchema, which needs detailModel.
                if (!android.support.a.a.AppHelpers.isEmpty(wendaExtra)) {
                    String wendaJson = JsonUtils.put(JsonUtils.put(wendaExtra,
                            "enter_from", getExtJson().optString("enter_from")), "list_schema", buildListSchema());
                    builder.append("<script type=\"text/javascript\">window.wenda_extra = ").append(wendaJson)
                            .append("; </script>");
                }
                if (this.answerItem.hotComments != null && !this.answerItem.hotComments.isEmpty()) {
                    JSONArray array = new JSONArray();
                    for (Comment comment : this.answerItem.hotComments) {
                        array.put(comment.toJson());
                    }
                    builder.append("<script type=\"text/javascript\">window.zz_comments = ").append(array.toString())
                            .append("; </script>");
                }
                StringBuilder page = builder.append("<script type=\"text/javascript\" src=\"").append(libUrl)
                        .append("\"></script>").append("<script type=\"text/javascript\" src=\"").append(jsUrl)
                        .append("\" ></script>").append("</body></html>");
                // The base URL is also passed as the history URL, so history and getOriginalUrl
                // report the local article address.
                state.webView.loadDataWithBaseURL(baseUrl, page.toString(), "text/html", "utf-8", baseUrl);
                // Tags on the WebView are reset for the new page and the base URL is stored;
                // followed links and transcode errors clear the same tags.
                state.webView.setTag(R.id.c9, Boolean.TRUE);
                state.webView.setTag(R.id.c6, null);
                state.webView.setTag(R.id.c8, null);
                state.webView.setTag(R.id.c5, baseUrl);
                // Marks the local page as loaded for onBackPressed and starts statistics and
                // impressions for the new URL.
                contentLoaded = true;
                onPageNavigated(baseUrl);
            }
        }
    }

    /**
     * Recolors the title, footer text and footer loading and more views only when the night flag
     * really changes, so repeated calls with the same mode do nothing.
     */
    private void applyNightMode(DetailViewState state, boolean night) {
        if (state != null && state.nightMode != night) {
            state.nightMode = night;
            state.infoHolder.titleView.setTextColor(resources.getColor(R.color.c3));
            state.footerTextView.setTextColor(getResources().getColor(R.color.k2));
            state.footerTextView.setBackgroundResource(R.color.mp);
            if (state.commentFooter.loadingView != null) {
                state.commentFooter.loadingView.setBackgroundResource(R.color.fq);
            }
            if (state.commentFooter.moreView != null) {
                state.commentFooter.moreView.setBackgroundResource(R.color.fq);
            }
        }
    }

    /**
     * Sends a detail_ad show event for a valid ad; null or invalid ads are ignored.
     */
    private void sendAdShow(AdItem ad) {
        if (ad != null && ad.isValid()) {
            AdItem.sendShowEvent(context, "detail_ad", ad, 0);
        }
    }

    /**
     * Static entry points like this one take the fragment as a parameter so other classes of the
     * package can reach its state. This one shares the answer through a ShareTextHandler with an
     * entry built from the channel name and id.
     */
    static void shareItem(AnswerDetailFragment fragment, long id, String channel) {
        ShareTextHandler dispatcher = new ShareTextHandler(fragment.getContext());
        EntryInfo entry = new EntryInfo();
        entry.entryName = channel;
        entry.entryId = id;
        entry.entryEnabled = fragment.isViewValid();
        dispatcher.share(fragment.answerItem, new Object[]{entry});
    }

    /**
     * Removes a comment from the slots; the list and footer are rebound only if it was there,
     * while the delete request goes out whenever the slots exist.
     */
    static void removeComment(AnswerDetailFragment fragment, Comment comment) {
        if (comment != null) {
            DetailViewState state = fragment.pageViews;
            if (state != null && state.commentSlots != null) {
                if (state.commentSlots.removeFromSlots(comment.commentId)) {
                    state.commentAdapter.setItems(state.commentSlots.lists[0].items);
                    state.commentAdapter.notifyDataSetChanged();
                    fragment.bindCommentList(fragment.pageViews, fragment.pageViews.commentSlots);
                }
                UpdateItemManager.getInstance(fragment.getContext()).deleteComment(comment.commentId);
            }
        }
    }

    static void checkConcernWords(AnswerDetailFragment fragment, DetailViewState state) {
        fragment.checkConcernWordsShown(state);
    }

    static void sendSimpleEvent(AnswerDetailFragment fragment, String eventName) {
        fragment.sendSimpleEvent(eventName);
    }

    /**
     * Shows the media layout in the title bar when show is true and hides it otherwise, but only
     * after the media header was set up and while it is enabled.
     */
    static void togglePgcHeader(AnswerDetailFragment fragment, boolean show) {
        if (!fragment.isActivityGone() && fragment.pgcShown && fragment.pgcHeaderEnabled) {
            if (show && !fragment.headerCollapsed) {
                fragment.headerCollapsed = true;
                ((NewAnswerDetailActivity) fragment.getActivity()).titleBar.showPgcLayout();
            } else if (!show && fragment.headerCollapsed) {
                fragment.headerCollapsed = false;
                ((NewAnswerDetailActivity) fragment.getActivity()).titleBar.hidePgcLayout();
            }
        }
    }

    /**
     * Old-style event without extra JSON.
     */
    private void sendEventLog(String eventName, ItemIdentity item, long adId) {
        sendEventLogWithExtra(eventName, item, adId, null);
    }

    /**
     * Sends an old-style event labelled with enterFrom. item_id and aggr_type come from the item,
     * or 0 without one, unless the extra already has them; the group is 0 without an item. The
     * adId argument goes into the event's ad slot as given, and reportStayTime passes the stay
     * duration there. Empty event names send nothing.
     */
    private void sendEventLogWithExtra(String eventName, ItemIdentity item, long adId, JSONObject extraJson) {
        long noGroupId = 0L;
        String label = enterFrom;
        if (!android.support.a.a.AppHelpers.isEmpty(eventName)) {
            long collectionItemId = item != null ? item.itemId : 0L;
            int collectionAggrType = item != null ? item.aggrType : 0;
            JSONObject extra = extraJson != null ? extraJson : new JSONObject();
            try {
                if (!extra.has("item_id")) {
                    extra.put("item_id", collectionItemId);
                }
                if (!extra.has("aggr_type")) {
                    extra.put("aggr_type", collectionAggrType);
                }
            } catch (Exception e) {
            }
            EventLogger.onEvent(getContext(), eventName, label, item != null ? item.groupId : noGroupId, adId, extra);
        }
    }

    /**
     * Sends a v3 event with item ids, log_pb, enter_from and category_name, the search fields when
     * a search result id is known, and the staging flag when configured. The extra is merged last,
     * so its keys override these values.
     */
    private void sendV3Event(String eventName, JSONObject extra, ItemIdentity item) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        String enterFromValue = enterFrom;
        String categoryName = this.category;
        long eventItemId = item != null ? item.itemId : 0L;
        int eventAggrType = item != null ? item.aggrType : 0;
        jsonBuilder.put("item_id", Long.valueOf(eventItemId)).put("aggr_type", Integer.valueOf(eventAggrType))
                .put("log_pb", logPb);
        if (!android.support.a.a.AppHelpers.isEmpty(enterFromValue)) {
            // enter_from is normalised: "click_" plus the category becomes click_category with
            // that category, click_headline keeps the category, and any other value gives the
            // category with its first "click_" removed. E.g. enterFrom "click_search" gives
            // category_name "search". An empty enterFrom keeps the category.
            if (enterFromValue.equals("click_" + this.category)) {
                enterFromValue = "click_category";
                categoryName = this.category;
            } else if (enterFromValue.equals("click_headline")) {
                categoryName = this.category;
            } else {
                categoryName = enterFromValue.replaceFirst("click_", "");
            }
        }
        jsonBuilder.put("enter_from", enterFromValue).put("category_name", categoryName);
        if (AppData.getInstance().getAbSettings().isApplogStaging()) {
            jsonBuilder.put("_staging_flag", Integer.valueOf(1));
        }
        if (searchResultId != 0L) {
            jsonBuilder.put("search_result_id", Long.valueOf(searchResultId)).put("source", searchSource)
                    .put("query", searchQuery);
        }
        jsonBuilder.merge(extra);
        android.support.a.a.AppHelpers.onEventV3(eventName, jsonBuilder.json);
    }

    /**
     * Marks cell positions for the adapter: 0 by default, 1 on a type-1 cell followed by a cell of
     * another type, and 2 on the last cell. Types [1, 1, 0, 0] give positions [0, 1, 0, 2].
     */
    private static void updateListPositions(List<FeedCell> data) {
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                FeedCell cell = data.get(i);
                cell.position = 0;
                if (cell.cellType != 1 && i > 0) {
                    FeedCell previous = data.get(i - 1);
                    if (previous.cellType == 1) {
                        previous.position = 1;
                    }
                }
                // The last-cell mark is written after the previous-cell check, so it wins even
                // when the last cell is type 1.
                if (i == data.size() - 1) {
                    data.get(i).position = 2;
                }
            }
        }
    }

    /**
     * Opens a share entry point. With detail loaded it shows the answer menu for banned comments
     * and the article menu otherwise; without it, it fills the share helper with category, detail
     * and info and opens the plain share dialog.
     */
    private void updateShareMenu(boolean detailLoaded) {
        ArticleInfo info = null;
        if (shareHelper != null) {
            shareHelper.detailReady = detailLoaded;
        }
        Article article = this.answerItem;
        if (shareHelper != null && article != null) {
            if (detailLoaded) {
                if (pageViews != null && pageViews.infoHolder != null) {
                    info = pageViews.infoHolder.articleInfo;
                }
                switch (getCommentMode()) {
                    case 1:
                    case 2:
                        shareHelper.categoryName = category;
                        shareHelper.showAnswerMenu(article, info, adId);
                        break;
                    default:
                        shareHelper.showArticleMenu(article, info, adId);
                        break;
                }
            } else {
                shareHelper.categoryName = category;
                shareHelper.articleDetail = detailModel;
                ArticleInfo currentInfo = pageViews != null && pageViews.infoHolder != null
                        ? pageViews.infoHolder.articleInfo : info;
                shareHelper.articleInfo = currentInfo;
                shareHelper.showShareDialog(article, adId, true);
            }
        }
    }

    /**
     * Moves the comment list selection and the scroll view. The default row is the header count,
     * i.e. the first comment; positionType 4 selects row 1. When the answer has groupType 1 and
     * forceScroll is set the type is treated as 2, which keeps the default row. Selection errors
     * are ignored.
     */
    private void scrollToCommentsPosition(boolean scrollToBottom, int positionType, boolean forceScroll) {
        if (!isActivityGone()) {
            DetailViewState state = pageViews;
            if (state != null) {
                int position = state.commentListView.getHeaderViewsCount();
                Article article = this.answerItem;
                switch (article != null && article.groupType == 1 && forceScroll ? 2 : positionType) {
                    case 4:
                        position = 1;
                        break;
                    default:
                        break;
                }
                try {
                    state.commentListView.setSelection(position);
                } catch (Exception e) {
                }
                // Jumping to the bottom sets contentVisible directly; otherwise visibility is
                // recomputed from the scroll view.
                if (scrollToBottom) {
                    contentVisible = true;
                    state.scrollView.scrollToBottomView();
                } else {
                    updateContentVisibility();
                }
            }
        }
    }

    /**
     * Shows the progress bar with the given value, fading it in if hidden. Message 14 is removed
     * so a hide queued earlier cannot hide the bar while loading goes on; animation errors are
     * swallowed.
     */
    private void setProgressValue(int progress) {
        loadingProgress.setProgress(progress);
        weakHandler.removeMessages(14);
        try {
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                if (animation != null) {
                    loadingProgress.startAnimation(animation);
                    loadingProgress.setVisibility(View.VISIBLE);
                }
            }
        } catch (Throwable e) {
        }
    }

    static void trackScroll(DetailViewState state) {
        saveScrollPosition(state);
    }

    /**
     * Sends the read percentage of the first URL shown (index 0), but only when that URL is the
     * local article page or the answer's own URL; any other first page reports 0 percent and 0
     * pages. E.g. a stored fraction of 0.734 is sent as 73. Old and new logging each go out
     * according to the AB settings.
     */
    private void reportReadStats(Article article) {
        JSONObject extra = null;
        if (article != null) {
            PageStat master = null;
            for (PageStat stat : urlStats.values()) {
                if (stat.index == 0) {
                    master = stat;
                }
                if (LogUtil.debug()) {
                    LogUtil.v(TAG, "== " + stat.index + " " + stat.url + " " + stat.percentage + " " + stat.screenCount);
                }
            }
            int pageCount;
            int percent;
            if (master != null && master.url != null
                    && (master.url.startsWith("file:///android_asset/article/") || master.url.equals(article.articleUrl))) {
                percent = Math.round(master.percentage * 100.0F);
                pageCount = master.screenCount;
            } else {
                pageCount = 0;
                percent = 0;
            }
            String label = enterFrom;
            if (AppData.getInstance().getAbSettings().isAppLogOld()) {
                try {
                    JSONObject oldExtra = new JSONObject();
                    oldExtra.put("pct", percent);
                    oldExtra.put("page_count", pageCount);
                    oldExtra.put("item_id", article.itemId);
                    oldExtra.put("aggr_type", article.aggrType);
                    getContext();
                    AppLog.onEvent("article", "read_pct", label, article.groupId, adId, oldExtra);
                } catch (JSONException e) {
                }
            }
            if (AppData.getInstance().getAbSettings().isAppLogNew()) {
                try {
                    JSONObject newExtra;
                    if (android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                        newExtra = new JSONObject();
                    } else {
                        newExtra = new JSONObject(gdExtJson);
                    }
                    // The v3 event carries ad_id and group_id only while a stay ad id is set.
                    if (stayAdId > 0L) {
                        newExtra.put("ad_id", stayAdId);
                        newExtra.put("group_id", article.groupId);
                    }
                    newExtra.put("percent", percent);
                    newExtra.put("page_count", pageCount);
                    extra = newExtra;
                } catch (Exception e) {
                }
                sendV3Event("read_pct", extra, new ItemIdentity(article.groupId, article.itemId, article.aggrType));
            }
        }
    }

    /**
     * Lets the adapter track visible items from the scroll offset; skipped while the user is
     * dragging.
     */
    private static void saveScrollPosition(DetailViewState state) {
        if (state != null && state.commentListView != null && state.commentAdapter != null
                && !state.scrollView.isDragging) {
            state.commentAdapter.trackVisibleItems(state.scrollView.getScrollY());
        }
    }

    /**
     * Syncs the activity's controls with the answer: the favorite state only when comments are
     * open, the comment count and write button from the answer, and the title.
     */
    private void updateAnswerActions(Article article) {
        if (article != null) {
            SpipeItem item = this.answerItem;
            if (item != null) {
                switch (getCommentMode()) {
                    case 0:
                        if (!isActivityGone()) {
                            ((NewAnswerDetailActivity) getActivity()).setFavorSelected(item.userRepin);
                        }
                        break;
                    default:
                        break;
                }
                int commentCount = item.commentCount;
                boolean commentAllowed = !item.banComment;
                if (!isActivityGone()) {
                    ((NewAnswerDetailActivity) getActivity()).toolBar.setCommentCount(commentCount);
                    ((NewAnswerDetailActivity) getActivity()).setWriteCommentEnabled(commentAllowed);
                }
            }
            if (!isActivityGone()) {
                NewAnswerDetailActivity activity = (NewAnswerDetailActivity) getActivity();
                String title = article.title;
                activity.titleBar.setInfoTitle(title);
            }
        }
    }

    static void checkAd(AnswerDetailFragment fragment, DetailViewState state) {
        fragment.checkAdShown(state);
    }

    /**
     * Records that the user touched the page; always returns true.
     */
    static boolean markUserInteracted(AnswerDetailFragment fragment) {
        fragment.userInteracted = true;
        return true;
    }

    /**
     * Logs enter_comment once per view state, when the bottom of the comment header rises above
     * the bottom of the scroll view in window coordinates. E.g. a scroll view at 100 with height
     * 1500 ends at 1600; a header at 1200 with height 80 ends at 1280, so it counts. A header not
     * shown stays at Integer.MAX_VALUE and never counts.
     */
    private void checkCommentVisible(DetailViewState state) {
        if (state != null && state.scrollView != null && state.infoHolder != null && !state.commentEntered) {
            Article article = this.answerItem;
            if (article != null) {
                int[] location = new int[2];
                state.scrollView.getLocationInWindow(location);
                int viewTop = location[1];
                int viewBottom = state.scrollView.getHeight() + viewTop;
                int headerBottom = Integer.MAX_VALUE;
                location[1] = Integer.MAX_VALUE;
                if (state.infoHolder.commentHeaderView != null && state.infoHolder.commentHeaderView.isShown()) {
                    state.infoHolder.commentHeaderView.getLocationInWindow(location);
                    headerBottom = location[1] + state.infoHolder.commentHeaderView.getHeight();
                }
                if (headerBottom < viewBottom) {
                    state.commentEntered = true;
                    sendEventLog("enter_comment", article, adId);
                    // The comment login tip is offered only while the settings have not marked it
                    // shown.
                    if (!appConfig.commentTipShown) {
                        showLoginPrompt(context, 1);
                    }
                    commentBarShown = true;
                }
            }
        }
    }

    /**
     * Fetch time recorded for the info's group in onArticleInfoLoaded; 0 when unknown, which makes
     * the info look stale.
     */
    private long getInfoFetchTime(ArticleInfo info) {
        Long time = info == null ? null : infoFetchTimes.get(info.groupId);
        return time == null ? 0L : time;
    }

    /**
     * Starts an info fetch when nothing is cached for the group or the cached info is over ten
     * minutes old, and only when online; the result arrives in onArticleInfoLoaded.
     */
    private void loadArticleInfo(Article article) {
        if (article != null) {
            ArticleInfo info = articleInfoCache.get(article.groupId);
            long currentTimeMillis = System.currentTimeMillis();
            if ((info == null || currentTimeMillis - getInfoFetchTime(info) > 600000L)
                    && NetworkHelper.isNetworkAvailable(context)) {
                AnswerDetailLoader loader = this.answerLoader;
                String itemKey = article.getItemKey();
                loader.infoLoader.loadData(itemKey, article, null, null);
            }
        }
    }

    static void checkComment(AnswerDetailFragment fragment, DetailViewState state) {
        fragment.checkCommentVisible(state);
    }

    /**
     * Sends a detail event carrying item_id; answerItem must be set.
     */
    private void sendSimpleEvent(String eventName) {
        JSONObject object = new JSONObject();
        try {
            object.put("item_id", answerItem.itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendDetailEvent(eventName, object);
    }

    private void sendDetailEvent(String eventName, JSONObject object) {
        EventLogger.onEvent(context, "detail", eventName, answerItem.groupId, adId, object);
    }

    /**
     * Handles a link to the original source. The first configured media platform that claims the
     * URL logs its own event and nothing more; when none does, open_src_url is logged and the link
     * opens in a browser, with the current page as referer only when that page is http. Any
     * exception is printed and dropped.
     */
    private void handleOpenOriginUrl(WebView view, String actionUrl) {
        try {
            boolean handled = false;
            if (LogUtil.debug()) {
                LogUtil.d(TAG, view.getUrl() + " " + actionUrl);
            }
            int[] platformIds = appConfig.weMediaPlatforms;
            if (platformIds != null && platformIds.length > 0) {
                for (int id : platformIds) {
                    WeMediaPlatform platform = android.support.a.a.AppHelpers.getHandler(id);
                    if (platform != null && platform.matches(context, actionUrl)) {
                        logDetailClick(platform.getEventName());
                        handled = true;
                        break;
                    }
                }
            }
            if (!handled) {
                logDetailClick("open_src_url");
                String url = view.getUrl();
                String refererUrl = !UiUtils.isHttpUrl(url) ? null : url;
                android.support.a.a.AppHelpers.openBrowser((NewAnswerDetailActivity) getActivity(), actionUrl, refererUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends show events for every ad slot in the info once per view state, when the ad layout's
     * top lies on screen between 0 and the scroll view's bottom. The app ad counts only when valid
     * and its package is not installed.
     */
    private void checkAdShown(DetailViewState state) {
        if (state != null && !state.adShown && state.infoHolder != null && state.infoHolder.adLayout != null
                && state.infoHolder.adLayout.getVisibility() == View.VISIBLE && state.infoHolder.articleInfo != null
                && state.infoHolder.hasAd()) {
            int[] location = new int[2];
            state.scrollView.getLocationOnScreen(location);
            int viewBottom = location[1] + state.scrollView.getHeight();
            state.infoHolder.adLayout.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] <= viewBottom) {
                sendAdShow(state.infoHolder.articleInfo.topAd);
                sendAdShow(state.infoHolder.articleInfo.middleAd);
                sendAdShow(state.infoHolder.articleInfo.bottomAd);
                AppAd appAd = state.infoHolder.articleInfo.appAd;
                if (appAd != null && appAd.isValid() && !PackageUtils.isInstalled(context, appAd.packageName)) {
                    AdItem.sendShowEvent(context, "detail_ad", appAd, 0);
                }
                sendAdShow(state.infoHolder.articleInfo.extraAd);
                state.adShown = true;
            }
        }
    }

    /**
     * Stamps the answer with the current time and writes it to the article cache.
     */
    private void recordReadTime(Article article) {
        if (article != null) {
            article.readTimestamp = System.currentTimeMillis();
            ArticleDbHelper cache = ArticleDbHelper.getInstance(context);
            if (cache != null) {
                cache.updateReadTime(article);
            }
        }
    }

    /**
     * Handles the like button. On a like it raises the counts, marks the like on answer and info,
     * broadcasts the new status and sends the like action with the current ad id; liked false only
     * shows a toast and changes nothing.
     */
    static void onLikeClicked(AnswerDetailFragment fragment, boolean liked) {
        DetailViewState state = fragment.pageViews;
        if (state != null) {
            ArticleInfo info = state.infoHolder.articleInfo;
            Article article = state.infoHolder.article;
            if (article != null && info != null) {
                if (liked) {
                    info.incrementLikeCount();
                    article.likeCount++;
                    article.userLike = liked;
                    info.setUserLiked(liked);
                    long currentAdId = fragment.adId;
                    SpipeItem.ItemStatus status = new SpipeItem.ItemStatus();
                    status.likeState = article.userLike ? 1 : 0;
                    status.likeCount = article.likeCount;
                    CallbackCenter.notifyCallback(BaseAppData.TYPE_ITEM_STATUS_CHANGED,
                            BaseAppData.TYPE_ITEM_STATUS_CHANGED, Long.valueOf(article.groupId), status);
                    if (article != null) {
                        int action = liked ? 18 : 19;
                        fragment.actionManager.sendItemAction(action, article, currentAdId);
                    }
                    state.infoHolder.refreshLikeView();
                } else {
                    fragment.showToastById(0, R.string.o6);
                }
            }
        }
    }

    /**
     * Called when a URL starts, either the local page or a followed link. It binds the URL's
     * impression recorder, pauses the recorder stored under that slot key and then resumes
     * contentLoader, which bindImpressionRecorder has just set to that same recorder. The URL's
     * statistics restart with maxScrollBottom 0, or a new entry is added.
     */
    private void onPageNavigated(String url) {
        String urlKey = stripUrlFragment(url);
        if (urlKey != null) {
            String slotKey = bindImpressionRecorder(urlKey);
            if (!android.support.a.a.AppHelpers.isEmpty(slotKey) && !pageCaches.isEmpty()) {
                for (Map.Entry<String, LoaderSlot> entry : pageCaches.entrySet()) {
                    if (slotKey.equals(entry.getKey())) {
                        LoaderSlot value = entry.getValue();
                        if (value != null && value.index >= 0) {
                            ImpressionRecorder recorder = value.recorder;
                            if (recorder != null) {
                                recorder.onPause();
                            }
                        }
                    }
                }
            }
            if (contentLoader != null) {
                contentLoader.onResume();
            }
            PageStat stat = urlStats.get(urlKey);
            if (stat != null) {
                stat.maxScrollBottom = 0;
            } else {
                PageStat newStat = new PageStat();
                newStat.url = urlKey;
                newStat.index = urlStats.size();
                urlStats.put(urlKey, newStat);
            }
        }
    }

    static NewAnswerDetailActivity getDetailActivity(AnswerDetailFragment fragment) {
        return (NewAnswerDetailActivity) fragment.getActivity();
    }

    private static String stripUrlFragment(String url) {
        if (android.support.a.a.AppHelpers.isEmpty(url)) {
            url = null;
        } else {
            int hashIndex = url.indexOf('#');
            // A '#' at index 0 is ignored; only fragments after some URL text are examined.
            if (hashIndex > 0) {
                int fontIndex = url.indexOf("tt_font=", hashIndex);
                if (fontIndex == hashIndex + 1) {
                    url = url.substring(0, hashIndex);
                } else if (fontIndex > hashIndex) {
                    int paramIndex = url.indexOf("&tt_font=", hashIndex);
                    if (paramIndex > hashIndex) {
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

    /**
     * Logs concern_words_show once per view state, when the view's top lies on screen above the
     * scroll view's bottom.
     */
    private void checkConcernWordsShown(DetailViewState state) {
        if (state != null && !state.concernWordsShown && state.infoHolder != null
                && state.infoHolder.concernWordsView != null && state.infoHolder.articleInfo != null) {
            int[] location = new int[2];
            state.scrollView.getLocationOnScreen(location);
            int viewBottom = location[1] + state.scrollView.getHeight();
            state.infoHolder.concernWordsView.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < viewBottom) {
                state.concernWordsShown = true;
                sendSimpleEvent("concern_words_show");
            }
        }
    }

    /**
     * Scroll-over is turned off for answers with groupType 1 and on for all others.
     */
    private void updateScrollOver(Article article) {
        if (pageViews != null) {
            pageViews.scrollView.setDisableScrollOver(article != null && article.groupType == 1);
        }
    }

    /**
     * Logs like_and_rewards_show once per view state when the like view reaches the visible area;
     * has_rewards is always 0 here.
     */
    final void checkRewardsShown(DetailViewState state) {
        if (state != null && !state.rewardsShown && state.infoHolder != null && state.infoHolder.likeView != null
                && state.infoHolder.articleInfo != null) {
            int[] location = new int[2];
            state.scrollView.getLocationOnScreen(location);
            int viewBottom = location[1] + state.scrollView.getHeight();
            state.infoHolder.likeView.getLocationOnScreen(location);
            if (location[1] >= 0 && location[1] < viewBottom) {
                state.rewardsShown = true;
                JSONObject extra = new JSONObject();
                try {
                    extra.put("item_id", answerItem.itemId);
                    extra.put("has_rewards", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendDetailEvent("like_and_rewards_show", extra);
            }
        }
    }

    /**
     * Logs related_article_show once per view state when the related block becomes visible, then
     * one show_related event per related forum or concern link. The try wraps the whole loop, so
     * one bad id silently stops the remaining items.
     */
    final void checkRelatedShown(DetailViewState state) {
        if (state != null && !state.relatedShown && state.infoHolder != null && state.infoHolder.articleInfo != null
                && state.infoHolder.relatedView != null) {
            int[] location = new int[2];
            state.scrollView.getLocationOnScreen(location);
            int viewBottom = location[1] + state.scrollView.getHeight();
            if (state.infoHolder.relatedView != null) {
                state.infoHolder.relatedView.getLocationOnScreen(location);
                if (location[1] >= 0 && location[1] < viewBottom) {
                    state.relatedShown = true;
                    EventLogger.onEvent(context, "detail", "related_article_show", groupId, 0L);
                    List<ArticleInfo.RelatedNews> relatedNewsList = state.infoHolder.articleInfo.relatedNews;
                    if (relatedNewsList != null) {
                        try {
                            for (ArticleInfo.RelatedNews relatedNews : relatedNewsList) {
                                if (relatedNews != null && !android.support.a.a.AppHelpers.isEmpty(relatedNews.openPageUrl)) {
                                    Uri uri = Uri.parse(UrlHelper.tryConvertScheme(relatedNews.openPageUrl));
                                    String host = uri.getHost();
                                    if ("forum".equals(host)) {
                                        // A forum id comes from fid, or from id when fid is
                                        // missing; a missing or non-numeric id throws and ends the
                                        // loop.
                                        String fid = uri.getQueryParameter("fid");
                                        long forumId;
                                        if (android.support.a.a.AppHelpers.isEmpty(fid)) {
                                            forumId = -1L;
                                        } else {
                                            forumId = Long.valueOf(fid);
                                        }
                                        if (forumId == -1L) {
                                            forumId = Long.valueOf(uri.getQueryParameter("id"));
                                        }
                                        EventLogger.onEvent(context, "forum_detail", "show_related", forumId, groupId);
                                        continue;
                                    }
                                    if ("concern".equals(host)) {
                                        // A concern link without cid is logged with id -1.
                                        String cid = uri.getQueryParameter("cid");
                                        long concernId = android.support.a.a.AppHelpers.isEmpty(cid) ? -1L
                                                : Long.valueOf(cid).longValue();
                                        EventLogger.onEvent(context, "concern_page", "show_related", concernId, groupId);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    static boolean markPageFinished(AnswerDetailFragment fragment) {
        fragment.pageFinished = true;
        return true;
    }

    static boolean markBackGesture(AnswerDetailFragment fragment) {
        fragment.backGestureClicked = true;
        return true;
    }

    static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * True when there is no activity or it is finishing; most callbacks check this before touching
     * views or casting the activity.
     */
    final boolean isActivityGone() {
        NewAnswerDetailActivity activity = (NewAnswerDetailActivity) getActivity();
        return activity == null || activity.isFinishing();
    }

    static boolean markCommentDialogRequested(AnswerDetailFragment fragment) {
        fragment.commentDialogRequested = true;
        return true;
    }

    /**
     * Builds the schema for the question's answer list: the qid from detailModel, a gd_ext_json
     * with enter_from click_header, and api_param when one is derived. detailModel must be set.
     */
    final String buildListSchema() {
        UrlBuilder schemaBuilder = new UrlBuilder("sslocal://wenda_list");
        schemaBuilder.addParam("qid", detailModel.wendaQid);
        JsonBuilder schemaExtra = new JsonBuilder();
        schemaExtra.put("enter_from", "click_header");
        schemaBuilder.addParam("gd_ext_json", schemaExtra.json.toString());
        String apiParamToUse = android.support.a.a.AppHelpers.nextApiParam(apiParam, "answer_detail");
        if (!android.support.a.a.AppHelpers.isEmpty(apiParamToUse)) {
            schemaBuilder.addParam("api_param", apiParamToUse);
        }
        return schemaBuilder.build();
    }

    /**
     * Reads the fragment arguments and the activity's article and detail into fields. Returns
     * false, which makes onViewCreated finish the activity, when there are no arguments or the
     * activity holds no article. gd_ext_json supplies enter_from, log_pb and the search fields.
     */
    private boolean parseArguments() {
        Bundle arguments = getArguments();
        boolean parsed;
        if (arguments == null) {
            parsed = false;
        } else {
            answerItem = ((NewAnswerDetailActivity) getActivity()).article;
            // Answers with a positive group id are registered with the settings as open detail
            // items; onDestroy removes them.
            if (answerItem != null && answerItem.groupId > 0L) {
                appConfig.addDetailItem(answerItem);
            }
            if (answerItem == null) {
                parsed = false;
            } else {
                noHwAcceleration = arguments.getBoolean("bundle_no_hw_acceleration", false);
                detailModel = ((NewAnswerDetailActivity) getActivity()).extraInfo;
                fromNotification = arguments.getBoolean("from_notification", false);
                gdExtJson = arguments.getString("gd_ext_json");
                apiParam = arguments.getString("api_param");
                apiParam = android.support.a.a.AppHelpers.updateApiParam(apiParam, enterFrom, "answer_detail");
                category = arguments.getString("category");
                enterFrom = JsonUtils.optString(gdExtJson, "enter_from");
                boolean viewComments = arguments.getBoolean("view_comments", false);
                jumpComment = arguments.getBoolean("is_jump_comment", false);
                // jumpComment is consumed by the first comment result; jumpToComment keeps the
                // value given at entry.
                jumpToComment = jumpComment;
                showCommentDialog = arguments.getBoolean("show_write_comment_dialog", false);
                growthFrom = arguments.getString("growth_from");
                if (arguments.containsKey("detail_source")) {
                    arguments.getString("detail_source");
                }
                if (arguments.containsKey("stay_tt")) {
                    stayTt = arguments.getInt("stay_tt");
                    if (stayTt == 0) {
                        arguments.getInt("previous_task_id");
                        arguments.getString("previous_task_intent");
                    }
                }
                if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                    try {
                        JSONObject extJson = new JSONObject(gdExtJson);
                        if (extJson.has("log_pb")) {
                            String logPbStr = extJson.optString("log_pb");
                            if (!android.support.a.a.AppHelpers.isEmpty(logPbStr)) {
                                logPb = new JSONObject(logPbStr);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                viewSingleId = arguments.getBoolean("view_single_id", false);
                groupId = answerItem.groupId;
                itemId = answerItem.itemId;
                aggrType = answerItem.aggrType;
                adId = arguments.getLong("ad_id", 0L);
                downloadAppExtra = arguments.getString("bundle_download_app_extra");
                if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                    try {
                        JSONObject extJson = new JSONObject(gdExtJson);
                        searchSource = extJson.optString("source");
                        searchQuery = extJson.optString("query");
                        searchResultId = extJson.optLong("search_result_id");
                        if (extJson.has("log_pb")) {
                            String logPbStr = extJson.optString("log_pb");
                            if (!android.support.a.a.AppHelpers.isEmpty(logPbStr)) {
                                logPb = new JSONObject(logPbStr);
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                // Single-id entries take from_gid and, for ads, article_url; other entries may ask
                // to open the comments and name the comment to lead with.
                if (viewSingleId) {
                    fromGid = arguments.getLong("from_gid", 0L);
                    if (adId > 0L) {
                        articleUrl = arguments.getString("article_url");
                    }
                } else {
                    arguments.getInt("list_type", 0);
                    if (pageViews != null && pageViews.commentAdapter != null) {
                        pageViews.commentAdapter.adId = adId;
                    }
                    if (viewComments && answerItem != null) {
                        pendingCommentGroupId = answerItem.groupId;
                        if (answerItem.comment != null) {
                            commentItemId = answerItem.comment.id;
                        }
                    }
                }
                parsed = true;
            }
        }
        return parsed;
    }

    /**
     * Hides the title bar info while the activity is alive.
     */
    private void hideAppHeader() {
        if (!isActivityGone()) {
            ((NewAnswerDetailActivity) getActivity()).titleBar.hideInfo();
        }
    }

    /**
     * Runs when the comment footer asks for more. It loads the first page when the list never
     * loaded (or shows the no-network overlay), hides the footer when the slots belong to another
     * group, binds the cached list on the first reveal of an empty adapter, hides the footer when
     * no pages remain, and otherwise fetches the next page. Nothing happens while a first-list
     * load is pending.
     */
    static void loadMoreComments(AnswerDetailFragment fragment) {
        DetailViewState state = fragment.pageViews;
        if (state != null) {
            Article article = fragment.answerItem;
            if (article == null) {
                state.commentFooter.hide();
            } else {
                // commentsShown is read before being set, so the cached list is bound only on the
                // first reveal.
                boolean commentsShown = state.commentsShown;
                state.commentsShown = true;
                CommentSlots slots = fragment.getCommentState(article.groupId, state);
                if (!slots.loading[0]) {
                    CommentList list = slots.lists[0];
                    if (!list.loaded) {
                        if (NetworkHelper.isNetworkAvailable(fragment.context)) {
                            CommentRequest request = new CommentRequest(slots.lists[0].nextRequestId(), article, 0, 0, 0L);
                            fragment.answerLoader.loadFavorStatus(request.getKey(), request);
                            slots.loading[0] = true;
                            state.commentFooter.showLoading();
                            fragment.loadCommentsForAd(0L);
                        } else {
                            fragment.showNoNetworkView();
                        }
                    } else if (article.groupId != slots.groupId) {
                        state.commentFooter.hide();
                    } else if (!commentsShown && state.commentAdapter.getCount() == 0) {
                        fragment.bindCommentList(state, slots);
                        if (!state.commentEntered) {
                            state.commentEntered = true;
                            fragment.sendEventLog("enter_comment", article, fragment.adId);
                        }
                    } else if (!list.hasMore) {
                        state.commentFooter.hide();
                    } else if (slots.loading[0]) {
                        state.commentFooter.showLoading();
                    } else if (!NetworkHelper.isNetworkAvailable(fragment.context)) {
                        fragment.showNoNetworkView();
                    } else {
                        EventLogger.onEvent(fragment.getContext(), "detail", "comment_loadmore");
                        slots.loading[0] = true;
                        state.commentFooter.showLoading();
                        // The next page starts at pageCount, the number of comments received so
                        // far. The task gets weakHandler, whose handleMsg passes CommentRequest
                        // replies in messages 1003 and 1004 to onActionResult.
                        int offset = list.pageCount;
                        CommentRequest request = new CommentRequest(list.nextRequestId(), article, 0, offset, 0L);
                        new CommentFetchTask(fragment.context, fragment.weakHandler, request).start();
                        // finish_comment is logged once per view state, on the first paging
                        // request.
                        if (!state.commentFinished) {
                            state.commentFinished = true;
                            fragment.sendEventLog("finish_comment", article, fragment.adId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the running stay period when it belongs to an item with a positive group and lasted
     * more than 3 seconds: a start at T and a report at T+2500 send nothing, a report at T+4000
     * sends 4000 ms. The timer fields are left as they are; callers reset them.
     */
    private void reportStayTime() {
        if (stayPageItem != null && stayPageItem.groupId > 0L && stayStartTime > 0L) {
            long stayTime = System.currentTimeMillis() - stayStartTime;
            if (stayTime > 3000L) {
                JSONObject extra;
                try {
                    if (android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                        extra = new JSONObject();
                    } else {
                        extra = new JSONObject(gdExtJson);
                    }
                    // ad_id comes from the stay period's ad id, which may differ from the current
                    // adId.
                    if (stayAdId > 0L) {
                        extra.put("ad_id", stayAdId);
                    }
                } catch (Exception e) {
                    extra = null;
                }
                if (AppData.getInstance().getAbSettings().isAppLogOld()) {
                    sendEventLogWithExtra("stay_page", stayPageItem, stayTime, extra);
                }
                if (AppData.getInstance().getAbSettings().isAppLogNew()) {
                    if (extra == null) {
                        extra = new JSONObject();
                    }
                    try {
                        extra.put("stay_time", stayTime);
                    } catch (JSONException e) {
                    }
                    sendV3Event("stay_page", extra, stayPageItem);
                }
                // Ad pages also report the stay to the ad statistics, with the download extra as
                // log_extra.
                if (pageViews != null && adId > 0L) {
                    JSONObject logExtra = new JSONObject();
                    try {
                        logExtra.put("log_extra", downloadAppExtra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WapStatHelper.sendStayTime((NewAnswerDetailActivity) getActivity(), stayTime, adId, null, logExtra);
                }
                // stay_page2 is logged with the stay ad id in the ad slot.
                if (stayAdId > 0L) {
                    sendEventLog("stay_page2", stayPageItem, stayAdId);
                }
            }
        }
    }


    /**
     * A change in content size can move the comment area, so visibility is checked again.
     */
    public final void onContentSizeChanged() {
        updateContentVisibility();
    }


    public final void onWriteCommentClick() {
        logDetailClick("write_button");
        writeComment();
    }


    /**
     * Type 4 selects list row 1 without jumping to the bottom.
     */
    public final void onViewCommentsClick() {
        scrollToCommentsPosition(false, 4, false);
    }

    /**
     * Logs the favorite or unfavorite button from the state before the switch, switches it through
     * toggleFavorite, and offers the favorite login tip after a favorite when the settings say it
     * is due.
     */
    @Override
    public final void onRetry() {
        Article article = this.answerItem;
        if (article != null) {
            sendEnterEvent(article.userRepin ? "unfavorite_button" : "favorite_button", article);
            toggleFavorite();
        }
        if (appConfig.shouldShowFavorLoginTip() && article != null && article.userRepin) {
            showLoginPrompt(context, 2);
        }
    }

    /**
     * The AB switch picks the full share menu (true) or the plain share dialog (false).
     */
    @Override
    public final void onRelease() {
        if (appConfig.getAbSettings().isQQTopShare()) {
            updateShareMenu(true);
        } else {
            updateShareMenu(false);
        }
    }

    /**
     * No request is intercepted; the WebView loads everything itself.
     */
    @Override
    public final HtmlResponse interceptRequest(String key) {
        return null;
    }

    /**
     * Leaves the page. The delayed path is taken on API 19 only while the page has not finished,
     * the answer is a web article, no ad is attached and delayed finish is not disabled: the
     * WebView is blanked and backRunnable runs 100 ms later. Otherwise the title info is hidden, a
     * leave type is recorded and the activity closes the page with the matching action label.
     */
    final void handleBackNavigation() {
        // on KitKat the page is blanked first and the finish is delayed
        if ((Build.VERSION.SDK_INT != 19 || pageFinished || !(answerItem != null && answerItem.isWebArticle())
                || adId > 0L || appConfig.getSettings().disabledDelayFinish() ? 0 : 1) != 0) {
            // The page is blanked before scheduling; removing the callback first keeps a single
            // pending run when back is pressed twice.
            backStartTime = System.currentTimeMillis();
            WebViewLoader.loadUrl(pageViews.webView, "about:blank");
            weakHandler.removeCallbacks(backRunnable);
            weakHandler.postDelayed(backRunnable, 100L);
        } else {
            hideAppHeader();
            String actionType;
            String actionExtra;
            // Labels by priority: back gesture, close button, page close button (recorded as
            // page_back_button), then the back key.
            if (backGestureClicked) {
                actionType = "back_gesture";
                actionExtra = "back_gesture";
            } else if (closeClicked) {
                actionType = "close_button";
                actionExtra = "close_button";
            } else if (pageCloseClicked) {
                actionType = "page_close_button";
                actionExtra = "page_back_button";
            } else {
                actionType = "page_close_key";
                actionExtra = "back_key";
            }
            leaveContext.put("type", actionExtra);
            // pageCloseClicked is cleared so a later back key is not reported as a page close.
            pageCloseClicked = false;
            if (!isActivityGone()) {
                ((NewAnswerDetailActivity) getActivity()).closePage(actionType);
            }
        }
    }

    /**
     * Load errors go to the view state's web event helper; nothing happens once the activity is
     * gone.
     */
    @Override
    public final void onError(int errorCode, String description) {
        if (LogUtil.debug()) {
            LogUtil.v(TAG, "onReceivedError " + errorCode + " " + description);
        }
        if (!isActivityGone()) {
            DetailViewState state = pageViews;
            if (state != null) {
                state.webEventHelper.onReceivedError(errorCode);
            }
        }
    }

    /**
     * Tells the page that an image finished by calling image_load_cb with index, success and
     * origin flag, e.g. image_load_cb(3, true, false). It runs only for the group currently bound
     * (answerItem's, or groupId without one) and only after content is bound.
     */
    @Override
    public final void onRemoteImageLoaded(long imageGroupId, int index, boolean success, boolean isOrigin) {
        if (!isActivityGone() && imageGroupId > 0L && index >= 0) {
            if (LogUtil.debug()) {
                LogUtil.v(TAG, "onRemoteImageLoaded " + imageGroupId + " " + index + " " + success + " " + isOrigin);
            }
            DetailViewState state = pageViews;
            if (state != null) {
                long currentGroupId;
                if (answerItem != null) {
                    currentGroupId = answerItem.groupId;
                } else {
                    currentGroupId = groupId;
                }
                if (LogUtil.debug()) {
                    LogUtil.v(TAG, "== check image_load_cb " + imageGroupId + " " + index + " " + currentGroupId + " "
                            + state.pageLoaded);
                }
                if (currentGroupId == imageGroupId && state.contentBound) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("javascript:image_load_cb(");
                    builder.append(index);
                    builder.append(", ").append(success ? "true" : "false");
                    builder.append(", ").append(isOrigin ? "true" : "false");
                    String js = builder.append(")").toString();
                    WebViewLoader.loadUrl(state.webView, js);
                }
            }
        }
    }

    /**
     * Shows a WebView custom view, such as fullscreen video, in the fullscreen frame when that is
     * allowed. When one is already shown, the new request is dismissed at once through its
     * callback. Errors are logged and dropped.
     */
    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (fullscreenEnabled) {
            try {
                if (customView != null) {
                    callback.onCustomViewHidden();
                } else {
                    customViewCallback = callback;
                    fullscreenFrame.addView(view);
                    UIUtils.requestFullScreen((NewAnswerDetailActivity) getActivity(), true);
                    customView = view;
                    fullscreenFrame.setVisibility(View.VISIBLE);
                    fullscreenFrame.requestFocus();
                }
            } catch (Throwable e) {
                LogUtil.e(TAG, "exception in : client_onHideCustomView : " + e.toString());
            }
        }
    }

    /**
     * Only progress from the page's own WebView counts; 100 hides the bar and lower values show
     * it.
     */
    @Override
    public final void onProgressChanged(WebView view, int progress) {
        if (!isActivityGone()) {
            DetailViewState state = pageViews;
            if (state != null && state.webView == view) {
                if (progress >= 100) {
                    hideLoadingBar();
                } else {
                    setProgressValue(progress);
                }
            }
        }
    }

    /**
     * Marks the page as not loaded and hands the start to the web event helper, passing the local
     * URL itself for the local page and the answer's URL for any other page; noContent tells it
     * whether the view state has content yet.
     */
    @Override
    public final void onPageStarted(WebView view, String url) {
        boolean noContent = false;
        if (LogUtil.debug()) {
            LogUtil.v(TAG, "onPageStarted " + url + " " + view.getOriginalUrl());
        }
        DetailViewState state = pageViews;
        if (state != null) {
            state.pageLoaded = false;
        }
        if (state != null && answerItem != null) {
            if (!state.hasContent()) {
                noContent = true;
            }
            if (url.startsWith("file:///android_asset/article/")) {
                state.webEventHelper.onPageStarted(view, url, noContent, url);
            } else {
                state.webEventHelper.onPageStarted(view, url, noContent, answerItem.articleUrl);
            }
        }
    }

    /**
     * Adds a newly sent comment at the top of both comment lists when it belongs to this answer,
     * by group and item id or else by item key. Known totals (>= 0) and the answer's comment count
     * rise by one, the list and controls refresh when the view state uses these slots, and the
     * list scrolls to the comments. Comments with empty content are ignored.
     */
    @Override
    public final void onCommentSent(Comment comment) {
        if (!isActivityGone()) {
            DetailViewState state = pageViews;
            if (state != null) {
                Article article = this.answerItem;
                if (article != null && comment != null) {
                    boolean matched;
                    if (article.groupId == comment.groupId && article.itemId == comment.itemId) {
                        matched = true;
                    } else {
                        matched = false;
                    }
                    if ((!matched ? article.getItemKey().equals(comment.itemKey) : matched)
                            && !android.support.a.a.AppHelpers.isEmpty(comment.content)) {
                        CommentSlots slots = getCommentState(groupId, pageViews);
                        CommentList list = slots.lists[0];
                        list.items.add(0, FeedCell.fromComment(comment));
                        if (list.totalCount >= 0) {
                            list.totalCount++;
                        }
                        CommentList hotList = slots.lists[1];
                        hotList.items.add(0, FeedCell.fromComment(comment));
                        if (hotList.totalCount >= 0) {
                            hotList.totalCount++;
                        }
                        article.commentCount++;
                        if (state.commentSlots == slots) {
                            state.infoHolder.setFooterVisible(false);
                            state.commentAdapter.setItems(list.items);
                            state.commentAdapter.notifyDataSetChanged();
                            updateAnswerActions(article);
                        }
                        scrollToCommentsPosition(true, 2, true);
                        if (commentPosition > 0 && jsBridge != null) {
                            jsBridge.onCommentPosted(commentPosition, comment.id);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies a comment list reply. It is ignored when the activity is gone or when
     * request.groupType differs from the target list's counter. The first list outside comment
     * mode is the head list and drives the footer and adapter; pageViews must be set.
     */
    @Override
    public final void onActionResult(CommentRequest request, boolean success) {
        if (!isActivityGone() && request != null && request.article != null
                && request.groupType == pageViews.commentSlots.lists[request.listIndex].counter) {
            boolean isHead;
            if (request.listIndex == 0 && !isCommentMode()) {
                isHead = true;
            } else {
                isHead = false;
            }
            long requestGroupId = request.article.groupId;
            long requestItemId = request.article.itemId;
            if (LogUtil.debug()) {
                LogUtil.d(TAG, "onCommentLoaded " + requestGroupId + " " + request.listIndex + " " + request.offset
                        + " " + success);
            }
            DetailViewState state = pageViews;
            // The loading flag is cleared before checking success, so a failed page can be
            // requested again.
            state.commentSlots.loading[request.listIndex] = false;
            if (!success) {
                if (state != null && isHead) {
                    // Error code 12 shows the no-network overlay; any other error shows the error
                    // text in the footer.
                    if (request.errorCode == 12) {
                        showNoNetworkView();
                    } else {
                        state.commentFooter.showError(R.string.o0);
                    }
                }
            } else {
                CommentList list = pageViews.commentSlots.lists[request.listIndex];
                // The list timestamp is set only on its first successful load; bindArticle fetches
                // again ten minutes after it.
                if (list.timestamp <= 0L) {
                    list.timestamp = System.currentTimeMillis();
                }
                list.mergeFiltered(request.result, 1);
                updateListPositions(list.items);
                // pageCount grows by the comments returned and becomes the offset of the next
                // page.
                list.pageCount += request.commentCount;
                if (list.items.isEmpty()) {
                    list.hasMore = false;
                }
                if (list.items.size() == 0) {
                    if (isHead) {
                        state.commentFooter.hide();
                        boolean commentClosed = list.banned || request.article.banComment;
                        state.infoHolder.setFooterVisible(!commentClosed);
                    }
                } else if (isHead) {
                    state.commentFooter.setMoreText(R.string.oh);
                    if (list.hasMore) {
                        state.commentFooter.showMore();
                    } else {
                        state.commentFooter.hide();
                    }
                }
                if (isHead) {
                    boolean scrollOnUpdate = false;
                    state.commentAdapter.setItems(list.items);
                    // A request led by a chosen comment selects the first comment row after the
                    // update.
                    if (request.topCommentId > 0L) {
                        scrollOnUpdate = true;
                    }
                    state.commentAdapter.isSingleMode = false;
                    state.commentAdapter.notifyDataSetChanged();
                    if (scrollOnUpdate) {
                        int position = state.commentListView.getHeaderViewsCount();
                        try {
                            state.commentListView.setSelection(position);
                        } catch (Exception e) {
                        }
                    }
                }
                // Known totals never drop below the item count; when the total differs from the
                // answer's count, the count is updated in memory and in the article cache, and a
                // banned list marks the answer banned when it is the current one.
                if (list.totalCount >= 0 && request.article != null) {
                    if (list.totalCount < list.items.size()) {
                        list.totalCount = list.items.size();
                    }
                    if (request.article.commentCount != list.totalCount) {
                        request.article.commentCount = list.totalCount;
                        ArticleDbHelper.getInstance(context).updateCommentCount(requestGroupId, requestItemId,
                                list.totalCount);
                        DetailViewState current = pageViews;
                        Article article = this.answerItem;
                        if (current != null && article != null && article == request.article) {
                            if (list.banned) {
                                request.article.banComment = true;
                            }
                            if (isHead) {
                                updateAnswerActions(article);
                            }
                        }
                    }
                }
                // An entry that asked to jump to comments selects row 1 and jumps to the bottom
                // once, after the first head result.
                if (isHead && jumpComment) {
                    jumpComment = false;
                    if (!android.support.a.a.AppHelpers.isEmpty(growthFrom)) {
                        EventLogger.onEvent(getContext(), "enter_comment", growthFrom);
                    }
                    scrollToCommentsPosition(true, 4, true);
                }
                // A pending write-comment request opens the dialog once, after any successful
                // comment result.
                if (showCommentDialog) {
                    showCommentDialog = false;
                    writeComment();
                }
            }
        }
    }

    /**
     * Runs every visibility check for the current scroll position: concern words, rewards, ads,
     * comment header and related block, then reports the visible range with scrollPadding and
     * tracks the visible comments.
     */
    final void checkAllSectionsShown(DetailViewState state) {
        if (state != null && state.infoHolder != null) {
            checkConcernWordsShown(state);
            checkRewardsShown(state);
            checkAdShown(state);
            checkCommentVisible(state);
            checkRelatedShown(state);
            if (state.infoHolder != null) {
                state.infoHolder.reportVisibleRange(scrollPadding);
            }
            saveScrollPosition(state);
        }
    }

    /**
     * Merges fetched info into the current answer and updates the page. Counts and URLs are copied
     * only when set and different; unchanged ones are blanked on the info, counts to -1 and URLs
     * to null. Votes from the info are adopted only while the user has neither dug nor buried.
     * E.g. info.diggCount 10 against 8 sets the answer to 10. The info is cached with its fetch
     * time and saved only when something changed and it is not deleted.
     */
    @Override
    public final void onArticleInfoLoaded(Article article, ArticleInfo info) {
        if (!isActivityGone() && article != null && article == answerItem) {
            // A failed fetch only shows a toast in debug builds.
            if (info == null) {
                long failedGroupId = article.groupId;
                if (LogUtil.debug()) {
                    UIUtils.displayToastWithIcon(context, R.drawable.jv, "load info failed: " + failedGroupId);
                }
            } else {
                if (LogUtil.debug()) {
                    LogUtil.d(TAG, "onArticleInfoLoaded " + info.groupId);
                }
                this.articleInfoCache.put(info.groupId, info);
                infoFetchTimes.put(info.groupId, System.currentTimeMillis());
                articleSource = info.mediaName;
                DetailViewState state = pageViews;
                if (state != null && !android.support.a.a.AppHelpers.isEmpty(articleSource)) {
                    state.webEventHelper.source = articleSource;
                }
                boolean changed;
                if (info.diggCount >= 0 && article.diggCount != info.diggCount) {
                    article.diggCount = info.diggCount;
                    changed = true;
                } else {
                    info.diggCount = -1;
                    changed = false;
                }
                if (info.buryCount >= 0 && article.buryCount != info.buryCount) {
                    article.buryCount = info.buryCount;
                    changed = true;
                } else {
                    info.buryCount = -1;
                }
                if (info.userDigg) {
                    if (!article.userDigg && !article.userBury) {
                        article.userDigg = true;
                        changed = true;
                    } else {
                        info.userDigg = false;
                    }
                    info.userBury = false;
                } else if (info.userBury) {
                    if (!article.userDigg && !article.userBury) {
                        article.userBury = true;
                        changed = true;
                    } else {
                        info.userBury = false;
                    }
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.shareUrl) && !info.shareUrl.equals(article.shareUrl)) {
                    article.shareUrl = info.shareUrl;
                    changed = true;
                } else {
                    info.shareUrl = null;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.displayUrl) && !info.displayUrl.equals(article.displayUrl)) {
                    article.displayUrl = info.displayUrl;
                    changed = true;
                } else {
                    info.displayUrl = null;
                }
                // Deleted info zeroes the comment count; a deleted wenda answer also marks the
                // answer deleted.
                if (info.deleted) {
                    article.deleted = true;
                    article.commentCount = 0;
                }
                if (info.banComment && !article.banComment) {
                    article.banComment = true;
                    changed = true;
                }
                if (info.wendaData != null && info.wendaData.answerDeleted) {
                    article.deleted = true;
                }
                if (changed && !info.deleted) {
                    ArticleDbHelper.getInstance(context).saveArticleInfo(info);
                }
                if (answerItem == article) {
                    updateAnswerActions(article);
                }
                if (state != null && answerItem == article) {
                    // A deleted answer switches to the deleted state and returns before the
                    // adapter and theme updates below.
                    if (article.deleted) {
                        if (!isActivityGone()) {
                            ((NewAnswerDetailActivity) getActivity()).showDeletedState(article);
                        }
                        return;
                    }
                    // Context and script go into the page only after it finished loading and only
                    // when it is the local article page; otherwise onPageFinished embeds the
                    // cached info later.
                    if ((!android.support.a.a.AppHelpers.isEmpty(info.context) || !android.support.a.a.AppHelpers.isEmpty(info.script))
                            && state.pageLoaded) {
                        String url = stripUrlFragment(state.webView.getOriginalUrl());
                        if ((url != null && url.startsWith("file:///android_asset/article/") ? 1 : 0) != 0) {
                            embedContextInfo(state, info, true);
                        }
                    }
                    state.infoHolder.bindInfo(info, adId, new ArticleInfoClickListener(this), new InfoActionCallback(this));
                    // The next answer id is parsed as a number and its detail is fetched ahead for
                    // the next-answer bar; a non-numeric id throws.
                    if (info.nextPage != null && info.nextPage.next_ansid != null) {
                        long nextAnswerId = Long.valueOf(info.nextPage.next_ansid);
                        Article nextArticle = new Article(nextAnswerId, nextAnswerId, 1);
                        answerLoader.loadDetail(nextArticle.getItemKey(), null, nextArticle);
                    }
                    if (info.nextPage != null && info.nextPage.show_toast) {
                        android.support.a.a.AppHelpers.showToast(context, R.string.fa, 0);
                    }
                    // The next-answer bar is looked up once and kept INVISIBLE until scrolling
                    // shows it.
                    if (this.nextAnswerView == null) {
                        this.nextAnswerView = (NextAnswerView) findView(R.id.f0);
                        this.nextAnswerView.setVisibility(View.INVISIBLE);
                    }
                    if (this.nextAnswerView != null && pageViews != null && pageViews.infoHolder != null
                            && pageViews.infoHolder.articleInfo != null) {
                        NextAnswerView answerView = this.nextAnswerView;
                        WendaNextPage page = pageViews.infoHolder.articleInfo.nextPage;
                        View.OnClickListener allAnswersListener = nextClickListener;
                        // With a next answer the action text opens it; without one it is greyed
                        // and shows a hint. The title text opens the full answer list.
                        if (page != null) {
                            if (page.has_next) {
                                answerView.actionText.setOnClickListener(new NextAnswerClickListener(answerView, page));
                            } else {
                                answerView.actionText.setTextColor(answerView.getResources().getColor(R.color.cg));
                                answerView.actionText.setOnClickListener(new NextAnswerHintListener(answerView));
                            }
                            answerView.actionText.setText(page.next_answer_text);
                            answerView.titleText.setText(page.all_answer_text);
                            answerView.titleText.setOnClickListener(allAnswersListener);
                        }
                        wendaNextPage = pageViews.infoHolder.articleInfo.nextPage;
                    }
                    // An etag different from the cached detail's means the stored detail is stale,
                    // so it is cleared.
                    if (detailModel != null && !android.support.a.a.AppHelpers.equal(detailModel.wendaEtag, info.etag)) {
                        cacheManager.clearDetail(answerItem);
                    }
                }
                // The adapter is given the current answer after every successful info merge, and
                // redraws when wenda data arrived.
                pageViews.commentAdapter.article = answerItem;
                if (pageViews != null && info.wendaData != null) {
                    CommentListAdapter adapter = pageViews.commentAdapter;
                    adapter.notifyDataSetChanged();
                }
                if (state != null) {
                    state.infoHolder.refreshTheme();
                }
            }
        }
    }

    /**
     * Handles a detail reload. Details for another group are ignored, a repost shows the deleted
     * state, and non-empty content replaces detailModel and renders again only when the article is
     * still the current answer.
     */
    @Override
    public final void onDetailLoaded(Article article, ArticleExtraInfo detail) {
        if (article != null && detail != null && article.groupId == detail.groupId) {
            String content = detail.title;
            String h5Extra = detail.h5Extra;
            if (detail.hasRepost) {
                if (!isActivityGone()) {
                    ((NewAnswerDetailActivity) getActivity()).showDeletedState(article);
                }
            } else if (!isActivityGone() && !android.support.a.a.AppHelpers.isEmpty(content)) {
                DetailViewState state = pageViews;
                Article current = this.answerItem;
                this.detailModel = detail;
                if (state != null && current != null && current == article) {
                    LogUtil.d(TAG, "rebind content upon refresh: " + current.groupId);
                    bindContent(state, content, h5Extra, detail.wendaExtra);
                    updateScrollOver(current);
                    refreshCommentState();
                }
            }
        }
    }

    @Override
    public final void onDetailWithModel(Article article, com.ss.android.model.Article item, ArticleExtraInfo detail) {
    }

    @Override
    public final void setVideoFullscreen(IVideoFullscreen fullscreen) {
    }

    @Override
    public final void onHtmlFetched(String key, long id, HtmlResponse response) {
    }

    /**
     * Forwards to the activity while the fragment is not destroyed.
     */
    @Override
    public final void onDetailByIdLoaded(String key, Article article, ArticleExtraInfo detail) {
        if (!isDestroyed()) {
            ((NewAnswerDetailActivity) getActivity()).onDetailByIdLoaded(key, article, detail);
        }
    }

    /**
     * Old-style detail event with item id and aggregation type; items without a positive group are
     * skipped.
     */
    protected final void sendEnterEvent(String eventName, ItemIdentity item) {
        if (item != null && item.groupId > 0L) {
            JSONObject object = new JSONObject();
            try {
                object.put("item_id", item.itemId);
                object.put("aggr_type", item.aggrType);
            } catch (JSONException e) {
            }
            EventLogger.onEvent(getContext(), "detail", eventName, item.groupId, 0L, object);
        }
    }

    /**
     * Handles a WebView download. Without an ad, a non-empty referer outside the whitelist only
     * reports a browser event and downloads nothing. Otherwise the download starts with ext_json
     * holding the URL, the ad and answer ids, the referer, init_url when the referer is not the
     * answer URL, and in_white_list 1 whenever no ad is attached.
     */
    final void handleDownload(String url, String userAgentString, String contentDisposition) {
        String refererUrl = null;
        if (pageViews != null && pageViews.webView != null) {
            refererUrl = pageViews.webView.getUrl();
        }
        if (adId <= 0L && !android.support.a.a.AppHelpers.isEmpty(refererUrl) && !appConfig.isWhitelistedUrl(refererUrl)) {
            JSONObject object = new JSONObject();
            JSONObject extJson = new JSONObject();
            try {
                extJson.put("url", url);
                extJson.put("referer_url", refererUrl);
                object.put("label", "browser");
                object.put("ext_json", extJson);
            } catch (JSONException e) {
            }
            UrlOpener.reportBrowserEvent(getContext(), object);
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
                    if (answerItem != null) {
                        extJson.put("group_id", answerItem.groupId);
                        extJson.put("item_id", answerItem.itemId);
                        extJson.put("aggr_type", answerItem.aggrType);
                        if (!android.support.a.a.AppHelpers.isEmpty(refererUrl) && !refererUrl.equals(answerItem.articleUrl)) {
                            extJson.put("init_url", answerItem.articleUrl);
                        }
                    }
                    if (adId <= 0L) {
                        extJson.put("in_white_list", 1);
                    }
                    object.put("label", "browser");
                    object.put("ext_json", extJson);
                } catch (JSONException e) {
                }
                UrlOpener.startDownload(context, appConfig, url, userAgentString, contentDisposition, object, new long[1]);
            } catch (Exception e) {
                LogUtil.w(TAG, "handleDownload exception " + url + " : " + e);
            }
        }
    }

    /**
     * Supplies values to the JS bridge by key: cid is the ad id, log_extra the download extra and
     * api_param the API parameter; any other key is left out.
     */
    @Override
    public final void fillParams(String key, HashMap<String, Object> params) {
        if ("cid".equals(key)) {
            params.put(key, adId);
        } else if ("log_extra".equals(key)) {
            params.put(key, downloadAppExtra);
        } else if ("api_param".equals(key)) {
            params.put(key, apiParam);
        }
    }


    /**
     * Shares to target 2 with the given source and extra; sendShareAction1 and sendShareAction3
     * differ only in the target number.
     */
    public final void sendShareAction2(String function, JSONObject extra) {
        shareHelper.source = function;
        shareHelper.setExtra(extra);
        shareHelper.shareTo(2, answerItem);
    }

    /**
     * Opens the image preview. stayReportEnabled is cleared first so the pause it causes does not
     * end the stay period; preview status events handle the timing instead.
     */
    @Override
    public final void onImagesReady(List<ImageInfo> images, int index) {
        stayReportEnabled = false;
        List<Image> imageList = android.support.a.a.AppHelpers.toImages(images);
        ThumbPreviewActivity.launch(getContext(), imageList, index);
    }

    @Override
    public final boolean shouldShowAd(Article article) {
        return false;
    }

    @Override
    public final boolean checkAdAction(Article article, int position) {
        return false;
    }

    /**
     * Removes the custom view and leaves fullscreen; without one it only drops the stored
     * callback.
     */
    @Override
    public final void onHideCustomView() {
        if (customView == null) {
            customViewCallback = null;
        } else {
            try {
                fullscreenFrame.setVisibility(View.GONE);
                fullscreenFrame.removeView(customView);
                UIUtils.requestFullScreen(getActivity(), false);
                customView = null;
                customViewCallback.onCustomViewHidden();
            } catch (Throwable e) {
                LogUtil.e(TAG, "exception in : client_onHideCustomView : " + e.toString());
            }
        }
    }

    /**
     * Finishes a page load. The local article page is marked loaded and gets info: fresh cached
     * info (under ten minutes) is embedded, otherwise it is fetched. An http page is marked loaded
     * but gets no info. Ad pages run the ad script, every page gets the helper scripts, and when
     * the URL's recorder has no impressions yet a check runs one second later.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        boolean isLocalPage = false;
        int needInfo = 1;
        // Set before the activity check, so even a late finish turns off the API 19 delayed back
        // path.
        pageFinished = true;
        if (!isActivityGone()) {
            if (LogUtil.debug()) {
                LogUtil.v(TAG, "onPageFinished " + url);
            }
            if (url != null && !url.equals("about:blank")) {
                DetailViewState state = pageViews;
                if (state != null) {
                    Article article = this.answerItem;
                    if (article != null) {
                        if (url.startsWith("file:///android_asset/article/")) {
                            state.pageLoaded = true;
                            isLocalPage = true;
                        } else {
                            if (UiUtils.isHttpUrl(url)) {
                                state.pageLoaded = true;
                            }
                            needInfo = 0;
                        }
                        if (adId > 0L && view != null && appConfig != null) {
                            String adScript = WebViewHelper.getAdScript(appConfig.adScriptTemplate, adId);
                            if (!android.support.a.a.AppHelpers.isEmpty(adScript)) {
                                view.loadUrl(adScript);
                            }
                        }
                        appConfig.onPageFinished();
                        this.answerItem.isWebArticle();
                        WebViewHelper.injectScripts(view);
                        state.webEventHelper.onPageFinished(view, url);
                        if (isLocalPage || needInfo != 0) {
                            ArticleInfo info = articleInfoCache.get(article.groupId);
                            long currentTimeMillis = System.currentTimeMillis();
                            if (info != null && currentTimeMillis - getInfoFetchTime(info) < 600000L) {
                                embedContextInfo(state, info, isLocalPage);
                            } else {
                                loadArticleInfo(article);
                            }
                        }
                        if (!android.support.a.a.AppHelpers.isEmpty(bindImpressionRecorder(url)) && contentLoader != null
                                && contentLoader.getImpressions().isEmpty()) {
                            weakHandler.postDelayed(new ImpressionCheckRunnable(this), 1000L);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reply request on a comment: banned wenda comments show a toast, and a comment of this answer
     * opens the comment hint in the presenter.
     */
    @Override
    public final void onActionAdded(Comment comment) {
        if (isViewValid() && comment != null) {
            DetailViewState state = pageViews;
            if (state != null && answerItem != null) {
                ArticleInfo info = state.infoHolder.articleInfo;
                if (info != null && info.wendaData != null && info.wendaData.banComment) {
                    showToastById(0, R.string.u0);
                } else if (comment != null && answerItem.groupId == comment.groupId) {
                    EventLogger.onEvent(getContext(), "comment", "click_comment");
                    EventLogger.onEvent(getContext(), "comment", "repost_menu");
                    if (articlePresenter != null) {
                        articlePresenter.dismissDialog();
                        articlePresenter.showCommentHint(comment);
                        commentPosition = 0;
                    }
                }
            }
        }
    }

    public final void logDetailClick(String tag) {
        EventLogger.onEvent(getContext(), "detail", tag);
    }


    public final void sendShareAction3(String function, JSONObject extra) {
        shareHelper.source = function;
        shareHelper.setExtra(extra);
        shareHelper.shareTo(3, answerItem);
    }

    @Override
    public final ArticleJsBridge getJsBridge() {
        return jsBridge;
    }

    /**
     * Binds the impression recorder for a URL, or for the current one when empty. Slot keys are
     * groupId + "_" + urlKey; a new slot gets an index in creation order and a recorder keyed
     * groupId_index_urlKey, registered with the lifecycle. E.g. group 42 on its first URL gets
     * recorder key "42_0_" plus the URL. The recorder's page count is refreshed and it becomes
     * contentLoader. Returns the slot key, or null without a URL.
     */
    final String bindImpressionRecorder(String url) {
        String result = null;
        String urlKey;
        if (android.support.a.a.AppHelpers.isEmpty(url)) {
            urlKey = getCurrentUrlKey();
        } else {
            urlKey = stripUrlFragment(url);
        }
        if (!android.support.a.a.AppHelpers.isEmpty(urlKey)) {
            Article article = this.answerItem;
            long currentGroupId = 0L;
            if (article != null) {
                currentGroupId = article.groupId;
            }
            String slotKey = String.valueOf(currentGroupId) + "_" + urlKey;
            LoaderSlot slot = pageCaches.get(slotKey);
            ImpressionRecorder recorder;
            if (slot == null) {
                LoaderSlot newSlot = new LoaderSlot();
                newSlot.index = pageCaches.size();
                String extra;
                if (article != null) {
                    JsonBuilder params = new JsonBuilder();
                    params.put("item_id", article.itemId);
                    params.put("aggr_type", article.aggrType);
                    extra = params.json.toString();
                } else {
                    extra = null;
                }
                recorder = new ImpressionRecorder(String.valueOf(currentGroupId) + "_" + newSlot.index + "_" + urlKey,
                        extra);
                newSlot.recorder = recorder;
                registerLifeCycleMonitor(recorder);
                pageCaches.put(slotKey, newSlot);
            } else {
                recorder = slot.recorder;
            }
            if (recorder != null) {
                recorder.setPageCount(getPageCount());
                contentLoader = recorder;
                result = slotKey;
            }
        }
        return result;
    }

    /**
     * Shares to the chosen index from the bottom bar; negative indexes do nothing.
     */
    @Override
    public final void onPageChanged(int lastVisibleIndex) {
        if (lastVisibleIndex >= 0) {
            shareHelper.source = "detail_bottom_bar_out";
            shareHelper.shareTo(lastVisibleIndex, answerItem);
        }
    }

    /**
     * Deleting a comment asks for confirmation only when the user is allowed to delete it.
     */
    @Override
    public final void onActionRemoved(Comment comment) {
        if (comment != null && UpdateItemManager.getInstance(getContext()).checkDeletePermission(comment.userId)) {
            UpdateItemManager.showDeleteConfirm(getContext(), new ActionConfirmListener(this, comment));
        }
    }


    public final void sendShareAction1(String function, JSONObject extra) {
        shareHelper.source = function;
        shareHelper.setExtra(extra);
        shareHelper.shareTo(1, answerItem);
    }

    /**
     * Decides URL loading in the WebView; true means the WebView must not load it. Custom-scheme
     * links are handled by host and always consumed. http(s) links are loaded by the WebView after
     * the current page's statistics are saved and the new URL is registered. Other schemes except
     * about go to the schema handler or an external opener. Empty or unparsable URLs are consumed.
     */
    @Override
    public final boolean shouldOverrideUrl(WebView view, String url) {
        long keywordGroupId = 0L;
        boolean handled = false;
        if (!android.support.a.a.AppHelpers.isEmpty(url) && !isActivityGone()) {
            if (LogUtil.debug()) {
                LogUtil.v(TAG, "check url: " + System.currentTimeMillis() + " " + url);
            }
            Uri uri = null;
            String scheme;
            try {
                uri = Uri.parse(url);
                scheme = uri.getScheme();
            } catch (Exception e) {
                scheme = null;
            }
            if (uri != null && scheme != null) {
                if (scheme.equals("bytedance")) {
                    Uri contentUri = null;
                    try {
                        contentUri = Uri.parse(url);
                    } catch (Exception e) {
                    }
                    if (contentUri != null) {
                        String host = contentUri.getHost();
                        Article article = this.answerItem;
                        long currentAdId = adId;
                        // domReady forwards to the listener; large_image opens a preview of the
                        // detail's gallery, or of the image URL alone when there is no gallery and
                        // it is http.
                        if ("domReady".equals(host) && domReadyListener != null) {
                            domReadyListener.onDomReady(view);
                        } else if ("large_image".equals(host)) {
                            String imageUrl = contentUri.getQueryParameter("url");
                            String indexStr = contentUri.getQueryParameter("index");
                            // A missing or bad index opens the preview at 0.
                            int imageIndex = 0;
                            try {
                                imageIndex = Integer.parseInt(indexStr);
                            } catch (NumberFormatException e) {
                            }
                            if (!android.support.a.a.AppHelpers.isEmpty(imageUrl) && !isActivityGone()) {
                                List<ImageInfo> images = new ArrayList<>();
                                if (detailModel != null && detailModel.galleryImages != null) {
                                    images.addAll(detailModel.galleryImages);
                                }
                                if (images.isEmpty() && UiUtils.isHttpUrl(imageUrl)) {
                                    images.add(new ImageInfo(imageUrl, null));
                                }
                                if (!images.isEmpty()) {
                                    EventLogger.onEvent(getContext(), "image", "enter_detail");
                                    logDetailClick("image_button");
                                    onImagesReady(images, imageIndex);
                                }
                            }
                        } else if ("origin_image".equals(host)) {
                            logDetailClick("enlarger_image");
                        } else if ("show_image".equals(host)) {
                            logDetailClick("show_one_image");
                        } else if ("contentchanged".equals(host)) {
                            int height = view.getHeight();
                            int contentHeight = view.getContentHeight();
                            if (LogUtil.debug()) {
                                LogUtil.d(TAG, "content changed " + url + " " + height + " " + contentHeight);
                            }
                        } else if ("toggle_image".equals(host)) {
                            // toggle_image steps the image mode up: 1 becomes 2 and shows a dialog
                            // offering to show images, 0 or below goes up by one, and 2 or more is
                            // left as it is.
                            int imageMode = appConfig.imageMode;
                            if (imageMode == 1) {
                                imageMode++;
                                appConfig.setImageMode(imageMode);
                                ActionDialogBuilder builder = ThemeDialogHelper
                                        .createBuilder((NewAnswerDetailActivity) getActivity());
                                builder.setTitle(R.string.o2);
                                builder.setMessage(R.string.ee);
                                builder.setPositiveButton(getString(R.string.nn), new ShowImagesClickListener(this));
                                builder.setNegativeButton(((NewAnswerDetailActivity) getActivity())
                                        .getString(R.string.nl), null);
                                builder.show();
                            } else if (imageMode <= 0) {
                                imageMode++;
                                appConfig.setImageMode(imageMode);
                            }
                            logDetailClick("show_image");
                        } else if ("finish_content".equals(host)) {
                            logDetailClick("finish_content");
                            if (article != null) {
                                sendEventLog("finish_content", article, currentAdId);
                            }
                        } else if ("finish_comment".equals(host)) {
                            if (article != null) {
                                sendEventLog("finish_comment", article, currentAdId);
                            }
                        } else if ("read_content".equals(host)) {
                            if (article != null) {
                                sendEventLog("read_content", article, currentAdId);
                            }
                        } else if ("user_profile".equals(host)) {
                            // user_profile logs clicks on the digg, bury or favorite users; a
                            // missing or non-numeric user_id throws and is logged.
                            try {
                                if (Long.parseLong(contentUri.getQueryParameter("user_id")) > 0L) {
                                    String action = contentUri.getQueryParameter("action");
                                    if ("digg".equals(action)) {
                                        logDetailClick("click_digg_users");
                                    } else if ("bury".equals(action)) {
                                        logDetailClick("click_bury_users");
                                    } else if ("repin".equals(action)) {
                                        logDetailClick("click_favorite_users");
                                    }
                                    getActivity();
                                    AppData.getProfileActivityClass();
                                }
                            } catch (Exception e) {
                                LogUtil.w(TAG, "url user_profile exception: " + url + " " + e);
                            }
                        } else if ("click_source".equals(host)) {
                            logDetailClick("click_source");
                        } else if ("keywords".equals(host)) {
                            // keywords opens the search screen by class name with the keyword and
                            // the answer's ids; without an answer the ids are 0.
                            try {
                                String keyword = contentUri.getQueryParameter("keyword");
                                String index = contentUri.getQueryParameter("index");
                                if (!android.support.a.a.AppHelpers.isEmpty(keyword)) {
                                    logDetailClick("click_keyword_" + index);
                                    NewAnswerDetailActivity activity = (NewAnswerDetailActivity) getActivity();
                                    Intent intent = new Intent();
                                    intent.setClassName(activity,
                                            "com.ss.android.article.base.feature.search.SearchActivity");
                                    intent.putExtra("keyword", keyword);
                                    intent.putExtra("from", "content");
                                    SpipeItem item = this.answerItem;
                                    long keywordItemId;
                                    int keywordAggrType;
                                    if (item != null) {
                                        keywordGroupId = item.groupId;
                                        keywordItemId = item.itemId;
                                        keywordAggrType = item.aggrType;
                                    } else {
                                        keywordAggrType = 0;
                                        keywordItemId = 0L;
                                    }
                                    intent.putExtra("group_id", keywordGroupId);
                                    intent.putExtra("item_id", keywordItemId);
                                    intent.putExtra("aggr_type", keywordAggrType);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                LogUtil.w(TAG, "url search excepton: " + url + " " + e);
                            }
                        } else if ("media_account".equals(host)) {
                            try {
                                long mediaId = Long.parseLong(contentUri.getQueryParameter("media_id"));
                                logDetailClick("click_pgc_profile");
                                String locationStr = contentUri.getQueryParameter("loc");
                                int location = 0;
                                if (!android.support.a.a.AppHelpers.isEmpty(locationStr)) {
                                    location = Integer.parseInt(locationStr);
                                }
                                // A positive loc means the author link at the bottom of the page;
                                // anything else means the top.
                                String source = location > 0 ? "article_bottom_author" : "article_top_author";
                                PgcActivity.start(context, mediaId, source);
                            } catch (Exception e) {
                                LogUtil.w(TAG, "url pgc's media_account excepton: " + url + " " + e);
                            }
                        } else if ("open_origin_url".equals(host)) {
                            try {
                                String actionUrl = contentUri.getQueryParameter("url");
                                // Only http(s) origin URLs are opened.
                                if (UiUtils.isHttpUrl(actionUrl)) {
                                    handleOpenOriginUrl(view, actionUrl);
                                }
                            } catch (Exception e) {
                                LogUtil.w(TAG, "open_origin_url exception: " + url + " " + e);
                            }
                        } else if ("article_impression".equals(host)) {
                            try {
                                long impressionGroupId = android.support.a.a.AppHelpers.parseLong(contentUri.getQueryParameter("groupid"));
                                long impressionItemId = android.support.a.a.AppHelpers.parseLong(contentUri.getQueryParameter("item_id"));
                                int impressionAggrType = android.support.a.a.AppHelpers.parseInt(contentUri.getQueryParameter("aggr_type"), 0);
                                // Impressions of linked items are recorded against the current
                                // group only when both group ids are positive; parse errors are
                                // ignored.
                                if (article != null && article.groupId > 0L && impressionGroupId > 0L) {
                                    AppData.recordImpression(article.groupId, impressionGroupId, impressionItemId,
                                            impressionAggrType);
                                }
                            } catch (Exception e) {
                            }
                        } else if ("transcode_error".equals(host)) {
                            DetailViewState state = pageViews;
                            // For a video answer that failed transcoding, a toast is shown and the
                            // page tags are cleared.
                            if (state != null && article != null && !article.deleted && article.hasVideo()) {
                                showToastById(R.drawable.jv, R.string.eg);
                                state.webView.setTag(R.id.c9, null);
                                state.webView.setTag(R.id.c6, null);
                                state.webView.setTag(R.id.c8, null);
                            }
                        } else if (jsBridge != null && DetailJsBridge.isAllowedUri(contentUri)) {
                            try {
                                jsBridge.handleUri(contentUri);
                            } catch (Exception e) {
                                LogUtil.w(TAG, "TTAndroidObj handleUri exception: " + e);
                            }
                        }
                    }
                    handled = true;
                } else if (UiUtils.isHttpUrl(url)) {
                    // Following a web link: tags are cleared, the leaving page's progress is saved
                    // and the new URL's statistics start; handled stays false so the WebView loads
                    // it.
                    view.setTag(R.id.c6, null);
                    view.setTag(R.id.c9, null);
                    view.setTag(R.id.c8, null);
                    updateReadProgress();
                    onPageNavigated(url);
                    DetailViewState state = pageViews;
                    if (state != null) {
                        state.webEventHelper.onUrlLoading(view, url);
                    }
                } else if (!scheme.equals("about") && !"about:blank".equals(url)) {
                    try {
                        // App schemes are converted before the schema handler sees them; a URL the
                        // handler accepts returns true at once.
                        if (scheme.equals("sslocal") || scheme.equals("localsdk")) {
                            url = UrlHelper.tryConvertScheme(url);
                        }
                        if (appConfig.handleSchema(url)) {
                            return true;
                        }
                        UrlOpener.openUrl(getContext(), url);
                    } catch (Exception e) {
                    }
                    handled = true;
                } else {
                    // about: URLs are left to the WebView and clear one tag.
                    view.setTag(R.id.c9, null);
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
     * Resources are tracked only for ad pages with a bound answer.
     */
    public final void onLoadResource(WebView view, String url) {
        if (!isActivityGone() && view != null) {
            DetailViewState state = pageViews;
            if (state != null && answerItem != null && adId > 0L) {
                state.webEventHelper.onLoadResource(view, url);
            }
        }
    }


    public final void disableSwipe() {
        if (swipeFrame != null) {
            swipeFrame.setSwipeEnabled(false);
        }
    }

    @Override
    public final Article getItem2() {
        return answerItem;
    }


    public final long getAdId() {
        return adId;
    }

    @Override
    public final long getItemId2() {
        return answerItem == null ? 0L : answerItem.itemId;
    }

    @Override
    public final int getItemType() {
        return answerItem == null ? 0 : answerItem.getCellType();
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final long getGroupId() {
        return groupId;
    }

    @Override
    public final void onPageReady() {
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadSuccess() {
    }

    @Override
    public final void onLoadFailure() {
    }

    @Override
    public final void sendEvent(String tag, JSONObject params) {
    }

    @Override
    public final void sendAdEvent(String tag, JSONObject params) {
    }

    @Override
    public final void sendClickEvent(String tag, JSONObject params) {
    }

    @Override
    public final void onShowCatalog() {
    }

    @Override
    public final void onHideCatalog() {
    }


    /**
     * 0 for open comments or no answer, 1 when comments are banned; no other value is returned
     * here.
     */
    public final int getCommentMode() {
        Article article = this.answerItem;
        return article == null ? 0 : (article.banComment ? 1 : 0);
    }


    /**
     * Handles back. Without history it leaves the page, and on the local page it leaves too. On a
     * followed page it goes back in history, unless the local page was loaded and fewer than two
     * steps back exist: then a history of a blank page plus the current page leaves, and any other
     * history renders the answer again.
     */
    public final void onBackPressed() {
        WebBackForwardList list = null;
        // Read progress is saved first for the page being left.
        updateReadProgress();
        if (pageViews != null && pageViews.webView != null && pageViews.webView.canGoBack()) {
            String url = pageViews.webView.getUrl();
            if (url != null && url.startsWith("file:///android_asset/article/")) {
                handleBackNavigation();
            } else {
                // canGoBackOrForward(-2) being false means at most one step back is possible.
                if (contentLoaded && !pageViews.webView.canGoBackOrForward(-2)) {
                    try {
                        list = pageViews.webView.copyBackForwardList();
                    } catch (Exception e) {
                    }
                    if (list != null && list.getCurrentIndex() == 1
                            && "about:blank".equals(list.getItemAtIndex(0).getUrl())) {
                        handleBackNavigation();
                        return;
                    }
                    Article article = this.answerItem;
                    long currentAdId = adId;
                    bindArticle(pageViews, article, currentAdId);
                } else {
                    pageViews.webView.goBack();
                    pageViews.webView.setTag(R.id.c9, null);
                    hideAppHeader();
                }
                // The scroll view is reset and the back is logged as button or key depending on
                // pageCloseClicked.
                pageViews.scrollView.resetScroll();
                logDetailClick(pageCloseClicked ? "page_back_button" : "page_back_key");
                pageCloseClicked = false;
            }
        } else {
            handleBackNavigation();
        }
    }

    /**
     * Handles weakHandler messages the presenter declines. 14 hides the loading bar; 1003 and 1004
     * pass a CommentRequest in obj to onActionResult as success and failure; 10001 and 10002 show
     * toasts; 10011, sent two minutes after onPause, blocks network loads while the fragment is
     * still inactive.
     */
    @Override
    public void handleMsg(Message message) {
        if (isViewValid() && (articlePresenter == null || !articlePresenter.handleMessage(message))) {
            AppData.isNightMode();
            boolean success = false;
            switch (message.what) {
                case 14:
                    hideLoadingBar();
                    return;
                case 1003:
                    success = true;
                    break;
                case 1004:
                    break;
                case 10001:
                    showToastById(R.drawable.kw, R.string.rn);
                    return;
                case 10002:
                    showToastById(R.drawable.jv, R.string.rk);
                    return;
                case 10011:
                    if (!isActive() && pageViews != null) {
                        try {
                            pageViews.webView.getSettings().setBlockNetworkLoads(true);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
            if (message.obj instanceof CommentRequest) {
                onActionResult((CommentRequest) message.obj, success);
            }
        }
    }


    /**
     * Current read percentage for the leave context. The loop leaves master at the entry with
     * index 0, or null. Only when that entry is the local page or the answer URL is a value
     * computed, from the current URL's entry: screen 1000 plus maxScrollBottom 2000 over content
     * 6000 gives 0.5, and with a stored 0.6 the larger gives 60. Otherwise 0.
     */
    public final int getReadPercent() {
        int readPercent = 0;
        PageStat master = null;
        for (PageStat stat : urlStats.values()) {
            if (stat.index != 0) {
                stat = master;
            }
            master = stat;
        }
        if (master != null && master.url != null && answerItem != null
                && (master.url.startsWith("file:///android_asset/article/") || master.url.equals(answerItem.articleUrl))) {
            int screenHeight = getSwipeHeight();
            int contentHeight = getContentPixelHeight();
            if (contentHeight != 0) {
                PageStat current = getCurrentPageStat();
                if (current != null) {
                    float percent = (float) (screenHeight + current.maxScrollBottom) / contentHeight;
                    readPercent = Math.round(Math.max(current.percentage, percent) * 100.0F);
                }
            }
        } else {
            readPercent = 0;
        }
        return readPercent;
    }


    /**
     * Milliseconds since stayStartTime; -1 only for a negative start.
     */
    public final long getStayDuration() {
        return stayStartTime < 0L ? -1L : System.currentTimeMillis() - stayStartTime;
    }

    @Override
    public final int getDisplayMode() {
        return 0;
    }

    final boolean isCommentClosed() {
        return answerItem != null && answerItem.banComment;
    }

    /**
     * True exactly when comments are banned, given the values getCommentMode returns.
     */
    final boolean isCommentMode() {
        int mode = getCommentMode();
        return mode == 1 || mode == 2;
    }

    /**
     * Height of the swipe frame, used as the screen height for read statistics; 0 before the frame
     * is found.
     */
    final int getSwipeHeight() {
        return swipeFrame == null ? 0 : swipeFrame.getHeight();
    }

    /**
     * Passes the answer and ad id to the presenter's reportItem.
     */
    protected final void loadComments() {
        if (this.answerItem != null) {
            Article article = this.answerItem;
            if (articlePresenter != null) {
                articlePresenter.reportItem(article, adId);
            }
        }
    }

    /**
     * Switches the favorite state of the answer, updates its count (never below 0), the controls
     * and a toast, and sends action 4 for a favorite or 5 for a removal. A favorite is also sent
     * with the linked platforms when favorite sharing is on and any are linked.
     */
    public final void toggleFavorite() {
        Article article = this.answerItem;
        if (article != null) {
            long currentAdId = adId;
            article.userRepin = !article.userRepin;
            updateAnswerActions(article);
            AppData.isNightMode();
            int action;
            if (article.userRepin) {
                showToastById(R.drawable.kw, R.string.r8);
                article.repinCount++;
                action = 4;
                DetailHelper.favoriteChanged = true;
            } else {
                showToastById(R.drawable.kw, R.string.rp);
                article.repinCount--;
                if (article.repinCount < 0) {
                    article.repinCount = 0;
                }
                DetailHelper.favoriteChanged = false;
                action = 5;
            }
            appConfig.lastFavorTime = System.currentTimeMillis();
            List<Platform> platforms = accountManager.getPlatforms();
            if (article.userRepin) {
                if (appConfig.favorShareEnabled && !platforms.isEmpty()) {
                    actionManager.sendItemAction(action, article, currentAdId, platforms);
                } else {
                    actionManager.sendItemAction(action, article, currentAdId);
                }
            } else {
                actionManager.sendItemAction(action, article, currentAdId);
            }
        }
    }

    /**
     * Results are tried in order: account binding, request 1003 for the presenter dialog, the two
     * auth handler forms, and last the chrome client followed by the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AccountBindHelper.handleResult(requestCode, resultCode, data)) {
            returnFromLogin = true;
        } else if (requestCode == 1003) {
            articlePresenter.tryShowDialog();
        } else if (!AuthHelper.handleActivityResult(requestCode, resultCode, data, accountListener)
                && !AuthHelper.handleActivityResult(requestCode, resultCode, data, accountListener, true)) {
            if (webChromeClient != null) {
                webChromeClient.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registers for EventBus events (onPayCallback, onThumbPreviewStatusChanged) before inflating;
     * onDestroyView unregisters.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.register(this);
        return rootView = (ViewGroup) inflater.inflate(R.layout.q, container, false);
    }

    /**
     * Releases everything: saves impressions for every slot, removes the comment callback and the
     * detail item, sends the web stay and load statistics, blanks and clears the WebView, stops
     * all four loaders, unregisters the image listener and JS bridge, and removes pending handler
     * messages.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Map.Entry<String, LoaderSlot> entry : pageCaches.entrySet()) {
            LoaderSlot value = entry.getValue();
            if (value != null && value.index >= 0) {
                ImpressionRecorder recorder = value.recorder;
                if (recorder != null) {
                    ImpressionGroup group = recorder.impressionGroup;
                    if (group != null) {
                        ImpressionManager.getInstance().saveImpressions(group, recorder.key);
                    }
                }
            }
        }
        CallbackCenter.removeCallback(BaseAppData.TYPE_COMMENT_ADDED, commentAddedListener);
        appConfig.removeDetailItem(answerItem);
        DetailViewState state = pageViews;
        if (state != null) {
            if (state.commentAdapter != null) {
                state.commentAdapter.onDestroy();
            }
            if (answerItem != null) {
                state.webEventHelper.sendStayStat((NewAnswerDetailActivity) getActivity(), adId, downloadAppExtra);
                state.webEventHelper.sendLoadStat((NewAnswerDetailActivity) getActivity(), adId, downloadAppExtra);
            }
            if (state.webView != null) {
                // The WebView is blanked and stopped before clearing, and the field is nulled so
                // later callbacks find no WebView.
                state.webView.loadUrl("about:blank");
                state.webView.stopLoading();
            }
            WebViewTweaker.clearWebView(state.webView);
            if (state.scrollView != null) {
                state.scrollView.removeAllViews();
            }
            state.webView = null;
        }
        if (this.answerLoader != null) {
            AnswerDetailLoader loader = this.answerLoader;
            if (loader.detailLoader != null) {
                loader.detailLoader.stop();
            }
            if (loader.feedLoader != null) {
                loader.feedLoader.stop();
            }
            if (loader.favorLoader != null) {
                loader.favorLoader.stop();
            }
            if (loader.infoLoader != null) {
                loader.infoLoader.stop();
            }
        }
        ImageProvider.unregisterListener(this);
        if (jsBridge != null) {
            jsBridge.onDestroy();
        }
        if (commentBarShown) {
            appConfig.commentTipShown = false;
        }
        weakHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.WENDA_ACTIVITY, getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(this);
    }

    /**
     * Tells the page it is disappearing and saves read progress; while stay reporting is on it
     * sends the stay time of the bound answer and its read statistics, then resets the timer. The
     * WebView and list pause; a finishing activity turns JavaScript off, otherwise message 10011
     * is scheduled to block network loads two minutes later.
     */
    @Override
    public void onPause() {
        if (pageViews != null && pageViews.webView != null) {
            WebViewLoader.loadUrl(pageViews.webView, "javascript:on_page_disappear()");
        }
        updateReadProgress();
        DetailViewState state = pageViews;
        Article article = this.answerItem;
        if (stayReportEnabled) {
            if (state != null && article != null && state.contentBound && stayPageItem != null
                    && article.groupId == stayPageItem.groupId) {
                reportStayTime();
            }
            stayStartTime = 0L;
            stayPageItem = null;
            stayAdId = 0L;
            reportReadStats(article);
            if (leaveContext != null) {
                leaveContext.put("read_pct", String.valueOf(getReadPercent()));
                leaveContext.put("page_count", String.valueOf(getPageCount()));
                leaveContext.clear();
            }
        }
        appConfig.setDetailActive(false);
        if (state != null) {
            state.commentAdapter.onPause();
            if (state.infoHolder != null) {
                state.infoHolder.onPause();
            }
            WebViewLifecycle.pause(state.webView);
            WebViewTweaker.pauseWebView(context, state.webView);
            if (isActivityGone()) {
                state.webView.getSettings().setJavaScriptEnabled(false);
            } else {
                weakHandler.sendEmptyMessageDelayed(10011, 120000L);
            }
        }
        super.onPause();
        if (jsBridge != null) {
            jsBridge.onPause();
        }
    }

    /**
     * A payment with status 0 by a logged-in user adds that user to the reward list.
     */
    @Subscriber
    public void onPayCallback(PayCallbackEvent event) {
        if (event.status == 0 && accountManager.isLogin) {
            FeedUser user = new FeedUser(accountManager.userId);
            user.screenName = accountManager.userName;
            user.avatarUrl = accountManager.avatarUrl;
            pageViews.infoHolder.addRewardUser(user);
        }
    }

    /**
     * Resumes the page. Network loads are unblocked and a pending 10011 is cancelled. The first
     * resume resets the view state and binds the answer; later ones only resume the info blocks. A
     * night-mode change updates the theme, the page's day mode through JavaScript and the
     * next-answer bar. Loaders resume and the stay timer restarts.
     */
    @Override
    public void onResume() {
        super.onResume();
        DetailViewState state = pageViews;
        if (state != null) {
            weakHandler.removeMessages(10011);
            state.webView.getSettings().setBlockNetworkLoads(false);
            if (!firstResume && state.infoHolder != null) {
                state.infoHolder.onResume();
            }
        }
        // First resume: logs a notification entry, shows a deleted answer's state, or fully resets
        // the view state before bindArticle.
        if (firstResume) {
            firstResume = false;
            if (fromNotification) {
                JSONObject object = new JSONObject();
                try {
                    object.put("item_id", itemId);
                    object.put("aggr_type", aggrType);
                } catch (Exception e) {
                }
                getContext();
                AppLog.onEvent("apn", "notice", null, this.groupId, 0L, object);
            }
            if (pageViews != null) {
                if (this.answerItem != null && this.answerItem.deleted) {
                    if (!isActivityGone()) {
                        ((NewAnswerDetailActivity) getActivity()).showDeletedState(this.answerItem);
                    }
                } else {
                    DetailViewState viewState = pageViews;
                    viewState.scrollView.setMyOnChangedListener(new DetailScrollListener(this, viewState));
                    // History left from earlier loads is cleared so back navigation starts from
                    // the local page.
                    if (viewState.webView.canGoBack() || viewState.webView.canGoForward()) {
                        viewState.webView.clearHistory();
                    }
                    viewState.webView.setTag(R.id.c7, null);
                    viewState.commentEntered = false;
                    viewState.adShown = false;
                    viewState.commentFinished = false;
                    viewState.pageLoaded = false;
                    viewState.contentBound = false;
                    viewState.commentsShown = false;
                    viewState.commentAdapter.setItems((List) null);
                    viewState.commentAdapter.notifyDataSetChanged();
                    long currentAdId = adId;
                    long activeGroupId = this.groupId;
                    viewState.infoHolder.bindArticle(this.answerItem);
                    if (this.answerItem != null) {
                        activeGroupId = this.answerItem.groupId;
                    }
                    if (activeGroupId > 0L) {
                        viewState.commentAdapter.listKey = String.valueOf(activeGroupId);
                    }
                    viewState.scrollView.scrollTo(0, 0);
                    // For an entry that asked for comments, the list is marked shown and the
                    // scroll view reveals its bottom on first layout, once per fragment.
                    if (this.answerItem != null && this.answerItem.groupId == pendingCommentGroupId
                            && pendingCommentGroupId > 0L && !commentsScrolled) {
                        commentsScrolled = true;
                        viewState.commentsShown = true;
                        viewState.scrollView.setShowBottomViewOnFirstLayout(true);
                    }
                    bindArticle(viewState, this.answerItem, currentAdId);
                    applyNightMode(viewState, AppData.isNightMode());
                    updateScrollOver(this.answerItem);
                    refreshCommentState();
                    updateCommentButton();
                }
            }
        }
        if (isActive()) {
            boolean nightModeNow = AppData.isNightMode();
            if (nightModeNow != nightMode) {
                pageViews.infoHolder.refreshTheme();
                if (noNetworkView != null) {
                    noNetworkView.updateTheme();
                }
                nightMode = nightModeNow;
                articlePresenter.refreshTheme();
                rootView.setBackgroundColor(resources.getColor(R.color.ak));
                String dayModeJs;
                if (nightModeNow) {
                    dayModeJs = "javascript: TouTiao.setDayMode(0)";
                } else {
                    dayModeJs = "javascript: TouTiao.setDayMode(1)";
                }
                DetailViewState viewState = pageViews;
                if (viewState != null) {
                    Article article = this.answerItem;
                    // The page's day-mode function is called unless the answer is showing and its
                    // content has not loaded yet.
                    if (!viewState.isShowingArticle(article) || article != null && article.contentLoaded) {
                        pageViews.webView.setBackgroundColor(resources.getColor(R.color.ak));
                        WebViewLoader.loadUrl(viewState.webView, dayModeJs);
                        LogUtil.d(TAG, dayModeJs);
                    }
                    applyNightMode(viewState, nightModeNow);
                    updateCommentButton();
                    viewState.commentAdapter.notifyDataSetChanged();
                }
                if (this.nextAnswerView != null) {
                    NextAnswerView answerView = this.nextAnswerView;
                    Resources viewResources = answerView.getResources();
                    answerView.actionText.setTextColor(viewResources.getColorStateList(R.color.ug));
                    answerView.titleText.setTextColor(viewResources.getColorStateList(R.color.ug));
                    answerView.divider.setBackgroundColor(viewResources.getColor(R.color.ax));
                    answerView.setBackgroundColor(viewResources.getColor(R.color.ak));
                }
            }
        }
        fontSizeMode = appConfig.fontSize;
        if (this.answerLoader != null) {
            AnswerDetailLoader loader = this.answerLoader;
            if (loader.detailLoader != null) {
                loader.detailLoader.resume();
            }
            if (loader.feedLoader != null) {
                loader.feedLoader.resume();
            }
            if (loader.favorLoader != null) {
                loader.favorLoader.resume();
            }
            if (loader.infoLoader != null) {
                loader.infoLoader.resume();
            }
        }
        if (state != null) {
            state.commentAdapter.onResume();
            WebViewLifecycle.resume(state.webView);
        }
        Article article = this.answerItem;
        long currentAdId = adId;
        // After an image preview stayReportEnabled is false: the timer from the preview status
        // event is kept and reporting is only switched back on.
        if (stayReportEnabled) {
            if (article != null && state != null && state.contentBound) {
                stayStartTime = System.currentTimeMillis();
                stayPageItem = new ItemIdentity(article.groupId, article.itemId, article.aggrType);
                stayAdId = currentAdId;
            } else {
                stayStartTime = 0L;
                stayPageItem = null;
                stayAdId = 0L;
            }
        } else {
            stayReportEnabled = true;
        }
        if (article != null) {
            updateAnswerActions(article);
        }
        // Returning from an account bind shows the duplicate-login alert; otherwise the splash ad
        // is shown once when a notification entry asked for it.
        if (returnFromLogin) {
            AccountDataManager.showDupLoginAlert(getActivity());
        } else {
            SplashAdActivity.showIfNeeded(getContext(), showSplashAd);
            showSplashAd = false;
        }
        returnFromLogin = false;
        if (jsBridge != null) {
            jsBridge.onResume();
        }
    }

    /**
     * Pauses the four loaders and the adapter and stops the no-network animation; onResume resumes
     * them.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (pageViews != null && pageViews.commentAdapter != null) {
            pageViews.commentAdapter.onStop();
        }
        if (this.answerLoader != null) {
            AnswerDetailLoader loader = this.answerLoader;
            if (loader.detailLoader != null) {
                loader.detailLoader.pause();
            }
            if (loader.feedLoader != null) {
                loader.feedLoader.pause();
            }
            if (loader.favorLoader != null) {
                loader.favorLoader.pause();
            }
            if (loader.infoLoader != null) {
                loader.infoLoader.pause();
            }
        }
        if (noNetworkView != null) {
            noNetworkView.stopAnimation();
        }
    }

    /**
     * Stay timing while the image preview is open: status 0 restarts the timer for the bound
     * answer, and status 1 reports stay time and read statistics and resets the timer, as onPause
     * does. Events that arrive while stay reporting is on are ignored.
     */
    @Subscriber
    public void onThumbPreviewStatusChanged(ThumbPreviewStatusEvent event) {
        if (event != null && !stayReportEnabled) {
            if (event.status == 0) {
                DetailViewState state = pageViews;
                Article article = this.answerItem;
                long currentAdId = adId;
                if (article != null && state != null && state.contentBound) {
                    stayStartTime = System.currentTimeMillis();
                    stayPageItem = new ItemIdentity(article.groupId, article.itemId, article.aggrType);
                    stayAdId = currentAdId;
                }
            } else if (event.status == 1) {
                DetailViewState state = pageViews;
                Article article = this.answerItem;
                if (state != null && article != null && state.contentBound && stayPageItem != null
                        && article.groupId == stayPageItem.groupId) {
                    reportStayTime();
                }
                stayStartTime = 0L;
                stayPageItem = null;
                stayAdId = 0L;
                reportReadStats(article);
                if (leaveContext != null) {
                    leaveContext.put("read_pct", String.valueOf(getReadPercent()));
                    leaveContext.put("page_count", String.valueOf(getPageCount()));
                        leaveContext.clear();
                }
            }
        }
    }

    /**
     * Sets up the fragment. After fetching services and settings it parses the arguments and
     * finishes the activity when that fails. It then builds the presenter, the fullscreen frame
     * and progress bars, the WebView with its clients, user agent and JS bridge, and the comment
     * list with its footer, two headers and adapter. pageViews is assigned only once every part
     * exists, followed by the loader and the share helper.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appConfig = AppSettings2.getInstance();
        CallbackCenter.addCallback(BaseAppData.TYPE_COMMENT_ADDED, commentAddedListener);
        actionManager = new ActionRecorder(getContext());
        context = getContext();
        resources = context.getResources();
        accountManager = AccountDataManager.getInstance();
        nightMode = AppData.isNightMode();
        firstResume = true;
        cacheManager = ArticleDbHelper.getInstance(getContext());
        if (!parseArguments()) {
            // Without an answer the activity is finished and pageViews stays null.
            getActivity().finish();
        } else {
            articlePresenter = new DetailActionPresenter((NewAnswerDetailActivity) getActivity(), ItemType.ARTICLE,
                    weakHandler, actionManager, "detail");
            if (!noHwAcceleration) {
                noHwAcceleration = appConfig.isHwAccelerationDisabled();
            }
            Bundle arguments = getArguments();
            if (arguments != null && arguments.getBoolean("from_notification", false)) {
                showSplashAd = true;
            }
            articlePresenter.initViews();
            new JsParamsHandler(getContext(), this, appConfig);
            createCount++;
            fullscreenEnabled = appConfig.fullscreenVideoEnabled;
            fullscreenFrame = (FullscreenVideoFrame) findView(R.id.f7);
            fullscreenFrame.setListener(new FullscreenVideoListener(this));
            loadingProgress = (ProgressBar) findView(R.id.f1);
            topProgressBar = (ProgressBar) findView(R.id.fh);
            swipeFrame = (SwipeOverlayFrameLayout) findView(R.id.b9);
            swipeFrame.setVisibility(View.VISIBLE);
            swipeFrame.setOnSwipeListener(new SwipeFinishListener(this));
            emptyViewHelper = TapFeedbackImageView.attach(rootView);
            Context viewContext = getContext();
            layoutInflater = LayoutInflater.from(viewContext);
            fontSizeMode = appConfig.fontSize;
            float density = viewContext.getResources().getDisplayMetrics().density;
            articleInfoCache = new InfoLRUCache<>(8, 8);
            commentStateCache = new InfoLRUCache<>(8, 8);
            webViewClient = new DetailWebViewClient(this);
            webChromeClient = new DetailWebChromeClient(this);
            ImageProvider.registerListener(this);
            disableInfoLayer = appConfig.disableInfoLayer;
            View contentView = findView(R.id.ez);
            DetailViewState state = new DetailViewState();
            state.scrollView = (DetailScrollView) contentView.findViewById(R.id.fc);
            state.scrollView.setVerticalScrollBarEnabled(true);
            state.webView = (ScrollNotifyWebView) contentView.findViewById(R.id.fd);
            state.commentListView = (ListView) contentView.findViewById(R.id.fg);
            contentView.findViewById(R.id.fe);
            state.maskView = contentView.findViewById(R.id.ac);
            boolean enableHardware = !noHwAcceleration;
            // Hardware acceleration is requested only on API 16 and above, and only when not
            // turned off.
            boolean hardwareAccelerated = Build.VERSION.SDK_INT < 16 ? false : enableHardware;
            WebViewHelper webViewHelper = WebViewHelper.from(getContext());
            webViewHelper.hardwareAccelerated = hardwareAccelerated;
            webViewHelper.apply(state.webView);
            state.webView.setWebViewClient(webViewClient);
            state.webView.setWebChromeClient(webChromeClient);
            if (appConfig.isWebDebugEnabled()) {
                WebViewDebug.enable();
            }
            String userAgentString = state.webView.getSettings().getUserAgentString();
            if (!android.support.a.a.AppHelpers.isEmpty(userAgentString)) {
                AppLog.setUserAgent(userAgentString);
            }
            // The custom user agent is read after the WebView's default one has been handed to
            // AppLog.
            userAgent = appConfig.getCustomUserAgent(getContext(), state.webView);
            UrlOpener.initWebView(getContext(), state.webView);
            applyUserAgent(state.webView);
            state.webView.setDownloadListener(new DownloadStartListener(this));
            state.webView.setOnScrollChangeListener(new ScrollProgressListener(this));
            if (jsBridge == null) {
                jsBridge = new DetailJsBridge(appConfig, getContext());
                jsBridge.setFragment((Fragment) this);
                jsBridge.setWebView(state.webView);
                jsBridge.setDomReadyListener(domReadyListener);
                jsBridge.setContentListener(new WebViewCallback(this));
            }
            contentView.setTag(state);
            WebViewTweaker.configure(appConfig.webViewPauseEnabled, appConfig.webViewResumeEnabled,
                    appConfig.webViewTimerEnabled);
            // The footer holds the load-more, loading and error states through CommentFooter and
            // starts hidden.
            View footerLayout = layoutInflater.inflate(R.layout.fo, state.commentListView, false);
            View footerContent = footerLayout.findViewById(R.id.rg);
            state.commentFooter = new CommentFooter(footerContent);
            state.commentFooter.hide();
            state.footerTextView = (TextView) footerLayout.findViewById(R.id.b0);
            state.commentListView.addFooterView(footerLayout, null, false);
            headerLayout = (LinearLayout) layoutInflater.inflate(R.layout.ar, state.commentListView, false);
            View infoLayout = layoutInflater.inflate(R.layout.dm, state.commentListView, false);
            state.scrollView.headerView = headerLayout;
            state.scrollView.setDisableInfoLayer(disableInfoLayer);
            state.infoHolder = new ArticleDetailBlockManager(getActivity(), headerLayout, infoLayout);
            HeaderClickListener headerClickListener = new HeaderClickListener(this);
            state.infoHolder.actionView.setOnClickListener(headerClickListener);
            state.commentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewLayoutListener(this));
            // Headers are added in order, the header layout then the info layout, so
            // getHeaderViewsCount() is the index of the first comment and row 1 is the info
            // layout.
            state.commentListView.addHeaderView(headerLayout, null, false);
            state.commentListView.addHeaderView(infoLayout, null, false);
            if (state.commentAdapter != null) {
                state.commentAdapter.onPause();
                state.commentAdapter.onDestroy();
            }
            state.commentAdapter = new CommentListAdapter(context, emptyViewHelper);
            state.commentAdapter.article = answerItem;
            state.commentAdapter.attachListView(state.commentListView);
            state.commentAdapter.commentActionListener = this;
            state.commentAdapter.showReply = true;
            state.commentAdapter.isSingleMode = false;
            state.commentAdapter.adId = adId;
            state.commentListView.setAdapter(state.commentAdapter);
            state.commentListView.setRecyclerListener(state.commentAdapter);
            state.commentListView.setOnScrollListener(new ListScrollListener(this));
            pageViews = state;
            rootView.setBackgroundColor(resources.getColor(R.color.ak));
            pageViews.webView.setBackgroundColor(resources.getColor(R.color.ak));
            answerLoader = new AnswerDetailLoader(this, weakHandler, enterFrom, apiParam, gdExtJson);
            ShareItemListener shareActionListener = new ShareItemListener(this);
            shareHelper = new ArticleShareHelper((NewAnswerDetailActivity) getActivity(), actionManager,
                    articlePresenter, 200, true);
            shareHelper.shareType = 1;
            shareHelper.jsBridge = jsBridge;
            shareHelper.apiParam = apiParam;
            shareHelper.callback = new ItemIdCallback(this);
            shareHelper.shareListener = shareActionListener;
            shareHelper.extraJson = getExtJson();
            shareHelper.categoryName = category;
            // Share labels use the group id, or answer_detail without an answer.
            shareHelper.groupIdLabel = answerItem != null ? "" + answerItem.groupId : "answer_detail";
            if (nextClickListener == null) {
                nextClickListener = new AllAnswersClickListener(this);
            }
            ActivityStackManager.addActivity(ActivityStackManager.Type.DETAIL_ACTIVITY,
                    (NewAnswerDetailActivity) getActivity());
            // Showing the search icon turns off the media header in the title bar.
            if (android.support.a.a.AppHelpers.showsAnswerSearchIcon()) {
                NewAnswerDetailActivity activity = (NewAnswerDetailActivity) getActivity();
                SearchClickListener searchClickListener = new SearchClickListener(this);
                activity.titleBar.setSearchIconVisibility(0);
                activity.titleBar.setSearchClickListener(searchClickListener);
                pgcHeaderEnabled = false;
            }
        }
    }

    /**
     * Opens the comment writer: banned wenda comments show a toast, a banned answer turns off the
     * write button, and otherwise the presenter's showShare is called and commentPosition is
     * reset.
     */
    public final void writeComment() {
        if (pageViews != null && pageViews.infoHolder != null && pageViews.infoHolder.articleInfo != null
                && pageViews.infoHolder.articleInfo.wendaData != null && pageViews.infoHolder.articleInfo.wendaData.banComment) {
            showToastById(R.drawable.jv, R.string.u0);
        } else {
            SpipeItem item = this.answerItem;
            if (item != null) {
                if (item.banComment) {
                    if (!isActivityGone()) {
                        ((NewAnswerDetailActivity) getActivity()).setWriteCommentEnabled(false);
                    }
                } else if (articlePresenter != null) {
                    articlePresenter.showShare("", 0L, true);
                    commentPosition = 0;
                }
            }
        }
    }

    /**
     * Fades the progress bar out when visible; skipped when the activity is gone, and animation
     * errors are ignored.
     */
    final void hideLoadingBar() {
        if (!isActivityGone()) {
            try {
                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    loadingProgress.startAnimation(animation);
                    loadingProgress.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    }


    /**
     * Marks the press as a page close before the normal back handling, which uses the flag for its
     * labels.
     */
    public final void onPageCloseClick() {
        pageCloseClicked = true;
        onBackPressed();
    }


    /**
     * Logs the more click and opens the full share menu.
     */
    public final void onMoreClick() {
        EventLogger.onEvent(getContext(), "answer_detail", "more_clicked");
        logDetailClick("preferences");
        if (shareHelper != null) {
            updateShareMenu(true);
        }
    }

    /**
     * Treated as the close button: leaves through handleBackNavigation with the close_button
     * label.
     */
    @Override
    public final void onScrollEnd() {
        closeClicked = true;
        handleBackNavigation();
    }

    /**
     * Impression slot for one URL of one group: index is the slot's creation order and recorder
     * collects its impressions.
     */
    static final class LoaderSlot {
        int index;
        ImpressionRecorder recorder;
    }

    /**
     * Read statistics for one URL: deepest scroll bottom, screens needed, best read fraction, and
     * index in the order URLs were first seen.
     */
    static final class PageStat {
        public String url;
        public int screenCount;
        public int maxScrollBottom;
        public float percentage;
        public int index = 0;

        @Override
        public final String toString() {
            return "url = " + url + ", screencount = " + screenCount + ", precentage = " + percentage
                    + ", maxscrollheight = " + maxScrollBottom;
        }
    }

    /**
     * Footer view holder of the comment list; load-more requests go to loadMoreComments, and
     * showing loading hides the no-network overlay.
     */
    final class CommentFooter extends BaseViewHolder {
        private AnswerDetailFragment fragment;

        public CommentFooter(View view) {
            super(view);
            fragment = AnswerDetailFragment.this;
        }

        @Override
        protected final void onLoadMore() {
            // getCommentState first makes sure the view state holds slots for groupId.
            if (fragment.pageViews != null) {
                fragment.getCommentState(fragment.groupId, fragment.pageViews);
                AnswerDetailFragment.loadMoreComments(fragment);
            }
        }

        @Override
        public final void showLoading() {
            super.showLoading();
            AnswerDetailFragment current = fragment;
            if (current.noNetworkView != null) {
                current.noNetworkView.setVisibility(View.GONE);
            }
        }
    }
}
