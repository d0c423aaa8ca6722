/*
 * Parcelable creator that rebuilds UserIconStruct objects from a Parcel and allocates typed
 * UserIconStruct arrays when Android unmarshals them.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserIconStructCreator
    implements Parcelable.Creator
{

    UserIconStructCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new UserIconStruct(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new UserIconStruct[i];
    }
}
