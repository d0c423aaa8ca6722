/*
 * Handles the positive button of the forward dialog. It turns the share-when-favor setting on and
 * logs the choice, then reposts the captured article and timestamp through
 * ShareChannelHandler.shareToChannels.
 */
package com.ss.android.newmedia.share;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;
import com.ss.android.model.Article;

final class ForwardConfirmListener
  implements DialogInterface.OnClickListener
{
  private Article shareItem;
  private long timestamp;
  private ShareChannelHandler owner;

  ForwardConfirmListener(ShareChannelHandler paramShareChannelHandler, Article paramItem, long paramLong)
  {
    this.owner = paramShareChannelHandler;
    this.shareItem = paramItem;
    this.timestamp = paramLong;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Saves only when the flag is off, so a repeated confirm does not rewrite the stored setting.
    if (!this.owner.shareSettings.shareWhenFavor)
      this.owner.shareSettings.saveShareWhenFavor(this.owner.context, true);
    EventLogger.onEvent(this.owner.context, "xiangping", "favorite_forward_alert_on");
    this.owner.shareToChannels(this.shareItem, this.timestamp);
  }
}
