/*
 * A background request, started by RelationManager, that makes one follow, unfollow, block or
 * unblock call for a user and reports a result code through a prepared Message. The constructor
 * stores the user in the message's obj, so the receiver gets the same BaseUser object that the
 * request methods update with follow flags, block state or failure text. run picks
 * requestFollowChange for actions 1 and 2 or requestBlockChange for 3 and 4, and sends the code in
 * arg1 only if the message still has a target.
 */
package com.ss.android.account.request;

import android.os.Message;
import android.text.TextUtils;

import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.BaseUser;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

// Result codes: 18 is a general failure, 105 an expired session, 1009 success.
public final class RelationRequestTask extends JsonUtils
{
  private int action;
  private Message reply;
  private String source;
  private BaseUser user;

  public RelationRequestTask(int action, Message reply, BaseUser user, String source)
  {
    this.action = action;
    this.reply = reply;
    if (this.reply != null)
      this.reply.obj = user;
    this.user = user;
    this.source = source;
  }

  /**
   * POSTs user_id, reason and new_source, plus source and new_reason when they are non-empty, to
   * the follow or unfollow URL. An empty response keeps the result at 18.
   */
  private int requestFollowChange(int action)
  {
    int result = 18;
    try
    {
      String url;
      switch (action)
      {
      case 1:
        url = AccountDataManager.followUrl;
        break;
      case 2:
        url = AccountDataManager.unfollowUrl;
        break;
      default:
        return result;
      }
      ArrayList<NameValuePair> params = new ArrayList<>();
      params.add(new NameValuePair("user_id", "" + this.user.mUserId));
      if (!android.support.a.a.AppHelpers.isEmpty(this.source))
        params.add(new NameValuePair("source", this.source));
      params.add(new NameValuePair("reason", "" + this.user.mReasonType));
      if (!android.support.a.a.AppHelpers.isEmpty(this.user.mNewReason))
        params.add(new NameValuePair("new_reason", this.user.mNewReason));
      params.add(new NameValuePair("new_source", this.user.mNewSource));
      String response = NetworkUtils.executePost(4096, url, params);
      if (!android.support.a.a.AppHelpers.isEmpty(response))
      {
        JSONObject json = new JSONObject(response);
        // On an API failure, error_code 1408 marks the user as blocked, a non-empty description
        // becomes mFailReason, and the name session_expired turns the result into 105.
        if (!JsonUtils.isApiSuccess(json))
        {
          JSONObject errorData = json.getJSONObject("data");
          if ((errorData != null) && (errorData.optInt("error_code") == 1408))
            this.user.setIsBlocked(true);
          if ((errorData != null) && (!TextUtils.isEmpty(errorData.optString("description"))))
            this.user.mFailReason = errorData.optString("description");
          if ("session_expired".equals(errorData.optString("name")))
            result = 105;
          return result;
        }
        // On success the follow flags and media id are refreshed from data.user; if data or user
        // is missing, null is passed to the extract methods.
        JSONObject data = json.optJSONObject("data");
        JSONObject userJson;
        if (data != null)
          userJson = data.optJSONObject("user");
        else
          userJson = null;
        this.user.extractIsFollowed(userJson);
        this.user.extractIsFollowing(userJson);
        this.user.extractMediaId(userJson);
        result = 1009;
      }
      return result;
    }
    catch (Throwable throwable)
    {
      // Any throwable, including JSON parse errors, is passed to
      // AccountConfigDelegate.handleError; a non-zero code it returns replaces the default 18.
      int errorCode = AccountConfigDelegate.getInstance().handleError(null, throwable);
      if (errorCode != 0)
        result = errorCode;
      return result;
    }
  }

  /**
   * Sends a GET with block_user_id to the create or cancel URL chosen by the action; actions other
   * than 3 and 4 return 18 without a request.
   */
  private int requestBlockChange(int action)
  {
    int result = 18;
    try
    {
      String url;
      boolean blocking;
      switch (action)
      {
      case 3:
        url = AccountDataManager.blockCreateUrl;
        blocking = true;
        break;
      case 4:
        url = AccountDataManager.blockCancelUrl;
        blocking = false;
        break;
      default:
        return result;
      }
      UrlBuilder urlBuilder = new UrlBuilder();
      urlBuilder.baseUrl = url;
      urlBuilder.addParam("block_user_id", "" + this.user.mUserId);
      String response = NetworkUtils.executeGet(-1, urlBuilder.build());
      if (!android.support.a.a.AppHelpers.isEmpty(response))
      {
        JSONObject json = new JSONObject(response);
        if (!JsonUtils.isApiSuccess(json))
        {
          if ("session_expired".equals(json.getJSONObject("data").optString("name")))
            result = 105;
          return result;
        }
        // The blocking state is changed only when the echoed block_user_id equals this user's id,
        // but the result is 1009 either way.
        long blockUserId = json.optJSONObject("data").optLong("block_user_id");
        if (this.user.mUserId == blockUserId)
          this.user.setIsBlocking(blocking);
        result = 1009;
      }
      return result;
    }
    catch (Throwable throwable)
    {
      int errorCode = AccountConfigDelegate.getInstance().handleError(null, throwable);
      if (errorCode != 0)
        result = errorCode;
      return result;
    }
  }

  @Override
  public final void run()
  {
    // An unknown action skips both requests and reports 18.
    int result = 18;
    switch (this.action)
    {
    case 1:
    case 2:
      result = requestFollowChange(this.action);
      break;
    case 3:
    case 4:
      result = requestBlockChange(this.action);
      break;
    default:
      break;
    }
    // arg1 is filled only here, just before sending, and only if the message has a target handler.
    if ((this.reply != null) && (this.reply.getTarget() != null))
    {
      this.reply.arg1 = result;
      this.reply.sendToTarget();
    }
  }
}
