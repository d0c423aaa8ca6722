package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why a question's answers are folded: a title shown under the folded count and a page that
 * explains it.
 */
public class AnswerFoldReason implements Parcelable {
    public static final Creator<AnswerFoldReason> CREATOR = new AnswerFoldReasonCreator();
    public String mTitle;
    public String mOpenUrl;

    public AnswerFoldReason() {
    }

    protected AnswerFoldReason(Parcel in) {
        this.mTitle = in.readString();
        this.mOpenUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mOpenUrl);
    }
}
