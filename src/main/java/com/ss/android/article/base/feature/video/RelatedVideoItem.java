/*
 * Parses one related-video JSON object into public fields.
 */
package com.ss.android.article.base.feature.video;

import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public class RelatedVideoItem {
    public String mTitle;
    public ImageInfo mImageInfo;
    public long mGid;
    public long mItemId;
    public long mAggrType;
    public String mOpenUrl;

    /**
     * Returns null for null input, for a missing or non-object middle_image, or for any exception
     * from ImageInfo.fromJson; getJSONObject throws where the opt reads fall back to an empty
     * string or 0.
     */
    public static RelatedVideoItem extractItem(JSONObject data) {
        RelatedVideoItem item = null;
        if (data != null) {
            try {
                item = new RelatedVideoItem();
                item.mTitle = data.optString("title");
                item.mImageInfo = ImageInfo.fromJson(data.getJSONObject("middle_image"), false);
                item.mGid = data.optLong("group_id");
                item.mItemId = data.optLong("item_id");
                item.mAggrType = data.optLong("aggr_type");
                item.mOpenUrl = data.optString("open_url");
            } catch (Exception e) {
                item = null;
            }
        }
        return item;
    }
}
