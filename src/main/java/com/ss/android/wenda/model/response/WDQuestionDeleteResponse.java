/*
 * Parcelable result that holds an error number, error tips and a question id.
 */
package com.ss.android.wenda.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WDQuestionDeleteResponse implements Parcelable {
    public static final Parcelable.Creator<WDQuestionDeleteResponse> CREATOR = new WDQuestionDeleteResponseCreator();
    public int mErrNo;
    public String mErrTips;
    public String mQid;

    /**
     * Reads an int, then two strings, in the exact sequence writeToParcel writes them, and this is
     * the class's only constructor. Reading in a different order would put values into the wrong
     * fields.
     */
    protected WDQuestionDeleteResponse(Parcel in) {
        this.mErrNo = in.readInt();
        this.mErrTips = in.readString();
        this.mQid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mErrNo);
        dest.writeString(this.mErrTips);
        dest.writeString(this.mQid);
    }
}
