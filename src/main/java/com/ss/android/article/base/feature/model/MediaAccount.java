/*
 * Represents a media account identified by its media id and tied to an EntryItem obtained for that
 * id. fromJson builds one from JSON and, when the subscription key is present, copies subscription
 * state and non-empty profile texts into the entry. Equality uses the media id only, and ordering
 * uses sortTime.
 */
package com.ss.android.article.base.feature.model;

import android.support.a.a.AppHelpers;

import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.JsonUtils;

import org.json.JSONObject;

public final class MediaAccount implements Comparable {
   public long userId;
   public long sortTime;
   public long mediaId;
   public String openUrl;
   public String avatarUrl;
   public String name;
   public String description;
   public boolean verified;
   /**
    * Obtained once per account from the media id; fromJson checks it for null before writing to
    * it.
    */
   public final EntryItem entry;

   public MediaAccount(long mediaId) {
      this.mediaId = mediaId;
      this.entry = EntryItem.obtain(mediaId);
   }

   /**
    * Returns null when json is null or when media_id is missing or not positive, so callers must
    * check the result.
    */
   public static MediaAccount fromJson(JSONObject json) {
      MediaAccount account = null;
      if(json != null) {
         long mediaId;
         if((mediaId = json.optLong("media_id")) > 0L) {
            account = new MediaAccount(mediaId);
            account.userId = json.optLong("user_id");
            account.avatarUrl = json.optString("avatar_url");
            account.name = json.optString("name");
            account.openUrl = json.optString("open_url");
            account.description = json.optString("description");
            account.verified = json.optBoolean("user_verified");
            // The key is looked up exactly as spelled here, and entry updates happen only when
            // that key exists.
            if(json.has("subcribed") && account.entry != null) {
               boolean subscribed = JsonUtils.optBoolean(json, "subcribed", false);
               account.entry.setSubscribed(subscribed);
               account.entry.mType = 1;
               // Only non-empty values overwrite the entry, so an empty name, avatar or
               // description leaves the entry's existing value in place.
               if(!AppHelpers.isEmpty(account.name)) {
                  account.entry.mName = account.name;
               }

               if(!AppHelpers.isEmpty(account.avatarUrl)) {
                  account.entry.mIconUrl = account.avatarUrl;
               }

               if(!AppHelpers.isEmpty(account.description)) {
                  account.entry.mDescription = account.description;
               }
            }
         }
      }

      return account;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = true;
      if(this != other) {
         // Requires the exact same class, so a subclass instance never equals a MediaAccount.
         if(other != null && this.getClass() == other.getClass()) {
            MediaAccount account = (MediaAccount)other;
            if(this.mediaId != account.mediaId) {
               same = false;
            }
         } else {
            same = false;
         }
      }

      return same;
   }

   @Override
   public final String toString() {
      // For example, media id 7 and name "a" gives "id:7;name: a".
      return "id:" + this.mediaId + ";name: " + this.name;
   }

   public static String emptyString() {
      return "";
   }

   // Newer sortTime first; a null argument sorts before this one.
   @Override
   public final int compareTo(Object other) {
      MediaAccount account;
      // With this.sortTime 5 and the other's 3 the result is -1; with equal times it is 0;
      // otherwise, including an older time, it is 1.
      return (account = (MediaAccount)other) != null && this.sortTime > account.sortTime?-1:(account != null && this.sortTime == account.sortTime?0:1);
   }
}
