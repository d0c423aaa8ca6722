/*
 * Supplies the MineFeatureServiceProxy behind getInstance; each create call builds a new proxy.
 */
package com.ss.android.article.common.module;

import com.ss.android.common.util.LazyValue;

final class MineFeatureServiceFactory extends LazyValue<MineFeatureServiceProxy>
{
  @Override
  public final MineFeatureServiceProxy create()
  {
    return new MineFeatureServiceProxy();
  }
}
