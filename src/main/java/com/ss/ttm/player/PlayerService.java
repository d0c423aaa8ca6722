/*
 * Hosts the remote player side. onCreate prepares process-wide state, stores the temp and crash
 * directories in statics, configures TTPlayer and installs a crash handler. Each bind returns a
 * new PlayerManagerStub, which reads those statics back through the getters. A throw during setup
 * sets hasError instead of failing the service.
 */
package com.ss.ttm.player;

import android.app.Service;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class PlayerService extends Service {
    private static String tempDir;
    private static String crashPath;
    /**
     * Read by PlayerManagerStub.createPlayer, which refuses new players only when this flag and
     * TTPlayer.isError() are both true.
     */
    private static boolean hasError;
    private ComponentCallbacks componentCallbacks = null;

    static {
        PlayerService.class.getSimpleName();
        tempDir = null;
        crashPath = null;
        hasError = false;
    }

    public static String getTempDir() {
        return tempDir;
    }

    public static String getCrashPath() {
        return crashPath;
    }

    public static boolean hasError() {
        return hasError;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        try {
            // Each call builds a new stub with its own player map and listener. A construction
            // failure returns null.
            return new PlayerManagerStub(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        try {
            tempDir = PlayerUtil.getStorageDir(this);
            // Option 18, default 1, picks the crash directory. Values above 1 use getCrashDir, and
            // anything else uses the legacy variant.
            if (PlayerUtil.queryInt(18, 1) > 1) {
                crashPath = PlayerUtil.getCrashDir(this);
            } else {
                crashPath = PlayerUtil.getCrashDirLegacy(this);
            }
            android.support.a.a.AppHelpers.mkdirs(tempDir);
            TTPlayer.setTempFileDir(tempDir);
            TTPlayer.setCrashPath(crashPath);
            TTPlayer.setIsIPPlayer(true);
            if (!PlayerUtil.hasFlag(4)) {
                TTPlayer.registerPlayerInfo();
            }
            // Copies TTPlayer's error state once setup has got this far. A later throw still
            // forces it to true in the catch.
            hasError = TTPlayer.isError();
            Thread.UncaughtExceptionHandler defHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defHandler != null) {
                Log.i("ttplayer", "default ueh:" + defHandler);
            }
            // Replaces the process-wide default uncaught-exception handler with a CrashHandler
            // built from crashPath. The previous handler is only logged.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(crashPath));
            // SDK levels below 14 get LegacyComponentCallbacks, and newer ones
            // ComponentCallbacksImpl. Either is registered below and unregistered in onDestroy.
            if (Build.VERSION.SDK_INT < 14) {
                this.componentCallbacks = new LegacyComponentCallbacks(crashPath);
            } else {
                this.componentCallbacks = new ComponentCallbacksImpl(crashPath);
            }
            registerComponentCallbacks(this.componentCallbacks);
        } catch (Throwable th) {
            hasError = true;
            th.printStackTrace();
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        unregisterComponentCallbacks(this.componentCallbacks);
        android.support.a.a.AppHelpers.notePlayerServiceState("onDestroy", crashPath);
    }

    @Override // android.app.Service
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 2 is Service.START_NOT_STICKY.
        return 2;
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        android.support.a.a.AppHelpers.notePlayerServiceState("onUnbind", crashPath);
        // Returning true makes Android call onRebind when clients bind again after all have
        // unbound.
        return true;
    }
}
