/*
 * Title, web title and web URL of a page, filled by parse; a null object leaves them null, and
 * missing keys give empty strings.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class WebPageInfo
{

    public String title;
    public String webTitle;
    public String webUrl;

    public WebPageInfo()
    {
    }

    public final void parse(JSONObject jsonobject)
    {
        if (jsonobject != null)
        {
        	title = jsonobject.optString("title");
        	webTitle = jsonobject.optString("web_title");
        	webUrl = jsonobject.optString("web_url");
        }
    }
}
