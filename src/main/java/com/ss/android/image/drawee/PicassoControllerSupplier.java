package com.ss.android.image.drawee;

import android.content.Context;

/**
 * Supplier of controller builders; every builder shares one DraweeConfig made at construction.
 */
public final class PicassoControllerSupplier implements com.facebook.common.internal.b {
    private final Context context;
    private final DraweeConfig config;

    public PicassoControllerSupplier(Context context) {
        this.context = context;
        // A null context throws here, before any config is built.
        context.getResources();
        com.facebook.drawee.components.a drawingComponents = com.facebook.drawee.components.a.a();
        com.facebook.common.b.e executor = com.facebook.common.b.e.a();
        this.config = new DraweeConfig(drawingComponents, executor);
    }

    public final PicassoControllerBuilder createBuilder() {
        return new PicassoControllerBuilder(this.context, this.config);
    }

    @Override public final Object a() {
        return this.createBuilder();
    }
}
