/*
 * LinearLayout that limits its measured width and height to maxWidth and maxHeight, read from
 * layout attributes. It lowers the size in the measure specs passed to LinearLayout and keeps
 * their modes. A limit of 0, the default and the only value the one-argument constructor gives,
 * leaves that dimension unchanged.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ss.android.common.ResourceIds;

/**
 * LinearLayout which has a max width and/or height.
 *
 */
public class MaxSizeLinearLayout extends LinearLayout {

    /**
     * Pixel limits; 0 means no limit.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;

    public MaxSizeLinearLayout(Context context) {
        super(context);
    }

    public MaxSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs,
                ResourceIds.MAX_SIZE_LINEAR_LAYOUT_ATTRS, 0, 0);
        int attr_maxWidth = ResourceIds.MAX_SIZE_LINEAR_LAYOUT_MAX_WIDTH;
        int attr_maxHeight = ResourceIds.MAX_SIZE_LINEAR_LAYOUT_MAX_HEIGHT;

        maxWidth = array.getDimensionPixelSize(attr_maxWidth, 0);
        maxHeight = array.getDimensionPixelSize(attr_maxHeight, 0);
        // Returns the TypedArray to the system once both values are read.
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A limit applies only when it is smaller than the offered size. Example: maxWidth 300 and
        // an AT_MOST 500 spec become AT_MOST 300. An UNSPECIFIED spec with size 0 is never
        // changed.
        if (maxWidth > 0 && maxWidth < widthSize) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth,
                    MeasureSpec.getMode(widthMeasureSpec));
        }
        if (maxHeight > 0 && maxHeight < heightSize) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
