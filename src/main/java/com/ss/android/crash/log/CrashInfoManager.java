/*
 * Process-wide singleton that ties a Collector and a LogSender to the application context and
 * records when it was created. init must run before getInstance, which throws otherwise, and later
 * init calls are ignored. It passes itself to the Collector as the callback. Through that
 * callback, saveHeader writes the sender's base and extra headers as JSON into the sender's
 * preferences under "header". It does this once the header map contains a device_id, then marks
 * the sender so the write happens only once.
 */
package com.ss.android.crash.log;

import android.content.Context;

import org.json.JSONObject;

public class CrashInfoManager implements Collector.Callback {

    private static volatile CrashInfoManager instance;
    private Context appContext;
    Collector collector;
    LogSender logSender;
    long startTime;

    private CrashInfoManager(Context context, CrashConfig.HeaderParams headerParams) {
        this.appContext = context.getApplicationContext();
        this.startTime = System.currentTimeMillis();
        this.collector = new Collector(this.appContext, this);
        this.logSender = new LogSender(this.appContext, headerParams);
    }

    public static void init(Context context, CrashConfig.HeaderParams headerParams) {
        if (instance == null) {
            synchronized (CrashInfoManager.class) {
                if (instance == null) {
                    instance = new CrashInfoManager(context, headerParams);
                }
            }
        }
    }

    static CrashInfoManager getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("CrashInfoManager not inited");
        }
        return instance;
    }

    @Override
    public final void saveHeader() {
        if (this.logSender != null) {
            LogSender logSender = this.logSender;
            if (!logSender.headerSaved) {
                CrashConfig.HeaderParams headerParams = logSender.headerParams;
                // The result of this first call is not used
                headerParams.getHeaders();
                // Until a device_id appears, nothing is saved and headerSaved stays false, so a
                // later call to saveHeader checks again.
                if (headerParams.getHeaders().containsKey("device_id")) {
                    JSONObject jSONObject = new JSONObject();
                    logSender.addBaseHeaders(jSONObject, logSender.collector);
                    logSender.addExtraHeaders(jSONObject, logSender.collector);
                    logSender.prefs.edit().putString("header", jSONObject.toString()).apply();
                    logSender.headerSaved = true;
                }
            }
        }
    }

}
