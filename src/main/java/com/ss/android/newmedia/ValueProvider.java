/*
 * Generic supplier of a MediaAppData, or a subtype, through its single get method.
 */
package com.ss.android.newmedia;

public abstract interface ValueProvider<T extends MediaAppData>
{
  public abstract T get();
}
