/*
 * Parameters of one feedback query, plus the fields its reply fills: items, headerItems and
 * hasMore. sequence is matched against the fragment's requestId. The three-argument form uses
 * pageSize 50, with sequence and type set to -1.
 */
package com.ss.android.newmedia.feedback;

import java.util.List;

public final class FeedbackRequest {
	public final String appKey;
	public final long fromId;
	public final long toId;
	public final int pageSize;
	public long sequence;
	public int type;
	public List<FeedbackItem> items;
	public List<FeedbackItem> headerItems;
	public boolean hasMore;

	public FeedbackRequest(String appKey, long fromId, long toId) {
		this(appKey, fromId, toId, 50, -1, -1);
	}

	public FeedbackRequest(String appKey, long fromId, long toId, int pageSize, long sequence, int type) {
		this.appKey = appKey;
		this.fromId = fromId;
		this.toId = toId;
		this.pageSize = pageSize;
		this.sequence = sequence;
		this.type = type;
		this.hasMore = true;
	}
}
