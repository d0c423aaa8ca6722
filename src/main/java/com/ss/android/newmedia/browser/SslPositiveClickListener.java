package com.ss.android.newmedia.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/** The user chose to go on to a page whose certificate failed. */
final class SslPositiveClickListener implements DialogInterface.OnClickListener {
    private final SslErrorHandler handler;

    SslPositiveClickListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Proceeding loads the page in spite of the certificate failure; a null handler drops the
        // choice.
        if (handler != null) handler.proceed();
    }
}
