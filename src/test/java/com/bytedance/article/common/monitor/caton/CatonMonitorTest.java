package com.bytedance.article.common.monitor.caton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.ss.android.article.lite.AppStart;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

/** Job 22, stall monitor: the stacks of main looper messages that run too long go to the server. */
public class CatonMonitorTest extends AppStart {

    @Test
    public void blockedMainLooperMessagesAreUploaded() throws Exception {
        start();
        // The server's settings (monitor_switch: caton_monitor on) start the monitor on the main looper.
        assertTrue("no stall monitor on the main looper", runUntil(() -> printer() != null, WAIT_MS));
        // Each message blocks past the 500 ms threshold; past 20 stacks the monitor sends them at once.
        for (int i = 0; i < 22; i++) {
            dispatchLogged(CatonMonitorTest::stallMainThread);
        }

        assertTrue("no stall report kept", runUntil(() -> lagReport() != null, WAIT_MS));
        Map<String, String> report = lagReport();
        JSONObject lag = new JSONObject(report.get("_body")).getJSONArray("data").getJSONObject(0);
        assertEquals("lag", lag.getString("event_type"));
        assertTrue(lag.getString("stack"), lag.getString("stack").contains("stallMainThread"));
        assertEquals(AppLog.getServerDeviceId(), report.get("device_id"));
    }

    /** Blocks the main thread 700 ms of the app's clock (Robolectric's clock moves only so), then waits for the dump. */
    private static void stallMainThread() {
        SystemClock.sleep(700);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a message on the main thread with the log Looper.loop writes around it (Robolectric's looper writes none). */
    private static void dispatchLogged(Runnable message) {
        Printer logging = printer();
        logging.println(">>>>> Dispatching to Handler (android.os.Handler) {main} " + message + ": 0");
        message.run();
        logging.println("<<<<< Finished to Handler (android.os.Handler) {main} " + message);
    }

    private static Printer printer() {
        try {
            Field field = Looper.class.getDeclaredField("mLogging");
            field.setAccessible(true);
            return (Printer) field.get(Looper.getMainLooper());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, String> lagReport() {
        for (Map<String, String> r : server().posted("collect")) {
            if (String.valueOf(r.get("_body")).contains("\"lag\"")) {
                return r;
            }
        }
        return null;
    }
}
