package com.ss.android.article.base.feature.share;

import android.content.DialogInterface;

final class ShareDismissListener implements DialogInterface.OnDismissListener {
    
    private ArticleShareHelper helper;
    
    ShareDismissListener(ArticleShareHelper helper) {
        this.helper = helper;
    }

    /**
     * Keeps the helper's dialogShowing flag accurate once the dialog closes, then passes the
     * dismiss on to the page's listener.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        helper.dialogShowing = false;
        // The page's own listener, if any, is told after the flag is cleared.
        if (helper.dismissListener != null) {
            helper.dismissListener.onDismiss(dialog);
        }
    }
}
