package com.ss.android.newmedia;

import android.content.Context;
import android.content.Intent;

/**
 * On the first launch the actions kept on the device (favourites, diggs) are sent to the server
 * by the batch action service.
 */
public final class LocalSyncHelper {
    private LocalSyncHelper() {
    }

    public static void sync() {
        Context context = AppBase.getAppContext();
        // Nothing is sent before the application context exists.
        if (context == null) {
            return;
        }
        try {
            // A failure to start the service is swallowed, and this launch simply skips the sync.
            context.startService(new Intent(context, BatchActionService.class));
        } catch (Exception ignored) {
        }
    }
}
