/*
 * Parcelable factory for SimpleQuestion that calls its protected Parcel constructor, which it can
 * reach because both classes share a package.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SimpleQuestionCreator implements Parcelable.Creator<SimpleQuestion> {
    SimpleQuestionCreator() {
    }

    public final SimpleQuestion createFromParcel(Parcel parcel) {
        return new SimpleQuestion(parcel);
    }

    public final SimpleQuestion[] newArray(int i) {
        return new SimpleQuestion[i];
    }
}
