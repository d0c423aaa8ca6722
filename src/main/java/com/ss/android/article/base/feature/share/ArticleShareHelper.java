package com.ss.android.article.base.feature.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

import com.bytedance.article.common.util.JsonBuilder;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.view.ShareActionDialog;
import com.ss.android.article.base.feature.detail2.bridge.DetailJsBridge;
import com.ss.android.article.base.feature.feed.DialogManagerHolder;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.action.ActionServiceProxy;
import com.ss.android.article.common.model.OptionalText;
import com.ss.android.article.common.share.handler.QQShareHandler;
import com.ss.android.article.common.share.handler.QzoneShareHandler;
import com.ss.android.article.common.share.handler.WeixinShareHelper;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.event.EventBus;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the share and more menus for one article: builds the control flags for the action dialog,
 * dispatches the chosen channel and logs share events. Fields set here (item, groupId,
 * displayMode, ctrlFlags) are read later by the listener classes in this package.
 */
public final class ArticleShareHelper {

	Activity activity;
	public ArticleInfo articleInfo;
	Article item;
	public JSONObject extra;

	ActionRecorder actionHandler;
	public DetailActionPresenter reportPresenter;
	public ArticleExtraInfo detailInfo;
	public String contentId;
	long groupId;
	public String source;
	public String position = "";
	private String shareLabel;
	public String enterFrom;
	public int pageType;
	public boolean shareEnabled;
	public boolean dialogShowing = false;
	public String categoryName;
	public int shareType;

	public DialogManagerHolder feedHolder;

	private AppSettings2 app;
	// 统计事件单独参数化该属性(包含当前是否是回答详情页)
	private boolean answerDetail = false;

	public final static OptionalText videoListShareButton = new OptionalText("video_list_share_button");

	public boolean htmlShareBlocked;

	public DetailJsBridge shareChecker;

	public ShareActionCallback externalListener;
	public ItemIdCallback callback;

	/** Listener set by detail pages; consulted when no externalListener is set. */
	public ShareActionCallback shareListener;
	/** Detail data of the page (answer pages set it when the detail loads). */
	public ArticleExtraInfo articleDetail;
	/** Whether the detail content has loaded; answer menus offer answer actions only then. */
	public boolean detailReady;
	/** Js bridge of the detail page; it can claim share methods, like shareChecker. */
	public DetailJsBridge jsBridge;
	/** api_param of the page, logged with the share events. */
	public String apiParam;
	/** Extra json of the page, merged into the event extras. */
	public JSONObject extraJson;
	/** Extra data merged into the event extras (null clears it). */
	public JSONObject extraData;
	/** Label logged as group_id_label with the share events. */
	public String groupIdLabel;
	/** Where the share was started (for example "detail" or "detail_bottom_bar_out"). */
	public String shareSource;
	/** Source type of the shared content, logged as source_type when positive. */
	public int sourceType;
	/** True when the helper is used by a detail page; events are then labelled "detail". */
	public boolean fromDetail;
	/** Ad log extra, logged as log_extra. */
	public JSONObject logExtra;
	/** Event category label; when set, it replaces the computed event label. */
	public String category;
	/** Event label of share events; when set it replaces the page's share label. */
	public String eventLabel;
	/** Section of the page the share came from (for example "list"), logged as section. */
	public String section;
	/** Label of the "more" menu events (for example "gallery_article_more"). */
	public String moreSource;
	/** Shows the report entry even in answer detail menus. */
	public boolean showReport;
	/** Told when the share dialog is dismissed. */
	public DialogInterface.OnDismissListener dismissListener;
	/** Whether the dialog shows the media header (avatar and subscribe button). */
	private boolean showMediaHeader = true;
	/** Dialog currently shown, dismissed by release(). */
	private ShareActionDialog currentDialog;

	DialogInterface.OnClickListener confirmClickListener = new DeleteAnswerClickListener(this);

