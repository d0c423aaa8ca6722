/*
 * Parcelable reference to a content item: an id, a title, a thumbnail URL, an open URL and a
 * MediaType. The media type travels as its enum ordinal, with -1 standing for null.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Group implements Parcelable {

    public long mId;
    public String mTitle;
    public String mThumbUrl;
    public String mOpenUrl;
    public MediaType mMediaType;

    public Group() {
    }

    protected Group(Parcel in) {
        mId = in.readLong();
        mTitle = in.readString();
        mThumbUrl = in.readString();
        mOpenUrl = in.readString();
        int mediaTypeIndex = in.readInt();
        // For example, VIDEO_ARTICLE was written as 1 and reads back through values()[1].
        // Reordering MediaType constants therefore changes what existing parcels decode to.
        this.mMediaType = mediaTypeIndex == -1 ? null : MediaType.values()[mediaTypeIndex];
    }

    public static final Creator<Group> CREATOR = new GroupCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mTitle);
        dest.writeString(mThumbUrl);
        dest.writeString(mOpenUrl);
        // Writes -1 when there is no media type, so the constructor can restore null.
        dest.writeInt(mMediaType == null ? -1 : mMediaType.ordinal());
    }
}
