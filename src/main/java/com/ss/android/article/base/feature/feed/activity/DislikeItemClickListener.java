package com.ss.android.article.base.feature.feed.activity;

import android.view.View;

import com.ss.android.article.base.feature.feed.ad.JsonCacheable;

/**
 * Click handler for dislike reason rows: it passes the row's tag to the dialog's listener and then
 * closes the dialog.
 */
final class DislikeItemClickListener implements View.OnClickListener {
    private FeedDislikeDialog feedDialog;

    DislikeItemClickListener(FeedDislikeDialog dialog) {
        feedDialog = dialog;
        return;
    }

    @Override
    public final void onClick(View view) {
        // The adapter stores each row's JsonCacheable item as its tag, and that item is what gets
        // passed on.
        Object obj = view.getTag();
        if ((feedDialog.listener != null) && (obj instanceof JsonCacheable)) {
           FeedDislikeDialog vdialog = feedDialog;
           if (vdialog.cellRef != null)
              vdialog.cellRef.hasFilterWords();
           if ((feedDialog.listener != null) && (obj instanceof JsonCacheable))
              feedDialog.listener.onCallback((JsonCacheable)obj);
           // Runs only when a listener exists and the tag has the right type; dismissIfIdle
           // animates the dialog out or closes it at once.
           feedDialog.dismissIfIdle();
         }
         return;
    }
}
