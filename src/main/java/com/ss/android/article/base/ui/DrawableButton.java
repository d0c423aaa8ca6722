/*
 * A View that draws one line of text with optional drawables on its left, right, top and bottom,
 * laid out like a compound button. The constructors read XML attributes into the fields and then
 * set up the text paint. onMeasure ellipsizes the text to the width left over by padding and side
 * drawables, and it stores the content size and the middle column and row sizes. onLayout uses
 * those stored sizes and gravity to place the content origin, and onDraw translates the canvas to
 * draw each piece. onDraw therefore relies on values from the latest measure and layout passes.
 */
package com.ss.android.article.base.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.ResourceIds;

public class DrawableButton extends View {

    private Context context;
    private String text;
    private Drawable drawableLeft;
    private Drawable drawableRight;
    private Drawable drawableTop;
    private Drawable drawableBottom;
    private ColorStateList textColor;
    private int drawablePadding;
    private Paint textPaint;
    private Paint.FontMetricsInt fontMetrics;

    /**
     * The string actually drawn, produced in onMeasure by cutting text to fit; onDraw draws no
     * text while it is null.
     */
    private String ellipsizedText;
    private int ellipsisWidth;
    /**
     * Content size without padding, including side drawables and drawablePadding; written by
     * onMeasure, read by onLayout for gravity and by onDraw to place the right and bottom
     * drawables.
     */
    private int totalWidth;
    private int totalHeight;
    private int textWidth;
    private int textHeight;
    /**
     * Width of the middle column between the left and right drawables: the widest of the text and
     * the top/bottom drawables, which are all centered in it.
     */
    private int verticalDrawableWidth;
    /**
     * Height of the middle row: the tallest of the text line and the left/right drawables, which
     * are all centered in it.
     */
    private int horizontalDrawableHeight;
    /**
     * True when text is null or empty; then drawablePadding is left out of every spacing sum, so
     * the drawables sit with no gap.
     */
    private boolean noText;
    /**
     * Offsets of the middle column and row from the content origin: the left (or top) drawable
     * size plus drawablePadding when there is text; set in onLayout.
     */
    private int leftDrawableSpace;
    private int topDrawableSpace;

    /**
     * Only resetGravity writes this, always with CENTER, which onLayout resolves to centering on
     * both axes.
     */
    private int gravity = Gravity.CENTER;

    /**
     * Content origin in view coordinates, worked out from gravity and padding in onLayout; onDraw
     * translates the canvas by it.
     */
    private int contentLeft;
    private int contentTop;

    private int minHeight;
    private int minWidth;
    private int textSize;

    public DrawableButton(Context context) {
        super(context);
        this.context = context;
        initPaint();
    }

