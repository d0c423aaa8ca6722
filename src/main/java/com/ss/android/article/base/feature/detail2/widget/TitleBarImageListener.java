/*
 * Image-load listener that marks the owning DetailTitleBar by setting its pendingFlag to true once
 * the final image is set.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.controller.BaseControllerListener;

final class TitleBarImageListener extends BaseControllerListener<Object>
{
    private DetailTitleBar titleBar;

    TitleBarImageListener(final DetailTitleBar bar)
    {
        titleBar = bar;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable)
    {
        // The cast needs imageInfo to be a Drawable or null; any other type throws
        // ClassCastException before pendingFlag is set.
        super.onFinalImageSet(id, (Drawable)imageInfo, animatable);
        titleBar.pendingFlag = true;
    }
}
