/*
 * Parcel factory for ShareData: it builds one instance from a Parcel, or makes a typed ShareData
 * array.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new ShareData(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ShareData[size];
    }
}
