/*
 * Draws one line of tab text with its own TextPaint and reports the measured text as its intrinsic
 * size, so a tab strip can place it like any drawable and fade it through setAlpha. The setters
 * only change the paint, so updateLayout must follow any change to text, size or typeface.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/**
 * The text of a category tab as a drawable, so the tab strip can draw and fade titles itself.
 * Set text, size, typeface and color, then updateLayout() to measure it.
 */
public class TabTextDrawable extends Drawable {
    public final Resources resources;
    public CharSequence text;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;

    public TabTextDrawable(Context context) {
        resources = context.getResources();
        paint.density = resources.getDisplayMetrics().density;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setTextSize(float px) {
        paint.setTextSize(px);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void updateLayout() {
        String s = text != null ? text.toString() : "";
        // Width is rounded up, so 57.2 px of text reports 58; null text measures as an empty
        // string and gives 0.
        width = (int) Math.ceil(paint.measureText(s));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Height spans from ascent to descent: with ascent -30 and descent 8 it is 38.
        height = fm.descent - fm.ascent;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (text == null) {
            return;
        }
        Rect b = getBounds();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so top - ascent puts the baseline below the top edge: with top 10
        // and ascent -30 the baseline is at 40, and the text's top sits on the bounds.
        canvas.drawText(text.toString(), b.left, b.top - fm.ascent, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because only the glyphs are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
