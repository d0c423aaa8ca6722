/*
 * An image view that draws a "GIF" label on a translucent black box at its bottom-right corner
 * when bit 2 of watermarkFlags is set. updateWatermark builds the state lazily: the two paints and
 * the label width once, and the box on first draw and again when onSizeChanged reports a new size.
 * onDraw paints the image first and then the label over it.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.common.NightModeAsyncImageView;

/**
 * <p>Description: 水印ImageView
 */
public class WatermarkImageView extends NightModeAsyncImageView
{

    /**
     * The size in effect when the box was last computed. onDraw places the text baseline from
     * viewHeight.
     */
    private int viewWidth, viewHeight;
    /**
     * textWidth is the measured width of "GIF", and padding is 3dp.
     */
    private float textWidth, padding;
    private Paint textPaint;
    private Paint bgPaint;
    private RectF watermarkRect;

    /**
     * 是否显示水印的标志位
     */
    private int watermarkFlags;

    public WatermarkImageView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public WatermarkImageView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WatermarkImageView(final Context context)
    {
        super(context);
    }

    private boolean isWatermarkEnabled()
    {
        // bit 2 marks a GIF image
        return (watermarkFlags & 2) != 0;
    }

    /**
     * 计算并更新水印区域
     *
     * @param force 是否强制更新
     * @return 水印区域是否有效
     */
    private boolean updateWatermark(boolean force)
    {
        if (isWatermarkEnabled())
        {
            // 初始化字体样式
            if (textPaint == null)
            {
                // The paints come first because textWidth, measured here, is needed to place the
                // box below.
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(0xFFFFFFFF);
                textPaint.setTextSize(UIUtils.sp2px(getContext(), 10));
                textWidth = textPaint.measureText("GIF");
                bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                bgPaint.setColor(0xb2000000);
            }
            // 计算水印坐标区域
            if (watermarkRect == null || force)
            {
                // Example: on a 300x200 view where padding is 6, height is 26 and textWidth is 30,
                // left = 300-30-12 = 258 and top = 174, giving the box (258, 174, 300, 200).
                padding = UIUtils.dip2Px(getContext(), 3);
                final float height = UIUtils.dip2Px(getContext(), 13);
                viewWidth = getWidth();
                viewHeight = getHeight();
                float left = viewWidth - textWidth - padding * 2;
                float top = viewHeight - height;
                if (watermarkRect == null)
                {
                    watermarkRect = new RectF(left, top, viewWidth, viewHeight);
                } else
                {
                    watermarkRect.set(left, top, viewWidth, viewHeight);
                }
            }
            return watermarkRect.width() > 0 && watermarkRect.height() > 0;
        }
        return false;
    }

    @Override
    public void onDraw(final Canvas canvas)
    {
        super.onDraw(canvas);
        if (updateWatermark(false))
        {
            canvas.drawRect(watermarkRect, bgPaint);
            // The text starts padding to the right of the box's left edge, with its baseline
            // padding above the bottom.
            canvas.drawText("GIF", watermarkRect.left + padding, viewHeight - padding, textPaint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Nothing is recomputed while the flag is off. A box from an earlier size can then stay
        // until the next size change.
        if (w != oldw || h != oldh)
        {
            if (isWatermarkEnabled())
            {
                updateWatermark(true);
            }
        }
    }

    public void setWatermarkFlag(final int watermarkFlag)
    {
        // Does not invalidate the view, so the label appears or disappears on the next redraw.
        this.watermarkFlags = watermarkFlag;
    }
}
