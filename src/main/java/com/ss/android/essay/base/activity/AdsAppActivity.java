/*
 * Turns an app url (deep link) into an in-app screen. start packs the url and its extras into an
 * intent aimed at this activity. showDefaultPage, an override of the inherited url handling, maps
 * the url's host to a target intent through buildTargetIntent and starts it. buildTargetIntent
 * compares the host against fixed names and reads an optional uid query parameter, and
 * buildCommentsIntent covers the comments host. When no host matches, or a match is filtered out,
 * startTargetActivity falls back to the package's launch intent.
 */
package com.ss.android.essay.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.base.AppSettings;
import com.ss.android.essay.base.EssayAppContext;
import com.ss.android.essay.base.activity.ugc.NewReviewJokeActivity;
import com.ss.android.essay.base.activity.ugc.PostJokeActivity;
import com.ss.android.essay.base.activity.ugc.ReviewJokeActivity;
import com.ss.android.essay.base.activity.ugc.UserPostActivity;
import com.ss.android.newmedia.browser.BrowserHelper;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.model.ItemType;
import com.ss.android.sdk.activity.AccountActivity2;
import com.ss.android.sdk.activity.LoginActivity;
import com.ss.android.sdk.account.AccountManager;

/**
 * 广告的deepLink对应表.
 */
public class AdsAppActivity extends UrlHelper
{
  /** Opens an app url (deep link) of this app through this activity, as from another app. */
  public static void start(Context context, String openUrl, String webUrl, String packageName, String title, String logExtra)
  {
    start(context, openUrl, webUrl, packageName, title, logExtra, false);
  }

