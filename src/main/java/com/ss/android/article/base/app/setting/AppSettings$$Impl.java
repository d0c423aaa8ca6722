/*
 * Persists and refreshes the settings fields declared in AppSettings. loadData fills each field
 * from SharedPreferences under a fixed key with a per-key default, saveData writes the same fields
 * back under the same keys, and tryUpdateAppSetting copies values from a JSON object into the
 * fields and reports whether any of them changed. Each method runs the base version first, so
 * base-level work such as clearing the cached domain list happens before fields change. The two
 * first-refresh-tips fields are only updated from JSON; neither loadData nor saveData touches
 * them, so they live only in memory.
 */
package com.ss.android.article.base.app.setting;

import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AppSettings$$Impl extends AppSettings{

    /**
     * Compares two JSON values by their serialized text, so two distinct JSONArray objects with
     * the same elements in the same order count as equal, while the same elements in a different
     * order do not.
     */
    private boolean jsonEquals(Object obj1, Object obj2){
        if(obj1 == obj2){
            return true;
        }
        // Exactly one null side means unequal; both null was already caught by the identity check,
        // so past this point both are non-null and calling toString is sound.
        if((obj1 == null) ^ (obj2 == null)){
            return false;
        }

        return obj1.toString().equals(obj2.toString());
    }

    /**
     * Defaults apply when a key was never written: an empty store gives mShowRefreshButton 1, so
     * isShowRefreshButton is true, while most of the other switches default to 0.
     */
    @Override public void loadData(SharedPreferences sp) {
        super.loadData(sp);
        mShowRefreshButton = sp.getInt("is_refresh_button_shown", 1);

        mWapMonitorSeconds = sp.getInt("wap_blank_monitor_seconds", 0);

        mDisableDetailWebViewAnimation = sp.getInt("disable_detail_web_view_animation", 0);

        mDisableDetailFragmentPreload = sp.getInt("disable_detail_fragment_preload", 0);

        mUploadContactControl = sp.getLong("contacts_collect_version", 0);

        mRequestMobileDelay = sp.getInt("get_mobile_delay", 0);

        // The login list is stored as JSON text. An empty or unparsable string leaves
        // mThirdPartyLoginConfig at its previous value, which is null on a fresh object, so a null
        // list saved as an empty string round-trips back to null.
        String thirdStr = sp.getString("login_entry_list", "");
            if (!TextUtils.isEmpty(thirdStr)) {
                try {
                    mThirdPartyLoginConfig = new JSONArray(thirdStr);
                } catch (JSONException e) {
                }
            }

        mDisableDelayFinish = sp.getInt("disable_delay_finish", 0);

        mDisableDetail302Check = sp.getInt("disable_detail_302_check", 0);

        mLargeImageDialogController = sp.getInt("large_image_dialog_repeat_enabled", 1);

        mH5Settings = sp.getString("h5_settings", "");

        mPlayVideoInFeed = sp.getInt("tt_lite_play_video_in_feed", 0);

        mSingleImageGravityChange = sp.getInt("tt_lite_single_image_gravity", 0);

        mFeedCellSpacingChange = sp.getInt("tt_lite_feed_cell_spacing", 1);

        mVideoCellChange = sp.getInt("tt_lite_video_cell_spacing", 1);

        mSubChannelItem = sp.getInt("tt_lite_sub_channel", 0);

        // preload_feed defaults to 1, so shouldPreloadFeed is true until a stored or server value
        // says otherwise.
        mPreloadFeed = sp.getInt("preload_feed", 1);

        mLaunchDelayTime = sp.getLong("tt_launch_delay_time", 0);

        mSafeDomainListString = sp.getString("tt_safe_domain_list", "");

        mTTEngineEnable = sp.getInt("tt_lite_ttengine_enable", 0);

        mTTPlayerEnable = sp.getInt("tt_lite_ttplayer_enable", 0);

        mTTPlayerIPEnable = sp.getInt("tt_lite_ttplayer_inter_process_enable", 0);

        // The default 0 equals REFRESH_STRATEGY_STICKY_2000MS, matching the field initializer in
        // AppSettings.
        mRefreshStrategy = sp.getInt("tt_lite_refresh_strategy", 0);
    }

    /**
     * Writes every field loadData reads, under identical keys and types, so a save followed by a
     * load restores the same values; changing a key or type in one method but not the other breaks
     * that round trip.
     */
    @Override public void saveData(SharedPreferences.Editor se) {
        super.saveData(se);
        se.putInt("is_refresh_button_shown", mShowRefreshButton);

        se.putInt("wap_blank_monitor_seconds", mWapMonitorSeconds);

        se.putInt("disable_detail_web_view_animation", mDisableDetailWebViewAnimation);

        se.putInt("disable_detail_fragment_preload", mDisableDetailFragmentPreload);

        se.putLong("contacts_collect_version", mUploadContactControl);

        se.putInt("get_mobile_delay", mRequestMobileDelay);

        // A null login list is written as an empty string, which loadData treats as absent.
        se.putString("login_entry_list", mThirdPartyLoginConfig == null ? "" : mThirdPartyLoginConfig.toString());

        se.putInt("disable_delay_finish", mDisableDelayFinish);

        se.putInt("disable_detail_302_check", mDisableDetail302Check);

        se.putInt("large_image_dialog_repeat_enabled", mLargeImageDialogController);

        // SharedPreferences treats putString with null as a removal, so a null mH5Settings is read
        // back as the empty-string default.
        se.putString("h5_settings", mH5Settings);

        se.putInt("tt_lite_play_video_in_feed", mPlayVideoInFeed);

        se.putInt("tt_lite_single_image_gravity", mSingleImageGravityChange);

        se.putInt("tt_lite_feed_cell_spacing", mFeedCellSpacingChange);

        se.putInt("tt_lite_video_cell_spacing", mVideoCellChange);

        se.putInt("tt_lite_sub_channel", mSubChannelItem);

        se.putInt("preload_feed", mPreloadFeed);

        se.putLong("tt_launch_delay_time", mLaunchDelayTime);

        se.putString("tt_safe_domain_list", mSafeDomainListString);

        se.putInt("tt_lite_ttengine_enable", mTTEngineEnable);

        se.putInt("tt_lite_ttplayer_enable", mTTPlayerEnable);

        se.putInt("tt_lite_ttplayer_inter_process_enable", mTTPlayerIPEnable);

        se.putInt("tt_lite_refresh_strategy", mRefreshStrategy);
    }

    /**
     * Each key is applied only if present in obj, so absent keys keep their current values, and
     * res becomes true as soon as any field actually changes. Example: obj {"preload_feed":1}
     * while mPreloadFeed is already 1 leaves res at the base result.
     */
    @Override
    public boolean tryUpdateAppSetting(JSONObject obj) {

        // Runs first so the base clears the cached safe-domain list and sets the signature flag
        // before tt_safe_domain_list may replace the source string.
        boolean res = super.tryUpdateAppSetting(obj);
        if(obj.has("is_refresh_button_shown")){
            // optInt yields 0 when the value can't be read as a number, so a malformed entry still
            // overwrites the field with 0.
            int _temp= obj.optInt("is_refresh_button_shown");
            if(_temp != mShowRefreshButton){
                mShowRefreshButton = _temp;
                res = true;
            }
        }

        if(obj.has("wap_blank_monitor_seconds")){
            int _temp= obj.optInt("wap_blank_monitor_seconds");
            if(_temp != mWapMonitorSeconds){
                mWapMonitorSeconds = _temp;
                res = true;
            }
        }

        if(obj.has("disable_detail_web_view_animation")){
            int _temp= obj.optInt("disable_detail_web_view_animation");
            if(_temp != mDisableDetailWebViewAnimation){
                mDisableDetailWebViewAnimation = _temp;
                res = true;
            }
        }

        if(obj.has("disable_detail_fragment_preload")){
            int _temp= obj.optInt("disable_detail_fragment_preload");
            if(_temp != mDisableDetailFragmentPreload){
                mDisableDetailFragmentPreload = _temp;
                res = true;
            }
        }

        if(obj.has("contacts_collect_version")){
            // Long-valued keys use optLong so values beyond the int range are kept intact.
            long _temp= obj.optLong("contacts_collect_version");
            if(_temp != mUploadContactControl){
                mUploadContactControl = _temp;
                res = true;
            }
        }

        if(obj.has("get_mobile_delay")){
            int _temp= obj.optInt("get_mobile_delay");
            if(_temp != mRequestMobileDelay){
                mRequestMobileDelay = _temp;
                res = true;
            }
        }

        if(obj.has("login_entry_list")){
            // optJSONArray gives null when the value is not an array; jsonEquals then reports a
            // change if a list was held, and the field becomes null.
            JSONArray _temp= obj.optJSONArray("login_entry_list");
            if(!jsonEquals(_temp, mThirdPartyLoginConfig)){
                mThirdPartyLoginConfig = _temp;
                res = true;
            }
        }

        if(obj.has("disable_delay_finish")){
            int _temp= obj.optInt("disable_delay_finish");
            if(_temp != mDisableDelayFinish){
                mDisableDelayFinish = _temp;
                res = true;
            }
        }

        if(obj.has("disable_detail_302_check")){
            int _temp= obj.optInt("disable_detail_302_check");
            if(_temp != mDisableDetail302Check){
                mDisableDetail302Check = _temp;
                res = true;
            }
        }

        if(obj.has("large_image_dialog_repeat_enabled")){
            int _temp= obj.optInt("large_image_dialog_repeat_enabled");
            if(_temp != mLargeImageDialogController){
                mLargeImageDialogController = _temp;
                res = true;
            }
        }

        // This key and first_refresh_tips_interval are taken from JSON but never written by
        // saveData, so a fresh object starts them at 0 until the next update.
        if(obj.has("first_refresh_tips")){
            int _temp= obj.optInt("first_refresh_tips");
            if(_temp != mFirstRefreshTips){
                mFirstRefreshTips = _temp;
                res = true;
            }
        }

        if(obj.has("first_refresh_tips_interval")){
            int _temp= obj.optInt("first_refresh_tips_interval");
            if(_temp != mFirstRefreshTipsInterval){
                mFirstRefreshTipsInterval = _temp;
                res = true;
            }
        }

        if(obj.has("h5_settings")){
            String _temp= obj.optString("h5_settings");
            // _temp comes from optString and is non-null, so calling equals on it works while
            // mH5Settings is null; a null field always counts as changed.
            if(!_temp.equals(mH5Settings)){
                mH5Settings = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_play_video_in_feed")){
            int _temp= obj.optInt("tt_lite_play_video_in_feed");
            if(_temp != mPlayVideoInFeed){
                mPlayVideoInFeed = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_single_image_gravity")){
            int _temp= obj.optInt("tt_lite_single_image_gravity");
            if(_temp != mSingleImageGravityChange){
                mSingleImageGravityChange = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_feed_cell_spacing")){
            int _temp= obj.optInt("tt_lite_feed_cell_spacing");
            if(_temp != mFeedCellSpacingChange){
                mFeedCellSpacingChange = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_video_cell_spacing")){
            int _temp= obj.optInt("tt_lite_video_cell_spacing");
            if(_temp != mVideoCellChange){
                mVideoCellChange = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_sub_channel")){
            int _temp= obj.optInt("tt_lite_sub_channel");
            if(_temp != mSubChannelItem){
                mSubChannelItem = _temp;
                res = true;
            }
        }

        if(obj.has("preload_feed")){
            int _temp= obj.optInt("preload_feed");
            if(_temp != mPreloadFeed){
                mPreloadFeed = _temp;
                res = true;
            }
        }

        if(obj.has("tt_launch_delay_time")){
            long _temp= obj.optLong("tt_launch_delay_time");
            if(_temp != mLaunchDelayTime){
                mLaunchDelayTime = _temp;
                res = true;
            }
        }

        // A changed domain string takes effect on the next getSafeDomainList call, because the
        // base method already cleared the cached list.
        if(obj.has("tt_safe_domain_list")){
            String _temp= obj.optString("tt_safe_domain_list");
            if(!_temp.equals(mSafeDomainListString)){
                mSafeDomainListString = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_ttengine_enable")){
            int _temp= obj.optInt("tt_lite_ttengine_enable");
            if(_temp != mTTEngineEnable){
                mTTEngineEnable = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_ttplayer_enable")){
            int _temp= obj.optInt("tt_lite_ttplayer_enable");
            if(_temp != mTTPlayerEnable){
                mTTPlayerEnable = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_ttplayer_inter_process_enable")){
            int _temp= obj.optInt("tt_lite_ttplayer_inter_process_enable");
            if(_temp != mTTPlayerIPEnable){
                mTTPlayerIPEnable = _temp;
                res = true;
            }
        }

        if(obj.has("tt_lite_refresh_strategy")){
            int _temp= obj.optInt("tt_lite_refresh_strategy");
            if(_temp != mRefreshStrategy){
                mRefreshStrategy = _temp;
                res = true;
            }
        }

        return res;

    }
}
