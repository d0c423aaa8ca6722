/*
 * Finds the current process name and caches it in a static field. It first matches this pid
 * against the running app processes and otherwise reads /proc/<pid>/cmdline; isMainProcess
 * compares the result with the package name.
 */
package com.bytedance.article.common.launchcrash;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

public final class ProcessUtils {
    private static String processName = null;

    /**
     * A cached non-empty name is returned at once; any failure during lookup returns whatever is
     * cached, which can be null.
     */
    public static String getProcessName(Context context) {
        String str = processName;
        try {
            if (TextUtils.isEmpty(str)) {
                int pid = android.os.Process.myPid();
                Iterator<ActivityManager.RunningAppProcessInfo> it = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        // Not found among running processes, fall back to /proc
                        str = readCmdline();
                        processName = str;
                        break;
                    }
                    ActivityManager.RunningAppProcessInfo info = it.next();
                    if (info.pid == pid) {
                        str = info.processName;
                        processName = str;
                        break;
                    }
                }
            }
            return str;
        } catch (Throwable th) {
            return processName;
        }
    }

    /**
     * Reads bytes as ISO-8859-1, one char per byte, and stops at the first NUL or at end of file,
     * so only the first NUL-separated field, the process name, is kept. Returns null if opening or
     * reading fails.
     */
    private static String readCmdline() {
        BufferedReader reader = null;
        String s = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            StringBuilder sb = new StringBuilder();
            while (true) {
                int c = reader.read();
                if (c <= 0) {
                    break;
                }
                sb.append((char) c);
            }
            s = sb.toString();
            try {
                reader.close();
            } catch (Exception e) {
            }
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                }
            }
        }
        return s;
    }

    /**
     * A name containing ":", such as "com.app:push", is never the main process; otherwise it must
     * equal the package name exactly, and null gives false.
     */
    public static boolean isMainProcess(Context context) {
        String processName2 = getProcessName(context);
        if (processName2 == null || !processName2.contains(":")) {
            return processName2 != null && processName2.equals(context.getPackageName());
        }
        return false;
    }
}
