/*
 * Declares the two calls DetailFeatureServiceProxy forwards: applyState, and getDetailInfo, which
 * returns a DetailNavigator.
 */
package com.ss.android.article.common.module;

import com.ss.android.article.base.feature.detail2.DetailNavigator;

public abstract interface DetailFeatureService
{
  public abstract void applyState(boolean state);

  public abstract DetailNavigator getDetailInfo();
}
