/*
 * A TextView that, when its text is truncated, rewrites the text as the visible prefix plus '…'
 * and a suffix string. After each draw it checks the last line: the line is truncated if it has
 * ellipsized characters or the line count exceeds the set maxLines. With a suffix set and
 * truncation found (or a one-shot forced insert), it calls setText, which lays out and draws
 * again. A suffix that is not needed is dropped, so later draws leave the text alone. The listener
 * is told after the draws that reach the end.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsisAppendSuffixTextView extends TextView {

    private CharSequence appendSuffix;
    public boolean ellipsized = false;//是否已被截断
    private boolean forceEllipsis = false;//强制插入suffix
    public boolean suffixApplied = false;
    private int maxLines;
    private boolean maxLinesSet;

    private DispatchDrawListener dispatchDrawListener;

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EllipsisAppendSuffixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsisAppendSuffixTextView(Context context) {
        super(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Layout layout = getLayout();
        int lineCount = layout.getLineCount();
        if (lineCount <= 0) {
            notifyDispatchDraw();
            return;
        }

        int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
        // ellipsized is public, so callers can read whether the last draw found truncation.
        ellipsized = (ellipsisCount > 0 || (maxLinesSet && lineCount > maxLines));

        if (layout == null || appendSuffix == null || appendSuffix.length() <= 0) {
            notifyDispatchDraw();
            return;
        }
        if (layout instanceof StaticLayout) {
            // When the text fits, the suffix is cleared and the method returns without notifying
            // the listener.
            if (!ellipsized && !forceEllipsis) {
                appendSuffix = null;
                return;
            }
            // Room for the suffix: for example, a last line ending at 50 with a suffix of 4 and 6
            // ellipsized characters keeps the first 40 characters.
            int endIndex = layout.getLineEnd(lineCount - 1) - appendSuffix.length() - ellipsisCount;
            CharSequence txt = layout.getText();
            if (TextUtils.isEmpty(txt) || endIndex > txt.length() || endIndex < 0) {
                appendSuffix = null;
                return;
            }
            txt = txt.subSequence(0, endIndex);
            if (null == txt) {
                txt = "";
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(txt);
            ssb.append('…');
            ssb.append(appendSuffix);
            if (forceEllipsis) {
                forceEllipsis = false;
                suffixApplied = true;
            }
            // Triggers a new draw; appendSuffix is still set, so that draw checks the rebuilt text
            // again, and forceEllipsis is already false for it.
            setText(ssb);
        }
        notifyDispatchDraw();
    }
    
    public void setAppendSuffix(CharSequence appendSuffix) {
        this.appendSuffix = appendSuffix;
    }
    
    public void setDispatchDrawListener(DispatchDrawListener dispatchDrawListener) {
        this.dispatchDrawListener = dispatchDrawListener;
    }
    
    public void setForceEllipsis(boolean forceEllipsis) {
        this.forceEllipsis = forceEllipsis;
    }

    public interface DispatchDrawListener {
        public void onDispatchDraw();
    }

    private void notifyDispatchDraw() {
        if (dispatchDrawListener != null) {
            dispatchDrawListener.onDispatchDraw();
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
        this.maxLinesSet = true;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Non-empty text gets a trailing space, which also counts in the line end used above.
        super.setText((text != null && text.length() > 0) ? new SpannableStringBuilder(text).append(" ") : text, type);
    }

}
