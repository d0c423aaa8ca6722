package com.ss.android.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ss.android.common.imagezoom.ImageViewTouch;

/**
 * Attach and detach events, including temporary ones, are passed to holder in pairs. Dropping
 * either one leaves the holder out of step with the window.
 */
public class DraweeImageViewTouch extends ImageViewTouch {

  private com.facebook.drawee.view.b<com.facebook.drawee.c.c> holder = new com.facebook.drawee.view.b<>();

  public DraweeImageViewTouch(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    holder.b();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    holder.c();
  }

  @Override
  public void onFinishTemporaryDetach() {
    super.onFinishTemporaryDetach();
    holder.b();
  }

  @Nullable
  public com.facebook.drawee.c.a getController() { return holder.b_3; }

  @Override
  public void onStartTemporaryDetach() {
    super.onStartTemporaryDetach();
    holder.c();
  }

  /**
   * The drawable is read back from holder after each change, so the view shows what the new
   * controller or hierarchy provides.
   */
  public void setController(@Nullable com.facebook.drawee.c.a paramController) {
    holder.a(paramController);
    super.setImageDrawable(holder.d());
  }

  public void setHierarchy(com.facebook.drawee.c.c paramHierarchy) {
    holder.a(paramHierarchy);
    super.setImageDrawable(holder.d());
  }

  @Override
  public String toString() {
    String holderDescription;
    if (holder != null) holderDescription = holder.toString();
    else holderDescription = "<no holder set>";
    return android.support.a.a.b.b((Object) this).a("holder", holderDescription).toString();
  }
}
