/*
 * Result callback that feeds account request outcomes back to a CaptchaController. Success
 * forwards the result as the new captcha token. An error forwards its token only when it is a
 * captcha error.
 */
package com.ss.android.account.customview.dialog;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.activity.common.model.AccountError;
import com.ss.android.account.v2.helper.ResultCallback;
import com.ss.android.essay.criticism.R;

public final class CaptchaResultCallback extends ResultCallback {
    private CaptchaController controller;

    public CaptchaResultCallback(CaptchaController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onError(int statusCode, String error, Object object) {
        // The cast requires object to be an AccountError.
        AccountError accountError = (AccountError) object;
        if (accountError.isCaptchaError()) {
            controller.verifyCaptcha(accountError.captchaToken, error);
        }
        // The toast is skipped once the activity is finishing, whatever the error type.
        if (!controller.activity.isFinishing()) {
            UIUtils.showToast(controller.activity, R.drawable.jv, error);
        }

    }

    @Override
    public final void onSuccess(Object result) {
        controller.verifyCaptcha((String) result, "");
    }
}
