/*
 * Background thread that builds the signed order string, calls the Alipay proxy synchronously and
 * hands its result to the session's main-thread handler as message 0.
 */
package com.ss.android.pay;

import android.os.Message;

import com.bytedance.article.depend.manager.AliPayProxy;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.thread.BaseThread;

final class AliPayTask extends BaseThread {
    private AliPaySession session;

    AliPayTask(AliPaySession session) {
        super();
        this.session = session;
    }

    @Override
    public final void run() {
        // If the activity has already been collected, no message is posted, so this task never
        // reaches the session's onResult.
        if (this.session.activityRef.get() != null) {
            
            try {
                // Appends sign and sign_type as quoted fields after orderInfo, e.g. orderInfo
                // "a=1" becomes a=1&sign="S"&sign_type="RSA".
                String payOrder = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", 
                        new Object[] { session.payInfo.orderInfo, session.payInfo.sign, session.payInfo.signType });
                String result = AliPayProxy.getInstance().pay(this.session.activityRef.get(), payOrder);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("AliPay", "result = " + result);
                }
                Message.obtain(this.session.handler, 0, result).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                // The empty string is non-null, so ResultHandler still passes it on. extract then
                // finds no suffix in it and returns it unchanged, and notifyResult yields -2.
                Message.obtain(this.session.handler, 0, "").sendToTarget();
            }
        }
    }

}
