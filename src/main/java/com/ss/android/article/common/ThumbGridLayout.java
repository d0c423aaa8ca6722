/*
 * Lays out image thumbnails either as one sized image or as a grid of equal cells. onMeasure does
 * all the placing: it measures each child with exact specs and writes its position into the
 * child's GridLayoutParams. onLayout then applies those positions as they are, so it relies on the
 * measure pass that just ran. A lone child, when a size was set through setSingleImageSize, is
 * sized by ImageSizer according to singleImageUiType. Otherwise children fill rows of columnCount
 * cells, or two per row when there are four, with square cells unless setItemHeight gave a
 * positive height.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ResourceIds;
import com.ss.android.article.common.image.ImageSizer;

/**
 * Load images as thumb.
 */
public class ThumbGridLayout extends ViewGroup {

    /**
     * Spacings and the column count come from XML attributes; the constructor resets negative
     * values.
     */
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    private int columnCount = 0;
    /**
     * Both must be positive for the single-image path to be taken.
     */
    private int singleImageWidth = 0;
    private int singleImageHeight = 0;
    /**
     * Values other than 0 and 2 select ImageSizer.fitToDefaultBounds.
     */
    private int singleImageUiType = 1;
    /**
     * Zero or below keeps cells square.
     */
    private int itemHeight = -1;

    public static final class GridLayoutParams extends ViewGroup.LayoutParams {

        /**
         * Position computed in onMeasure and applied in onLayout, measured from this view's
         * top-left corner with padding already added.
         */
        public int left;
        public int top;

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

    }

    public ThumbGridLayout(Context context) {
        this(context, null, 0);
    }

    public ThumbGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbGridLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.thumbGridAttrs, defStyle, 0);

        verticalSpacing = a.getDimensionPixelOffset(
                ResourceIds.thumbGridVerticalSpacing,
                0);
        horizontalSpacing = a.getDimensionPixelOffset(
                ResourceIds.thumbGridHorizontalSpacing,
                0);
        // Three columns when the attribute is absent.
        columnCount = a.getInt(ResourceIds.thumbGridColumnCount, 3);
        a.recycle();

        if (verticalSpacing < 0) {
            verticalSpacing = 0;
        }
        if (horizontalSpacing < 0) {
            horizontalSpacing = 0;
        }
        if (columnCount < 0) {
            columnCount = 3;
        }
    }

    public final void setSingleImageSize(int width, int height) {
        singleImageWidth = width;
        singleImageHeight = height;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only GridLayoutParams pass, so the casts in onMeasure and onLayout hold; other params
        // are converted by generateLayoutParams.
        return p instanceof GridLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new GridLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p) {
        // Keeps only width and height; the position is filled in at measure time.
        return new GridLayoutParams(p.width, p.height);
    }

    public int getChildWidth()
    {
        // Uses the whole screen width, so it equals the cell width from onMeasure only when the
        // measured width equals the screen width.
        return (UIUtils.getScreenWidth(getContext().getApplicationContext())-(columnCount-1)*horizontalSpacing)/columnCount;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            GridLayoutParams lp = (GridLayoutParams)child.getLayoutParams();
            // Positions come from the last onMeasure, and sizes are the measured ones.
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(),
                    lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int totalLength = 0;
        int left = 0;
        int top = getPaddingTop();
        int paddingLeft = getPaddingLeft();

        if (MeasureSpec.UNSPECIFIED == widthMode) {
            // The grid needs a bounded width to divide into columns.
            throw new IllegalArgumentException("Not support UNSPECIFIED mode in width!");
        } else {
            int childCount = this.getChildCount();
            int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (childCount == 1 && singleImageWidth > 0 && singleImageHeight > 0) {
                ImageSizer.Size size = new ImageSizer.Size(singleImageWidth, singleImageHeight);


                if (singleImageUiType == 2) {
                    // The second argument is the screen width minus the width given to this view,
                    // that is, the horizontal space outside it.
                    ImageSizer.fitToScreenWidth(size, UIUtils.getScreenWidth(getContext()) - availableWidth);
                } else if (singleImageUiType == 0) {
                    ImageSizer.fitWidthToScreen(size, UIUtils.getScreenWidth(getContext()) - availableWidth);
                } else {
                    ImageSizer.fitToDefaultBounds(size);
                }
                // The image height becomes the measured height, with no padding added.
                totalLength = size.height;


                View child = this.getChildAt(0);
                int widthSpec = MeasureSpec.makeMeasureSpec(size.width, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(size.height, MeasureSpec.EXACTLY);
                child.measure(widthSpec, heightSpec);

                GridLayoutParams lp = (GridLayoutParams)child.getLayoutParams();
                lp.left = paddingLeft;
                lp.top = top;
            } else {

                // Four thumbs are placed two per row; the child width still follows columnCount
                int columns = columnCount;
                if (childCount == 4) {
                    columns = 2;
                }
                // Example: width 330, three columns and 15 px spacing give (330 - 30) / 3 = 100 px
                // per cell; padding is not subtracted.
                int childWidth = (availableWidth -
                        (columnCount - 1) * horizontalSpacing) /
                        columnCount;

                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int heightSpec;
                if (itemHeight > 0) {
                    heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
                } else {
                    // Reusing the width spec makes each cell square.
                    heightSpec = widthSpec;
                }
                int itmeHeight = MeasureSpec.getSize(heightSpec);


                for (int i = 0; i < childCount; ++i) {
                    // With four children and the 100 px cells above, children 0 and 1 sit at x 0
                    // and 115 (plus paddingLeft) in row 0, and children 2 and 3 at the same x in
                    // row 1.
                    left = (childWidth + horizontalSpacing) * (i % columns) + paddingLeft;
                    top = ((i / columns) * (itmeHeight + verticalSpacing) + getPaddingTop());

                    View child = this.getChildAt(i);
                    child.measure(widthSpec, heightSpec);

                    GridLayoutParams lp = (GridLayoutParams)child.getLayoutParams();
                    lp.left = left;
                    lp.top = top;
                }

                // top holds the last child's row, so this adds one cell height and the bottom
                // padding; with no children the loop does not run and the height is paddingTop
                // plus one cell height plus paddingBottom.
                totalLength = top + itmeHeight + getPaddingBottom();
            }


        }

        // Width is taken from the spec as given, whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), totalLength);
    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    public void setSingleImageUiType(int type) {
        this.singleImageUiType = type;
    }


}
