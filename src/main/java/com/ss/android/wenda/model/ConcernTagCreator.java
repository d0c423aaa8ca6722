/*
 * Parcelable factory for ConcernTag: all field reading happens inside the ConcernTag(Parcel)
 * constructor, and newArray returns an array of length i.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConcernTagCreator implements Parcelable.Creator<ConcernTag> {
    ConcernTagCreator() {
    }

    public final ConcernTag createFromParcel(Parcel parcel) {
        return new ConcernTag(parcel);
    }

    public final ConcernTag[] newArray(int i) {
        return new ConcernTag[i];
    }
}
