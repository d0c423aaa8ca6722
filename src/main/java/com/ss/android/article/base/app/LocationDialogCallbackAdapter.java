/*
 * Dialog listener that forwards only cancellation to a location callback, as a user decline.
 */
package com.ss.android.article.base.app;

import android.content.DialogInterface;

import com.ss.android.common.location.LocationCallback;
import com.ss.android.newmedia.browser.DialogActionListener;

final class LocationDialogCallbackAdapter implements DialogActionListener {

    private LocationCallback mCallback;

    LocationDialogCallbackAdapter(final LocationCallback callback) {
        mCallback = callback;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        mCallback.onUserDeclined();
    }

    /**
     * Dismiss and show are ignored, so a dialog closed without being cancelled sends no callback.
     */
    @Override
    public final void onDismiss(final DialogInterface dialog) {
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
    }
}
