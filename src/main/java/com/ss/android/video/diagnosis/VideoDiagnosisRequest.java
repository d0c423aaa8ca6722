/*
 * Collects and reports video playback diagnostics as "video_diagnosis" events. The static helpers
 * report API errors and missing responses immediately. appendPlayerLog buffers recent timestamped
 * player log lines in a static list, and collectPlayerLogs drains that list into the next report.
 * Running an instance as a low-priority task probes the video URL over HTTP, then reports the
 * response headers, a hex dump of up to 1000 body bytes, the buffered log, the error text and the
 * supplied statistics. The static methods skip all work when video diagnosis is disabled in app
 * settings.
 */
package com.ss.android.video.diagnosis;

import android.text.TextUtils;

import com.bytedance.article.common.monitor.EventLogger;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.Md5Util;
import com.bytedance.frameworks.baselib.network.dispatcher.BaseTask;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.app.AppSettings2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class VideoDiagnosisRequest extends BaseTask {

    /**
     * Buffer of timestamped player log lines, shared by every instance. appendPlayerLog caps it at
     * eleven entries and collectPlayerLogs empties it.
     */
    private static ArrayList<String> playerLogs = new ArrayList();
    private String videoId;
    private String videoUrl;
    /**
     * responseHeaders is filled by readResponseHeaders. responseData holds either "null" or a hex
     * string of the first bytes read from the body.
     */
    private String responseHeaders;
    private String responseData;
    private String errorTip;
    private String callBackError; //回调错误码等
    private JSONObject statistics;//埋点数据

    public VideoDiagnosisRequest(String videoId, String videoUrl, String tip, String callBackError, JSONObject statistics) {
        super("video_diagnosis", IRequest.Priority.LOW);
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        errorTip = tip;
        this.callBackError = callBackError;
        this.statistics = statistics;
    }

    /**
     * Joins the buffered lines, each followed by a newline, then clears the buffer, so each line
     * reaches at most one report. For example, ["1 a","2 b"] becomes "1 a\n2 b\n", and an empty
     * buffer yields "".
     */
    private static String collectPlayerLogs() {
        String logStr = "";
        if (playerLogs.size() == 0) {
            logStr = "";
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < playerLogs.size(); i++) {
                buffer.append(playerLogs.get(i) + "\n");
            }
            playerLogs.clear();
            logStr = buffer.toString();
        }
        return logStr;
    }

    /**
     * Reports an API-level failure for the given video id. Unlike reportNoResponse, it puts the id
     * without an emptiness check and leaves the player log buffer untouched.
     */
    public static void reportApiError(String videoId) {

        if (!AppSettings2.getInstance().getAppSettings().isVideoDiagnosisEnabled()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            //播放错误的类型
            object.put("error_type", "type_api");
            object.put("videoId", videoId);
        } catch (Throwable e) {

        }
        EventLogger.onEvent("video_diagnosis", object);
        LogUtil.debug(object.toString());
    }

    /**
     * Writes one line per header as "key:" followed by the value list's toString. A null
     * connection leaves responseHeaders unchanged.
     */
    private void readResponseHeaders(URLConnection connection) {
        if (connection != null) {
            Map<String, List<String>> header = connection.getHeaderFields();
            StringBuilder builder = new StringBuilder("");
            for (Map.Entry<String, List<String>> entry : header.entrySet()) {
                builder.append(entry.getKey() + ":" + entry.getValue() + "\n");
            }
            responseHeaders = builder.toString();
        }
    }


    /**
     * Reports that the player got no response, attaching the video id and the drained player log
     * only when each is non-empty.
     */
    public static void reportNoResponse(String videoId) {

        if (!AppSettings2.getInstance().getAppSettings().isVideoDiagnosisEnabled()) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            //播放错误的类型
            object.put("error_type", "type_no_response");
            if (!TextUtils.isEmpty(videoId))
                object.put("videoId", videoId);
            String log = collectPlayerLogs();
            if (!TextUtils.isEmpty(log))
                object.put("playerlog", log);
        } catch (Throwable e) {

        }
        EventLogger.onEvent("video_diagnosis", object);
        LogUtil.debug(object.toString());
    }

    /**
     * Empty lines are ignored, and each kept line is prefixed with the current time in
     * milliseconds and a space. The oldest line is dropped only when more than ten are held, so a
     * buffer of 10 grows to 11 and then stays at 11.
     */
    public static void appendPlayerLog(String log) {
        if (!AppSettings2.getInstance().getAppSettings().isVideoDiagnosisEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(log)) {
            if (playerLogs.size() > 10) {
                playerLogs.remove(0);
            }
            String time = System.currentTimeMillis() + " ";
            playerLogs.add(time + log);
        }
    }

    /**
     * Probes the video URL and reports a "type_player" diagnosis. It returns without reporting
     * when the id or URL is empty, or when opening the connection or reading the response code
     * throws.
     */
    @Override
    public final void run() {
        super.run();
        if (TextUtils.isEmpty(videoId) || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) (new URL(this.videoUrl).openConnection());
            if (0 > 0) {
                httpURLConnection.setRequestProperty("Range", "bytes=" + 0 + "-" + 1000);
            }
            // Connect and read timeouts are each 50000 ms, caching is off and redirects are
            // followed.
            httpURLConnection.setConnectTimeout(50000);
            httpURLConnection.setReadTimeout(50000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            // getResponseCode sends the request and waits for the status line. Any throwable up to
            // this point nulls the connection, so the method returns before reporting.
            httpURLConnection.getResponseCode();

        } catch (Throwable e) {
            httpURLConnection = null;
        }

        if (httpURLConnection == null) {
            //返回错误
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Throwable e) {

                }
            }
            return;
        }

        try {
            readResponseHeaders(httpURLConnection);
            try {
                // "null" stays as the data when the read returns nothing or throws, so the data
                // key is always present in the report.
                responseData = "null";
                byte[] data = new byte[1000];
                // A single read of up to 1000 bytes may return fewer bytes than are available.
                // Only the first lenth bytes are hex-encoded.
                int lenth = httpURLConnection.getInputStream().read(data, 0, 1000);
                if (lenth > 0) {
                    responseData = Md5Util.bytesToHex(data, lenth);
                }
            } catch (Throwable e) {
                LogUtil.error(e.getMessage());
            }
            JSONObject object = new JSONObject();
            try {
                //播放错误的类型
                object.put("error_type", "type_player");
                // Optional fields are added only when non-empty or non-null. The player log
                // drained here is gone for any later report.
                String log = collectPlayerLogs();
                if (!TextUtils.isEmpty(log))
                    object.put("playerlog", log);

                if (!TextUtils.isEmpty(videoId))
                    object.put("videoId", videoId);
                if (!TextUtils.isEmpty(videoUrl))
                    object.put("videoUrl", videoUrl);
                if (!TextUtils.isEmpty(errorTip))
                    object.put("errTip", errorTip);
                if (!TextUtils.isEmpty(callBackError))
                    object.put("callBackErrorStr", callBackError);
                if (!TextUtils.isEmpty(responseHeaders))
                    object.put("header", responseHeaders);
                if (!TextUtils.isEmpty(responseData))
                    object.put("data", responseData);
                if (statistics != null)
                    object.put("statisticsObj", statistics);

            } catch (Throwable e) {

            }
            EventLogger.onEvent("video_diagnosis", object);
            LogUtil.debug(object.toString());
        } catch (Throwable e) {

        }
        // The connection is disconnected whether or not reporting succeeded, since the outer catch
        // absorbs every error.
        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
            } catch (Throwable e) {

            }
        }
    }

}
