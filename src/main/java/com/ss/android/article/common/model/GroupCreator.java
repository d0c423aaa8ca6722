/*
 * Parcel factory for Group: it rebuilds one instance through the protected constructor, or makes a
 * typed Group array.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Group(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Group[size];
    }
}
