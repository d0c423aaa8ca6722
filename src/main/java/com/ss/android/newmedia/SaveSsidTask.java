/*
 * Runs in the background to collect SSIDs from AppLog into a map, then stores the map as JSON
 * through AppHelpers.setSavedValue under key 1 using the owner's context. When the context is
 * null, nothing is written.
 */
package com.ss.android.newmedia;

import android.content.Context;
import android.os.AsyncTask;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.applog.AppLog;

import java.util.HashMap;

final class SaveSsidTask extends AsyncTask<Void, Void, Void>
{
  private MediaAppData owner;

  SaveSsidTask(MediaAppData paramMediaAppData)
  {
    this.owner = paramMediaAppData;
  }

  private Void saveSsids()
  {
    HashMap<String, String> localHashMap = new HashMap<>();
    AppLog.getSsids(localHashMap);
    Context localContext = this.owner.context;
    if (localContext != null)
    {
      if (LogUtil.isDebugEnabled())
        LogUtil.debugWithTag("PushService", "saveSSIDs start");
      // Any failure while converting or saving is ignored, and the task returns null in every
      // case.
      try
      {
        AppHelpers.setSavedValue(localContext, 1, AppHelpers.mapToJson(localHashMap));
      }
      catch (Exception localException)
      {
      }
    }
    return null;
  }

  @Override
  protected final Void doInBackground(Void... paramArrayOfVoid)
  {
    return saveSsids();
  }
}
