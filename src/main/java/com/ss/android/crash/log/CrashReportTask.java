/*
 * Runnable that uploads one crash report's JSON with the current header map. Only if the upload
 * returns true does it delete the report file at filePath.
 */
package com.ss.android.crash.log;

import android.text.TextUtils;

import com.bytedance.frameworks.core.thread.PriorityRunnable;

import java.io.File;

import org.json.JSONObject;

final class CrashReportTask extends PriorityRunnable {
    private LogSender owner;
    private JSONObject json;
    private String filePath;

    CrashReportTask(LogSender logSender, JSONObject jSONObject, String str) {
        this.owner = logSender;
        this.json = jSONObject;
        this.filePath = str;
    }

    @Override
    public final void run() {
        String jSONObject = this.json.toString();
        CrashConfig.HeaderParams headerParams = this.owner.headerParams;
        if (CrashUtils.upload(jSONObject, headerParams.getHeaders())) {
            // Deletion holds LogSender.lock so it cannot interleave with other code locking on it.
            // An empty path or a missing file is skipped, and a failed upload leaves the file in
            // place.
            synchronized (LogSender.lock) {
                String str = this.filePath;
                if (!TextUtils.isEmpty(str)) {
                    File file = new File(str);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }
}
