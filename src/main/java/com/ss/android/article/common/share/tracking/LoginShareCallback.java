/*
 * Login result callback for sharing that reports each outcome to AppHelpers.onShareLoginResult
 * together with the stored context and toast flag. Success reports code 0 and cancel reports -2,
 * whether or not the context is null. Failure does its reporting and shows a toast only when the
 * context is non-null, so a null context makes a failure silent.
 */
package com.ss.android.article.common.share.tracking;

import android.content.Context;
import android.support.a.a.AppHelpers;

import com.ss.android.account.auth.callback.AuthCallback;
import com.ss.android.essay.criticism.R;

public final class LoginShareCallback implements AuthCallback {
    private Context context;
    private boolean showToast;

    public LoginShareCallback(Context context, boolean showLoginFailToastWhenContextNull) {
        this.context = context;
        this.showToast = showLoginFailToastWhenContextNull;
    }

    @Override
    public final void onLoginSuccess() {
        AppHelpers.onShareLoginResult(this.context, 0, this.showToast);
    }

    @Override
    public final void onLoginFailed(int errorCode, String errorMsg) {
        if (this.context != null) {
            AppHelpers.onShareLoginResult(this.context, errorCode, this.showToast);
            // The base message comes from a string resource. A non-empty errorMsg is appended
            // after ": ", and the toast shows the result with a drawable resource as its icon.
            String tipMsg = this.context.getString(R.string.rj);
            if (!AppHelpers.isEmpty(errorMsg)) {
                tipMsg = tipMsg + ": " + errorMsg;
            }
            AppHelpers.showToast(this.context, tipMsg, this.context.getResources().getDrawable(R.drawable.jv));
        }
    }

    @Override
    public final void onLoginCancel() {
        AppHelpers.onShareLoginResult(this.context, -2, this.showToast);
    }
}
