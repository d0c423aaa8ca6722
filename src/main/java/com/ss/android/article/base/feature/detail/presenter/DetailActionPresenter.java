/*
 * Coordinates the comment, share, report and dislike actions of a detail screen. The hosting
 * activity supplies the current article through ItemProvider, and it receives sent comments if it
 * implements WriteCommentDialog.OnCommentSentListener. initViews must run first: it creates the
 * AddTopicDialog that showCommentHint, showShare and tryShowDialog use without null checks, and it
 * wires up the report button. The shared Handler carries message 100, which DislikeClickListener
 * schedules and handleMessage uses to hide the feedback view.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.ActionSettings;
import com.ss.android.action.comment.dialog.WriteCommentDialog;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.view.AddTopicDialog;
import com.ss.android.article.base.feature.detail2.DetailView;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.Article;
import com.ss.android.model.ItemType;

public final class DetailActionPresenter {
	final Activity activity;

	private ItemType itemType;
	final Handler handler;
	/**
	 * Event category that DislikeClickListener uses when it logs a dislike.
	 */
	String eventTag;
	private String categoryName;

	private AppSettings2 appSettings;
	ActionRecorder actionManager;
	AccountDataManager accountManager;
	private AddTopicDialog detailDialog;

	View feedbackView; // 不喜欢反馈view
	TextView feedbackText;
	private View bottomBar;
	private TextView reportButton;
	/**
	 * Null when the activity does not implement ItemProvider. In that case getItem returns null
	 * and getItemId returns 0, so the article-based actions do nothing.
	 */
	private final ItemProvider itemProvider;

	public DetailActionPresenter(Activity activity, ItemType itemType,
			Handler handler, ActionRecorder actionManager, String eventTag) {
		this.activity = activity;
		this.itemType = itemType;
		this.handler = handler;
		this.actionManager = actionManager;
		this.appSettings = AppSettings2.getInstance();
		this.accountManager = AccountDataManager.getInstance();
		this.eventTag = eventTag;
		if (this.activity instanceof ItemProvider) {
			this.itemProvider = (ItemProvider) this.activity;
		} else {
			this.itemProvider = null;
		}
		// The category name is read from the settings that match the item type. For any other type
		// it stays null.
		if (this.itemType == ItemType.ARTICLE) {
			int article_report_type = this.appSettings.articleReportType;
			this.categoryName = this.appSettings.articleCategoryName;
		} else if (this.itemType == ItemType.ESSAY) {
			int essay_report_type = this.appSettings.essayReportType;
			this.categoryName = this.appSettings.essayCategoryName;
		}
		android.support.a.a.AppHelpers.isEmpty(this.categoryName);
	}

	/**
	 * The toast is skipped once the activity is gone. Note that the message is passed before the
	 * drawable.
	 */
	private void showMessage(int drawableRes, int messageRes) {
		if (!android.support.a.a.AppHelpers.isActivityGone(this.activity)) {
			android.support.a.a.AppHelpers.showToast(this.activity, messageRes, drawableRes);
		}
	}

	/**
	 * Opens the comment dialog for the current article and does nothing without one. For a
	 * DetailView host, the page type is copied only when it is at least 0 and the group id only
	 * when it is above -1; otherwise the dialog keeps its earlier values. entranceType is 1 when
	 * downOrTextClick is true and 2 when it is false.
	 */
	private void showReport(String message, long replyId, boolean downOrTextClick) {
		long threadId = getItemId();
		Article article = getItem();
		if (article != null) {
			if (this.activity instanceof DetailView) {
				DetailView detailActivity = (DetailView)activity;
				int pageType = detailActivity.getPageType();
				long groupId = detailActivity.getGroupId();
				if(pageType >= 0)
					detailDialog.sourceType = pageType;
				if(groupId > -1)
					detailDialog.groupId = groupId;
			}
			detailDialog.entranceType = ( downOrTextClick ? 1 : 2 );
			detailDialog.showComment(article, threadId, message, replyId);
		}
	}

	public final void initViews() {
		this.detailDialog = new AddTopicDialog(this.activity);
		if (this.detailDialog != null
				&& (this.activity instanceof WriteCommentDialog.OnCommentSentListener)) {
			this.detailDialog.sentListener = (WriteCommentDialog.OnCommentSentListener) this.activity;
		}
		// findViewById can return null for any of these views, which is why refreshTheme and the
		// report-button wiring check before use.
		this.feedbackView = this.activity.findViewById(R.id.f2);
		this.bottomBar = this.activity.findViewById(R.id.f5);
		this.feedbackText = (TextView) this.activity.findViewById(R.id.f3);
		this.reportButton = (TextView) this.activity
				.findViewById(R.id.f6);
		this.activity.findViewById(R.id.f4);
		if (this.reportButton != null) {
			this.reportButton.setOnClickListener(new DislikeClickListener(this));
		}
	}

	/**
	 * Opens the dialog as a reply to the given comment and puts the commenter's name into the
	 * hint. Nothing happens for a null comment or a finishing activity.
	 */
	public final void showCommentHint(Comment comment) {
		if (comment != null && this.activity != null
				&& !this.activity.isFinishing()) {
			showReport("", comment.commentId, false);
			this.detailDialog.replyTarget = comment;
			this.detailDialog.setHintText(this.activity.getString(R.string.m8,
					comment.userName));
		}
	}

	/**
	 * The report type is 2 for essays, 4 for articles that carry a video id, and 0 for anything
	 * else.
	 */
	public final void reportItem(Article article, long threadId) {
		if (article != null) {
			if (!android.support.a.a.AppHelpers.isEmpty((String) null)) {
				this.appSettings.reportContent = null;
			}
			if (this.itemType == ItemType.ESSAY) {
				ReportActivity.startReport(this.activity, article, threadId, 2);
			} else if ((article instanceof com.ss.android.article.base.feature.model.Article)
					&& !android.support.a.a.AppHelpers
							.isEmpty(((com.ss.android.article.base.feature.model.Article) article).videoId)) {
				ReportActivity.startReport(this.activity, article, threadId, 4);
			} else {
				ReportActivity.startReport(this.activity, article, threadId, 0);
			}
		}
	}

	/**
	 * Clearing replyTarget makes this a plain share or repost instead of a reply. The hint comes
	 * from ActionSettings and falls back to a string resource when it is empty.
	 */
	public final void showShare(String message, long replyId, boolean downOrTextClick) {
		if (this.activity != null && !this.activity.isFinishing()) {
			showReport(message, replyId, downOrTextClick);
			this.detailDialog.replyTarget = null;
			String repostInputHint = ActionSettings.getInstance().repostInputHint;
			if (android.support.a.a.AppHelpers
					.isEmpty(repostInputHint)) {
				repostInputHint = this.activity
						.getString(R.string.m_);
			}
			this.detailDialog.setHintText(repostInputHint);
		}
	}

	/**
	 * Returns true only for message codes 100, 1034 and 1035, so the caller can pass on any other
	 * message.
	 */
	public final boolean handleMessage(Message message) {
		boolean z = true;
		AppSettings2.isNightModeToggled();
		switch (message.what) {
		case 100:
			if (this.feedbackView != null) {
				this.feedbackView.setVisibility(View.GONE);
			}
			return z;
		case 1034:
			showMessage(R.drawable.en, R.string.rn);
			return z;
		case 1035:
			showMessage(R.drawable.em, R.string.rk);
			return z;
		default:
			return false;
		}
	}

	/**
	 * Marks the dialog as released instead of dismissing it directly.
	 */
	public final void dismissDialog() {
		if (this.detailDialog != null) {
			detailDialog.released = true;
		}
	}

	/**
	 * Returns false only when there is no article. Otherwise it returns true, even when the dialog
	 * was not shown because the user is logged out or the dialog is already open.
	 */
	public final boolean tryShowDialog() {
		Article article = getItem();
		if (article == null) {
			return false;
		}
		if (this.accountManager.isLogin && !this.detailDialog.isShowing()) {
			this.detailDialog.showComment(article, 0, null, 0);
		}
		return true;
	}

	public final void refreshTheme() {
		Resources resources = this.activity.getResources();
		AppSettings2.isNightModeToggled();
		// Restyling happens only when both of these views were found. bottomBar and feedbackText
		// are used without their own checks.
		if (this.feedbackView != null && this.reportButton != null) {
			UIUtils.setBackgroundResource(this.feedbackView, R.drawable.aq);
			UIUtils.setBackgroundResource(this.bottomBar, R.color.ks);
			this.feedbackText.setTextColor(resources
					.getColor(R.color.k6));
			this.reportButton
					.setTextColor(resources.getColor(R.color.k6));
		}
	}

	final Article getItem() {
		return this.itemProvider != null ? this.itemProvider.getItem2()
				: null;
	}

	final long getItemId() {
		return this.itemProvider != null ? this.itemProvider.getItemId2() : 0;
	}

	/**
	 * Implemented by the hosting activity to expose the current article and its id.
	 */
	public interface ItemProvider {
		Article getItem2();

		long getItemId2();

		int getItemType();
	}
}
