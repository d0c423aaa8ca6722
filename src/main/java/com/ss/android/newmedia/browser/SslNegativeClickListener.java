package com.ss.android.newmedia.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/** The user refused a page whose certificate failed: the load is cancelled. */
final class SslNegativeClickListener implements DialogInterface.OnClickListener {
    private final SslErrorHandler handler;

    SslNegativeClickListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling stops the load; with a null handler there is nothing to answer.
        if (handler != null) handler.cancel();
    }
}
