/*
 * Runnable holding a layout, a keyboard state and a base height captured at creation; when run, it
 * compares the layout's window height against that base.
 */
package com.ss.android.article.base.ui;

final class KeyboardCheckRunnable implements Runnable {
    private ImeFrameLayout layout;
    private int keyboardState;
    private int baseHeight;

    KeyboardCheckRunnable(ImeFrameLayout layout, int keyboardState, int baseHeight) {
        this.layout = layout;
        this.keyboardState = keyboardState;
        this.baseHeight = baseHeight;
    }

    public final void run() {
        // Skipped when keyboardState is 0; otherwise the window height must exceed baseHeight by
        // at least 150, e.g. 1200 against 1000.
        if (keyboardState != 0 && layout.getWindowHeight() - baseHeight >= 150) {
        }
    }
}
