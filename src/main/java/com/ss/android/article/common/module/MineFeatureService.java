/*
 * Declares applyState and getTargetClass, the calls MineFeatureServiceProxy forwards.
 */
package com.ss.android.article.common.module;

public abstract interface MineFeatureService
{
  public abstract void applyState(boolean state);

  public abstract Class<?> getTargetClass();
}
