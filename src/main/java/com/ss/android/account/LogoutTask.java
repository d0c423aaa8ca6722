/*
 * Sends the server logout request and reports the outcome to AccountDataManager through its
 * handler. A reply whose message is "success" sends 1017, which clears the local account on the
 * main thread. Any other result sends 1018, with an error code in arg1 and a description string in
 * obj.
 */
package com.ss.android.account;

import android.os.Message;
import android.support.a.a.AppHelpers;

import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

public final class LogoutTask extends JsonUtils
{
  private AccountDataManager host;

  public LogoutTask(AccountDataManager paramAccountDataManager, String paramString, IRequest.Priority paramPriority)
  {
    super(paramString, paramPriority);
    host = paramAccountDataManager;
  }

  @Override
  public final void run()
  {
    AccountDataManager localManager = host;
    // 18 is the code sent when the reply is empty or carries no data object.
    int i = 18;
    String str = "";
    try
    {
      String localResponse = NetworkUtils.request(1024, new StringBuilder(AccountDataManager.logoutUrl).toString());
      if (!AppHelpers.isEmpty(localResponse))
      {
        JSONObject localResult = new JSONObject(localResponse);
        // getString throws when "message" is missing, which lands in the catch block below.
        if ("success".equals(localResult.getString("message")))
        {
          localManager.handler.sendEmptyMessage(1017);
          return;
        }
        JSONObject localJSONObject = localResult.optJSONObject("data");
        if (localJSONObject != null)
        {
          i = localJSONObject.optInt("error_code");
          str = localJSONObject.optString("description");
        }
      }
    }
    catch (Throwable localThrowable)
    {
      // Exceptions, including unparsable JSON, are turned into an error code by the config
      // delegate.
      i = AccountConfigDelegate.getInstance().handleError(localManager.appContext, localThrowable);
    }
    // handleMsg accepts 1018 but changes no account state for it.
    Message localMessage = localManager.handler.obtainMessage(1018);
    localMessage.arg1 = i;
    localMessage.obj = str;
    localManager.handler.sendMessage(localMessage);
  }
}
