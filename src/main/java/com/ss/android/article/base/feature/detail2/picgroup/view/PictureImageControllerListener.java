package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ss.android.essay.criticism.R;

/**
 * 大图加载结果监听，加载完成后显示图片并隐藏加载视图
 */
final class PictureImageControllerListener implements com.facebook.drawee.c.c {
    /**
     * Shows the image only when fully loaded; failure and release hide it and the loading view.
     */
    private PictureDetailLayout.PictureAdapter adapter;
    private PictureDetailLayout.PageHolder holder;

    PictureImageControllerListener(PictureDetailLayout.PictureAdapter adapter, PictureDetailLayout.PageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final Drawable a() {
        // The placeholder is a color resource read as a drawable.
        return this.adapter.layout.getResources().getDrawable(R.color.se);
    }

    @Override
    public final void d() {
        this.holder.setImageShown(false);
        this.holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void e() {
        this.holder.setImageShown(false);
        this.holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void a(Drawable drawable, float progress, boolean details) {
        // A null drawable is handled as a failure.
        if (drawable == null) {
            d();
            return;
        }

        // Partial progress leaves the loading view shown.
        if (progress < 1.0F) return;

        this.holder.imageView.setImageDrawable(drawable);
        this.holder.setImageShown(true);
        this.holder.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void f() {
    }
}
