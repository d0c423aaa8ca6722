/*
 * Turns an incoming scheme URI into an activity launch. getAppIntent matches the inherited host,
 * and for home also the path, against a series of independent branches; each branch builds the
 * intent for one destination from query parameters. Shared extras such as growth_from, category
 * and list data are then added to whatever was built. startAppActivity falls back to a default
 * intent when nothing was built, marks notification launches, and uses shouldStayOriginTask and
 * the current task to decide whether the target opens in a new task, recording the choice as
 * stay_tt. isAllowedHost is a static check against a fixed set of host names.
 */
package com.ss.android.article.base.feature.app.schema;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.account.v2.AccountService;
import com.ss.android.article.base.app.SingleAppData;
import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.message.MessageTabActvity;
import com.ss.android.article.base.feature.pgc.PgcActivity;
import com.ss.android.article.base.feature.subscribe.activity.EntryGroupListActivity;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.common.action.ActionServiceProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.newmedia.browser.UrlHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理外部scheme跳转，根据host分发到对应页面
 */
public class AdsAppActivity extends UrlHelper {

  /**
   * This set is filled once by the static block and only read afterwards. getAppIntent matches
   * hosts through its own branches and does not consult this set.
   */
  private static Set<String> allowedHosts = new HashSet<String>();

  static {
    allowedHosts.add("feedback");
    allowedHosts.add("webview");
    allowedHosts.add("home");
    allowedHosts.add("detail");
    allowedHosts.add("search");
    allowedHosts.add("more");
    allowedHosts.add("notification");
    allowedHosts.add("msg");
    allowedHosts.add("favorite");
    allowedHosts.add("add_entry");
    allowedHosts.add("media_account");
    allowedHosts.add("pgcprofile");
    allowedHosts.add("wenda_list");
    allowedHosts.add("wenda_list_more");
    allowedHosts.add("wenda_detail");
    allowedHosts.add("talk");
    allowedHosts.add("login");
    allowedHosts.add("main_feed");
  }

  /**
   * 若存在api_param参数则附加到intent
   */
  private Intent appendApiParam(Intent intent) {
    // The api_param value is copied only when it is non-empty. The same intent is returned, so the
    // wenda branches can reassign result in one step.
    String apiParam = getParam("api_param");
    if (!TextUtils.isEmpty(apiParam)) {
      intent.putExtra("api_param", apiParam);
    }
    return intent;
  }

  /**
   * 判断参数指定的host是否在允许的列表中
   */
  public static boolean isAllowedHost(String host) {
    // Null or empty hosts are rejected before the lookup. Matching is exact and case-sensitive,
    // because HashSet.contains relies on String.equals.
    if (android.support.a.a.AppHelpers.isEmpty(host))
      return false;
    return allowedHosts.contains(host);
  }

  /** Addition flags for API Level 11. */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static void addNewTaskFlags(Intent intent) {
    // Null is tolerated because the home branch calls this before knowing whether its path
    // produced an intent. FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
    // FLAG_ACTIVITY_NEW_TASK, which startAppActivity adds on some paths.
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
  }

  /**
   * 根据host/path返回跳转目标intent
   */
  private Intent getAppIntent() {
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("AdsAppActivity", "getAppIntent start");
    }

    // result stays null unless a host branch fills it. Since host equals at most one of the
    // literals, at most one branch assigns it. A null result makes the method return null, and the
    // caller then uses a default intent.
    Intent result = null;

