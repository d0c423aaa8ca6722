/*
 * Location value holding longitude, latitude and a position string. It is mapped from JSON keys of
 * the same names and can be passed as a Parcel or as a Serializable. The Parcel form is the two
 * floats followed by the string.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Geography implements Parcelable, Serializable {

    @SerializedName("longitude")
    public float mLongitude;
    @SerializedName("latitude")
    public float mLatitude;
    @SerializedName("position")
    public String mPosition;

    public Geography() {
    }

    public Geography(float longitude, float latitude, String position) {
        mLongitude = longitude;
        mLatitude = latitude;
        mPosition = position;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: longitude, then latitude, then
     * position.
     */
    protected Geography(Parcel in) {
        mLongitude = in.readFloat();
        mLatitude = in.readFloat();
        mPosition = in.readString();
    }

    public static final Creator<Geography> CREATOR = new GeographyCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mLongitude);
        dest.writeFloat(mLatitude);
        dest.writeString(mPosition);
    }
}
