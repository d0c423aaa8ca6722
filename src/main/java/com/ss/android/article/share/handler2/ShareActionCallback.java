/*
 * Callback run when a share channel is tapped, given the channel, its view and the dialog.
 */
package com.ss.android.article.share.handler2;

import android.view.View;

import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;

public interface ShareActionCallback {
    boolean onItemClick(final ShareChannel channel, final View view, final ShareDialog shareDialog);
}
