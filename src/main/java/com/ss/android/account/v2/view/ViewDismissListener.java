/*
 * Cancels any pending login on the host fragment's presenter when the dialog it listens to is
 * dismissed, however the dismissal happened.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

import com.ss.android.account.v2.login.LoginPresenter;

final class ViewDismissListener implements DialogInterface.OnDismissListener {
    private MobileLoginFragment host;

    ViewDismissListener(MobileLoginFragment host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        ((LoginPresenter) this.host.getPresenter()).cancelPendingLogin();
    }
}