	public ArticleShareHelper(Activity activity, ActionRecorder actionHandler,
			DetailActionPresenter actionPresenter, int pageType) {
		this(activity, actionHandler, actionPresenter, pageType, false);
	}

	public ArticleShareHelper(Activity activity, ActionRecorder actionHandler,
			DetailActionPresenter actionPresenter, int pageType, boolean answerDetail) {
		this.answerDetail = answerDetail;
		this.activity = activity;
		this.actionHandler = actionHandler;
		this.reportPresenter = actionPresenter;
		this.pageType = pageType;

		app = AppSettings2.getInstance();
		new ImageCacheManager(this.activity);

		// 200: 详情页
		shareLabel = (this.pageType == 200) ? "detail_share" : "list_share";

	}

	public interface ItemIdCallback {
		void onItemId(final long itemId);
	}

	private void showMenu(Article article, long groupId,
			BaseActionDialog.DisplayMode mode, boolean launchSettings) {
		showDialog(article, groupId, true, mode, launchSettings, null);
	}

	/**
	 * The varargs array is posted as a single payload under the feed article event type.
	 */
	static void logStats(Object... params) {
		EventBus.post(BaseAppData.feedArticleUmengType,  params);
	}

	/**
	 * Shares only when no checker is set or the checker does not claim "qzone"; the events are
	 * sent only after the share call is made.
	 */
	final void shareToQzone() {
		boolean canShare = true;
		if (getShareChecker() != null && getShareChecker().getMethodList("qzone")) {
			canShare = false;
		}

		if (canShare) {
			QzoneShareHandler qzone_helper = new QzoneShareHandler(activity);
			qzone_helper.setStartTime(groupId);
			qzone_helper.listener = actionHandler;

			qzone_helper.extraParams = extra;
			qzone_helper.shareType = pageType;
			qzone_helper.share(item);

			sendShareEvent("share_qzone");
			sendRtShareEvent("rt_share_to_platform", position, "qzone");
		}
	}

	/**
	 * Lazily creates the shared extra object and overwrites source, position, item_id and
	 * aggr_type on every call, so these keys always reflect the current fields. Callers get the
	 * same instance, not a copy.
	 */
	private JSONObject getExtra() {
		if (extra == null) {
			extra = new JSONObject();
		}
		try {
			extra.put("source", source);
			extra.put("position", position);
			if (item != null) {
				extra.put("item_id", item.itemId);
				extra.put("aggr_type", item.itemType);
			}
			if (!android.support.a.a.AppHelpers.isEmpty(section)) {
				extra.put("section", section);
			}
			if (!android.support.a.a.AppHelpers.isEmpty(shareSource)) {
				extra.put("share_source", shareSource);
			}
			if (sourceType > 0) {
				extra.put("source_type", sourceType);
			}
			if (!android.support.a.a.AppHelpers.isEmpty(apiParam)) {
				extra.put("api_param", apiParam);
			}
			if (!android.support.a.a.AppHelpers.isEmpty(groupIdLabel)) {
				extra.put("group_id_label", groupIdLabel);
			}
			if (logExtra != null) {
				extra.put("log_extra", logExtra);
			}
			copyInto(extraJson, extra);
			copyInto(extraData, extra);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extra;
	}

	/** Copies every key of from into to; a null source is ignored. */
	private static void copyInto(JSONObject from, JSONObject to) throws JSONException {
		if (from == null || from == to) {
			return;
		}
		java.util.Iterator<String> keys = from.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			to.put(key, from.opt(key));
		}
	}

	/** The share checker in use: shareChecker first, else the page's js bridge. */
	private DetailJsBridge getShareChecker() {
		return this.shareChecker != null ? this.shareChecker : this.jsBridge;
	}

	/** Listener that may take over item clicks: externalListener first, else shareListener. */
	final ShareActionCallback getItemListener() {
		return this.externalListener != null ? this.externalListener : this.shareListener;
	}

