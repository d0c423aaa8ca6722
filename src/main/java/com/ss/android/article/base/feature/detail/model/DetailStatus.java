/*
 * Plain holder of public fields for a detail page's status: a title and subtitle, a set of flags,
 * a count, and the answer identifiers, counts and comment permissions, with no behaviour of its
 * own.
 */
package com.ss.android.article.base.feature.detail.model;

public final class DetailStatus {

	public String title;
	public String subtitle;
	public boolean flagD;
	public boolean flagE;
	public boolean flagF;
	public boolean flagG;
	public boolean flagH;

	public int count;

	/** The answer ("wenda") state of a detail page, as ArticleInfo parses it. */
	public String rawJson;
	public String ansId;
	public String qid;
	public int diggCount;
	public int answerCount;
	public boolean banComment;
	public boolean answerDeleted;
	public boolean canBanComment;
	public boolean canDeleteAnswer;
	public boolean canDeleteComment;
	public boolean allowComment;
	public boolean commentToggleable;
}
