package com.bytedance.article.common.launchcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ss.android.article.lite.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Job 22, launch crash: a crash while the app launches is reported to the crash server and remembered. */
public class LaunchCrashTest extends AppStart {

    @Test
    public void crashWhileLaunchingIsReportedAndRemembered() throws Exception {
        // The application (its onCreate started the launch crash monitor) is up; a worker dies at once.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("launch worker failed");
        }, "launch-worker");
        worker.start();
        worker.join();
        start();

        assertTrue("no launch crash report kept", runUntil(() -> crashReport() != null, WAIT_MS));
        JSONObject body = new JSONObject(crashReport().get("_body"));
        JSONObject crash = body.getJSONArray("data").getJSONObject(0);
        assertEquals("start_crash", crash.getString("event_type"));
        assertTrue(crash.getString("stack").contains("launch worker failed"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), body.getJSONObject("header").getString("package"));
        // Remembered for the next launch.
        Context app = RuntimeEnvironment.getApplication();
        String process = ProcessUtils.getProcessName(app);
        assertTrue(app.getSharedPreferences("sp_crash_catch_recognizer" + (process == null ? "" : process), 0)
                .getBoolean("launch_crash", false));
    }

    private static Map<String, String> crashReport() {
        for (Map<String, String> r : server().posted("collect")) {
            if (String.valueOf(r.get("_body")).contains("start_crash")) {
                return r;
            }
        }
        return null;
    }
}
