/*
 * Routes captcha results to a captcha fragment. isCaptchaResult tells whether a response calls for
 * a captcha, and verifyCaptcha forwards a token and message to the fragment that is shown. Calling
 * code must store that fragment in captchaFragment first.
 */
package com.ss.android.account.customview.dialog;

import android.support.v4.app.FragmentActivity;

import com.ss.android.account.activity.common.CaptchaFragment;
import com.ss.android.account.activity.common.model.AccountError;
import com.ss.android.account.v2.helper.AccountHelper;
import com.ss.android.account.v2.helper.ResultCallback;

/**
 * 提交验证码请求的结果给对应的{@link CaptchaFragment}进行验证
 */
public final class CaptchaController {
    public FragmentActivity activity;
    public CaptchaFragment captchaFragment;
    public AccountHelper captchaService;
    public ResultCallback<String> captchaCallback;

    public CaptchaController(FragmentActivity activity) {
        this.activity = activity;
        captchaService = new AccountHelper(activity);
    }

    /**
     * True only for codes 1101, 1102 or 1103 when the object is an AccountError that reports a
     * captcha error; 1102 with a null object gives false.
     */
    public static boolean isCaptchaResult(int statusCode, Object object) {
        return (statusCode == 1101 || statusCode == 1102 || statusCode == 1103) &&
                object instanceof AccountError &&
                ((AccountError) object).isCaptchaError();
    }

    public interface Callback {
        void onResult(String result);
    }

    public final void verifyCaptcha(String captchaToken, String result) {
        // Does nothing unless a fragment is held and one tagged "captcha" is still in the
        // activity's fragment manager.
        if (captchaFragment != null && activity.getSupportFragmentManager().findFragmentByTag("captcha") != null) {
            captchaFragment.verify(captchaToken, result, captchaFragment.scenario);
        }
    }


}