	/** Detail data for the answer fields: detailInfo first, else articleDetail. */
	private ArticleExtraInfo getDetailInfo() {
		return this.detailInfo != null ? this.detailInfo : this.articleDetail;
	}

	final void shareToQq() {
		boolean canShare = true;
		if (getShareChecker() != null && getShareChecker().getMethodList("qq")) {
			canShare = false;
		}

		if (canShare) {
			QQShareHandler shareHelper = new QQShareHandler(activity);
			shareHelper.setStartTime(groupId);
			shareHelper.listener = actionHandler;

			shareHelper.extraParams = extra;
			shareHelper.shareType = pageType;
			shareHelper.share(item);

			sendShareEvent("share_qq");
			sendRtShareEvent("rt_share_to_platform", position, "qq");
		}
	}

	// target: 0 为微信好友, 1 为朋友圈
	final void shareToWeixin(int target) {
		// Without an item there is nothing to share, so nothing is logged either.
		if ((activity == null) || (item == null))
			return;

		try {
			boolean canShare = true;
			if (getShareChecker() != null) {
				String methodKey = target == 0 ? "weixin" : "weixin_moments";
				if (getShareChecker().getMethodList(methodKey)) {
					canShare = false;
				}
			}

			if (canShare) {
				// Events are logged before the share starts, so they are recorded even if the
				// share call throws.
				sendShareEvent(WeixinShareHelper.getEventName(target));
				sendRtShareEvent("rt_share_to_platform", position,
						target == 0 ? "weixin" : "weixin_moments");

				WeixinShareHelper shareHelper = WeixinShareHelper.getInstance(activity, AppSettings2.getInstance(), target);
				// The helper comes from getInstance and is reset before its fields are set, so
				// values left by an earlier share do not carry over.
				shareHelper.reset();
				shareHelper.extraParams = getExtra();
				shareHelper.setStartTime(groupId);
				shareHelper.actionListener = actionHandler;

				// The answer fields are filled only when every link in this chain is present;
				// otherwise the helper keeps its reset values. includeImage makes the helper build
				// the answer title from the author name and answer count.
				ArticleExtraInfo detailInfo = getDetailInfo();
				if (answerDetail && articleInfo != null && articleInfo.wendaData != null && detailInfo != null && detailInfo.wendaUser != null) {
					shareHelper.includeImage = true;
					shareHelper.sourceName = detailInfo.wendaUser.mScreenName;
					shareHelper.sourceCount = articleInfo.wendaData.answerCount;
				}

				shareHelper.share(item, target);

			}
		} catch (Exception e) {
			LogUtil.debugWithTag("ArticleShareHelper", "weixin share exception: " + e.toString());
		}
	}

	public final void showToast(int iconResId, int textResId) {

		if (activity != null) {
			android.support.a.a.AppHelpers.showToast(activity, textResId, iconResId);
		}

	}

	/**
	 * Negative platforms and null articles are ignored; unknown positive values set the item but
	 * share nothing.
	 */
	public final void shareToPlatform(int platform, Article article) {
		if (platform < 0 || article == null) {
			return;
		}

		this.item = article;

		switch (platform) {

		// 1: 朋友圈, 2: 微信好友, 3: QQ, 4: QQ空间
		case 1:
			shareToWeixin(1);
			break;
		case 2:
			shareToWeixin(0);
			break;
		case 3:
			shareToQq();
			break;
		case 4:
			shareToQzone();
			break;
		default:
			break;
		}
	}

	public final void showVideoMoreMenu(Article article, long groupId) {
		showDialog(article, groupId, false,
				BaseActionDialog.DisplayMode.VIDEO_MORE, true, videoListShareButton);
	}

	public final void showShareMenu(Article article, long groupId, boolean showComment) {
		if (article != null) {
			if (article.hasVideoCover()) {
				showDialog(article, groupId, showComment,
						BaseActionDialog.DisplayMode.SHARE_VIDEO_DETAIL, true, null);
			} else {
				showDialog(article, groupId, showComment,
						BaseActionDialog.DisplayMode.SHARE, true, null);
			}
		}
	}

