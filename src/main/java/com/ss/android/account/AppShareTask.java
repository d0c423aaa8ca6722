/*
 * Runs a single request to the app-share URL built by AccountDataManager.shareAppUponAuth and
 * discards the response; a failure is only logged under the netsdk tag and never reaches the
 * caller.
 */
package com.ss.android.account;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;

final class AppShareTask extends JsonUtils
{
  private String shareUrl;

  AppShareTask(String paramString1, IRequest.Priority paramPriority, String paramString2)
  {
    super(paramString1, paramPriority);
    shareUrl = paramString2;
  }

  @Override
  public final void run()
  {
    try
    {
      NetworkUtils.request(8192, shareUrl);
      return;
    }
    catch (Throwable localThrowable)
    {
      LogUtil.warnWithTag("netsdk", "app_share exception:" + localThrowable);
    }
  }
}
