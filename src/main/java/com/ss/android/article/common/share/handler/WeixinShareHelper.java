/*
 * Sends a shareable item to WeChat, either to a chat (target 0) or to Moments (target 1), and
 * records share statistics along the way. One instance is shared by the process, and share() picks
 * a branch by the item's runtime type. The shareArticle, shareForum, shareEntry, shareUpdate and
 * shareEssay branches write title, content, shareUrl, imageUrl and extraJson into fields, and
 * sendShare then reads those fields to build the request. The shareSource branch and the inline
 * ShareIdentity, ShareMeta and ShareQQ branches build their ShareBuilder directly. A non-null
 * callback must be set through getInstance before share, isWeixinInstalled or reset is called.
 */
package com.ss.android.article.common.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.common.share.data.ArticleShareData;
import com.ss.android.article.common.share.data.ShareIdentity;
import com.ss.android.article.common.share.data.ShareItem;
import com.ss.android.article.common.share.data.Hideable;
import com.ss.android.article.common.share.data.ShareMeta;
import com.ss.android.article.common.share.data.ShareImage;
import com.ss.android.article.common.share.data.ShareQQ;
import com.ss.android.article.common.share.data.ShareWeixin;
import com.ss.android.article.common.share.data.ShareArticle;
import com.ss.android.article.common.share.data.ShareMedia;
import com.ss.android.article.common.share.data.Shareable;
import com.ss.android.article.common.share.stat.ShareStatReporter;
import com.ss.android.article.common.share.tracking.ShareStatistics;
import com.ss.android.article.share.config.ShareConfig;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareImageBean;
import com.ss.android.article.share.handler.ShareBuilder;
import com.ss.android.article.share.handler.ShareSdkHelper;
import com.ss.android.common.app.AppContextHolder;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are rewritten by each share call and read later by sendShare, so one share must
 * finish building before another starts on the same instance.
 */
public final class WeixinShareHelper extends ShareStatReporter<Shareable> {

  private static final String LOG_TAG = "WeixinShareHelper";
  /**
   * Guards only the creation of the instance; the callback and shareTarget assignments in
   * getInstance happen outside the lock.
   */
  private static final Object lock = new Object();
  private static WeixinShareHelper instance;

  private String title;
  private String content;
  private String shareUrl;
  /**
   * shareEssay never assigns this field, so an essay share sends whatever value an earlier share
   * or reset left here.
   */
  private String imageUrl = "";
  private String extraJson;
  private Context appContext;
  /**
   * 0 selects a WeChat chat and 1 selects Moments; set by the three-argument getInstance or by an
   * Integer first argument to share, and it stays set for later calls.
   */
  private int shareTarget = 0;
  private boolean isOwnEntry;
  /**
   * Assigned only in shareArticle and passed to ShareImageBean in sendShare, so other branches
   * reuse the last article's value until reset clears it.
   */
  private boolean hasCover;
  /**
   * Copied to ShareSdkHelper.isArticle in sendShare; it starts true but reset sets it to false.
   */
  private boolean isArticle = true;

  /**
   * Passed as the recorder to shareArticle and shareEssay; reset sets it back to null.
   */
  public ActionRecorder actionListener;
  /**
   * Supplies isShareEnabled() for every ShareBuilder and ShareSdkHelper built from it; share()
   * does nothing while it is null.
   */
  private Hideable callback;

  /**
   * Formatted into the article title together with sourceCount when includeImage is set; reset
   * restores "" and 0.
   */
  public String sourceName;
  public int sourceCount;

  /**
   * Keeps the application context of the given context, unless AppContextHolder holds a context
   * whose package name differs from the caller's; in that case the holder's context is used.
   */
  private WeixinShareHelper(final Context context) {
    appContext = context.getApplicationContext();
    if (AppContextHolder.getContext() != null) {
      if (!TextUtils.equals(context.getPackageName(), AppContextHolder.getContext().getPackageName())) {
        appContext = AppContextHolder.getContext();
      }
    }
  }

