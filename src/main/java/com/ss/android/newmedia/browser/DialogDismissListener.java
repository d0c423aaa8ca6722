/*
 * Finishes the browser activity after a download dialog is dismissed, but only when the fragment
 * is stopped, its history was not updated and the activity is not already finishing.
 */
package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogDismissListener
  implements DialogActionListener
{
  private BrowserFragment holder;
  private Activity activity;

  DialogDismissListener(BrowserFragment paramBrowserFragment, Activity paramActivity)
  {
    this.holder = paramBrowserFragment;
    this.activity = paramActivity;
  }

  /**
   * Cancel and show need no action here; a cancelled dialog is also dismissed, so it still reaches
   * onDismiss.
   */
  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    if ((this.holder.stopped) && (!this.holder.historyUpdated) && (!this.activity.isFinishing()))
      this.activity.finish();
  }

  @Override
  public final void onShow(DialogInterface paramDialogInterface)
  {
  }
}
