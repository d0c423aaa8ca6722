/*
 * Base for share handlers that keeps the statistics record of the latest share in the static
 * currentEvent. Each record method replaces currentEvent with a new ShareStatistics built from an
 * action code and the caller's share type, then copies a few fields from the shared item. Because
 * currentEvent is static, the most recent call from any handler instance wins.
 */
package com.ss.android.article.common.share.stat;

import com.ss.android.article.common.share.data.ArticleShareData;
import com.ss.android.article.common.share.data.Filter;
import com.ss.android.article.common.share.data.ShareArticle;
import com.ss.android.article.common.share.data.ShareImage;
import com.ss.android.article.common.share.data.ShareItem;
import com.ss.android.article.common.share.data.ShareMedia;
import com.ss.android.article.common.share.tracking.ShareStatistics;

import org.json.JSONObject;

public abstract class ShareStatReporter<T> implements Filter<T> {
	public static ShareStatistics currentEvent;
	/**
	 * Set through setStartTime; copied into article records and passed along to the action
	 * listener by subclasses.
	 */
	public long startTime;
	/**
	 * Action code for content, image and text records; recordText uses 207 when it is zero or
	 * negative, so 0 gives 207, and recordResult overwrites it with 203.
	 */
	public int actionType;
	public JSONObject extraParams;
	/**
	 * When true, article records also carry the author name as channelName.
	 */
	public boolean includeImage;

	public final void beginEvent(int shareType) {
		currentEvent = new ShareStatistics(202, shareType);
		currentEvent.extraJson = extraParams;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void recordContent(ArticleShareData articleData, int shareType) {
		String.valueOf(System.currentTimeMillis());
		currentEvent = new ShareStatistics(actionType, shareType);
		currentEvent.sessionTag = articleData.getArticleUrl();
		currentEvent.startTime = startTime;
		// Fields are filled by position: publish time goes into endTime and group id into
		// durationMs.
		currentEvent.endTime = articleData.getPublishTime();
		currentEvent.durationMs = articleData.getGroupId();
		currentEvent.extraJson = extraParams;
		if (includeImage)
			currentEvent.channelName = articleData.getAuthorName();
	}

	public final void recordTarget(ShareItem shareAuthor, int shareType) {
		currentEvent = new ShareStatistics(205, shareType);
		currentEvent.pauseDuration = shareAuthor.getId();
		currentEvent.extraJson = extraParams;
	}

	public final void recordImage(ShareImage shareImage, int shareType) {
		currentEvent = new ShareStatistics(actionType, shareType);
		currentEvent.endTime = shareImage.getShareId();
		currentEvent.extraJson = extraParams;
	}

	public final void recordText(ShareArticle shareArticle, int shareType) {
		currentEvent = new ShareStatistics(actionType > 0 ? actionType
				: 207, shareType);
		currentEvent.endTime = shareArticle.getPublishDate();
		// Unlike the other record methods, this one sets resultCode 33 and leaves extraJson unset.
		currentEvent.resultCode = 33;
	}

	public final void recordResult(ShareMedia resultPoint, int shareType) {
		// Both comment-count cases and the default set 203, so every media item is recorded with
		// action 203.
		switch (resultPoint.getCommentNum()) {
		case 200:
		case 201:
			actionType = 203;
			break;
		default:
			actionType = 203;
			break;
		}

		currentEvent = new ShareStatistics(actionType, shareType);
		currentEvent.clickTime = resultPoint.getTimestampMs();
		currentEvent.extraJson = extraParams;
	}
}
