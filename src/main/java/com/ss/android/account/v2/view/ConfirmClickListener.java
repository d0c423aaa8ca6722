/*
 * Submits the form: logs the click, passes the trimmed phone and code to
 * LoginPresenter.validateAndLogin, then hides the keyboard. The cast holds because the fragment's
 * newPresenter returns a LoginPresenter.
 */
package com.ss.android.account.v2.view;

import android.view.View;

import com.ss.android.account.v2.login.LoginPresenter;

// 点击确认
final class ConfirmClickListener implements android.view.View.OnClickListener {
  private MobileLoginFragment fragment;

  ConfirmClickListener(MobileLoginFragment mobileLoginFragment) {
    fragment = mobileLoginFragment;
  }

  public final void onClick(View view) {
    fragment.logEvent("mobile_login_click_confirm");
    ((LoginPresenter) fragment.getPresenter()).validateAndLogin(fragment.phoneEdit.getText().toString().trim(),
      fragment.codeEdit.getText().toString().trim());
    android.support.a.a.AppHelpers.hideSoftInput(fragment.getActivity());
  }
}
