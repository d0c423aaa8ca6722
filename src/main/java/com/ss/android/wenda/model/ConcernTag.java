package com.ss.android.wenda.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable concern tag of id, name and schema, whose identity is the id alone. The three strings
 * are written and read in the order id, name, schema. Equality and hashing both look only at mCid.
 */
public class ConcernTag implements Parcelable {
    public static final Creator<ConcernTag> CREATOR = new ConcernTagCreator();
    public String mCid;
    public String mName;
    public String mSchema;

    public ConcernTag() {
    }

    protected ConcernTag(Parcel in) {
        this.mCid = in.readString();
        this.mName = in.readString();
        this.mSchema = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCid);
        dest.writeString(this.mName);
        dest.writeString(this.mSchema);
    }

    /**
     * A null mCid hashes to 0, so tags without an id all land in the same bucket.
     */
    @Override
    public int hashCode() {
        return this.mCid == null ? 0 : this.mCid.hashCode();
    }

    /**
     * Equal only when the other object is a ConcernTag with a non-null mCid matching this one;
     * names and schemas are ignored, and a tag whose mCid is null equals no tag.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof ConcernTag) && ((ConcernTag) o).mCid != null && ((ConcernTag) o).mCid.equals(this.mCid);
    }
}
