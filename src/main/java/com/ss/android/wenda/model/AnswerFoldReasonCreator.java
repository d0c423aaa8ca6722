/*
 * Restores AnswerFoldReason instances from a Parcel through the AnswerFoldReason(Parcel)
 * constructor, and newArray gives an array of i null entries.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerFoldReasonCreator implements Parcelable.Creator<AnswerFoldReason> {
    AnswerFoldReasonCreator() {
    }

    public final AnswerFoldReason createFromParcel(Parcel parcel) {
        return new AnswerFoldReason(parcel);
    }

    public final AnswerFoldReason[] newArray(int i) {
        return new AnswerFoldReason[i];
    }
}