	/**
	 * Central entry for all menu variants. It returns early for a null or hidden article or when
	 * the activity check fails, and in that case item and groupId keep their previous values.
	 */
	public final void showDialog(Article article, long groupId, boolean showComment,
			BaseActionDialog.DisplayMode mode, boolean launchSettings, OptionalText shareBtnType) {
		if (article == null || article.hidden)
			return;

		if (activity == null || !android.support.a.a.AppHelpers.isActivityUsable(activity))
			return;

		EventBus.post(BaseAppData.shareMiniVideoType, false);

		this.item = article;
		this.groupId = groupId;
		boolean hasWeixin, htmlShare = false;
		String eventLabel = "";
		String btnLabel = "";
		// Flags are rebuilt on every call; CommentToggleCallback later rebuilds the dialog items
		// from this same set.
		ctrlFlags = EnumSet.noneOf(BaseActionDialog.CtrlFlag.class);
		displayMode = mode;

		switch (mode) {

		case DETAIL_ALL:
			hasWeixin = WeixinShareHelper.getInstance(activity, app).isWeixinInstalled();
			htmlShare = article.articleType == 0;
			if (showComment) {
				if (this.item != null && this.item.banned) {
					ctrlFlags.add(BaseActionDialog.CtrlFlag.hasFavor);
				}
			}

			eventLabel = (this.pageType == 200 || this.fromDetail) ? "detail" : "list_share";
			btnLabel = shareBtnType == null ? "share_button" : shareBtnType.valueOrDefault("share_button");

			// this.item.groupId is the article's own id, while groupId is the value passed in;
			// both are logged.
			EventLogger.logEvent(activity, eventLabel, btnLabel, this.item.groupId, groupId, getExtra());

			break;

		case DETAIL_MENU:
			hasWeixin = WeixinShareHelper.getInstance(activity, app).isWeixinInstalled();
			htmlShare = article.articleType == 0;

			if (answerDetail && articleInfo != null && articleInfo.wendaData != null) {
				// 吐槽
				if (articleInfo.wendaData.commentToggleable) {
					if (articleInfo.wendaData.allowComment) {
						ctrlFlags.add(BaseActionDialog.CtrlFlag.hasAskAllowComment);
					} else {
						ctrlFlags.add(BaseActionDialog.CtrlFlag.hasAskBanComment);
					}
				}
				// 删除回答
				if (articleInfo.wendaData.canDeleteAnswer) {
					ctrlFlags.add(BaseActionDialog.CtrlFlag.hasAskDeleteAnswer);
				}
			}

			// Answer detail menus hide the Weibo and Tencent entries.
			if (answerDetail) {
				ctrlFlags.add(BaseActionDialog.CtrlFlag.disableWeiBo);
				ctrlFlags.add(BaseActionDialog.CtrlFlag.disableTencent);
			}
			break;

			// 点视频分享
		case SHARE:
		case SHARE_VIDEO_DETAIL:
			hasWeixin = WeixinShareHelper.getInstance(activity, app).isWeixinInstalled();
			htmlShare = article.articleType == 0;

			if (this.pageType == 200 || this.fromDetail) {
				eventLabel = "detail";
			} else if (this.pageType == 208) {
				eventLabel = "slide_detail";
			} else {
				eventLabel = "list_share";
			}

			btnLabel = shareBtnType == null ? "share_button" : shareBtnType.valueOrDefault("share_button");

			EventLogger.logEvent(activity, eventLabel, btnLabel, this.item.groupId, groupId, getExtra());
			break;

		// 视频列表的更多（包含久点Digg按钮）
		case VIDEO_MORE_NO_PGC:
		case VIDEO_MORE_WITH_DIGG:
		case VIDEO_MORE:
			// Video more menus never offer Weixin, even when it is installed.
			hasWeixin = false;
			if (this.item.banned) {
				ctrlFlags.add(BaseActionDialog.CtrlFlag.hasFavor);
			}

			eventLabel = (this.pageType == 200 || this.fromDetail) ? "detail" : "list_share";
			btnLabel = shareBtnType == null ? "share_button" : shareBtnType.valueOrDefault("share_button");

			EventLogger.logEvent(activity, eventLabel, btnLabel, this.item.groupId, groupId, getExtra());
			
			break;
		default:
			hasWeixin = false;
			break;

		}

		if (!android.support.a.a.AppHelpers.isEmpty(this.moreSource)
				&& (mode == BaseActionDialog.DisplayMode.DETAIL_ALL || mode == BaseActionDialog.DisplayMode.DETAIL_MENU)) {
			eventLabel = this.moreSource;
		}
		if (!android.support.a.a.AppHelpers.isEmpty(this.category)) {
			eventLabel = this.category;
		}
		if (hasWeixin)
			ctrlFlags.add(BaseActionDialog.CtrlFlag.hasWeixin);
		if (htmlShare && !this.htmlShareBlocked)
			ctrlFlags.add(BaseActionDialog.CtrlFlag.hasHtmlShare);
		// launchSettings is inverted: the display setting entry appears only when it is false.
		if (!launchSettings)
			ctrlFlags.add(BaseActionDialog.CtrlFlag.hasDisplaySetting);
		if (!answerDetail || showReport) {
			ctrlFlags.add(BaseActionDialog.CtrlFlag.hasReport);
		} else {
			// In answer detail the report entry is left out, and every later share event is
			// labelled "answer_detail".
			shareLabel = "answer_detail";
		}

		ShareActionDialog dialog = new ShareActionDialog(activity, itemClickListener, this.pageType, eventLabel, mode, ctrlFlags);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.groupId = groupId;

		if (displayMode == BaseActionDialog.DisplayMode.VIDEO_MORE_WITH_DIGG) {
			// 久点Digg
			if (dialog.diggLabel != null) {
				dialog.diggLabel.setText(R.string.fl);
			} else {
				// If the digg label view does not exist yet, the string id is stored for the
				// dialog to apply later.
				dialog.pendingMessageId = R.string.fl;
			}
		}

		// 在分享弹窗中 增加头像／订阅按钮
		if (!showMediaHeader) {
			// Plain shares (normal share of a non-PGC, non-UGC article) show no media header.
		} else if (articleInfo != null && articleInfo.mediaInfo != null) {
			// The account is built from mediaId alone, so the name shown comes from whatever
			// MediaAccount holds for that id, not from mediaInfo.
			MediaAccount account = new MediaAccount(articleInfo.mediaInfo.mediaId);
			account.avatarUrl = articleInfo.mediaInfo.avatarUrl;
			dialog.setShareContent(account.name, account.entry.isSubscribed(), account.avatarUrl);
		} else if (this.item != null && this.item.mediaInfo != null) {
			dialog.setShareContent(this.item.mediaInfo.name, (this.item.mediaInfo != null)
					? this.item.mediaInfo.entry.isSubscribed() : this.item.pinned, this.item.mediaInfo.avatarUrl);

		}

		if (this.item != null) {
			dialog.articleGroupId = this.item.groupId;
		}

		dialog.extra = getExtra();

		dialog.setOnDismissListener(new ShareDismissListener(this));

		dialog.show();
		this.currentDialog = dialog;
		// Reset to false by ShareDismissListener when the dialog is dismissed.
		dialogShowing = true;
	}

