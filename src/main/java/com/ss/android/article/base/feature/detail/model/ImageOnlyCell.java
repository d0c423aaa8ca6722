/*
 * Detail cell of type 2 that adds an image URL with a width and a height; a null object leaves all
 * fields unset.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class ImageOnlyCell extends BaseCellInfo
{

    public String imageUrl;
    public int imageWidth;
    public int imageHeight;

    @Override
    public final void parse(JSONObject jsonobject)
    {
        if (jsonobject != null)
        {
            super.parse(jsonobject);
            jsonobject.optString("description");
            imageUrl = jsonobject.optString("image");
            // Width and height read as 0 when absent.
            imageWidth = jsonobject.optInt("image_width");
            imageHeight = jsonobject.optInt("image_height");
        }
    }

    public ImageOnlyCell()
    {
        super(2);
    }
}
