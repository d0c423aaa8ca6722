package com.ss.android.crash.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.TTPriority;
import com.bytedance.frameworks.core.thread.TaskScheduler;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Sends the crash and ANR logs waiting in the log dir (one JSON file each, "*.log" from Java,
 * "*.native" from the native handler), each with the saved header; a file is deleted once sent.
 */
public class LogSender {
    /** Guards the log files against being sent and written at once. */
    public static final Object lock = new Object();

    final Context context;
    public final CrashConfig.HeaderParams headerParams;
    public final Collector collector;
    public final SharedPreferences prefs;
    /**
     * True when a non-empty header was already in the prefs at construction; this class reads it
     * only here.
     */
    public boolean headerSaved;

    public LogSender(Context context, CrashConfig.HeaderParams headerParams) {
        this.context = context;
        this.headerParams = headerParams;
        this.collector = new Collector(context, null);
        this.prefs = context.getSharedPreferences("ss_crash_log", Context.MODE_PRIVATE);
        this.headerSaved = !TextUtils.isEmpty(prefs.getString("header", null));
        // What earlier runs left in the log dir goes out once the sender is made (CrashInfoManager.init).
        TaskScheduler.getInstance();
        // Runs as a low-priority task so the constructor does not wait for the network.
        TaskScheduler.submit(new CrashSendTask(this, TTPriority.Priority.LOW));
    }

    /**
     * A null collector leaves json as it is.
     */
    public void addBaseHeaders(JSONObject json, Collector collector) {
        if (collector != null) {
            collector.fill(json);
        }
    }

    /** The ids of the device and app (device_id, aid, channel, ...). */
    public void addExtraHeaders(JSONObject json, Collector collector) {
        // The collector parameter is not read here: values come from the static header map, and a
        // key already in json is overwritten.
        for (java.util.Map.Entry<String, Object> e : CrashConfig.HeaderParams.getHeaders().entrySet()) {
            try {
                json.put(e.getKey(), e.getValue());
            } catch (Exception ignored) {
                // put with a string key does not fail
            }
        }
    }

    public void sendCrashLogs() {
        send(".log", "java_crash");
    }

    public void sendNativeCrashLogs() {
        send(".native", "native_crash");
    }

    /**
     * Each file with the suffix becomes one report of header, type and data. A file that fails to
     * read or to build stays in the dir for a later round.
     */
    private void send(String suffix, String type) {
        String dir = CrashUtils.getLogDir(context);
        // No log dir, or a dir that cannot be listed (listFiles gives null), means nothing to
        // send.
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().endsWith(suffix)) {
                continue;
            }
            try {
                JSONObject report = new JSONObject();
                // Read again for every file, so a header saved while sending is used from the next
                // file on.
                String saved = prefs.getString("header", null);
                JSONObject header = TextUtils.isEmpty(saved) ? new JSONObject() : new JSONObject(saved);
                // Built from the collector only when no header is saved; the built header is not
                // stored here.
                if (TextUtils.isEmpty(saved)) {
                    addBaseHeaders(header, collector);
                    addExtraHeaders(header, collector);
                }
                report.put("header", header);
                report.put("type", type);
                report.put("data", readFile(file));
                // Runs on this thread, so the files go out one after another.
                new CrashReportTask(this, report, file.getAbsolutePath()).run();
            } catch (Exception e) {
                // kept for the next round
            }
        }
    }

    private static String readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            // Sized by the length on disk; a file that turns out shorter yields only the bytes
            // read, and an empty file yields "".
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            int n;
            // A read of 0 or -1 ends the loop.
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
            return new String(buf, 0, off, "UTF-8");
        } finally {
            in.close();
        }
    }

    /** Writes one log file into the log dir, to be sent later. */
    static void writeLog(Context context, String suffix, String content) {
        String dir = CrashUtils.getLogDir(context);
        // With no log dir the content is dropped.
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        // Writes one at a time under the shared lock.
        synchronized (lock) {
            try {
                // Named by the current time in ms, e.g. "1712345678901.log", so send() picks it by
                // suffix.
                FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + suffix));
                try {
                    out.write(content.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                // storage full: dropped
            }
        }
    }
}
