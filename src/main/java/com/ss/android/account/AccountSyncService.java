/*
 * Bound service that hands the system sync framework the binder of one AccountSyncAdapter shared
 * by the whole process.
 */
package com.ss.android.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountSyncService extends Service {
    private static final Object sSyncAdapterLock = new Object();
    private static AccountSyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        // The lock makes the adapter get created only once, even if several service instances
        // start. It is built with the application context, so it does not keep this service alive.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                sSyncAdapter = new AccountSyncAdapter(getApplicationContext());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having run before onBind, which the Service lifecycle ensures.
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
