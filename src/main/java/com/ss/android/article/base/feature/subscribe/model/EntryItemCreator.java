/*
 * Parcelable creator for EntryItem: createFromParcel hands the parcel to EntryItem's parcel
 * constructor, and newArray returns an empty EntryItem array of the given size.
 */
package com.ss.android.article.base.feature.subscribe.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EntryItemCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel parcel) {
      return new EntryItem(parcel);
   }

   public final Object[] newArray(int size) {
      return new EntryItem[size];
   }
}
