/*
 * Parcelable role with a name and an optional UserRoleDisplayType. The display type is parcelled
 * as its ordinal, with -1 marking null.
 */
package com.ss.android.article.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRole implements Parcelable {

    public String mRoleName;
    public UserRoleDisplayType mDisplayType;

    public UserRole() {
    }

    protected UserRole(Parcel in) {
        mRoleName = in.readString();
        // An index of -1 restores null. Any other index is looked up in values(), so reordering
        // the UserRoleDisplayType constants changes how existing parcels decode.
        int displayTypeIndex = in.readInt();
        this.mDisplayType = displayTypeIndex == -1 ? null : UserRoleDisplayType.values()[displayTypeIndex];
    }

    public static final Creator<UserRole> CREATOR = new UserRoleCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRoleName);
        // For example, YELLOW is written as 1 and a missing type as -1.
        dest.writeInt(mDisplayType == null ? -1 : mDisplayType.ordinal());
    }
}
