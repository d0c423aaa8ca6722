package com.ss.android.ad.action;

import android.content.Context;

import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad model filled by parseFromJson. type holds one of the *_INT codes, or keeps its prior value (0
 * when new) for unknown text, which isValid rejects.
 */
public class AdItem {

    // basic info keys
    private static final String AD_ID_KEY = "ad_id";
    private static final String TYPE_KEY = "type";
    private static final String TRACK_URL_KEY = "track_url";
    private static final String TRACK_URL_LIST_KEY = "track_url_list";
    private static final String LOG_EXTRA_KEY = "log_extra";

    // app info keys
    private static final String PACKAGE_KEY = "package";
    static final String DOWNLOAD_URL_KEY = "download_url";
    private static final String ALERT_TEXT_KEY = "alert_text";
    static final String APP_NAME_KEY = "app_name";
    private static final String HIDE_IF_EXISTS_KEY = "hide_if_exists";
    private static final String WIFI_ONLY_KEY = "wifi_only";
    private static final String VERSION_KEY = "version";
    private static final String BUTTON_TEXT_KEY = "button_text";

    // web info keys
    private static final String WEB_TITLE_KEY = "web_title";
    static final String WEB_URL_KEY = "web_url";

    // action info keys
    static final String OPEN_URL_KEY = "open_url";
    private static final String CLICK_TRACK_URL_KEY = "click_track_url";
    private static final String CLICK_TRACK_URL_LIST_KEY = "click_track_url_list";

    // extend info keys
    static final String DISPLAY_INFO_KEY = "display_info";
    static final String DISPLAY_TEMPLATE_KEY = "display_template";
    static final String DISPLAY_DURATION_KEY = "display_duration";
    public static final String TYPE_APP = "app";
    public static final String TYPE_WEB = "web";
    public static final String TYPE_ACTION = "action";
    public static final String TYPE_SDK = "sdk";

    public static final int TYPE_APP_INT = 1;
    public static final int TYPE_WEB_INT = 2;
    public static final int TYPE_ACTION_INT = 3;
    public static final int TYPE_SDK_INT = 4;

    public long id;
    public long adId;
    public int type;
    public int orientation = 0;

    public String packageName;
    public String openUrl;
    public String downloadUrl;
    public String appName;
    public String webUrl;

    public String webTitle;
    public String version;
    public String alertText;
    public String buttonText;


    public String logExtra;
    /** The splash ad's action and title, read from the json where a subclass has them. */
    public String action;
    public String title;
    public boolean visible = true;

    private boolean hideIfExists;
    private boolean wifiOnly;


    public List<String> trackUrls;
    public List<String> clickTrackUrls;

    public long installTime;

    /** 1 = app download, 2 = web page (same values as type for those two). */
    public int actionType;
    public int webOrientation;
    public int displayType;
    public int interceptFlag;
    public String name;
    public String source;
    public String webOpenUrl;
    public String downloadExtra;
    public String extraInfo;
    public boolean showInDetail;
    /** Set by the view once the ad's show event was sent. */
    public boolean shown;