    public DrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are parsed before initPaint so the paint picks up the parsed text size and
        // color; the one-argument constructor skips parsing, so textSize stays 0 there.
        parseAttributes(attrs);
        initPaint();
    }

    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        parseAttributes(attrs);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DrawableButton(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        parseAttributes(attrs);
        initPaint();
    }

    private void parseAttributes(AttributeSet attrs) {
        // getIndex visits only attributes present in the set, so fields for absent attributes keep
        // their defaults of null or 0.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.drawableButtonAttrs, 0, 0);

        int index;
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            index = a.getIndex(i);
            if (index == ResourceIds.drawableButtonDrawableLeft) {
                drawableLeft = a.getDrawable(index);
                // Bounds stay at the intrinsic size at origin 0,0, because onDraw positions
                // drawables by translating the canvas. The callback lets the drawable invalidate
                // this view, which verifyDrawable accepts.
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                drawableLeft.setCallback(this);
            } else if (index == ResourceIds.drawableButtonDrawableRight) {
                drawableRight = a.getDrawable(index);
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
                drawableRight.setCallback(this);
            } else if (index == ResourceIds.drawableButtonDrawableTop) {
                drawableTop = a.getDrawable(index);
                drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
                drawableTop.setCallback(this);
            } else if (index == ResourceIds.drawableButtonDrawableBottom) {
                drawableBottom = a.getDrawable(index);
                drawableBottom.setBounds(0, 0, drawableBottom.getIntrinsicWidth(), drawableBottom.getIntrinsicHeight());
                drawableBottom.setCallback(this);
            } else if (index == ResourceIds.drawableButtonText) {
                text = (String) a.getText(index);
                noText = (text == null || text.length() == 0) ? true : false;
            } else if (index == ResourceIds.drawableButtonDrawablePadding) {
                drawablePadding = a.getDimensionPixelSize(index, 0);
            } else if (index == ResourceIds.drawableButtonTextColor) {
                textColor = a.getColorStateList(index);
            } else if (index == ResourceIds.drawableButtonTextSize) {
                textSize = a.getDimensionPixelSize(index, 24);
            } else if (index == ResourceIds.drawableButtonMinWidth) {
                minWidth = a.getDimensionPixelSize(index, 0);
            } else if (index == ResourceIds.drawableButtonMinHeight) {
                minHeight = a.getDimensionPixelSize(index, 0);
            }
        }

        // The TypedArray goes back to the pool and must not be read after this.
        a.recycle();
    }

    private void initPaint() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        if (null != textColor) {
            // Only the default color is applied, and state changes do not update the paint, so the
            // text keeps one color whatever the pressed state.
            textPaint.setColor(textColor.getDefaultColor());
        }
        fontMetrics = textPaint.getFontMetricsInt();
        // Ellipsis width at the current text size, passed to UIUtils.ellipsizeText in onMeasure.
        ellipsisWidth = UIUtils.floatToInt(textPaint.measureText("\u2026"));
    }

    public final void resetGravity() {
        if (Gravity.CENTER != gravity) {
            gravity = Gravity.CENTER;
        }
    }

    /**
     * Does nothing when the value is equal; with requestLayout false, the new minimum applies only
     * at the next measure pass.
     */
    public final void setMinWidth(int minWidth, boolean requestLayout) {
        if (minWidth != this.minWidth) {
            this.minWidth = minWidth;
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    /**
     * The check compares references, so an equal but distinct ColorStateList still updates; a null
     * color keeps the previous paint color.
     */
    public final void setTextColor(ColorStateList color, boolean invalidate) {
        if (color != textColor) {
            textColor = color;
            if (null != textColor) {
                textPaint.setColor(textColor.getDefaultColor());
            }
            if (invalidate) {
                invalidate();
            }
        }
    }

    /**
     * Detaches the old drawable's callback so it stops invalidating this view, sizes the new one
     * to its intrinsic bounds and syncs it with the current state; with requestLayout false, the
     * stored spacing stays stale until the next layout.
     */
    public final void setDrawableLeft(Drawable drawable, boolean requestLayout) {
        if (drawable != drawableLeft) {
            if (null != drawableLeft) {
                drawableLeft.setCallback(null);
            }
            drawableLeft = drawable;
            if (null != drawableLeft) {
                drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                drawableLeft.setCallback(this);
                drawableLeft.setState(getDrawableState());
            }
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    /**
     * Alias for setDrawableLeft, as is setDrawable below.
     */
    public final void setIcon(Drawable drawable, boolean requestLayout) {
        setDrawableLeft(drawable, requestLayout);
    }

    public final void setDrawable(Drawable drawable, boolean requestLayout) {
        setDrawableLeft(drawable, requestLayout);
    }

    public final void setImageResource(int resId) {
        // A resId of 0 clears the left drawable; it always requests layout.
        setDrawableLeft(resId != 0 ? getResources().getDrawable(resId) : null, true);
    }

    public final void setLabel(String text, boolean requestLayout) {
        setText(text, requestLayout);
    }

    /**
     * Updates only when AppHelpers.equal reports a difference; noText is recomputed because it
     * gates drawablePadding. onDraw draws ellipsizedText, so without requestLayout the old string
     * stays on screen until the next measure.
     */
    public final void setText(String text, boolean requestLayout) {
        if (!android.support.a.a.AppHelpers.equal(text, this.text)) {
            this.text = text;
            noText = (null == this.text || this.text.length() == 0) ? true : false;
            if (requestLayout) {
                requestLayout();
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes the view's current states to each stateful drawable so selectors follow pressed
        // or focused changes; the text color is not part of this.
        int[] states = getDrawableState();
        if (null != states) {
            if (null != drawableLeft && drawableLeft.isStateful()) {
                drawableLeft.setState(states);
            }
            if (null != drawableRight && drawableRight.isStateful()) {
                drawableRight.setState(states);
            }
            if (null != drawableTop && drawableTop.isStateful()) {
                drawableTop.setState(states);
            }
            if (null != drawableBottom && drawableBottom.isStateful()) {
                drawableBottom.setState(states);
            }
        }
    }

    public Drawable getDrawableBottom() {
        return drawableBottom;
    }

    public Drawable getDrawableLeft() {
        return drawableLeft;
    }

    public int getDrawablePadding() {
        return drawablePadding;
    }

    public Drawable getDrawableRight() {
        return drawableRight;
    }

    public Drawable getDrawableTop() {
        return drawableTop;
    }

    public int getGravity() {
        return gravity;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public String getText() {
        return text;
    }

    public ColorStateList getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Everything below is drawn in content coordinates, with each drawable translated inside
        // its own save/restore pair.
        canvas.save();

        canvas.translate(contentLeft, contentTop);

        // draw left/right drawables
        if (null != drawableLeft) {
            canvas.save();
            // The left drawable starts at x 0 and is centered vertically in the middle row below
            // topDrawableSpace.
            canvas.translate(0, topDrawableSpace + ((horizontalDrawableHeight - drawableLeft.getIntrinsicHeight()) / 2));
            drawableLeft.draw(canvas);
            canvas.restore();
        }
        if (null != drawableRight) {
            canvas.save();
            // The right drawable's right edge sits at totalWidth, the right end of the content.
            canvas.translate(totalWidth - drawableRight.getIntrinsicWidth(),
                    topDrawableSpace + ((horizontalDrawableHeight - drawableRight.getIntrinsicHeight()) / 2));
            drawableRight.draw(canvas);
            canvas.restore();
        }

        // draw top/bottom drawables
        if (null != drawableTop) {
            canvas.save();
            canvas
                    .translate(leftDrawableSpace + ((verticalDrawableWidth - drawableTop.getIntrinsicWidth()) / 2), 0);
            drawableTop.draw(canvas);
            canvas.restore();
        }
        if (null != drawableBottom) {
            canvas.save();
            canvas
                    .translate(leftDrawableSpace + ((verticalDrawableWidth - drawableBottom.getIntrinsicWidth()) / 2),
                            totalHeight - drawableBottom.getIntrinsicHeight());
            drawableBottom.draw(canvas);
            canvas.restore();
        }

        // draw text
        if (null != ellipsizedText) {
            // x centers textWidth in the middle column. y is the baseline: the top of a textHeight
            // box centered in the middle row, minus the negative ascent. Example: row 40,
            // textHeight 30, ascent -24 and topDrawableSpace 0 give a top of 5 and a baseline of
            // 29.
            canvas.drawText(ellipsizedText, leftDrawableSpace + ((verticalDrawableWidth - textWidth) / 2),
                    topDrawableSpace + ((horizontalDrawableHeight - textHeight) / 2) - fontMetrics.ascent,
                    textPaint);
        }

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = right - left;
        int height = bottom - top;
        // LEFT and RIGHT share the CENTER_HORIZONTAL bit, so the whole mask is compared. CENTER
        // (0x11) & LEFT (0x03) is 0x01 and & RIGHT (0x05) is 0x01, so neither matches;
        // CENTER_HORIZONTAL matches and content is centered in the full width, ignoring padding.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            contentLeft = getPaddingLeft();
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            contentLeft = width - totalWidth - getPaddingRight();
        } else if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            contentLeft = (width - totalWidth) / 2;
        } else {
            contentLeft = getPaddingLeft();
        }

        // The vertical test works the same way: CENTER & TOP (0x30) and CENTER & BOTTOM (0x50)
        // both give 0x10, so CENTER_VERTICAL applies.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            contentTop = getPaddingTop();
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            contentTop = height - totalHeight - getPaddingBottom();
        } else if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
            contentTop = (height - totalHeight) / 2;
        } else {
            contentTop = getPaddingTop();
        }

        // Recomputed on every layout from the current drawables; padding is added only with text,
        // as in onMeasure.
        topDrawableSpace = 0;
        if (null != drawableTop) {
            topDrawableSpace += drawableTop.getIntrinsicHeight();
            if (!noText) {
                topDrawableSpace += drawablePadding;
            }
        }
        leftDrawableSpace = 0;
        if (null != drawableLeft) {
            leftDrawableSpace += drawableLeft.getIntrinsicWidth();
            if (!noText) {
                leftDrawableSpace += drawablePadding;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // get spec size
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width is treated as unbounded so the text is not cut.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            widthSize = Integer.MAX_VALUE;
        }

        // compute
        int hPadding = getPaddingLeft() + getPaddingRight();
        if (null != drawableLeft) {
            if (!noText) {
                hPadding += drawablePadding;
            }
            hPadding += drawableLeft.getIntrinsicWidth();
        }
        if (null != drawableRight) {
            if (!noText) {
                hPadding += drawablePadding;
            }
            hPadding += drawableRight.getIntrinsicWidth();
        }
        // Example: padding 10 and 10, a 20px left drawable, drawablePadding 4 and some text give
        // hPadding 44, so at widthSize 200 the text may use 156.
        int availableWidth = widthSize - hPadding;
        // The result lands in the shared UIUtils.ellipsisResult and is read back right after the
        // call.
        UIUtils.ellipsizeText(text, availableWidth, textPaint, ellipsisWidth, UIUtils.ellipsisResult);
        ellipsizedText = UIUtils.ellipsisResult.text;
        textWidth = UIUtils.ellipsisResult.width;
        int horizontalSpace = textWidth;
        if (null != drawableTop) {
            horizontalSpace = Math.max(horizontalSpace, drawableTop.getIntrinsicWidth());
        }
        if (null != drawableBottom) {
            horizontalSpace = Math.max(horizontalSpace, drawableBottom.getIntrinsicWidth());
        }
        // Continuing the example with text 100 wide and a 30px top drawable: horizontalSpace is
        // 100, totalWidth is 144 and the stored content width is 124.
        int totalWidth = hPadding + horizontalSpace;

        verticalDrawableWidth = horizontalSpace;
        this.totalWidth = totalWidth - getPaddingLeft() - getPaddingRight();

        int vPadding = getPaddingTop() + getPaddingBottom();
        if (null != drawableTop) {
            if (!noText) {
                vPadding += drawablePadding;
            }
            vPadding += drawableTop.getIntrinsicHeight();
        }
        if (null != drawableBottom) {
            if (!noText) {
                vPadding += drawablePadding;
            }
            vPadding += drawableBottom.getIntrinsicHeight();
        }
        // textHeight is the font's line box, descent minus ascent, whatever characters are in the
        // text.
        int verticalSpace = (textHeight = fontMetrics.descent - fontMetrics.ascent);
        if (null != drawableLeft) {
            verticalSpace = Math.max(verticalSpace, drawableLeft.getIntrinsicHeight());
        }
        if (null != drawableRight) {
            verticalSpace = Math.max(verticalSpace, drawableRight.getIntrinsicHeight());
        }
        int totalHeight = vPadding + verticalSpace;

        horizontalDrawableHeight = verticalSpace;
        // The stored sizes leave out padding, so onLayout and onDraw work in content coordinates.
        this.totalHeight = totalHeight - getPaddingBottom() - getPaddingTop();

        // set size
        int width = resolveSize(totalWidth, widthMeasureSpec);
        int height = resolveSize(totalHeight, heightMeasureSpec);

        // resolveSize fits the wanted size to the spec, then minWidth and minHeight may raise it;
        // the content size is not grown, so gravity places the content inside the larger view.
        setMeasuredDimension(Math.max(minWidth, width), Math.max(minHeight, height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the background covering the whole view after a size change.
        Drawable background = getBackground();
        if (null != background) {
            background.setBounds(0, 0, w, h);
        }
    }

    /**
     * Same steps as setDrawableLeft, but it always requests layout.
     */
    public final void setDrawableTop(Drawable drawable) {
        if (drawableTop != drawable) {
            if (null != drawableTop) {
                drawableTop.setCallback(null);
            }
            drawableTop = drawable;
            if (null != drawableTop) {
                drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(),
                        drawableTop.getIntrinsicHeight());
                drawableTop.setCallback(this);
                drawableTop.setState(getDrawableState());
            }
            requestLayout();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Claims the four drawables so their invalidation callbacks redraw this view; any other
        // drawable goes to View's own check.
        return who == drawableLeft || who == drawableRight || who == drawableTop
                || who == drawableBottom ? true : super.verifyDrawable(who);
    }
}
