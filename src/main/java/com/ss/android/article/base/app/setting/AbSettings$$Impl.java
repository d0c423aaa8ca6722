/*
 * Persists the A/B switches declared in AbSettings and merges server updates into them. loadData
 * reads each field from SharedPreferences under a fixed key with its own default. saveData writes
 * the same keys back. tryUpdateAppSetting copies each key present in a server JSON object whose
 * value differs from the field, and reports whether anything changed. Each method calls the
 * superclass version first and then works on fields that AbSettings declares, so all three must
 * use the same key for each field. The three nested JSON settings are stored as strings, with null
 * written as an empty string and read back as absent.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AbSettings$$Impl extends AbSettings {
    // Same reference, or both non-null with equal string forms.
    private boolean jsonEquals(Object obj1, Object obj2) {
        // The XOR is true when exactly one argument is null, which gives false before toString is
        // reached. For example, (null, {}) gives false, (null, null) is true from the first test,
        // and two distinct objects that both print {"a":1} give true.
        return obj1==obj2 || !(obj1==null ^ obj2==null) && obj1.toString().equals(obj2.toString());
    }


    @Override
    public void loadData(SharedPreferences mSharedPreferences) {
        // Runs the base loader before reading this class's keys, the same order saveData and
        // tryUpdateAppSetting use.
        super.loadData(mSharedPreferences);
        // When a key is missing, most switches default to 0 and so start off. A few default to 1
        // and start on, such as the 4G big-image, read-position and immersed status bar switches.
        mIsGalleryFlat = mSharedPreferences.getInt("is_gallery_laied_flat", 0);
        mIsShowWatermark = mSharedPreferences.getInt("is_show_watermark", 0);
        mIsVideoMultiResolutionEnabled = mSharedPreferences.getInt("video_multi_resolution_enabled", 0);
        mIsVideoDiagnosisEnabled = mSharedPreferences.getInt("video_play_diagnosis_enabled", 0);
        mIsVideoRelatedButtonEnabled = mSharedPreferences.getInt("video_detail_comment_button_new", 0);
        mIsVideoDetailRelatedBackStackEnabled = mSharedPreferences.getInt("video_detail_related_back_stack", 0);
        videoRecDetailAd = mSharedPreferences.getInt("video_rec_detail_ad", 0);
        mIsLoadImage4G = mSharedPreferences.getInt("is_show_big_image_4g", 1);

        mEnableArticleRecord = mSharedPreferences.getInt("article_read_position_enable", 1);
        mIsEnableImmeresedStatusBar = mSharedPreferences.getInt("enable_lite_immersed_status_bar", 1);

        mIsFeedBackWithVideoLog = mSharedPreferences.getInt("feed_back_with_video_log", 0);
        mTcpReadTimeOut = mSharedPreferences.getInt("tcp_read_time_out", 0);
        mOpenVideoCdnStatistics = mSharedPreferences.getInt("video_cdn_statistics", 0);
        mOpenVideoCdnIpEnable = mSharedPreferences.getInt("video_cdn_module_enable", 0);

        mIsTitleBold = mSharedPreferences.getInt("bold_font_flag", 0);
        mVideoFixOnLineQuestionFlag = mSharedPreferences.getInt("open_video_fix_online_question", 1);
        mFixLoadMore = mSharedPreferences.getInt("fix_load_more", 1);
        mRefreshGuideInterval = mSharedPreferences.getInt("user_refresh_guide_interval", 0);
        mUserRefreshGuideType = mSharedPreferences.getInt("user_refresh_guide_type", 0);
        mVideoFinishNewUI = mSharedPreferences.getInt("video_finish_new_ui", 1);
        mPersisitVivoMultiWindow = mSharedPreferences.getInt("persist_vivo_multi_window", 1);
        mVideoUseIpUrl = mSharedPreferences.getInt("video_use_ip_url", 0);

        // Defaults to the JSON text {}. The lazy parse in AbSettings then succeeds on an empty
        // object and keeps its defaults: detail and full-screen auto-play false, count -1.
        mVideoAutoPlay = mSharedPreferences.getString("tt_lite_video_auto_play", "{}");

        mUpdateJs = mSharedPreferences.getInt("tt_lite_update_js", 0);
        // The default 3 sets both low bits, so with no stored value isAppLogOld, isAppLogNew and
        // isApplogStaging all return true.
        mApplogEvent = mSharedPreferences.getInt("tt_lite_applog_event", 3);
        mShareWay = mSharedPreferences.getInt("tt_lite_share_way", 0);
        mSwipeBackEnabled  = mSharedPreferences.getInt("is_gallery_up_return", 1);
        mLoadImageWhenFling  = mSharedPreferences.getInt("tt_lite_fling_load_image", 0);

        mEnableLoginTipWhenFirstFavor = mSharedPreferences.getInt("tt_lite_first_favor_unlogin", 1);
        // An empty or missing string leaves the field as it was, which is null on a new instance.
        // Text that fails to parse is dropped silently and also leaves the field unchanged.
        // saveData writes null as an empty string, so a null field survives a save and load round
        // trip.
        String temp = mSharedPreferences.getString("tt_main_back_pressed_refresh_setting", "");
        if (!TextUtils.isEmpty(temp)) {
            try {
                mMainBackPressedRefreshSettings = new JSONObject(temp);
            } catch (JSONException e) {
            }
        }
        // Same empty-or-invalid handling as the back-pressed settings above.
        temp = mSharedPreferences.getString("tt_feed_refresh_settings", "");
        if (!TextUtils.isEmpty(temp)) {
            try {
                mFeedRefreshSettingsJson = new JSONObject(temp);
            } catch (JSONException e) {
            }
        }
        mSSLoadingViewStyle = mSharedPreferences.getInt("tt_lite_refresh_loading_view_style", 0);

        mLaunchOptFlag = mSharedPreferences.getInt("tt_lite_launch_opt_flag", 0);


        // Same handling again: only non-empty text that parses replaces the field.
        temp = mSharedPreferences.getString("tt_lite_silence_refresh", "");
        if (!TextUtils.isEmpty(temp)) {
            try {
                mSilenceRefreshSettings = new JSONObject(temp);
            } catch (JSONException e) {
            }
        }
        // The only boolean key. saveData stores it with putBoolean, and
        // SharedPreferences.getBoolean fails if the stored value has another type, so both sides
        // must keep it boolean.
        mFeedPreDrawEnable = mSharedPreferences.getBoolean("tt_lite_feed_righttitle_predraw_enable", false);
    }

    @Override
    public void saveData(SharedPreferences.Editor me) {
        // Only fills the caller's editor; nothing here commits or applies it.
        super.saveData(me);
        // Each key mirrors the one read in loadData. Renaming one side alone would make the value
        // fall back to its default on the next load.
        me.putInt("is_gallery_laied_flat", mIsGalleryFlat);
        me.putInt("is_show_watermark", mIsShowWatermark);
        me.putInt("video_multi_resolution_enabled", mIsVideoMultiResolutionEnabled);
        me.putInt("video_play_diagnosis_enabled", mIsVideoDiagnosisEnabled);
        me.putInt("video_detail_comment_button_new", mIsVideoRelatedButtonEnabled);
        me.putInt("video_detail_related_back_stack", mIsVideoDetailRelatedBackStackEnabled);
        me.putInt("video_rec_detail_ad", videoRecDetailAd);
        me.putInt("is_show_big_image_4g", mIsLoadImage4G);

        me.putInt("article_read_position_enable", mEnableArticleRecord);
        me.putInt("enable_lite_immersed_status_bar", mIsEnableImmeresedStatusBar);

        me.putInt("feed_back_with_video_log", mIsFeedBackWithVideoLog);

        me.putInt("tcp_read_time_out", mTcpReadTimeOut);
        me.putInt("video_cdn_statistics", mOpenVideoCdnStatistics);
        me.putInt("video_cdn_module_enable", mOpenVideoCdnIpEnable);

        me.putInt("bold_font_flag", mIsTitleBold);
        me.putInt("open_video_fix_online_question", mVideoFixOnLineQuestionFlag);
        me.putInt("fix_load_more", mFixLoadMore);
        me.putInt("user_refresh_guide_interval", mRefreshGuideInterval);
        me.putInt("user_refresh_guide_type", mUserRefreshGuideType);
        me.putInt("video_finish_new_ui", mVideoFinishNewUI);

        me.putInt("persist_vivo_multi_window", mPersisitVivoMultiWindow);
        me.putInt("video_use_ip_url", mVideoUseIpUrl);

        // Stored as the raw text that was accepted, not re-serialized, so loadData reads back
        // exactly that string.
        me.putString("tt_lite_video_auto_play", mVideoAutoPlay);
        me.putInt("tt_lite_update_js", mUpdateJs);
        me.putInt("tt_lite_applog_event", mApplogEvent);
        me.putInt("tt_lite_share_way", mShareWay);
        me.putInt("is_gallery_up_return", mSwipeBackEnabled);
        me.putInt("tt_lite_fling_load_image", mLoadImageWhenFling);
        me.putInt("tt_lite_first_favor_unlogin", mEnableLoginTipWhenFirstFavor);
        // Null becomes an empty string, which loadData treats as absent and skips.
        me.putString("tt_main_back_pressed_refresh_setting", mMainBackPressedRefreshSettings == null ? "" : mMainBackPressedRefreshSettings.toString());
        me.putString("tt_feed_refresh_settings", mFeedRefreshSettingsJson == null ? "" : mFeedRefreshSettingsJson.toString());
        me.putInt("tt_lite_refresh_loading_view_style", mSSLoadingViewStyle);

        me.putInt("tt_lite_launch_opt_flag", mLaunchOptFlag);

        me.putString("tt_lite_silence_refresh", mSilenceRefreshSettings == null ? "" : mSilenceRefreshSettings.toString());
        me.putBoolean("tt_lite_feed_righttitle_predraw_enable", mFeedPreDrawEnable);
    }

    @Override
    public boolean tryUpdateAppSetting(JSONObject settings) {
        // Starts from the base result, which is false in AbSettings, and becomes true if any field
        // below changes.
        boolean isChange = super.tryUpdateAppSetting(settings);
        int temp;
        String str;
        // Shared holder for the three nested JSON settings read below.
        JSONObject jsonObj=null;
        // Only keys present in the server object are looked at, so absent keys keep their current
        // value and a partial update never resets other switches. optInt reads 0 for a value that
        // isn't a number; for example, "is_gallery_laied_flat": "yes" turns this switch to 0.
        if (settings.has("is_gallery_laied_flat")) {
            temp = settings.optInt("is_gallery_laied_flat");
            // A value is only recorded when it differs, so re-sending identical settings leaves
            // isChange false.
            if (temp != mIsGalleryFlat) {
                this.mIsGalleryFlat = temp;
                isChange = true;
            }
        }

        if (settings.has("is_show_watermark")) {
            temp = settings.optInt("is_show_watermark");
            if (temp != mIsShowWatermark) {
                this.mIsShowWatermark = temp;
                isChange = true;
            }
        }

        if (settings.has("video_multi_resolution_enabled")) {
            temp = settings.optInt("video_multi_resolution_enabled");
            if (temp != mIsVideoMultiResolutionEnabled) {
                this.mIsVideoMultiResolutionEnabled = temp;
                isChange = true;
            }
        }

        if (settings.has("video_play_diagnosis_enabled")) {
            temp = settings.optInt("video_play_diagnosis_enabled");
            if (temp != mIsVideoDiagnosisEnabled) {
                this.mIsVideoDiagnosisEnabled = temp;
                isChange = true;
            }
        }

        if (settings.has("video_detail_comment_button_new")) {
            temp = settings.optInt("video_detail_comment_button_new");
            if (temp != mIsVideoRelatedButtonEnabled) {
                this.mIsVideoRelatedButtonEnabled = temp;
                isChange = true;
            }
        }

        if (settings.has("video_detail_related_back_stack")) {
            temp = settings.optInt("video_detail_related_back_stack");
            if (temp != mIsVideoDetailRelatedBackStackEnabled) {
                this.mIsVideoDetailRelatedBackStackEnabled = temp;
                isChange = true;
            }
        }
        if (settings.has("video_rec_detail_ad")) {
            temp = settings.optInt("video_rec_detail_ad");
            if (temp != videoRecDetailAd) {
                this.videoRecDetailAd = temp;
                isChange = true;
            }
        }

        if (settings.has("is_show_big_image_4g")) {
            temp = settings.optInt("is_show_big_image_4g");
            if (temp != mIsLoadImage4G) {
                this.mIsLoadImage4G = temp;
                isChange = true;
            }
        }


        if (settings.has("article_read_position_enable")) {
            temp = settings.optInt("article_read_position_enable");
            if (temp != mEnableArticleRecord) {
                this.mEnableArticleRecord = temp;
                isChange = true;
            }
        }

        if (settings.has("enable_lite_immersed_status_bar")) {
            temp = settings.optInt("enable_lite_immersed_status_bar");
            if (temp != mIsEnableImmeresedStatusBar) {
                this.mIsEnableImmeresedStatusBar = temp;
                isChange = true;
            }
        }
        if (settings.has("feed_back_with_video_log")) {
            temp = settings.optInt("feed_back_with_video_log");
            if (temp != mIsFeedBackWithVideoLog) {
                this.mIsFeedBackWithVideoLog = temp;
                isChange = true;
            }
        }

        if (settings.has("tcp_read_time_out")) {
            temp = settings.optInt("tcp_read_time_out");
            if (temp != mTcpReadTimeOut) {
                this.mTcpReadTimeOut = temp;
                isChange = true;
            }
        }
        if (settings.has("video_cdn_statistics")) {
            temp = settings.optInt("video_cdn_statistics");
            if (temp != mOpenVideoCdnStatistics) {
                this.mOpenVideoCdnStatistics = temp;
                isChange = true;
            }
        }

        if (settings.has("video_cdn_module_enable")) {
            temp = settings.optInt("video_cdn_module_enable");
            if (temp != mOpenVideoCdnIpEnable) {
                this.mOpenVideoCdnIpEnable = temp;
                isChange = true;
            }
        }
        if (settings.has("bold_font_flag")) {
            temp = settings.optInt("bold_font_flag");
            if (temp != mIsTitleBold) {
                this.mIsTitleBold = temp;
                isChange = true;
            }
        }
        if (settings.has("open_video_fix_online_question")) {
            temp = settings.optInt("open_video_fix_online_question");
            if (temp != mVideoFixOnLineQuestionFlag) {
                this.mVideoFixOnLineQuestionFlag = temp;
                isChange = true;
            }
        }
        if (settings.has("fix_load_more")) {
            temp = settings.optInt("fix_load_more");
            if (temp != mFixLoadMore) {
                this.mFixLoadMore = temp;
                isChange = true;
            }
        }
        if (settings.has("user_refresh_guide_interval")) {
            temp = settings.optInt("user_refresh_guide_interval");
            if (temp != mRefreshGuideInterval) {
                this.mRefreshGuideInterval = temp;
                isChange = true;
            }
        }
        if (settings.has("user_refresh_guide_type")) {
            temp = settings.optInt("user_refresh_guide_type");
            if (temp != mUserRefreshGuideType) {
                this.mUserRefreshGuideType = temp;
                isChange = true;
            }
        }
        if (settings.has("video_finish_new_ui")) {
            temp = settings.optInt("video_finish_new_ui");
            if (temp != mVideoFinishNewUI) {
                this.mVideoFinishNewUI = temp;
                isChange = true;
            }
        }

        if (settings.has("persist_vivo_multi_window")) {
            temp = settings.optInt("persist_vivo_multi_window");
            if (temp != mPersisitVivoMultiWindow) {
                this.mPersisitVivoMultiWindow = temp;
                isChange = true;
            }
        }
        if (settings.has("video_use_ip_url")) {
            temp = settings.optInt("video_use_ip_url");
            if (temp != mVideoUseIpUrl) {
                this.mVideoUseIpUrl = temp;
                isChange = true;
            }
        }

        // Compared as plain text, so the same JSON with different spacing or key order counts as a
        // change.
        if (settings.has("tt_lite_video_auto_play")) {
            str = settings.optString("tt_lite_video_auto_play");
            if (!str.equals(mVideoAutoPlay)) {
                this.mVideoAutoPlay = str;
                isChange = true;
            }
        }

        if (settings.has("tt_lite_update_js")) {
            temp = settings.optInt("tt_lite_update_js");
            if (temp != mUpdateJs) {
                this.mUpdateJs = temp;
                isChange = true;
            }
        }
        if (settings.has("tt_lite_applog_event")) {
            temp = settings.optInt("tt_lite_applog_event");
            if (temp != mApplogEvent) {
                this.mApplogEvent = temp;
                isChange = true;
            }
        }
        if (settings.has("tt_lite_share_way")) {
            temp = settings.optInt("tt_lite_share_way");
            if (temp != mShareWay) {
                this.mShareWay = temp;
                isChange = true;
            }
        }
        if (settings.has("is_gallery_up_return")) {
            temp = settings.optInt("is_gallery_up_return");
            if (temp != mSwipeBackEnabled) {
                this.mSwipeBackEnabled = temp;
                isChange = true;
            }
        }
        if (settings.has("tt_lite_fling_load_image")) {
            temp = settings.optInt("tt_lite_fling_load_image");
            if (temp != mLoadImageWhenFling) {
                this.mLoadImageWhenFling = temp;
                isChange = true;
            }
        }
        if (settings.has("tt_lite_first_favor_unlogin")) {
            temp = settings.optInt("tt_lite_first_favor_unlogin");
            if (temp != mEnableLoginTipWhenFirstFavor) {
                this.mEnableLoginTipWhenFirstFavor = temp;
                isChange = true;
            }
        }
        // optJSONObject yields null when the value isn't an object, such as a string or JSON null.
        // If the stored object is non-null, that counts as a change and clears the field, and
        // saveData then writes an empty string.
        if (settings.has("tt_main_back_pressed_refresh_setting")) {
            jsonObj = settings.optJSONObject("tt_main_back_pressed_refresh_setting");
            // Compared through jsonEquals on serialized text, since every update brings a newly
            // parsed object and a reference check would always differ.
            if (!jsonEquals(jsonObj, mMainBackPressedRefreshSettings)) {
                this.mMainBackPressedRefreshSettings = jsonObj;
                isChange = true;
            }
        }
        if (settings.has("tt_feed_refresh_settings")) {
            jsonObj = settings.optJSONObject("tt_feed_refresh_settings");
            if (!jsonEquals(jsonObj, mFeedRefreshSettingsJson)) {
                this.mFeedRefreshSettingsJson = jsonObj;
                isChange = true;
            }
        }

        if (settings.has("tt_lite_refresh_loading_view_style")) {
            temp = settings.optInt("tt_lite_refresh_loading_view_style");
            if (temp != mSSLoadingViewStyle) {
                this.mSSLoadingViewStyle = temp;
                isChange = true;
            }
        }

        if (settings.has("tt_lite_launch_opt_flag")) {
            temp = settings.optInt("tt_lite_launch_opt_flag");
            if (temp != mLaunchOptFlag) {
                this.mLaunchOptFlag = temp;
                isChange = true;
            }
        }

        if (settings.has("tt_lite_silence_refresh")) {
            jsonObj = settings.optJSONObject("tt_lite_silence_refresh");
            if (!jsonEquals(jsonObj, mSilenceRefreshSettings)) {
                this.mSilenceRefreshSettings = jsonObj;
                isChange = true;
            }
        }
        if (settings.has("tt_lite_feed_righttitle_predraw_enable")) {
            // Falls back to false when the value can't be read as a boolean.
            boolean tempBool = settings.optBoolean("tt_lite_feed_righttitle_predraw_enable");
            if (!(tempBool == mFeedPreDrawEnable)) {
                this.mFeedPreDrawEnable = tempBool;
                isChange = true;
            }
        }

        // True if the base or at least one field changed. The feed flags that AbSettings derives
        // from the feed JSON are recomputed only by afterUpdateAppSetting, not here.
        return isChange;
    }
}
