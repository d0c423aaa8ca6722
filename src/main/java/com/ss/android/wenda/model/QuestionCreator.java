/*
 * Parcelable factory for Question that hands the Parcel to the Question(Parcel) constructor and
 * builds arrays of length i.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class QuestionCreator implements Parcelable.Creator<Question> {
    QuestionCreator() {
    }

    public final Question createFromParcel(Parcel parcel) {
        return new Question(parcel);
    }

    public final Question[] newArray(int i) {
        return new Question[i];
    }
}
