/*
 * Handles the negative button of the forward dialog built in ShareChannelHandler. It turns the
 * share-when-favor setting off and logs that choice, without sharing anything.
 */
package com.ss.android.newmedia.share;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class ForwardCancelListener
  implements DialogInterface.OnClickListener
{
  private ShareChannelHandler owner;

  ForwardCancelListener(ShareChannelHandler paramShareChannelHandler)
  {
    this.owner = paramShareChannelHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.shareSettings.saveShareWhenFavor(this.owner.context, false);
    EventLogger.onEvent(this.owner.context, "xiangping", "favorite_forward_alert_off");
  }
}
