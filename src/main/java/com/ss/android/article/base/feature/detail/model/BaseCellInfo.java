/*
 * Base for the typed detail cells: it parses label, title and image_list over the AdItem fields,
 * and gates isValid on the type code that each subclass passes to its constructor.
 */
package com.ss.android.article.base.feature.detail.model;

import com.ss.android.ad.action.AdItem;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseCellInfo extends AdItem
{

    public final boolean hasValidImages()
    {
        // Needs at least three images with none of the first three null, so a list of two fails.
        if (imageList == null || imageList.size() < 3) {
            return false;
        }
        for (int i = 0; i < 3; i += 1)
        {
        	if (imageList.get(i) == null)
            {
            	return false;
            }
        }
        return true;
    }


    public String label;
    public List<ImageInfo> imageList;

    public String title;

    private int type;

    public BaseCellInfo(int i)
    {
        type = i;
    }

    @Override
    public void parse(JSONObject jsonobject)
    {
        if (jsonobject != null) {
            super.parse(jsonobject);
            label = jsonobject.optString("label");
            title = jsonobject.optString("title");
            JSONArray jsonarray = jsonobject.optJSONArray("image_list");
            // Reset first so that an absent or empty image_list leaves imageList null instead of
            // keeping the previous list.
            imageList = null;
            List<ImageInfo> list = ImageInfo.optImageList(jsonarray, false);
            if (list != null && !list.isEmpty())
            {
            	imageList = list;
            }
        }
    }

    @Override
    public boolean isValid()
    {
        // Only codes 0 through 7 reach the AdItem check; any other code is invalid.
        return type != 0 && type != 1 && type != 2 && type != 3 && type != 4 && type != 5 && type != 6 && type != 7 ? false : super.isValid();
    }
}
