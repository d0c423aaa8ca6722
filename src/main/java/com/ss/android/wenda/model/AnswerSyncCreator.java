/*
 * Parcelable factory for the nested Answer.Sync type, which passes each read to the
 * Answer.Sync(Parcel) constructor and sizes arrays by i.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AnswerSyncCreator implements Parcelable.Creator<Answer.Sync> {
    AnswerSyncCreator() {
    }

    public final Answer.Sync createFromParcel(Parcel parcel) {
        return new Answer.Sync(parcel);
    }

    public final Answer.Sync[] newArray(int i) {
        return new Answer.Sync[i];
    }
}
