package com.ss.android.newmedia.message;

import org.json.JSONObject;

/**
 * One pushed message: its id, texts, the url it opens, its image (imageType 0 for none), and how
 * it was shown.
 */
public class MessageInfo {
    public int id;
    public String title;
    public String text;
    public String openUrl;
    public String imageUrl;
    public int imageType;
    /** Shown by the app itself even when the push channel could show it. */
    public boolean forceLocalShow;
    /** The float dialog went away by its own timer. */
    public boolean autoDismissed;

    public MessageInfo() {
    }

    /**
     * A null json gives an empty message: id 0, null texts, imageType 0.
     */
    public static MessageInfo fromJson(JSONObject json) {
        MessageInfo info = new MessageInfo();
        if (json != null) {
            // Missing keys give 0, false or an empty string, so a parsed message has empty rather
            // than null texts.
            info.id = json.optInt("id");
            info.title = json.optString("title");
            info.text = json.optString("text");
            info.openUrl = json.optString("open_url");
            info.imageUrl = json.optString("image_url");
            info.imageType = json.optInt("image_type");
            info.forceLocalShow = json.optBoolean("force_local_show");
        }
        return info;
    }
}
