/*
 * Parcelable record of a start value, an end value and a schema string. It is mapped from the JSON
 * keys start, end and schema, and is parcelled as two ints followed by the string.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserPosition implements Parcelable {

    @SerializedName("start")
    public int mStart;
    @SerializedName("end")
    public int mEnd;
    @SerializedName("schema")
    public String mSchema;

    public UserPosition() {
    }

    /**
     * Reads start, end and schema in the same order writeToParcel writes them, so both methods
     * must change together.
     */
    protected UserPosition(Parcel in) {
        mStart = in.readInt();
        mEnd = in.readInt();
        mSchema = in.readString();
    }

    public static final Creator<UserPosition> CREATOR = new UserPositionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStart);
        dest.writeInt(mEnd);
        dest.writeString(mSchema);
    }
}
