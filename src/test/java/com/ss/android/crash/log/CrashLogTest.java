package com.ss.android.crash.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.lite.AppStart;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** Job 21, crash logs: the ANR logs an earlier run left are sent on start; a failed upload keeps its log. */
public class CrashLogTest extends AppStart {
    /**
     * Both uploads post to this path; the polling below counts every try at it, the failed one
     * included.
     */
    private static final String UPLOAD = "/service/2/app_log_exception/";

    /** The server's app settings turn the ANR monitor on (anr_mode, read by the crash init of the next start). */
    @BeforeClass
    public static void serverTurnsOnAnrMode() {
        // Set before any start, because the crash init reads anr_mode only when it runs.
        server().setAppSetting("anr_mode", "1");
    }

    @Test
    public void waitingLogsAreSentOnStartAndAFailedOneStays() throws Exception {
        start();
        assertTrue("anr_mode not taken from the server", runUntil(() -> AppData.getAppData().anrMode == 1, WAIT_MS));
        // Two ANR logs left by the run (as the monitor writes them); the server fails the first upload.
        Context app = RuntimeEnvironment.getApplication();
        LogSender.writeLog(app, ".log", "ANR (watchdog) one");
        Thread.sleep(5); // (a log is named by the time in ms)
        LogSender.writeLog(app, ".log", "ANR (watchdog) two");
        server().failNext(UPLOAD, 1);

        nextStart();
        // Polls until both logs were tried and only one file is left. The order of the two uploads
        // is not fixed.
        assertTrue("uploads " + server().requests(UPLOAD), runUntil(() -> server().requests(UPLOAD).size() == 2
                && logs(app).length == 1, WAIT_MS));
        List<Map<String, String>> sent = server().posted("crash");
        // Only one report counts as posted, although two uploads were made; the failed try is not
        // among them.
        assertEquals(1, sent.size());
        JSONObject report = new JSONObject(sent.get(0).get("_body"));
        assertEquals("java_crash", report.getString("type"));
        assertEquals(app.getPackageName(), report.getJSONObject("header").getString("package"));
        // The log the server took is gone; the one it failed stays for the next try.
        String kept = new String(Files.readAllBytes(logs(app)[0].toPath()), StandardCharsets.UTF_8);
        // Which log went first is not fixed, so the kept file must hold the other text. For
        // example, if "one" was sent, "two" stays.
        assertEquals("ANR (watchdog) " + ("ANR (watchdog) one".equals(report.getString("data")) ? "two" : "one"), kept);
    }

    /** The next start of the program (a new process): its crash init, once a process, runs again (ArticleConfirmWelcome). */
    private static void nextStart() throws Exception {
        Field done = AppData.class.getDeclaredField("crashInitDone");
        done.setAccessible(true);
        // The field is static, so no instance is given. Without this reset, the second init in the
        // same process would be skipped.
        done.setBoolean(null, false);
        AppData.initOnConfirmWelcome();
    }

    private static File[] logs(Context app) {
        // Only files ending in ".log" count, the suffix writeLog was given. listFiles returns null
        // if the directory does not exist.
        return new File(CrashUtils.getLogDir(app)).listFiles((dir, name) -> name.endsWith(".log"));
    }
}
