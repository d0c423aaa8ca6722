/*
 * Bound service that runs WeChat payments for other processes over a Messenger. A client sends
 * message 0 with a prepay id, URL-encoded payment info and a return URL, and the service creates
 * and starts a WxPaySession. The result comes back as message 1, routed to that client's reply
 * Messenger. Message 2 from the client acknowledges the result and drops the stored messenger and
 * callback. Subclasses supply the IWXAPI through getWxApi, and the service stops itself on bad
 * input or unbind when no client is waiting.
 */
package com.ss.android.pay;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.essay.criticism.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public abstract class WxPayService extends Service implements MessageHandler.HandlerCallback {
    
    private static final String TAG = "WXPayService";

    /**
     * Reply target per prepay id, kept until the client sends message 2; every stopSelf call here
     * is gated on this map being empty.
     */
    private Map<String, Messenger> replyMessengers = new HashMap<String, Messenger>();
    /**
     * Keeps each MessengerCallback strongly reachable, because BasePaySession holds its callback
     * only through a WeakReference.
     */
    private Map<String, MessengerCallback> callbacks = new HashMap<String, MessengerCallback>();
    
    /**
     * Created in onCreate; it serves both as the binder handed to clients and as the loop-back
     * target for results.
     */
    Messenger messenger;
    
    public abstract IWXAPI getWxApi();
    
    /**
     * Posts the result as message 1 to the service's own messenger instead of replying directly.
     * handleMsg then maps the prepay id to the waiting client. The integer code is dropped; only
     * the result string and prepay id travel.
     */
    final class MessengerCallback implements PayCallback {
        private WxPayService service;
        private String prepayId;

        public MessengerCallback(String prepayId) {
            super();
            this.service = WxPayService.this;
            this.prepayId = prepayId;
        }

        @Override
        public final void onResult(int code, String result) {
            try {
                Bundle resultBundle = new Bundle();
                resultBundle.putString("prepayid", this.prepayId);
                resultBundle.putString("result", result);
                
                Message msg2 = Message.obtain(null, 1);
                msg2.obj = resultBundle;
                this.service.messenger.send(msg2);
            } catch (Throwable ignored) {
            }
        }
    }
    
    @Override
    public void handleMsg(Message msg) {
        try {
            LogUtil.debugWithTag(TAG, "handleMsg msg.what = " + msg.what);
            switch (msg.what) {
                // Request from a client: it needs replyTo, a prepay id and payment info. If any is
                // missing, nothing is answered, and the service stops when no other client is
                // waiting.
                case 0:
                    if (msg.replyTo != null) {
                        Messenger replyMessenger = msg.replyTo;
                        Bundle requestBundle = (Bundle) msg.obj;
                        String prePayId = requestBundle.getString("prepayid");
                        String request = requestBundle.getString("request");
                        if (request != null) {
                            // The request arrives URL-encoded and is decoded before PayInfo parses
                            // it as JSON.
                            request = android.support.a.a.AppHelpers.urlDecode(request);
                        }
                        String returnUrl = requestBundle.getString("taskintent");
                        if ((TextUtils.isEmpty(prePayId)) || TextUtils.isEmpty(request)) {
                            if (replyMessengers.isEmpty()) {
                                stopSelf();
                            }
                            break;
                        }
                        LogUtil.debugWithTag(TAG, "prePayId = " + prePayId + " send_request request = " + request);
                        // Stored before the session is created, so even an early failure reported
                        // through payCallback reaches this client.
                        this.replyMessengers.put(prePayId, replyMessenger);
                        if (!TextUtils.isEmpty(prePayId) && replyMessenger != null && !TextUtils.isEmpty(request)) {
                            IWXAPI wxApi = getWxApi();
                            MessengerCallback payCallback = null;
                                try {
                                    payCallback = new MessengerCallback(prePayId);
                                    callbacks.put(prePayId, payCallback);
                                    // No activity is passed, so a payload with way 2 yields null
                                    // and nothing is started or answered; way 1 still needs WeChat
                                    // installed.
                                    PayRequest wxPaySession = PaySessionManager.getInstance()
                                            .createSession(null, wxApi, request, payCallback);
                                    
                                    if (wxPaySession instanceof WxPaySession) {
                                        WxPaySession session = (WxPaySession) wxPaySession;
                                        // Tells WxPayEntryActivity to open returnUrl after
                                        // delivering the result.
                                        session.autoReturn = true;
                                        session.returnUrl = returnUrl;
                                    }
                                    if (wxPaySession != null) {
                                        wxPaySession.pay();
                                    }
                } catch (WXNotInstalledException e) {
                    UIUtils.displayToastWithIcon(this, R.drawable.jv, R.string.rr);
                    if (payCallback != null) {
                        payCallback.onResult(-2, String.valueOf("-1"));
                    }
                } catch (UnsupportedPayException e) {
                    e.printStackTrace();
                    if (payCallback != null) {
                        payCallback.onResult(-2, String.valueOf("-1"));
                    }
                } catch (PayException e) {
                    if (e.getErrResId() > 0) {
                        UIUtils.displayToastWithIcon(this, R.drawable.jv, e.getErrResId());
                    }
                    if (payCallback != null) {
                        payCallback.onResult(-2, String.valueOf("-1"));
                    }
                } catch (Exception e) {
                    if (payCallback != null) {
                        payCallback.onResult(-2, String.valueOf("-1"));
                    }
                }
                            }
                    }
                    break;
                // Loop-back result from MessengerCallback: the same bundle is forwarded to the
                // client registered for its prepay id, and the entry stays until that client sends
                // message 2.
                case 1: {
                    Bundle resultBundle = (Bundle) msg.obj;
                    String prePayId = resultBundle.getString("prepayid");
                    String result = resultBundle.getString("result");
                    if (TextUtils.isEmpty(prePayId)) {
                        if (replyMessengers.isEmpty()) {
                            stopSelf();
                        }
                        break;
                    }
                    LogUtil.debugWithTag(TAG, "prePayId = " + prePayId + " notify result = " + result);
                    Messenger replyMessenger = replyMessengers.get(prePayId);
                    if (replyMessenger != null) {
                        Message resultMsg = Message.obtain(null, 1);
                        resultMsg.obj = resultBundle;
                        // Messenger.send can throw RemoteException when the client has died; the
                        // outer catch then stops the service only if no client is waiting.
                        replyMessenger.send(resultMsg);
                    }
                    break;
                }
                // Acknowledgement from the client: its messenger and callback are forgotten, so a
                // later unbind or bad message can stop the service once none remain.
                case 2: {
                    Bundle resultBundle = (Bundle) msg.obj;
                    String prePayId = resultBundle.getString("prepayid");
                    if (TextUtils.isEmpty(prePayId)) {
                        if (replyMessengers.isEmpty()) {
                            stopSelf();
                        }
                        break;
                    }
                    LogUtil.debugWithTag(TAG, "prePayId = " + prePayId + " notify received");
                    if (replyMessengers.containsKey(prePayId)) {
                        this.replyMessengers.remove(prePayId);
                    }
                    if (callbacks.containsKey(prePayId)) {
                        this.callbacks.remove(prePayId);
                    }
                    break;
                }
            }
        } catch (Throwable t) {
            // Any failure lands here, such as a NullPointerException from a message without a
            // bundle.
            if (replyMessengers.isEmpty()) {
                stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.debugWithTag(TAG, "onBind " + this);
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        LogUtil.debugWithTag(TAG, "onCreate " + this);
        // Built with the service as its HandlerCallback, so handleMsg receives what arrives on
        // messenger.
        MessageHandler handler = new MessageHandler(this);
        this.messenger = new Messenger(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.debugWithTag(TAG, "onUnBind " + this);
        // While results are still unacknowledged, the service does not stop itself here.
        if (replyMessengers.isEmpty()) {
            stopSelf();
        }
        return super.onUnbind(intent);
    }
    
}
