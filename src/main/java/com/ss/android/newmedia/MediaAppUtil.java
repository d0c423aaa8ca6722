/*
 * Static helpers for requests and ad tracking. They build headers from JSON plus a user agent,
 * compare urls, read installed package versions and send tracking urls. sendTrackUrls sends urls
 * at once on an AdTrackTask when a network is available. Offline, it appends them to a JSON array
 * string in MediaAppData, which sendSavedTrackUrls later replays. AdTrackTask logs its results
 * against the shared static appContext, which setAppContext must fill first. getUserAgent keeps
 * the latest user agent it finds in a static field that all callers share.
 */
package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.webview.UserAgentUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.TrackUrlMonitor;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaAppUtil {
    /**
     * Read by AdTrackTask when it logs ad_stat events; set through setAppContext.
     */
    public static Context appContext = null;
    /**
     * Process-wide cache of the last non-empty user agent seen; getUserAgent reads it and
     * overwrites it.
     */
    private static String userAgent = null;
    /**
     * Becomes true on the first attempt to build a throwaway WebView, so that attempt happens at
     * most once per process.
     */
    private static boolean userAgentLoadTried = false;

    /**
     * Background task that sends a GET for every http url in its own copy of the list. Type 0
     * turns on macro replacement and monitor reports. Other types send urls unchanged, apart from
     * the optional AppHelpers.urlEncode step.
     */
    final static class AdTrackTask extends AsyncTask {
        /**
         * The task's own copy of the caller's list, or null when the caller gave none.
         */
        private List<String> urls;
        private boolean encode;
        /**
         * Callers set this after construction and before execute; only 0 turns on macro
         * replacement and monitor reports.
         */
        public int type;

        /**
         * Copying the list keeps later changes by the caller out of the running task. A null or
         * empty list leaves urls null, and trackAll then sends nothing.
         */
        public AdTrackTask(List<String> list, boolean flag) {
            urls = null;
            type = 0;
            if (list != null && !list.isEmpty()) {
                urls = new ArrayList();
                urls.addAll(list);
                if (LogUtil.isDebugEnabled())
                    LogUtil.debugWithTag("MediaAppUtil", (new StringBuilder()).append("urls = ").append(list.toString()).toString());
            } else if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("MediaAppUtil", "urls is empty");
            }
            encode = flag;
        }

        /**
         * Skips any string UiUtils.isHttpUrl rejects. Each remaining url is prepared by
         * replaceMacros, the optional encode step and, for type 0, a monitor report, then sent
         * with one GET.
         */
        private Integer trackAll() {
            int ret = 0;
            if (urls != null && !urls.isEmpty()) {
                for (Iterator iterator = urls.iterator(); iterator.hasNext();) {
                    String s = (String) iterator.next();
                    if (!UiUtils.isHttpUrl(s)) {
                        continue;
                    }
                    // Macro replacement runs on the raw url, before the optional AppHelpers.urlEncode step.
                    String t = replaceMacros(s);
                    if (encode) {
                        t = AppHelpers.urlEncode(t);
                    }
                    if (type == 0) {
                        try {
                            if (TrackUrlMonitor.getInstance().enabled) {
                                JSONObject monitorJson = new JSONObject();
                                monitorJson.put("TrackUrl", t);
                                TrackUrlMonitor.getInstance().report(monitorJson);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // i starts at 0 and the loop runs while i <= 0. A timeout raises i to 1 and
                    // ends the loop, so each url gets one GET attempt. For example, a
                    // SocketTimeoutException makes i 1 and the loop stops.
                    int i = 0;
                    // Only timeouts are allowed another pass through the loop
                    while (i <= 0) {
                        try {
                            NetworkUtils.executeGet(40960, t, false);
                            JSONObject successJson = new JSONObject();
                            successJson.put("url", t);
                            // A success is logged with the value 200 under ad_stat/track_url, with
                            // the url in the extra JSON.
                            EventLogger.onEvent(appContext, "ad_stat", "track_url", 200L, 0L, successJson);
                            break;
                        } catch (Exception trackException) {
                            LogUtil.debugWithTag("AdsStats", (new StringBuilder()).append("error=").append(trackException.toString()).toString());
                            // An HTTP error response is logged under the same event with its
                            // status code as the value; other exceptions are only written to the
                            // debug log.
                            if (trackException instanceof HttpResponseException) {
                                try {
                                    int j = ((HttpResponseException) trackException).getStatusCode();
                                    JSONObject jsonobject = new JSONObject();
                                    jsonobject.put("url", t);
                                    EventLogger.onEvent(appContext, "ad_stat", "track_url", j, 0L, jsonobject);
                                } catch (Exception exception) {
                                }
                            }
                            if (!(trackException instanceof ConnectTimeoutException)
                                    && !(trackException instanceof SocketTimeoutException)) {
                                break;
                            }
                            i++;
                        }
                    }

                }

            } else {
                ret = 0;
            }
            // ret is never changed from 0, so the task result is 0 whatever the sends did.
            Integer integer;
            integer = Integer.valueOf(ret);
            return integer;
        }

        /**
         * Replaces the timestamp and user id macros in both the {X} and __X__ forms, and only for
         * type 0. The user id macro stays in place when the id fails the same AppHelpers.isEmpty check. An
         * exception returns the url with whatever replacements were already made.
         */
        private String replaceMacros(String s) {
            boolean flag = AppHelpers.isEmpty(s);
            try {
                if (!flag) {
                    switch (type) {
                        case 0:
                            if (s.contains("{TS}") || s.contains("__TS__")) {
                                // One timestamp fills both macro forms, so {TS} and __TS__ in the
                                // same url get the same value.
                                long l = System.currentTimeMillis();
                                s = s.replace("{TS}", String.valueOf(l));
                                s = s.replace("__TS__", String.valueOf(l));
                            }
                            String s2 = AppLog.getUserId();
                            if ((s.contains("{UID}") || s.contains("__UID__")) && !AppHelpers.isEmpty(s2)) {
                                s = s.replace("{UID}", s2);
                                s = s.replace("__UID__", s2);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception exception) {
            }
            return s;
        }

        @Override
        protected final Object doInBackground(Object params[]) {
            return trackAll();
        }
    }


    public MediaAppUtil() {
    }

    /**
     * Adds each key/value pair of jsonobject as a header and skips pairs rejected by AppHelpers.isEmpty. An entry
     * that throws is skipped on its own. User-Agent is appended last, so a User-Agent key in the
     * json leaves two such headers. A null jsonobject adds only the user agent.
     */
    public static void addHeaders(List<Header> list, String s, JSONObject jsonobject) {
        if (jsonobject != null) {
            Iterator<String> iterator = jsonobject.keys();
            for (; iterator != null && iterator.hasNext(); ) {
                try {
                    String s1 = iterator.next();
                    String s2 = jsonobject.optString(s1);
                    if (!AppHelpers.isEmpty(s1) && !AppHelpers.isEmpty(s2)) {
                        list.add(new BasicHeader(s1, s2));
                    }
                } catch (Exception exception1) {
                }
            }

        }
        if (!AppHelpers.isEmpty(s)) {
            list.add(new BasicHeader("User-Agent", s));
        }
    }

    /**
     * Map version of addHeaders. Because User-Agent is put last, a non-empty s overwrites a
     * User-Agent key taken from the json. A null jsonobject leaves only the user agent, and an
     * entry that throws is skipped on its own.
     */
    public static void addHeaders(HashMap<String, String> hashmap, String s, JSONObject jsonobject) {
        if (jsonobject != null) {
            Iterator<String> iterator = jsonobject.keys();

            for (; iterator != null && iterator.hasNext(); ) {
                try {
                    String s1 = iterator.next();
                    String s2 = jsonobject.optString(s1);
                    if (!AppHelpers.isEmpty(s1) && !AppHelpers.isEmpty(s2)) {
                        hashmap.put(s1, s2);
                    }
                } catch (Exception exception1) {
                }
            }

        }
        if (!AppHelpers.isEmpty(s)) {
            hashmap.put("User-Agent", s);
        }
    }

    /**
     * Delegates to AppLog.appendCommonParams, which appends to the given builder.
     */
    public static void appendToAppLog(StringBuilder stringbuilder) {
        AppLog.appendCommonParams(stringbuilder);
    }

    /**
     * True only for the codes 13, 14 and 15; every other value gives false.
     */
    public static boolean isRetryCode(int i) {
        if (i != 13 && i != 14 && i != 15) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isSameUrl(String s, String s1) {
        boolean flag1 = false;
        boolean flag = flag1;
        if (s != null) {
            flag = flag1;
            if (s1 != null) {
                if (s.equals(s1)) {
                    flag = true;
                } else {
                    Uri uri = Uri.parse(s);
                    Uri uri1 = Uri.parse(s1);
                    String s2 = s;
                    if (TextUtils.isEmpty(uri.getPath())) {
                        s2 = s;
                        if (TextUtils.isEmpty(uri.getQuery())) {
                            s2 = (new StringBuilder()).append(s).append("/").toString();
                        }
                    }
                    s = s1;
                    if (TextUtils.isEmpty(uri1.getPath())) {
                        s = s1;
                        if (TextUtils.isEmpty(uri1.getQuery())) {
                            s = (new StringBuilder()).append(s1).append("/").toString();
                        }
                    }
                    int i = s2.indexOf('#');
                    s1 = s2;
                    if (i > 0) {
                        s1 = s2.substring(0, i);
                    }
                    i = s.indexOf('#');
                    s2 = s;
                    if (i > 0) {
                        s2 = s.substring(0, i);
                    }
                    flag = s1.equals(s2);
                }
            }
        }
        return flag;
    }

    /**
     * True only when the package is installed and version parses as an int above its versionCode.
     * For example, "120" against 110 is true. A non-numeric version or a missing package gives
     * false.
     */
    public static boolean isVersionNewer(Context context, String version, String packageName) {
        boolean result = false;
        int versionCode = getPackageVersionCode(context, packageName);
        if (versionCode != -1 && !TextUtils.isEmpty(version)) {
            try {
                if (Integer.valueOf(version).intValue() > versionCode) {
                    result = true;
                }
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * Returns -1 when context is null, packageName is empty, the package is not found, or any
     * Throwable is thrown.
     */
    private static int getPackageVersionCode(Context context, String packageName) {
        int versionCode = -1;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {

            } catch (Throwable localThrowable) {

            }
        }
        return versionCode;
    }

    /**
     * Logs app_download_banned with the label and the ext_json object, and only when the label is
     * non-empty. A null jsonobject throws inside the try and nothing is logged.
     */
    public static void reportDownloadBanned(Context context, JSONObject jsonobject) {
        if (context != null) {
            try {
                String s = jsonobject.optString("label");
                jsonobject = jsonobject.optJSONObject("ext_json");
                if (!AppHelpers.isEmpty(s)) {
                    EventLogger.onEvent(context, "wap_stat", "app_download_banned", s, 0L, 0L, jsonobject);
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * Sends the urls with the encode step on and type 0.
     */
    public static void sendEncodedTrackUrls(List<String> list, Context context) {
        sendTrackUrls(list, context, true, 0);
    }

    /**
     * Saved urls are always replayed with AppHelpers.urlEncode applied and type 0.
     */
    public static void sendSavedTrackUrls() {
        List<String> urls = MediaAppData.getInstance().getAdTrackUrls();
        if (urls != null && !urls.isEmpty()) {
            AdTrackTask adTrackTask = new AdTrackTask(urls, true);
            adTrackTask.type = 0;
            // The list is copied into the task before execute, so a later change to the saved list
            // does not touch this send.
            adTrackTask.execute(new String[0]);
        }
    }

    /**
     * Wraps one non-empty url in a list and sends it with no encoding and type 0.
     */
    public static void sendTrackUrl(String s, Context context) {
        if (!AppHelpers.isEmpty(s)) {
            ArrayList arraylist = new ArrayList();
            arraylist.add(s);
            sendTrackUrls(arraylist, context, false, 0);
        }
    }

    public static void sendTrackUrls(List<String> urls, Context context) {
        sendTrackUrls(urls, context, false, 0);
    }

    /**
     * flag selects the AppHelpers.urlEncode step and i sets the task type. Offline, only the urls are saved and
     * flag and i are dropped, so a later sendSavedTrackUrls sends them with AppHelpers.urlEncode and type 0.
     */
    public static void sendTrackUrls(List<String> list, Context context, boolean flag, int i) {
        // Does nothing for a null context or a null or empty list.
        if (context != null && list != null && !list.isEmpty()) {
            boolean flag1;
            if (!NetworkUtils.isNetworkAvailable(context)) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            // Without a network the urls are saved for a later send
            if (flag1) {
                MediaAppData mediaappdata = MediaAppData.getInstance();
                if (list != null && !list.isEmpty()) {
                    try {
                        boolean hasSaved;
                        JSONArray jsonarray;
                        // New urls are appended to any JSON array text already saved, so repeat
                        // offline calls add to it and duplicates are kept.
                        if (AppHelpers.isEmpty(mediaappdata.adTrackUrlList)) {
                            hasSaved = false;
                        } else {
                            hasSaved = true;
                        }
                        if (hasSaved) {
                            // If the saved text fails to parse, the catch below sets
                            // adTrackUrlList to null, dropping both the saved urls and the new
                            // ones.
                            jsonarray = new JSONArray(mediaappdata.adTrackUrlList);
                        } else {
                            jsonarray = new JSONArray();
                        }
                        String s;
                        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                            s = (String) iterator.next();
                            // Only non-empty http urls are saved; others are dropped before any
                            // send.
                            if (!AppHelpers.isEmpty(s) && UiUtils.isHttpUrl(s)) {
                                jsonarray.put(s);
                            }
                        }

                        mediaappdata.adTrackUrlList = jsonarray.toString();
                    } catch (Exception exception) {
                        mediaappdata.adTrackUrlList = null;
                    }
                }
            } else {
                // Online, the urls are handed to a task with the given encode choice and type.
                AdTrackTask adtracktask = new AdTrackTask(list, flag);
                adtracktask.type = i;
                adtracktask.execute(new String[0]);
            }
        }
    }

    /**
     * Must run before tracking tasks log results, since they read appContext at that point.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * Tries sources in turn and returns the first non-empty one: the given view's setting, then
     * the cache, then UserAgentUtils. Last comes a WebView built once per process, and only when
     * view is null and context is an Activity. The result can be null or empty when every source
     * fails.
     */
    public static String getUserAgent(Context context, WebView view) {
        String userAgent = null;
        String tmpUserAgent = null;
        if (view != null) {
            tmpUserAgent = view.getSettings().getUserAgentString();
            if (!AppHelpers.isEmpty(tmpUserAgent)) {
                userAgent = tmpUserAgent;
                // A non-empty view value always replaces the cache, so later calls without a view
                // get it.
                MediaAppUtil.userAgent = tmpUserAgent;
                return userAgent;
            }
        }
        if (!AppHelpers.isEmpty(MediaAppUtil.userAgent)) {
            userAgent = MediaAppUtil.userAgent;
        } else {
            // The UserAgentUtils result is cached even when empty; the emptiness check comes
            // after.
            MediaAppUtil.userAgent = UserAgentUtils.getUserAgent(context);
            if (!AppHelpers.isEmpty(MediaAppUtil.userAgent)) {
                userAgent = MediaAppUtil.userAgent;
            } else {
                if (!userAgentLoadTried) {
                    // Building a WebView is done only for an Activity context, and a caller that
                    // passed a view is not given one.
                    if (view != null || context == null || !(context instanceof Activity)) {
                        userAgent = MediaAppUtil.userAgent;
                    } else {
                        userAgentLoadTried = true;
                        try {
                            WebView web = new WebView(context);
                            MediaAppUtil.userAgent = web.getSettings().getUserAgentString();
                            // The temporary WebView is destroyed once its user agent string is
                            // read.
                            web.destroy();
                        } catch (Throwable localThrowable) {
                        }
                        userAgent = MediaAppUtil.userAgent;

                    }
                } else {
                    userAgent = MediaAppUtil.userAgent;
                }
            }
        }
        return userAgent;
    }
}
