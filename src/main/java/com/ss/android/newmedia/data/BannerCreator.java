/*
 * Recreates Banner objects from parcels by passing each parcel to the Banner constructor, and
 * allocates arrays of the requested size when unpacking.
 */
package com.ss.android.newmedia.data;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds banners from parcels. */
final class BannerCreator implements Parcelable.Creator<Banner> {
    @Override
    public Banner createFromParcel(Parcel in) {
        return new Banner(in);
    }

    @Override
    public Banner[] newArray(int size) {
        return new Banner[size];
    }
}
