/*
 * Holds A/B experiment switches delivered by the server and turns them into booleans and values
 * for the app. Fields marked @SettingKey are filled by the AbSettings$$Impl subclass, whose
 * loadData, saveData and tryUpdateAppSetting override the empty versions here. Afterwards
 * afterLoadAppSetting or afterUpdateAppSetting must run, so that the feed flags derived from the
 * feed refresh JSON match the data. Getters read the raw ints by differing rules (non-zero,
 * exactly 1, positive, or bit masks). They parse the auto-play JSON lazily on first use and query
 * the other nested JSON objects on each call.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.support.annotation.Keep;

import com.bytedance.article.common.setting.ISettings;
import com.bytedance.article.common.setting.SettingKey;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.util.StatusBarHelper;

import org.json.JSONObject;

@Keep
public class AbSettings implements ISettings, StatusBarHelper.ImmersionChecker {
    /* 1 old,2 new,3 staging; bit judge:1 : (mApplogEvent & 1) == 1  2: (mApplogEvent & 2)==2 */
    @SettingKey
    int mApplogEvent;
    /* 1:top，2:bottom，4:video list，8:video player;  bit judge:1: (mShareWay & 1) == 1
    2: (mShareWay & 2)==2  4: (mShareWay & 4)==4
    8 : (mShareWay & 8)==8*/
    @SettingKey
    int mShareWay;
    @SettingKey
    int mIsEnableImmeresedStatusBar;
    @SettingKey
    int mEnableLoginTipWhenFirstFavor;
    @SettingKey
    int mEnableArticleRecord;
    /*is_show_big_image_4g 4g网络加载大图*/
    @SettingKey
    int mIsLoadImage4G;
    @SettingKey
    int mIsFeedBackWithVideoLog;
    /*TCP读超时时间*/
    @SettingKey
    int mTcpReadTimeOut;
    /*视频CDN监控统计上报*/
    @SettingKey
    int mOpenVideoCdnStatistics;
    /*视频CDN IP直推开关*/
    @SettingKey
    int mOpenVideoCdnIpEnable;
    @SettingKey
    int mIsShowWatermark;
    @SettingKey
    int mIsTitleBold;
    @SettingKey
    int mIsVideoRelatedButtonEnabled;
    @SettingKey
    int mIsVideoDetailRelatedBackStackEnabled;
    @SettingKey
    int mIsVideoMultiResolutionEnabled;
    @SettingKey
    int mIsVideoDiagnosisEnabled;
    @SettingKey
    int mVideoFixOnLineQuestionFlag;
    @SettingKey
    int videoRecDetailAd;
    @SettingKey
    int mFixLoadMore;
    @SettingKey
    int mRefreshGuideInterval;
    @SettingKey
    int mUserRefreshGuideType;
    @SettingKey
    int mIsGalleryFlat;
    @SettingKey
    int mSSLoadingViewStyle;
    @SettingKey
    int mVideoFinishNewUI;
    protected int mRefreshHistoryNotifyCount;


    @SettingKey
    int mPersisitVivoMultiWindow;
    @SettingKey
    int mVideoUseIpUrl;
    @SettingKey
    int mLoadImageWhenFling;//滑动加载图片
    @SettingKey
    int mSwipeBackEnabled;

    @SettingKey
    String mVideoAutoPlay;
    /**
     * Cache for the parsed mVideoAutoPlay text; null means no successful parse yet. The three
     * fields after it hold the parsed values and keep these defaults when a key is absent.
     */
    JSONObject mVideoAutoPlayJSONObj = null;
    boolean mDetailAutoPlayNext = false;
    boolean mFullScreenAutoPlayNext = false;
    int mVideoAutoPlayCount = -1;

    @SettingKey
    int mUpdateJs;

    @SettingKey
    JSONObject mMainBackPressedRefreshSettings;

    /**
     * Derived from mFeedRefreshSettingsJson by parseFeedExperimentSetting and not stored, so they
     * hold these defaults until an after-load or after-update hook runs.
     */
    protected boolean mFeedClearAllRefreshEnable = false;
    protected boolean mFeedLoadMoreNewData = false;
    protected boolean mFeedClearRefreshEnable = false;
    protected boolean mIsShowLastReadDocker = true;
    protected boolean mShowPlaceHolder = false;
    @SettingKey
    JSONObject mFeedRefreshSettingsJson;

    @SettingKey
    protected boolean mFeedPreDrawEnable;

    @SettingKey
    int mLaunchOptFlag;

    @SettingKey
    JSONObject mSilenceRefreshSettings;

    /**
     * Last interval read from mSilenceRefreshSettings; it is returned unchanged when that JSON is
     * null.
     */
    int mSilenceInterval = 0;

    // Parses the auto-play JSON once; parse errors leave the defaults in place.
    private void ensureVideoAutoPlayInited() {
        // If the text itself fails to parse, the cache stays null and the next getter retries. If
        // a later key has the wrong type, the cache is already set, so earlier keys keep their
        // parsed values and the rest keep their defaults with no retry. Example:
        // {"video_auto_play_count":3} gives count 3 and both auto-play flags false.
        try {
            if (mVideoAutoPlayJSONObj == null) {
                mVideoAutoPlayJSONObj = new JSONObject(mVideoAutoPlay);
                if (mVideoAutoPlayJSONObj.has("detail_auto_play_next")) {
                    mDetailAutoPlayNext = mVideoAutoPlayJSONObj.getBoolean("detail_auto_play_next");
                }
                if (mVideoAutoPlayJSONObj.has("fullscreen_auto_play_next")) {
                    mFullScreenAutoPlayNext = mVideoAutoPlayJSONObj.getBoolean("fullscreen_auto_play_next");
                }
                if (mVideoAutoPlayJSONObj.has("video_auto_play_count")) {
                    mVideoAutoPlayCount = mVideoAutoPlayJSONObj.getInt("video_auto_play_count");
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing when the feed JSON is null, so the derived flags keep their prior values
     * instead of resetting. Each flag is on only for exactly 1, and is_show_last_read_docker
     * defaults to 1 when missing. For example, {"refresh_clear_enable":1} gives clear-refresh on,
     * last-read docker on, the other flags off and a notify count of 0.
     */
    private void parseFeedExperimentSetting() {
        if (mFeedRefreshSettingsJson != null) {
            mFeedLoadMoreNewData = mFeedRefreshSettingsJson.optInt("load_more_new_data", 0) == 1;
            mFeedClearRefreshEnable = mFeedRefreshSettingsJson.optInt("refresh_clear_enable", 0) == 1;
            mIsShowLastReadDocker = mFeedRefreshSettingsJson.optInt("is_show_last_read_docker", 1) == 1;
            mFeedClearAllRefreshEnable = mFeedRefreshSettingsJson.optInt("refresh_clear_all_enable", 0) == 1;

            mRefreshHistoryNotifyCount = mFeedRefreshSettingsJson.optInt("refresh_history_notify_count", 0);
            mShowPlaceHolder = mFeedRefreshSettingsJson.optInt("is_place_holder_show", 0) == 1;
        }
    }

    /**
     * Empty hooks; AbSettings$$Impl overrides all three and calls these first.
     */
    public void saveData(SharedPreferences.Editor me) {
    }

    public void loadData(SharedPreferences mSharedPreferences) {
    }

    public boolean tryUpdateAppSetting(JSONObject settings) {
        return false;
    }

    /**
     * Call after loadData so the derived feed flags reflect the loaded JSON; afterUpdateAppSetting
     * does the same after a server update.
     */
    public void afterLoadAppSetting() {
        parseFeedExperimentSetting();
    }

    public void afterUpdateAppSetting() {
        parseFeedExperimentSetting();
    }

    /**
     * Switches read their int in different ways. Here any non-zero value is on, while
     * isShowWaterMark needs exactly 1, so 2 is off. The > 0 checks below treat negative values as
     * off.
     */
    public boolean isGalleryFlat() {
        return mIsGalleryFlat != 0;
    }

    public boolean isShowWaterMark() {
        return mIsShowWatermark == 1;
    }

    public boolean isVideoMultiResolutionEnabled() {
        return mIsVideoMultiResolutionEnabled > 0;
    }

    public boolean isVideoDiagnosisEnabled() {
        return mIsVideoDiagnosisEnabled > 0;
    }

    public boolean isVideoDetailRelatedButtonEnabled() {
        return mIsVideoRelatedButtonEnabled > 0;
    }

    public boolean isVideoDetailRelatedBackStackEnabled() {
        return mIsVideoDetailRelatedBackStackEnabled > 0;
    }

    public int getVideoFixONLineQuestionFlage() {
        return mVideoFixOnLineQuestionFlag;
    }

    public boolean isUseVideoFinishNewUI() {
        return mVideoFinishNewUI != 0;
    }


    public boolean isPersistVivoMultiWindow() {
        return mPersisitVivoMultiWindow != 0;
    }

    public boolean isVideoUseIpUrl() {
        return mVideoUseIpUrl != 0;
    }

    /**
     * Triggers the one-time parse of mVideoAutoPlay before reading the cached value.
     */
    public boolean isFullScreenAutoPlayNext() {
        ensureVideoAutoPlayInited();
        return mFullScreenAutoPlayNext;
    }

    public boolean isDetailAutoPlayNext() {
        ensureVideoAutoPlayInited();
        return mDetailAutoPlayNext;
    }

    public int getVideoAutoPlayCount() {
        ensureVideoAutoPlayInited();
        return mVideoAutoPlayCount;
    }

    /**
     * mShareWay is a bit set. Besides the four bits in the field comment, 16 is read here and 32
     * in isQQTopShare. For example, 5 (1 + 4) turns on top and video-list sharing, and
     * isNormalShare is true only when no bit is set.
     */
    public boolean isVideoFragmentShare() {
        return (mShareWay & 16) == 16;
    }

    public boolean isTopShare() {
        return (mShareWay & 1) == 1;
    }

    public boolean isBottomShare() {
        return (mShareWay & 2) == 2;
    }

    public boolean isVideoListShare() {
        return (mShareWay & 4) == 4;
    }

    public boolean isVideoPlayerShare() {
        return (mShareWay & 8) == 8;
    }

    public boolean isQQTopShare() {
        return (mShareWay & 32) == 32;
    }

    public boolean isNormalShare() {
        return mShareWay == 0;
    }

    public boolean isFixLoadMore() {
        return mFixLoadMore == 1;
    }

    public int getRefreshGuideInterval() {
        return mRefreshGuideInterval;
    }

    public int getUserRefreshGuideType() {
        return mUserRefreshGuideType;
    }

    public boolean isAppLogNew() {
        return (mApplogEvent & 2) == 2;
    }

    public boolean isAppLogOld() {
        return (mApplogEvent & 1) == 1;
    }

    /**
     * True only when both bits are set. So 3 makes old, new and staging all true, while 2 alone
     * counts as new only.
     */
    public boolean isApplogStaging() {
        return (mApplogEvent & 3) == 3;
    }

    public int getApplogEvent() {
        return mApplogEvent;
    }

    public boolean shouldLoadImageWhenFling() {
        return mLoadImageWhenFling != 0;
    }

    public boolean shouldShowLoginTipWhenFirstFavor() {
        return mEnableLoginTipWhenFirstFavor == 1;
    }

    @Override
    public boolean isEnableImmersedStatusBar() {
        return mIsEnableImmeresedStatusBar > 0;
    }

    public boolean isSwipeBackEnabled() {
        return mSwipeBackEnabled == 1;
    }

    /**
     * Inverted: 0, the default, reads as true and any other value as false.
     */
    public boolean isUpdateJs() {
        return mUpdateJs == 0;
    }

    public boolean isBackPressedRefreshEnable() {
        // Needs both the server is_enable flag and the local backPressedRefreshEnabled switch in
        // AppSettings2.
        return isBackPressedRefreshEnableFromServer() && AppSettings2.getInstance().backPressedRefreshEnabled;
    }

    public boolean isBackPressedRefreshEnableFromServer() {
        if (mMainBackPressedRefreshSettings != null) {
            return mMainBackPressedRefreshSettings.optInt("is_enable") != 0;
        }
        return false;
    }

    public int getBackPressedRefreshInterval() {
        if (mMainBackPressedRefreshSettings != null) {
            // 2000 is returned both when the object is missing and when it lacks the key.
            return mMainBackPressedRefreshSettings.optInt("back_pressed_interval", 2000);
        }
        return 2000;
    }

    public boolean isBackPressedIntervalStrategy() {
        if (mMainBackPressedRefreshSettings != null) {
            // back_pressed_strategy defaults to 1, the interval strategy, and any other value
            // selects the move strategy. Both are false while back-pressed refresh is disabled.
            return isBackPressedRefreshEnable() && mMainBackPressedRefreshSettings.optInt("back_pressed_strategy", 1) == 1;
        }
        return false;
    }

    public boolean isBackPressedMoveStrategy() {
        if (mMainBackPressedRefreshSettings != null) {
            return isBackPressedRefreshEnable() && mMainBackPressedRefreshSettings.optInt("back_pressed_strategy", 1) != 1;
        }
        return false;
    }

    public boolean isBackRefreshInCategoryAll() {
        if (mMainBackPressedRefreshSettings != null) {
            return mMainBackPressedRefreshSettings.optInt("back_pressed_category_all") != 0;
        }
        return false;
    }

    public boolean isFeedLoadMoreNewData() {
        return mFeedLoadMoreNewData;
    }

    public boolean isFeedClearRefreshEnable() {
        return mFeedClearRefreshEnable;
    }

    public boolean isFeedShowLastReadDocker() {
        return mIsShowLastReadDocker;
    }

    public boolean isFeedClearAllRefreshEnable() {
        return mFeedClearAllRefreshEnable;
    }

    public int getRefreshHistoryNotifyCount() {
        return mRefreshHistoryNotifyCount;
    }

    public int getShareWay() {
        return mShareWay;
    }

    public boolean isTitleBold() {
        return mIsTitleBold > 0;
    }

    public boolean isEnableArticleRecord() {
        return mEnableArticleRecord != 0;
    }

    public int getTcpReadTimeOut() {
        return mTcpReadTimeOut;
    }

    public int getSilenceInterval() {
        if (mSilenceRefreshSettings != null) {
            // Re-read on every call while the JSON exists, updating the cached field. With a null
            // JSON the last cached value, initially 0, is returned.
            mSilenceInterval = mSilenceRefreshSettings.optInt("tt_lite_silence_interval", 0);
        }
        return mSilenceInterval;
    }

    public boolean isShowPlaceHolder() {
        return mShowPlaceHolder;
    }

    public boolean isFeedPreDrawEnable() {
        return mFeedPreDrawEnable;
    }

    public boolean isSilenceRefreshOpen() {
        if (mSilenceRefreshSettings != null) {
            return mSilenceRefreshSettings.optInt("tt_lite_silence_refresh_open", 0) == 1;
        }

        return false;
    }

    public boolean isSSLoadingViewNewStyle() {
        return mSSLoadingViewStyle == 1;
    }

    public boolean isEnableFeedBackWithVideoLog() {
        return mIsFeedBackWithVideoLog > 0;
    }

    public boolean videoRecForDetailAd() {
        return videoRecDetailAd > 0;
    }

    public boolean isOpenVideoCdnStatistics() {
        return mOpenVideoCdnStatistics != 0;
    }

    public boolean isOpenVideoIpEnable() {
        return mOpenVideoCdnIpEnable != 0;
    }

    public boolean isLoadImage4G() {
        return mIsLoadImage4G > 0;
    }

    // The layout switches kept in the app settings, reached from the A/B settings too.

    public boolean disableDetailFragmentPreload() {
        // Each call looks up the app settings through the AppData singleton; nothing is cached
        // here.
        return com.ss.android.article.base.app.AppData.getAppData().getAppSettings().disableDetailFragmentPreload();
    }

    public int getRefreshStrategy() {
        return com.ss.android.article.base.app.AppData.getAppData().getAppSettings().getRefreshStrategy();
    }

    public boolean isVideoCellChange() {
        return com.ss.android.article.base.app.AppData.getAppData().getAppSettings().isVideoCellChange();
    }

    public boolean isFeedCellSpacingChange() {
        return com.ss.android.article.base.app.AppData.getAppData().getAppSettings().isFeedCellSpacingChange();
    }

    public boolean isMaxCellSpacingChange() {
        return com.ss.android.article.base.app.AppData.getAppData().getAppSettings().isMaxCellSpacingChange();
    }
}
