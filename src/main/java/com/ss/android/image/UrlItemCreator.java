/*
 * Parcelable creator for Image.UrlItem: rebuilds one through its Parcel constructor and makes
 * typed arrays for array reads.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an Image.UrlItem from a Parcel.
 */
final class UrlItemCreator implements Parcelable.Creator<Image.UrlItem> {
    @Override
    public Image.UrlItem createFromParcel(Parcel in) {
        return new Image.UrlItem(in);
    }

    @Override
    public Image.UrlItem[] newArray(int size) {
        return new Image.UrlItem[size];
    }
}
