/*
 * Handles a dialog button by posting a true result to the shared message center. It is the
 * counterpart of DisagreeClickListener's false result.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.newmedia.message.MessageCenter;

final class AgreeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        MessageCenter.getInstance().postResult(Boolean.valueOf(true));
    }
}
