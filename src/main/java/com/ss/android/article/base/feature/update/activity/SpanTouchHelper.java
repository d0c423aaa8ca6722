/*
 * Routes touches on a TextView to clickable spans of one class: a down selects the span under the
 * finger, an up on that same span runs its onClick, and a cancel drops the press. The pressed span
 * and the public touched flag are kept between the events of one gesture, so one instance serves
 * one gesture at a time.
 */
package com.ss.android.article.base.feature.update.activity;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Touch handling of texts with clickable spans.
 */
public final class SpanTouchHelper {

    private SpanTouchHelper() {
    }

    /**
     * Clicks the span of the type under the finger; touched tells whether the last touch hit
     * one, so the row's own click can be skipped.
     */
    public static class LinkTouchMovementMethod<T extends ClickableSpan> extends LinkMovementMethod {
        /**
         * Horizontal slack in pixels on each side of a line's text. For example, with line left
         * 20, right 200 and slack 10, x from 10 to 210 still finds a span.
         */
        private final int extraPadding;
        private final Class<T> spanClass;
        /**
         * Span found on the last down; null whenever no gesture holds a span.
         */
        private T pressedSpan;
        /**
         * Set on each down and cleared only on cancel, not on up, so callers can still read it
         * after the up arrives.
         */
        public boolean touched;

        public LinkTouchMovementMethod(int extraPadding, Class<T> spanClass) {
            this.extraPadding = extraPadding;
            this.spanClass = spanClass;
        }

        private T findSpan(TextView widget, Spannable buffer, MotionEvent event) {
            // Turns view coordinates into layout coordinates by removing the padding and adding
            // the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return null;
            }
            int line = layout.getLineForVertical(y);
            // Touches past the ends of the line's text return null, because getOffsetForHorizontal
            // would otherwise snap them to the nearest character.
            if (x < layout.getLineLeft(line) - extraPadding || x > layout.getLineRight(line) + extraPadding) {
                return null;
            }
            int offset = layout.getOffsetForHorizontal(line, x);
            // The empty range finds spans covering the offset; when several overlap, the first
            // returned is used.
            T[] spans = buffer.getSpans(offset, offset, spanClass);
            return spans.length > 0 ? spans[0] : null;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                pressedSpan = findSpan(widget, buffer, event);
                touched = pressedSpan != null;
                if (pressedSpan != null) {
                    Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                }
                return touched;
            }
            if (action == MotionEvent.ACTION_UP) {
                T span = findSpan(widget, buffer, event);
                // The click fires only if the up lands on the very span pressed on down; sliding
                // off it ends the press without a click.
                if (pressedSpan != null && span == pressedSpan) {
                    span.onClick(widget);
                }
                // The up is consumed whenever the down hit a span, even when no click fired.
                boolean handled = pressedSpan != null;
                pressedSpan = null;
                Selection.removeSelection(buffer);
                return handled;
            }
            if (action == MotionEvent.ACTION_CANCEL) {
                pressedSpan = null;
                touched = false;
                Selection.removeSelection(buffer);
                return false;
            }
            // Moves and other actions are consumed only while a span is pressed.
            return pressedSpan != null;
        }
    }
}
