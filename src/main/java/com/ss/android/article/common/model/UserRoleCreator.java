/*
 * Parcelable creator that rebuilds UserRole objects from a Parcel and allocates typed UserRole
 * arrays when Android unmarshals them.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserRoleCreator
    implements Parcelable.Creator
{

    UserRoleCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new UserRole(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new UserRole[i];
    }
}
