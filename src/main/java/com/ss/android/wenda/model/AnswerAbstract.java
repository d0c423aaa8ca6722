/*
 * Parcelable answer summary made of text plus a large and a thumbnail image list. Both image lists
 * are written with writeTypedList and read back with createTypedArrayList in the same order, so
 * content, large list and thumb list must stay aligned between writeToParcel and the Parcel
 * constructor.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.image.Image;

import java.util.List;

public class AnswerAbstract implements Parcelable {
    public static final Creator<AnswerAbstract> CREATOR = new AnswerAbstractCreator();
    public String mContent;
    public List<Image> mLargeImageList;
    public List<Image> mThumbImageList;

    public AnswerAbstract() {
    }

    /**
     * Reads content, then the large list, then the thumbnail list; a list written as null comes
     * back as null rather than empty.
     */
    protected AnswerAbstract(Parcel in) {
        this.mContent = in.readString();
        this.mLargeImageList = in.createTypedArrayList(Image.CREATOR);
        this.mThumbImageList = in.createTypedArrayList(Image.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay in step with the Parcel constructor, since the two image lists have the
        // same type and would silently swap if reordered.
        dest.writeString(this.mContent);
        dest.writeTypedList(this.mLargeImageList);
        dest.writeTypedList(this.mThumbImageList);
    }
}
