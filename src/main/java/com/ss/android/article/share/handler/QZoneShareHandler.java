/*
 * Shares to QZone by reusing QQShareHandler with qzoneMode set.
 */
package com.ss.android.article.share.handler;

import android.content.Context;

public final class QZoneShareHandler extends QQShareHandler {
  public QZoneShareHandler(Context context) {
    super(context);
    this.qzoneMode = true;
  }
}
