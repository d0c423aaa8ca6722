/*
 * Keeps a static map from share action to its app config, filled at class load for the wx and
 * wxtimeline actions. getAppId reads the id for any action, and setAppId writes one id into both
 * entries, creating an entry where it is missing.
 */
package com.ss.android.article.share.config;

import android.text.TextUtils;

import com.ss.android.article.share.entity.ShareAction;

import java.util.HashMap;
import java.util.Map;

public final class ShareConfig
{
  /**
   * Filled by the static block before any method can run, so getAppId finds both preset entries.
   */
  private static Map<ShareAction, ShareAppConfig> configs;

  static
  {
    configs = new HashMap();
    ShareAction localShareAction1 = ShareAction.wx;
    ShareAppConfig localShareAppConfig1 = new ShareAppConfig();
    localShareAppConfig1.appId = "YOUR_WX_APP_ID";
    configs.put(ShareAction.wx, localShareAppConfig1);
    ShareAction localShareAction2 = ShareAction.wxtimeline;
    ShareAppConfig localShareAppConfig2 = new ShareAppConfig();
    localShareAppConfig2.appId = "YOUR_WX_APP_ID";
    configs.put(ShareAction.wxtimeline, localShareAppConfig2);
  }

  public static String getAppId(ShareAction paramShareAction)
  {
    ShareAppConfig localShareAppConfig = configs.get(paramShareAction);
    // An action with no entry gives null rather than throwing.
    return localShareAppConfig == null ? null : localShareAppConfig.appId;
  }

  public static boolean hasAppId()
  {
    // Checks only the wx entry; a null or empty id counts as absent.
    return !TextUtils.isEmpty(getAppId(ShareAction.wx));
  }

  // Sets the same app id for both WeChat share targets.
  public static void setAppId(String paramString)
  {
    ShareAppConfig localShareAppConfig1 = configs.get(ShareAction.wx);
    if (localShareAppConfig1 == null)
    {
      ShareAction localShareAction1 = ShareAction.wx;
      localShareAppConfig1 = new ShareAppConfig();
      configs.put(ShareAction.wx, localShareAppConfig1);
    }
    localShareAppConfig1.appId = paramString;
    ShareAppConfig localShareAppConfig2 = configs.get(ShareAction.wxtimeline);
    if (localShareAppConfig2 == null)
    {
      ShareAction localShareAction2 = ShareAction.wxtimeline;
      localShareAppConfig2 = new ShareAppConfig();
      configs.put(ShareAction.wxtimeline, localShareAppConfig2);
    }
    localShareAppConfig2.appId = paramString;
  }
}
