package com.ss.android.image.drawee;

import android.graphics.drawable.Drawable;

import java.util.concurrent.Executor;

/**
 * Drawee controller whose images are plain Drawables; data sources come from the supplier, which
 * can be swapped for reuse.
 */
public final class PicassoDraweeController extends com.facebook.drawee.a.a {

    private com.facebook.common.internal.b<com.facebook.datasource.c<Drawable>> dataSourceSupplier;

    public PicassoDraweeController(com.facebook.drawee.components.a drawingComponents, Executor executor,
            com.facebook.common.internal.b<com.facebook.datasource.c<Drawable>> dataSourceSupplier, String cacheKey, Object callerContext) {
        super(drawingComponents, executor, cacheKey, callerContext);
        this.dataSourceSupplier = dataSourceSupplier;
    }

    /**
     * Each call asks the supplier for a new data source.
     */
    @Override protected final com.facebook.datasource.c<Drawable> f() {
        return this.dataSourceSupplier.a();
    }

    /**
     * The identity hash stands in for image info; null maps to 0.
     */
    @Override protected final int c(Object drawable) {
        return drawable != null ? ((Drawable) drawable).hashCode() : 0;
    }

    /**
     * Reuses this controller for a new request: resets the base state, then swaps the supplier.
     */
    public final void a(com.facebook.common.internal.b<com.facebook.datasource.c<Drawable>> dataSourceSupplier, String cacheKey, Object callerContext) {
        super.a(cacheKey, callerContext, false);
        this.dataSourceSupplier = dataSourceSupplier;
    }

    @Override public final String toString() {
        return android.support.a.a.b.b(this).a("super", super.toString()).a("dataSourceSupplier", this.dataSourceSupplier).toString();
    }

    /**
     * Images are already Drawables, so both conversions are plain casts.
     */
    @Override protected final Drawable a(Object o) {
        return (Drawable)o;
    }

    @Override protected final Object b(Object o) {
        return (Drawable)o;
    }
}
