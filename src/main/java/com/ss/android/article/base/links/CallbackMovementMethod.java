/*
 * Turns touches on a TextView into presses and clicks on CallbackSpan ranges. A down touch marks
 * the span under the finger as pressed and selects its text, moving off it cancels the press, and
 * any other action hands the event to LinkMovementMethod so a release can run the span's onClick.
 * The pressed span is kept between events, so one instance follows one gesture at a time.
 */
package com.ss.android.article.base.links;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class CallbackMovementMethod extends LinkMovementMethod {
    private CallbackSpan pressedSpan;

    /**
     * Maps the touch point to a text offset. For example, a touch at (50, 30) with padding of 10
     * left and 8 top and a scroll of 20 down becomes layout point (40, 42), whose line and column
     * give the offset. Returns the first CallbackSpan covering that offset, or null.
     */
    private static CallbackSpan findSpan(TextView widget, Spannable text, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        CallbackSpan[] link = text.getSpans(off, off, CallbackSpan.class);
        return link.length > 0 ? link[0] : null;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.pressed = true;
                Selection.setSelection(buffer,
                        buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            CallbackSpan touchedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null && touchedSpan != pressedSpan) {
                pressedSpan.pressed = false;
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.pressed = false;
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every action returns true, so the widget keeps the whole gesture even when no span was
        // hit.
        return true;
    }
}
