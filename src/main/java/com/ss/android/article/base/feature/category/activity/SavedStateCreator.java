/*
 * Parcelable creator that hands parcel reading to CategoryTabStrip.SavedState.fromParcel.
 */
package com.ss.android.article.base.feature.category.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Restores the tab strip's saved state (the selected position).
 */
final class SavedStateCreator implements Parcelable.Creator<CategoryTabStrip.SavedState> {

    @Override
    public CategoryTabStrip.SavedState createFromParcel(Parcel parcel) {
        return CategoryTabStrip.SavedState.fromParcel(parcel);
    }

    @Override
    public CategoryTabStrip.SavedState[] newArray(int size) {
        // An array of the given length with every slot null, as the Parcelable contract expects.
        return new CategoryTabStrip.SavedState[size];
    }
}
