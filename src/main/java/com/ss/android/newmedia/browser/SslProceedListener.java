/*
 * Dialog button listener that tells the held SSL error handler to proceed, so the WebView
 * continues loading despite the certificate error.
 */
package com.ss.android.newmedia.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedListener
  implements DialogInterface.OnClickListener
{
  private SslErrorHandler handler;

  SslProceedListener(SslErrorHandler paramSslErrorHandler)
  {
    this.handler = paramSslErrorHandler;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.handler.proceed();
  }
}
