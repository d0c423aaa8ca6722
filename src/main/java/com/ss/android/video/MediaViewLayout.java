package com.ss.android.video;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.article.common.monitor.MonitorHelper;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.ad.action.AdItem;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.DialogShowHelper;
import com.ss.android.article.base.feature.video.IMediaCallback;
import com.ss.android.article.base.feature.video.IMediaLayout;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.ui.AdButtonLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.ss.android.article.common.OrientationHelper;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.video.renderview.RenderViewCallback;
import com.ss.android.video.renderview.VideoRenderView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaViewLayout
        implements MessageHandler.HandlerCallback, IMediaLayout, IMediaViewLayout,
        OrientationHelper.OrientationCallback, RenderViewCallback {

    /**
     * Platform SDK level, read once in the static block; setSystemUiVisible picks its flag set
     * from it instead of querying Build each time.
     */
    private static int sdkVersion = 0;
    float dragStartX;
    /** Size of the view the video is laid out in, as last laid out. */
    int viewWidth;
    int viewHeight;
    /** The touch began where gestures are left to the system (see isTouchInRegion). */
    boolean ignoreGesture;
    boolean titleInitVisible;
    float dragStartY;
    int dragPosX;
    int dragPosY;
    /**
     * Article last passed to showNewCover while no button ad was bound. When full screen is left
     * with the full-screen end cover up in cell mode, applyFullScreenLayout(false) shows this
     * article again as the new cover.
     */
    Article newCoverModel;
    private ImageView watermarkView;
    private TextView backButton;
    private ImageView closeButton;
    private ImageView shareTopButton;
    private ImageView commentButton;
    private ImageView shareBottomButton;
    private SeekBar progressSeekBar;
    private ProgressBar bottomProgressBar;
    public VideoRenderView videoView;
    private RelativeLayout loadingCoverLayout;
    private AsyncImageView loadingCoverImage;
    View endCoverLayout;
    private TextView endCoverTitle;
    private AsyncImageView endCoverImage;
    private TextView endCoverReplay;
    View fullScreenEndCoverLayout;
    private TextView fullScreenEndCoverTitle;
    private AsyncImageView fullScreenEndCoverImage;
    private TextView fullScreenEndCoverReplay;
    private Dialog volumeDialog;
    private ProgressBar volumeProgress;
    private TextView volumeText;
    private ImageView volumeIcon;
    private Dialog touchProgressDialog;
    private ProgressBar touchProgress;
    private ImageView touchIcon;
    private TextView touchCurrentText;
    private TextView touchTotalText;
    private TextView adCountdownText;
    private TextView adTipText;
    View adTipLayout;
    View patchRelativeView;
    View adLandingLayout;
    private ImageView fullScreenButton2;
    private FrameLayout splashLayout;
    private TextView durationText;
    private TextView positionText;
    private ImageView fullScreenButton;
    private AsyncImageView thirdImageView;
    private TextView titleText;
    private DrawableButton replayLogButton;
    private DrawableButton shareLogButton;
    private AsyncImageView newCoverImage;
    private TextView newCoverTitle;
    private DrawableButton newCoverShareButton;
    View newCoverLayout;
    private AlphaImageView shareItem2Button;
    private AlphaImageView shareItem1Button;
    private AlphaImageView shareItem3Button;
    private AlphaImageView shareItemFallbackButton;
    View replayButton;
    private ImageView fullScreenBackButton;
    private View loadingLayout;
    private View retryLayout;
    private ImageView retryButton;
    private TextView tipText;
    private ImageView coverImage;
    private TextView coverDetailText;
    private ImageView coverReplayIcon;
    private TextView adGoLandingText;
    private AdButtonLayout adButtonLayout;
    View bottomBar;
    /**
     * Inline text size in px, text colors and alpha of durationText. applyFullScreenLayout(true)
     * saves them before applying the full-screen style, and applyFullScreenLayout(false) restores
     * them, so a second true call in a row would overwrite them with full-screen values.
     */
    private float durationTextSize;
    private ColorStateList durationTextColors;
    private float durationTextAlpha;
    /**
     * Inline colors and alpha of fullScreenTitle, saved and restored by applyFullScreenLayout in
     * the same way as the duration and position text values.
     */
    private ColorStateList titleTextColors;
    private float titleTextAlpha;
    /**
     * Last shouldPause value given to setPlayIcon. applyFullScreenLayout passes it back in so that
     * the icon is redrawn in the style of the new mode without changing its play or pause meaning.
     */
    private boolean playIconShown;
    /**
     * True from a surface or texture being created until it is destroyed; isSurfaceViewValid
     * reports it so the player knows whether it has something to draw on.
     */
    private boolean surfaceValid;
    /**
     * Last value passed to setVisibility, returned by getVisibility. It is recorded even when the
     * alwayShowMediaView flag keeps the root view from actually changing.
     */
    private int visibilityState;
    /**
     * Last non-empty URL given to setThirdImageUrl. showToolBar shows thirdImageView only in
     * progress-only mode and only once this is set.
     */
    private String thirdImageUrl;
    /**
     * The single global layout listener on clarityContainer. bindListeners removes the previous
     * one before adding a new one, so rebinding after releaseMediaPlayer does not stack listeners.
     */
    private TranslateOnLayoutListener globalLayoutListener;
    private ImageView splashLogo;
    private TextView splashSkipText;
    ImageView splashSkipIcon;
    private View liveIndicator;
    private DrawableButton liveButton;
    private ImageView fullScreenButton3;
    private View liveErrorLayout;
    private TextView liveErrorText;
    private View coverPlaceholder;
    private View liveErrorButton;
    private TextView clarityText;
    /**
     * Container size last applied by setContainerSize; when not in full screen,
     * setPlayerSurfaceViewSize fits the video into this box.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Video frame size from setVideoSize. Both stay 0 until set, and setContainerSize and
     * setPlayerSurfaceViewSize skip aspect fitting while either one is 0.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Inline size, colors and alpha of positionText, saved by applyFullScreenLayout(true) and
     * restored by applyFullScreenLayout(false).
     */
    private float positionTextSize;
    private ColorStateList positionTextColors;
    private float positionTextAlpha;
    ImageView playButton;
    boolean dragging;
    /**
     * Uptime of the last orientation dispatch or surface change. onOrientationChanged sends a new
     * orientation at once only if at least 500 ms have passed since this time.
     */
    private long lastOrientationChangeTime;
    View toolBar;
    TextView fullScreenTitle;
    TextView titleTextSecond;
    ImageView batteryImage;
    View newCoverLayoutAlt;
    View statusLayout;
    RelativeLayout coverLayout;
    RelativeLayout tipLayout;
    TextView endCoverSubtitle;
    TextView fullScreenEndCoverSubtitle;
    View adCountdownView;
    ImageView extraIcon;
    ViewGroup clarityContainer;
    /**
     * Player-side callback, null until setCallback; hasCallback guards most calls to it and logs
     * when it is missing.
     */
    IMediaCallback callback;
    /**
     * Dialog built by showNoWifiNoticeDialog; dismissNoWifiNoticeDialog and isNoWifiDialogShowing
     * read it, and clearView drops it.
     */
    private Dialog noWifiDialog = null;
    /**
     * Number of clarity items currently in clarityContainer. It is incremented per added item,
     * reset by resetClaritySelectors, and logged with the clarity events.
     */
    int clarityCount = 0;
    /**
     * Handler for this object: message 1 hides the tool bar, message 2 carries a pending
     * orientation in arg1, and the end cover runnable is posted on it too.
     */
    MessageHandler handler = new MessageHandler(this);
    /**
     * True between enterFullScreen and exitFullScreen; many show and hide methods choose their
     * layout by it.
     */
    boolean fullScreen = false;
    /**
     * Display style from the constructor. When true, the close button stays hidden, the back
     * button shows only with alwayShowBackBtn, and end covers outside full screen are skipped.
     */
    boolean cellType = true;
    /**
     * Theme last passed to setTheme; setTheme does its work only when this value changes.
     */
    boolean themeDark = false;
    /**
     * Root view margins and size from before full screen. enterFullScreen saves them, unless
     * detail auto-play keeps full screen, and exitFullScreen writes them back.
     */
    private int savedTop = 0;
    private int savedLeft = 0;
    private int savedWidth = 0;
    private int savedHeight = 0;
    /**
     * Parent's RelativeLayout BELOW anchor id, cleared during full screen and restored on exit; it
     * stays 0 when the parent has no such rule.
     */
    private int savedBelow = 0;
    /**
     * Parent margins from before full screen, zeroed by enterFullScreen and put back by
     * exitFullScreen when the parent has margin params.
     */
    private Rect savedMargins = new Rect();
    /**
     * Battery broadcast receiver; onSurfaceDestroyed unregisters it and clears the field, but
     * keeps it if unregistering throws.
     */
    BroadcastReceiver batteryReceiver = null;
    /**
     * Inline margins of positionText and durationText, saved by applyFullScreenLayout(true) before
     * the full-screen margins replace them.
     */
    private Rect positionTextMargins = new Rect();
    private Rect durationTextMargins = new Rect();
    /**
     * Inline layout height of bottomBar, saved before full screen sets it to 49dp and written back
     * on exit.
     */
    private int savedTopBarHeight = 0;
    private Rect titleMargins = new Rect();
    /**
     * Inline layout height of toolBar, saved and restored the same way as the bottom bar height.
     */
    private int savedToolBarHeight = 0;
    /**
     * Display size in px captured at construction. Full-screen sizing treats it as swapped (height
     * as width), and exitFullScreen compares the current display area against it.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * Outer cell type, 3 by default. With cellType set, the values 2 and 5 make
     * trySetTitleVisiable keep the title hidden.
     */
    private int outerCellType;
    boolean gestureEnabled;
    boolean volumeGesture;
    boolean progressGesture;
    boolean directPlay;
    /**
     * When true, the next showVolume or showTouchProgress inflates a fresh dialog. Both flags
     * start true and are cleared once a dialog is built.
     */
    private boolean volumeDialogDirty;
    private boolean touchDialogDirty;
    /**
     * Patch (ad) video mode; it hides the bottom bar and title, freezes the time text and stops
     * seek progress updates. releaseMediaPlayer resets it.
     */
    boolean patchVideo;
    /**
     * Splash ad video mode set by setIsSplashAdVideo; like patch mode it suppresses the bars,
     * title and progress updates until releaseMediaPlayer.
     */
    boolean splashAdVideo;
    /**
     * Live video mode; showToolBar shows the live indicator instead of the bottom bar, and
     * setPlayIcon picks live icons.
     */
    boolean liveVideo;
    /**
     * Result of binding a download ad into adButtonLayout. While true, showNewCover and
     * showRelatedVideo do nothing and handleBtnAdShowOrHide may show the ad text.
     */
    private boolean btnAdShown;
    /**
     * Cleared when a download ad has uiType 1, which makes showRelatedVideo hide coverDetailText;
     * releaseMediaPlayer sets it back to true.
     */
    private boolean btnAdVisibleFlag;
    /**
     * Set through setDetailAutoPlayKeepFullScreen. The next enterFullScreen then keeps the saved
     * inline geometry and styles, and both enter and exit reset it to false.
     */
    private boolean detailKeepFullScreen;
    /**
     * Set when full screen is left while the full-screen end cover is up; the next
     * showEndCoverInternal consumes it and either cancels the countdown or shows the inline cover
     * in its stopped state.
     */
    private boolean endCoverPending;
    int gestureStartValue;
    int gestureCurrentValue;
    /**
     * Seconds shown on the end cover. showEndCover and reshowEndCover start it at 5, and 0 means
     * the countdown is stopped, which selects the stopped text.
     */
    int endCoverCountdown;
    /**
     * Article shown on the current end cover; reshowEndCover and applyFullScreenLayout(false)
     * redraw the cover from it.
     */
    private Article endCoverModel;
    private View.OnTouchListener touchListener;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * 默认为自动转屏模式
     */
    private boolean autoRotateEnabled;
    /**
     * Orientation last queued by onOrientationChanged; onSurfaceChanged queues it again once and
     * then sets it to -1.
     */
    private int lastOrientation;
    /**
     * Runnable built as an EndCoverCountdownRunnable. showEndCover and reshowEndCover post it with
     * a 1000 ms delay, and every path that stops the countdown removes it from the handler.
     */
    private Runnable dismissToolBarRunnable;
    /**
     * Orientation sensor helper. enableAutoRotate adds this object to its listener list and turns
     * the sensor on; disableAutoRotate does the reverse.
     */
    final OrientationHelper orientationListener;
    /**
     * Window manager, present only when the constructor got an Activity; without it
     * getScreenRotation always returns -1.
     */
    private WindowManager windowManager;
    /**
     * Application context used for resources, dialogs' strings and events, not the context handed
     * to the constructor.
     */
    Context context;
    /**
     * Container handed in at construction. releaseMediaPlayer makes rootView point at it again and
     * rebinds views and listeners if the two ever differ.
     */
    private View mediaContainerView;
    /**
     * View whose children are bound and whose layout params full screen changes; it starts equal
     * to mediaContainerView.
     */
    private View rootView;
    /**
     * Image loader for the cover image; releaseMediaPlayer clears its cache and showMediaPlayer
     * resumes it.
     */
    private ImageLoader2 imageLoader;
    /**
     * Control flags from the constructor, or an empty set for null, so later contains checks never
     * see null.
     */
    private EnumSet<CtrlFlag> ctrlFlags;

    static {
        sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * Field defaults are set first because setVisibility, bindViews and bindListeners below read
     * cellType, ctrlFlags and the listener objects. Container becomes both mediaContainerView and
     * rootView, and displayStyle becomes cellType.
     */
    public MediaViewLayout(Context context, View container, boolean displayStyle,
            EnumSet<IMediaViewLayout.CtrlFlag> ctrlFlag) {
        cellType = true;
        outerCellType = 3;
        gestureEnabled = true;
        volumeGesture = false;
        progressGesture = false;
        directPlay = false;
        btnAdVisibleFlag = true;
        endCoverCountdown = 5;
        endCoverModel = null;
        touchListener = new PlayerGestureTouchListener(this);
        layoutChangeListener = new SurfaceLayoutChangeListener(this);
        autoRotateEnabled = true;
        // windowManager is assigned only a few lines below, so this call still sees null and
        // stores -1.
        lastOrientation = getScreenRotation();
        dismissToolBarRunnable = new EndCoverCountdownRunnable(this);
        // The OrientationHelper and the window manager use the passed context, while everything
        // else uses the application context taken just after.
        orientationListener = new OrientationHelper(context);
        windowManager = context instanceof Activity ? ((Activity) context).getWindowManager() : null;

        this.context = AbstractArticleApplication.getAppContext();
        this.mediaContainerView = container;
        rootView = this.mediaContainerView;
        cellType = displayStyle;
        // Screen size is captured once here; later orientation changes do not update screenWidth
        // and screenHeight.
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        imageLoader =
                new ImageLoader2(context, new HttpHelper(), 16, 20, 2, new ImageCacheManager(context), screenWidth, screenHeight);
        // A null flag set becomes an empty EnumSet; a non-null set is kept by reference, so later
        // changes the caller makes to it are seen here.
        if (ctrlFlag == null) {
            ctrlFlags = EnumSet.noneOf(CtrlFlag.class);
        } else {
            ctrlFlags = ctrlFlag;
        }
        // Both dialogs start dirty so that the first showVolume and showTouchProgress calls
        // inflate their layouts.
        volumeDialogDirty = true;
        touchDialogDirty = true;
        new PorterDuffColorFilter(Color.parseColor("#CACACA"), PorterDuff.Mode.SRC_IN);
        // Hides the root before binding; ctrlFlags is already set, so alwayShowMediaView is
        // honoured here.
        setVisibility(View.GONE);
        // Views must be bound before bindListeners, which sets listeners and visibility on the
        // bound fields.
        bindViews(rootView);
        bindListeners();
        // The window focus listener API needs level 18, the same level WindowFocusListener
        // targets.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            rootView.getViewTreeObserver()
                    .addOnWindowFocusChangeListener(new MediaViewLayout.WindowFocusListener(videoView));
        }

        // Gives the render view a listener for its window visibility changes, built around this
        // object.
        videoView.setWindowVisibilityChangedListener(new VideoRenderView.WindowVisibilityListener(this));
    }

    /**
     * Formats milliseconds as two-digit minutes and seconds, with total minutes not wrapped at an
     * hour. For example 65000 gives "01:05", 605000 gives "10:05" and 3725000 gives "62:05";
     * negative values fall into the zero branches and print "00".
     */
    private static String formatTime(long position) {
        StringBuilder sb = new StringBuilder();
        long minutes = position / (1000 * 60);
        // Taking the remainder by an hour and then by a minute leaves the milliseconds within the
        // current minute: 3725000 % 3600000 = 125000, % 60000 = 5000, / 1000 = 5.
        long seconds = (position % (1000 * 60 * 60) % (1000 * 60)) / 1000;
        if (minutes >= 10) {
            sb.append(minutes);
        } else if (minutes > 0) {
            sb.append(0).append(minutes);
        } else {
            sb.append(0).append(0);
        }
        sb.append(":");
        if (seconds >= 10) {
            sb.append(seconds);
        } else if (seconds > 0) {
            sb.append(0).append(seconds);
        } else {
            sb.append(0).append(0);
        }
        return sb.toString();
    }

    /**
     * Looks up every child view once and keeps them in a MediaViewHolder stored as the view's tag,
     * so a later call on the same view, as releaseMediaPlayer makes, only copies fields from the
     * holder.
     */
    private void bindViews(View view) {
        MediaViewLayout.MediaViewHolder holder;
        if (view.getTag() == null) {
            holder = new MediaViewLayout.MediaViewHolder();
            holder.videoView = ((VideoRenderView) view.findViewById(R.id.se));
            holder.backButton = ((TextView) view.findViewById(R.id.sl));
            holder.watermarkView = ((ImageView) view.findViewById(R.id.sr));
            holder.closeButton = ((ImageView) view.findViewById(R.id.tb));
            holder.toolBar = view.findViewById(R.id.ti);
            holder.fullScreenBackButton = ((ImageView) view.findViewById(R.id.tj));
            holder.titleText = ((TextView) view.findViewById(R.id.jy));
            holder.fullScreenTitle = ((TextView) view.findViewById(R.id.tk));
            holder.titleTextSecond = ((TextView) view.findViewById(R.id.tn));
            holder.batteryImage = ((ImageView) view.findViewById(R.id.tm));
            holder.bottomBar = view.findViewById(R.id.tq);
            holder.playButton = ((ImageView) view.findViewById(R.id.sz));
            holder.shareTopButton = ((ImageView) view.findViewById(R.id.t1));
            holder.commentButton = ((ImageView) view.findViewById(R.id.to));
            holder.shareBottomButton = ((ImageView) view.findViewById(R.id.t0));
            holder.progressSeekBar = ((SeekBar) view.findViewById(R.id.sn));
            holder.thirdImageView = ((AsyncImageView) view.findViewById(R.id.tt));
            holder.bottomProgressBar = ((ProgressBar) view.findViewById(R.id.tp));
            holder.durationText = ((TextView) view.findViewById(R.id.so));
            holder.positionText = ((TextView) view.findViewById(R.id.sm));
            holder.statusLayout = view.findViewById(R.id.st);
            holder.fullScreenButton = ((ImageView) view.findViewById(R.id.sp));
            holder.loadingLayout = view.findViewById(R.id.sw);
            holder.retryLayout = view.findViewById(R.id.sx);
            holder.retryButton = ((ImageView) view.findViewById(R.id.sj));
            holder.tipText = ((TextView) view.findViewById(R.id.sy));
            holder.coverLayout = ((RelativeLayout) view.findViewById(R.id.td));
            holder.coverImage = ((ImageView) view.findViewById(R.id.te));
            holder.coverDetailText = ((TextView) view.findViewById(R.id.th));
            holder.coverReplayIcon = ((ImageView) view.findViewById(R.id.tg));
            holder.adGoLandingText = ((TextView) view.findViewById(R.id.tc));
            holder.loadingCoverLayout = ((RelativeLayout) view.findViewById(R.id.su));
            holder.loadingCoverImage = ((AsyncImageView) view.findViewById(R.id.sv));
            holder.tipLayout = ((RelativeLayout) view.findViewById(R.id.ul));
            // These lookups keep no result; only the lookups stored in the holder take effect.
            view.findViewById(R.id.un);
            view.findViewById(R.id.uo);
            view.findViewById(R.id.um);
            view.findViewById(R.id.up);
            view.findViewById(R.id.uq);
            holder.endCoverLayout = view.findViewById(R.id.a6h);
            // Both end cover layouts use the same child ids, so each lookup is scoped to its own
            // layout to get the right instance.
            holder.endCoverSubtitle = ((TextView) holder.endCoverLayout.findViewById(R.id.a6i));
            holder.endCoverTitle = ((TextView) holder.endCoverLayout.findViewById(R.id.jy));
            holder.endCoverImage = ((AsyncImageView) holder.endCoverLayout.findViewById(R.id.jw));
            holder.endCoverReplay = ((TextView) holder.endCoverLayout.findViewById(R.id.uq));
            holder.endCoverLayout.findViewById(R.id.a6j);
            holder.fullScreenEndCoverLayout = view.findViewById(R.id.a6k);
            holder.fullScreenEndCoverSubtitle = ((TextView) holder.fullScreenEndCoverLayout.findViewById(R.id.a6i));
            holder.fullScreenEndCoverTitle = ((TextView) holder.fullScreenEndCoverLayout.findViewById(R.id.jy));
            holder.fullScreenEndCoverImage = ((AsyncImageView) holder.fullScreenEndCoverLayout.findViewById(R.id.jw));
            holder.fullScreenEndCoverReplay = ((TextView) holder.fullScreenEndCoverLayout.findViewById(R.id.uq));
            holder.fullScreenEndCoverLayout.findViewById(R.id.a6j);
            holder.newCoverLayoutAlt = view.findViewById(R.id.u5);
            holder.replayLogButton = ((DrawableButton) view.findViewById(R.id.u7));
            holder.shareLogButton = ((DrawableButton) view.findViewById(R.id.u9));
            holder.newCoverImage = ((AsyncImageView) view.findViewById(R.id.u6));
            // Image tint mode exists only from Lollipop on, so older platforms keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.newCoverImage.setImageTintMode(PorterDuff.Mode.SRC_OVER);
            }
            holder.newCoverTitle = ((TextView) view.findViewById(R.id.lq));
            holder.newCoverShareButton = ((DrawableButton) view.findViewById(R.id.u_));
            holder.newCoverLayout = view.findViewById(R.id.ua);
            holder.shareItem2Button = ((AlphaImageView) view.findViewById(R.id.uc));
            holder.shareItem1Button = ((AlphaImageView) view.findViewById(R.id.ud));
            holder.shareItem3Button = ((AlphaImageView) view.findViewById(R.id.ue));
            holder.shareItemFallbackButton = ((AlphaImageView) view.findViewById(R.id.uf));
            holder.replayButton = view.findViewById(R.id.ui);
            holder.adCountdownView = view.findViewById(R.id.t2);
            holder.adCountdownText = ((TextView) view.findViewById(R.id.t3));
            holder.adTipText = ((TextView) view.findViewById(R.id.t5));
            holder.adTipLayout = view.findViewById(R.id.t4);
            holder.patchRelativeView = view.findViewById(R.id.tu);
            holder.adLandingLayout = view.findViewById(R.id.tv);
            holder.fullScreenButton2 = ((ImageView) view.findViewById(R.id.tw));
            holder.adButtonLayout = ((AdButtonLayout) view.findViewById(R.id.oo));
            holder.splashSkipText = ((TextView) view.findViewById(R.id.t9));
            holder.splashLayout = ((FrameLayout) view.findViewById(R.id.t8));
            holder.splashLogo = ((ImageView) view.findViewById(R.id.t7));
            holder.splashSkipIcon = ((ImageView) view.findViewById(R.id.ta));
            holder.extraIcon = ((ImageView) view.findViewById(R.id.t_));
            holder.liveIndicator = view.findViewById(R.id.tx);
            holder.liveButton = ((DrawableButton) view.findViewById(R.id.ty));
            holder.fullScreenButton3 = ((ImageView) view.findViewById(R.id.tz));
            holder.liveErrorLayout = view.findViewById(R.id.u0);
            holder.liveErrorText = ((TextView) view.findViewById(R.id.u3));
            holder.coverPlaceholder = view.findViewById(R.id.tf);
            holder.liveErrorButton = view.findViewById(R.id.u1);
            holder.clarityText = ((TextView) view.findViewById(R.id.ts));
            holder.clarityContainer = ((ViewGroup) view.findViewById(R.id.u4));
            // The holder goes on the tag only after all lookups succeed, so the next call with
            // this view takes the cached branch.
            view.setTag(holder);
        } else {
            holder = (MediaViewLayout.MediaViewHolder) view.getTag();
        }
        videoView = holder.videoView;
        backButton = holder.backButton;
        watermarkView = holder.watermarkView;
        closeButton = holder.closeButton;
        toolBar = holder.toolBar;
        fullScreenBackButton = holder.fullScreenBackButton;
        titleText = holder.titleText;
        fullScreenTitle = holder.fullScreenTitle;
        titleTextSecond = holder.titleTextSecond;
        batteryImage = holder.batteryImage;
        bottomBar = holder.bottomBar;
        playButton = holder.playButton;
        shareTopButton = holder.shareTopButton;
        commentButton = holder.commentButton;
        shareBottomButton = holder.shareBottomButton;
        progressSeekBar = holder.progressSeekBar;
        bottomProgressBar = holder.bottomProgressBar;
        durationText = holder.durationText;
        positionText = holder.positionText;
        thirdImageView = holder.thirdImageView;
        statusLayout = holder.statusLayout;
        fullScreenButton = holder.fullScreenButton;
        loadingLayout = holder.loadingLayout;
        retryLayout = holder.retryLayout;
        retryButton = holder.retryButton;
        tipText = holder.tipText;
        coverLayout = holder.coverLayout;
        coverImage = holder.coverImage;
        coverDetailText = holder.coverDetailText;
        coverReplayIcon = holder.coverReplayIcon;
        adGoLandingText = holder.adGoLandingText;
        loadingCoverLayout = holder.loadingCoverLayout;
        loadingCoverImage = holder.loadingCoverImage;
        tipLayout = holder.tipLayout;
        endCoverLayout = holder.endCoverLayout;
        endCoverSubtitle = holder.endCoverSubtitle;
        endCoverTitle = holder.endCoverTitle;
        endCoverImage = holder.endCoverImage;
        endCoverReplay = holder.endCoverReplay;
        fullScreenEndCoverLayout = holder.fullScreenEndCoverLayout;
        fullScreenEndCoverSubtitle = holder.fullScreenEndCoverSubtitle;
        fullScreenEndCoverTitle = holder.fullScreenEndCoverTitle;
        fullScreenEndCoverImage = holder.fullScreenEndCoverImage;
        fullScreenEndCoverReplay = holder.fullScreenEndCoverReplay;
        newCoverLayoutAlt = holder.newCoverLayoutAlt;
        replayLogButton = holder.replayLogButton;
        shareLogButton = holder.shareLogButton;
        newCoverImage = holder.newCoverImage;
        newCoverTitle = holder.newCoverTitle;
        newCoverShareButton = holder.newCoverShareButton;
        newCoverLayout = holder.newCoverLayout;
        shareItem2Button = holder.shareItem2Button;
        shareItem1Button = holder.shareItem1Button;
        shareItem3Button = holder.shareItem3Button;
        shareItemFallbackButton = holder.shareItemFallbackButton;
        replayButton = holder.replayButton;
        adCountdownView = holder.adCountdownView;
        adCountdownText = holder.adCountdownText;
        adTipText = holder.adTipText;
        adTipLayout = holder.adTipLayout;
        patchRelativeView = holder.patchRelativeView;
        adLandingLayout = holder.adLandingLayout;
        fullScreenButton2 = holder.fullScreenButton2;
        adButtonLayout = holder.adButtonLayout;
        splashSkipText = holder.splashSkipText;
        splashLayout = holder.splashLayout;
        splashLogo = holder.splashLogo;
        // Turns off the FrameLayout's skip-drawing default so the splash layout runs its own draw
        // pass.
        splashLayout.setWillNotDraw(false);
        splashSkipIcon = holder.splashSkipIcon;
        extraIcon = holder.extraIcon;
        liveIndicator = holder.liveIndicator;
        liveButton = holder.liveButton;
        liveButton.resetGravity();
        fullScreenButton3 = holder.fullScreenButton3;
        liveErrorLayout = holder.liveErrorLayout;
        liveErrorText = holder.liveErrorText;
        coverPlaceholder = holder.coverPlaceholder;
        liveErrorButton = holder.liveErrorButton;
        clarityText = holder.clarityText;
        clarityContainer = holder.clarityContainer;
    }

    /**
     * Animates translationX over 200 ms to the given value when animateOut is true, or back to 0
     * otherwise. hideClarityPanel passes the panel width to slide it off to the right.
     */
    static void animateTranslationX(View view, float translationX, boolean animateOut) {
        ObjectAnimator.ofFloat(view, "translationX", new float[]{!animateOut ? 0.0F : translationX})
                .setDuration(200L).start();
    }

    /**
     * Writes only positive sizes into the existing layout params; a 0 or negative value keeps that
     * dimension, and a view without params is left alone.
     */
    private static void setImageSize(ImageView view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (width > 0) {
            layoutParams.width = width;
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Shows the inline end cover for a non-null model once a callback and context exist. A pending
     * state left by leaving full screen is consumed first: in cell mode it only cancels the
     * countdown and hides the back button, while in detail mode it stops the countdown at 0 and
     * goes on to show the cover.
     */
    private void showEndCoverInternal(Article endCoverModel) {
        if (this.hasCallback() && context != null && endCoverModel != null) {
            if (this.endCoverPending && this.cellType) {
                this.handler.removeCallbacks(dismissToolBarRunnable);
                UIUtils.setViewVisibility(backButton, GONE);
                this.endCoverPending = false;
            } else {
                if (this.endCoverPending && !this.cellType) {
                    this.endCoverPending = false;
                    this.handler.removeCallbacks(dismissToolBarRunnable);
                    this.endCoverCountdown = 0;
                }
                // Outside full screen, cell mode shows no inline end cover.
                if (this.cellType && !isFullScreen()) {
                    return;
                }
                // With the full-screen auto-play-next switch off, rotation is turned off while the
                // cover shows; with it on, rotation is turned on only if the callback says the
                // current video may rotate.
                if (!AppSettings2.getInstance().getAbSettings().isFullScreenAutoPlayNext()) {
                    this.disableAutoRotate();
                } else if (callback.isCurrentVideoAutoRotatable()) {
                    this.enableAutoRotate();
                }
                UIUtils.setViewVisibility(coverLayout, GONE);
                this.dismissToolBar(false, true);
                if (cellType) {
                    UIUtils.setViewVisibility(backButton, GONE);
                } else {
                    UIUtils.setViewVisibility(backButton, VISIBLE);
                }
                UIUtils.setViewVisibility(fullScreenEndCoverLayout, GONE);
                UIUtils.setViewVisibility(endCoverLayout, VISIBLE);
                ImageInfo imageInfo = null;
                if (endCoverModel != null) {
                    if (endCoverModel.detailVideoLargeImage != null) {
                        imageInfo = endCoverModel.detailVideoLargeImage;
                    }
                    int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
                    int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
                    // Image width is a third of the shorter screen side minus dimension cc, height
                    // is 9/16 of that. On a 1080 x 1920 screen with cc at 60 px: (1080 - 60) / 3 =
                    // 340, and 340 * 9 / 16 = 191.
                    int imageWidth = screenHeight < screenWidth ? screenHeight : screenWidth;
                    imageWidth = (imageWidth - this.context.getResources().getDimensionPixelOffset(R.dimen.cc)) / 3;
                    int imageHeight = imageWidth * 9 / 16;
                    setImageSize(this.endCoverImage, imageWidth, imageHeight);
                    android.support.a.a.AppHelpers.bindImage(endCoverImage, imageInfo);
                    UIUtils.setText(endCoverTitle, endCoverModel.title);
                    // Subtitle is the countdown number followed by string bp, for example "5" plus
                    // that text, or string ua alone once the countdown is 0.
                    String str = this.endCoverCountdown + this.context.getString(R.string.bp);
                    if (endCoverCountdown == 0) {
                        str = this.context.getString(R.string.ua);
                    }
                    int length = str.length();
                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                    ForegroundColorSpan countdownSpan = new ForegroundColorSpan(
                            this.context.getResources().getColor(R.color.c6));
                    ForegroundColorSpan textSpan = new ForegroundColorSpan(
                            this.context.getResources().getColor(R.color.cg));
                    if (endCoverCountdown == 0) {
                        builder.setSpan(textSpan, 0, length, 33);
                    } else {
                        // Only the first character gets color c6, which covers the whole number
                        // while the countdown is a single digit; the rest of the text gets color
                        // cg.
                        builder.setSpan(countdownSpan, 0, 1, 33);
                        builder.setSpan(textSpan, 1, length, 33);
                    }
                    UIUtils.setText(endCoverSubtitle, builder);
                    UIUtils.setText(endCoverReplay, this.context.getString(R.string.c5));
                }
            }
        }
    }

    /**
     * Visible true clears all system UI flags. False hides the system bars with a flag set chosen
     * by SDK level, one set from 19 on, a smaller set from 16, and a single flag below that.
     */
    private void setSystemUiVisible(Boolean visible) {
        if (visible.booleanValue()) {
            this.rootView.setSystemUiVisibility(0);
            return;
        }
        if (sdkVersion >= 19) {
            this.rootView.setSystemUiVisibility(3334);
        } else if (sdkVersion >= 16) {
            this.rootView.setSystemUiVisibility(5);
        } else {
            this.rootView.setSystemUiVisibility(1);
        }
    }

    /**
     * Returns true when a touch starts within 1% of any screen edge.
     */
    static boolean isEdgeTouch(MotionEvent event) {
        // Only ACTION_DOWN counts. Example: on a 1080 px wide screen, x <= 10.8 or x >= 1069.2
        // counts as an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Screen size is read fresh from the base application each time rather than from the
            // sizes captured at construction.
            int screenWidth = UIUtils.getScreenWidth(BaseApplication.getAppContext());
            int screenHeight = UIUtils.getScreenHeight(BaseApplication.getAppContext());
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            if (rawX <= screenWidth * 0.01F || rawX >= screenWidth * 0.99F
                    || rawY <= screenHeight * 0.01F || rawY >= screenHeight * 0.99F) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both share buttons stay hidden in cell mode or when neither the fragment share nor the
     * bottom share switch is on; otherwise both take the given visibility.
     */
    private void setShareButtonsVisible(int visibility) {
        if (!AppSettings2.getInstance().getAbSettings().isVideoFragmentShare()
                && !AppSettings2.getInstance().getAbSettings().isBottomShare() || this.isCellType()) {
            shareTopButton.setVisibility(GONE);
            shareBottomButton.setVisibility(GONE);
        } else {
            this.shareTopButton.setVisibility(visibility);
            this.shareBottomButton.setVisibility(visibility);
        }
    }

    /**
     * Shows the full-screen end cover in place of the inline one, with the back button visible.
     * Unlike the inline path it ignores the auto-play-next switch and only turns rotation on when
     * the video may rotate; a null article still switches the layouts but fills in nothing.
     */
    private void showEndCoverFullScreen(Article article) {
        if (this.hasCallback() && context != null) {
            if (callback.isCurrentVideoAutoRotatable()) {
                this.enableAutoRotate();
            }
            UIUtils.setViewVisibility(coverLayout, GONE);
            this.dismissToolBar(false, true);
            UIUtils.setViewVisibility(endCoverLayout, GONE);
            UIUtils.setViewVisibility(fullScreenEndCoverLayout, VISIBLE);
            UIUtils.setViewVisibility(backButton, VISIBLE);
            ImageInfo imageInfo = null;
            if (article != null) {
                if (article.detailVideoLargeImage != null) {
                    imageInfo = article.detailVideoLargeImage;
                }
                int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
                int imageWidth = screenHeight < screenWidth ? screenHeight : screenWidth;
                imageWidth = (imageWidth - this.context.getResources().getDimensionPixelOffset(R.dimen.cc)) / 3;
                int imageHeight = imageWidth * 9 / 16;
                // The full-screen cover image is twice the inline size: with the 340 x 191 example
                // the image becomes 680 x 382.
                setImageSize(this.fullScreenEndCoverImage, imageWidth << 1, imageHeight << 1);
                android.support.a.a.AppHelpers.bindImage(this.fullScreenEndCoverImage, imageInfo);
                UIUtils.setText(this.fullScreenEndCoverTitle, article.title);
                String str = this.endCoverCountdown + this.context.getString(R.string.bp);
                if (this.endCoverCountdown == 0) {
                    str = this.context.getString(R.string.ua);
                }
                int length = str.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(str);
                ForegroundColorSpan countdownSpan = new ForegroundColorSpan(
                        this.context.getResources().getColor(R.color.c6));
                ForegroundColorSpan textSpan = new ForegroundColorSpan(
                        this.context.getResources().getColor(R.color.cg));
                if (this.endCoverCountdown == 0) {
                    builder.setSpan(textSpan, 0, length, 33);
                } else {
                    builder.setSpan(countdownSpan, 0, 1, 33);
                    builder.setSpan(textSpan, 1, length, 33);
                }
                UIUtils.setText(this.fullScreenEndCoverSubtitle, builder);
                UIUtils.setText(this.fullScreenEndCoverReplay, this.context.getString(R.string.c5));
            }
        }
    }

    /**
     * Applies or removes the full-screen style of the bottom controls, keeping every changed value
     * so the inline style can be restored. The true branch saves size, colors, alpha, margins and
     * bar heights before changing them, and the false branch writes back those saved values.
     */
    private void applyFullScreenLayout(boolean fullScreen) {
        if (fullScreen) {
            DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
            this.setCommentVisible(View.VISIBLE);
            this.setShareButtonsVisible(View.GONE);
            if (this.positionText != null) {
                this.positionTextSize = this.positionText.getTextSize();
                this.positionText.setTextSize(2, 14.0f);
                this.positionTextColors = this.positionText.getTextColors();
                // The full-screen color is applied only when the old colors were captured, so the
                // restore branch always has something to put back.
                if (this.positionTextColors != null) {
                    this.positionText.setTextColor(this.context.getResources().getColor(R.color.qy));
                }
                this.positionTextAlpha = this.positionText.getAlpha();
                this.positionText.setAlpha(0.85F);
                ViewGroup.LayoutParams layoutParams = this.positionText.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams mgrLayoutParams = (MarginLayoutParams) layoutParams;
                    this.positionTextMargins
                            .set(mgrLayoutParams.leftMargin, mgrLayoutParams.topMargin, mgrLayoutParams.rightMargin,
                                    mgrLayoutParams.bottomMargin);
                    // Full screen gives positionText 16dp side margins and keeps its vertical
                    // ones; at density 3 that is 48 px on each side.
                    int paddingLeft = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, displayMetrics);
                    int paddingTop = this.positionTextMargins.top;
                    int paddingRight = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, displayMetrics);
                    int paddingBottom = this.positionTextMargins.bottom;
                    UIUtils.updateLayoutMargin(this.positionText, paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }

            if (this.durationText != null) {
                this.durationTextSize = durationText.getTextSize();
                this.durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                this.durationTextColors = durationText.getTextColors();
                if (this.durationTextColors != null) {
                    this.durationText.setTextColor(this.context.getResources().getColor(R.color.qy));
                }
                this.durationTextAlpha = durationText.getAlpha();
                this.durationText.setAlpha(0.85F);
                ViewGroup.LayoutParams layoutParams = durationText.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams mgrLayoutParams = (MarginLayoutParams) layoutParams;
                    this.durationTextMargins
                            .set(mgrLayoutParams.leftMargin, mgrLayoutParams.topMargin, mgrLayoutParams.rightMargin,
                                    mgrLayoutParams.bottomMargin);
                    // Only the left margin of durationText changes, to 16dp; its other margins
                    // stay as saved.
                    int paddingLeft = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, displayMetrics);
                    int paddingTop = this.durationTextMargins.top;
                    int paddingRight = this.durationTextMargins.right;
                    int paddingBottom = this.durationTextMargins.bottom;
                    UIUtils.updateLayoutMargin(this.durationText, paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }

            if (this.fullScreenButton != null) {
                this.fullScreenButton.setImageResource(R.drawable.ot);
            }

            if (this.fullScreenButton2 != null) {
                this.fullScreenButton2.setImageResource(R.drawable.ot);
            }

            if (this.fullScreenButton3 != null) {
                this.fullScreenButton3.setImageResource(R.drawable.ot);
            }

            if (this.watermarkView != null) {
                // The watermark moves to 35dp from the top and 20dp from the right in full screen;
                // the inline branch sets 20dp and 15dp.
                UIUtils.updateLayoutMargin(this.watermarkView, -3, (int) UIUtils.dip2Px(this.context, 35.0F),
                        (int) UIUtils.dip2Px(this.context, 20.0F), -3);
            }

            if (this.bottomBar != null) {
                ViewGroup.LayoutParams layoutParams = this.bottomBar.getLayoutParams();
                this.savedTopBarHeight = layoutParams.height;
                // Bottom bar and tool bar both become 49dp tall in full screen, 147 px at density
                // 3, with full-screen backgrounds.
                layoutParams.height = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49.0F, displayMetrics);
                this.bottomBar.setLayoutParams(layoutParams);
                this.bottomBar.setBackgroundResource(R.drawable.gl);
            }

            if (this.fullScreenTitle != null) {
                this.titleTextColors = fullScreenTitle.getTextColors();
                if (this.titleTextColors != null) {
                    this.fullScreenTitle.setTextColor(this.context.getResources().getColor(R.color.qy));
                }

                this.titleTextAlpha = fullScreenTitle.getAlpha();
                this.fullScreenTitle.setAlpha(0.85F);
                ViewGroup.LayoutParams layoutParams = fullScreenTitle.getLayoutParams();
                if (layoutParams instanceof MarginLayoutParams) {
                    MarginLayoutParams mgrLayoutParams = (MarginLayoutParams) layoutParams;
                    this.titleMargins
                            .set(mgrLayoutParams.leftMargin, mgrLayoutParams.topMargin, mgrLayoutParams.rightMargin,
                                    mgrLayoutParams.bottomMargin);
                    // The full-screen title gets a 1dp left margin; the rest of its margins are
                    // kept.
                    int paddingLeft = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, displayMetrics);
                    int paddingTop = this.titleMargins.top;
                    int paddingRight = this.titleMargins.right;
                    int paddingBottom = this.titleMargins.bottom;
                    UIUtils.updateLayoutMargin(this.fullScreenTitle, paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }

            if (this.toolBar != null) {
                ViewGroup.LayoutParams layoutParams = this.toolBar.getLayoutParams();
                this.savedToolBarHeight = layoutParams.height;
                layoutParams.height = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49.0F, displayMetrics);
                this.toolBar.setLayoutParams(layoutParams);
                this.toolBar.setBackgroundResource(R.drawable.gm);
            }

            // Redraws the play icon with the stored state so it uses the icon set of the new mode.
            this.setPlayIcon(this.playIconShown, this.liveVideo);
        } else {
            this.setCommentVisible(View.GONE);
            this.setShareButtonsVisible(View.VISIBLE);
            if (this.positionText != null) {
                this.positionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.positionTextSize);
                if (this.positionTextColors != null) {
                    this.positionText.setTextColor(this.positionTextColors);
                }
                this.positionText.setAlpha(this.positionTextAlpha);
                UIUtils.updateLayoutMargin(this.positionText, this.positionTextMargins.left, this.positionTextMargins.top,
                        this.positionTextMargins.right, this.positionTextMargins.bottom);
            }

            if (this.durationText != null) {
                this.durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.durationTextSize);
                if (this.durationTextColors != null) {
                    this.durationText.setTextColor(this.durationTextColors);
                }
                this.durationText.setAlpha(this.durationTextAlpha);
                UIUtils.updateLayoutMargin(this.durationText, this.durationTextMargins.left, this.durationTextMargins.top,
                        this.durationTextMargins.right, this.durationTextMargins.bottom);
            }

            if (this.fullScreenButton != null) {
                this.fullScreenButton.setImageResource(R.drawable.l1);
            }

            if (this.fullScreenButton2 != null) {
                this.fullScreenButton2.setImageResource(R.drawable.l1);
            }

            if (this.fullScreenButton3 != null) {
                this.fullScreenButton3.setImageResource(R.drawable.l1);
            }

            if (this.bottomBar != null) {
                ViewGroup.LayoutParams layoutParams = this.bottomBar.getLayoutParams();
                layoutParams.height = this.savedTopBarHeight;
                this.bottomBar.setLayoutParams(layoutParams);
                this.bottomBar.setBackgroundResource(R.color.t4);
            }

            if (this.fullScreenTitle != null) {
                if (this.titleTextColors != null) {
                    this.fullScreenTitle.setTextColor(this.titleTextColors);
                }
                this.fullScreenTitle.setAlpha(this.titleTextAlpha);
                UIUtils.updateLayoutMargin(this.fullScreenTitle, this.titleMargins.left, this.titleMargins.top,
                        this.titleMargins.right, this.titleMargins.bottom);
            }

            if (this.watermarkView != null) {
                UIUtils.updateLayoutMargin(this.watermarkView, -3, (int) UIUtils.dip2Px(this.context, 20.0F),
                        (int) UIUtils.dip2Px(this.context, 15.0F), -3);
            }

            if (this.toolBar != null) {
                ViewGroup.LayoutParams layoutParams = toolBar.getLayoutParams();
                layoutParams.height = this.savedToolBarHeight;
                this.toolBar.setLayoutParams(layoutParams);
                this.toolBar.setBackgroundResource(R.drawable.b6);
            }

            this.setPlayIcon(this.playIconShown, this.liveVideo);
            // Leaving full screen while the full-screen end cover is up hides it and marks the
            // cover pending. Cell mode turns rotation off and shows the new cover, and then
            // showEndCoverInternal consumes the pending flag.
            if (this.isNewCoverVisible()) {
                UIUtils.setViewVisibility(this.fullScreenEndCoverLayout, GONE);
                this.endCoverPending = true;
                if (this.cellType) {
                    this.disableAutoRotate();
                    this.showNewCover(this.newCoverModel);
                }
                this.showEndCoverInternal(this.endCoverModel);
            }
        }
    }

    /**
     * The comment button follows the given visibility only when the fragment share or bottom share
     * switch is on; unlike the share buttons, cell mode does not hide it.
     */
    private void setCommentVisible(int visibility) {
        if (!AppSettings2.getInstance().getAbSettings().isVideoFragmentShare()
                && !AppSettings2.getInstance().getAbSettings().isBottomShare()) {
            commentButton.setVisibility(GONE);
        } else {
            commentButton.setVisibility(visibility);
        }
    }

    /**
     * Wires every control to its listener object and sets the starting visibility of the close,
     * back, share and comment buttons. It runs at construction and again whenever
     * releaseMediaPlayer rebinds to the original container.
     */
    private void bindListeners() {
        this.videoView.setRenderCallback(this);
        // The root layout change listener is added only when the multi-window switch is on and the
        // device reports multi-window as enabled.
        if (AppSettings2.getInstance().getAbSettings().isPersistVivoMultiWindow()
                && isMultiWindowEnabled()) {
            rootView.addOnLayoutChangeListener(layoutChangeListener);
        }

        rootView.setOnTouchListener(touchListener);
        backButton.setVisibility(View.VISIBLE);
        bottomBar.setClickable(true);
        // Close shows only for non-cell mode without hideCloseBtn; back shows for non-cell mode or
        // with alwayShowBackBtn.
        closeButton
                .setVisibility(!cellType && !ctrlFlags.contains(CtrlFlag.hideCloseBtn) ? View.VISIBLE : View.GONE);
        this.setShareButtonsVisible(View.GONE);
        this.setCommentVisible(View.GONE);
        closeButton.setOnClickListener(new CloseClickListener(this));
        backButton.setVisibility(
                !cellType || this.ctrlFlags.contains(CtrlFlag.alwayShowBackBtn) ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new BackClickListener(this));
        fullScreenBackButton.setOnClickListener(new FullScreenBackClickListener(this));

        playButton.setOnClickListener(new PlayClickListener(this));

        shareTopButton.setOnClickListener(new TopMoreClickListener(this));
        commentButton.setOnClickListener(new FullScreenMoreClickListener(this));
        retryButton.setOnClickListener(new RetryClickListener(this));
        adGoLandingText.setOnClickListener(new AdGoLandingClickListener(this));
        fullScreenButton.setOnClickListener(new FullScreenClickListener(this));
        fullScreenButton2.setOnClickListener(new FullScreenClickListener2(this));
        adLandingLayout.setOnClickListener(new AdLandingClickListener(this));

        splashSkipText.setOnClickListener(new SplashSkipClickListener(this));
        fullScreenButton3.setOnClickListener(new FullScreenButtonListener(this));
        progressSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        coverDetailText.setOnClickListener(new CoverDetailClickListener(this));
        coverReplayIcon.setOnClickListener(new CoverReplayClickListener(this));
        thirdImageView.setOnClickListener(new ThirdPartnerClickListener(this));
        thirdImageView.setOnTouchListener(new TouchAlphaListener());

        // The listener method was renamed in API 16, so the older name is used on earlier
        // platforms.
        if (globalLayoutListener != null) {
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                clarityContainer.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            } else {
                clarityContainer.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
            }
        }

        // The new listener moves the clarity panel off to the right by its own width once it has
        // one, so the panel starts hidden.
        globalLayoutListener = new TranslateOnLayoutListener(clarityContainer);
        clarityContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        clarityText.setOnClickListener(new ClarityClickListener(this));
        adCountdownView.setOnClickListener(new SkipAdClickListener(this));

        replayLogButton.setOnClickListener(new ReplayLogClickListener(this));
        replayButton.setOnClickListener(new ReplayClickListener(this));
        shareItem2Button.setOnClickListener(new ItemShare2ClickListener(this));
        shareItem1Button.setOnClickListener(new ItemShare1ClickListener(this));
        shareItem3Button.setOnClickListener(new ItemShare3ClickListener(this));
        shareItemFallbackButton.setOnClickListener(new ItemShareFallbackClickListener(this));
        shareLogButton.setOnClickListener(new ShareLogClickListener(this));
        endCoverImage.setOnClickListener(new DismissCoverClickListener(this));
        fullScreenEndCoverImage.setOnClickListener(new EndCoverActionClickListener(this));
        endCoverReplay.setOnTouchListener(new ControlTouchUpListener(this));
        fullScreenEndCoverReplay.setOnClickListener(new ClosePlayerClickListener(this));

    }

    /**
     * Reports whether multi-window is on, using a tri-state cache in AppSettings2: -1 means not
     * yet probed, 1 means on and any other value means off. Only a probe whose reads succeed
     * stores a result; a thrown error returns false and leaves the state at -1, so the next call
     * probes again.
     */
    private static boolean isMultiWindowEnabled() {
        boolean multiWindowEnabled = true;
        if (AppSettings2.getInstance().multiWindowState != -1) {
            if (AppSettings2.getInstance().multiWindowState != 1) {
                multiWindowEnabled = false;
            }

        } else {
            BufferedReader reader = null;
            try {
                // Reads two system properties through getprop child processes, taking only the
                // first output line of each; both must read "true" for the state to become 1.
                Process process1 = Runtime.getRuntime().exec("getprop persist.vivo.multiwindow");
                Process process2 = Runtime.getRuntime().exec("getprop persist.vivo.multiwindow_active");
                reader = new BufferedReader(new InputStreamReader(process1.getInputStream()), 1024);
                String val1 = reader.readLine();
                reader.close();
                reader = new BufferedReader(new InputStreamReader(process2.getInputStream()), 1024);
                String val2 = reader.readLine();
                reader.close();
                if (val1 != null && val2 != null && android.support.a.a.AppHelpers.equal(val1, "true")
                        && android.support.a.a.AppHelpers.equal(val2, "true")) {
                    AppSettings2.getInstance().setMultiWindowState(1);
                } else {
                    AppSettings2.getInstance().setMultiWindowState(0);
                    multiWindowEnabled = false;
                }
            } catch (Throwable e) {
                multiWindowEnabled = false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return multiWindowEnabled;
    }

    /**
     * The clarity label uses color bs while the container has items and color qu when it is empty.
     */
    private void updateClarityTextColor() {
        int textColor = this.clarityContainer.getChildCount() > 0 ? R.color.bs : R.color.qu;
        textColor = this.context.getResources().getColor(textColor);
        this.clarityText.setTextColor(textColor);
    }

    /**
     * Maps the display rotation to the orientation values used by the handler: rotation 0 gives 1,
     * 1 gives 0, 2 gives 9 and 3 gives 8. No window manager or any other rotation gives -1.
     */
    private int getScreenRotation() {
        int val;
        if (this.windowManager != null) {
            val = this.windowManager.getDefaultDisplay().getRotation();
            switch (val) {
                case 0:
                    return 1;
                case 1:
                    return 0;
                case 2:
                    return 9;
                case 3:
                    return 8;
                default:
                    break;
            }
        }

        return -1;
    }

    /**
     * Queues a debounced message 2 when the sensor reports a new orientation. It does nothing
     * while auto rotation is disallowed or turned off, and the values -1 and 9, or the current
     * orientation, cancel any queued change instead.
     */
    @Override
    public final void onOrientationChanged(int newOrientation) {
        long sendDelay = 500L;
        if (!AppSettings2.getInstance().isAutoRotateAllowed() || !this.autoRotateEnabled) {
            return;
        }
        if (newOrientation == -1 || newOrientation == 9) {
            this.handler.removeMessages(2);
            return;
        }
        int oldOrientation = getScreenRotation();
        if (newOrientation == oldOrientation) {
            this.handler.removeMessages(2);
            return;
        }

        // With the system auto-rotate setting off, only a change from 0 or 8 to 0 or 8 goes
        // through; a move to or from 1 is dropped.
        boolean autoRotate = Settings.System
                .getInt(this.orientationListener.context.getContentResolver(), "accelerometer_rotation", 0) == 1;
        if (!autoRotate && (oldOrientation != 0 && oldOrientation != 8
                || newOrientation != 0 && newOrientation != 8)) {
            return;
        }

        this.handler.removeMessages(2);
        // A change at least 500 ms after the last one is sent at once, otherwise after 500 ms.
        // Events at 0 ms and 200 ms: the first goes out with no delay, the second waits 500 ms and
        // replaces any message still queued.
        if (SystemClock.uptimeMillis() - this.lastOrientationChangeTime >= 500L) {
            sendDelay = 0L;
        }
        this.lastOrientationChangeTime = SystemClock.uptimeMillis();
        this.handler.sendMessageDelayed(Message.obtain(this.handler, 2, newOrientation, 0), sendDelay);
        // Kept so onSurfaceChanged can queue this orientation again if a surface change interrupts
        // the pending message.
        this.lastOrientation = newOrientation;
    }

    @Override
    public final void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
        // Each created texture is wrapped in a new Surface for the callback.
        this.surfaceValid = true;
        if (this.hasCallback()) {
            callback.textureViewCreated(this, new Surface(surfaceTexture));
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // A new surface cancels any queued orientation change, and only the render view's own
        // holder updates state or reaches the callback.
        this.handler.removeMessages(2);
        if (surfaceHolder == this.videoView.getHolder()) {
            this.surfaceValid = true;
            if (this.hasCallback()) {
                this.callback.surfaceCreated(this, surfaceHolder);
            }

        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // A surface change counts as an orientation change for the 500 ms debounce. If a rotation
        // was queued, it is replaced by lastOrientation 500 ms later, and lastOrientation is
        // cleared so it is queued again only once.
        this.lastOrientationChangeTime = SystemClock.uptimeMillis();
        if (this.handler.hasMessages(2)) {
            this.handler.removeMessages(2);
            if (this.lastOrientation != -1) {
                long delay = 500L;
                this.handler
                        .sendMessageDelayed(Message.obtain(this.handler, 2, this.lastOrientation, 0),
                                delay);
                this.lastOrientation = -1;
            }
        }

        if (surfaceHolder == this.videoView.getHolder() && this.hasCallback()) {
            this.callback.surfaceChanged(this, surfaceHolder, format, width, height);
        }
    }

    /**
     * Slides the clarity panel off to the right by its width, animated or at once, but only when
     * it has items and is currently shown at translation 0 or less.
     */
    final void hideClarityPanel(boolean animate) {
        if (this.clarityContainer.getChildCount() > 0) {
            if (this.clarityContainer.getTranslationX() <= 0.0F) {
                if (animate) {
                    int translateWidth = this.clarityContainer.getWidth();
                    animateTranslationX(this.clarityContainer, (float) translateWidth, true);
                } else {
                    float containerWidth = (float) this.clarityContainer.getWidth();
                    this.clarityContainer.setTranslationX(containerWidth);
                }
            }
        }
    }

    /**
     * True when a callback is set; otherwise it logs an error and callers skip their callback
     * work.
     */
    final boolean hasCallback() {

        if (callback == null) {
            LogUtil.errorWithTag("MediaViewLayout", "callback is null");
            return false;
        }

        return true;
    }

    /**
     * Current volume progress, or -1 before the first showVolume or after clearView dropped the
     * dialog views.
     */
    public final int getVolumeProgress() {
        if (this.volumeProgress != null) {
            return this.volumeProgress.getProgress();
        }
        return -1;
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.handler.removeMessages(2);
        // The battery receiver is released on any surface destroy, even for a holder other than
        // the render view's.
        if (this.batteryReceiver != null) {
            try {
                this.context.unregisterReceiver(this.batteryReceiver);
                this.batteryReceiver = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (surfaceHolder == this.videoView.getHolder()) {
            this.surfaceValid = false;
            if (this.hasCallback()) {
                this.callback.surfaceDestroyed(this, surfaceHolder);
            }
        }
    }

    /**
     * Marks the surface invalid and returns false to the render view.
     */
    @Override
    public final boolean onSurfaceTextureDestroyed() {
        this.surfaceValid = false;
        return false;
    }

    /**
     * Drops the dialog and overlay references without dismissing them; the next showVolume or
     * showTouchProgress then builds new ones because the dialog field is null.
     */
    @Override
    public final void clearView() {
        this.volumeDialog = null;
        this.volumeProgress = null;
        this.touchProgressDialog = null;
        this.touchProgress = null;
        this.touchIcon = null;
        this.touchCurrentText = null;
        this.touchTotalText = null;
        this.noWifiDialog = null;
    }

    /**
     * True only while the inline end cover layout exists and is visible.
     */
    final boolean isEndCoverVisible() {
        if (this.endCoverLayout == null || this.endCoverLayout.getVisibility() != VISIBLE) {
            return false;
        }
        return true;
    }

    /**
     * Turns rotation handling off once: it cancels any queued orientation, disables the sensor and
     * removes this listener. A second call while already off does nothing.
     */
    @Override
    public final void disableAutoRotate() {
        if (this.autoRotateEnabled) {
            this.autoRotateEnabled = false;
            this.handler.removeMessages(2);
            orientationListener.sensor.disable();
            orientationListener.refresh();
            OrientationHelper helper = orientationListener;
            if (this != null) {
                helper.listeners.remove(this);
            }
        }
    }

    /**
     * Stops the countdown at 0, cancels its runnable, turns rotation off and hides both end
     * covers; the back button is hidden only in cell mode.
     */
    @Override
    public final void dismissAllEndCover() {
        endCoverCountdown = 0;
        handler.removeCallbacks(dismissToolBarRunnable);
        disableAutoRotate();
        if (cellType) {
            UIUtils.setViewVisibility(backButton, GONE);
        }
        UIUtils.setViewVisibility(endCoverLayout, GONE);
        UIUtils.setViewVisibility(fullScreenEndCoverLayout, GONE);
    }

    @Override
    public final void dismissCover() {
        UIUtils.setViewVisibility(coverLayout, GONE);
    }

    @Override
    public final void dismissLoading() {
        statusLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
    }

    @Override
    public final void dismissLoadingCover() {
        UIUtils.setViewVisibility(loadingCoverLayout, GONE);
    }

    @Override
    public final void dismissMediaPlayer() {
        setVisibility(GONE);
    }

    /**
     * The video player share switch decides which of the two new cover layouts is in use;
     * showNewCover and releaseMediaPlayer follow the same rule.
     */
    @Override
    public final void dismissNewCover() {
        if (AppSettings2.getInstance().getAbSettings().isVideoPlayerShare()) {
            UIUtils.setViewVisibility(newCoverLayout, GONE);
        } else {
            UIUtils.setViewVisibility(newCoverLayoutAlt, GONE);
        }
    }

    /**
     * True only if a showing dialog was dismissed here; a thrown error is swallowed and gives
     * false.
     */
    @Override
    public final boolean dismissNoWifiNoticeDialog() {
        try {
            if (noWifiDialog != null && noWifiDialog.isShowing()) {
                noWifiDialog.dismiss();
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public final void dismissRetry() {
        statusLayout.setVisibility(GONE);
        retryLayout.setVisibility(GONE);
    }

    /**
     * Default hiding keeps the thin bottom progress bar visible and leaves the back buttons to the
     * mode rules.
     */
    @Override
    public final void dismissToolBar() {
        this.dismissToolBar(true, false);
    }

    /**
     * Hides the control bars. Direct play hides only the bottom bar and the thin progress bar;
     * otherwise full screen also hides the system UI, and showProgressBar decides whether the thin
     * bar stays.
     */
    @Override
    public final void dismissToolBar(boolean showProgressBar, boolean hideBackButtons) {
        if (this.directPlay) {
            bottomBar.setVisibility(GONE);
            bottomProgressBar.setVisibility(GONE);
        } else {
            if (this.isFullScreen()) {
                this.setSystemUiVisible(false);
            }
            this.liveIndicator.setVisibility(GONE);
            this.toolBar.setVisibility(GONE);
            this.setShareButtonsVisible(8);
            bottomBar.setVisibility(GONE);
            bottomProgressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
            playButton.setVisibility(GONE);
            // In cell mode or full screen the close button is hidden only with hideCloseBtn;
            // inline detail mode hides close, and back too unless alwayShowBackBtn.
            if (this.cellType || this.fullScreen) {
                if (ctrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                    UIUtils.setViewVisibility(closeButton, GONE);
                }
            } else {
                closeButton.setVisibility(GONE);
                if (!ctrlFlags.contains(CtrlFlag.alwayShowBackBtn)) {
                    backButton.setVisibility(GONE);
                }
            }
            // This flag hides close and back whatever the mode rules above decided, as end covers
            // need.
            if (hideBackButtons) {
                UIUtils.setViewVisibility(closeButton, GONE);
                UIUtils.setViewVisibility(backButton, GONE);
            }
            this.trySetTitleVisiable(false);
            thirdImageView.setVisibility(GONE);
        }
    }

    /**
     * True only if a showing touch progress dialog was dismissed; errors give false.
     */
    @Override
    public final boolean dismissTouchProgress() {
        try {
            if (touchProgressDialog != null && touchProgressDialog.isShowing()) {
                touchProgressDialog.dismiss();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean dismissVolume() {
        try {
            if (volumeDialog != null && volumeDialog.isShowing()) {
                volumeDialog.dismiss();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True while the full-screen end cover layout is visible, the same test as
     * isFullEndCoverShowing.
     */
    final boolean isNewCoverVisible() {
        return fullScreenEndCoverLayout != null
                && fullScreenEndCoverLayout.getVisibility() == VISIBLE;
    }

    /**
     * Turns rotation handling on once, only when the app settings allow auto rotation; it
     * registers this listener before enabling the sensor.
     */
    @Override
    public final void enableAutoRotate() {
        if (!this.autoRotateEnabled && AppSettings2.getInstance().isAutoRotateAllowed()) {
            this.autoRotateEnabled = true;
            OrientationHelper helper = orientationListener;
            if (this != null) {
                helper.listeners.add(this);
            }
            orientationListener.refresh();
            orientationListener.sensor.enable();
        }
    }

    /**
     * Switches to full screen by stretching the root to match its parent and freeing the parent
     * from its anchor and margins. fullScreen is set before the params check, so with other params
     * only the flag changes.
     */
    @Override
    public final void enterFullScreen(ViewGroup parent) {

        this.fullScreen = true;

        if (rootView.getLayoutParams() instanceof MarginLayoutParams) {

            MarginLayoutParams userLayoutParams = (MarginLayoutParams) rootView.getLayoutParams();

            // During detail auto-play that stays in full screen the saved inline geometry is kept,
            // since the current params already hold full-screen values.
            if (!this.detailKeepFullScreen) {
                this.savedLeft = userLayoutParams.leftMargin;
                this.savedTop = userLayoutParams.topMargin;
                this.savedWidth = userLayoutParams.width;
                this.savedHeight = userLayoutParams.height;
            }

            userLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            userLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            userLayoutParams.topMargin = 0;
            userLayoutParams.leftMargin = 0;
            rootView.setLayoutParams(userLayoutParams);

            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                int[] rules = relativeParams.getRules();
                // The BELOW anchor is saved and then set to 0, which removes it so the parent can
                // fill the screen.
                this.savedBelow = rules.length > 0 ? rules[RelativeLayout.BELOW] : 0;
                relativeParams.addRule(RelativeLayout.BELOW, 0);
                parent.setLayoutParams(layoutParams);
            }

            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams mgrLayoutParams = (MarginLayoutParams) layoutParams;
                this.savedMargins.set(mgrLayoutParams.leftMargin, mgrLayoutParams.topMargin,
                        mgrLayoutParams.rightMargin, mgrLayoutParams.bottomMargin);
                UIUtils.updateLayoutMargin(parent, 0, 0, 0, 0);
            }
            // Runs after fullScreen is true, so the video is fitted to the swapped screen size.
            this.setPlayerSurfaceViewSize(true);
            this.fullScreenButton.setImageResource(R.drawable.ou);
            this.fullScreenButton2.setImageResource(R.drawable.ou);
            this.fullScreenButton3.setImageResource(R.drawable.ou);
            this.setSystemUiVisible(false);
            // applyFullScreenLayout(true) saves the inline sizes, colors and margins that exiting
            // full screen restores; during detail auto-play that stays in full screen they are
            // already applied and saved, so it is not called again.
            if (!this.detailKeepFullScreen) {
                this.applyFullScreenLayout(this.fullScreen);
            }

            this.toolBar.setVisibility(GONE);
            if (!this.cellType) {
                this.closeButton.setVisibility(GONE);
                this.backButton.setVisibility(GONE);
            } else {
                if (this.ctrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                    UIUtils.setViewVisibility(this.closeButton, GONE);
                }
            }

            // With multi-resolution on, a non-ad video logs a clarity show event with the item
            // count and shows the clarity label; an ad hides it.
            if (AppSettings2.getInstance().getAbSettings().isVideoMultiResolutionEnabled()) {
                if (!this.callback.isAd()) {
                    try {
                        JSONObject extra = new JSONObject();
                        extra.put("num", this.clarityCount);
                        EventLogger.onEvent(this.context, "video", "clarity_show", this.getGroupId(), 0L, extra);
                    } catch (JSONException exception) {
                    }
                    this.clarityText.setVisibility(VISIBLE);
                } else {
                    this.clarityText.setVisibility(GONE);
                }
            }

            // The keep-full-screen flag is used up by this call, and the auto-play manager learns
            // the new mode.
            this.detailKeepFullScreen = false;
            if (this.hasCallback()) {
                AutoPlayManager manager = callback.getVideoAutoPlayHelperDetail();
                if (manager != null) {
                    manager.updateKeepFullScreen(this.fullScreen, this.cellType, this.liveVideo, this.splashAdVideo);
                }
            }
        }
    }

    /**
     * Returns to the inline layout by restoring the root size and margins, the parent's anchor and
     * margins, and the inline text styles. Nothing changes when the root is missing or lacks
     * margin params.
     */
    @Override
    public final void exitFullScreen(ViewGroup parent) {

        if (rootView == null || !(rootView.getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }

        this.detailKeepFullScreen = false;
        this.hideClarityPanel(false);
        this.fullScreen = false;
        MarginLayoutParams userLayoutParams = (MarginLayoutParams) this.rootView.getLayoutParams();
        userLayoutParams.width = savedWidth;
        userLayoutParams.height = savedHeight;
        userLayoutParams.leftMargin = savedLeft;
        userLayoutParams.topMargin = savedTop;
        if (AppSettings2.getInstance().getAbSettings().isPersistVivoMultiWindow()
                && isMultiWindowEnabled()) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth();
            int height = display.getHeight();
            // In multi-window mode a display area different from the construction-time one forces
            // the width to screenWidth: a 1080 x 1920 build (2073600) against a 1080 x 960 window
            // (1036800) sets the width to 1080.
            if (width * height != screenWidth * screenHeight) {
                userLayoutParams.width = screenWidth;
            }
        }
        rootView.setLayoutParams(userLayoutParams);

        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams =
                    (RelativeLayout.LayoutParams) layoutParams;
            relativeParams.addRule(RelativeLayout.BELOW, savedBelow);
            parent.setLayoutParams(layoutParams);
        }

        if (layoutParams instanceof MarginLayoutParams) {
            UIUtils.updateLayoutMargin(parent, savedMargins.left, savedMargins.top, savedMargins.right,
                    savedMargins.bottom);
        }

        // fullScreen is already false, so the video is fitted back into the container size.
        setPlayerSurfaceViewSize(true);
        fullScreenButton.setImageResource(R.drawable.l1);
        fullScreenButton2.setImageResource(R.drawable.l1);
        fullScreenButton3.setImageResource(R.drawable.l1);
        setSystemUiVisible(true);
        applyFullScreenLayout(fullScreen);
        toolBar.setVisibility(GONE);

        // Inline detail mode shows close and back again only while the bottom bar is visible;
        // alwayShowBackBtn shows back in any case.
        if (!cellType && this.bottomBar != null && this.bottomBar.getVisibility() == VISIBLE) {
            if (!this.ctrlFlags.contains(CtrlFlag.hideCloseBtn)) {
                this.closeButton.setVisibility(VISIBLE);
            }
            backButton.setVisibility(VISIBLE);
        }

        if (this.ctrlFlags.contains(CtrlFlag.alwayShowBackBtn)) {
            backButton.setVisibility(VISIBLE);
        }

        clarityText.setVisibility(View.GONE);

        if (hasCallback()) {
            AutoPlayManager autoPlayManager =
                    callback.getVideoAutoPlayHelperDetail();
            if (autoPlayManager != null) {
                autoPlayManager
                        .updateKeepFullScreen(this.fullScreen, this.cellType, this.liveVideo, this.splashAdVideo);
            }

        }

    }

    /**
     * Group id from the callback, or 0 without one.
     */
    final long getGroupId() {
        long groupId = 0L;
        if (this.callback != null) {
            groupId = this.callback.getGroupId();
        }
        return groupId;
    }

    @Override
    public final int getClarityCount() {
        return this.clarityCount;
    }

    @Override
    public final int getContainerHeight() {
        return this.containerHeight;
    }

    @Override
    public final FrameLayout.LayoutParams getLayoutParams() {
        if (this.rootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) this.rootView.getLayoutParams();
        }
        return null;
    }

    /**
     * Returns the tag of the first selected child whose tag is a d, or null when no such child
     * exists; selected children with other tags are skipped.
     */
    @Override
    public final com.ss.ttvideoengine.b.d getSelectClarity() {
        int i = 0;
        com.ss.ttvideoengine.b.d selectClarity;
        for (; ; ) {
            if (i >= this.clarityContainer.getChildCount()) {
                selectClarity = null;
                break;
            }
            if (this.clarityContainer.getChildAt(i).isSelected()) {
                if (this.clarityContainer.getChildAt(i).getTag() instanceof com.ss.ttvideoengine.b.d) {
                    selectClarity = (com.ss.ttvideoengine.b.d) this.clarityContainer.getChildAt(i).getTag();
                    return selectClarity;
                }

            }
            i += 1;
        }
        return selectClarity;
    }

    @Override
    public final int getVisibility() {
        return this.visibilityState;
    }

    /**
     * The ad text shows only when asked for and the last ad bind succeeded; any other case hides
     * it.
     */
    @Override
    public final void handleBtnAdShowOrHide(Boolean showBtn) {
        if (adButtonLayout != null) {
            if (showBtn && btnAdShown) {
                adButtonLayout.setTextVisible(true);
            } else {
                adButtonLayout.setTextVisible(false);
            }
        }
    }

    /**
     * Handles message 1 by hiding the tool bar with the default arguments, and message 2 by acting
     * on the orientation in arg1. Any other message is ignored.
     */
    @Override
    public final void handleMsg(Message msg) {
        switch (msg.what) {
            default:
                return;
            case 1: {
                dismissToolBar();
                return;
            }
            case 2: {
                int orientation = msg.arg1;
                // An orientation that arrives after rotation was turned off, matches the current
                // one, or is -1 is dropped.
                if (!this.autoRotateEnabled || orientation == getScreenRotation()
                        || orientation == -1) {
                    return;
                }

                // Orientation 1 leaves full screen through the callback's back handling; other
                // values either request that orientation in full screen or enter full screen,
                // passing whether the value is 8.
                if (orientation == 1) {
                    if (this.isFullScreen() && this.hasCallback()) {
                        this.callback.handleFullScreenBackClick(this, (View) null, true);
                    }
                    this.lastOrientationChangeTime = SystemClock.uptimeMillis();
                    return;
                }

                if (this.hasCallback()) {
                    if (isFullScreen()) {
                        this.callback.requestOrienation(orientation);
                    } else {
                        this.callback.handleFullScreenClick(this, (View) null, orientation == 8, true);
                    }
                }
                // The time is stored so the next sensor event within 500 ms is delayed.
                this.lastOrientationChangeTime = SystemClock.uptimeMillis();
                return;
            }
        }
    }

    @Override
    public final boolean isAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    @Override
    public final boolean isCellType() {
        return cellType;
    }

    final boolean isFullEndCoverShowing() {
        return (this.fullScreenEndCoverLayout != null) && (this.fullScreenEndCoverLayout.getVisibility() == View.VISIBLE);
    }

    final void setTitleInitVisible(boolean visible) {
        this.titleInitVisible = visible;
    }

    /**
     * True when the touch starts within 24dp of an edge of the screen, where the system takes its
     * own gestures, so the player's volume and seek gestures leave it alone.
     */
    static boolean isTouchInRegion(MotionEvent event) {
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        // The edge band is 24dp from the system display metrics: at density 3 that is 72 px, so on
        // a 1080 px wide screen x below 72 or above 1008 counts.
        float edge = 24 * metrics.density;
        float x = event.getRawX();
        float y = event.getRawY();
        return x < edge || y < edge || x > metrics.widthPixels - edge || y > metrics.heightPixels - edge;
    }

    @Override
    public final boolean isEndCoverLayoutVisible() {
        return (this.endCoverLayout != null) && (this.endCoverLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public final boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public final boolean isNoWifiDialogShowing() {
        return (this.noWifiDialog != null) && (this.noWifiDialog.isShowing());
    }

    @Override
    public final boolean isSurfaceViewValid() {
        return surfaceValid;
    }

    @Override
    public final void onAccountRefresh(boolean defaultMode) {

    }

    /**
     * True when seekPos is past the seek bar's secondary progress, so seekPos must be on the same
     * scale; without a seek bar it is false.
     */
    @Override
    public final boolean outOfBuffer(int seekPos) {
        boolean greaterThanBufferSecondary = this.progressSeekBar != null
                && seekPos > this.progressSeekBar.getSecondaryProgress();
        return greaterThanBufferSecondary;
    }

    /**
     * Returns the player to its idle state: screen-on off, rotation off, progress cleared, covers,
     * ad and splash views hidden, images dropped and time text reset. The render view stays
     * visible with alwayShowMediaView.
     */
    @Override
    public final void releaseMediaPlayer() {
        setKeepScreenOn(false);
        disableAutoRotate();
        this.progressSeekBar.setProgress(0);
        this.progressSeekBar.setSecondaryProgress(0);
        this.bottomProgressBar.setProgress(0);
        this.bottomProgressBar.setSecondaryProgress(0);
        this.setVisibility(View.GONE);
        if (!this.ctrlFlags.contains(CtrlFlag.alwayShowMediaView)) {
            this.videoView.setVisibility(View.GONE);
        }

        this.coverLayout.setVisibility(View.GONE);
        if (AppSettings2.getInstance().getAbSettings().isVideoPlayerShare()) {
            this.newCoverLayout.setVisibility(View.GONE);
        } else {
            this.newCoverLayoutAlt.setVisibility(View.GONE);
        }

        adGoLandingText.setVisibility(View.GONE);
        splashSkipText.setVisibility(View.INVISIBLE);
        splashLayout.setVisibility(View.GONE);
        splashLogo.setVisibility(View.GONE);
        splashSkipIcon.setVisibility(View.GONE);
        extraIcon.setVisibility(View.INVISIBLE);
        liveErrorLayout.setVisibility(View.GONE);
        imageLoader.clearCache();
        durationText.setText("00:00");
        positionText.setText("00:00");
        if (coverImage != null) {
            coverImage.setImageDrawable(null);
        }
        if (loadingCoverImage != null) {
            loadingCoverImage.setImageDrawable(null);
        }
        // If rootView was switched away from the original container, views and listeners are
        // rebound to it here.
        if (this.rootView != this.mediaContainerView) {
            this.rootView = this.mediaContainerView;
            this.bindViews(this.rootView);
            this.bindListeners();
        }
        this.setVisibility(View.GONE);
        this.adCountdownView.setVisibility(View.GONE);
        this.patchRelativeView.setVisibility(View.GONE);
        // Mode flags go back to their defaults so the next video starts as a plain one.
        this.patchVideo = false;
        this.directPlay = false;
        this.splashAdVideo = false;
        this.liveVideo = false;
        this.btnAdVisibleFlag = true;
    }

    /**
     * Cancels a pending delayed tool bar hide.
     */
    @Override
    public final void removeDismissToolBarMsg() {
        this.handler.removeMessages(1);
    }

    /**
     * Detaches the original container from its parent, if it has one.
     */
    @Override
    public final void removeMediaView() {
        if (this.mediaContainerView != null && this.mediaContainerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) this.mediaContainerView.getParent();
            parent.removeView(this.mediaContainerView);
        }
    }

    @Override
    public final void resetClaritySelectors() {
        this.clarityContainer.removeAllViews();
        this.clarityCount = 0;
        this.updateClarityTextColor();
    }

    /**
     * Restarts a stopped end cover countdown at 5 in detail mode, redrawing the cover for the
     * current mode and posting the runnable again. It does nothing in cell mode, while a countdown
     * is running, or when neither cover is visible.
     */
    @Override
    public final void reshowEndCover() {
        int endCoverShown = endCoverLayout != null && endCoverLayout.getVisibility() == VISIBLE ? 1 : 0;
        if (isNewCoverVisible()) {
            endCoverShown = 1;
        }

        if (endCoverShown != 0 && this.endCoverCountdown <= 0 && !this.cellType) {
            this.endCoverCountdown = 5;
            if (this.isFullScreen()) {
                showEndCoverFullScreen(this.endCoverModel);
            } else {
                showEndCoverInternal(this.endCoverModel);
            }
            this.handler.postDelayed(this.dismissToolBarRunnable, 1000L);
        }
    }

    @Override
    public final void restoreClaritySelectByCache(String targetClarityDefinition,
            SparseArray<com.ss.ttvideoengine.b.d> definitionList) {
        // An empty target leaves the current items untouched; otherwise the items are rebuilt from
        // the list.
        if (!TextUtils.isEmpty(targetClarityDefinition)) {

            if (this.clarityContainer.getChildCount() > 0) {
                this.clarityContainer.removeAllViews();
            }

            this.clarityCount = 0;
            int i = 0;

            // Items are read by key 0 through size() - 1; a missing or null entry adds no item and
            // does not count.
            while (i < definitionList.size()) {
                com.ss.ttvideoengine.b.d clarity = definitionList.get(i);
                if (clarity != null) {
                    LayoutInflater inflater = LayoutInflater.from(this.context);
                    TextView claritySelectItem = (TextView) inflater.inflate(R.layout.gn, this.clarityContainer, false);
                    // The first item gets zero margins; later items keep those from the item
                    // layout.
                    if (this.clarityContainer.getChildCount() <= 0) {
                        UIUtils.updateLayoutMargin(claritySelectItem, 0, 0, 0, 0);
                    }

                    claritySelectItem.setSelected(false);
                    // Three known definitions get fixed labels and any other h value is shown as
                    // it is.
                    if (TextUtils.equals(clarity.h, "720p")) {
                        claritySelectItem.setText("\u8d85\u6e05");
                    } else if (TextUtils.equals(clarity.h, "480p")) {
                        claritySelectItem.setText("\u9ad8\u6e05");
                    } else if (TextUtils.equals(clarity.h, "360p")) {
                        claritySelectItem.setText("\u6807\u6e05");
                    } else {
                        claritySelectItem.setText(clarity.h);
                    }

                    claritySelectItem.setTag(clarity);
                    claritySelectItem.setOnClickListener(new ClarityItemClickListener(this));
                    this.clarityContainer.addView(claritySelectItem);
                    // Marks the item selected when its h equals the target, so at most the
                    // matching items start selected.
                    boolean selected = TextUtils.equals(targetClarityDefinition, clarity.h);
                    claritySelectItem.setSelected(selected);
                    ++this.clarityCount;
                }
                ++i;
            }

            this.updateClarityTextColor();
        }
    }

    /**
     * Replaces any pending tool bar hide with one that runs after 2000 ms.
     */
    @Override
    public final void sendDismissToolBarMsg() {
        this.handler.removeMessages(1);
        Message message = this.handler.obtainMessage(1);
        this.handler.sendMessageDelayed(message, 2000L);
    }

    @Override
    public final void setAdGoLanding(boolean isAd) {
        adGoLandingText.setVisibility(isAd ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-download ad hides the ad button. A download ad with uiType 1 hides it and also clears
     * btnAdVisibleFlag; any other download ad is bound and btnAdShown keeps whether binding
     * succeeded.
     */
    @Override
    public final void setBtnAdInfo(AdItem adItem, WeakReference<Context> contextRef) {
        if (adButtonLayout != null) {
            adButtonLayout.setContextRef(contextRef);
            if (!(adItem instanceof DownloadAdModel)) {
                this.adButtonLayout.hideAd();
                this.btnAdShown = false;
            } else {
                DownloadAdModel downloadAdModel = (DownloadAdModel) adItem;
                if (downloadAdModel.uiType == 1) {
                    this.adButtonLayout.hideAd();
                    this.btnAdShown = false;
                    this.btnAdVisibleFlag = false;
                } else {
                    this.btnAdShown = this.adButtonLayout.bindAd(adItem);
                }
            }
        }
    }

    @Override
    public final void setCallback(IMediaCallback callback) {
        this.callback = callback;
    }

    /**
     * Each dimension is applied only when it is MATCH_PARENT, WRAP_CONTENT or positive; 0 or any
     * other negative leaves that dimension as it was.
     */
    @Override
    public final void setContainerLayoutParams(int width, int height) {
        ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
        if (width == ViewGroup.LayoutParams.MATCH_PARENT || width == ViewGroup.LayoutParams.WRAP_CONTENT || width > 0) {
            layoutParams.width = width;
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT || height > 0) {
            layoutParams.height = height;
        }
        this.rootView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the container size, turning MATCH_PARENT width into the screen width. A width of 0 or
     * less changes nothing; in inline detail mode without fixedSize the height comes from the
     * video's aspect instead of the argument.
     */
    @Override
    public final void setContainerSize(int width, int height) {

        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            width = this.context.getResources().getDisplayMetrics().widthPixels;
        }

        if (width > 0) {
            containerWidth = width;
            if (!this.isCellType() && !this.isFullScreen() && !this.ctrlFlags.contains(CtrlFlag.fixedSize)) {
                if (videoWidth > 0 && videoHeight > 0) {
                    height = this.context.getResources().getDimensionPixelSize(R.dimen.em);
                    int minHeight = this.context.getResources().getDimensionPixelSize(R.dimen.en);
                    // Height is the video aspect applied to the width, capped at dimension em and
                    // raised to at least en. With width 1080, a 1280 x 720 video, em at 700 px and
                    // en at 400 px: 1080 / 1280 * 720 = 607.5, stored as 607; a portrait 720 x
                    // 1280 video gives 1920, which falls back to 700.
                    int finalHeight = (int) ((float) width / videoWidth * videoHeight);
                    if (finalHeight <= height) {
                        if (finalHeight < minHeight) {
                            height = minHeight;
                        } else {
                            height = finalHeight;
                        }
                    }
                } else {
                    // An unknown video size gives a height of 0 until setVideoSize and another
                    // call supply one.
                    height = 0;
                }
            }
            containerHeight = height;

            setContainerLayoutParams(containerWidth, containerHeight);
        }
    }

    /**
     * The flag is read and cleared by the next enterFullScreen or exitFullScreen.
     */
    @Override
    public final void setDetailAutoPlayKeepFullScreen(boolean flag) {
        this.detailKeepFullScreen = flag;
    }

    @Override
    public final void setDirectPlay(boolean directPlay) {
        this.directPlay = directPlay;
    }

    /**
     * The live button's icon and text are set on every call, whether or not the video is live.
     */
    @Override
    public final void setIsLiveVideo(boolean isLiveVideo) {
        this.liveVideo = isLiveVideo;
        this.liveButton.setDrawableLeft(ContextCompat.getDrawable(context, R.drawable.f1), true);
        this.liveButton.setText(context.getString(R.string.j7), true);
    }

    /**
     * Patch mode hides the bottom bar and shows the ad tip only for a non-full patch; leaving
     * patch mode hides the countdown and patch views.
     */
    @Override
    public final void setIsPatchVideo(boolean isPatchVideo, boolean fullPatchVideo) {
        this.patchVideo = isPatchVideo;
        if (this.patchVideo) {
            this.bottomBar.setVisibility(GONE);
            this.adTipText.setVisibility(fullPatchVideo ? View.GONE : View.VISIBLE);
            this.adTipLayout.setVisibility(fullPatchVideo ? View.GONE : View.VISIBLE);
        } else {
            adCountdownView.setVisibility(View.GONE);
            patchRelativeView.setVisibility(View.GONE);
        }
    }

    /**
     * The first argument turns splash mode on; the logo and skip arguments then show their views.
     * With it false nothing changes, so views shown earlier stay as they are.
     */
    @Override
    public final void setIsSplashAdVideo(boolean shouldHideSkip, boolean showLogo, boolean showSkip) {
        this.splashAdVideo = shouldHideSkip;
        if (this.splashAdVideo) {
            this.bottomBar.setVisibility(View.GONE);
            this.toolBar.setVisibility(View.GONE);
            this.loadingLayout.setVisibility(View.GONE);
            if (showLogo) {
                this.splashSkipIcon.setVisibility(View.VISIBLE);
                this.splashLogo.setVisibility(View.VISIBLE);
            }
            if (showSkip) {
                this.splashLayout.setVisibility(View.VISIBLE);
                this.splashSkipText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Screen-on is applied only when the render view is a TextureView; other render views are left
     * alone.
     */
    @Override
    public final void setKeepScreenOn(boolean keepScreenOn) {
        if (this.videoView != null) {
            View view = this.videoView.getView();
            if (view instanceof TextureView) {
                view.setKeepScreenOn(keepScreenOn);
            }
        }
    }

    @Override
    public final void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.rootView.setLayoutParams(layoutParams);
    }

    @Override
    public final void setOuterVideoCellType(int type) {
        this.outerCellType = type;
    }

    /**
     * Picks the play button icon from the pause state, live flag and full-screen mode, after
     * hiding the cover and play button for direct play, splash, or patch videos with the play
     * button hidden by setting.
     */
    @Override
    public final void setPlayIcon(boolean shouldPause, boolean isLive) {
        if (this.directPlay || this.splashAdVideo) {
            this.coverLayout.setVisibility(GONE);
            this.playButton.setVisibility(GONE);
        }

        if (this.patchVideo && AppSettings2.getInstance().isPatchPlayBtnHidden()) {
            this.coverLayout.setVisibility(GONE);
            this.playButton.setVisibility(GONE);
        }

        this.playIconShown = shouldPause;
        if (this.playButton != null) {
            int playIconRes;
            // Icons: pause live uses fr, pause full screen nh, pause inline fo; play full screen
            // non-live uses ng, and any other play state uses h4.
            if (shouldPause) {
                if (isLive) {
                    playIconRes = R.drawable.fr;
                } else if (this.fullScreen) {
                    playIconRes = R.drawable.nh;
                } else {
                    playIconRes = R.drawable.fo;
                }
            } else if (!isLive && this.fullScreen) {
                playIconRes = R.drawable.ng;
            } else {
                playIconRes = R.drawable.h4;
            }

            this.playButton.setImageResource(playIconRes);
        }
    }

    /**
     * Fits the video into the target box and passes the result to the render view. It does nothing
     * until both video dimensions are known and the target width is positive.
     */
    @Override
    public final void setPlayerSurfaceViewSize(boolean forceUpdate) {
        int targetLayoutWidth;
        int targetLayoutHeight;

        // Full screen uses the construction-time screen size swapped, height as width, so a 1080 x
        // 1920 screen gives a 1920 x 1080 target.
        if (this.isFullScreen()) {
            targetLayoutWidth = this.screenHeight;
        } else {
            targetLayoutWidth = this.containerWidth;
        }

        if (this.isFullScreen()) {
            targetLayoutHeight = this.screenWidth;
        } else {
            targetLayoutHeight = this.containerHeight;
        }

        if (this.videoHeight > 0 && this.videoWidth > 0 && targetLayoutWidth > 0) {
            if (!this.isCellType() && !this.isFullScreen() && !this.ctrlFlags.contains(CtrlFlag.fixedSize)) {
                targetLayoutHeight = this.context.getResources().getDimensionPixelSize(R.dimen.em);
            }

            // If the aspect-scaled height overflows the box, the width shrinks instead. A 1280 x
            // 720 video in 1920 x 1080 gives exactly 1080 and stays 1920 wide; a 720 x 1280 video
            // gives 3413, so the width becomes 1080 / 1280 * 720 = 607.
            int finalHeight = (int) ((float) targetLayoutWidth / this.videoWidth * this.videoHeight);
            if (finalHeight > targetLayoutHeight) {
                targetLayoutWidth = (int) ((float) targetLayoutHeight / this.videoHeight * this.videoWidth);
            } else {
                targetLayoutHeight = finalHeight;
            }

            // Without forceUpdate, an inline player keeps the exact container size and ignores the
            // fitted values.
            if (!forceUpdate && !this.isFullScreen()) {
                targetLayoutWidth = containerWidth;
                targetLayoutHeight = containerHeight;
            }

            // In multi-window mode full screen compares the screen's height-to-width ratio with
            // the video's using the unswapped screen size, and inline mode takes the full screen
            // width. On 1080 x 1920 (ratio 1.78) a 1280 x 720 video (0.5625) becomes 1080 x 607.
            if (AppSettings2.getInstance().getAbSettings().isPersistVivoMultiWindow() && isMultiWindowEnabled()) {
                if (this.isFullScreen()) {
                    double videoRatio;
                    if (this.videoWidth != 0) {
                        videoRatio = (double) this.videoHeight / this.videoWidth;
                    } else {
                        videoRatio = 0.0D;
                    }

                    double screenRatio;
                    if (this.screenWidth != 0) {
                        screenRatio = (double) this.screenHeight / this.screenWidth;
                    } else {
                        screenRatio = 0.0D;
                    }

                    if (screenRatio >= videoRatio) {
                        targetLayoutWidth = this.screenWidth;
                        targetLayoutHeight = (int) (videoRatio * (double) this.screenWidth);
                    } else {
                        if (videoRatio > 0.0D) {
                            targetLayoutWidth = (int) ((double) this.screenHeight / videoRatio);
                        }
                        targetLayoutHeight = this.screenHeight;
                    }
                } else {
                    targetLayoutWidth = this.screenWidth;
                }
            }

            this.videoView.setVideoSize(targetLayoutWidth, targetLayoutHeight);
        }
    }

    /**
     * Updates the thin progress bar and the seek bar only while the bottom bar is hidden; with the
     * bottom bar visible the thin bar is hidden and the seek bar is left to setTimeDesc. Direct
     * play, patch and splash modes only hide the thin bar.
     */
    @Override
    public final void setSeekProgress(int seekPos) {
        if (!this.directPlay && !this.patchVideo && !this.splashAdVideo) {
            if (this.bottomBar == null || this.bottomBar.getVisibility() != View.VISIBLE) {
                this.bottomProgressBar.setVisibility(View.VISIBLE);
                this.progressSeekBar.setProgress(seekPos);
                this.bottomProgressBar.setProgress(seekPos);
            } else {
                this.bottomProgressBar.setVisibility(View.GONE);
            }

        } else {
            this.bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same rules as setSeekProgress to the buffered (secondary) progress.
     */
    @Override
    public final void setSeekSecondaryProgress(int secondaryProgress) {
        if (!this.directPlay && !this.patchVideo && !this.splashAdVideo) {
            if (this.bottomBar == null || this.bottomBar.getVisibility() != View.VISIBLE) {
                this.bottomProgressBar.setVisibility(View.VISIBLE);
                this.progressSeekBar.setSecondaryProgress(secondaryProgress);
                this.bottomProgressBar.setSecondaryProgress(secondaryProgress);
            } else {
                this.bottomProgressBar.setVisibility(View.GONE);
            }

        } else {
            this.bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the item whose tag has the same h as clarity. A non-null view means a user tap: the
     * choice is logged, the callback hears about a change from the earlier selection, and the
     * panel slides away.
     */
    @Override
    public final void setSelectClarityItem(com.ss.ttvideoengine.b.d clarity, View v) {

        if (clarity == null) {
            return;
        }

        if (v != null) {

            try {
                JSONObject extra = new JSONObject();
                extra.put("num", this.clarityCount);
                extra.put("definition", clarity.h);
                EventLogger.onEvent(this.context, "video", "clarity_select", this.getGroupId(), 0L, extra);
                MonitorHelper.monitorStatus("video_clarity", 1, null);
            } catch (JSONException e) {
            }

        }

        // The earlier selection is read before the loop below changes the selected states, so the
        // comparison is against the old choice.
        com.ss.ttvideoengine.b.d selectClarity = this.getSelectClarity();
        int i = 0;
        for (; ; ) {
            if (i >= this.clarityContainer.getChildCount()) {

                if ((selectClarity != null) && (v != null) && (!TextUtils.equals(selectClarity.h, clarity.h))) {
                    this.callback.handleClarityChange();
                }

                this.updateClarityTextColor();
                if (v != null) {
                    this.hideClarityPanel(true);
                }
                return;
            }

            View child = this.clarityContainer.getChildAt(i);
            if ((child.getTag() instanceof com.ss.ttvideoengine.b.d)) {
                child.setSelected(TextUtils.equals(((com.ss.ttvideoengine.b.d) child.getTag()).h, clarity.h));

            }

            i++;
        }
    }

    /**
     * Forces the root visible even with alwayShowMediaView unset and without updating
     * visibilityState, then applies the given visibility to the render view only.
     */
    @Override
    public final void setSurfaceViewVisible(int visibility) {
        this.rootView.setVisibility(VISIBLE);
        if (this.videoView != null) {
            this.videoView.setVisibility(visibility);
        }
    }

    /**
     * Runs only when the theme flag changes: it reapplies the control colors and icons and passes
     * the flag to the ad button. setPlayIcon(true, false) also resets the stored icon state to
     * pause.
     */
    @Override
    public final void setTheme(boolean dark) {
        if (this.themeDark != dark) {
            this.themeDark = dark;

            titleText.setTextColor(this.context.getResources().getColor(R.color.t5));
            positionText.setTextColor(this.context.getResources().getColor(R.color.t5));
            durationText.setTextColor(this.context.getResources().getColor(R.color.t5));
            this.setPlayIcon(true, false);
            fullScreenButton.setImageResource(R.drawable.l1);
            retryButton.setImageResource(R.drawable.g4);

            tipText.setTextColor(this.context.getResources().getColor(R.color.t8));
            backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gj, 0, 0, 0);
            fullScreenBackButton.setImageResource(R.drawable.ex);
            closeButton.setImageResource(R.drawable.br);

            adButtonLayout.setHighlighted(dark);
        }

    }

    /**
     * An empty URL is ignored and the earlier one is kept.
     */
    @Override
    public final void setThirdImageUrl(String thirdImageUrl) {
        if (!android.support.a.a.AppHelpers.isEmpty(thirdImageUrl)) {
            this.thirdImageUrl = thirdImageUrl;
            if (this.thirdImageView != null) {
                this.thirdImageView.setUrl(this.thirdImageUrl);
            }
        }
    }

    /**
     * Writes both time labels and the seek bar position as a percent. Position 30000 of 120000
     * gives 25; a duration of 0 or less gives 0. Patch and splash videos leave the labels
     * untouched.
     */
    @Override
    public final void setTimeDesc(long position, long duration) {
        if (!this.patchVideo && !this.splashAdVideo) {
            durationText.setText(formatTime(duration));
            positionText.setText(formatTime(position));

            int seekPos = 0;
            if (duration > 0L) {
                double v1 = position;
                double v2 = duration;
                seekPos = (int) (v1 / v2 * 100.0D);
            }
            progressSeekBar.setProgress(seekPos);
        }
    }

    /**
     * Patch and splash videos hide both titles instead of setting text.
     */
    @Override
    public final void setTitle(String titleStr) {
        if (!patchVideo && !splashAdVideo) {
            if (titleText != null) {
                titleText.setText(titleStr);
            }

            if (fullScreenTitle != null) {
                fullScreenTitle.setText(titleStr);
            }
        } else {
            titleText.setVisibility(View.GONE);
            fullScreenTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setTitleTextSize(int sp) {
        if (titleText != null) {
            titleText.setTextSize(2, (float) sp);
        }
    }

    /**
     * Only stores the size; it takes effect at the next setContainerSize or
     * setPlayerSurfaceViewSize.
     */
    @Override
    public final void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * Records the requested visibility and applies it to the root unless alwayShowMediaView keeps
     * the root visible.
     */
    @Override
    public final void setVisibility(int visibility) {
        this.visibilityState = visibility;
        if (!this.ctrlFlags.contains(CtrlFlag.alwayShowMediaView)) {
            UIUtils.setViewVisibility(this.rootView, visibility);
        }
    }

    /**
     * Shows the cover image. The detail text shows only with showTitle outside full screen, and
     * the placeholder shows exactly when showTitle is false.
     */
    @Override
    public final void showCover(ImageInfo imageInfo, boolean showTitle) {
        coverLayout.setVisibility(VISIBLE);
        imageLoader.displayImage(coverImage, imageInfo, false);
        int visibility = showTitle && !this.fullScreen ? VISIBLE : GONE;
        coverDetailText.setVisibility(visibility);
        int placeholderVisibility = showTitle ? GONE : VISIBLE;
        UIUtils.setViewVisibility(coverPlaceholder, placeholderVisibility);
    }

    /**
     * Starts the end cover for an article: it hides the new cover, re-registers the callback's
     * stop and reshow hooks and starts the countdown at 5. Detail mode reports the related-videos
     * display to the auto-play manager when one exists.
     */
    @Override
    public final void showEndCover(CellRef cellRef, Article article) {
        if (!this.hasCallback()) {
            return;
        }

        this.dismissNewCover();
        this.callback.unregisterStopEndCoverCallback();
        this.callback.unregisterReshowEndCoverCallback();
        endCoverCountdown = 5;
        this.endCoverModel = article;

        if (!this.cellType) {
            AutoPlayManager autoPlayManager = this.callback.getVideoAutoPlayHelperDetail();
            if (autoPlayManager != null) {
                ArticleShareHelper shareHelper = null;

                // 是否有弹窗展示
                boolean isShowDialog = autoPlayManager.callbackRef != null && null != (shareHelper = autoPlayManager.callbackRef.get())
                        && shareHelper.dialogShowing
                        || DialogShowHelper.getInst().isDlgShow();

                // When an auto-play share dialog or a global dialog is showing in inline detail
                // mode, the cover shows in its stopped state with the countdown at 0, the display
                // is reported with false, and no countdown runnable is posted.
                if (isShowDialog && !this.isFullScreen()) {
                    endCoverCountdown = 0;
                    this.callback.registerStopEndCoverCallback();
                    this.callback.registerReshowEndCoverCallback();
                    this.showEndCoverInternal(endCoverModel);
                    autoPlayManager.reportShowRelated(context, this.fullScreen, false);
                    return;
                }
            }
        }

        this.callback.registerStopEndCoverCallback();
        this.callback.registerReshowEndCoverCallback();
        if (this.isFullScreen()) {
            this.showEndCoverFullScreen(this.endCoverModel);
        } else {
            this.showEndCoverInternal(this.endCoverModel);
        }

        if (!this.cellType) {
            AutoPlayManager videoManager = this.callback.getVideoAutoPlayHelperDetail();
            if (videoManager != null) {
                videoManager.reportShowRelated(this.context, this.fullScreen, true);
            }
        }

        // Inline cell mode shows no end cover, so the countdown is not started there.
        if (this.cellType && !this.isFullScreen()) {
            return;
        }

        this.handler.postDelayed(this.dismissToolBarRunnable, 1000L);
    }

    /**
     * Shows the inline cover in its stopped state, and only in inline detail mode; the countdown
     * is set to 0 in every case.
     */
    @Override
    public final void showEndCoverOnResume(Article article) {
        this.endCoverCountdown = 0;
        if (this.cellType || this.isFullScreen()) {
            return;
        }
        this.showEndCoverInternal(article);
    }

    @Override
    public final void showHideBottomLayout(boolean needHide) {
    }

    @Override
    public final void showLiveError(String errorText, boolean showButton) {
        liveErrorLayout.setVisibility(VISIBLE);
        liveErrorText.setText(errorText);
        UIUtils.setViewVisibility(liveErrorButton, showButton ? VISIBLE : GONE);
    }

    /**
     * Shows the loading status and hides retry, share buttons, the play button and the bottom bar
     * so nothing can be tapped during loading.
     */
    @Override
    public final void showLoading() {
        statusLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        retryLayout.setVisibility(GONE);
        this.setShareButtonsVisible(View.GONE);
        if (this.playButton.getVisibility() == VISIBLE) {
            this.playButton.setVisibility(GONE);
        }
        if (this.bottomBar.getVisibility() == VISIBLE) {
            this.bottomBar.setVisibility(GONE);
        }
    }

    @Override
    public final void showLoadingCover(ImageInfo imageInfo) {
        this.loadingCoverLayout.setVisibility(VISIBLE);
        android.support.a.a.AppHelpers.bindImage(this.loadingCoverImage, imageInfo);
    }

    /**
     * Moves the root out of any current parent into the given group, shows it, hides the cover and
     * resumes image loading.
     */
    @Override
    public final void showMediaPlayer(ViewGroup viewGroup) {
        if (this.rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            parent.removeView(this.rootView);
        }
        viewGroup.addView(this.rootView);
        this.setVisibility(View.VISIBLE);
        this.coverLayout.setVisibility(View.GONE);
        this.imageLoader.resume();
    }

    /**
     * Shows the replay and share cover for the finished article unless a button ad is bound. With
     * a callback it logs replay and share show events tagged list or detail by mode, then hides
     * the controls and fills the cover.
     */
    @Override
    public final void showNewCover(Article article) {
        if (!this.btnAdShown) {
            this.newCoverModel = article;

            if (this.hasCallback() && article != null) {
                String tag = this.callback.getCategoryLabel("show");
                JSONObject extra = new JSONObject();
                try {
                    if (this.cellType) {
                        extra.put("position", "list_video_over");
                    } else {
                        extra.put("position", "detail_video_over");
                    }
                } catch (Exception e) {

                }
                EventLogger.onEvent(this.context, "replay", tag, article.groupId, 0L, extra);
                EventLogger.onEvent(this.context, "share", tag, article.groupId, 0L, extra);
            }
            UIUtils.setViewVisibility(this.coverLayout, GONE);
            this.dismissToolBar(false, true);
            if (article != null) {
                // The image falls back from largeImage to detailVideoLargeImage to middleImage;
                // with none of them the earlier image stays.
                if (article.largeImage != null) {
                    android.support.a.a.AppHelpers.bindImage(this.newCoverImage, article.largeImage);
                } else {
                    if (article.detailVideoLargeImage != null) {
                        android.support.a.a.AppHelpers.bindImage(this.newCoverImage, article.detailVideoLargeImage);
                    } else if (article.middleImage != null) {
                        android.support.a.a.AppHelpers.bindImage(this.newCoverImage, article.middleImage);
                    }
                }
                UIUtils.setText(this.newCoverTitle, article.title);
                String duration = FeedImageUtils.formatDuration(article.videoDuration);
                this.newCoverShareButton.setText(duration, false);
            }

            // Detail mode hides the title and duration button on this cover and shows the back
            // button.
            if (!this.cellType) {
                UIUtils.setViewVisibility(this.newCoverTitle, GONE);
                UIUtils.setViewVisibility(this.newCoverShareButton, GONE);
                UIUtils.setViewVisibility(this.backButton, VISIBLE);
            }

            UIUtils.setViewVisibility(this.playButton, GONE);
            this.setShareButtonsVisible(GONE);
            if (AppSettings2.getInstance().getAbSettings().isVideoPlayerShare()) {
                UIUtils.setViewVisibility(this.newCoverLayout, VISIBLE);
            } else {
                UIUtils.setViewVisibility(this.newCoverLayoutAlt, VISIBLE);
            }
        }
    }

    /**
     * Builds a new non-cancelable dialog on each call and returns true only if it was shown now; a
     * null context or a thrown error gives false.
     */
    @Override
    public final boolean showNoWifiNoticeDialog(Context context) {
        boolean ret;
        ret = false;
        if (context != null) {
            AppSettings2.getInstance();
            ActionDialogBuilder noWifiDlgBuilder = NightModeHelper.createDialogBuilder(context);
            noWifiDlgBuilder.setMessage(R.string.t_);
            noWifiDlgBuilder.setPositiveButton(R.string.t9, new NoWifiPositiveClickListener(this));
            noWifiDlgBuilder.setNegativeButton(R.string.ta, new NoWifiCancelClickListener(this));
            noWifiDlgBuilder.setCancelable(false);
            try {
                this.noWifiDialog = noWifiDlgBuilder.create();
                if ((this.noWifiDialog != null) && (!this.noWifiDialog.isShowing())) {
                    this.noWifiDialog.show();
                    return true;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return ret;
    }

    /**
     * The watermark shows only when the watermark switch is on and show is true.
     */
    @Override
    public final void showOrHideWatermark(boolean show) {
        if (!AppSettings2.getInstance()
                .getAbSettings().isShowWaterMark()) {
            UIUtils.setViewVisibility(watermarkView, GONE);
        } else {
            if (show) {
                UIUtils.setViewVisibility(watermarkView, VISIBLE);
            } else {
                UIUtils.setViewVisibility(watermarkView, GONE);
            }
        }
    }

    @Override
    public final void showPatchRelativeView(boolean showPlayBtn) {
        patchRelativeView.setVisibility(showPlayBtn ? View.VISIBLE : View.GONE);
        adCountdownView.setVisibility(showPlayBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void showPlayBtn(boolean show) {
        playButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the cover with the article's large image, unless obj is not an Article, the video is
     * patch or splash, or a button ad is bound. The detail text hides in direct play and after a
     * uiType 1 ad.
     */
    @Override
    public final void showRelatedVideo(Object obj, View v) {
        if (((obj instanceof Article)) && (!this.patchVideo) && (!this.splashAdVideo)
                && (!this.btnAdShown)) {
            this.coverLayout.setVisibility(VISIBLE);
            Article article = (Article) obj;
            this.imageLoader.displayImage(this.coverImage, article.largeImage, false);
            int status = this.directPlay ? GONE : VISIBLE;
            coverDetailText.setVisibility(status);
            if (!this.btnAdVisibleFlag) {
                UIUtils.setViewVisibility(this.coverDetailText, GONE);
            }

            UIUtils.setViewVisibility(coverPlaceholder, GONE);
        }
    }

    @Override
    public final void showRetry() {
        statusLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public final void showToolBar(boolean showBottomLayout) {
        this.showToolBar(showBottomLayout, false, false);
    }

    /**
     * Shows the controls for the current mode. showOnlyProgressBar keeps just the bar without
     * seek, time or full-screen views, and dismissBackButtons hides the bottom bar, tool bar,
     * close and back buttons.
     */
    @Override
    public final void showToolBar(boolean showProgressBar, boolean showOnlyProgressBar, boolean dismissBackButtons) {

        boolean isLoading = false;

        if (callback != null) {
            // Loading counts only while the player is not prepared and the loading layout is
            // visible.
            isLoading = (!callback.isPrepared() && loadingLayout.getVisibility() == VISIBLE);
        }

        if (!this.directPlay && !dismissBackButtons && !this.patchVideo && !this.splashAdVideo && !this.liveVideo && !isLoading) {
            bottomBar.setVisibility(VISIBLE);
        } else {
            bottomBar.setVisibility(GONE);
        }

        liveIndicator.setVisibility(this.liveVideo ? VISIBLE : GONE);
        progressSeekBar.setVisibility(showOnlyProgressBar ? GONE : VISIBLE);

        // Share buttons never show in full screen or in progress-only mode.
        int shareVisibility = this.fullScreen ? GONE : (showOnlyProgressBar ? GONE : VISIBLE);
        this.setShareButtonsVisible(shareVisibility);
        durationText.setVisibility(showOnlyProgressBar ? GONE : VISIBLE);
        positionText.setVisibility(showOnlyProgressBar ? GONE : VISIBLE);
        fullScreenButton.setVisibility(showOnlyProgressBar ? GONE : VISIBLE);

        if (showOnlyProgressBar && !android.support.a.a.AppHelpers.isEmpty(this.thirdImageUrl)) {
            thirdImageView.setVisibility(View.VISIBLE);
        } else {
            thirdImageView.setVisibility(View.GONE);
        }

        // The thin bar hides because the bottom bar, when shown, carries the progress itself.
        bottomProgressBar.setVisibility(View.GONE);
        if (this.fullScreen) {
            toolBar.setVisibility(View.VISIBLE);
            if (this.patchVideo) {
                fullScreenTitle.setVisibility(View.GONE);
            } else {
                fullScreenTitle.setVisibility(View.VISIBLE);
            }
        } else if (dismissBackButtons) {
            toolBar.setVisibility(View.GONE);
        }

        // The play button needs showProgressBar, no splash and a hidden status layout; with the
        // patch play button setting on, patch videos are excluded too.
        if (AppSettings2.getInstance().isPatchPlayBtnHidden()) {
            playButton.setVisibility(
                    showProgressBar && !this.splashAdVideo && !this.patchVideo && (statusLayout.getVisibility() != View.VISIBLE) ?
                            View.VISIBLE : View.GONE);
        } else {
            playButton.setVisibility(showProgressBar && !this.splashAdVideo && (statusLayout.getVisibility() != View.VISIBLE) ?
                            View.VISIBLE : View.GONE);
        }

        // Inline detail mode shows close unless flagged or dismissed, and back unless dismissed.
        if (!this.cellType && !this.fullScreen) {
            if (!this.ctrlFlags.contains(CtrlFlag.hideCloseBtn) && !dismissBackButtons) {
                closeButton.setVisibility(View.VISIBLE);
            }
            backButton.setVisibility(!dismissBackButtons ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the seek overlay during a drag. It needs a context and a positive duration, and
     * returns true only when the dialog was not already showing; an open dialog just gets new
     * text.
     */
    @Override
    public final boolean showTouchProgress(Context context, boolean isForward, long moveToPosition, long duration) {
        boolean ret;

        ret = false;
        if ((context != null) && (duration > 0L)) {
            if ((this.touchProgressDialog == null) || (this.touchDialogDirty)) {
                this.touchDialogDirty = false;
                View view = LayoutInflater.from(context).inflate(R.layout.gv, null);
                this.touchProgress = ((ProgressBar) view.findViewById(R.id.a74));
                this.touchCurrentText = ((TextView) view.findViewById(R.id.a72));
                this.touchTotalText = ((TextView) view.findViewById(R.id.a73));
                this.touchIcon = ((ImageView) view.findViewById(R.id.a71));

                Dialog dialog = new Dialog(context, R.style.cy);
                this.touchProgressDialog = dialog;
                this.touchProgressDialog
                        .setContentView(view);
                // The window flags are NOT_FOCUSABLE (8), NOT_TOUCH_MODAL (32) and NOT_TOUCHABLE
                // (16), so the overlay never takes focus or touches away from the ongoing drag
                // gesture.
                this.touchProgressDialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                this.touchProgressDialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                this.touchProgressDialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                this.touchProgressDialog.getWindow()
                        .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams attributes = this.touchProgressDialog.getWindow()
                        .getAttributes();
                attributes.gravity = Gravity.CENTER;
                this.touchProgressDialog.getWindow()
                        .setAttributes(attributes);
            }

            if (this.touchProgress != null) {
                // Progress is the percent reached: 45000 of 180000 gives 25, and the labels read
                // "00:45" and " / 03:00".
                this.touchProgress.setProgress((int) (100L * moveToPosition / duration));
            }

            if (this.touchCurrentText != null) {
                this.touchCurrentText.setText(formatTime(moveToPosition));
            }

            if (this.touchTotalText != null) {
                this.touchTotalText.setText(" / " + formatTime(duration));
            }

            if (this.touchIcon != null) {
                if (isForward) {
                    this.touchIcon.setBackgroundResource(R.drawable.l_);
                } else {
                    this.touchIcon.setBackgroundResource(R.drawable.jb);
                }
            }

            try {
                if (!this.touchProgressDialog.isShowing()) {
                    this.touchProgressDialog.show();
                    ret = true;
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * Shows the volume overlay, built the same way as the touch progress dialog with the same
     * window flags. It returns true only when the dialog was newly shown.
     */
    @Override
    public final boolean showVolume(Context context, int volume) {
        boolean showVolume = false;
        if (context != null) {
            if ((this.volumeDialog == null) || (this.volumeDialogDirty)) {
                this.volumeDialogDirty = false;
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View view = layoutInflater.inflate(R.layout.gy, null);
                volumeProgress = ((ProgressBar) view.findViewById(R.id.a7f));
                volumeText = ((TextView) view.findViewById(R.id.a7e));
                volumeIcon = ((ImageView) view.findViewById(R.id.a7d));
                Dialog dialog = new Dialog(context, R.style.cy);
                volumeDialog = dialog;
                volumeDialog
                        .setContentView(view);
                volumeDialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                volumeDialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                volumeDialog.getWindow()
                        .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                volumeDialog.getWindow()
                        .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                WindowManager.LayoutParams attributes = volumeDialog.getWindow()
                        .getAttributes();
                attributes.gravity = Gravity.CENTER;
                volumeDialog.getWindow()
                        .setAttributes(attributes);
            }

            if (volumeProgress != null) {
                volumeProgress.setProgress(volume);
            }

            if (volumeText != null) {
                // The label is clamped to 0 through 100 while the bar gets the raw value: 120
                // reads "100%" and -5 reads "0%".
                int level = volume;
                if (volume > 100) {
                    level = 100;
                }

                if (level < 0) {
                    level = 0;
                }

                volumeText.setText(level + "%");
            }

            if (volumeIcon != null) {
                if (volume > 0) {
                    volumeIcon.setBackgroundResource(R.drawable.ir);
                } else {
                    volumeIcon.setBackgroundResource(R.drawable.k1);
                }
            }

            try {
                if (!volumeDialog.isShowing()) {
                    volumeDialog.show();
                    showVolume = true;
                }
            } catch (Exception e) {
            }
        }

        return showVolume;
    }

    /**
     * Stops a running countdown on either visible cover, cancels its runnable and replaces both
     * subtitles with the stopped text in one color.
     */
    @Override
    public final void stopAutoPlayEndCover() {
        if (this.isNewCoverVisible() || this.isEndCoverVisible()) {
            String str = this.context.getString(R.string.ua);
            this.handler.removeCallbacks(this.dismissToolBarRunnable);
            this.endCoverCountdown = 0;
            int length = str.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan textSpan = new ForegroundColorSpan(
                    this.context.getResources().getColor(R.color.cg));
            builder.setSpan(textSpan, 0, length, 33);
            UIUtils.setText(this.fullScreenEndCoverSubtitle, builder);
            UIUtils.setText(this.endCoverSubtitle, builder);
        }

    }

    /**
     * Patch and splash videos always hide the title. Otherwise cell mode with outer type 2 or 5
     * keeps it hidden, and any other case follows the argument: cellType with the default outer
     * type 3 follows it.
     */
    @Override
    public final void trySetTitleVisiable(boolean visiable) {
        if (this.patchVideo || this.splashAdVideo) {
            this.titleText.setVisibility(GONE);
        } else {
            int visibility = View.GONE;
            if (this.titleText != null) {
                if (!this.cellType || this.outerCellType != 2 && this.outerCellType != 5) {
                    visibility = visiable ? VISIBLE : GONE;
                }

                this.titleText.setVisibility(visibility);
            }

        }
    }

    /**
     * Shows the seconds left, at least 0, and stores adDuration on the countdown view's tag. A
     * positive duration formats the tip with the smaller of the two values, so 8 left with
     * duration 5 shows 5; otherwise a fixed tip with an icon on its right is shown.
     */
    @Override
    public final void updateAdLeftTime(int leftTime, int adDuration) {

        if (leftTime < 0) {
            leftTime = 0;
        }
        String timeLeftStr = String.valueOf(leftTime);

        adCountdownView.setTag(adDuration);
        adCountdownText.setText(timeLeftStr);

        if (adDuration > 0) {
            adTipText.setText(context.getResources()
                    .getString(R.string.th, adDuration > leftTime ? leftTime : adDuration));
            adTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            adTipText.setText(context.getResources().getString(R.string.tg));
            adTipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ov, 0);
            adTipText.setCompoundDrawablePadding(10);
        }
    }

    /**
     * Shows or hides the patch panel and the countdown view together.
     */
    @Override
    public final void updateAdPatchVideoPanel(boolean needShow) {
        if (needShow) {
            this.patchRelativeView.setVisibility(View.VISIBLE);
            this.adCountdownView.setVisibility(View.VISIBLE);
        } else {
            this.patchRelativeView.setVisibility(View.GONE);
            this.adCountdownView.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the battery icon from battery broadcasts, using the layout instance it was created
     * from.
     */
    final class BatteryReceiver extends BroadcastReceiver {

        private MediaViewLayout layout;

        BatteryReceiver() {
            layout = MediaViewLayout.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            int rawlevel = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");

            // Level is a percent of scale: raw 45 of 100 gives 45, which falls in the 40 to 59
            // band. The bands are 100, 80-99, 60-79, 40-59, 10-39 and below 10.
            int level = rawlevel * 100 / scale;

            if (level == 100) {
                layout.batteryImage
                        .setImageResource(layout.themeDark ? R.drawable.je : R.drawable.je);
            } else if (level < 100 && level >= 80) {
                layout.batteryImage
                        .setImageResource(layout.themeDark ? R.drawable.ji : R.drawable.ji);
            } else if (level < 80 && level >= 60) {
                layout.batteryImage
                        .setImageResource(layout.themeDark ? R.drawable.jh : R.drawable.jh);
            } else if (level < 60 && level >= 40) {
                layout.batteryImage
                        .setImageResource(layout.themeDark ? R.drawable.jg : R.drawable.jg);
            } else if (level < 40 && level >= 10) {
                layout.batteryImage
                        .setImageResource(layout.themeDark ? R.drawable.jf : R.drawable.jf);
            } else if (level < 10) {
                layout.batteryImage
                        .setImageResource(layout.themeDark ? R.drawable.jd : R.drawable.jd);
            }

            LogUtil.debugWithTag("MediaViewLayout", "battery:" + level);
        }
    }

    /**
     * Moves a view off to the right by its own width on the first layout that gives it a width,
     * then unregisters itself; layouts with width 0 keep it listening. The weak reference lets the
     * view be collected while the listener is still registered.
     */
    static final class TranslateOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private WeakReference<View> viewRef;

        TranslateOnLayoutListener(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final void onGlobalLayout() {
            View view = this.viewRef.get();
            if (view == null) {
                return;
            }
            if (view.getWidth() > 0) {
                view.setTranslationX(view.getWidth());
                ViewTreeObserver observer = view.getViewTreeObserver();
                observer.removeGlobalOnLayoutListener(this);
            }
        }
    }

    /**
     * Requests a new layout of the render view when its window regains focus. The weak reference
     * keeps the listener from holding the render view alive.
     */
    @TargetApi(18)
    static final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        private WeakReference<VideoRenderView> mediaViewRef;

        WindowFocusListener(VideoRenderView renderView) {
            mediaViewRef = new WeakReference<>(renderView);
        }

        @Override
        public final void onWindowFocusChanged(boolean hasFocus) {
            VideoRenderView renderView = mediaViewRef.get();
            if ((renderView != null) && (hasFocus) && (renderView != null) && (renderView.getView() != null)) {
                renderView.getView().requestLayout();
            }
        }
    }

    /**
     * Holds the looked-up child views of one container so bindViews can store them as the view's
     * tag and skip the lookups on later binds.
     */
    static final class MediaViewHolder {

        VideoRenderView videoView;

        TextView backButton;

        ImageView watermarkView;

        ImageView closeButton;

        View toolBar;

        ImageView fullScreenBackButton;

        TextView titleText;

        TextView fullScreenTitle;

        TextView titleTextSecond;

        ImageView batteryImage;

        View bottomBar;

        ImageView playButton;

        ImageView shareTopButton;

        ImageView commentButton;

        ImageView shareBottomButton;

        SeekBar progressSeekBar;

        ProgressBar bottomProgressBar;

        TextView durationText;

        TextView positionText;

        AsyncImageView thirdImageView;

        View statusLayout;

        ImageView fullScreenButton;

        View loadingLayout;

        View retryLayout;

        ImageView retryButton;

        TextView tipText;

        RelativeLayout coverLayout;

        ImageView coverImage;

        TextView coverDetailText;

        ImageView coverReplayIcon;

        TextView adGoLandingText;

        RelativeLayout loadingCoverLayout;

        AsyncImageView loadingCoverImage;

        RelativeLayout tipLayout;

        View endCoverLayout;

        TextView endCoverSubtitle;

        TextView endCoverTitle;

        AsyncImageView endCoverImage;

        TextView endCoverReplay;

        View fullScreenEndCoverLayout;

        TextView fullScreenEndCoverSubtitle;

        TextView fullScreenEndCoverTitle;

        AsyncImageView fullScreenEndCoverImage;

        TextView fullScreenEndCoverReplay;

        View newCoverLayoutAlt;

        DrawableButton replayLogButton;

        DrawableButton shareLogButton;

        AsyncImageView newCoverImage;

        TextView newCoverTitle;

        DrawableButton newCoverShareButton;

        View newCoverLayout;

        AlphaImageView shareItem2Button;

        AlphaImageView shareItem1Button;

        AlphaImageView shareItem3Button;

        AlphaImageView shareItemFallbackButton;

        View replayButton;

        View adCountdownView;

        TextView adCountdownText;

        TextView adTipText;

        View adTipLayout;

        View patchRelativeView;

        ImageView fullScreenButton2;

        View adLandingLayout;

        View liveIndicator;

        DrawableButton liveButton;

        ImageView fullScreenButton3;

        AdButtonLayout adButtonLayout;

        TextView splashSkipText;

        FrameLayout splashLayout;

        ImageView splashSkipIcon;

        ImageView extraIcon;

        ImageView splashLogo;

        View liveErrorLayout;

        TextView liveErrorText;

        View coverPlaceholder;

        View liveErrorButton;

        TextView clarityText;

        ViewGroup clarityContainer;

    }

}
