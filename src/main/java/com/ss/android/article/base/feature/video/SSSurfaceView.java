package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.support.a.a.AppHelpers;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * SurfaceView that can ignore window-hidden notifications.
 */
public class SSSurfaceView extends SurfaceView {
    public SSSurfaceView(Context context) {
        super(context);
    }

    public SSSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // When AppHelpers.isActivityAlive is false, only VISIBLE is forwarded. The hidden state never reaches
        // SurfaceView, so its surface is not torn down on hide.
        if (AppHelpers.isActivityAlive(getContext())) {
            super.onWindowVisibilityChanged(visibility);
        } else if (visibility == VISIBLE) {
            super.onWindowVisibilityChanged(visibility);
        }
    }
}
