/*
 * Help button of the duplicate-login alert: it asks the account config delegate for a login intent
 * with the help flag set, starts it and logs the help event.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.common.event.EventLogger;

final class DupAlertHelpListener
  implements DialogInterface.OnClickListener
{
  private Activity activity;
  private boolean includeHelp;

  DupAlertHelpListener(Activity paramActivity)
  {
    activity = paramActivity;
    includeHelp = true;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = AccountConfigDelegate.getInstance().getLoginIntent(activity, includeHelp);
    // A null intent from the delegate means no screen opens and no event is logged.
    if (localIntent != null)
    {
      activity.startActivity(localIntent);
      EventLogger.onEvent(activity, "xiangping", "login_dup_alert_help");
    }
  }
}