	public final void showDetailMenu(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showMenu(article, groupId, BaseActionDialog.DisplayMode.DETAIL_MENU, false);
	}

	final void sendShareEvent(String eventName) {
		// No event is logged when shareLabel is empty or the activity is gone.
		String baseLabel = !android.support.a.a.AppHelpers.isEmpty(eventLabel) ? eventLabel : shareLabel;
		if ((android.support.a.a.AppHelpers.isEmpty(baseLabel)) || (activity == null))
			return;

		long itemId = item != null ? item.groupId : 0;

		String event_label = baseLabel;

		// The answer detail check comes after the menu check, so "answer_detail" wins when both
		// apply.
		if (displayMode == BaseActionDialog.DisplayMode.DETAIL_MENU)
			event_label = "detail_more_share";

		if (answerDetail) {
			event_label = "answer_detail";
		}

		EventLogger.logEvent(activity, event_label, eventName, itemId, groupId, getExtra());
	}

	final void sendRtShareEvent(String eventName, String position, String share_platform) {
		if ((android.support.a.a.AppHelpers.isEmpty(shareLabel)) || (activity == null))
			return;

		long group_id = (item != null ? item.groupId : 0);
		JSONObject extra = getExtra();
		String enter_from = "";

		// enter_from is derived from source. For example, source "video" gives "click_video",
		// "headline" gives "click_headline", and a source equal to categoryName gives
		// "click_category".
		String source = extra.optString("source");
		if (source.equals("headline")) {
			enter_from = "click_headline";
		} else if (source.equals(categoryName)) {
			enter_from = "click_category";
		} else {
			enter_from = "click_" + source;
		}

		// These keys are written into the shared extra, so they remain there for later events and
		// dialogs.
		try {
			extra.put("group_id", group_id);
			extra.put("position", position);
			extra.put("share_platform", share_platform);
			extra.put("enter_from", enter_from);
			extra.put("category_name",categoryName);
			if (item != null) {
				extra.put("user_id", item.getPublisherId());
			}
			if (AppSettings2.getInstance().getAppLogManager().isApplogStaging()) {
				extra.put("_staging_flag", 1);
			}
		} catch (JSONException e) {
		}

		android.support.a.a.AppHelpers.onEventV3(eventName, extra);
	}

