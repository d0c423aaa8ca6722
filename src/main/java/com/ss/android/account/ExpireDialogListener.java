/*
 * Negative button of the expired-platform dialog: it stamps the chosen platform's lastSyncTime
 * with the current time and clears expiredPlatform.
 */
package com.ss.android.account;

import android.content.DialogInterface;

final class ExpireDialogListener
  implements DialogInterface.OnClickListener
{
  private AccountDataManager host;

  ExpireDialogListener(AccountDataManager paramAccountDataManager)
  {
    host = paramAccountDataManager;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // A fresh lastSyncTime keeps a platform other than sina_weibo from being prompted again for 15
    // days.
    if (host.expiredPlatform != null) host.expiredPlatform.lastSyncTime = System.currentTimeMillis();
    host.expiredPlatform = null;
  }
}
