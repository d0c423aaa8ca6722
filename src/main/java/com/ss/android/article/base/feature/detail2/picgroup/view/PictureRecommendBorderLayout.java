/*
 * Container for the related recommendations. On construction it sets its background and inflates
 * its child layout into itself.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ss.android.essay.criticism.R;

/**
 * 详情相关推荐父容器
 */
public class PictureRecommendBorderLayout extends RelativeLayout {
    public PictureRecommendBorderLayout(Context context) {
        this(context, null);
    }

    public PictureRecommendBorderLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PictureRecommendBorderLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        setBackgroundResource(R.drawable.ar);
        // Every constructor leads here. Inflating with itself as root attaches the children at
        // once.
        inflate(getContext(), R.layout.f0, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touch handling is left to RelativeLayout unchanged.
        return super.onTouchEvent(motionEvent);
    }
}