	/**
	 * Keys in the incoming object override existing ones, and the result replaces the extra
	 * reference.
	 */
	public final void shareTo(int platform, Article article) {
		shareToPlatform(platform, article);
	}

	/** Shares the current item (the one of the last menu or detail) straight to a platform. */
	public final void shareTo(int platform) {
		shareToPlatform(platform, this.item);
	}

	public final void setExtra(JSONObject extra) {
		this.extra = extra;
	}

	public final void mergeExtra(JSONObject extra) {
		if (extra == null)
			return;
		JSONObject src = getExtra();
		JsonBuilder builderOld = new JsonBuilder();
		builderOld.putAll(src);
		builderOld.putAll(extra);
		this.extra = builderOld.json;
	}

	public final void setCommentAllowed(boolean allowComment, ShareDialog callback) {
		if (articleInfo != null && articleInfo.wendaData != null) {
			// Action type 0 allows comments and 1 bans them.
			int actionType = allowComment ? 0 : 1;
			ActionServiceProxy.getInstance().performAction(actionType, articleInfo.wendaData.qid, contentId, new CommentToggleCallback(this,
					allowComment, callback));
		}
	}

	private ShareActionCallback itemClickListener = new ShareItemClickListener(this);
	
	EnumSet<BaseActionDialog.CtrlFlag> ctrlFlags;
	BaseActionDialog.DisplayMode displayMode;

	public final void showDetailMenuAndFlag(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showMenu(article, groupId, BaseActionDialog.DisplayMode.DETAIL_MENU, true);
	}

	public final void showVideoMoreNoPgcMenu(Article article, long groupId) {
		showDialog(article, groupId, false, BaseActionDialog.DisplayMode.VIDEO_MORE_NO_PGC, true, videoListShareButton);
	}

	public final void showDetailAllMenu(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showMenu(article, groupId, BaseActionDialog.DisplayMode.DETAIL_ALL, true);
	}

