/*
 * Close button of the duplicate-login alert from AccountDataManager.showDupLoginAlert; it only
 * logs a close event with EventLogger and changes no state.
 */
package com.ss.android.account;

import android.app.Activity;
import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class DupAlertCloseListener
  implements DialogInterface.OnClickListener
{
  private Activity activity;

  DupAlertCloseListener(Activity paramActivity)
  {
    activity = paramActivity;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    EventLogger.onEvent(activity, "xiangping", "login_dup_alert_close");
  }
}
