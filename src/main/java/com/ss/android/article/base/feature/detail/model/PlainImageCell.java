/*
 * Detail cell of type 6 that stores only the base cell fields.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class PlainImageCell extends BaseCellInfo
{

    @Override
    public final void parse(JSONObject jsonobject)
    {
        super.parse(jsonobject);
        jsonobject.optInt("image_height");
        jsonobject.optInt("image_width");
        jsonobject.optString("image");
    }

    public PlainImageCell()
    {
        // Type 6 lies within the 0 to 7 range that BaseCellInfo accepts.
        super(6);
    }
}
