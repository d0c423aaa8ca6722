/*
 * Carries one comment action and the result fields that CommentActionThread fills in.
 */
package com.ss.android.action.comment;

public final class CommentActionRequest {
	public final String action;
	public final long commentId;
	public boolean apiSuccess;
	public String actionExist;

	CommentActionRequest(String s, long l) {
		action = s;
		commentId = l;
	}
}
