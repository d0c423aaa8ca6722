/*
 * Sends one digg or comment action described by a FeedNotice as a POST, retrying some network
 * failures, and reports the outcome to an optional Handler. run calls executeWithRetry, which
 * picks the URL and parameters from notice.type. It then posts what 1005 on success or 1006 on
 * failure, with the same notice as obj. For a successful comment, the comment field of the notice
 * has been filled by then.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import org.json.JSONObject;

public final class CommentActionTask extends JsonUtils
{
  private Context context;
  private Handler handler;
  private FeedNotice params;
  /**
   * Upper bound on attempts, passed to executeWithRetry.
   */
  private int retryCount = 3;

  public CommentActionTask(Context context, Handler handler, FeedNotice params)
  {
    this.context = context != null ? context.getApplicationContext() : null;
    this.handler = handler;
    this.params = params;
  }

  public CommentActionTask(Context context, FeedNotice params)
  {
    this(context, null, params);
  }

  /**
   * Returns true only for a reply whose message is success and that has a data object, plus a
   * comment object for type 1. Unknown types and non-positive ids return false without a request.
   * Only thrown errors that UiUtils maps to 13 or 14 are retried: with maxTries 3, three such
   * failures end in false. Any other exception, a null response or a failed reply returns false at
   * once.
   */
  private static boolean executeWithRetry(Context context, int maxTries, FeedNotice notice)
  {
    boolean success = false;
    int tries = 0;
    while (true)
    {
      try
      {
        if (tries < maxTries)
        {
          UrlBuilder builder = new UrlBuilder();
          String url;
          switch (notice.type)
          {
          case 0:
            if (notice.id > 0L)
            {
              url = AppUrls.UPDATE_DIGG_URL;
              builder.addParam("id", notice.id);
              break;
            }
            return success;
          case 1:
            if (notice.id > 0L)
            {
              url = AppUrls.UPDATE_COMMENT_URL;
              builder.addParam("id", notice.id);
              builder.addParam("content", notice.text);
              builder.addParam("reply_comment_id", notice.commentId);
              builder.addParam("reply_user_id", notice.userId);
              break;
            }
            return success;
          // Type 4 sends notice.time as the comment_id.
          case 4:
            if (notice.time > 0L)
            {
              url = AppUrls.COMMENT_DIGG_URL;
              builder.addParam("comment_id", notice.time);
              break;
            }
            return success;
          default:
            return success;
          }
          String response = NetworkUtils.executePost(20480, url, builder.params);
          if (response != null)
          {
            JSONObject json = new JSONObject(response);
            if (json.optString("message").equals("success"))
            {
              JSONObject data = json.optJSONObject("data");
              if (data != null)
              {
                switch (notice.type)
                {
                case 1:
                  JSONObject commentJson = data.optJSONObject("comment");
                  if (commentJson == null)
                    return success;
                  // The parsed comment is stored on the notice, which run hands to the handler.
                  notice.comment = FeedComment.fromJson(commentJson);
                  JSONObject forwardJson = data.optJSONObject("forward_item");
                  if (forwardJson != null)
                    FeedPost.fromJson(forwardJson);
                  break;
                default:
                  break;
                }
                success = true;
              }
            }
          }
        }
      }
      catch (Throwable t)
      {
        int errorCode = UiUtils.getErrorCode(context, t);
        // only these network errors are retried
        if ((errorCode == 13) || (errorCode == 14))
        {
          tries++;
          continue;
        }
      }
      return success;
    }
  }

  @Override
  public final void run()
  {
    // Without a handler the outcome is not reported.
    int what = executeWithRetry(this.context, this.retryCount, this.params) ? 1005 : 1006;
    if (this.handler != null)
    {
      Message message = this.handler.obtainMessage(what, this.params);
      this.handler.sendMessage(message);
    }
  }
}
