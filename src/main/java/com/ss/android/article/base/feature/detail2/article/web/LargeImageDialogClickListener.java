/*
 * Dialog click handler that records in the client's app data that the large-image dialog was
 * confirmed and sets its count to 50.
 */
package com.ss.android.article.base.feature.detail2.article.web;

import android.content.DialogInterface;

final class LargeImageDialogClickListener implements DialogInterface.OnClickListener {
    private ArticleWebClient detailClient;

    LargeImageDialogClickListener(ArticleWebClient controller) {
        detailClient = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button has this effect, because the button index is never checked.
        detailClient.appData.markDialogConfirmed();
        detailClient.appData.setLargeImageDialogCount(50);
    }
}
