/*
 * Image span built from a resource id. When the id is non-zero, it loads the drawable through
 * VectorDrawableWrapper at its intrinsic size, falling back to the parent span's drawable if the
 * resource is not found. getSize reports the drawable width plus both paddings and sets the line
 * metrics around the drawable's middle. draw centres the drawable between top and bottom, shifted
 * right by the left padding. getDrawable runs this load on every call, from both getSize and draw.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class PaddedResourceSpan extends IconImageSpan {
    public int leftPadding = 0;
    public int rightPadding = 0;

    private Context context;
    private int resId;

    public PaddedResourceSpan(Context context, int resId) {
        super(context, resId);
        this.resId = resId;
        this.context = context;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable rightDrawable = getDrawable();
        if (rightDrawable != null) {
            canvas.save();
            int transY = top;
            // For example, top 0, bottom 40 and drawable bottom 24 translate the drawable down by
            // (40-24)/2 = 8.
            transY += ((bottom - top) - rightDrawable.getBounds().bottom) / 2;
            canvas.translate(x + leftPadding, transY);
            rightDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final Drawable getDrawable() {
        Drawable result;
        // A zero id takes the parent span's drawable.
        if (resId == 0) {
            result = super.getDrawable();
        } else {
            try {
                result = android.support.a.a.VectorDrawableWrapper.create(context.getResources(), resId, context.getTheme());
                // Bounds are set here because getSize and draw both read getBounds.
                result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            } catch (Resources.NotFoundException e) {
                result = super.getDrawable();
            }
        }
        return result;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable rightDrawable = getDrawable();
        // A null drawable reserves no width and leaves the metrics untouched.
        int rightDrawableWidth = 0;
        if (rightDrawable != null) {
            Rect rightDrawableBounds = rightDrawable.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rightDrawableBounds.bottom - rightDrawableBounds.top;

                // The metrics span a band half the font height tall around the drawable's middle.
                // For example, drawable height 24 and font height 40 give top 12-10 = 2 and bottom
                // 12+10 = 22. So ascent and top become -22, and descent and bottom become 2.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;

                fm.bottom = top;
                fm.descent = top;
            }

            rightDrawableWidth = rightDrawableBounds.width() + leftPadding + rightPadding;
        }
        return rightDrawableWidth;
    }
}
