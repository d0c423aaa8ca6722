/*
 * Supplies the VideoControllerFactoryProxy held by its static holder; each create call builds a
 * new proxy.
 */
package com.ss.android.article.common.module;

import com.ss.android.common.util.LazyValue;

final class VideoControllerProxyFactory extends LazyValue<VideoControllerFactoryProxy>
{
  @Override
  public final VideoControllerFactoryProxy create()
  {
    return new VideoControllerFactoryProxy();
  }
}
