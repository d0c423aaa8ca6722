/*
 * Shared plumbing for account requests. It strips a leading country prefix from phone numbers and
 * turns an AccountApi.AccountError into displayable text. When the device is offline, it hands the
 * given callback the same what-11 error message that a worker thread would send.
 */
package com.ss.android.account.v2.helper;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.activity.api.AccountApi;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;

public final class AccountHelper {
  private Context context;

  public AccountApi api;

  public AccountHelper(Context context) {
    this.context = context.getApplicationContext();
    api = new AccountApi(context);
  }

  public static String stripCountryCode(String mobile) {
    if (TextUtils.isEmpty(mobile)) return mobile;
    // Removes one leading "+86" or "86", so "+8612345678901" becomes "12345678901"; an empty or
    // null number is returned unchanged.
    return mobile.replaceFirst("^((\\+86)|(86))", "");
  }

  final String getErrorMessage(AccountApi.AccountError error) {
    String message = error.message;
    // Falls back from message to description, then to a string picked by code; code 12 gets the
    // same text that ensureNetwork reports.
    if (TextUtils.isEmpty(message)) {
      if (!TextUtils.isEmpty(error.description)) {
        message = error.description;
      } else if (error.code == 12) {
        message = context.getString(R.string.fc);
      } else if (error.code == 21) {
        message = context.getString(R.string.ff);
      } else {
        message = context.getString(R.string.fg);
      }
    }
    return message;
  }

  public final boolean ensureNetwork(MessageHandler.HandlerCallback callback) {
    if (!NetworkUtils.isNetworkAvailable(context)) {
      AccountApi.AccountError error = new ErrorInfo();
      error.code = 12;
      error.message = context.getString(R.string.fc);

      // The error is delivered synchronously on the caller's thread with what 11, the value the
      // result handlers treat as failure, so a false return means the callback has already run.
      Message message = Message.obtain();
      message.what = 11;
      message.obj = error;
      callback.handleMsg(message);
      return false;
    }
    return true;
  }
}
