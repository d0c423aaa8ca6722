/*
 * Finishes a login once the contacts permission request answers. Granting also starts a
 * SyncAccountTask on TaskExecutor with the application context and the configured URL rewrite
 * rules. Both granting and denying then call onLoginSuccess and post LoginCompleteEvent, so a
 * refusal never blocks the login.
 */
package com.ss.android.account.v2.login;

import android.content.Context;

import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.auth.LoginResponse;
import com.ss.android.account.auth.SyncAccountTask;
import com.ss.android.account.bus.event.LoginCompleteEvent;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.messagebus.EventBus;

final class PermissionGrantedCallback extends PermissionCallback {
  private AuthPresenter<?> presenter;

  private String phone;

  private LoginResponse.LoginData loginData;

  PermissionGrantedCallback(AuthPresenter presenter, String phone,
      LoginResponse.LoginData loginData) {
    this.presenter = presenter;
    this.phone = phone;
    this.loginData = loginData;
  }

  @Override
  public final void onGranted() {
    Context context = presenter.context;
    // A null presenter context skips only the sync, not the login completion.
    if (context != null) {
      TaskExecutor.execute(new SyncAccountTask(context.getApplicationContext(),
          AccountConfigDelegate.getInstance().getUrlRewriteRules()), new Void[0]);
    }
    presenter.onLoginSuccess(phone, loginData);
    EventBus.post(new LoginCompleteEvent());
  }

  @Override
  public final void onDenied(String permission) {
    presenter.onLoginSuccess(phone, loginData);
    EventBus.post(new LoginCompleteEvent());
  }
}
