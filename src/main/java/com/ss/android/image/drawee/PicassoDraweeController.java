package com.ss.android.image.drawee;

import android.graphics.drawable.Drawable;

import com.facebook.common.internal.Supplier;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.AbstractDraweeController;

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
        return drawable != null ? drawable.hashCode() : 0;
    }

    public final void initialize(Supplier<DataSource<Drawable>> dataSourceSupplier, String cacheKey, Object callerContext) {
        super.initialize(cacheKey, callerContext);
        this.dataSourceSupplier = dataSourceSupplier;
    }

    @Override public final String toString() {
        return android.support.a.a.b.b(this).a("super", super.toString()).a("dataSourceSupplier", this.dataSourceSupplier).toString();
    }

    @Override protected final Drawable createDrawable(Drawable o) {
        return o;
    }

    @Override protected final Object getImageInfo(Drawable o) {
        return o;
    }

    /** Another controller loads the same image only when it is this one. */
    @Override public final boolean isSameImageRequest(com.facebook.drawee.interfaces.DraweeController other) {
        return other == this;
    }

    @Override protected final void releaseImage(Drawable image) {
    }

    @Override protected final void releaseDrawable(Drawable drawable) {
    }
}
