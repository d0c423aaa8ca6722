package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.image.Image;

import java.util.List;

/**
 * Parcelable question description: content text plus large and thumbnail images.
 */
public class QuestionDesc implements Parcelable {
    public static final Creator<QuestionDesc> CREATOR = new QuestionDescCreator();
    public String mContent;
    public List<Image> mLargeImages;
    public List<Image> mThumbImages;

    public QuestionDesc() {
    }

    /**
     * Reads in write order: content, large images, then thumbnails.
     */
    protected QuestionDesc(Parcel in) {
        this.mContent = in.readString();
        this.mLargeImages = in.createTypedArrayList(Image.CREATOR);
        this.mThumbImages = in.createTypedArrayList(Image.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mContent);
        dest.writeTypedList(this.mLargeImages);
        dest.writeTypedList(this.mThumbImages);
    }
}
