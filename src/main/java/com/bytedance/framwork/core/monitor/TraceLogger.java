/*
 * Appends event lines to trace files under the app's "ss_monitor_trace_logs" directory, rotating
 * through ten fixed names, and later uploads and removes them. write, called from ReportTask,
 * picks the current file and moves to the next slot when that file passes maxFileSize. On its
 * first call it also deletes files older than a week. reportFile, called from TraceCleanTask under
 * the same lock, reads a file in batches of 200 lines, sorts lines by type prefix into JSON
 * arrays, posts them and deletes the file. init or initWithMaxSize must run before getInstance
 * returns a non-null logger.
 */
package com.bytedance.framwork.core.monitor;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Trace files logger.
 */
public class TraceLogger {
    /**
     * Set by init or initWithMaxSize; getInstance returns null until one of them has run.
     */
    private volatile static TraceLogger instance = null;

    static final FilenameFilter traceFileFilter = new TraceFileFilter();

    Context context;

    /**
     * Held by write and by TraceCleanTask around its reportFile loop, so a file is not appended to
     * while it is being read and deleted.
     */
    Object lock = new Object();

    /**
     * When non-null, attached under the "header" key to every batch that reportBatch posts.
     */
    public JSONObject header;

    /**
     * Rotation threshold in bytes, compared with the current file's on-disk length before each
     * append.
     */
    private volatile long maxFileSize = 200 * 1024L;
    private volatile String currentFileName;
    private volatile long currentFileSize;
    /**
     * Set by the first write so the seven-day pruning runs at most once per instance.
     */
    private volatile boolean oldFilesCleaned;

    private TraceLogger(Context context) {
        this.context = context;
    }

    private TraceLogger(Context context, long maxFileSizeKB) {
        this.context = context;
        // Accepts 1 to 10239 KB: for example 512 gives 524,288 bytes, while 0, negative values or
        // 20000 fall back to 204,800 bytes.
        if (maxFileSizeKB > 0 && maxFileSizeKB < 10240) {
            this.maxFileSize = maxFileSizeKB * 1024;
        } else {
            this.maxFileSize = 200 * 1024L;
        }
    }

    public static TraceLogger getInstance() {
        return instance;
    }

    /**
     * Creates the instance only if none is set, so later calls keep the existing instance and its
     * size limit.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (TraceLogger.class) {
                instance = new TraceLogger(context);
            }
        }
    }

    /**
     * Checks again under the class lock so only the first initialising call wins; maxFileSize is
     * given in KB.
     */
    public static void initWithMaxSize(Context context, long maxFileSize) {
        if (instance == null) {
            synchronized (TraceLogger.class) {
                if (instance == null) {
                    instance = new TraceLogger(context, maxFileSize);
                }
            }
        }
    }

