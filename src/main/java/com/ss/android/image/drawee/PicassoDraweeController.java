/*
 * Drawee controller whose image and drawable are the same Drawable: each getDataSource asks the
 * current supplier for a new data source, createDrawable and getImageInfo return the drawable
 * unchanged, and releasing does nothing. The builder can reuse an instance by calling initialize
 * with a new supplier, cache key and caller context.
 */
package com.ss.android.image.drawee;

import android.graphics.drawable.Drawable;

import com.facebook.common.internal.Supplier;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;

import java.util.concurrent.Executor;

public final class PicassoDraweeController extends AbstractDraweeController<Drawable, Object> {

    private Supplier<DataSource<Drawable>> dataSourceSupplier;

    public PicassoDraweeController(DeferredReleaser drawingComponents, Executor executor,
            Supplier<DataSource<Drawable>> dataSourceSupplier, String cacheKey, Object callerContext) {
        super(drawingComponents, executor, cacheKey, callerContext);
        this.dataSourceSupplier = dataSourceSupplier;
    }

    @Override protected final DataSource<Drawable> getDataSource() {
        return this.dataSourceSupplier.get();
    }

    @Override protected final int getImageHash(Drawable drawable) {
        // Hashes by the drawable's own hashCode, with 0 for null.
        return drawable != null ? drawable.hashCode() : 0;
    }

    public final void initialize(Supplier<DataSource<Drawable>> dataSourceSupplier, String cacheKey, Object callerContext) {
        super.initialize(cacheKey, callerContext);
        // Later getDataSource calls use this supplier, not the one given at construction.
        this.dataSourceSupplier = dataSourceSupplier;
    }

    @Override public final String toString() {
        // Lists the base controller's description and the current supplier.
        return android.support.a.a.AppHelpers.toStringHelper(this).add("super", super.toString()).add("dataSourceSupplier", this.dataSourceSupplier).toString();
    }

    @Override protected final Drawable createDrawable(Drawable o) {
        return o;
    }

    @Override protected final Object getImageInfo(Drawable o) {
        return o;
    }

    /** The images belong to Picasso's cache: nothing to release here. */
    @Override protected final void releaseImage(Drawable image) {
    }

    /**
     * The drawable is the image itself, so there is nothing separate to release.
     */
    @Override protected final void releaseDrawable(Drawable drawable) {
    }

    /** Another controller loads the same image only when it is this one. */
    @Override public final boolean isSameImageRequest(DraweeController other) {
        return other == this;
    }
}
