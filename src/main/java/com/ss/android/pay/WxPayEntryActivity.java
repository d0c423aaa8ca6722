/*
 * Activity the WeChat SDK starts after a payment. onCreate finds a WeChat session whose IWXAPI can
 * dispatch the intent to onReq or onResp, then finishes. onResp matches the payment response to
 * its session by prepay id and delivers the error code as the result. For sessions with autoReturn
 * set, it then opens the caller's return URL.
 */
package com.ss.android.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WxPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // The API instance that handles the SDK intent is taken from a WeChat session: the current
        // one, or else one still waiting by prepay id after a later request made another session
        // current or cleared it. onResp then finds the session by the prepay id of the result.
        PaySessionManager manager = PaySessionManager.getInstance();
        PayRequest currentRequest = manager.currentSession;
        if (!(currentRequest instanceof WxPaySession) && !manager.sessionsByPrepayId.isEmpty()) {
            // Picks an arbitrary entry, since HashMap order is unspecified; it only supplies the
            // API object, not the session that receives the result.
            currentRequest = manager.sessionsByPrepayId.values().iterator().next();
        }
        if (currentRequest != null && currentRequest instanceof WxPaySession) {
            IWXAPI api = ((WxPaySession) currentRequest).wxApi;
            if (api != null) {
                api.handleIntent(intent, this);
            }
        }
        
        // Finishes whether or not an API was found, so this activity does not stay in the back
        // stack.
        finish();
    }
    
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (LogUtil.isDebugEnabled()) {
            Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);
        }
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // currentSession is only the fallback for a response that is not a PayResp. A PayResp
            // is routed by its prepay id alone, and an unknown id gives null, so nothing is
            // delivered.
            PayRequest sessionRequest = PaySessionManager.getInstance().currentSession;
            if (resp instanceof PayResp) {
                PayResp payResp = (PayResp) resp;
                PaySessionManager manager = PaySessionManager.getInstance();
                String prePayId = payResp.prepayId;
                PayRequest session = manager.sessionsByPrepayId.get(prePayId);
                sessionRequest = session;
            }
            if ( sessionRequest != null) {
                // errCode travels as text, e.g. 0 becomes "0", which WxPaySession maps to callback
                // code 0. onResult also ends the session, which removes its prepay id from the
                // map.
                String resultCode = String.valueOf(resp.errCode);
                sessionRequest.onResult(resultCode);
                
                // The session's fields stay readable after it ends; only the manager's references
                // to it were dropped.
                if (sessionRequest instanceof WxPaySession) {
                    WxPaySession wxSession = (WxPaySession) sessionRequest;
                    if (wxSession.autoReturn) {
                        try {
                            String returnUrl = wxSession.returnUrl;
                            if (!TextUtils.isEmpty(returnUrl)) {
                                // The URL is parsed as an intent: URI, and its selector and URI
                                // grant flags are stripped so it cannot pass on this app's URI
                                // permissions. It is started only when it resolves to an exported
                                // activity. Parse and start failures are swallowed.
                                Intent intent = Intent.parseUri(returnUrl,
                                        Intent.URI_INTENT_SCHEME);
                                intent.setSelector(null);
                                intent.setFlags(intent.getFlags()
                                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                                ActivityInfo targetInfo = intent.resolveActivityInfo(getPackageManager(), 0);
                                if (targetInfo != null && targetInfo.exported) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    this.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
    
}
