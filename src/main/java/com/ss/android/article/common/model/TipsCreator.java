/*
 * Parcel factory for Tips: it rebuilds one through the protected constructor, or makes a Tips
 * array.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TipsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Tips(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Tips[size];
    }
}
