/*
 * Sends one action on a comment to the comment-action endpoint and records the outcome on a
 * CommentActionRequest. The constructor captures the action name and the comment id. run builds
 * the form fields, posts them and parses the JSON reply. A reply that passes the API check but has
 * a non-empty action_exist is marked unsuccessful, so apiSuccess ends true only when both checks
 * pass. Network and JSON errors end in the catch block and do not leave run.
 */
package com.ss.android.action.comment;

import android.content.Context;
import android.support.a.a.AppHelpers;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.model.ItemIdentity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CommentActionThread extends JsonUtils {
	private final CommentActionRequest request;
	private final ItemIdentity item;
	private final Context appContext;

	public CommentActionThread(Context context, String action, Comment comment, ItemIdentity item) {
		super("CommentActionThread");
		// Only the application context is kept, so the thread holds no reference to the caller's
		// Activity.
		appContext = context.getApplicationContext();
		@SuppressWarnings("unused")
		WeakReference<Comment> commentRef = new WeakReference<Comment>(comment);
		request = new CommentActionRequest(action, comment.commentId);
		this.item = item;
	}

	@Override
	public final void run() {
		try {
			// An empty action sends nothing and leaves apiSuccess at its default false.
			if (!AppHelpers.isEmpty(request.action)) {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new NameValuePair("comment_id", String.valueOf(request.commentId)));
				nameValuePairs.add(new NameValuePair("action", request.action));
				// The item fields are sent only for a known group (groupId above zero). Otherwise
				// the request carries just comment_id and action.
				if (item != null && item.groupId > 0) {
					nameValuePairs.add(new NameValuePair("group_id", String.valueOf(item.groupId)));
					nameValuePairs.add(new NameValuePair("item_id", String.valueOf(item.itemId)));
					nameValuePairs.add(new NameValuePair("aggr_type", String.valueOf(item.itemType)));
				}
				// A null or empty response leaves apiSuccess false and actionExist null.
				String response = NetworkUtils.executePost(8192, AccountDataManager.commentActionUrl, nameValuePairs);
				if (response != null && response.length() != 0) {
					JSONObject jsonObject = new JSONObject(response);
					request.apiSuccess = isApiSuccess(jsonObject);
					if (!request.apiSuccess) {
						LogUtil.debugWithTag("snssdk", (new StringBuilder("comment_action error: ")).append(response).toString());
					} else {
						request.actionExist = jsonObject.optString("action_exist");
						// A non-empty action_exist turns a successful reply into a failure.
						// actionExist keeps the server's value, so callers can tell this case
						// apart from an API error, where actionExist stays null.
						if (!AppHelpers.isEmpty(request.actionExist)) {
							request.apiSuccess = false;
						}
						jsonObject.optInt("digg_count", -1);
						jsonObject.optInt("bury_count", -1);
						jsonObject.optInt("user_digg", -1);
						jsonObject.optInt("user_bury", -1);
					}
				}
			}
		} catch (Throwable throwable) {
			// Any failure, network or JSON, is passed to getErrorCode and ends the run. The
			// request keeps whatever fields were set before the failure.
			UiUtils.getErrorCode(appContext, throwable);
		}
	}
}
