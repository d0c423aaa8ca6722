/*
 * A LinearLayout that draws a filled bar under one of its tab children. The bar's position comes
 * from the public selectedIndex and indicatorOffset fields, which callers set before a redraw.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.essay.criticism.R;

public class TabLinearLayout extends LinearLayout {
    public int selectedIndex;
    public float indicatorOffset;
    private Paint indicatorPaint;

    public TabLinearLayout(Context context) {
        super(context);
        initIndicator();
    }

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator();
    }

    public TabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initIndicator();
    }

    private void initIndicator() {
        // LinearLayout skips onDraw unless this is cleared, so the bar would never be drawn.
        setWillNotDraw(false);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.indicatorPaint = new Paint(1);
        this.indicatorPaint.setStyle(Paint.Style.FILL);
        this.indicatorPaint.setColor(ContextCompat.getColor(getContext(), R.color.c6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar is 2 dp tall and sits on the bottom edge.
        int i = getHeight() - (int) UIUtils.dip2Px(getContext(), 2.0F);
        View selectedChild = getChildAt(this.selectedIndex);
        // The bar shifts by indicatorOffset times the spacing between the first two children, so
        // at least two children are needed. With children at left 0 and 120, selectedIndex 1 and
        // offset 0.5 put the bar at x = 180.
        int j = (int) (selectedChild.getLeft() + this.indicatorOffset * (getChildAt(1).getLeft() - getChildAt(0).getLeft()));
        canvas.drawRect(j, i, j + selectedChild.getWidth(), getHeight(), this.indicatorPaint);
    }
}
