/*
 * Hands out a new PicassoControllerBuilder on each get, all sharing one DraweeConfig made once in
 * the constructor.
 */
package com.ss.android.image.drawee;

import android.content.Context;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.components.DeferredReleaser;

public final class PicassoControllerSupplier implements Supplier<PicassoControllerBuilder> {
    private final Context context;
    private final DraweeConfig config;

    public PicassoControllerSupplier(Context context) {
        this.context = context;
        context.getResources();
        DeferredReleaser drawingComponents = DeferredReleaser.getInstance();
        // Fresco's UI-thread immediate executor runs controller callbacks at once when already on
        // the main thread and posts them to it otherwise.
        UiThreadImmediateExecutorService executor = UiThreadImmediateExecutorService.getInstance();
        this.config = new DraweeConfig(drawingComponents, executor);
    }

    public final PicassoControllerBuilder createBuilder() {
        return new PicassoControllerBuilder(this.context, this.config);
    }

    @Override public final PicassoControllerBuilder get() {
        return this.createBuilder();
    }
}