  /**
   * The context only matters on the first call, which creates the instance. A null callback keeps
   * the one stored earlier, so later callers may pass null and still share.
   */
  public static WeixinShareHelper getInstance(final Context context, final Hideable callback) {
    synchronized (lock) {
      if (instance == null) {
        instance = new WeixinShareHelper(context);
      }
    }
    if (callback != null) {
      instance.callback = callback;
    }
    return instance;
  }

  /**
   * Same as the two-argument form, but it always overwrites shareTarget, even when callback is
   * null.
   */
  public static WeixinShareHelper getInstance(final Context context, final Hideable callback, final int shareTarget) {
    synchronized (lock) {
      if (instance == null) {
        instance = new WeixinShareHelper(context);
      }
    }
    if (callback != null) {
      instance.callback = callback;
    }
    instance.shareTarget = shareTarget;
    return instance;
  }

  @Override
  public final void setStartTime(final long time) {
    // Read by shareArticle when it records the action, and set back to 0 by reset.
    startTime = time;
  }

  /**
   * Fills the share fields from an article summary, records the action and statistics, then sends
   * through sendShare; returns false without sending when summary is null.
   */
  private boolean shareArticle(final ArticleShareData summary, final int shareTarget, final ActionRecorder callback) {
    boolean success = false;
    if (summary == null) {
      LogUtil.warn(LOG_TAG, "shareArticle article is null");
    } else {
      // A cover image is flagged when the abstract is non-empty or the summary reports itself as
      // shareable.
      hasCover = !android.support.a.a.AppHelpers.isEmpty(summary.getAbstract()) || summary.isShareable();
      isArticle = true;
      title = summary.getArticleUrl();
      // With includeImage the title comes from string resource u5 with sourceName and sourceCount;
      // otherwise a non-empty tag is put in front, so tag "X" and title "T" become "【X】T".
      if (includeImage) {
        title = appContext.getString(R.string.u5, title, sourceName, sourceCount);
      } else {
        if (!android.support.a.a.AppHelpers.isEmpty(summary.getTag())) {
          title = "【" + summary.getTag() + "】" + title;
        }
      }
      final boolean toMoment = shareTarget == 1;
      final String key = toMoment ? "weixin_moments" : "weixin";
      // The same key, "weixin_moments" for Moments and "weixin" otherwise, is passed as both
      // arguments.
      shareUrl = summary.buildShareText(key, key);
      content = summary.getSource();
      String shareImage = null;
      if (summary != null) {
        // Large image first, then the middle image, then the first image of the list
        String image;
        if (summary.getLargeImage() != null) {
          image = android.support.a.a.AppHelpers.MoreHelpers.getImageUrl(summary.getLargeImage());
        } else {
          image = null;
        }
        if (android.support.a.a.AppHelpers.isEmpty(image) && summary.getThumbImage() != null) {
          image = android.support.a.a.AppHelpers.MoreHelpers.getImageUrl(summary.getThumbImage());
        }
        // When neither the large nor the thumb image gives a URL, the first entry of the image
        // list is used; if that list is null or empty as well, image stays null and so does
        // imageUrl.
        shareImage = android.support.a.a.AppHelpers.isEmpty(image) && summary.getImageList() != null && summary.getImageList().size() > 0
            ? android.support.a.a.AppHelpers.MoreHelpers.getImageUrl(summary.getImageList().get(0)) : image;
      }
      imageUrl = shareImage;
      // If put throws, the object stays empty and extraJson becomes "{}", so the share still goes
      // out without the localUrl deep link.
      final JSONObject obj = new JSONObject();
      try {
        final UrlBuilder builder = new UrlBuilder("sslocal://detail");
        builder.addParam("groupid", summary.getPublishTime());
        builder.addParam("item_id", summary.getGroupId());
        builder.addParam("aggr_type", summary.getCommentCount());
        builder.addParam("gd_label", "weixin_app_message");
        obj.put("localUrl", builder.build());
      } catch (final JSONException e){
        LogUtil.warn(LOG_TAG, "create Json execption" + e.toString());
      }
      extraJson = obj.toString();
      // Action 12 stands for Moments and 11 for a chat; it is recorded only when the summary is
      // also an Article.
      int action = toMoment ? 12 : 11;
      if (callback != null && summary instanceof com.ss.android.model.Article) {
        callback.recordActionAt(action, (com.ss.android.model.Article)summary, startTime);
      }
      // recordContent runs before currentEvent is handed to ShareSdkHelper, so the helper receives
      // the event it built, with channelName added when includeImage is set.
      recordContent(summary, shareTarget);
      if (includeImage) {
        currentEvent.channelName = summary.getAuthorName();
      }
      ShareSdkHelper.shareStatistics = currentEvent;
      success = sendShare(shareTarget);
    }
    return success;
  }

