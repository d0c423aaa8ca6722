/*
 * Runs the splash screen: it shows an image ad or a video ad, plays video in its own container,
 * and handles ad taps, download prompts and login results before going to the main screen. Most
 * timing goes through the inherited splashHandler. When an ad shows, message 102 is queued for its
 * maximum display time, and message 12 ends the first-run wait for the style config. The helper
 * listener classes write the shared fields splashState and videoFinished, and onStop reads them
 * when it releases the video. jumpToMain can hold the real jump until StyleConfig answers or times
 * out; both paths end in onLiteUiConfigResult.
 */
package com.ss.android.article.base.feature.splash;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.ttstat.StartupMetrics;
import com.ss.android.abtest.ABHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.v2.AccountService;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.app.StyleConfig;
import com.ss.android.article.base.feature.feed.FeedView;
import com.ss.android.article.base.feature.shrink.extend.ArticleBaseExtendManager;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.monitor.LaunchMonitor;
import com.ss.android.article.common.module.VideoControllerFactoryProxy;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.device.AppHelper;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.browser.WeakDialogCallback;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager;
import com.ss.android.splashad.SplashAdHelper;
import com.ss.android.splashad.model.AdVideoModel;
import com.ss.android.theme.NightModeHelper;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseSplashActivity extends AbsSplashActivity implements StyleConfig.StyleListener {
    /**
     * Holds the video frame. Only video ads make it visible, and for splashType 3 it is stretched
     * over the space above view a37.
     */
    private ViewGroup adContainer;
    /**
     * The last positive auth_ext_value returned by a login activity. Zero means none, and only a
     * positive value is added to the main intent.
     */
    private int authExtValue;
    private ProgressDialog progressDialog;
    private IVideoController.ISplashAdListener splashAdListener;
    /**
     * Image view t7. It is made visible only for the video-over-image layout, splashType 3.
     */
    private ImageView splashImage2;
    /**
     * The state code that onStop passes to releaseMediaFromSplash. It is 0 at start, 1 after an ad
     * click, 2 after a skip, and 7 when the activity stops without finishing.
     */
    int splashState;
    /**
     * Created only in showSplashAd for video ads, so it stays null for image ads. onStop checks
     * for null before using it.
     */
    private IVideoController videoController;
    private FrameLayout videoFrame;
    /**
     * The video listener sets this on completion. onStop passes its negation to
     * releaseMediaFromSplash.
     */
    boolean videoFinished;
    /**
     * Latched from the launching intent's view_update extra in onSplashStart and copied into the
     * main intent.
     */
    private boolean viewUpdateRequested;


    // Runs the deferred startup work once the next activity has been created.
    static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private LifecycleCallbacks() {
        }

        /**
         * It unregisters itself before doing anything else, so it acts on a single activity
         * creation only. A FeedView gets a holder listener instead of running prepareSplash
         * directly.
         */
        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (activity instanceof FeedView) {
                ((FeedView) activity).addListener(new FeedView.ActivityHolder(activity));
            } else {
                BaseSplashActivity.prepareSplash(activity);
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }
    }

    /**
     * Subclasses supply the main-screen intent. createMainIntent adds extras to it, and a null
     * result is returned with no extras.
     */
    public abstract Intent getMainIntent();

    public BaseSplashActivity() {
        this.splashState = 0;
        this.videoFinished = false;
        this.viewUpdateRequested = false;
        this.authExtValue = 0;
    }

    /**
     * Shared by the click and banner_show logging. extras may be null, because onSplashAdClick
     * passes null when building them threw.
     */
    private void logSplashAdEvent(String logLabel, String logTag, long adId, JSONObject extras) {
        AdEventLogger.logAdEvent(this, logLabel, logTag, adId, 0, extras, 3);
    }

    /**
     * Loads extension adapters based on settings, then sets up settings for the given activity.
     * The video adapter loads only when videoAdapterFlag is positive, the splash adapter only when
     * adLimit is positive, and the default adapter every time. All of this runs between warmUp and
     * tearDown of the splash delay trace.
     */
    public static void prepareSplash(Activity act) {
        boolean z = true;
        AppHelper.splashDelayTrace.warmUp();
        if (AppSettings2.getInstance().videoAdapterFlag > 0) {
            ArticleBaseExtendManager.getInstance().loadVideoAdapter();
        }
        // z stays true only for a positive adLimit. A zero or negative adLimit skips the splash
        // adapter.
        if (AppSettings2.getInstance().adLimit <= 0) {
            z = false;
        }
        if (z) {
            ArticleBaseExtendManager.getInstance().loadSplashAdapter();
        }
        ArticleBaseExtendManager.getInstance().loadDefaultAdapter();
        AppSettings2.getInstance().setupActivity((Context) act);
        new StringBuilder("SplayDelayIn").append(act.getClass().getSimpleName());
        AppHelper.splashDelayTrace.tearDown();
    }

    /**
     * StyleConfig calls this once jumpToMain has registered the activity. Posting to the splash
     * handler runs the result on that handler's looper, where it counts as a successful config
     * request.
     */
    @Override
    public final void onStyleChanged() {
        this.splashHandler.post(new ConfigUpdateRunnable(this));
    }

    @Override
    public final void onDialogResult(DialogInterface dialog, boolean show) {
        super.onDialogResult(dialog, show);
        if (show) {
            LaunchMonitor.pause();
        } else {
            LaunchMonitor.resume();
        }
    }

    /**
     * Handles a tap on a splash ad. It logs the tap, sets state 1, marks the ad skipped and
     * cancels pending messages 100, 102 and 103, so no earlier timer moves the splash on while the
     * tap is handled. It then tries, in order: the ad's openUrl, a web page for type 2, and an app
     * launch or download for type 1. Any other type sends 102 at once.
     */
    protected final void onSplashAdClick(SplashAdManager.SplashAd ad, boolean click) {
        // If building the extras throws, null is logged instead of a partly filled object.
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
            if (!AppHelpers.isEmpty(ad.logExtra)) {
                jSONObject.put("log_extra", ad.logExtra);
            }
        } catch (Exception e) {
            jSONObject = null;
        }
        // The tag separates the two tap sources: click comes from the video and banner_click from
        // the banner.
        logSplashAdEvent("splash_ad", click ? "click" : "banner_click", ad.adId, jSONObject);
        this.splashState = 1;
        this.adSkipped = true;
        this.splashHandler.removeMessages(103);
        this.splashHandler.removeMessages(100);
        this.splashHandler.removeMessages(102);
        // A non-empty openUrl takes priority over the ad type. If opening it throws, control falls
        // through to the type handling below.
        if (!AppHelpers.isEmpty(ad.openUrl)) {
            try {
                UrlOpener.openAdUrl(this, ad.openUrl, ad.logExtra, ad.adId);
                finish();
                return;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // actionType 2 opens an in-app browser, but only for an http URL. Any other URL sends
        // message 102.
        if (2 == ad.type) {
            if (UiUtils.isHttpUrl(ad.webUrl)) {
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.setData(Uri.parse(ad.webUrl));
                if (!AppHelpers.isEmpty(ad.webTitle)) {
                    intent.putExtra("title", ad.webTitle);
                }
                intent.putExtra("orientation", ad.orientation);
                // Request code 101 is not in onActivityResult's own list, so the superclass
                // handles the browser's result.
                startActivityForResult(intent, 101);
                this.videoController.pauseVideo();
            } else {
                this.splashHandler.sendEmptyMessage(102);
            }
        } else if (1 == ad.type) {
            // For type 1, an openUrl that resolves to an activity is tried first. If starting it
            // throws, the exception is swallowed and the download path below runs.
            if (!AppHelpers.isEmpty(ad.openUrl) && ArticleFilter.canResolve(this, ad.openUrl)) {
                try {
                    startActivity(ArticleFilter.buildIntent(this, ad.openUrl));
                    finish();
                    return;
                } catch (Exception e3) {
                }
            }
            // With no alert text, the storage permission is requested at once and download_confirm
            // is logged even though no dialog was shown. Otherwise a dialog asks first, and its
            // buttons do the same work.
            if (AppHelpers.isEmpty(ad.alertText)) {
                PermissionManager.getInstance().requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new DownloadPermissionDeniedListener(this, ad));
                AdEventLogger.logAdEvent(this, "splash_ad", "download_confirm", ad.adId, 0, jSONObject, 3);
                return;
            }
            ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(this);
            builder.setMessage(ad.alertText);
            // The dialog is not cancelable, so the user must pick a button. Each button sends
            // message 102, directly or after the permission answer.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.nc, new DownloadConfirmListener(this, ad, jSONObject));
            builder.setNegativeButton(R.string.nb, new DownloadCancelListener(this, ad, jSONObject));
            Dialog confirmDialog = builder.create();
            // Stored in the inherited downloadListener field, then wrapped as the dialog's show
            // and dismiss listener. The wrapper reaches onDialogResult, which pauses and resumes
            // the launch monitor.
            this.downloadListener = new SplashDialogStateListener(this);
            WeakDialogCallback weakCallback = new WeakDialogCallback(this.downloadListener);
            confirmDialog.setOnDismissListener(weakCallback);
            confirmDialog.setOnShowListener(weakCallback);
            confirmDialog.show();
        } else {
            this.splashHandler.sendEmptyMessage(102);
        }
    }

    /**
     * Ends the wait that jumpToMain started. It is called with true by the style listener, and
     * with false by the 5-second timeout (message 12) or by cancelling the progress dialog. It
     * closes the dialog, logs the outcome, and calls the superclass jump directly so jumpToMain's
     * first-run check does not run again, then unregisters the style listener. Any Throwable is
     * printed and swallowed.
     */
    final void onLiteUiConfigResult(boolean succ) {
        try {
            // Removing message 12 stops the timeout from calling this method a second time after a
            // real result.
            this.splashHandler.removeMessages(12);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            if (succ) {
                EventLogger.logEvent(this, "lite_ui_version", "request_success");
            } else {
                EventLogger.logEvent(this, "lite_ui_version", "request_fail");
            }
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("ObserverManager", succ ? "onSuccess " : "onFail BaseSplashActivity");
            }
            super.jumpToMain();
            StyleConfig.setListener(null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final boolean showSplashAd(SplashAdManager.SplashAd splashAd) {
        boolean isOk = false;
        if (splashAd == null) {
            return false;
        }
        if (splashAd.splashType == 0) {
            return super.showSplashAd(splashAd);
        }
        LogUtil.debugWithTag("BaseSplashActivity", "show Video splash ad");
        AdVideoModel videoAd = splashAd.video;
        if (videoAd == null) {
            return false;
        }
        this.adContainer.setVisibility(View.VISIBLE);
        // The controller is created for every nonzero type before the type is checked, with the
        // close button hidden and a fixed size.
        this.videoController = VideoControllerFactoryProxy.getInstance().createController(this, this.videoFrame, false, EnumSet.of(IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.fixedSize));
        JSONObject extras = new JSONObject();
        // A JSONException only leaves log_extra out of the banner_show extras.
        try {
            extras.put("log_extra", splashAd.logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.splashAdListener = new VideoSplashAdListener(this, videoAd, splashAd);
        this.videoController.setSplashAdListener(this.splashAdListener);
        if (splashAd.splashType == 3) {
            this.splashImage2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams adContainerParams = (RelativeLayout.LayoutParams) this.adContainer.getLayoutParams();
            adContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Rule 2 is RelativeLayout.ABOVE, so the container fills the area above view a37.
            adContainerParams.addRule(2, R.id.a37);
            this.adContainer.setLayoutParams(adContainerParams);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Available height is the screen height minus the manager's default height and the dw
            // dimension. For example, 1920 - 300 - 60 = 1560 pixels.
            int splashHeight = (dm.heightPixels - SplashAdManager.getInstance(this).getDefaultHeight()) - ((int) getResources().getDimension(R.dimen.dw));
            LogUtil.debugWithTag("BaseSplashActivity", "splashHeight = " + splashHeight);
            int picHeight = splashAd.image.mHeight;
            int videoHeight = videoAd.height;
            LogUtil.debugWithTag("BaseSplashActivity", "videoHeight = " + videoHeight);
            LogUtil.debugWithTag("BaseSplashActivity", "picHeight = " + picHeight);
            // A zero height would wreck the scaling below, so the ad is dropped. This return also
            // skips onAdShown and the 102 timer.
            if (picHeight == 0 || videoHeight == 0) {
                return false;
            }
            // The image part is drawn before the video starts, and isOk needs both parts to
            // succeed.
            boolean isImageOk = SplashAdManager.getInstance(this).showImageSplash(this, splashAd, this.splashBackgroundImage, this.splashImage, null, null);
            // Scales the video height by the ratio of available height to picture height, in float
            // so the ratio is not truncated. With splashHeight 1560, picHeight 1200 and
            // videoHeight 600: 600 * 1.3 = 780.
            videoHeight = (int) (((float) videoHeight) * (((float) splashHeight) / ((float) picHeight)));
            // The offset is half the leftover height. With the figures above it is (1560 - 780) /
            // 2 = 390.
            isOk = this.videoController.playSplashUrl(videoAd.playUrl, videoAd.videoId, null, null, splashAd.adId, dm.widthPixels, videoHeight, videoAd.playTrackUrls, null, splashAd.logExtra, (splashHeight - videoHeight) / 2, false, false) && isImageOk;
            // A skipBtn of 1 shows bottomAdView, which ends the ad through SplashAdClickListener.
            // Any other value hides it.
            this.bottomAdView.setVisibility(splashAd.skipBtn == 1 ? View.VISIBLE : View.GONE);
            this.bottomAdView.setOnClickListener(new SplashAdClickListener(this, splashAd));
            // Taps anywhere else on the root layout count as banner clicks.
            this.rootLayout.setOnClickListener(new BannerClickListener(this, videoAd, splashAd));
            if (isOk) {
                // banner_show is logged only for type 3. Type 2 records the show time instead.
                logSplashAdEvent("splash_ad", "banner_show", splashAd.adId, extras);
            }
        } else if (splashAd.splashType == 2) {
            boolean showSkip = splashAd.skipBtn == 1;
            // Type 2 plays at the container's current size with no offset, and shows its own skip
            // button when skipBtn is 1.
            isOk = this.videoController.playSplashUrl(videoAd.playUrl, videoAd.videoId, null, null, splashAd.adId, this.adContainer.getWidth(), this.adContainer.getHeight(), videoAd.playTrackUrls, null, splashAd.logExtra, 0, true, showSkip);
            if (isOk) {
                SplashAdHelper.getInstance().recordShowTime(System.currentTimeMillis());
            }
        }
        if (isOk) {
            // Not queued when showing failed, so a failed ad leaves no timer behind.
            this.splashHandler.sendEmptyMessageDelayed(102, splashAd.getMaxDisplayTimeMs());
        }
        LogUtil.debugWithTag("BaseSplashActivity", "is ok? " + isOk);
        onAdShown();
        StartupMetrics.recordActivityStartToAdShow(this);
        return isOk;
    }

    @Override
    public final void startSplash() {
        if (isViewValid()) {
            Object obj;
            // Starts at 1 but is only read when launchCount is positive, in which case it becomes
            // launchCount - 1.
            int adLimit = 1;
            AppSettings2 appSettings = AppSettings2.getInstance();
            if (appSettings.launchCount > 0) {
                obj = 1;
            } else {
                obj = null;
            }
            if (obj != null) {
                adLimit = appSettings.launchCount - 1;
            }
            super.startSplash();
            if (obj != null || appSettings.splashCount > 1) {
                if (obj != null && appSettings.adCount <= adLimit) {
                    appSettings.adCount++;
                    appSettings.firstActivateTimeInvalid = true;
                }
            } else {
                appSettings.splashCount++;
                appSettings.firstActivateTimeInvalid = true;
            }
            // The splash ads of the next start are fetched while this one shows.
            SplashAdManager.getInstance(this).fetchSplashAds();
        }
    }

    @Override
    public final void jumpToMain() {
        ABHelper instance = ABHelper.getInstance(AppSettings2.getInstance().getAppContext());
        if (!"launch_new".equals(instance.reduceLaunchTime)) {
            Object obj;
            StyleConfig instance2 = StyleConfig.getInstance();
            if (instance2.prefs.contains("lite_ui_style_config_first_install")) {
                obj = 1;
            } else {
                // The key is written before the wait starts, so only the first run ever waits.
                // Only the key's presence is checked; the stored false is never read here.
                instance2.prefs.edit().putBoolean("lite_ui_style_config_first_install", false).apply();
                obj = null;
            }
            if (obj == null) {
                this.progressDialog = NightModeHelper.createProgressDialog(this);
                this.progressDialog.setMessage(getResources().getString(R.string.go));
                this.progressDialog.show();
                this.progressDialog.setOnCancelListener(new FirstConfigCancelListener(this));
                // Touching outside the dialog also cancels it, which runs
                // FirstConfigCancelListener.
                this.progressDialog.setCanceledOnTouchOutside(true);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("BaseSplashActivity", "setFirstConfigUpdateCallback");
                }
                StyleConfig.setListener(this);
                // Message 12 is the timeout: handleMsg turns it into a failed result after 5
                // seconds.
                this.splashHandler.sendEmptyMessageDelayed(12, 5000);
                return;
            }
        }
        LogUtil.debugWithTag("BaseSplashActivity", "Already got lite ui style, go to main activity.");
        super.jumpToMain();
    }

    /**
     * Leaves for the main screen at once. The video listener calls it when the video ad completes,
     * fails or times out.
     */
    final void goMainWithoutDelay() {
        LogUtil.debugWithTag("BaseSplashActivity", "no delay go main");
        StartupMetrics.markMainWithoutDelay();
        // This goes through jumpToMain, so the first-run style wait can still hold the jump.
        jumpToMain();
    }

    /**
     * Ends the video splash for a skip (state 2 is set by the caller): the ad is skipped the same
     * way as the image ad, which logs the skip and posts the delayed jump to main.
     */
    final void showVideoSplash(SplashAdManager.SplashAd ad) {
        // A null ad skips the skip handling and leaves at once.
        if (ad == null) {
            goMainWithoutDelay();
            return;
        }
        onAdSkip(ad);
    }

    @Override
    public final Intent createMainIntent() {
        Intent intent = getMainIntent();
        if (this.viewUpdateRequested && intent != null) {
            intent.putExtra("view_update", true);
        }
        if (!(intent == null || this.authExtValue <= 0)) {
            intent.putExtra("sso_auth_ext_value", this.authExtValue);
        }
        return intent;
    }

    @Override
    public boolean shouldDeferMain() {
        Intent intent = getIntent();
        return intent != null && intent.getBooleanExtra("quick_launch", false);
    }

    @Override
    protected boolean getScreenSwitch() {
        return super.getScreenSwitch();
    }

    @Override
    public final void onSplashStart() {
        super.onSplashStart();
        Intent intent = getIntent();
        if (intent != null && intent.getBooleanExtra("view_update", false)) {
            this.viewUpdateRequested = true;
        }
        AppSettings2.getInstance().loadData((Context) this);
    }

    @Override
    public final void bindViews() {
        super.bindViews();
    }

    @Override
    public void handleMsg(Message msg) {
        if (isViewValid()) {
            switch (msg.what) {
                case 12:
                    onLiteUiConfigResult(false);
                    return;
                default:
                    super.handleMsg(msg);
                    return;
            }
        }
    }

    @Override
    public final void onAdShown() {
        LaunchMonitor.recordAdShow();
        LaunchMonitor.startEvent(10003);
        super.onAdShown();
        StartupMetrics.startTracking();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 109) {
            jumpToMain();
        } else if (requestCode == 102 || requestCode == 103 || requestCode == 104 || requestCode == 105 || requestCode == 106 || requestCode == 107 || requestCode == 108 || requestCode == 110 || requestCode == 111) {
            if (requestCode != 107) {
                AccountDataManager dh = AccountDataManager.getInstance();
                if (dh != null) {
                    if (requestCode == 102 && dh.isPlatformLoggedIn("sina_weibo")) {
                        EventLogger.logEvent(this, "new_tab", "recommend_login_sina_success");
                    }
                    if (requestCode == 103 && dh.isPlatformLoggedIn("qq_weibo")) {
                        EventLogger.logEvent(this, "new_tab", "recommend_login_qq_success");
                    }
                    if (requestCode == 104 && dh.isPlatformLoggedIn("qzone_sns")) {
                        EventLogger.logEvent(this, "new_tab", "recommend_login_qzone_success");
                    }
                    if (requestCode == 105 && dh.isPlatformLoggedIn("renren_sns")) {
                        EventLogger.logEvent(this, "new_tab", "recommend_login_renren_success");
                    }
                    if (requestCode == 106 && dh.isPlatformLoggedIn("kaixin_sns")) {
                        EventLogger.logEvent(this, "new_tab", "recommend_login_kaixin_success");
                    }
                    if (requestCode == 108 && dh.isPlatformLoggedIn("weixin")) {
                        EventLogger.logEvent(this, "new_tab", "login_weixin_success");
                    }
                    if (requestCode == 108 && dh.isPlatformLoggedIn("weixin")) {
                        EventLogger.logEvent(this, "new_tab", "login_weixin_success");
                    }
                    if (requestCode == 110 && dh.isPlatformLoggedIn("flyme")) {
                        EventLogger.logEvent(this, "new_tab", "login_flyme_success");
                    }
                    if (requestCode == 111 && dh.isPlatformLoggedIn("huawei")) {
                        EventLogger.logEvent(this, "new_tab", "login_huawei_success");
                    }
                }
                int extValue = 0;
                // -1 is Activity.RESULT_OK. A cancelled login or missing data leaves extValue at
                // 0.
                if (resultCode == -1 && data != null) {
                    extValue = data.getIntExtra("auth_ext_value", 0);
                }
                // Only a positive value replaces the stored one, so a later login that returns no
                // value keeps the earlier one.
                if (extValue > 0) {
                    this.authExtValue = extValue;
                }
            }
            this.splashEnabled = false;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StartupMetrics.recordActivityResume(this);
        LaunchMonitor.startEvent(10002);
        LaunchMonitor.startEvent(10004);
        AppHelper.onCreateTrace.tearDown();
        super.onCreate(savedInstanceState);
        // A new callback is registered on every create, and each one removes itself after the next
        // activity is created.
        getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        this.videoFrame = (FrameLayout) findViewById(R.id.a3f);
        this.adContainer = (ViewGroup) findViewById(R.id.a3e);
        ServiceManager.getService(AccountService.class);
        this.splashImage2 = (ImageView) findViewById(R.id.t7);
        AppHelper.onCreateTrace.tearDown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LaunchMonitor.pause();
    }

    @Override
    public void onPause() {
        LaunchMonitor.pause();
        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        LaunchMonitor.endEvent(10004);
    }

    @Override
    public void onResume() {
        LaunchMonitor.resume();
        super.onResume();
        LaunchMonitor.endEvent(10004);
        StartupMetrics.recordHotStart(this);
    }

    @Override
    public void onStop() {
        if (this.videoController != null && this.videoController.isVideoVisible()) {
            LogUtil.debugWithTag("BaseSplashActivity", "onStop release media");
            if (!isFinishing()) {
                this.splashState = 7;
            }
            this.videoController.releaseMediaFromSplash(!this.videoFinished, this.splashState);
        }
        super.onStop();
    }
}
