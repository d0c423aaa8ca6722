/*
 * One gallery entry, made only through fromJson, which ArticleExtraInfo.parseGallery calls before
 * checking the title, abstract and image.
 */
package com.ss.android.article.base.feature.detail.model;

import com.ss.android.image.model.ImageInfo;

import org.json.JSONObject;

public final class SubItem
{

    public ImageInfo image;
    public String subAbstract;
    public String subTitle;

    private SubItem()
    {
    	image = null;
    }
    
    /**
     * Null input gives null, and a missing sub_image leaves image null, which makes parseGallery
     * drop the entry. Any exception is printed, and whatever was filled so far is returned.
     */
    public static SubItem fromJson(JSONObject jsonobject)
    {
        SubItem subitem = null;
        try {
            if (jsonobject != null) {
                subitem = new SubItem();
                subitem.subTitle = jsonobject.optString("sub_title");
                subitem.subAbstract = jsonobject.optString("sub_abstract") ;
                jsonobject = jsonobject.optJSONObject("sub_image");
                if (jsonobject != null)
                {
                	subitem.image = ImageInfo.fromJson(jsonobject, true);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return subitem;
    }
}
