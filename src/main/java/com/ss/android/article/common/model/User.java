/*
 * Parcelable user profile with relationship flags, counts, text fields, role icons and gender. The
 * no-argument constructor subscribes the object to the user-state-changed event. Later, onCallback
 * updates the blocking and following flags when an event names this user's id. toBaseUser and
 * toSpipeUser export the id and the four relationship flags, as a BaseUser or as a JSON string.
 * The Parcel form covers the fields from mId to mRoleIconList in a fixed order that the read side
 * mirrors.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

import com.ss.android.account.model.BaseUser;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.newmedia.BaseAppData;

import java.util.List;

import org.json.JSONObject;

public class User implements Parcelable, EventListener {
    public long mId;
    public boolean isFriend;
    public boolean isBlocked;
    /**
     * 1自己已拉黑此用户 0否
     */
    public boolean isBlocking;
    /**
     * 1如果自己已关注该用户 0否
     */
    public boolean isFollowing;
    /**
     * 1如果该用户已关注自己 0否
     */
    public boolean isFollowed;
    public boolean isVerified;
    /**
     * 用户头像url
     */
    public String mAvatarUrl;
    /**
     * 用户个人描述
     */
    public String mDesc;
    /**
     * 用户名称
     */
    public String mScreenName;
    /**
     * 用户关注的人数
     */
    public int mFollowingCount;
    /**
     * 用户名称
     */
    @Deprecated
    public String mName;
    /**
     * 用户的粉丝数
     */
    public int mFollowerCount;
    /**
     * 用户认证信息
     */
    public String mVerifiedContent;

    public String mMobile;
    /**
     * 图标列表，包含图标以及图标点击的链接
     */
    public List<UserIconStruct> mRoleIconList;
    /**
     * 性别字段
     */
    public GenderType mGender;

    /**
     * Only this constructor registers with EventBus; an instance rebuilt from a Parcel is not
     * subscribed and does not get flag updates.
     */
    public User() {
        EventBus.register(BaseAppData.userStateChangedType, this);
    }

    /**
     * Each boolean is read as one byte, where nonzero means true. The order from mId to
     * mRoleIconList must match writeToParcel exactly.
     */
    protected User(Parcel in) {
        mId = in.readLong();
        isFriend = in.readByte() != 0;
        isBlocked = in.readByte() != 0;
        isBlocking = in.readByte() != 0;
        isFollowing = in.readByte() != 0;
        isFollowed = in.readByte() != 0;
        isVerified = in.readByte() != 0;
        mAvatarUrl = in.readString();
        mDesc = in.readString();
        mScreenName = in.readString();
        mFollowingCount = in.readInt();
        mName = in.readString();
        mFollowerCount = in.readInt();
        mVerifiedContent = in.readString();
        mMobile = in.readString();
        mRoleIconList = in.createTypedArrayList(UserIconStruct.CREATOR);
    }

    public static final Creator<User> CREATOR = new UserCreator();

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Expects args[0] to be the event type, args[1] a Long user id and args[2] a SparseArrayCompat
     * of changes. Events of other types, or for other users, are ignored, and the method always
     * returns null.
     */
    @Override
    public Object onCallback(Object... args) {
        EventBus.EventType type = (EventBus.EventType) args[0];
        if (BaseAppData.userStateChangedType.equals(type)) {
            long userId = (Long) args[1];
            if (userId == this.mId) {
                // Key 1 holds the blocking state and key 2 the following state. A missing key
                // defaults to -1 and leaves that flag unchanged.
                SparseArrayCompat values = (SparseArrayCompat) args[2];

                // A positive value sets the flag true, and 0 sets it false. For example, {2: 1}
                // sets isFollowing to true and leaves isBlocking as it was.
                int blockingState = (Integer) values.get(1, Integer.valueOf(-1));
                if (blockingState >= 0) {
                    this.isBlocking = blockingState > 0;
                }

                int followingState = (Integer) values.get(2, Integer.valueOf(-1));
                if (followingState >= 0) {
                    this.isFollowing = followingState > 0;
                }
            }
        }
        return null;
    }

    /**
     * Builds a BaseUser from the id and the four relationship flags only; the counts, texts and
     * icons are not carried over.
     */
    public BaseUser toBaseUser() {
        BaseUser baseUser = new BaseUser(mId);
        baseUser.setIsBlocked(isBlocked);
        baseUser.setIsBlocking(isBlocking);
        baseUser.setIsFollowed(isFollowed);
        baseUser.setIsFollowing(isFollowing);
        return baseUser;
    }

    /**
     * Puts eight keys into a JSONObject: id, screen name, avatar, description and the four
     * relationship flags. It then returns that object rendered as a string by JsonMapper.
     */
    public String toSpipeUser() {
        JSONObject json = new JSONObject();

        android.support.a.a.AppHelpers.jsonPut(json, "user_id", Long.valueOf(mId));
        android.support.a.a.AppHelpers.jsonPut(json, "screen_name", mScreenName);
        android.support.a.a.AppHelpers.jsonPut(json, "avatar_url", mAvatarUrl);
        android.support.a.a.AppHelpers.jsonPut(json, "description", mDesc);
        android.support.a.a.AppHelpers.jsonPut(json, "is_blocked", Boolean.valueOf(isBlocked));
        android.support.a.a.AppHelpers.jsonPut(json, "is_blocking", Boolean.valueOf(isBlocking));
        android.support.a.a.AppHelpers.jsonPut(json, "is_followed", Boolean.valueOf(isFollowed));
        android.support.a.a.AppHelpers.jsonPut(json, "is_following", Boolean.valueOf(isFollowing));

        return JsonMapper.toJsonString(json);

    }

    /**
     * Writes each boolean as a byte of 1 or 0. The role icon list goes last, through
     * writeTypedList, to match createTypedArrayList on the read side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeByte((byte) (isFriend ? 1 : 0));
        dest.writeByte((byte) (isBlocked ? 1 : 0));
        dest.writeByte((byte) (isBlocking ? 1 : 0));
        dest.writeByte((byte) (isFollowing ? 1 : 0));
        dest.writeByte((byte) (isFollowed ? 1 : 0));
        dest.writeByte((byte) (isVerified ? 1 : 0));
        dest.writeString(mAvatarUrl);
        dest.writeString(mDesc);
        dest.writeString(mScreenName);
        dest.writeInt(mFollowingCount);
        dest.writeString(mName);
        dest.writeInt(mFollowerCount);
        dest.writeString(mVerifiedContent);
        dest.writeString(mMobile);
        dest.writeTypedList(mRoleIconList);
    }
}
