/*
 * Extends the relation-aware user with profile fields that are parsed from a JSON user object and
 * merged into existing copies. parseUser builds a user only when user_id is positive. It reads
 * each field with a fallback (null for most strings, -1 for most numbers) and marks the shared
 * status as parsed. updateFields then folds a freshly parsed user into a held one, keeping the
 * held value wherever the new one is null or below its threshold.
 */
package com.ss.android.account.model;

import com.ss.android.common.JsonUtils;
import com.ss.android.image.model.ImageInfo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpipeUser extends BaseUser implements Serializable {
    public List<ImageInfo> mAuthorBadges;
    public String mAvatarUrl;
    public long mCreateTime = -1;
    public String mDescription;
    public int mFanCount = 0;
    public int mFollowCount = 0;
    public int mIsNew = -1;
    public Boolean mIsSnsFriend = false;
    public String mLastUpdate;
    public String mMobileHash;
    public String mName;
    public String mPlatform;
    public String mPlatformScreenName;
    public String mReason;
    public String mScreenName;
    public boolean mShowSpringFestivalIcon;
    public String mSpringFestivalScheme;
    public int mSubscribeCount = 0;
    public String mVerifiedAgency;
    public String mVerifiedContent;
    /**
     * Null means the payload had no user_verified key, which lets updateFields keep the earlier
     * value.
     */
    public Boolean mUserVerified = null;
    public int mLikeCount = 0;

    public SpipeUser(long userId) {
        super(userId);
        // A user built directly reads 0 here, while parseUser stores -1 when is_newer is absent.
        this.mIsNew = 0;
    }

    public static SpipeUser parseUser(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        // A missing, zero or negative user_id yields null instead of a user, so a non-null JSON
        // object can still produce null.
        long optLong = json.optLong("user_id", 0);
        if (optLong <= 0) {
            return null;
        }
        SpipeUser spipeUser = new SpipeUser(optLong);
        spipeUser.mShowSpringFestivalIcon = JsonUtils.optBoolean(json, "show_spring_festival_icon", false);
        spipeUser.mAuthorBadges = ImageInfo.optImageList(json, "author_badge", true);
        spipeUser.mSpringFestivalScheme = json.optString("spring_festival_scheme");
        spipeUser.mCreateTime = json.optLong("create_time", -1);
        spipeUser.mName = json.optString("name", null);
        spipeUser.mScreenName = json.optString("screen_name", null);
        spipeUser.mDescription = json.optString("description", null);
        spipeUser.mAvatarUrl = json.optString("avatar_url", null);
        // avatar_url is preferred; user_profile_image_url is read only when that first value
        // counts as empty by AppHelpers.isEmpty.
        if (android.support.a.a.AppHelpers.isEmpty(spipeUser.mAvatarUrl)) {
            spipeUser.mAvatarUrl = json.optString("user_profile_image_url", null);
        }
        spipeUser.extractIsFollowing(json);
        spipeUser.extractIsFollowed(json);
        // Changed only when type is present: 1 gives true, any other value gives false, and
        // otherwise the initial false stays.
        if (json.has("type")) {
            spipeUser.mIsSnsFriend = json.optInt("type") == 1;
        }
        spipeUser.mLastUpdate = json.optString("last_update", null);
        // When display_info is present it replaces the last_update value just read into the same
        // field.
        if (json.has("display_info")) {
            spipeUser.mLastUpdate = json.optString("display_info", null);
        }
        if (json.has("user_verified")) {
            spipeUser.mUserVerified = Boolean.valueOf(json.optBoolean("user_verified"));
        }
        spipeUser.mVerifiedContent = json.optString("verified_content", null);
        spipeUser.mPlatform = json.optString("platform", null);
        spipeUser.mPlatformScreenName = json.optString("platform_screen_name", null);
        // Defaults to -1 here, unlike BaseUser's field default of 0.
        spipeUser.mReasonType = json.optInt("reason_type", -1);
        spipeUser.mReason = json.optString("recommend_reason", null);
        spipeUser.mIsNew = json.optInt("is_newer", -1);
        spipeUser.mMobileHash = json.optString("mobile_hash", null);
        spipeUser.extractIsBlocked(json);
        spipeUser.extractIsBlocking(json);
        spipeUser.extractMessageUserId(json);
        // Missing counts parse as -1, and updateFields accepts only >= 0, so a sparse
        // payload keeps existing counts.
        spipeUser.mFollowCount = json.optInt("followings_count", -1);
        spipeUser.mFanCount = json.optInt("followers_count", -1);
        spipeUser.mSubscribeCount = json.optInt("pgc_like_count", -1);
        spipeUser.mLikeCount = json.optInt("entity_like_count", -1);
        spipeUser.mVerifiedAgency = json.optString("verified_agency", null);
        // Marks the shared status for this id as parsed, not just this object.
        spipeUser.setIsParsed(true);
        return spipeUser;
    }

    /**
     * The argument must be non-null. super.updateFields tolerates null, but the field reads below
     * do not.
     */
    public void updateFields(SpipeUser spipeUser) {
        super.updateFields(spipeUser);
        this.mAvatarUrl = spipeUser.mAvatarUrl != null ? spipeUser.mAvatarUrl : this.mAvatarUrl;
        this.mScreenName = spipeUser.mScreenName != null ? spipeUser.mScreenName : this.mScreenName;
        this.mName = spipeUser.mName != null ? spipeUser.mName : this.mName;
        // Only a strictly positive time replaces the held one, so both the -1 default and 0 keep
        // the current value.
        this.mCreateTime = spipeUser.mCreateTime > 0 ? spipeUser.mCreateTime : this.mCreateTime;
        this.mUserVerified = spipeUser.mUserVerified != null ? spipeUser.mUserVerified : this.mUserVerified;
        this.mDescription = spipeUser.mDescription != null ? spipeUser.mDescription : this.mDescription;
        this.mVerifiedContent = spipeUser.mVerifiedContent != null ? spipeUser.mVerifiedContent : this.mVerifiedContent;
        this.mIsSnsFriend = spipeUser.mIsSnsFriend != null ? spipeUser.mIsSnsFriend : this.mIsSnsFriend;
        this.mLastUpdate = spipeUser.mLastUpdate != null ? spipeUser.mLastUpdate : this.mLastUpdate;
        this.mPlatform = spipeUser.mPlatform != null ? spipeUser.mPlatform : this.mPlatform;
        this.mPlatformScreenName = spipeUser.mPlatformScreenName != null ? spipeUser.mPlatformScreenName : this.mPlatformScreenName;
        this.mIsNew = spipeUser.mIsNew >= 0 ? spipeUser.mIsNew : this.mIsNew;
        this.mReason = spipeUser.mReason != null ? spipeUser.mReason : this.mReason;
        this.mMobileHash = spipeUser.mMobileHash != null ? spipeUser.mMobileHash : this.mMobileHash;
        // A held count of 12 with an incoming -1 stays 12, while an incoming 0 replaces it.
        this.mFollowCount = spipeUser.mFollowCount >= 0 ? spipeUser.mFollowCount : this.mFollowCount;
        this.mFanCount = spipeUser.mFanCount >= 0 ? spipeUser.mFanCount : this.mFanCount;
        this.mSubscribeCount = spipeUser.mSubscribeCount >= 0 ? spipeUser.mSubscribeCount : this.mSubscribeCount;
        this.mLikeCount = spipeUser.mLikeCount >= 0 ? spipeUser.mLikeCount : this.mLikeCount;
        this.mVerifiedAgency = spipeUser.mVerifiedAgency != null ? spipeUser.mVerifiedAgency : this.mVerifiedAgency;
        // These three are copied without any check, so the incoming values always win, including
        // false and empty ones.
        this.mShowSpringFestivalIcon = spipeUser.mShowSpringFestivalIcon;
        this.mAuthorBadges = spipeUser.mAuthorBadges;
        this.mSpringFestivalScheme = spipeUser.mSpringFestivalScheme;
    }
}
