/*
 * Parcelable pair of an icon Image and an action URL string. The Image is parcelled first, then
 * the URL.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.image.Image;

public class UserIconStruct implements Parcelable {

    public Image icon_url;
    public String action_url;

    /**
     * This protected Parcel constructor is the only constructor declared. The read order, the
     * Image followed by the string, mirrors writeToParcel.
     */
    protected UserIconStruct(Parcel in) {
        icon_url = in.readParcelable(Image.class.getClassLoader());
        action_url = in.readString();
    }

    public static final Creator<UserIconStruct> CREATOR = new UserIconStructCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(icon_url, flags);
        dest.writeString(action_url);
    }

}
