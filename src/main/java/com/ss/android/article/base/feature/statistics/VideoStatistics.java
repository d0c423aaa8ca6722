/*
 * Collects per-playback video quality data into a JSONObject and uploads it as a "video_playq"
 * event. start2 opens a record and can register a connectivity receiver; setters and time marks
 * fill it; stop or buildResult calls flush, which hands the object to an UploadTask and clears the
 * instance. UploadTask can add the client and DNS IPs, a probed server IP and a play-URL check
 * result before logging. The two static IP fields are shared by every instance, DnsFetchTask and
 * UploadTask, so one lookup serves later uploads.
 */
package com.ss.android.article.base.feature.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoStatistics {
    static final String TAG = "VideoStatistics";

    /**
     * Passed to UploadTask as its delay; a positive value alone is enough to enable the DNS and
     * server-IP probes there.
     */
    public int duration = 0;
    public boolean apiAtLeast17 = false;
    public String videoId = "";

    private Context context;
    private BaseAppData appConfig = BaseAppData.getAppData();
    /**
     * The record being built; it is null after flush, and every put helper then does nothing until
     * start2 runs again.
     */
    public JSONObject data;
    private ConnectivityReceiver receiver;
    private String playUrl; // PlayUrl
    /**
     * Set by markTimeout and cleared by setPlayUrl and flush; when true at flush, UploadTask
     * checks the play URL with a HEAD request.
     */
    private boolean timedOut = false;
    public boolean networkChanged = false;
    /**
     * Static, so a value fetched by any task is reused by all later uploads; once localDnsIp is
     * non-empty, UploadTask skips its own lookup.
     */
    static String clientIp, localDnsIp; // PublicIP, LDNSIP

    public VideoStatistics(Context context, String videoId, String title, String categoryName) {
        // The context must be set before start2, which reads the network type and may register the
        // receiver on it; the application context is kept so the receiver is not tied to a
        // short-lived caller.
        this.context = context.getApplicationContext();

        start2(videoId, title, categoryName);

        apiAtLeast17 = Build.VERSION.SDK_INT >= 17;
    }

    private void putString(String key, String value) {
        // Null values are dropped, but empty strings are still stored.
        if (!AppHelpers.isEmpty(key) && value != null && data != null) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one "key:value" line per entry for debug logging; if any read throws, the buffer is
     * discarded and nothing is logged.
     */
    static void printJson(JSONObject json) {
        if (json != null) {
            Iterator iterator = json.keys();
            StringBuffer sb = new StringBuffer();

            try {
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (key != null) {
                        sb.append(key).append(':').append(String.valueOf(json.get(key))).append("\n");
                    }
                }
            } catch (Exception e) {
                sb = null;
            }

            if (sb != null) {
                LogUtil.debugWithTag(TAG, "video statistics: \n" + sb);
            }
        }
    }

    /**
     * Stores value in a nested extra object kept under a fixed container key in target, creating
     * that object on first use. If the existing value there is not a JSONObject, getJSONObject
     * throws and the value is lost to the catch block.
     */
    public static void putExtra(JSONObject target, String subKey, Object value) {
        if (target != null && !AppHelpers.isEmpty(subKey)) {
            try {
                JSONObject extraJSON;
                if (target.has("")) {
                    extraJSON = target.getJSONObject("");
                } else {
                    extraJSON = null;
                }

                if (extraJSON == null) {
                    extraJSON = new JSONObject();
                    target.put("", extraJSON);
                }
                extraJSON.put(subKey, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like putExtra, with one more level of nesting. For example, group "error", subKey "DNS_ERR"
     * and value "ERR:5" give {error: {DNS_ERR: "ERR:5"}} inside the container, and other subkeys
     * of "error" are kept.
     */
    public static void putNestedExtra(JSONObject target, String group, String subKey, Object value) {
        if (target != null && !AppHelpers.isEmpty(group) && !AppHelpers.isEmpty(subKey)) {
            try {
                JSONObject extraJSON;
                if (target.has("")) {
                    extraJSON = target.getJSONObject("");
                } else {
                    extraJSON = null;
                }

                if (extraJSON == null) {
                    extraJSON = new JSONObject();
                    target.put("", extraJSON);
                }

                JSONObject groupJSON;
                if (extraJSON.has(group)) {
                    groupJSON = extraJSON.getJSONObject(group);
                } else {
                    groupJSON = null;
                }

                if (groupJSON == null) {
                    groupJSON = new JSONObject();
                    extraJSON.put(group, groupJSON);
                }

                groupJSON.put(subKey, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Get request to the local DNS trace service
     * CLIENT_IP RESPONSE_DATA {ClientIP : "xxxx"}
     * LDNS_IP RESPONSE_DATA {LocalDnsIP : "xxxx"}
     * Falls back to the diagnostic page; ipRecord[2] receives an error code on failure.
     * @param ipRecord
     */
    public static void fetchDnsIps(String[] ipRecord) {
        // The first service is asked for a JSON body; optString yields "" for a missing field,
        // which then triggers the fallback below.
        try {
            String json = NetworkUtils.executeGet(204800, "http://trace-ldns.ksyun.com/getlocaldns", false);
            if (!TextUtils.isEmpty(json)) {
                JSONObject j = new JSONObject(json);
                ipRecord[0] = j.optString("ClientIP");
                ipRecord[1] = j.optString("LocalDnsIP");
            }
        } catch (Exception ignored) { }

        // The fallback runs when either IP is still empty, and it may overwrite a value the first
        // service did give.
        if (TextUtils.isEmpty(ipRecord[0]) || TextUtils.isEmpty(ipRecord[1])) {
            try {
                String _t = NetworkUtils.executeGet(204800, "http://tools.fastweb.com.cn/Index/Diag", false);
                if (!AppHelpers.isEmpty(_t)) {
                    int i = _t.indexOf("<iframe");
                    int sidx = _t.indexOf("\"", i) + 1;
                    _t = _t.substring(sidx, _t.indexOf("\"", sidx));
                    if (UiUtils.isHttpUrl(_t)) {
                        _t = NetworkUtils.executeGet(204800, _t, false);
                        if (!AppHelpers.isEmpty(_t)) {
                            i = _t.indexOf("<iframe");
                            sidx = _t.indexOf("\"", i) + 1;
                            String uri = _t.substring(sidx, _t.indexOf("\"", sidx));
                            if (UiUtils.isHttpUrl(uri)) {
                                _t = NetworkUtils.executeGet(204800, uri, false);
                                if (!AppHelpers.isEmpty(_t)) {
                                    // The first match found is taken as the client IP and the
                                    // second as the DNS IP; with fewer matches, the slots keep
                                    // their earlier values.
                                    Matcher m = matchIp(_t);
                                    if (m != null) {
                                        if (m.find()) {
                                            ipRecord[0] = m.group();
                                        }
                                        if (m.find()) {
                                            ipRecord[1] = m.group();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.errorWithTag(TAG, "error fetch DNSIP : " + e.toString());
                // An error code is reported only when AppLog gives a positive value, and it goes
                // in slot 2, which UploadTask records as DNS_ERR.
                int code = AppLog.getLastErrorCode();
                if (code > 0) {
                    ipRecord[2] = "ERR:" + code;
                }
            }
        }
    }

    /**
     * Returns a matcher over s from the pattern compiled here, or null when s is empty; callers
     * must check for null before find().
     */
    static Matcher matchIp(String s) {
        Matcher m = null;
        if (!AppHelpers.isEmpty(s)) {
            Pattern regex = Pattern.compile("");
            if (regex != null) {
                m = regex.matcher(s);
            }
        }
        return m;
    }

    public final void markTiming() {
        if (!hasKey("")) {
            markTime("");
        } else {
            markTime("");
        }
    }

    public final void setVideoId(String id) {
        markTime("");
        if (!TextUtils.isEmpty(id)) {
            putString("", id);
            videoId = id;
        }
    }

    /**
     * Negative values are rejected: -1 is dropped, while 0 and System.currentTimeMillis() are
     * stored.
     */
    public final void putLong(String key, long value) {
        if (!AppHelpers.isEmpty(key) && value >= 0 && data != null) {
            try {
                data.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Errors are grouped under "error" in the extra container, one subkey per error type; a
     * repeated type overwrites the earlier info.
     */
    public final void putError(String errStype, Object info) {
        try {
            putNestedExtra(data, "error", errStype, info);
        } catch (Exception ignored) { }
    }

    /**
     * 初始化/开始
     * @param id
     * @param entrancefrom
     * @param category_id
     */
    public final void start2(String id, String entrancefrom, String category_id) {
        // Replaces any earlier record without uploading it, so call flush first if that data
        // matters.
        data = new JSONObject();

        putString("", entrancefrom);

        putString("", category_id);

        putString("", id);
        putString("", String.valueOf(NetworkUtils.getNetworkType(context)));
        putString("", NetworkUtils.getNetworkOperator(context));

        LogUtil.debugWithTag(TAG, "registerConnectivityReceiver");
        // Bit 1 of the flags enables the connectivity tracking. For example, flags 5 has bit 1
        // set, so the receiver is registered, while bit 2 is clear, so UploadTask will skip the
        // server-IP probe.
        if ((appConfig.videoStatisticsFlags & 1) > 0) {
            if (receiver == null) {
                receiver = new ConnectivityReceiver();
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(receiver, filter);
        }
    }

    public final void reportApiError(String url, String err, String api_msg, String data_err, String data_msg) {
        // A time mark is recorded before the error fields, so the failure is timed even if every
        // argument is empty.
        markTiming();

        // Each non-empty part becomes its own subkey under "api_error"; empty parts are left out
        // rather than stored blank.
        if (!AppHelpers.isEmpty(url)) {
            putNestedExtra(data, "api_error", "url", url);
        }
        if (!AppHelpers.isEmpty(err)) {
            putNestedExtra(data, "api_error", "error1", err);
        }
        if (!AppHelpers.isEmpty(api_msg)) {
            putNestedExtra(data, "api_error", "error2", api_msg);
        }
        if (!AppHelpers.isEmpty(data_err)) {
            putNestedExtra(data, "api_error", "data_error1", data_err);
        }
        if (!AppHelpers.isEmpty(data_msg)) {
            putNestedExtra(data, "api_error", "data_error2", data_msg);
        }
    }

    /**
     * An incomplete stop records a time mark before the upload; a complete one uploads the record
     * as it stands.
     */
    public final void stop(boolean complete) {
        if (!complete) {
            if (hasKey("")) {
                markTime("");
            } else if (!hasKey("")) {
                markTime("");
            }
        }
        flush();
    }

    public final void markTimeout() {
        timedOut = true;
        // Stored in the extra container as well as in the flag, so the timeout shows in the event
        // even if the URL check is disabled.
        putExtra(data, "network_error", "timeout");
    }

    public final void markTime(String key) {
        putLong(key, System.currentTimeMillis());
    }

    /**
     * Records a closing mark and, when both checked keys exist, the positive duration, then
     * flushes. The returned object is the same one handed to UploadTask, which may still add IP
     * and error fields to it.
     */
    public final JSONObject buildResult() {
        if (hasKey("")) {
            markTime("");
        } else {
            markTiming();
        }

        if (hasKey("") && hasKey("") && duration > 0) {
            putLong("", (long)duration);
        }
        JSONObject result = data;
        flush();
        return result;
    }

    public final boolean hasKey(String key) {
        return data != null && !AppHelpers.isEmpty(key) && data.has(key);
    }

    /**
     * Drops the stored entry, then records a fresh time mark when the checked key is absent.
     */
    public final void removeTiming() {
        if (hasKey("") && !AppHelpers.isEmpty("") && data != null) {
            try {
                data.remove("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!hasKey("")) {
            markTime("");
        }
    }

    public final void setPlayUrl(String url) {
        // Ignored unless the URL passes isHttpUrl and a record is open, so it must come after
        // start2 and before flush; a new URL also clears an earlier timeout flag.
        if (UiUtils.isHttpUrl(url) && data != null) {
            timedOut = false;
            playUrl = url;
            putString("", playUrl);
        }
    }

    public final void flush() {
        LogUtil.debugWithTag(TAG, "unregisterConnectivityReceiver");
        // The receiver is unregistered and nulled first, so a second flush cannot unregister it
        // twice.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }

        // The task receives the current field values; they are then reset so the next record
        // starts clean and later puts are ignored until start2.
        if (data != null) {
            (new UploadTask(data, playUrl, duration, timedOut)).start();
            timedOut = false;

            data = null;
            duration = 0;
            playUrl = null;
        }
    }

    final class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context unused, Intent intent) {

            // For this sticky broadcast, the first delivery usually comes at registration; it only
            // sets networkChanged, and later connectivity changes start a DNS refetch.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                if (VideoStatistics.this.networkChanged) {
                    (new DnsFetchTask()).start();
                }
            }
            // Set true after any broadcast, even one with another action, and never reset by this
            // class.
            VideoStatistics.this.networkChanged = true;
        }
    }

    public static final class DnsFetchTask extends JsonUtils {

        @Override
        public final void run() {
            LogUtil.debugWithTag(TAG, "parse new DNSIP");
            String[] ips = new String[3];
            VideoStatistics.fetchDnsIps(ips);
            // The results overwrite the shared statics, so an empty lookup clears previously known
            // IPs.
            clientIp = ips[0];
            localDnsIp = ips[1];
        }
    }

    public static final class UploadTask extends JsonUtils {
        private JSONObject data;
        private String url;
        private int delay;
        /**
         * Holds the timedOut value taken at flush and decides whether the play URL is checked at
         * the end of run.
         */
        private boolean checkUrl = false;

        public UploadTask(JSONObject data, String url, int duration, boolean timedOut) {
            this.data = data;
            this.url = url;
            this.delay = duration;
            checkUrl = timedOut;
        }

        private boolean hasKey(String key) {
            return this.data != null && !AppHelpers.isEmpty(key) && this.data.has(key);
        }

        @Override
        public final void run() {
            // A DNS lookup is needed only with flag bit 1 and either a positive delay or the
            // checked key in the data; it runs only when no DNS IP is cached yet.
            boolean _isNetworkBroken = (BaseAppData.getAppData().videoStatisticsFlags & 1) > 0
                    && (delay > 0 || hasKey(""));

            String[] ips = new String[3];
            if (_isNetworkBroken && TextUtils.isEmpty(localDnsIp)) {
                LogUtil.debugWithTag(TAG, "fetchDNSIP");
                VideoStatistics.fetchDnsIps(ips);
                clientIp = ips[0];
                localDnsIp = ips[1];

                try {
                    if (this.data != null && !AppHelpers.isEmpty(ips[2])) {
                        // Slot 2 is filled by fetchDnsIps only on failure with a positive AppLog
                        // error code.
                        putNestedExtra(this.data, "error", "DNS_ERR", ips[2]);
                    }
                } catch (Exception e) {
                    LogUtil.errorWithTag(TAG, "error when fetch DNSIP : " + e.toString());
                }
            }

            try {
                if (this.data != null && !AppHelpers.isEmpty(clientIp)) {
                    this.data.put("", clientIp);
                }
                if (this.data != null && !AppHelpers.isEmpty(localDnsIp)) {
                    this.data.put("dns", localDnsIp);
                }
            } catch (Exception ignored) { }


            try {
                // Flag bit 2 enables the server-IP probe under the same delay-or-key condition as
                // the DNS lookup.
                if ((BaseAppData.getAppData().videoStatisticsFlags & 2) > 0 && (delay > 0 || this.hasKey(""))) {
                    LogUtil.debugWithTag(TAG, "fetch ServerIP");
                    int errCode = -1;
                    String[] _IP = new String[3];
                    String requestUrl = url;

                    if (UiUtils.isHttpUrl(requestUrl)) {
                        String expectLocation = "video-cdn.example";
                        String IP = "";

                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                            // Redirects are not followed, so the response keeps the location
                            // header that the GET branch reads.
                            connection.setInstanceFollowRedirects(false);
                            connection.setConnectTimeout(5000);

                            // Bit 4 selects a HEAD request, and only for URLs containing
                            // expectLocation; every other URL falls through to GET.
                            if ((BaseAppData.getAppData().videoStatisticsFlags & 4) > 0 && requestUrl.contains(expectLocation)) {
                                LogUtil.debugWithTag(TAG, "Get SI by HEAD");
                                // read the server IP from the Fw-Via header
                                connection.setRequestMethod("HEAD");

                                connection.connect();
                                String host = connection.getHeaderField("Fw-Via");
                                if (!AppHelpers.isEmpty(host)) {
                                    Matcher m = VideoStatistics.matchIp(host);
                                    if (m != null && m.find()) {
                                        IP = m.group();
                                    }
                                }
                            } else {
                                LogUtil.debugWithTag(TAG, "Get SI by GET");
                                connection.setRequestMethod("GET");

                                connection.connect();
                                String location = connection.getHeaderField("location");
                                Matcher m = VideoStatistics.matchIp(location);
                                if (m != null && m.find()) {
                                    IP = m.group();
                                }
                                // The URL stored becomes the redirect target; if no location
                                // header is present, it is null and is then left out of the data.
                                requestUrl = location; // returnedUrl
                            }
                            connection.disconnect();
                            // A successful exchange resets the code, so only the catch blocks can
                            // produce a positive code for slot 2.
                            errCode = -1;
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            errCode = AppLog.getLastErrorCode();
                        } catch (ProtocolException e) {
                            e.printStackTrace();
                            errCode = AppLog.getLastErrorCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                            errCode = AppLog.getLastErrorCode();
                        }

                        _IP[0] = IP;
                        _IP[1] = requestUrl; // returnedUrl or the original url
                        if (errCode > 0) {
                            _IP[2] = "ERR:" + errCode;
                        }
                    }

                    // Each probe result is stored only when non-empty, so a failed probe leaves
                    // the matching keys absent.
                    if (this.data != null && !AppHelpers.isEmpty(_IP[0])) {
                        this.data.put("", _IP[0]);
                    }
                    if (this.data != null && !AppHelpers.isEmpty(_IP[1])) {
                        this.data.put("", _IP[1]);
                    }
                    if (this.data != null && !AppHelpers.isEmpty(_IP[2])) {
                        VideoStatistics.putNestedExtra(this.data, "error", "", _IP[2]);
                    }
                }
            } catch (Exception ignored) { }

            // Check playUrl if timedout
            if (checkUrl) {
                if (BaseAppData.getAppData().isPlayUrlCheckEnabled()) {
                    // The final code is 1000 when the URL parses and a HEAD request returns 200, 1
                    // when Uri.parse throws, and 2 when the request fails or returns any status
                    // other than 200.
                    int errCode = 1000;

                    try {
                        Uri uri = Uri.parse(url);
                        if (uri != null) {
                            // The host is read only to surface a parse exception; its value is not
                            // used.
                            uri.getHost();
                        }
                    } catch (Exception e) {
                        errCode = 1;
                    }

                    if (errCode != 1) {
                        HttpURLConnection poster = null;
                        try {
                            poster = (HttpURLConnection) new URL(url).openConnection();
                            poster.setRequestMethod("HEAD");
                            poster.connect();

                            int code = poster.getResponseCode();
                            if (code != 200) {
                                errCode = 2;
                            }
                        } catch (Exception ignored) {
                            errCode = 2;
                        } finally {
                            if (poster != null) {
                                poster.disconnect();
                            }
                        }
                    }

                    try {
                        data.put("errt", errCode);
                    } catch (JSONException ignored) { }
                }
            }

            // The record is logged for debugging before it is sent as the "video_playq" event,
            // with whatever fields the probes managed to add.
            printJson(data);
            if (data != null) {
                AppLog.logEvent("video_playq", data);
            }
        }
    }
}
