/*
 * A video ad built on AppAd. updateFromJson lets the parent parse its fields first, then reads
 * rating, size and display settings and, when present, the nested video_info object for the
 * video's size, length, id and cover.
 */
package com.ss.android.article.base.feature.model;

import org.json.JSONObject;

public final class VideoItem extends AppAd {
   public String title;
   public int displaySubtype;
   public String appSize;
   public String downloadCount;
   /**
    * The default of -1 holds only until updateFromJson runs, which stores 0 when the rate key is
    * missing.
    */
   public int rate = -1;
   public int preloadWeb;
   public String coverUrl;
   public String videoId;
   public int videoDuration;
   public int videoWidth;
   public int videoHeight;
   /** When the feed cell last started this ad's action (download or open). */
   public long clickTime;
   private JSONObject videoInfo;

   public VideoItem(int type) {
      super(type);
   }

   /**
    * json must be non-null, since its opt calls run without a check.
    */
   public final void updateFromJson(JSONObject json) {
      super.parseFromJson(json);
      this.rate = json.optInt("rate");
      this.downloadCount = json.optString("download_count");
      this.appSize = json.optString("app_size");
      this.displaySubtype = json.optInt("display_subtype");
      this.videoInfo = json.optJSONObject("video_info");
      this.title = json.optString("title");
      this.preloadWeb = json.optInt("preload_web");
      // Without a video_info object the video fields keep their earlier values instead of being
      // reset.
      if(this.videoInfo != null) {
         try {
            this.videoWidth = this.videoInfo.optInt("width");
            this.videoHeight = this.videoInfo.optInt("height");
            this.videoDuration = this.videoInfo.optInt("video_duration");
            this.videoId = this.videoInfo.optString("video_id");
            this.coverUrl = this.videoInfo.optString("cover_url");
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
