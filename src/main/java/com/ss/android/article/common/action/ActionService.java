/*
 * Declares the action operations that ActionServiceProxy forwards to: building Intents from a
 * Context, fetching OpReason lists by key, and sending clicks and actions whose results come back
 * through a retrofit2 Callback of ActionResponse.
 */
package com.ss.android.article.common.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.retrofit2.Callback;
import com.ss.android.article.common.event.ActionParams;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.newmedia.activity.model.OpReason;

import java.util.List;

/**
 * Operations delegated to an implementation supplied elsewhere; callbacks use the retrofit2
 * Callback type.
 */
public abstract interface ActionService
{
  public abstract Intent buildIntent(Context context);

  public abstract Intent buildIntentWithExtras(Context context, Bundle bundle);

  public abstract List<OpReason> getItems(String key);

  public abstract void performAction(int type, String id, String value, Callback<ActionResponse> callback);

  public abstract void ran(Context context, ActionParams params);

  public abstract void submitClick(String id, String value, Callback<ActionResponse> callback);

  public abstract void submitVideoClick(String id, String value, String extra, Callback<ActionResponse> callback);

  /**
   * This tryAgain overload builds an Intent from a Context, while the one below sends an id, value
   * and extra and reports through a callback.
   */
  public abstract Intent tryAgain(Context context);

  public abstract void tryAgain(String id, String value, String extra, Callback<ActionResponse> callback);
}
