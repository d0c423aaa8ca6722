/*
 * An ImageView that paints a foreground drawable over its image. The drawable comes from the
 * android:foreground attribute or from setForeGroundDrawable, and it follows the view's drawable
 * state. Its bounds are set to the full view size in onLayout, and it is drawn after the image in
 * onDraw.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ForeGroundImageView extends ImageView {

    private Drawable foreground;

    /**
     * This constructor reads no attributes, so no foreground is set until setForeGroundDrawable is
     * called.
     */
    public ForeGroundImageView(Context context) {
        super(context);
    }

    public ForeGroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForeGroundImageView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final int[] attrIds = {android.R.attr.foreground};
        final TypedArray a = context.obtainStyledAttributes(attrs, attrIds, 0, 0);
        final Drawable foreground = a.getDrawable(0);
        if (null != foreground) {
            this.foreground = foreground;
            this.foreground.setCallback(this);
        }
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (null != foreground && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != foreground) {
            foreground.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (null != foreground) {
            // Bounds are set only here, so a drawable set later gets its size on the next layout
            // pass.
            foreground.setBounds(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Clears the old drawable's callback so it no longer invalidates this view; this method
     * neither requests layout nor invalidates.
     */
    public void setForeGroundDrawable(Drawable foreground) {
        if (null != this.foreground) {
            this.foreground.setCallback(null);
        }
        this.foreground = foreground;
        if (null != this.foreground) {
            this.foreground.setCallback(this);
        }
    }



    @Override
    protected boolean verifyDrawable(Drawable who) {
        return null != foreground && foreground == who || super.verifyDrawable(who);
    }
}