  /**
   * Uses the app name as the title and the essay's share title as the content; imageUrl and
   * hasCover are left as earlier shares set them.
   */
  private boolean shareEssay(final ShareImage essayItem, final int shareTarget, final ActionRecorder callback) {
    boolean success = false;
    if (essayItem == null) {
      LogUtil.warn(LOG_TAG, "shareEssay essay is null");
    } else {
      isArticle = false;
      title = appContext.getString(im.quar.autolayout.R.string.app_name);
      content = essayItem.getShareTitle();
      final boolean toMoment = shareTarget == 1;
      shareUrl = essayItem.getShareDesc();
      final JSONObject obj = new JSONObject();
      try {
        final UrlBuilder builder = new UrlBuilder("sslocal://essay_detail");
        builder.addParam("groupid", essayItem.getShareId());
        builder.addParam("gd_label", "weixin_app_message");
        obj.put("localUrl", builder.build());
      } catch (final JSONException e1){
        LogUtil.debug(LOG_TAG, "essay exchange json err" + e1.toString());
      }
      extraJson = obj.toString();
      if (callback != null && essayItem instanceof com.ss.android.model.Article) {
        // Unlike shareArticle, this records the action without startTime.
        callback.recordAction(toMoment ? 12 : 11, (com.ss.android.model.Article)essayItem);
      }
      recordImage(essayItem, shareTarget);
      success = sendShare(shareTarget);
    }
    return success;
  }

  /**
   * Title falls back to the app name when the extra info is empty; for Moments the title is
   * replaced by the content.
   */
  private boolean shareForum(final ShareWeixin forumItem, final int shareTarget) {
    boolean success = false;
    if (forumItem == null) {
      LogUtil.warn(LOG_TAG, "shareForum forumItem is null");
    } else {
      isArticle = false;
      title = android.support.a.a.AppHelpers.isEmpty(forumItem.getExtraInfo()) ? appContext.getString(im.quar.autolayout.R.string.app_name) : forumItem.getExtraInfo();
      content = forumItem.getWxTitle();
      //朋友圈分享时把title设置为content
      title = shareTarget == 1 ? content : title;
      shareUrl = forumItem.getShareUrl();
      imageUrl = forumItem.getWxContent();
      final JSONObject obj = new JSONObject();
      try {
        final UrlBuilder builder = new UrlBuilder("sslocal://forum");
        builder.addParam("id", forumItem.getExpireTime());
        builder.addParam("gd_label", "weixin_app_message");
        obj.put("localUrl", builder.build());
      } catch (final Throwable e1){
        LogUtil.warn(LOG_TAG, "forum exchange json err " + e1.toString());
      }
      extraJson = obj.toString();
      beginEvent(shareTarget);
      success = this.sendShare(shareTarget);
    }
    return success;
  }

  /**
   * Only 0 maps to "share_weixin"; every other value, not only 1, maps to "share_weixin_moments".
   */
  public static String getEventName(final int shareTarget) {
    return shareTarget == 0 ? "share_weixin" : "share_weixin_moments";
  }