  /**
   * Opens an app url of this app through this activity; launchedFromApp marks a start from inside
   * the app (the target then joins the current task instead of a new one).
   */
  public static void start(Context context, String openUrl, String webUrl, String packageName, String title, String logExtra, boolean launchedFromApp)
  {
    // Nothing is started for a null context or an empty url, and the caller gets no feedback in
    // either case.
    if (context == null || StringUtils.isEmpty(openUrl))
      return;
    Intent intent = new Intent(context, AdsAppActivity.class);
    intent.setData(Uri.parse(openUrl));
    intent.putExtra("web_url", webUrl);
    intent.putExtra("package_name", packageName);
    intent.putExtra("title", title);
    intent.putExtra("log_extra", logExtra);
    intent.putExtra("is_from_self", launchedFromApp);
    // Starting an activity from a context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK,
    // because there is no current task to place it in.
    if (!(context instanceof Activity))
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Maps the host of the parent class's uri to an intent, or returns null when no branch matches.
   * The checks are separate ifs rather than else-ifs, but only one can match because each compares
   * the same string. notification is tested last, in the return statement.
   */
  private Intent buildTargetIntent()
  {
    long commentsUserId = 0L;
    Intent intent = null;
    EssayAppContext appContext = EssayAppContext.getInstance();
    // Main-screen hosts reuse the app's main intent and choose a tab through tab_name plus a
    // per-tab type extra. For example, hot opens essay/hot and image_random opens image/across.
    if ("new".equals(this.host))
    {
      intent = appContext.getMainIntent();
      // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing main screen
      // forward instead of stacking a new copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "essay");
      intent.putExtra("essay_tab_type", "recent");
    }
    if ("essay_ugc".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "essay");
      intent.putExtra("essay_tab_type", "origin");
    }
    if ("hot".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "essay");
      intent.putExtra("essay_tab_type", "hot");
    }
    if ("repin".equals(this.host))
    {
      intent = new Intent(this, FavoriteActivity.class);
      long userId = 0L;
      // A missing uid makes getQueryParameter return null and Long.parseLong then throws, so an
      // absent value and a malformed value both leave userId at 0.
      try
      {
        userId = Long.parseLong(this.uri.getQueryParameter("uid"));
      }
      catch (Exception e)
      {
        // missing or invalid uid: keep 0
      }
      intent.putExtra("favorite_type", 1);
      // Only a positive uid selects another user's favorites. 0, or a negative value such as
      // uid=-5, falls back to the viewer's own list. favorite_type 1 selects the essay tab here,
      // and 2 selects the image tab in the image_repin branch.
      if (userId > 0L)
        intent.putExtra("user_id", userId);
      else
        intent.putExtra("is_my_favorite", true);
    }
    if ("image_repin".equals(this.host))
    {
      intent = new Intent(this, FavoriteActivity.class);
      long userId = 0L;
      try
      {
        userId = Long.parseLong(this.uri.getQueryParameter("uid"));
      }
      catch (Exception e)
      {
        // missing or invalid uid: keep 0
      }
      intent.putExtra("favorite_type", 2);
      if (userId > 0L)
        intent.putExtra("user_id", userId);
      else
        intent.putExtra("is_my_favorite", true);
    }
    if ("comments".equals(this.host))
    {
      intent = buildCommentsIntent();
    }
    if ("essay_random".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "essay");
      intent.putExtra("essay_tab_type", "across");
    }
    if ("image_new".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "image");
      intent.putExtra("image_tab_type", "recent");
    }
    if ("image_ugc".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "image");
      intent.putExtra("image_tab_type", "origin");
    }
    if ("image_hot".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "image");
      intent.putExtra("image_tab_type", "hot");
    }
    if ("image_random".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "image");
      intent.putExtra("image_tab_type", "across");
    }
    if ("my_tab".equals(this.host))
    {
      long userId = 0L;
      try
      {
        userId = Long.parseLong(this.uri.getQueryParameter("uid"));
      }
      catch (Exception e)
      {
        // missing or invalid uid: keep 0
      }
      // A positive uid opens the other-user home page for the parsed uid.
      if (userId > 0L)
        intent = OtherHomePageActivity.createIntent(this, userId, "", "", "");
      else
        intent = new Intent(this, MyHomePageActivity.class);
    }
    if ("more".equals(this.host))
    {
      intent = appContext.getMainIntent();
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      intent.putExtra("tab_name", "more");
    }
    // The posting and review screens are skipped when the essay tag is criticism. That leaves
    // intent null, so the launch intent is used instead.
    if (("post_joke".equals(this.host)) && (!"criticism".equals(EssayAppContext.getInstance().getEssayTag())))
      intent = new Intent(this, PostJokeActivity.class);
    if (("review_joke".equals(this.host)) && (!"criticism".equals(EssayAppContext.getInstance().getEssayTag())))
    {
      // A settings switch chooses between the two review screens.
      if (AppSettings.getInstance().isNewReviewEnabled())
        intent = new Intent(this, NewReviewJokeActivity.class);
      else
        intent = new Intent(this, ReviewJokeActivity.class);
    }
    if (("my_post".equals(this.host)) && (!"criticism".equals(EssayAppContext.getInstance().getEssayTag())))
    {
      intent = new Intent(this, UserPostActivity.class);
      long userId = 0L;
      try
      {
        userId = Long.parseLong(this.uri.getQueryParameter("uid"));
      }
      catch (Exception e)
      {
        // missing or invalid uid: keep 0
      }
      if (userId > 0L)
        intent.putExtra("user_id", userId);
      else
        intent.putExtra("is_my_publish", true);
    }
    if ("applist".equals(this.host))
    {
      intent = new Intent(this, RecommendActivity.class);
      // The app list is opened as a browser page: BrowserHelper fills the bundle from the
      // configured url before the bundle is attached.
      String url = AppSettings.getInstance().getAppListSettings().getUrl();
      Bundle bundle = new Bundle();
      BrowserHelper.putArgs(this, bundle, url);
      intent.putExtras(bundle);
    }
    if ("my_comments".equals(this.host))
    {
      intent = new Intent(this, ProfileCommentActivity.class);
      try
      {
        commentsUserId = Long.parseLong(this.uri.getQueryParameter("uid"));
      }
      catch (Exception e)
      {
        // missing or invalid uid: keep 0
      }
      // Unlike the other uid hosts, this one passes the parsed value even when it is 0.
      intent.putExtra("user_id", commentsUserId);
    }
    // The notification host wins over any intent built above.
    return "notification".equals(this.host) ? new Intent(this, MessageActivity.class) : intent;
  }

  /**
   * Builds a detail intent for one item by id. For example, groupid=123&type=image gives detail_id
   * 123 with the image type, and any other type gives the essay type. If groupid is missing or not
   * a number, the exception skips reading type and groupId stays 0, so null is returned and the
   * caller falls back.
   */
  private Intent buildCommentsIntent()
  {
    Intent intent = null;
    long groupId = 0L;
    String type;
    try
    {
      groupId = Long.parseLong(this.uri.getQueryParameter("groupid"));
      type = this.uri.getQueryParameter("type");
    }
    catch (Exception e)
    {
      type = "essay";
    }
    if (groupId > 0L)
    {
      ItemType defaultType = ItemType.ESSAY;
      ItemType itemType = (!StringUtils.isEmpty(type)) && ("image".equals(type)) ? ItemType.IMAGE : defaultType;
      intent = new Intent(this, ExhibitionActivity.class);
      intent.putExtra("get_detail_by_id", true);
      intent.putExtra("detail_id", groupId);
      intent.putExtra("detail_type", itemType.getValue());
    }
    return intent;
  }

  /**
   * The passed intent is not read. The result depends only on login state: the account screen for
   * a signed-in user and the login screen otherwise.
   */
  protected Intent getAccountIntent(Intent intent)
  {
    return this.accountManager.isLogin() ? new Intent(this, AccountActivity2.class) : new Intent(this, LoginActivity.class);
  }

  /** The app url's host had no common screen: the essay screen of the host is opened. */
  @Override
  public void showDefaultPage()
  {
    startTargetActivity();
  }

  protected void startTargetActivity()
  {
    // A host that builds no intent falls back to the app's own launch intent.
    Intent intent = buildTargetIntent();
    if (intent == null)
      intent = PackageUtils.getLaunchIntent(this, getPackageName());
    // Any failure while decorating or starting the intent is caught and only logged, so the
    // activity does not crash.
    try
    {
      if (this.fromNotification)
        intent.putExtra("from_notification", true);
      if (!this.isFromSelf)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
    catch (Exception e)
    {
      Logger.e("adsapp start", "error=" + e.toString());
    }
  }
}
