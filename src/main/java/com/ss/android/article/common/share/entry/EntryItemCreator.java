/*
 * Parcelable factory behind EntryItem.CREATOR. It rebuilds items through the protected Parcel
 * constructor and makes typed arrays of the given size.
 */
package com.ss.android.article.common.share.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class EntryItemCreator implements Parcelable.Creator<EntryItem> {
    EntryItemCreator() {
    }

    @Override
    public final EntryItem createFromParcel(Parcel parcel) {
        return new EntryItem(parcel);
    }

    @Override
    public final EntryItem[] newArray(int size) {
        return new EntryItem[size];
    }
}
