/*
 * Models one subscribable entry, keeps one shared instance per id, and lets every subscribed flag
 * be voided at once. obtain and optObtain go through a synchronized id-keyed cache, while getFake
 * builds an uncached item marked id-only. extractFields fills fields from a JSON object, and
 * writeToParcel and the parcel constructor carry the same fields in the same order. The subscribed
 * flag counts only while the item's tag equals a global generation number, which
 * clearAllSubscribeFlag advances and setSubscribed refreshes.
 */
package com.ss.android.article.base.feature.subscribe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.collection.CacheMap;
import com.ss.android.article.common.share.data.ShareItem;
import com.ss.android.common.JsonUtils;
import com.ss.android.newmedia.BaseAppData;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class EntryItem implements Parcelable, ShareItem {
   public static final Parcelable.Creator<EntryItem> CREATOR = new EntryItemCreator();
   public static final int TYPE_CATEGORY = 2;
   public static final int TYPE_CITY = 3;
   public static final int TYPE_PGC_MEDIA = 1;
   public static final int TYPE_TOPIC = 4;
   public static final int TYPE_WAP = 5;
   /**
    * Global generation number for subscribed flags; an item's flag is honoured only while its own
    * tag equals this value.
    */
   private static AtomicInteger sSubTagGlobal = new AtomicInteger();
   /**
    * Id-keyed cache behind obtain and optObtain; it is read and written only inside those
    * synchronized static methods.
    */
   private static CacheMap<Long, EntryItem> sEntryMapCache = new CacheMap<>();
   public String mDescription;
   /**
    * True only for items built by getFake; it is not parcelled, so a parcelled item comes back as
    * false.
    */
   private transient boolean mIdOnly;
   public transient boolean mIsLoading;
   public String mLabel;
   public int mLabelStyle;
   public String mName;
   public int mPosition;
   private boolean mSubscribed;
   public int mSubscribeCount;
   /**
    * Generation this item's subscribed flag belongs to; set from the global value at construction
    * and again in setSubscribed.
    */
   private transient int mSubTag;
   public boolean mShowNewTip;
   public String mIconUrl;
   public final long mId;
   public long mUserId;
   public int mType;
   public long mGroupId;
   public String mShareUrl;
   public String mWapUrl;

   /**
    * Reads fields in exactly the order writeToParcel writes them, so a field added to one must be
    * added to the other at the same spot. The tag is taken from the current generation, so a
    * parcelled true flag counts until the next clearAllSubscribeFlag.
    */
   protected EntryItem(Parcel parcel) {
      this.mPosition = -1;
      this.mIsLoading = false;
      this.mSubTag = sSubTagGlobal.get();
      this.mIdOnly = false;
      this.mId = parcel.readLong();
      this.mType = parcel.readInt();
      this.mName = parcel.readString();
      this.mDescription = parcel.readString();
      this.mIconUrl = parcel.readString();
      this.mSubscribeCount = parcel.readInt();
      boolean subscribed;
      boolean showNewTip;
      if(parcel.readByte() != 0) {
         subscribed = true;
      } else {
         subscribed = false;
      }

      this.mSubscribed = subscribed;
      if(parcel.readByte() != 0) {
         showNewTip = true;
      } else {
         showNewTip = false;
      }

      this.mShowNewTip = showNewTip;
      this.mWapUrl = parcel.readString();
      this.mGroupId = parcel.readLong();
      this.mPosition = parcel.readInt();
      this.mShareUrl = parcel.readString();
      this.mLabelStyle = parcel.readInt();
      this.mLabel = parcel.readString();
      this.mUserId = parcel.readLong();
   }

   /**
    * Private, so callers go through obtain for a cached instance or getFake for an id-only one;
    * the tag starts at the current generation.
    */
   private EntryItem(long id, boolean idOnly) {
      this.mPosition = -1;
      this.mIsLoading = false;
      this.mSubTag = 0;
      this.mIdOnly = false;
      this.mId = id;
      this.mSubTag = sSubTagGlobal.get();
      this.mIdOnly = idOnly;
   }

   /**
    * Voids every item's subscribed flag in one step without touching any item: bumping the
    * generation makes each older tag mismatch, so isSubscribed returns false until setSubscribed
    * is called again.
    */
   public static void clearAllSubscribeFlag() {
      sSubTagGlobal.incrementAndGet();
   }

   /**
    * Builds a new id-only item that is not placed in the cache, so two calls with the same id give
    * different objects that are still equal.
    */
   public static EntryItem getFake(long id) {
      return new EntryItem(id, true);
   }

   /**
    * Returns the cached item for id, or creates, caches and returns a non-id-only item, so
    * repeated calls share one instance while it stays cached.
    */
   public static synchronized EntryItem obtain(long id) {
      EntryItem item = sEntryMapCache.get(Long.valueOf(id));
      if(item == null) {
         item = new EntryItem(id, false);
         sEntryMapCache.put(Long.valueOf(id), item);
      }

      return item;
   }

   /**
    * Unlike obtain it never creates an item, so it returns null when nothing is cached for id.
    */
   public static synchronized EntryItem optObtain(long id) {
      return sEntryMapCache.get(Long.valueOf(id));
   }

   public int describeContents() {
      return 0;
   }

   public boolean equals(Object o) {
      boolean sameId = true;
      boolean result;
      if(this == o) {
         result = sameId;
      } else if(o == null) {
         result = false;
      } else if(this.getClass() != o.getClass()) {
         result = false;
      } else {
         if(this.mId != ((EntryItem)o).mId) {
            sameId = false;
         }

         result = sameId;
      }

      return result;
   }

   /**
    * A null object leaves the item unchanged. Absent keys fall back to org.json defaults: 0 for
    * ints and longs, empty strings for text, and -1 only for index.
    */
   public void extractFields(JSONObject json) {
      if(json != null) {
         this.mType = json.optInt("type");
         this.mName = json.optString("name");
         this.mDescription = json.optString("description");
         this.mIconUrl = json.optString("icon");
         this.mSubscribeCount = json.optInt("subscribe_count");
         // Routed through setSubscribed so the tag moves to the current generation and the parsed
         // flag counts at once.
         boolean flag = JsonUtils.optBoolean(json, "is_subscribed", false);
         this.setSubscribed(flag);
         flag = JsonUtils.optBoolean(json, "tip_new", false);
         this.mShowNewTip = flag;
         this.mGroupId = json.optLong("group_id");
         this.mWapUrl = json.optString("url");
         this.mPosition = json.optInt("index", -1);
         this.mLabel = json.optString("label");
         this.mLabelStyle = json.optInt("label_style");
         this.mShareUrl = json.optString("share_url");
         this.mUserId = json.optLong("user_id");
      }

   }

   public String getDescription() {
      return this.mDescription;
   }

   public String getIconUrl() {
      return this.mIconUrl;
   }

   public long getId() {
      return this.mId;
   }

   public String getName() {
      return this.mName;
   }

   public String getShareUrl() {
      return this.mShareUrl;
   }

   public int getUseImage4QQShare() {
      return BaseAppData.getAppData().getDefaultTabIndex();
   }

   public long getUserId() {
      return this.mUserId;
   }

   public int hashCode() {
      // Mixes both halves of the 64-bit id and adds 31; for example id 5 gives 5 ^ 0 + 31 = 36,
      // consistent with equals comparing only mId.
      return ((int)(this.mId ^ this.mId >>> 32)) + 31;
   }

   public boolean isIdOnly() {
      return this.mIdOnly;
   }

   /**
    * Example: generation 0, item flagged true with tag 0 gives true; after clearAllSubscribeFlag
    * the generation is 1, so it gives false until setSubscribed(true) moves the tag to 1.
    */
   public boolean isSubscribed() {
      // a flag set before the last clearAllSubscribeFlag() no longer counts
      boolean result;
      if(this.mSubscribed && this.mSubTag == sSubTagGlobal.get()) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Also refreshes the tag, so the stored value counts at once; setSubscribed(false) after a
    * clear likewise leaves isSubscribed false under the new generation.
    */
   public void setSubscribed(boolean subscribed) {
      this.mSubscribed = subscribed;
      int currentTag = this.mSubTag;
      int globalTag = sSubTagGlobal.get();
      if(currentTag != globalTag) {
         this.mSubTag = sSubTagGlobal.get();
      }

   }

   public String toString() {
      return "EntryItem [mId=" + this.mId + ", mType=" + this.mType + ", mName=" + this.mName + ", mDescription=" + this.mDescription + ", mIconUrl=" + this.mIconUrl + ", mSubscribeCount=" + this.mSubscribeCount + ", mSubscribed=" + this.mSubscribed + ", mShowNewTip=" + this.mShowNewTip + ", mPosition=" + this.mPosition + ", mIsLoading=" + this.mIsLoading + ", mLabelStyle=" + this.mLabelStyle + ", mLabel=" + this.mLabel + ", mUserId=" + this.mUserId + "]";
   }

   /**
    * Booleans go out as one byte each, 1 or 0; the tag, the id-only flag and mIsLoading are not
    * written.
    */
   public void writeToParcel(Parcel parcel, int flags) {
      byte trueByte = 1;
      parcel.writeLong(this.mId);
      parcel.writeInt(this.mType);
      parcel.writeString(this.mName);
      parcel.writeString(this.mDescription);
      parcel.writeString(this.mIconUrl);
      parcel.writeInt(this.mSubscribeCount);
      byte subscribedByte;
      if(this.mSubscribed) {
         subscribedByte = trueByte;
      } else {
         subscribedByte = 0;
      }

      parcel.writeByte(subscribedByte);
      byte showNewTipByte;
      if(this.mShowNewTip) {
         showNewTipByte = trueByte;
      } else {
         showNewTipByte = 0;
      }

      parcel.writeByte(showNewTipByte);
      parcel.writeString(this.mWapUrl);
      parcel.writeLong(this.mGroupId);
      parcel.writeInt(this.mPosition);
      parcel.writeString(this.mShareUrl);
      parcel.writeInt(this.mLabelStyle);
      parcel.writeString(this.mLabel);
      parcel.writeLong(this.mUserId);
   }
}
