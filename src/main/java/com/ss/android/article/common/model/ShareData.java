/*
 * Parcelable bundle of share fields: title, content, image URL, share URL and share source. The
 * Parcel holds exactly these five strings in order, and the write and read sides must stay
 * aligned.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareData implements Parcelable {

    public String mTitle;
    public String mContent;
    public String mImageUrl;
    public String mShareUrl;
    public String mShareSource;

    public ShareData() {
    }

    /**
     * The strings are read back in the same order writeToParcel writes them, and any of them may
     * be null.
     */
    protected ShareData(Parcel in) {
        mTitle = in.readString();
        mContent = in.readString();
        mImageUrl = in.readString();
        mShareUrl = in.readString();
        mShareSource = in.readString();
    }

    public static final Creator<ShareData> CREATOR = new ShareDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mContent);
        dest.writeString(mImageUrl);
        dest.writeString(mShareUrl);
        dest.writeString(mShareSource);
    }
}
