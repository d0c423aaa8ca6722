/*
 * A DraweeImageViewTouch with the two standard view constructors. The one-argument form delegates
 * with null attributes.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.image.DraweeImageViewTouch;

public class ZoomImageView extends DraweeImageViewTouch {
    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
