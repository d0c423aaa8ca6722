/*
 * Show listener that ignores the callback, so attaching it has no effect.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.DialogInterface;

public final class NoopOnShowListener implements DialogInterface.OnShowListener {
	public final void onShow(DialogInterface dialogInterface) {
	}
}
