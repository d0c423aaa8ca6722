/*
 * Logs and uploads a batch of video playback events. For each object in the array it writes a
 * key:value debug dump and records the object through AppLog under "video_playq". It also queues a
 * wrapper holding the event, an "isnew" flag of "1" and any DNS record array for the push log
 * manager. Errors are swallowed per element, so one bad entry does not stop the rest of the batch.
 */
package com.ss.android.video.player;

import com.bytedance.article.common.util.PushLogManager;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.applog.AppLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoStatisticsTask extends JsonUtils {

    private JSONArray statsArray;

    public VideoStatisticsTask(JSONArray objs) {
        statsArray = objs;
    }

    @Override
    public final void run() {
        if (statsArray != null && statsArray.length() > 0) {
            for (int i = 0; i < statsArray.length(); i++) {
                try {
                    // getJSONObject throws for an entry that is not an object. The outer catch
                    // absorbs that before anything is logged for the entry.
                    JSONObject logObj = statsArray.getJSONObject(i);
                    if (logObj != null) {
                        Iterator<String> keys = logObj.keys();
                        StringBuffer logStr = new StringBuffer();
                        try {
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (key != null) {
                                    logStr.append(key)
                                          .append(':')
                                          .append(String.valueOf(logObj.get(key)))
                                          .append("\n");
                                }
                            }
                        } catch (Exception e) {
                            // A failure while reading keys drops only the debug dump. The event is
                            // still recorded and queued below.
                            logStr = null;
                        }
                        if (logStr != null) {
                            LogUtil.debugWithTag("VideoPlay", "video statistics: \n" + logStr.toString());
                        }
                    }
                    if (logObj != null) {
                        AppLog.logEvent("video_playq", logObj);

                        JSONObject object = new JSONObject();
                        try {
                            object.put("statistics", logObj);
                            object.put("isnew", "1");
                            // drainDnsRecords is called once per event, and a non-null result is
                            // attached under "vtrace".
                            JSONArray array = PushLogManager.drainDnsRecords();
                            if (array != null) {
                                object.put("vtrace", array);
                            }
                            PushLogManager.getInstance().addLog(object);
                        } catch (JSONException e) {

                        }
                    }
                } catch (Throwable e) {

                }
            }

        }
    }

}
