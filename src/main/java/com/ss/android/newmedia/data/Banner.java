/*
 * Holds one banner entry parsed from a JSON response and carries it between Android components as
 * a Parcelable. parseFromJson reads the top-level "data" array, builds one Banner per element,
 * copies only the keys that are present and non-null, and appends each banner to the caller's
 * list. The Parcel constructor and writeToParcel must handle the fields in the same order.
 * parseFromJson never sets position, so it keeps its default of -1.
 */
package com.ss.android.newmedia.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner对象
 */
public class Banner implements Parcelable {

    public static String TYPE_DOWNLOAD = "download";

    public static String TYPE_API = "api";

    public static String TYPE_API_LIST = "api_list";

    public String packageName;
    public String name;
    public String verboseName;
    public String imageUrl;
    public String[] actionUrls;
    public String description;
    public String action;
    public String display;
    /**
     * Defaults to -1; no JSON key maps to it, but it is still written to and read from the Parcel.
     */
    public int position = -1;

    /**
     * json解析banner数据
     */
    public static boolean parseFromJson(String json,
                                        List banners) {
        // Returns false only when a JSONException escapes, for example a root that is not an
        // object, a missing or non-array "data", or a non-object element. Banners appended before
        // the failure stay in the list, so a false result can still leave a partial list.
        boolean ret = true;
        try {
            JSONObject dataObj = new JSONObject(json);
            JSONArray bannerArr = dataObj.getJSONArray("data");
            int len = bannerArr.length();
            for (int i = 0; i < len; i++) {
                JSONObject obj = bannerArr.getJSONObject(i);
                Banner banner = new Banner();

                // isNull is true both for an absent key and for an explicit JSON null, so a
                // missing field keeps its Java default of null.
                if (!obj.isNull("name")) {
                    banner.name = obj.getString("name");
                }

                if (!obj.isNull("package")) {
                    banner.packageName = obj.getString("package");
                }

                if (!obj.isNull("verbose_name")) {
                    banner.verboseName = obj.getString("verbose_name");
                }

                if (!obj.isNull("image_url")) {
                    banner.imageUrl = obj.getString("image_url");
                }

                // action_url may be an array or a single value. getJSONArray throws on a plain
                // string, and the catch wraps that string in a one-element array, so "x" becomes
                // {"x"} while ["a","b"] becomes {"a","b"}.
                if (!obj.isNull("action_url")) {
                    try {
                        JSONArray array = obj.getJSONArray("action_url");
                        banner.actionUrls = new String[array.length()];
                        for (int j = 0; j < array.length(); j++) {
                            banner.actionUrls[j] = array.getString(j);
                        }
                    } catch (Exception e) {
                        banner.actionUrls = new String[1];
                        // If this fallback getString also throws, the JSONException reaches the
                        // outer catch and the whole parse returns false.
                        banner.actionUrls[0] = obj.getString("action_url");
                    }
                }

                if (!obj.isNull("description")) {
                    banner.description = obj.getString("description");
                }

                if (!obj.isNull("action")) {
                    banner.action = obj.getString("action");
                }

                if (!obj.isNull("display")) {
                    banner.display = obj.getString("display");
                }

                // Each element yields one Banner, even when every field in it was null.
                banners.add(banner);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public Banner() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    Banner(Parcel in) {
        packageName = in.readString();
        name = in.readString();
        verboseName = in.readString();
        imageUrl = in.readString();
        // createStringArray returns null when a null array was written, which keeps a banner
        // without action_url intact across the Parcel.
        actionUrls = in.createStringArray();
        description = in.readString();
        action = in.readString();
        display = in.readString();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(verboseName);
        dest.writeString(imageUrl);
        dest.writeStringArray(actionUrls);
        dest.writeString(description);
        dest.writeString(action);
        dest.writeString(display);
        dest.writeInt(position);
    }

    /**
     * Android looks up this static field by name to rebuild Banner instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new BannerCreator();
}
