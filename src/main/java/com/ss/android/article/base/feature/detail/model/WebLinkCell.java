/*
 * Detail cell of type 4 for a web link: it adds an image URL with its size, a description and the
 * target web_url to the base fields.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class WebLinkCell extends BaseCellInfo
{

    public String description;
    public int imageHeight;
    public String imageUrl;
    public int imageWidth;
    public String webUrl;

    @Override
    public final void parse(JSONObject jsonobject)
    {
        super.parse(jsonobject);
        imageUrl = jsonobject.optString("image");
        description = jsonobject.optString("description");
        webUrl = jsonobject.optString("web_url");
        imageWidth = jsonobject.optInt("image_width");
        imageHeight = jsonobject.optInt("image_height");
    }

    public WebLinkCell()
    {
        // Fields start null or 0 until parse fills them; after parse, missing strings become empty
        // and missing sizes become 0.
        super(4);
        imageUrl = null;
        description = null;
        webUrl = null;
        imageWidth = 0;
        imageHeight = 0;
    }
}