  /**
   * Formats the content from the entry's name, description and share URL, choosing format l6 when
   * the entry's id equals the logged-in account's pgcMediaId and l7 otherwise.
   */
  private boolean shareEntry(final ShareItem entryItem, final int shareTarget) {
    boolean success = false;
    if (entryItem == null) {
      LogUtil.warn(LOG_TAG, "shareEntryItem entryItem is null");
    } else {
      isArticle = false;
      title = appContext.getString(im.quar.autolayout.R.string.app_name);
      isOwnEntry = AccountDataManager.getInstance().pgcMediaId == entryItem.getId();
      final String entryName = entryItem.getName() != null ? entryItem.getName() : null;
      final String entryDesc = entryItem.getDescription() != null ? entryItem.getDescription() : null;
      final String entryUrl = entryItem.getShareUrl() != null ? entryItem.getShareUrl() : null;
      content = String.format(isOwnEntry ? appContext.getString(R.string.l6) : appContext.getString(R.string.l7),
          entryName, entryDesc, entryUrl);
      shareUrl = entryItem.getShareUrl();
      imageUrl = entryItem.getIconUrl();
      final JSONObject obj = new JSONObject();
      try {
        final UrlBuilder builder = new UrlBuilder("sslocal://media_account");
        // The same entry id is sent under both entry_id and media_id.
        builder.addParam("entry_id", entryItem.getId());
        builder.addParam("media_id", entryItem.getId());
        builder.addParam("gd_label", "weixin_app_message");
        obj.put("localUrl", builder.build());
      } catch (final JSONException e) {
        if (LogUtil.isDebugEnabled()) {
          LogUtil.debug(LOG_TAG, "entryItem exchange json err" + e.toString());
        }
      }
      extraJson = obj.toString();
      recordTarget(entryItem, shareTarget);
      success = sendShare(shareTarget);
    }
    return success;
  }

  /**
   * Builds and sends its own ShareBuilder instead of using the shared fields and sendShare.
   */
  private boolean shareSource(final ShareArticle item, final int shareTarget) {
    final JSONObject extra = new JSONObject();
    if (item != null) {
      try {
        extra.put("source", item.getPublishDate());
      } catch (final JSONException e) {
      }
    }
    final String shareUrl = item.getShareUrl();
    final String shareText = android.support.a.a.AppHelpers.MoreHelpers.shareTitle(appContext, item);
    final String shortText = android.support.a.a.AppHelpers.MoreHelpers.shareDescription(item);
    final String longText = android.support.a.a.AppHelpers.MoreHelpers.shareImageUrl(item);
    recordText(item, shareTarget);
    //weixin share url
    final String url = shareTarget == 0 ? android.support.a.a.AppHelpers.MoreHelpers.tagShareUrl(shareUrl, "weixin", "weixin") :
        android.support.a.a.AppHelpers.MoreHelpers.tagShareUrl(shareUrl, "weixin_moments", "weixin_moments");

    // A chat uses shareText as the title; Moments uses shortText as both title and text. longText
    // is the image URL, sent without the cover flag.
    return new ShareBuilder(appContext, callback.isShareEnabled())
        .withAction(shareTarget == 0 ? ShareAction.wx : ShareAction.wxtimeline)
        .withText(shortText)
        .withTitle(shareTarget == 0 ? shareText : shortText)
        .withTargetUrl(url)
        .withImage(new ShareImageBean(longText, false))
        .share();
  }

  /**
   * Comment counts 200 and 201 build the content as "caption: avatar", with the app name in place
   * of a null caption; other counts use the caption as the title and the avatar value alone as the
   * content. A null avatar value makes the content the app name in both cases.
   */
  private boolean shareUpdate(final ShareMedia updateItem, final int shareTarget) {
    boolean success = false;
    if (updateItem == null) {
      LogUtil.warn(LOG_TAG, "shareUpdateItem updateItem is null");
    } else {
      if (updateItem.getCommentNum() == 200 ||
          updateItem.getCommentNum() == 201) {
        title = appContext.getString(im.quar.autolayout.R.string.app_name);
        String updateCaption = updateItem.getCaption() == null ? appContext.getString(im.quar.autolayout.R.string.app_name) : updateItem.getCaption();
        content = updateItem.getAuthorAvatar() == null ? appContext.getString(im.quar.autolayout.R.string.app_name) : updateCaption + ": " + updateItem.getAuthorAvatar();
        actionType = 203;
      } else {
        title = updateItem.getCaption() == null ? appContext.getString(im.quar.autolayout.R.string.app_name) : updateItem.getCaption();
        content = updateItem.getAuthorAvatar() == null ? appContext.getString(im.quar.autolayout.R.string.app_name) : updateItem.getAuthorAvatar();
        actionType = 203;
      }
      shareUrl = updateItem.getShareUrl();
      isArticle = false;
      // Takes the first picture when the list has one; otherwise it wraps the headline in a new
      // ImageInfo, so imageUrl comes from the headline.
      ImageInfo info = updateItem.getPictures() != null && updateItem.getPictures().size() > 0
          ? updateItem.getPictures().get(0) : null;
      info = info != null ? info : new ImageInfo(updateItem.getHeadline() != null ? updateItem.getHeadline() : null, null);
      imageUrl = android.support.a.a.AppHelpers.MoreHelpers.getImageUrl(info);
      final JSONObject obj = new JSONObject();
      try {
        final UrlBuilder builder = new UrlBuilder("sslocal://talk");
        builder.addParam("id", updateItem.getTimestampMs());
        builder.addParam("gd_label", "weixin_app_message");
        obj.put("localUrl", builder.build());
      } catch (final JSONException e) {
        LogUtil.warn(LOG_TAG, "updateItem exchange json err" + e.toString());
      }
      extraJson = obj.toString();
      recordResult(updateItem, shareTarget);
      success = this.sendShare(shareTarget);
    }
    return success;
  }

