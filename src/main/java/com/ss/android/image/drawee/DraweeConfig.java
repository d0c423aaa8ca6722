package com.ss.android.image.drawee;

import com.facebook.drawee.components.DeferredReleaser;

import java.util.concurrent.Executor;

public final class DraweeConfig {
    DeferredReleaser drawingComponents;
    Executor executor;

    public DraweeConfig(DeferredReleaser drawingComponents, Executor executor) {
        this.drawingComponents = drawingComponents;
        this.executor = executor;
    }
}
