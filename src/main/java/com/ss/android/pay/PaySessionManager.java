/*
 * Process-wide registry of payment sessions. createSession parses the raw payment info, builds a
 * WeChat or Alipay session according to the way field and makes it current, and endSession
 * releases it. WeChat sessions are also indexed by prepay id. That lets a response arriving
 * through WxPayEntryActivity find its own session even after another one became current.
 */
package com.ss.android.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.LogUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public final class PaySessionManager {

    private static PaySessionManager instance;

    /**
     * The most recent session from createSession, or null once it ends or a request yields no
     * session.
     */
    PayRequest currentSession;

    /**
     * Only WeChat sessions are added; a repeated prepay id replaces the earlier session.
     */
    Map<String, PayRequest> sessionsByPrepayId = new HashMap<String, PayRequest>();

    public PaySessionManager() {
        new Handler(Looper.getMainLooper());
    }

    public static PaySessionManager getInstance() {
        if (instance == null) {
            instance = new PaySessionManager();
        }

        return instance;
    }

    public final PayRequest createSession(Activity activity, IWXAPI wxApi, String payInfo,
            PayCallback callback) throws WXNotInstalledException, UnsupportedPayException {

        // Cleared before parsing, so a failed or unsupported request leaves no current session.
        this.currentSession = null;
        
        PayInfo info = PayInfo.parse(payInfo);
        
        this.currentSession = null;
        // Way 1 needs an installed WeChat app and throws otherwise. Way 2 needs an activity and
        // returns null without one. Any other way, including 0 from a missing trade_info, throws
        // UnsupportedPayException.
        if (info.way == 2 || info.way == 1) {
            if (info.way == 1) {
                if (wxApi != null && wxApi.isWXAppInstalled()) {
                    this.currentSession = new WxPaySession(wxApi, info, callback);
                    this.sessionsByPrepayId.put(info.prepayId, this.currentSession);
                } else {
                    throw new WXNotInstalledException();
                }
            } else if (info.way == 2) {
                if (activity != null) {
                    this.currentSession = new AliPaySession(activity, info, callback);
                }
            }
        } else {
            throw new UnsupportedPayException();
        }
        
        return this.currentSession;
    }
    
    public final PayRequest createPayRequest(Activity activity, IWXAPI wxApi, String payInfo,
            PayCallback callback) throws WXNotInstalledException, UnsupportedPayException {
        return createSession(activity, wxApi, payInfo, callback);
    }

    /**
     * Clears the current session only when it is the one passed in, so ending an older session
     * leaves a newer current one alone. A WeChat session is removed from the prepay map in every
     * case.
     */
    final void endSession(PayRequest session) {
        if (session == this.currentSession) {
            this.currentSession = null;
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("PaySession", "end session");
            }
        }
        
        if (session instanceof WxPaySession) {
            String prePayId = ((WxPaySession) session).getPrepayId();
            sessionsByPrepayId.remove(prePayId);
        }
    }
    
    
}
