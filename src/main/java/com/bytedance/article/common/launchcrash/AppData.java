/*
 * Catches uncaught exceptions thrown within 8000 ms of init and reports them as launch crashes.
 * CrashCatcher gets the single instance, gives it a listener list, then calls init, which installs
 * it as the default uncaught-exception handler and records the start time. On an early crash,
 * uncaughtException stores a flag in per-process shared preferences and builds a JSON report from
 * the stack trace. It sends the report through LaunchReporter, notifies the listener list, and
 * then passes the exception to the handler that was installed before.
 */
package com.bytedance.article.common.launchcrash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AppData implements CrashMonitor, Thread.UncaughtExceptionHandler {
    /**
     * Volatile, so the double-checked locking in getInstance gives other threads a fully built
     * object.
     */
    private static volatile AppData instance;
    private Context context = null;
    private SharedPreferences prefs = null;
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private boolean launchCrash = false;
    private volatile long startTime = 0;
    private volatile LaunchReporter reporter = null;
    private volatile PreloadTask preloadTask = null;
    private volatile boolean initialized = false;
    private CrashListenerList listener = null;

    /**
     * Only the first call's context and task are used; later calls return the existing instance
     * and ignore their arguments.
     */
    static AppData getInstance(Context context, PreloadTask task) {
        if (instance == null) {
            synchronized (AppData.class) {
                if (instance == null) {
                    instance = new AppData(context, task);
                }
            }
        }
        return instance;
    }

    private AppData(Context context2, PreloadTask task) {
        this.context = context2;
        String processName = ProcessUtils.getProcessName(context2);
        // Preferences are kept per process: an empty name gives "sp_crash_catch_recognizer", while
        // a process "com.app:push" gives "sp_crash_catch_recognizercom.app:push". Mode 0 is
        // MODE_PRIVATE.
        this.prefs = context2.getSharedPreferences(TextUtils.isEmpty(processName) ? "sp_crash_catch_recognizer" : "sp_crash_catch_recognizer" + processName, 0);
        this.launchCrash = this.prefs.getBoolean("launch_crash", false);
        this.prefs.getInt("launch_crash_times", 0);
        this.preloadTask = task;
        this.reporter = new LaunchReporter(context2);
    }

    /**
     * Synchronized, so crashes on several threads at once are handled one after another.
     */
    private synchronized void handleCrash(Throwable throwable) {
        AppData appData = this;
        System.currentTimeMillis();
        JSONObject jSONObject = appData.buildCrashReport(throwable);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Report off the main thread, waiting at most 4 seconds for it to finish
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new ReportTask(countDownLatch, jSONObject)).start();
            try {
                // If the upload has not finished when the wait ends, the method returns anyway and
                // the crash goes on to the previous handler while the report thread is still
                // running.
                countDownLatch.await(4000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        } else {
            // On any other thread the report is sent synchronously on the crashing thread itself.
            if (appData.reporter != null) {
                appData.reporter.report(jSONObject, appData.preloadTask);
            }
            if (appData.listener != null) {
                CrashListenerList listenerList = appData.listener;
                jSONObject.optString("stack");
                listenerList.dispatch();
            }
        }
    }

    /**
     * The throwable's trace is written first, then its cause and that cause's own cause each again
     * as separate traces, so up to three traces end up in "stack". A JSONException stops the
     * filling, but the partly filled object is still returned.
     */
    private JSONObject buildCrashReport(Throwable throwable) {
        JSONObject crash = new JSONObject();
        try {
            crash.put("launch_did", DeviceIdProvider.getDeviceId(this.context));
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            if (cause != null) {
                cause.printStackTrace(printWriter);
                Throwable cause2 = cause.getCause();
                if (cause2 != null) {
                    cause2.printStackTrace(printWriter);
                }
            }
            String crash_trace = stringWriter.toString();
            printWriter.close();
            crash.put("stack", crash_trace);
            crash.put("timestamp", System.currentTimeMillis());
            crash.put("event_type", "start_crash");
            crash.put("main_process", ProcessUtils.isMainProcess(this.context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return crash;
    }

    final class ReportTask implements Runnable {
        private AppData outer = AppData.this;
        private JSONObject object = null;
        private CountDownLatch latch = null;

        public ReportTask(CountDownLatch latch2, JSONObject object2) {
            this.latch = latch2;
            this.object = object2;
        }

        @Override // java.lang.Runnable
        public final void run() {
            try {
                JSONObject report = this.object;
                if (this.outer.reporter != null) {
                    this.outer.reporter.report(report, this.outer.preloadTask);
                }
                if (this.outer.listener != null && this.object != null) {
                    CrashListenerList listenerList = this.outer.listener;
                    this.object.optString("stack");
                    listenerList.dispatch();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Counting down in finally releases the waiting main thread as soon as the work
                // ends, even if reporting threw; otherwise the main thread would wait the full
                // 4000 ms.
                if (this.latch != null) {
                    this.latch.countDown();
                }
            }
        }
    }

    /**
     * commit writes synchronously, so the flag is stored before handling goes on; the constructor
     * reads it back into launchCrash on the next start.
     */
    private synchronized void markLaunchCrash() {
        this.launchCrash = true;
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("launch_crash", this.launchCrash);
        editor.putInt("launch_crash_times", 1);
        editor.commit();
    }

    @Override // com.bytedance.article.common.launchcrash.CrashMonitor
    public final void init() {
        // The initialized flag makes repeated calls do nothing, so startTime keeps its first
        // value.
        if (!this.initialized) {
            this.startTime = System.currentTimeMillis();
            this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // If this instance is already the default handler, keeping it as defaultHandler would
            // make uncaughtException call itself endlessly, so the chain is cut instead.
            if (this == this.defaultHandler) {
                this.defaultHandler = null;
            } else {
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
            this.initialized = true;
        }
    }

    @Override // com.bytedance.article.common.launchcrash.CrashMonitor
    public final void setListener(CrashListenerList listener2) {
        this.listener = listener2;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Only crashes within 8 seconds of init count as launch crashes
        if (System.currentTimeMillis() - this.startTime <= 8000) {
            markLaunchCrash();
            handleCrash(throwable);
        }
        // Passing the exception on afterwards lets the handler installed before init still see
        // every crash, early or late.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public static final class PreloadTask {
    }
}