    try {
      // Only the paths /news, /activity and /category produce an intent; any other path leaves
      // result null. Even then, a non-empty growth_from is still logged as a launch event.
      if ("home".equals(host)) {
        if ("/news".equals(path)) {
          result = SingleAppData.getInstance().createIntent();
          result.putExtra("open_category_name", "__all__");
        }
        if ("/activity".equals(path)) {
          result = SingleAppData.getInstance().createIntent();
          result.putExtra("view_update", true);
        }
        if ("/category".equals(path)) {
          result = SingleAppData.getInstance().createIntent();
          result.putExtra("view_category", true);

        }
        addNewTaskFlags(result);

        // uri may be null here, which gives an empty growth_from and no log event.
        String growthFrom = uri == null ? "" : uri.getQueryParameter("growth_from");
        if (!android.support.a.a.AppHelpers.isEmpty(growthFrom))
          EventLogger.logEvent(this, "launch", growthFrom);
      }

      if ("detail".equals(host)) {
        if (LogUtil.isDebugEnabled()) {
          LogUtil.debugWithTag("AdsAppActivity", "detail start");
        }
        // Every parameter is read before the groupId check. When groupId is zero or less, this
        // branch leaves result null.
        int groupFlags = getIntParam("group_flags", 0);
        int articleType = getIntParam("article_type", -1);
        long flags = getLongParam("flags");
        long groupId = getIdParam("groupid");
        long itemId = getLongParam("item_id");
        int aggrType = getIntParam("aggr_type", 0);
        long adId = getIdParam("ad_id");
        long fromGid = getIdParam("from_gid");
        boolean isJumpComment =
            (uri != null && isTrueParam(uri.getQueryParameter("showcomment")));
        boolean noHw = (uri != null && isTrueParam(uri.getQueryParameter("no_hw")));

        if (groupId > 0) { 
          String label = getParam("gd_label");
          String from = getParam("article_url");

          // This intent only carries the extras. Its bundle is handed to DetailNavigator, which
          // builds the intent that is actually launched.
          Intent intent = new Intent();
          intent.putExtra("view_single_id", true);
          intent.putExtra("group_id", groupId);
          intent.putExtra("item_id", itemId);
          intent.putExtra("aggr_type", aggrType);
          intent.putExtra("group_flags", groupFlags);
          intent.putExtra("article_type", articleType);
          intent.putExtra("flags", flags);
          intent.putExtra("enter_from", getParam("enter_from"));
          intent.putExtra("from_gid", fromGid);
          intent.putExtra("extra_schema_uri", uri);
          // A non-empty gd_label wins as detail_source. Otherwise, for a notification launch,
          // msgFrom 1 maps to the notify source and 2 to the alert source; any other msgFrom adds
          // no source.
          if (!android.support.a.a.AppHelpers.isEmpty(label)) {
            intent.putExtra("detail_source", label);
          } else if (fromNotification) {
            switch (msgFrom) {
              case 1:
                intent.putExtra("detail_source", "click_news_notify");
                break;
              case 2:
                intent.putExtra("detail_source", "click_news_alert");
                break;
              default:
                break;
            }
          }

          // Ad extras are attached only for a positive ad id. article_url and the download extra
          // are added only when they are non-empty.
          if (adId > 0) {
            intent.putExtra("ad_id", adId);
            if (!android.support.a.a.AppHelpers.isEmpty(from)) {
              intent.putExtra("article_url", from);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(downloadAppExtra)) {
              intent.putExtra("bundle_download_app_extra", downloadAppExtra);
            }
          }
          
          if (noHw) {
            intent.putExtra("bundle_no_hw_acceleration", noHw);
          }
          
          if (isJumpComment) {
            intent.putExtra("is_jump_comment", isJumpComment);
          }

          if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("AdsAppActivity", "detail end");
          }

          // If either flag word carries the video flag, the video detail intent is built. The
          // plain detail intent is built only when both lack it.
          if (!android.support.a.a.AppHelpers.hasVideoFlag(flags)
                && !android.support.a.a.AppHelpers.hasVideoFlag(groupFlags)) {
            result = ServiceManager.getService(DetailNavigator.class).createDetailIntent(this, intent.getExtras());
          } else {
            result = ServiceManager.getService(DetailNavigator.class).createVideoDetailIntent(this, intent.getExtras());
          }

        }
      }

      if ("search".equals(host)) {
        if (uri == null) {
          result = null;
        } else {
          result = new Intent();
          // The alias class is used when this activity is the root of its task, and the plain
          // search activity otherwise.
          result.setClassName(this, isTaskRoot() ? "com.ss.android.article.base.feature.search.SearchActivityAlias"
              : "com.ss.android.article.base.feature.search.SearchActivity");
          result.putExtra("keyword", uri.getQueryParameter("keyword"));
          result.putExtra("from", uri.getQueryParameter("from"));
        }
      }

