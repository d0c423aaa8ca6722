/*
 * Parcelable creator for Image: rebuilds one through Image's Parcel constructor and makes typed
 * arrays for array reads.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an Image from a Parcel.
 */
final class ImageCreator implements Parcelable.Creator<Image> {
    @Override
    public Image createFromParcel(Parcel in) {
        return new Image(in);
    }

    @Override
    public Image[] newArray(int size) {
        return new Image[size];
    }
}
