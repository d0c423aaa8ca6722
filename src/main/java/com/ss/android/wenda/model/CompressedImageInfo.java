/*
 * Parcelable pairing of an Image with the original URL it came from. The image is parcelled first
 * and the URL second, and the Parcel constructor reads them back in that same order.
 */
package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.image.Image;

public class CompressedImageInfo implements Parcelable {
    public static final Creator<CompressedImageInfo> CREATOR = new CompressedImageInfoCreator();
    public Image mImage;
    public String mOriginUrl;

    public CompressedImageInfo(Image image, String originUrl) {
        this.mImage = image;
        this.mOriginUrl = originUrl;
    }

    /**
     * Reads the image first and the URL second, matching writeToParcel; the image is rebuilt with
     * Image's class loader.
     */
    protected CompressedImageInfo(Parcel in) {
        this.mImage = (Image) in.readParcelable(Image.class.getClassLoader());
        this.mOriginUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mImage, flags);
        dest.writeString(this.mOriginUrl);
    }
}
