package com.ss.android.image.drawee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.internal.Supplier;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.ss.android.image.drawee.builder.ImageControllerBuilder;

public final class PicassoControllerBuilder
        extends ImageControllerBuilder<PicassoControllerBuilder, PicassoRequest, Drawable, Object> {
    private final DraweeConfig config;

    protected PicassoControllerBuilder(Context context, DraweeConfig config) {
        super(context);
        this.config = config;
    }

    @Override protected final AbstractDraweeController obtainController() {
        return this.doBuild();
    }

    @Override protected final DataSource<Drawable> getDataSourceForRequest(DraweeController controller, String controllerId,
            PicassoRequest imageRequest, Object callerContext, CacheLevel cacheLevel) {
        return new PicassoDataSource(imageRequest, cacheLevel == CacheLevel.BITMAP_MEMORY_CACHE);
    }

    @Override public final PicassoControllerBuilder setUri(Uri uri) {
        return setImageRequest(new PicassoRequest(uri, 0, 0, null));
    }

    @Override public final PicassoControllerBuilder setUri(String uri) {
        Preconditions.checkNotNull(uri);
        return setUri(Uri.parse(uri));
    }

    private AbstractDraweeController doBuild() {
        PicassoDraweeController controller;
        DraweeController existingController = getOldController();
        String controllerId = generateUniqueControllerId();
        Supplier<DataSource<Drawable>> supplier = obtainDataSourceSupplier(existingController, controllerId);
        if (existingController instanceof PicassoDraweeController) {
            controller = (PicassoDraweeController) existingController;
            controller.initialize(supplier, controllerId, getCallerContext());
        } else {
            DraweeConfig config = this.config;
            controller = new PicassoDraweeController(config.drawingComponents, config.executor, supplier, controllerId,
                    getCallerContext());
        }
        return controller;
    }
}
