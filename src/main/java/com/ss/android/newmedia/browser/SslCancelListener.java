/*
 * Dialog button listener that cancels the held SSL error handler, so the WebView does not load the
 * page that raised the certificate error.
 */
package com.ss.android.newmedia.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener
  implements DialogInterface.OnClickListener
{
  private SslErrorHandler handler;

  SslCancelListener(SslErrorHandler paramSslErrorHandler)
  {
    this.handler = paramSslErrorHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.handler.cancel();
  }
}
