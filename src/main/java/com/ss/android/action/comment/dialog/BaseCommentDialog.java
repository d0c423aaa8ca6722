/*
 * Base dialog for comment screens that turns handler messages from background posting threads into
 * UI feedback. The constructor creates a DialogHandler that holds the dialog weakly, then calls
 * init, which binds the owner Activity. onCreate loads the layout the subclass chooses, fetches
 * the logged-in platforms and registers the dialog as an account listener. Messages 1010 (error,
 * code in arg1) and 1009 (success) go through dispatchMessage only while isActive is true. onStop
 * clears isActive once the owning Activity is finishing.
 */
package com.ss.android.action.comment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.ss.android.account.AccountBindHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.model.Platform;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class BaseCommentDialog extends Dialog implements AccountListener {
	public Context context;
	protected AccountDataManager accountManager;
	private boolean isActive;
	protected Platform[] platformAccounts;
	private AccountBindHelper accountSelection;
	protected Handler handler;

	public abstract int getLayoutId();
	
	/**
	 * Maps a result code to a toast message, with every unlisted code falling back to the generic
	 * one. Code 105, which PostCommentThread sends for an expired session with no named platform,
	 * also clears the bound flag on every platform before the toast.
	 */
	protected void showErrorToast(int rc) {
		int msgResId = R.string.p6;
		switch (rc) {
			case 105:
				resetPlatformChecks();
				msgResId = R.string.p5;
				break;
			case 12:
				msgResId = R.string.p4;
				break;
			case 14:
				msgResId = R.string.p3;
				break;
			case 15:
				msgResId = R.string.p2;
				break;
			default:
				msgResId = R.string.p6;
				break;
		}
		Toast.makeText(getOwnerActivity(), msgResId, Toast.LENGTH_SHORT).show();
	}
	
	protected void init(Activity activity) {
		context = activity;
		@SuppressWarnings("unused")
		LayoutInflater inflater = LayoutInflater.from(activity);
		accountSelection = new AccountBindHelper();
		setOwnerActivity(activity);
	}
	
	/**
	 * init is called from this constructor, so an override in a subclass runs before that
	 * subclass's own constructor body.
	 */
	public BaseCommentDialog(Activity activity) {
		super(activity, R.style.ce);
		isActive = true;
		handler = new DialogHandler(this);
		init(activity);
	}

	/**
	 * Once isActive is false, every message is ignored, so results that arrive after the Activity
	 * finishes show nothing. Any what value other than 1009 and 1010 is also ignored.
	 */
	final void dispatchMessage(Message message) {
		if (isActive) {
			switch (message.what) {
				case 1010: {
					showErrorToast(message.arg1);
					break;
				}
				case 1009: {
					onPostSuccess(message);
				}
				default:
			}
		}
	}

	@Override
	public void onLoginStateChanged(boolean loggedIn, int state) {
		if (!isActive) {
			
		}
	}

	/**
	 * Needs platformAccounts, which is set in onCreate. Before that, the array is null and this
	 * loop would throw.
	 */
	final void resetPlatformChecks() {
		Platform[] accounts = platformAccounts;
		int l = accounts.length;
		for (int i = 0; i < l; i++) {
			accounts[i].isBound = false;
		}
	}

	protected void onPostSuccess(Message message) {
		if (message.obj != null) {
			Toast.makeText(getOwnerActivity(), R.string.p7, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Holds the dialog weakly so that a pending message does not keep the dialog reachable. If the
	 * dialog has already been collected, the message is dropped.
	 */
	static final class DialogHandler extends Handler {
		private WeakReference<BaseCommentDialog> dialogRef;

		public DialogHandler(BaseCommentDialog dialog) {
			dialogRef = new WeakReference<BaseCommentDialog>(dialog);
		}

		@Override
		public final void handleMessage(Message message) {
			BaseCommentDialog dialog = dialogRef.get();
			if (dialog != null) {
				dialog.dispatchMessage(message);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(getLayoutId());
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// isBound is set to true right before the check, so the filtering branch is the one taken.
		accountSelection.isBound = true;
		AccountBindHelper helper = accountSelection;
		helper.host = AccountDataManager.getInstance();
		Platform[] versions = helper.host.getLoggedInPlatforms();
		if (helper.isBound) {
			// the QZone platform is left out of the selectable list
			ArrayList<Platform> platformList = new ArrayList<Platform>(Arrays.asList(versions));
			// Walks from the end and stops at the first match, so only the last qzone_sns entry is
			// removed.
			for (int i = platformList.size() - 1; i >= 0; i--) {
				if ("qzone_sns".equals(platformList.get(i).name)) {
					platformList.remove(i);
					break;
				}
			}
			helper.platforms = new Platform[platformList.size()];
			helper.platforms = platformList.toArray(helper.platforms);
		} else {
			helper.platforms = versions;
		}

		accountManager = accountSelection.host;
		// platformAccounts is read from the manager directly rather than from the filtered
		// helper.platforms. It is the array that resetPlatformChecks and the send-button logic
		// read.
		platformAccounts = accountManager.getLoggedInPlatforms();
		accountManager.addListener(this);
	}

	@Override
	public void onStop() {
		// context is the Activity passed to init, so the cast holds.
		if (((Activity) context).isFinishing()) {
			isActive = false;
		}
	}
}
