/*
 * Combines the dialog cancel, dismiss and show callbacks into one listener type.
 */
package com.ss.android.newmedia.browser;

import android.content.DialogInterface;

public abstract interface DialogActionListener extends DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener
{
}
