/*
 * Concrete AccountError that ensureNetwork instantiates to report a missing network.
 */
package com.ss.android.account.v2.helper;

import com.ss.android.account.activity.api.AccountApi;

final class ErrorInfo extends AccountApi.AccountError {
  ErrorInfo() {
    super(0);
  }
}
