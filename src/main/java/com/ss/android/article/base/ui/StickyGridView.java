/*
 * Measures a GridView with an effectively unbounded AT_MOST height, so it reports the full height
 * of all its rows instead of a scrolling viewport.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StickyGridView extends GridView {

    public StickyGridView(Context context) {
        super(context);
    }

    public StickyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shifting right by 2 keeps the size inside MeasureSpec's size bits, since the top two bits
     * hold the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让GridView展开全部内容，不再自己滚动
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

}
