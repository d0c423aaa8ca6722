/*
 * Models a subscribable entry, filled from JSON by extractFields or rebuilt from a Parcel. obtain
 * interns one instance per id in a static cache, so every caller of obtain(id) shares and changes
 * the same object, while getFake makes uncached id-only copies. The subscribed flag is valid only
 * while the item's tag matches a global counter. clearAllSubscribeFlag bumps that counter and so
 * hides every item's flag at once, and setSubscribed makes one item valid again.
 */
package com.ss.android.article.common.share.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.collection.CacheMap;
import com.ss.android.common.JsonUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class EntryItem implements Parcelable {
    public static final Creator<EntryItem> CREATOR = new EntryItemCreator();
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_CITY = 3;
    public static final int TYPE_PGC_MEDIA = 1;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_WAP = 5;
    // Bumping this tag invalidates the subscribed flag of every item at once.
    private static AtomicInteger sSubTagGlobal = new AtomicInteger();
    /**
     * Read and written only inside the static synchronized methods obtain and optObtain, so access
     * is serialized on the class lock.
     */
    private static CacheMap<Long, EntryItem> sEntryMapCache = new CacheMap<>();
    public long mGroupId;
    public final long mId;
    /**
     * mIsLoading, mIdOnly and mSubTag are not written by writeToParcel, so an item rebuilt from a
     * Parcel has them back at false, false and 0.
     */
    public transient boolean mIsLoading = false;
    public String mLabel;
    public int mLabelStyle;
    private transient boolean mIdOnly = false;
    public String mDescription;
    public String mIconUrl;
    public String mName;
    /**
     * -1 serves as the "no position" value, and extractFields uses the same default when "index"
     * is absent.
     */
    public int mPosition = -1;
    public String mShareUrl;
    public boolean mShowNewTip;
    private transient int mSubTag = 0;
    public int mSubscribeCount;
    private boolean mSubscribed;
    public int mType;
    public String mWapUrl;

    /**
     * Captures the current global tag, so a fresh item starts in sync and setSubscribed(true)
     * takes effect straight away.
     */
    private EntryItem(long id, boolean idOnly) {
        this.mId = id;
        this.mSubTag = sSubTagGlobal.get();
        this.mIdOnly = idOnly;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any change to one side must
     * be mirrored in the other. mSubTag is left at 0, so a parceled item reports subscribed only
     * while the global tag is still 0.
     */
    protected EntryItem(Parcel in) {
        this.mId = in.readLong();
        this.mType = in.readInt();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mIconUrl = in.readString();
        this.mSubscribeCount = in.readInt();
        this.mSubscribed = in.readByte() != 0;
        this.mShowNewTip = in.readByte() != 0;
        this.mWapUrl = in.readString();
        this.mGroupId = in.readLong();
        this.mPosition = in.readInt();
        this.mShareUrl = in.readString();
        this.mLabelStyle = in.readInt();
        this.mLabel = in.readString();
    }

    /**
     * Does not touch any item. The effect shows lazily, because isSubscribed compares each item's
     * tag with the bumped global value.
     */
    public static void clearAllSubscribeFlag() {
        sSubTagGlobal.incrementAndGet();
    }

    /**
     * The result is never put in the cache, so a later obtain(id) returns a different object,
     * though equals still treats the two as equal because they share an id.
     */
    public static EntryItem getFake(long id) {
        return new EntryItem(id, true);
    }

    /**
     * First call for an id creates and caches the item, and later calls return that same instance,
     * so obtain(7) twice gives one object whose fields both callers change.
     */
    public static synchronized EntryItem obtain(long id) {
        EntryItem entry = sEntryMapCache.get(Long.valueOf(id));
        if (entry == null) {
            entry = new EntryItem(id, false);
            sEntryMapCache.put(Long.valueOf(id), entry);
        }
        return entry;
    }

    /**
     * Unlike obtain, it never creates an item and returns null when the id is not cached.
     */
    public static synchronized EntryItem optObtain(long id) {
        return sEntryMapCache.get(Long.valueOf(id));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this.mId != ((EntryItem) obj).mId) {
            return false;
        }
        return true;
    }

    /**
     * A null object leaves the item unchanged. Missing keys reset the fields to the optX defaults:
     * 0, an empty string, false, or -1 for "index". The subscribed value goes through
     * setSubscribed, so the item's tag is also synced to the global one.
     */
    public void extractFields(JSONObject data) {
        if (data != null) {
            this.mType = data.optInt("type");
            this.mName = data.optString("name");
            this.mDescription = data.optString("description");
            this.mIconUrl = data.optString("icon");
            this.mSubscribeCount = data.optInt("subscribe_count");
            setSubscribed(JsonUtils.optBoolean(data, "is_subscribed", false));
            this.mShowNewTip = JsonUtils.optBoolean(data, "tip_new", false);
            this.mGroupId = data.optLong("group_id");
            this.mWapUrl = data.optString("url");
            this.mPosition = data.optInt("index", -1);
            this.mLabel = data.optString("label");
            this.mLabelStyle = data.optInt("label_style");
            this.mShareUrl = data.optString("share_url");
        }
    }

    @Override
    public int hashCode() {
        return (int) ((this.mId >>> 32) ^ this.mId) + 31;
    }

    public boolean isIdOnly() {
        return this.mIdOnly;
    }

    // The flag only counts while this item's tag matches the global one.
    public boolean isSubscribed() {
        return this.mSubscribed && this.mSubTag == sSubTagGlobal.get();
    }

    /**
     * Any call, true or false, syncs the item's tag. For example, with the global tag at 0,
     * setSubscribed(true) makes isSubscribed true. After clearAllSubscribeFlag the global tag is 1
     * and isSubscribed turns false, and calling setSubscribed(true) again restores it to true.
     */
    public void setSubscribed(boolean subscribed) {
        this.mSubscribed = subscribed;
        if (this.mSubTag != sSubTagGlobal.get()) {
            this.mSubTag = sSubTagGlobal.get();
        }
    }

    @Override
    public String toString() {
        return "EntryItem [mId=" + this.mId + ", mType=" + this.mType + ", mName=" + this.mName + ", mDescription=" + this.mDescription + ", mIconUrl=" + this.mIconUrl + ", mSubscribeCount=" + this.mSubscribeCount + ", mSubscribed=" + this.mSubscribed + ", mShowNewTip=" + this.mShowNewTip + ", mPosition=" + this.mPosition + ", mIsLoading=" + this.mIsLoading + ", mLabelStyle=" + this.mLabelStyle + ", mLabel=" + this.mLabel + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte subscribedFlag;
        byte showNewTipFlag = (byte) 1;
        dest.writeLong(this.mId);
        dest.writeInt(this.mType);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeString(this.mIconUrl);
        dest.writeInt(this.mSubscribeCount);
        if (this.mSubscribed) {
            subscribedFlag = (byte) 1;
        } else {
            subscribedFlag = (byte) 0;
        }
        dest.writeByte(subscribedFlag);
        if (!this.mShowNewTip) {
            showNewTipFlag = (byte) 0;
        }
        dest.writeByte(showNewTipFlag);
        dest.writeString(this.mWapUrl);
        dest.writeLong(this.mGroupId);
        dest.writeInt(this.mPosition);
        dest.writeString(this.mShareUrl);
        dest.writeInt(this.mLabelStyle);
        dest.writeString(this.mLabel);
    }
}
