/*
 * Parcelable factory for UserPrivilege: the three flag bytes are decoded inside the
 * UserPrivilege(Parcel) constructor, and newArray returns i null slots.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPrivilegeCreator implements Parcelable.Creator<UserPrivilege> {
    UserPrivilegeCreator() {
    }

    public final UserPrivilege createFromParcel(Parcel parcel) {
        return new UserPrivilege(parcel);
    }

    public final UserPrivilege[] newArray(int i) {
        return new UserPrivilege[i];
    }
}
