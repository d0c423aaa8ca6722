/*
 * Builds a link description from JSON and returns null for null input.
 */
package com.ss.android.model;

import org.json.JSONObject;

public final class LinkInfo {

    public static LinkInfo   fromJson(JSONObject jsonobject){
        LinkInfo linkinfo;
        if(jsonobject == null)
            linkinfo = null;
        else
        {
            linkinfo = new LinkInfo();
            linkinfo.url = jsonobject.optString("url", "");
            linkinfo.text = jsonobject.optString("text", "");
            // name defaults to the text just read, so {"text":"Go"} gives name "Go"; with neither
            // key present, text and name are both "".
            linkinfo.name = jsonobject.optString("name", linkinfo.text);
        }
        return linkinfo;
    }
    public String url;
    public String text;
    /** The link's name ("name", else its text). */
    public String name;
}
