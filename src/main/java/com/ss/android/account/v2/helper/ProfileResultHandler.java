/*
 * Main-thread receiver for profile requests. What 10 with a ProfileResult passes its profile to
 * the callback, and what 11 with an AccountError passes the code, the resolved text and the error
 * object itself. Messages matching neither pair are dropped.
 */
package com.ss.android.account.v2.helper;

import android.os.Message;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.activity.api.AccountApi;

public final class ProfileResultHandler implements MessageHandler.HandlerCallback {
  private AccountHelper helper;

  private ResultCallback callback;

  public ProfileResultHandler(AccountHelper helper, ResultCallback callback) {
    this.helper = helper;
    this.callback = callback;
  }

  @Override
  public final void handleMsg(Message message) {
    if (message.what == 10
        && message.obj instanceof AccountApi.ProfileResult) {
      AccountApi.ProfileResult result = (AccountApi.ProfileResult) message.obj;
      if (callback != null) {
        // Cancellation is enforced inside dispatchSuccess, not here.
        callback.dispatchSuccess(result.profile);
      }
    } else if (message.what == 11
        && message.obj instanceof AccountApi.AccountError) {
      AccountApi.AccountError error = (AccountApi.AccountError) message.obj;
      if (callback != null) {
        callback.dispatchError(error.code, helper.getErrorMessage(error), error);
      }
    }
  }
}
