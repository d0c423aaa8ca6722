/*
 * Detail cell of type 1 that adds a description and a sized image URL to the base cell fields; a
 * null object leaves everything unset.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class DescriptionImageCell extends BaseCellInfo
{

    public String description;
    public int imageHeight;
    public String imageUrl;
    public int imageWidth;

    @Override
    public final void parse(JSONObject jsonobject)
    {
        if (jsonobject != null)
        {
            super.parse(jsonobject);
            description = jsonobject.optString("description");
            imageUrl = jsonobject.optString("image");
            // Missing size keys read as 0.
            imageWidth = jsonobject.optInt("image_width");
            imageHeight = jsonobject.optInt("image_height");
        }
    }

    public DescriptionImageCell()
    {
        super(1);
    }
}
