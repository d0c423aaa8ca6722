/*
 * Holds one feedback submission, built by SubmitClickListener or ImageCompressTask.
 */
package com.ss.android.newmedia.feedback;

public final class FeedbackRecord {
	public String source;
	public String content;
	public String contact;
	public String imagePath;

	public FeedbackRecord() {
	}
}
