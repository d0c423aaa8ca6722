/*
 * Collects device, app and network details for server requests and appends parameters to URLs.
 * getCommonParams merges the stored SSIDs, app metadata from AppBase, Build fields and a ROM label
 * into one string map. buildUrlWithParams can then turn such a map into a UTF-8 query string. The
 * ROM label comes from getRomName, which checks MIUI, then Flyme, then EMUI. The MIUI check is
 * cached in two static flags, so the class lookup runs at most once per process after it succeeds
 * or fails.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.plugin.interfaces.pushmanager.PushCommonConstants;
import com.bytedance.common.plugin.interfaces.pushmanager.setting.PushSetting;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.newmedia.AppBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DeviceInfoUtils {
    /**
     * Holds the cached answer of isMiui. It is only meaningful once miuiChecked is true.
     */
    private static boolean isMiui = false;
    private static boolean miuiChecked = false;

    // Reads a system property through the getprop command.
    private static String getSystemProperty(String propertyName) {
        BufferedReader reader = null;
        String propertyValue = null;
        try {
            Process process = Runtime.getRuntime().exec("getprop " + propertyName);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first output line is kept. readLine returns null when the command prints
            // nothing, so callers can get null here as well as on failure.
            propertyValue = reader.readLine();
            reader.close();
        } catch (Throwable e) {
            LogUtil.errorWithThrowable("ToolUtils", "Unable to read sysprop " + propertyName, e);
        } finally {
            // This close covers the paths where exec or readLine threw before the close in the try
            // block. Closing a reader that is already closed has no effect.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtil.errorWithThrowable("ToolUtils", "Exception while closing InputStream", e);
                }
            }
        }
        return propertyValue;
    }

    /**
     * oldStr must be non-null. The separator is appended even when params is null or empty, and
     * the query text is built by AppHelpers.buildQueryString from key/value pairs in map iteration
     * order.
     */
    public static String buildUrlWithParams(String oldStr, Map<String, String> params) {
        List pairs = new ArrayList();
        if (params != null) {
            Iterator iterator = params.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext())
                    break;
                Map.Entry entry = (Map.Entry) iterator.next();
                pairs.add(new Pair(entry.getKey(), entry.getValue()));
            }
        }
        StringBuilder builder = new StringBuilder(oldStr);
        // Example: "/feed" becomes "/feed?" followed by the query, and "/feed?a=1" becomes
        // "/feed?a=1&" followed by the query.
        if (oldStr.indexOf('?') < 0) {
            builder.append("?");
        } else {
            builder.append("&");
        }
        builder.append(android.support.a.a.AppHelpers.buildQueryString(pairs, "UTF-8"));
        return builder.toString();
    }

    /**
     * Builds a new map on each call. SSIDs are read from PushSetting into a scratch map, and only
     * the needed ones are copied out.
     */
    public static Map<String, String> getCommonParams(Context context) {
        Map ssids = new HashMap();
        PushSetting.getInstance().getSSIDs(ssids);
        Object params = new HashMap();
        // Install id, device id, access type and openudid are added only when non-empty, and
        // channel and app_name only when non-null. The remaining keys are always put.
        String key = (String) ssids.get(PushCommonConstants.KEY_INSTALL_ID);
        if (!android.support.a.a.AppHelpers.isEmpty(key))
            ((Map) params).put("iid", key);
        key = (String) ssids.get(PushCommonConstants.KEY_DEVICE_ID);
        if (!android.support.a.a.AppHelpers.isEmpty(key))
            ((Map) params).put("device_id", key);
        key = android.support.a.a.AppHelpers.getAccessTypeName(android.support.a.a.AppHelpers.getNetworkType(context));
        if (!android.support.a.a.AppHelpers.isEmpty(key))
            ((Map) params).put("ac", key);
        key = AppBase.getInstance().getTweakedChannel();
        if (key != null)
            ((Map) params).put("channel", key);
        ((Map) params).put("aid", String.valueOf(AppBase.getInstance().getAid()));
        key = AppBase.getInstance().getAppName();
        if (key != null)
            ((Map) params).put("app_name", key);
        ((Map) params).put("version_code", String.valueOf(AppBase.getInstance().getVersionCode()));
        ((Map) params).put("version_name", AppBase.getInstance().getVersion());
        ((Map) params).put("device_type", Build.MODEL);
        ((Map) params).put("device_brand", Build.BRAND);
        ((Map) params).put("language", Locale.getDefault().getLanguage());
        ((Map) params).put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        try {
            // The release string is cut to 10 characters: "4.4.4" stays whole, while a
            // 12-character value keeps only its first 10. If anything here throws, os_version is
            // simply left out.
            key = Build.VERSION.RELEASE;
            if ((key != null) && (key.length() > 10))
                key = key.substring(0, 10);
            ((Map) params).put("os_version", key);
        } catch (Exception e) {
        }
        key = (String) ssids.get(PushCommonConstants.KEY_OPENUDID);
        if (!android.support.a.a.AppHelpers.isEmpty(key))
            ((Map) params).put("openudid", key);
        // A non-positive dpi from UIUtils is treated as unknown, and the key is omitted.
        int dpi = UIUtils.getDpi(context);
        if (dpi > 0)
            ((Map) params).put("dpi", String.valueOf(dpi));
        key = getRomName();
        ((Map) params).put("rom", key);
        ((Map) params).put("os", "android");
        ((Map) params).put("package", context.getPackageName());
        return (Map) params;
    }

    /**
     * Matches when either the brand or the manufacturer starts with "huawei" in lower case. Any
     * throwable during the check yields false.
     */
    private static boolean isHuawei() {
        try {
            boolean check = (!android.support.a.a.AppHelpers.isEmpty(Build.BRAND)) && (Build.BRAND.toLowerCase().startsWith("huawei"))
                    || ((!android.support.a.a.AppHelpers.isEmpty(Build.MANUFACTURER))
                    && (Build.MANUFACTURER.toLowerCase().startsWith("huawei")));
            return check;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Detects MIUI by whether the class miui.os.Build can be loaded. A failed lookup leaves isMiui
     * false but still sets miuiChecked, so the lookup is not retried.
     */
    private static boolean isMiui() {
        if (!miuiChecked) {
            try {
                Class buildClass = Class.forName("miui.os.Build");
                boolean flag = false;
                if (buildClass != null)
                    flag = true;
                isMiui = flag;
                miuiChecked = true;
            } catch (Exception e) {
                miuiChecked = true;
            }
        }
        return isMiui;
    }

    /**
     * The result is a vendor prefix, then the EMUI property for non-MIUI, non-Flyme devices, then
     * Build.VERSION.INCREMENTAL. For example, a property "EmotionUI_4.1" gives
     * "EMUI-EmotionUI_4.1-" plus the incremental build. If a throwable occurs, the text built so
     * far is returned.
     */
    private static String getRomName() {
        StringBuilder builder = new StringBuilder();
        try {
            if (isMiui()) {
                builder.append("MIUI-");
            } else if (ArticleFilter.isFlyme()) {
                builder.append("FLYME-");
            } else {
                String emui = getSystemProperty("ro.build.version.emui");
                String emuiVersion = emui;
                if (TextUtils.isEmpty(emui))
                    emuiVersion = getSystemProperty("ro.build.version.emui");
                boolean emuiRom = ((!TextUtils.isEmpty(emuiVersion)) && (emuiVersion.toLowerCase().startsWith("emotionui")))
                        || isHuawei();
                // The Nexus 6P is made by Huawei but does not run EMUI.
                boolean nexus6p = "angler".equals(Build.BOARD) && (Build.MODEL != null)
                        && (Build.MODEL.toLowerCase().contains("nexus")) && (Build.MODEL.toLowerCase().contains("6p"));
                if (emuiRom && !nexus6p) {
                    builder.append("EMUI-");
                }
                // The raw property is appended whenever it is present, even on the Nexus 6P where
                // the EMUI- prefix is left out.
                if (!TextUtils.isEmpty(emui)) {
                    builder.append(emui).append("-");
                }
            }
            builder.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable e) {
            return builder.toString();
        }
        return builder.toString();
    }
}
