package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Comment through its protected Parcel constructor.
 */
final class CommentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Comment(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Comment[size];
    }
}
