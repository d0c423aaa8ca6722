/*
 * Holds remotely controlled app switches as plain fields and exposes them through typed accessors.
 * Integer switches are read as booleans, some as nonzero and some as exactly 1, so a value such as
 * 2 turns on the former but not the latter. loadData, saveData and tryUpdateAppSetting are hooks
 * that AppSettings$$Impl overrides to persist and refresh the fields; the base versions store
 * nothing, and the base update only sets the signature-check flag and clears the cached domain
 * list. The last group of methods forwards to AppData's A/B settings instead of reading fields
 * here.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.bytedance.article.common.setting.ISettings;
import com.bytedance.article.common.setting.SettingKey;
import com.bytedance.article.common.setting.Transient;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.update.UpdateConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AppSettings implements ISettings{
    //刷新策略
    public static final int REFRESH_STRATEGY_STICKY_2000MS = 0;
    public static final int REFRESH_STRATEGY_NONE = 1;

    private static final String KEY_CHECK_SIGNATURE = "check_signature";

    @SettingKey
    public int mPlayVideoInFeed;

    @SettingKey
    int mSingleImageGravityChange;

    @SettingKey
    public int mFeedCellSpacingChange;

    @SettingKey
    int mVideoCellChange;

    @SettingKey
    int mSubChannelItem;

    @SettingKey
    int mWapMonitorSeconds;

    @SettingKey
    int mShowRefreshButton;

    @SettingKey
    int mDisableDetailWebViewAnimation;

    @SettingKey
    int mDisableDetailFragmentPreload;

    @SettingKey
    long mUploadContactControl;

    @SettingKey
    String mH5Settings;

    @SettingKey
    @Transient
    int mFirstRefreshTips;

    @SettingKey
    @Transient
    int mFirstRefreshTipsInterval;

    @SettingKey
    JSONArray mThirdPartyLoginConfig;

    @SettingKey
    int mRequestMobileDelay;

    @SettingKey
    int mDisableDelayFinish;

    @SettingKey
    int mDisableDetail302Check;

    @SettingKey
    int mLargeImageDialogController;

    @SettingKey
    int mPreloadFeed;

    @SettingKey
    long mLaunchDelayTime;

    @SettingKey
    String mSafeDomainListString;

    @SettingKey
    int mTTEngineEnable;

    @SettingKey
    int mTTPlayerEnable;

    @SettingKey
    int mTTPlayerIPEnable;

    /**
     * Starts at REFRESH_STRATEGY_STICKY_2000MS; getRefreshStrategy returns the raw int, which
     * after a JSON update may be a value matching neither constant.
     */
    @SettingKey
    int mRefreshStrategy = REFRESH_STRATEGY_STICKY_2000MS;

    /**
     * Parsed cache of mSafeDomainListString, built lazily by getSafeDomainList and reset to null
     * by tryUpdateAppSetting so that the next call reparses.
     */
    private List<String> mSafeDomainList;

    public boolean disabledDelayFinish() {
        return mDisableDelayFinish != 0;
    }

    public boolean disableDetailFragmentPreload() {
        return mDisableDetailFragmentPreload != 0;
    }

    public boolean disableDetailWebViewAnimation() {
        return mDisableDetailWebViewAnimation != 0;
    }

    public boolean disableDetail302Check() {
        return mDisableDetail302Check != 0;
    }

    public boolean isShowRefreshButton() {
        return mShowRefreshButton == 1;
    }

    public int getWapMonitorSeconds() {
        return mWapMonitorSeconds;
    }

    public long getUploadContactControl() {
        return mUploadContactControl;
    }

    public int getRequestMobileDelay() {
        return mRequestMobileDelay;

    }

    public JSONArray getThirdPartyLoginConfig() {
        return mThirdPartyLoginConfig;
    }

    public int getFirstRefreshTipsInterval() {
        return mFirstRefreshTipsInterval;
    }

    public boolean isFirstRefreshTips() {
        return mFirstRefreshTips == 1;
    }

    public String getH5Settings() {
        return mH5Settings;
    }


    public boolean isLargeImageDialogRepeatEnabled() {
        return mLargeImageDialogController != 0;
    }

    /**
     * Stores 1 or 0 so that isFirstRefreshTips, which checks for exactly 1, reads back the same
     * boolean.
     */
    public void setFirstRefreshTips(boolean firstRefreshTips) {
        mFirstRefreshTips = firstRefreshTips ? 1 : 0;
    }

    public void loadData(SharedPreferences sharedPreferences) {

    }

    public void saveData(SharedPreferences.Editor editor) {

    }

    public boolean isVideoCellChange() {
        return mVideoCellChange == 1;
    }

    public boolean isFeedCellSpacingChange() {
        return mFeedCellSpacingChange != 0;
    }

    /**
     * True only when mFeedCellSpacingChange is exactly 1: a value of 2 passes
     * isFeedCellSpacingChange but fails here, and 0 fails both.
     */
    public boolean isMaxCellSpacingChange() {
        return isFeedCellSpacingChange() && mFeedCellSpacingChange == 1;
    }

    public boolean isShowSubChannel() {
        return mSubChannelItem == 1;
    }

    public boolean isSingleImageGravityChange() {
        return mSingleImageGravityChange == 1;
    }

    public boolean shouldPreloadFeed() {
        return mPreloadFeed == 1;
    }

    public List<String> getSafeDomainList() {
        // The list is built once and reused until tryUpdateAppSetting clears the cache.
        if (mSafeDomainList == null) {
            mSafeDomainList = new ArrayList<>();
            JSONArray domainList = null;
            // A null source string yields an empty list, which is cached as well.
            if (mSafeDomainListString == null) {
                return mSafeDomainList;
            }
            try {
                // Example: the text ["a.com","","b.com"] yields a.com and b.com, since empty
                // entries are skipped.
                domainList = new JSONArray(mSafeDomainListString);
                for (int i = 0; i < domainList.length(); ++i) {
                    if (!TextUtils.isEmpty(domainList.optString(i))) {
                        mSafeDomainList.add(domainList.optString(i));
                    }
                }
            } catch (JSONException e) {
                // If the text is not a JSON array, the exception is logged and the empty list
                // stays cached until the next reset.
                LogUtil.handleThrowable(e);
            }
        }
        return mSafeDomainList;
    }

    public boolean isTTEngineEnable() {
        return mTTEngineEnable != 0;
    }

    public boolean isTTPlayerEnable() {
        return mTTPlayerEnable !=0;
    }


    public boolean isTTPlayerIPEnable() {
        return mTTPlayerIPEnable != 0;
    }

    public int getRefreshStrategy() {
        return mRefreshStrategy;
    }

    public boolean tryUpdateAppSetting(JSONObject localSettings) {
        // A missing key yields -1 and so enables the check, and only an explicit 0 turns it off.
        // This runs on every update call, even when obj lacks the key.
        UpdateConfig.checkSignature = localSettings.optInt(KEY_CHECK_SIGNATURE, -1) != 0;

        mSafeDomainList = null;//重置
        // Returning false means the subclass's change flag starts false and reflects only its own
        // field updates.
        return false;
    }



    // The A/B switches, reached from the app settings too.

    public boolean isFeedClearAllRefreshEnable() {
        // Fetches AppData's A/B settings on every call rather than keeping a copy here; the other
        // forwarding methods below work the same way.
        return com.ss.android.article.base.app.AppData.getAbSettings().isFeedClearAllRefreshEnable();
    }

    public boolean isFeedPreDrawEnable() {
        return com.ss.android.article.base.app.AppData.getAbSettings().isFeedPreDrawEnable();
    }

    public boolean isLoadImage4G() {
        return com.ss.android.article.base.app.AppData.getAbSettings().isLoadImage4G();
    }

    public boolean isSSLoadingViewNewStyle() {
        return com.ss.android.article.base.app.AppData.getAbSettings().isSSLoadingViewNewStyle();
    }

    public boolean isTitleBold() {
        return com.ss.android.article.base.app.AppData.getAbSettings().isTitleBold();
    }

    public boolean isVideoDiagnosisEnabled() {
        return com.ss.android.article.base.app.AppData.getAbSettings().isVideoDiagnosisEnabled();
    }

    public boolean isVideoListShare() {
        return com.ss.android.article.base.app.AppData.getAbSettings().isVideoListShare();
    }

    public boolean isVideoUseIpUrl() {
        return com.ss.android.article.base.app.AppData.getAbSettings().isVideoUseIpUrl();
    }

    public boolean shouldLoadImageWhenFling() {
        return com.ss.android.article.base.app.AppData.getAbSettings().shouldLoadImageWhenFling();
    }
}
