/*
 * Recreates QuestionDesc objects from a Parcel through the QuestionDesc(Parcel) constructor, and
 * newArray returns an array of i elements, all null.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionDescCreator implements Parcelable.Creator<QuestionDesc> {
    QuestionDescCreator() {
    }

    public final QuestionDesc createFromParcel(Parcel parcel) {
        return new QuestionDesc(parcel);
    }

    public final QuestionDesc[] newArray(int i) {
        return new QuestionDesc[i];
    }
}
