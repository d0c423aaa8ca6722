/*
 * Result sink whose dispatch methods forward to onError or onSuccess only while cancelled is
 * false; presenters set that flag to silence replies that arrive after a request is abandoned.
 */
package com.ss.android.account.v2.helper;

public abstract class ResultCallback<T> {
  public boolean cancelled;

  public abstract void onError(int errorCode, String message, Object data);

  public abstract void onSuccess(T result);

  @Deprecated
  public final void dispatchError(int errorCode, String message, Object data) {
    if (!cancelled) {
      onError(errorCode, message, data);
    }
  }

  @Deprecated
  public final void dispatchSuccess(T result) {
    if (!cancelled) {
      onSuccess(result);
    }
  }
}
