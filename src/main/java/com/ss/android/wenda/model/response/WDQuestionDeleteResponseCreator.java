/*
 * Parcelable factory for WDQuestionDeleteResponse. It sits in the same package, so it can call the
 * protected Parcel constructor, and newArray returns i null slots.
 */
package com.ss.android.wenda.model.response;

import android.os.Parcel;
import android.os.Parcelable;

final class WDQuestionDeleteResponseCreator implements Parcelable.Creator<WDQuestionDeleteResponse> {
    WDQuestionDeleteResponseCreator() {
    }

    public final WDQuestionDeleteResponse createFromParcel(Parcel parcel) {
        return new WDQuestionDeleteResponse(parcel);
    }

    public final WDQuestionDeleteResponse[] newArray(int i) {
        return new WDQuestionDeleteResponse[i];
    }
}
