/*
 * Runtime permission checks and requests through one process-wide instance. requestPermissions
 * filters out permissions already held and answers at once when nothing is missing. Otherwise it
 * stores the missing set with its callback in a pending list before asking the pluggable Handler.
 * The host passes the system's answer to handleResult. There, each pending entry whose permissions
 * all appear in the answer is removed and told the outcome; entries only partly covered keep
 * waiting.
 */
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime permissions: requestPermissions asks for the missing ones (through the handler) and
 * keeps the callback until the page hands the answer to handleResult. Callbacks for permissions
 * already granted are answered at once.
 */
public final class PermissionManager {
    private static final int REQUEST_CODE = 0x5e;
    private static final PermissionManager INSTANCE = new PermissionManager();
    /**
     * setHandler ignores null, so some handler is always set.
     */
    private static Handler handler = new DefaultHandler();

    /**
     * Every read and write of this list happens inside synchronized(pending).
     */
    private final List<Pending> pending = new ArrayList<Pending>();

    /** Asks the system for permissions. */
    public interface Handler {
        void request(Activity activity, String[] permissions, int requestCode);
    }

    /** Asks through the support library's ActivityCompat. */
    public static class DefaultHandler implements Handler {
        @Override
        public void request(Activity activity, String[] permissions, int requestCode) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    private static final class Pending {
        final String[] permissions;
        final PermissionCallback callback;

        Pending(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public static void setHandler(Handler h) {
        if (h != null) {
            handler = h;
        }
    }

    public boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        // Below API 23 permissions are granted at install, so each one counts as held. A null
        // context or permission counts as not held.
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public boolean checkPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            // A null array asks for nothing and passes. A single missing permission fails the
            // whole set.
            return true;
        }
        for (String p : permissions) {
            if (!hasPermission(context, p)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (activity == null || permissions == null) {
            return;
        }
        // Example: asking for camera and storage with camera already granted stores and requests
        // only storage, and the callback later hears about storage alone.
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (!hasPermission(activity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        String[] ask = missing.toArray(new String[missing.size()]);
        synchronized (pending) {
            pending.add(new Pending(ask, callback));
        }
        // The same request code goes with every request. handleResult matches answers by
        // permission name and never reads a code.
        handler.request(activity, ask, REQUEST_CODE);
    }

    /**
     * The answer of the system: every waiting callback whose permissions are all answered hears
     * onGranted, or onDenied with the first refused one.
     */
    public void handleResult(Activity activity, String[] permissions, int[] grantResults, boolean fromActivity) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Matching runs under the lock, but the callbacks run after it is released. A callback can
        // therefore start a new request, which locks pending again, without blocking.
        List<Pending> done = new ArrayList<Pending>();
        synchronized (pending) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                boolean answered = true;
                for (String need : p.permissions) {
                    // An entry keeps waiting unless every permission it asked for is in this
                    // answer. Two entries that asked for the same permission are both settled by
                    // one answer that covers them.
                    if (indexOf(permissions, need) < 0) {
                        answered = false;
                        break;
                    }
                }
                if (answered) {
                    it.remove();
                    done.add(p);
                }
            }
        }
        for (Pending p : done) {
            String denied = null;
            for (String need : p.permissions) {
                int i = indexOf(permissions, need);
                // A permission with no matching grant slot counts as refused. Example: an answer
                // of camera and storage with results granted and denied tells an entry for both
                // onDenied(storage).
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = need;
                    break;
                }
            }
            // An entry without a callback is still removed once answered.
            if (p.callback == null) {
                continue;
            }
            if (denied == null) {
                p.callback.onGranted();
            } else {
                p.callback.onDenied(denied);
            }
        }
    }

    /**
     * Linear search by equals; returns -1 when the value is absent.
     */
    private static int indexOf(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
