/*
 * Image view that shows a pressed look by laying a half-transparent white color filter over its
 * image while pressed, and removing the filter on release.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 当按钮按下时显示一定透明的点击效果
 *
 */
public class AlphaImageView extends android.support.b.b.AppCompatImageViewCopy {

    /**
     * Fraction of 255 used as the overlay's alpha, here 0.5.
     */
    private float pressedAlpha = (float) 0.5;

    public AlphaImageView(Context context) {
        super(context);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            // With 0.5 this gives (int) 127.5 = 127.
            int ivAlpha = (int) (pressedAlpha * 255);
            // ImageView.setColorFilter(int) uses SRC_ATOP, so the white tint falls only on the
            // image's own pixels.
            setColorFilter(Color.argb(ivAlpha, 255, 255, 255));
        } else {
            clearColorFilter();
        }
    }
}
