/*
 * Receives the result of a phone-code login. Both paths first dismiss the loading view. Errors go
 * to the presenter's onLoginError. Success runs onLoginCompleted and then either asks for the
 * contacts permission, leaving the rest to PermissionGrantedCallback, or finishes at once with
 * onLoginSuccess and a LoginCompleteEvent.
 */
package com.ss.android.account.v2.login;

import android.app.Activity;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.auth.LoginResponse;
import com.ss.android.account.bus.event.LoginCompleteEvent;
import com.ss.android.account.v2.AccountService;
import com.ss.android.account.v2.helper.ResultCallback;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.messagebus.EventBus;

final class LoginCallback extends ResultCallback {
  private AuthPresenter<?> presenter;

  private String mobile;

  LoginCallback(AuthPresenter presenter, String phone) {
    this.presenter = presenter;
    mobile = phone;
  }

  @Override
  public final void onError(int errorCode, String message, Object data) {
    if (presenter.isViewAttached()) {
      presenter.view.dismissLoading();
    }
    presenter.onLoginError(mobile, errorCode, message, data);
  }

  @Override
  public final void onSuccess(Object data) {
    LoginResponse.LoginData loginData = (LoginResponse.LoginData) data;
    if (presenter.isViewAttached()) {
      presenter.view.dismissLoading();
    }
    presenter.onLoginCompleted();
    // The permission request needs an Activity, so a non-Activity context or a disabled account
    // info takes the direct path; either branch ends in onLoginSuccess and a LoginCompleteEvent.
    if (ServiceManager.getService(AccountService.class).getAccountInfo().isEnabled()
        && presenter.context instanceof Activity) {
      PermissionManager.getInstance().requestPermissions((Activity) presenter.context,
          new String[]{"android.permission.READ_CONTACTS"},
          new PermissionGrantedCallback(presenter, mobile, loginData));
    } else {
      presenter.onLoginSuccess(mobile, loginData);
      EventBus.post(new LoginCompleteEvent());
    }
  }
}
