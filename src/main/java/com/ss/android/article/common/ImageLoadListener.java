/*
 * Acts as the Drawee hierarchy for one preview page, so the image pipeline reports its results
 * here instead of drawing them. A full image replaces the thumbnail and spinner with the photo. A
 * failure, a retry or a null drawable hides the photo and shows a toast. Both outcomes record the
 * page's result in the activity's loadResults and call updatePage, which enables saving only for a
 * loaded, selected page.
 */
package com.ss.android.article.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.interfaces.SettableDraweeHierarchy;
import com.ss.android.essay.criticism.R;

final class ImageLoadListener implements SettableDraweeHierarchy {
    private ThumbPreviewActivity.ImagePagerAdapter adapter;
    private ThumbPreviewActivity.PageHolder holder;
    private int position;

    ImageLoadListener(ThumbPreviewActivity.ImagePagerAdapter aadapter, ThumbPreviewActivity.PageHolder holder, int i) {
        this.adapter = aadapter;
        this.holder = holder;
        this.position = i;
    }

    @Override
    public final Drawable getTopLevelDrawable() {
        return this.adapter.activity.getResources().getDrawable(R.color.eo);
    }

    @Override
    public final void setImage(Drawable drawable, float progress, boolean flag) {
        if (drawable == null) {
            d();
        } else if (! (progress < 1)) {
            this.holder.photoView.setImageDrawable(drawable);
            this.holder.photoView.setVisibility(View.VISIBLE);
            this.holder.thumbView.setVisibility(View.GONE);
            this.holder.progressBar.setVisibility(View.GONE);
            adapter.activity.loadResults.put(position, true);
            adapter.activity.updatePage(position);
        }
    }

    @Override
    public final void reset() {
        this.holder.photoView.setImageDrawable(null);
    }

    @Override
    public final void setProgress(float progress, boolean immediate) {
    }

    @Override
    public final void setFailure(Throwable throwable) {
        d();
    }

    @Override
    public final void setRetry(Throwable throwable) {
        d();
    }

    @Override
    public final void setControllerOverlay(Drawable drawable) {
    }

    /**
     * Shared failure path; recording false keeps the save button disabled for this position.
     */
    final void d() {
        this.holder.photoView.setVisibility(View.INVISIBLE);
        this.holder.progressBar.setVisibility(View.GONE);
        adapter.activity.loadResults.put(position, false);
        adapter.activity.updatePage(position);
        Toast.makeText(this.adapter.activity, R.string.j_, Toast.LENGTH_SHORT).show();
    }

}
