package com.ss.android.image.drawee.builder;

import android.content.Context;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;

import java.util.Collections;

/**
 * The base of the app's drawee controller builders: set the image request (and the controller to
 * reuse), then build.
 */
public abstract class ImageControllerBuilder<BUILDER extends ImageControllerBuilder<BUILDER, REQUEST, IMAGE, INFO>, REQUEST, IMAGE, INFO>
        extends AbstractDraweeControllerBuilder<BUILDER, REQUEST, IMAGE, INFO> {

    protected ImageControllerBuilder(Context context) {
        // No bound controller listeners, so built controllers get only the listeners set on each
        // builder.
        super(context, Collections.<ControllerListener>emptySet());
    }
}