	/** Answer detail "more" menu; answer actions need the loaded detail. */
	public final void showAnswerMenu(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = this.detailReady ? articleInfo : null;
		showMenu(article, groupId, BaseActionDialog.DisplayMode.DETAIL_MENU, false);
	}

	/** Article detail menu with every entry. */
	public final void showArticleMenu(Article article, ArticleInfo articleInfo, long groupId) {
		showDetailAllMenu(article, articleInfo, groupId);
	}

	public final void showShareDialog(Article article, long groupId, boolean showComment) {
		showShareMenu(article, groupId, showComment);
	}

	/** Share panel when comments are limited (comment mode 1 or 2): no comment entry. */
	public final void showLimitedShare(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showShareMenu(article, groupId, false);
	}

	/** Share panel of an article shared neither as PGC nor as UGC: no media header. */
	public final void showNormalShare(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		this.showMediaHeader = false;
		try {
			showShareMenu(article, groupId, true);
		} finally {
			this.showMediaHeader = true;
		}
	}

	/** Share panel of a PGC or UGC article, with the media header. */
	public final void showFullShare(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showShareMenu(article, groupId, true);
	}

	/** Share panel opened from the detail bottom bar. */
	public final void showBottomShare(Article article, long groupId, boolean showComment) {
		showShareMenu(article, groupId, showComment);
	}

	/** Merges the page's event extras into the share extras. */
	public final void setEventExtra(JSONObject extra) {
		mergeExtra(extra);
	}

	/** Merges log parameters into the share extras. */
	public final void logParams(JSONObject params) {
		mergeExtra(params);
	}

	/** Sets the extra json of the page, merged into every event. */
	public final void setExtJson(JSONObject extJson) {
		this.extraJson = extJson;
	}

	/** Shares straight to a platform (1 moments, 2 weixin, 3 qq, 4 qzone), as from an ad panel. */
	public final void showAd(int platform, Article article) {
		shareToPlatform(platform, article);
	}

	public final void share(int platform, Article article) {
		shareToPlatform(platform, article);
	}

	/** Dismisses a dialog still shown and drops the listeners; called when the host goes away. */
	public final void release() {
		if (this.currentDialog != null) {
			try {
				if (this.currentDialog.isShowing()) {
					this.currentDialog.dismiss();
				}
			} catch (Exception e) {
				LogUtil.debugWithTag("ArticleShareHelper", "dismiss failed: " + e);
			}
			this.currentDialog = null;
		}
		this.dialogShowing = false;
		this.shareListener = null;
		this.externalListener = null;
		this.callback = null;
	}

	public final void setExtraParams(JSONObject params) {
		mergeExtra(params);
	}

	public final void setExtras(JSONObject extras) {
		mergeExtra(extras);
	}

	/** Shares a list item straight to a platform (1 moments, 2 weixin, 3 qq, 4 qzone). */
	public final void shareItem(int platform, Article article) {
		shareToPlatform(platform, article);
	}

	/** Share panel of a gallery. */
	public final void shareGallery(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showDialog(article, groupId, true, BaseActionDialog.DisplayMode.SHARE, true, null);
	}

	/** Share panel of a plain article, with every entry. */
	public final void shareArticle(Article article, ArticleInfo articleInfo, long groupId) {
		showDetailAllMenu(article, articleInfo, groupId);
	}

	/** Share panel of a video article. */
	public final void shareVideo(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showDialog(article, groupId, true, BaseActionDialog.DisplayMode.SHARE_VIDEO_DETAIL, true, null);
	}

	/** A list video's "more" button: the video more menu. */
	public final void onSelected(Article article, ArticleInfo articleInfo, long groupId) {
		this.articleInfo = articleInfo;
		showVideoMoreMenu(article, groupId);
	}

	/** A list video's share button: the share panel. */
	public final void onDeselected(Article article, long groupId, boolean showComment) {
		showShareMenu(article, groupId, showComment);
	}
}
