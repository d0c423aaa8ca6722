/*
 * Event logger and device registrar for the app. Setup methods store app identity, hosts and hooks
 * in static fields, and the single instance loads any saved device and install ids from
 * preferences. onEvent and logEvent stamp records and add them to an in-memory queue. enqueue
 * either flushes at once when a batch is full or schedules one delayed send. Both paths run
 * sendPending on a single daemon thread, which registers the device first when no device id is
 * known. Common params built from the same state are added to API requests.
 */
package com.ss.android.common.applog;

import android.accounts.Account;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Md5Util;
import com.ss.android.common.AppInfo;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.logconfig.impl.DefaultLogConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's event log. Events are queued in memory and sent in batches, as JSON, to the log host
 * of the API server; the device is registered there first and the ids it hands back (device id,
 * install id) are kept in prefs and go with every API request as common params.
 */
public class AppLog {
    private static final String PREFS = "applog_stats";
    /**
     * Number of queued records that sends at once, used when no log config gives its own batch
     * size.
     */
    private static final int BATCH_SIZE = 20;

    /** How the app was launched: 1 launcher, 2 push or another app. */
    public static int sLaunchFrom;
    public static int launchFrom;

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppLog sInstance;
    private static AppInfo sAppInfo;
    private static ContextConfig sContextConfig;
    private static int sAppId;
    private static String sChannel;
    private static String sReleaseBuild;
    private static String sUserAgent;
    private static String sSessionKey;
    private static long sUserId;
    private static String sLogHost;
    private static String sMonitorHost;
    private static String sIbHost;
    private static JSONObject sAppTrack;
    private static Account sAccount;
    private static DefaultLogConfig sLogConfig;
    private static AppLogHelper sLogHelper;
    private static SessionCallback sSessionHook;
    private static SessionCallback sEventHook;
    /**
     * Volatile because the sender thread writes the error code while other threads read both
     * codes.
     */
    private static volatile int sLastHttpCode;
    private static volatile int sLastErrorCode;
    /**
     * A fresh random id each time the class loads. prepare() replaces it, and every enqueued
     * record carries the id current at that moment.
     */
    private static String sSessionId = UUID.randomUUID().toString();
    /**
     * Guarded by its own lock. register copies it under that lock before notifying, so adding
     * listeners during a notification is allowed.
     */
    private static final List<ConfigUpdateListener> sConfigListeners = new ArrayList<ConfigUpdateListener>();

