package com.ss.android.article.base.feature.detail2.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.monitor.DetailMonitor;
import com.bytedance.article.common.monitor.MonitorConfig;
import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.article.common.util.NightColorFilter;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.prefs.PrefsEditorHelper;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.account.model.Platform;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.comment.dialog.WriteCommentDialog;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.PopupDialog;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.app.schema.AdsAppActivity;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.ui.AlbumItemHolder;
import com.ss.android.article.base.feature.detail.presenter.CommentActionListener;
import com.ss.android.article.base.feature.detail.presenter.CommentList;
import com.ss.android.article.base.feature.detail.presenter.CommentFetchTask;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.CommentSlots;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail2.DetailActionCallback;
import com.ss.android.article.base.feature.detail2.DetailDataHolder;
import com.ss.android.article.base.feature.detail2.DetailPage;
import com.ss.android.article.base.feature.detail2.DetailPageView;
import com.ss.android.article.base.feature.detail2.DetailStateListener;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.video.ad.ArticleDetailHeader;
import com.ss.android.article.base.feature.detail2.video.ad.CommentSummaryListener;
import com.ss.android.article.base.feature.detail2.video.ad.DetailAdHolder;
import com.ss.android.article.base.feature.detail2.video.ad.BaseAdCard;
import com.ss.android.article.base.feature.detail2.video.ad.TitleEllipsizeListener;
import com.ss.android.article.base.feature.detail2.video.ad.VideoDetailPanel;
import com.ss.android.article.base.feature.detail2.video.ad.VideoDetailViews;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.widget.DetailErrorView;
import com.ss.android.article.base.feature.feed.FeedDataProvider;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.RelatedItem;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.article.base.feature.update.comment.CommentDeleteHelper;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.feature.video.ThirdVideoPartnerData;
import com.ss.android.article.base.feature.video.VideoPref;
import com.ss.android.article.base.helper.DetailHelper;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.ButtonOption;
import com.ss.android.article.base.ui.ButtonConfig;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.article.common.module.VideoControllerFactory;
import com.ss.android.common.ad.AdEventLogger;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.app.ImageSettings;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.ImageUtils;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.model.BaseItem;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemType;
import com.ss.android.newmedia.EventKeys;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.newmedia.browser.BrowserCallback;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.newmedia.browser.BrowserHelper;
import com.ss.android.newmedia.event.DetailEventHelper;
import com.ss.android.newmedia.util.InfoLRUCache;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.newmedia.web.HtmlResponse;
import com.ss.android.theme.ThemeHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情页
 */
