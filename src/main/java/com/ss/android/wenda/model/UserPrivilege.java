/*
 * Holds three answer permission flags. Gson fills them from the JSON keys named in
 * @SerializedName, and each flag travels through a Parcel as one byte.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserPrivilege implements Parcelable {
    public static final Parcelable.Creator<UserPrivilege> CREATOR = new UserPrivilegeCreator();
    @SerializedName("can_comment_answer")
    public boolean isCanCommentAnswer;
    @SerializedName("can_delete_answer")
    public boolean isCanDeleteAnswer;
    @SerializedName("can_digg_answer")
    public boolean isCanDiggAnswer;

    public UserPrivilege() {
    }

    /**
     * Reads the bytes in write order: delete, then comment, then digg, which differs from the
     * order the fields are declared in. Any nonzero byte counts as true.
     */
    protected UserPrivilege(Parcel in) {
        boolean value;
        boolean canDigg = true;
        if (in.readByte() != 0) {
            value = true;
        } else {
            value = false;
        }
        this.isCanDeleteAnswer = value;
        if (in.readByte() != 0) {
            value = true;
        } else {
            value = false;
        }
        this.isCanCommentAnswer = value;
        if (in.readByte() == 0) {
            canDigg = false;
        }
        this.isCanDiggAnswer = canDigg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes 1 or 0. For example, delete true, comment false and digg true write
        // the bytes 1, 0, 1, which the Parcel constructor reads back in the same order.
        byte diggByte = (byte) 1;
        byte commentByte = (byte) 0;
        Byte deleteValue = Byte.valueOf(this.isCanDeleteAnswer ? (byte) 1 : (byte) 0);
        if (this.isCanCommentAnswer) {
            commentByte = (byte) 1;
        }
        Byte commentValue = Byte.valueOf(commentByte);
        if (!this.isCanDiggAnswer) {
            diggByte = (byte) 0;
        }
        Byte diggValue = Byte.valueOf(diggByte);
        dest.writeByte(deleteValue.byteValue());
        dest.writeByte(commentValue.byteValue());
        dest.writeByte(diggValue.byteValue());
    }
}
