/*
 * Shared flow for a payment session. pay() checks a server signature over PayInfo.signString
 * before the subclass starts the SDK call. onResult forwards the SDK outcome to the weakly held
 * callback through the subclass's notifyResult. A rejected pay() and every onResult call both end
 * the session in PaySessionManager.
 */
package com.ss.android.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

abstract class BasePaySession implements PayRequest {

    protected PayInfo payInfo;

    /**
     * Held weakly; if the caller's callback has been collected, the result is only logged.
     */
    private WeakReference<PayCallback> callbackRef;

    BasePaySession(PayInfo info, PayCallback callback) {
        super();
        this.payInfo = info;
        this.callbackRef = new WeakReference<PayCallback>(callback);
    }

    protected abstract void startPay() throws PayException;
    
    protected abstract void notifyResult(String result, PayCallback callback);

    /**
     * Decodes a Base64 X.509 RSA public key and checks a Base64 SHA1withRSA signature over data's
     * bytes in the default charset. Any decoding or crypto error is caught and reported as false,
     * so a malformed key or signature counts as unverified.
     */
    private static boolean verifySignature(String key, String signature, String data) {
        boolean success = false;
        try {
            byte[] keyBytes = Base64.decode(key.getBytes("utf-8"), Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Signature signatureChecker = Signature.getInstance("SHA1withRSA");
            signatureChecker.initVerify(publicKey);
            signatureChecker.update(data.getBytes());

            byte[] signBytes = Base64.decode(signature, Base64.DEFAULT);
            success = signatureChecker.verify(signBytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return success;
    }
    
    @Override
    public final void pay() throws PayException {
        try {
            // Payment data without a verifiable signature is rejected
            if (this.payInfo != null && !TextUtils.isEmpty(this.payInfo.sign) && !TextUtils.isEmpty(this.payInfo.signString)) {
                final String TT_PUB_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDOZZ7iAkS3oN970+yDONe5TPhPrLHoNOZOjJjackEtgbptdy4PYGBGdeAUAz75TO7YUGESCM+JbyOz1YzkMfKl2HwYdoePEe8qzfk5CPq6VAhYJjDFA/M+BAZ6gppWTjKnwMcHVK4l2qiepKmsw6bwf/kkLTV9l13r6Iq5U+vrmwIDAQAB";
                // The signature checked is ttSign from trade_info, not sign. sign only has to be
                // non-empty here, and it enters signString as its own pair.
                boolean signVerified = verifySignature(TT_PUB_KEY, this.payInfo.ttSign, this.payInfo.signString);
                if (!signVerified) {
                    throw new PayException(R.string.fd);
                }
            } else {
                throw new PayException(R.string.fd);
            }
            
            startPay();
        } catch (PayException e) {
            // Any PayException, whether from the check or from startPay, ends the session before
            // being rethrown, so the manager does not keep it as current.
            PaySessionManager.getInstance().endSession(this);
            throw e;
        }
    }

    @Override
    final public void onResult(String result) {
        if (this.callbackRef != null && this.callbackRef.get() != null) {
            notifyResult(result, this.callbackRef.get());
        } else {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.warnWithTag("PaySession", "callback is null or destroyed");
            }
        }
        
        // Runs after notifyResult whether or not the callback was still alive. For a WeChat
        // session this drops its prepay id from the manager's map, so a later response with that
        // id finds no session.
        PaySessionManager.getInstance().endSession(this);
    }
    
}