    private final Context context;
    /**
     * One daemon thread runs every send and registration in turn, so register and sendPending
     * never overlap, and the thread does not keep the process alive.
     */
    private final ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor(new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AppLog-sender");
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * Set when enqueue schedules a delayed send and cleared by the next sendPending, so records
     * arriving in between do not schedule more sends. Only touched under the pending lock.
     */
    private boolean flushScheduled;
    /**
     * Records waiting to be sent, oldest first. A failed batch is put back at the front.
     */
    private final List<JSONObject> pending = new ArrayList<JSONObject>();
    private String deviceId;
    private String installId;
    /** The server's clock, from the last register answer: {"server_time":..,"local_time":..}. */
    public JSONObject timeSyncJson;
    /**
     * Holds the same object as timeSyncJson.
     */
    public JSONObject timeSync;

    private AppLog(Context context) {
        // Keeps the application context when there is one, so the process-wide instance does not
        // hold an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Ids saved by an earlier successful register; empty strings on a first run.
        deviceId = sp.getString("device_id", "");
        installId = sp.getString("install_id", "");
    }

    public static AppLog getInstance(Context context) {
        // Only the first call with a non-null context builds the instance. A call with null before
        // that returns null, and every later context argument is ignored.
        if (sInstance == null) {
            synchronized (AppLog.class) {
                if (sInstance == null && context != null) {
                    sInstance = new AppLog(context);
                }
            }
        }
        return sInstance;
    }

    // ---- setup ----

    public static void init(Context context) {
        AppLog log = getInstance(context);
        if (log != null) {
            // Starts a background registration only if either id is still empty.
            log.registerIfNeeded();
        }
    }

    public static void init(Context context, Account account) {
        setAccount(context, account);
        init(context);
    }

    public static void initInSubProcess(Context context) {
        // Only creates the instance; unlike init, it never starts a registration.
        getInstance(context);
    }

    public static void prepare() {
        // Records enqueued from now on carry the new session id.
        sSessionId = UUID.randomUUID().toString();
    }

    public static void onMainProcessStart() {
        // The launch source goes in as the event value. The event is dropped if no instance exists
        // yet, and it stays queued until a log host is set.
        onEvent("app", "launch", null, sLaunchFrom, 0, null);
    }

    public static void onActivityCreate(Context context) {
        getInstance(context);
    }

    public static void onMainActivityStarted() {
        if (sSessionHook != null) {
            // The session hook hears the current time before the queued events are flushed.
            sSessionHook.onSessionStart(System.currentTimeMillis());
        }
        flush();
    }

    public static void setAppContext(AppInfo info) {
        sAppInfo = info;
        if (info != null && info.getContext() != null) {
            getInstance(info.getContext());
        }
    }

    public static void setContextConfig(ContextConfig config) {
        sContextConfig = config;
        if (config != null && config.context != null) {
            getInstance(config.context);
        }
    }

    public static void setAppId(int appId) {
        sAppId = appId;
        AppLogInfo.setAppId(appId);
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setReleaseBuild(String releaseBuild) {
        sReleaseBuild = releaseBuild;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public static void setSessionKey(String sessionKey) {
        sSessionKey = sessionKey;
    }

    public static void setUserId(long userId) {
        sUserId = userId;
    }

    public static void setAccount(Context context, Account account) {
        sAccount = account;
    }

    public static void setLogHost(String host) {
        sLogHost = host;
    }

    public static String getLogHost() {
        return sLogHost;
    }

    public static void setMonitorHost(String host) {
        sMonitorHost = host;
    }

    public static void setIbHost(String host) {
        sIbHost = host;
    }

    public static void setAppTrack(JSONObject appTrack) {
        sAppTrack = appTrack;
    }

    public static void setLogConfig(DefaultLogConfig config) {
        sLogConfig = config;
    }

    public static void setLogHelper(AppLogHelper helper) {
        sLogHelper = helper;
    }

    public static void setSessionHook(SessionCallback hook) {
        sSessionHook = hook;
    }

    public static void setEventHook(SessionCallback hook) {
        sEventHook = hook;
    }

    public static void addConfigUpdateListener(ConfigUpdateListener listener) {
        synchronized (sConfigListeners) {
            // Null and duplicate listeners are ignored.
            if (listener != null && !sConfigListeners.contains(listener)) {
                sConfigListeners.add(listener);
            }
        }
    }

    // ---- ids ----

    public static String getDeviceId() {
        AppLog log = sInstance;
        // Gives an empty string, never null, before the instance exists or before registration.
        return log != null ? log.deviceId : "";
    }

    public static String getServerDeviceId() {
        return getDeviceId();
    }

    public static String getInstallId() {
        AppLog log = sInstance;
        return log != null ? log.installId : "";
    }

    public static String getUserId() {
        // A zero or negative id counts as logged out and gives an empty string.
        return sUserId > 0 ? String.valueOf(sUserId) : "";
    }

    public static String getAppVersion() {
        return sAppInfo != null ? sAppInfo.getVersion() : "";
    }

    /** The id of this session of the app (a new one on every cold start). */
    public static String k() {
        return sSessionId;
    }

    /** The HTTP status of the last API request. */
    public static int v() {
        return sLastHttpCode;
    }

    public static int getLastHttpCode() {
        return sLastHttpCode;
    }

    public static void setLastHttpCode(int code) {
        sLastHttpCode = code;
    }

    public static int getLastErrorCode() {
        return sLastErrorCode;
    }

    public static void reportNetworkError() {
        // Logs the last HTTP status as the value and the last error code as the ext value.
        onEvent("network", "error", null, sLastHttpCode, sLastErrorCode, null);
    }

    public static void getSsids(HashMap<String, String> map) {
        if (map == null) {
            return;
        }
        // Ids not yet known go in as empty strings.
        map.put("device_id", getDeviceId());
        map.put("install_id", getInstallId());
        map.put("user_id", getUserId());
    }

    /** MD5 of the first certificate the app is signed with. */
    public static String getSignatureHash(Context context) {
        try {
            // GET_SIGNATURES gives the signing certificates, and only the first one is hashed. Any
            // failure, or no certificate at all, returns an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures != null && signatures.length > 0) {
                byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
                return Md5Util.bytesToHex(digest, digest.length);
            }
        } catch (Exception e) {
            // no signature to read
        }
        return "";
    }

    // ---- common params ----

    public static void putCommonParams(List<NameValuePair> params) {
        if (params == null) {
            return;
        }
        // Same keys and order as addCommonParams, but values go in unencoded.
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            params.add(new NameValuePair(e.getKey(), e.getValue()));
        }
    }

    public static void appendCommonParams(StringBuilder sb) {
        if (sb == null) {
            return;
        }
        // Replaces the builder's contents in place with the url plus its params.
        String url = addCommonParams(sb.toString(), false);
        sb.setLength(0);
        sb.append(url);
    }

    /** Appends the common params to the url's query, unless it carries them already. */
    public static String addCommonParams(String url, boolean addAccess) {
        // A url that already carries device_platform comes back unchanged, so a second call adds
        // nothing. Null and empty urls come back as given.
        if (TextUtils.isEmpty(url) || url.contains("device_platform=")) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: for a url without '?', the first param opens the query with '?' and the rest
        // join with '&'. A url that already has a query gets '&' before every param.
        boolean first = url.indexOf('?') < 0;
        try {
            for (Map.Entry<String, String> e : commonParams().entrySet()) {
                // Null values are skipped, so no key appears without a value.
                if (e.getValue() == null) {
                    continue;
                }
                sb.append(first ? '?' : '&');
                first = false;
                // Values are URL-encoded as UTF-8. Keys are fixed ASCII names and go in as they
                // are.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }

    private static Map<String, String> commonParams() {
        // A LinkedHashMap keeps the insertion order below, so params always come out in the same
        // order.
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        AppLog log = sInstance;
        // Empty ids are left out, so a request made before registration carries neither iid nor
        // device_id.
        if (log != null && !TextUtils.isEmpty(log.installId)) {
            map.put("iid", log.installId);
        }
        if (log != null && !TextUtils.isEmpty(log.deviceId)) {
            map.put("device_id", log.deviceId);
        }
        if (log != null) {
            // The access type is read from the instance's context, so it is missing too while no
            // instance exists.
            map.put("ac", NetworkUtils.getAccessType(log.context));
        }
        if (!TextUtils.isEmpty(sChannel)) {
            map.put("channel", sChannel);
        }
        if (sAppId > 0) {
            map.put("aid", String.valueOf(sAppId));
        }
        if (sAppInfo != null) {
            map.put("app_name", sAppInfo.getAppName());
            map.put("version_code", String.valueOf(sAppInfo.getVersionCode()));
            map.put("version_name", sAppInfo.getVersion());
        }
        // The device fields are always present, and device_platform is the key addCommonParams
        // checks to tell that a url already has the params.
        map.put("device_platform", "android");
        map.put("device_type", Build.MODEL);
        map.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        map.put("os_version", Build.VERSION.RELEASE);
        return map;
    }

    // ---- events ----

    public static void onEvent(String category, String tag, String label, long value, long extValue,
                               JSONObject extJson) {
        JSONObject event = new JSONObject();
        try {
            // An empty category falls back to a fixed default name. An empty label, a zero value,
            // a zero ext value and a null extra are left out of the record.
            event.put("category", TextUtils.isEmpty(category) ? "umeng" : category);
            event.put("tag", tag);
            if (!TextUtils.isEmpty(label)) {
                event.put("label", label);
            }
            if (value != 0) {
                event.put("value", value);
            }
            if (extValue != 0) {
                event.put("ext_value", extValue);
            }
            if (extJson != null) {
                event.put("extra", extJson);
            }
        } catch (Exception e) {
            // If building the JSON fails, the event is dropped and the event hook is not told.
            return;
        }
        // The event hook is told even when enqueue dropped the record for lack of an instance.
        enqueue("event", event);
        if (sEventHook != null) {
            sEventHook.onLogEvent(value, tag, extJson);
        }
    }

    /** A raw log record ("log_data"), e.g. video play quality. */
    public static void logEvent(String type, JSONObject data) {
        JSONObject record = new JSONObject();
        try {
            // At send time, records of kind log_data go in the log_data array and all others in
            // the event array.
            record.put("log_type", type);
            record.put("data", data);
        } catch (Exception e) {
            return;
        }
        enqueue("log_data", record);
    }

    public static void logEvent(String type, String data) {
        try {
            // The string is wrapped as an object with the single key value.
            logEvent(type, new JSONObject().put("value", data));
        } catch (Exception e) {
            // put with a non-null key never fails
        }
    }

    private static void enqueue(String kind, JSONObject record) {
        final AppLog log = sInstance;
        if (log == null) {
            return;
        }
        try {
            // Every record gets its kind, the enqueue time in milliseconds, the current session
            // id, and the user id when logged in.
            record.put("kind", kind);
            record.put("datetime", System.currentTimeMillis());
            record.put("session_id", sSessionId);
            if (sUserId > 0) {
                record.put("user_id", sUserId);
            }
        } catch (Exception e) {
            return;
        }
        boolean send;
        boolean schedule = false;
        // The decision is made under the lock. A full batch sends at once; otherwise only the
        // first record since the last send schedules a delayed one. Example with the default batch
        // of 20: record 1 schedules a send one interval later, records 2 to 19 schedule nothing,
        // and record 20 calls flush.
        synchronized (log.pending) {
            log.pending.add(record);
            send = log.pending.size() >= (sLogConfig != null ? sLogConfig.getBatchSize() : BATCH_SIZE);
            if (!send && !log.flushScheduled) {
                log.flushScheduled = true;
                schedule = true;
            }
        }
        if (send) {
            flush();
        } else if (schedule) {
            // Events that do not fill a batch go out after the send interval at the latest.
            long interval = sLogConfig != null ? sLogConfig.getSendIntervalMs() : 60 * 1000L;
            log.sender.schedule(new Runnable() {
                @Override
                public void run() {
                    log.sendPending();
                }
            }, interval, TimeUnit.MILLISECONDS);
        }
    }

    /** Sends the queued events now, in the background. */
    public static void flush() {
        final AppLog log = sInstance;
        if (log == null) {
            return;
        }
        // The send runs on the sender thread, after any sends or registrations already queued
        // there.
        log.sender.execute(new Runnable() {
            @Override
            public void run() {
                log.sendPending();
            }
        });
    }

    private void sendPending() {
        List<JSONObject> batch;
        synchronized (pending) {
            // The flag is cleared even when nothing is taken. Without a log host the records stay
            // queued. Otherwise the queue is taken whole and emptied, so records added during the
            // send wait for the next one.
            flushScheduled = false;
            if (pending.isEmpty() || TextUtils.isEmpty(sLogHost)) {
                return;
            }
            batch = new ArrayList<JSONObject>(pending);
            pending.clear();
        }
        if (TextUtils.isEmpty(deviceId)) {
            // Registers inline on the sender thread first, so the header below carries the new ids
            // when registration succeeds. If it fails, the batch is still sent with empty ids.
            register();
        }
        try {
            JSONObject body = new JSONObject();
            body.put("header", header());
            JSONArray events = new JSONArray();
            JSONArray logs = new JSONArray();
            for (JSONObject record : batch) {
                if ("log_data".equals(record.optString("kind"))) {
                    logs.put(record);
                } else {
                    events.put(record);
                }
            }
            body.put("event", events);
            body.put("log_data", logs);
            if (timeSyncJson != null) {
                body.put("time_sync", timeSyncJson);
            }
            // The body is posted as gzipped UTF-8 JSON to the app_log path on the log host.
            String resp = NetworkUtils.postData(-1, "http://" + sLogHost + "/service/2/app_log/",
                    body.toString().getBytes("UTF-8"), NetworkUtils.CompressType.GZIP,
                    "application/json; charset=utf-8");
            // Any answer other than JSON whose message is "success" puts the batch back ahead of
            // newer records. It is not retried on its own; it goes out with the next flush or
            // scheduled send.
            if (resp == null || !"success".equals(new JSONObject(resp).optString("message"))) {
                requeue(batch);
            }
            sLastErrorCode = 0;
        } catch (Exception e) {
            // Any exception, including a reply that is not JSON, sets the error code and puts the
            // batch back.
            sLastErrorCode = 1;
            requeue(batch);
        }
    }

    private void requeue(List<JSONObject> batch) {
        synchronized (pending) {
            pending.addAll(0, batch);
        }
    }

    private void registerIfNeeded() {
        // The registration itself runs on the sender thread, in order with any sends queued there.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(installId)) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    register();
                }
            });
        }
    }

