/*
 * Holds the display fields of an article item (title, source, link, image, counts, media and album
 * ids) and fills them from a JSON object in a single pass through updateFromJson.
 */
package com.ss.android.article.base.feature.model;

import com.ss.android.article.base.feature.detail2.DetailStateListener;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public final class ArticleInfo2 {
   public String title;
   public String source;
   public String url;
   public ImageInfo middleImage;
   public int commentCount;
   /**
    * Not touched by updateFromJson, so it keeps whatever a caller assigns.
    */
   public DetailStateListener detailInfo;
   public String showTag;
   public long mediaId;
   public int columnNo;
   public long videoSubjectId;
   /** The video album this item belongs to, if any. */
   public String albumId;
   public int albumType;

   /**
    * A null json leaves every field as it was; missing keys give empty strings or zero through the
    * org.json opt methods rather than throwing.
    */
   public final void updateFromJson(JSONObject json) {
      if(json != null) {
         this.title = json.optString("title");
         this.source = json.optString("source");
         this.url = json.optString("url");
         this.commentCount = json.optInt("comment_count");
         this.middleImage = ImageInfo.fromJson(json.optJSONObject("middle_image"), false);
         this.showTag = json.optString("show_tag");
         json.optString("media_name");
         this.mediaId = json.optLong("media_id");
         this.columnNo = json.optInt("col_no");
         this.videoSubjectId = json.optLong("video_subject_id");
         this.albumId = json.optString("album_id");
         this.albumType = json.optInt("album_type");
      }
   }
}
