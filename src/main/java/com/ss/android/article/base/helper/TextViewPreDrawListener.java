package com.ss.android.article.base.helper;

import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * Before a comment text is drawn, drops the extra line spacing under a single line so one-line
 * comments are not padded at the bottom; the listener then removes itself.
 */
public final class TextViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final TextView textView;

    public TextViewPreDrawListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onPreDraw() {
        // No view: drawing goes on unchanged.
        if (textView == null) {
            return true;
        }
        // Removed at the first pre-draw whatever the line count, so the check runs once.
        textView.getViewTreeObserver().removeOnPreDrawListener(this);
        if (textView.getLineCount() <= 1) {
            textView.setLineSpacing(0f, 1.0f);
            // false cancels this frame. The new spacing lays the text out again, and the next
            // frame draws it without the padding.
            return false;
        }
        return true;
    }
}
