/*
 * Image view that turns semi-transparent to a configurable alpha while pressed and returns to full
 * opacity on release or cancel. Its image comes from a styled attribute when it is built, or from
 * setResource later. The pressed alpha is kept within 0..1 by falling back to 1, which means no
 * dimming, for any value outside that range.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ss.android.article.base.ResourceIds;

public class ClickableImageView extends android.support.b.b.AppCompatImageViewCopy {

    /**
     * 按下时的透明度.
     */
    private float pressedAlpha = 1f;
    /**
     * Drawable resource id; 0 when the attribute is absent.
     */
    private int resourceId;

    public ClickableImageView(Context context) {
        this(context, null);
    }
    
    public ClickableImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.clickableImageViewAttrs, defStyle, 0);
            this.pressedAlpha = ta.getFloat(ResourceIds.clickableImageViewPressedAlpha, 1f);
            this.resourceId = ta.getResourceId(ResourceIds.clickableImageViewSrc, 0);
            ta.recycle();
        }
        
        // A value outside 0..1, such as 1.5 or -0.2, becomes 1, and onTouchEvent then leaves the
        // alpha alone on press.
        if (this.pressedAlpha < 0 || this.pressedAlpha > 1f) {
            this.pressedAlpha = 1f;
        }

        // Runs even without attributes, passing 0.
        setImageResource(this.resourceId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Sets full opacity regardless of the pressed value, so any alpha set elsewhere is
                // lost after a touch.
                setAlpha(1f);
                break;
            case MotionEvent.ACTION_DOWN:
                if (this.pressedAlpha != 1f) {
                    setAlpha(this.pressedAlpha);
                }
                break;
            default:
                break;  
        }
        // The alpha changes never consume the event; the superclass still handles clicks and
        // decides the return value.
        return super.onTouchEvent(event);
    }
    
    /**
     * 作用同 @setImageResource 方法
     */
    public void setResource(int resourceId) {
    	this.resourceId = resourceId;
        setImageResource(this.resourceId);
    }
    
    /**
     * 设置点击view的透明度
     * @param alpha 透明度 0f~1f
     * 
     */
    public void setViewAlpha(float alpha) {
    	// Takes effect at the next ACTION_DOWN; out-of-range input disables the effect.
    	this.pressedAlpha = alpha;
    	if (this.pressedAlpha < 0 || this.pressedAlpha > 1f) {
            this.pressedAlpha = 1f;
        }
    }
}