      if ("more".equals(host)) {
        result = new Intent();
        result.setClassName(this, "com.ss.android.mine.BaseSettingActivity");
        result.putExtra("tag", "news");
      }

      if ("notification".equals(host)) {
        result = MessageTabActvity.createIntent(this, "notify");
      }

      if ("msg".equals(host)) {
        result = MessageTabActvity.createIntent(this, "reply");
      }

      if ("favorite".equals(host)) {
        result = new Intent();
        result.setClassName(this, "com.ss.android.article.base.feature.favorite.FavoriteActivity");
        result.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
      }

      if ("add_entry".equals(host)) {
        // The subscription event is logged, with card_id as its value, only for the feed header
        // and footer entry point. The list intent is built either way.
        if ("feed_header_footer_click".equals(getParam("enter_from"))) {
          JSONObject extJson = new JSONObject();
          extJson.put("source", "card");
          EventLogger.logEvent(this, "subscription", "enter", getIdParam("card_id"), 0, extJson);
        }
        result = new Intent(this, EntryGroupListActivity.class);
      }

      if ("category_feed".equals(host)) {
        String category = getParam("category");
        String categoryType = getParam("type");
        String categoryTitle = getParam("name");
        // An empty category leaves result null. The type and title are optional and are added only
        // when present.
        if (!android.support.a.a.AppHelpers.isEmpty(category)) {
          result = SingleAppData.getInstance().createIntent();
          addNewTaskFlags(result);
          result.putExtra("open_category_name", category);
          if (!android.support.a.a.AppHelpers.isEmpty(categoryType)) {
            result.putExtra("open_category_type", categoryType);
          }
          if (!android.support.a.a.AppHelpers.isEmpty(categoryTitle)) {
            result.putExtra("open_category_title", categoryTitle);

          }

        }
      }

      if ("media_account".equals(host)
          || "pgcprofile".equals(host)) {
        result = new Intent(this, PgcActivity.class);
        long entryId = getIdParam("entry_id");
        long mediaId = getIdParam("media_id");
        String gdOtherJson = getParam("gd_ext_json");

        // If media_id gives -1, the mediaid parameter is tried instead. A positive entry_id takes
        // precedence, and the extra is named mediaid in every case. For example, entry_id=7 with
        // media_id=42 puts 7, while entry_id=0 with media_id=42 puts 42.
        if (mediaId == -1) {
          mediaId = getIdParam("mediaid");
        }

        if (entryId > 0) {
          result.putExtra("mediaid", entryId);
        } else if (mediaId > 0) {
          result.putExtra("mediaid", mediaId);
        }

        if (!android.support.a.a.AppHelpers.isEmpty(gdOtherJson)) {
          result.putExtra("gd_ext_json", gdOtherJson);
        }
        // page_type is parsed only when its raw value is non-empty. The extra is set only for
        // values of zero or more, so -1 stands for absent.
        String page_type = uri.getQueryParameter("page_type");
        int page_type_value = -1;
        if (!android.support.a.a.AppHelpers.isEmpty(page_type)) {
          page_type_value = getIntValue("page_type");
        }
        if (page_type_value >= 0) {
          result.putExtra("page_type", page_type_value);
        }
        
        result.putExtra("use_swipe", true);
      }

