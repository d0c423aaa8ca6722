/*
 * Handles a dialog button by posting a false result to the shared message center. It is the
 * counterpart of AgreeClickListener's true result.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.newmedia.message.MessageCenter;

final class DisagreeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        MessageCenter.getInstance().postResult(Boolean.valueOf(false));
    }
}
