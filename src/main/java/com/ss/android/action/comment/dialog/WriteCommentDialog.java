/*
 * Full-screen dialog for writing a comment or share on an Article, with drafts, a length counter
 * and sending through PostCommentThread. showComment sets the target and restores any matching
 * draft. The draft goes straight into the EditText, or waits in pendingText when onCreate has not
 * yet built the views. The send button posts the text when the user is logged in. Otherwise it
 * opens the login screen and sets pendingSend, so that onLoginStateChanged resumes the send.
 * Results come back through the inherited handler: onPostSuccess clears the box and notifies
 * sentListener, and showErrorToast restores the controls and handles expired sessions.
 */
package com.ss.android.action.comment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.a.a.AppHelpers;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.Md5Util;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.Platform;
import com.ss.android.action.ActionSettings;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.action.comment.post.PostCommentThread;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.model.Article;
import com.ss.android.newmedia.browser.DialogActionListener;
import com.ss.android.newmedia.browser.WeakDialogCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WriteCommentDialog extends BaseCommentDialog {
	/**
	 * Set while a send waits for login, and cleared at the start of sendComment.
	 */
	private boolean pendingSend;
	private long adId;
	public boolean cursorAtStart;
	public EditText editText;
	public TextView countText;
	public int maxLength;
	public boolean limitLength;
	public Article article;
	private Activity ownerActivity;
	private boolean isShare;
	protected View sendButton;
	protected View cancelButton;
	public Comment replyTarget;
	InputMethodManager inputMethodManager;
	private DialogActionListener callback;
	/**
	 * Drafts shared by every dialog of this class, one per source type, each prefixed with the md5
	 * of its id plus "---". restoreDraft reads them and sendComment clears the one for the current
	 * source type.
	 */
	static String itemDraft = null;
	static String postDraft = null;
	public int sourceType;
	/**
	 * Holds text from showComment until onCreate can place it in the EditText.
	 */
	private String pendingText;
	long replyToCommentId;
	public OnCommentSentListener sentListener;
	public boolean recommendToFans;
	protected TextView hintText;
	protected View inputContainer;
	View loadingView;
	private View toolbar;
	/**
	 * -1 means unknown. PostCommentThread sends read_pct only when it is zero or more, and
	 * staytime_ms only when it is above -1.
	 */
	public int readPct;
	public long staytimeMs;

	@Override
	protected final void showErrorToast(int rc) {
		// Code 105 logs the user out, while 108 keeps the login and refreshes user info. Both
		// first clear the platform flags. Unlike the base class, every code ends in the same
		// toast.
		if (rc == 105) {
			resetPlatformChecks();
			if (accountManager != null) {
				accountManager.logout(true);
			}
		} else if (rc == 108) {
			resetPlatformChecks();
			if (accountManager != null) {
				accountManager.refreshUserInfo(context);
			}
		}
		// Undoes what sendComment did before posting: the dialog becomes cancelable again and the
		// loading overlay is hidden.
		setCancelable(true);
		loadingView.setVisibility(View.GONE);
		updateSendButton();
		AppHelpers.showToast(context, R.string.ox, R.drawable.jv);
	}

	@Override
	protected final void init(Activity activity) {
		super.init(activity);
		// Runs from the base constructor, so inputMethodManager is ready before any of this
		// class's constructor code runs.
		inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
	}
	
	public WriteCommentDialog(Activity activity) {
		super(activity);
		maxLength = 400;
		limitLength = true;
		adId = 0;
		cursorAtStart = false;
		readPct = -1;
		staytimeMs = -1;
		// DraftSaveListener receives both the show and dismiss events through the one
		// WeakDialogCallback set below.
		callback = new DraftSaveListener(this);
		replyToCommentId = 0;
		sourceType = 0;
		pendingText = null;

		ownerActivity = activity;
		// isShare is private and set only here, so posts go out with action "share" and the share
		// hint is shown.
		isShare = true;
		WeakDialogCallback listener = new WeakDialogCallback(callback);
		setOnShowListener(listener);
		setOnDismissListener(listener);
	}

	public final void showComment(Article article, long adId, String draft, long replyToCommentId) {
		this.replyToCommentId = replyToCommentId;
		this.adId = adId;
		this.article = article;
		pendingText = null;
		// Before onCreate the EditText is null, so the text is parked in pendingText and onCreate
		// applies it.
		if (editText != null) {
			setTruncatedText(restoreDraft(draft, article));
		} else {
			pendingText = restoreDraft(draft, article);
		}
		show();
	}
	
	// a saved draft is stored as md5(id) + "---" + text and only restored for the matching id
    private String restoreDraft(String draft, Article article) {
		// Type 1 matches by the article's group id and type 2 by replyToCommentId. Any other type
		// returns draft unchanged. For example, with groupId 42 the stored draft must start with
		// md5("42") followed by "---", and everything after that prefix becomes the text.
		switch (sourceType) {
			case 1: {
				// With no article, type 1 keeps the passed draft.
				if (article != null) {
					long groupId = article.groupId;
					String itemDraft = WriteCommentDialog.itemDraft;
					String hexMd5 = Md5Util.getStringMd5(String.valueOf(groupId));
					if (!AppHelpers.isEmpty(itemDraft) && itemDraft.startsWith((new StringBuilder(String.valueOf(hexMd5))).append("---").toString())) {
						draft = itemDraft.substring((new StringBuilder(String.valueOf(hexMd5))).append("---").length());
					}
				}
			}
			break;
			case 2: {
				String itemDraft = postDraft;
				String hexMd5 = Md5Util.getStringMd5(String.valueOf(replyToCommentId));
				if (!AppHelpers.isEmpty(itemDraft) && itemDraft.startsWith((new StringBuilder(String.valueOf(hexMd5))).append("---").toString())) {
					draft = itemDraft.substring((new StringBuilder(String.valueOf(hexMd5))).append("---").length());
				}
			}
			break;
			default:
		}
		return draft;
	}
    
	private void setTruncatedText(String text) {
		if (null == text) {
			text = "";
		}
		String truncated = text;
		// Cuts the text to maxLength characters. With the default 400, a 450-character draft keeps
		// its first 400.
		if (text.length() > maxLength) {
			truncated = text.substring(0, maxLength);
		}
		editText.setText(truncated);
		updateCounter();
	}
	
	/**
	 * Send is disabled when there is no article. Otherwise it is enabled for non-blank text, and
	 * for blank text only when some platform is both bound and logged in.
	 */
	private void updateSendButton() {
		boolean enabled = true;
		if (article == null) {
			sendButton.setEnabled(false);
			return;
		}
		Platform[] acounts = platformAccounts;
		int l = acounts.length;
		int i = 0;
		boolean isBind = false;
		for (; i < l; i++) {
			Platform item = acounts[i];
			if (!item.isBound || !item.isLoggedIn) {
				continue;
			}
			isBind = true;
			break;
		}

		// trim() means text made only of spaces counts as blank for this check.
		if (editText.getText().toString().trim().length() > 0) {
			enabled = true;
		} else {
			enabled = isBind;
		}
		sendButton.setEnabled(enabled);
	}

	private void sendComment() {
		// Cleared first, so a send that resumes after login runs only once.
		pendingSend = false;
		String content = editText.getText().toString();
		// Empty text shows a toast and leaves the dialog open and cancelable, with no loading
		// overlay.
		if (TextUtils.isEmpty(content)) {
			editText.setText("");
			UIUtils.showToast(context, R.drawable.jv, R.string.ns);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			UIUtils.showToast(context, R.drawable.jv, R.string.nm);
			return;
		}
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		loadingView.setVisibility(View.VISIBLE);
		// Back presses and outside touches are blocked until onPostSuccess or showErrorToast makes
		// the dialog cancelable again.
		setCancelable(false);
		String action = isShare ? "share" : "comment";
		// A pending reply target appends its quote (see Comment.getReplyText) to the text.
		// replyTarget is cleared so a later send does not quote it a second time.
		if (replyTarget != null) {
			content = (new StringBuilder()).append(content).append(replyTarget.getReplyText(accountManager)).toString();
			replyTarget = null;
		}
		// The null platform list makes PostCommentThread omit the platform field. isShare is
		// passed as its isComment flag.
		PostCommentThread postCommentThread = new PostCommentThread(context, handler, null, content, article, adId, action, isShare, 0, replyToCommentId);
		postCommentThread.forumId = 0;
		int versionCode = readPct;
		long versionName = staytimeMs;
		postCommentThread.readPct = versionCode;
		postCommentThread.staytimeMs = versionName;
		postCommentThread.recommendToFans = recommendToFans;
		postCommentThread.start();
		JSONObject json = new JSONObject();
		try {
			json.put("recommend_to_fans", recommendToFans ? 1 : 0);
			json.put("media_id", accountManager.pgcMediaId);
			json.put("uid", accountManager.userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Logged right after the thread starts, so the event records the attempt, not the server
		// result.
		EventLogger.logEvent(context, "xiangping", "write_confirm", article.groupId, article.itemId, json);
		// The draft for this source type is dropped as soon as the post starts, before the reply
		// is known.
		switch (sourceType) {
			case 1: {
				itemDraft = null;
			}
			break;
			case 2: {
				postDraft = null;
			}
			break;
			default:
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fm;
	}

	protected void focusInput() {
		NightModeHelper.refresh();
		if (shouldHideToolbar() && toolbar != null) {
			toolbar.setVisibility(View.GONE);
		}
		if (editText != null) {
			editText.requestFocus();
			// Puts the cursor at the end of any existing text, or at 0 when cursorAtStart is set.
			// The flag is reset at the end of the method, so it applies to one call only.
			int position = AppHelpers.isEmpty(editText.getText().toString()) ? 0 : editText.getText().length();
			editText.setSelection(cursorAtStart ? 0 : position);
			inputMethodManager.showSoftInput(editText, 0);
		}
		if (!isShare && hintText != null) {
			// A reply (replyToCommentId above zero) gets the reply hint; anything else gets the
			// plain comment hint.
			if (replyToCommentId > 0) {
				hintText.setText(R.string.pm);
			} else {
				hintText.setText(R.string.pl);
			}
		}
		cursorAtStart = false;
	}
	
	public void updateCounter() {
		// Shows the characters left, floored at 0: with maxLength 400, 405 typed characters show
		// 0. It then refreshes the send button, so the counter and the button stay in step.
		int remaining = maxLength - editText.getText().length();
		if (remaining < 0) {
			remaining = 0;
		}
		countText.setText(String.valueOf(remaining));
		updateSendButton();
	}
	
	public void onSendClicked() {
		// Without an article there is nothing to post, so the click just closes the dialog.
		if (article == null) {
			dismiss();
			return;
		}
		// When not logged in, the send is remembered and resumed by onLoginStateChanged after
		// login.
		if (!accountManager.isLogin) {
			pendingSend = true;
			Bundle extras = new Bundle();
			extras.putString("extra_title_type", "title_post");
			extras.putString("extra_source", "post_comment");
			extras.putString("extra_from", "comment");
			AccountDataManager.openAuthorizeActivity(ownerActivity, extras);
		} else {
			sendComment();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		long id = 0;
		if (article != null) {
			id = article.groupId;
		}
		EventLogger.logEvent(context, "comment", "write_cancel", id, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the dialog.
		getWindow().setSoftInputMode(5);
		toolbar = findViewById(R.id.ac);
		loadingView = findViewById(R.id.h6);
		editText = (EditText) findViewById(R.id.h2);
		countText = (TextView) findViewById(R.id.h3);
		inputContainer = findViewById(R.id.dw);
		sendButton = findViewById(R.id.a41);
		cancelButton = inputContainer.findViewById(R.id.gq);
		hintText = (TextView) findViewById(R.id.en);
		if (isShare) {
			hintText.setText(R.string.pn);
		} else {
			hintText.setText(R.string.pl);
		}
		cancelButton.setOnClickListener(new CancelClickListener(this));
		sendButton.setOnClickListener(new ActionClickListener(this));
		if (!limitLength) {
			editText.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(maxLength) });
		}
		editText.addTextChangedListener(new LimitTextWatcher(this));
		// A failure while reading the settings hint is ignored, and the layout's hint stays.
		try {
			String hint = ActionSettings.getInstance().repostInputHint;
			if (!AppHelpers.isEmpty(hint)) {
				editText.setHint(hint);
			}
		} catch (Exception exception) {
		}
		updateSendButton();
		loadingView.setOnTouchListener(new TouchConsumeListener());
		// Applies the text that showComment queued before the views existed. A null value becomes
		// an empty box and still updates the counter.
		setTruncatedText(pendingText);
		pendingText = null;
	}

	public final void setHintText(String text) {
		if (editText != null) {
			editText.setHint(text);
		}
	}

	@Override
	public final void onLoginStateChanged(boolean isLogin, int event) {
		super.onLoginStateChanged(isLogin, event);
		// Only a send that was waiting for login is resumed; other login changes do nothing here.
		if (isLogin && pendingSend) {
			sendComment();
		}
	}

	public interface OnCommentSentListener {
		public abstract void onCommentSent(Comment comment);
	}

	@Override
	protected final void onPostSuccess(Message message) {
		// Resets the sending state first, then clears the text and dismisses, so the next open
		// starts empty.
		setCancelable(true);
		loadingView.setVisibility(View.GONE);
		editText.setText("");
		updateSendButton();
		if (isShowing()) {
			dismiss();
		}
		if (isShare) {
			AppHelpers.showToast(context, R.string.oy, R.drawable.kw);
		}
		Comment comment = null;
		if (message.obj != null) {
			if (message.obj instanceof Comment) {
				comment = (Comment) message.obj;
			}
			// arg1 108 means the post succeeded but a platform's session expired. User info is
			// refreshed and the expired platform stored on the comment is shown.
			if (message.arg1 == 108 && accountManager != null) {
				accountManager.refreshUserInfo(context);
				if (comment != null && accountManager != null) {
					accountManager.showExpiredPlatformDialog(comment.expiredPlatform, context);
				}
			}
			// Exceptions from the listener are swallowed, so they cannot interrupt the success
			// path.
			try {
				if (sentListener != null && comment != null) {
					sentListener.onCommentSent(comment);
				}
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Subclasses can return false to keep the toolbar visible in focusInput.
	 */
	protected boolean shouldHideToolbar() {
		return true;
	}
}
