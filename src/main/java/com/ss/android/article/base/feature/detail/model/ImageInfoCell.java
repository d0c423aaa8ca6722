/*
 * Detail cell of type 7 that adds one ImageInfo read from the image key.
 */
package com.ss.android.article.base.feature.detail.model;

import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public final class ImageInfoCell extends BaseCellInfo
{

    public ImageInfo image;

    @Override
    public final void parse(JSONObject jsonobject)
    {
        super.parse(jsonobject);
        if ((jsonobject = jsonobject.optJSONObject("image")) != null)
        {
            ImageInfo imageinfo = ImageInfo.fromJson(jsonobject, true);
            image = imageinfo;
        }
    }

    @Override
    public final boolean isValid()
    {
        // Also needs the image to exist and pass its own check, on top of the base type check and
        // the AdItem check.
        return super.isValid() && image != null && image.isValid();
    }

    public ImageInfoCell()
    {
        super(7);
    }
}
