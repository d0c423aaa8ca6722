/*
 * Supplies login dialog data through the AccountInfo interface. The account list, avatar URL,
 * default title and enabled switch come from the app settings singleton, and string resources
 * supply the fallbacks. loadConfig copies settings and parses the title JSON into maps the first
 * time getUserName or isEnabled runs. getExtra reads titleMap without loading, so it sees only
 * resource fallbacks until one of those two has been called.
 */
package com.ss.android.article.base.app.account;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.account.v2.info.AccountInfo;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.share.config.ShareConfig;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.essay.criticism.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginDialogTextProvider
  implements AccountInfo
{
  private Context context;
  private boolean dataLoaded;
  private String defaultTitle;
  private boolean loginEnabled;
  private HashMap<String, String> quickTitleMap = new HashMap<>();
  private HashMap<String, String> titleMap;

  public LoginDialogTextProvider(Context context)
  {
    // Defaults to enabled until loadConfig reads the switch.
    this.loginEnabled = true;
    this.titleMap = new HashMap<>();
    this.context = context.getApplicationContext();
  }

  private static void fillMap(JSONObject json, Map<String, String> map)
  {
    Iterator<String> keys = json.keys();
    while (keys.hasNext())
    {
      String key = keys.next();
      // Non-string values are stored in their string form.
      map.put(key, json.optString(key));
    }
  }

  private void loadConfig()
  {
    if (this.dataLoaded)
      return;
    AppSettings2 settings = AppSettings2.instance();
    int dialogStyle = settings.loginDialogStyle;
    int dialogType = settings.loginDialogType;
    // Any nonzero switch value enables the dialog.
    this.loginEnabled = settings.loginDialogSwitch != 0;
    String dialogExtra = settings.loginDialogExtra;
    this.defaultTitle = settings.loginDialogDefaultTitle;
    String titleConfig = settings.loginDialogTitleConfig;
    if (!TextUtils.isEmpty(titleConfig))
    {
      try
      {
        JSONObject configJson = new JSONObject(titleConfig);
        JSONObject dialogTitles = configJson.optJSONObject("dialog_title");
        if (dialogTitles != null)
          fillMap(dialogTitles, this.titleMap);
        JSONObject quickDialogTitles = configJson.optJSONObject("quick_dialog_title");
        if (quickDialogTitles != null)
          fillMap(quickDialogTitles, this.quickTitleMap);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
    // Marked loaded even if parsing failed, so a bad JSON string is not re-parsed on later calls.
    this.dataLoaded = true;
  }

  @Override
  public final JSONArray getAccountList()
  {
    return AppSettings2.instance().getAccountConfig().getThirdPartyLoginConfig();
  }

  @Override
  public final String getAvatarUrl()
  {
    return AppSettings2.instance().avatarUrl;
  }

  @Override
  public final String getExtra(String scene)
  {
    // A null or empty scene takes the generic title resource.
    if (TextUtils.isEmpty(scene))
      return this.context.getString(R.string.p);
    String title = this.titleMap.get(scene);
    if (TextUtils.isEmpty(title))
    {
      if ("title_register".equals(scene))
        return this.context.getString(R.string.s);
      if ("title_favor".equals(scene))
        return this.context.getString(R.string.q);
      if ("title_pgc_like".equals(scene))
        return this.context.getString(R.string.r);
      // Unknown scenes with no configured title also fall back to the generic title.
      return this.context.getString(R.string.p);
    }
    // Both patterns are replaced with the app name. The longer "ExampleNews" goes first, because
    // replacing "Example" first would leave a trailing "News". For example, "Save to Example"
    // becomes "Save to" followed by the app name.
    return title.replaceAll("ExampleNews", BaseApplication.getInstance().getString(im.quar.autolayout.R.string.app_name)).replaceAll("Example", BaseApplication.getInstance().getString(im.quar.autolayout.R.string.app_name));
  }

  @Override
  public final String getUserName()
  {
    loadConfig();
    // An empty or unset configured title falls back to a string resource.
    if (TextUtils.isEmpty(this.defaultTitle))
      return this.context.getString(R.string.m);
    return this.defaultTitle;
  }

  @Override
  public final boolean isEnabled()
  {
    loadConfig();
    return this.loginEnabled;
  }

  @Override
  public final boolean isVerified()
  {
    return ShareConfig.hasAppId();
  }
}
