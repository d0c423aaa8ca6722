/*
 * Main-looper handler that passes the message's result string to the Alipay session's onResult; a
 * null obj is ignored and msg.what is not examined.
 */
package com.ss.android.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResultHandler extends Handler {
    private AliPaySession session;

    ResultHandler(AliPaySession session, Looper looper) {
        super(looper);
        this.session = session;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        String result = (String) msg.obj;
        if (result != null) {
            this.session.onResult(result);
        }
    }

}
