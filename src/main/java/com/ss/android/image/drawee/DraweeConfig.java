package com.ss.android.image.drawee;

import java.util.concurrent.Executor;

/**
 * Holds the drawing components and executor passed to every new controller.
 */
public final class DraweeConfig {
    com.facebook.drawee.components.a drawingComponents;
    Executor executor;

    public DraweeConfig(com.facebook.drawee.components.a drawingComponents, Executor executor) {
        this.drawingComponents = drawingComponents;
        this.executor = executor;
    }
}
