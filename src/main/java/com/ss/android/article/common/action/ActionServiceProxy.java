/*
 * Forwards each ActionService call to a delegate held in the public service field, which code
 * elsewhere must assign, because the proxy never sets it itself. Callers reach the proxy through
 * getInstance, which asks the static LazyValue holder built from ActionServiceFactory. While
 * service is null every call falls back: Intent methods return null, getItems returns an empty
 * list, and void methods do nothing.
 */
package com.ss.android.article.common.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.retrofit2.Callback;
import com.ss.android.article.common.event.ActionParams;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.common.util.LazyValue;
import com.ss.android.newmedia.activity.model.OpReason;

import java.util.ArrayList;
import java.util.List;

public final class ActionServiceProxy
  implements ActionService
{
  private static LazyValue<ActionServiceProxy> holder = new ActionServiceFactory();
  /**
   * Set from outside; every method reads it afresh on each call, so assigning it later affects
   * only calls made after that.
   */
  public ActionService service;

  public static ActionServiceProxy getInstance()
  {
    return holder.get();
  }

  @Override
  public final Intent buildIntent(Context context)
  {
    if (this.service != null)
      return this.service.buildIntent(context);
    return null;
  }

  @Override
  public final Intent buildIntentWithExtras(Context context, Bundle bundle)
  {
    if (this.service != null)
      return this.service.buildIntentWithExtras(context, bundle);
    return null;
  }

  @Override
  public final List<OpReason> getItems(String key)
  {
    if (this.service != null)
      return this.service.getItems(key);
    // A new empty ArrayList on each call, so callers can iterate the result without a null check.
    return new ArrayList<>();
  }

  @Override
  public final void performAction(int type, String id, String value, Callback<ActionResponse> callback)
  {
    // With no service the callback is dropped and never invoked, so a caller waiting on it gets no
    // response.
    if (this.service != null)
      this.service.performAction(type, id, value, callback);
  }

  @Override
  public final void ran(Context context, ActionParams params)
  {
    if (this.service != null)
      this.service.ran(context, params);
  }

  @Override
  public final void submitClick(String id, String value, Callback<ActionResponse> callback)
  {
    if (this.service != null)
      this.service.submitClick(id, value, callback);
  }

  @Override
  public final void submitVideoClick(String id, String value, String extra, Callback<ActionResponse> callback)
  {
    if (this.service != null)
      this.service.submitVideoClick(id, value, extra, callback);
  }

  @Override
  public final Intent tryAgain(Context context)
  {
    if (this.service != null)
      return this.service.tryAgain(context);
    return null;
  }

  @Override
  public final void tryAgain(String id, String value, String extra, Callback<ActionResponse> callback)
  {
    if (this.service != null)
      this.service.tryAgain(id, value, extra, callback);
  }
}
