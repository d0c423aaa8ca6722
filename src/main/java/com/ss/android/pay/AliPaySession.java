/*
 * Runs an Alipay payment for one PayInfo. startPay launches an AliPayTask on a background thread,
 * and that task posts the raw result string back through ResultHandler on the main looper. The
 * base class's onResult then turns that string into a callback code through notifyResult. The
 * activity is held only weakly, so a session does not keep it alive.
 */
package com.ss.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

final class AliPaySession extends BasePaySession {
    Handler handler;

    WeakReference<Activity> activityRef;
    
    AliPaySession(Activity activity, final PayInfo payInfo, PayCallback callback) {
        super(payInfo, callback);
        this.handler = new ResultHandler(this, Looper.getMainLooper());
        this.activityRef = new WeakReference<Activity>(activity);
    }
    
    /**
     * Returns the text between the first prefix and the next suffix after it, e.g.
     * "a;resultStatus={9000};b" gives "9000". If no suffix follows, substring throws and the whole
     * input is returned. A missing prefix makes indexOf return -1, so the search starts at
     * prefix.length() - 1.
     */
    private static String extract(String extractFrom, String prefix, String suffix) {
        int startIndex = extractFrom.indexOf(prefix) + prefix.length();
        try {
            String s = extractFrom.substring(startIndex, extractFrom.indexOf(suffix, startIndex));
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extractFrom;
    }
    
    private static String extractResultStatus(String result) {
        String status = "";
        try {
            String str = extract(result, "resultStatus={", "}");
            return str;
        } catch (Throwable e) {
        }
        return status;
    }

    @Override
    protected final void startPay() {
        new AliPayTask(this).start();
    }

    @Override
    protected final void notifyResult(String result, PayCallback callback) {
        // Status 6001 maps to -1 and 9000 maps to 0. Any other status, including an empty one,
        // keeps -2. The raw status string goes to the callback in every case.
        int resultCode = -2;
        String status = extractResultStatus(result);
        if (!TextUtils.isEmpty(status)) {
            if ("6001".equals(status)) {
                resultCode = -1;
            } else if ("9000".equals(status)) {
                resultCode = 0;
            }
        }
        callback.onResult(resultCode, status);
    }

}
