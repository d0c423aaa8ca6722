/*
 * ViewPager that, before taking over a horizontal drag, asks an ImageViewTouch child whether it
 * can still scroll by dx. Any other view gets the standard check.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.common.imagezoom.ImageViewTouch;

/**
 * 让ImageViewTouch自行决定能否横向滚动的ViewPager。
 *
 * @see android.support.v4.view.ViewPager#canScroll(View, boolean, int, int, int)
 */
public class ImageViewTouchViewPager extends SSViewPager {

    public ImageViewTouchViewPager(Context context) {
        super(context);
    }

    public ImageViewTouchViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * 如果是ImageViewTouch，那么按照ImageViewTouch的规则来，否则用父类的处理
     * @param v 待检查的View
     * @return 是否支持scroll
     */
    @Override
    protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ImageViewTouch) {
            // True keeps the drag with the image, for example while it is zoomed and can still
            // pan; false lets the pager change pages. checkV, x and y are not used on this branch.
            return ((ImageViewTouch) v).canScroll(dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