public final class VideoDetailFragment extends BaseFragment implements MessageHandler.HandlerCallback,
        WriteCommentDialog.OnCommentSentListener, CommentActionListener,
        DetailActionPresenter.ItemProvider,
        DetailLoader.DetailLoadListener, DetailStateListener,
        CommentListAdapter.ItemStateHost, DetailActionCallback, DetailDataHolder, DetailPage,
        IVideoControllerContext, BrowserCallback {
    /**
     * Scroll distance below which onListScroll treats the list as at its top; it is static and not
     * final, so every instance shares one value.
     */
    private static int SCROLL_THRESHOLD = 10;
    /** 屏幕可见区域 */
    int[] screenBounds;
    /**
     * Becomes true once the list has been moved onto the comments, by scrollToComment or by a
     * jump-comment launch; checkCommentVisibility logs nothing while it is false, and openArticle
     * clears it for the next article.
     */
    boolean commentScrolled;
    /**
     * Built lazily by showNoNetworkView with a retry button; CommentHolder.showLoading hides it
     * again, onResume refreshes its theme after a night-mode change and onStop stops it.
     */
    LoadingOverlay noNetworkView;
    /**
     * Both come from the gd_ext_json argument; logEventWithJson adds them only when searchResultId
     * is non-zero, while playVideoNow always passes them to the player.
     */
    private String searchSource;
    private String searchQuery;
    /**
     * When true, parseArguments reads only from_gid and skips list_type, so listType stays 0 and
     * getEnterFrom falls back to detailSource alone.
     */
    private boolean viewSingleId;
    /**
     * Copy of the current article's item id, refreshed by parseArguments and openArticle; the
     * notification event on the first resume sends it with itemType.
     */
    private long itemId;
    private int itemType;
    /**
     * Group id of the page this one was opened from: openArticle stores the previous groupId here
     * before moving on, and buildLogExtra adds it as from_gid whenever it is positive.
     */
    private long fromGid;
    /**
     * Ad landing URL taken from ArticleInfo.landingPageUrl on forward loads; it is handed to the
     * player in playVideoNow and showBackwardVideo and to showAdGoLanding after info loads.
     */
    private String adGoLandingUrl;
    /**
     * List the page was opened from, read from list_type; getEnterFrom and getEnterFromLabel map
     * it to log labels, and parseArguments marks the comment jump as handled when it is 0 or less.
     */
    private int listType;
    /** 分类name */
    String categoryName;
    /**
     * updateVideoState sets its top margin to the video card height, so the content below starts
     * under the player.
     */
    private SwipeOverlayFrameLayout swipeLayout;
    private Resources resources;
    private ViewGroup rootView;
    /**
     * Frame that receives the player view and the cover inflated by ensureVideoCover;
     * getVideoController creates no controller while it is null.
     */
    private FrameLayout mediaContainer;
    /**
     * Attached over rootView in onViewCreated and handed to every CommentListAdapter and to the
     * video panel.
     */
    private TapFeedbackImageView articleListHolder;
    private ActionRecorder actionRecorder;
    private AutoPlayManager autoPlayManager;
    public ArticleShareHelper shareHelper;
    private ImageLoader2 contentImageLoader;
    /**
     * Screen width minus two padding dimensions, computed in onViewCreated; it sizes the content
     * image loader and is passed to the header.
     */
    private int contentImageWidth;
    /**
     * Network helper for the image displayers and loaders; onDestroy sets its cancelled flag.
     */
    private HttpHelper httpHelper;
    private ImageCache imageCache;
    private NetworkMonitor networkMonitor;
    /**
     * playVideo stores the URL here, with the size below, so the mobile-network dialog
     * confirmation and the resume request (state 3) can replay through playVideoNow with the same
     * values.
     */
    private String playUrl;
    private int videoWidth;
    private int videoHeight;
    private LayoutInflater inflater;
    /**
     * Size of related-card thumbnails: the width is a third of the usable screen width clamped
     * between two dimensions, the height 9/16 of it (see onViewCreated).
     */
    private int relatedWidth;
    private int relatedHeight;
    /**
     * Large images are square: the width is the screen width minus one padding and the height
     * copies it.
     */
    private int largeImageWidth;
    private int largeImageHeight;
    private ImageLoader2 largeImageLoader;
    private ImageLoader2 relatedImageLoader;
    /**
     * ArticleInfo per group id; loadDetail reuses an entry fetched less than 10 minutes ago.
     * openArticle clears it when the back stack is off, and when going back drops only the group
     * being left, so earlier pages keep their info.
     */
    private InfoLRUCache<Long, ArticleInfo> articleInfoCache;
    /**
     * CommentSlots per group id, filled by getCommentSlots and cleared on every openArticle, so
     * comments are fetched again for each opened article.
     */
    private InfoLRUCache<Long, CommentSlots> commentCache;
    /**
     * Loader that runs the detail, article-info and first comment-page requests of this page; its
     * results arrive through the DetailLoadListener methods of this fragment.
     */
    private DetailLoader relatedPresenter;
    /**
     * Set by openArticle so that the next bindDetail logs the detail enter event exactly once.
     */
    private boolean needEnterLog;
    /**
     * Articles left by forward navigation, pushed by openArticle and popped by handleBack while
     * relatedBackStackEnabled; scrollBackStack below receives the matching saved list position on
     * each push.
     */
    private Stack<Article> backStack;
    private Stack<Pair<Integer, Integer>> scrollBackStack;
    /** logPb */
    private JSONObject logPb;
    /**
     * Avatar displayers share httpHelper and imageCache; both are resumed in onResume, paused in
     * onStop and destroyed in onDestroy, and userAvatarDisplayer also feeds the video panel.
     */
    private ImageDisplayer avatarDisplayer;
    private ImageDisplayer userAvatarDisplayer;
    /**
     * Item whose stay time is being measured; logStayTime needs it non-null with a positive group
     * id, and onPause only reports when it matches the current article's group.
     */
    ItemIdentity lastStayKey;
    /**
     * Where the next related open came from; 1 makes openArticle label the page click_album, any
     * other value click_related, and openArticle resets it to 0 afterwards.
     */
    private int openSource;
    private String growthFrom;
    /**
     * Slide-in and slide-out animations of the extend-link overlay, built on first use and reused
     * afterwards.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Set by openArticle; the next bindHeaderView consumes it to put the list back at its first
     * row and save that position.
     */
    private boolean needScrollTop;
    /**
     * Start position read from video_play_position; playVideoNow passes it once and, if it was
     * positive, sets it to -1 afterwards so later plays start from the beginning.
     */
    private long playPosition;
    /**
     * Set when pausing stopped a playing or visible video; onResume then resumes it (state 3) or,
     * with auto-play on, shows a new cover, and updateVideoState clears it after any transition
     * other than to state 2.
     */
    private boolean resumeOnShow;
    /**
     * Read lazily in updateVideoState; 0 means it has not been measured yet.
     */
    private int screenWidth;
    /** 是否隐藏底部bar */
    private boolean hideBottomBar;
    /**
     * Ad id of the current article, 0 when it is not an ad; parseArguments reads it from ad_id and
     * openArticle from the next article's adInfo.
     */
    long adId;
    /**
     * Ad log extra passed with playback, extend-link pages and landing-page events; openArticle
     * sets it to the empty string for articles that are not ads.
     */
    String adLogExtra;
    public long groupId;
    /**
     * Detail content of the current article; null makes loadDetail request it, bindDetail stores
     * it only when its title is non-empty, and openArticle clears it.
     */
    public ArticleExtraInfo articleExtraInfo;
    public Article article;
    AppData appData;
    /**
     * Holder of this page's views; it is assigned at the end of onViewCreated, so callbacks that
     * arrive before that, or after parseArguments failed, see null.
     */
    public VideoDetailViews mViews;
    protected AccountDataManager accountManager;
    boolean pendingLoad;
    /**
     * Handles the write-comment dialog and gets the first chance at each handler message in
     * handleMsg.
     */
    DetailActionPresenter commentPresenter;
    /** 持有的视频控制器 */
    IVideoController videoController;
    /**
     * setFullscreenListener never replaces it with null.
     */
    IVideoFullscreen fullscreenListener;
    /** 视频是否已经播放完毕 */
    boolean playbackEnded;
    boolean pendingPlay;
    /** 第三方数据 */
    ThirdVideoPartnerData partnerData;
    DetailMonitor detailVideoLogger;
    public Context context;
    /**
     * Browser page shown in the extend-link overlay; showExtendLink creates it and the overlay
     * view below once, and later calls only show the overlay again.
     */
    BrowserFragment extendLinkFragment;
    View extendLinkView;
    /**
     * Records that the bottom bar was hidden for the extend-link overlay, so handleBack shows it
     * again when the overlay closes; setBottomBarHidden clears it.
     */
    boolean hasHiddenBottomBar;
    /**
     * Opposite of is_jump_comment; while true scheduleCommentJump posts nothing.
     */
    boolean notJumpComment;
    /**
     * True while the list is within SCROLL_THRESHOLD of its top; onListScroll and scrollToComment
     * keep it current, and it gates the auto-play animation stop.
     */
    private boolean isAtTop = true;
    /**
     * Start of the current stay session in milliseconds, 0 when no session is running.
     */
    private long stayStartMs = 0L;
    private long stayAdId = 0L;
    /** 相关视频合集模块是否展示 */
    boolean albumShowing = false;
    /**
     * Time the album was opened; onStateChanged and closePage turn it into a stay_category
     * duration.
     */
    private long albumStartMs = 0L;
    private long searchResultId = 0L;
    /**
     * Theme seen at the last check; onResume repaints only when AppData.isNightMode() differs from
     * it.
     */
    private boolean lastNightMode = false;
    /**
     * List position saved after each programmatic scroll; openArticle pushes this pair onto
     * scrollBackStack before switching.
     */
    int savedFirstPos = 0;
    int savedTopOffset = 0;
    private boolean autoPlayEnabled = false;
    /**
     * Read from an A/B setting in onViewCreated; it enables both back stacks and changes how
     * openArticle and onArticleInfoLoaded treat the info cache.
     */
    private boolean relatedBackStackEnabled = false;
    /** 是否允许前进 */
    private boolean isNavigatingForward = true;
    /**
     * Enter-from label at launch, restored into detailSource when the back stack runs out and the
     * page closes.
     */
    private String initialEnterFrom = null;
    /**
     * Makes the first onResume send the notification event and start loadDetail; later resumes
     * refresh views instead.
     */
    private boolean isFirstResume = true;
    /**
     * Keeps the detail enter event to one per opened article; openArticle resets it.
     */
    private boolean enterLogged = false;
    /**
     * When true, onArticleInfoLoaded schedules no comment jump; parseArguments sets it for
     * jump-comment launches or a listType of 0 or less, and the first scheduled jump sets it too.
     */
    private boolean scrollHandled = false;
    /**
     * For launches that ask to jump to comments: the first main-list result in onActionResult
     * scrolls there and clears it.
     */
    private boolean isJumpComment = false;
    /**
     * Opens the write-comment dialog after the first successful comment result, then clears
     * itself.
     */
    private boolean showWriteCommentDialog = false;
    /**
     * Explicit enter-from value; when set it wins over the listType mapping in getEnterFrom and
     * getEnterFromLabel, and openArticle overwrites it with click_album or click_related.
     */
    private String detailSource = null;
    /**
     * Defaults to 1; only an explicit stay_tt of 0 makes parseArguments read the previous task
     * extras.
     */
    private int stayTt = 1;
    /** extJson */
    private String gdExtJson = null;
    /**
     * Group and comment id to stick on top when the page was opened with view_comments; the two
     * used-flags below make loadDetail apply them once.
     */
    private long commentGroupId = 0L;
    private long jumpCommentId = 0L;
    private boolean commentExtraUsed = false;
    private boolean commentOffsetUsed = false;
    /** 是否来自推送 */
    private boolean fromNotification = false;
    /**
     * Set when AuthHelper handled an activity result; onResume then reports the login result
     * instead of checking the splash ad, and clears it.
     */
    private boolean loginResultReceived = false;
    private boolean showSplashAd = false;
    /**
     * Handler whose messages reach handleMsg; it also runs the comment jump and the delayed init
     * runnable, and onDestroy removes everything pending on it.
     */
    private MessageHandler mHandler = new MessageHandler(this);
    private IVideoController.ICloseListener closeListener = new VideoCloseListener(this);
    private VideoDetailPanel.ActionHandler headerListener = new VideoDetailPanel.ActionHandler(this);
    private EventListener loginStatusListener = new ActionCallback(this);
    private EventListener sessionListener = new FollowCallback(this);
    private int screenHeight = 0;
    /**
     * Comment picked for a reply by onActionAdded; cleared when it belongs to another group.
     */
    private Comment pendingComment = null;
    /**
     * Set once the comment area was logged as entered; onDestroy then resets AppData's
     * comment-login flag.
     */
    private boolean hasEnteredComment = false;
    /**
     * Comment cells the adapter marked read; duplicates are kept and isItemRead searches the list
     * linearly.
     */
    private ArrayList<FeedCell> selectedItems = new ArrayList<>();
    private Runnable commentJumpRunnable = new CommentJumpRunnable(this);
    /**
     * The comment-mode event is logged once per fragment, since openArticle does not reset this
     * flag.
     */
    private boolean commentModeLogged = false;
    /**
     * Last video state: -1 none, 1 playing, 2 paused, 4 released to the cover; a request for 3
     * resumes and is stored as 1.
     */
    private int videoState = -1;
    /**
     * From video_direct_play_in_feed; playVideoNow passes it to the player once and clears it.
     */
    private boolean directPlayInFeed = false;
    /**
     * Height last given to the cover and swipe layout; Integer.MIN_VALUE makes the first
     * updateVideoState lay both out.
     */
    private int cardHeight = Integer.MIN_VALUE;
    private IVideoFullscreen fullscreenCallback = new FullscreenListener(this);
    private IVideoController.IPlayCompleteListener playCompleteListener = new PlayCompleteListener(this);
    private IVideoController.IShareListener shareListener = new FragmentShareListener(this);
    private final Map<String, com.ss.android.article.base.feature.model.PanelItem> tabEntries = new HashMap<>();
    private IVideoController.IThirdPartnerListner thirdPartnerListener = new ThirdPartnerListener(this);

    /**
     * 记录页面停留时长
     */
    private void logStayTime() {
        // A session is reported only with a key, a positive group id and a started timer.
        if (lastStayKey != null && lastStayKey.groupId > 0L && stayStartMs > 0L) {
            long duration = System.currentTimeMillis() - stayStartMs;
            // Stays of 3 seconds or less are dropped; for example 2500 ms is not logged and 4000
            // ms is.
            if (duration > 3000L) {
                JSONObject extras;
                if (stayAdId > 0L) {
                    extras = null;
                    try {
                        // Ad pages add an ad_id extra built as text; if parsing fails the extra
                        // stays null.
                        String json = "{\"ad_id\":" + stayAdId + "}";
                        extras = new JSONObject(json);
                    } catch (Exception e) {}
                } else {
                    extras = null;
                }
                // The auto-play manager may take the report; only when it declines does the page
                // log stay_page itself in the old format, the new format with stay_time added, or
                // both, as the settings allow.
                if (!autoPlayManager.reportStayPage(context, getEnterFrom(), lastStayKey, duration, extras)) {
                    if (AppData.inst().getAbSettings().isAppLogOld()) {
                        logEventDetail("stay_page", lastStayKey, duration, extras);
                    }
                    if (AppData.inst().getAbSettings().isAppLogNew()) {
                        try {
                            if (extras == null) {
                                extras = new JSONObject();
                            }
                            extras.put("stay_time", duration);
                        } catch (Exception e) {}
                        logEventWithJson("stay_page", extras, lastStayKey);
                    }
                    // Ad pages also get a stay_page2 event whose value is the ad id.
                    if (stayAdId > 0L) {
                        logEvent("stay_page2", lastStayKey, stayAdId);
                    }
                }
            }
        }
    }

    /**
     * Marks comments as opened: the adapter's active flag is turned off, an article with no
     * comments opens the write dialog, and the first open binds cached slots if the list is still
     * empty.
     */
    private void showComments() {
        if (!isActivityInvalid()) {
            VideoDetailViews views = mViews;
            if (views != null) {
                if (views.adapter.active) {
                    views.adapter.active = false;
                }
                if (article != null && article.commentCount == 0) {
                    showWriteComment();
                }
                // Only the first open per page binds; commentsOpened is cleared again by
                // loadDetail and openArticle.
                if (!views.commentsOpened) {
                    views.commentsOpened = true;
                    if (views.adapter.items.isEmpty() && views.commentSlots != null) {
                        bindComments(views, views.commentSlots);
                    }
                }
            }
        }
    }

    /**
     * A comment-banned article only disables the activity's write button; otherwise the presenter
     * opens the dialog with an empty hint and id 0, unlike onActionAdded, which passes the picked
     * comment's hint and id.
     */
    private void showWriteComment() {
        BaseItem item = this.article;
        if (item != null) {
            if (item.banComment) {
                if (!isActivityInvalid()) {
                    ((NewDetailActivity) getActivity()).setWriteCommentEnabled(false);
                }
            } else if (commentPresenter != null) {
                commentPresenter.showShare("", 0L, true);
            }
        }
    }

    private void updateLoadingView() {
        int visible = 0;
        int hiddenFlag = 1;
        VideoDetailViews views = mViews;
        if (views != null && views.loadingView != null) {
            if (!views.nightMode) {
                views.loadingView.setVisibility(View.INVISIBLE);
            } else {
                Article article = this.article;
                // Both branches of the inner test give hasVideoCover(), so for a non-null article
                // the whole test is true, hidden is 0 and the view ends INVISIBLE; only a null
                // article gives 1 and sets visibility 0, which is View.VISIBLE.
                int hidden = article != null && (!article.hasVideoCover()
                        || (views.detailReady ? article.hasVideoCover() : article.hasVideoCover())) ? 0 : hiddenFlag;
                views.loadingView.setVisibility(hidden == 0 ? View.INVISIBLE : visible);
            }
        }
    }

    /**
     * Maps the launch to a click_ label for events; detailSource wins when set. For example
     * listType 1 with category video gives click_video, __all__ gives click_headline and listType
     * 3 gives click_search; other list types, or listType 1 with an empty category, return
     * detailSource unchanged, which may be null.
     */
    public final String getEnterFrom() {
        String enterFrom = this.detailSource;
        if (android.support.a.a.AppHelpers.isEmpty(enterFrom)) {
            if (listType == 1) {
                if ("__all__".equals(categoryName)) {
                    enterFrom = "click_headline";
                } else if (!android.support.a.a.AppHelpers.isEmpty(categoryName)) {
                    enterFrom = "click_" + categoryName;
                }
            } else if (listType == 3) {
                enterFrom = "click_search";
            } else if (listType == 4) {
                enterFrom = "click_pgc_list";
            } else if (listType == 2) {
                enterFrom = "click_favorite";
            } else if (listType == 8) {
                enterFrom = "click_read_history";
            } else if (listType == 9) {
                enterFrom = "click_push_history";
            } else if (listType == 10) {
                enterFrom = "click_refresh_history";
            }
        }
        return enterFrom;
    }

    private JSONObject buildLogExtra() {
        JSONObject extra = null;
        try {
            // Starts from the gd_ext_json object when it parses; a bad string is ignored and the
            // object is built from scratch below.
            if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                try {
                    extra = new JSONObject(gdExtJson);
                } catch (Exception e) {}
            }
            if (fromGid > 0L) {
                if (extra == null) {
                    extra = new JSONObject();
                }
                extra.put("from_gid", fromGid);
            }
            // log_pb is only added when neither gd_ext_json nor from_gid created the object; for
            // example with no ext json and fromGid 0 the result holds log_pb, category_name and
            // user_id.
            if (extra == null) {
                extra = new JSONObject();
                extra.put("log_pb", logPb);
            }
            if (categoryName != null) {
                extra.put("category_name", categoryName);
            }
            if (article != null) {
                extra.put("user_id", article.getPublisherId());
            }
        } catch (JSONException e) {}
        return extra;
    }

    /**
     * 显示无网络提示
     */
    private void showNoNetworkView() {
        // Shows the no-network overlay in the comment footer only when the footer exists and no
        // network is available; the overlay is built once, with a retry button handled by
        // DetailClickListener, and reused.
        if (mViews != null && mViews.footerHolder != null && mViews.footerHolder.rootView != null
                && !NetworkUtils.isNetworkAvailable(getContext())) {
            if (noNetworkView == null) {
                noNetworkView = android.support.a.a.AppHelpers.createNoDataOverlay(getContext(), mViews.footerHolder.rootView,
                        NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_NETWORK),
                        NoDataViewTexts.create(getString(R.string.k5)),
                        ButtonConfig.create(new ButtonOption(getString(R.string.iq),
                        new DetailClickListener(this))));
            }
            noNetworkView.refreshTheme();
            noNetworkView.setVisibility(View.VISIBLE);
            mViews.footerHolder.showNoNetwork();
        }
    }

    /**
     * 弹toast
     */
    private void showToast(int icon, int text) {
        // Skipped once the activity is gone or finishing.
        if (!isActivityInvalid()) {
            android.support.a.a.AppHelpers.showToast(getContext(), text, icon);
        }
    }

    /**
     * Loads the second comment tab (slot 1) only when double comments are on and that tab has not
     * loaded; the value goes into the constructor position where loadDetail puts the sticky
     * comment id, and the slot is marked loading.
     */
    private void loadCommentsPage(long offset) {
        if (mViews != null && mViews.commentSlots != null && appData.isDoubleCommentEnabled()) {
            CommentList commentList = mViews.commentSlots.slots[1];
            if (!commentList.loaded) {
                CommentRequest request = new CommentRequest(commentList.nextRequestId(),
                        article, 1, 0, offset);
                relatedPresenter.loadAction(request.getKey(), request);
                mViews.commentSlots.loading[1] = true;
            }
        }
    }

    /**
     * Scene 1 is the comment login popup, scene 2 the favourite login dialog; each needs a
     * logged-out user and AppData's own permission check.
     */
    private void showLoginDialog(Context context, int showScene) {
        if (showScene == 1) {
            if (!accountManager.isLogin && appData.shouldShowCommentLogin()) {
                DetailDialogListener dialogListener = new DetailDialogListener(this);
                PopupDialog popupDialog = null;
                if (showScene == 1) {
                    popupDialog = new PopupDialog(context, "login_detail_comment");
                    popupDialog.setContent(0, R.string.kw, R.string.ku);
                    popupDialog.setConfirmButton(R.string.kt, dialogListener);
                } else if (showScene == 2) {
                    popupDialog = new PopupDialog(context, "login_detail_favor");
                    popupDialog.setContent(R.drawable.k3, R.string.kx, R.string.kv);
                    popupDialog.setConfirmButton(R.string.ks, dialogListener);
                }
                // The popup shows only with a context and a live view, but the dialog time and
                // shown count are recorded whenever scene 1 passed its checks.
                if (popupDialog != null && context != null && isViewValid()) {
                    popupDialog.show();
                    appData.loginDialogEnabled = false;
                }
                appData.setLoginDialogTime(System.currentTimeMillis());
                appData.onLoginDialogShown();
            }
        } else if (showScene == 2 && !accountManager.isLogin && appData.shouldShowFavorLogin()) {
            // The favourite dialog turns loginDialogEnabled off even when the view is gone and
            // nothing is shown.
            ActionDialogBuilder builder = ThemeHelper.createDialogBuilder((NewDetailActivity) getActivity());
            builder.setMessage(R.string.kz);
            builder.setPositiveButton(R.string.ky, new LoginDialogListener(this));
            builder.setNegativeButton(R.string.i_, new LoginCancelListener(this));
            EventLogger.onEvent((NewDetailActivity) getActivity(), "auth", "login_detail_favor");
            builder.setCancelable(true);
            if (isViewValid()) {
                builder.show();
            }
            appData.loginDialogEnabled = false;
        }
    }

    /**
     * Handles a detail result: a deleted item hands over to the activity's deleted page; otherwise
     * the header is bound and success is judged by the content title.
     */
    private void bindDetail(ArticleExtraInfo extraInfo) {
        if (extraInfo != null && extraInfo.deleted) {
            if (!isActivityInvalid()) {
                ((NewDetailActivity) getActivity()).showDeleted(this.article);
            }
        } else {
            // needEnterLog comes from openArticle and enterLogged blocks repeats, so the enter
            // event fires once per opened article.
            if (needEnterLog) {
                needEnterLog = false;
                if (!enterLogged) {
                    logDetailEvent("enter");
                    enterLogged = true;
                }
            }
            Article currentArticle = this.article;
            if (extraInfo != null) {
                currentArticle.extraInfo = extraInfo.extraJson;
            }
            VideoDetailViews views = mViews;
            bindHeaderView(currentArticle, views, extraInfo);
            // Prefetches the large cover image by URI whenever the article has one.
            if (this.article != null && this.article.detailVideoLargeImage != null && this.article.detailVideoLargeImage.mUri != null
                    && !android.support.a.a.AppHelpers.isEmpty(this.article.detailVideoLargeImage.mUri)) {
                ImageUtils.prefetch(Uri.parse(this.article.detailVideoLargeImage.mUri), context);
            }
            // Only non-empty content (kept in title) counts as a successful load; otherwise the
            // error view offers a retry.
            if (extraInfo != null && !TextUtils.isEmpty(extraInfo.title)) {
                this.articleExtraInfo = extraInfo;
                UIUtils.setViewVisibility(mViews.container, View.VISIBLE);
                views.errorView.hideAll();
                // When bindHeaderView has just marked the page ready, a new stay session starts
                // here for the current article and ad.
                if (views.detailReady) {
                    stayStartMs = System.currentTimeMillis();
                    lastStayKey = new ItemIdentity(currentArticle.groupId, currentArticle.itemId, currentArticle.itemType);
                    stayAdId = adId;
                }
            } else if (mViews != null) {
                // Missing content shows the error view, whose retry goes through
                // DetailClickListener.
                mViews.errorView.showError(false);
            }
        }
    }

    /**
     * 切换昼夜间模式
     */
    private void applyNightMode(VideoDetailViews views, boolean nightMode) {
        // Runs only when the requested mode differs from the views' flag; header and panel then
        // each compare their own flag with AppData.isNightMode(), so a part already in the right
        // theme is skipped.
        if (views != null && views.nightMode != nightMode) {
            views.nightMode = nightMode;
            ArticleDetailHeader header = views.header;
            Resources resources = header.activity.getResources();
            boolean isNight = AppData.isNightMode();
            if (header.isNightMode != isNight) {
                header.isNightMode = isNight;
                int color = header.activity.getResources().getColor(R.color.e3);
                DetailStyleApplier.applyBackgroundColor(header.container, color);
                header.commentContainer.setBackgroundResource(R.color.e3);
                header.dividerView.setBackgroundResource(R.drawable.aa);
                header.relatedMoreText.setTextColor(resources.getColor(R.color.c9));
                LinearLayout relatedLayout = header.relatedList;
                int childCount = relatedLayout.getChildCount();
                // Related cards whose tag is a BaseAdCard repaint themselves; other cards keep
                // their colours.
                for (int i = 0; i < childCount; i++) {
                    Object relatedCard = relatedLayout.getChildAt(i).getTag();
                    if (relatedCard instanceof BaseAdCard) {
                        ((BaseAdCard) relatedCard).updateTheme();
                    }
                }
                header.relatedMoreText.setTextColor(resources.getColorStateList(R.color.uv));
                header.relatedMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.g7, 0);
                // Of the header's cards only the debug link card has its own theme.
                if (header.titleCardView != null) {
                    header.titleCardView.applyTheme();
                }
            }
            // List, footer text and footer states are repainted every time the views' flag
            // changes.
            views.listView.setBackgroundResource(R.color.e3);
            views.footerText.setTextColor(getResources().getColor(R.color.k2));
            views.footerText.setBackgroundResource(R.color.mp);
            if (views.footerHolder.progressView != null) {
                views.footerHolder.progressView.setBackgroundResource(R.color.fq);
            }
            if (views.footerHolder.textView != null) {
                views.footerHolder.textView.setBackgroundResource(R.color.fq);
            }
            if (views.panel != null) {
                VideoDetailPanel panel = views.panel;
                boolean night = AppData.isNightMode();
                if (panel.nightMode != night) {
                    panel.nightMode = night;
                    int color = ContextCompat.getColor(panel.context, R.color.ax);
                    DetailStyleApplier.applyTextColorWithFallback(2, panel.titleView,
                            ContextCompat.getColor(panel.context, R.color.bp));
                    panel.abstractView.setTextColor(ContextCompat.getColor(panel.context, R.color.c3));
                    panel.infoDivider.setImageResource(R.drawable.pv);
                    panel.watchCountView.setTextColor(ContextCompat.getColor(panel.context, R.color.c3));
                    panel.commentPreviewDivider.setBackgroundColor(panel.context.getResources().getColor(R.color.bo));
                    panel.commentPreviewView.setTextColor(panel.context.getResources().getColor(R.color.c3));
                    panel.topDivider.setBackgroundColor(color);
                    panel.bottomDivider.setBackgroundColor(color);
                    panel.authorAvatar.setColorFilter(night ? NightColorFilter.get() : null);
                    panel.authorName.setTextColor(ContextCompat.getColorStateList(panel.context, R.color.uc));
                    panel.arrowView.setImageResource(R.drawable.iw);
                    panel.subscribeButton.setTextColor(ContextCompat.getColorStateList(panel.context, R.color.uw));
                    panel.subscribeIcon.setImageResource(R.drawable.nm);
                    panel.sourceLink.setCompoundDrawablesWithIntrinsicBounds(R.drawable.n7, 0, 0, 0);
                    panel.sourceLink.setTextColor(ContextCompat.getColorStateList(panel.context, R.color.uv));
                    panel.diggLayout.setNightMode(night);
                    panel.buryLayout.setNightMode(night);
                    Drawable drawable = ContextCompat.getDrawable(panel.context, R.drawable.hu);
                    panel.subscribeProgress.setIndeterminateDrawable(drawable);
                    panel.extendLinkButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gc, 0, 0, 0);
                    // The cover fields exist only after ensureVideoCover and the ad panel only
                    // after an ad bind, hence these null checks.
                    if (panel.coverLayout != null) {
                        panel.coverTitleView.setTextColor(ContextCompat.getColor(panel.context, R.color.e5));
                        panel.coverSourceView.setTextColor(ContextCompat.getColor(panel.context, R.color.e5));
                        panel.coverTypeButton.setTextColor(ContextCompat.getColorStateList(panel.context, R.color.bs),
                                false);
                        panel.coverTypeButton.setBackgroundResource(R.drawable.hz);
                        panel.coverPlayView.setImageResource(R.drawable.fq);
                        panel.coverImageView.setColorFilter(night ? NightColorFilter.get() : null);
                        panel.coverDurationView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gj, 0, 0, 0);
                    }
                    if (panel.adPanel != null) {
                        panel.adPanel.updateNightMode();
                    }
                }
            }
        }
    }

    /**
     * Static helper for the inner listener classes: sends a v3 event with media id (0 without
     * media info), item id and enter_from, where a click_ label for the current category becomes
     * click_category.
     */
    static void logMediaEvent(VideoDetailFragment fragment, String event) {
        String enterFrom = fragment.getEnterFrom();
        String source = enterFrom != null && enterFrom.equals("click_" + fragment.categoryName) ? "click_category" : enterFrom;
        JsonBuilder builder = new JsonBuilder()
                .put("media_id", Long.valueOf(fragment.article.mediaInfo != null ? fragment.article.mediaInfo.mediaId : 0L))
                .put("item_id", Long.valueOf(fragment.article.itemId))
                .put("enter_from", source);
        if (AppData.inst().getAbSettings().isApplogStaging()) {
            builder.put("_staging_flag", Integer.valueOf(1));
        }
        builder.putAll(null);
        android.support.a.a.AppHelpers.onEventV3(event, builder.json);
    }

    /**
     * Gives the inner listener classes access to the private logEventWithJson.
     */
    static void sendEventWithJson(VideoDetailFragment fragment, String event, JSONObject extra, ItemIdentity key) {
        fragment.logEventWithJson(event, extra, key);
    }

    /**
     * 绑定头部
     */
    private void bindHeaderView(Article currentArticle, VideoDetailViews views, ArticleExtraInfo extraInfo) {
        // Binds the video panel and cover for the article; without a panel nothing happens.
        if (currentArticle != null && views != null && views.panel != null) {
            views.errorView.hideAll();
            UIUtils.setViewVisibility(views.loadingView, View.GONE);
            // After openArticle the list is reset to its first row and that position saved for the
            // back stack.
            if (needScrollTop && views.listView != null) {
                needScrollTop = false;
                if (mViews != null && mViews.listView != null && mViews.listView.getVisibility() != View.GONE) {
                    mViews.listView.setSelection(0);
                    savedFirstPos = mViews.listView.getFirstVisiblePosition();
                    if (mViews.listView.getChildAt(0) != null) {
                        savedTopOffset = mViews.listView.getChildAt(0).getTop();
                    }
                }
            }
            // A deleted article gets no header item and never plays.
            boolean playInDetail = currentArticle.directPlay;
            Article headerArticle;
            if (currentArticle.deleted) {
                headerArticle = null;
                playInDetail = false;
            } else {
                headerArticle = currentArticle;
            }
            VideoDetailPanel panel = views.panel;
            VideoDetailPanel.ActionHandler headerListener = this.headerListener;
            panel.detailItem = headerArticle;
            panel.actions = headerListener;
            if (panel.detailItem == null) {
                UIUtils.setViewVisibility(panel.rootView, View.GONE);
            } else {
                UIUtils.setViewVisibility(panel.rootView, View.VISIBLE);
                panel.titleView.setText(panel.detailItem.title);
                DetailStyleApplier.applyTextSize(2, panel.titleView);
                DetailStyleApplier.applyTextColorByType(2, panel.titleView);
                // Live videos use a different watch-count string; both take the count as argument.
                String watchText = panel.context.getString(panel.detailItem.isLive() ? R.string.t3
                        : R.string.ti, Integer.valueOf(panel.detailItem.videoWatchCount));
                UIUtils.setText(panel.watchCountView, watchText);
                List<Comment> comments = panel.detailItem.comments;
                if (comments != null && !comments.isEmpty()) {
                    panel.commentPreviewDivider.setVisibility(View.VISIBLE);
                    panel.commentPreviewView.setVisibility(View.VISIBLE);
                    String commentPrefix = panel.context.getResources().getString(R.string.ub);
                    // The comment preview text is filled by CommentSummaryListener after the next
                    // layout pass, with the given prefix.
                    panel.commentPreviewView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new CommentSummaryListener(panel, comments,
                            commentPrefix));
                }
                String infoText = panel.detailItem.abstractText;
                // An abstract that is only three dots counts as empty.
                if (!android.support.a.a.AppHelpers.isEmpty(infoText) && "...".equals(infoText.trim())) {
                    infoText = "";
                }
                // publishTime is in seconds; multiplying by 1000 gives the milliseconds Date
                // expects. The formatted date goes in front of the abstract, joined by a middle
                // dot.
                if (panel.detailItem.publishTime > 0L) {
                    String dateText = new SimpleDateFormat(panel.context.getString(R.string.tc))
                            .format(new Date(panel.detailItem.publishTime * 1000L));
                    if (android.support.a.a.AppHelpers.isEmpty(infoText)) {
                        infoText = dateText;
                    } else {
                        infoText = dateText + "\u00b7" + infoText;
                    }
                }
                panel.abstractView.setText(infoText);
                boolean infoEmpty = android.support.a.a.AppHelpers.isEmpty(infoText);
                UIUtils.setViewVisibility(panel.infoDivider, infoEmpty ? View.GONE : View.VISIBLE);
                // With no info line the title gets a bottom margin from a dimension; otherwise
                // that margin is 0.
                UIUtils.updateLayoutMargin(panel.titleView, -3, -3,
                        infoEmpty ? panel.context.getResources().getDimensionPixelOffset(R.dimen.ah)
                        : 0, -3);
                panel.diggLayout.setText(android.support.a.a.AppHelpers.formatCount(panel.detailItem.diggCount));
                panel.buryLayout.setText(android.support.a.a.AppHelpers.formatCount(panel.detailItem.buryCount));
                panel.updateDiggCounts(false, panel.diggLayout, panel.buryLayout, false);
                // The search label shows only when the extra info asks for it.
                UIUtils.setViewVisibility(panel.sourceLink, extraInfo != null && extraInfo.showSearchLabel ? View.VISIBLE : View.GONE);
                if (panel.sourceLink != null && panel.sourceLink.getVisibility() == View.VISIBLE) {
                    // Rule 1 is RelativeLayout.RIGHT_OF: the extend-link button sits right of the
                    // search label with a 23dp gap when the label shows, else right of the other
                    // anchor with no gap.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.extendLinkButton.getLayoutParams();
                    layoutParams.addRule(1, R.id.l8);
                    layoutParams.leftMargin = (int) UIUtils.dip2Px(panel.context, 23.0F);
                    panel.extendLinkButton.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.extendLinkButton.getLayoutParams();
                    layoutParams.addRule(1, R.id.l7);
                    layoutParams.leftMargin = 0;
                    panel.extendLinkButton.setLayoutParams(layoutParams);
                }
                if (headerArticle == null) {
                    UIUtils.setViewVisibility(panel.coverLayout, View.GONE);
                } else {
                    UIUtils.setViewVisibility(panel.coverLayout, View.VISIBLE);
                    UIUtils.setText(panel.coverTitleView, headerArticle.title);
                    String typeText = DetailHelper.getVideoTypeText(headerArticle.videoType);
                    // Video type 0 shows no type badge; other types show the text from
                    // DetailHelper.
                    if (headerArticle.videoType == 0) {
                        panel.coverTypeButton.setVisibility(View.GONE);
                    } else {
                        panel.coverTypeButton.setVisibility(View.VISIBLE);
                        panel.coverTypeButton.setText(typeText, true);
                    }
                    UIUtils.setText(panel.coverSourceView, headerArticle.source);
                    panel.coverPlayView.setOnClickListener(panel.clickListener);
                    panel.coverDurationView.setOnClickListener(panel.clickListener);
                    panel.imageLoader.bindImage(panel.coverImageView, headerArticle.detailVideoLargeImage, false);
                }
            }
            VideoDetailPanel titlePanel = views.panel;
            // When the extra info sets expandTitle, TitleEllipsizeListener checks the title before
            // it is drawn.
            if ((extraInfo != null && extraInfo.expandTitle ? 1 : 0) != 0) {
                titlePanel.titleView.getViewTreeObserver()
                        .addOnPreDrawListener(new TitleEllipsizeListener(titlePanel));
            }
            // Only the first bind for an article (detailReady false) touches playback: going
            // forward plays a direct-play article and otherwise shows the cover (state 4); going
            // back releases and reopens the video at playPosition through showBackwardVideo.
            if (!views.detailReady) {
                if (isNavigatingForward) {
                    updateVideoState(playInDetail ? 1 : 4, views);
                } else {
                    updateVideoState(4, views);
                    getVideoController().showBackwardVideo(headerArticle, playPosition, categoryName, videoWidth,
                            videoHeight, detailSource != null ? detailSource : getEnterFrom(), adGoLandingUrl, adId,
                            adLogExtra);
                }
                // A non-empty content title marks the page ready. A new stay session starts only
                // when the group changed, after logging the old one; for the same group the
                // running start time is kept.
                if (extraInfo != null && !TextUtils.isEmpty(extraInfo.title)) {
                    views.detailReady = true;
                    if (views != null) {
                        Article current = this.article;
                        if (isActive() && current != null) {
                            if (lastStayKey == null || lastStayKey.groupId != current.groupId) {
                                logStayTime();
                                stayStartMs = 0L;
                                lastStayKey = new ItemIdentity(current.groupId, current.itemId, current.itemType);
                            }
                            stayAdId = adId;
                            if (stayStartMs <= 0L) {
                                stayStartMs = System.currentTimeMillis();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开详情页
     */
    private void openArticle(Article nextArticle, boolean autoPlay) {
        // Switches the page to another article in place: it may save the current one for back,
        // resets per-article flags and caches, rebuilds the comment adapter, logs the open and
        // reloads.
        if (nextArticle != null) {
            // A manual open ends auto-play; playNext passes true to keep it running.
            if (!autoPlay) {
                autoPlayManager.quitAutoPlay(context);
            }
            long prevGroupId = groupId;
            // Only forward moves with the back stack on save the current article and its list
            // position.
            if (isNavigatingForward && relatedBackStackEnabled) {
                if (backStack == null) {
                    backStack = new Stack<>();
                }
                backStack.push(article);
                if (scrollBackStack == null) {
                    scrollBackStack = new Stack<>();
                }
                scrollBackStack.push(new Pair<>(savedFirstPos, savedTopOffset));
            }
            setArticle(nextArticle);
            updateToolbar(nextArticle);
            articleExtraInfo = null;
            needEnterLog = true;
            // fromGid takes the previous group id before groupId moves on to the new article.
            fromGid = groupId;
            groupId = article.groupId;
            itemId = article.itemId;
            itemType = article.itemType;
            needScrollTop = true;
            enterLogged = false;
            isJumpComment = false;
            commentGroupId = 0L;
            jumpCommentId = 0L;
            commentExtraUsed = false;
            commentOffsetUsed = false;
            loginResultReceived = false;
            showSplashAd = false;
            playbackEnded = false;
            pendingPlay = false;
            commentScrolled = false;
            // With the back stack off the info cache is emptied; when going back only the group
            // being left is dropped.
            if (articleInfoCache != null) {
                if (!relatedBackStackEnabled) {
                    articleInfoCache.clear();
                } else if (!isNavigatingForward) {
                    articleInfoCache.remove(Long.valueOf(prevGroupId));
                }
            }
            if (commentCache != null) {
                commentCache.clear();
            }
            if (mViews != null) {
                VideoDetailViews views = mViews;
                views.relatedLoaded = false;
                views.commentEntryLogged = false;
                views.commentFinishLogged = false;
                views.relatedShown = false;
                views.albumShown = false;
                views.detailStatsSent = false;
                views.adShown = false;
                views.commentsOpened = false;
                views.detailReady = false;
                if (mViews.panel != null) {
                    VideoDetailPanel panel = mViews.panel;
                    panel.expanded = false;
                    panel.setExpanded(false);
                    if (panel.coverImageView != null) {
                        panel.coverImageView.setImageBitmap(null);
                    }
                }
                if (mViews.header != null) {
                    mViews.header.bindArticleInfo((ArticleInfo) null);
                }
            }
            // The old video is released to the cover and a fresh adapter replaces the old list
            // rows.
            updateVideoState(4, mViews);
            setupAdapter(mViews);
            adId = 0L;
            if (nextArticle.adInfo != null && nextArticle.adInfo.adId > 0L) {
                adId = nextArticle.adInfo.adId;
            }
            if (relatedPresenter != null) {
                // The loader receives the new ad id, 0 for articles that are not ads.
                relatedPresenter.groupId = adId;
            }
            if (mViews != null && mViews.adapter != null) {
                mViews.adapter.adId = 0L;
            }
            if (adId > 0L) {
                adLogExtra = nextArticle.adLogExtra;
            } else {
                adLogExtra = "";
            }
            // lastStayKey still names the page being left, so this reports its stay before the
            // fields are cleared below.
            logStayTime();
            if (autoPlayManager != null) {
                autoPlayManager.playedIds.clear();
                autoPlayManager.setCurrentVideo(article, openSource);
                autoPlayManager.setPlaying(autoPlay);
            }
            stayStartMs = 0L;
            lastStayKey = null;
            stayAdId = 0L;
            // openSource 1 and any other value choose the album or related enter-from label for
            // the new page.
            if (openSource == 1) {
                detailSource = "click_album";
            } else {
                detailSource = "click_related";
            }
            boolean appLogOld = AppData.inst().getAbSettings().isAppLogOld();
            // Ads log go_detail with their ad id, auto-play logs go_detail_auto with the log
            // extra, and other opens log a plain go_detail.
            if (adId > 0L) {
                logGoDetail(new ItemIdentity(groupId, itemId, itemType), adId, appLogOld);
            } else if (autoPlay) {
                logEventDetail("go_detail_auto", new ItemIdentity(groupId, itemId, itemType), 0L, buildLogExtra());
            } else {
                logGoDetail(new ItemIdentity(groupId, itemId, itemType), 0L, appLogOld);
            }
            openSource = 0;
            loadDetail();
        }
    }

    /**
     * Nothing is sent unless enabled is true; callers pass isAppLogOld(), so the new-format event
     * also needs the old setting on.
     */
    private void logGoDetail(ItemIdentity key, long adId, boolean enabled) {
        if (enabled) {
            if (AppData.inst().getAbSettings().isAppLogOld()) {
                logEventDetail("go_detail", key, adId, buildLogExtra());
            }
            if (AppData.inst().getAbSettings().isAppLogNew()) {
                JSONObject extra = buildLogExtra();
                try {
                    extra.put("ad_id", adId);
                    extra.put("log_pb", logPb);
                } catch (JSONException e) {}
                logEventWithJson("go_detail", extra, key);
            }
        }
    }

    /**
     * Stores the play request, then either stops for no network (toast and state 4 through handler
     * message 16), asks first on a mobile network when mobile play is not allowed (state 4 now,
     * the dialog's listeners decide later), or plays at once.
     */
    private void playVideo(String playUrl, int videoWidth, int videoHeight) {
        this.playUrl = playUrl;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast(R.drawable.jv, R.string.jw);
            mHandler.obtainMessage(16, 4, 0).sendToTarget();
        } else if (!NetworkUtils.isWifi(context) && !AppData.inst().allowMobilePlay) {
            Context alertContext = context;
            mHandler.obtainMessage(16, 4, 0).sendToTarget();
            ActionDialogBuilder builder = ThemeHelper.createDialogBuilder(alertContext);
            long adId = this.adId;
            long groupId;
            if (article == null) {
                groupId = 0L;
            } else {
                groupId = article.groupId;
            }
            builder.setMessage(R.string.t_);
            builder.setPositiveButton(R.string.t9, new NetAlertDialogListener(this, alertContext, adId, groupId));
            builder.setNegativeButton(R.string.ta, new NetAlertCancelListener(alertContext, groupId, adId));
            // The dialog display is logged with group id and ad id, and the dialog cannot be
            // cancelled.
            EventLogger.onEventValue(alertContext, "video", "net_alert_show", groupId, adId);
            builder.setCancelable(false);
            builder.show();
        } else {
            playVideoNow();
        }
    }

    private void logEvent(String event, ItemIdentity key, long value) {
        logEventDetail(event, key, value, null);
    }

    /**
     * Empty event names are ignored; item_id and aggr_type are added unless the extra already has
     * them, and the passed object itself is changed.
     */
    private void logEventDetail(String event, ItemIdentity key, long value, JSONObject extra) {
        long defaultGroupId = 0L;
        String enterFrom = getEnterFrom();
        if (!android.support.a.a.AppHelpers.isEmpty(event)) {
            long itemId = key != null ? key.itemId : 0L;
            int aggrType = key != null ? key.itemType : 0;
            JSONObject json = extra;
            try {
                if (json == null) {
                    json = new JSONObject();
                }
                if (!json.has("item_id")) {
                    json.put("item_id", itemId);
                }
                if (!json.has("aggr_type")) {
                    json.put("aggr_type", aggrType);
                }
            } catch (Exception e) {}
            // The group id falls back to 0 when there is no key.
            EventLogger.onEventExtra(getContext(), event, enterFrom, key != null ? key.groupId : defaultGroupId, value, json);
        }
    }

    /**
     * 记录新的事件
     */
    private void logEventWithJson(String event, JSONObject extra, ItemIdentity key) {
        // Builds a v3 event with group, item, aggregation type and log_pb, then the enter_from and
        // category pair, the search fields, and the caller's extra merged last.
        JsonBuilder builder = new JsonBuilder();
        String enterFrom = getEnterFrom();
        long itemId = key != null ? key.itemId : 0L;
        int aggrType = key != null ? key.itemType : 0;
        builder.put("group_id", Long.valueOf(key != null ? key.groupId : 0L)).put("item_id", Long.valueOf(itemId))
                .put("aggr_type", Integer.valueOf(aggrType)).put("log_pb", logPb);
        String category = categoryName;
        // enter_from and category_name are normalised: a click_ label for the current category
        // becomes click_category, click_headline keeps the category, and any other label uses its
        // text after the first click_. For example click_search gives category search; a null
        // enter_from keeps categoryName.
        if (enterFrom != null) {
            if (enterFrom.equals("click_" + categoryName)) {
                enterFrom = "click_category";
                category = categoryName;
            } else if (enterFrom.equals("click_headline")) {
                category = categoryName;
            } else {
                category = enterFrom.replaceFirst("click_", "");
            }
        }
        builder.put("enter_from", enterFrom).put("category_name", category);
        if (AppData.inst().getAbSettings().isApplogStaging()) {
            builder.put("_staging_flag", Integer.valueOf(1));
        }
        if (searchResultId != 0L) {
            builder.put("search_result_id", Long.valueOf(searchResultId)).put("source", searchSource).put("query", searchQuery);
        }
        builder.putAll(extra);
        android.support.a.a.AppHelpers.onEventV3(event, builder.json);
    }

    /**
     * 标记评论列表中各项的位置
     */
    private static void markCommentPositions(List<FeedCell> cells) {
        // Sets display positions: 0 by default, 1 on a type-1 cell followed by a cell of another
        // type, 2 on the last cell. For types [1,1,0,0] the result is [0,1,0,2]: cell 1 gets 1
        // when cell 2 is reached, and cell 3 gets 2 as the last.
        if (cells != null && cells.size() != 0) {
            for (int i = 0; i < cells.size(); i++) {
                FeedCell cell = cells.get(i);
                cell.position = 0;
                if (cell.cellType != 1 && i > 0) {
                    FeedCell lastCell = cells.get(i - 1);
                    if (lastCell.cellType == 1) {
                        lastCell.position = 1;
                    }
                }
                if (i == cells.size() - 1) {
                    cells.get(i).position = 2;
                }
            }
        }
    }

    /**
     * Moves the list either onto the comments or back to the top and records which; the start
     * position is the header count, the first comment row.
     */
    void scrollToComment(boolean openDrawer, int mode, boolean fromComment, boolean logClick) {
        if (!isActivityInvalid()) {
            VideoDetailViews views = mViews;
            if (views != null) {
                int position = views.listView.getHeaderViewsCount();
                Article article = this.article;
                // An article that should scroll to comments forces mode 2 when the call comes from
                // a comment action.
                if (article != null && article.shouldScrollToComment() && fromComment) {
                    mode = 2;
                }
                switch (mode) {
                    case 4:
                        // Mode 4 targets list position 2.
                        position = 2;
                        break;
                    default:
                        break;
                }
                // Mode 4 acts as a toggle: if the list is already scrolled and the target row is
                // visible, it goes back to the top. For example with position 2, first visible 1
                // and last visible 5, the target becomes 0.
                if (views.listView.getFirstVisiblePosition() > 0 && views.listView.getLastVisiblePosition() >= position && mode == 4) {
                    position = 0;
                }
                boolean toComment;
                if (position > 0) {
                    toComment = true;
                } else {
                    toComment = false;
                }
                if (toComment) {
                    isAtTop = false;
                } else {
                    isAtTop = true;
                    // Returning to the top asks the player to show its end cover again.
                    EventBus.post(IVideoController.RESHOW_END_COVER);
                }
                ((NewDetailActivity) getActivity()).toolBar.commentClicked = toComment;
                // Click logging tells entering the comments apart from going back to the top.
                if (logClick) {
                    if (toComment) {
                        EventLogger.onEventValue(context, "xiangping", "video_detail_enter_comment", this.article.groupId, 0L);
                    } else {
                        EventLogger.onEventValue(context, "xiangping", "video_detail_enter_backtop", this.article.groupId, 0L);
                    }
                }
                if (position > 0) {
                    commentScrolled = true;
                }
                if (views.listView != null) {
                    // The new position is saved for the back stack.
                    views.listView.setSelection(position);
                    savedFirstPos = views.listView.getFirstVisiblePosition();
                    if (views.listView.getChildAt(0) != null) {
                        savedTopOffset = views.listView.getChildAt(0).getTop();
                    }
                }
                if (views.adapter.active) {
                    views.adapter.active = false;
                }
                // openDrawer only logs the event; otherwise showComments marks comments opened.
                if (openDrawer) {
                    logDetailEvent("handle_open_drawer");
                } else {
                    showComments();
                }
            }
        }
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Inflates the cover layout into the player frame once, wires the panel's cover fields to it
     * and leaves it GONE until updateVideoState or bindHeaderView shows it.
     */
    private void ensureVideoCover(VideoDetailViews views) {
        if (views.panel.coverLayout == null && inflater != null && mediaContainer != null) {
            View view = inflater.inflate(R.layout.b3, mediaContainer, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mediaContainer.addView(view, params);
            VideoDetailPanel panel = views.panel;
            panel.coverLayout = view;
            panel.coverTitleView = (TextView) view.findViewById(R.id.lq);
            panel.coverPlayView = (ImageView) view.findViewById(R.id.lr);
            panel.coverTypeButton = (DrawableButton) view.findViewById(R.id.ls);
            panel.coverSourceView = (TextView) view.findViewById(R.id.lt);
            panel.coverImageView = (ImageView) view.findViewById(R.id.lo);
            panel.coverDurationView = (TextView) view.findViewById(R.id.lp);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the comment adapter: the old one is paused and destroyed first; the new one gets
     * the article, this fragment as host and the ad id, and serves as both adapter and recycler
     * listener.
     */
    private void setupAdapter(VideoDetailViews views) {
        if (views != null) {
            if (views.adapter != null) {
                views.adapter.onPause();
                views.adapter.onDestroy();
            }
            views.adapter = new CommentListAdapter(context, this, articleListHolder);
            views.adapter.article = article;
            views.adapter.attachListView(views.listView);
            views.adapter.viewHost = this;
            views.adapter.adId = adId;
            views.listView.setAdapter(views.adapter);
            views.listView.setRecyclerListener(views.adapter);
        }
    }

    /**
     * Articles with a positive group id are registered as read in AppData; onDestroy removes the
     * current one.
     */
    private void setArticle(Article article) {
        this.article = article;
        if (this.article != null && this.article.groupId > 0L) {
            appData.addReadArticle(this.article);
        }
    }

    /**
     * Reads launch state; the article comes from the activity, not the bundle. Returns false when
     * there are no arguments or no article, and onViewCreated then finishes the activity.
     */
    private boolean parseArguments() {
        boolean parsed = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            setArticle(((NewDetailActivity) getActivity()).getCurrentArticle());
            autoPlayManager.setCurrentVideo(article, openSource);
            autoPlayManager.setPlaying(false);
            if (article != null) {
                articleExtraInfo = ((NewDetailActivity) getActivity()).getExtraInfo();
                fromNotification = arguments.getBoolean("from_notification", false);
                gdExtJson = arguments.getString("gd_ext_json");
                categoryName = arguments.getString("category");
                arguments.getString("enter_from");
                boolean viewComments = arguments.getBoolean("view_comments", false);
                isJumpComment = arguments.getBoolean("is_jump_comment", false);
                notJumpComment = !isJumpComment;
                showWriteCommentDialog = arguments.getBoolean("show_write_comment_dialog", false);
                growthFrom = arguments.getString("growth_from");
                // detail_source wins; a notification launch without it is labelled click_apn.
                if (arguments.containsKey("detail_source")) {
                    detailSource = arguments.getString("detail_source");
                } else if (fromNotification) {
                    detailSource = "click_apn";
                }
                // initialEnterFrom keeps this launch label for handleBack to restore.
                initialEnterFrom = detailSource != null ? detailSource : getEnterFromLabel();
                if (arguments.containsKey("stay_tt")) {
                    stayTt = arguments.getInt("stay_tt");
                    if (stayTt == 0) {
                        arguments.getInt("previous_task_id");
                        arguments.getString("previous_task_intent");
                    }
                }
                arguments.getBoolean("is_ugc_style");
                viewSingleId = arguments.getBoolean("view_single_id", false);
                groupId = article.groupId;
                itemId = article.itemId;
                itemType = article.itemType;
                adId = arguments.getLong("ad_id", 0L);
                adLogExtra = arguments.getString("bundle_download_app_extra");
                // log_pb comes from its own argument or, if that is empty, from the log_pb object
                // inside gd_ext_json; a parse error leaves it unset.
                String logPbText = arguments.getString("log_pb", "");
                try {
                    if (!android.support.a.a.AppHelpers.isEmpty(logPbText)) {
                        logPb = new JSONObject(logPbText);
                    } else if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                        logPb = new JSONObject(gdExtJson).optJSONObject("log_pb");
                    }
                } catch (JSONException e) {}
                if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
                    try {
                        JSONObject extJson = new JSONObject(gdExtJson);
                        searchSource = extJson.optString("source");
                        searchQuery = extJson.optString("query");
                        searchResultId = extJson.optLong("search_result_id");
                    } catch (JSONException e) {}
                }
                // Single-id launches only carry from_gid; list launches carry list_type and may
                // name a comment to stick on top through view_comments.
                if (viewSingleId) {
                    fromGid = arguments.getLong("from_gid", 0L);
                } else {
                    listType = arguments.getInt("list_type", 0);
                    if (mViews != null && mViews.adapter != null) {
                        mViews.adapter.adId = adId;
                    }
                    if (viewComments && article != null) {
                        commentGroupId = article.groupId;
                        if (article.comment != null) {
                            jumpCommentId = article.comment.commentId;
                        }
                    }
                }
                // Jump-comment launches and launches with listType 0 or less never schedule the
                // jump from onArticleInfoLoaded.
                scrollHandled = isJumpComment || listType <= 0;
                playPosition = arguments.getLong("video_play_position");
                directPlayInFeed = arguments.getBoolean("video_direct_play_in_feed", false);
                commentScrolled = isJumpComment;
                parsed = true;
            }
        }
        return parsed;
    }

    public final void onViewCommentsClick() {
        showComments();
    }

    // The calls NewDetailActivity makes on its page (DetailPage), under this page's names.

    @Override
    public final Article getArticle() {
        return article;
    }

    @Override
    public final long getItemId() {
        // Both id getters return 0 while there is no article.
        return article == null ? 0L : article.itemId;
    }

    @Override
    public final long getGroupId() {
        return article == null ? 0L : article.groupId;
    }

    @Override
    public final void handleBackPressed() {
        handleBack();
    }

    @Override
    public final void showCommentPanel() {
        onCommentIconClick();
    }

    @Override
    public final void writeComment() {
        onWriteCommentClick();
    }

    @Override
    public final void showShareMenu() {
        onShareClick();
    }

    @Override
    public final void setVideoFullscreen(IVideoFullscreen fullscreen) {
        setFullscreenListener(fullscreen);
    }

    /**
     * Auto-play is quit before the write dialog opens.
     */
    public final void onWriteCommentClick() {
        AutoPlayManager.getInstance().quitAutoPlay(getContext());
        logDetailEvent("write_button");
        showWriteComment();
    }

    /**
     * Mode 4 from the comment icon toggles between the comments and the top.
     */
    public final void onCommentIconClick() {
        scrollToComment(false, 4, false, true);
    }

    /**
     * toggleFavorite runs first, so userRepin already holds the new state and the login dialog is
     * only offered after the article became a favourite.
     */
    public final void onFavoriteClick() {
        Article article = this.article;
        if (article != null) {
            toggleFavorite();
        }
        if (appData.shouldShowFavorLogin() && article != null && article.userRepin) {
            showLoginDialog(context, 2);
        }
    }

    /**
     * Shares from the bottom bar with fixed extras; an A/B setting picks the full panel or the
     * bottom share.
     */
    public final void onShareClick() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("source_type", "video");
            extra.put("section", "detail_bottom_bar");
            extra.put("fullscreen", "notfullscreen");
            extra.put("icon_seat", "inside");
        } catch (JSONException e) {}
        shareHelper.shareSource = "detail";
        shareHelper.setEventExtra(extra);
        AutoPlayManager.getInstance().quitAutoPlay(getContext());
        if (appData.getAbSettings().isQQTopShare()) {
            showShareDialog(true);
        } else {
            showShareDialog(false);
        }
    }

    public final boolean isPlaybackEnded() {
        return playbackEnded;
    }

    /** The controller had no play data for this page: show the cover again. */
    @Override
    public final void reset() {
        updateVideoState(4, mViews);
    }

    /** The controller started (false) or stopped (true) the video of this page. */
    @Override
    public final void setShown(boolean shown) {
        playbackEnded = shown;
    }

    /** Auto-play moves on to the next video. */
    @Override
    public final void setItem(Article item) {
        playNext(item);
    }

    /** The player entered (true) or left full screen: the bottom bar follows. */
    @Override
    public final void setVisibleFlag(boolean fullscreen) {
        setBottomBarHidden(fullscreen);
    }

    /**
     * Returns the comment slots for a group and makes them the views' current slots. A cache hit
     * wins; otherwise the views' slots are reused when they belong to the same group, else new
     * ones are made, and the result is cached. For example after openArticle cleared the cache,
     * slots left from another group are replaced by new ones.
     */
    final CommentSlots getCommentSlots(long groupId, VideoDetailViews views) {
        CommentSlots slots = commentCache.get(groupId);
        if (slots == null) {
            slots = views.commentSlots;
            if (slots == null || groupId != slots.groupId) {
                slots = new CommentSlots(groupId);
            }
            commentCache.put(groupId, slots);
        }
        if (views.commentSlots != slots) {
            views.commentSlots = slots;
        }
        return slots;
    }

    /** The favourite button was pressed (FavorPresenter): log it. */
    @Override
    public final void onDataChanged() {
        Article article = this.article;
        if (article != null) {
            // userRepin is read as it is when the press arrives, so a favourited article logs
            // unfavorite_button.
            logItemEvent(article.userRepin ? "unfavorite_button" : "favorite_button", article);
        }
    }

    /**
     * Tracks whether the list is at its top: for example scrollY 5 is under the threshold of 10
     * and counts as top, 40 does not.
     */
    final void onListScroll(int scrollY) {
        if (scrollY < SCROLL_THRESHOLD) {
            if (!isAtTop) {
                isAtTop = true;
            }
        } else if (isAtTop) {
            isAtTop = false;
        }
        // Scrolling away during auto-play outside full screen stops the auto-play animation once,
        // guarded by the manager's animationStopped flag.
        if (autoPlayEnabled && !isAtTop && !videoController.isFullScreen()) {
            AutoPlayManager manager = autoPlayManager;
            IVideoController controller = videoController;
            if (controller != null && !manager.animationStopped) {
                manager.animationStopped = true;
                controller.stopAutoPlayAnimation();
            }
        }
    }

    /**
     * Moves the player toward state 1 (play), 2 (pause), 3 (resume) or 4 (release to the cover).
     * The current state is first refreshed from the controller, and nothing happens when it
     * already equals the request.
     */
    public final void updateVideoState(int state, VideoDetailViews views) {
        if (videoController == null) {
            videoState = -1;
        } else if (videoController.isVideoPaused()) {
            videoState = 2;
        } else if (videoController.isVideoPlaying()) {
            videoState = 1;
        }
        if (videoState != state) {
            Article article = this.article;
            if (article != null && views != null) {
                Article current = this.article;
                if (current != null && views != null) {
                    // The cover and the swipe layout's top margin are resized only when the
                    // computed video height changed.
                    if (screenWidth == 0) {
                        screenWidth = UIUtils.getScreenWidth(getContext());
                    }
                    int height = DetailHelper.getVideoHeight(current.detailVideoLargeImage, screenWidth, false, screenHeight);
                    if (this.cardHeight != height) {
                        if (views != null && views.panel != null) {
                            ensureVideoCover(views);
                            UIUtils.setViewVisibility(views.panel.coverLayout, View.VISIBLE);
                            UIUtils.updateLayout(views.panel.coverLayout, -3, height);
                        }
                        UIUtils.updateLayoutMargin(swipeLayout, -3, height, -3, -3);
                        this.cardHeight = height;
                    }
                }
                int cardHeight = this.cardHeight;
                switch (state) {
                    case 1:
                        {
                            // Play needs a controller and a video id, which is handed to playVideo
                            // as the URL; without them the state becomes -1.
                            String videoId = article.videoId;
                            if (getVideoController() != null && !android.support.a.a.AppHelpers.isEmpty(videoId)) {
                                if (!videoController.isVideoPlaying()) {
                                    playVideo(videoId, screenWidth, cardHeight);
                                }
                                videoState = 1;
                                break;
                            }
                            videoState = -1;
                            break;
                        }
                    case 2:
                        if (videoController != null) {
                            // A playing video outside full screen is paused; otherwise a visible
                            // one is released and resumeOnShow set so it comes back later. For
                            // example pausing a full-screen video releases it.
                            if (videoController.isVideoPlaying() && !videoController.isFullScreen()) {
                                videoController.pauseVideo();
                            } else if (videoController.isVideoVisible()) {
                                videoController.releaseMedia();
                                resumeOnShow = true;
                            }
                        }
                        videoState = 2;
                        break;
                    case 3:
                        // Resume continues a paused video, or else replays the saved URL.
                        if (videoController != null && videoController.isVideoPaused()) {
                            videoController.resumeVideo();
                        } else {
                            playVideo(playUrl, screenWidth, cardHeight);
                        }
                        videoState = 1;
                        break;
                    case 4:
                        if (videoController != null && videoController.isVideoVisible()) {
                            videoController.releaseMedia();
                        }
                        videoState = 4;
                        break;
                    default:
                        videoState = -1;
                        return;
                }
                // resumeOnShow survives only a pause.
                if (videoState != 2 && resumeOnShow) {
                    resumeOnShow = false;
                }
            } else {
                videoState = -1;
            }
        }
    }

    /**
     * Adds a comment the user just sent to the current article's lists.
     */
    @Override
    public final void onCommentSent(Comment comment) {
        if (!isActivityInvalid()) {
            VideoDetailViews views = mViews;
            if (views != null) {
                Article article = this.article;
                if (article != null && comment != null) {
                    boolean sameItem;
                    if (article.groupId == comment.groupId && article.itemId == comment.itemId) {
                        sameItem = true;
                    } else {
                        sameItem = false;
                    }
                    // The comment must match the article by group and item id, or else by item
                    // key, and must have text.
                    if ((!sameItem ? article.getItemKey().equals(comment.itemKey) : sameItem) && !android.support.a.a.AppHelpers.isEmpty(comment.text)) {
                        CommentSlots slots = getCommentSlots(groupId, mViews);
                        CommentList firstList = slots.slots[0];
                        // The new comment goes first in both tabs; totalCount grows only when it
                        // is known (0 or more).
                        firstList.items.add(0, FeedCell.fromComment(comment));
                        if (firstList.totalCount >= 0) {
                            firstList.totalCount++;
                        }
                        CommentList secondList = slots.slots[1];
                        secondList.items.add(0, FeedCell.fromComment(comment));
                        if (secondList.totalCount >= 0) {
                            secondList.totalCount++;
                        }
                        article.commentCount++;
                        // The adapter and toolbar are refreshed only when these slots are the ones
                        // on screen; the list then scrolls to the comments either way.
                        if (views.commentSlots == slots) {
                            views.header.setEmptyTipVisible(false);
                            views.adapter.setItems(firstList.items);
                            views.adapter.notifyDataSetChanged();
                            updateToolbar(article);
                        }
                        scrollToComment(true, 2, true, false);
                    }
                }
            }
        }
    }

    /**
     * Shows the extend-link page as an overlay inside the detail container.
     */
    final void showExtendLink(ArticleInfo.VideoExtendLink link) {
        if (extendLinkFragment == null) {
            if (extendLinkView == null) {
                extendLinkView = LayoutInflater.from(getContext()).inflate(R.layout.gs, mViews.container, false);
                mViews.container.addView(extendLinkView);
                TextView titleView = (TextView) extendLinkView.findViewById(R.id.a6o);
                ImageView closeView = (ImageView) extendLinkView.findViewById(R.id.a6p);
                titleView.setText(link.wapTitle);
                closeView.setOnClickListener(new ExtendLinkCloseListener(this, link));
            }
            extendLinkFragment = new BrowserFragment();
            extendLinkFragment.useProgressBar = false;
            Bundle bundle = new Bundle();
            bundle.putString("bundle_download_app_log_extra", adLogExtra);
            bundle.putLong("ad_id", link.id);
            bundle.putString("bundle_url", link.url);
            bundle.putBoolean("show_toolbar", false);
            bundle.putBoolean("bundle_user_webview_title", false);
            extendLinkFragment.setArguments(bundle);
            // A failed fragment commit is caught and printed, and the overlay is still shown.
            try {
                getChildFragmentManager().beginTransaction().add(R.id.a6q, extendLinkFragment).commit();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The tag keeps the link so handleBack can log its close event.
        extendLinkView.setTag(link);
        extendLinkView.setVisibility(View.VISIBLE);
        hideBottomBarIfNeeded();
        if (slideInAnimation == null) {
            // With relative-to-self types (1) the overlay slides up from one own height below into
            // place over 300 ms.
            slideInAnimation = new TranslateAnimation(0, 0.0F, 0, 0.0F, 1, 1.0F, 1, 0.0F);
            slideInAnimation.setDuration(300L);
        }
        extendLinkView.startAnimation(slideInAnimation);
        // The overlay's top margin follows the ad card's height, set now and kept current by
        // TopMarginLayoutListener.
        if (mViews.panel.adPanel != null && mViews.panel.adPanel.container != null) {
            View adContainer = mViews.panel.adPanel.container;
            if (adContainer.getHeight() != ((ViewGroup.MarginLayoutParams) extendLinkView.getLayoutParams()).topMargin) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) extendLinkView.getLayoutParams();
                layoutParams.topMargin = adContainer.getHeight();
                extendLinkView.setLayoutParams(layoutParams);
            }
            adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new TopMarginLayoutListener(this, adContainer));
        }
        logLandingPageEvent("detail_show", link.id);
    }

    /**
     * Result of a comment page request. It is handled only while the activity lives, with an
     * article, and when the request's groupType equals its tab slot's counter; other results are
     * ignored.
     */
    @Override
    public final void onActionResult(CommentRequest request, boolean success) {
        if (!isActivityInvalid() && request != null && request.article != null
                && request.groupType == mViews.commentSlots.slots[request.tabIndex].counter) {
            int isMainList;
            // Only tab 0 with comments not hidden drives the visible list, footer and toolbar.
            if (request.tabIndex == 0 && !isCommentHidden()) {
                isMainList = 1;
            } else {
                isMainList = 0;
            }
            long loadedGroupId = request.article.groupId;
            long loadedItemId = request.article.itemId;
            if (LogUtil.isDebug()) {
                LogUtil.debug("DetailActivity",
                        "onCommentLoaded " + loadedGroupId + " " + request.tabIndex + " " + request.offset + " " + success);
            }
            VideoDetailViews views = mViews;
            // The loading flag is cleared before anything else, for failures too, so a later load
            // can start.
            views.commentSlots.loading[request.tabIndex] = false;
            if (!success) {
                if (views != null && isMainList != 0) {
                    // Error code 12 shows the no-network overlay; other errors show an error text
                    // in the footer.
                    if (request.errorCode == 12) {
                        showNoNetworkView();
                    } else {
                        views.footerHolder.showError(R.string.o0);
                    }
                }
            } else {
                CommentList list = mViews.commentSlots.slots[request.tabIndex];
                // The slot's timestamp is set on its first successful load; loadDetail reloads
                // once it is more than 10 minutes old.
                if (list.timestamp <= 0L) {
                    list.timestamp = System.currentTimeMillis();
                }
                list.merge(request.result);
                markCommentPositions(list.items);
                // pageCount moves forward by the number of comments the server returned, not by the
                // list size.
                list.pageCount += request.commentCount;
                // An empty list has no more pages; on the main list the footer hides and the empty
                // tip shows unless the list or the article bans comments.
                if (list.items.isEmpty()) {
                    list.hasMore = false;
                }
                if ((list.items.size() == 0 ? 1 : 0) != 0) {
                    if (isMainList != 0) {
                        views.footerHolder.hide();
                        int banned = !list.banned && !request.article.banComment ? 0 : 1;
                        views.header.setEmptyTipVisible(banned == 0);
                    }
                } else if (isMainList != 0) {
                    // A list flagged noComment that has not been opened shows a load-more button
                    // with its own text instead of the rows; otherwise load-more appears only
                    // while hasMore.
                    if (list.noComment && !views.commentsOpened) {
                        views.footerHolder.setLoadMoreText(R.string.id);
                        views.footerHolder.showLoadMore();
                    } else {
                        views.footerHolder.setLoadMoreText(R.string.oh);
                        if (list.hasMore) {
                            views.footerHolder.showLoadMore();
                        } else {
                            views.footerHolder.hide();
                        }
                    }
                }
                if (isMainList != 0) {
                    int needScroll = 0;
                    if (list.noComment && !views.commentsOpened) {
                        views.adapter.setItems((List) null);
                    } else {
                        views.adapter.setItems(list.items);
                        // A request with a top comment id scrolls to the first comment row and
                        // updates the top state from that row's offset.
                        if (request.topCommentId > 0L) {
                            needScroll = 1;
                        }
                    }
                    views.adapter.notifyDataSetChanged();
                    if (needScroll != 0) {
                        int headerViewsCount = views.listView.getHeaderViewsCount();
                        if (views.listView != null) {
                            views.listView.setSelection(headerViewsCount);
                            savedFirstPos = views.listView.getFirstVisiblePosition();
                            if (views.listView.getChildAt(0) != null) {
                                savedTopOffset = views.listView.getChildAt(0).getTop();
                            }
                            onListScroll(Math.abs(savedTopOffset));
                        }
                    }
                }
                // A known total is never below the loaded count; when it differs from the article
                // it is stored on the article and in the database, a ban is copied and the toolbar
                // refreshed for the current article's main list. For example a total of 3 with 5
                // loaded rows becomes 5.
                if (list.totalCount >= 0 && request.article != null) {
                    if (list.totalCount < list.items.size()) {
                        list.totalCount = list.items.size();
                    }
                    if (request.article.commentCount != list.totalCount) {
                        request.article.commentCount = list.totalCount;
                        ArticleDbHelper.getInstance(context).updateCommentCount(loadedGroupId, loadedItemId, list.totalCount);
                        VideoDetailViews currentViews = mViews;
                        Article article = this.article;
                        if (currentViews != null && article != null && article == request.article) {
                            if (list.banned) {
                                request.article.banComment = true;
                            }
                            if (isMainList != 0) {
                                updateToolbar(article);
                            }
                        }
                    }
                }
                // The first main-list result of a jump-comment launch scrolls to the comments,
                // logging growth_from when present.
                if (isMainList != 0 && isJumpComment) {
                    isJumpComment = false;
                    if (!android.support.a.a.AppHelpers.isEmpty(growthFrom)) {
                        EventLogger.onEvent(getContext(), "enter_comment", growthFrom);
                    }
                    scrollToComment(true, 4, true, false);
                }
                if (showWriteCommentDialog) {
                    showWriteCommentDialog = false;
                    showWriteComment();
                }
            }
        }
    }

    /**
     * 检查评论区是否进入可见区域
     */
    final void checkCommentVisibility(VideoDetailViews views) {
        // Logs enter_comment once per page when the comment container's bottom lies above
        // screenBounds[1]. Without a shown container the bottom stays Integer.MAX_VALUE and
        // nothing is logged; for example top 600 and height 100 give 700, which is above a bound
        // of 1800, so it logs.
        if (views != null && views.header != null && !views.commentEntryLogged) {
            Article article = this.article;
            if (article != null && commentScrolled) {
                int[] location = new int[2];
                int boundBottom = 0;
                if (screenBounds != null) {
                    boundBottom = screenBounds[1];
                }
                int anchorBottom = Integer.MAX_VALUE;
                location[1] = Integer.MAX_VALUE;
                if (views.header.commentContainer != null && views.header.commentContainer.isShown()) {
                    views.header.commentContainer.getLocationInWindow(location);
                    anchorBottom = location[1] + views.header.commentContainer.getHeight();
                }
                if (anchorBottom < boundBottom) {
                    views.commentEntryLogged = true;
                    logEvent("enter_comment", article, adId);
                    // The comment login popup is offered unless AppData records it as shown.
                    if (!appData.commentLoginShown) {
                        showLoginDialog(context, 1);
                    }
                    hasEnteredComment = true;
                }
            }
        }
    }

    /**
     * 渲染评论列表
     */
    final void bindComments(VideoDetailViews views, CommentSlots slots) {
        // Shows tab 0's cached comments with a matching footer state and empty tip.
        if (views != null && slots != null) {
            if (slots.slots[0].items.isEmpty()) {
                views.footerHolder.hide();
                boolean listBanned = slots.slots[0].banned;
                // Banned is true when the list says so; otherwise it follows the article's ban, or
                // false without an article.
                boolean banned = !listBanned && article != null ? article.banComment : listBanned;
                views.header.setEmptyTipVisible(!banned);
            } else {
                views.footerHolder.setLoadMoreText(R.string.oh);
                if (slots.slots[0].hasMore) {
                    views.footerHolder.showLoadMore();
                } else {
                    views.footerHolder.hide();
                }
                views.header.setEmptyTipVisible(false);
            }
            // A pending load keeps the footer spinner showing.
            if (slots.loading[0]) {
                views.footerHolder.showLoading();
            }
            views.adapter.setItems(slots.slots[0].items);
            views.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges the article's extra info (counts, URLs, media, ads, related items) into the page; it
     * is ignored unless it is for the current article.
     */
    @Override
    public final void onArticleInfoLoaded(Article loaded, ArticleInfo info) {
        if (!isActivityInvalid() && loaded != null && loaded == article) {
            // A null info is only reported as a failed related_video_stat, plus a toast in debug
            // builds.
            if (info == null) {
                long loadedGroupId = loaded.groupId;
                if (LogUtil.isDebug()) {
                    UIUtils.displayToast(context, R.drawable.jv,
                            "load info failed: " + loadedGroupId);
                }
                EventLogger.onEventValue(context, "video_detail", "related_video_stat", 1L, 0L);
            } else {
                if (LogUtil.isDebug()) {
                    LogUtil.debug("DetailActivity", "onArticleInfoLoaded " + info.groupId);
                }
                // When going back with the back stack on, a cached entry is kept and the landing
                // URL, partner data and watch count are not taken from this info.
                if (!relatedBackStackEnabled || this.isNavigatingForward || !articleInfoCache.containsKey(info.groupId)) {
                    articleInfoCache.put(info.groupId, info);
                }
                if (!relatedBackStackEnabled || this.isNavigatingForward) {
                    adGoLandingUrl = info.landingPageUrl;
                    partnerData = info.partnerVideo;
                    article.videoWatchCount = info.videoWatchCount;
                }
                VideoDetailViews views = mViews;
                bindHeaderView(article, views, articleExtraInfo);
                int changed = 0;
                // Each field is copied to the article only when it changes it; otherwise the
                // info's field is reset to -1, null or false, so updateArticleInfo gets only
                // changed values. Watch counts only grow: 120 on the article and 100 in the info
                // leaves 120.
                if (info.diggCount >= 0 && loaded.diggCount != info.diggCount) {
                    loaded.diggCount = info.diggCount;
                    changed = 1;
                } else {
                    info.diggCount = -1;
                }
                if (info.buryCount >= 0 && loaded.buryCount != info.buryCount) {
                    loaded.buryCount = info.buryCount;
                    changed = 1;
                } else {
                    info.buryCount = -1;
                }
                if (info.videoWatchCount >= 0 && loaded.videoWatchCount < info.videoWatchCount) {
                    loaded.videoWatchCount = info.videoWatchCount;
                    changed = 1;
                } else {
                    info.videoWatchCount = -1;
                }
                // A server digg or bury is applied only when the user has neither; userBury is
                // cleared whenever userDigg is set.
                if (info.userDigg) {
                    if (!loaded.userDigg && !loaded.userBury) {
                        loaded.userDigg = true;
                        changed = 1;
                    } else {
                        info.userDigg = false;
                    }
                    info.userBury = false;
                } else if (info.userBury) {
                    if (!loaded.userDigg && !loaded.userBury) {
                        loaded.userBury = true;
                        changed = 1;
                    } else {
                        info.userBury = false;
                    }
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.displayUrl) && !info.displayUrl.equals(loaded.displayUrl)) {
                    loaded.displayUrl = info.displayUrl;
                    changed = 1;
                } else {
                    info.displayUrl = null;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.shareUrl) && !info.shareUrl.equals(loaded.shareUrl)) {
                    loaded.shareUrl = info.shareUrl;
                    changed = 1;
                } else {
                    info.shareUrl = null;
                }
                if (!android.support.a.a.AppHelpers.isEmpty(info.displayUrl) && !info.displayUrl.equals(loaded.displayUrl)) {
                    loaded.displayUrl = info.displayUrl;
                    changed = 1;
                } else {
                    info.displayUrl = null;
                }
                // A deleted item drops its comment count and, for the current article, hands over
                // to the deleted page and stops.
                if (info.deleted) {
                    loaded.deleted = true;
                    loaded.commentCount = 0;
                }
                if (info.banComment && !loaded.banComment) {
                    loaded.banComment = true;
                    changed = 1;
                }
                if (changed != 0 && !info.deleted) {
                    ArticleDbHelper.getInstance(context).updateArticleInfo(info);
                }
                if (article == loaded) {
                    updateToolbar(loaded);
                }
                if (views != null && article == loaded) {
                    if (loaded.deleted) {
                        if (!isActivityInvalid()) {
                            ((NewDetailActivity) getActivity()).showDeleted(loaded);
                        }
                        return;
                    }
                    // Old related cards are removed before the header binds the new info.
                    if (views.header.relatedList != null && views.header.relatedList.getChildCount() != 0) {
                        views.header.relatedList.removeAllViews();
                    }
                    views.header.bindArticleInfo(info);
                    VideoDetailPanel panel = views.panel;
                    ArticleInfo headerInfo;
                    if (views.header != null) {
                        headerInfo = views.header.articleInfo;
                    } else {
                        headerInfo = null;
                    }
                    if (panel.detailItem != null && panel.detailItem.getPublisherId() > 0L) {
                        panel.userId = panel.detailItem.getPublisherId();
                    }
                    panel.detailData = headerInfo != null ? headerInfo.mediaInfo : null;
                    if (panel.detailData != null) {
                        panel.authorName.setText(panel.detailData.name);
                        panel.imageHelper.displayImage(panel.authorAvatar, panel.detailData.avatarUrl);
                        if (!android.support.a.a.AppHelpers.isEmpty(panel.detailData.openUrl)) {
                            panel.authorName.setPadding(0, 0, 0, 0);
                            UIUtils.setViewVisibility(panel.arrowView, View.VISIBLE);
                        } else {
                            UIUtils.setViewVisibility(panel.arrowView, View.GONE);
                        }
                    }
                    panel.refreshSubscribeState();
                    // The partner banner replaces the author row only with a package, an open URL
                    // and a download URL, and not in night mode; installed apps get the open
                    // image, others the download image, each with its show event.
                    if (headerInfo != null && headerInfo.partnerVideo != null) {
                        ThirdVideoPartnerData data = headerInfo.partnerVideo;
                        if (data != null && !TextUtils.isEmpty(data.packageName)
                                && !TextUtils.isEmpty(data.androidOpenUrl)
                                && !TextUtils.isEmpty(data.androidDownloadUrl) && !panel.nightMode) {
                            UIUtils.setViewVisibility(panel.subscribeContainer, View.VISIBLE);
                            panel.authorAvatar.setVisibility(View.GONE);
                            panel.authorName.setVisibility(View.GONE);
                            panel.subscribeButton.setVisibility(View.GONE);
                            panel.subscribeIcon.setVisibility(View.GONE);
                            panel.subscribeProgress.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.addRule(3, R.id.le);
                            panel.subscribeContainer.setLayoutParams(params);
                            RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    panel.context.getResources()
                                    .getDimensionPixelOffset(R.dimen.as));
                            bannerParams.setMargins(0,
                                    panel.context.getResources()
                                    .getDimensionPixelOffset(R.dimen.au), 0,
                                    panel.context.getResources()
                                    .getDimensionPixelOffset(R.dimen.at));
                            panel.partnerBanner.setLayoutParams(bannerParams);
                            if (PackageUtils.isInstalled(panel.context, data.packageName)) {
                                if (panel.actions != null) {
                                    panel.actions.host.logPartnerEvent("subscribe_show_jump");
                                }
                                panel.partnerBanner.setUrl(data.belowBannerOpenImgUrl);
                            } else {
                                if (panel.actions != null) {
                                    panel.actions.host.logPartnerEvent("subscribe_show_download");
                                }
                                panel.partnerBanner.setUrl(data.belowBannerDownloadImgUrl);
                            }
                            panel.partnerBanner.setVisibility(View.VISIBLE);
                        }
                    }
                    // An article with a jump timestamp schedules one comment jump unless it was
                    // already handled.
                    if (loaded.jumpTimestamp > 0L && !scrollHandled) {
                        scheduleCommentJump();
                        scrollHandled = true;
                    }
                }
                mViews.adapter.article = article;
                if (!android.support.a.a.AppHelpers.isEmpty(adGoLandingUrl) && getVideoController() != null) {
                    getVideoController().showAdGoLanding(adGoLandingUrl);
                }
                if (partnerData != null && !TextUtils.isEmpty(partnerData.androidOpenUrl) && !TextUtils.isEmpty(partnerData.androidDownloadUrl)
                        && !TextUtils.isEmpty(partnerData.packageName) && getVideoController() != null) {
                    getVideoController().showThirdPartnerGuide(partnerData, thirdPartnerListener);
                }
                // The info line is the extra content followed by the label HTML, with the
                // formatted publish date put in front without a separator.
                String sourceText = info.videoLabelHtml;
                if (mViews.panel != null) {
                    if (articleExtraInfo != null && !android.support.a.a.AppHelpers.isEmpty(articleExtraInfo.content)) {
                        sourceText = articleExtraInfo.content + sourceText;
                    }
                    if (article.publishTime > 0L) {
                        String dateText = new SimpleDateFormat(context.getString(R.string.tc))
                                .format(new Date(article.publishTime * 1000L));
                        if (android.support.a.a.AppHelpers.isEmpty(sourceText)) {
                            sourceText = dateText;
                        } else {
                            sourceText = dateText + sourceText;
                        }
                    }
                    VideoDetailPanel panel = mViews.panel;
                    if (!TextUtils.isEmpty(sourceText)) {
                        panel.setHtmlText(panel.abstractView, sourceText);
                        UIUtils.setViewVisibility(panel.infoDivider, View.VISIBLE);
                        UIUtils.updateLayoutMargin(panel.titleView, -3, -3, 0, -3);
                    }
                    // An ad button is bound unless it is a web-type DownloadAdModel; an embedded
                    // ad gets this page's ad id and, if missing, its log extra, and is bound
                    // unless it is web type. Without ad video info the ad panel is cleared.
                    if (info.adVideoInfo != null) {
                        if (!android.support.a.a.AppHelpers.isEmpty(article.source)) {
                            info.adVideoInfo.label = article.source;
                        } else if (!android.support.a.a.AppHelpers.isEmpty(article.mediaName)) {
                            info.adVideoInfo.label = article.mediaName;
                        }
                        if (info.adButton != null) {
                            if (!(info.adButton instanceof DownloadAdModel)
                                    || !"web".equals(info.adButton.type)) {
                                mViews.panel.bindAdPanel(info.adButton, info.adVideoInfo);
                            }
                        } else if (info.embeddedAd != null) {
                            if (android.support.a.a.AppHelpers.isEmpty(info.embeddedAd.logExtra)) {
                                info.embeddedAd.logExtra = adLogExtra;
                            }
                            info.embeddedAd.adId = adId;
                            if (!"web".equals(info.embeddedAd.type)) {
                                mViews.panel.bindAdPanel(info.embeddedAd, info.adVideoInfo);
                            }
                        }
                    } else if (mViews.panel.adPanel != null) {
                        mViews.panel.adPanel.bind(null, null);
                    }
                }
                if (scrollBackStack != null && backStack != null && relatedBackStackEnabled) {
                    scrollBackStack.size();
                    backStack.size();
                }
                // An extend link with a URL shows its button and may hide the share row;
                // openDirect opens it right away, in VideoExtendLinkActivity when openNewPage is
                // set, else in the overlay.
                ArticleInfo.VideoExtendLink extendLink = info.videoExtendLink;
                if (extendLink != null && !TextUtils.isEmpty(extendLink.url)) {
                    mViews.panel.extendLinkButton.setVisibility(View.VISIBLE);
                    if (AppData.inst().getAbSettings().isVideoFragmentShare()) {
                        mViews.panel.shareLayout.setVisibility(View.GONE);
                    }
                    mViews.panel.extendLinkButton.setText(extendLink.name);
                    mViews.panel.extendLinkButton.setOnClickListener(new ExtendLinkClickListener(this, extendLink));
                    if (extendLink.openDirect) {
                        if (extendLink.openNewPage) {
                            Intent intent = new Intent(context, VideoExtendLinkActivity.class);
                            intent.putExtra("arg_log_extra", adLogExtra);
                            intent.putExtra("arg_video_extend_link", extendLink);
                            context.startActivity(intent);
                        } else {
                            showExtendLink(extendLink);
                        }
                    }
                } else if (AppData.inst().getAbSettings().isVideoFragmentShare()) {
                    UIUtils.setViewVisibility(mViews.panel.shareLayout, View.VISIBLE);
                    if (!PackageUtils.isInstalled(context, "com.tencent.mobileqq")) {
                        UIUtils.setViewVisibility(mViews.panel.qqShareView, View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public final void onDetailLoaded(Article article, ArticleExtraInfo extraInfo) {}

    /**
     * Cached detail result: with no content title and a network, the loader fetches the group
     * detail, which returns through onDetailByIdLoaded; otherwise what is there is bound, which
     * may show the error view.
     */
    @Override
    public final void onDetailWithModel(Article loaded, com.ss.android.model.Article item, ArticleExtraInfo extraInfo) {
        if (!isActivityInvalid()) {
            if (extraInfo != null && extraInfo.deleted) {
                if (!isActivityInvalid()) {
                    ((NewDetailActivity) getActivity()).showDeleted(article);
                }
            } else if ((extraInfo != null && !TextUtils.isEmpty(extraInfo.title) ? 1 : 0) == 0 && NetworkUtils.isNetworkAvailable(context)) {
                relatedPresenter.loadGroupDetail(item.getItemKey(), loaded, item);
            } else {
                bindDetail(extraInfo);
            }
        }
    }

    public final void setFullscreenListener(IVideoFullscreen fullscreenListener) {
        if (fullscreenListener != null) {
            this.fullscreenListener = fullscreenListener;
        }
    }

    /**
     * Sends the detail_ad show event only for a valid ad item marked for the detail page.
     */
    final void showDetailAd(AdItem adItem) {
        if (adItem != null && adItem.isValid() && adItem.showInDetail) {
            AdItem.sendShowEvent(context, "detail_ad", adItem, 1);
        }
    }

    final void logDetailEvent(String label) {
        EventLogger.onEvent(getContext(), "detail", label);
    }

    /**
     * Landing-page events carry the ad id as value, the group id as extra value, and are marked as
     * ad events.
     */
    final void logLandingPageEvent(String label, long adId) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("is_ad_event", 1);
            if (!TextUtils.isEmpty(adLogExtra)) {
                extra.put("log_extra", adLogExtra);
            }
        } catch (JSONException e) {}
        EventLogger.onEventExtra(getContext(), "detail_landingpage", label, adId, article != null ? article.groupId : 0L, extra);
    }

    @Override
    public final void onHtmlFetched(String url, long id, HtmlResponse response) {}

    @Override
    public final void onDetailByIdLoaded(String key, Article article, ArticleExtraInfo extraInfo) {
        if (!isActivityInvalid()) {
            bindDetail(extraInfo);
        }
    }

    /**
     * Skipped without a positive group id; item id and aggregation type go in the extra.
     */
    protected final void logItemEvent(String label, ItemIdentity key) {
        if (key != null && key.groupId > 0L) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("item_id", key.itemId);
                extra.put("aggr_type", key.itemType);
            } catch (JSONException e) {}
            EventLogger.onEventExtra(getContext(), "detail", label, key.groupId, 0L, extra);
        }
    }

    public final void onShareEvent(String label, JSONObject extra) {}

    /** The video album was opened (AlbumCardView) or closed. */
    @Override
    public final void onStateChanged(boolean albumShowing) {
        this.albumShowing = albumShowing;
        if (albumShowing) {
            albumStartMs = System.currentTimeMillis();
        } else {
            // Closing logs how long the album was open, 0 if no open time was recorded.
            long duration = albumStartMs != 0L ? System.currentTimeMillis() - albumStartMs : 0L;
            EventLogger.onEventValue(context, "stay_category", "video_album", duration, 0L);
        }
    }

    /** The page keeps which comment cells were seen (markItemRead/isItemRead). */
    @Override
    public final boolean isFeedMode() {
        return true;
    }

    @Override
    public final boolean isItemRead(FeedCell cell) {
        return selectedItems.contains(cell);
    }

    public final boolean openRelated(Article article) {
        return openRelatedFrom(article, 0);
    }

    /**
     * Only video articles open; the switch happens later through handler message 15, which also
     * marks the move as forward.
     */
    public final boolean openRelatedFrom(Article article, int openSource) {
        boolean opened;
        if (article != null && android.support.a.a.AppHelpers.isVideo(article)) {
            this.openSource = openSource;
            mHandler.obtainMessage(15, article).sendToTarget();
            opened = true;
        } else {
            opened = false;
        }
        return opened;
    }

    public final void startPlay() {
        updateVideoState(1, mViews);
    }

    /** A comment of the list was picked: reply to it. */
    @Override
    public final void onActionAdded(Comment comment) {
        // A picked comment is replied to only when it belongs to the current article's group; the
        // presenter's dialog is dismissed and reopened with the comment's reply hint and id.
        if (isViewValid() && comment != null) {
            this.pendingComment = comment;
            if (mViews != null && article != null) {
                Comment current = this.pendingComment;
                if (current != null && article.groupId == current.groupId) {
                    EventLogger.onEvent(getContext(), "comment", "click_comment");
                    EventLogger.onEvent(getContext(), "comment", "repost_menu");
                    if (commentPresenter != null) {
                        commentPresenter.dismissDialog();
                        commentPresenter.showShare(current.getReplyHint(accountManager), current.id, false);
                    }
                } else {
                    this.pendingComment = null;
                }
            }
        }
    }

    @Override
    public final void markItemRead(FeedCell cell) {
        selectedItems.add(cell);
    }

    /**
     * 统计相关视频卡片曝光
     */
    final void logVisibleCards(VideoDetailViews views) {
        // Logs card exposure while any of the related, album or embedded-ad events is still
        // pending and the info has mixed cards.
        if (views != null && views.header != null && views.header.articleInfo != null && !views.header.articleInfo.mixedVideoList.isEmpty()
                && (!views.relatedShown || !views.albumShown || !views.embeddedAdShown)) {
            int[] location = new int[2];
            if (views.header.relatedList != null) {
                views.header.relatedList.getLocationInWindow(location);
                // The related list's span [top, bottom] must overlap screenBounds strictly; for
                // example [500, 900] against [0, 1800] overlaps.
                int[] range = {location[1], location[1] + views.header.relatedList.getHeight()};
                int[] bounds = screenBounds;
                if ((bounds != null && bounds.length == 2
                        ? range[0] < range[1] && bounds[0] < bounds[1] && range[0] < bounds[1] && bounds[0] < range[1] ? 1 : 0 : 0) != 0) {
                    // Walks the cards in order, up to the shorter of the child count and the item
                    // list.
                    for (int i = 0; i < views.header.relatedList.getChildCount() && i < views.header.articleInfo.mixedVideoList.size(); i++) {
                        com.ss.android.article.base.feature.model.FeedCell item = views.header.articleInfo.mixedVideoList.get(i);
                        View childAt = views.header.relatedList.getChildAt(i);
                        int[] childLocation = new int[2];
                        childAt.getLocationOnScreen(childLocation);
                        // The first card whose top lies within 45dp of the screen bottom ends the
                        // whole pass, so later cards wait for a later call.
                        if (childLocation[1] >= screenHeight - UIUtils.dip2Px(context, 45.0F)) {
                            return;
                        }
                        long itemAdId = 0L;
                        if (item.card != null && item.card.adInfo != null && item.card.adInfo.adId > 0L) {
                            itemAdId = item.card.adInfo.adId;
                        }
                        // View type 2 logs the embedded ad once, with its source name or {} as log
                        // extra.
                        if (item.viewType == 2 && !views.embeddedAdShown) {
                            JSONObject extra = new JSONObject();
                            if (!android.support.a.a.AppHelpers.isEmpty(item.sourceName)) {
                                try {
                                    extra.put("log_extra", item.sourceName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    extra.put("log_extra", "{}");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            EventLogger.onEventExtra(context, "embeded_ad", "show", itemAdId, 0L, extra);
                            views.embeddedAdShown = true;
                        }
                        // View type 1 logs the album show once while the album is not open, with
                        // the subject id when positive, and links the article back to this page.
                        if (item.viewType == 1 && !views.albumShown && !albumShowing) {
                            JSONObject extra = null;
                            if (item.article.videoSubjectId > 0L) {
                                extra = new JSONObject();
                                try {
                                    extra.put("video_subject_id", item.article.videoSubjectId);
                                } catch (JSONException e) {}
                            }
                            EventLogger.onEventExtra(context, "video", "detail_album_show", item.article.mediaId, 0L, extra);
                            views.albumShown = true;
                            if (item.article != null) {
                                item.article.detailInfo = this;
                            }
                        }
                        // View type 0 logs related_video_show once per page.
                        if (item.viewType == 0 && !views.relatedShown) {
                            EventLogger.onEventValue(context, "detail", "related_video_show", groupId, 0L);
                            views.relatedShown = true;
                        }
                        // View type 3 logs each ad item once through its own shown flag and sends
                        // its track URLs.
                        if (item.viewType == 3 && !item.shown) {
                            if (item.adInfo != null) {
                                try {
                                    JSONObject extra = new JSONObject();
                                    extra.put("is_ad_event", 1);
                                    extra.put("log_extra", item.adInfo.logExtra);
                                    AdEventLogger.onAdEvent(context, "detail_ad_list", "show", item.adInfo.adId, 0L, extra, 1);
                                } catch (JSONException e) {}
                                UrlOpener.sendTrackUrls(item.adInfo.trackUrls, context);
                            }
                            item.shown = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Auto-play path: opens the next article without quitting auto-play.
     */
    public final void playNext(Article article) {
        openSource = 0;
        openArticle(article, true);
    }

    /**
     * Partner events need complete partner data and carry the package as app_value.
     */
    public final void logPartnerEvent(String label) {
        if (partnerData != null && !TextUtils.isEmpty(partnerData.androidOpenUrl) && !TextUtils.isEmpty(partnerData.androidDownloadUrl)
                && !TextUtils.isEmpty(partnerData.packageName)) {
            JSONObject extra = new JSONObject();
            try {
                extra.put("app_value", partnerData.packageName);
            } catch (JSONException e) {}
            EventLogger.onEventExtra(getContext(), "video_banner", label, groupId, 0L, extra);
        }
    }

    public final void onShareResult(String label, JSONObject extra) {}

    public final void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
    }

    @Override
    public final Article getNextItem() {
        return getNextAutoPlayArticle();
    }

    /**
     * Picks the next video for auto-play, or null to stop.
     */
    public final Article getNextAutoPlayArticle() {
        VideoDetailViews views = mViews;
        Article next;
        // Auto-play continues only on Wi-Fi.
        if (NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.WIFI) {
            next = null;
        } else if (autoPlayManager != null && AppData.inst().getAbSettings().getVideoAutoPlayCount() == autoPlayManager.playCount + 1) {
            next = null;
        } else {
            if (views != null && views.header != null && views.header.articleInfo != null && !views.header.articleInfo.relatedItems.isEmpty()) {
                List<RelatedItem> items = views.header.articleInfo.relatedItems;
                for (int i = 0; i < items.size(); i++) {
                    RelatedItem item = items.get(i);
                    // The first related item of type 0 that is not an ad and not already queued
                    // wins; a null article there quits auto-play.
                    if (item.type == 0 && (item.article == null || item.article.adInfo == null || item.article.adInfo.adId <= 0L)
                            && (autoPlayManager.queuedIds == null || item.article == null || !autoPlayManager.queuedIds.contains(item.article.groupId))) {
                        next = item.article;
                        if (next == null) {
                            autoPlayManager.quitAutoPlay(context);
                        }
                        return next;
                    }
                }
                // Related items with no candidate stop auto-play; no related items at all stops
                // and quits it.
                autoPlayManager.stopAutoPlay(context);
                return null;
            }
            autoPlayManager.stopAutoPlay(context);
            autoPlayManager.quitAutoPlay(context);
            next = null;
        }
        return next;
    }

    /**
     * Negative positions are ignored.
     */
    public final void onShareItemClick(int position) {
        if (position >= 0) {
            shareHelper.shareSource = "detail_bottom_bar_out";
            shareHelper.shareTo(position, article);
        }
    }

    /** The list asks to delete a comment: confirm when the user may delete it. */
    @Override
    public final void onActionRemoved(Comment comment) {
        // Only comments the helper lets this user delete get the confirmation dialog.
        if (comment != null) {
            AutoPlayManager.getInstance().quitAutoPlay(getContext());
            if (CommentDeleteHelper.getInstance(getContext()).canDelete(comment.userId)) {
                CommentDeleteHelper.showDeleteDialog(getContext(), new UnfavorDialogListener(this, comment));
            }
        }
    }

    /**
     * Refreshes the activity's bottom bar: favourite state only in comment mode 0, comment count
     * and write button in every mode.
     */
    final void updateToolbar(Article article) {
        if (article != null) {
            switch (getCommentMode()) {
                case 0:
                    if (!isActivityInvalid()) {
                        ((NewDetailActivity) getActivity()).setFavorSelected(article.userRepin);
                    }
                    break;
                default:
                    break;
            }
            int commentCount = article.commentCount;
            boolean commentEnabled = !article.banComment;
            if (!isActivityInvalid()) {
                ((NewDetailActivity) getActivity()).setCommentCount(commentCount);
                ((NewDetailActivity) getActivity()).setWriteCommentEnabled(commentEnabled);
            }
        }
    }

    public final void onSharePanelEvent(String label, JSONObject extra) {}

    /**
     * The bar now follows the flag directly, so the link-overlay memory is cleared.
     */
    public final void setBottomBarHidden(boolean hideBottomBar) {
        this.hideBottomBar = hideBottomBar;
        NewDetailActivity activity = (NewDetailActivity) getActivity();
        if (activity != null) {
            activity.setToolBarVisible(!hideBottomBar);
        }
        hasHiddenBottomBar = false;
    }

    public final void setShareExtra(String shareSource, JSONObject extra) {
        if (shareHelper != null) {
            shareHelper.shareSource = shareSource;
            shareHelper.setEventExtra(extra);
        }
    }

    /**
     * showFull picks the panel by comment mode: modes 1 and 2 get the limited share, others the
     * normal share unless isShareAsPgc or isShareAsUgc holds, which gets the full share; without
     * showFull the bottom share is shown.
     */
    final void showShareDialog(boolean showFull) {
        Article article = this.article;
        if (shareHelper != null && article != null) {
            if (showFull) {
                ArticleInfo info = null;
                if (mViews != null && mViews.header != null) {
                    info = mViews.header.articleInfo;
                }
                switch (getCommentMode()) {
                    case 1:
                    case 2:
                        shareHelper.categoryName = categoryName;
                        shareHelper.showLimitedShare(article, info, adId);
                        break;
                    default:
                        if (!article.isShareAsPgc() && !article.isShareAsUgc()) {
                            shareHelper.showNormalShare(article, info, adId);
                            break;
                        }
                        shareHelper.showFullShare(article, info, adId);
                        break;
                }
            } else {
                shareHelper.categoryName = categoryName;
                shareHelper.showBottomShare(article, adId, true);
            }
        }
    }

    public final void disableSwipe() {
        if (swipeLayout != null) {
            swipeLayout.setSwipeEnabled(false);
        }
    }

    /**
     * Complete partner data is needed; an installed app opens by URL with a jump event, otherwise
     * storage permission is requested and DownloadPermissionCallback continues.
     */
    public final void onPartnerClick(boolean fromPlayer) {
        if (partnerData != null && !TextUtils.isEmpty(partnerData.androidOpenUrl) && !TextUtils.isEmpty(partnerData.androidDownloadUrl)
                && !TextUtils.isEmpty(partnerData.packageName)) {
            if (PackageUtils.isInstalled(getContext(), partnerData.packageName)) {
                logPartnerEvent(fromPlayer ? "player_click_jump" : "subscribe_click_jump");
                UrlOpener.openByUrl(getContext(), partnerData.androidOpenUrl, partnerData.packageName);
            } else {
                JSONObject extra = new JSONObject();
                PermissionManager.getInstance()
                        .requestPermissions((Activity) context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        new DownloadPermissionCallback(this, fromPlayer, extra));
            }
        }
    }

    @Override
    public final Article getItem() {
        return article;
    }

    @Override
    public final Article getItem2() {
        return article;
    }

    @Override
    public final long getItemId2() {
        return article == null ? 0L : article.itemId;
    }

    @Override
    public final int getItemType() {
        // Uses the article's cell type, 0 without an article.
        return article == null ? 0 : article.getCellType();
    }

    public final long getAdId() {
        return adId;
    }

    /**
     * Returns the player controller, creating it on first use once mediaContainer exists.
     */
    @Override
    public final IVideoController getVideoController() {
        if (videoController == null && mediaContainer != null) {
            // If the shared controller reports isPauseFromList it is adopted and its media view
            // re-initialised into this frame; otherwise a new one is created with the same flags.
            // Either way close and full-screen listeners are set once here.
            if (com.ss.android.article.common.module.VideoControllerFactoryProxy.getInstance().getController().isPauseFromList()) {
                videoController = com.ss.android.article.common.module.VideoControllerFactoryProxy.getInstance().getController();
                com.ss.android.article.common.module.VideoControllerFactoryProxy.getInstance().getController()
                        .initMediaView(getContext(), mediaContainer, false,
                        EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowBackBtn,
                        IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));
            } else {
                videoController = com.ss.android.article.common.module.VideoControllerFactoryProxy.getInstance()
                        .createController(getContext(), mediaContainer, false,
                        EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.alwayShowBackBtn,
                        IMediaViewLayout.CtrlFlag.alwayShowMediaView, IMediaViewLayout.CtrlFlag.fixedSize));
            }
            videoController.setOnCloseListener(closeListener);
            videoController.setFullScreenListener(fullscreenCallback);
        }
        if (videoController == null) {
            return null;
        }
        // Each call makes this page the controller's detail listener again if it points elsewhere.
        DetailDataHolder detailPageListener = videoController.getDetailPageListener();
        if (detailPageListener == null || detailPageListener != this) {
            videoController.setDetailPageListener(this);
        }
        return videoController;
    }

    public final int getCommentMode() {
        Article article = this.article;
        return article == null ? 0 : article.getCommentMode();
    }

    /**
     * Back handling: the extend-link overlay first, then the related back stack, then closing the
     * page.
     */
    public final void handleBack() {
        if (extendLinkView != null && extendLinkView.getVisibility() == View.VISIBLE) {
            // The overlay's browser may consume back; otherwise the overlay closes, logs close for
            // its link, and restores the bar if it hid it.
            if (extendLinkFragment == null || !extendLinkFragment.goBack()) {
                hideExtendLink();
                extendLinkView.setVisibility(View.GONE);
                ArticleInfo.VideoExtendLink tag = (ArticleInfo.VideoExtendLink) extendLinkView.getTag();
                if (tag != null) {
                    logLandingPageEvent("close", tag.id);
                    extendLinkView.setTag(null);
                }
                if (hasHiddenBottomBar) {
                    hasHiddenBottomBar = false;
                    ((NewDetailActivity) getActivity()).setToolBarVisible(true);
                }
            }
        } else {
            try {
                JSONObject extra = new JSONObject();
                // A saved article is reopened as backward navigation; with none saved the launch
                // label is restored and the page closes. Both paths log page_close_key with the
                // back position.
                if (backStack != null && !backStack.empty() && relatedBackStackEnabled) {
                    Article previous = backStack.pop();
                    isNavigatingForward = false;
                    extra.put("enter_from", getEnterFromLabel());
                    extra.put("back_position", "detail");
                    EventLogger.onEventExtra(context, "detail", "page_close_key", groupId, 0L, extra);
                    openArticle(previous, false);
                } else {
                    if (relatedBackStackEnabled) {
                        detailSource = initialEnterFrom;
                    }
                    extra.put("enter_from", getEnterFromLabel());
                    extra.put("back_position", "list");
                    EventLogger.onEventExtra(context, "detail", "page_close_key", groupId, 0L, extra);
                    closePage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void handleMsg(Message message) {
        boolean success = false;
        // The comment presenter gets each message first and only unhandled ones are switched on
        // here.
        if (isViewValid() && (commentPresenter == null || !commentPresenter.handleMessage(message))) {
            AppData.isNightMode();
            switch (message.what) {
                // 15 opens an article as forward navigation; 16 sets the video state in arg1,
                // ignoring 0.
                case 15:
                    isNavigatingForward = true;
                    openArticle((Article) message.obj, false);
                    return;
                case 16:
                    if (message.arg1 != 0) {
                        updateVideoState(message.arg1, mViews);
                    }
                    return;
                // 1003 and 1004 carry comment page results as success or failure for
                // onActionResult; 10001 and 10002 only show toasts.
                case 1003:
                    success = true;
                    break;
                case 1004:
                    break;
                case 10001:
                    showToast(R.drawable.kw, R.string.rn);
                    return;
                case 10002:
                    showToast(R.drawable.jv, R.string.rk);
                    return;
                default:
                    return;
            }
            if (message.obj instanceof CommentRequest) {
                onActionResult((CommentRequest) message.obj, success);
            }
        }
    }

    public final int getVideoPercent() {
        return videoController != null && videoController.isVideoVisible() ? videoController.getPct() : 0;
    }

    @Override
    public final void initVideoView() {}

    @Override
    public final boolean isStreamTab() {
        return false;
    }

    public final long getStayDuration() {
        // Returns -1 only for a negative start time.
        return stayStartMs < 0L ? -1L : System.currentTimeMillis() - stayStartMs;
    }

    public final int getVideoCoverHeight() {
        return mViews != null && mViews.panel != null && mViews.panel.coverLayout != null ? mViews.panel.coverLayout.getHeight() : 0;
    }

    final boolean isActivityInvalid() {
        NewDetailActivity activity = (NewDetailActivity) getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * Hides the bar when the link overlay shows or the page asked to hide it, and only if the bar
     * is visible, remembering that it did.
     */
    final void hideBottomBarIfNeeded() {
        if ((extendLinkView != null && extendLinkView.getVisibility() == View.VISIBLE || hideBottomBar)
                && ((NewDetailActivity) getActivity()).toolBar.getVisibility() == View.VISIBLE) {
            hasHiddenBottomBar = true;
            ((NewDetailActivity) getActivity()).setToolBarVisible(false);
        }
    }

    /** After full screen, the bottom bar stays hidden while the extend link page is shown. */
    final void hideBottomBarForLink() {
        if (extendLinkView != null && extendLinkView.getVisibility() == View.VISIBLE && !isActivityInvalid()) {
            ((NewDetailActivity) getActivity()).setToolBarVisible(false);
            hasHiddenBottomBar = true;
        }
    }

    /**
     * The overlay is set GONE at once and the slide-out runs on it; DetailAnimationListener
     * follows the animation.
     */
    final void hideExtendLink() {
        if (extendLinkView != null && extendLinkView.getVisibility() == View.VISIBLE) {
            extendLinkView.setVisibility(View.GONE);
            if (slideOutAnimation == null) {
                slideOutAnimation = new TranslateAnimation(0, 0.0F, 0, 0.0F, 1, 0.0F, 1, 1.0F);
                slideOutAnimation.setDuration(300L);
                slideOutAnimation.setAnimationListener(new DetailAnimationListener(this));
            }
            extendLinkView.startAnimation(slideOutAnimation);
        }
    }

    /**
     * Removing before posting keeps at most one pending jump.
     */
    final void scheduleCommentJump() {
        if (!notJumpComment) {
            mHandler.removeCallbacks(commentJumpRunnable);
            mHandler.post(commentJumpRunnable);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Account results set loginResultReceived for onResume; 1003 retries the comment dialog;
        // 100 with RESULT_OK (-1) removes the deleted comment from the slots and updates the list,
        // count and toolbar.
        if (AuthHelper.handle(requestCode, resultCode, data)) {
            loginResultReceived = true;
        } else if (requestCode == 1003) {
            commentPresenter.tryShowDialog();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (100 == requestCode && -1 == resultCode && data != null) {
                long commentId = data.getLongExtra("comment_id", 0L);
                if (mViews != null && mViews.commentSlots.removeFromSlots(commentId)) {
                    mViews.adapter.setItems(mViews.commentSlots.slots[0].items);
                    mViews.adapter.notifyDataSetChanged();
                    article.commentCount--;
                    updateToolbar(article);
                    bindComments(mViews, mViews.commentSlots);
                }
            }
        }
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
        isAtTop = true;
        autoPlayManager = AutoPlayManager.getInstance();
        return rootView = (ViewGroup) inflater.inflate(R.layout.gq, group, false);
    }

    /**
     * Releases what the page owns; the controller's receiver is unregistered after
     * super.onDestroy().
     */
    @Override
    public final void onDestroy() {
        VideoPref.removeLastVideoIdAndPos();
        for (Map.Entry<String, com.ss.android.article.base.feature.model.PanelItem> entry : tabEntries.entrySet()) {
            if (entry.getValue() != null) {}
        }
        if (autoPlayManager != null) {
            IVideoController controller = videoController;
            if (controller != null) {
                AutoPlayManager.getInstance().quitAutoPlay(getContext());
            }
        }
        EventBus.unregister(EventKeys.LOGIN_STATUS_CHANGED, loginStatusListener);
        EventBus.unregister(EventKeys.ACCOUNT_SESSION_CHANGED, sessionListener);
        appData.removeReadArticle(article);
        if (networkMonitor != null) {
            networkMonitor.stop();
        }
        if (avatarDisplayer != null) {
            avatarDisplayer.destroy();
        }
        if (userAvatarDisplayer != null) {
            userAvatarDisplayer.destroy();
        }
        if (httpHelper != null) {
            httpHelper.cancelled = true;
        }
        // The shared controller's close listener is cleared so it no longer calls this page.
        com.ss.android.article.common.module.VideoControllerFactoryProxy.getInstance().getController().clearOnCloseListener();
        VideoDetailViews views = mViews;
        if (views != null) {
            views.adapter.onDestroy();
        }
        if (relatedPresenter != null) {
            relatedPresenter.onDestroy();
        }
        if (relatedImageLoader != null) {
            relatedImageLoader.destroy();
        }
        if (largeImageLoader != null) {
            largeImageLoader.destroy();
        }
        if (contentImageLoader != null) {
            contentImageLoader.destroy();
        }
        if (hasEnteredComment) {
            appData.commentLoginShown = false;
        }
        mHandler.removeCallbacksAndMessages(null);
        ActivityStackManager.removeActivity(ActivityStackManager.Type.DETAIL_ACTIVITY, getActivity());
        super.onDestroy();
        if (videoController != null) {
            videoController.unRegisterReceiver();
        }
    }

    @Override
    public final void onPause() {
        // Stops player work and closes the stay session.
        EventBus.post(IVideoController.STOP_END_COVER);
        AutoPlayManager.getInstance().quitAutoPlay(getContext());
        // A visible playing video is remembered for resume, then paused or released through state
        // 2.
        if (videoController != null && videoController.isVideoVisible()) {
            if (videoController.isVideoPlaying()) {
                resumeOnShow = true;
            }
            updateVideoState(2, mViews);
        }
        VideoDetailViews views = mViews;
        Article article = this.article;
        // Stay is reported only for a ready page whose session belongs to the current article.
        if (views != null && article != null && views.detailReady && lastStayKey != null && article.groupId == lastStayKey.groupId) {
            logStayTime();
        }
        stayStartMs = 0L;
        lastStayKey = null;
        stayAdId = 0L;
        this.appData.setVideoDetailVisible(false);
        if (views != null) {
            views.adapter.onPause();
        }
        super.onPause();
        AppData appData = this.appData;
        // The exit count is 0 within videoDetailExitDays of the last exit time unless exit is
        // forced, else 1; for example 3 days is 259,200,000 ms. The value is saved to the
        // app_setting preferences.
        if (System.currentTimeMillis() - appData.videoDetailExitTime <= appData.videoDetailExitDays * 24 * 60 * 60 * 1000 && !appData.videoDetailForceExit) {
            appData.exitVideoDetailCount = 0;
        } else {
            appData.exitVideoDetailCount = 1;
        }
        SharedPreferences.Editor editor = appData.appContext.getSharedPreferences("app_setting", 0).edit();
        editor.putInt("exit_video_detail_count", appData.exitVideoDetailCount);
        PrefsEditorHelper.apply(editor);
    }

    @Override
    public final void onResume() {
        // Restarts work paused in onPause and starts a new stay session when the page is ready.
        if (networkMonitor != null) {
            networkMonitor.resume();
        }
        VideoDetailViews views = mViews;
        if (views != null) {
            // Later resumes rebind the related cards and repaint the ad panel.
            if (!isFirstResume && views.header != null) {
                ArticleDetailHeader header = views.header;
                // The related cards of this header keep no download state to resume; the title
                // loader follows the page lifecycle.
                header.rebindRelatedItem();
            }
            if (!isFirstResume && views.panel != null && views.panel.adPanel != null) {
                // The ad card keeps no download controller of its own; it is repainted for the theme.
                views.panel.adPanel.updateNightMode();
            }
        }
        super.onResume();
        // The first resume sends the notification event and starts loading the page.
        if (isFirstResume) {
            isFirstResume = false;
            if (fromNotification) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("item_id", itemId);
                    extra.put("aggr_type", itemType);
                } catch (Exception e) {}
                getContext();
                AppLog.onEvent("apn", "notice", null, groupId, 0L, extra);
            }
            loadDetail();
        }
        // The controller can be the shared one adopted in getVideoController, so play-complete and
        // share listeners are set again on each resume.
        if (getVideoController() != null) {
            IVideoController controller = getVideoController();
            controller.setPlayCompleteListener(playCompleteListener);
            controller.setShareListener(shareListener);
        }
        // A theme change while away repaints the overlays, error view, presenter, root and views.
        if (isActive()) {
            boolean nightMode = AppData.isNightMode();
            if (nightMode != lastNightMode) {
                if (noNetworkView != null) {
                    noNetworkView.refreshTheme();
                }
                if (mViews != null) {
                    mViews.errorView.errorView.refreshTheme();
                }
                lastNightMode = nightMode;
                commentPresenter.refreshTheme();
                rootView.setBackgroundResource(R.color.c);
                VideoDetailViews currentViews = mViews;
                if (currentViews != null) {
                    applyNightMode(currentViews, nightMode);
                    updateLoadingView();
                    currentViews.adapter.notifyDataSetChanged();
                }
            }
        }
        int fontSize = appData.fontSize;
        if (relatedPresenter != null) {
            relatedPresenter.onResume();
        }
        if (relatedImageLoader != null) {
            relatedImageLoader.resume();
        }
        if (largeImageLoader != null) {
            largeImageLoader.resume();
        }
        if (views != null) {
            views.adapter.onResume();
        }
        if (contentImageLoader != null) {
            contentImageLoader.resume();
        }
        Article article = this.article;
        long adId = this.adId;
        // A ready page starts a fresh stay session; otherwise the fields stay cleared until
        // bindHeaderView or loadDetail starts one.
        if (article != null && views != null && views.detailReady) {
            stayStartMs = System.currentTimeMillis();
            lastStayKey = new ItemIdentity(article.groupId, article.itemId, article.itemType);
            stayAdId = adId;
        } else {
            stayStartMs = 0L;
            lastStayKey = null;
            stayAdId = 0L;
        }
        if (article != null) {
            updateToolbar(article);
        }
        // A login result is reported to the account manager; otherwise the splash ad is shown if a
        // notification launch asked for it.
        if (loginResultReceived) {
            AccountDataManager.onLoginResult(getActivity());
        } else {
            SplashAdActivity.showIfNeeded(getContext(), showSplashAd);
            showSplashAd = false;
        }
        loginResultReceived = false;
        if (avatarDisplayer != null) {
            avatarDisplayer.resume();
        }
        if (userAvatarDisplayer != null) {
            userAvatarDisplayer.resume();
        }
        // A video stopped by onPause comes back: auto-play shows a new cover, otherwise state 3
        // resumes it.
        if (resumeOnShow) {
            if (autoPlayEnabled && videoController != null) {
                videoController.showNewCover(this.article);
            } else {
                updateVideoState(3, mViews);
            }
        }
    }

    @Override
    public final void onStop() {
        // Pauses displayers, adapter, loaders and the no-network view; onResume restarts them.
        super.onStop();
        if (avatarDisplayer != null) {
            avatarDisplayer.pause();
        }
        if (userAvatarDisplayer != null) {
            userAvatarDisplayer.pause();
        }
        if (mViews != null && mViews.adapter != null) {
            mViews.adapter.onStop();
        }
        if (relatedPresenter != null) {
            relatedPresenter.stopAll();
        }
        if (contentImageLoader != null) {
            contentImageLoader.stop();
        }
        if (relatedImageLoader != null) {
            relatedImageLoader.stop();
        }
        if (largeImageLoader != null) {
            largeImageLoader.stop();
        }
        if (noNetworkView != null) {
            noNetworkView.stop();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Builds helpers and views. parseArguments must run first; on failure the activity
        // finishes and no views are built, leaving mViews null.
        super.onViewCreated(view, bundle);
        if (detailVideoLogger == null && MonitorConfig.isEnabled()) {
            detailVideoLogger = new DetailMonitor(getContext(), "detail_video");
        }
        appData = AppData.inst();
        EventBus.register(EventKeys.LOGIN_STATUS_CHANGED, loginStatusListener);
        EventBus.register(EventKeys.ACCOUNT_SESSION_CHANGED, sessionListener);
        networkMonitor = new NetworkMonitor(getContext());
        actionRecorder = new ActionRecorder(getContext());
        context = getContext();
        resources = context.getResources();
        accountManager = AccountDataManager.getInstance();
        lastNightMode = AppData.isNightMode();
        isFirstResume = true;
        ArticleDbHelper.getInstance(getContext());
        backStack = new Stack<>();
        autoPlayManager = AutoPlayManager.getInstance();
        scrollBackStack = new Stack<>();
        relatedBackStackEnabled = AppData.inst().getAbSettings().isVideoDetailRelatedBackStackEnabled();
        if (!parseArguments()) {
            getActivity().finish();
        } else {
            commentPresenter = new DetailActionPresenter((NewDetailActivity) getActivity(),
                    ItemType.ARTICLE, mHandler, actionRecorder, "detail");
            Bundle arguments = getArguments();
            if (arguments != null && arguments.getBoolean("from_notification", false)) {
                showSplashAd = true;
            }
            // Sizes come from the display: related thumbnails take a third of the width minus
            // padding, clamped between two dimensions, at 16:9. For example width 1080 with
            // padding 30 gives 350, and if that is within bounds the height is 350*9/16 = 196.
            screenHeight = resources.getDisplayMetrics().heightPixels;
            contentImageWidth = resources.getDisplayMetrics().widthPixels
                    - resources.getDimensionPixelOffset(R.dimen.af)
                    - resources.getDimensionPixelOffset(R.dimen.ag);
            commentPresenter.initViews();
            new DetailEventHelper(getContext(), this, appData);
            new BrowserHelper(getContext());
            AppData.isNightMode();
            rootView.setBackgroundResource(R.color.cm);
            mediaContainer = (FrameLayout) findView(R.id.s6);
            swipeLayout = (SwipeOverlayFrameLayout) findView(R.id.b9);
            swipeLayout.setVisibility(View.VISIBLE);
            swipeLayout.setOnSwipeListener(new BackGestureHandler(this));
            Resources resources = getResources();
            int avatarWidth = resources.getDimensionPixelSize(R.dimen.ab);
            int avatarHeight = resources.getDimensionPixelSize(R.dimen.aa);
            httpHelper = new HttpHelper();
            imageCache = new ImageCache(getContext());
            avatarDisplayer = new ImageDisplayer(R.drawable.ce, httpHelper, imageCache, avatarWidth,
                    avatarHeight, false);
            int userAvatarSize = resources.getDimensionPixelOffset(R.dimen.al);
            userAvatarDisplayer = new ImageDisplayer(R.drawable.l5, httpHelper, imageCache,
                    userAvatarSize, userAvatarSize, true);
            contentImageLoader = new ImageLoader2(getContext(), httpHelper, 8, 2, imageCache, contentImageWidth, 2000);
            int maxRelatedWidth = resources.getDimensionPixelSize(R.dimen.cb);
            int minRelatedWidth = resources.getDimensionPixelSize(R.dimen.cd);
            int widthPixels = resources.getDisplayMetrics().widthPixels;
            int relatedPadding = resources.getDimensionPixelOffset(R.dimen.cc);
            int largeImagePadding = resources.getDimensionPixelOffset(R.dimen.c_);
            int thirdWidth = (widthPixels - relatedPadding) / 3;
            if (thirdWidth >= minRelatedWidth) {
                minRelatedWidth = thirdWidth;
            }
            relatedWidth = minRelatedWidth <= maxRelatedWidth ? minRelatedWidth : maxRelatedWidth;
            relatedHeight = relatedWidth * 9 / 16;
            largeImageWidth = widthPixels - largeImagePadding;
            largeImageHeight = largeImageWidth;
            relatedImageLoader = new ImageLoader2(getContext(), httpHelper, 16, 20, 2, imageCache, relatedWidth, relatedHeight);
            largeImageLoader = new ImageLoader2(getContext(), httpHelper, 8, 2, imageCache, largeImageWidth, largeImageHeight);
            articleListHolder = TapFeedbackImageView.attach(rootView);
            Context viewContext = getContext();
            inflater = LayoutInflater.from(viewContext);
            int fontSize = appData.fontSize;
            float density = viewContext.getResources().getDisplayMetrics().density;
            articleInfoCache = new InfoLRUCache<>(8, 8);
            commentCache = new InfoLRUCache<>(8, 8);
            new ImageCacheManager(context);
            httpHelper = new HttpHelper();
            boolean loadImage = appData.loadImageSetting;
            View detailView = findView(R.id.ez);
            VideoDetailViews views = new VideoDetailViews();
            views.rootView = detailView;
            views.container = (FrameLayout) detailView.findViewById(R.id.ej);
            views.listView = (ListView) detailView.findViewById(R.id.fg);
            detailView.findViewById(R.id.fe);
            views.errorView = (DetailErrorView) detailView.findViewById(R.id.ex);
            views.errorView.setOnRetryClickListener(new DetailClickListener(this));
            views.loadingView = detailView.findViewById(R.id.ac);
            detailView.setTag(views);
            ImageSettings.init(appData.imageQuality, appData.imageMode, appData.imageSize);
            // The footer is not selectable; its content view backs the CommentHolder that shows
            // load-more, loading and error states.
            View footerView = inflater.inflate(R.layout.fo, views.listView, false);
            View footerContent = footerView.findViewById(R.id.rg);
            views.footerHolder = new CommentHolder(footerContent);
            views.footerHolder.hide();
            views.footerText = (TextView) footerView.findViewById(R.id.b0);
            views.listView.addFooterView(footerView, null, false);
            LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.e7, views.listView, false);
            View relatedView = inflater.inflate(R.layout.dm, views.listView, false);
            views.header = new ArticleDetailHeader(getActivity(), networkMonitor, inflater, headerLayout, relatedView, contentImageLoader,
                    relatedImageLoader, largeImageLoader, relatedWidth, relatedHeight, largeImageWidth, largeImageHeight, contentImageWidth);
            MoreClickListener moreClickListener = new MoreClickListener(this);
            views.header.relatedMoreText.setOnClickListener(moreClickListener);
            // Headers go in order video panel, article header, related view; the panel also gets
            // the cover inflated into the player frame.
            if (views.listView != null && inflater != null && views.panel == null) {
                View panelView = inflater.inflate(R.layout.b2, views.listView, false);
                views.panel = new VideoDetailPanel(getContext(), panelView, largeImageLoader, userAvatarDisplayer, actionRecorder, articleListHolder);
                views.listView.addHeaderView(panelView, null, false);
                ensureVideoCover(views);
            }
            ArticleDetailHeader header = views.header;
            if (header.dividerView != null && header.relatedList != null) {
                ViewParent parent = header.dividerView.getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    // If the ad container comes before the related list, the divider moves to the
                    // end of their parent.
                    if (group.indexOfChild(header.adContainerView) < group.indexOfChild(header.relatedList)) {
                        group.removeView(header.dividerView);
                        group.addView(header.dividerView);
                    }
                }
            }
            views.listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this));
            views.listView.addHeaderView(headerLayout, null, false);
            views.listView.addHeaderView(relatedView, null, false);
            setupAdapter(views);
            // Further setup waits 2000 ms in DelayedInitRunnable.
            mHandler.postDelayed(new DelayedInitRunnable(this), 2000L);
            views.listView.setOnScrollListener(new ListScrollListener(this));
            // mViews is published only after the views are complete.
            mViews = views;
            // The loader is built with the category, the ad id and this fragment as listener, with
            // one retry and forced reload.
            relatedPresenter = new DetailLoader(categoryName, "", adId, this, 64);
            relatedPresenter.retryCount = 1;
            relatedPresenter.forceReload = true;
            ShareActionCallback shareCallback = new ShareActionCallback(this);
            this.shareHelper = new ArticleShareHelper((NewDetailActivity) getActivity(), actionRecorder, commentPresenter, 200);
            this.shareHelper.shareListener = new ShareItemClickListener(this);
            if (autoPlayManager != null) {
                AutoPlayManager manager = autoPlayManager;
                ArticleShareHelper shareHelper = this.shareHelper;
                if (shareHelper != null) {
                    // The auto-play manager keeps the share helper only through a weak reference.
                    manager.callbackRef = new WeakReference<>(shareHelper);
                }
            }
            this.shareHelper.fromDetail = true;
            this.shareHelper.callback = shareCallback;
            this.shareHelper.logExtra = buildLogExtra();
            this.shareHelper.categoryName = categoryName;
            this.shareHelper.enterFrom = getEnterFromLabel();
        }
    }

    /**
     * Leaves the page: full screen consumes back first; a direct-play video not yet finished is
     * paused for the list, otherwise released; auto-play ends, open album time is logged and the
     * activity finishes.
     */
    public final void closePage() {
        if (videoController != null) {
            if (videoController.isFullScreen() && videoController.backPress(getActivity())) {
                return;
            }
            if (videoController.isDirectPlay() && !videoController.isVideoPlaybackCompleted()) {
                videoController.pauseAtList();
            } else {
                updateVideoState(4, mViews);
            }
        }
        if (autoPlayManager != null) {
            autoPlayManager.quitAutoPlay(context);
        }
        if (albumShowing) {
            long duration = albumStartMs != 0L ? System.currentTimeMillis() - albumStartMs : 0L;
            EventLogger.onEventValue(context, "stay_category", "video_album", duration, 0L);
        }
        if (!isActivityInvalid()) {
            ((NewDetailActivity) getActivity()).finish();
        }
    }

    final boolean isCommentHidden() {
        // Modes 1 and 2 hide comments; loadDetail logs them as no_comments_mode and hide_mode.
        int mode = getCommentMode();
        return mode == 1 || mode == 2;
    }

    /**
     * Flips the favourite locally, updates the bar and reports it.
     */
    public final void toggleFavorite() {
        Article article = this.article;
        if (article != null) {
            long adId = this.adId;
            article.userRepin = !article.userRepin;
            if (getCommentMode() == 0 && !isActivityInvalid()) {
                ((NewDetailActivity) getActivity()).setFavorSelected(article.userRepin);
            }
            AppData.isNightMode();
            int action;
            // Favouriting sends action 4 and counts up; unfavouriting sends 5 and counts down,
            // never below 0, so a count of 0 that is unfavourited stays 0.
            if (article.userRepin) {
                showToast(R.drawable.kw, R.string.r8);
                article.favoriteCount++;
                action = 4;
                DetailHelper.favoriteChanged = true;
                logItemEvent("favorite_success", article);
            } else {
                showToast(R.drawable.kw, R.string.rp);
                article.favoriteCount--;
                if (article.favoriteCount < 0) {
                    article.favoriteCount = 0;
                }
                DetailHelper.favoriteChanged = false;
                action = 5;
            }
            appData.lastFavoriteTime = System.currentTimeMillis();
            List<Platform> platforms = accountManager.getBindPlatforms();
            if (article.userRepin) {
                // A new favourite is shared to bound platforms when shareOnFavorite is on and any
                // are bound.
                if (appData.shareOnFavorite && !platforms.isEmpty()) {
                    actionRecorder.sendActionWithPlatforms(action, article, adId, platforms);
                } else {
                    actionRecorder.sendAction(action, article, adId);
                }
            } else {
                actionRecorder.sendAction(action, article, adId);
            }
        }
    }

    /**
     * Short enter-from label without the click_ prefix; detailSource wins. For example listType 2
     * gives favorite, 4 gives pgc_list, 3 gives search, 1 with __all__ gives headline, and an
     * unmapped list type gives an empty string.
     */
    public final String getEnterFromLabel() {
        String label = this.detailSource;
        if (android.support.a.a.AppHelpers.isEmpty(label)) {
            if (listType == 1) {
                if ("__all__".equals(categoryName)) {
                    label = "headline";
                } else if (!android.support.a.a.AppHelpers.isEmpty(categoryName)) {
                    label = categoryName;
                }
            } else if (listType != 3 && !android.support.a.a.AppHelpers.equal(label, "click_search")) {
                if (listType != 4 && !android.support.a.a.AppHelpers.equal(label, "click_pgc")) {
                    if (listType == 2) {
                        label = "favorite";
                    } else if (listType == 8) {
                        label = "read_history";
                    } else if (listType == 9) {
                        label = "push_history";
                    } else if (listType == 10) {
                        label = "refresh_history";
                    } else if (android.support.a.a.AppHelpers.equal(label, "click_subject")) {
                        label = "subject";
                    } else {
                        label = "";
                    }
                } else {
                    label = "pgc_list";
                }
            } else {
                label = "search";
            }
        }
        return label;
    }

    /**
     * Starts playback with the stored URL, size and start position plus the search and log_pb
     * extras.
     */
    final void playVideoNow() {
        IVideoController controller = getVideoController();
        if (controller != null) {
            Article article = this.article;
            if (article != null) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("log_pb", logPb);
                    extra.put("search_result_id", searchResultId);
                    extra.put("query", searchQuery);
                    extra.put("source", searchSource);
                } catch (JSONException e) {}
                controller.play(null, categoryName, article.title, adId, article, playUrl, 0, videoWidth, videoHeight, article.adVideoClickTrackUrls, playPosition,
                        detailSource != null ? detailSource : getEnterFrom(), directPlayInFeed, adGoLandingUrl, adLogExtra, extra);
                // The feed direct-play flag and a positive start position apply to one play only.
                directPlayInFeed = false;
                if (playPosition > 0L) {
                    playPosition = -1L;
                }
                if (partnerData != null && !TextUtils.isEmpty(partnerData.androidOpenUrl) && !TextUtils.isEmpty(partnerData.androidDownloadUrl)
                        && !TextUtils.isEmpty(partnerData.packageName) && getVideoController() != null) {
                    getVideoController().showThirdPartnerGuide(partnerData, thirdPartnerListener);
                }
            }
        }
    }

    /**
     * 加载详情、相关推荐及评论
     */
    public final void loadDetail() {
        // Resets the page for the current article and starts or reuses the detail, info and
        // comment loads.
        if (mViews != null) {
            Article article = this.article;
            if (article != null && article.deleted && !isActivityInvalid()) {
                ((NewDetailActivity) getActivity()).showDeleted(article);
            } else {
                VideoDetailViews views = mViews;
                views.commentEntryLogged = false;
                views.relatedLoaded = false;
                views.commentFinishLogged = false;
                views.detailReady = false;
                views.commentsOpened = false;
                // Old comment rows are cleared before anything loads.
                views.adapter.setItems((List) null);
                views.adapter.notifyDataSetChanged();
                long currentGroupId = groupId;
                if (article != null) {
                    currentGroupId = article.groupId;
                }
                if (currentGroupId > 0L) {
                    views.adapter.listKey = String.valueOf(currentGroupId);
                }
                // The sticky-comment launch opens comments once per fragment.
                if (article != null && article.groupId == commentGroupId && commentGroupId > 0L && !commentExtraUsed) {
                    commentExtraUsed = true;
                    views.commentsOpened = true;
                }
                if (views != null) {
                    long itemId = this.article.itemId;
                    int itemType = this.article.itemType;
                    long groupId = this.article.groupId;
                    long adId = this.adId;
                    // Content stays hidden behind the loading state until bindDetail shows it or
                    // the error view appears.
                    views.container.setVisibility(View.GONE);
                    views.errorView.showLoading();
                    // Cached detail content binds directly; otherwise the loader fetches it and
                    // answers through onDetailWithModel.
                    if (articleExtraInfo == null) {
                        relatedPresenter.loadDetailCached(this.article.getItemKey(), this.article, this.article);
                    } else {
                        bindDetail(articleExtraInfo);
                    }
                    if (views.detailReady) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // Read within the last minute: the read time is refreshed and stored, and
                        // the matching child of the feed cell at DetailHelper.feedPosition is
                        // updated.
                        if (this.article != null && currentTimeMillis - this.article.readTimestamp < 60000L) {
                            Article readArticle = this.article;
                            if (readArticle != null) {
                                readArticle.readTimestamp = System.currentTimeMillis();
                                ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
                                if (dbHelper != null) {
                                    dbHelper.updateReadTimestamp(readArticle);
                                    if (DetailHelper.feedPosition >= 0 && readArticle != null && appData != null) {
                                        FeedDataProvider provider = appData.getMainFeed();
                                        if (provider != null) {
                                            List<CellRef> cells = new ArrayList<>();
                                            provider.collectCells(cells);
                                            if (cells.size() > DetailHelper.feedPosition) {
                                                CellRef cell = cells.get(DetailHelper.feedPosition);
                                                if (cell != null && cell.children != null && cell.children.size() != 0) {
                                                    for (int i = 0; i < cell.children.size(); i++) {
                                                        CellRef subCell = cell.children.get(i);
                                                        if (subCell.article.groupId == readArticle.groupId) {
                                                            subCell.article.readTimestamp = System.currentTimeMillis();
                                                            DetailHelper.updateCell(getContext(), cell, i);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A stay session starts here only when none is running.
                        if (stayStartMs <= 0L) {
                            stayStartMs = currentTimeMillis;
                            lastStayKey = new ItemIdentity(groupId, itemId, itemType);
                            stayAdId = adId;
                        }
                    }
                    ArticleDetailHeader header = views.header;
                    Article headerArticle = this.article;
                    header.articleData = headerArticle;
                    // Header ad and more-related views hide until info for this group is bound.
                    if (header.articleInfo == null || headerArticle == null || header.articleInfo.groupId != headerArticle.groupId) {
                        header.adContainerView.setVisibility(View.GONE);
                        header.relatedMoreText.setVisibility(View.GONE);
                    }
                    Article infoArticle = this.article;
                    if (infoArticle != null) {
                        ArticleInfo info = articleInfoCache.get(infoArticle.groupId);
                        long infoCheckTime = System.currentTimeMillis();
                        // Info fetched within 10 minutes is reused; for example one fetched 5
                        // minutes ago is bound directly. Stale or missing info is requested when
                        // online; offline a missing entry is passed on as null.
                        if ((info != null && infoCheckTime - info.fetchTimeMillis <= 600000L ? 0 : 1) != 0
                                && NetworkUtils.isNetworkAvailable(context)) {
                            relatedPresenter.loadArticleInfoById(infoArticle.getItemKey(), infoArticle, fromNotification ? "apn" : detailSource);
                        } else {
                            onArticleInfoLoaded(infoArticle, info);
                        }
                    }
                    Article commentArticle = this.article;
                    if (commentArticle != null && !isCommentHidden()) {
                        CommentSlots slots = getCommentSlots(commentArticle.groupId, views);
                        // Comments reload when tab 0's timestamp is over 10 minutes old; a
                        // never-loaded tab's 0 timestamp always qualifies. The sticky comment id
                        // is used only once.
                        if ((System.currentTimeMillis() - slots.slots[0].timestamp > 600000L ? 1 : 0) != 0) {
                            long stickCommentId = 0L;
                            if (commentArticle.groupId > 0L && commentArticle.groupId == commentGroupId && !commentOffsetUsed) {
                                stickCommentId = jumpCommentId;
                                commentOffsetUsed = true;
                            }
                            CommentRequest request = new CommentRequest(slots.slots[0].nextRequestId(),
                                    commentArticle, 0, 0, stickCommentId);
                            relatedPresenter.loadAction(request.getKey(), request);
                            slots.loading[0] = true;
                            loadCommentsPage(stickCommentId);
                            // The footer spinner shows only when online with an empty list.
                            if (views != null && NetworkUtils.isNetworkAvailable(context) && views.adapter.getCount() == 0) {
                                views.footerHolder.showLoading();
                            }
                        }
                    }
                }
                // Comment-mode layout needs the controller outside full screen: modes 1 and 2 hide
                // the bar, footer, related list and rows; other modes show the bar and related
                // list and rebind comments.
                if (videoController != null && !videoController.isFullScreen() && this.article != null && mViews != null) {
                    switch (getCommentMode()) {
                        case 1:
                        case 2:
                            if (!isActivityInvalid()) {
                                ((NewDetailActivity) getActivity()).setToolBarVisible(false);
                            }
                            mViews.footerHolder.hide();
                            UIUtils.setViewVisibility(mViews.header.relatedList, View.GONE);
                            mViews.adapter.setItems((List) null);
                            mViews.adapter.notifyDataSetChanged();
                            break;
                        default:
                            if (!isActivityInvalid()) {
                                ((NewDetailActivity) getActivity()).setToolBarVisible(true);
                                hideBottomBarIfNeeded();
                            }
                            UIUtils.setViewVisibility(mViews.header.relatedList, View.VISIBLE);
                            if (mViews.commentSlots != null) {
                                bindComments(mViews, mViews.commentSlots);
                            }
                            break;
                    }
                    Article modeArticle = this.article;
                    if (!commentModeLogged) {
                        commentModeLogged = true;
                        String modeLabel = "";
                        switch (modeArticle.getCommentMode()) {
                            case 1:
                                modeLabel = "no_comments_mode";
                                break;
                            case 2:
                                modeLabel = "hide_mode";
                                break;
                            default:
                                break;
                        }
                        if (!android.support.a.a.AppHelpers.isEmpty(modeLabel)) {
                            logItemEvent(modeLabel, modeArticle);
                        }
                    }
                }
                applyNightMode(views, AppData.isNightMode());
                updateLoadingView();
            }
        }
    }

    /**
     * 加载更多评论
     */
    final void loadMoreComments() {
        // Called from the footer's load-more; picks one action from the slots' state.
        VideoDetailViews views = mViews;
        if (views != null) {
            Article article = this.article;
            if (article == null) {
                views.footerHolder.hide();
            } else {
                boolean opened = views.commentsOpened;
                // Comments count as opened from here on; opened holds the earlier value.
                views.commentsOpened = true;
                CommentSlots slots = getCommentSlots(article.groupId, views);
                if (!slots.loading[0]) {
                    CommentList list = slots.slots[0];
                    // A tab never loaded starts its first page, and the second tab, through the
                    // loader, or shows the no-network view offline.
                    if (!list.loaded) {
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            CommentRequest request = new CommentRequest(slots.slots[0].nextRequestId(), article, 0, 0, 0L);
                            relatedPresenter.loadAction(request.getKey(), request);
                            slots.loading[0] = true;
                            views.footerHolder.showLoading();
                            loadCommentsPage(0L);
                        } else {
                            showNoNetworkView();
                        }
                    } else if (article.groupId != slots.groupId) {
                        views.footerHolder.hide();
                    } else if (!opened && views.adapter.items.isEmpty()) {
                        bindComments(views, slots);
                        if (!views.commentEntryLogged) {
                            views.commentEntryLogged = true;
                            logEvent("enter_comment", article, adId);
                        }
                    } else if (list.isFinished()) {
                        views.footerHolder.hide();
                    } else if (slots.loading[0]) {
                        views.footerHolder.showLoading();
                    } else if (!NetworkUtils.isNetworkAvailable(context)) {
                        showNoNetworkView();
                    } else {
                        // Fetches the next page at offset pageCount through CommentFetchTask,
                        // whose result returns to handleMsg as 1003 or 1004; finish_comment is
                        // logged once.
                        EventLogger.onEvent(getContext(), "detail", "comment_loadmore");
                        slots.loading[0] = true;
                        views.footerHolder.showLoading();
                        int offset = list.pageCount;
                        CommentRequest request = new CommentRequest(list.nextRequestId(), article, 0, offset, 0L);
                        new CommentFetchTask(context, mHandler, request).start();
                        if (!views.commentFinishLogged) {
                            views.commentFinishLogged = true;
                            logEvent("finish_comment", article, adId);
                        }
                    }
                }
            }
        }
    }

    public final void onBackClick() {
        handleBack();
    }

    public final void onToolbarShown() {}

    public final void onToolbarHidden() {}

    /**
     * Player share-menu callbacks; the fragment is held weakly and calls are dropped once it is
     * collected. Both open the full share panel with player_more extras, differing only in the
     * fullscreen value.
     */
    static final class FragmentShareListener implements IVideoController.IShareListener {
        private WeakReference<VideoDetailFragment> fragmentRef;

        public FragmentShareListener(VideoDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void onFullScreenMoreClick() {
            VideoDetailFragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            if (fragment != null) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("source_type", "video");
                    extra.put("section", "player_more");
                    extra.put("fullscreen", "fullscreen");
                    extra.put("icon_seat", "inside");
                } catch (JSONException e) {}
                fragment.setShareExtra("detail", extra);
                fragment.showShareDialog(true);
            }
        }

        @Override
        public final void onTopMoreClick() {
            VideoDetailFragment fragment = null;
            if (fragmentRef != null) {
                fragment = fragmentRef.get();
            }
            if (fragment != null) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("source_type", "video");
                    extra.put("section", "player_more");
                    extra.put("fullscreen", "notfullscreen");
                    extra.put("icon_seat", "inside");
                } catch (JSONException e) {}
                fragment.setShareExtra("detail", extra);
                fragment.showShareDialog(true);
            }
        }
    }

    /**
     * 评论列表底部加载提示
     */
    final class CommentHolder extends BaseViewHolder {
        /**
         * Footer holder bound to the enclosing fragment.
         */
        private VideoDetailFragment fragment;

        public CommentHolder(View view) {
            super(view);
            fragment = VideoDetailFragment.this;
        }

        @Override
        protected final void onLoadMore() {
            // Load-more makes sure slots exist for the current group, then runs loadMoreComments.
            if (fragment.mViews != null) {
                fragment.getCommentSlots(fragment.groupId, fragment.mViews);
                VideoDetailFragment host = fragment;
                VideoDetailViews views = fragment.mViews;
                host.loadMoreComments();
            }
        }

        @Override
        public final void showLoading() {
            // Showing the spinner hides the no-network overlay.
            super.showLoading();
            VideoDetailFragment host = fragment;
            if (host.noNetworkView != null) {
                host.noNetworkView.setVisibility(View.GONE);
            }
        }
    }
}
