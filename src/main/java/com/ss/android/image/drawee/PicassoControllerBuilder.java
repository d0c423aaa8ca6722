package com.ss.android.image.drawee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.common.internal.Preconditions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.ag;

/**
 * Builds PicassoDraweeController instances whose requests are Picasso request objects.
 */
public final class PicassoControllerBuilder extends com.facebook.drawee.a.c {
    private final DraweeConfig config;

    protected PicassoControllerBuilder(Context context, DraweeConfig config) {
        super(context);
        this.config = config;
    }

    @Override protected final com.facebook.drawee.a.c g() {
        return this;
    }

    @Override protected final com.facebook.drawee.a.a f() {
        return this.doBuild();
    }

    /**
     * bitmapCacheOnly becomes checkCache, so cache-only requests fail on a miss instead of
     * loading.
     */
    @Override protected final com.facebook.datasource.c a(Object imageRequest, boolean bitmapCacheOnly) {
        ag request = (ag) imageRequest;
        return new PicassoDataSource(request, bitmapCacheOnly);
    }

    @Override public final com.facebook.drawee.c.d a(Uri uri) {
        Picasso picasso = Picasso.a(this.a);
        // The nanoTime value is passed to every request, so two requests for the same URI are
        // never built identical.
        ag request = picasso.a(uri).a(System.nanoTime());
        return a(request);
    }

    @Override public final com.facebook.drawee.c.d a(String uri) {
        // String URIs must be non-null; Uri requests are not checked here.
        Preconditions.checkNotNull(uri);
        Picasso picasso = Picasso.a(this.a);
        ag request = picasso.a(Uri.parse(uri)).a(System.nanoTime());
        return a(request);
    }

    private com.facebook.drawee.a.a doBuild() {
        PicassoDraweeController controller;
        // An existing controller of this type is reused so an attached view keeps its controller;
        // any other kind is replaced.
        com.facebook.drawee.c.a existingController = this.e;
        if (existingController instanceof PicassoDraweeController) {
            controller = (PicassoDraweeController) existingController;
            controller.a(this.e(), this.d(), this.b);
        } else {
            DraweeConfig config = this.config;
            com.facebook.common.internal.b<com.facebook.datasource.c<Drawable>> supplier = this.e();
            String cacheKey = this.d();
            Object callerContext = this.b;
            // Only new controllers take the shared drawing components and executor from config.
            controller = new PicassoDraweeController(config.drawingComponents, config.executor, supplier, cacheKey, callerContext);
        }
        return controller;
    }
}
