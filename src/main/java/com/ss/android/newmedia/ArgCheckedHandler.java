/*
 * Event type whose validation needs three arguments: BaseAppData's item-state-changed event type,
 * a positive Long and a non-null stats updater. Only when all three pass does the base EventType
 * check decide.
 */
package com.ss.android.newmedia;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.event.EventBus;
import com.ss.android.model.Article;

final class ArgCheckedHandler extends com.ss.android.common.event.EventType
{
  ArgCheckedHandler(String paramString)
  {
    super(paramString);
  }

  @Override
  public final boolean validate(Object... paramArrayOfObject)
  {
    long l;
    Article.StatsUpdater localStatsUpdater;
    boolean bool2;
    // A null array, fewer than three entries, a wrong type or a null Long all throw inside this
    // block; each is logged and reported as invalid rather than thrown on.
    try
    {
      EventBus.EventType localEventType = (EventBus.EventType)paramArrayOfObject[0];
      l = (Long)paramArrayOfObject[1];
      localStatsUpdater = (Article.StatsUpdater)paramArrayOfObject[2];
      bool2 = BaseAppData.spipeItemStateChangedType.equals(localEventType);
    }
    catch (Exception localException)
    {
      LogUtil.handleThrowable(localException);
      return false;
    }
    // Example: an id of 0 fails the l > 0 test, so the call returns false without reaching
    // super.validate.
    return bool2 && l > 0L && localStatsUpdater != null ? super.validate(paramArrayOfObject) : false;
  }
}
