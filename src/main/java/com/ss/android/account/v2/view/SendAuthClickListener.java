/*
 * Sends the trimmed phone text to LoginPresenter.requestCode, then logs mobile_login_send_auth; no
 * checks happen here, so empty text is passed on as is.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.login.LoginPresenter;

final class SendAuthClickListener implements View.OnClickListener {
  private MobileLoginFragment fragment;

  SendAuthClickListener(MobileLoginFragment mobileLoginFragment) {
    fragment = mobileLoginFragment;
  }

  public final void onClick(View view) {
    ((LoginPresenter) fragment.getPresenter()).requestCode(
      fragment.phoneEdit.getText().toString().trim());
    fragment.logEvent("mobile_login_send_auth");
  }
}