    /**
     *
     * @param trackObj trackObj of track_url_list or track_url or click_track_url_list or click_track_url
     * @param outRawJson  the track url raw json
     */
    public static List<String> parseTrackUrls(Object trackObj, String[] outRawJson) {
        // A String becomes a one-element list without the AppHelpers.isEmpty check. A JSONArray keeps only
        // entries for which AppHelpers.isEmpty is false and gives null when none remain. Other types, null or an
        // error give null. outRawJson[0] is cleared first and set only on success: ["u1","u2"]
        // gives two urls and raw text ["u1","u2"].
        List<String> trackUrls = null;
        if (outRawJson != null && outRawJson.length > 0) {
            outRawJson[0] = null;
        }
        if (trackObj != null) {
            try {
                if (trackObj instanceof String) {
                    trackUrls = new ArrayList<>();
                    String t = (String) trackObj;
                    trackUrls.add(t);
                    if (outRawJson != null && outRawJson.length > 0) {
                        outRawJson[0] = t;
                    }
                } else if (trackObj instanceof JSONArray) {
                    JSONArray ja = (JSONArray) trackObj;
                    int len = ja.length();
                    if (len != 0) {
                        List<String> urls = new ArrayList<>();
                        // urls is assigned only after the loop, so an error mid-array leaves both
                        // the result and outRawJson[0] unset.
                        for (int i = 0; i < len; i++) {
                            String t = ja.getString(i);
                            if (!android.support.a.a.AppHelpers.isEmpty(t)) {
                                urls.add(t);
                            }
                        }
                        if (!urls.isEmpty()) {
                            if (outRawJson != null && outRawJson.length > 0) {
                                outRawJson[0] = ja.toString();
                            }
                            trackUrls = urls;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return trackUrls;
    }

    /**
     * @param trackUrlJson track_url_list json
     * @return the ssurl list parsed from trackUrlJson.
     */
    public static List<String> parseUrlList(String trackUrlJson) {
        // When isUrlBlocked returns true, the whole string comes back as one url without JSON
        // parsing. Otherwise it must be a JSON array. Returns null when AppHelpers.isEmpty holds, on invalid
        // JSON, or when no entry is kept.
        if (!android.support.a.a.AppHelpers.isEmpty(trackUrlJson)) {
            try {
                List<String> trackUrlList = new ArrayList<>();
                if (AdServiceProxy.getInstance().isUrlBlocked(trackUrlJson)) {
                    trackUrlList.add(trackUrlJson);
                    return trackUrlList;
                } else {
                    JSONArray ja = new JSONArray(trackUrlJson);
                    return parseTrackUrls(ja, null);
                }
            } catch (Exception e) {
            }

        }
        return null;
    }

    public void parseFromJson(JSONObject json) {
        // Null input leaves every field as it was.
        if (json == null) {
            return;
        }
        // Compatible with download id and ad id.
        if (json.isNull("id")) {
            id = json.optLong(AD_ID_KEY);
        } else {
            id = json.optLong("id");
        }

        adId = json.optLong(AD_ID_KEY);
        String typeText = json.optString(TYPE_KEY);
        if (TYPE_APP.equals(typeText)) {
            type = TYPE_APP_INT;
        } else if (TYPE_WEB.equals(typeText)) {
            type = TYPE_WEB_INT;
        } else if (TYPE_ACTION.equals(typeText)) {
            type = TYPE_ACTION_INT;
        } else if (TYPE_SDK.equals(typeText)) {
            type = TYPE_SDK_INT;
        }

        // outArr is shared, so after both parses it holds only the click-track raw text.
        String[] outArr = new String[1];

        /**
         * arrays of urls
         */
        trackUrls = parseTrackUrlsFromJson(json, outArr);

        // The list key wins; a JSON null under it yields null rather than falling back to the
        // single key.
        Object clickTrackObj = json.opt(CLICK_TRACK_URL_LIST_KEY);
        if (clickTrackObj == null) {
            clickTrackObj = json.opt(CLICK_TRACK_URL_KEY);
        }
        clickTrackUrls = parseTrackUrls(clickTrackObj, outArr);

        openUrl = AdServiceProxy.getInstance().getSetting(json.optString(OPEN_URL_KEY));

        // Web and app fields are read only for their own type. For other types they keep prior
        // values, null on a fresh object.
        if (type == TYPE_WEB_INT) {
            webTitle = json.optString(WEB_TITLE_KEY);
            webUrl = json.optString(WEB_URL_KEY);
            orientation = json.optInt("orientation", 0);
        } else if (type == TYPE_APP_INT) {
            packageName = json.optString(PACKAGE_KEY);
            downloadUrl = json.optString(DOWNLOAD_URL_KEY);
            alertText = json.optString(ALERT_TEXT_KEY);
            appName = json.optString(APP_NAME_KEY);
            hideIfExists = JsonUtils.optBoolean(json, HIDE_IF_EXISTS_KEY, false);
            wifiOnly = JsonUtils.optBoolean(json, WIFI_ONLY_KEY, false);
            version = json.optString(VERSION_KEY);
            buttonText = json.optString(BUTTON_TEXT_KEY);
        }
        logExtra = json.optString(LOG_EXTRA_KEY);
        actionType = type == TYPE_APP_INT || type == TYPE_WEB_INT ? type : 0;
        webOrientation = orientation;
        displayType = json.optInt("display_type", 0);
        interceptFlag = json.optInt("intercept_flag", 0);
        name = json.optString("name", appName);
        source = json.optString("source");
        webOpenUrl = openUrl;
        downloadExtra = json.optString("download_extra");
        extraInfo = json.optString("extra_info", downloadExtra);
        showInDetail = json.optInt("show_in_detail", 1) != 0;
    }

    /** parseFromJson under the name the detail models use. */
    public void parse(JSONObject json) {
        parseFromJson(json);
    }

    public boolean isValid() {
        // Needs a positive id and one of the four type codes.
        return id > 0 &&
                (type == TYPE_APP_INT || type == TYPE_WEB_INT
                        || type == TYPE_ACTION_INT || type == TYPE_SDK_INT);
    }

    /**
     *
     * @param trackObj trackObj of track_url_list or track_url
     * @return the ssurl list parsed from trackUrlJson.
     */
    public static List<String> parseTrackUrlsFromJson(JSONObject trackObj, String[] outRawJson) {
        if (trackObj == null) {
            return null;
        }

        // track_url_list is preferred over track_url.
        Object obj = trackObj.opt(TRACK_URL_LIST_KEY);
        if (obj == null) {
            obj = trackObj.opt(TRACK_URL_KEY);
        }

        return AdItem.parseTrackUrls(obj, outRawJson);
    }

    public boolean shouldHide(Context context) {
        // Only app ads with hide_if_exists or wifi_only set can be hidden.
        if (type != TYPE_APP_INT || (!hideIfExists && !wifiOnly)) {
            return false;
        }
        boolean isInstalled = false, shouldHide = false;
        // Counts as installed only when installTime <= 0 and tryOpenUrl succeeds, so a positive
        // installTime counts as not installed.
        if (installTime <= 0 && AdServiceProxy.getInstance().tryOpenUrl(context, packageName, openUrl)) {
            isInstalled = true;
        }
        // && binds tighter than ||. Example: wifi_only set, not installed, not on Wi-Fi gives
        // hide; installed with only wifi_only set gives show.
        if (hideIfExists && isInstalled || wifiOnly && !isInstalled && !NetworkUtils.isWifi(context)) {
            shouldHide = true;
        }
        return shouldHide;
    }

    public static void sendShowLog(Context context, String label, AdItem ad, int orientation) {
        if (ad == null || !ad.isValid()|| context == null) {
            return;
        }
        context = context.getApplicationContext();

        JSONObject param = null;
        try {
            param = new JSONObject();
            // A null logExtra leaves param empty, because put with a null value stores nothing.
            param.put("log_extra", ad.logExtra);
        } catch (Exception e) {
            param = null;
        }

        AdEventLogger.logAdEvent(context, label, "show", ad.id, 0, param, orientation);
        // trackUrls may be null when the JSON had no track urls.
        AdServiceProxy.getInstance().preloadUrls(ad.trackUrls, context);
    }

    public static void sendShowEvent(Context context, String label, AdItem ad, int orientation) {
        sendShowLog(context, label, ad, orientation);
    }

    /** Reads the ad fields of the json (parseFromJson) and its "action" and "title". */
    public void extractFields(JSONObject json) {
        parseFromJson(json);
        if (json != null) {
            action = json.optString("action");
            title = json.optString("title");
        }
    }
}
