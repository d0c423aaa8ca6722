/*
 * A RelativeLayout that copies its pressed state onto extra registered views, which need not be
 * its children, so they highlight together. Each change reaches the children through normal
 * dispatch first, then each registered view.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashSet;

public class DuplicatePressedRelativeLayout extends RelativeLayout {

    /**
     * A duplicate registration adds no second entry; a null entry is skipped during dispatch.
     */
    private HashSet<View> pressedViews = new HashSet<View>();

    public final void addPressedView(final View view) {
        pressedViews.add(view);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        for (View view : pressedViews) {
            if (null != view) {
                view.setPressed(pressed);
            }
        }
    }

    public DuplicatePressedRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DuplicatePressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DuplicatePressedRelativeLayout(Context context) {
        super(context);
    }

}
