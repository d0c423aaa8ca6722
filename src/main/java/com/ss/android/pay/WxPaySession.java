/*
 * WeChat payment session. startPay turns the parsed PayInfo into a PayReq and sends it through the
 * IWXAPI. notifyResult maps the textual SDK error code to the shared callback code. autoReturn and
 * returnUrl are set only by WxPayService, for WxPayEntryActivity to read after the result.
 */
package com.ss.android.pay;

import com.ss.android.essay.criticism.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public final class WxPaySession extends BasePaySession {

    IWXAPI wxApi;

    boolean autoReturn = false;
    
    String returnUrl = null;

    WxPaySession(IWXAPI wxApi, PayInfo info, PayCallback callback) {
        super(info, callback);
        this.wxApi = wxApi;
    }

    @Override
    protected final void startPay() throws PayException {
        PayReq req = new PayReq();
        req.appId = this.payInfo.appId;
        req.partnerId = this.payInfo.partnerId;
        req.prepayId = this.payInfo.prepayId;
        req.nonceStr = this.payInfo.nonceStr;
        req.timeStamp = this.payInfo.timestamp;
        // The package value is fixed and is not taken from sdk_info's package field.
        req.packageValue = "Sign=WXPay";
        req.sign = this.payInfo.sign;
        boolean sendSuccessful = this.wxApi.sendReq(req);
        // A rejected send throws, which makes pay() end the session before rethrowing.
        if (!sendSuccessful) {
            throw new PayException(R.string.fe);
        }
    }

    @Override
    protected final void notifyResult(String result, PayCallback callback) {
        // Callback codes: "0" gives 0, "-2" (user cancelled) gives -1, and anything else, e.g.
        // "-1", gives -2.
        if ("0".equals(result)) {
            callback.onResult(0, result);
        } else if ("-2".equals(result)) {
            callback.onResult(-1, result);
        } else {
            callback.onResult(-2, result);
        }
    }

    public final String getPrepayId() {
        // Null only when the session has no PayInfo; endSession uses this value as the key to
        // remove from the prepay map.
        return this.payInfo != null ? this.payInfo.prepayId : null;
    }
    

}
