package com.ss.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The drawer of the sdk screens: the platform SlidingDrawer (handle and content from the layout's
 * handle/content attributes, isOpened/getHandle/getContent, animateOpen/animateClose), kept as a
 * base for drawers that refine the touch handling.
 */
public class SlidingDrawerBase extends SlidingDrawer {

    /**
     * Layout constructor. SlidingDrawer needs its handle and content attributes, so it cannot be
     * built from a context alone.
     */
    public SlidingDrawerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
