/*
 * Builds drawee controllers that load images through Picasso or, for gifs, through the ImageLoader
 * singleton. The setUri overloads wrap a uri in a PicassoRequest. obtainController reuses the old
 * controller when it is already a PicassoDraweeController and otherwise constructs one from the
 * shared DraweeConfig. The base builder's data source supplier ends in getDataSourceForRequest,
 * which starts one PicassoDataSource per request.
 */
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
        // Only the bitmap-memory cache level turns on the cache check, so the data source fails at
        // once for an uncached image instead of loading it.
        boolean bitmapCacheOnly = cacheLevel == CacheLevel.BITMAP_MEMORY_CACHE;
        return new PicassoDataSource(imageRequest, bitmapCacheOnly);
    }

    @Override public final PicassoControllerBuilder setUri(Uri uri) {
        // Zero width and height mean the image is loaded at full size, since PicassoDataSource
        // resizes only when both are positive.
        PicassoRequest request = new PicassoRequest(uri, 0, 0, null);
        return setImageRequest(request);
    }

    @Override public final PicassoControllerBuilder setUri(String uri) {
        // Unlike the Uri overload, a null string is rejected here before parsing.
        Preconditions.checkNotNull(uri);
        PicassoRequest request = new PicassoRequest(Uri.parse(uri), 0, 0, null);
        return setImageRequest(request);
    }

    private AbstractDraweeController doBuild() {
        PicassoDraweeController controller;
        DraweeController existingController = getOldController();
        String controllerId = generateUniqueControllerId();
        // Reuse keeps the controller already attached to the view; initialize gives it the new id
        // as cache key, the new caller context and a fresh supplier.
        if (existingController instanceof PicassoDraweeController) {
            controller = (PicassoDraweeController) existingController;
            controller.initialize(obtainDataSourceSupplier(existingController, controllerId), controllerId, getCallerContext());
        } else {
            DraweeConfig config = this.config;
            Supplier<DataSource<Drawable>> supplier = obtainDataSourceSupplier(existingController, controllerId);
            String cacheKey = controllerId;
            Object callerContext = getCallerContext();
            controller = new PicassoDraweeController(config.drawingComponents, config.executor, supplier, cacheKey, callerContext);
        }
        return controller;
    }
}
