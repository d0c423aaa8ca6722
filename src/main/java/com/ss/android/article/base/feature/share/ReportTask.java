/*
 * A background job that reports an item to the server and tells a handler how it went. run builds
 * a JSON body from the item identity, the report type, the ad id and any optional text, HTML or
 * video id; a video id switches the target to the video report URL. The body is posted
 * GZIP-compressed. With a handler, success sends message 1034, and any other outcome sends 1035
 * with an error code in arg1.
 */
package com.ss.android.article.base.feature.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.HttpUtils;
import com.ss.android.model.ItemIdentity;
import com.ss.android.newmedia.ApiConstants;

import org.json.JSONObject;

public final class ReportTask
  extends JsonUtils
{
  private final Context context;
  private final Handler handler;
  private int reportType;
  private String reportContent;
  private ItemIdentity item;
  private String html;
  private long adId;
  private String videoId;
  
  public ReportTask(Context paramContext, Handler paramHandler, int paramInt, String paramString1, ItemIdentity paramItemIdentity, String paramString2, long paramLong, String paramString3)
  {
    // Keeps the application context rather than the caller's, so the task does not hold on to an
    // activity; a null context stays null.
    this.context = paramContext != null ? paramContext.getApplicationContext() : null;
    this.handler = paramHandler;
    this.reportType = paramInt;
    this.reportContent = paramString1;
    this.item = paramItemIdentity;
    this.html = paramString2;
    this.adId = paramLong;
    this.videoId = paramString3;
  }
  
  @Override
  public final void run()
  {
    // Default arg1 for message 1035; it is kept when the response is empty or the API reports
    // failure.
    int i = 17;
    try
    {
      // An item without a positive group id is not sent and leads to code 18.
      if ((this.item != null) && (this.item.groupId > 0L))
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.put("group_id", this.item.groupId);
        localJSONObject.put("item_id", this.item.itemId);
        localJSONObject.put("aggr_type", this.item.itemType);
        localJSONObject.put("report_type", this.reportType);
        localJSONObject.put("ad_id", this.adId);
        if (!android.support.a.a.AppHelpers.isEmpty(this.reportContent)) {
          localJSONObject.put("report_content", this.reportContent);
        }
        if (!android.support.a.a.AppHelpers.isEmpty(this.html)) {
          localJSONObject.put("html", this.html);
        }
        String str1 = ApiConstants.feedbackReportUrl;
        if (!android.support.a.a.AppHelpers.isEmpty(this.videoId))
        {
          localJSONObject.put("video_id", this.videoId);
          str1 = ApiConstants.videoReportUrl;
        }
        String str2 = HttpUtils.postBytes(-1, str1, localJSONObject.toString().getBytes(), NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
        if (!android.support.a.a.AppHelpers.isEmpty(str2))
        {
          if (!isApiSuccess(new JSONObject(str2)))
          {
            LogUtil.warnWithTag("ReportThread", "report error " + str2);
          }
          else
          {
            if (this.handler != null)
            {
              // Success returns right away, so message 1035 is not also sent.
              this.handler.sendEmptyMessage(1034);
              return;
            }
            i = 18;
          }
        }
      }
      else
      {
        i = 18;
      }
    }
    catch (Throwable localThrowable)
    {
      // Any throwable, including JSON or network errors, is turned into a code by
      // UiUtils.getErrorCode.
      i = UiUtils.getErrorCode(this.context, localThrowable);
    }
    if (this.handler != null)
    {
      Message localMessage = this.handler.obtainMessage(1035);
      localMessage.arg1 = i;
      this.handler.sendMessage(localMessage);
    }
  }
}
