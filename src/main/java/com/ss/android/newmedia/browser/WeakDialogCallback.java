/*
 * Dialog listener that forwards cancel, dismiss and show events to another listener held only
 * through a weak reference, so registering this wrapper does not by itself keep that listener
 * reachable. Once the listener has been garbage-collected, each event is silently dropped.
 */
package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public final class WeakDialogCallback implements DialogActionListener
{
    public WeakDialogCallback(DialogActionListener callback)
    {
        callbackRef = new WeakReference<>(callback);
    }

    public final void onCancel(DialogInterface dialog)
    {
        DialogActionListener callback = callbackRef.get();
        if(null != callback)
            callback.onCancel(dialog);
    }

    public final void onDismiss(DialogInterface dialog)
    {
        DialogActionListener callback = callbackRef.get();
        if(null != callback)
            callback.onDismiss(dialog);
    }

    public final void onShow(DialogInterface dialog)
    {
        DialogActionListener callback = callbackRef.get();
        if(null != callback)
            callback.onShow(dialog);
    }

    private final WeakReference<DialogActionListener> callbackRef;
}
