/*
 * Single-method listener told of a state change through one boolean flag.
 */
package com.ss.android.article.base.feature.detail2;

public abstract interface DetailStateListener
{
  public abstract void onStateChanged(boolean paramBoolean);
}
