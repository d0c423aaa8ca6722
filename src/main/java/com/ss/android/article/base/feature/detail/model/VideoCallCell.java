/*
 * Detail cell of type 5 for a video with a call button: it reads the image size, labels, a phone
 * number and button text, plus the size, duration, id and cover of the nested video_info object.
 * The label and title keys that the base class reads are stored again in label3 and title3.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class VideoCallCell extends BaseCellInfo
{

    public String buttonText;
    public String coverUrl;
    /**
     * Defaults to 3 when display_subtype is absent.
     */
    public int displaySubtype;
    public int imageHeight;
    public String imageUrl;
    public int imageWidth;
    public String label3;
    public String phoneNumber;
    public String sourceName;
    public String title3;
    /**
     * Kept after parse; when it is absent, the video fields stay at 0 or null.
     */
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
            displaySubtype = jsonobject.optInt("display_subtype", 3);
            jsonobject.optString("description");
            // Same key as the base label, with an explicit empty default.
            label3 = jsonobject.optString("label", "");
            sourceName = jsonobject.optString("source_name", "");
            videoInfo = jsonobject.optJSONObject("video_info");
            title3 = jsonobject.optString("title");
            phoneNumber = jsonobject.optString("phone_number");
            buttonText = jsonobject.optString("button_text");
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

    public VideoCallCell()
    {
        // Type 5 lies within the range that BaseCellInfo.isValid accepts.
        super(5);
    }
}
