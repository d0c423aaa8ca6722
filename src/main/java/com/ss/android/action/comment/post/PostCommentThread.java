/*
 * Posts a comment to the post-message endpoint on its own thread and reports the result to a
 * Handler. The constructor joins the platform list into one string and stores the article, text
 * and reply target. The caller sets readPct, staytimeMs and recommendToFans before start, because
 * run reads them. run builds the form fields, posts them and sends exactly one message. On success
 * it is 1009 with the parsed Comment; on failure it is 1010 with an error code in arg1. arg2
 * carries requestTag in both cases.
 */
package com.ss.android.action.comment.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.a.a.AppHelpers;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.model.Article;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class PostCommentThread extends JsonUtils {
	private Handler handler;
	private Context context;
	public int readPct;
	public long staytimeMs;
	private String action;
	private String text;
	private boolean isComment;
	private String platforms;
	private int requestTag;
	private long replyToCommentId;
	public boolean recommendToFans;
	private Article article;
	private long adId;
	public long forumId;

	public PostCommentThread(Context context, Handler handler, List<String> platforms, String text, Article article,
			long adId, String action, boolean isComment, int requestTag, long replyToCommentId) {
		// -1 marks read_pct and staytime_ms as unknown, so run leaves them out unless the caller
		// overwrites them.
		this.readPct = -1;
		this.staytimeMs = -1L;
		
		this.handler = handler;
		// The application context is kept for mapping exceptions to error codes in run.
		this.context = context.getApplicationContext();
		StringBuilder stringBuilder = new StringBuilder();
		// Joins the names with commas, so ["qq_weibo", "x"] becomes "qq_weibo,x". A null or empty
		// list gives an empty string, and run then sends no platform field.
		if (platforms != null) {
			boolean flag = true;
			Iterator<String> iterator = platforms.iterator();
			while (iterator.hasNext()) {
				String platform = iterator.next();
				if (!flag) {
					stringBuilder.append(",");
				}
				stringBuilder.append(platform);
				flag = false;
			}
		}
		this.platforms = stringBuilder.toString();
		this.action = action;
		this.text = text;
		this.isComment = isComment;
		this.requestTag = requestTag;
		this.replyToCommentId = replyToCommentId;
		this.article = article;
		this.adId = adId;
	}

	@Override
	public final void run() {
		String url = AccountDataManager.postMessageUrl;
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		if (!AppHelpers.isEmpty(platforms)) {
			nvps.add(new NameValuePair("platform", platforms));
		}
		// article must be non-null: its ids are read without a check, and a null article throws
		// before the try block, so no message is sent.
		nvps.add(new NameValuePair("group_id", String.valueOf(article.groupId)));
		nvps.add(new NameValuePair("item_id", String.valueOf(article.itemId)));
		nvps.add(new NameValuePair("aggr_type", String.valueOf(article.itemType)));
		nvps.add(new NameValuePair("forum_id", "0"));
		if (adId > 0) {
			nvps.add(new NameValuePair("ad_id", String.valueOf(adId)));
		}
		String articleTag = article.tag;
		if (!AppHelpers.isEmpty(articleTag)) {
			nvps.add(new NameValuePair("tag", articleTag));
		}
		if (!AppHelpers.isEmpty(text)) {
			nvps.add(new NameValuePair("text", text));
		}
		// The flag is inverted on the wire: isComment true sends is_comment "0".
		if (isComment) {
			nvps.add(new NameValuePair("is_comment", "0"));
		} else {
			nvps.add(new NameValuePair("is_comment", "1"));
		}
		if (0L > 0L) {
			nvps.add(new NameValuePair("dongtai_comment_id", "0"));
		}
		if (!AppHelpers.isEmpty(action)) {
			nvps.add(new NameValuePair("action", action));
		}
		if (this.replyToCommentId > 0) {
			nvps.add(new NameValuePair("reply_to_comment_id", String.valueOf(this.replyToCommentId)));
		}
		if (readPct >= 0) {
			nvps.add(new NameValuePair("read_pct", String.valueOf(readPct)));
		}
		if (staytimeMs > -1) {
			nvps.add(new NameValuePair("staytime_ms", String.valueOf(staytimeMs)));
		}
		if (recommendToFans) {
			// recommendToFans is sent as zz=1; when it is false the field is absent.
			nvps.add(new NameValuePair("zz", "1"));
		}
		// 18 is the code sent when the response is null or empty, or when its message is neither
		// "error" nor "success".
		int rc = 18;
		try {
			String response = NetworkUtils.executePost(1024, url, nvps);
			if (response != null && response.length() != 0) {
				JSONObject jsonObject = new JSONObject(response);
				// A missing message key throws, and the catch replaces rc with a mapped code.
				String message = jsonObject.getString("message");
				String expiredPlatform = jsonObject.optString("expired_platform", null);
				if ("error".equals(message)) {
					JSONObject jsonError = jsonObject.getJSONObject("data");
					String errorName = jsonError.optString("name");
					// session_expired gives 108 when the reply names an expired platform, and 105
					// otherwise. Any other error name keeps rc at 18.
					if ("session_expired".equals(errorName)) {
						if (expiredPlatform != null) {
							rc = 108;
						} else {
							rc = 105;
						}
					} else {
						LogUtil.errorWithTag("snssdk", (new StringBuilder("post_message error: ")).append(response).toString());
					}
					Message reply = handler.obtainMessage(1010);
					reply.arg1 = rc;
					reply.arg2 = requestTag;
					// obj carries the expired platform name, or null when there is none.
					reply.obj = expiredPlatform;
					handler.sendMessage(reply);
					return;
				} else if ("success".equals(message)) {
					JSONObject data = jsonObject.getJSONObject("data");
					Comment comment = new Comment();
					comment.fromJson(data);
					// Falls back to the article's group when the reply has no group id.
					if (comment.groupId <= 0L) {
						comment.groupId = article.groupId;
					}
					comment.itemKey = article.getItemKey();
					Message reply = handler.obtainMessage(1009, comment);
					// A success can still carry an expired platform. In that case arg1 becomes 108
					// and the name is stored on the comment for onPostSuccess.
					if (expiredPlatform != null) {
						comment.expiredPlatform = expiredPlatform;
						reply.arg1 = 108;
					}
					reply.arg2 = requestTag;
					handler.sendMessage(reply);
					return;
				} else {
					LogUtil.errorWithTag("snssdk", (new StringBuilder("post_message fail: ")).append(response).toString());
				}
			}
		} catch (Throwable throwable) {
			// Any exception, including a JSON parse error or a failed fromJson, replaces rc with
			// the mapped code and falls through to the error message below.
			rc = UiUtils.getErrorCode(context, throwable);
		}
		// This error message carries no obj, unlike the "error" branch above.
		Message message1 = handler.obtainMessage(1010);
		message1.arg1 = rc;
		message1.arg2 = requestTag;
		handler.sendMessage(message1);
	}
}
