package com.ss.android.image;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.a;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Every constructor ends with initHierarchy, so views built in code and views inflated from XML
 * get the same setup.
 */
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

  public AsyncImageView(Context paramContext, a paramHierarchy) {
    super(paramContext, paramHierarchy);
    initHierarchy();
  }

  private void initHierarchy() {
    a hierarchy = getHierarchy();
    if (hierarchy != null) hierarchy.b.b(200);
  }

  public final void setLocalImage(Image paramImage, int paramInt1, int paramInt2) {
    // Only local images with a positive width and height are loaded. Any other input returns early
    // and keeps the current controller.
    if ((paramImage == null) || (!paramImage.isLocal()) || (paramInt2 <= 0) || (paramInt1 <= 0)) return;

    com.facebook.drawee.c.d builder = getControllerBuilder();
    // Request settings apply only to this builder type. Any other builder is built as
    // getControllerBuilder returned it.
    if ((builder instanceof com.facebook.drawee.a.c)) {
      ((com.facebook.drawee.a.c) builder).a(getController()).b().a(ImageUtils.toRequest(paramImage, paramInt1, paramInt2));
    }
    setController(builder.h());
    setVisibility(getVisibility());
  }

  public void setPlaceHolderImage(int paramInt) { getHierarchy().b(paramInt); }

  public void setUrl(String paramString) {
    Uri uri;
    // A null string is passed on as a null Uri instead of being parsed.
    if (paramString == null) uri = null;
    else uri = Uri.parse(paramString);
    setImageURI(uri);

    setVisibility(getVisibility());
  }

    @Override
    public com.facebook.drawee.c.d getControllerBuilder() {
        com.facebook.drawee.c.d builder = super.getControllerBuilder();
        if (builder instanceof com.facebook.drawee.a.c) {
            com.facebook.drawee.a.c pipelineBuilder = (com.facebook.drawee.a.c) builder;
            pipelineBuilder.a();
            pipelineBuilder.g();
        }
        builder.b(getController());
        return builder;
    }

    /**
     * A null scale type fails in checkNotNull before the hierarchy is touched.
     */
    public void setActualImageScaleType(ScalingUtils.ScaleType paramScaleType) {
        com.facebook.drawee.drawable.l scaleTypeDrawable;
        a hierarchy = getHierarchy();
        Preconditions.checkNotNull(paramScaleType);
        com.facebook.drawee.drawable.d drawable = hierarchy.a(hierarchy.c);
        if (drawable instanceof com.facebook.drawee.drawable.l) {
            scaleTypeDrawable = (com.facebook.drawee.drawable.l) drawable;
        } else {
            // If the layer is not already an l, it is wrapped with FIT_XY first. The requested
            // type then replaces FIT_XY.
            scaleTypeDrawable = com.facebook.drawee.generic.d.a(drawable, ScalingUtils.ScaleType.FIT_XY);
        }

        scaleTypeDrawable.a = paramScaleType;
        scaleTypeDrawable.b();
        // Redraws so the new scale type shows at once.
        scaleTypeDrawable.invalidateSelf();
    }

    public void setImage(Image paramImage) {
        setImageWithListener(paramImage, null);
    }

    /**
     * The listener may be null; setImage passes null.
     */
    public void setImageWithListener(Image paramImage, com.facebook.drawee.a.f listener) {
        com.facebook.drawee.c.d builder = getControllerBuilder();
        if (builder instanceof com.facebook.drawee.a.c) {
            ((com.facebook.drawee.a.c) builder).a(getController()).a(listener).b().a(ImageUtils.toRequest(paramImage));
        }
        setController(builder.h());
        setVisibility(getVisibility());
    }

    @Override
    public void a(Uri uri, @Nullable Object callerContext) {
        // Goes through getControllerBuilder so that plain Uri loads get the same builder setup.
        setController(getControllerBuilder().b(callerContext).a(uri).h());
    }
}
