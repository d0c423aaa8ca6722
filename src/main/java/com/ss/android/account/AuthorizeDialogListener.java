/*
 * Positive button of the dialog from AccountDataManager.showExpiredPlatformDialog: it dismisses
 * the dialog and opens AuthorizeActivity with the expired platform's name as the "platform" extra.
 */
package com.ss.android.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.account.activity.AuthorizeActivity;

final class AuthorizeDialogListener
  implements DialogInterface.OnClickListener
{
  private AccountDataManager host;
  private Context context;

  AuthorizeDialogListener(AccountDataManager paramAccountDataManager, Context paramContext)
  {
    host = paramAccountDataManager;
    context = paramContext;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    if (host.expiredPlatform != null)
    {
      Intent localIntent = new Intent(host.appContext, AuthorizeActivity.class);
      localIntent.putExtra("platform", host.expiredPlatform.name);
      context.startActivity(localIntent);
    }
    // Cleared even when no platform was set, so a later dialog starts without an earlier choice.
    host.expiredPlatform = null;
  }
}
