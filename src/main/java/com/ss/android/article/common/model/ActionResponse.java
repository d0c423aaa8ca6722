/*
 * Carries an error code and tip text from a JSON response, mapped from err_no and err_tips. The
 * object can move between components as a Parcel or through Java serialization. The Parcel form
 * writes the code and then the tips, and the protected constructor reads them back in the same
 * order. It also implements ErrorInfo, so callers can read it through that interface.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ss.android.article.common.http.ErrorInfo;

import java.io.Serializable;

public class ActionResponse implements Parcelable, ErrorInfo, Serializable {
    private static final long serialVersionUID = -3421113862435896477L;

    @SerializedName("err_no")
    public int mErrorCode;
    @SerializedName("err_tips")
    public String mErrorTips;

    public ActionResponse() {
    }

    /**
     * Reads an int then a String; this order must match writeToParcel exactly, or the fields get
     * mismatched values.
     */
    protected ActionResponse(Parcel in) {
        mErrorCode = in.readInt();
        mErrorTips = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds an ActionResponse from a
     * Parcel.
     */
    public static final Creator<ActionResponse> CREATOR = new ActionResponseCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String getErrorTips() {
        return mErrorTips;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mErrorCode);
        dest.writeString(mErrorTips);
    }

}
