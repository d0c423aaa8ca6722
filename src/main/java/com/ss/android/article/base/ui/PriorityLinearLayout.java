/*
 * Lays children out in a single left-to-right row and drops lower-priority children when the width
 * runs out. sortChildren keeps two lists of the children, each sorted ascending by one priority.
 * onMeasure walks the horizontal order from the highest priority down, measuring children until
 * one no longer fits, and records the result in each child's layout flags. onLayout walks the
 * vertical order, so vertical priority sets the left-to-right sequence; it places flagged children
 * side by side and gives unflagged ones empty bounds. Measure and layout read only these lists,
 * which are rebuilt after inflation or by calling sortChildren.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class PriorityLinearLayout extends ViewGroup {
    /**
     * Bit 0 of LayoutParams.layoutFlags, set when the child fit during the last measure.
     */
    private static final int LAYOUTFLAG_VIEW_VISIBLE = 1;
    /**
     * Both lists hold the same children, ascending by their horizontal or vertical priority
     * respectively.
     */
    private ArrayList<View> horizontalOrder;
    private ArrayList<View> verticalOrder;

    public PriorityLinearLayout(Context context) {
        super(context);
        horizontalOrder = new ArrayList<View>();
        verticalOrder = new ArrayList<View>();
    }

    public PriorityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalOrder = new ArrayList<View>();
        verticalOrder = new ArrayList<View>();
    }

    public PriorityLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        horizontalOrder = new ArrayList<View>();
        verticalOrder = new ArrayList<View>();
    }

    /**
     * The sign gives the order; orientation 0 compares horizontal priorities and any other value
     * compares vertical ones.
     */
    private static int compareLayoutParams(LayoutParams a, LayoutParams b, int orientation) {
        if (orientation == 0) {
            return a.horizontalPriority - b.horizontalPriority;
        } else {
            return a.verticalPriority - b.verticalPriority;
        }
    }

    // 二分查找 view 在已排序列表中的插入位置
    private static int findInsertIndex(View view, List<View> views, int orientation) {
        int end;
        int index;
        // Each pass narrows to the left half when the view sorts below the middle; above it, the
        // search recurses on the right half and offsets the result. E.g. inserting 4 into 1, 3, 5
        // recurses on 3, 5, which returns 1, giving index 2.
        for (; views.size() != 0; views = views.subList(0, index)) {
            LayoutParams p = (LayoutParams) view.getLayoutParams();
            end = views.size() - 1;
            // A tie with the first element inserts at the front, and a tie with the last inserts
            // after it.
            if (compareLayoutParams(p, (LayoutParams) views.get(0).getLayoutParams(), orientation) <= 0) {
                return 0;
            }
            if (compareLayoutParams(p, (LayoutParams) views.get(end).getLayoutParams(), orientation) >= 0) {
                return end + 1;
            }
            // With two elements and the view strictly between them, it goes at index 1.
            if (1 == end) {
                return end;
            }
            index = end / 2;
            int compare = compareLayoutParams(p, (LayoutParams) views.get(index).getLayoutParams(), orientation);
            if (compare == 0) {
                return index;
            }
            if (compare >= 0) {
                return findInsertIndex(view, views.subList(index, end + 1), orientation) + index;
            }
        }
        return 0;
    }

    /**
     * Rebuilds both orders by repeated sorted insertion, so a stale list can be replaced without
     * side effects.
     */
    public final void sortChildren() {
        this.horizontalOrder.clear();
        this.verticalOrder.clear();
        int n = getChildCount();
        for (int i = 0; i < n; ++i) {
            View view = getChildAt(i);
            this.horizontalOrder.add(findInsertIndex(view, this.horizontalOrder, 0), view);
            this.verticalOrder.add(findInsertIndex(view, this.verticalOrder, 1), view);
        }
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sortChildren();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int h = bottom - top;
        int l2 = getPaddingLeft();
        int n = this.verticalOrder.size();
        for (int i = 0; i < n; ++i) {
            View view = this.verticalOrder.get(i);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (view.getVisibility() != View.GONE) {
                // Children that did not fit in the last measure get zero-size bounds, so they take
                // no space.
                if ((params.layoutFlags & 1) == 0) {
                    view.layout(0, 0, 0, 0);
                } else {
                    // l2 is the running x cursor: left padding at first, then each placed child's
                    // right edge plus its right margin.
                    int l = params.leftMargin + l2;
                    int t;
                    if (params.alignTop) {
                        t = params.topMargin + getPaddingTop() + 0;
                    } else if (params.alignBottom) {
                        t = h - getPaddingBottom() - params.bottomMargin - view.getMeasuredHeight();
                    } else {
                        // Default centering uses the full height and ignores padding and margins.
                        t = (h - view.getMeasuredHeight()) / 2;
                    }
                    view.layout(l, t, view.getMeasuredWidth() + l, view.getMeasuredHeight() + t);
                    l2 = params.rightMargin + view.getMeasuredWidth() + l;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is greedy, and the measured width is the sum of what fit rather than the
        // offered width.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int width = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingBottom() + getPaddingTop();
        int count = horizontalOrder.size() - 1;
        int maxHeight = verticalPadding;
        // Starts at the list's end, the highest horizontal priority. E.g. with 300 offered and
        // children 100, 120 and 150 wide in that order, 220 is used and the third would reach 370,
        // ending the loop.
        for (; count >= 0 && width < desiredWidth; --count) {
            View child = horizontalOrder.get(count);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // The fit test uses the declared lp.width before the child is measured.
                if (lp.leftMargin + width + lp.rightMargin + lp.width > desiredWidth) {
                    break;
                }

                width += lp.leftMargin + lp.rightMargin;
                // The width consumed so far is passed as used space, so each child is measured
                // against what remains.
                child.measure(getChildMeasureSpec(widthMeasureSpec, width, lp.width),
                        getChildMeasureSpec(heightMeasureSpec, lp.topMargin + verticalPadding + lp.bottomMargin, lp.height));

                lp.layoutFlags |= LAYOUTFLAG_VIEW_VISIBLE;
                width += child.getMeasuredWidth();
                int realHeight = child.getMeasuredHeight() + verticalPadding + lp.topMargin + lp.bottomMargin;
                maxHeight = Math.max(realHeight, maxHeight);
            }
        }
        // Every child not reached, including the one that failed the fit test, loses the visible
        // bit; -2 clears only bit 0.
        while (count >= 0) {
            View child = horizontalOrder.get(count);
            if (child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.layoutFlags &= -2;
            }
            count--;
        }
        width = Math.max(width, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once instead of after the framework's tap delay.
        return false;
    }

    /**
     * Adds the two priorities, the vertical alignment choices and the fit bit written by onMeasure
     * to the standard margins.
     */
    public static final class LayoutParams extends ViewGroup.MarginLayoutParams {
        public boolean alignBottom;
        /** 标记该view在测量时是否放得下 */
        private int layoutFlags;
        public int horizontalPriority;
        public int verticalPriority;
        public boolean alignTop = false;


        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Missing attributes leave both priorities at 0 and both alignments false; onLayout
            // checks alignTop before alignBottom.
            TypedArray a = c.obtainStyledAttributes(attrs, ResourceIds.PRIORITY_LINEAR_LAYOUT_ATTRS);
            horizontalPriority = a.getInt(ResourceIds.PRIORITY_LINEAR_LAYOUT_HORIZONTAL_PRIORITY, 0);
            verticalPriority = a.getInt(ResourceIds.PRIORITY_LINEAR_LAYOUT_VERTICAL_PRIORITY, 0);
            alignTop = a.getBoolean(ResourceIds.PRIORITY_LINEAR_LAYOUT_ALIGN_TOP, false);
            alignBottom = a.getBoolean(ResourceIds.PRIORITY_LINEAR_LAYOUT_ALIGN_BOTTOM, false);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            // Copies only width and height, so margins, priorities and alignment start at their
            // defaults.
            super(layoutParams);
        }
    }
}
