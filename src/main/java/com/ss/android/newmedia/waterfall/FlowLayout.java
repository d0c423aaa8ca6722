/*
 * Lays children out as a waterfall of equal-width columns. onMeasure picks a column count from 2
 * to 5 and a column width from the available width. It then places each child at the bottom of the
 * currently shortest column and records the column and top in the child's FlowLayoutParams.
 * onLayout only reads those values back, so it depends on a measure pass having run first. The
 * reported height is the tallest column plus one gap, and an optional listener is notified after
 * each layout.
 */
package com.ss.android.newmedia.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.ViewUtils;

/**
 * 瀑布流容器控件
 *
 */
public class FlowLayout extends ViewGroup {

    /** 纵向布局，保存每个纵向位置的坐标偏移 **/
    int[] columnHeights;

    /** 列数 **/
    int columnCount;

    /** 列宽 **/
    int defaultColumnWidth;

    /**
     * Width actually given to every column after measuring; it can exceed defaultColumnWidth when
     * the width leaves spare room.
     */
    int columnWidth;

    /** 列间隔 **/
    int horizontalGap;

    /** 完成layout回调 **/
    OnFinishLayoutListener finishLayoutListener;

    boolean initialized = false;

    int leftInset = 0;

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        columnCount = 0;
        defaultColumnWidth = 0;
        columnWidth = 0;
        // Pixel fallback; readDimensions replaces it with 6dp right after.
        horizontalGap = 6;
        readDimensions(context);
    }

    public FlowLayout(Context context) {
        super(context);
        columnCount = 0;
        defaultColumnWidth = 0;
        columnWidth = 0;
        horizontalGap = 6;
        readDimensions(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        columnCount = 0;
        defaultColumnWidth = 0;
        columnWidth = 0;
        horizontalGap = 6;
        readDimensions(context);
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public FlowLayoutParams createLayoutParamsFromAttrs(AttributeSet attributeset) {
        return new FlowLayoutParams(getContext(), attributeset);
    }

    protected FlowLayoutParams createLayoutParamsFromParams(
            android.view.ViewGroup.LayoutParams layoutparams) {
        return new FlowLayoutParams(layoutparams.width, layoutparams.height);
    }

    void readDimensions(Context context) {
        // Baseline column width of 140dp and gap of 6dp, converted to pixels for the screen
        // density.
        defaultColumnWidth = (int) ViewUtils.dip2Px(getContext(), 140F);
        horizontalGap = (int) ViewUtils.dip2Px(context, 6F);
    }

    /**
     * Only FlowLayoutParams pass, so children added with other params get converted through
     * generateLayoutParams. onMeasure and onLayout cast to FlowLayoutParams and rely on this.
     */
    protected boolean checkLayoutParams(
            android.view.ViewGroup.LayoutParams layoutparams) {
        return layoutparams instanceof FlowLayoutParams;
    }

    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    public android.view.ViewGroup.LayoutParams generateLayoutParams(
            AttributeSet attributeset) {
        return createLayoutParamsFromAttrs(attributeset);
    }

    protected android.view.ViewGroup.LayoutParams generateLayoutParams(
            android.view.ViewGroup.LayoutParams layoutparams) {
        return createLayoutParamsFromParams(layoutparams);
    }

    /**
     * 计算layoutParams位置，并进行子view布局
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        long time = System.currentTimeMillis();
        // columnCount stays 0 until onMeasure has run, and columnLefts would then be empty, so no
        // child is placed.
        if (columnCount <= 0) {
            Logger.warn("FlowLayout", "onLayout column is 0, may not measured");
            return;
        }

        int columnLefts[] = new int[columnCount];
        for (int m = 0; m < columnCount; m++) {
            // Each column starts one gap after the previous column's right edge, with a leading
            // gap. With gap 6 and width 200 the lefts are 6, 212 and 418.
            columnLefts[m] = (horizontalGap + columnWidth) * m + horizontalGap;
        }

        int childWidth = columnWidth;
        int childLeft;
        int childTop;

        int count = getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View view = getChildAt(idx);
            FlowLayoutParams params = (FlowLayoutParams) view.getLayoutParams();

            // A column recorded under an earlier, larger columnCount can be out of range; such a
            // child falls back to column 0.
            if (params.column >= columnCount) {
                childLeft = columnLefts[0];
            } else {
                childLeft = columnLefts[params.column];
            }
            // top already includes the gap above the child, added in onMeasure.
            childTop = params.top;

            // Every child spans exactly one column width, whatever width it measured to.
            view.layout(childLeft, childTop, childLeft + childWidth, childTop + view.getMeasuredHeight());
        }

        if (finishLayoutListener != null) {
            finishLayoutListener.onFinishLayout();
        }

        long duration = System.currentTimeMillis() - time;

        if (Logger.isDebug()) {
            Logger.debug("FlowLayout", "onLayout: " + left + " " + top + " " + right + " " + bottom + " time: " + duration);
        }
    }

    /**
     * 计算列数列表，列宽，以及各列的childView列表，及其position
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long t = System.currentTimeMillis();
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Local shadow of the field; it is copied into this.columnCount once the count is chosen.
        int columnCount = 2;
        // With no usable width, columns cannot be fitted, so two columns of the default width are
        // used.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || widthSpecSize <= 0) {
            // 未设置size/UNSPECIFIED宽度为0, 使用默认的2列
            columnWidth = defaultColumnWidth;
            this.columnCount = columnCount;
            Logger.debug( "FlowLayout", "onMeasure: unexpect widthSpec, use default column config");
        } else {
            // 从2列开始向最大支持列尝试
            while (columnCount < 5 && (horizontalGap + defaultColumnWidth)
                    * (columnCount + 1) + horizontalGap <= widthSpecSize) {
                // Adds a column while one more column of default width, plus its gaps, still fits,
                // up to 5. With gap 6, default 140 and width 480: 3 columns need 146*3+6 = 444,
                // which fits; 4 columns need 590, which does not, so the count is 3.
                columnCount++;
            }


            // If even two columns do not fit, the default width is kept and nothing is shrunk.
            // Otherwise the spare width is spread evenly: continuing the example, (480 - 4*6) / 3
            // = 152 per column.
            if ((horizontalGap + defaultColumnWidth) * columnCount + horizontalGap > widthSpecSize) {
                columnWidth = defaultColumnWidth;
            } else {
                columnWidth = (widthSpecSize - (columnCount + 1) * horizontalGap) / columnCount;
            }

            this.columnCount = columnCount;
        }

        // Heights are rebuilt on every measure, so each pass recomputes the placement of every
        // child from scratch.
        columnHeights = new int[columnCount];
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            FlowLayoutParams params = (FlowLayoutParams) child.getLayoutParams();
            // Ties go to the lowest index, so equal columns fill left to right: the first child
            // goes to column 0 and the second to column 1.
            int minCol = 0;
            for(int j=1; j< columnCount; j++) {
                 if (columnHeights[j] < columnHeights[minCol]) {
                     minCol = j;
                 }
            }

            // Adds the gap before the child, so its top sits one gap below the previous child in
            // that column.
            columnHeights[minCol] += horizontalGap;
            params.column = minCol;
            // Must be set before measureChild, which builds the child's width spec from this
            // layout width.
            params.width = columnWidth;
            params.top = columnHeights[minCol];
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            columnHeights[minCol] += child.getMeasuredHeight();

        }

        int maxHeight = 0;
        for(int i = 0; i < columnCount; i++) {
            if (columnHeights[i] > maxHeight) {
                maxHeight = columnHeights[i];
            }
        }

        // Adds one trailing gap below the tallest column; the width is taken from the spec as it
        // is, even in the fallback branch.
        setMeasuredDimension(widthSpecSize, maxHeight + horizontalGap);

        long tcost = System.currentTimeMillis() - t;
        if (Logger.isDebug()) {
            Logger.debug("FlowLayout", "onMeasure: " + MeasureSpec.toString(widthMeasureSpec) + " " + MeasureSpec.toString(heightMeasureSpec) + " config columns: " + columnCount + " " + columnWidth + " " + count + " time: " + tcost);
        }
    }

    public void setOnFinishLayoutListener(OnFinishLayoutListener finishlayoutlistener) {
        finishLayoutListener = finishlayoutlistener;
    }
}
