/*
 * Uses each sync pass only as a wake-up and ignores the account, extras and provider it receives.
 * It hands the context to a registered AppCallbackRegistry callback when one exists. Otherwise it
 * starts a service whose class is looked up by name at run time. Any error, including a missing
 * class, is swallowed.
 */
package com.ss.android.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.ss.android.common.app.AppCallbackRegistry;

public final class AccountSyncAdapter extends AbstractThreadedSyncAdapter
{
  public AccountSyncAdapter(Context paramContext)
  {
    // The true flag asks the framework to auto-initialize this adapter.
    super(paramContext, true);
  }

  @Override
  public final void onPerformSync(Account paramAccount, Bundle paramBundle, String paramString, ContentProviderClient paramContentProviderClient, SyncResult paramSyncResult)
  {
    Context localContext = getContext();
    try
    {
      if (localContext != null)
      {
        AppCallbackRegistry.ContextCallback localCallback = AppCallbackRegistry.getContextCallback();
        if (localCallback != null)
        {
          localCallback.onContextAvailable(getContext());
        }
        else
        {
          Intent localIntent = new Intent(getContext(), Class.forName("com.ss.android.newmedia.message.MessageHandler"));
          getContext().startService(localIntent);
        }
      }
    }
    catch (Throwable localThrowable)
    {
    }
  }
}
