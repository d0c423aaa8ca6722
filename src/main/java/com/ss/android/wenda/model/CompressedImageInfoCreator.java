/*
 * Turns a Parcel back into a CompressedImageInfo by passing it to that class's Parcel constructor,
 * which sets the read order, and newArray allocates i null slots.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CompressedImageInfoCreator implements Parcelable.Creator<CompressedImageInfo> {
    CompressedImageInfoCreator() {
    }

    public final CompressedImageInfo createFromParcel(Parcel parcel) {
        return new CompressedImageInfo(parcel);
    }

    public final CompressedImageInfo[] newArray(int i) {
        return new CompressedImageInfo[i];
    }
}
