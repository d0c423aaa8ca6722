package com.ss.android.image.model;

import android.text.TextUtils;

import com.bytedance.common.utility.Md5Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An image as the API describes it: its uri, the urls it can be fetched from (a JSON array text of
 * {"url": ...}), its size, and whether it is a gif. mKey, the md5 of the uri, names it in the
 * image cache.
 */
public class ImageInfo implements Serializable {
    /**
     * Changing this makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    public final String mUri;
    public final String mUrlList;
    public final String mKey;
    public int mWidth;
    public int mHeight;
    public boolean mIsGif;
    public boolean mNeedAlpha;
    /**
     * Serialized with the other fields, but toJsonObj does not write it.
     */
    private boolean fixedDisplaySize;

    public ImageInfo(String uri, String urlList) {
        this(uri, urlList, 0, 0);
    }

    public ImageInfo(String uri, String urlList, int width, int height) {
        this.mUri = uri;
        this.mUrlList = urlList;
        this.mWidth = width;
        this.mHeight = height;
        // mKey is null when uri is empty, and the same uri always yields the same key.
        this.mKey = TextUtils.isEmpty(uri) ? null : Md5Util.getStringMd5(uri);
    }

    public boolean isValid() {
        // Valid with a uri, or with a url list that parses to at least one url.
        return !TextUtils.isEmpty(mUri) || !TextUtils.isEmpty(getFirstUrl());
    }

    /** The loader decodes to exactly mWidth x mHeight instead of its own limits. */
    public boolean isFixedDisplaySize() {
        // Needs both sizes positive; with 0 width or height the flag is ignored.
        return fixedDisplaySize && mWidth > 0 && mHeight > 0;
    }

    public void setFixedDisplaySize(boolean fixed) {
        this.fixedDisplaySize = fixed;
    }

    private String getFirstUrl() {
        List<String> urls = parseUrlList(mUrlList);
        return urls.isEmpty() ? null : urls.get(0);
    }

    /** The urls of a url_list text, in order. */
    public static List<String> parseUrlList(String urlList) {
        // A new mutable list on every call; download appends to it.
        List<String> urls = new ArrayList<String>();
        if (TextUtils.isEmpty(urlList)) {
            return urls;
        }
        try {
            JSONArray array = new JSONArray(urlList);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                // Objects give their "url" ("" when absent), and other entries give their text.
                // Example: [{"url":"a"},"b",{}] gives [a, b].
                String url = item instanceof JSONObject ? ((JSONObject) item).optString("url") : String.valueOf(item);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        } catch (Exception e) {
            // not a list
        }
        return urls;
    }

    /** The urls of a url_list text (the uri when there is no list), as ImageUrls. */
    public static List<ImageUrl> extractImageUrlList(String uri, String urlList) {
        List<ImageUrl> list = new ArrayList<ImageUrl>();
        for (String url : parseUrlList(urlList)) {
            list.add(new ImageUrl(url));
        }
        // The uri is used only when the list yields no url.
        if (list.isEmpty() && !TextUtils.isEmpty(uri)) {
            list.add(new ImageUrl(uri));
        }
        return list;
    }

    /**
     * The url to fetch the image from: the first of the url list, else the uri itself when it is
     * a url. With preferUri the uri comes first.
     */
    public static String getUrlFromImageInfo(ImageInfo info, boolean preferUri) {
        if (info == null) {
            return null;
        }
        boolean uriIsUrl = info.mUri != null && (info.mUri.startsWith("http://") || info.mUri.startsWith("https://"));
        if (preferUri && uriIsUrl) {
            return info.mUri;
        }
        // Example: uri "abc" with no list gives null; with a list, its first url.
        String first = info.getFirstUrl();
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        return uriIsUrl ? info.mUri : null;
    }

    // ---- JSON ----

    /**
     * Reads {"uri", "url_list", "width", "height", "image_type"}; a bare "url" stands for a url
     * list of one. Returns null when the object holds neither.
     */
    public static ImageInfo fromJson(JSONObject json, boolean needAlpha) {
        if (json == null) {
            return null;
        }
        // uri falls back to web_uri, then to "".
        String uri = json.optString("uri", json.optString("web_uri", ""));
        String urlList = null;
        JSONArray list = json.optJSONArray("url_list");
        // An empty url_list array counts as none, so a bare url is tried.
        if (list != null && list.length() > 0) {
            urlList = list.toString();
        } else {
            String url = json.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                JSONArray one = new JSONArray();
                try {
                    one.put(new JSONObject().put("url", url));
                } catch (Exception e) {
                    // put never fails with a string key
                }
                urlList = one.toString();
                // A bare url also serves as the uri when none was given.
                if (TextUtils.isEmpty(uri)) {
                    uri = url;
                }
            }
        }
        // url_list without a uri still passes, giving an info with no mKey.
        if (TextUtils.isEmpty(uri) && urlList == null) {
            return null;
        }
        // A missing width or height reads as 0.
        ImageInfo info = new ImageInfo(uri, urlList, json.optInt("width"), json.optInt("height"));
        // A gif when image_type is 2 or is_gif is true; toJsonObj writes only image_type.
        info.mIsGif = json.optInt("image_type") == 2 || json.optBoolean("is_gif");
        info.mNeedAlpha = needAlpha;
        return info;
    }

    public JSONObject toJsonObj() {
        JSONObject json = new JSONObject();
        try {
            // A null mUri leaves the key out, because org.json removes a key put with null.
            json.put("uri", mUri);
            if (!TextUtils.isEmpty(mUrlList)) {
                // A list that is not a JSON array throws here, so width, height and image_type
                // below are not written either. mNeedAlpha is never written.
                json.put("url_list", new JSONArray(mUrlList));
            }
            json.put("width", mWidth);
            json.put("height", mHeight);
            if (mIsGif) {
                json.put("image_type", 2);
            }
        } catch (Exception e) {
            // a broken url list is left out
        }
        return json;
    }

    public static JSONArray toJsonArray(List<ImageInfo> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (ImageInfo info : list) {
                // Null entries are skipped, and a null list gives an empty array.
                if (info != null) {
                    array.put(info.toJsonObj());
                }
            }
        }
        return array;
    }

    public static List<ImageInfo> parseImageList(JSONArray array, boolean needAlpha) {
        List<ImageInfo> list = new ArrayList<ImageInfo>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not objects, or that hold neither uri nor url, are dropped.
            ImageInfo info = fromJson(array.optJSONObject(i), needAlpha);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    public static List<ImageInfo> optImageList(JSONArray array, boolean needAlpha) {
        return parseImageList(array, needAlpha);
    }

    public static List<ImageInfo> optImageList(JSONObject json, String key, boolean needAlpha) {
        // A null object gives an empty list.
        return parseImageList(json != null ? json.optJSONArray(key) : null, needAlpha);
    }
}
