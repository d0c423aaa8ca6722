/*
 * Background thread that turns on ANR and native crash monitoring according to AppData's anrMode
 * and nativeMode, then reports completion to AppData. Crash info is initialized with the crash
 * config's app context before either monitor starts. Any Throwable is logged under the AppData
 * tag, and in that case onCrashInitDone is not reached.
 */
package com.ss.android.article.base.app;

import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bytedance.article.common.nativecrash.NativeCrashInit;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.concurrent.AsyncThread;
import com.ss.android.crash.log.AnrFileObserver;
import com.ss.android.crash.log.AnrHandler;
import com.ss.android.crash.log.AnrMonitor;
import com.ss.android.crash.log.CrashConfig;
import com.ss.android.crash.log.CrashInfoManager;
import com.ss.android.crash.log.CrashMonitorHolder;
import com.ss.android.crash.log.CrashUtils;
import com.ss.android.crash.log.NativeAnrWatcher;

final class NativeCrashInitTask extends AsyncThread {

    private AppData mApp;

    NativeCrashInitTask(final AppData app, final String name) {
        super(name);
        mApp = app;
    }

    @Override
    public final void run() {
        try {
            boolean enableAnr = false;
            boolean enableNative = false;
            // Each mode enables its kind when set to 1 or 2. The three branches amount to two
            // independent flags: for example, anrMode 2 with nativeMode 0 enables only ANR
            // monitoring.
            if (((mApp.anrMode == 1) || (mApp.anrMode == 2))
                    && ((mApp.nativeMode == 2) || (mApp.nativeMode == 1))) {
                enableAnr = true;
                enableNative = true;
            } else if ((mApp.anrMode == 1) || (mApp.anrMode == 2)) {
                enableAnr = true;
            } else if ((mApp.nativeMode == 2) || (mApp.nativeMode == 1)) {
                enableNative = true;
            }
            if (enableAnr || enableNative) {
                // Only anrMode 1 calls AnrMonitor.prepare; mode 2 monitors without it.
                if (mApp.anrMode == 1) {
                    AnrMonitor.prepare();
                }
                CrashConfig cc = CrashConfig.getInstance(mApp.context.getApplicationContext());
                CrashConfig.HeaderParams params = new CrashConfig.HeaderParams();
                boolean initialized = cc.initialized;
                CrashInfoManager.init(cc.appContext, params);
                if (enableAnr) {
                    AnrMonitor anrMonitor = CrashMonitorHolder.getInstance(cc.appContext).monitor;
                    // The started flag keeps a second run from creating another monitor thread or
                    // watcher.
                    if (!anrMonitor.started) {
                        anrMonitor.anrThread = new HandlerThread("anr_monitor");
                        anrMonitor.anrThread.start();
                        anrMonitor.anrHandler = new AnrHandler(anrMonitor, anrMonitor.anrThread.getLooper());
                        // Below API 21 the monitor watches the /data/anr/ directory for files;
                        // from 21 on it uses the native ANR watcher.
                        if (Build.VERSION.SDK_INT < 21) {
                            anrMonitor.fileObserver = new AnrFileObserver(anrMonitor, "/data/anr/");
                            anrMonitor.fileObserver.startWatching();
                        } else {
                            anrMonitor.nativeAnrWatcher = new NativeAnrWatcher(anrMonitor);
                            anrMonitor.nativeAnrWatcher.start();
                        }
                        anrMonitor.started = true;
                    }
                }
                String logPath = CrashUtils.getLogDir(cc.appContext);
                // Native crash capture needs a non-empty log directory; without one it is skipped
                // while ANR monitoring stays on.
                if (enableNative && !TextUtils.isEmpty(logPath)) {
                    NativeCrashInit.init(cc.appContext, "ss_native_android_crash_logs", "ss_native_crash-", logPath);
                }
            }
            AppData.onCrashInitDone(mApp);
        } catch (Throwable t) {
            LogUtil.errorWithThrowable("AppData", "", t);
        }
    }
}
