/*
 * Parcelable comment with its id, text, time, digg state, author, an optional replied-to comment,
 * a delete permission and a list of UserPosition entries. The Parcel constructor reads fields in
 * the same order that writeToParcel writes them, so both must change together.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Comment implements Parcelable {

    public long mId;
    public String mContent;
    public long mCreateTime;
    public int mDiggCount;
    public boolean isDigged;
    public User mUser;
    public Comment mReplyComment;
    public boolean isCanDelete;
    public List<UserPosition> mUserPosition;

    public Comment() {
    }

    protected Comment(Parcel in) {
        mId = in.readLong();
        mContent = in.readString();
        mCreateTime = in.readLong();
        mDiggCount = in.readInt();
        // Booleans are stored as one byte each, 1 or 0, and any nonzero byte reads back as true.
        isDigged = in.readByte() != 0;
        mUser = in.readParcelable(User.class.getClassLoader());
        // The replied-to comment is itself a Comment, so it is written and read recursively
        // through this same class's Parcel code.
        mReplyComment = in.readParcelable(Comment.class.getClassLoader());
        isCanDelete = in.readByte() != 0;
        // Rebuilds the list through UserPosition.CREATOR, matching the writeTypedList call on the
        // write side.
        mUserPosition = in.createTypedArrayList(UserPosition.CREATOR);
    }

    public static final Creator<Comment> CREATOR = new CommentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mContent);
        dest.writeLong(mCreateTime);
        dest.writeInt(mDiggCount);
        dest.writeByte(isDigged ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mReplyComment, flags);
        dest.writeByte(isCanDelete ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mUserPosition);
    }
}
