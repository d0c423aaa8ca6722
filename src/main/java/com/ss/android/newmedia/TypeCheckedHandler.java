/*
 * Event type that accepts an argument array outright when its first three entries are non-null and
 * are an EventBus.EventType, a Long and a SparseArrayCompat. Any other array goes to the base
 * EventType check.
 */
package com.ss.android.newmedia;

import android.support.v4.util.SparseArrayCompat;

import com.ss.android.common.event.EventBus;

final class TypeCheckedHandler extends com.ss.android.common.event.EventType
{
  TypeCheckedHandler(String paramString)
  {
    super(paramString);
  }

  // Arguments of exactly the expected types are accepted directly; anything else goes to the base check.
  @Override
  public final boolean validate(Object... paramArrayOfObject)
  {
    boolean bool = true;
    int j = 0;
    Class[] arrayOfClass = { EventBus.EventType.class, Long.class, SparseArrayCompat.class };
    // A null array or fewer than three entries skips the type loop. Entries after the third are
    // never examined.
    if ((paramArrayOfObject != null) && (paramArrayOfObject.length >= 3))
    {
      for (int k = 0; k < 3; k++)
      {
        Object localObject = paramArrayOfObject[k];
        Class localClass = arrayOfClass[k];
        // The first mismatch returns early while j is still 0, so the base check decides.
        if ((localObject == null) || (localClass == null) || (!localClass.isInstance(localObject)))
          return j == 0 ? super.validate(paramArrayOfObject) : bool;
      }
      j = 1;
    }
    return j == 0 ? super.validate(paramArrayOfObject) : bool;
  }
}
