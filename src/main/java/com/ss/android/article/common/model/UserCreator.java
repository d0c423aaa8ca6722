/*
 * Parcelable creator that rebuilds User objects from a Parcel and allocates typed User arrays for
 * Android unmarshalling.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator
{

    UserCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new User(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new User[i];
    }
}
