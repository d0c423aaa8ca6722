package com.ss.android.newmedia.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Where FlowLayout put a child: its column and the top of its cell in that column. */
public class FlowLayoutParams extends ViewGroup.LayoutParams {
    /**
     * Neither value comes from xml attributes; both stay 0 until the child has been placed.
     */
    public int column;
    public int top;

    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
