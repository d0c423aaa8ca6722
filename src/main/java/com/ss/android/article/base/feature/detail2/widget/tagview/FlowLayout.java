/*
 * A ViewGroup that places children one after another along a line and starts a new line when the
 * next child would overrun the available space or asks for one. With orientation 0, lines run left
 * to right and stack downward; any other value makes them run top to bottom and stack rightward.
 * onMeasure does all the placement and stores each child's top-left corner in its LayoutParams.
 * onLayout only reads those positions back, so it relies on a measure pass having run first.
 */
package com.ss.android.article.base.feature.detail2.widget.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.styleable.FlowLayoutAttrs;

/**
 * 自定义的ViewGroup，按行（或列）依次排列子元素，放不下时另起一行。
 */
public class FlowLayout extends ViewGroup {

    /**
     * 水平间隔
     */
    private int horizontalSpacing = 0;

    /**
     * 垂直间隔
     */
    private int verticalSpacing = 0;

    /**
     * 列表当前的方向
     */
    private int orientation = 0;

    /**
     * 是否显示调试信息
     */
    private boolean debugDraw = false;

    /**
     * Without attributes every setting keeps its default: no spacing, orientation 0 and no debug
     * drawing.
     */
    public FlowLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 创建用于绘制的画笔
     */
    private static Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(2);
        return paint;
    }

    /**
     * 读取属性
     *
     * @param attrs 属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Missing attributes fall back to 0 spacing, orientation 0 and no debug drawing. The
        // TypedArray is recycled in the finally block even if a read throws.
        TypedArray array = context.obtainStyledAttributes(attrs, FlowLayoutAttrs.FLOW_LAYOUT);
        try {
            horizontalSpacing = array.getDimensionPixelSize(FlowLayoutAttrs.HORIZONTAL_SPACING, 0);
            verticalSpacing = array.getDimensionPixelSize(FlowLayoutAttrs.VERTICAL_SPACING, 0);
            orientation = array.getInteger(FlowLayoutAttrs.ORIENTATION, 0);
            debugDraw = array.getBoolean(FlowLayoutAttrs.DEBUG_DRAW, false);
        } finally {
            array.recycle();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Parameters of any other type are refused here, which makes ViewGroup convert them
        // through generateLayoutParams(ViewGroup.LayoutParams). Converted ones have unset spacing
        // and no forced new line.
        return p instanceof LayoutParams;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn first, so the debug marks appear on top of it.
        boolean b = super.drawChild(canvas, child, drawingTime);
        if (debugDraw) {
            Paint yellow = createPaint(0xffffff00);
            Paint green = createPaint(0xff00ff00);
            Paint red = createPaint(0xffff0000);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // A yellow arrow to the right of the child shows its own horizontal spacing. A green
            // one shows the layout-wide value and is drawn only when the child has none above 0.
            if (lp.horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop();
                float ychild = y + child.getHeight() / 2f;
                canvas.drawLine(x, ychild, x + lp.horizontalSpacing, ychild, yellow);
                canvas.drawLine(x + lp.horizontalSpacing - 4f, ychild - 4f, x + lp.horizontalSpacing, ychild, yellow);
                canvas.drawLine(x + lp.horizontalSpacing - 4f, ychild + 4f, x + lp.horizontalSpacing, ychild, yellow);
            } else if (horizontalSpacing > 0) {
                float x = child.getRight();
                float y = child.getTop() + child.getHeight() / 2f;
                canvas.drawLine(x, y, x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4f, y - 4f, x + horizontalSpacing, y, green);
                canvas.drawLine(x + horizontalSpacing - 4f, y + 4f, x + horizontalSpacing, y, green);
            }
            // The same scheme applies downward from the child's bottom edge for vertical spacing.
            if (lp.verticalSpacing > 0) {
                float x = child.getLeft();
                float xchild = x + child.getWidth() / 2f;
                float y = child.getBottom();
                canvas.drawLine(xchild, y, xchild, y + lp.verticalSpacing, yellow);
                canvas.drawLine(xchild - 4f, y + lp.verticalSpacing - 4f, xchild, y + lp.verticalSpacing, yellow);
                canvas.drawLine(xchild + 4f, y + lp.verticalSpacing - 4f, xchild, y + lp.verticalSpacing, yellow);
            } else if (verticalSpacing > 0) {
                float x = child.getLeft() + child.getWidth() / 2f;
                float y = child.getBottom();
                canvas.drawLine(x, y, x, y + verticalSpacing, green);
                canvas.drawLine(x - 4f, y + verticalSpacing - 4f, x, y + verticalSpacing, green);
                canvas.drawLine(x + 4f, y + verticalSpacing - 4f, x, y + verticalSpacing, green);
            }
            // A red tick on the child's leading edge marks a child that forces a new line:
            // vertical on the left for rows, horizontal on the top for columns.
            if (lp.newLine) {
                if (orientation == 0) {
                    float x = child.getLeft();
                    float y = child.getTop() + child.getHeight() / 2f;
                    canvas.drawLine(x, y - 6f, x, y + 6f, red);
                } else {
                    float x = child.getLeft() + child.getWidth() / 2f;
                    float y = child.getTop();
                    canvas.drawLine(x - 6f, y, x + 6f, y, red);
                }
            }
        }
        return b;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // This is used when inflating from XML, so children can declare their own spacing and
        // newLine.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Positions come from onMeasure and sizes are the measured sizes, so nothing is
            // recomputed here.
            child.layout(lp.posX, lp.posY, lp.posX + child.getMeasuredWidth(), lp.posY + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the available space minus padding. In UNSPECIFIED mode the size is never used to
        // wrap.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // Length runs along a line and thickness across it. lineThickness is the current line's
        // thickness including the spacing after it, and currentThickness is the same without that
        // spacing. currentLength is the offset where the next child would start, totalThickness is
        // the summed thickness of finished lines, and totalLength is the longest line so far.
        int lineThickness = 0;
        int currentThickness = 0;
        int currentLength = 0;
        int totalThickness = 0;
        int totalLength = 0;
        int contentThickness = 0;

        // 确定当前FlowView的尺寸
        int maxSize, mode;
        if (orientation == 0) {
            maxSize = sizeWidth;
            mode = modeWidth;
        } else {
            maxSize = sizeHeight;
            mode = modeHeight;
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Gone children are neither measured nor placed and add no space.
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Each child is measured against the whole parent spec, not against the space left on
            // its line.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

            // A per-child spacing overrides the layout's own whenever it is not UNSET.
            int horizontalSpacing = lp.horizontalSpacing != LayoutParams.UNSET ? lp.horizontalSpacing : this.horizontalSpacing;
            int verticalSpacing = lp.verticalSpacing != LayoutParams.UNSET ? lp.verticalSpacing : this.verticalSpacing;
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();
            int childThickness, childLength, spaceThickness, spaceLength;
            // Width and height are mapped onto length and thickness so that one loop serves both
            // orientations.
            if (orientation == 0) {
                spaceThickness = verticalSpacing;
                spaceLength = horizontalSpacing;
                childThickness = childH;
                childLength = childW;
            } else {
                spaceThickness = horizontalSpacing;
                spaceLength = verticalSpacing;
                childThickness = childW;
                childLength = childH;
            }

            // lineLength is where this child would end, without trailing spacing, so a child
            // ending exactly at maxSize still fits.
            int lineLength = currentLength + childLength;
            currentLength = lineLength + spaceLength;
            // 当前元素需要另起一行，或超出可用长度时换行
            if (lp.newLine || (mode != MeasureSpec.UNSPECIFIED && lineLength > maxSize)) {
                // The finished line's thickness, including its spacing, moves into totalThickness.
                // Example for rows, with maxSize 100, spacing 10 and three children 40 wide: they
                // end at 40, then 90, then 140. The third exceeds 100, so it restarts at offset 0
                // on the next line, with the following child due at 50.
                totalThickness += lineThickness;
                lineThickness = childThickness + spaceThickness;
                currentThickness = childThickness;
                lineLength = childLength;
                currentLength = childLength + spaceLength;
            }

            // Without a wrap this widens the current line to fit the thickest child; after a wrap
            // the values just set stand.
            lineThickness = Math.max(lineThickness, childThickness + spaceThickness);
            currentThickness = Math.max(currentThickness, childThickness);

            int childX, childY;
            if (orientation == 0) {
                // The child's start is its end minus its own length, for example 90 - 40 = 50 for
                // the second child above.
                childX = getPaddingLeft() + lineLength - childLength;
                childY = getPaddingTop() + totalThickness;
            } else {
                childX = getPaddingLeft() + totalThickness;
                childY = getPaddingTop() + lineLength - childH;
            }

            lp.posX = childX;
            lp.posY = childY;
            totalLength = Math.max(totalLength, lineLength);
            // The last line counts without its trailing spacing, so no spacing is added after the
            // final line.
            contentThickness = totalThickness + currentThickness;
        }

        // Padding is added back here because it was subtracted from the available space.
        if (orientation == 0) {
            totalLength += getPaddingLeft() + getPaddingRight();
            contentThickness += getPaddingBottom() + getPaddingTop();
        } else {
            totalLength += getPaddingBottom() + getPaddingTop();
            contentThickness += getPaddingLeft() + getPaddingRight();
        }

        if (orientation == 0) {
            // resolveSize uses an EXACTLY size as given, caps the content size at an AT_MOST limit
            // and takes the content size as-is when unspecified.
            setMeasuredDimension(resolveSize(totalLength, widthMeasureSpec), resolveSize(contentThickness, heightMeasureSpec));
        } else {
            setMeasuredDimension(resolveSize(contentThickness, widthMeasureSpec), resolveSize(totalLength, heightMeasureSpec));
        }
    }

    /**
     * 自定义布局文件中的参数
     */
    public static final class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * 未设置值
         */
        static int UNSET = -1;

        /**
         * 子元素的水平间隔
         */
        int horizontalSpacing = UNSET;

        /**
         * 子元素的垂直间隔
         */
        int verticalSpacing = UNSET;

        /**
         * 子元素的坐标
         */
        int posX;
        /**
         * posX and posY are written by onMeasure and read by onLayout, and they already include
         * the parent's padding.
         */
        int posY;

        /**
         * 当前元素是否另起一行
         */
        private boolean newLine = false;

        /**
         * height is the only argument; the width always wraps content.
         */
        public LayoutParams(int height) {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        }

        /**
         * This copies only width and height from another params type, so spacing stays UNSET and
         * newLine false.
         */
        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, FlowLayoutAttrs.FLOW_LAYOUT_PARAMS);
            try {
                // A missing spacing attribute stays UNSET so that the layout-wide value is used;
                // newLine defaults to false.
                horizontalSpacing = array.getDimensionPixelSize(FlowLayoutAttrs.LAYOUT_HORIZONTAL_SPACING, UNSET);
                verticalSpacing = array.getDimensionPixelSize(FlowLayoutAttrs.LAYOUT_VERTICAL_SPACING, UNSET);
                newLine = array.getBoolean(FlowLayoutAttrs.LAYOUT_NEW_LINE, false);
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * The value is read only during onMeasure, so a change shows after the next layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }
}
