package com.ss.android.crash.log;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils.CompressType;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Where crash logs are kept and how a report goes to the log server.
 */
public final class CrashUtils {
    private CrashUtils() {
    }

    /** The dir the crash and ANR logs wait in until sent ("" when it cannot be made). */
    public static String getLogDir(Context context) {
        File dir = new File(context.getFilesDir(), "crash_logs");
        // Checks exists first, since mkdirs returns false for a dir that is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    /** Posts one report (JSON) with the header params in the query; true when the server took it. */
    public static boolean upload(String json, Map<String, Object> headers) {
        String host = AppLog.getLogHost();
        // No log host or an empty body sends nothing.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(json)) {
            return false;
        }
        StringBuilder url = new StringBuilder("http://").append(host).append("/service/2/app_log_exception/");
        try {
            // The first header opens the query with '?', the rest join with '&'; keys and values
            // are URL-encoded, null values as "null". No headers leaves no query.
            char sep = '?';
            if (headers != null) {
                for (Map.Entry<String, Object> e : headers.entrySet()) {
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    sep = '&';
                }
            }
            String resp = NetworkUtils.postData(-1, url.toString(), json.getBytes("UTF-8"), CompressType.GZIP,
                    "application/json; charset=utf-8");
            // Only a JSON reply whose message is "success" counts; an unparsable reply throws and
            // is caught below.
            return !TextUtils.isEmpty(resp) && "success".equals(new JSONObject(resp).optString("message"));
        } catch (Exception e) {
            // Encoding, network and JSON errors all come back as false.
            return false;
        }
    }
}
