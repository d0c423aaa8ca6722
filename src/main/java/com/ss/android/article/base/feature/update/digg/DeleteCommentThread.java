/*
 * Deletes an update, a comment or a reply on the server by id and reports the result to an
 * optional Handler. run picks the URL from actionType, posts the id with at most two attempts, and
 * sends what 10001 with a DeleteResult on both success and failure. The receiver tells the two
 * apart by errorCode, which stays 0 on success. Ids returned in a success reply are collected into
 * the lists of the result.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class DeleteCommentThread extends JsonUtils
{
  private int actionType;
  private long commentId;
  private final Context context;
  private final Handler handler;

  public DeleteCommentThread(Context context, Handler handler, long commentId, int actionType)
  {
    super("DeleteCommentThread");
    this.context = context == null ? null : context.getApplicationContext();
    this.handler = handler;
    this.commentId = commentId;
    this.actionType = actionType;
  }

  @Override
  public final void run()
  {
    DeleteResult result = new DeleteResult();
    result.commentId = this.commentId;
    result.actionType = this.actionType;
    UrlBuilder builder = new UrlBuilder();
    // Action 5 deletes an update, 6 a comment and 4 a reply; any other value returns without a
    // request or a message.
    if (this.actionType == 5)
    {
      builder.url = AppUrls.DELETE_UPDATE_URL;
    }
    else if (this.actionType == 6)
    {
      builder.url = AppUrls.DELETE_COMMENT_URL;
    }
    else
    {
      if (this.actionType != 4)
        return;
      builder.url = AppUrls.DELETE_REPLY_URL;
    }
    builder.addParam("id", this.commentId);
    String url = builder.url;
    List<NameValuePair> params = builder.params;
    int tries = 0;
    // Last failure code: 18 covers an empty reply and an error message, and 17 any other
    // non-success message.
    int errorCode = 18;
    while (true)
    {
      // Only thrown errors that UrlOpener.shouldRetry accepts are retried, with two attempts in
      // all; a reply that is not success goes straight to the error message.
      if (tries < 2)
      {
        try
        {
          String response = NetworkUtils.executePost(8192, url, params);
          if ((response != null) && (response.length() != 0))
          {
            JSONObject json = new JSONObject(response);
            String message = json.getString("message");
            if ("success".equals(message))
            {
              JSONObject data = json.optJSONObject("data");
              if (data != null)
              {
                try
                {
                  // Missing or zero ids are not added. A reply pair needs both reply_dongtai_id
                  // and dongtai_comment_id to be positive, and is stored as (reply_dongtai_id,
                  // dongtai_comment_id).
                  long dongtaiId = data.optLong("dongtai_id", 0L);
                  if (dongtaiId > 0L)
                    result.dongtaiIds.add(Long.valueOf(dongtaiId));
                  long dongtaiCommentId = data.optLong("dongtai_comment_id", 0L);
                  long replyDongtaiId = data.optLong("reply_dongtai_id", 0L);
                  if ((replyDongtaiId > 0L) && (dongtaiCommentId > 0L))
                    result.replyPairs.add(new Pair<Long, Long>(Long.valueOf(replyDongtaiId), Long.valueOf(dongtaiCommentId)));
                }
                catch (Exception e)
                {
                }
              }
              // A success still sends a message when data is missing, with empty lists.
              if (this.handler != null)
              {
                Message successMessage = this.handler.obtainMessage(10001);
                successMessage.obj = result;
                this.handler.sendMessage(successMessage);
              }
              break;
            }
            if ("error".equals(message))
            {
              JSONObject data = json.optJSONObject("data");
              if (data != null)
                data.optString("name");
              errorCode = 18;
            }
            else
            {
              errorCode = 17;
            }
            Logger.d("snssdk", "update_delete error: " + response);
          }
          else
          {
            errorCode = 18;
          }
        }
        catch (Throwable t)
        {
          errorCode = UiUtils.getErrorCode(this.context, t);
          if (UrlOpener.shouldRetry(errorCode))
          {
            tries++;
            continue;
          }
        }
      }
      // Reached after a non-success reply, a non-retryable error, or two retryable ones; errorCode
      // is the last one recorded.
      if (this.handler != null)
      {
        Message errorMessage = this.handler.obtainMessage(10001);
        result.errorCode = errorCode;
        errorMessage.obj = result;
        this.handler.sendMessage(errorMessage);
      }
      break;
    }
  }

  /**
   * Outcome of one delete: errorCode stays 0 on success, and dongtaiIds and replyPairs are filled
   * only from a success reply.
   */
  public static final class DeleteResult
  {
    public int actionType;
    public long commentId;
    public int errorCode;
    public List<Long> dongtaiIds = new ArrayList();
    public List<Pair<Long, Long>> replyPairs = new ArrayList();
  }
}
