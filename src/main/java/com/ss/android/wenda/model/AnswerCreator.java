/*
 * Parcelable factory for Answer: createFromParcel delegates to the Answer(Parcel) constructor, and
 * newArray returns a typed array of size i.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerCreator implements Parcelable.Creator<Answer> {
    AnswerCreator() {
    }

    public final Answer createFromParcel(Parcel parcel) {
        return new Answer(parcel);
    }

    public final Answer[] newArray(int i) {
        return new Answer[i];
    }
}