      if ("wenda_list".equals(host)) {
        // The proxy may return null. In that case no extras are added, and the null check after
        // the branches returns null.
        result = ActionServiceProxy.getInstance().buildIntent(this);
        if (result != null) {
          String enterFromAnswerId = getParam("enterfrom_answerid");
          String scope = getParam("scope");
          String extJson = getGdExtJson();
          // scope and ansid are merged into the JSON from getGdExtJson. The shared gd_ext_json
          // step below then finds the extra already set and leaves it alone.
          extJson = JsonMapper.putJsonString(extJson, "scope", scope);
          extJson = JsonMapper.putJsonString(extJson, "ansid", enterFromAnswerId);
          result.putExtra("gd_ext_json", extJson);
          result.putExtra("qid", getParam("qid"));
          result = appendApiParam(result);
        }
      }
      if ("wenda_list_more".equals(host)) {
        result = ActionServiceProxy.getInstance().buildIntent(this);
        if (result != null) {
          String extJson = getGdExtJson();
          result.putExtra("gd_ext_json", extJson);
          result.putExtra("qid", getParam("qid"));
          result = appendApiParam(result);
        }
      }
      if ("wenda_detail".equals(host)) {
        int groupFlags = getIntParam("group_flags", 0);
        int articleType = getIntParam("article_type", -1);
        long flags = getLongParam("flags");
        // ansid is preferred as the group id. groupid is tried only when ansid gives -1.
        long groupId = getIdParam("ansid");
        if (groupId == -1) {
          groupId = getIdParam("groupid");
        }
        long itemId = getLongParam("item_id");
        int aggrType = getIntParam("aggr_type", 0);
        long adId = getIdParam("ad_id");
        long fromGid = getIdParam("from_gid");
        boolean isJumpComment =
            (uri != null && isTrueParam(uri.getQueryParameter("showcomment")));
        boolean noHw = (uri != null && isTrueParam(uri.getQueryParameter("no_hw")));

        if (groupId > 0) {
          String label = getParam("gd_label");
          String from = getParam("article_url");

          Intent intent = new Intent();
          intent.putExtra("view_single_id", true);
          intent.putExtra("group_id", groupId);
          intent.putExtra("item_id", itemId);
          intent.putExtra("aggr_type", aggrType);
          intent.putExtra("group_flags", groupFlags);
          intent.putExtra("article_type", articleType);
          intent.putExtra("flags", flags);
          intent.putExtra("enter_from", getParam("enter_from"));
          intent.putExtra("from_gid", fromGid);
          String scope = getParam("scope");
          String extJson = getGdExtJson();
          extJson = JsonMapper.putJsonString(extJson, "scope", scope);
          // Unlike the detail branch, this branch carries the ext JSON, with scope merged in,
          // inside the extras bundle.
          intent.putExtra("gd_ext_json", extJson);

          if (!android.support.a.a.AppHelpers.isEmpty(label)) {
            intent.putExtra("detail_source", label);
          } else if (fromNotification) {
            switch (msgFrom) {
              case 1:
                intent.putExtra("detail_source", "click_news_notify");
                break;
              case 2:
                intent.putExtra("detail_source", "click_news_alert");
                break;
              default:
                break;
            }
          }

          if (adId > 0) {
            intent.putExtra("ad_id", adId);
            if (!android.support.a.a.AppHelpers.isEmpty(from)) {
              intent.putExtra("article_url", from);
            }
            if (!android.support.a.a.AppHelpers.isEmpty(downloadAppExtra)) {
              intent.putExtra("bundle_download_app_extra", downloadAppExtra);
            }
          }
          
          if (noHw) {
            intent.putExtra("bundle_no_hw_acceleration", noHw);
          }

          if (isJumpComment) {
            intent.putExtra("is_jump_comment", isJumpComment);
          }
          
          // The bundle assembled above is copied onto the intent built by ActionServiceProxy, and
          // api_param is then appended on top.
          result = ActionServiceProxy.getInstance().buildIntentWithExtras(this,
              null);
          result.putExtras(intent.getExtras());
          result = appendApiParam(result);
        }
      }

      if ("talk".equals(host)) {
        result = new Intent(this, UpdateDetailActivity.class);
        // A missing or non-numeric id throws here, outside the inner try. The outer catch then
        // returns null, and the default intent is used.
        result.putExtra("id", Long.valueOf(getParam("id")).longValue());
        try {
          // 如果不是u11跳转过来的不作处理
          int isFromU11 = Integer.valueOf(getParam("is_from_u11"));
          // A non-numeric is_from_u11 or item_id only prints a stack trace. The talk intent still
          // opens with its id and any extras already set.
          if (isFromU11 > 0) {
            result.putExtra("is_from_u11", isFromU11);
            result.putExtra("item_id",
                Long.valueOf(getParam("item_id")).longValue());
          }
        } catch (NumberFormatException exception) {
          exception.printStackTrace();
        }
      }

