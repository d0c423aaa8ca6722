/*
 * Dismiss listener that ignores the callback, so attaching it has no effect.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.DialogInterface;

public final class NoopDismissListener implements DialogInterface.OnDismissListener {
	public final void onDismiss(DialogInterface dialogInterface) {
	}
}
