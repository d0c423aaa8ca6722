/*
 * Detail cell of type 3 for a video ad: it reads the image size, labels, source, the is_tongtou_ad
 * flag, and the size, duration, id and cover of the nested video_info object. FeedCell builds one
 * from the mixed ad source and uses its id as the feed cell's timestamp.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class VideoCell extends BaseCellInfo
{

    public String coverUrl;
    public int displaySubtype;
    public int imageHeight;
    public String imageUrl;
    public int imageWidth;
    /**
     * False until parse reads is_tongtou_ad; a missing key also gives false.
     */
    public boolean isTongtouAd;
    public String label2;
    public String sourceName;
    public String title2;
    private JSONObject videoInfo;
    public int videoDuration;
    public int videoHeight;
    public String videoId;
    public int videoWidth;

    @Override
    public final void parse(JSONObject jsonobject)
    {
        if (jsonobject != null) {
            super.parse(jsonobject);
            imageUrl = jsonobject.optString("image");
            imageWidth = jsonobject.optInt("image_width");
            imageHeight = jsonobject.optInt("image_height");
            // display_subtype defaults to 3 when absent.
            displaySubtype = jsonobject.optInt("display_subtype", 3);
            jsonobject.optString("description");
            // label2 and title2 repeat the base label and title keys, with label2 defaulting to an
            // empty string.
            label2 = jsonobject.optString("label", "");
            sourceName = jsonobject.optString("source_name", "");
            // When video_info is absent, the video fields keep their defaults.
            videoInfo = jsonobject.optJSONObject("video_info");
            title2 = jsonobject.optString("title");
            isTongtouAd = jsonobject.optBoolean("is_tongtou_ad");
            if (videoInfo != null)
            {
                try
                {
                    videoWidth = videoInfo.optInt("width");
                    videoHeight = videoInfo.optInt("height");
                    videoDuration = videoInfo.optInt("video_duration");
                    videoId = videoInfo.optString("video_id");
                    coverUrl = videoInfo.optString("cover_url");
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
    }

    public VideoCell()
    {
        super(3);
        isTongtouAd = false;
    }
}
