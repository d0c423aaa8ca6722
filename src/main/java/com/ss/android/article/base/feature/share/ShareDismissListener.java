package com.ss.android.article.base.feature.share;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {
    
    private ArticleShareHelper helper;
    
    ShareDismissListener(ArticleShareHelper helper) {
        this.helper = helper;
    }

    /**
     * Keeps the helper's dialogShowing flag accurate once the dialog closes.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        helper.dialogShowing = false;
    }
}
