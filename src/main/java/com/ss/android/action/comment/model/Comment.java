/*
 * Model of one comment as the server sends it, built by fromJson and written back as a smaller
 * JSON object by toJson. fromJson reads the id, author, counts and media info. It then fills the
 * mirror fields id, verified and content, and parses reply_list into child comments using the same
 * method. The static helpers create a reply target and build the quoted text that
 * WriteCommentDialog appends to an outgoing reply. That text has the form " // @name: text", or
 * uses "||" when the qq_weibo platform is logged in.
 */
package com.ss.android.action.comment.model;

import android.support.a.a.AppHelpers;
import android.text.TextUtils;

import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.common.JsonUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.LinkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Comment {
	public long commentId;
	public String verifiedReason;
	public long groupId;
	public long userId;
	public long itemId;
	public int replyCount;
	public int diggCount;
	public int buryCount;
	public boolean userDigg;
	public boolean userBury;
	public List<ImageInfo> authorBadges;
	public String expiredPlatform;
	public long createTime;
	public String text;
	public String additionalInfo;
	public String avatarUrl;
	public boolean userVerified;
	public String userProfileUrl;
	public String userName;
	public String itemKey;
	public List<Comment> replyList;
	public SpipeUser user;
	public int pgcAuthorFlag;
	public boolean isTop;
	public String mediaInfoJson;
	public String mediaName;
	public String mediaTitle;
	public String mediaId;
	public String openUrl;
	/** The comment came from a friend of the user (from_friend). */
	public boolean fromFriend;
	/** The same values as commentId / userVerified / text, under the names the detail pages read. */
	public long id;
	public boolean verified;
	public String content;
	/** The user a forwarded comment quotes (forward_user_name), and the update it belongs to. */
	public String forwardUserName;
	public long updateId;
	/** The link of the commenting media. */
	public String mediaUrl;
	public LinkInfo forumLink;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * A comment the user is about to reply to (not yet posted): its author name and text; the
	 * reply text then quotes it (getReplyText). accountHost decides the quote mark there.
	 */
	public static Comment create(AccountDataManager accountHost, String userName, String text) {
		// content mirrors text here, just as fromJson sets it.
		Comment comment = new Comment();
		comment.userName = userName;
		comment.text = text;
		comment.content = text;
		return comment;
	}

	public static String buildReplyText(AccountDataManager accountHost, String userName, String replyText) {
		String result;
		// Returns an empty string only when both the name and the text are empty. For example,
		// name "abc" and text "hi" give " // @abc: hi". With qq_weibo logged in, the same input
		// gives " || @abc: hi".
		if (AppHelpers.isEmpty(userName) && AppHelpers.isEmpty(replyText)) {
			result = "";
		} else {
			StringBuilder replyBuilder = new StringBuilder(" ");
			boolean isQQWeiboBound = accountHost.isPlatformLoggedIn("qq_weibo");
			if (isQQWeiboBound) {
				replyBuilder.append("|| ");
			} else {
				replyBuilder.append("// ");
			}
			// An empty name drops the @ part, so text "hi" alone gives " // hi".
			if (!AppHelpers.isEmpty(userName)) {
				replyBuilder.append("@").append(userName).append(": ");
			}
			if (!AppHelpers.isEmpty(replyText)) {
				replyBuilder.append(replyText);
			}
			result = replyBuilder.toString();
		}
		return result;
	}

	/** The reply target of this comment for the comment box (its author and text). */
	public final Comment toReplyItem(AccountDataManager accountHost) {
		// Copies the author, the text and the ids. Counts, media and replies are not carried over.
		Comment reply = create(accountHost, userName, text);
		reply.commentId = commentId;
		reply.id = commentId;
		reply.userId = userId;
		return reply;
	}

	/** The quote a reply to this comment starts with (see getReplyText). */
	public final String getReplyHint(AccountDataManager accountHost) {
		return getReplyText(accountHost);
	}

	public final String getReplyText(AccountDataManager accountHost) {
		return buildReplyText(accountHost, userName, text);
	}

	/**
	 * Writes only the id, text, author and avatar. media_info is added only when fromJson kept it
	 * as a string. A JSON error is printed, and the object is returned as far as it was built.
	 */
	public final JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("comment_id", commentId);
			jsonObject.put("text", text);
			jsonObject.put("user_id", userId);
			jsonObject.put("user_name", userName);
			if (!TextUtils.isEmpty(mediaInfoJson)) {
				jsonObject.put("media_info",new JSONObject(mediaInfoJson));
			}
			jsonObject.put("avatar_url", avatarUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public final void fromJson(JSONObject jsonObject) throws JSONException {
		// The id key wins over comment_id. With neither key the method throws, and a reply inside
		// reply_list is then skipped by its parent.
		if (jsonObject.has("id")) {
			commentId = jsonObject.getLong("id");
		} else if (jsonObject.has("comment_id")) {
			commentId = jsonObject.getLong("comment_id");
		} else {
			throw new JSONException("must have comment id");
		}
		groupId = jsonObject.optLong("group_id");
		itemId = jsonObject.optLong("item_id");
		jsonObject.optInt("aggr_type", 0);
		createTime = jsonObject.optLong("create_time");
		userName = jsonObject.optString("user_name");
		// screen_name is the fallback when user_name is absent or empty.
		if (AppHelpers.isEmpty(userName)) {
			userName = jsonObject.optString("screen_name");
		}

		pgcAuthorFlag = jsonObject.optInt("is_pgc_author", 0);
		// text is required: getString throws JSONException when it is missing, and the fields
		// above are already set by then.
		text = jsonObject.getString("text");
		avatarUrl = jsonObject.optString("user_profile_image_url");
		// avatar_url is the fallback when user_profile_image_url is absent or empty.
		if (AppHelpers.isEmpty(avatarUrl)) {
			avatarUrl = jsonObject.optString("avatar_url");
		}

		jsonObject.optString("platform");
		userVerified = jsonObject.optBoolean("user_verified");
		verifiedReason = jsonObject.optString("verified_reason");
		userId = jsonObject.optLong("user_id");
		userProfileUrl = jsonObject.optString("user_profile_url");
		replyCount = jsonObject.optInt("reply_count");
		diggCount = jsonObject.optInt("digg_count");
		buryCount = jsonObject.optInt("bury_count");
		openUrl = jsonObject.optString("open_url");
		// from_friend is an int flag, and any positive value counts as true. user_digg and
		// user_bury below follow the same rule.
		fromFriend = jsonObject.optInt("from_friend", 0) > 0;
		// The mirror fields are copied only after commentId, userVerified and text are final for
		// this call.
		id = commentId;
		verified = userVerified;
		content = text;
		// forward_user_name and media_url stay null, not an empty string, when absent.
		forwardUserName = jsonObject.optString("forward_user_name", null);
		updateId = jsonObject.optLong("update_id");
		mediaUrl = jsonObject.optString("media_url", null);
		userDigg = jsonObject.optInt("user_digg") > 0;
		userBury = jsonObject.optInt("user_bury") > 0;
		additionalInfo = jsonObject.optString("additional_info");
		forumLink = LinkInfo.fromJson(jsonObject.optJSONObject("forum_link"));
		dateFormat.format(new Date(createTime * 1000));
		
		// A new SpipeUser is made on each parse. The blocked flags are set only when their keys
		// are present; otherwise the user keeps its defaults.
		user = new SpipeUser(userId);
		if (jsonObject.has("is_blocked")) {
			user.setIsBlocked(JsonUtils.optBoolean(jsonObject, "is_blocked", false));
		}

		if (jsonObject.has("is_blocking")) {
			user.setIsBlocking(JsonUtils.optBoolean(jsonObject, "is_blocking", false));
		}

		// Each reply is parsed by this same method. A reply that throws JSONException is printed
		// and skipped, so replyList can be shorter than the array. replyList stays null when the
		// key is missing or is not an array.
		if (jsonObject.has("reply_list")) {
			JSONArray jsonArray = jsonObject.optJSONArray("reply_list");
			if (jsonArray != null) {
				int size = jsonArray.length();
				replyList = new ArrayList<Comment>(size);
				for (int i = 0; i < size; i++) {
					JSONObject replyJson = jsonArray.optJSONObject(i);
					Comment replyComment = new Comment();
					try {
						replyComment.fromJson(replyJson);
						replyList.add(replyComment);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		JSONObject jsonObject1 = jsonObject.optJSONObject("media_info");
		if (jsonObject1 != null) {
			// The media object is kept as a string so that toJson can write it back.
			mediaInfoJson = jsonObject1.toString();
			mediaName = jsonObject1.optString("name");
			mediaId = jsonObject1.optString("media_id");
			if (!AppHelpers.isEmpty(mediaId)) {
				StringBuilder stringBuilder = new StringBuilder("http://www.toutiao.com/m");
				stringBuilder.append(mediaId).append("/");
			}
		}
		
		authorBadges = ImageInfo.optImageList(jsonObject, "author_badge", true);
	}
}
