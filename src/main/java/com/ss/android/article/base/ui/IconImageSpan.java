/*
 * An ImageSpan for inline icons. The Context constructors pass the application context to
 * ImageSpan instead of the given context.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.ss.android.essay.criticism.R;

/**
 * 图标的ImageSpan
 */
public class IconImageSpan extends ImageSpan {

    public IconImageSpan(Drawable drawable) {
        super(drawable);
    }

    public IconImageSpan(Context context) {
        // The default icon, drawn on the text baseline.
        super(context.getApplicationContext(), R.drawable.px, ImageSpan.ALIGN_BASELINE);
    }

    public IconImageSpan(Context context, int iconId) {
        // Keeps ImageSpan's default bottom alignment.
        super(context.getApplicationContext(), iconId);
    }
}
