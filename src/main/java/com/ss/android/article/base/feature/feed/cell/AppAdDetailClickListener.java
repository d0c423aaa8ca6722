/*
 * Records a feed cell as read before passing the tap on to its holder. The current time is stamped
 * on the cell, then saved either as an article read record or as the whole cell.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.view.View;

import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;

final class AppAdDetailClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View view) {
        Context context = adView.context;
        CellRef cellRef = adView.feedItem;
        if (context != null && cellRef != null) {
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
            if (dbHelper != null) {
                long current = System.currentTimeMillis();
                cellRef.markReadTime(current);
                // Type 0 cells are saved through their article, with the same timestamp. Other
                // cell types are saved as a whole cell.
                if (cellRef.cellType == 0) {
                    Article article = cellRef.article;
                    if (article != null) {
                        article.readTimestamp = current;
                        dbHelper.insertReadRecord(article);
                    }
                } else {
                    dbHelper.saveCell(cellRef);
                }
            }
        }
        // Runs even when context, cell or database helper is missing, so the tap is never lost.
        adView.onItemClick(view);
    }
    
    AppAdDetailClickListener(AppAdViewHolder holder) {
        adView = holder;
    }
    
    private AppAdViewHolder adView;
}
