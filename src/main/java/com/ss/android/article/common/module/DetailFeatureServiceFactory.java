/*
 * Supplies the DetailFeatureServiceProxy behind getInstance; each create call builds a new proxy.
 */
package com.ss.android.article.common.module;

import com.ss.android.common.util.LazyValue;

final class DetailFeatureServiceFactory extends LazyValue<DetailFeatureServiceProxy>
{
  @Override
  public final DetailFeatureServiceProxy create()
  {
    return new DetailFeatureServiceProxy();
  }
}
