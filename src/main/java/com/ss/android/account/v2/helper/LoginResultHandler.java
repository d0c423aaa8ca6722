/*
 * Main-thread receiver for requests whose success carries no payload. What 10 with an EmptyResult
 * becomes dispatchSuccess(null), and what 11 with an AccountError becomes dispatchError with text
 * from AccountHelper.getErrorMessage. Any other message is ignored, and a null callback makes both
 * branches no-ops.
 */
package com.ss.android.account.v2.helper;

import android.os.Message;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.activity.api.AccountApi;

public final class LoginResultHandler implements MessageHandler.HandlerCallback {
  private AccountHelper helper;

  private ResultCallback callback;

  public LoginResultHandler(AccountHelper helper, ResultCallback callback) {
    this.helper = helper;
    this.callback = callback;
  }

  @Override
  public final void handleMsg(Message message) {
    if (message.what == 10
        && message.obj instanceof AccountApi.EmptyResult) {
      if (callback != null) {
        callback.dispatchSuccess(null);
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
