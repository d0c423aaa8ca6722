/*
 * Describes one list item with a key, texts, links and media flags. The shorter constructors
 * funnel into the full one with defaults, and equality depends on the key alone.
 */
package com.ss.android.article.base.feature.model;

public final class ItemInfo {
   public String coverUrl;
   public String key;
   public String iconUrl;
   public String title;
   public String subtitle;
   public String source;
   public String url;
   public int type;
   public boolean hasMedia = false;
   public boolean hasVideo = false;
   public boolean hasLink = false;
   public int position;

   public ItemInfo(String key, String subtitle) {
      // Chains through the private constructor with an empty title, so new ItemInfo("k", "s")
      // gives url "", title "", type 4, key "k" and subtitle "s".
      this(key, subtitle, "", (byte)0);
   }

   public ItemInfo(String url, String title, int type, String key, String subtitle, String iconUrl, String coverUrl, String source) {
      this.url = url;
      this.title = title;
      this.type = type;
      this.key = key;
      this.subtitle = subtitle;
      this.iconUrl = iconUrl;
      this.coverUrl = coverUrl;
      this.source = source;
   }

   public ItemInfo(String key, String subtitle, String title) {
      this(key, subtitle, title, (byte)0);
   }

   // The byte parameter only keeps this overload apart from the public ones.
   private ItemInfo(String key, String subtitle, String title, byte marker) {
      // Fills url with "", type with 4 and icon, cover and source with null.
      this("", title, 4, key, subtitle, null, null, null);
   }

   @Override
   public final boolean equals(Object other) {
      // Items with the same key are equal whatever their other fields hold; the other item's key
      // must be non-null.
      return !(other instanceof ItemInfo)?false:((ItemInfo)other).key.equals(this.key);
   }
}
