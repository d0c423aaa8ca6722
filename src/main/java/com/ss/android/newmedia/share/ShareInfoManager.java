/*
 * Fetches and holds the JS SDK share configuration for partner domains. One process-wide instance
 * owns an AsyncLoader whose callback calls requestInfo and stores results in memoryCache.
 * requestInfo builds the config URL from the domain and client id and performs a GET. It then
 * turns the call, info and event arrays of the response's data object into a ShareInfo.
 */
package com.ss.android.newmedia.share;

import android.content.Context;

import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.ApiConstants;
import com.ss.android.newmedia.model.ShareInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShareInfoManager
{
  AsyncLoader<String, String, String, Void, ShareInfo> loader;
  private AsyncLoader.LoaderCallback<String, String, String, Void, ShareInfo> loaderCallback;
  final MaxSizeLinkedHashMap<String, ShareInfo> memoryCache;
  final Context context;
  final ShareInfo defaultInfo;
  private static ShareInfoManager instance;

  private ShareInfoManager(Context paramContext)
  {
    // Keeps the application context, so the singleton does not hold on to an activity.
    this.context = paramContext.getApplicationContext();
    this.memoryCache = new MaxSizeLinkedHashMap(16, 16);
    this.defaultInfo = new ShareInfo();
    this.loaderCallback = new ShareInfoLoaderCallback(this);
    this.loader = new AsyncLoader(16, 2, this.loaderCallback);
  }

  /**
   * Synchronized so that concurrent first calls create a single instance. The context passed on
   * later calls is ignored.
   */
  public static synchronized ShareInfoManager getInstance(Context paramContext)
  {
    if (null == instance)
      instance = new ShareInfoManager(paramContext);
    return instance;
  }

  /**
   * Returns null for an empty domain or client id, an empty reply, an unsuccessful API status, a
   * missing data object, or any exception raised while requesting or parsing.
   */
  static ShareInfo requestInfo(String paramString1, String paramString2)
  {
    ShareInfo localShareInfo = null;
    if ((!android.support.a.a.AppHelpers.isEmpty(paramString1)) && (!android.support.a.a.AppHelpers.isEmpty(paramString2)))
    {
      try
      {
        String str1 = ApiConstants.jsSdkConfigUrl;
        UrlBuilder localUrlBuilder2 = new UrlBuilder(str1);
        localUrlBuilder2.addParam("client_id", paramString2);
        localUrlBuilder2.addParam("partner_domain", paramString1);
        String str3 = NetworkUtils.executeGet(-1, localUrlBuilder2.build());
        if (!android.support.a.a.AppHelpers.isEmpty(str3))
        {
          JSONObject localJSONObject1 = new JSONObject(str3);
          if (JsonUtils.isApiSuccess(localJSONObject1))
          {
            JSONObject localJSONObject2 = localJSONObject1.optJSONObject("data");
            if (localJSONObject2 != null)
            {
              localShareInfo = new ShareInfo();
              // A missing array leaves the matching list as the ShareInfo constructor made it.
              parseStringArray(localJSONObject2.optJSONArray("call"), localShareInfo.callList);
              parseStringArray(localJSONObject2.optJSONArray("info"), localShareInfo.infoList);
              parseStringArray(localJSONObject2.optJSONArray("event"), localShareInfo.eventList);
            }
            else
            {
              localShareInfo = null;
            }
          }
        }
      }
      catch (Exception localException)
      {
        // request or parse failures leave the result as it is
      }
    }
    return localShareInfo;
  }

  private static void parseStringArray(JSONArray paramJSONArray, List<String> paramList)
  {
    if ((null != paramJSONArray) && (null != paramList))
    {
      int i = paramJSONArray.length();
      for (int j = 0; j < i; j++)
      {
        String str = paramJSONArray.optString(j);
        // Empty entries are skipped; for example ["a", "", "b"] adds only a and b.
        if (!android.support.a.a.AppHelpers.isEmpty(str))
          paramList.add(str);
      }
    }
  }
}
