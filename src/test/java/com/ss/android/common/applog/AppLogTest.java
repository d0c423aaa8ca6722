package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ss.android.article.lite.AppStart;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.event.MobClickCombiner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

/** Job 22, event log: the launch's events reach the log server; an upload that fails keeps its events for the next try. */
public class AppLogTest extends AppStart {

    @Test
    public void eventsAreSentAndAFailedUploadIsKeptForTheNextTry() throws Exception {
        Activity main = start();
        // The splash going away flushes the events of the launch, under the device id the server registered.
        assertTrue("no app log reached the server", runUntil(() -> !server().posted("app_log").isEmpty(), WAIT_MS));
        JSONObject first = new JSONObject(server().posted("app_log").get(0).get("_body"));
        // Checked first so the header's device id is compared with a registered one.
        assertFalse(AppLog.getDeviceId().isEmpty());
        assertEquals(AppLog.getDeviceId(), first.getJSONObject("header").getString("device_id"));
        assertTrue(first.getJSONArray("event").length() + first.getJSONArray("log_data").length() > 0);

        // The log server is down for the next upload: the event stays queued, nothing is kept.
        server().failNext("/service/2/app_log/", 1);
        int kept = server().posted("app_log").size();
        // Failures so far, so the wait below looks only for a new one.
        int failedBefore = failed();
        MobClickCombiner.onEvent(main, "feedback", "enter_from_test");
        EventLogger.onPause(main); // what an activity pause does (MediaAppData.onActivityPause)
        assertTrue("the upload did not fail", runUntil(() -> failed() > failedBefore, WAIT_MS));
        // A failed upload is not among the posted app logs, so the count stays the same.
        assertEquals(kept, server().posted("app_log").size());

        // The next flush sends it again.
        EventLogger.onPause(main);
        assertTrue("the event was lost", runUntil(() -> sent("feedback", "enter_from_test"), WAIT_MS));
    }

    private static int failed() {
        int n = 0;
        for (apiserver.ApiServer.LoggedRequest r : server().requests("/service/2/app_log/")) {
            if (r.status != 200) {
                n++;
            }
        }
        return n;
    }

    /**
     * Scans every kept upload. A JSON error becomes an AssertionError, which stops runUntil. A
     * missing tag or label reads as "" and never matches.
     */
    private static boolean sent(String tag, String label) {
        try {
            for (Map<String, String> upload : server().posted("app_log")) {
                JSONArray events = new JSONObject(upload.get("_body")).getJSONArray("event");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject e = events.getJSONObject(i);
                    if (tag.equals(e.optString("tag")) && label.equals(e.optString("label"))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }
}
