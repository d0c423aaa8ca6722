/*
 * One-shot pre-draw check on the cell's source text. When the text fits on one line, the cell is
 * marked expanded, its comment view is updated and the draw is cancelled so the change shows next
 * frame. Otherwise the flag is cleared and drawing goes ahead.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.ViewTreeObserver;

/**
 * {@link ArticleFeedCell#singleLinePreDrawListener}
 */
final class SingleLinePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private ArticleFeedCell cell;

    SingleLinePreDrawListener(ArticleFeedCell cell) {
        this.cell = cell;
    }

    @Override
    public final boolean onPreDraw() {
        boolean flagResult;
        // Unregisters first, so the check runs once per registration.
        cell.sourceText.getViewTreeObserver().removeOnPreDrawListener(this);
        if (cell.sourceText.getLineCount() == 1) {
            cell.isExpanded = true;
            cell.updateCommentView();
            flagResult = false;
        } else {
            cell.isExpanded = false; // cell may be reused, so set it back
            flagResult = true;
        }
        return flagResult;
    }
}
