/*
 * Provides a clickable span that colors a user's name in reply text and reports taps to a
 * listener. It also provides a movement method that highlights the pressed span of a given class
 * while the finger is down. The span holds its listener through a WeakReference, so a tap after
 * the listener is collected does nothing. The movement method records in touched whether the last
 * press began on a span; ReplyClickListener reads this flag to drop a row click the span already
 * handles.
 */
package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;

/**
 * A span for one FeedUser; position is always 2 and is passed with each click.
 */
public class ReplySpan extends ClickableSpan{private FeedUser reply;
    private int position;
    private int highlightColor;
    private final WeakReference<ReplySpanListener> listener;

    public ReplySpan(Context context, ReplySpanListener replyspanlistener, FeedUser feeduser)
    {
        reply = feeduser;
        highlightColor = context.getResources().getColor(R.color.sm);
        context.getResources().getColor(R.color.f6);
        listener = new WeakReference<>(replyspanlistener);
        position = 2;
    }

    public void onClick(View view)
    {
        ReplySpanListener replyspanlistener = listener.get();
        if(replyspanlistener != null)
            replyspanlistener.onSpanClick(reply, position);
    }

    /**
     * Draws the span text in the highlight color with no underline, in place of ClickableSpan's
     * default link style.
     */
    public void updateDrawState(TextPaint textpaint)
    {
        textpaint.setColor(highlightColor);
        textpaint.setUnderlineText(false);
    }

    public static final class LinkTouchMovementMethod<T extends ClickableSpan> extends LinkMovementMethod
    {
        public boolean touched;
        private Object highlightSpan;
        private int highlightColor;
        private T pressedSpan;
        private Class<T> spanClass;

        /**
         * Maps the touch point to a text offset by removing total padding and adding scroll, then
         * returns the first span of spanClass at that offset, or null. For example, x 120 with
         * left padding 20 and scroll 0 gives 100 before the offset lookup.
         */
        private T findSpan(TextView textview, Spannable spannable, MotionEvent motionevent)
        {
            int i = (int)motionevent.getX();
            int j = (int)motionevent.getY();
            int k = i - textview.getTotalPaddingLeft();
            i = j - textview.getTotalPaddingTop();
            k += textview.getScrollX();
            j = i + textview.getScrollY();
            Layout layout = textview.getLayout();
            i = layout.getOffsetForHorizontal(layout.getLineForVertical(j), k);
            T[] spans = spannable.getSpans(i, i, spanClass);
            if(spans.length > 0)
                return spans[0];
            else
                return null;
        }

        public final boolean onTouchEvent(TextView textview, Spannable spannable, MotionEvent motionevent)
        {
            // Only the down event sets touched, so the flag keeps its
            // value until the next press.
            if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
            {
                pressedSpan = findSpan(textview, spannable, motionevent);
                if(pressedSpan != null)
                {
                    // At most one highlight span exists at a time, so the old one is removed
                    // before a new one is added.
                    if(highlightSpan != null)
                        spannable.removeSpan(highlightSpan);
                    highlightSpan = new BackgroundColorSpan(highlightColor);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the highlight does not grow
                    // when text is inserted at its edges.
                    spannable.setSpan(highlightSpan, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan), 33);
                    Selection.setSelection(spannable, spannable.getSpanStart(pressedSpan), spannable.getSpanEnd(pressedSpan));
                    touched = true;
                } else
                {
                    touched = false;
                }
            } else
            if(motionevent.getAction() == MotionEvent.ACTION_MOVE)
            {
                T span = findSpan(textview, spannable, motionevent);
                // Sliding off the pressed span cancels the press: the highlight and selection are
                // cleared, and the later up event fires no click.
                if(pressedSpan != null && span != pressedSpan)
                {
                    if(highlightSpan != null)
                    {
                        spannable.removeSpan(highlightSpan);
                        highlightSpan = null;
                    }
                    pressedSpan = null;
                    Selection.removeSelection(spannable);
                }
            } else
            {
                // Up, cancel and any other action end the press. Only a press still on its span
                // reaches LinkMovementMethod, which fires the span's click on up.
                if(pressedSpan != null)
                {
                    if(highlightSpan != null)
                    {
                        spannable.removeSpan(highlightSpan);
                        highlightSpan = null;
                    }
                    super.onTouchEvent(textview, spannable, motionevent);
                }
                pressedSpan = null;
                Selection.removeSelection(spannable);
            }
            // The returned value tells the TextView whether the event was consumed.
            return touched;
        }

        /**
         * i is the background color used for the highlight, and class1 limits which spans a press
         * can hit.
         */
        public LinkTouchMovementMethod(int i, Class<T> class1)
        {
            highlightColor = i;
            spanClass = class1;
        }
    }


    /**
     * Receives span taps along with the span's user and its position value.
     */
    public interface ReplySpanListener
    {

        void onSpanClick(FeedUser feeduser, int i);
    }

}
