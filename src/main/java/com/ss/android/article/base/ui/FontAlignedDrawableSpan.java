/*
 * Image span that reserves the drawable's width plus left and right padding and draws the drawable
 * vertically centred in the font's ascent-to-descent band.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class FontAlignedDrawableSpan extends IconImageSpan {
    public int leftPadding;
    public int rightPadding;

    public FontAlignedDrawableSpan(Context context) {
        super(context);
    }

    public FontAlignedDrawableSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        x += (float) leftPadding;
        Drawable drawable = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int block = fm.bottom - fm.top;
        // When the font's top-to-bottom height is smaller than the drawable's bottom edge, drawing
        // falls back to the parent span, with only the left padding added to x.
        if (block < drawable.getBounds().bottom) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
        } else {
            canvas.save();
            // Centres the drawable in the ascent-descent band, e.g. top -20, ascent -16, descent 4
            // and drawable height 14 give (-16+20) + (20-14)/2 = 7 below the line top.
            top = fm.ascent - fm.top + (fm.descent - fm.ascent - drawable.getBounds().height()) / 2 + top;
            canvas.translate(x, top);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            // The metrics make the line exactly as tall as the drawable's bottom edge, all of it
            // above the baseline.
            fm.ascent = -bounds.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return bounds.right + leftPadding + rightPadding;
    }
}
