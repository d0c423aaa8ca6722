package com.ss.ttvideoengine.b;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's model of one stream (one clarity) of a video, parsed from one
 * entry of "video_list": main and backup URLs, size and definition.
 */
public class d {
    /** "vtype", e.g. mp4. */
    public String a;
    /** "main_url". */
    public String b_3;
    /** "backup_url_1". */
    public String c;
    /** "backup_url_2". */
    public String d;
    /** "backup_url_3". */
    public String e;
    /** "vwidth". */
    public int f;
    /** "vheight". */
    public int g;
    /** "definition": 360p, 480p or 720p. */
    public String h;
    /** "size" in bytes. */
    public long i;

    public void a(JSONObject json) {
        if (json == null) {
            return;
        }
        a = json.optString("vtype");
        b_3 = json.optString("main_url");
        c = json.optString("backup_url_1");
        d = json.optString("backup_url_2");
        e = json.optString("backup_url_3");
        f = json.optInt("vwidth");
        g = json.optInt("vheight");
        h = json.optString("definition");
        i = json.optLong("size");
    }
}
