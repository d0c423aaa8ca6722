/*
 * Forum post model built by the static parse from a post JSON object; FeedCell uses it for cells
 * of type 2. Only posts with a positive id are built, and the image list is kept only when at
 * least one image parses.
 */
package com.ss.android.article.base.feature.detail.model;

import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.LinkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ForumPostInfo
{

    public String content;
    public String contentUrl;
    public long postId;
    public String userName;
    public LinkInfo forumLink;
    /**
     * Left null when the post has no usable images, so parse never stores an empty list.
     */
    public List<ImageInfo> imageList;

    public ForumPostInfo()
    {
    }

    /**
     * Returns null for a null object, or for an id that is missing, zero or negative.
     */
    public static ForumPostInfo parse(JSONObject jsonobject)
    {
        if (jsonobject != null) {
            long l = jsonobject.optLong("id");
            if (l > 0L)
            {
                ForumPostInfo forumpostinfo = new ForumPostInfo();
                forumpostinfo.postId = l;
                jsonobject.optString("description");
                jsonobject.optString("avatar_image_url");
                jsonobject.optInt("is_blocked");
                jsonobject.optInt("is_blocking");
                forumpostinfo.userName = jsonobject.optString("user_name");
                jsonobject.optInt("user_id");
                jsonobject.optBoolean("user_verified");
                forumpostinfo.content = jsonobject.optString("content");
                JSONObject jsonobject1 = jsonobject.optJSONObject("content_link");
                if (jsonobject1 != null)
                {
                	// contentUrl stays null when content_link is absent, while content gets an
                	// empty string for a missing key.
                	forumpostinfo.contentUrl = jsonobject1.optString("url");
                }
                forumpostinfo.forumLink = LinkInfo.fromJson(jsonobject.optJSONObject("forum_link"));
                JSONArray jsonarray = jsonobject.optJSONArray("image_list");
                ArrayList<ImageInfo> arraylist = null;
                if (jsonarray != null)
                {
                    // Sized to the array length; entries that are not objects, or that
                    // ImageInfo.fromJson rejects, are skipped, so three entries with one bad entry
                    // give two images.
                    arraylist = new ArrayList<ImageInfo>(jsonarray.length());
                    int i = 0;
                    while (i < jsonarray.length()) 
                    {
                    	JSONObject jsonobject2 = jsonarray.optJSONObject(i);
                        if (jsonobject2 != null)
                        {
                        	ImageInfo imageinfo = ImageInfo.fromJson(jsonobject2, true);
                            if (imageinfo != null)
                            {
                            	arraylist.add(imageinfo);
                            }
                        }
                        i++;
                    }
                }
                if (arraylist != null && arraylist.size() > 0)
                {
                	forumpostinfo.imageList = arraylist;
                }
                return forumpostinfo;
            }
        }
        return null;
    }
}