      if ("login".equals(host)) {
        // Only qq is renamed, to qzone_sns; weixin and mobile pass through unchanged. Any other
        // platform leaves result null.
        String platform = getParam("platform");
        if (!TextUtils.isEmpty(platform)) {
          switch (platform) {
            case "weixin":
              platform = "weixin";
              break;
            case "qq":
              platform = "qzone_sns";
              break;
            case "mobile":
              platform = "mobile";
              break;
            default:
              break;
          }
        }
        String title = uri.getQueryParameter("title_type");
        String source = uri.getQueryParameter("login_source");
        AccountService accountService = ServiceManager.getService(AccountService.class);
        // The mobile login page is opened only when accountManager reports isLogin; otherwise
        // result stays null. The two social platforms always get an intent.
        if ("mobile".equals(platform)) {
          if (accountManager.isLogin) {
            result = accountService.createIntent(this, platform);
            result.putExtras(android.support.a.a.AppHelpers.loginExtras(title, source));
          }
        } else if ("weixin".equals(platform)
            || "qzone_sns".equals(platform)
            ) {
          result = accountService.createIntent(this, platform);
          result.putExtras(android.support.a.a.AppHelpers.loginExtras(title, source));
        }
      }

      if ("main_feed".equals(host)) {
        result = new Intent();
        // The main activity is addressed by class name within this app's package. CLEAR_TOP
        // together with SINGLE_TOP reuses an existing instance instead of stacking a new one.
        result.setComponent(new ComponentName(getPackageName(),
            "com.ss.android.article.lite.activity.MainActivity"));

        result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      }

      if (result == null) {
        return null;
      }

      // From here on, every built intent receives the shared extras, each added only when its
      // parameter is non-empty.
      String growthFrom = uri.getQueryParameter("growth_from");

      if (!TextUtils.isEmpty(growthFrom)) {
        result.putExtra("growth_from", growthFrom);
      }

      String categoryName = getParam("category_id");
      if (!android.support.a.a.AppHelpers.isEmpty(categoryName)) {
        result.putExtra("category_id", categoryName);
      }

      String fromCat = getParam("from_category");
      if (!android.support.a.a.AppHelpers.isEmpty(fromCat)) {
        result.putExtra("from_category", fromCat);
      }

      String extJson = getParam("gd_ext_json");
      String extJsonFromIntent =
          result.getExtras() != null ? result.getExtras().getString(
              "gd_ext_json") : null;
      // The scheme's gd_ext_json is used only when the intent holds none yet, so JSON built by the
      // wenda branches is kept.
      if (!android.support.a.a.AppHelpers.isEmpty(extJson) && android.support.a.a.AppHelpers.isEmpty(extJsonFromIntent)) {
        result.putExtra("gd_ext_json", extJson);
      }
      
      // -1 means no list_type, so in that case the extra is skipped.
      int  listType = getIntValue("list_type");
      if(listType != -1){
        result.putExtra("list_type", listType);
      }
      
      result.putExtra("swipe_mode", 2);
      
