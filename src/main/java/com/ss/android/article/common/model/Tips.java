/*
 * A tip mapped from JSON by the annotated keys. It holds a tip id, an ad id, display text, a
 * display duration and an open URL. It can be passed as a Parcel or as a Serializable. The Parcel
 * order is two longs, a string, an int and a string.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tips implements Parcelable, Serializable {
    private static final long serialVersionUID = -3386565038573538231L;

    @SerializedName("tip_id")
    public long mId;                         //灌水提示id
    @SerializedName("ad_id")
    public long mAdId;                       //广告id
    @SerializedName("display_info")
    public String mDisplayInfo;              //灌水文案展示
    @SerializedName("display_duration")
    public int mDisplayDuration;             //灌水展示时长
    @SerializedName("open_url")
    public String mOpenUrl;                  //灌水打开链接

    public Tips() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods in step.
     */
    protected Tips(Parcel in) {
        mId = in.readLong();
        mAdId = in.readLong();
        mDisplayInfo = in.readString();
        mDisplayDuration = in.readInt();
        mOpenUrl = in.readString();
    }

    public static final Creator<Tips> CREATOR = new TipsCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mAdId);
        dest.writeString(mDisplayInfo);
        dest.writeInt(mDisplayDuration);
        dest.writeString(mOpenUrl);
    }
}
