/*
 * Parcel factory for Geography: it builds one instance through the protected Parcel constructor,
 * or makes a typed array of it.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GeographyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new Geography(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Geography[size];
    }
}