  /**
   * 发送微信分享
   */
  private boolean sendShare(final int action) {
    // Reads title, content, shareUrl, imageUrl, hasCover and extraJson, so one of the filling
    // branches must run first. Only action 0 picks the chat action; any other value picks the
    // timeline, while the Moments flag is set only for 1.
    final ShareSdkHelper shareSdk = ShareSdkHelper.getInstance(appContext, callback.isShareEnabled());
    shareSdk.isArticle = this.isArticle;
    shareSdk.setMoments(action == 1);
    final ShareBuilder builder = new ShareBuilder(appContext, callback.isShareEnabled())
        .withAction(action == 0 ? ShareAction.wx : ShareAction.wxtimeline);
    builder.content.setExtraString(extraJson);
    return builder
        .withTargetUrl(shareUrl)
        .withText(content)
        .withTitle(title)
        .withImage(new ShareImageBean(imageUrl, hasCover))
        .share();
  }

  /**
   * Needs a non-null callback for its isShareEnabled() argument.
   */
  public final boolean isWeixinInstalled() {
    return ShareSdkHelper.getInstance(appContext, callback.isShareEnabled()).isAvailable();
  }

  /**
   * Returns false without sending when the context or callback is missing, or when WeChat is not
   * available; in that last case a toast is shown, whose message depends on whether ShareConfig
   * has an app id.
   */
  @Override
  public final boolean share(final Shareable item, final Object... args) {
    if (args.length > 0 && args[0] instanceof Integer) {
      shareTarget = (Integer)args[0];
    }
    boolean success = false;
    if (appContext != null && callback != null) {
      if (!isWeixinInstalled()) {
        UIUtils.displayToast(appContext, R.drawable.jv,
            ShareConfig.hasAppId() ? R.string.rr : R.string.rs);
      } else {
        // Order matters when an item implements more than one of these types. The first matching
        // branch wins, so ArticleShareData takes priority over all the others.
        if (item instanceof ArticleShareData) {
          success = shareArticle((ArticleShareData)item, shareTarget, actionListener);
        } else if (item instanceof ShareWeixin) {
          success = shareForum((ShareWeixin)item, shareTarget);
        } else if (item instanceof ShareMedia) {
          success = shareUpdate((ShareMedia)item, shareTarget);
        } else if (item instanceof ShareItem) {
          success = shareEntry((ShareItem)item, shareTarget);
        } else if (item instanceof ShareImage) {
          success = shareEssay((ShareImage)item, shareTarget, actionListener);
        } else if (item instanceof ShareArticle) {
          success = shareSource((ShareArticle)item, shareTarget);
        } else if (item instanceof ShareIdentity) {
          // For Moments the nickname serves as both title and text; for a chat the text is the
          // cover URL, and the source name is used as the image URL.
          final ShareIdentity contactItem = (ShareIdentity)item;
          final String contactUrl = contactItem.getAvatarUrl();
          final String contactTitle = contactItem.getNickname();
          final String contactContent = shareTarget == 1 ? contactTitle : contactItem.getCoverUrl();
          final String contactIcon = contactItem.getSourceName();
          final String url = shareTarget == 1 ? android.support.a.a.AppHelpers.MoreHelpers.tagShareUrl(contactUrl, "weixin_moments", "weixin_moments") :
              android.support.a.a.AppHelpers.MoreHelpers.tagShareUrl(contactUrl, "weixin", "weixin");
          // Starts a fresh statistics event with action type 212 and stores the item's timestamp
          // as its viewTime.
          actionType = 212;
          currentEvent = new ShareStatistics(actionType, shareTarget);
          currentEvent.viewTime = contactItem.getTimestamp();
          success = new ShareBuilder(appContext, callback.isShareEnabled())
              .withAction(shareTarget == 0 ? ShareAction.wx : ShareAction.wxtimeline)
              .withText(contactContent)
              .withTitle(contactTitle)
              .withTargetUrl(url)
              .withImage(new ShareImageBean(contactIcon, false))
              .share();
        } else if (item instanceof ShareMeta) {
          final ShareMeta extra = (ShareMeta)item;
          final String shareUrl = extra.getShareUrl();
          // Title order is body text, then title text, then the app name, so an empty body with
          // title "T" gives "T".
          final String shareTitle = android.support.a.a.AppHelpers.isEmpty(extra.getBodyText()) ? android.support.a.a.AppHelpers.isEmpty(extra.getTitleText()) ? appContext.getString(im.quar.autolayout.R.string.app_name) : extra.getTitleText() :extra.getBodyText();
          final String shareBody = android.support.a.a.AppHelpers.isEmpty(extra.getImageUrl()) ? "" : extra.getImageUrl();
          final String shareTag = extra.getTagline();
          actionType = 209;
          currentEvent = new ShareStatistics(actionType, shareTarget);
          currentEvent.impressionCount = extra.getDuration();
          // Passes false rather than callback.isShareEnabled(), as the ShareQQ branch does too.
          success = new ShareBuilder(appContext, false)
              .withAction(shareTarget == 0 ? ShareAction.wx : ShareAction.wxtimeline)
              .withText(shareBody)
              .withTitle(shareTarget != 0 ? shareBody : shareTitle)
              .withTargetUrl(shareUrl)
              .withImage(new ShareImageBean(shareTag, false))
              .share();
        } else if (item instanceof ShareQQ) {
          final ShareQQ extra = (ShareQQ)item;
          final String shareUrl = extra.getShareUrl();
          String shareIcon = extra.getQQImageUrl();
          // An empty QQ image URL is replaced by the app name; for a chat this value becomes the
          // title, and for Moments the QQ title is used instead.
          shareIcon = android.support.a.a.AppHelpers.isEmpty(shareIcon) ? appContext.getString(im.quar.autolayout.R.string.app_name) : shareIcon;
          final String shareTitle = extra.getQQTitle();
          final String shareContent = extra.getQQContent();

          // Clears both the SDK helper's statistics and currentEvent, so no share event is
          // attached for this branch.
          ShareSdkHelper.shareStatistics = null;
          currentEvent = null;
          success = new ShareBuilder(appContext, false)
              .withAction(shareTarget == 0 ? ShareAction.wx : ShareAction.wxtimeline)
              .withText(shareTitle)
              .withTitle(shareTarget != 0 ? shareTitle : shareIcon)
              .withTargetUrl(shareUrl)
              .withImage(new ShareImageBean(shareContent, false))
              .share();

        }
      }
    }
    return success;
  }

  /**
   * Clears the per-share fields and statistics state, but shareTarget and callback keep their
   * values for the next share.
   */
  public final void reset() {
    startTime = 0L;
    actionType = 0;
    extraParams = null;
    title = null;
    content = null;
    shareUrl = null;
    imageUrl = null;
    extraJson = null;
    actionListener = null;
    includeImage = false;
    isOwnEntry = false;
    hasCover = false;
    isArticle = false;
    sourceName = "";
    sourceCount = 0;
    // Called before ShareSdkHelper.reset() so the helper is created with the current context and
    // flag; callback must be non-null here.
    ShareSdkHelper.getInstance(appContext, callback.isShareEnabled());
    ShareSdkHelper.reset();
  }
}