    /**
     * Appends msg plus a newline in the platform default charset and closes the stream even on
     * failure; an empty or null msg writes nothing.
     */
    private static void appendLine(File file, String msg) throws IOException {
        if (!TextUtils.isEmpty(msg)) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file, true);
                String data = msg + "\n";
                out.write(data.getBytes());
            } finally {
                if (out != null) out.close();
            }
        }
    }

    /**
     * Drains tokenList completely, so reportFile can keep adding to the same list afterwards.
     * Types "count", "timer" and "store" go to arrays of those names and any other type goes to
     * "data"; lines whose body is not valid JSON are skipped.
     */
    private void reportBatch(LinkedList<String> tokenList) {
        JSONObject sdkObj;
        JSONArray dataList;
        JSONArray countList;
        JSONArray timerList;
        JSONArray storeList;
        try {
            sdkObj = new JSONObject();
            dataList = new JSONArray();
            countList = new JSONArray();
            timerList = new JSONArray();
            storeList = new JSONArray();
        } catch (Throwable e) {
            return;
        }

        try {
            while (!tokenList.isEmpty()) {
                String token = tokenList.poll();
                // Splits at the first colon: "timer:{\"t\":12}" yields type "timer" and body
                // {"t":12}.
                String type = token.substring(0, token.indexOf(":"));
                String json = token.substring(token.indexOf(":") + 1);

                try {
                    JSONObject jsonObj = new JSONObject(json);
                    if (type.equals("count")) {
                        countList.put(jsonObj);
                    } else if (type.equals("timer")) {
                        timerList.put(jsonObj);
                    } else if (type.equals("store")) {
                        storeList.put(jsonObj);
                    } else {
                        dataList.put(jsonObj);
                    }
                } catch (Exception e) {
                    // skip lines that are not valid JSON
                    continue;
                }
            }

            if (dataList.length() > 0) sdkObj.put("data", dataList);
            if (countList.length() > 0) sdkObj.put("count", countList);
            if (timerList.length() > 0) sdkObj.put("timer", timerList);
            if (storeList.length() > 0) sdkObj.put("store", storeList);
            // Nothing is posted when every line was skipped, so the closing reportBatch call in
            // reportFile posts nothing on an empty remainder.
            if (sdkObj.length() > 0) {
                if (header != null) sdkObj.put("header", header);
                android.support.a.a.AppHelpers.postMonitorLog(sdkObj.toString());
            }
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Returns 0 for an empty name; otherwise creates the directory if needed and returns the
     * length of the file named by the prefix plus the given name, which File.length reports as 0
     * when absent.
     */
    private long getFileLength(String currentFileName) {
        if (TextUtils.isEmpty(currentFileName)) return 0;

        File dir = new File(android.support.a.a.AppHelpers.getFilesDirPath(context), "ss_monitor_trace_logs");
        if (!dir.exists()) dir.mkdirs();

        File file = new File(dir, "ss_monitor_trace-" + currentFileName);
        return file.length();
    }

    /**
     * Batches hold 200 lines: once the list has 200, reportBatch drains it before the next line is
     * added, so 450 lines post as 200, 200, then 50 in the closing call. The finally block deletes
     * the file whether or not reading or posting succeeded.
     */
    final void reportFile(File file) throws IOException {
        if ((file != null) && file.exists()) {
            FileInputStream inputStream = null;
            try {
                LinkedList<String> tokenList = new LinkedList<String>();
                inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (tokenList.size() < 200) {
                        tokenList.add(line);
                    } else {
                        reportBatch(tokenList);
                        tokenList.add(line);
                    }
                }
                reportBatch(tokenList);
            } finally {
                if (inputStream != null)
                    inputStream.close();
                if ((file != null) && file.exists())
                    file.delete();
            }
        }
    }

    /**
     * Runs under lock in three steps: one-time pruning, choosing a current file name if none is
     * known, then rotating or appending.
     */
    final void write(String msg) throws IOException {
        if (TextUtils.isEmpty(msg)) return;

        synchronized (lock) {
            // delete old files
            if (!oldFilesCleaned) {
                oldFilesCleaned = true;

                File dir = new File(android.support.a.a.AppHelpers.getFilesDirPath(context), "ss_monitor_trace_logs");
                if (dir.exists()) {
                    File[] filesArray = dir.listFiles(traceFileFilter);
                    if ((filesArray != null) && (filesArray.length != 0)) {
                        // The comparator sorts newest first, so walking from the end visits the
                        // oldest files first and stops at the first one younger than 604,800,000
                        // ms.
                        Arrays.sort(filesArray, new TraceFileComparator());
                        long now = System.currentTimeMillis();
                        for (int i = 0; i < filesArray.length; i++) {
                            // delete files older than 7 days
                            if (now - filesArray[filesArray.length - 1 - i].lastModified() > 7 * 24 * 60 * 60 * 1000L) {
                                filesArray[filesArray.length - 1 - i].delete();
                            } else {
                                break;
                            }
                        }
                    }
                }
            }

            // update current file info
            if (TextUtils.isEmpty(currentFileName)) {
                String lastFileName;
                File dir = new File(android.support.a.a.AppHelpers.getFilesDirPath(context), "ss_monitor_trace_logs");
                if (dir.exists()) {
                    File[] filesArray = dir.listFiles(traceFileFilter);
                    if ((filesArray != null) && (filesArray.length != 0)) {
                        Arrays.sort(filesArray, new TraceFileComparator());
                        // Index 0 is the most recently modified trace file, so logging resumes in
                        // the file written last.
                        lastFileName = filesArray[0].getName();
                    } else {
                        lastFileName = null;
                    }
                } else {
                    lastFileName = null;
                }
                currentFileName = lastFileName;
                currentFileSize = getFileLength(currentFileName);
            }
            if (TextUtils.isEmpty(currentFileName)) {
                currentFileName = "ss_monitor_trace-trace_file_1tt-trace.trace";
                currentFileSize = getFileLength(currentFileName);
            }

            // try swap file
            File dir = new File(android.support.a.a.AppHelpers.getFilesDirPath(context), "ss_monitor_trace_logs");
            if (!dir.exists()) dir.mkdirs();
            File oldFile = new File(dir, currentFileName);
            // Uses the length before this message is appended, so a file can exceed maxFileSize by
            // one line; with the 204,800-byte default, a file at 204,801 bytes triggers rotation
            // on the next write.
            if (oldFile.length() > maxFileSize) {
                if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_1tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_2tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_2tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_3tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_3tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_4tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_4tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_5tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_5tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_6tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_6tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_7tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_7tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_8tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_8tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_9tt-trace.trace";
                } else if (currentFileName.equalsIgnoreCase("ss_monitor_trace-trace_file_9tt-trace.trace")) {
                    currentFileName = "ss_monitor_trace-trace_file_10tt-trace.trace";
                } else {
                    // Slot 10, and any name outside the ten-slot sequence, wraps around to slot 1.
                    currentFileName = "ss_monitor_trace-trace_file_1tt-trace.trace";
                }
                currentFileSize = msg.length();

                // try empty new file
                File newFile = new File(dir, currentFileName);
                // A reused slot that still holds lines is truncated by opening it without append,
                // discarding its earlier contents before the new message.
                if (newFile.length() != 0) {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(newFile);
                        String data = "";
                        out.write(data.getBytes());
                    } finally {
                        if (out != null)
                            out.close();
                    }
                }

                appendLine(newFile, msg);
            } else {
                currentFileSize += msg.length();
                appendLine(oldFile, msg);
            }
        }
    }

    /**
     * Orders files by lastModified descending: it returns 1 when a is older than b, placing a
     * after b.
     */
    public final class TraceFileComparator implements Comparator<File> {
        @Override
        public final int compare(File a, File b) {
            return a.lastModified() < b.lastModified() ? 1 : -1;
        }
    }
}
