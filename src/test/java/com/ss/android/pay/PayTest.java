/*
 * Drives the app's WeChat pay service the way a bound client would, under Robolectric. It sends a
 * message carrying a prepay id and a URL-encoded order, and collects replies on a main-looper
 * handler. It then checks the first reply, the latest toast and the pay session state.
 */
package com.ss.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.pay.WXPayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 23, pay: a WeChat pay request to the app's pay service goes through the WeChat SDK and is answered unpaid. */
public class PayTest extends AppStart {

    /**
     * Order JSON with sdk_info and trade_info under data; its prepayid matches the one put in the
     * request bundle.
     */
    private static final String ORDER = "{\"data\":{\"sdk_info\":{\"appid\":\"wx0\",\"partnerid\":\"p1\","
            + "\"prepayid\":\"wx_prepay_1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\","
            + "\"sign\":\"s\"},\"trade_info\":{\"way\":1,\"tt_sign\":\"x\",\"tt_sign_type\":\"RSA\"}}}";

    @Test
    public void wechatPayRequestAnswersUnpaid() throws Exception {
        Activity main = start();
        WXPayService service = Robolectric.buildService(WXPayService.class).create().get();
        Messenger pay = new Messenger(service.onBind(new Intent(main, WXPayService.class)));

        List<Bundle> answers = new ArrayList<>();
        // Keeps only replies whose what is 1, taking each obj as a Bundle, in arrival order.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    answers.add((Bundle) msg.obj);
                }
            }
        });
        Message request = Message.obtain(null, 0);
        Bundle order = new Bundle();
        order.putString("prepayid", "wx_prepay_1");
        // The order travels URL-encoded, not as raw JSON.
        order.putString("request", Uri.encode(ORDER));
        request.obj = order;
        // replyTo hands the service the client Messenger to answer on.
        request.replyTo = client;
        pay.send(request);

        // The answers list fills only through the handler above, so this waits up to WAIT_MS for
        // the first reply.
        assertTrue("the pay service gave no answer", runUntil(() -> !answers.isEmpty(), WAIT_MS));
        assertEquals("wx_prepay_1", answers.get(0).getString("prepayid"));
        assertEquals("-1", answers.get(0).getString("result"));
        // No WeChat app on the device: the code's own message, and no session stays open to be paid.
        assertEquals(main.getString(R.string.rr), ShadowToast.getTextOfLatestToast());
        assertNull(PaySessionManager.getInstance().currentSession);
    }
}
