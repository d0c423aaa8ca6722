/*
 * A TextView that records after each draw whether its last line was truncated and reports it to a
 * listener. A StaticLayout is judged by the last line's ellipsis count; other layouts compare the
 * line count with the value given to setMaxLines.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsisTextView extends TextView {

    private boolean ellipsized;
    private int maxLines;
    private boolean maxLinesSet;
    private OnEllipsisStatusChangeListener listener;

    public EllipsisTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisTextView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Layout layout = getLayout();
        if (layout != null) {
            int lineCount = layout.getLineCount();
            if (lineCount > 0) {
                if (layout instanceof StaticLayout) {
                    ellipsized = (layout.getEllipsisCount(lineCount - 1) > 0);
                } else {
                    // Without a setMaxLines call, this branch never marks the text as truncated.
                    ellipsized = (maxLinesSet && lineCount > maxLines);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // super.draw runs dispatchDraw first, so the flag is current; only true is reported, and
        // it is reported again on every draw while it stays true.
        if (getLayout() != null && ellipsized && listener != null) {
            listener.onEllipsisStatusChanged(ellipsized);
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        maxLinesSet = true;
        // The flag is reset so the next draw starts fresh under the new limit.
        ellipsized = false;
    }

    public void setOnEllipsisStatusChangeListener(OnEllipsisStatusChangeListener listener) {
        this.listener = listener;
    }

    public interface OnEllipsisStatusChangeListener {
        public void onEllipsisStatusChanged(boolean ellipsized);
    }

}
