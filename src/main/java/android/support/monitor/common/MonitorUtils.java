/*
 * Static helpers over the process-wide Monitor store and the "monitor_switch" preferences, which
 * do nothing while no application context exists. Status reports pass a switch check. They are
 * then built as JSON on a copy of the caller's extras and stored through monitorLog under
 * "service_monitor". Api timings take the same route under "api_all" or "api_error" with no switch
 * check, while counters and timers go straight to the store. NetHelper names the current network
 * and posts raw or gzipped bytes, failing on any answer but 200.
 */
package android.support.monitor.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.frameworks.core.monitor.Monitor;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * The monitor's entry points: switches, counters, timers, status and timing records, all written
 * to the monitor store ({@link Monitor}) that uploads them in batches.
 */
public final class MonitorUtils {

    private MonitorUtils() {
    }

    /**
     * Null before the application context exists, so each caller checks it and skips the record.
     */
    private static Monitor monitor() {
        Context context = BaseApplication.getAppContext();
        return context == null ? null : Monitor.getInstance(context);
    }

    /** The monitor switches the server gave (all off until it gives them). */
    private static SharedPreferences switches() {
        Context context = BaseApplication.getAppContext();
        return context == null ? null : context.getSharedPreferences("monitor_switch", Context.MODE_PRIVATE);
    }

    public static boolean isSwitchOn(String key) {
        SharedPreferences prefs = switches();
        // A null context also reads as off.
        return prefs != null && prefs.getBoolean(key, false);
    }

    public static boolean isMonitorEnabled(String serviceName) {
        return isSwitchOn(serviceName);
    }

    public static boolean isStatusEnabled(String serviceName) {
        // Either switch suffices: with only "feed" on, "status_feed" reads false, then "feed"
        // reads true, so the status is reported.
        return isSwitchOn("status_" + serviceName) || isSwitchOn(serviceName);
    }

    /** Bytes sent and received by the app since boot. */
    public static long getTotalTraffic(Context context) {
        int uid = context.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        // If either side is UNSUPPORTED, the result is 0 rather than a sum that includes the
        // sentinel.
        if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) {
            return 0L;
        }
        return rx + tx;
    }

    public static void monitorLog(String logType, JSONObject data) {
        Monitor m = monitor();
        // A null type or null data is dropped silently, and the data is stored as its JSON text.
        if (m != null && logType != null && data != null) {
            m.insert(logType, data.toString());
        }
    }

    public static void monitorCounter(String type, String key, float value) {
        Monitor m = monitor();
        if (m != null) {
            m.recordCount(type, key, value);
        }
    }

    public static void monitorTimer(String type, String key, float value) {
        Monitor m = monitor();
        if (m != null) {
            m.recordTimer(type, key, value);
        }
    }

    /** A status of a service with its values and extras, as a "service_monitor" log. */
    public static void reportStatus(String serviceName, int status, JSONObject values, JSONObject extra) {
        if (!isStatusEnabled(serviceName)) {
            return;
        }
        sendStatus(serviceName, status, values, extra);
    }

    public static void sendStatus(String serviceName, int status, JSONObject values, JSONObject extra) {
        // Copying keeps the caller's extras unchanged, and any extras keys named service, status
        // or value are overwritten.
        JSONObject log = extra != null ? copy(extra) : new JSONObject();
        try {
            log.put("service", serviceName);
            log.put("status", status);
            if (values != null) {
                log.put("value", values);
            }
        } catch (JSONException e) {
            // If any put fails, nothing is logged.
            return;
        }
        monitorLog("service_monitor", log);
    }

    public static void monitorStatus(String serviceName, float value, JSONObject extra) {
        JSONObject values = new JSONObject();
        try {
            // A NaN or infinite value makes put throw, so nothing is reported.
            values.put("value", value);
        } catch (JSONException e) {
            return;
        }
        // The value is nested under status 0. For example, monitorStatus("feed", 3.5f, null)
        // stores {"service":"feed","status":0,"value":{"value":3.5}} once a switch allows it.
        reportStatus(serviceName, 0, values, extra);
    }

    /** One api call's timing, as an "api_all" log. */
    public static void recordTiming(long duration, long sendTime, String url, String ip, String traceCode,
            int status, JSONObject extra) {
        // Unlike status reports, neither timing method checks a switch, and the two differ only in
        // the log type.
        monitorLog("api_all", timing(duration, sendTime, url, ip, traceCode, status, extra));
    }

    /** A failed or slow api call's timing, as an "api_error" log. */
    public static void reportTiming(long duration, long sendTime, String url, String ip, String traceCode,
            int status, JSONObject extra) {
        monitorLog("api_error", timing(duration, sendTime, url, ip, traceCode, status, extra));
    }

    private static JSONObject timing(long duration, long sendTime, String url, String ip, String traceCode,
            int status, JSONObject extra) {
        // The timing fields overwrite extras keys of the same name, and the caller's object stays
        // unchanged.
        JSONObject log = extra != null ? copy(extra) : new JSONObject();
        try {
            log.put("duration", duration);
            log.put("timestamp", sendTime);
            log.put("uri", url);
            log.put("ip", ip);
            log.put("trace_code", traceCode);
            log.put("status", status);
        } catch (JSONException e) {
            // a partial record is still kept
        }
        return log;
    }

    private static JSONObject copy(JSONObject json) {
        try {
            // The text round trip gives an independent object, and unparseable text yields an
            // empty one, losing the extras.
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The network the monitor reports under: "WIFI", "MOBILE" or "NONE". */
    public static final class NetHelper {

        private NetHelper() {
        }

        public static String getNetworkType(Context context) {
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
            if (type == NetworkUtils.NetworkType.WIFI) {
                return "WIFI";
            }
            // Every type other than WIFI and NONE is reported as "MOBILE".
            return type == NetworkUtils.NetworkType.NONE ? "NONE" : "MOBILE";
        }

        /**
         * Posts bytes (gzipped when the compress type is GZIP) and gives back the response body;
         * throws when the server does not answer 200.
         */
        public static byte[] post(String url, byte[] data, Enum<?> compress, String contentType, boolean addHeaders)
                throws Exception {
            HttpURLConnection conn = (HttpURLConnection) new URL(com.bytedance.frameworks.baselib.network.http.HttpConfig.rewriteUrl(url)).openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Connecting and reading each give up after 15 seconds.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                byte[] body = data;
                // Only an enum constant named exactly "GZIP" compresses the body; null or any
                // other constant sends the data as given.
                if (compress != null && "GZIP".equals(compress.name())) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gz = new GZIPOutputStream(bos);
                    gz.write(data);
                    // Closing flushes the remaining compressed data and the gzip trailer, so bos
                    // is complete only after this call.
                    gz.close();
                    body = bos.toByteArray();
                    // This is set before getOutputStream because request properties cannot change
                    // once the connection is opened.
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
                int code = conn.getResponseCode();
                // Any other code, including other 2xx codes, throws with the code in its message.
                if (code != 200) {
                    throw new java.io.IOException("monitor post answered " + code);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // Copies the body in 4096-byte chunks until read reports no more bytes.
                while ((n = in.read(buf)) > 0) {
                    result.write(buf, 0, n);
                }
                in.close();
                return result.toByteArray();
            } finally {
                // Runs on every path, including the exceptions thrown above.
                conn.disconnect();
            }
        }
    }
}
