/*
 * Parcelable and Serializable description of one image: a remote url, an optional list of
 * alternative urls, a local path, its size and its format code. The protected constructor must
 * read the parcel in exactly the field order that writeToParcel writes it. gif_image_info is in
 * neither, so it is null after a parcel round trip.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ss.android.image.model.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class Image implements Parcelable, Serializable {
    /**
     * Format codes stored in type; only TYPE_GIF is tested here, by isGif.
     */
    public static final int TYPE_BMP = 3;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_PNG = 4;
    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();
    private static final long serialVersionUID = -840134817432261960L;
    public ImageInfo gif_image_info;
    public String url;
    public String local_uri;
    public int height;

    public List<UrlItem> url_list;

    public int width;

    public String uri;

    public int type;

    public Image() {

    }

    protected Image(Parcel in) {
        this.url = in.readString();
        this.local_uri = in.readString();
        this.url_list = in.createTypedArrayList(UrlItem.CREATOR);
        this.uri = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Describes a local file: only local_uri and type are set, so isLocal is true for any
     * non-empty path and the size stays 0 x 0.
     */
    public Image(String path, int type) {
        url = null;
        local_uri = path;
        uri = null;
        url_list = null;
        width = 0;
        height = 0;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isGif() {
        return type == TYPE_GIF;
    }

    public boolean isLocal() {
        // Both a null and an empty path count as not local.
        return !TextUtils.isEmpty(local_uri);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(local_uri);
        // A null url_list is written so that createTypedArrayList reads it back as null.
        dest.writeTypedList(url_list);
        dest.writeString(uri);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(type);
    }

    /**
     * A single alternative url; only that string is parcelled.
     */
    public static class UrlItem implements Parcelable, Serializable {
        public static final Parcelable.Creator<UrlItem> CREATOR = new UrlItemCreator();
        private static final long serialVersionUID = -5280086768898673942L;
        public String url;

        public UrlItem() {
        }

        protected UrlItem(Parcel in) {
            this.url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }
    }
}
