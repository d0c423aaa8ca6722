/*
 * Rebuilds AnswerAbstract objects from a Parcel by calling its Parcel constructor, and makes
 * arrays of the requested length with null slots.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerAbstractCreator implements Parcelable.Creator<AnswerAbstract> {
    AnswerAbstractCreator() {
    }

    public final AnswerAbstract createFromParcel(Parcel parcel) {
        return new AnswerAbstract(parcel);
    }

    public final AnswerAbstract[] newArray(int i) {
        return new AnswerAbstract[i];
    }
}
