/*
 * Shows a full-screen splash ad, either an image or a video, and then finishes so the page
 * underneath returns. launchIfNeeded decides whether an ad or a banner can be shown and starts
 * this activity with a bit flag. onCreate reads the flag, picks the ad, shows it and posts timed
 * redirect messages on messageHandler. handleMsg turns those messages into onBackPressed, which
 * finishes the activity. Click handlers set actionHandled and cancel pending redirects before
 * opening a link, browser, app or download. waitingForResume and jumpDeferred let a timeout
 * message and jumpWhenReady meet, so the later of the two triggers the jump.
 */
package com.ss.android.article.base.feature.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.ttstat.StartupMetrics;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.video.IMediaViewLayout;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.common.module.VideoControllerFactoryProxy;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.BaseTransitionActivity;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.SplashUtils;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager;
import com.ss.android.splashad.SplashAdHelper;
import com.ss.android.splashad.model.AdVideoModel;
import com.ss.android.essay.criticism.R;

import java.util.EnumSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdActivity extends BaseTransitionActivity implements MessageHandler.HandlerCallback {

    /**
     * 退出时的状态: 其他
     */
    private static final int EXIT_TYPE_OTHER = 0;

    /**
     * 浮层
     */
    private static final int EXIT_TYPE_BANNER = 1;

    /**
     * 页面未结束时被停止
     */
    private static final int EXIT_TYPE_AUTO_FINISH = 7;

    /**
     * Request code for BrowserActivity. When this code returns, onActivityResult sends a redirect,
     * so closing the landing page also closes the splash.
     */
    private static final int ACTIVITY_REQUEST_BROWSER = 101;

    /**
     * Posted instead of MESSAGE_REDIRECT when delayedJump is set. scheduleJump picks between the
     * two, and both end in onBackPressed.
     */
    private static final int MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE = 102;

    private static final int MESSAGE_REDIRECT = 103;

    /**
     * Sent once per image splash, after the shorter of the two display times. Its obj carries a
     * Boolean that handleMsg reads to choose between jumping and waiting.
     */
    private static final int MESSAGE_REDIRECT_WHEN_NO_ONE_SELECTED = 104;

    /**
     * 进入其他地方时，是否依然保持播放
     */
    boolean mKeepPlaying = false;

    /**
     * exitReason
     */
    int mExitReason = EXIT_TYPE_OTHER;

    /**
     * MessageHandle
     */
    MessageHandler messageHandler = new MessageHandler(this);

    /**
     * 显示类型
     */
    private static final String EXTRA_SHOW_TYPE                         = "show_type_capability";

    /**
     * 1 << 0:有开屏广告
     */
    private static final int SHOW_TYPE_AD_EXIST                         = 1 << 0;

    /**
     * 1 << 1:可以走浮层
     */
    private static final int SHOW_TYPE_BANNER_DELAYED_JUMP              = 1 << 1;


    /**
     * 从哪个页面跳转的 标记
     */
    private static final String EXTRA_FROM_APP_BANNER                    = "from_app_start";


    /**
     * 背景、开屏图、按钮
     */
    private ImageView splashImage, adImage, actionImage;

    /**
     * 详情入口
     */
    private LinearLayout actionLayout;

    /**
     * 浮层  包裹按钮
     */
    private View bannerView;

    /**
     * 跳过后的旋转动画
     */
    private ImageView mRotateImage;

    /**
     * 最外层布局
     */
    private RelativeLayout rootLayout;

    /**
     * 视频开屏的播放容器, 由 videoController 使用
     */
    private FrameLayout adContainer;

    /**
     * 视频开屏外层容器
     */
    private ViewGroup splashContainer;

    /**
     * 视频播放控制器
     */
    private IVideoController videoController;

    /**
     * 开屏视频监听器
     */
    private IVideoController.ISplashAdListener splashAdListener;

    /**
     * 展示时长
     */
    private long mDisplayDuration = -1;

    /**
     * Set in onCreate from SHOW_TYPE_BANNER_DELAYED_JUMP. It only chooses which redirect message
     * code scheduleJump posts.
     */
    private boolean delayedJump;

    /**
     * 超时消息已到达，等待跳转
     */
    private boolean waitingForResume = false;

    /**
     * 跳转被推迟，等待超时消息
     */
    private boolean jumpDeferred = false;

    /**
     * actionHandled is true should not jump twice
     */
    private boolean actionHandled = false;

    private static final String TAG = "SplashAdActivity";

    /**
     * Same as launchIfNeeded with the flag inverted: a page that was asked to show the splash
     * (showSplash true) launches it when an ad is ready.
     */
    public static void showIfNeeded( Context context, boolean showSplash ) {
        // showSplash true becomes isFromApp false, the only value for which launchIfNeeded does
        // anything.
        launchIfNeeded( context, !showSplash );
    }

    public static void launchIfNeeded( Context context, boolean isFromApp ) {
        // Each early return leaves the activity unstarted: a launch from the app itself, splash
        // display not allowed, the feature unsupported, or no context.
        if( isFromApp ) return;

        if( !SplashUtils.canShowSplash() ) return;

        BaseAppData appData = BaseAppData.getAppData();
        LogUtil.d( TAG, "shouldShow " + appData.supportsFeature() );
        if( !appData.supportsFeature() ) return;
        if( context == null ) return;

        SplashAdManager splashAdManager = SplashAdManager.getInstance( context );
        boolean hasAd = false;
        boolean showBannerEnabled = false;

        SplashAdManager.SplashAd ad = splashAdManager.pickSplashAd( false, SplashAdHelper.getInstance().getLastBannerShowTime() );

        // 是否有开屏图片需要展示
        if( ad != null ) {
            // Readiness depends on the splash type. Type 0 needs the image cached, type 3 needs
            // both image and video, and type 2 needs only the video. Any other type leaves hasAd
            // false.
            if(ad.splashType == 0) {
                hasAd = splashAdManager.isImageReady( ad.image );
            } else if( ad.splashType == 3 ) {
                if( splashAdManager.isImageReady( ad.image ) &&
                        splashAdManager.hasVideoCached( ad.video ) ) {
                    hasAd = true;
                }
            } else if( ad.splashType == 2 ) {
                hasAd = splashAdManager.hasVideoCached( ad.video );
            }
        }

        long now = System.currentTimeMillis();
        long lastBannerShowTime = SplashAdHelper.getInstance().getLastBannerShowTime();
        long lastOpenShowTime = SplashAdHelper.getInstance().getLastOpenShowTime();
        long lastExitTime = SplashAdHelper.getInstance().getLastExitTime();

        SplashAdManager.SplashData splashData = SplashAdManager.getInstance( splashAdManager.context )
                .splashData;

        long displayInterval = splashAdManager.splashData.settings.interval;
        long leaveInterval = splashData.settings.leaveInterval;
        long splashInterval = splashData.settings.splashInterval;
        int mode = splashData.settings.showMode;
        boolean isNetworkActive = NetworkUtils.isNetworkAvailable( splashAdManager.context );
        // The banner is allowed only in mode 0 or 2, with a network, and once all three intervals
        // have passed. For example, with leaveInterval 3000 ms, an exit 5000 ms ago passes that
        // test, but an exit 2000 ms ago blocks the banner.
        if( (mode == 0 ||  mode == 2)
                && isNetworkActive
                && (now - lastExitTime > leaveInterval )
                && (now - lastOpenShowTime > splashInterval )
                && (now - lastBannerShowTime > displayInterval ) ) {
            showBannerEnabled = true;
        }

        if( showBannerEnabled ) {
            // Even when the timing allows it, the banner is dropped unless the manager reports an
            // available app.
            showBannerEnabled = splashAdManager.hasAvailableApp();
        }

        if( hasAd || showBannerEnabled ) {
            // The action string ends with the app's aid, so only an activity declared with exactly
            // that action matches.
            Intent intent = new Intent( "com.ss.android.article.base.feature.splash.SplashAdActivity" + AppSettings2.getInstance().getAppContext().getAid() );
            int flag = 0;
            if( hasAd ) {
                // SplashAdActivity会显示开屏广告(包括图片和视频)
                flag |= SHOW_TYPE_AD_EXIST;
            }

            if( showBannerEnabled ) {
                // 可以走浮层
                flag |= SHOW_TYPE_BANNER_DELAYED_JUMP;
            }

            // With both an ad and a banner the flag is 1 | 2 = 3; with only a banner it is 2.
            // onCreate decodes the same bits.
            intent.putExtra( EXTRA_SHOW_TYPE, flag );
            intent.putExtra( EXTRA_FROM_APP_BANNER, isFromApp );

            // 检测是否有匹配的Activity列表
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities( intent, 0 );
            // startActivity with an implicit intent that matches nothing would throw, so the
            // activity is started only when at least one match resolves.
            if( null != activities && activities.size() > 0 ) {
                context.startActivity( intent );
            }
        }
    }

    /**
     * 保持状态
     */
    @Override
    protected StatusBarHelper.Config getImmersedStatusBarConfig() {
        // Full-screen, with light status bar icons and no immersion check, so the splash covers
        // the whole screen.
        StatusBarHelper.Config config = new StatusBarHelper.Config().setColor( R.color.se );
        config.darkIcons = false;
        config.checkImmersed = false;
        config.fullscreen = true;
        return config;
    }


    /**
     * 统计ad
     */
    private void logAdEvent( String category, String tag, long adId, JSONObject extraInfo ) {
        // Every splash event logged through this helper uses the fixed trailing arguments 0 and 3.
        AdEventLogger.logAdEvent( this, category, tag, adId, 0, extraInfo, 3 );
    }

    /**
     * 展示视频开屏
     */
    private boolean showVideoSplash(SplashAdManager.SplashAd ad) {
        LogUtil.d(TAG, "show Video splash ad");
        AdVideoModel videoModel = ad.video;
        // Without a video model nothing is shown, and onCreate then finishes the activity.
        if( videoModel == null ) return false;
        boolean videoSuccess = false;
        boolean imgSuccess = false;
        splashContainer.setVisibility(View.VISIBLE);
        // The controller plays inside adContainer without a close button and at a fixed size. It
        // is created before the type check, so it exists for both video types.
        videoController = VideoControllerFactoryProxy.getInstance().createController( this, adContainer, false,
                EnumSet.of( IMediaViewLayout.CtrlFlag.hideCloseBtn, IMediaViewLayout.CtrlFlag.fixedSize ) );

        JSONObject extraInfo = new JSONObject();
        try{
            extraInfo.put( "log_extra", ad.logExtra );
        }catch ( JSONException e ) {
            e.printStackTrace();
        }

        splashAdListener = new SplashVideoAdListener( this, videoModel, ad );
        videoController.setSplashAdListener( splashAdListener );
        // Type 3 combines a picture and a video. The container fills the space above splashImage
        // (R.id.a37), and the video is scaled to match the picture.
        if (ad.splashType == 3 ) {
            // 设置视频播放器位置
            RelativeLayout.LayoutParams linearParams =
                    (RelativeLayout.LayoutParams) splashContainer.getLayoutParams();
            linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearParams.addRule(RelativeLayout.ABOVE, R.id.a37);
            splashContainer.setLayoutParams(linearParams);

            // 视频高度按 displayHeight / imgHeight 缩放
            int displayHeight = getResources().getDisplayMetrics().heightPixels - SplashAdManager.getInstance(SplashAdActivity.this).getDefaultHeight()
                    - (int)getResources().getDimension(R.dimen.dw);
            int displayWidth = getResources().getDisplayMetrics().widthPixels;
            int imgHeight = ad.image.mHeight;
            int videoHeight = ad.video.videoHeight;
            // A zero image or video height leaves no usable scale, so the splash is given up
            // before anything plays.
            if( imgHeight == 0 || videoHeight == 0 ) return false;

            imgSuccess = SplashAdManager.getInstance( this ).showImageSplash( this, ad, this.splashImage, adImage, null, null );
            // Scales the video by displayHeight / imgHeight and centres it vertically. For
            // example, displayHeight 1600, imgHeight 800 and videoHeight 400 give videoHeight 800
            // and offsetY (1600 - 800) / 2 = 400.
            videoHeight  = (int)( videoHeight* ((float)displayHeight / imgHeight) );
            int offsetY = ( displayHeight - videoHeight ) / 2;
            // The splash counts as shown only when the video starts and the image was also shown.
            videoSuccess =this.videoController.playSplashUrl( videoModel.videoId, videoModel.videoUrl, null, null,
                    ad.adId, displayWidth, videoHeight, videoModel.playTrackUrls, null, ad.logExtra, offsetY, false, false )
                    && imgSuccess;

            bannerView.setVisibility(ad.bannerMode == 1 ? View.VISIBLE : View.GONE);
            // The skip listener goes on the banner, and the video click listener goes on the whole
            // root layout, so a tap elsewhere on the root reaches the video handler.
            bannerView.setOnClickListener( new SplashSkipClickListener( this, ad ) );
            rootLayout.setOnClickListener(new SplashVideoClickListener( this, videoModel, ad ));
            if( videoSuccess ) logAdEvent("splash_ad", "banner_show", ad.adId, extraInfo);

        } else if (ad.splashType == 2) {
            // Type 2 is a video sized from splashContainer's current width and height. It
            // autoplays only when bannerMode is 1, and only this path records the show time.
            boolean isAutoPlay = ad.bannerMode == 1 ? true: false;
            videoSuccess =  videoController.playSplashUrl( videoModel.videoId, videoModel.videoUrl, null, null,
                    ad.adId, this.splashContainer.getWidth(), this.splashContainer.getHeight(),
                    videoModel.playTrackUrls, null, ad.logExtra, 0, true, isAutoPlay );
            if( videoSuccess ) {
                SplashAdHelper.getInstance().recordShowTime( System.currentTimeMillis() );
            }
        }

        if( videoSuccess ) {
            // The redirect fires after the longer of the maximum display time and the video show
            // time; for example, max(5000, 8000) gives 8000 ms.
            scheduleJump( Math.max(ad.getMaxDisplayTimeMs(), ad.getVideoShowTime()) );
        }

        return videoSuccess;
    }

    /**
     * Pairs with MESSAGE_REDIRECT_WHEN_NO_ONE_SELECTED. If that message has already set
     * waitingForResume, the jump is posted now; otherwise jumpDeferred is set so the message jumps
     * when it arrives. Once a click or skip has set actionHandled, this does nothing.
     */
    final void jumpWhenReady() {
        if( actionHandled ) return;
        if (waitingForResume) {
            scheduleJump( 0 );
        } else {
            jumpDeferred = true;
        }
    }

    /**
     * 延时后跳主页
     */
    final void scheduleJump( long delay ) {
        // Removing any pending message of the same kind first keeps only one redirect queued. A
        // later call therefore replaces the earlier delay instead of adding a second one, and a
        // delay of 0 still goes through the queue.
        Message msg;
        if ( delayedJump ) {
            messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE );
            msg = messageHandler.obtainMessage( MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE );
            messageHandler.sendMessageDelayed( msg, delay );
        } else {
            messageHandler.removeMessages( MESSAGE_REDIRECT );
            msg = messageHandler.obtainMessage( MESSAGE_REDIRECT );
            messageHandler.sendMessageDelayed( msg, delay );
        }
    }

    /**
     * 日志：x 点击跳过
     */
    protected final void onSkipAd(SplashAdManager.SplashAd ad) {
        // If building the extra JSON throws, the event is still logged, with null extras.
        JSONObject extraInfo = null;
        try {
            extraInfo = new JSONObject();
            extraInfo.put("show_time", ad.getShowTime());
            if( !android.support.a.a.AppHelpers.isEmpty( ad.logExtra )) {
                extraInfo.put("log_extra", ad.logExtra);
            }
        } catch (Exception e) {
            extraInfo = null;
        }
        AdEventLogger.logAdEvent( this, "splash_ad", "skip", ad.adId, 0L, extraInfo, 3 );

        // Marks the user action so a later NO_ONE_SELECTED message or jumpWhenReady cannot
        // schedule another jump, and cancels the pending check outright.
        actionHandled = true;
        messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_NO_ONE_SELECTED );

        // 去掉浮层，避免二次点击
        View skipView = bannerView.findViewById( R.id.a3c );
        // Hides the skip control so it cannot be tapped twice, and shows a spinner that turns once
        // every 800 ms until onDestroy clears it.
        skipView.setVisibility( View.INVISIBLE );
        mRotateImage.setVisibility( View.VISIBLE );
        RotateAnimation mRotateAnim = new RotateAnimation( 0.0f, 359.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float)0.5 );
        mRotateAnim.setDuration( 800 );
        mRotateAnim.setRepeatCount( Animation.INFINITE );
        mRotateAnim.setRepeatMode( Animation.RESTART );
        mRotateAnim.setInterpolator( new LinearInterpolator() );

        mRotateImage.startAnimation( mRotateAnim );

        // Jumps now. scheduleJump first removes the longer pending redirect of the same kind.
        scheduleJump( 0 );
    }



    /**
     * 开屏广告点击: 打开链接、落地页或下载
     */
    protected final void onAdClicked(SplashAdManager.SplashAd ad, boolean byAreaClick) {
        JSONObject extraInfo = null;
        try {
            extraInfo = new JSONObject();
            extraInfo.put("show_time", ad.getShowTime());
            // 区域点击 0 按钮点击 1
            extraInfo.put("area", byAreaClick ? 0 : 1);
            if( !android.support.a.a.AppHelpers.isEmpty( ad.logExtra )) {
                extraInfo.put("log_extra", ad.logExtra);
            }
        } catch (Exception e) {
            extraInfo = null;
        }

        // A click cancels every pending redirect, so no timer finishes the activity while the
        // click target opens. Each branch below posts its own redirect or finishes directly.
        actionHandled = true;

        messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_NO_ONE_SELECTED );
        messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE );
        messageHandler.removeMessages( MESSAGE_REDIRECT );

        AdEventLogger.logAdEvent( this, "splash_ad", "click", ad.adId, 0L, extraInfo, 3 );

        // An open URL takes priority. On success the activity finishes at once; if opening throws,
        // the code falls through to the type-specific handling below.
        if( !android.support.a.a.AppHelpers.isEmpty( ad.openUrl ) ) {
            try {
                if(LogUtil.isDebugEnabled()) {
                    LogUtil.d( TAG, "splash.mOpenUrl = " + ad.openUrl);
                }

                UrlOpener.openUrl( this, ad.openUrl );
                // 去掉定时器，防止主页闪
                messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE );
                finish();
                return;
            } catch ( Exception ignored ) {
                ignored.printStackTrace();
            }
        }

        int type = ad.type;
        // Type 2 is a landing page. A non-HTTP URL just redirects, and an HTTP URL opens
        // BrowserActivity for a result, after which onActivityResult redirects.
        if( 2 == type ) {
            String url = ad.webUrl;
            if( !UiUtils.isHttpUrl(url) ) {
                messageHandler.sendEmptyMessage( MESSAGE_REDIRECT );
            } else {
                Intent intent = new Intent( SplashAdActivity.this, BrowserActivity.class );
                intent.setData( Uri.parse(url) );

                if( !android.support.a.a.AppHelpers.isEmpty(ad.webTitle) ) {
                    intent.putExtra( "title", ad.webTitle );
                }
                intent.putExtra( "ad_id", ad.adId );
                intent.putExtra( "orientation", ad.orientation );

                startActivityForResult( intent, ACTIVITY_REQUEST_BROWSER );
            }
        } else if( 1 == type ) {

            // Type 1 launches the app when its package is installed. If it is not installed, or
            // the launch throws, the download path below runs.
            String packageName = ad.packageName;
            if( !android.support.a.a.AppHelpers.isEmpty( packageName) ) {
                if( ArticleFilter.isAppInstalled( this, packageName ) ) {
                    try {
                        Intent intent = ArticleFilter.getLaunchIntent( this, packageName );
                        startActivity( intent );
                        finish();
                        return;
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }

            // If AppHelpers.isEmpty(alertText) holds, the download goes straight to the
            // storage permission request. Otherwise a dialog that cannot be cancelled asks first.
            if( android.support.a.a.AppHelpers.isEmpty( ad.alertText ) ) {
                JSONObject eventObject = new JSONObject();
                JSONObject extraObject = new JSONObject();
                try {
                    eventObject.put( "url", ad.downloadUrl);
                    eventObject.put( "ad_id", ad.adId );

                    extraObject.put( "label", "splash_ad" );
                    extraObject.put( "ext_json", extraInfo );
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The ad and extraObject, which holds the label and the click extras, are handed
                // to DownloadPermissionGrantListener together with the storage permission request.
                PermissionManager.getInstance().requestPermissions( this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new DownloadPermissionGrantListener( this, ad, extraObject ) );

                AdEventLogger.logAdEvent( this, "splash_ad", "download_confirm", ad.adId, 0L, extraInfo, 3 );
            } else {

                ActionDialogBuilder b = NightModeHelper.createDialogBuilder( this );

                b.setMessage( ad.alertText );
                b.setCancelable( false );
                // The confirm and cancel listeners get the ad and the click extras. Because the
                // dialog cannot be cancelled, the user must pick one of the two buttons.
                b.setPositiveButton( R.string.nc, new SplashDownloadConfirmListener( this, ad, extraInfo ) );
                b.setNegativeButton( R.string.nb, new SplashDownloadCancelListener( this, ad, extraInfo ) );
                b.create().show();
            }

        } else {
            // Any other type has nothing to open, so the splash simply redirects.
            messageHandler.sendEmptyMessage( MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE );
        }

    }

    /**
     * 浮层点击
     */
    protected final void onBannerClicked(SplashAdManager.SplashAd ad, boolean byAreaClick) {
        JSONObject extraInfo = null;
        try {
            extraInfo = new JSONObject();
            if( !android.support.a.a.AppHelpers.isEmpty( ad.logExtra )) {
                extraInfo.put("log_extra", ad.logExtra);
            }
        } catch (Exception e) {
            extraInfo = null;
        }
        // Area clicks are logged as click and button clicks as banner_click. onAdClicked differs:
        // it always logs click, with an area field.
        logAdEvent( "splash_ad", byAreaClick? "click" : "banner_click",ad.adId,extraInfo );
        actionHandled = true;

        messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_NO_ONE_SELECTED );
        messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE );
        messageHandler.removeMessages( MESSAGE_REDIRECT );
        // Records the banner as the exit reason. onStop passes it to the video controller, unless
        // the activity is stopped without finishing.
        mExitReason = EXIT_TYPE_BANNER;
        if( !android.support.a.a.AppHelpers.isEmpty( ad.openUrl ) ) {
            try {
                UrlOpener.openUrl( this, ad.openUrl );
                messageHandler.removeMessages( MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE );
                finish();
                return;
            } catch ( Exception e ) {

            }
        }

        int type = ad.type;
        if (2 == type) {
            String url = ad.webUrl;
            if (UiUtils.isHttpUrl(url)) {
                Intent intent = new Intent(SplashAdActivity.this, BrowserActivity.class);
                intent.setData(Uri.parse(url));

                if (!android.support.a.a.AppHelpers.isEmpty(ad.webTitle)) {
                    intent.putExtra("title", ad.webTitle);
                }

                intent.putExtra("ad_id", ad.adId);
                intent.putExtra("orientation", ad.orientation);

                startActivityForResult(intent, ACTIVITY_REQUEST_BROWSER);
                // Pauses playback while the landing page is in front; returning from that page
                // redirects through onActivityResult.
                videoController.pauseVideo();
            } else {
                messageHandler.sendEmptyMessage(MESSAGE_REDIRECT);
            }
        } else if (1 == type) {
            String packageName = ad.packageName;
            if (!android.support.a.a.AppHelpers.isEmpty(packageName)) {
                if (ArticleFilter.isAppInstalled(this, packageName)) {
                    try {
                        Intent intent = ArticleFilter.getLaunchIntent(this, packageName);
                        startActivity(intent);
                        finish();
                        return;
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }

            if( android.support.a.a.AppHelpers.isEmpty( ad.alertText ) ) {
                JSONObject eventObject = new JSONObject();
                JSONObject extraObject = new JSONObject();
                try {
                    eventObject.put("url", ad.downloadUrl);
                    eventObject.put( "ad_id", ad.adId );

                    extraObject.put("label", "splash_ad");
                    extraObject.put("ext_json", extraInfo);
                } catch (JSONException ignored) {
                }

                // Same download path as onAdClicked, but with the banner's own permission and
                // dialog listener classes.
                PermissionManager.getInstance().requestPermissions( this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new SplashDownloadGrantedCallback( this, ad, extraObject ) );

                AdEventLogger.logAdEvent( this, "splash_ad", "download_confirm", ad.adId, 0L, extraInfo, 3 );

            } else {
                ActionDialogBuilder b = NightModeHelper.createDialogBuilder( this );
                b.setMessage(ad.alertText);
                b.setCancelable(false);
                b.setPositiveButton(R.string.nc, new SplashDownloadPermissionConfirmListener( this, ad, extraInfo ) );
                b.setNegativeButton(R.string.nb, new SplashDownloadPermissionCancelListener( this, ad, extraInfo ) );
                b.create().show();
            }
        } else {
            messageHandler.sendEmptyMessage(MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE);
        }
    }

    @Override
    public void handleMsg( Message msg) {
        // Messages that arrive once the views are no longer valid are dropped, so a late timer
        // cannot act on a finished activity.
        if (!isViewValid()){
            return;
        }
        switch ( msg.what ) {
            case MESSAGE_REDIRECT:
                onBackPressed();
                break;

            case MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE:
                onBackPressed();
                break;

            // obj is the Boolean from showImageSplash's error flag, and a null or non-Boolean obj
            // counts as false. With no user action yet, false jumps at once. True waits for
            // jumpWhenReady, unless jumpWhenReady already ran, in which case it jumps.
            case MESSAGE_REDIRECT_WHEN_NO_ONE_SELECTED:
                boolean video = false;
                try {
                    video = (Boolean)msg.obj;
                } catch ( Exception e ) {

                }

                if( (!actionHandled) ) {
                    if( !(video && !jumpDeferred)) {
                        scheduleJump(0);
                    } else {
                        waitingForResume = true;
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the browser request is handled here. Returning from the landing page ends the
        // splash whatever the result code.
        if (requestCode == ACTIVITY_REQUEST_BROWSER) {
            messageHandler.sendEmptyMessage(MESSAGE_REDIRECT_WHEN_PLAY_COMPLETE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called when the activity has detected the user's press of the back
     * key.
     */
    @Override
    public void onBackPressed() {
        // Several redirect paths can reach this method; the isFinishing check turns every call
        // after the first into a no-op.
        if (isFinishing()) return;

        finish();
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        StartupMetrics.recordHotStartBegin(this);
        long start = System.currentTimeMillis();
        super.onCreate( savedInstanceState );
        BaseAppData appData = BaseAppData.getAppData();
        // A non-positive pause time from app data means no splash, so the activity finishes before
        // any layout is inflated.
        mDisplayDuration = appData.pauseTime;
        if( mDisplayDuration <= 0 ) {
            onBackPressed();
            return;
        }

        setContentView(R.layout.fi);

        rootLayout = (RelativeLayout)findViewById( R.id.hd );

        // 开屏图
        adImage = (ImageView) findViewById(R.id.a38);
        splashImage = (ImageView) findViewById(R.id.a37);

        actionImage = (ImageView) findViewById(R.id.a3_);

        actionLayout = (LinearLayout) findViewById(R.id.a3a);
        bannerView = findViewById(R.id.a3b);

        mRotateImage = (ImageView) findViewById(R.id.a3d);

        // 开屏 视频容器
        adContainer = (FrameLayout) findViewById(R.id.a3f);
        splashContainer = (ViewGroup)findViewById(R.id.a3e);

        Intent intent = getIntent();
        if (intent == null) {
            onBackPressed();
            return;
        }
        int type = intent.getIntExtra(EXTRA_SHOW_TYPE, 0);
        // Decodes the bits set by launchIfNeeded. For example, flag 3 gives hasValidAd true and
        // delayedJump true, while a missing extra reads as 0 and leaves both false.
        boolean hasValidAd = (type & SHOW_TYPE_AD_EXIST) == SHOW_TYPE_AD_EXIST;
        delayedJump = (type & SHOW_TYPE_BANNER_DELAYED_JUMP) ==  SHOW_TYPE_BANNER_DELAYED_JUMP;
        boolean showResult = false;

        // 开屏广告
        if( hasValidAd ) {
            // The ad is picked again here. Its splashType selects the image path (0), the video
            // path (2 or 3) or nothing.
            SplashAdManager.SplashAd ad = SplashAdManager.getInstance(this).pickNextSplash();
            if( ad != null ) {
                // 有开屏图片需要展示
                if( ad.splashType == 0 ) {
                    SplashAdManager splashAdManager = SplashAdManager.getInstance( this );
                    if( ad == null ) {
                        showResult = false;
                    } else {
                        GifPlaybackListener gListener = new GifPlaybackListener( this );
                        // A one-element array lets showImageSplash report an error back. Its value
                        // after the call becomes the obj of the NO_ONE_SELECTED message.
                        Boolean[] hasError = {false};
                        boolean isSuccess = splashAdManager.showImageSplash( this, ad, this.splashImage, adImage, gListener, hasError );

                        if( isSuccess ) {
                            showResult = true;

                            rootLayout.setBackgroundResource( R.drawable.gu );

                            // Type 2 shows the action image and type 1 the detail layout, matching
                            // the type 2 and type 1 branches of onAdClicked. Each view gets its
                            // own listener.
                            actionImage.setVisibility( ad.type == 2 ? View.VISIBLE : View.GONE );
                            actionImage.setOnClickListener( new SplashActionImageClickListener( this, ad ) );

                            actionLayout.setVisibility( ad.type == 1 ? View.VISIBLE : View.GONE );
                            actionLayout.setOnClickListener( new SplashAdDetailClickListener( this, ad ) );

                            bannerView.setVisibility( ad.bannerMode == 1 ? View.VISIBLE : View.GONE );
                            bannerView.setOnClickListener( new SplashAdSingleClickListener( this, ad ) );

                            adImage.setOnClickListener(new SplashAdForcedClickListener( this, ad ) );

                            StartupMetrics.recordHotStartToAdShow(this);
                            // Two timers are posted: the redirect after the longer time and the
                            // check after the shorter. With maxDisplayTimeMs 5000 and showTime
                            // 3000, the check runs at 3000 ms; with no click and no error flag,
                            // scheduleJump(0) then replaces the 5000 ms redirect.
                            scheduleJump( Math.max(ad.getMaxDisplayTimeMs(), ad.getShowTime()) );

                            Message msg2 = messageHandler.obtainMessage( MESSAGE_REDIRECT_WHEN_NO_ONE_SELECTED, hasError[0] );
                            messageHandler.sendMessageDelayed( msg2, Math.min( ad.getMaxDisplayTimeMs(), ad.getShowTime() ) );
                        }
                    }
                } else if( ad.splashType == 3 || ad.splashType == 2 ) {
                    showResult = showVideoSplash(ad);
                } else {
                    showResult = false;
                }
            } else {
                showResult = false;
            }

            // A shown splash keeps the activity open; every other outcome reaches onBackPressed
            // and finishes.
            if( showResult ) return;
        } else {
            if( delayedJump ) {
                onBackPressed();
                return;
            }
        }
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( mRotateImage != null ) {
            // Stops the skip spinner, whose animation would otherwise repeat forever.
            mRotateImage.clearAnimation();
        }
    }

    @Override
    public void onStop() {
        // 视频可见时释放播放器
        if( videoController != null && videoController.isVideoVisible() ) {
            if( !isFinishing() ){
                mExitReason = EXIT_TYPE_AUTO_FINISH;
            }
            videoController.releaseMediaFromSplash( !mKeepPlaying, mExitReason );
        }
        StartupMetrics.recordSplashAdShowTime(this);
        super.onStop();
    }
}
