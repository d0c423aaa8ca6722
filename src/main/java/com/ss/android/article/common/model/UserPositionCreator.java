/*
 * Parcelable creator that rebuilds UserPosition objects from a Parcel and allocates typed
 * UserPosition arrays when Android unmarshals them.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPositionCreator
    implements Parcelable.Creator
{

    UserPositionCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new UserPosition(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new UserPosition[i];
    }
}
