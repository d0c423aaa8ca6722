/*
 * Parcelable user profile keyed by an unchangeable user id, with name, avatar URL, intro and
 * verify fields.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    public static final Parcelable.Creator<User> CREATOR = new UserCreator();
    public String mAvatarUrl;
    public int mIsVerify;
    public final String mUserId;
    public String mUserIntro;
    public String mUserName;

    /**
     * Reads four strings in the order writeToParcel writes them: id, name, avatar URL, intro.
     * mUserId is final, so only this constructor or the String one can set it.
     */
    protected User(Parcel in) {
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mAvatarUrl = in.readString();
        this.mUserIntro = in.readString();
    }

    public User(String userId) {
        this.mUserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        dest.writeString(this.mAvatarUrl);
        dest.writeString(this.mUserIntro);
    }
}
