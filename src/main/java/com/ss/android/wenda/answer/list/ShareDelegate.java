/*
 * Links a question's share data to a WendaShareHandler and passes share channel clicks on to it.
 * The constructor dereferences question, so it must be non-null. It gives the handler the
 * question's share data and, when present, stores its mShareSource (set to the question id in
 * AnswerListFragment.onResponse) under "source" in logExtra.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.common.model.ShareData;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.wenda.share.WendaShareHandler;
import com.ss.android.wenda.model.Question;

import org.json.JSONObject;

public final class ShareDelegate implements ShareActionCallback {
	private Question question;
	private WendaShareHandler shareHelper;

	public ShareDelegate(Activity activity, Question question,
			String categoryName) {
		this.question = question;
		this.shareHelper = new WendaShareHandler(activity, categoryName,
				this.question);
		WendaShareHandler handler = this.shareHelper;
		ShareData shareData = this.question.mShareData;
		String newSource = shareData != null ? shareData.mShareSource : null;
		handler.shareData = shareData;
		// logExtra is created only when null, so an existing one keeps its keys and has "source"
		// added or replaced.
		if (handler.logExtra == null)
			handler.logExtra = new JSONObject();
		if (shareData != null)
			try {
				handler.logExtra.put("source", newSource);
			} catch (Exception e) {
			}
	}

	@Override
	public final boolean onItemClick(ShareChannel shareChannel, View resultView,
			ShareDialog dialog) {
		return this.shareHelper.onItemClick(shareChannel, resultView,
				dialog);
	}
}
