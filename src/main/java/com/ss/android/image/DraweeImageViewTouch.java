/*
 * Zoomable ImageView that shows a Fresco drawee without being a DraweeView. A DraweeHolder owns
 * the controller and hierarchy, and the view forwards window attach and detach to it. Every
 * controller or hierarchy change copies the holder's top-level drawable into the ImageView.
 */
package com.ss.android.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ss.android.common.imagezoom.ImageViewTouch;

public class DraweeImageViewTouch extends ImageViewTouch {

  /**
   * Starts with a null hierarchy; until setHierarchy is called the holder has no top-level
   * drawable to show.
   */
  private com.facebook.drawee.view.DraweeHolder<com.facebook.drawee.interfaces.SettableDraweeHierarchy> holder = new com.facebook.drawee.view.DraweeHolder<>(null);

  public DraweeImageViewTouch(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    holder.onAttach();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    holder.onDetach();
  }

  /**
   * Pairs with onStartTemporaryDetach below, so the holder is attached only while the view is.
   */
  @Override
  public void onFinishTemporaryDetach() {
    super.onFinishTemporaryDetach();
    holder.onAttach();
  }

  @Nullable
  public com.facebook.drawee.interfaces.DraweeController getController() { return holder.getController(); }

  @Override
  public void onStartTemporaryDetach() {
    super.onStartTemporaryDetach();
    holder.onDetach();
  }

  public void setController(@Nullable com.facebook.drawee.interfaces.DraweeController paramController) {
    holder.setController(paramController);
    // The drawable is set again after each change because what the ImageView shows comes from the
    // holder, not from the controller directly.
    super.setImageDrawable(holder.getTopLevelDrawable());
  }

  public void setHierarchy(com.facebook.drawee.interfaces.SettableDraweeHierarchy paramHierarchy) {
    holder.setHierarchy(paramHierarchy);
    super.setImageDrawable(holder.getTopLevelDrawable());
  }

  @Override
  public String toString() {
    String holderDescription;
    if (holder != null) holderDescription = holder.toString();
    else holderDescription = "<no holder set>";
    return android.support.a.a.AppHelpers.toStringHelper((Object) this).add("holder", holderDescription).toString();
  }
}
