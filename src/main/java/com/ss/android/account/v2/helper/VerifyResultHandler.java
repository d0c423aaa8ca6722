/*
 * Main-thread receiver for logins started by AuthPresenter.doLogin. What 10 with a VerifyResult
 * dispatches its data as the success value, and what 11 with an AccountError dispatches the code,
 * the resolved text and the error. Other messages and a null callback are ignored.
 */
package com.ss.android.account.v2.helper;

import android.os.Message;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.activity.api.AccountApi;

public final class VerifyResultHandler implements MessageHandler.HandlerCallback {
  private AccountHelper helper;

  private ResultCallback callback;

  public VerifyResultHandler(AccountHelper helper, ResultCallback callback) {
    this.helper = helper;
    this.callback = callback;
  }

  @Override
  public final void handleMsg(Message message) {
    if (message.what == 10
        && message.obj instanceof AccountApi.VerifyResult) {
      if (callback != null) {
        callback.dispatchSuccess(((AccountApi.VerifyResult) message.obj).data);
      }
    } else if (message.what == 11
        && message.obj instanceof AccountApi.AccountError) {
      AccountApi.AccountError error = (AccountApi.AccountError) message.obj;
      if (callback != null) {
        // The raw error goes along as data so that onLoginError can read its captcha fields.
        callback.dispatchError(error.code, helper.getErrorMessage(error), error);
      }
    }
  }
}