      appendUriParams(result,uri);
      
    } catch (Exception ex) {
      // Any exception in a branch or in the shared steps discards the partial intent and returns
      // null.
      ex.printStackTrace();
      return null;
    }

    return result;
  }

  /**
   * 读取gd_ext_json参数，缺省时用enter_from构造
   */
  private String getGdExtJson() {
    // A non-empty gd_ext_json is returned unchanged. Otherwise a new object is built, holding
    // enter_from when present. For example, enter_from=feed gives {"enter_from":"feed"}, and no
    // enter_from gives {}.
    String extJson = getParam("gd_ext_json");
    if (TextUtils.isEmpty(extJson)) {
      JSONObject gdExtJson = new JSONObject();
      String enterFrom = getParam("enter_from");
      if (TextUtils.isEmpty(enterFrom)) {
        extJson = gdExtJson.toString();
      } else {
        try {
          gdExtJson.put("enter_from", enterFrom);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        extJson = gdExtJson.toString();
      }
    }
    return extJson;
  }

  @Override
  protected final void startAppActivity() {
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("AdsAppActivity", "startAppActivity start");
    }

    Intent target = null;
    target = getAppIntent();

    // A null from getAppIntent, whether no branch matched or a branch failed, falls back to the
    // app's default intent.
    if (target == null) {
      target = ArticleFilter.buildDefaultIntent(this, getPackageName());
    }

    try {

      if (fromNotification) {
        target.putExtra("from_notification", true);
        if (!android.support.a.a.AppHelpers.isEmpty(notificationSource)) {
          target.putExtra("notification_source", notificationSource);
        }
        // For notification launches the shared AppLog.launchFrom is set to 2; other launches leave
        // it untouched.
        AppLog.launchFrom = 2;
      }

      boolean stayOriginTask = shouldStayOriginTask(uri);

      // For outside launches, staying in the origin task puts stay_tt 0 without
      // FLAG_ACTIVITY_NEW_TASK, and leaving it adds that flag and stay_tt 1. The third-app-task
      // check only decides whether previous task data is recorded.
      if (!isFromSelf) {
        if (isInThirdAppTask()) {
          if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("AdsAppActivity", "isActivityInThirdAppTask = true");
          }
          if (stayOriginTask) {
            if (LogUtil.isDebugEnabled())
              LogUtil.debugWithTag("AdsAppActivity", "stayOriginTask = true");
            target.putExtra("stay_tt", 0);
          } else {
            if (LogUtil.isDebugEnabled())
              LogUtil.debugWithTag("AdsAppActivity", "stayOriginTask = false");
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.putExtra("stay_tt", 1);
          }
        } else {
          if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("AdsAppActivity", "isActivityInThirdAppTask = false");
          }
          if (stayOriginTask) {
            if (LogUtil.isDebugEnabled())
              LogUtil.debugWithTag("AdsAppActivity", "stayOriginTask = true");
            target.putExtra("stay_tt", 0);
            try {
              ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
              // Recent tasks come newest first, so with two entries, index 1 is the task before
              // the current one. Its id and its base intent, serialized with toUri(1), which is
              // Intent.URI_INTENT_SCHEME, are passed to the target. Any failure here is swallowed,
              // so the launch goes ahead without them.
              List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(
                  2, ActivityManager.RECENT_IGNORE_UNAVAILABLE);
              ActivityManager.RecentTaskInfo taskInfo = null;
              if (recentTasks != null && recentTasks.size() > 1) {
                taskInfo = recentTasks.get(1);
              }
              if (taskInfo != null && taskInfo.baseIntent != null) {
                target.putExtra("previous_task_id", taskInfo.id);
                target.putExtra("previous_task_intent",
                    taskInfo.baseIntent.toUri(1));
              }
            } catch (Exception ex) {
              // ignore
            }
          } else {
            if (LogUtil.isDebugEnabled())
              LogUtil.debugWithTag("AdsAppActivity", "stayOriginTask = false");
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            target.putExtra("stay_tt", 1);
          }
        }
      } else {
        // Launches from this app itself always get stay_tt 1 and no added task flags.
        if (isFromSelf) {
          target.putExtra("stay_tt", 1);
        }
      }
      // Start failures, such as no activity resolving the intent, are only logged.
      startActivity(target);

      if (LogUtil.isDebugEnabled()) {
        LogUtil.debugWithTag("AdsAppActivity", "startAppActivity end");
      }
    } catch (Exception e) {
      LogUtil.errorWithTag("ads app activity", "start error" + e.toString());
    }
  }

  /**
   * detail页面在gd_label为baidu_inapp、toutiao_yy或stay_tt=0时停留在源Task。
   */
  @Override
  protected final boolean shouldStayOriginTask(Uri uri) {

    // Only detail URIs can stay in the origin task. Two fixed gd_label values do so directly;
    // otherwise stay_tt must be exactly "0". For example, host detail with stay_tt=0 gives true,
    // stay_tt=1 gives false, and any other host gives false.
    boolean result = false;
    if (uri != null) {
      String gdLabel = uri.getQueryParameter("gd_label");
      String uriHost = uri.getHost();
      if ("detail".equals(uriHost)) {
        if ("baidu_inapp".equals(gdLabel)) {
          result = true;
        }else if("toutiao_yy".equals(gdLabel)){
          result = true;
        } else {
          try {
            String stayTT = uri.getQueryParameter("stay_tt");
            if ("0".equals(stayTT)) {
              result = true;
            }
          } catch (Exception ex) {
          }
        }

      }
    }
    return result;
  }
}
