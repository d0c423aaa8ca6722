/*
 * Runnable that calls onImeEvent on the layout's IME listener when it runs.
 */
package com.ss.android.article.base.ui;

final class ImeHideRunnable implements Runnable {
    private ImeFrameLayout layout;

    ImeHideRunnable(ImeFrameLayout layout) {
        this.layout = layout;
    }

    public final void run() {
        // Checked when run, not when created, so a listener that is null at that moment is
        // skipped.
        if (layout.imeListener != null) {
            layout.imeListener.onImeEvent();
        }
    }
}
