/*
 * Fresco SimpleDraweeView that loads Image objects, URL strings and Uris through controllers built
 * from one builder per view. Every load path goes through the overridden getControllerBuilder,
 * which resets the builder and gives it the current controller. As a result each new controller
 * starts from clean settings and can reuse the old one. Loads from Image objects also turn on
 * animation autoplay, and every constructor gives the hierarchy a 200 ms fade.
 */
package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class AsyncImageView extends SimpleDraweeView {
  public AsyncImageView(Context paramContext) {
    super(paramContext);
    initHierarchy();
  }

  public AsyncImageView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    initHierarchy();
  }

  public AsyncImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    initHierarchy();
  }

  public AsyncImageView(Context paramContext, GenericDraweeHierarchy paramHierarchy) {
    super(paramContext, paramHierarchy);
    initHierarchy();
  }

  /**
   * Runs from each constructor after super has built the view; a null hierarchy is skipped rather
   * than dereferenced.
   */
  private void initHierarchy() {
    GenericDraweeHierarchy hierarchy = getHierarchy();
    if (hierarchy != null) hierarchy.setFadeDuration(200);
  }

  public final void setLocalImage(Image paramImage, int paramInt1, int paramInt2) {
    // Does nothing for a null or non-local image, or when either size is zero or negative. For
    // example, a local image with 300 x 0 leaves the current image in place.
    if ((paramImage == null) || (!paramImage.isLocal()) || (paramInt2 <= 0) || (paramInt1 <= 0)) return;

    AbstractDraweeControllerBuilder builder = getControllerBuilder();
    if ((builder instanceof AbstractDraweeControllerBuilder)) {
      builder.setOldController(getController()).setAutoPlayAnimations(true).setImageRequest(ImageUtils.toRequest(paramImage, paramInt1, paramInt2));
    }
    setController(builder.build());
    setVisibility(getVisibility());
  }

  public void setPlaceHolderImage(int paramInt) { getHierarchy().setPlaceholderImage(paramInt); }

  public void setUrl(String paramString) {
    Uri uri;
    // A null string becomes a null Uri rather than being parsed.
    if (paramString == null) uri = null;
    else uri = Uri.parse(paramString);
    setImageURI(uri);

    setVisibility(getVisibility());
  }

    @Override
    public AbstractDraweeControllerBuilder getControllerBuilder() {
        AbstractDraweeControllerBuilder builder = super.getControllerBuilder();
        if (builder instanceof AbstractDraweeControllerBuilder) {
            AbstractDraweeControllerBuilder pipelineBuilder = builder;
            // The builder is reset on every call, so a request, listener or autoplay flag set by
            // an earlier load does not carry into the next one.
            pipelineBuilder.reset();
        }
        // Setting the old controller after the reset lets the new controller reuse the one being
        // replaced.
        builder.setOldController(getController());
        return builder;
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType paramScaleType) {
        GenericDraweeHierarchy hierarchy = getHierarchy();
        // A null scale type throws NullPointerException here, before the hierarchy is changed.
        Preconditions.checkNotNull(paramScaleType);
        // The actual-image layer (wrapped in a scale-type drawable when it is not one yet) takes
        // the requested type and redraws at once.
        hierarchy.setActualImageScaleType(paramScaleType);
    }

    /** Loads the image decoded down to width x height. */
    public void setImageResized(Image paramImage, int width, int height) {
        AbstractDraweeControllerBuilder builder = getControllerBuilder();
        builder.setOldController(getController()).setAutoPlayAnimations(true).setImageRequest(ImageUtils.toRequest(paramImage, width, height));
        setController(builder.build());
        setVisibility(getVisibility());
    }

    public void setImage(Image paramImage) {
        // Passes a null listener, so no load callbacks are reported.
        setImageWithListener(paramImage, null);
    }

    public void setImageWithListener(Image paramImage, BaseControllerListener listener) {
        AbstractDraweeControllerBuilder builder = getControllerBuilder();
        if (builder instanceof AbstractDraweeControllerBuilder) {
            builder.setOldController(getController()).setControllerListener(listener).setAutoPlayAnimations(true).setImageRequest(ImageUtils.toRequest(paramImage));
        }
        setController(builder.build());
        setVisibility(getVisibility());
    }

    @Override
    public void setImageURI(Uri uri, @Nullable Object callerContext) {
        // Uses the overridden builder getter, so setUrl and any other setImageURI caller also
        // start from a reset builder tied to the current controller.
        setController(getControllerBuilder().setCallerContext(callerContext).setUri(uri).build());
    }
}
