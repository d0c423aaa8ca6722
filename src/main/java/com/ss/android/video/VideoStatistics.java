/*
 * Collects the quality record of one video playback as a JSONObject of short keys, timestamps and
 * nested ex details, and uploads it when playback ends. A caller opens a record (constructor,
 * startLog or switchVideo), stamps times such as st, vt, lt and et through markTime, and adds the
 * URL, errors and counts. It then ends the record with markFinished, sendLog, endAndGetStatistics
 * or switchVideo, which call flushStatistics. flushStatistics hands the object to an UploadTask
 * and drops it, so later writes do nothing until a new record is opened. Depending on
 * videoStatisticsFlag bits, UploadTask adds client and DNS IPs cached in static fields, the
 * serving host's IP and a reachability result, then logs and sends the record.
 */
package com.ss.android.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.article.common.util.PushLogManager;
import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoStatistics {
    private Context context;
    /**
     * The open record; null from flushStatistics until the next initStatistics, and during that
     * time every put method writes nothing.
     */
    JSONObject statistics;
    /**
     * Last URL accepted by setVideoUrl. It is passed to UploadTask for the server-IP lookup and
     * the reachability check, and cleared on flush.
     */
    private String videoUrl;
    /**
     * Written as bc by sendLog, switchVideo and endAndGetStatistics when it is positive and the
     * video had started; a positive value also lets UploadTask run its IP lookups.
     */
    int bufferCount = 0;
    /**
     * Set once in the constructor from the running SDK level.
     */
    boolean isApi17OrAbove = false;
    /**
     * Last non-empty value from setWid; initStatistics writes it into every new record, and
     * sendFailLog into every fail record.
     */
    String wid = "";
    /**
     * Set by onNetworkTimeout and cleared by setVideoUrl, flushStatistics and resetTiming; when it
     * is true at upload, UploadTask runs the reachability check.
     */
    private boolean timedOut = false;
    /**
     * False until the receiver has seen its first broadcast; switchVideo resets it so the first
     * broadcast after registering again is skipped again.
     */
    boolean connectivityReceived = false;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Shared by all instances and tasks. Once localDnsIp is non-empty, UploadTask stops fetching
     * and reuses both values, while DnsFetchTask overwrites them.
     */
    static String clientIp;
    static String localDnsIp;
    private BaseAppData appConfig = BaseAppData.getAppData();
    /** -1 before a log is started, 0 once started. */
    int state = -1;
    /** Whether the current log was already sent, so it goes out once. */
    boolean logSent = false;
    /** The player type of the log: 0 the system player, otherwise the engine's. */
    int playerType = SSMediaPlayerWrapper.mediaPlayerType;

    /**
     * Registered by initStatistics and unregistered by flushStatistics; it holds the outer
     * instance so it can read and set connectivityReceived.
     */
    final class ConnectivityReceiver extends BroadcastReceiver {
        private VideoStatistics owner;

        ConnectivityReceiver() {
            this.owner = VideoStatistics.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The first delivery only sets the flag. Only a connectivity change seen after that
            // starts a DnsFetchTask. The flag is set for any intent received.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()))
                if (this.owner.connectivityReceived)
                    new DnsFetchTask().start();
            this.owner.connectivityReceived = true;
        }
    }

    /**
     * Refreshes the two static IPs from a fresh lookup. A failed lookup leaves them null, so the
     * next UploadTask that needs them fetches again.
     */
    public static final class DnsFetchTask extends JsonUtils {
        @Override
        public final void run() {
            LogUtil.debugWithTag("VideoStatistics", "parse new DNSIP");
            // Slot 2 receives an error marker, which this task ignores.
            String[] dnsInfo = new String[3];
            VideoStatistics.fetchDnsIps(dnsInfo);
            VideoStatistics.clientIp = dnsInfo[0];
            VideoStatistics.localDnsIp = dnsInfo[1];
        }
    }

    // Fills dnsInfo with the client IP, the local DNS IP and, on failure, an error marker.
    public static void fetchDnsIps(String[] dnsInfo) {
        // The first source is a JSON response whose ClientIP and LocalDnsIP fill slots 0 and 1;
        // any failure here is ignored so the fallback can still run.
        try {
            String content = NetworkUtils.executeGet(204800, "http://trace-ldns.ksyun.com/getlocaldns", false);
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                dnsInfo[0] = json.optString("ClientIP");
                dnsInfo[1] = json.optString("LocalDnsIP");
            }
        } catch (Exception e) {}
        // The fallback runs when either slot is still empty. It follows two pages, each time
        // taking the text between the first pair of double quotes after the first "<iframe" as the
        // next URL. For <iframe src="A">, start is the quote before A, end is the quote after it,
        // and substring gives A.
        if (TextUtils.isEmpty(dnsInfo[0]) || TextUtils.isEmpty(dnsInfo[1]))
            try {
                String dnsDiagUrl = "http://tools.fastweb.com.cn/Index/Diag";

                String diagStr = NetworkUtils.executeGet(204800, dnsDiagUrl, false);
                if (android.support.a.a.AppHelpers.isEmpty(diagStr)) {
                    return;
                }
                int start = diagStr.indexOf("\"", diagStr.indexOf("<iframe"));
                int end = diagStr.indexOf("\"", start + 1);

                String analysisUrl = diagStr.substring(start + 1, end);
                // Each step stops quietly on an empty page or a non-http URL and leaves the slots
                // as they are.
                boolean checkUrl = !UiUtils.isHttpUrl(analysisUrl);
                if (checkUrl) {
                    return;
                }
                String analysisStr = NetworkUtils.executeGet(204800, analysisUrl, false);

                checkUrl = android.support.a.a.AppHelpers.isEmpty(analysisStr);
                if (checkUrl) {
                    return;
                }

                start = analysisStr.indexOf("\"", analysisStr.indexOf("<iframe"));
                end = analysisStr.indexOf("\"", start + 1);

                String analysisUrl2 = analysisStr.substring(start + 1, end);
                checkUrl = !UiUtils.isHttpUrl(analysisUrl2);
                if (checkUrl) {
                    return;
                }
                String ipStr = NetworkUtils.executeGet(204800, analysisUrl2, false);

                checkUrl = android.support.a.a.AppHelpers.isEmpty(ipStr);
                if (checkUrl) {
                    return;
                }

                // The final page's first IPv4 address goes to slot 0 and its second to slot 1;
                // with only one match, slot 1 keeps its earlier value.
                Matcher ipMatch = matchIpAddress(ipStr);
                if (ipMatch != null) {
                    if (ipMatch.find()) {
                        dnsInfo[0] = ipMatch.group();
                    }
                    if (ipMatch.find()) {
                        dnsInfo[1] = ipMatch.group();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

                LogUtil.errorWithTag("VideoStatistics", new StringBuilder().append("error fetch DNSIP : ").append(e.toString()).toString());

                // Only a positive last AppLog error code is recorded, as ERR: followed by the code
                // in slot 2; a code of 7 gives "ERR:7".
                int error = AppLog.getLastErrorCode();
                if (error > 0) {
                    dnsInfo[2] = new StringBuilder().append("ERR:").append(error).toString();
                }
            }
    }

    /**
     * Finishes and sends one record. It keeps the record object it was given rather than a copy,
     * so the fields it adds are visible to anyone else holding that object.
     */
    public static final class UploadTask extends JsonUtils {
        private JSONObject stats;
        private String url;
        private int bufferCount;
        /**
         * Carries the timedOut value given to the constructor, and enables the reachability check.
         */
        private boolean checkUrl = false;

        public UploadTask(JSONObject statistics, String url, int bufferCount, boolean timedOut) {
            this.stats = statistics;
            this.url = url;
            this.bufferCount = bufferCount;
            this.checkUrl = timedOut;
        }

        private boolean hasField(String field) {
            return (this.stats != null) && (!android.support.a.a.AppHelpers.isEmpty(field)) && (this.stats.has(field));
        }

        @Override
        public final void run() {
            // Bit 0x1 of videoStatisticsFlag enables the DNS lookup, and only for records that
            // buffered (bufferCount > 0) or ended before video start (has lt).
            boolean needFetchDNS =
                    ((BaseAppData.getAppData().videoStatisticsFlag & 0x1) > 0) && ((this.bufferCount > 0) || (hasField("lt")));

            String[] dnsInfo = new String[3];

            // Fetches only while the shared localDnsIp is empty, so one success serves later
            // uploads too.
            if ((needFetchDNS) && (TextUtils.isEmpty(VideoStatistics.localDnsIp))) {
                LogUtil.debugWithTag("VideoStatistics", "fetchDNSIP");

                VideoStatistics.fetchDnsIps(dnsInfo);
                VideoStatistics.clientIp = dnsInfo[0];
                VideoStatistics.localDnsIp = dnsInfo[1];
                try {
                    // An error marker from the lookup is stored as ex.error.DNS_ERR.
                    if ((this.stats != null) && (!android.support.a.a.AppHelpers.isEmpty(dnsInfo[2])))
                        VideoStatistics.putNestedExtra(this.stats, "error", "DNS_ERR", dnsInfo[2]);
                } catch (Exception e) {
                    LogUtil.errorWithTag("VideoStatistics", new StringBuilder().append("error when fetch DNSIP : ").append(e.toString()).toString());
                }
            }

            // The cached IPs are added as ip and dns whenever they are non-empty, even when this
            // task did no lookup.
            try {
                if ((this.stats != null) && (!android.support.a.a.AppHelpers.isEmpty(VideoStatistics.clientIp)))
                    this.stats.put("ip", VideoStatistics.clientIp);
                if ((this.stats != null) && (!android.support.a.a.AppHelpers.isEmpty(VideoStatistics.localDnsIp)))
                    this.stats.put("dns", VideoStatistics.localDnsIp);
            } catch (Exception e) {
            }

            try {
                // Bit 0x2 enables the server-IP lookup, under the same buffering-or-lt condition.
                boolean needFetchServerIP =
                        ((BaseAppData.getAppData().videoStatisticsFlag & 0x2) > 0) && ((this.bufferCount > 0) || (hasField("lt")));

                String[] serverInfo = new String[3];

                if (needFetchServerIP) {
                    LogUtil.debugWithTag("VideoStatistics", "fetch ServerIP");
                    String url = this.url;
                    if (UiUtils.isHttpUrl(url)) {
                        String ip = "";
                        int error = -1;
                        try {
                            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                            // Redirects are not followed, so the headers of the redirect response
                            // itself can be read.
                            connection.setInstanceFollowRedirects(false);
                            connection.setConnectTimeout(5000);
                            // With bit 0x4 set and the URL containing a fixed host string, a HEAD
                            // request reads the first IPv4 in the Fw-Via header. Otherwise a GET
                            // reads the first IPv4 in the Location header.
                            if (((BaseAppData.getAppData().videoStatisticsFlag & 0x4) > 0) && (url.contains("v2.cdn.example"))) {
                                LogUtil.debugWithTag("VideoStatistics", "Get SI by HEAD");
                                connection.setRequestMethod("HEAD");
                                connection.connect();
                                String fwVia = connection.getHeaderField("Fw-Via");
                                if (!android.support.a.a.AppHelpers.isEmpty(fwVia)) {
                                    Matcher ipMatch = VideoStatistics.matchIpAddress(fwVia);
                                    if ((ipMatch != null) && (ipMatch.find()))
                                        ip = ipMatch.group();
                                }
                            } else {
                                LogUtil.debugWithTag("VideoStatistics", "Get SI by GET");
                                connection.setRequestMethod("GET");
                                connection.connect();
                                String location = connection.getHeaderField("location");

                                Matcher ipMatch = VideoStatistics.matchIpAddress(location);
                                if ((ipMatch != null) && (ipMatch.find())) {
                                    ip = ipMatch.group();
                                }
                                // vu then holds the redirect target rather than the requested URL.
                                url = location;
                            }
                            connection.disconnect();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            error = AppLog.getLastErrorCode();
                        } catch (ProtocolException e) {
                            e.printStackTrace();
                            error = AppLog.getLastErrorCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                            error = AppLog.getLastErrorCode();
                        }
                        // error stays -1 unless an exception occurred, and only a positive code is
                        // written, as ex.error.SIP_ERR.
                        serverInfo[0] = ip;
                        serverInfo[1] = url;
                        if (error > 0) {
                            serverInfo[2] = new StringBuilder().append("ERR:").append(error).toString();
                        }
                    }
                    if ((this.stats != null) && (!android.support.a.a.AppHelpers.isEmpty(serverInfo[0])))
                        this.stats.put("si", serverInfo[0]);
                    if ((this.stats != null) && (!android.support.a.a.AppHelpers.isEmpty(serverInfo[1])))
                        this.stats.put("vu", serverInfo[1]);
                    if ((this.stats != null) && (!android.support.a.a.AppHelpers.isEmpty(serverInfo[2])))
                        VideoStatistics.putNestedExtra(this.stats, "error", "SIP_ERR", serverInfo[2]);
                }
            } catch (Exception e) {
            }

            // Runs only for timed-out records with diagnosis enabled. errt is 1 when parsing the
            // URL throws, 2 when the HEAD request fails or answers other than 200, and 1000 when
            // it answers 200.
            if ((this.checkUrl) && (BaseAppData.getAppData().isVideoDiagnosisEnabled())) {
                int error = 1000;
                try {
                    Uri uri = Uri.parse(this.url);
                    if (uri != null)
                        uri.getHost();
                } catch (Exception e) {
                    error = 1;
                }
                if (error != 1) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(this.url).openConnection();
                        connection.setRequestMethod("HEAD");
                        connection.connect();
                        if (connection.getResponseCode() == 200)
                            error = 1000;
                        else
                            error = 2;
                    } catch (Exception e) {
                        error = 2;
                    } finally {
                        if (connection != null)
                            connection.disconnect();
                    }
                }

                try {
                    this.stats.put("errt", error);
                } catch (JSONException e) {
                }
            }

            // The record is dumped to the debug log and sent as a video_playq event. When feedback
            // with video logs is enabled, it is also queued with the player's log list under
            // statistics and ijklog.
            VideoStatistics.logStatistics(this.stats);
            if (this.stats != null) {
                AppLog.logEvent("video_playq", this.stats);
                if (AppSettings2.getInstance().getSettings().isEnableFeedBackWithVideoLog()) {
                    JSONObject feedbackJb = new JSONObject();
                    try {
                        feedbackJb.put("statistics", this.stats);
                        JSONArray array = SSMediaPlayerWrapper.getLogList();
                        if (array != null)
                            feedbackJb.put("ijklog", array);

                        PushLogManager.getInstance().addLog(feedbackJb);
                    } catch (JSONException e) {
                    }
                }
            }
        }
    }

    /**
     * Writes each key as key:value on its own line; any failure while reading drops the whole dump
     * rather than logging part of it.
     */
    static void logStatistics(JSONObject stats) {
        if (stats != null) {
            Iterator<String> fields = stats.keys();
            StringBuffer statsBuffer = new StringBuffer();
            try {
                while (fields.hasNext()) {
                    String field = fields.next();
                    if (field != null)
                        statsBuffer.append(field).append(':').append(String.valueOf(stats.get(field))).append("\n");
                }
            } catch (Exception e) {
                statsBuffer = null;
            }
            if (statsBuffer != null)
                LogUtil.debugWithTag("VideoStatistics", new StringBuilder().append("video statistics: \n").append(statsBuffer).toString());
        }
    }

    public VideoStatistics(Context context, String coreVersion) {
        // registerReceiver and unregisterReceiver are both called on this one stored context, as
        // that pair requires.
        this.context = context.getApplicationContext();

        // A record is opened at once, so a receiver may already be registered when construction
        // finishes.
        initStatistics(coreVersion);
        this.isApi17OrAbove = (Build.VERSION.SDK_INT >= 17);
    }

    /**
     * Stamps the key with the current wall-clock time in milliseconds, replacing any earlier
     * value.
     */
    public final void markTime(String key) {
        putTime(key, System.currentTimeMillis());
    }

    /**
     * Writes nothing for an empty key, a negative value or when no record is open; for example,
     * setType(-1) leaves type unset.
     */
    public final void putTime(String field, long value) {
        if ((!android.support.a.a.AppHelpers.isEmpty(field)) && (value >= 0L) && (this.statistics != null))
            try {
                this.statistics.put(field, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Accepts any non-null value, including an empty string.
     */
    public final void putString(String field, String value) {
        if ((!android.support.a.a.AppHelpers.isEmpty(field)) && (value != null) && (this.statistics != null))
            try {
                this.statistics.put(field, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Stores the field inside the record's ex object, creating ex on first use.
     */
    public static void putExtra(JSONObject json, String field, Object value) {
        if ((json != null) && (!android.support.a.a.AppHelpers.isEmpty(field)))
            try {
                JSONObject extra = null;
                if (json.has("ex"))
                    extra = json.getJSONObject("ex");
                if (extra == null) {
                    extra = new JSONObject();
                    json.put("ex", extra);
                }
                extra.put(field, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Stores the field two levels down, under ex.module, creating either object as needed; (stats,
     * "error", "DNS_ERR", "ERR:7") yields {"ex":{"error":{"DNS_ERR":"ERR:7"}}}. If ex or ex.module
     * exists but is not an object, getJSONObject throws and the value is dropped.
     */
    public static void putNestedExtra(JSONObject json, String module, String field, Object value) {
        if ((json != null) && (!android.support.a.a.AppHelpers.isEmpty(module)) && (!android.support.a.a.AppHelpers.isEmpty(field)))
            try {
                JSONObject extra = null;
                if (json.has("ex"))
                    extra = json.getJSONObject("ex");
                if (extra == null) {
                    extra = new JSONObject();
                    json.put("ex", extra);
                }
                JSONObject moduleJson = null;
                if (extra.has(module))
                    moduleJson = extra.getJSONObject(module);
                if (moduleJson == null) {
                    moduleJson = new JSONObject();
                    extra.put(module, moduleJson);
                }
                moduleJson.put(field, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * Records the field under ex.error, and does nothing when no record is open.
     */
    public final void putError(String field, Object value) {
        try {
            VideoStatistics.putNestedExtra(this.statistics, "error", field, value);
        } catch (Exception e) {
        }
    }

    /**
     * Marks the record so that UploadTask runs its reachability check, and adds ex.network_error =
     * timeout.
     */
    public final void onNetworkTimeout() {
        this.timedOut = true;
        VideoStatistics.putExtra(this.statistics, "network_error", "timeout");
    }

    public final void setType(int type) {
        putTime("type", type);
    }

    /**
     * Replaces the record with a fresh object, so anything not yet flushed is discarded. sv is 1.0
     * for player type 0 and 2.0 otherwise, read from SSMediaPlayerWrapper rather than from
     * playerType.
     */
    public final void initStatistics(String coreVersion) {
        this.statistics = new JSONObject();
        putString("sv", SSMediaPlayerWrapper.mediaPlayerType == 0 ? "1.0" : "2.0");
        putString("v", coreVersion);
        putString("n", NetworkUtils.getNetworkTypeName(this.context));
        putString("m", NetworkUtils.getCarrier(this.context));
        putString("wid", this.wid);
        LogUtil.debugWithTag("VideoStatistics", "registerConnectivityReceiver");
        // The receiver exists only when bit 0x1 is set, the same bit that enables the DNS lookup
        // at upload; an existing instance is reused.
        if ((this.appConfig.videoStatisticsFlag & 0x1) > 0) {
            if (this.connectivityReceiver == null) {
                this.connectivityReceiver = new ConnectivityReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        }
    }

    /**
     * Used throughout to tell which timing stage the record has reached, from which of vt, lt and
     * et are present.
     */
    public final boolean hasField(String field) {
        return (this.statistics != null) && (!android.support.a.a.AppHelpers.isEmpty(field)) && (this.statistics.has(field));
    }

    /**
     * Called at video start. It drops any lt stamped while waiting so the record ends with et, and
     * stamps vt only the first time, so a restart keeps the original start time.
     */
    public final void markVideoStart() {
        if ((hasField("lt")) && (!android.support.a.a.AppHelpers.isEmpty("lt")) && (this.statistics != null)) {
            try {
                this.statistics.remove("lt");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!hasField("vt")) {
            markTime("vt");
        }
    }

    /**
     * With flush false, the end is stamped first: et after video start, otherwise lt unless lt
     * already exists. With flush true nothing is stamped. Either way the record is then flushed.
     */
    public final void markFinished(boolean flush) {
        if (!flush) {
            if (hasField("vt")) {
                markTime("et");
            } else if (!hasField("lt")) {
                markTime("lt");
            }

        }
        flushStatistics();
    }

    /**
     * Unlike markFinished, this overwrites an existing lt or et with the current time.
     */
    public final void markPlayEnd() {
        if (!hasField("vt"))
            markTime("lt");
        else
            markTime("et");
    }

    /**
     * Sets br = 1 only once the video has started; a break before vt is not recorded.
     */
    public final void markBreak() {
        if (this.statistics != null)
            try {
                if (hasField("vt"))
                    this.statistics.put("br", 1);
            } catch (Exception e) {
            }
    }

    /**
     * Non-http URLs are ignored and leave timedOut as it was; an accepted URL clears timedOut and
     * is written as vu.
     */
    public final void setVideoUrl(String url) {
        if ((UiUtils.isHttpUrl(url)) && (this.statistics != null)) {
            this.timedOut = false;
            this.videoUrl = url;
            putString("vu", url);
        }
    }

    /**
     * pt is stamped on every call, even when wid is empty and not stored.
     */
    public final void setWid(String wid) {
        markTime("pt");
        if (!TextUtils.isEmpty(wid)) {
            putString("wid", wid);
            this.wid = wid;
        }
    }

    /**
     * ad_info is always an object; with a time of 0 or less it is empty.
     */
    public final void setAdLeaveTime(long time) {
        try {
            JSONObject adJson = new JSONObject();
            if (time > 0L) {
                adJson.put("ad_leave", time);
            }
            if (this.statistics != null)
                this.statistics.put("ad_info", adJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void flushStatistics() {
        LogUtil.debugWithTag("VideoStatistics", "unregisterConnectivityReceiver");
        // Unregistering first keeps the receiver from outliving the record it serves.
        if (this.connectivityReceiver != null) {
            this.context.unregisterReceiver(this.connectivityReceiver);
            this.connectivityReceiver = null;
        }

        // The same object goes to the task and is then dropped here, so writes through this
        // instance do nothing until initStatistics. With no open record, nothing is sent.
        if (this.statistics != null) {
            // Ensures every uploaded record carries ad_info.
            if (!hasField("ad_info")) {
                setAdLeaveTime(0L);
            }
            new UploadTask(this.statistics, this.videoUrl, this.bufferCount, this.timedOut).start();

            this.timedOut = false;
            this.statistics = null;
            this.bufferCount = 0;
            this.videoUrl = null;
        }
    }

    /**
     * Ends the current record (et if the video started, otherwise lt), adds bc when it started and
     * buffered, flushes it, then opens a fresh record stamped st for newUrl. With vt set and
     * bufferCount 3, et and bc = 3 are written before upload.
     */
    public final void switchVideo(String coreVersion, String newUrl) {
        markTime(hasField("vt") ? "et" : "lt");
        if ((hasField("vt")) && (hasField("et"))) {
            if (this.bufferCount > 0) {
                putTime("bc", this.bufferCount);
            }
        }
        flushStatistics();
        this.bufferCount = -1;
        this.statistics = null;
        // Reset so that the first broadcast to the newly registered receiver is ignored again.
        this.connectivityReceived = false;
        initStatistics(coreVersion);
        markTime("st");
        setVideoUrl(newUrl);
    }

    /**
     * Ends and flushes the record and returns the same object handed to UploadTask, which may
     * still be adding fields to it. Returns null when no record was open.
     */
    public final JSONObject endAndGetStatistics() {
        if (hasField("vt"))
            markTime("et");
        else {
            // vt is absent here, so this stamps lt.
            markPlayEnd();
        }
        if ((hasField("vt")) && (hasField("et"))) {
            if (this.bufferCount > 0) {
                putTime("bc", this.bufferCount);
            }
        }
        JSONObject json = this.statistics;
        flushStatistics();
        return json;
    }

    /** Stops the clock of the current log: "et" after the video started, "lt" before. */
    public final void pauseTiming() {
        markPlayEnd();
    }

    /** Sends the current log once, with its buffer count. */
    public final void sendLog() {
        // Sends at most once per startLog: logSent blocks repeats, and after flushStatistics there
        // is no open record to send.
        if (this.statistics != null && !this.logSent) {
            if (hasField("vt") && this.bufferCount > 0) {
                putTime("bc", this.bufferCount);
            }
            flushStatistics();
            this.logSent = true;
        }
    }

    /**
     * Resets only the counters; the record and its stamps are kept.
     */
    public final void resetTiming() {
        this.bufferCount = 0;
        this.timedOut = false;
    }

    /** Starts a new log for the video. */
    public final void startLog(String videoId) {
        initStatistics(videoId);
        markTime("st");
        // state 0 and a cleared logSent let sendLog send this record.
        this.state = 0;
        this.logSent = false;
    }

    /**
     * The field is set even when no record is open, in which case the sv write is skipped.
     */
    public final void setPlayerType(int type) {
        this.playerType = type;
        putString("sv", type == 0 ? "1.0" : "2.0");
    }

    /** Sends a record that the video could not be played, and whether it had started. */
    public final void sendFailLog(boolean started) {
        // A separate record, not the open one: only wid plus ex.play_fail = 1 and ex.started. With
        // bufferCount 0 and no lt, UploadTask skips both IP lookups but still adds any cached ip
        // and dns, and a pending timeout still triggers the reachability check.
        JSONObject fail = new JSONObject();
        putString(fail, "wid", this.wid);
        putExtra(fail, "play_fail", 1);
        putExtra(fail, "started", started ? 1 : 0);
        new UploadTask(fail, this.videoUrl, 0, this.timedOut).start();
    }

    /**
     * Writes without the instance version's checks; json must not be null.
     */
    private static void putString(JSONObject json, String field, String value) {
        try {
            json.put(field, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each non-empty argument becomes a field of ex.api_error; empty ones are skipped, and nothing
     * is written when no record is open.
     */
    public final void putApiError(String url, String error1, String error2, String dataError1, String dataError2) {
        if (!android.support.a.a.AppHelpers.isEmpty(url))
            VideoStatistics.putNestedExtra(this.statistics, "api_error", "url", url);
        if (!android.support.a.a.AppHelpers.isEmpty(error1))
            VideoStatistics.putNestedExtra(this.statistics, "api_error", "error1", error1);
        if (!android.support.a.a.AppHelpers.isEmpty(error2))
            VideoStatistics.putNestedExtra(this.statistics, "api_error", "error2", error2);
        if (!android.support.a.a.AppHelpers.isEmpty(dataError1))
            VideoStatistics.putNestedExtra(this.statistics, "api_error", "data_error1", dataError1);
        if (!android.support.a.a.AppHelpers.isEmpty(dataError2))
            VideoStatistics.putNestedExtra(this.statistics, "api_error", "data_error2", dataError2);
    }

    /**
     * Returns a matcher for dotted IPv4 addresses whose four parts are each 0 to 255, or null for
     * an empty string. Callers step through matches with find(): in text holding two such
     * addresses, the first find returns the first and the second find returns the second.
     */
    static Matcher matchIpAddress(String str) {
        Matcher matcher = null;
        if (!android.support.a.a.AppHelpers.isEmpty(str)) {
            Pattern pattern = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
            if (pattern != null)
                matcher = pattern.matcher(str);
        }
        return matcher;
    }
}
