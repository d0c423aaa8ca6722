/*
 * Uploads crash reports as JSON together with a header that describes the app and device. On the
 * first report the header is built from package info, build fields, screen metrics, locale, time
 * zone, manifest metadata and an asset properties file, then cached for later calls. Each report
 * puts the event in a one-element "data" array next to the header, copies every header field into
 * the query string, and posts the body to the collection endpoint. Failures at any step are
 * swallowed, so reporting never throws back into the crash handler.
 */
package com.bytedance.article.common.launchcrash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.android.common.applog.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LaunchReporter {
    /**
     * Static, so the context given to the newest instance is the one every instance uses.
     */
    private static Context appContext = null;
    private JSONObject header = null;
    /**
     * Set only at the end of a header build; until then each call rebuilds the header from
     * scratch.
     */
    private volatile boolean headerReady = false;
    private volatile Properties assetProperties = null;

    /**
     * Throws when the key is missing (unboxing null) or its value is not an Integer; the callers
     * catch this and leave the field out.
     */
    private static int getMetaInt(Context context, String key) {
        return ((Integer) getMetaValue(context, key)).intValue();
    }

    private static String urlEncode(String value, String encode) {
        try {
            return URLEncoder.encode(value, encode);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns url unchanged when it is digits only or params is empty. Otherwise "?" is added if
     * absent and sdk_version=1 comes first, so every later non-null entry follows with "&", all
     * URL-encoded as UTF-8. For example, a base without "?" and {os: "Android"} gives base +
     * "?sdk_version=1&os=Android". Entry order follows the HashMap and is not fixed.
     */
    private static String buildUrl(String url, Map<String, Object> params) {
        if (!TextUtils.isDigitsOnly(url) && !params.isEmpty()) {
            if (url.indexOf("?") < 0) {
                url = url + "?";
            }
            if (url.endsWith("?")) {
                url = url + urlEncode("sdk_version", "UTF-8") + "=" + urlEncode("1", "UTF-8");
            } else {
                url = url + "&" + urlEncode("sdk_version", "UTF-8") + "=" + urlEncode("1", "UTF-8");
            }
            if (params.size() > 0) {
                for (Map.Entry entry : params.entrySet()) {
                    if (params.get(entry.getKey()) != null) {
                        url = url.endsWith("?") ? url + urlEncode(entry.getKey().toString(), "UTF-8") + "=" + urlEncode(params.get(entry.getKey()).toString(), "UTF-8") : url + "&" + urlEncode(entry.getKey().toString(), "UTF-8") + "=" + urlEncode(params.get(entry.getKey()).toString(), "UTF-8");
                    }
                }
            }
        }
        return url;
    }

    /**
     * A null or empty source leaves dst untouched; keys already in dst are overwritten.
     */
    private static void copyToMap(JSONObject src, Map<String, Object> dst) {
        if (src != null && src.length() != 0) {
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                dst.put(key, src.opt(key));
            }
        }
    }

    /**
     * Flag 128 is PackageManager.GET_META_DATA, which fills metaData; a null context, a missing
     * metaData bundle or any lookup error yields null.
     */
    private static Object getMetaValue(Context context, String meta_name) {
        if (context != null) {
            try {
                return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.get(meta_name);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    LaunchReporter(Context context) {
        appContext = context;
    }

    /**
     * Does nothing for a null or empty data object.
     */
    public final void report(JSONObject data, AppData.PreloadTask task) {
        PackageInfo packageInfo;
        if (data != null && data.length() > 0) {
            try {
                if (!this.headerReady) {
                    this.header = new JSONObject();
                    try {
                        String packageName = appContext.getPackageName();
                        appContext.getPackageManager().getApplicationInfo(packageName, 128);
                        this.header.put("package", appContext.getPackageName());
                        PackageInfo selfPackageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                        // Only a positive labelRes points to a string resource; an app whose label
                        // is not a resource gets no display_name.
                        if (selfPackageInfo.applicationInfo != null) {
                            int labelRes = selfPackageInfo.applicationInfo.labelRes;
                            if (labelRes > 0) {
                                this.header.put("display_name", appContext.getString(labelRes));
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        this.header.put("aid", 13);
                        this.header.put("sdk_version", 1);
                        this.header.put("os", "Android");
                        this.header.put("os_version", Build.VERSION.RELEASE);
                        this.header.put("os_api", Build.VERSION.SDK_INT);
                        this.header.put("device_model", Build.MODEL);
                        this.header.put("device_brand", Build.BRAND);
                        this.header.put("device_manufacturer", Build.MANUFACTURER);
                    } catch (Exception e) {
                    }
                    try {
                        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
                        String density;
                        // Only 120, 240 and 320 dpi get their own names; any other density, such
                        // as 160 or 480, is reported as mdpi.
                        switch (displayMetrics.densityDpi) {
                            case 120:
                                density = "ldpi";
                                break;
                            case 240:
                                density = "hdpi";
                                break;
                            case 320:
                                density = "xhdpi";
                                break;
                            default:
                                density = "mdpi";
                                break;
                        }
                        this.header.put("display_density", density);
                        // Height comes first, so a portrait screen 1080 wide and 1920 tall gives
                        // "1920x1080".
                        this.header.put("resolution", displayMetrics.heightPixels + "x" + displayMetrics.widthPixels);
                    } catch (Exception e) {
                    }
                    try {
                        String language = appContext.getResources().getConfiguration().locale.getLanguage();
                        if (!TextUtils.isEmpty(language)) {
                            this.header.put("language", language);
                        }
                        // Raw offset in whole hours, clamped to [-12, 12]
                        int timezone = TimeZone.getDefault().getRawOffset() / 3600000;
                        // Integer division truncates toward zero: +5:30 (19800000 ms) gives 5 and
                        // -3:30 gives -3, while +14 hours is cut to 12.
                        if (timezone < -12) {
                            timezone = -12;
                        }
                        if (timezone > 12) {
                            timezone = 12;
                        }
                        this.header.put("timezone", timezone);
                    } catch (Exception e) {
                    }
                    try {
                        packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        packageInfo = null;
                    }
                    try {
                        // A missing value leaves app_version out, and a value that is not a String
                        // throws and is ignored.
                        this.header.put("app_version", (String) getMetaValue(appContext.getApplicationContext(), "SS_VERSION_NAME"));
                    } catch (Exception e2) {
                    }
                    try {
                        this.header.put("version_code", getMetaInt(appContext.getApplicationContext(), "SS_VERSION_CODE"));
                    } catch (Exception e3) {
                    }
                    try {
                        this.header.put("update_version_code", getMetaInt(appContext.getApplicationContext(), "UPDATE_VERSION_CODE"));
                    } catch (Exception e4) {
                    }
                    // manifest_version_code is added only when the package lookup above succeeded.
                    if (packageInfo != null) {
                        try {
                            this.header.put("manifest_version_code", packageInfo.versionCode);
                        } catch (JSONException e5) {
                            e5.printStackTrace();
                        }
                    }
                    try {
                        // A missing ss.properties asset throws and is caught, and the header then
                        // has no channel.
                        if (this.assetProperties == null) {
                            this.assetProperties = new Properties();
                        }
                        this.assetProperties.load(appContext.getApplicationContext().getAssets().open("ss.properties"));
                        Object channelObject = null;
                        if (this.assetProperties.containsKey("meta_umeng_channel")) {
                            channelObject = this.assetProperties.get("meta_umeng_channel");
                        }
                        if (channelObject != null) {
                            this.header.put("channel", channelObject);
                        }
                    } catch (Throwable th) {
                    }
                    // Reached even when sections above failed, so a partial header is cached and
                    // not retried.
                    this.headerReady = true;
                }
                // With a task, aid is set to 11 and the logging device id is added; these writes
                // go into the cached header and stay there for later calls.
                if (task != null) {
                    this.header.put("aid", 11);
                    if (!TextUtils.isEmpty(AppLog.getDeviceId())) {
                        this.header.put("device_id", AppLog.getDeviceId());
                    }
                }
                JSONObject main_body = new JSONObject();
                JSONArray data_list = new JSONArray();
                data_list.put(data);
                main_body.put("data", data_list);
                // launch_did is refreshed on every call, unlike the cached fields.
                this.header.put("launch_did", DeviceIdProvider.getDeviceId(appContext));
                main_body.put("header", this.header);
                HashMap<String, Object> params = new HashMap<>();
                // Every header field, launch_did included, is sent both in the query string and in
                // the body.
                copyToMap(this.header, params);
                String url = buildUrl("https://crash-collect.example/collect/", params);
                // getBytes uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                byte[] contents = main_body.toString().getBytes();
                com.bytedance.common.utility.NetworkUtils.CompressType compressType = com.bytedance.common.utility.NetworkUtils.CompressType.GZIP;
                // The body is handed over with the GZIP compress type and a JSON content type; any
                // Throwable from building or posting is dropped below.
                android.support.a.a.AppHelpers.postData(url, contents, compressType, "application/json; charset=utf-8");
            } catch (Throwable th2) {
            }
        }
    }
}