    /** Registers the device with the log host; the answer holds device_id and install_id. */
    private void register() {
        // Without a log host nothing happens and the ids stay empty; a later init or send tries
        // again.
        if (TextUtils.isEmpty(sLogHost)) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("header", header());
            String resp = NetworkUtils.postData(-1, "http://" + sLogHost + "/service/2/device_register/",
                    body.toString().getBytes("UTF-8"), NetworkUtils.CompressType.NONE,
                    "application/json; charset=utf-8");
            if (TextUtils.isEmpty(resp)) {
                return;
            }
            JSONObject json = new JSONObject(resp);
            String did = json.optString("device_id", "");
            String iid = json.optString("install_id", "");
            // A missing, empty or "0" device id counts as a failed registration: nothing is stored
            // and no listener is told.
            if (TextUtils.isEmpty(did) || "0".equals(did)) {
                return;
            }
            deviceId = did;
            // The install id is taken as returned, even when empty.
            installId = iid;
            long serverTime = json.optLong("server_time", 0);
            if (serverTime > 0) {
                JSONObject sync = new JSONObject();
                sync.put("server_time", serverTime);
                // The local time is stored in seconds, the milliseconds divided by 1000, so a
                // clock reading of 12345 ms becomes 12.
                sync.put("local_time", System.currentTimeMillis() / 1000);
                timeSyncJson = sync;
                timeSync = sync;
            }
            // The in-memory fields are already updated; apply() writes the preferences in the
            // background.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString("device_id", did).putString("install_id", iid).apply();
            List<ConfigUpdateListener> listeners;
            synchronized (sConfigListeners) {
                listeners = new ArrayList<ConfigUpdateListener>(sConfigListeners);
            }
            // Listeners run on the sender thread, from a copy taken under the lock. ConfigCallback
            // listeners also hear onAppLogIdReady, after onConfigUpdate.
            for (ConfigUpdateListener listener : listeners) {
                listener.onConfigUpdate();
                if (listener instanceof ConfigCallback) {
                    ((ConfigCallback) listener).onAppLogIdReady();
                }
            }
        } catch (Exception e) {
            sLastErrorCode = 1;
        }
    }

    private JSONObject header() throws Exception {
        // Built fresh for each request from the instance ids and the static setup. org.json
        // removes a key whose value is null, so an unset channel, release build or user agent is
        // simply absent.
        JSONObject header = new JSONObject();
        header.put("device_id", deviceId);
        header.put("install_id", installId);
        header.put("aid", sAppId);
        header.put("channel", sChannel);
        header.put("release_build", sReleaseBuild);
        header.put("user_agent", sUserAgent);
        header.put("package", context.getPackageName());
        header.put("os", "Android");
        header.put("os_version", Build.VERSION.RELEASE);
        header.put("device_model", Build.MODEL);
        if (sAppInfo != null) {
            header.put("app_version", sAppInfo.getVersion());
            header.put("version_code", sAppInfo.getVersionCode());
        }
        if (sAppTrack != null) {
            header.put("app_track", sAppTrack);
        }
        if (sLogHelper != null) {
            // The log helper runs last and may add to or change any field of the header.
            sLogHelper.fillHeader(header);
        }
        return header;
    }

    /** The context the log runs in, handed over by the application. */
    public static class ContextConfig {
        final Context context;

        public ContextConfig(Context context) {
            this.context = context;
        }
    }

    /** Told when the app starts a new session and when the server's time is known. */
    public interface SessionHook {
        void onAppStart();

        void onSyncTimeChanged(long timestamp);
    }

    /** Told when a session starts and of every event logged. */
    public interface SessionCallback {
        void onSessionStart(long sessionStartTime);

        void onLogEvent(long value, String tag, JSONObject extJson);
    }

    /** Told when the server handed new ids or config. */
    public interface ConfigUpdateListener {
        void onConfigUpdate();
    }

    /** Told of the config the log server sends and when the ids are ready. */
    public interface ConfigCallback extends ConfigUpdateListener {
        void onConfigReceived(JSONObject config);

        void onAppLogIdReady();

        void onLogReady();
    }
}
