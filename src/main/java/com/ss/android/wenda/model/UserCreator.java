/*
 * Parcelable factory for User that passes each Parcel to the User(Parcel) constructor and sizes
 * arrays by i.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator<User> {
    UserCreator() {
    }

    public final User createFromParcel(Parcel parcel) {
        return new User(parcel);
    }

    public final User[] newArray(int i) {
        return new User[i];
    }
}
