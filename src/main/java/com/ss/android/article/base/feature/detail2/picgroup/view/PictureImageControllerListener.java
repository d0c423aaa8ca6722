/*
 * Receives image results for one page as a Fresco drawee hierarchy. A complete image goes into the
 * page's image view. Failure, retry or a null drawable hide the image instead. Each of these
 * results hides the loading view.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ss.android.essay.criticism.R;

/**
 * 大图加载结果监听，加载完成后显示图片并隐藏加载视图
 */
final class PictureImageControllerListener implements com.facebook.drawee.interfaces.SettableDraweeHierarchy {
    private PictureDetailLayout.PictureAdapter adapter;
    private PictureDetailLayout.PageHolder holder;

    PictureImageControllerListener(PictureDetailLayout.PictureAdapter adapter, PictureDetailLayout.PageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final Drawable getTopLevelDrawable() {
        // The top-level drawable is a plain color resource, fetched anew on each call.
        return this.adapter.layout.getResources().getDrawable(R.color.se);
    }

    @Override
    public final void setFailure(Throwable throwable) {
        this.holder.setImageShown(false);
        this.holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void setRetry(Throwable throwable) {
        this.holder.setImageShown(false);
        this.holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void setImage(Drawable drawable, float progress, boolean details) {
        // A null drawable is treated as a failure.
        if (drawable == null) {
            setFailure(null);
            return;
        }

        // Partial results are ignored, so progress 0.5 leaves the loading view up. Only progress
        // 1.0 shows the image.
        if (progress < 1.0F) return;

        this.holder.imageView.setImageDrawable(drawable);
        this.holder.setImageShown(true);
        this.holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setProgress(float progress, boolean immediate) {
    }

    @Override
    public final void setControllerOverlay(Drawable overlay) {
    }
}
