/*
 * Supplies the ActionServiceProxy behind getInstance; each create call constructs a new proxy.
 */
package com.ss.android.article.common.action;

import com.ss.android.common.util.LazyValue;

final class ActionServiceFactory extends LazyValue<ActionServiceProxy>
{
  @Override
  public final ActionServiceProxy create()
  {
    return new ActionServiceProxy();
  }
}
