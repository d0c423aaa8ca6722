/*
 * Receives Weixin Open SDK callbacks and turns share responses into analytics events. onResp acts
 * only on responses of type 2 while ShareStatReporter.currentEvent holds a pending share. It
 * copies that share's data into a JSON object together with the Weixin error code. It picks a done
 * or fail event name from itemStyle, the extended-share flag and whether errCode is 0, and for
 * non-extended shares also sends a platform event. It then clears the static share holders.
 */
package com.ss.android.article.base.feature.share;

import android.text.TextUtils;

import com.ss.android.account.activity.AppConfig;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.share.stat.ShareStatReporter;
import com.ss.android.article.common.share.tracking.ShareStatistics;
import com.ss.android.article.share.handler.ShareSdkHelper;
import com.ss.android.common.event.EventLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinShareCallbackActivity extends AppConfig
{
  
  /**
   * Builds enter_from from the source field. "headline" becomes click_headline, a source equal to
   * the category becomes click_category, and anything else gets a click_ prefix; for example,
   * source "feed" with category "news" gives click_feed. It then replaces source with the
   * platform, enter_from and category fields.
   */
  private static void reportSharePlatform(String paramString1, String paramString2, JSONObject paramJSONObject)
  {
    if (android.support.a.a.AppHelpers.isEmpty(paramString1)) {
      return;
    }
    String str1 = paramJSONObject.optString("source");
    String str2 = paramJSONObject.optString("category_name");
    String str3;
    if (str1.equals("headline")) {
      str3 = "click_headline";
    } else if (str1.equals(str2)) {
      str3 = "click_category";
    } else {
      str3 = "click_" + str1;
    }
    try
    {
      paramJSONObject.remove("source");
      paramJSONObject.put("share_platform", paramString2);
      paramJSONObject.put("enter_from", str3);
      paramJSONObject.put("category_name", str2);
      if (AppSettings2.getInstance().getSettings().isApplogStaging()) {
        paramJSONObject.put("_staging_flag", 1);
      }
    }
    catch (JSONException localJSONException) {}
    android.support.a.a.AppHelpers.onEventV3(paramString1, paramJSONObject);
  }
  
  @Override
  public void onReq(BaseReq paramBaseReq)
  {
    if (paramBaseReq == null) {
      return;
    }
    super.onReq(paramBaseReq);
    paramBaseReq.getType();
  }
  
  @Override
  public void onResp(BaseResp paramBaseResp)
  {
    if (paramBaseResp == null) {
      return;
    }
    super.onResp(paramBaseResp);
    int j = paramBaseResp.getType();
    ShareStatistics localShareStatistics = ShareStatReporter.currentEvent;
    if ((localShareStatistics == null) || (j != 2)) {
      return;
    }
    JSONObject localJSONObject = null;
    try
    {
      if (localShareStatistics.extraJson == null) {
        localShareStatistics.extraJson = new JSONObject();
      }
      localShareStatistics.extraJson.put("group_id", localShareStatistics.endTime);
      localShareStatistics.extraJson.put("title", localShareStatistics.sessionTag);
      localShareStatistics.extraJson.put("gtype", localShareStatistics.resultCode);
      localShareStatistics.extraJson.put("item_id", localShareStatistics.durationMs);
      // Works on a copy, so weixin_share_error_code goes only into the reported events and not
      // into the shared extraJson.
      localJSONObject = new JSONObject(localShareStatistics.extraJson.toString());
      localJSONObject.put("weixin_share_error_code", paramBaseResp.errCode);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    boolean success = paramBaseResp.errCode == 0;
    boolean bool1 = AppSettings2.getInstance().isExtendShareEnabled();
    // An itemStyle of 0 selects the Weixin chat events; any other value selects the moments
    // events.
    if (localShareStatistics.itemStyle == 0)
    {
      if (bool1)
      {
        reportShareEvent(localShareStatistics, success ? "share_weixin_extend_done" : "share_weixin_extend_fail", localJSONObject);
      }
      else
      {
        reportShareEvent(localShareStatistics, success ? "share_weixin_done" : "share_weixin_fail", localJSONObject);
        reportSharePlatform(success ? "share_to_platform_success" : "share_to_platform_fail", "weixin", localJSONObject);
      }
    }
    else if (bool1)
    {
      reportShareEvent(localShareStatistics, success ? "share_weixin_moment_extend_done" : "share_weixin_moment_extend_fail", localJSONObject);
    }
    else
    {
      reportShareEvent(localShareStatistics, success ? "share_weixin_moment_done" : "share_weixin_moment_fail", localJSONObject);
      reportSharePlatform(success ? "share_to_platform_success" : "share_to_platform_fail", "weixin_moments", localJSONObject);
    }
    // Clearing these static holders means a later response is not attributed to this share.
    WeixinShareHelper.reflector = null;
    ShareSdkHelper.shareStatistics = null;
    ShareStatReporter.currentEvent = null;
  }
  
  /**
   * The label is channelName when it is set, otherwise it is looked up from itemType. The value
   * and the extra value also depend on itemType: types 199 to 201 use startTime as the extra
   * value, and every other type uses 0. For example, itemType 203 with no channelName is logged as
   * share_update_post, with value clickTime and extra value 0, while an unlisted type gets an
   * empty label and value 0.
   */
  private void reportShareEvent(ShareStatistics paramShareStatistics, String paramString, JSONObject paramJSONObject)
  {
    long l = 0L;
    if ((paramShareStatistics == null) || (TextUtils.isEmpty(paramString))) {
      return;
    }
    // event label: explicit channel name, otherwise derived from the item type
    String str20;
    if (paramShareStatistics == null)
    {
      str20 = null;
    }
    else if (!TextUtils.isEmpty(paramShareStatistics.channelName))
    {
      str20 = paramShareStatistics.channelName;
    }
    else
    {
      str20 = "";
      switch (paramShareStatistics.itemType)
      {
      case 199: 
        str20 = "detail_mid_share";
        break;
      case 200: 
      case 208: 
        str20 = "detail_share";
        break;
      case 201: 
        str20 = "list_share";
        break;
      case 202: 
        str20 = "share_topic";
        break;
      case 203: 
        str20 = "share_update_post";
        break;
      case 204: 
        str20 = "share_topic_post";
        break;
      case 205: 
        str20 = "pgc_profile";
        break;
      case 207: 
        str20 = "share_topic_post";
        break;
      case 209: 
        str20 = "share_concern";
        break;
      case 211: 
        str20 = "share_answer_list";
        break;
      case 212: 
        str20 = "share_live_chat";
        break;
      case 213: 
        str20 = "list_share";
        break;
      default: 
        break;
      }
    }
    long l1;
    if (paramShareStatistics == null)
    {
      l1 = 0L;
    }
    else
    {
      switch (paramShareStatistics.itemType)
      {
      case 199: 
      case 200: 
      case 201: 
      case 213: 
        l1 = paramShareStatistics.endTime;
        break;
      case 203: 
      case 204: 
        l1 = paramShareStatistics.clickTime;
        break;
      case 205: 
        l1 = paramShareStatistics.pauseDuration;
        break;
      case 209: 
        l1 = paramShareStatistics.impressionCount;
        break;
      case 211: 
        l1 = paramShareStatistics.failureCount;
        break;
      case 212: 
        l1 = paramShareStatistics.viewTime;
        break;
      default: 
        l1 = 0L;
        break;
      }
    }
    if (paramShareStatistics != null)
    {
      switch (paramShareStatistics.itemType)
      {
      case 199: 
      case 200: 
      case 201: 
        l = paramShareStatistics.startTime;
        break;
      default: 
        break;
      }
    }
    EventLogger.onEvent(this, str20, paramString, l1, l, paramJSONObject);
  }
}
